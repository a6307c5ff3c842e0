/*
 * Shows a user's orders on four swipeable pages (unfinished, completed, refunding, refunded), each
 * an OrderFragment built with type code "1" to "4", with a TabLayout kept in step with the
 * ViewPager. initData reads the saved login JSON and token from prefs into the static customerNo
 * and token fields. When an orderDialogEvent arrives with status code 0, it opens one of two
 * refund dialogs, chosen by GlobalState.currentPage. Confirming a dialog posts a refund request,
 * and a success reply is broadcast as refundSuccessEvent on the default EventBus. onDestroy resets
 * the static GlobalState.isSearching and resetFlag so the next opening starts fresh.
 */
package com.example.administrator.yiluxue.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.listener.DebouncedClickListener;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.OrderClickInfo;
import com.example.administrator.yiluxue.ui.entity.RefundOrderSuccessInfo;
import com.example.administrator.yiluxue.ui.fragment.OrderFragment;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.m7.imkfsdk.utils.ToastUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order)//布局
public class OrderActivity extends BaseActivity2 {
    @ViewInject(R.id.include_title_layout)
    private LinearLayout includeView;
    /**
     * Pressing this button shows page 0; the completed button below shows page 1.
     */
    @ViewInject(R.id.btn_weiwancheng)
    private Button btn_weiwancheng;
    @ViewInject(R.id.btn_yiwancheng)
    private Button btn_yiwanchengl;


    @ViewInject(R.id.tl_order_all)
    private TabLayout mTabLayout;
    @ViewInject(R.id.myViewPager)
    private ViewPager myViewPager;//ViewPager


    private MyFragmentViewPagerAdapter pagerAdapter;//自定义一个PagerAdapter
    private ArrayList<Fragment> fragments;//Fragment
    private List<String> tabTitles;//标题

    private OrderFragment unfinishedFragment;
    private OrderFragment completedFragment;

    private LoginInfo.DataBean loginData;

    /**
     * These fields are static, so their values outlive this activity. customerNo is only
     * overwritten when the login JSON parses, so a value from an earlier run stays otherwise.
     */
    public static String customerNo;
    public static String token;

    /**
     * Starts as true and is set back to true in onDestroy.
     */
    public static Boolean resetFlag = true;


