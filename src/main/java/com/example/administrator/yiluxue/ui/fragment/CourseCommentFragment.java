/*
 * Shows a paged list of comments for one course and lets the user post a new one. initView reads
 * classId and tid from the fragment arguments, sets up the list, adapter, pull-to-refresh and
 * scroll listener, then requests page 1. loadComments posts a JSON body with pageIndex, a page
 * size of 10 and the course id, appends the returned rows to mDatas and records the server's page
 * count. Scrolling to the end advances pageIndex while it is below pageCount. refresh clears the
 * shared list and restarts at page 1; a successful post from the comment dialog also calls it.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.ui.adapter.CourseCommentAdapter;
import com.example.administrator.yiluxue.ui.entity.CourseCommentInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.m7.imkfsdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseCommentFragment extends BaseFragment{
    private View rootView;

    /**
     * 1-based number of the most recently requested page; the scroll listener raises it before a
     * load-more request, and the error handler lowers it again.
     */
    private int pageIndex = 1;

    private String classId;
    private String tid;

    private RecyclerView mRecyclerView;

    private List<CourseCommentInfo.DataBean> mDatas;
    private CourseCommentAdapter mAdapter;

    private TextView commentButton;
    private TextView emptyView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Total pages reported by the last successful load. It starts at 1, so the load-more guard (1
     * >= 1) blocks extra pages until the first response arrives.
     */
    private int pageCount = 1;

    /**
     * Built by showCommentDialog and dismissed by commitComment's success handler, so a comment
     * can only be posted after the dialog exists.
     */
    CustomDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be set before initView runs, because initView looks up every child view
        // through it.
        rootView=inflater.inflate(R.layout.fragment_coursecomment , null);
        initView();
        return rootView ;
    }

    /**
     * Posts the text held in commentText with the stored uid (empty string if none), tid and
     * classId as a JSON body. On success it closes the dialog, shows a toast that the comment
     * appears only after review, and reloads from page 1. The error path only runs the base
     * callback.
     */
    private void commitComment() {

        RequestParams commitParams = new RequestParams("https://api.coursehub.example/api/CourseComments/CourseCommentsIn");

        Map<String , Object> map = new HashMap<>();
        map.put("uid" , prefs.getString("uid" , ""));
        map.put("tid" , tid);
        map.put("cid" , classId);
        // commentText is set by the dialog's submit listener just before this call, and only when
        // it is non-empty after trimming.
        map.put("content" , commentText);

        String jsonStr = JsonUtils.toJson(map);

        LogUtils2.log("commit json:" + jsonStr);

        commitParams.setBodyContent(jsonStr);
        commitParams.setAsJsonContent(true);
        x.http().post(commitParams, new LoggingCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                dialog.dismiss();

                ToastUtils.showLong(getActivity() , "评价信息审核通过后，才可以展示");
                refresh();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Requests the page named by pageIndex, 10 rows per page, for classId. Rows are appended, not
     * replaced: with 20 rows listed, page 3 adds rows 21–30 after them. Only refresh empties the
     * list first.
     */
    private void loadComments() {

        RequestParams commitParams = new RequestParams("https://api.coursehub.example/api/CourseComments/GetListByPage");

        Map<String , Object> map = new HashMap<>();
        map.put("pageindex" , pageIndex);
        map.put("pagesize" , 10);
        map.put("cid" , classId);

        String jsonStr = JsonUtils.toJson(map);

        LogUtils2.log("commit json:" + jsonStr);

        commitParams.setBodyContent(jsonStr);
        commitParams.setAsJsonContent(true);
        x.http().post(commitParams, new LoggingCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                CourseCommentInfo courseCommentInfo
                        = JsonUtils.fromJson(result , CourseCommentInfo.class);

                LogUtils2.log("评价列表2：" + com.alibaba.fastjson.JSON.toJSONString(courseCommentInfo));

                // mDatas is the same list the adapter was built with, so the accumulated rows are
                // passed back in full.
                mDatas.addAll(courseCommentInfo.getData());
                mAdapter.setNewData(mDatas);

                // The page count drives the load-more guard in the scroll listener.
                pageCount = courseCommentInfo.getPagecount();

                // Ends the pull-to-refresh spinner; the error path ends it as well.
                if(swipeRefreshLayout.isRefreshing()){

                    swipeRefreshLayout.setRefreshing(false);

                }

                // The choice uses the accumulated total, so an empty later page leaves earlier
                // rows on screen.
                if(mDatas.size() > 0){

                    mRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                }else{

                    mRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // Undoes the scroll listener's increment so the next scroll to the end asks for
                // the same page again. Page 1 is never lowered.
                if(pageIndex > 1){
                    pageIndex --;
                }

                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                // getActivity returns null if the fragment was detached before the response
                // arrived.
                if (getActivity() != null) {
                    ToastUtils.showLong(getActivity() , "加载失败，请重试");
                }
            }
        });

    }

    /**
     * Does nothing while mDatas is null, which is the case before initView runs. Otherwise it
     * clears the rows, shows the empty list, resets to page 1 and reloads. pageCount keeps its old
     * value until the new response arrives.
     */
    private void refresh(){

        if(mDatas != null){

            mDatas.clear();
            mAdapter.setNewData(mDatas);
            pageIndex = 1;
            loadComments();

        }

    }

    private void initView() {

        Bundle bundle = getArguments();
        // The arguments must carry classId and tid; a fragment created without arguments fails
        // here.
        classId = bundle.getString("classId");
        tid = bundle.getString("tid");

        mRecyclerView = rootView.findViewById(R.id.my_recycleview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        commentButton = rootView.findViewById(R.id.text_comment);

        emptyView = rootView.findViewById(R.id.tv_order_not_msg);

        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.my_swipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.titlebar_color, R.color.common_confirm_text_color);

        // The adapter and this fragment share one list instance, which loadComments appends to and
        // refresh clears.
        mDatas = new ArrayList<>();
        mAdapter = new CourseCommentAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);

        // Page 1 is requested before the listeners are attached.
        loadComments();

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCommentDialog();

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();

            }
        });

        // 设置滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // 判断是上拉还是下滑
            boolean isSlidingUpward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 rows loaded, the last visible position 9 equals itemCount - 1.
                // After a downward scroll pageIndex goes from 1 to 2, but only if pageCount is at
                // least 2.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Index of the last visible row; it equals itemCount - 1 once the final row is
                    // on screen.
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部并且是向上滑动
                    if (lastVisibleItemPosition == (totalItemCount -1) && isSlidingUpward) {

                        //加载更多功能的代码

                        if(pageIndex >= pageCount){
                            return;
                        }

                        // The increment happens before the request, so onError must roll it back
                        // if the load fails.
                        pageIndex ++;
                        loadComments();

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remembers only the most recent scroll delta; a positive dy means the list moved
                // toward later items.
                isSlidingUpward = dy > 0;
            }
        });


    }

    /**
     * Latest text taken from the dialog, shared between its submit listener and commitComment.
     */
    String commentText = "";

    /**
     * Builds a new dialog on every call and stores it in the dialog field, replacing any earlier
     * reference.
     */
    private void showCommentDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_showphoto2);// 传入自定义布局文件
        builder.setCancelTouchOutside(true);
        builder.setCancelable(true);
        builder.setSize(-1, -2);

        dialog = builder.build();
        LinearLayout imageCloseView = (LinearLayout) dialog.getView(R.id.image_close_view);
        final EditText commentEdit = (EditText) dialog.getView(R.id.et_comment);
        TextView tvComment = (TextView) dialog.getView(R.id.text_comment_commit);

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input that is empty or only whitespace shows a prompt instead of posting.
                commentText = commentEdit.getText().toString().trim();
                LogUtils2.log("评价内容：" + commentText);

                if(commentText.length() > 0){

                    commitComment();

                }else{

                    ToastUtils.showLong(getActivity() , "请输入评价内容");

                }

            }
        });

        imageCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only if it is not already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }


}
