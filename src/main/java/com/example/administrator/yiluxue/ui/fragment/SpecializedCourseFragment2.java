/*
 * Shows the user's courses of class type 2 in a pull-to-refresh RecyclerView, ten per request,
 * from the course-mode endpoint. initViews prepares the views, the parsed customer number and the
 * listeners before onCreateView requests the first page. Each response is appended to mCourseList,
 * the list the adapter wraps, and the empty tip is toggled on the total row count. A refresh by
 * gesture or by event starts again from page one with a cleared list, while an idle scroll at the
 * bottom asks for the next page, which is rolled back if the request fails.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.MyCourseAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MyCourserListInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fragment built by xUtils injection from its layout annotation; the page counter and the loaded
 * rows live here across requests.
 */
@ContentView(R.layout.fragment_specializedcourse)
public class SpecializedCourseFragment2 extends BaseFragment{
    @ViewInject(R.id.swipe_Layout)  private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.tsMsg)
    private LinearLayoutCompat mEmptyTipView;
    /**
     * Holds all the rows loaded so far; the adapter wraps this very list, so changes to it appear
     * after notifyDataSetChanged.
     */
    private List<MyCourserListInfo.DataBeanX.DataBean> mCourseList;
    /**
     * Page requested next, counted from 1; load-more raises it first, and onError steps it back.
     */
    private int mPageIndex = 1;
    private RecyclerView mRecyclerView;  //数据列表
    private MyCourseAdapter mAdapter;
    private LoginInfo.DataBean mLoginInfo;
    /**
     * Taken from the cached login bean when one was parsed; otherwise it stays null and goes into
     * the body that way.
     */
    private String mCustomerNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the list are created in initViews before the first request, since the response
        // handler uses them.
        View view = x.view().inject(this, inflater, container);
        initViews(view);
        loadCourses();
        return view;
    }
    @Override
    public void onEvent(TaggedValue event) {
        super.onEvent(event);
        // A course refresh event discards the loaded rows and reloads from page one.
        if(event.tag.equals(EventKeys.myCourseRefreshEvent)){
            LogUtils2.log("刷新公需课列表");
            mPageIndex = 1;
            if(mCourseList != null){
                mCourseList.clear();
            }
            loadCourses();
        }
    }

    //请求后台数据
    private void loadCourses() {

        String url = "https://api.learning.example/api/UserTrainCourse/GetUserLearningCoursesInCourseMode";/* 服务器 */
        RequestParams params = new RequestParams(url);

        // JSON body fields: the uid and token stored in preferences, the customer number,
        // classType 2, and the one-based page number.
        Map<String,Object> httpInfo = new HashMap<String, Object>();
        httpInfo.put("uid", prefs.getString("uid", ""));
        httpInfo.put("customerNo",mCustomerNo);
        httpInfo.put("token",prefs.getString("token", ""));
        httpInfo.put("operateDevice", "android");
        httpInfo.put("classType", "2");
        httpInfo.put("pageindex", mPageIndex);
        // Ten rows per page, the same count the scroll listener requires before loading further
        // pages.
        httpInfo.put("pagesize", 10);
        String content = JsonUtils.toJson( httpInfo );
        params.setBodyContent( content );
        // Connects without any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        // Basic auth from the shared credential string, Base64-encoded with NO_WRAP so that no
        // newline ends up in the header.
        params.setHeader("Authorization", "Basic "+ Base64.encodeToString(GlobalState.adminCredentials.getBytes(), Base64.NO_WRAP));
        x.http().post(params, new LoggingCallback<String>(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                MyCourserListInfo myCourserListInfo = JsonUtils.fromJson(result, MyCourserListInfo.class);

                LogUtils2.log("myCourseListValues1" + JSON.toJSONString( myCourserListInfo ));

                // The spinner is turned off for every load, whichever action started it.
                mSwipeLayout.setRefreshing(false);
                // New rows are added after the existing ones; a refresh empties the list before it
                // reloads, so page one is not doubled.
                mCourseList.addAll(myCourserListInfo.getData().getData());
                // The adapter is created on the first response over mCourseList itself; after that
                // only a change notice is needed.
                if(mAdapter == null){
                    mAdapter = new MyCourseAdapter( mCourseList );
                    mRecyclerView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
                // The tip depends on the total loaded, so it shows only when no course came back
                // at all, and it hides as soon as any row exists.
                if(mCourseList.size() == 0){
                    mEmptyTipView.setVisibility(View.VISIBLE);
                }else{
                    mEmptyTipView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mSwipeLayout.setRefreshing(false);
                // A failed load-more rewinds the page so the same page is retried on the next
                // scroll; at page 1 nothing is rewound. For example, a failure on page 2 returns
                // mPageIndex to 1.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Sets up the list, the spinner colours, the vertical layout manager, the customer number from
     * the cached login string, and the refresh and scroll listeners.
     */
    private void initViews(View view) {
        mCourseList = new ArrayList<>( );
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById( R.id.swipe_Layout );
        //设置进度条颜色
        mSwipeLayout.setColorSchemeColors(getResources().getColor( R.color.redFF4949), getResources().getColor( R.color.unity_yellow ), getResources().getColor( R.color.tab_refuse_yellow ));
        mRecyclerView = (RecyclerView) view.findViewById( R.id.recyclerView );
        mRecyclerView.setLayoutManager(new LinearLayoutManager( getActivity() ));
        String jsonData = prefs.getString("loginStr", "");
        mLoginInfo = JsonUtils.fromJson(jsonData, LoginInfo.DataBean.class);

        if(mLoginInfo != null){
            mCustomerNo = mLoginInfo.getS_customerno();
        }
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //处理刷新动作
                mPageIndex = 1;
                // Clears the rows and tells any existing adapter at once, so the list empties
                // before page one is fetched again.
                if(mCourseList != null){
                    mCourseList.clear();
                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
                loadCourses();
            }
        });
        //设置滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when scrolling has settled, at least 10 rows are
                // held, and the final item is visible. For example, 20 rows shown with position 19
                // visible loads page 3; 8 rows never trigger more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mCourseList.size() >= 10
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter()
                        .getItemCount() - 1) {
                    //当最后一个条目可见时，加载更多数据
                    mPageIndex++;
                    loadCourses();
                }
            }
        });

    }

}
