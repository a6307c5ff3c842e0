/*
 * Shows notice search results for the keyword held by the hosting SearchActivity. onCreateView
 * marks the view as created and calls lazyLoad, which runs initViews to find the list and empty
 * image and, given a keyword, to post a first-page notice query through HttpRequest. The reply
 * reaches onRequestSuccess, which copies the notices and appends their titles in the same order
 * before binding a new ArrayAdapter. A tapped row index therefore picks the matching notice, which
 * onItemClick passes to NoticesDetailActivity.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.NoticesDetailActivity;
import com.example.administrator.yiluxue.ui.SearchActivity;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.NoticeListInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Class:通知公告 搜索 片段
 */
public class SearchNotifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView just before lazyLoad, which checks it together with the base class's
     * dataLoaded flag.
     */
    private boolean viewCreated = false;
    private View rootView;
    private ListView listView;
    private ArrayAdapter adapter;
    private ArrayList<String> titles;
    /**
     * Row data for the list; onItemClick indexes it by clicked position, so it must keep the same
     * order as titles.
     */
    private ArrayList<NoticeListInfo.DataBean> notices;
    private SearchActivity activity;
    private ImageView emptyImage;

    @Override
    public void onRequestSuccess(String flag, Object result) {
        super.onRequestSuccess(flag, result);
        // Assumes the result is always a NoticeListInfo; onRequestSuccess makes no check on the flag,
        // so any other result type would fail this cast.
        NoticeListInfo noticeListInfo = (NoticeListInfo) result;

        // 更新视图
        notices = new ArrayList<>() ;
        // Requires getData to return a non-null list, since ArrayList.addAll throws
        // NullPointerException on null.
        notices.addAll(noticeListInfo.getData()) ;
        // With zero notices the empty image is shown, but the adapter is still bound below.
        if (notices.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        // Titles are appended in notice order, so row i shows the title of notice i.
        for (int i = 0 ; i < notices.size(); i ++ ) {
            titles.add(notices.get(i).getS_title()) ;
        }

        adapter = new ArrayAdapter(getContext(), R.layout.item_list_notice, titles);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the root element's layout_ attributes are ignored.
        rootView = inflater.inflate(R.layout.fragment_search, null);
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    /**
     * 初始化 视图
     */
    private void initViews() {
        titles = new ArrayList<>() ;
        notices = new ArrayList<>() ;
        // The host must be a SearchActivity, or this cast throws ClassCastException.
        activity = (SearchActivity) getActivity() ;

        listView = (ListView) rootView.findViewById(R.id.lv_menu);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);
        listView.setOnItemClickListener(this);

        // The keyword is read once here, so a later change on the activity takes effect only when
        // initViews runs again.
        String key = activity.keyword ;
        if (null != key || ! TextUtils.isEmpty(key)) {
            loadNotices(activity.keyword);
        }
    }

    /**
     * 加载通知公告
     *
     * @param keyword 搜索关键字
     */
    private void loadNotices(String keyword) {
        //取出登录缓存信息
        LoginInfo.DataBean loginUser = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

        // Only the first 30 matches are requested; no later page is ever asked for.
        RequestParams params = new RequestParams("https://api.notices.example/api/Notice/GetListByPage_APP");
        Map<String, Object> map = new HashMap<>();
        map.put("pageindex", 1);
        map.put("pagesize", 30);
        // loginUser is dereferenced here, so a cached login entry under "loginStr" must exist.
        map.put("customerno", loginUser.getS_customerno());
        map.put("search", keyword);
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Connects directly, bypassing any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("通知公告 搜索 params : " + params.toString() + " , json : " + json);

        HttpRequest request = new HttpRequest(this.getContext());
        // The result comes back through onRequestSuccess with the tag "notice_list".
        request.request(HttpRequest.POST, this, "notice_list", params);
    }

    /**
     * 延迟加载
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // 初始化数据
        if (!viewCreated || !dataLoaded) {
            initViews();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), NoticesDetailActivity.class);
        Bundle bundle = new Bundle();
        // position maps straight into notices, relying on the title order built in
        // onRequestSuccess.
        bundle.putSerializable("data", notices.get(position));
        intent.putExtras(bundle);
        ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
    }

    /**
     * 处理 返回信息
     */
    @Override
    public void onRequestDone(String tag, Object message) {
        super.onRequestDone(tag, message);
    }
}
