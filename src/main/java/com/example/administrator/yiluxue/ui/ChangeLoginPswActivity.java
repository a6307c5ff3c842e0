/*
 * Lets a logged-in user change their login password. initData reads the saved login info from
 * prefs to get the upper-cased ID number and the customer number, and one customer number marks
 * the account as special. When the confirm button is tapped, submitNewPassword checks the typed
 * old password against the stored encrypted one and then validates the new password. If every
 * check passes, it encrypts the new password and posts it as JSON through HttpRequest under the
 * tag "UPDATE_LOGINPWD". The newPassword field carries the typed value over to onRequestSuccess,
 * which saves it and closes the screen.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改登录密码
 */
@ContentView(R.layout.activity_chanage_login_psw)
public class ChangeLoginPswActivity extends BaseActivity2 {

    // 标题栏的父控件
    @ViewInject(R.id.include_change_login_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    @ViewInject(R.id.et_reLogin_password)
    private EditText et_reLogin_password;// 再次输入登录密码


    @ViewInject(R.id.et_login_password)
    private EditText et_login_password;// 输入登录密码


    @ViewInject(R.id.et_password)
    private EditText et_password;// 输入旧密码

    /**
     * Kept as a field because the asynchronous success callback needs it after submitNewPassword
     * has returned; it holds whatever was typed at the last submit.
     */
    String newPassword;// 新密码

    /**
     * Stays empty until initData fills it with the upper-cased ID number.
     */
    private String idNumber = "";

    private String customerNo;// 企业编号
    /**
     * When true, the minimum password length rises from 6 to 8 and the special encryption is used
     * for the request.
     */
    private boolean isSpecialAccount = false;// 特殊帐号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chanage_login_psw;
    }

    private void submitNewPassword() {
        String oldPsw = et_password.getText().toString().trim();
        newPassword = et_login_password.getText().toString();
        String confirmPassword = et_reLogin_password.getText().toString();


        // Only encrypted forms are compared, so the stored "passWord" must have been written with
        // the same EncryptUtils.encrypt; the old password is trimmed but the new one is not.
        if (!EncryptUtils.encrypt(oldPsw).equals(prefs.getString("passWord", ""))) {
            ToastUtils2.show(this, "请输入正确的旧密码！");
        } else {
            int minLength = 6;
            String idSuffix = idNumber;
            int length = idSuffix.length();
            // For example, idNumber "ABC123456X" has length 10, so substring(4) gives "23456X".
            idSuffix = idSuffix.substring(length - 6);// 身份证号后六位
            LogUtils2.log("身份证后了六位:" + idSuffix);
            // idSuffix is already upper case, so upper-casing the new password also catches a
            // lowercase letter: "23456x" becomes "23456X" and is rejected.
            if (newPassword.equals(idSuffix) || newPassword.toUpperCase().equals(idSuffix)) {
                LogUtils2.log("不可使用身份证号后六位作为密码 : 密码强度较低，请使用其他密码");
                ToastUtils2.show(this, "不可使用身份证号后六位作为密码");
            } else {
                if (isSpecialAccount) {
                    minLength = 8;
                }
                // When this returns true the password fails the length and strength rule, and
                // nothing further happens here.
                if (!MoneyUtils.isPasswordInvalid(ChangeLoginPswActivity.this, newPassword, minLength, true)) {
                    if (newPassword.equals(confirmPassword)) {
                        if (!oldPsw.equals(newPassword)) {
                            String newpsw = EncryptUtils.encrypt(newPassword);
                            // For special accounts this replaces the normal encryption computed on
                            // the line above.
                            if (isSpecialAccount) {
                                newpsw = EncryptUtils.encryptForSpecialAccount(newPassword);
                            }
                            RequestParams params = new RequestParams("https://newapi.learnplatform.example/api/UsersInfo/ResetPassWord_APP");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("i_id", prefs.getString("uid", ""));
                            map.put("s_loginpwd", newpsw);
                            String json = JsonUtils.toJson(map);
                            params.setAsJsonContent(true);
                            params.setBodyContent(json);
                            // Sends this request directly, ignoring any proxy configured on the
                            // device.
                            params.setProxy(Proxy.NO_PROXY);
                            LogUtils2.log("修改登录密码 params : " + params + " , json : " + json);
                            // The response comes back to this activity's callbacks with the
                            // "UPDATE_LOGINPWD" tag.
                            new HttpRequest(this).resetLoginPassword(null, this, "UPDATE_LOGINPWD", params);
                        } else {
                            ToastUtils2.show(this, "新密码不能和旧密码一致！");
                        }
                    } else {
                        ToastUtils2.show(ChangeLoginPswActivity.this, "两次密码不同，请重新输入！");
                    }

                }
            }


        }
    }

    @Event({R.id.btn_left, R.id.btn_makesure})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:// 返回
                finish();
                break;

            case R.id.btn_makesure:// 提交 修改登录密码
                if (MoneyUtils.isFastClick()) return;// 连续点击无效
                submitNewPassword();
                break;
        }
    }


    // 请求失败回调
    @Override
    public void onRequestDone(String what, Object result) {
        // Shows the result text for any tag, not only the password request.
        super.onRequestDone(what, result);
        ToastUtils2.show(this, result.toString());
    }

    // 请求成功回调
    @Override
    public void onRequestSuccess(String what, Object result) {
        super.onRequestSuccess(what, result);
        if (what.equals("UPDATE_LOGINPWD")) {
            ToastUtils2.show(ChangeLoginPswActivity.this, result.toString());
            // Replaces the stored encrypted password, so the next old-password check compares
            // against the new one.
            prefs.putString("passWord", EncryptUtils.encrypt(newPassword));
            finish();
        }
    }

    @Override
    protected void initData() {
        String loginInfoStr = prefs.getString("loginStr", "");
        LoginInfo.DataBean bean = JsonUtils.fromJson(loginInfoStr, LoginInfo.DataBean.class);
        // Upper-cased here so the six-character suffix comparison in submitNewPassword does not
        // depend on letter case.
        idNumber = bean.getS_idnumber().toUpperCase();
        customerNo = bean.getS_customerno();
        if ("ylxue0000001".equals(customerNo)) {
            isSpecialAccount = true;
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().applyStatusBar(this, includeView);
    }

    @Override
    protected void initView() {
        // Injection must run before tv_title is used on the next line.
        x.view().inject(this);
        tv_title.setText("修改登录密码");
    }


}
