/*
 * Lists professional-qualification course resources next to a list of the customer's categories.
 * onCreateView inflates the layout through xUtils, and initViews wires both RecyclerViews, resets
 * the static GlobalState.selectedYears and reads the customer number from the cached login.
 * loadCategories and loadResources then start two independent requests. The chosen category id is
 * kept in the static NewClassResourceShopCarActivity.currentPageIndex and sent as TypeId, and its
 * name goes into GlobalState.selectedYears before the category list is redrawn. Events in onEvent
 * each change one request field, return to page 1 and reload with refresh, while a course-name
 * search first resets every filter.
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
import com.example.administrator.yiluxue.ui.NewClassResourceShopCarActivity;
import com.example.administrator.yiluxue.ui.adapter.CategoryInfoAdapter;
import com.example.administrator.yiluxue.ui.adapter.CourseResourceAdapter;
import com.example.administrator.yiluxue.ui.entity.CustomerCategoryInfo;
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
 * 专业技术资格
 */
@ContentView(R.layout.fragment_shopcar_professional)
public class ShopCarProfessionalFragment extends BaseFragment {
    private View rootView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Cleared by a course-name search.
     */
    private String searchText = "";
    private String professionalLevel = "0";
    /**
     * Training type code sent as PlanType: "1" to "3" for the three labels in onEvent, "0" for any
     * other label.
     */
    private String planType = "0";
    private String courseName = "";


    private RecyclerView categoryList;
    private RecyclerView contentList;

    private LoginInfo.DataBean user;
    private String customerNo;
    /**
     * Filled only by loadCategories; itemSelectEvent indexes it by row position, so that event
     * needs the categories to have loaded.
     */
    private List<CustomerCategoryInfo.DataBean> categories;
    /**
     * Resource rows behind the adapter; each reply clears or extends this list.
     */
    private List<ShopCarResourceContentInfo.Item1Bean> items;
    private CategoryInfoAdapter categoryAdapter;
    private CourseResourceAdapter resourceAdapter;

    private LinearLayoutCompat emptyMsg;


    /**
     * 1-based page number; incremented before an append request and stepped back if that request
     * fails.
     */
    private int pageIndex = 1;//资源加载的参数
    /**
     * Lower and upper class-hour limits taken from the time dialog event; both are cleared by a
     * course-name search.
     */
    private String minClassHours = "";//最小课时数
    private String maxClassHours = "";//最大课时数


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = x.view().inject(this, inflater, container);
        initViews(rootView);

        // The two requests run independently, so resources may arrive before categories.
        loadCategories();

