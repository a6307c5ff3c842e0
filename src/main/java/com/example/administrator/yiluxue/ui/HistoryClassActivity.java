/*
 * Shows the signed-in user's training classes in a pull-to-refresh list. loadClassList posts a
 * JSON body built from the stored uid through HttpRequest under the action name "study_list".
 * onRequestSuccess appends the returned rows to dataList, which HistoryAdapter shares.
 * onRequestDone stops the spinner and shows the message view. dataList must exist before any
 * response or refresh touches it. A pull clears the list and reloads, and stopping at the bottom
 * of the list may ask for another page.
 */
package com.example.administrator.yiluxue.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.HistoryAdapter;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_studycenter)
public class HistoryClassActivity extends BaseActivity2 implements AbsListView.OnScrollListener {

    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.lin_studycenter)
    private LinearLayout includeView;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.tsMsg)
    private TextView txtMsg;
    private HistoryAdapter adapter;
    /**
     * Backing list owned by the activity and handed by reference to HistoryAdapter, so appends and
     * clears here reach the screen only after notifyDataSetChanged.
     */
    private ArrayList<StudyCenterInfo.DataBean> dataList;
    /**
     * 1-based page counter, reset to 1 on refresh and raised only by the scroll handler.
     */
    private int pageIndex = 1;
    /**
     * Page limit checked in onScrollStateChanged; when pageIndex equals it, a toast replaces the
     * request.
     */
    private int maxPage;

    @Override
    public void onRequestDone(String actionName, Object error) {
        LogUtils2.log("handleActionError : " + error);
        // Stops the refresh spinner on failure so the pull gesture can be repeated, and shows the
        // message view in place of the list.
        mSwipeRefreshLayout.setRefreshing(false);
        txtMsg.setVisibility(View.VISIBLE);
    }

    // http 请求成功的回调
    @Override
    public void onRequestSuccess(String actionName, Object result) {
        if ("study_list".equals(actionName)) {
            mSwipeRefreshLayout.setRefreshing(false);
            StudyCenterInfo entiy = (StudyCenterInfo) result;
            // A null list, or one whose toString is "[]" (an empty list), counts as no data: the
            // message view is shown and the rows already loaded stay as they are.
            if (null == entiy.getData() || entiy.getData().toString().equals("[]")) {
                txtMsg.setVisibility(View.VISIBLE);
                LogUtils2.log("");
                return;
            }
            txtMsg.setVisibility(View.GONE);
            ArrayList<StudyCenterInfo.DataBean> list = (ArrayList<StudyCenterInfo.DataBean>) entiy.getData();
            // Appends rather than replaces, so pages accumulate; onRefresh clears first so page 1
            // is not listed twice.
            dataList.addAll(list);
            // The adapter is created on the first non-empty response and reused after that.
            if (adapter == null) {
                adapter = new HistoryAdapter(this, dataList);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        loadClassList();
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            finish();
        }

    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.swipe_Layout)
    private void onRefresh() {
        // Clearing and notifying before the request empties the list while reloading, so old rows
        // never mix with the fresh page 1.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        loadClassList();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setupTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        mTv_title.setText("");
        txtMsg.setText("");
        txtMsg.setTextColor(Color.GRAY);
        mListView.setOnScrollListener(this);
    }

    private void loadClassList() {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://newapi.studyportal.example/api/Trainclass/GetUsersTrainClassByPage_App");
        Map<String, Object> map = new HashMap<>();
        map.put("trainYears", "");
        // A missing uid falls back to an empty string rather than failing.
        map.put("uid", prefs.getString("uid", ""));
        map.put("peixunRW", 2);
        String json = JsonUtils.toJson(map);
        LogUtils2.log(params + " , json :" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Sends this request directly, bypassing any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        // Passes this activity as the callback with action name "study_list", the name
        // onRequestSuccess matches.
        new HttpRequest(this).getStudyList(HttpRequest.DEFAULT_TYPE, this, "study_list", params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Fires only once scrolling stops with the last row visible, e.g. 20 rows and a last
        // visible position of 19.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            if (pageIndex <= maxPage) {
                // On the last page a toast is shown and nothing is loaded; below it pageIndex
                // advances, e.g. page 2 of 3 becomes 3 and is requested.
                if (pageIndex == maxPage) {
                    ToastUtils2.show(this, "没有更多数据");
                    return;
                }
                pageIndex++;
                loadClassList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studycenter;
    }
}
