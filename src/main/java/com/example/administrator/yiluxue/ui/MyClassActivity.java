/*
 * Lists the courses the signed-in user has bought, and opens ClassResourceActivity for a tapped
 * course with its id passed as a string extra. initData posts the purchased-course query to the
 * orders service, using the guid and uid from prefs and the current page. The same method is
 * reused for pull-to-refresh and for loading the next page on scroll. Every success is handled as
 * a course page whatever its tag, and its rows are appended to dataList, which the adapter shares.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.MyClassAdapter;
import com.example.administrator.yiluxue.ui.entity.MyClassInfo;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的课程
 */
@ContentView(R.layout.activity_myclass)
public class MyClassActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    @ViewInject(R.id.img_empty)
    private ImageView img_emnpty;//空布局
    @ViewInject(R.id.include_myclass_view)
    private View includeView;
    @ViewInject(R.id.listview)
    private ListView mListView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    private MyClassAdapter adapter;
    /**
     * 1-based page number sent as currentpage. Together with totalPage it decides whether reaching
     * the end of the list loads another page.
     */
    private int page = 1;
    private int totalPage = 0;
    private ArrayList<MyClassInfo.DataBean> dataList;

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.listview)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转 ClassResourceActivity
        Intent intent = new Intent(this, ClassResourceActivity.class);
        // The id is converted to a string because the extra is read as text.
        intent.putExtra("id", dataList.get(position).getId() + "");
        navigator.startActivity(this, intent, true);

    }
    @Event(R.id.btn_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        // Stops the spinner and shows the empty image for every finished request, whatever the
        // tag.
        mSwipeLayout.setRefreshing(false);
        img_emnpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        mSwipeLayout.setRefreshing(false);
        MyClassInfo myClassInfo = (MyClassInfo) result;
        // An empty result shows the empty image and keeps existing rows. Otherwise the rows are
        // appended to dataList.
        if (myClassInfo.getData().size() == 0) {
            img_emnpty.setVisibility(View.VISIBLE);
        } else {
            img_emnpty.setVisibility(View.GONE);
            dataList.addAll(myClassInfo.getData());
            // The adapter is built once on the shared dataList and then set on the ListView again
            // after each success, so the list redraws with the new rows.
            if (adapter == null) {
                adapter = new MyClassAdapter(dataList, this);

            }
            mListView.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        // 已购课程列表
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.study.example/api/ordersService.aspx");
        params.addBodyParameter("action", "purchasecourse");//业务类型
        params.addBodyParameter("guid", prefs.getString("guid", ""));//动态密码
        params.addBodyParameter("uid", prefs.getString("uid", ""));//用户ID
        // A single page can hold up to 1000 courses.
        params.addBodyParameter("pagesize", "1000");//每页数据
        params.addBodyParameter("currentpage", page + "");//当前页码
        params.addBodyParameter("filter", "where uid =" + prefs.getString("uid", "") + "and status=0");
        params.addBodyParameter("order", "order by ctime desc");
        new HttpRequest(this).getPurchasedCourses(this, "delete_colletion", params);//tag 为请求标识

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().fitStatusBar(this,includeView);
    }

    @Override

    protected void initView() {
        org.xutils.x.view().inject(this);
        tv_title.setText(getString(R.string.myclass_title));


        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
        // onRequestSuccess and onRefresh both use dataList, so it has to be created here before
        // they run.
        dataList = new ArrayList<>();

    }

    @Override
    public void onRefresh() {
        // Clearing first and resetting page to 1 makes the reload replace the list rather than
        // append to it.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        initData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs only when scrolling stops on the last row. If page equals totalPage the hint shows;
        // if page is below it, page goes up by one and initData requests that page.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (page <= totalPage) {
                if (page == totalPage) {
                    ToastUtils2.showHint(MyClassActivity.this, "没有更多数据");
                } else {
                    page = page + 1;
                    initData();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myclass;
    }
}