        loadResources(false);
        return rootView;
    }

    @Override
    public void onEvent(TaggedValue taggedValue) {
        super.onEvent(taggedValue);
        if (taggedValue.tag.equals(EventKeys.itemSelectEvent)) {
            // The event value is the category row as text, e.g. "2" selects categories.get(2); a
            // non-numeric value throws NumberFormatException.
            int position = Integer.parseInt(taggedValue.value.toString());
            // Clearing first keeps exactly one selected name in the shared list.
            GlobalState.selectedYears.clear();
            GlobalState.selectedYears.add(categories.get(position).getCategoryName());
            categoryAdapter.notifyDataSetChanged();
            // Stored in a static field that loadResources sends as TypeId.
            NewClassResourceShopCarActivity.currentPageIndex = (categories.get(position).getCategoryId());
            contentList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.yearSelectEvent)) {
            // searchText holds the chosen year; loadResources sends it as TrainYears.
            searchText = taggedValue.value.toString();
            contentList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.pxSelectEvent)) {
            String selected = taggedValue.value.toString();
            if ("岗前培训".equals(selected)) {
                planType = "1";
            } else if ("在岗培训".equals(selected)) {
                planType = "2";
            } else if ("转岗培训".equals(selected)) {
                planType = "3";
            } else {
                planType = "0";
            }
            contentList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.zcSelectEvent)) {
            String selected = taggedValue.value.toString();
            // Unlike the training type, an unrecognised level label leaves professionalLevel
            // unchanged, yet the list still reloads.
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
            contentList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.dialogTimeInputEvent)) {
            String spStr = taggedValue.value.toString();
            // The value is "min,max", e.g. "2,8" gives limits "2" and "8". "5," splits to one
            // element because trailing empty strings are dropped, so the old limits stay while the
            // list still reloads from page 1.
            String[] sps = spStr.split(",");
            if (sps.length > 1) {
                minClassHours = sps[0];
                maxClassHours = sps[1];
            }
            contentList.scrollToPosition(0);
            pageIndex = 1;
            courseName = "";
            loadResources(true);
        } else if (taggedValue.tag.equals(EventKeys.rightContentUpdateEvent)) {
            // Redraws the current rows only; no request is made.
            if (resourceAdapter != null ) {
                resourceAdapter.notifyDataSetChanged();
                LogUtils2.log("updata adapter  pro");
            }
        }else if (taggedValue.tag.equals(EventKeys.searchZyEvent)) {
            // A course-name search resets year, level, training type, class hours and category
            // selection so results match the name alone, and TypeId goes back to 1.
            courseName = taggedValue.value.toString() ;
            contentList.scrollToPosition(0);
            pageIndex = 1;
            searchText = "";
            professionalLevel = "0";
            planType = "0";
            minClassHours = "";
            maxClassHours = "";
            NewClassResourceShopCarActivity.currentPageIndex = 1;
            GlobalState.selectedYears.clear();
            // categoryAdapter is set only once categories have loaded, so it may still be null here.
            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }

            loadResources(true);
        }
    }

    private void loadCategories() {
        // customerNo is read in initViews, so this must run after it; the number is appended to
        // the query string as is.
        RequestParams params = new RequestParams("https://api.resources.example/GetCustomerCategoryByAPP?customerNo=" + customerNo);
        params.setAsJsonContent(true);
        x.http().get(params, new LoggingCallback<CustomerCategoryInfo>() {
            @Override
            public void onSuccess(CustomerCategoryInfo result) {
                super.onSuccess(result);
                // Appends to the list created in initViews; categoryAdapter exists only once this
                // reply arrives.
                categories.addAll(result.getData());
                categoryAdapter = new CategoryInfoAdapter(categories);
                categoryList.setAdapter(categoryAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the category list stays empty and categoryAdapter stays null.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews(View rootView) {
        // A new list each time the view is created, so any selection from an earlier view is
        // dropped from this static, shared field.
        GlobalState.selectedYears = new ArrayList<>();

        // 初始化视图
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_Layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.tab_refuse_yellow);

        categoryList = (RecyclerView) rootView.findViewById(R.id.rv_professional_type);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));


        contentList = (RecyclerView) rootView.findViewById(R.id.rv_resource_content);
        contentList.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyMsg = (LinearLayoutCompat) rootView.findViewById(R.id.tsMsg);


        //取出登录缓存信息
        user = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

        LogUtils2.log("缓存的用户信息:" + user);
        // Without a cached login customerNo stays null for both requests.
        if (user != null) {
            customerNo = user.getS_customerno();
        }

        // 初始化数据
        categories = new ArrayList<>();
        items = new ArrayList<>();

        // 初始化刷新控件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps every filter but drops the search text.
                pageIndex = 1;
                courseName = "";
                loadResources(true);
            }
        });

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && items.size() >= 10) {
                    // Asks for the next page when the last visible row is the last item, e.g. 30
                    // items with row 29 visible requests page 4.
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
        // Page size 10 matches the threshold in the scroll listener.
        map.put("pagesize", 10) ;
        // Category id from the shared static field, reset to 1 by a course-name search.
        map.put("TypeId", NewClassResourceShopCarActivity.currentPageIndex);
        map.put("isYlx", "0");
        map.put("CourseName", courseName);
        map.put("ProfessionalLevel", professionalLevel);
        map.put("PlanType", planType);
        map.put("minClassHoursLimit", minClassHours);
        map.put("maxClassHoursLimit", maxClassHours);
        map.put("TrainYears", searchText);

        String json = JsonUtils.toJson(map);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        // NO_WRAP keeps the encoded value on one line, as a header value needs.
        params.setHeader("Authorization", "Basic " + Base64.encodeToString(GlobalState.adminCredentials.getBytes(), Base64.NO_WRAP));

        LogUtils2.log("commit json:" + json);
        x.http().post(params, new LoggingCallback<ShopCarResourceContentInfo>() {

            @Override
            public void onSuccess(ShopCarResourceContentInfo result) {
                super.onSuccess(result);
                refreshLayout.setRefreshing(false);

                // A refresh replaces the rows; an append keeps earlier pages.
                if (isRef && items != null) {
                    items.clear();
                }

                items.addAll(result.getItem1());

                LogUtils2.log(com.alibaba.fastjson.JSON.toJSONString(items));

                // Created once on the first reply; later replies only notify it.
                if (resourceAdapter == null) {
                    resourceAdapter = new CourseResourceAdapter(items);
                    contentList.setAdapter(resourceAdapter);
                } else {
                    resourceAdapter.notifyDataSetChanged();
                }

                // Shown only when no rows remain at all, so an empty later page leaves earlier
                // rows visible.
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
                // A failed append steps pageIndex back so the next scroll retries that page; a
                // failed refresh stays at page 1.
                if (!isRef && pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }
}
