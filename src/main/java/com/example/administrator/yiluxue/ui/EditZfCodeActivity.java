/*
 * Edits the user's enforcement certificate number. initView pre-fills the input from the
 * "zfnumberValues" intent extra. Submit trims the input and requires at least 11 characters and a
 * pass from CertificateValidator.isValid, then posts the uid and number under "CHANGE_USERINFOR".
 * On success the number is written into the cached login JSON, the keyboard is hidden, and the
 * number goes back to the caller in the same "zfnumberValues" extra.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.CertificateValidator;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.http.HttpMethod;

/**
 * 修改执法证号  执法证编号
 */
@ContentView(R.layout.activity_edit_zfcode)
public class EditZfCodeActivity extends BaseActivity2 {


    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Looked up with findViewById in initView rather than injected.
     */
    private EditText zfNumberView;
    /**
     * Starts as the value passed in by the caller and is replaced by the trimmed input on each
     * submit. That trimmed input is what gets cached and returned.
     */
    private String zfNumber = "";                           //编号
    @ViewInject(R.id.include_edit_unity_view)
    private LinearLayout includeView;

    /**
     *  点击事件
     * @param view 被点击的View
     */
    @Event({R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:                         //返回
                finish();
                break;
            case R.id.btn_makesure:                     //执法码提交
                submit();
                break;
        }
    }


    /**
     *  执法码提交
     */
    private void submit() {
        zfNumber = zfNumberView.getText().toString().trim();
        // The length check runs first, so a 10-character entry such as "A123456789" is rejected
        // before the validator is called.
        if(zfNumber.length() < 11 || !CertificateValidator.isValid(zfNumber)){
            ToastUtils2.showToast(this, "执法证书编号有误（11-15位字母或数字组合）");
            return;
        }
        RequestParams params = new RequestParams("https://newapi.edu-platform.example/api/UsersInfo/ModificationUser");
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("i_id", prefs.get("uid", ""));     //用户ID
        jsonMap.put("s_enforcementNo", zfNumber);  //执法证号
        params.setAsJsonContent(true);
        String json = JsonUtils.toJson(jsonMap);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("commit values:" + json);
        // The reply is handled in onRequestSuccess and onRequestDone by its tag.
        new HttpRequest(this).changeUserInfo(HttpMethod.POST, this, "CHANGE_USERINFOR", params);
    }


    /**
     *  关闭此Activity
     */
    private void returnResult(){
        // The keyboard is hidden before finishing, so it does not stay open over the calling
        // screen.
        CertificateValidator.hideKeyboard(this);
        Intent intent = new Intent();
        intent.putExtra("zfnumberValues", zfNumber);
        setResult(0, intent);
        finish();
    }


    @Override
    public void onRequestDone(String requestCode, Object object) {
        super.onRequestDone(requestCode, object);
        if (requestCode.equals("CHANGE_USERINFOR")) {
            ToastUtils2.showToast(this, "修改失败");
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object object) {
        super.onRequestSuccess(tag, object);
        if(tag.equals("CHANGE_USERINFOR")){
            // The cached login JSON is updated in place so the stored profile shows the new
            // number.
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.get("loginStr", ""), LoginInfo.DataBean.class);
            dataBean.setS_enforcementNo(zfNumber);
            prefs.put("loginStr", JsonUtils.toJson(dataBean));
            ToastUtils2.showToast(this, "信息修改成功！");
            returnResult();
        }
    }

    @Override
    protected void initData() {
        new HttpRequest(this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, includeView);
    }

    @Override
    protected void initView() {
        // Injection fills tv_title and includeView and binds OnClick. It must run before tv_title
        // is used.
        x.view().inject(this);
        tv_title.setText("修改执法证书编号");
        zfNumberView = (EditText) findViewById(R.id.zf_number);
        // The caller passes the current number in the same extra key that returnResult uses for
        // the answer.
        zfNumber = getIntent().getStringExtra("zfnumberValues");
        zfNumberView.setText(zfNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_zfcode;
    }

}
