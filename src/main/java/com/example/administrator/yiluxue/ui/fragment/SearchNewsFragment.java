/*
 * Runs a news search for the keyword held by SearchActivity and lists the results with
 * NewsAdapter. Once onCreateView has built the view, lazyLoad calls initViews while dataLoaded is
 * false. initViews binds the adapter to newsList and, if a keyword exists, sends one request
 * tagged "search_news_list". The parsed reply refills that same list. A tap sends the chosen news
 * bean to the detail screen.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.GsonHelper;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.NoticesDetailActivity;
import com.example.administrator.yiluxue.ui.SearchActivity;
import com.example.administrator.yiluxue.ui.adapter.NewsAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.NewsListInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.google.gson.reflect.TypeToken;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Class:新闻 搜索 片段（SearchActivity 第 2 页）
 */
public class SearchNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Guards lazyLoad so that it does not reach rootView before onCreateView has inflated it.
     */
    private boolean viewCreated = false;
    private View rootView;
    private ListView listView;
    private TextView emptyText;
    private NewsAdapter adapter;
    /**
     * This is the list object the adapter is built with; the success handler refills it in place
     * rather than replacing it.
     */
    private ArrayList<NewsListInfo.DataBean> newsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_news, container, false);
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    /**
     * 延迟加载：每次建好视图后按 SearchActivity 当前的关键字搜索一次（切换页签不重复请求）
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (viewCreated && !dataLoaded) {
            initViews();
        }
    }

    /**
     * 初始化 视图
     */
    private void initViews() {
        // Built anew with the view, since the adapter and ListView from an earlier view are
        // discarded.
        newsList = new ArrayList<>();

        listView = (ListView) rootView.findViewById(R.id.lv_search_news);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        adapter = new NewsAdapter(getContext(), newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // 关键字在回车后由 SearchActivity 写入，页面随后重建；未搜索过时为 null
        String key = ((SearchActivity) getActivity()).keyword;
        // A null keyword means no search has run yet; no request is sent and the list stays empty.
        if (key != null) {
            loadNews(key);
        }
    }

    /**
     * 搜索新闻
     *
     * @param keyword 搜索关键字
     */
    private void loadNews(String keyword) {
        //取出登录缓存信息
        LoginInfo.DataBean loginUser = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

        RequestParams params = new RequestParams("https://newapi.learning.example/api/News/GetListByPage_APP");
        Map<String, Object> map = new HashMap<>();
        // Only page 1 with up to 30 items is requested; more results than that are not loaded.
        map.put("pageindex", 1);
        map.put("pagesize", 30);
        // An empty customerno is sent when no saved login can be read.
        map.put("customerno", loginUser != null ? loginUser.getS_customerno() : "");
        map.put("search", keyword);
        // The map is serialised as the JSON request body, e.g.
        // {"pageindex":1,"pagesize":30,"customerno":"...","search":"exam"}.
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The request goes out directly, bypassing any proxy configured on the device.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("新闻 搜索 params : " + params.toString() + " , json : " + json);

        // The tag is how onRequestSuccess and onRequestDone recognise this reply, so it must match
        // the strings checked there.
        new HttpRequest(getContext()).send(this, "search_news_list", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if ("search_news_list".equals(tag)) {
            // send 给出返回体中 Data（新闻列表）的 JSON 文本
            List<NewsListInfo.DataBean> data = parseList((String) result);
            // Clearing before adding makes each search replace the earlier results; a null parse
            // result leaves the list empty.
            newsList.clear();
            if (data != null) {
                newsList.addAll(data);
            }
            adapter.notifyDataSetChanged();
            // An empty result shows the empty text; any item hides it.
            emptyText.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 解析新闻列表，格式不符时为 null
     */
    private List<NewsListInfo.DataBean> parseList(String json) {
        try {
            // The anonymous TypeToken subclass keeps the List element type so that Gson can build
            // NewsListInfo.DataBean items.
            return GsonHelper.getInstance().fromJson(json, new TypeToken<List<NewsListInfo.DataBean>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils2.log("新闻 搜索 解析失败：" + e);
            return null;
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if ("search_news_list".equals(tag) && emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击新闻 进入详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), NoticesDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes newsList, the list the adapter was built from, and the whole bean goes
        // as a Serializable extra under "data".
        bundle.putSerializable("data", newsList.get(position));
        intent.putExtras(bundle);
        ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
    }
}
