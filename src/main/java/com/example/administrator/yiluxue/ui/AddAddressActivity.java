/*
 * Form for adding a delivery address. When the right-hand title button is pressed, submitAddress
 * checks the name, phone and address in turn and encrypts the phone and address with CryptoUtils.
 * It then sends them with action deliveryadd and the stored guid and uid. A success toast is shown
 * and the screen finishes, which returns to the address list.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.CryptoUtils;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.http.HttpMethod;

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity2 {

    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_address)
    private EditText et_address;

    @ViewInject(R.id.include_placeholder_add_address)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    /**
     * Each check stops at the first failing field and shows a toast naming it, so at most one
     * message appears per press.
     */
    private void submitAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();

        if (name == null || "".equals(name)){
            ToastUtils2.show(this, "请输入收货人姓名");
            return;
        }
        if (phone == null || "".equals(phone)){
            ToastUtils2.show(this, "请输入收货人手机号");
            return;
        }
        // Whether a non-empty phone number is accepted depends entirely on
        // MoneyUtils.isValidPhone.
        if(!MoneyUtils.isValidPhone(phone)){
            ToastUtils2.show(this, "请输入正确的手机号");
            return;
        }
        if (address == null || "".equals(address)){
            ToastUtils2.show(this, "请输入收货人地址");
            return;
        }

        // 电话和地址加密后提交
        try {
            // A failure is only printed, and each variable keeps its previous value. Because phone
            // is encrypted first, an exception on the address leaves the phone encrypted and the
            // address unchanged.
            phone = CryptoUtils.encrypt(phone,"YOUR_KEY");
            address = CryptoUtils.encrypt(address,"YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.service.example/api/usersService.aspx");
        params.addBodyParameter("action","deliveryadd");   //传此参数
        // guid and uid come from the inherited prefs and default to an empty string when they were
        // never stored.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid",prefs.getString("uid", ""));
        params.addBodyParameter("name",name);              //收件人姓名
        params.addBodyParameter("phoneNum",phone);         //收件人电话号码
        params.addBodyParameter("address",address);        //详细地址
        // Submitted through HttpRequest.request with HttpMethod.GET under the tag "add_address".
        new HttpRequest(this).request(HttpMethod.GET,this, "add_address", params);

    }

    @Event({R.id.btn_left, R.id.txt_right})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // The right-hand title text acts as the submit button.
            case R.id.txt_right:    //完成
                submitAddress();
                break;
        }
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        tv_title.setText("新增收货地址");
        // The right-hand title text is hidden by default in the layout setup used here, so it is
        // made visible and labelled as the done action.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.done));
    }

    @Override
    public void onRequestDone(String requestTag, Object response) {
        super.onRequestDone(requestTag, response);
        // Shows the failure toast every time this callback runs, after the base class has handled
        // it.
        ToastUtils2.showMessage(AddAddressActivity.this, "添加地址失败");
    }

    @Override
    public void onRequestSuccess(String requestTag, Object response) {
        super.onRequestSuccess(requestTag, response);
        // Finishing returns to AddressActivity, whose onRestart reloads the list so the new
        // address appears.
        ToastUtils2.showMessage(AddAddressActivity.this, "添加地址成功");
        finish();
    }
}
