/*
 * Loads help articles page by page into a list, with pull-to-refresh and more loading when the
 * user scrolls to the bottom. loadHelpList sends currentPage. The success callback takes
 * currentPage and totalPage from the reply and appends its items to helpList, which the adapter
 * displays. A refresh empties the list and restarts at page 1. The done callback stops the spinner
 * and steps currentPage back by one when it is above 1. Tapping an item opens its HTML content in
 * HelpDetailActivity.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.HelpAdapter;
import com.example.administrator.yiluxue.ui.entity.HelpInfo;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助中心
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity2 implements AbsListView.OnScrollListener {
    @ViewInject(R.id.include_help_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Number of articles requested per page.
     */
    private int pageSize = 10;
    private int currentPage = 1;
    /**
     * Stays 0 until the first reply; while it is 0, the bottom-of-list check does nothing, because
     * currentPage (at least 1) is greater than it.
     */
    private int totalPage;
    private ArrayList<HelpInfo.DataBean> helpList;
    private HelpAdapter helpAdapter;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_left) {
            finish();
        }
    }

    //item 点击事件
    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(HelpActivity.this, HelpDetailActivity.class);
        // The row position indexes helpList directly, so the list rows and helpList must stay in
        // the same order.
        intent.putExtra("html", helpList.get(position).getContent());
        navigator.startActivity(HelpActivity.this, intent, true);
    }

    //下拉刷新
    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // The list is emptied and the adapter notified before the reload, so old rows are not
        // shown while the request is pending.
        helpList.clear();
        if (helpAdapter != null) {
            helpAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadHelpList();
    }

    @Override
    public void onRequestDone(String tag, Object data) {
        super.onRequestDone(tag, data);
        mSwipeLayout.setRefreshing(false);
        // For example, if scrolling raised currentPage from 2 to 3, this sets it back to 2, so the
        // next scroll to the bottom requests page 3 again; page 1 never drops to 0.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object data) {
        super.onRequestSuccess(tag, data);
        mSwipeLayout.setRefreshing(false);
        HelpInfo helpInfo = (HelpInfo) data;
        // The server's page numbers replace the local ones, so the next scroll continues from the
        // page actually returned.
        totalPage = helpInfo.getTotalPage();
        currentPage = helpInfo.getCurrentPage();

        List<HelpInfo.DataBean> items = helpInfo.getData();
        // A null data list adds nothing, but the page numbers and the adapter are still updated.
        if (items != null) {
            helpList.addAll(items);
        }
        // The adapter is created on the first reply and is only notified after that.
        if (helpAdapter == null) {
            helpAdapter = new HelpAdapter(this, helpList);
            mListView.setAdapter(helpAdapter);
        } else {
            helpAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 分页请求帮助信息
     */
    public void loadHelpList() {
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams("https://api.study-portal.example/api/helpusService.aspx");
        request.addBodyParameter("action", "findhelpusall");
        request.addBodyParameter("guid", prefs.getString("guid", ""));
        request.addBodyParameter("uid", prefs.getString("uid", ""));
        request.addBodyParameter("pagesize", "" + pageSize);
        request.addBodyParameter("currentpage", "" + currentPage);
        request.addBodyParameter("filter", "");
        request.addBodyParameter("order", "");
        new HttpRequest(this).requestHelpList(this, "help_us", request);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initData() {
        helpList = new ArrayList<>();
        loadHelpList();
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        mTv_title.setText("帮助信息");

        // Sets the colour of the pull-to-refresh spinner.
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));

        mListView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last row visible. For example, with totalPage 3
        // and currentPage 2, page 3 is loaded; once currentPage is 3, the "no more data" toast is
        // shown instead.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            //滑动到底部
            if (currentPage <= totalPage) {
                if (currentPage == totalPage) {
                    ToastUtils2.showLong(HelpActivity.this, "没有更多数据");
                } else {
                    currentPage++;
                    loadHelpList();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
