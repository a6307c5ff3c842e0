/*
 * Lists the user's course collections in pages of 10 and opens ClassResourceActivity for a tapped
 * row. An edit mode lets the user tick rows, select or clear them all, and delete the ticked ones.
 * Deleted rows leave dataList at once, and their ids go to the server in one comma-separated
 * request. collect_list results set page and totalPage from the server and append rows to the
 * shared list. editDisabled and the visibility of layout_edit together decide whether the
 * right-hand button can switch edit mode on.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.MyCollectAdapter;
import com.example.administrator.yiluxue.ui.entity.MyCollectionInfo;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mycollect)
public class MyCollectActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    @ViewInject(R.id.include_mycollect_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_edit;
    @ViewInject(R.id.listview)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    private MyCollectAdapter adapter;
    /**
     * Value written to every row on the next select-all tap, then flipped. The first tap ticks all
     * rows, the second clears them, the third ticks them again.
     */
    private boolean selectAll = true;
    /**
     * 1-based page number. It is overwritten with the server's currentpage on success, and stepped
     * back in onRequestDone after a collect_list request.
     */
    private int page = 1;
    private int totalPage = 0;
    private ArrayList<MyCollectionInfo.DataBean> dataList;
    @ViewInject(R.id.layout_edit)
    private LinearLayout layout_edit;
    @ViewInject(R.id.img_empty)
    private ImageView img_empty;//空数据显示图片
    /**
     * 为 true 时不再进入编辑状态，数据删空或请求失败时设置
     */
    private boolean editDisabled = false;

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.listview)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转 ClassResourceActivity
        Intent intent = new Intent(this, ClassResourceActivity.class);
        // cid, not id, is passed as the course id. id is what the delete request uses.
        intent.putExtra("id", dataList.get(position).getCid() + "");
        navigator.startActivity(this, intent, true);
    }

    private void toggleEditMode() {
        // With no rows there is nothing to edit. A non-empty list also means the adapter has
        // already been created by onRequestSuccess.
        if (dataList.size() < 1) {
            return;
        }
        // Type 1 is the normal list display and type 2 the edit display. The text on the button
        // shows which mode a tap will switch to.
        if (layout_edit.getVisibility() == View.VISIBLE) {
            tv_edit.setText(getString(R.string.edit));
            layout_edit.setVisibility(View.GONE);
            adapter.setType(1);
        } else {
            // Leaving edit mode is always allowed, but entering it is blocked while editDisabled
            // is set.
            if (editDisabled) {
                return;
            }
            tv_edit.setText(getString(R.string.done));
            // Every tick is cleared on entry, so edit mode always starts with nothing selected.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setDelete(false);
            }
            layout_edit.setVisibility(View.VISIBLE);
            adapter.setType(2);
        }
    }

    @Event({R.id.txt_right, R.id.btn_left, R.id.btn_delete, R.id.select_all})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                toggleEditMode();
                break;
            case R.id.select_all:
                // The same flag is applied to all rows, and setType(2) redraws them with the new
                // ticks.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setDelete(selectAll);
                }
                selectAll = !selectAll;
                adapter.setType(2);
                break;
            // 删除课题收藏
            case R.id.btn_delete:
                String idList = "";
                // Removing at i moves the next row into slot i, so i steps back to check that slot
                // again. For rows A, B ticked, C ticked: B is removed at 1, C slides to 1 and is
                // removed too, giving "idB,idC,".
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isDelete()) {
                        idList = idList + dataList.get(i).getId() + ",";
                        dataList.remove(i);
                        i = i - 1;
                        adapter.setType(2);
                    }
                }
                // A request is sent only when at least one row was ticked.
                if (idList != "") {
                    deleteCollections(idList);
                }
                // Once every row is deleted, edit mode cannot be entered again until a later list
                // load resets editDisabled.
                if (dataList.size() == 0) {
                    editDisabled = true;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        // Any finished request disables entering edit mode; a later collect_list success with rows
        // sets editDisabled back to false.
        editDisabled = true;
        mSwipeLayout.setRefreshing(false);
        // For collect_list the page number is moved back by one, but never below 1.
        if (tag.equals("collect_list") && page > 1) {
            page--;
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        mSwipeLayout.setRefreshing(false);
        if (tag.equals("collect_list")) {
            MyCollectionInfo collectionInfo = (MyCollectionInfo) result;
            // The server's page numbers replace the local ones, so the paging check in
            // onScrollStateChanged uses what the server reported.
            page = collectionInfo.getCurrentPage();
            totalPage = collectionInfo.getTotalPage();
            // An empty page hides the empty-state image's opposites: the edit bar and edit button
            // go away and the empty image shows, while existing rows stay in the list.
            if (collectionInfo.getData().size() == 0) {

                img_empty.setVisibility(View.VISIBLE);
                layout_edit.setVisibility(View.GONE);
                tv_edit.setVisibility(View.GONE);
            } else {
                img_empty.setVisibility(View.GONE);
                layout_edit.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.VISIBLE);
                dataList.addAll(collectionInfo.getData());
                // New rows arrived, so edit mode can be entered again.
                editDisabled = false;
                if (adapter == null) {
                    adapter = new MyCollectAdapter(dataList, this);

                }
                // The adapter is created once on dataList, then set again after each page so the
                // ListView shows the appended rows.
                mListView.setAdapter(adapter);

            }

        } else if (tag.equals("delete_colletion")) {//删除收藏

            LogUtils2.log("删除收藏成功");
        }
    }

    @Override
    protected void initData() {
        // 课题收藏列表接口
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.study.example/api/collectService.aspx");
        params.addBodyParameter("action", "findcollectcourseall");//业务类型
        params.addBodyParameter("guid", prefs.getString("guid", ""));//动态密码
        params.addBodyParameter("uid", prefs.getString("uid", ""));//用户ID
        // Each page holds at most 10 collections.
        params.addBodyParameter("pagesize", "10");//每页数据
        params.addBodyParameter("currentpage", page + "");//当前页码
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        LogUtils2.print("****initData --- params***"+params);
        new HttpRequest(this).getCollectList(null, this, "collect_list", params);//tag 为请求标识
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().fitStatusBar(this,includeView);
    }

    @Override

    protected void initView() {
        org.xutils.x.view().inject(this);
        tv_title.setText(getString(R.string.my_collect));
        tv_edit.setText(getString(R.string.edit));

        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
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
        // if page is below it, page goes up by one and initData fetches that page.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (page <= totalPage) {
                if (page == totalPage) {
                    ToastUtils2.showHint(MyCollectActivity.this, "没有更多数据");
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

    /**
     * Expects the comma-terminated list built in onClick, such as "12,15,", which becomes "12,15"
     * before it is sent as the id parameter. An empty string would make substring throw, which is
     * why the caller checks for it.
     */
    private void deleteCollections(String id) {

        // 去掉末尾的逗号
        String idList = id.substring(0, id.length() - 1);

         String url = "https://api.study.example/api/collectService.aspx";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.addBodyParameter("action", "collectdelete");//业务类型
        params.addBodyParameter("guid", prefs.getString("guid", ""));//动态密码
        params.addBodyParameter("uid", prefs.getString("uid", ""));//用户ID
        params.addBodyParameter("id", idList);
         new HttpRequest(this).sendRequest(null, this, "delete_colletion", params);//tag 为请求标识
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycollect;
    }
}