    /**
     * xUtils binds this handler to the two buttons only; the refunding and refunded pages are
     * reached through the tabs.
     */
    @org.xutils.view.annotation.Event(type = View.OnClickListener.class, value = {R.id
            .btn_yiwancheng,  R.id.btn_weiwancheng})
    private void onClick(View view) {


        switch (view.getId()) {
            case R.id.btn_weiwancheng://未完成
                myViewPager.setCurrentItem(0);
                break;
            case R.id.btn_yiwancheng://已完成
                myViewPager.setCurrentItem(1);
                break;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initData() {
        // Both lists are created fresh here, so index i of fragments always lines up with index i
        // of tabTitles.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();


        // An empty stored string is passed to fromJson as it is; customerNo is only assigned
        // when the parse returns a non-null value.
        loginData = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        // Falls back to an empty string when no token has been stored.
        token = prefs.getString("token", "");
        // The log shows "***" when a token is present and nothing otherwise, so the real value
        // never reaches the log.
        LogUtils2.log("token:" + (token != null && !token.isEmpty() ? "***" : ""));
        if (loginData != null)
            customerNo = loginData.getS_customerno();


        // The type codes map to pages as follows: "1" unfinished (page 0), "2" completed (page 1),
        // "3" refunding (page 2), "4" refunded (page 3).
        unfinishedFragment = OrderFragment.newInstance("1");
         completedFragment = OrderFragment.newInstance("2");

         fragments.add(unfinishedFragment);
         fragments.add(completedFragment);
         fragments.add(OrderFragment.newInstance("3"));
         fragments.add(OrderFragment.newInstance("4"));


        tabTitles.add("未完成");//标题
        tabTitles.add("已完成");//标题
        tabTitles.add("退款中");//标题
        tabTitles.add("已退款");//标题


        // The adapter pairs fragments.get(i) with tabTitles.get(i), so adding a page means
        // appending to both lists in the same order.
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(),
                fragments, tabTitles);
        myViewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers the three neighbours of any page, so none of the four fragments is
        // destroyed while swiping.
        myViewPager.setOffscreenPageLimit(4);

        // While a search is active, the screen opens on the completed page. onDestroy clears the
        // flag.
        if (GlobalState.isSearching) {
            myViewPager.setCurrentItem(1);
        } else {
            myViewPager.setCurrentItem(0);
        }

        // 设置关联的ViewPager
        mTabLayout.setupWithViewPager(myViewPager,false);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Applies the shared title-bar setup to the included title layout.
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields. The page-0 button is then marked selected to match the
        // default page.
        org.xutils.x.view().inject(this);
        btn_weiwancheng.setSelected(true);
        setTitleText("订单管理");
        setupBackButton(this, "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared flags so the next OrderActivity opens on page 0.
        GlobalState.isSearching = false;
        resetFlag = true;

    }

    @Override
    public void onEvent(TaggedValue taggedValue) {
        super.onEvent(taggedValue);
        if (taggedValue.tag.equals(EventKeys.orderDialogEvent)) {

            OrderClickInfo orderClickInfo = JsonUtils.fromJson(taggedValue.value.toString(), OrderClickInfo.class);
            LogUtils2.log("activity:"+com.alibaba.fastjson.JSON.toJSONString(orderClickInfo));
            if (orderClickInfo.getStatusCode() == 0) {
                if (GlobalState.currentPage == 2) {
                    showRefundDialog(orderClickInfo);
                } else if (GlobalState.currentPage == 1) {
                    showTrainingDialog(orderClickInfo);
                }
            }


        }

    }

    /**
     * Both dialog methods share this field, and each call replaces it, so the dismiss calls in the
     * listeners act on the dialog built most recently.
     */
    CustomDialog dialog;

    /**
     * Builds the refund dialog from dialog_orderinfo, fills in the order number, order type, pay
     * time and total with pay way, then shows it.
     */
    private void showRefundDialog(final OrderClickInfo order) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setContentView(R.layout.dialog_orderinfo);//设置dialog布局

        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        //宽高比例需要根据当前屏幕来计算
        double screenWidth = DensityUtils.getScreenWidth(getApplicationContext());
        // The width is 80% of the screen, truncated by intValue. For example, 1079 px × 0.8 =
        // 863.2, which gives 863.
        builder.setWidthAndHeight(new java.lang.Double(screenWidth * 0.8).intValue(), ViewGroup
                .LayoutParams.WRAP_CONTENT);

        dialog = builder.create();

        final TextView tv_confirm = (TextView) dialog.findViewById(R.id.text_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.text_cancle);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView order_num = (TextView) dialog.findViewById(R.id.tvt_order);
        TextView order_bookname = (TextView) dialog.findViewById(R.id.tvt_name);
        TextView order_time = (TextView) dialog.findViewById(R.id.tvt_time);
        TextView order_allprice = (TextView) dialog.findViewById(R.id.tvt_allprice);

        tv_title.setText("申请退款");
        order_num.setText(order.getData().getS_code());
        // Order type "1" shows 自购课程 and "13" shows 证书购买. Any other type leaves the name text as
        // the layout defines it.
        if ("1".equals(order.getData().getI_ordertype())) {
            order_bookname.setText("自购课程");
        } else if ("13".equals(order.getData().getI_ordertype())) {
            order_bookname.setText("证书购买");
        }


        // s_payTime holds seconds and is scaled to milliseconds, for example 1500000000 becomes
        // 1500000000000. Text that is not a number makes Long.parseLong throw
        // NumberFormatException.
        order_time.setText(DateUtils.formatDate(Long.parseLong(order.getData().getS_payTime())
                * 1000L, "yyyy-MM-dd " +
                "HH:mm:ss"));
        String payStr = "";
        // Pay way "1" gives 支付宝 and "2" gives 微信; any other value leaves the brackets empty. For
        // example, d_total 99 with pay way "2" shows 99元(微信).
        if ("1".equals(order.getData().getI_payway())) {
            payStr = "支付宝";
        } else if ("2".equals(order.getData().getI_payway())) {
            payStr = "微信";
        }
        order_allprice.setText(order.getData().getD_total() + "元(" + payStr + ")");


        // The dialog was just created, so it is shown unless it already is.
        if(dialog!=null && !dialog.isShowing()){
            dialog.show();
        }


        // Cancel uses a debounced listener, while confirm uses a plain one.
        tv_cancle.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is dismissed before the request is sent, and the result is reported only by
        // toast.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请退款

                dialog.dismiss();
                applyRefund(order);

            }
        });
    }

    /**
     * Uses the same layout as the refund dialog, but hides the time row, fixes the name to 组织培训
     * and shows the total without a pay way.
     */
    private void showTrainingDialog(final OrderClickInfo order) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);


        builder.setContentView(R.layout.dialog_orderinfo);//设置dialog布局

        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        //宽高比例需要根据当前屏幕来计算
        double screenWidth = DensityUtils.getScreenWidth(getApplicationContext());
        builder.setWidthAndHeight(new java.lang.Double(screenWidth * 0.8).intValue(),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog = builder.create();

        final TextView tv_confirm = (TextView) dialog.findViewById(R.id.text_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.text_cancle);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView order_num = (TextView) dialog.findViewById(R.id.tvt_order);
        TextView order_bookname = (TextView) dialog.findViewById(R.id.tvt_name);
        TextView order_time = (TextView) dialog.findViewById(R.id.tvt_time);
        TextView order_allprice = (TextView) dialog.findViewById(R.id.tvt_allprice);
        LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.line_time);
        ll_time.setVisibility(View.GONE);

        tv_title.setText("申请退款");
        order_num.setText(order.getData().getS_code());

        order_bookname.setText("组织培训");


        order_allprice.setText(order.getData().getD_total() + "元");


        if(dialog!=null && !dialog.isShowing()){
            dialog.show();
        }


        tv_cancle.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请退款

                dialog.dismiss();
                applyRefund(order);

            }
        });
    }


    /**
     * Sends the refund as a JSON body with oid, uid from prefs (empty string when none is stored),
     * platformId 1 and token set to an empty string.
     */
    private void applyRefund(OrderClickInfo order) {
        //提交
        String url = "https://api.courses.example/api/Orders/ApplyRefundOrder";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);


        Map<String, Object> map = new HashMap<>();
        //订单id

        map.put("oid", order.getData().getI_id());

        //用户ID
        String uid = prefs.getString("uid", "");
        map.put("uid",
                uid);
        //平台ID
        map.put("platformId",
                1);
        //token
        map.put("token", "");

        String json = JsonUtils.toJson(map);

        params.setBodyContent(json);
        // NO_PROXY makes the connection go direct, ignoring any system proxy setting.
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);

        LogUtils2.log("commit json:" + json);

        // A reply with statusCode 0 shows its data as a toast and broadcasts refundSuccessEvent.
        // Any other code only shows the data as a toast.
        x.http().post(params, new LoggingCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                LogUtils2.log("申请退款" + result);

                RefundOrderSuccessInfo refundOrderSuccessInfo = JsonUtils.fromJson(result, RefundOrderSuccessInfo.class);
                if (refundOrderSuccessInfo.getStatusCode() == 0) {
                    ToastUtils.showLong(getApplicationContext(), refundOrderSuccessInfo.getData().toString());


                    // The event goes to every subscriber of refundSuccessEvent on the default bus.
                    EventBus.getDefault().post(new TaggedValue("", EventKeys.refundSuccessEvent));


                } else {
                    ToastUtils.showLong(getApplicationContext(), refundOrderSuccessInfo.getData().toString());
                }


            }

            // Only the LoggingCallback handling runs here, so the user sees no message on a
            // network error.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }


        });


    }
}
