/*
 * Collects free-text feedback and posts it. The right title-bar text acts as submit, and the left
 * button closes the screen. submitFeedback trims the input, refuses empty text, and sends it with
 * the stored guid and uid under the tag "feedback". A success toasts and closes the screen, while
 * onRequestDone shows the reply text as a toast.
 */
package com.example.administrator.yiluxue.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity2 {

    @ViewInject(R.id.txt_right)
    private TextView tv_commit;

    @ViewInject(R.id.include_feedback_view)
    private LinearLayout includeView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.et_feedback)
    private EditText et_feedBack;

    /**
     * Holds the trimmed text from the latest submit attempt.
     */
    private String feedbackContent;

    private void submitFeedback() {
        feedbackContent = et_feedBack.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils2.showToast(this, "请输入内容后提交");
            return;
        }

        // Sent as form body fields, not JSON. guid and uid fall back to empty strings when they
        // are not stored.
        RequestParams params = new RequestParams("https://api.study-portal.example/api/feedbackService.aspx");
        params.addBodyParameter("action", "feedbackadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("content", feedbackContent);
        // onRequestSuccess matches on the tag "feedback" to recognise this reply.
        new HttpRequest(this).send(this, "feedback", params);

    }

    @Override
    public void onRequestDone(String type, Object o) {
        super.onRequestDone(type, o);
        ToastUtils2.showToast(this, o.toString());
    }

    @Override
    public void onRequestSuccess(String type, Object o) {
        super.onRequestSuccess(type, o);
        if ("feedback".equals(type)) {
            ToastUtils2.showToast(this, "提交成功！");
            finish();
        }
    }

    @Event({R.id.btn_left, R.id.txt_right})
    private void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                submitFeedback();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().apply(this, includeView);
    }
    @Override
    protected void initView() {
        // Views are injected here, so the title, the submit text and includeView can be used only
        // after initView has run.
        x.view().inject(this);
        tv_title.setText(getString(R.string.feedback));
        // Shows the right-hand title text and uses it as the submit button handled in onClick.
        tv_commit.setVisibility(View.VISIBLE);
        tv_commit.setText(getString(R.string.commit));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
