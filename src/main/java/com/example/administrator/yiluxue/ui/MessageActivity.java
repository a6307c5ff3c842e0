/*
 * Shows the signed-in user's messages in a paged list that grows as the user scrolls to the
 * bottom. Pull-to-refresh reloads from page one, and the right-hand title button asks the server
 * to clear every message. loadMessageList posts the current page with the guid and uid from prefs.
 * The reply comes back through onRequestSuccess under the tag message_list, which stores totalPage
 * and appends the rows to dataList, the same list the adapter reads. The scroll listener and
 * onRefresh both set page first and then call loadMessageList, and a clean_message_list success
 * empties the local list.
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
import com.example.administrator.yiluxue.ui.adapter.MessageAdapter;
import com.example.administrator.yiluxue.ui.entity.MessageInfo;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息页面
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity2 {
    /**
     * Rows shown by the list. The adapter is built on this same list, so appending to it and
     * calling notifyDataSetChanged is how new pages appear. It is created in initData and never
     * replaced.
     */
    private ArrayList<MessageInfo.DataBean> dataList;
    private MessageAdapter adapter;
    /**
     * 1-based page number sent as currentpage. totalPage comes from the last message_list success
     * and limits how far scrolling can advance page.
     */
    private int page = 1;
    private int totalPage;

    @ViewInject(R.id.tsMsg)
    private TextView tsMeg;
    @ViewInject(R.id.include_message_view)
    private LinearLayout includeView;
    @ViewInject(R.id.my_listView)
    private ListView mListView;

    @ViewInject(R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.txt_right)
    private TextView txt_right;



    /**
     * position indexes dataList directly, because the adapter is built on that list.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listView)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        //把内容显示出来
        ToastUtils2.showToast(MessageActivity.this,dataList.get(position).getDescription());
    }

    /**
     * 清空消息记录
     */
    private void clearMessages() {
        // Only the server request is sent here. The local list is emptied later, when
        // onRequestSuccess sees the clean_message_list tag.
        String url = "https://api.study.example/api/messageService.aspx";
        // 消息列表清空接口
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.addBodyParameter("action", "messageclear");//操作
        params.addBodyParameter("guid", prefs.getString("guid", ""));//动态密码
        params.addBodyParameter("uid", prefs.getString("uid", ""));//用户uid
        LogUtils2.log("清空消息 params："+params);
        HttpRequest request = new HttpRequest(this);
         request.sendRequest(null, this, "clean_message_list", params);//"clean_message_list" 为请求标识

    }


    @Event({R.id.txt_right, R.id.btn_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                clearMessages();
                break;
        }
    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.my_swipe)
    private void onRefresh() {
        // Old rows are dropped and the adapter is notified before the reload, so page 1 replaces
        // the list instead of being appended after the old rows.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        loadMessageList();
    }

    @Override
    protected void initData() {
        // The list has to exist before the first load, because the success callback appends to it.
        // swipeRefreshLayout and mListView must already be injected by initView.
        dataList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        loadMessageList();
        //添加listView监听器
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading starts only when scrolling stops with the last row visible. With
                // totalPage 3: at page 2, page becomes 3 and that page is requested; at page 3
                // only the no-more-data hint shows; past 3 nothing happens.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (page <= totalPage) {
                        if(page == totalPage){
                            ToastUtils2.showHint(MessageActivity.this,"没有更多数据");
                        }else{
                            page = page + 1;
                            loadMessageList();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    public void loadMessageList() {
        String url = "https://api.study.example/api/messageService.aspx";
        // 消息列表接口
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.addBodyParameter("action", "findmessage");//操作
        params.addBodyParameter("guid", prefs.getString("guid", ""));//动态密码
        params.addBodyParameter("uid", prefs.getString("uid", ""));//用户uid
        // Each successful load adds at most 30 rows.
        params.addBodyParameter("pagesize", "30");//每页数据
        params.addBodyParameter("currentpage", page + "");//当前页码
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        LogUtils2.log("测试 消息params : "+params);
        new HttpRequest(this).getMessageList(this, "message_list", params);

    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);


        tv_title.setText("消息列表");
        txt_right.setText("清空");


    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if ("message_list".equals(tag)) {
            // An empty dataList after a message_list request shows the empty hint, and the refresh
            // spinner is stopped here whatever the response was.
            if (dataList.isEmpty()) {
                tsMeg.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals("message_list")) {
            MessageInfo messageInfo = (MessageInfo) result;
            totalPage = messageInfo.getTotalPage();
            swipeRefreshLayout.setRefreshing(false);
            // An empty page hides the clear button and shows the hint, but keeps the rows already
            // loaded. A non-empty page is appended after them.
            ArrayList<MessageInfo.DataBean> data = (ArrayList<MessageInfo.DataBean>) messageInfo.getData();

            // 没有数据时隐藏清空按钮并显示提示
            if (data.size() == 0) {
                txt_right.setVisibility(View.GONE);
                tsMeg.setVisibility(View.VISIBLE);
            } else {


                txt_right.setVisibility(View.VISIBLE);
                tsMeg.setVisibility(View.GONE);
                if (data.size() != 0) {
                    dataList.addAll(data);
                }
                // The adapter is created once on the shared dataList, so later pages only need
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new MessageAdapter(dataList, this);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (tag.equals("clean_message_list")) {
            // The local list is cleared only after the server reports success for the clear
            // request.
            ToastUtils2.showToast(MessageActivity.this, "清除列表成功");
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
