/*
 * Lets a logged-in user change the payment password in two phases that share state through prefs.
 * The send-code button checks the typed phone and asks the server whether it is bound. Only when
 * that check ends through onRequestDone does it request an SMS code, and the returned data is
 * stored as phoneCode. The confirm button checks the login password, the repeated pay password and
 * the typed code against stored values, then posts both passwords encrypted. Replies return by
 * request tag to onRequestSuccess, which shows a toast, stores state or closes the screen.
 */
package com.example.administrator.yiluxue.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.CodeEntity;
import com.example.administrator.yiluxue.utils.CryptoUtils;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.http.HttpMethod;

/**
 * 修改支付密码
 */
@ContentView(R.layout.changepaypass)
public class ChangePayPassWordActivity extends BaseActivity2{

    @ViewInject(R.id.changepaypass_phone)
    private EditText et_phone;

    @ViewInject(R.id.changepaypass_etCode)
    private EditText et_code;

    @ViewInject(R.id.include_changepaypass_view)
    private LinearLayout includeView;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.et_paypassword)
    private EditText et_paypassword;

    @ViewInject(R.id.et_rePaypassword)
    private EditText et_rePaypassword;

    @ViewInject(R.id.changepaypass_btn_sendCode)
    private Button sendCodeBtn;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Both hold plain text read from the inputs on a confirm click, and submitPayPassword
     * overwrites them with ciphertext. They are read again from the text boxes on every click.
     */
    String loginPassword ;//登陆密码
    String newPayPassword ;//新支付密码

    //判断手机号是否被绑定
    private final String judgePhoneKey = "judge_phone";

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Adjusts the included title view after the base status-bar setup has run.
        TitleBarHelper.getInstance().adjustTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        // tv_title is used on the next line, so the annotated views must be injected first.
        org.xutils.x.view().inject(this);
        tv_title.setText("修改支付密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.changepaypass;
    }

    @Override
    protected void initData() {
    }

    //进行修改密码网络请求
    private void submitPayPassword() {

        try{
             // Both values are encrypted with CryptoUtils under the same key string and then
             // trimmed. If encryption throws, the exception is only printed and the request is
             // still built.
             loginPassword  = CryptoUtils.encrypt(loginPassword,"12345678").trim();
             newPayPassword  = CryptoUtils.encrypt(newPayPassword,"12345678").trim();
        }catch (Exception e){
            e.printStackTrace();
        }

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://newapi.learning-site.example/api/usersService.aspx");
        params.addBodyParameter("action", "updatepaypassword");
        // guid and uid are read from prefs with an empty default and sent with the request.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("password", loginPassword);
        params.addBodyParameter("paypassword", newPayPassword);
        // onRequestSuccess matches the tag get_yu_e and treats this reply as the pay-password
        // update.
        new HttpRequest(this).requestString(this, "get_yu_e", params);
    }


    /**
     * 验证码获取
     */
    private void checkPhoneBound() {
        String phone = et_phone.getText().toString();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://newapi.learning-site.example/api/UsersInfo/checkMobile");
        // The body is a JSON object with the single key s_mobile, posted as raw JSON content.
        String json = JsonUtils.keyValueToJson("s_mobile", "" + phone);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        //禁用代理
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.debug("判断手机号是否被人绑定 params : " + params + " " + json);
        new HttpRequest(this).requestWithMethod(HttpMethod.POST, this, judgePhoneKey, params);
    }

    /**
     * 网络请求成功的回调
     *
     * @param requestTag  标签
     * @param resultInfo  数据
     */
    @Override
    public void onRequestSuccess(String requestTag, Object resultInfo) {
        super.onRequestSuccess(requestTag, resultInfo);

        if(requestTag.equals("get_yu_e")) {//修改支付密码
            ToastUtils2.showShort(this, "设置支付密码成功");
            //设置支付密码成功后，把支付密码的摘要保存下来
            prefs.putString("paypassword", EncryptUtils.encrypt(et_paypassword.getText().toString()));
            this.finish();
        }else if (requestTag.equals(judgePhoneKey)) {//判断手机号是否被绑定
            // A successful binding check means the number is already taken, so no code is sent.
            ToastUtils2.showLong(this, "手机号已经被绑定");
        }else if (requestTag.equals("send_code")) {
            CodeEntity codeInfo = (CodeEntity) resultInfo;
            // Concatenation stores the code data as text, so confirm can compare it with the
            // trimmed input.
            prefs.putString("phoneCode", ""+codeInfo.getData());
            ToastUtils2.showShort(this, "发送成功");
        }

    }


    /**
     * @param requestTag
     * @param throwInfo
     */
    @Override
    public void onRequestDone(String requestTag, Object throwInfo) {
        super.onRequestDone(requestTag, throwInfo);
        Log.e("jl", "handleActionError :" + throwInfo.toString());
        //手机号未被绑定，需要发送验证码
        if (requestTag.equals(judgePhoneKey)) {
            // Only the binding-check tag continues here. The number is saved as phone, then a code
            // request of type updatepaypwd is sent under the tag send_code, and its success stores
            // phoneCode.
            String phone = et_phone.getText().toString().trim();
            prefs.putString("phone", phone);
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://newapi.learning-site.example/api/SendMobile/SendMobileCode");
            Map<String, String> entity = new HashMap<>();
            entity.put("mobile", phone);
            entity.put("s_type", "updatepaypwd");
            entity.put("SignName", "");
            params.setAsJsonContent(true);
            params.setBodyContent(JsonUtils.toJson(entity));
            //禁用代理
            params.setProxy(Proxy.NO_PROXY);
            LogUtils2.info("****修改支付密码 发送验证码params = " + params + ",json : " + JsonUtils.toJson(entity));
            new HttpRequest(this).requestCode(HttpRequest.METHOD_POST, this, "send_code", params);
        }
    }

    @Event({R.id.btn_left, R.id.btn_makesure, R.id.changepaypass_btn_sendCode})
    private void onClick(View view) {
        // Sending a code and confirming are separate clicks, and confirm relies on the phoneCode
        // left by an earlier send.
        switch (view.getId()) {
            case R.id.btn_left://退出修改支付密码界面
                finish();
                break;
            case R.id.changepaypass_btn_sendCode:
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils2.showShort(ChangePayPassWordActivity.this, "手机号不可为空");
                    return;
                }
                // Besides passing the mobile format check, the number must equal the phone already
                // in prefs. For example, with 13800000000 stored, any other valid number is
                // rejected.
                if (!MoneyUtils.isMobileNumber(phone) || !(prefs.getString("phone", "").equals(phone))) {
                    ToastUtils2.showShort(ChangePayPassWordActivity.this, "请输入正确的手机号");
                    return;
                }
                checkPhoneBound();
                break;
            case R.id.btn_makesure:
                newPayPassword = et_paypassword.getText().toString();
                loginPassword = et_password.getText().toString();
                String rePasswor = et_rePaypassword.getText().toString();
                //判断登陆密码是否正确
                if (!(prefs.getString("passWord", "").equals(EncryptUtils.encrypt(loginPassword)))) {
                    ToastUtils2.showShort(this, "请输入正确的登录密码！");
                    return;
                }
                //判断两次支付密码是否相等
                if (!newPayPassword.equals(rePasswor)) {
                    ToastUtils2.showShort(this, "两次密码不同，请重新输入！");
                } else {
                    String code = et_code.getText().toString().trim();
                    if (code == null || "".equals(code)) {
                        ToastUtils2.showShort(ChangePayPassWordActivity.this, "请输入验证码");
                        return;
                    }
                    // The request is sent only when the typed code equals the phoneCode stored by
                    // the last send_code success.
                    if (prefs.getString("phoneCode", "").equals(code)) {
                        submitPayPassword();
                    } else {
                        ToastUtils2.showShort(this, "输入的验证码有误！");
                    }
                }
        }
    }
}
