/*
 * Shows one tab of the user's orders as a paged list, built by newInstance with a type argument
 * that picks the state code sent with every page request. requestOrderList posts the uid, a page
 * size of 15, pageIndex and that state. Responses tagged "order_list" reach onRequestSuccess,
 * which appends rows to orderList, and onRequestDone, which steps the page back. Scrolling to the
 * bottom loads the next page, while pull-to-refresh and several EventBus events clear the list and
 * reload from page 1. Cancel and refund events are acted on only while OrderActivity.resetFlag is
 * set; their requests either reload the list or post the fetched order as an orderDialogEvent.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.OrderActivity;
import com.example.administrator.yiluxue.ui.OrderDetailsActivity;
import com.example.administrator.yiluxue.ui.adapter.OrderListAdapter;
import com.example.administrator.yiluxue.ui.entity.OrderListInfo;
import com.example.administrator.yiluxue.ui.entity.OrderListNewInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {

    /**
     * Set to true in onCreateView just before lazyLoad runs; until then lazyLoad returns at once.
     */
    private boolean viewCreated = false; //这个属性判断视图加载完毕

    private View rootView;    //当前Fragment的根View

    @ViewInject(R.id.my_listView) private ListView my_listView;

    // 未请求到数据的时候显示
    @ViewInject(R.id.tv_order_not_msg)private TextView mTvNotMsg;

    private OrderListAdapter adapter;


    /**
     * Read from the "type" argument; it is the key into stateCodes and is also handed to the
     * adapter.
     */
    private String orderType;


    @ViewInject(R.id.my_swipe) private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Must run after x.view().inject, because it uses the injected swipeRefreshLayout and
     * my_listView. It also needs the arguments set by newInstance: getArguments() returns null
     * otherwise, and the getString call would fail.
     */
    private void initViews() {

        orderType = getArguments().getString("type");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue)); // 刷新控件设置颜色

        // 刷新数据
        my_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page load happens only when scrolling stops with the last row visible. Example
                // with pageCount 3: at pageIndex 3 only the toast shows, while at pageIndex 2 the
                // index becomes 3 and page 3 is requested. pageCount stays 0 until the first
                // response, so no paging happens before then.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断获取最后一条数据的索引
                    if ( (view.getLastVisiblePosition() == (view.getCount() - 1) )
                            && (pageIndex <= pageCount) ) {
                        if (pageIndex ==  pageCount) {
                            ToastUtils2.show(getContext(),"没有更多数据");
                            return;
                        }
                        pageIndex++;
                        requestOrderList();
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only when the list sits at its top: item 0 is first
                // and its top meets the list padding, or no child exists. Otherwise the gesture is
                // disabled and any running indicator stops, so the drag scrolls the list.
                View firstChildView = view.getChildAt(firstVisibleItem);
                if( firstVisibleItem == 0 && (firstChildView == null || firstChildView.getTop() == view.getPaddingTop())) {
                    swipeRefreshLayout.setEnabled(true);

                } else {

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });

    }

    /**
     * One-based page number sent as "pageindex". The scroll listener raises it, onRequestDone
     * lowers it (never below 1), and every full reload resets it to 1.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and fills the @ViewInject fields and @Event handlers; both initViews
        // and the click and refresh bindings depend on this.
        rootView = x.view().inject(this, inflater,container);
        initViews();
        viewCreated = true;
        lazyLoad();
        // Creates orderList and stateCodes, then makes the first request; requestOrderList reads
        // stateCodes, so no request may run before this.
        initData();
        return rootView;
    }


    @Override
    public void onEvent(TaggedValue value) {
        super.onEvent(value);
        if (value.tag.equals(EventKeys.wxPaySuccessEvent)) {

            // The reload after a WeChat payment runs 1500 ms after the event, on a Handler bound
            // to the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 刷注订单列表
                    if (orderList != null) {
                        orderList.clear();
                    }
                    // Every full reload clears orderList in place and resets pageIndex to 1 first,
                    // because onRequestSuccess appends to orderList instead of replacing it.
                    pageIndex = 1;
                    requestOrderList();
                }
            }, 1500);

        } else if (value.tag.equals(EventKeys.orderCancelEvent)) {
            // resetFlag is a static on OrderActivity. The first fragment that handles the event
            // while it is set does the work and clears it, so other fragments receiving the same
            // event skip it.
            if (OrderActivity.resetFlag) {
                String s = value.value.toString();
                // The event value, turned into a string, is the order code; a currentPage of 1
                // selects cancelOrderByToken and any other value selects cancelOrder.
                if (GlobalState.currentPage == 1) {
                    LogUtils2.log("培训班模式取消订单");
                    cancelOrderByToken(s);
                } else {
                    LogUtils2.log("课程模式取消订单");
                    cancelOrder(s);
                }
                OrderActivity.resetFlag = false;
            }
        } else if (value.tag.equals(EventKeys.orderRefundEvent)) {
            if (OrderActivity.resetFlag) {
                String s = value.value.toString();
                fetchOrderByCode(s);
                OrderActivity.resetFlag = false;
            }
        } else if (value.tag.equals(EventKeys.refundSuccessEvent)) {
            // 刷新
            if (orderList != null) {
                orderList.clear();
            }
            pageIndex = 1;
            requestOrderList();
        }

    }

    //获取Fragment实例的静态方法
    public static OrderFragment newInstance(String txtContent) {
        OrderFragment fragment = new OrderFragment();
        //将参数通过Bundle封装，再通过setArguments传入
        Bundle bundle = new Bundle();
        // Stored under "type", the key initViews reads back into orderType.
        bundle.putString("type",txtContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 取消订单
    private void cancelOrder(String orderCode) {
        // Sends userId from preferences with customerNo and token from OrderActivity's statics.
        // Success reloads from page 1 whatever the response body says; an error only reaches
        // LoggingCallback, so the list stays as it was.
        final RequestParams params=new RequestParams("https://api.share.training.example/CancelOrder");
        Map<String,Object> jsonMap=new HashMap<>();
        jsonMap.put("userId", prefs.getString("uid",""));
        jsonMap.put("customerNo", OrderActivity.customerNo);
        jsonMap.put("token",OrderActivity.token);
        jsonMap.put("orderCode", orderCode);
        String json = JsonUtils.toJson(jsonMap);
        params.setBodyContent(json);
        params.setAsJsonContent(true);
        LogUtils2.log("commit orderCode:"+orderCode);
        x.http().post(params, new LoggingCallback<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (OrderFragment.this.orderList != null) {
                    OrderFragment.this.orderList.clear();
                }
                pageIndex = 1;
                requestOrderList();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    /**
     * Created once in initData and afterwards only cleared or appended. The adapter is built from
     * it once, and later updates rely on notifyDataSetChanged.
     */
    private ArrayList<OrderListNewInfo.DataBean> orderList;

    protected void initData() {

        orderList = new ArrayList<>();

        // 订单类型对应的请求状态值
        stateCodes = new HashMap<>();
        // Maps the type argument to the state value sent: "1" sends "2", "2" sends "1", and "3"
        // and "4" pass through unchanged. Any other type sends a null state.
        stateCodes.put("1","2");
        stateCodes.put("2","1");
        stateCodes.put("3","3");
        stateCodes.put("4","4");


        requestOrderList();

    }

    /**
     * Total page count from the latest successful response; it bounds the scroll paging.
     */
    private int pageCount;

    private Map<String,String> stateCodes;

    // 请求订单数据
    public void requestOrderList() {

        RequestParams params = new RequestParams("https://newapi.study.example/api/Orders/GetListByPageApp");

        String state = stateCodes.get(orderType);

        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("uid", prefs.getString("uid",""));
        jsonMap.put("pagesize","15");
        jsonMap.put("pageindex",pageIndex+"");
        jsonMap.put("state",state);


        params.setAsJsonContent(true);
        params.setBodyContent(JsonUtils.toJson(jsonMap));
        // Proxy.NO_PROXY makes the request bypass any system proxy.
        params.setProxy(Proxy.NO_PROXY);

        LogUtils2.log("\n ****params** : " + params + "jsonMap = "+jsonMap.toString()
                +"\n paramsBodyContent : "+params.getBodyContent());
        // "order_list" is the tag that onRequestSuccess and onRequestDone match on.
        new HttpRequest(getActivity()).getOrderList(this,"order_list",params);

    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        //viewCreated是在onCreateView中设置为true的，这个属性标识当前fragment的视图已经初始化完毕。
        if (!viewCreated) {
            return;
        }
    }

    // 刷新,实现可下来刷新监听器的接口
    @Event(type = SwipeRefreshLayout.OnRefreshListener.class,value = R.id.my_swipe)
    private void onRefresh() {
        if (orderList != null) {
            orderList.clear();
        }
        pageIndex = 1;
        requestOrderList();
    }

    // refund 退款订单
    private void fetchOrderByCode(String orderCode) {
        final RequestParams params=new RequestParams("https://newapi.study.example/api/Orders/GetOrdersByCode");
        Map<String,Object> jsonMap=new HashMap<>();
        jsonMap.put("orderCode", orderCode);
        // The response string is not parsed here: it goes out unchanged on EventBus under
        // orderDialogEvent.
        jsonMap.put("platformId", 1);
        String json = JsonUtils.toJson(jsonMap);
        params.setBodyContent(json);
        params.setAsJsonContent(true);
        LogUtils2.log("commit json:"+json);
        x.http().post(params, new LoggingCallback<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                EventBus.getDefault().post(new TaggedValue(s, EventKeys.orderDialogEvent));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    // 成功
    @Override
    public void onRequestSuccess(String postUrl, final Object data) {
        super.onRequestSuccess(postUrl, data);

        if ("order_list".equals(postUrl)) {

            // Stops the refresh indicator whether the response came from a pull, a reload or a
            // next page.
            swipeRefreshLayout.setRefreshing(false);

            OrderListNewInfo orderListNewInfo= (OrderListNewInfo) data;

            pageCount = orderListNewInfo.getPagecount();

            // Rows are appended, not substituted; a null list of rows leaves orderList unchanged.
            ArrayList<OrderListNewInfo.DataBean> rows = (ArrayList<OrderListNewInfo.DataBean>) orderListNewInfo.getData();

            if (rows!=null){
                orderList.addAll(rows);
            }

            // Example: page 1 held 15 rows and page 2 returns none, so the size stays 15, the
            // empty text stays hidden and the adapter is only notified.
            if (orderList!=null && orderList.size() >= 1){

                if (mTvNotMsg.getVisibility() == View.VISIBLE) {
                    mTvNotMsg.setVisibility(View.GONE);
                }

                // The adapter is created on the first non-empty response; every later one just
                // notifies it.
                if (adapter == null) {
                    adapter = new OrderListAdapter(getActivity(),orderList,orderType);
                    my_listView.setAdapter(adapter);
                } else {

                    adapter.notifyDataSetChanged();
                }

            } else  {

                mTvNotMsg.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }


    }


    // 失败
    @Override
    public void onRequestDone(String postUrl, Object data) {
        super.onRequestDone(postUrl, data);
        if ("order_list".equals(postUrl)) {

            swipeRefreshLayout.setRefreshing(false);
            // Undoes the increment the scroll listener made before requesting. Example: if page 3
            // ends here, pageIndex returns to 2, and the next scroll to the bottom asks for page 3
            // again.
            if (pageIndex > 1) {
                pageIndex--;
            }

            // The empty text appears only when nothing at all is loaded; rows from earlier pages
            // stay visible.
            if (orderList==null||orderList.size() < 1) {

                mTvNotMsg.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    // 取消
    private void cancelOrderByToken(String orderCode) {
        // Sends uid, the OrderActivity token and the order code as "code". Success clears the list
        // and reloads from page 1.
        final RequestParams params=new RequestParams("https://newapi.study.example/api/Orders/CancelsOrderByToken");
        Map<String,Object> jsonMap=new HashMap<>();
        jsonMap.put("uid", prefs.getString("uid",""));
        jsonMap.put("token", OrderActivity.token);
        jsonMap.put("code", orderCode);
        String json = JsonUtils.toJson(jsonMap);
        params.setBodyContent(json);
        params.setAsJsonContent(true);
        LogUtils2.log("commit orderCode:"+orderCode);
        x.http().post(params, new LoggingCallback<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (OrderFragment.this.orderList != null) {
                    OrderFragment.this.orderList.clear();
                }
                pageIndex = 1;
                requestOrderList();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listView)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 订单详情：详情页按订单号查询明细
        OrderListInfo.DataBean data = new OrderListInfo.DataBean();
        // The position indexes orderList directly. Only the code and total are copied into an
        // OrderListInfo.DataBean, which is passed as the "data" extra to OrderDetailsActivity.
        data.setCode(orderList.get(position).getS_code());
        data.setTotal(orderList.get(position).getD_total());
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

}
