/*
 * Shows a paged list of courses that the user can pull to refresh and extend by scrolling to the
 * bottom, and opens a course detail page on tap. initData reads the customer number from the
 * cached login info, installs the scroll listener and loads page one, while onRefresh resets to
 * page one. loadResources posts the page index, page size and user ids as JSON, and its callback
 * replaces or appends to dataList, which the adapter is built on. The loading flag is set before
 * each request and cleared in onFinished, which keeps the scroll listener from asking for another
 * page while one is in flight.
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
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.ui.adapter.ClassResourceListAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassResourceListInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程资源（培训模式，首页“课程资源”）：课程分页列表，下拉刷新、滑到底加载下一页；点击课程进入课程详情。
 */
public class NewClassResourceActivity extends BaseActivity2 {

    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.lv_class_resource)
    private ListView mListView;
    @ViewInject(R.id.tsMsg)
    private TextView txtMsg;

    private ClassResourceListAdapter adapter;
    /**
     * Created once in initData and never reassigned; refreshes clear it and later pages append to
     * it, then the adapter is notified.
     */
    private ArrayList<ClassResourceListInfo.DataBean> dataList;
    /**
     * One-based page to request next; the scroll listener raises it and onError lowers it again
     * when a next-page load fails.
     */
    private int pageIndex = 1;
    /**
     * Total pages from the last successful response. It stays 0 until then, so no next page can be
     * requested before the first page arrives.
     */
    private int pageCount;
    /**
     * True from the start of a request until its onFinished callback.
     */
    private boolean loading = false;
    /**
     * Stays empty when no login info is cached, and is sent as customerno either way.
     */
    private String customerNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_class_resource;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("课程资源");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        //取出登录缓存信息
        LoginInfo.DataBean user = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        if (user != null) {
            customerNo = user.getS_customerno();
        }
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //停止滑动且已到最后一项时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
                    // Example: with 20 rows loaded, this runs only once the list stops with row 19
                    // as the last visible one. With pageIndex 2 and pageCount 3 it loads page 3;
                    // with pageIndex 3 it only shows the no-more hint, and only if rows exist.
                    if (pageIndex < pageCount) {
                        pageIndex++;
                        loadResources(false);
                    } else if (dataList.size() > 0) {
                        ToastUtils2.showHint(NewClassResourceActivity.this, "没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadResources(true);
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.swipe_Layout)
    private void onRefresh() {
        // A refresh always starts over from page one, and isRef true makes the callback clear the
        // list instead of appending to it.
        pageIndex = 1;
        loadResources(true);
    }

    /**
     * 点击课程 进入课程详情（课程资源里学习不记录学时）
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_class_resource)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ClassResourceActivity.class);
        // The course id is sent as a string, and clickSoure marks that the course was opened from
        // the resource list.
        intent.putExtra("id", dataList.get(position).getI_id() + "");
        intent.putExtra("clickSoure", "isClassResource");
        navigator.startActivity(this, intent, true);
    }

    /**
     * 课程资源列表
     *
     * @param isRef true：第一页（替换列表），false：下一页（追加）
     */
    private void loadResources(final boolean isRef) {
        // Set before sending, so a scroll event during the request cannot start another page.
        loading = true;
        RequestParams params = new RequestParams("https://newapi.training.example/api/Course/GetListByPage_APP");
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", pageIndex);
        // Ten items per page; the pagecount in the response decides how far paging can go.
        map.put("pagesize", 10);
        map.put("customerno", customerNo);
        map.put("uid", prefs.getString("uid", ""));
        map.put("search", "");
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The request goes out directly, bypassing any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("课程资源 params : " + params + " , json : " + json);
        x.http().post(params, new LoggingCallback<ClassResourceListInfo>() {
            @Override
            public void onSuccess(ClassResourceListInfo result) {
                super.onSuccess(result);
                // A null result leaves the rows and pageCount as they were, and onFinished still
                // releases the loading flag and the spinner.
                if (result == null) {
                    return;
                }
                pageCount = result.getPagecount();
                // 刷新时替换列表，下一页时追加；列表对象不变，适配器直接引用它
                if (isRef) {
                    dataList.clear();
                }
                if (result.getData() != null) {
                    dataList.addAll(result.getData());
                }
                // The adapter is created on the first successful load only; later loads just
                // notify it.
                if (adapter == null) {
                    adapter = new ClassResourceListAdapter(NewClassResourceActivity.this, dataList);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The empty-state message shows only when no rows are held, whether after a
                // refresh or after an append.
                txtMsg.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!isRef && pageIndex > 1) {
                    pageIndex--;// 下一页失败，下次滑到底重新加载这一页
                }
                // A failed request keeps the rows already shown, so the message appears only if
                // there are none.
                txtMsg.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the flag is released and the
                // pull-to-refresh spinner stops in either case.
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
