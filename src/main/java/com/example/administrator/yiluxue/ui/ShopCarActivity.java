/*
 * Shows the signed-in user's course cart in two sections and submits the whole cart as one order.
 * initView reads the saved login and replaces the two shared GlobalState lists. initData then
 * calls loadCart, which sorts each fetched item by course type into GlobalState.cartItems (type
 * "1") or GlobalState.checkedCartItems (any other type). It then calls showCartItems to bind the
 * adapters and total the hours and prices. A cartDeleteEvent passes an index, a list flag and an
 * item id to deleteCartItem, and submitOrder sends the course codes from both lists, then opens
 * the payment screen or clears the cart depending on the total.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.ShopCartAdapter;
import com.example.administrator.yiluxue.ui.entity.ConfrimOrderInfo;
import com.example.administrator.yiluxue.ui.entity.ConfrimOrderInfoError;
import com.example.administrator.yiluxue.ui.entity.CodeEntity2;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.ShopCarListInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.m7.imkfsdk.utils.ToastUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopCarActivity extends BaseActivity2 {
    private TextView titleView;
    private LinearLayout newsBar;
    private RecyclerView zyRecycler, gxRecycler;
    private ShopCartAdapter zyAdapter, gxAdapter;
    private TextView zyHoursText, gxHoursText, totalTimeText,priceText,commitButton;
    private LinearLayoutCompat zyLayout, gxLayout;
    /**
     * Reused across submits: submitOrder creates it once, then clears and refills it, so each
     * request carries only the items present at that moment.
     */
    private JSONArray cartCourseCodes;
    private String customerNo;
    private String token;
    private LoginInfo.DataBean loginData;
    private String realName;
    /**
     * Running sums that showCartItems rebuilds from zero on every call; submitOrder reads them
     * later, so they always match the lists as last shown.
     */
    Double zyHours = 0.0;
    Double gxHours = 0.0;
    Double zyPrice = 0.0;
    Double gxPrice = 0.0;
    /**
     * Set by showTotals; a value above zero sends a successful order to the payment screen, while
     * zero clears the cart instead.
     */
    Double totalPrice = 0.0;

    @Override
    public void initView() {
        // Both lists are static and shared, and loadCart only appends to them, so they are
        // replaced here; otherwise items from an earlier visit would show up again next to the
        // fresh ones.
        GlobalState.cartItems = new ArrayList<>();
        GlobalState.checkedCartItems = new ArrayList<>();
        // With no saved login, loginData stays null and customerNo and realName stay null;
        // requests then go out with a null customerNo.
        loginData = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        token = prefs.getString("token", "");
        if (loginData != null) {
            customerNo = loginData.getS_customerno();
            realName = loginData.getS_realname();
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        newsBar = (LinearLayout) findViewById(R.id.include_news_view);
        zyRecycler = (RecyclerView) findViewById(R.id.recyclerView_zy);
        zyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        gxRecycler = (RecyclerView) findViewById(R.id.recyclerView_gx);
        gxRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        zyHoursText = (TextView) findViewById(R.id.tvt_count_coursetime_zy);
        gxHoursText = (TextView) findViewById(R.id.tvt_count_coursetime_gx);
        zyLayout = (LinearLayoutCompat) findViewById(R.id.lineview_zy);
        gxLayout = (LinearLayoutCompat) findViewById(R.id.lineview_gx);
        totalTimeText = (TextView) findViewById(R.id.tvt_allcount_time);
        priceText = (TextView) findViewById(R.id.txt_price);
        commitButton = (TextView) findViewById(R.id.commit_order);
        commitButton.setOnClickListener((v)->{
            submitOrder();
        });
        findViewById(R.id.left_layout).setOnClickListener((v)->{
            finish();
        });
        titleView.setText("购物车");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcar;
    }

    @Override
    public void initData() {
        loadCart();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setTitleBar(this, newsBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(TaggedValue value) {
        super.onEvent(value);
        // The event value is a comma-joined string of list index, list flag and cart item id, e.g.
        // "0,1,abc" removes index 0 of cartItems after the server deletes item abc; a value with
        // fewer than three parts throws ArrayIndexOutOfBoundsException here.
        if (value.tag.equals(EventKeys.cartDeleteEvent)) {
            String[] deleteInfo = value.value.toString().split(",");
            deleteCartItem(deleteInfo[0], deleteInfo[1], deleteInfo[2]);

        }
    }

    /**
     * Fetches the cart, sending the stored uid, customerNo and token as query parameters, and
     * appends every returned item to one of the two shared lists without clearing them first.
     */
    private void loadCart() {
        RequestParams request = new RequestParams("https://marketing.course-site.example/CourseShoppingCart/GetCurrentUserCourseCart");
        request.addQueryStringParameter("userId", prefs.getString("uid", ""));
        request.addQueryStringParameter("customerNo", customerNo);
        request.addQueryStringParameter("token", token);
        x.http().get(request, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopCarListInfo cartInfo = JsonUtils.fromJson(result, ShopCarListInfo.class);
                LogUtils2.log("get result：" + JSON.toJSONString(cartInfo));
                // A response with no data or no cart list leaves both lists empty.
                if (cartInfo == null || cartInfo.getData() == null
                        || cartInfo.getData().getCourseShoppingCart() == null) {
                    return;
                }
                for (int i = 0; i < cartInfo.getData().getCourseShoppingCart().size(); i++) {
                    // Course type "1" goes to cartItems, which zyAdapter shows; any other value,
                    // including null, goes to checkedCartItems.
                    if ("1".equals(cartInfo.getData().getCourseShoppingCart().get(i).getCourseType())) {
                        GlobalState.cartItems.add(cartInfo.getData().getCourseShoppingCart().get(i));
                    } else {
                        GlobalState.checkedCartItems.add(cartInfo.getData().getCourseShoppingCart().get(i));
                    }
                }
                // Redraws both sections and recomputes every total from the now-filled lists.
                showCartItems();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only reach LoggingCallback, so no adapter is bound and both lists stay
                // empty.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Collects course codes from both lists, cartItems first, so an empty cart stops with a toast
     * before any request is sent.
     */
    private void submitOrder() {
        if (cartCourseCodes == null)
            cartCourseCodes = new JSONArray();
        else
            cartCourseCodes.clear();
        for (int i = 0; i < GlobalState.cartItems.size(); i++) {
            cartCourseCodes.add(GlobalState.cartItems.get(i).getCourseCode());
        }
        for (int i = 0; i < GlobalState.checkedCartItems.size(); i++) {
            cartCourseCodes.add(GlobalState.checkedCartItems.get(i).getCourseCode());
        }
        if(cartCourseCodes.size()==0){
            ToastUtils.showLong(getApplicationContext(),"请先选择课程资源");
            return;
        }
        // The body is JSON holding uid, customerNo, token, operateDevice and the code array,
        // posted without a proxy.
        RequestParams request = new RequestParams("https://api.course-site.example/api/Orders/AddTrainOrderInCourseMode");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", prefs.getString("uid", ""));
        map.put("customerNo", customerNo);
        map.put("token", token);
        map.put("operateDevice", "phone");
        map.put("courseCodeList", cartCourseCodes);
        String json = JsonUtils.toJson(map);
        request.setBodyContent(json);
        request.setProxy(Proxy.NO_PROXY);
        request.setAsJsonContent(true);
        // the token is masked in the logged copy
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.put("token", "***");
        LogUtils2.log("commit json:" + JsonUtils.toJson(logMap));
        x.http().post(request, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null parse counts as failure, and the same text is parsed again as the error
                // shape so its info message can be shown.
                ConfrimOrderInfo modelSuccess = JsonUtils.fromJson(result, ConfrimOrderInfo.class);
                LogUtils2.log("提交订单:" + JSON.toJSONString(modelSuccess));
                if (modelSuccess == null) {
                    ConfrimOrderInfoError modelError = JsonUtils.fromJson(result, ConfrimOrderInfoError.class);
                    LogUtils2.log("success1" + JSON.toJSONString(modelError));
                    ToastUtils.showLong(getApplicationContext(), modelError.getInfo());
                } else {
                    // finish runs before the price check, so this screen closes on every parsed
                    // success, whatever the total.
                    finish();
                    // totalPrice is the value last set by showTotals; for example, cartItems
                    // priced 30 and 20 give 50 and lead to payment, while a cart of free items
                    // gives 0 and is cleared below.
                    if (totalPrice > 0) {
                        LogUtils2.log("success2" + JSON.toJSONString(modelSuccess));
                        Intent intent = new Intent(getApplicationContext(), ConfrimOderToPayActivity.class);
                        intent.putExtra("from", "shopcar");
                        intent.putExtra("mRealname", realName);
                        // The hours extra adds both sections, e.g. 2.0 and 1.5 give "3.5".
                        intent.putExtra("time", String.valueOf(zyHours + gxHours));
                        intent.putExtra("allprice", String.valueOf(zyPrice));
                        intent.putExtra("orderValues", modelSuccess.getData().getOrderCode());
                        navigator.startActivity(ShopCarActivity.this, intent, true);
                    } else {
                        //直接清空所有数据
                        LogUtils2.log("总价为 0 ");
                        // On a zero-price order both shared lists are emptied, and clearCartEvent
                        // is posted with an empty value.
                        GlobalState.cartItems.clear();
                        GlobalState.checkedCartItems.clear();
                        EventBus.getDefault().post(new TaggedValue("", EventKeys.clearCartEvent));
                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Asks the server to delete cartItemId and removes the local row only when the reply code is
     * "0"; a rejected delete leaves the lists and view unchanged and shows the server's message.
     */
    private void deleteCartItem(String inDex, String allIndex, String cartItemId) {
        RequestParams request = new RequestParams("https://marketing.course-site.example/CourseShoppingCart/DeleteCourseCartItem");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", prefs.getString("uid", ""));
        map.put("customerNo", customerNo);
        map.put("token", token);
        map.put("cartItemId", cartItemId);
        String json = JsonUtils.toJson(map);
        request.setBodyContent(json);
        request.setProxy(Proxy.NO_PROXY);
        request.setAsJsonContent(true);
        // the token is masked in the logged copy
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.put("token", "***");
        LogUtils2.log("commit json:" + JsonUtils.toJson(logMap));
        x.http().post(request, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CodeEntity2 modelSuccess = JsonUtils.fromJson(result, CodeEntity2.class);
                LogUtils2.log("delete car result：" + JSON.toJSONString(modelSuccess));
                // cartCountEvent is posted before the reply code is checked, so it goes out after
                // failed deletes as well.
                EventBus.getDefault().post(new TaggedValue("", EventKeys.cartCountEvent));
                if (modelSuccess.getCode().equals("0")) {
                    // allIndex "1" picks cartItems and any other value picks checkedCartItems;
                    // inDex must still be a valid position in that list when the reply arrives, or
                    // remove throws.
                    if ("1".equals(allIndex)) {
                        GlobalState.cartItems.remove(Integer.parseInt(inDex));
                    } else {
                        GlobalState.checkedCartItems.remove(Integer.parseInt(inDex));
                    }
                    showCartItems();
                } else {
                    ToastUtils.showLong(getApplicationContext(), modelSuccess.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Resets all four sums first so repeated calls after a delete never count an item twice. Each
     * section is shown only while its list has items.
     */
    private void showCartItems() {
        zyHours = 0.0;
        gxHours = 0.0;
        zyPrice = 0.0;
        gxPrice = 0.0;
        if (GlobalState.cartItems.size() > 0) {
            zyLayout.setVisibility(View.VISIBLE);
            if (zyAdapter == null) {
                // Each adapter is created once with its list and a section number (1 here, 2 for
                // the other section); later calls only notify it of changes.
                zyAdapter = new ShopCartAdapter(GlobalState.cartItems, 1);
                zyRecycler.setAdapter(zyAdapter);
            } else {
                zyAdapter.notifyDataSetChanged();
            }

            for (int j = 0; j < GlobalState.cartItems.size(); j++) {
                // Empty hour strings are skipped and others are parsed as doubles, e.g. "2" and
                // "1.5" add up to 3.5; a non-numeric value throws NumberFormatException.
                if (GlobalState.cartItems.get(j).getClassHours().length() > 0)
                    zyHours = zyHours + Double.parseDouble(GlobalState.cartItems.get(j).getClassHours());
            }
            zyHoursText.setText("课时选购：" + zyHours);
            for(int k=0;k<GlobalState.cartItems.size();k++){
                if(GlobalState.cartItems.get(k).getPrice().length()>0)
                zyPrice=zyPrice+Double.parseDouble(GlobalState.cartItems.get(k).getPrice());
            }
        } else {
            // A section with no items is hidden, and its hour and price sums stay at zero.
            zyLayout.setVisibility(View.GONE);
        }
        if (GlobalState.checkedCartItems.size() > 0) {
            gxLayout.setVisibility(View.VISIBLE);
            if (gxAdapter == null) {
                gxAdapter = new ShopCartAdapter(GlobalState.checkedCartItems, 2);
                gxRecycler.setAdapter(gxAdapter);
            } else {
                gxAdapter.notifyDataSetChanged();
            }
            for (int j = 0; j < GlobalState.checkedCartItems.size(); j++) {
                if (GlobalState.checkedCartItems.get(j).getClassHours().length() > 0)
                    gxHours = gxHours + Double.parseDouble(GlobalState.checkedCartItems.get(j).getClassHours());
            }
            gxHoursText.setText("课时选购：" + gxHours);
            for(int l=0;l<GlobalState.checkedCartItems.size();l++){
                if(GlobalState.checkedCartItems.get(l).getPrice().length()>0)
                gxPrice=gxPrice+ Double.parseDouble(GlobalState.checkedCartItems.get(l).getPrice());
            }
        } else {
            gxLayout.setVisibility(View.GONE);
        }
        showTotals();
    }

    /**
     * Blank text replaces a zero total, so the footer shows nothing for an empty cart or for items
     * without hours or price.
     */
    private void showTotals() {
        if (zyHours + gxHours > 0)
            totalTimeText.setText("选购总学时：" + (zyHours + gxHours));
        else
            totalTimeText.setText("");
        // The price total is taken from zyPrice alone, and submitOrder's choice between payment
        // and clearing follows this value.
        totalPrice=zyPrice;
       if(totalPrice>0)
        priceText.setText("合计："+DensityUtils.format(String.valueOf(totalPrice)) +"元");
        else
           priceText.setText("");
    }
}
