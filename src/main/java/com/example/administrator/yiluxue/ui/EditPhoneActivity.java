/*
 * Changes the bound mobile number in three steps. btn_sendCode validates the number and, unless
 * tapped twice quickly, posts checkMobile under judgePhoneTag. If that request ends in
 * onRequestDone, the number is treated as unbound: it is stored in prefs "phone" and an SMS code
 * is requested under "send_code". Success on judgePhoneTag means the number is already bound. When
 * "send_code" succeeds, the returned code is kept in prefs "phoneCode" and a countdown starts on
 * the send button. btn_makesure checks the entered code and number against those prefs, then posts
 * the change under "CHANGE_USERINFOR", whose success updates the cached login JSON and returns the
 * number.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.CodeEntity;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.ExamCountDownTimer;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_phone_actvity)
public class EditPhoneActivity extends BaseActivity2 {

    @ViewInject(R.id.include_edit_phone_activity_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    //判断手机号的请求标记
    private final String judgePhoneTag = "judge_phone";
    private final String changePhoneTag = "change_phone";
    /**
     * Shared by the click handler, checkPhoneBound and the success handler. The value last set by
     * a confirm click is what gets written into the cached login data.
     */
    private String newPhone;
    @ViewInject(R.id.et_phoneNumber)
    private EditText mEt_phone;
    @ViewInject(R.id.et_code)
    private EditText mEt_code;
    @ViewInject(R.id.btn_sendCode)
    private Button mBtn_sendCode;
    /**
     * A new timer is created on each successful send.
     */
    private ExamCountDownTimer codeTimer;

    @Event(value = {R.id.btn_left, R.id.btn_makesure, R.id.btn_sendCode})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                String smsCode = mEt_code.getText().toString().trim();
                newPhone = mEt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone) || !MoneyUtils.isMobile(newPhone)) {
                    ToastUtils2.showShortToast(this, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils2.showShortToast(this, "验证码不能为空");
                    return;
                }
                String sentCode = prefs.getString("phoneCode", "");
                LogUtils2.debug("获取到的验证码");
                // Both must match: the code saved from "send_code", and the number that code was
                // sent to. If a code is sent to one number and the field is then changed to
                // another, submission is refused even with the correct code.
                if (sentCode.equals(smsCode) && newPhone.equals(prefs.getString("phone", ""))) {
                    submitPhone();
                } else {
                    ToastUtils2.showShortToast(this, "输入的验证码有误！");
                }
                break;
            case R.id.btn_sendCode:
                /**
                 * 发送手机号
                 */
                newPhone = mEt_phone.getText().toString();
                if (TextUtils.isEmpty(newPhone) || !MoneyUtils.isMobile(newPhone)) {
                    ToastUtils2.showShortToast(this, "请输入正确的手机号");
                    return;
                }
                //判断用户手机号是否存在
                if (!MoneyUtils.isFastDoubleClick()) {
                    checkPhoneBound();
                }
                break;
        }
    }

    private void submitPhone() {
        // This local shadows the field and reads the untrimmed text, so the server may get spaces
        // that the cached copy, taken from the trimmed field, does not have.
        String newPhone = mEt_phone.getText().toString();
        RequestParams params = new RequestParams("https://api.study-platform.example/api/UsersInfo/ModificationUser");
        Map<String, Object> map = new HashMap<>();
        map.put("i_id", prefs.getString("uid", ""));
        map.put("s_mobile", newPhone);
        params.setAsJsonContent(true);
        String json = JsonUtils.toJson(map);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.debug("****修改手机号 提交信息params =" + params + " , jsonMap : " + json);
        new HttpRequest(this).changeUserInfo(HttpMethod.POST, this, "CHANGE_USERINFOR", params);
    }

    private void checkPhoneBound() {
        newPhone = mEt_phone.getText().toString();
        RequestParams params = new RequestParams("https://api.study-platform.example/api/UsersInfo/checkMobile");
        // The body is {"s_mobile": number}, and the reply comes back under judgePhoneTag.
        String jsonMap = JsonUtils.pairToJson("s_mobile", "" + newPhone);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonMap);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.debug("修改手机号 判断手机号是否被人绑定 params : " + params + " " + jsonMap);
        new HttpRequest(this).checkMobile(HttpMethod.POST, this, judgePhoneTag, params);
    }


    private void returnPhone() {
        String phoneNumber = mEt_phone.getText().toString();
        if (phoneNumber == null || "".equals(phoneNumber)) {
            phoneNumber = "";
        }
        Intent intent = new Intent();
        intent.putExtra("phoneNumber", phoneNumber);
        setResult(0, intent);
        finish();
    }


    /**
     * 请求失败回调；手机号未被绑定时发送验证码
     *
     * @param tag
     * @param result
     */
    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if (tag.equals(judgePhoneTag)) {
            // Re-reads the field instead of using newPhone, so the number actually texted is
            // whatever the field holds when the check returns.
            String num = mEt_phone.getText().toString().trim();
            if (TextUtils.isEmpty(num) || !MoneyUtils.isMobile(num)) {
                ToastUtils2.showShortToast(this, "请输入正确的手机号");
            } else {
                // Saved before the code is requested, so the confirm step compares against the
                // number the code went to.
                prefs.putString("phone", num);
                RequestParams params = new RequestParams("https://api.study-platform.example/api/SendMobile/SendMobileCode");
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", num);
                map.put("s_type", "reg");
                map.put("SignName", "");
                params.setAsJsonContent(true);
                params.setBodyContent(JsonUtils.toJson(map));
                params.setProxy(Proxy.NO_PROXY);
                LogUtils2.debug("****发送验证码params = " + params + ",json : " + JsonUtils.toJson(map));
                new HttpRequest(this).sendMobileCode(HttpRequest.DEFAULT_METHOD, this, "send_code", params);
            }
        } else {
            // Requests with other tags that end here show the result's text as a toast.
            ToastUtils2.showShortToast(this, result.toString());
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals(judgePhoneTag)) {
            ToastUtils2.showToast(this, "手机号已经被绑定");
        } else if (tag.equals("send_code")) {
            // The countdown starts only after the server confirms the send, so a failed send
            // leaves the button usable.
            codeTimer = new ExamCountDownTimer(mBtn_sendCode);
            codeTimer.start();

            CodeEntity codeEntity = (CodeEntity) result;
            LogUtils2.debug("验证码返回");
            // Stored as a string through concatenation. The confirm step compares this value with
            // the typed code.
            prefs.putString("phoneCode", codeEntity.getData() + "");
            ToastUtils2.showShortToast(this, "发送成功");
        } else if (tag.equals("CHANGE_USERINFOR")) {
            // Does a read-modify-write of the cached login JSON, so only s_mobile changes.
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
            LogUtils2.debug("修改手机号前 ： " + dataBean.toString());
            dataBean.setS_mobile(newPhone);
            LogUtils2.debug("修改手机号后 ： " + dataBean.toString());
            prefs.putString("loginStr", JsonUtils.toJson(dataBean));
            ToastUtils2.showToast(this, "信息修改成功！");
            returnPhone();
        }
    }

    /**
     * 状态栏
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adaptStatusBar(this, includeView);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("修改手机号");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone_actvity;
    }
}
