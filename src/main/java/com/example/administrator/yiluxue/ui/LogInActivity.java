/*
 * Logs a user in from the account and password fields and, on success, stores the returned profile
 * and opens HomeActivity. login() checks for an empty account, an empty password and an unticked
 * agreement box, then posts action, account and the EncryptUtils.encrypt digest through
 * HttpRequest under the "login" tag. The base class routes the reply to onRequestSuccess or
 * onRequestDone, and both close the loading toast. saveLogin() parses the reply into a
 * LoginInfo.DataBean and writes its fields to prefs under fixed keys. When the starting intent
 * sets loginOutTip to true, initData first shows a notice that the account was signed in on
 * another device.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录：账号 + 密码（MD5）提交到 GetLoginAPP（action=login），成功后保存用户信息并进入首页。
 * 被挤下线时（extra loginOutTip 为 true）先提示“您的账号已在其他设备登录”。
 */
public class LogInActivity extends BaseActivity2 {

    private static final String LOGIN_URL = "https://newapi.learning.example/api/UsersInfo/GetLoginAPP";
    /**
     * Sent with the request and compared in both callbacks, so replies the base class passes on
     * for other tags are ignored here.
     */
    private static final String LOGIN_TAG = "login";

    // 标题栏的父控件
    @ViewInject(R.id.include_login_view)
    private LinearLayout includeView;
    @ViewInject(R.id.left_layout)
    private LinearLayout leftLayout;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.et_login_name)
    private EditText et_login_name;// 账号
    @ViewInject(R.id.et_login_password)
    private EditText et_login_password;// 密码
    @ViewInject(R.id.cb_agreement)
    private CheckBox cb_agreement;// 同意用户协议

    /**
     * Trimmed inputs of the latest attempt, captured by login() and read again by saveLogin() when
     * the reply arrives, so the stored account and digest match what was sent.
     */
    private String loginName;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_in;
    }

    @Override
    protected void initView() {
        // Binds the @ViewInject fields and the @Event click handler; the fields are null until
        // this runs, so the lines after it and every handler depend on it.
        x.view().inject(this);
        tv_title.setText("登录");
        // 登录页是入口页，没有返回
        leftLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // TitleBarHelper adjusts the injected title-bar container for the status bar after the
        // base class's own setup.
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        // The extra defaults to false, so an ordinary launch shows nothing; only a launch that
        // sets loginOutTip to true opens the dialog.
        if (getIntent().getBooleanExtra("loginOutTip", false)) {
            showLoginOutTip();
        }
    }

    // 账号在其他设备登录的提示
    private void showLoginOutTip() {
        // Back and outside touches can't dismiss it; the confirm button has a null listener, so
        // tapping it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的账号已在其他设备登录")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
    }

    @Event({R.id.btn_login, R.id.tv_agreement, R.id.tv_register})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                // Taps that MoneyUtils.isFastClick reports as too quick return at once, so a burst
                // of taps sends one login request.
                if (MoneyUtils.isFastClick()) return;// 连续点击无效
                login();
                break;
            case R.id.tv_agreement:// 用户协议
                navigator.startActivity(this, new Intent(this, CompleteMaterialXieyiActivity.class), true);
                break;
            case R.id.tv_register:// 激活码注册
                navigator.startActivity(this, new Intent(this, RegisterByActivateActivity.class), true);
                break;
        }
    }

    private void login() {
        // Both values are trimmed, so a field holding only spaces counts as empty and is rejected
        // below.
        loginName = et_login_name.getText().toString().trim();
        password = et_login_password.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtils2.show(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.show(this, "请输入密码");
            return;
        }
        // The checks run in order account, password, agreement; the first failing one shows its
        // toast and no request is sent.
        if (!cb_agreement.isChecked()) {
            ToastUtils2.show(this, "请阅读并同意《用户协议》");
            return;
        }
        RequestParams params = new RequestParams(LOGIN_URL);
        params.addBodyParameter("action", "login");
        params.addBodyParameter("loginName", loginName);
        // The plain password is never put in the request, and the log line below names the account
        // only; saveLogin stores the result of the same encrypt call.
        params.addBodyParameter("loginPwd", EncryptUtils.encrypt(password));
        LogUtils2.log("登录 params : " + LOGIN_URL + " action=login, loginName=" + loginName);
        // The loading toast stays until one of the two callbacks below dismisses it for this tag.
        ToastUtils2.showLoading(this, "正在登录...");
        new HttpRequest(this).getLoginUser(this, LOGIN_TAG, params);
    }

    // 请求成功回调：result 为返回的 Data（用户信息 JSON）
    @Override
    public void onRequestSuccess(String tag, Object result) {
        // The base class handles the reply first; this class only acts on its own tag.
        super.onRequestSuccess(tag, result);
        if (LOGIN_TAG.equals(tag)) {
            ToastUtils2.dismissLoading();
            // A successful request can still be a refused login; saveLogin decides that from the
            // user id in the data.
            saveLogin(result.toString());
        }
    }

    // 请求失败回调：result 为提示文字
    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if (LOGIN_TAG.equals(tag)) {
            ToastUtils2.dismissLoading();
            // On failure result carries the message text, shown as it is.
            ToastUtils2.show(this, result.toString());
        }
    }

    /**
     * 保存登录信息（其他页面从这些键读取），进入首页
     */
    private void saveLogin(String dataJson) {
        // A null bean or an i_id of zero or less means the login was refused: the server's
        // s_errText is shown when present, otherwise a generic retry message, and nothing is
        // stored. For example Data with i_id 0 and s_errText "X" toasts "X".
        LoginInfo.DataBean bean = JsonUtils.fromJson(dataJson, LoginInfo.DataBean.class);
        if (bean == null || bean.getI_id() <= 0) {
            String msg = bean != null && !TextUtils.isEmpty(bean.getS_errText()) ? bean.getS_errText() : "登录失败，请稍后重试";
            ToastUtils2.show(this, msg);
            return;
        }
        // 登录 guid 不在 DataBean 里，从返回的 Data 中单独取
        JSONObject data = JSON.parseObject(dataJson);
        String guid = data.getString("guid");
        // A missing guid is stored as "", so readers of guid and dlGuid never get null; both keys
        // get the same value.
        if (guid == null) {
            guid = "";
        }

        // The bean is stored as JsonUtils re-serializes it, not as the raw reply text.
        prefs.putString("loginStr", JsonUtils.toJson(bean));
        prefs.putString("uid", String.valueOf(bean.getI_id()));
        prefs.putString("guid", guid);
        prefs.putString("dlGuid", guid);
        prefs.putString("token", bean.getToken() == null ? "" : bean.getToken());
        // 登录账号、密码（passWord 为摘要，修改登录密码时用来核对旧密码）
        prefs.putString("loginName", loginName);
        // loginPwd and passWord receive the same digest.
        prefs.putString("loginPwd", EncryptUtils.encrypt(password));
        prefs.putString("passWord", EncryptUtils.encrypt(password));
        // 个人资料（修改身份证号等页面提交时读取）
        prefs.putString("userName", nullToEmpty(bean.getS_realname()));
        prefs.putString("phone", nullToEmpty(bean.getS_mobile()));
        prefs.putString("userCard", nullToEmpty(bean.getS_idnumber()));
        prefs.putString(" sexe", String.valueOf(bean.getI_gender()));
        prefs.putString("unit", nullToEmpty(bean.getS_unitsName()));
        prefs.putString("unitId", String.valueOf(bean.getI_unitsid()));
        prefs.putString("studentId", nullToEmpty(bean.getS_studentno()));
        prefs.putString("provinceId", String.valueOf(bean.getI_provinceCode()));
        prefs.putString("cityId", String.valueOf(bean.getI_cityCode()));
        prefs.putString("areaId", String.valueOf(bean.getI_areaCode()));
        LogUtils2.log("登录成功 uid : " + bean.getI_id());

        Intent intent = new Intent(this, HomeActivity.class);
        navigator.startActivity(this, intent, false);
    }

    /**
     * Maps only null to ""; any other string, including an empty one, is returned unchanged.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
