/*
 * Collects a name, ID number, phone number and password, checks them locally in a fixed order, and
 * stops at the first failing check with its own toast. When every check passes, it posts an
 * activation registration carrying the activation code stored in prefs. The request uses
 * HttpRequest's send with POST and Data handling, so onRequestSuccess fires only when the server's
 * business status is successful. Any other outcome reaches onRequestDone with the server's prompt
 * or a generic message. On success it closes the activation screen and returns to the login
 * screen.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 完善资料：激活码通过后（flag "0"）填写姓名、身份证号、手机号和登录密码完成注册，然后去登录
 */
@ContentView(R.layout.activity_complete_material)
public class CompleteMaterialActivity extends BaseActivity2 {

    /**
     * This tag is both sent with the request and used to filter the callbacks, so answers carrying
     * any other tag are left to the base class.
     */
    private static final String TAG_REGISTER = "activate_register";

    @ViewInject(R.id.include_complete_material_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_card)
    private EditText et_card;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_rePassword)
    private EditText et_rePassword;
    @ViewInject(R.id.cb_agree)
    private CheckBox cb_agree;

    // "0"：激活码注册
    private String flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_material;
    }

    @Override
    protected void initView() {
        // The @ViewInject fields stay null until this injection runs, so tv_title can only be set
        // after it.
        x.view().inject(this);
        tv_title.setText("完善资料");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        // flag is null when the extra is absent; here it is only logged.
        flag = getIntent().getStringExtra("flag");
        LogUtils2.log("完善资料 flag:" + flag);
    }

    @Event({R.id.btn_left, R.id.tv_xieyi, R.id.btn_commit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_xieyi:// 用户协议
                navigator.startActivity(this, new Intent(this, CompleteMaterialXieyiActivity.class), true);
                break;
            case R.id.btn_commit:
                // A tap that isFastClick reports as too fast is dropped, so the form is not
                // submitted twice.
                if (MoneyUtils.isFastClick()) return;// 连续点击无效
                commit();
                break;
        }
    }

    private void commit() {
        String name = et_name.getText().toString().trim();
        String idNumber = et_card.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // Passwords are not trimmed, unlike the other fields, so leading or trailing spaces are
        // part of the password.
        String password = et_password.getText().toString();
        String confirmPassword = et_rePassword.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils2.show(this, "请输入姓名");
            return;
        }
        if (!MoneyUtils.isIdCard(idNumber)) {
            ToastUtils2.show(this, "请输入正确的身份证号！");
            return;
        }
        if (!MoneyUtils.isMobile(phone)) {
            ToastUtils2.show(this, "请输入正确的手机号");
            return;
        }
        // 密码强度不够时已提示原因
        if (MoneyUtils.isPasswordInvalid(this, password, 6, true)) {
            return;
        }
        // substring needs at least six characters, so this line relies on isIdCard having rejected
        // anything shorter.
        String idLastSix = idNumber.substring(idNumber.length() - 6);// 身份证号后六位
        // The comparison ignores case, so if the ID ends in 12345X, the password 12345x is
        // rejected too.
        if (password.equals(idLastSix) || password.toUpperCase().equals(idLastSix.toUpperCase())) {
            ToastUtils2.show(this, "不可使用身份证号后六位作为密码");
            return;
        }
        // This check comes after the strength check, so a weak password is reported before a
        // mismatch.
        if (!password.equals(confirmPassword)) {
            ToastUtils2.show(this, "两次密码不同，请重新输入！");
            return;
        }
        if (!cb_agree.isChecked()) {
            ToastUtils2.show(this, "请阅读并同意《用户协议》");
            return;
        }

        RequestParams params = new RequestParams("https://api.edu-portal.example/api/UsersInfo/GetLoginAPP");
        params.addBodyParameter("action", "activeregister");
        // The activation code comes from preferences and is sent as "" if it was never stored.
        params.addBodyParameter("code", prefs.getString("activateCode", ""));
        params.addBodyParameter("name", name);
        // The ID is upper-cased, so a trailing x is sent as X, matching the case-insensitive check
        // above.
        params.addBodyParameter("idnumber", idNumber.toUpperCase());
        params.addBodyParameter("mobile", phone);
        // Only the encrypted form is sent; the confirmation field never leaves the device.
        params.addBodyParameter("password", EncryptUtils.encrypt(password));
        LogUtils2.log("完善资料 params =" + params);
        // send with a method uses Data handling, so a failed business status reaches onRequestDone
        // carrying the server's prompt.
        new HttpRequest(this).send(HttpMethod.POST, this, TAG_REGISTER, params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (TAG_REGISTER.equals(tag)) {
            ToastUtils2.show(this, "注册成功，请登录");
            // 回到登录页，激活码页一并关闭
            navigator.finishActivity("RegisterByActivateActivity");
            Intent intent = new Intent(this, LogInActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing LogInActivity in the task and finishes
            // every activity above it, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            navigator.startActivity(this, intent, false);
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if (TAG_REGISTER.equals(tag)) {
            // result is the text HttpRequest produced for the failure, and is shown as it is; the
            // fixed text covers only null.
            ToastUtils2.show(this, result == null ? "注册失败" : result.toString());
        }
    }
}
