/*
 * Screen for asking another registered user to pay for an order on the current user's behalf. The
 * caller passes the order code and total as intent extras, which initData shows next to the user's
 * stored name. Pressing Enter in the search box reads an ID number and searches for a matching
 * user. A match is shown masked and its id is kept in payerId, which the commit button then sends
 * with the order code. Both network answers come back through onRequestSuccess or onRequestDone
 * and are told apart by their string tag.
 */
package com.example.administrator.yiluxue.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.DaiFuInfo;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.LogUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_apply_daifu)
public class ApplyDaiFuActivity extends BaseActivity2 implements View.OnKeyListener {

    @ViewInject(R.id.lin_placeholder_view)
    private LinearLayout placeView;

    @ViewInject(R.id.layout)
    private LinearLayout layout;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_code)
    private TextView tv_code;

    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    @ViewInject(R.id.tv_daifuName)
    private TextView tv_daifuName;

    @ViewInject(R.id.tv_card)
    private TextView tv_card;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.search_layout)
    private EditText et_search;

    @ViewInject(R.id.tv_info)
    private TextView tv_info;

    @ViewInject(R.id.btn_commit)
    private TextView btn_commit;

    /**
     * Trimmed text from the search box, captured when Enter is pressed; searchPayer checks it is a
     * valid ID number before any request is sent.
     */
    private String idNumber;

    private String orderCode;

    private String total;

    /**
     * Id of the payer from the last successful people_daifu search; it stays 0 until a search
     * succeeds, and applyPayment sends whatever value it holds at the time.
     */
    private int payerId;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_apply_daifu;
    }

    @Override
    protected void initData() {

        // Both extras are read as strings; total must parse as a number, since it is converted to
        // a Double before it is formatted.
        orderCode = getIntent().getStringExtra("code");

        total = getIntent().getStringExtra("total");

        tv_name.setText("姓    名：" + prefs.getString("userName", ""));
        tv_code.setText("订单号：" + orderCode);
        tv_total.setText("合计：" + MoneyUtils.formatMoney(new Double(total)) + "元");

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // placeView is filled in by view injection in initView, and the base onCreate calls
        // initView before initStatusBar, so the placeholder is non-null here.
        TitleBarHelper.getInstance().setStatusBarPlaceholder(this, placeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        // Searching is driven by the Enter key on this field; see onKey.
        et_search.setOnKeyListener(this);
    }

    @Event({R.id.btn_left,R.id.btn_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                applyPayment();
                break;
        }
    }

    // 提交申请代付
    private void applyPayment() {

        RequestParams params = new RequestParams("https://newapi.learning.example/api/ordersService.aspx");

        params.addBodyParameter("action", "applypayment");
        params.addBodyParameter("GUID", prefs.getString("guid", ""));
        params.addBodyParameter("UID", prefs.getString("uid", ""));
        params.addBodyParameter("payer", payerId + "");
        params.addBodyParameter("ordercode", orderCode);
        LogUtils2.info("***params: payer=" + payerId + ", ordercode=" + orderCode);

        // The tag "apply_daifu" is how onRequestSuccess and onRequestDone recognise the answer to
        // this request.
        new HttpRequest(this).applyPayment(this, "apply_daifu", params);

    }

    // 查询代付人
    private void searchPayer() {

        // An invalid ID number stops here with a toast, so no search request is sent.
        if (!MoneyUtils.isIdCard(idNumber)) {

            ToastUtils2.show(this, "请输入正确的身份证号！");

            return;
        }

        RequestParams params = new RequestParams("https://newapi.learning.example/api/usersService.aspx");

        params.addBodyParameter("action", "findallusers");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("idnumber", idNumber);

        // The tag "people_daifu" sends a successful result into the masking branch of
        // onRequestSuccess.
        new HttpRequest(this).findUsers(this, "people_daifu", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object msgJson) {
        super.onRequestSuccess(tag, msgJson);

        // On success the server message is shown and the screen closes, returning to the caller.
        if (tag.equals("apply_daifu")) {

            ToastUtils2.show(this, msgJson.toString());
            finish();
        } else if (tag.equals("people_daifu")) {

            DaiFuInfo daiFuInfo = (DaiFuInfo) msgJson;

            // Only the first matching user is used; the payer rows and the commit button become
            // visible only after a successful search.
            DaiFuInfo.DataBean dataBean = daiFuInfo.getData().get(0);

            tv_info.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            btn_commit.setVisibility(View.VISIBLE);

            // 姓名
            String name = dataBean.getName();
            // Masking keeps the first character and hides the middle: "AB" becomes "A*", "ABC"
            // becomes "A*C", "ABCD" becomes "A**D"; names of any other length are shown unchanged.
            if (name.length() == 2) {
                name = name.substring(0, 1) + "*";
            }
            else if (name.length() == 3) {
                name = name.substring(0, 1) + "*" + name.substring(2, 3);
            }
            else if (name.length() == 4) {
                name = name.substring(0, 1) + "**" + name.substring(3, 4);
            }

            tv_daifuName.setText("姓    名：" + name);

            // 身份证
            String idnumber = dataBean.getIdnumber();
            // Keeps the first 2 and last 4 characters of an 18-character ID number and puts 12
            // stars between them, e.g. "110101199001011234" becomes "11************1234".
            idnumber = idnumber.substring(0, 2) + "************" + idnumber.substring(14, 18);

            tv_card.setText("身份证：" + idnumber);

            // 手机号
            String mobile = dataBean.getMobile();
            // Keeps the first 3 and last 4 digits of an 11-digit mobile number, e.g. "12345678901"
            // becomes "123****8901".
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);

            tv_phone.setText("手机号：" + mobile);

            // Saved for applyPayment; a later successful search replaces it.
            payerId = dataBean.getId();

        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);

        // 申请失败时显示服务器的提示，查询失败时提示没有此用户
        ToastUtils2.show(this, tag.equals("apply_daifu") ? result.toString() : "没有此用户，请重新输入");
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // Only the key-down half of Enter is acted on, so a single press does not search twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {


            idNumber = et_search.getText().toString().trim();

            // The box is cleared right after the text is read, so the value lives on only in
            // idNumber.
            et_search.setText("");

            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            searchPayer();
        }


        // Returning false leaves the key event unconsumed, so the field still gets its normal
        // handling.
        return false;
    }
}
