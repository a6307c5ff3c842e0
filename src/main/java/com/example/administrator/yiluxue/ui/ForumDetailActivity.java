/*
 * Shows one forum post with its comments and lets the user add a comment. The header views are
 * filled from the list entry passed as the launching intent's "data" extra, and postId is taken
 * from that entry. initData then sends a detail request with that id, and the request falls back
 * to "0" if postId was never set. Server replies come back by tag: "forum_detail" supplies the
 * comment list for the list view, and "fornm_comment" answers a comment that postComment sends
 * when Enter is pressed in the input box. After a successful comment, the counters are raised
 * locally and the comment is appended to the list without reloading.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.ForumDetailsAdapter;
import com.example.administrator.yiluxue.ui.entity.ForumDetailInfo;
import com.example.administrator.yiluxue.ui.entity.ForumListInfo;
import com.example.administrator.yiluxue.utils.KeyboardUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 论坛详情
 */
@ContentView(R.layout.activity_forumdetail)
public class ForumDetailActivity extends BaseActivity2 implements View.OnClickListener, View.OnKeyListener {


    /**
     * One page of 1000 is requested so that the whole comment thread arrives in a single detail
     * request; currentPage stays 1 because nothing in this class advances it.
     */
    private int pageSize =1000;
    private int currentPage = 1;

