/*
 * Lists civil-mode course resources in a paged, pull-to-refresh RecyclerView. onCreateView
 * inflates the layout through xUtils and runs initViews, which wires the views and takes the
 * customer number from the cached login. loadResources then posts the current filters (training
 * years, professional level, course name, page) as JSON. Filter and search events in onEvent
 * change a field, return to page 1 and reload with refresh, while stopping at the last row
 * requests the next page and appends it. Every reply clears or extends the one items list, and the
 * adapter built over it on the first reply is only notified after that.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.CourseResourceAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.ShopCarResourceContentInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 民用模式
 */
@ContentView(R.layout.fragment_shopcar_civil)
public class ShopCarCivilFragment extends BaseFragment {
    private View rootView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Sent as TrainYears; set by the year-select event and cleared by a course-name search.
     */
    private String trainYears = "";
    /**
     * Level code sent as ProfessionalLevel: "0" for all, "1" to "4" for the four labels matched in
     * onEvent.
     */
    private String professionalLevel = "0";
    /**
     * Never changed in this class, so PlanType is always sent as "0".
     */
    private String planType = "0";
    /**
     * Sent as CourseName; every other reload trigger clears it, so changing a filter or refreshing
     * drops an active search.
     */
    private String courseName = "";

    private RecyclerView resourceList;
    private LoginInfo.DataBean user;

    private String customerNo;
    private List<ShopCarResourceContentInfo.Item1Bean> items;
    private CourseResourceAdapter adapter;
    private LinearLayoutCompat emptyMsg;


    /**
     * 1-based page number; incremented before an append request and stepped back if that request
     * fails.
     */
    private int pageIndex = 1;//资源加载的参数
    private String minClassHours = "";//最小课时数
    private String maxClassHours = "";//最大课时数


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = x.view().inject(this, inflater, container);
        initViews(rootView);

        // items is still empty here, so appending and replacing give the same result.
        loadResources(false);
        return rootView;
    }

    @Override
    public void onEvent(TaggedValue taggedValue) {
        super.onEvent(taggedValue);
        if (taggedValue.tag.equals(EventKeys.civiYearSelectEvent)) {
            trainYears = taggedValue.value.toString();
            // Each filter change returns to the top and to page 1, then reloads with refresh so
            // old pages are replaced rather than extended.
            resourceList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.civiZcSelectEvent)) {
            String selected = taggedValue.value.toString();
            // An unrecognised label leaves professionalLevel as it was, but the list still
            // reloads.
            if ("全部".equals(selected)) {
                professionalLevel = "0";
            } else if ("初级".equals(selected)) {
                professionalLevel = "1";
            } else if ("中级".equals(selected)) {
                professionalLevel = "2";
            } else if ("副高".equals(selected)) {
                professionalLevel = "3";
            } else if ("正高".equals(selected)) {
                professionalLevel = "4";
            }
            resourceList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.rightContentUpdateEvent)) {
            // The adapter exists only after the first successful reply; this event redraws without
            // a request.
            if (adapter != null ) {
                adapter.notifyDataSetChanged();
                LogUtils2.log("updata adapter civil");
            }
        }else if (taggedValue.tag.equals(EventKeys.searchGxEvent)) {
            courseName = taggedValue.value.toString() ;
            resourceList.scrollToPosition(0);
            pageIndex = 1;
            trainYears = "";
            professionalLevel = "0";

            loadResources(true);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View rootView) {
        // 初始化视图
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_Layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.tab_refuse_yellow);

        resourceList = (RecyclerView) rootView.findViewById(R.id.rv_resource_content);
        resourceList.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyMsg = (LinearLayoutCompat) rootView.findViewById(R.id.tsMsg);


        //取出登录缓存信息
        user = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

        // Without a cached login customerNo stays null.
        if (user != null) {
            customerNo = user.getS_customerno();
        }

        // 初始化数据
        items = new ArrayList<>();

        // 初始化刷新控件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the year and level filters but drops the search text.
                pageIndex = 1;
                courseName = "";
                loadResources(true);
            }
        });

        resourceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && items.size() >= 10) {
                    // Asks for the next page when the last visible row is the adapter's last item,
                    // e.g. 20 items with row 19 visible requests page 3.
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == (recyclerView.getAdapter().getItemCount() - 1)) {
                        pageIndex++;
                        loadResources(false);
                    }
                }
            }
        });
    }

    private void loadResources(Boolean isRef) {
        RequestParams params = new RequestParams("https://api.resources.example/GetBaseResource");
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerNo", customerNo);
        map.put("PageIndex", pageIndex);
        // Page size 10 matches the 10-item threshold in the scroll listener.
        map.put("pagesize", 10) ;
        map.put("TypeId", "2");
        map.put("isYlx", "0");
        map.put("TrainYears", trainYears);
        map.put("CourseName", courseName);
        map.put("ProfessionalLevel", professionalLevel);
        map.put("PlanType", planType);
        // Class-hour limits are always sent empty in this mode.
        map.put("minClassHoursLimit", "");
        map.put("maxClassHoursLimit", "");

        String json = JsonUtils.toJson(map);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        // NO_WRAP keeps the Base64 value on one line, as a header value needs.
        params.setHeader("Authorization", "Basic " + Base64.encodeToString(GlobalState.adminCredentials.getBytes(), Base64.NO_WRAP));

        LogUtils2.log("commit json:" + json);
        x.http().post(params, new LoggingCallback<ShopCarResourceContentInfo>() {

            @Override
            public void onSuccess(ShopCarResourceContentInfo result) {
                super.onSuccess(result);
                refreshLayout.setRefreshing(false);

                // A refresh replaces the rows; an append keeps earlier pages and adds this one.
                if (isRef && items != null) {
                    items.clear();
                }

                items.addAll(result.getItem1());

                LogUtils2.log(com.alibaba.fastjson.JSON.toJSONString(items));

                if (adapter == null) {
                    adapter = new CourseResourceAdapter(items);
                    resourceList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The empty message depends on the whole list, so an empty later page leaves
                // earlier rows on screen.
                if (items.size() == 0) {
                    emptyMsg.setVisibility(View.VISIBLE);
                } else {
                    emptyMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                refreshLayout.setRefreshing(false);
                // A failed append steps pageIndex back so the next scroll retries that page, e.g.
                // page 3 fails, pageIndex returns to 2 and the next scroll asks for 3 again; a
                // failed refresh stays at 1.
                if (!isRef && pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }
}
