/*
 * Shows news items page by page with pull-to-refresh, infinite scrolling and a tap that opens the
 * detail screen, using the same page counter and hasMore handshake as the forum list. initData
 * sets up NewsAdapter over dataList, attaches the bottom-of-list listener and requests page 1.
 * loadNews posts a JSON body keyed by the logged-in user's customer number, and the reply lands in
 * onRequestSuccess or onRequestDone under "news_list". The scroll listener reads page, hasMore and
 * dataList while the callbacks write them, so resetting one without the others leaves pages
 * skipped or repeated.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.GsonHelper;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.NewsAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.NewsListInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.google.gson.reflect.TypeToken;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻中心
 */
public class NewsActivity extends BaseActivity2 {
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
     * Sent as "pagesize" and compared with the reply size: 10 items means another page may exist.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * 列表接口只给出当页数据：取满一页才认为还有下一页
     */
    private boolean hasMore = false;
    /**
     * Handed to NewsAdapter at construction. Afterwards it is only cleared or appended in place,
     * never reassigned, and item clicks index it by list position.
     */
    private ArrayList<NewsListInfo.DataBean> dataList;
    private NewsAdapter adapter;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        finish();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listView)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticesDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole news bean travels to the detail screen as a Serializable extra named "data".
        bundle.putSerializable("data", dataList.get(position));
        intent.putExtras(bundle);
        navigator.startActivity(this, intent, true);
    }

    //下拉刷新
    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.my_swipe)
    private void onRefresh() {
        // Clearing first means the refreshed page 1 is appended to an empty list instead of after
        // the old items.
        dataList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadNews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("新闻中心");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new NewsAdapter(this, dataList);
        mListView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        //滑到底部加载下一页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Skips the hint when the list is empty, because the empty-state text is
                    // already visible then.
                    if (!hasMore) {
                        if (!dataList.isEmpty()) {
                            ToastUtils2.showHint(NewsActivity.this, "没有更多数据");
                        }
                    } else {
                        // Reset before sending so repeated bottom scrolls cannot request the same
                        // page twice. The reply decides the new value.
                        hasMore = false;
                        page = page + 1;
                        loadNews();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadNews();
    }

    /**
     * 新闻列表（与新闻搜索同一接口，不带搜索词）
     */
    private void loadNews() {
        // The stored login JSON is decoded on each load. If it is missing or does not parse to a
        // user, customerno is sent as an empty string.
        LoginInfo.DataBean loginUser = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

        RequestParams params = new RequestParams("https://newapi.learning.example/api/News/GetListByPage_APP");
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", page);
        map.put("pagesize", pageSize);
        map.put("customerno", loginUser != null ? loginUser.getS_customerno() : "");
        map.put("search", "");
        String json = JsonUtils.toJson(map);
        // The map is serialized and sent as a JSON body rather than as form fields, so the keys
        // above are the wire names.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Connects directly, bypassing any proxy the system has configured.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("新闻中心 params : " + params + " , json : " + json);
        new HttpRequest(this).send(this, "news_list", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if ("news_list".equals(tag)) {
            swipeRefreshLayout.setRefreshing(false);
            // send 给出返回体中 Data（当页新闻）的 JSON 文本
            List<NewsListInfo.DataBean> data = parseList((String) result);
            if (data != null) {
                dataList.addAll(data);
            }
            // A full page of 10 keeps scrolling enabled, while fewer items or a failed parse
            // (null) stop it.
            hasMore = data != null && data.size() >= pageSize;
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 解析新闻列表，格式不符时为 null
     */
    private List<NewsListInfo.DataBean> parseList(String json) {
        try {
            return GsonHelper.getInstance().fromJson(json, new TypeToken<List<NewsListInfo.DataBean>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils2.log("新闻中心 解析失败：" + e);
            return null;
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if ("news_list".equals(tag)) {
            swipeRefreshLayout.setRefreshing(false);
            // For any page past the first, this steps the counter back and re-enables hasMore, so
            // the next bottom scroll requests that page number again.
            if (page > 1) {
                page--;
                hasMore = true;
            }
            tv_empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