    @ViewInject(R.id.title_layout)
    private LinearLayout includeView;
    @ViewInject(R.id.scrollView)
    private ScrollView mScroll;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_titleDetail)
    private TextView tv_titleContent;
    @ViewInject(R.id.tv_watch)
    private TextView tv_watch;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.img_pic)
    private ImageView img_pic;

    @ViewInject(R.id.tv_author)
    private TextView tv_author;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_respont)
    private TextView tv_respont;

    @ViewInject(R.id.btn_report)
    private ImageView btn_report;

    @ViewInject(R.id.et_forum)
    private EditText et_form;

    @ViewInject(R.id.et_layout)
    private LinearLayout bottomLin;

    @ViewInject(R.id.my_listview)
    private MyListView myListView;

    @ViewInject(R.id.pic_layout)
    private LinearLayout picLayout;

    /**
     * List entry from the intent's "data" extra; its fields fill the header and its id becomes
     * postId.
     */
    private ForumListInfo.DataBean postData;
    /**
     * Sent as "id" in the detail request and as "pid" in the comment request; it stays "0" until
     * initView reads the intent.
     */
    private String postId = "0";
    /**
     * Comment list taken from the detail response and handed to the adapter; locally posted
     * comments are appended here before the adapter is notified.
     */
    private ArrayList<ForumDetailInfo.DataBean.CommentListBean> comments;
    /**
     * Created on the first detail response and reused after that.
     */
    private ForumDetailsAdapter commentAdapter;


    @Override
    @Event(R.id.btn_left)
    public void onClick(View view) {
        // The only click bound here is the title bar's back button, which closes the screen.
        int viewId = view.getId();
        if (viewId == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Set in onKey just before postComment runs and read again on success to build the local
     * comment entry, so it must hold the sent text until the reply arrives.
     */
    private String commentText;

    //提交评论
    private void postComment() {
        // POSTs the comment with the stored guid and uid, or empty strings if none are stored; the
        // reply is reported under the tag "fornm_comment".
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams("https://api.study-portal.example/api/postService.aspx");
        request.addBodyParameter("action", "comment");
        request.addBodyParameter("content", commentText);
        request.addBodyParameter("guid", prefs.getString("guid", ""));
        request.addBodyParameter("uid", prefs.getString("uid", ""));
        request.addBodyParameter("pid", postId);
        new HttpRequest(this).post(this, "fornm_comment", request);
    }

    @Override
    public void onRequestDone(String tag, Object data) {
        // A comment request that ends here is reported to the user as failed; for any other tag
        // the data is only logged, so data must not be null in that case.
        super.onRequestDone(tag, data);
        if(tag.equals("fornm_comment")){
            ToastUtils2.show(ForumDetailActivity.this, "评论失败！");
        }else{
            LogUtils2.log("***error***" + data.toString());
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object data) {
        super.onRequestSuccess(tag, data);
        if(tag.equals("forum_detail")){
            ForumDetailInfo forumDetailInfo = (ForumDetailInfo) data;
            // Only the first element of the data array is used; an empty array throws here.
            ForumDetailInfo.DataBean bean = forumDetailInfo.getData().get(0);
            // The cast succeeds only if the returned list really is an ArrayList at runtime;
            // otherwise a ClassCastException is thrown.
            comments = (ArrayList<ForumDetailInfo.DataBean.CommentListBean>) bean.getCommentList();
            // For example, three comments give "已有3人回复"; this text is not updated when a comment
            // is posted locally.
            tv_respont.setText("已有"+comments.size()+"人回复");

            if (commentAdapter == null){
                commentAdapter = new ForumDetailsAdapter(this,comments);
            }
            myListView.setAdapter(commentAdapter);
        }else if(tag.equals("fornm_comment")){
            ToastUtils2.show(ForumDetailActivity.this, "评论成功！");
            // Counters count on from what the text views show, so two posted comments show
            // original + 2. The strings must parse as integers or this throws.
            int watchCount = Integer.parseInt(tv_watch.getText().toString());
            tv_watch.setText(""+(watchCount+1));
            int commentCount = Integer.parseInt(tv_number.getText().toString());
            tv_number.setText(""+(commentCount+1));

            ForumDetailInfo.DataBean.CommentListBean bean = new ForumDetailInfo.DataBean.CommentListBean();
            bean.setContent(commentText);
            bean.setName(prefs.getString("userName",""));
            bean.setCtime("");
            // Skipped while the detail response has not arrived, as comments and commentAdapter
            // are still null then.
            if (comments != null && commentAdapter != null) {
                comments.add(bean);
                commentAdapter.notifyDataSetChanged();
            }

            // The input is cleared only after a confirmed post, so after a failed post the text
            // stays in the box for another try.
            if(!et_form.getText().toString().isEmpty()){
                et_form.setText("");
            }
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initData() {
        // Uses the same endpoint as postComment with action "postdetail"; the paging fields limit
        // the reply to pageSize comments, and the reply arrives under the tag "forum_detail".
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams("https://api.study-portal.example/api/postService.aspx");
        request.addBodyParameter("action", "postdetail");
        request.addBodyParameter("uid", prefs.getString("uid",""));
        request.addBodyParameter("guid", prefs.getString("guid",""));
        request.addBodyParameter("pagesize",""+pageSize);
        request.addBodyParameter("currentpage",""+currentPage);
        request.addBodyParameter("filter", "");
        request.addBodyParameter("order", "");
        request.addBodyParameter("id", postId);
        new HttpRequest(this).get(null, this, "forum_detail", request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forumdetail;
    }

    @Override
    protected void initView() {
        // Injects the annotated view fields; every view access below depends on this call having
        // run first.
        org.xutils.x.view().inject(this);
        tv_title.setText("论坛交流");

        // Requires the intent to carry extras containing a "data" entry of this type; if either is
        // missing, this line throws.
        postData = (ForumListInfo.DataBean) getIntent().getExtras().getSerializable("data");
        postId = postData.getId();
        // The avatar's relative path is appended to the media host; the error drawable is shown if
        // loading fails.
        String roadPath = "https://media.study-portal.example/"+postData.getHeadpic();
        Glide.with(this).load(roadPath).centerCrop().error(R.mipmap.fanbingbing).into(img_pic);

        tv_author.setText(postData.getUsername());
        tv_titleContent.setText(postData.getName());
        tv_content.setText(postData.getContent());
        tv_time.setText(postData.getCtime());
        // The counters are shown exactly as given; onRequestSuccess later parses them with
        // Integer.parseInt.
        tv_watch.setText(postData.getPageview());
        tv_number.setText(postData.getCommentcount());
        et_form.setOnKeyListener(this);

        // Adds one 400x400 pixel image per picture, in list order. The full URL is stored as each
        // view's tag so the shared click handler can tell which picture was tapped.
        if (postData.getPicList()!=null){
            for (int i=0;i<postData.getPicList().size();i++){
                ImageView im = new ImageView(this);
                im.setLayoutParams(new LinearLayout.LayoutParams(400,400));
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String picPath = "https://media.study-portal.example/"+postData.getPicList().get(i).getPic();
                Glide.with(this).load(picPath).centerCrop().into(im);
                picLayout.addView(im);
                im.setTag(picPath);
                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String path = (String) view.getTag();
                        Intent intent = new Intent(ForumDetailActivity.this, ImageShowActivity.class);
                        intent.putExtra("url",path);
                        // Opens the image viewer and passes the tapped picture's URL as "url".
                        navigator.startActivity(ForumDetailActivity.this,intent,true);
                    }
                });
            }
        }



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.release(this);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so the matching key-up cannot send a second comment. Returning
        // true consumes the Enter press, so the EditText does not handle it.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //回车时收起键盘并提交评论
            KeyboardUtils.hide(et_form, this);
            commentText = et_form.getText().toString();
            postComment();
            return true;
        }
        return false;
    }
}
