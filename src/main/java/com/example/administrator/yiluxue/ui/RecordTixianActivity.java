/*
 * Paged list of withdrawal records with scroll-to-load and pull-to-refresh. initData creates the
 * list and adapter and requests page 1. Scrolling to the bottom advances currentPage and requests
 * again. Each success appends its rows and records totalPage from the response, and a refresh
 * clears the rows and restarts at page 1. currentPage and totalPage are shared by the scroll,
 * callback and refresh paths, and onRequestDone steps currentPage back whenever it is above 1.
 */
package com.example.administrator.yiluxue.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.TixianListAdapter;
import com.example.administrator.yiluxue.ui.entity.TiXianListInfo;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现记录列表
 */
@ContentView(R.layout.activity_tixian_record)
public class RecordTixianActivity extends BaseActivity2 implements AbsListView.OnScrollListener{
    @ViewInject(R.id.include_tixianrecord_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.my_listview)
    private ListView mListView;

    /**
     * Sent as pagesize with every request; currentPage is sent as currentpage and starts at 1.
     */
    private int pageSize = 10;
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response, so no further page can be requested before then
     * (currentPage 1 > totalPage 0).
     */
    private int totalPage;
    /**
     * Backing list shared with the adapter, so rows are added or removed here and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<TiXianListInfo.DataBean> tixianList;
    private TixianListAdapter tixianAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian_record;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        mTv_title.setText("提现记录");
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        tixianList =new ArrayList<>();
        tixianAdapter = new TixianListAdapter(this, tixianList);
        mListView.setAdapter(tixianAdapter);
        loadWithdrawList();
    }

    /**
     * 请求网络提现记录列表
     */
    public void loadWithdrawList() {
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams("https://api.edu-portal.example/api/withdrawService.aspx");//提现记录请求参数
        requestParams.addBodyParameter("action","withdrawlist");
        requestParams.addBodyParameter("guid",prefs.getString("guid",""));
        requestParams.addBodyParameter("uid",prefs.getString("uid",""));
        requestParams.addBodyParameter("pagesize",""+pageSize);
        requestParams.addBodyParameter("currentpage",""+currentPage);
        requestParams.addBodyParameter("filter","");
        requestParams.addBodyParameter("order","");
        new HttpRequest(this).getWithdrawList(this,"tixian",requestParams);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling has stopped with the last row visible. With totalPage 3: at
        // currentPage 2 it becomes 3 and loads; at currentPage 3 it only shows the no-more-data
        // toast.
        if (scrollState == SCROLL_STATE_IDLE&&view.getLastVisiblePosition() == view.getCount() - 1){//滑到底部后自动加载，判断listview已经停止滚动并且最后可视的条目等于adapter的条目
            if (currentPage<=totalPage){
                if (currentPage==totalPage){
                    ToastUtils2.showToast(this,"没有更多数据");
                    return;
                }
                currentPage ++;
                loadWithdrawList();
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        // Stops the pull-to-refresh spinner, whether this response came from a refresh or a page
        // load.
        mSwipeLayout.setRefreshing(false);
        // The result is cast directly to TiXianListInfo, so totalPage is refreshed from every
        // response.
        TiXianListInfo tiXianListInfo = (TiXianListInfo) result;
        totalPage = tiXianListInfo.getTotalPage();
        ArrayList<TiXianListInfo.DataBean> data = (ArrayList<TiXianListInfo.DataBean>) tiXianListInfo.getData();
        if (data!=null){
            // Appends instead of replacing, so the list grows page by page; only onRefresh empties
            // it.
            tixianList.addAll(data);
        }
        tixianAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        mSwipeLayout.setRefreshing(false);
        // Page 1 is never decremented. For example, after a scroll moved currentPage from 2 to 3,
        // this brings it back to 2.
        if (currentPage>1){
            currentPage--;
        }
    }
    @Event(value = R.id.swipe_Layout,type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh(){
        // Clearing before the reload keeps rows from the previous pages from mixing with the fresh
        // page 1.
        tixianList.clear();
        tixianAdapter.notifyDataSetChanged();
        currentPage = 1;
        loadWithdrawList();
    }
    @Event(value = R.id.my_listview,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
