/*
 * Lists notices page by page with pull-to-refresh, infinite scrolling and a tap to the detail
 * screen. Unlike the other lists, it stops paging based on the server's page count rather than the
 * reply size. loadNotices posts a JSON body and, through HttpRequest.request, gets the reply back
 * already parsed as NoticeListInfo in onRequestSuccess, which stores the page count in totalPage
 * and appends the items. The flag loadingMore marks a next-page request in flight: the scroll
 * listener sets it, onRequestSuccess and onRefresh clear it, and onRequestDone uses it to roll
 * page back.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.NoticeListInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通知公告
 */
public class NoticeActivity extends BaseActivity2 {
    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;
    @ViewInject(R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.my_listView)
    private ListView mListView;

    /**
     * One-based page index sent as "pageindex". The scroll listener never raises it past
     * totalPage.
     */
    private int page = 1;
    /**
     * Page count from the last reply. It stays 0 until the first success, so the scroll listener
     * does nothing before then because page 1 is greater than 0.
     */
    private int totalPage;
    /**
     * True from a next-page request until one of the callbacks handles it. While it is set,
     * further bottom scrolls are ignored.
     */
    private boolean loadingMore;
    private ArrayList<NoticeListInfo.DataBean> dataList;
    private NoticeAdapter adapter;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        finish();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listView)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticesDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataList.get(position));
        intent.putExtras(bundle);
        navigator.startActivity(this, intent, true);
    }

    //下拉刷新
    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.my_swipe)
    private void onRefresh() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        // Cleared so the refresh reply is never treated as a next-page load, and so scrolling can
        // start loads again afterwards.
        loadingMore = false;
        page = 1;
        loadNotices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("通知公告");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new NoticeAdapter();
        mListView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        //滑到底部加载下一页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Example: with totalPage 3, a bottom scroll at page 2 loads page 3, while at
                    // page 3 only the hint shows. Once loadingMore is set, nothing happens until
                    // the reply arrives.
                    if (!loadingMore && page <= totalPage) {
                        if (page == totalPage) {
                            ToastUtils2.showHint(NoticeActivity.this, "没有更多数据");
                        } else {
                            loadingMore = true;
                            page = page + 1;
                            loadNotices();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadNotices();
    }

    /**
     * 通知公告列表（同搜索页的通知公告请求，不带搜索词）
     */
    private void loadNotices() {
        LoginInfo.DataBean loginUser = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

        RequestParams params = new RequestParams("https://api.notices.example/api/Notice/GetListByPage_APP");
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", page);
        // The page size is fixed at 30 here and has no field of its own; nothing on this screen
        // compares the reply size against it.
        map.put("pagesize", 30);
        map.put("customerno", loginUser != null ? loginUser.getS_customerno() : "");
        map.put("search", "");
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("通知公告 params : " + params + " , json : " + json);
        // 通知公告接口的返回体整体解析为 NoticeListInfo（同 SearchNotifyFragment）
        new HttpRequest(this).request(HttpRequest.POST, this, "notice_list", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if ("notice_list".equals(tag)) {
            swipeRefreshLayout.setRefreshing(false);
            loadingMore = false;
            // The cast relies on request delivering a NoticeListInfo for this tag. The reply's
            // page count replaces totalPage on every page, including after a refresh.
            NoticeListInfo info = (NoticeListInfo) result;
            totalPage = info.getPagecount();
            if (info.getData() != null) {
                dataList.addAll(info.getData());
            }
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if ("notice_list".equals(tag)) {
            // onRequestSuccess clears loadingMore, so this rollback happens only while the flag is
            // still set, meaning no success has been handled since the next-page request. page
            // then returns to the last page that was loaded.
            if (loadingMore) {
                loadingMore = false;
                page = page - 1;
            }
            swipeRefreshLayout.setRefreshing(false);
            tv_empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 通知公告列表项：标题 + 发布时间
     */
    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.item_notice, parent, false);
            }
            NoticeListInfo.DataBean bean = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_notice_title)).setText(bean.getS_title());
            ((TextView) convertView.findViewById(R.id.tv_notice_time)).setText(NoticesDetailActivity.formatTime(bean.getS_createTime()));
            return convertView;
        }
    }
}
