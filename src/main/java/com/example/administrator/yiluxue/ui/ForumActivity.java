/*
 * Shows a paged list of forum posts that grows as the user scrolls, with pull-to-refresh, a tap
 * that opens the post's detail screen, and a title-bar action that opens the posting screen.
 * initView injects the views, then initData builds the adapter and scroll listener and asks for
 * page 1. Every request goes through loadPosts, and its reply comes back to onRequestSuccess or
 * onRequestDone under the "forum_list" tag. The scroll listener, the two callbacks and the adapter
 * all share dataList, currentPage and hasMore, so those three must change together; reload empties
 * the list and resets the page before fetching again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.GsonHelper;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.ForumListInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 论坛交流：帖子列表，点击进入详情，右上角发帖
 */
public class ForumActivity extends BaseActivity2 {
    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView txt_right;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;
    @ViewInject(R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.my_listView)
    private ListView mListView;

    /**
     * Sent as "pagesize" and also used as the threshold for hasMore: a reply with 10 or more posts
     * means another page may exist.
     */
    private int pageSize = 10;
    /**
     * One-based page number sent as "currentpage". The scroll listener raises it before each
     * next-page load, and reload resets it to 1.
     */
    private int currentPage = 1;
    /**
     * 取满一页才认为还有下一页（列表接口的 data 只含当页帖子）
     */
    private boolean hasMore = false;
    /**
     * Backs both the adapter rows and the item-click lookup, so a position from the list view
     * indexes this list directly. After initData it is only cleared or appended in place, never
     * reassigned.
     */
    private ArrayList<ForumListInfo.DataBean> dataList;
    private ForumAdapter adapter;

    @Event({R.id.btn_left, R.id.txt_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                //发帖
                navigator.startActivity(this, new Intent(this, PostActivity.class), true);
                break;
        }
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listView)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ForumDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole post bean goes to the detail screen as a Serializable extra under "data".
        bundle.putSerializable("data", dataList.get(position));
        intent.putExtras(bundle);
        navigator.startActivity(this, intent, true);
    }

    //下拉刷新
    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.my_swipe)
    private void onRefresh() {
        reload();
    }

    /**
     * 从发帖、帖子详情返回时刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and result, so returning from either screen refetches from
        // page 1.
        reload();
    }

    private void reload() {
        // Emptying and notifying before the request makes the old rows vanish at once, and the
        // page 1 reply is appended to an empty list rather than after stale posts.
        dataList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadPosts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum;
    }

    @Override
    protected void initView() {
        // Must run before tv_title and the other injected fields are used here, because they stay
        // null until injection.
        x.view().inject(this);
        tv_title.setText("论坛交流");
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setText("发帖");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        // Created before the first loadPosts so the success callback always has a list and adapter
        // to fill.
        adapter = new ForumAdapter();
        mListView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        //滑到底部加载下一页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row in view, so one fling to the
                // bottom triggers at most one load.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!hasMore) {
                        // With nothing listed the hint stays hidden, since the empty-state text
                        // already covers that case.
                        if (!dataList.isEmpty()) {
                            ToastUtils2.showHint(ForumActivity.this, "没有更多数据");
                        }
                    } else {
                        // Cleared before the request so another scroll to the bottom while this
                        // page is in flight cannot start a duplicate load. The reply sets it
                        // again.
                        hasMore = false;
                        currentPage++;
                        loadPosts();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Initial load of page 1, made only after the adapter and listener are attached.
        loadPosts();
    }

    /**
     * 分页请求帖子列表
     */
    private void loadPosts() {
        RequestParams params = new RequestParams("https://api.study-portal.example/api/postService.aspx");
        params.addBodyParameter("action", "findpostall");
        // guid and uid come from shared preferences and are sent as empty strings when absent.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "" + pageSize);
        params.addBodyParameter("currentpage", "" + currentPage);
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        LogUtils2.log("论坛列表 params : " + params);
        new HttpRequest(this).send(this, "forum_list", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if ("forum_list".equals(tag)) {
            // Stops the pull-to-refresh spinner whether the request came from a pull, a scroll or
            // the first load.
            swipeRefreshLayout.setRefreshing(false);
            // send 给出返回体中 data（当页帖子）的 JSON 文本
            List<ForumListInfo.DataBean> data = parseList((String) result);
            if (data != null) {
                dataList.addAll(data);
            }
            // For example, a reply of 10 posts keeps paging on, while 7 posts ends it. An
            // unparseable reply (null) also ends it.
            hasMore = data != null && data.size() >= pageSize;
            adapter.notifyDataSetChanged();
            // The empty-state text shows only when no page has added any post, including after a
            // failed parse on page 1.
            tv_empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 解析帖子列表，格式不符时为 null
     */
    private List<ForumListInfo.DataBean> parseList(String json) {
        try {
            // The TypeToken subclass carries the generic List type, so Gson builds DataBean
            // elements instead of untyped maps.
            return GsonHelper.getInstance().fromJson(json, new TypeToken<List<ForumListInfo.DataBean>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils2.log("论坛列表 解析失败：" + e);
            // Any parse exception becomes null, which onRequestSuccess treats as a page with no
            // posts.
            return null;
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if ("forum_list".equals(tag)) {
            swipeRefreshLayout.setRefreshing(false);
            // When this runs after a later page was requested, the counter steps back and hasMore
            // is set, so the next scroll to the bottom asks for the same page number again. Page 1
            // is never stepped below.
            if (currentPage > 1) {
                currentPage--;
                hasMore = true;
            }
            tv_empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 帖子列表项：头像、标题、作者、时间、浏览数/回复数
     */
    class ForumAdapter extends BaseAdapter {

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
            // Row ids are just positions, so they change whenever the list is reset.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered. The child views are
                // looked up again on every call rather than cached.
                convertView = LayoutInflater.from(ForumActivity.this).inflate(R.layout.item_forum, parent, false);
            }
            ForumListInfo.DataBean bean = dataList.get(position);
            ImageView headImage = (ImageView) convertView.findViewById(R.id.img_forum_head);
            // 头像地址同帖子详情
            Glide.with(ForumActivity.this).load("https://media.study-portal.example/" + bean.getHeadpic())
                    .centerCrop().error(R.mipmap.ic_mine_header_default).into(headImage);
            ((TextView) convertView.findViewById(R.id.tv_forum_name)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.tv_forum_author)).setText(bean.getUsername());
            ((TextView) convertView.findViewById(R.id.tv_forum_time)).setText(bean.getCtime());
            ((TextView) convertView.findViewById(R.id.tv_forum_count))
                    .setText("浏览 " + bean.getPageview() + "    回复 " + bean.getCommentcount());
            return convertView;
        }
    }
}
