/*
 * Lets the user pay a top-up into another user's account, which is found by ID number. Pressing
 * Enter in the search field validates the number and requests matching users under the tag
 * "people_daifu". onRequestSuccess dispatches on that tag: it stores the user's id and shows a
 * masked name, ID number and phone. The select button checks the amount against the balance passed
 * in by the intent, then requests an order under "create_orderNumber". When that order number
 * arrives, SelectPayActivity opens with the amount and order.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.DaiFuInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set through the ContentView annotation, and getLayoutId returns the same layout
 * resource.
 */
@ContentView(R.layout.activity_rechargeforanother)
public class ReChargeForAnotherActivity extends BaseActivity2 implements View.OnKeyListener {
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.search_layout)
    private EditText et_search;
    @ViewInject(R.id.layout)
    private LinearLayout userInfoLayout;
    @ViewInject(R.id.tv_daifuName)
    private TextView tv_daifuName;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.img_empty)
    private ImageView img_empty;
    @ViewInject(R.id.lin_rechargefornother_view)
    private LinearLayout includeView;

    /**
     * Filled by a successful lookup and sent as "toUserId" in createOrder; null until then.
     */
    private String toUserId;          //代充用户id
    private String idNumber;          //身份证号
    /**
     * Trimmed amount from the last submit; it is sent to the order request and forwarded as
     * "total" to the payment screen.
     */
    private String money;          //充值金额
    private String orderNumber;
    /**
     * Read from the "count" intent extra in initData and parsed as a number in submitRecharge.
     */
    private String balance;  //余额


    @Override
    protected void initData() {
        Intent intent=getIntent();
        balance = intent.getStringExtra("count");   //余额

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().initTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        // Enter in the search field triggers the lookup through onKey.
        et_search.setOnKeyListener(this);

    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on Enter key-down, so one key press triggers one search. Returning false
        // leaves the event to default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            img_empty.setVisibility(View.GONE);
            idNumber = et_search.getText().toString().trim();  //身份证号
            // The field is cleared after reading, so the entered number survives only in idNumber.
            et_search.setText("");
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the currently focused view.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            searchUser();   //代充人信息
        }
        return false;
    }

    @Override
    public void onRequestSuccess(String mothod, Object result) {
        super.onRequestSuccess(mothod, result);
        // Tags are the method strings passed to HttpRequest in searchUser and createOrder.
        if ("people_daifu".equals(mothod)) {
            DaiFuInfo daiFuInfo = (DaiFuInfo) result;
            // Only the first user in the returned list is shown and used as the recharge target.
            DaiFuInfo.DataBean mData = daiFuInfo.getData().get(0);
            toUserId = mData.getId() + "";
            userInfoLayout.setVisibility(View.VISIBLE);
            String name;
            name = mData.getName();
            // Masks the middle of the name: "AB" becomes "A*", "ABC" becomes "A*C" and "ABCD"
            // becomes "A**D". Names of other lengths are shown unchanged.
            if (name.length() == 2) {
                name = name.substring(0, 1) + "*";
            } else if (name.length() == 3) {
                String name_first = name.substring(0, 1);
                String name_last = name.substring(2, 3);
                name = name_first + "*" + name_last;
            } else if (name.length() == 4) {
                String name_first = name.substring(0, 1);
                String name_last = name.substring(3, 4);
                name = name_first + "**" + name_last;
            }
            tv_daifuName.setText("姓    名：" + name);
            String cardNumber = mData.getIdnumber();
            // Keeps the first 2 and the last 4 characters of an 18-character ID number, with 12
            // stars between them, so the masked text is still 18 long.
            cardNumber = cardNumber.substring(0, 2) + "************" + cardNumber.substring(14, 18);
            tv_card.setText("身份证：" + cardNumber);
            String  studentMobile = mData.getMobile();
            // Keeps the first 3 and the last 4 digits of an 11-digit mobile number, with 4 stars
            // between them.
            studentMobile = studentMobile.substring(0, 3) + "****" + studentMobile.substring(7, 11);
            tv_phone.setText("手机号：" + studentMobile);

        }
        // The result is the order number string; the payment screen receives type "3", the amount
        // and that order number.
        if (mothod.equals("create_orderNumber")) {
            orderNumber = (String) result;
            LogUtils2.log("*************orderNumber**"+orderNumber);
            Intent intent = new Intent(this, SelectPayActivity.class);
            intent.putExtra("type", "3");
            intent.putExtra("total", money);
            intent.putExtra("order", orderNumber);
            navigator.startActivity(this, intent, true);
        }
    }

    @Override
    public void onRequestDone(String mothod, Object result) {
        super.onRequestDone(mothod, result);
        // Shows the no-user toast every time the base class calls this method, whatever the tag.
        ToastUtils2.show(ReChargeForAnotherActivity.this, "没有此用户，请重新输入");
    }

    private void searchUser() {
        // Validates the ID number locally before any request is sent.
        if (!MoneyUtils.isIdCardNumber(idNumber)) {
            ToastUtils2.show(ReChargeForAnotherActivity.this, "请输入正确的身份证号！");
            return;
        }

        // Form request with action "findallusers", the stored guid and uid, and the entered ID
        // number.
        RequestParams params = new RequestParams("https://api.learning-site.example/api/usersService.aspx");
        params.addBodyParameter("action", "findallusers");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("idnumber", idNumber);
        HttpRequest requestManager = new HttpRequest(this);
        requestManager.getUserInfo(this, "people_daifu", params);
    }

    /**
     * btn_left closes the screen; btn_select starts the recharge.
     */
    @Event(value = {R.id.btn_left, R.id.btn_select} , type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {  //帮他人充值

            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_select:
                submitRecharge();
                break;

        }
    }

    private void submitRecharge() {
        money = et_money.getText().toString().trim();
        // An empty amount stops here with a toast.
        if (money.equals("")) {
            ToastUtils2.show(ReChargeForAnotherActivity.this,"请输入充值金额");
            return;
        }
        Double d = new Double(money);
        double b = new Double(balance);
        // The order is blocked only when the balance is below the amount; for example, a balance
        // of 50 and an amount of 80 give the toast, while an amount of 50 passes.
        if ( b < d) {
            ToastUtils2.show(ReChargeForAnotherActivity.this,"您的账户余额不足！");
            return;
        }
        createOrder(money);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_rechargeforanother;
    }

    private void createOrder(String money) {

        // Order type "3" matches the type later passed to SelectPayActivity; the response comes
        // back through onRequestSuccess under "create_orderNumber".
        RequestParams params = new RequestParams("https://api.learning-site.example/api/Orders/AddCourseOrders");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("type", "3");
        params.addBodyParameter("total", money);
        params.addBodyParameter("toUserId", toUserId);
        HttpRequest httpReuest = new HttpRequest(this);
        httpReuest.createOrder(null, this, "create_orderNumber", params);
    }

}
