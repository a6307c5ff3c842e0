/*
 * Shows the training-class learning records of the user whose uid is stored in preferences, as a
 * paged list. loadRecordPage posts pageIndex, that uid and a page size of 20, and tags the request
 * with a key that onRequestSuccess and onRequestDone match on. Each successful page is appended to
 * dataList and pushed to the adapter. Scrolling down to the last row loads the next page until
 * pageIndex reaches pageCount, and pull-to-refresh resets to page 1 after emptying the list.
 * Tapping a row's certificate control opens CertificateActivity for that record's id.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.LearningRecordAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.entity.LearningRecordInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LearningRecordActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemChildClickListener {

    /**
     * Backing list for the adapter; pages build up here in the order they load.
     */
    private ArrayList<LearningRecordInfo.DataBean> dataList;

    private TextView emptyView;
    private RecyclerView recyclerView;
    private LearningRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout titleLayout;

    /**
     * The page to request next, counting from 1. pageCount holds the last non-zero page total from
     * the server and stays 0 until one arrives.
     */
    private int pageIndex = 1;
    private int pageCount = 0;

    /**
     * 全部刷新
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.srl_learn_record);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecordList() {
        recyclerView = findViewById(R.id.rv_learn_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataList = new ArrayList<>();
        adapter = new LearningRecordAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by onScrolled from the latest dy, so a bottom load fires only when the last
            // movement was downward, not when the list merely settles at its end.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = linearLayoutManager.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem == itemCount - 1 && scrolledDown) {
                        //滑到底部时加载下一页
                        if (pageIndex >= pageCount) {
                            ToastUtils2.show(LearningRecordActivity.this, "没有更多数据");
                            return;
                        }
                        pageIndex++;
                        loadRecordPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
            }
        });
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adaptStatusBar(this,titleLayout);
    }

    @Override
    protected void initView() {
        // Views are looked up directly here, with no @ViewInject fields, so these fields are set
        // only once initView runs.
        titleLayout =  findViewById(R.id.include_title_layout);
        setTitleText("培训班学习记录");
        setupBackButton(this,"");
        initRefreshLayout();
        initRecordList();
        emptyView = findViewById(R.id.tv_learn_record_not_msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.clearOnScrollListeners();
    }

    @Override
    public void onRefresh() {
        // The list is emptied and the adapter told before reloading, so stale rows vanish at once
        // and page 1 is not appended after old pages.
        pageIndex = 1;
        if (dataList != null) {
            dataList.clear();
            adapter.setNewData(dataList);
        }
        loadRecordPage();
        // The spinner is stopped right after the request is issued, not when its result comes
        // back.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        LearningRecordInfo.DataBean dataBean = (LearningRecordInfo.DataBean) adapter.getData().get(position);
        if (view.getId() == R.id.tv_item_learn_record_cert) {
            // The timestamps are only written to the log; nothing below uses them.
            LogUtils2.log("查看证书11111：" + dataBean.getI_id() + "-" + dataBean.getS_name() + "\t position: " + position + "\n" +
                    " dataBean.getS_etime: " + dataBean.getS_etime() + "\n todayNow: " + System.currentTimeMillis() + "\n today: " + Long.parseLong(DateUtils.toTimeMillis(DateUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd")));
            Intent intent = new Intent();
            intent.setClass(LearningRecordActivity.this, CertificateActivity.class);
            // CertificateActivity receives the record id as a string under "id".
            intent.putExtra("id", Integer.toString(dataBean.getI_id()));
            ActivityStackManager.getInstance().startActivity(this, intent, true);
        }
    }

    @Override
    public void onRequestSuccess(String url, Object data) {
        // The same key that loadRecordPage passes to HttpRequest selects this response; other
        // responses are ignored here.
        if ("Trainclass/GetUserLearningPage".equals(url)) {
            LearningRecordInfo dataList = (LearningRecordInfo) data;
            // A zero page count is ignored, so an earlier total is kept.
            if (dataList.getPagecount() != 0) {
                pageCount = dataList.getPagecount();
            }
            ArrayList<LearningRecordInfo.DataBean> answernListNew = (ArrayList<LearningRecordInfo.DataBean>) dataList.getData();
            // An empty page shows the empty view and leaves any rows already loaded in place.
            if (answernListNew.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                LogUtils2.log("没有更多数据");
                return;
            }
            if (emptyView.getVisibility() == View.VISIBLE)
                emptyView.setVisibility(View.GONE);
            // New rows go after the earlier pages, and the adapter then gets the whole list.
            this.dataList.addAll(answernListNew);
            LogUtils2.log("mAdapter：" + adapter);
            adapter.setNewData(this.dataList);
        }
    }

    private void loadRecordPage() {
        RequestParams params = new RequestParams("https://newapi.learnsite.example/api/Trainclass/GetUserLearningPage");
        Map<String, Object> paramsMap = new HashMap<>();
        // pageIndex is read at call time, so callers set it before calling: the scroll listener
        // increments it and onRefresh resets it to 1.
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("uid", prefs.get("uid", ""));
        paramsMap.put("pageSize", 20);
        String json = JsonUtils.toJson(paramsMap);
        LogUtils2.log("学习记录-培训班列表" + "params : " + params + " , json :" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        new HttpRequest(this).getUserLearningPage(this, "Trainclass/GetUserLearningPage", params);
    }

    @Override
    protected void initData() {
        loadRecordPage();
    }

    @Override
    public void onRequestDone(String url, Object ex) {
        if ("Trainclass/GetUserLearningPage".equals(url)) {
            // A page index above 1 is stepped back by one here; at 1 it stays, so the next load
            // after a refresh still asks for page 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            // This shows the empty view when the learning-page request finishes and the list
            // holds no rows.
            if (dataList == null || dataList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_record;
    }
}
