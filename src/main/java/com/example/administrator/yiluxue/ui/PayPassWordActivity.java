/*
 * Collects a payment password for an order and, when it matches the stored one, pays the order
 * from the account balance through a JSON request. The order code comes from the launching intent
 * in initData, which also wires the password view's callbacks. Finishing input checks the password
 * and sends the request, and the request callbacks show the outcome and open the order screen.
 * Shared preferences supply both the stored password and the user id sent with the request.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.PasswordInputListener;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.PasswordView;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.demo_activity)
public class PayPassWordActivity extends BaseActivity2 {
    @ViewInject(R.id.demo_view)
    private View view;
    @ViewInject(R.id.pwd_view)
    private PasswordView pwdView;

    private String orderCode;
    private String payType;

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, view);
    }

    @Override
    protected void initView() {
        // Binds the @ViewInject fields, so view and pwdView stay null until this has run.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        orderCode = getIntent().getStringExtra("code");
        payType = getIntent().getStringExtra("type");
        pwdView.setOnFinishInput(new PasswordInputListener() {
            @Override
            public void onFinishInput() {
                // The stored password is kept in encrypted form, so it is compared against the
                // encrypted input below rather than the raw digits.
                String paypwd = prefs.getString("paypassword", "");
                String pwd_view = pwdView.getStrPassword();
                LogUtils2.log("加密前支付密码 ： *** , 本地支付密码 ： ***");
                // When this validity check fails, the callback does nothing further and no request
                // is sent.
                if (MoneyUtils.isValidPassword(PayPassWordActivity.this, pwd_view)) {
                    String yePay = EncryptUtils.encrypt(pwd_view);
                    // Matching works only because the same input always encrypts to the same
                    // string, which the comparison with the stored value relies on.
                    if (paypwd.equals(yePay)) {
                        LogUtils2.log("比较加密前支付密码 ： *** , 本地支付密码 ： ***");
                        LogUtils2.log("加密后支付密码 ： ***");
                        RequestParams params = new RequestParams("https://api.study-portal.example/api/Orders/YePayOrders_APP");
                        Map<String, String> paramsMap = new HashMap();
                        paramsMap.put("operateDevice", "android");
                        paramsMap.put("uid", prefs.getString("uid", ""));
                        paramsMap.put("orderCode", orderCode);
                        // The server receives the encrypted password, never the typed digits.
                        paramsMap.put("payPwd", yePay);

                        String json = JsonUtils.toJson(paramsMap);
                        params.setAsJsonContent(true);
                        params.setBodyContent(json);
                        // Sends the request directly, bypassing any proxy configured on the
                        // device.
                        params.setProxy(Proxy.NO_PROXY);
                        LogUtils2.log("余额支付params ： " + params);
                        // The outcome is expected through the two request callbacks below.
                        new HttpRequest(PayPassWordActivity.this).balancePay(PayPassWordActivity.this, "yu_e", params);
                    } else {
                        ToastUtils2.show(PayPassWordActivity.this, "支付密码错误!");
                    }
                }
            }
        });
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling just closes this screen, so the order stays unpaid.
                finish();
            }
        });

        pwdView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayPassWordActivity.this, ChangePayPassWordActivity.class);
                navigator.startActivity(PayPassWordActivity.this, intent, false);
            }
        });
    }

    @Override
    public void onRequestDone(String url, Object result) {
        super.onRequestDone(url, result);
        // Calls toString on the result, so a null result would throw here.
        ToastUtils2.toast(this, result.toString());
    }

    @Override
    public void onRequestSuccess(String url, Object result) {
        super.onRequestSuccess(url, result);
        // After a successful balance payment, shows a confirmation and moves on to the order
        // screen.
        ToastUtils2.show(PayPassWordActivity.this, "支付成功！");
        Intent intent = new Intent(PayPassWordActivity.this, OrderActivity.class);
        ActivityStackManager.getInstance().startActivity(PayPassWordActivity.this, intent, false);
    }
}
