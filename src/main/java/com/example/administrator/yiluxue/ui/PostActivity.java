/*
 * Lets the user write a forum post with a title and content and send it to the post service.
 * Tapping the right title-bar text runs submitPost, which rejects an empty title or body and
 * otherwise sends form fields along with the stored guid and uid. onRequestSuccess then tells the
 * user to refresh the list and closes the screen. The left button only closes it.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_post)
public class PostActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.include_post_view)
    private LinearLayout includeView;

    private String title;
    private String content;

    /**
     * The text is not trimmed, so only a truly empty title or body is rejected and a title of
     * spaces passes. plate is fixed at "1" and id at "0", and pic and attchment are sent empty. A
     * missing guid or uid is sent as "".
     */
    private void submitPost() {
        title = et_title.getText().toString();
        content = et_content.getText().toString();
        if ("".equals(title) || "".equals(content)) {
            ToastUtils2.show(PostActivity.this, "请输入帖子标题和内容！");
            return;
        }
        RequestParams params = new RequestParams("https://api.study-portal.example/api/postService.aspx");
        params.addBodyParameter("action", "postadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("name", title);
        params.addBodyParameter("plate", "1");
        params.addBodyParameter("content", content);
        params.addBodyParameter("pic", "");
        params.addBodyParameter("attchment", "");
        params.addBodyParameter("id", "0");
        new HttpRequest(PostActivity.this).addPost(PostActivity.this, "post", params);
    }

    @Event(value = {R.id.btn_left, R.id.txt_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                submitPost();
                break;
        }
    }

    /**
     * Finishes on any success callback regardless of url, since this screen sends only one kind of
     * request.
     */
    @Override
    public void onRequestSuccess(String url, Object result) {
        super.onRequestSuccess(url, result);
        ToastUtils2.show(PostActivity.this, "发布成功，请刷新列表");
        finish();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, includeView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void initView() {
        // Injection must come before the title and right-hand text are set, because those views
        // are null until then.
        x.view().inject(this);
        tv_title.setText("发帖");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发帖");
    }

    @Override
    protected void initData() {

    }
}
