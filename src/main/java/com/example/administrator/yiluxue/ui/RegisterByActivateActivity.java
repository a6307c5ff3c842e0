/*
 * Activation-code screen that sends a typed code to the server and moves on to
 * CompleteMaterialActivity when the request succeeds. initView looks up the views by id and routes
 * the send button and back area to onClick. onClick trims the code, saves it to prefs, and posts
 * it with action "activecode" under the tag "activate_code". The success callback shows the server
 * message and opens CompleteMaterialActivity with flag "0". onRequestDone only shows the result as
 * a message.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

/**
 * Handles both the send button and the back area; any other view id is ignored.
 */
public class RegisterByActivateActivity extends BaseActivity2 implements View.OnClickListener{
    private LinearLayout includeView;
    private LinearLayout leftLayout;
    private EditText activateInput;
    private Button sendButton;
    private String activateCode = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_registerbyactivate;
    }

    @Override
    protected void initData() {
    }
    @Override
    public void onRequestDone(String tag, Object result) {
        // result.toString() is called without a null check, so a null result throws
        // NullPointerException.
        ToastUtils2.showMessage(this,result.toString());
    }
    @Override
    public void onRequestSuccess(String tag, Object result) {
        ToastUtils2.showMessage(this,result.toString());
        Intent intent =new Intent(this, CompleteMaterialActivity.class);
        intent.putExtra("flag","0");
        navigator.startActivity(this, intent, true);
    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // includeView is only assigned in initView, so it is non-null here only if initView has
        // already run.
        TitleBarHelper.getInstance().setTitleBar(this,includeView);
    }
    @Override
    protected void initView() {
        // ADJUST_PAN pans the window so the focused field stays visible when the keyboard opens,
        // without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        includeView = (LinearLayout)findViewById(R.id.include_registbycativate_view);
        leftLayout = (LinearLayout)findViewById(R.id.left_layout);
        TextView titleView = (TextView)findViewById(R.id.tv_title);
        activateInput = (EditText)findViewById(R.id.et_activate);
        sendButton = (Button)findViewById(R.id.btn_activateSend);
        leftLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_activateSend:
                activateCode = activateInput.getText().toString().trim();
                // Saved before the empty check, so an empty code still overwrites any earlier
                // value under "activateCode".
                prefs.putString("activateCode",activateCode);
                if (TextUtils.isEmpty(activateCode)){
                    ToastUtils2.showMessage(this,"请输入正确的激活码");
                    return;
                }
                org.xutils.http.RequestParams entity = new org.xutils.http.RequestParams("https://api.edu-portal.example/api/UsersInfo/GetLoginAPP");//注册请求参数
                entity.addBodyParameter("action","activecode");
                entity.addBodyParameter("code",activateCode);
                new HttpRequest(this).postActivateCode(null, RegisterByActivateActivity.this, "activate_code", entity);
                break;
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
