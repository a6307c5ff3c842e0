/*
 * Shows an order summary with a 30-minute countdown and pays the order through WeChat or Alipay.
 * The user picks a method, which is tracked in payType: 1 is WeChat (the default) and 2 is Alipay.
 * The commit button posts a JSON request to the payment endpoint. The server's answer comes back
 * in onRequestSuccess under the tag of that request. WeChat answers become a PayReq sent to the
 * WeChat API, while Alipay answers run payV2 on a worker thread and hand the result map to
 * PayHandler. initData reads fromPath and the list containers that initView sets up, and fills the
 * lists from the shared GlobalState cart collections.
 */
package com.example.administrator.yiluxue.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.AliPayResult;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.CartConfirmAdapter;
import com.example.administrator.yiluxue.ui.entity.AliPayNewInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.WechatNewInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.view.LoadingDialog;
import com.m7.imkfsdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfrimOderToPayActivity extends BaseActivity2 {

    private TextView titleView, commitButton, orderCodeView, userNameView, timeView, priceView, countdownView;
    private CartConfirmAdapter zyAdapter, gxAdapter;
    private RecyclerView zyRecycler, gxRecycler;
    private LoginInfo.DataBean loginData;
    private RelativeLayout wechatLayout, alipayLayout;
    private LinearLayout newsView;
    private PayHandler payHandler;
    private LinearLayoutCompat zyContainer, gxContainer;
    private ImageView wechatCheck, alipayCheck;
    /**
     * Selected payment method, read only by the commit click: 1 sends payByWechat and 2 sends
     * payByAlipay.
     */
    private int payType = 1;
    /**
     * fromPath holds the "from" intent extra, and only the value "shopcar" makes initData show the
     * cart lists.
     */
    private String fromPath = "", userName;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer countDown;

    /**
     * A static class with a weak reference, so a pay result still queued after the activity closes
     * does not keep the activity in memory.
     */
    private static class PayHandler extends Handler {
        private WeakReference<ConfrimOderToPayActivity> activityRef;

        PayHandler(ConfrimOderToPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConfrimOderToPayActivity currentActivity = activityRef.get();
            // Only what == 1 is handled, which is the code the Alipay pay thread uses.
            if (msg.what == 1) {
                // msg.obj is the map returned by PayTask.payV2, and AliPayResult reads its status
                // and result fields from it.
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                LogUtils2.log("支付宝支付结果信息：" + payResult.toString());
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                LogUtils2.log("支付宝支付结果：" + resultInfo + ":resultStatus:" + resultStatus);
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success the screen closes, then two events are posted: one tells
                    // listeners to clear the cart and the other uses the same success key name as
                    // the WeChat flow.
                    currentActivity.finish();
                    EventBus.getDefault().post(new TaggedValue("", EventKeys.clearCartEvent));
                    EventBus.getDefault().post(new TaggedValue("", EventKeys.wxPaySuccessEvent));
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtils.showLong(currentActivity.getApplicationContext(), "支付失败");
                } else {
                    ToastUtils.showLong(currentActivity.getApplicationContext(), "支付失败");
                }
            }
        }
    }

    @Override
    public void initView() {
        // The saved login JSON supplies the real name, and when parsing gives null, userName stays
        // null and the name row is hidden below.
        loginData = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        if (loginData != null) {
            userName = loginData.getS_realname();
        }
        // Created here, before any pay request can be sent, so payHandler is never null when the pay
        // thread posts its result. Its messages are handled on the looper of the thread that runs
        // initView.
        payHandler = new PayHandler(this);

        fromPath = getIntent().getStringExtra("from");
        LogUtils2.log("from path " + fromPath);

        String time = getIntent().getStringExtra("time");

        // The "orderValues" extra is the order code, which is shown on screen and later sent to
        // the payment endpoint.
        String id = getIntent().getStringExtra("orderValues");
        String allPrice = getIntent().getStringExtra("allprice");

        titleView = (TextView) findViewById(R.id.tv_title);
        countdownView = (TextView) findViewById(R.id.txt_time);
        newsView = (LinearLayout) findViewById(R.id.include_news_view);
        wechatCheck = (ImageView) findViewById(R.id.img_pay_select1);
        alipayCheck = (ImageView) findViewById(R.id.img_pay_select2);
        zyContainer = (LinearLayoutCompat) findViewById(R.id.lineview_zy);
        gxContainer = (LinearLayoutCompat) findViewById(R.id.lineview_gx);
        zyRecycler = (RecyclerView) findViewById(R.id.recyclerView_zy);
        zyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        gxRecycler = (RecyclerView) findViewById(R.id.recyclerView_gx);
        gxRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commitButton = (TextView) findViewById(R.id.commit_order);
        wechatLayout = (RelativeLayout) findViewById(R.id.view_wechat);
        alipayLayout = (RelativeLayout) findViewById(R.id.view_alipay);

        orderCodeView = (TextView) findViewById(R.id.tvt_ordercode);
        orderCodeView.setText(id);

        userNameView = (TextView) findViewById(R.id.tvt_name);
        userNameView.setText(userName);
        // The name row shows only for a non-null, non-empty name.
        if (userName != null && userName.length() > 0)
            userNameView.setVisibility(View.VISIBLE);
        else
            userNameView.setVisibility(View.GONE);

        timeView = (TextView) findViewById(R.id.tvt_time);
        timeView.setText(time);
        // The literal-first equals is null-safe: only the exact string "0" hides the time row,
        // while null or any other value shows it.
        if ("0".equals(time))
            timeView.setVisibility(View.GONE);
        else
            timeView.setVisibility(View.VISIBLE);

        priceView = (TextView) findViewById(R.id.tvt_price);
        priceView.setText("合计：" + DensityUtils.formatPrice(allPrice) + "元");

        // WeChat is preselected to match payType's initial value of 1.
        startCountdown();
        resetPaySelection();
        wechatCheck.setBackgroundResource(R.mipmap.img_pay_select);
        payType = 1;

        // Each pay option click sets payType, clears both tick marks and then sets only its own,
        // so exactly one option looks selected.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                resetPaySelection();
                wechatCheck.setBackgroundResource(R.mipmap.img_pay_select);
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                resetPaySelection();
                alipayCheck.setBackgroundResource(R.mipmap.img_pay_select);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any payType other than 1 or 2 sends nothing, and the order id is the one
                // captured when initView ran.
                if (payType == 1) {
                    payByWechat(id);
                } else if (payType == 2) {
                    payByAlipay(id);
                }

            }
        });

        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("订单支付");
    }

    /**
     * Counts down 30 minutes and 500 ms in one-second ticks. The extra 500 ms keeps truncation
     * from skipping the first value: the first tick at about 1,800,500 ms gives s = 1800, shown as
     * 30:00, not 29:59.
     */
    private void startCountdown() {
        countDown = new CountDownTimer(30 * 60 * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 65,900 ms gives s = 65, min = 1, ss = 5, shown as
                // "01:05".
                long s = millisUntilFinished / 1000;
                long min = s / 60;
                long ss = s % 60;
                countdownView.setText("订单有效日期:" + String.format("%02d:%02d", min, ss));
            }

            @Override
            public void onFinish() {

            }
        };

        countDown.start();
    }

    private void resetPaySelection() {
        // Clears both tick marks, and callers then set the tick for the chosen method.
        wechatCheck.setBackgroundResource(R.mipmap.img_pay_selectno);
        alipayCheck.setBackgroundResource(R.mipmap.img_pay_selectno);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further onTick calls from writing to the view of a destroyed
        // activity.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(TaggedValue event) {
        super.onEvent(event);
        // A confirmOrderFinishEvent closes this screen, and every other tag is left to the base
        // class.
        if (event.tag.equals(EventKeys.confirmOrderFinishEvent)) {
            this.finish();
        }
    }

    @Override
    public void initData() {
        // Sets the shared currentOrderNo marker to "shopcar" or "order" by origin. Each list
        // container is made visible only when its GlobalState list has items, so empty lists keep
        // their containers at the layout's own visibility.
        if (fromPath.equals("shopcar")) {
            GlobalState.currentOrderNo = "shopcar";
            if (GlobalState.cartItems.size() > 0) {
                zyContainer.setVisibility(View.VISIBLE);
                zyAdapter = new CartConfirmAdapter(GlobalState.cartItems);
                zyRecycler.setAdapter(zyAdapter);
            }
            if (GlobalState.checkedCartItems.size() > 0) {
                gxContainer.setVisibility(View.VISIBLE);
                gxAdapter = new CartConfirmAdapter(GlobalState.checkedCartItems);
                gxRecycler.setAdapter(gxAdapter);
            }
        } else
            GlobalState.currentOrderNo = "order";
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, newsView);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        switch (tag) {
            // The tags match the ones passed in payByWechat ("wechart_order") and payByAlipay
            // ("zhifubao_pay").
            case "wechart_order":
                // The loading dialog is opened here but not dismissed in this method.
                LoadingDialog.show(ConfrimOderToPayActivity.this, "加载中...");
                WechatNewInfo.WxDataBean wxData = ((WechatNewInfo) result).getWxData();
                LogUtils2.log("微信支付数据：" + wxData.toString());
                // The WeChat app id is kept in shared state as well as used to create the API
                // below.
                GlobalState.wxAppId = wxData.getAppid();
                final IWXAPI wxapi = WXAPIFactory.createWXAPI(ConfrimOderToPayActivity.this, wxData.getAppid());
                // Every PayReq field is copied as given from the server's signed answer, since the
                // sign covers these values. sendReq passes the request to the WeChat app, and this
                // method does not get the payment outcome back.
                PayReq payRequest = new PayReq();
                payRequest.appId = wxData.getAppid();
                payRequest.partnerId = wxData.getPartnerid();
                payRequest.prepayId = wxData.getPrepayid();
                payRequest.nonceStr = wxData.getNoncestr();
                payRequest.timeStamp = wxData.getTimestamp();
                payRequest.packageValue = wxData.getPackageX();
                payRequest.sign = wxData.getSign();
                wxapi.sendReq(payRequest);
                break;
            case "zhifubao_pay":
                // The order string for the Alipay SDK comes straight from the server.
                final String payData = ((AliPayNewInfo) result).getData();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user leaves the Alipay flow, so it runs on its
                        // own thread. The result goes back through payHandler so the UI is only
                        // touched on the handler's thread.
                        PayTask alipay = new PayTask(ConfrimOderToPayActivity.this);
                        Map<String, String> result = alipay.payV2(payData, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        }
    }

    /**
     * Builds a two-level JSON body: the order fields are turned into a JSON string and nested as
     * the string value of "Data", next to "Operation": "AliPayAPP". For example,
     * {"Data":"{\"orderCode\":\"A1\",...}","Operation":"AliPayAPP"}. The answer arrives in
     * onRequestSuccess under the tag "zhifubao_pay".
     */
    private void payByAlipay(String orderCode) {
        String postUrl = "https://payment.learning.example/api/OnlinePay/PayDo";
        RequestParams request = new RequestParams(postUrl);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("orderCode", orderCode);
        dataMap.put("product_code", "QUICK_MSECURITY_PAY");
        dataMap.put("webSite", "www.learning.example");

        String data = JsonUtils.toJson(dataMap);
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("Data", data);
        jsonMap.put("Operation", "AliPayAPP");

        String params = JsonUtils.toJson(jsonMap);
        request.setAsJsonContent(true);
        request.setBodyContent(params);
        request.setProxy(Proxy.NO_PROXY);//关闭代理


        LogUtils2.log("支付宝支付params:" + params);
        HttpRequest req = new HttpRequest(this);
        // postAliPayOrder is given this activity as well as the tag, and the shown success path
        // for "zhifubao_pay" is onRequestSuccess.
        req.postAliPayOrder(this, "zhifubao_pay", request);
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        // Only delegates, with no extra handling for either tag.
        super.onRequestDone(tag, result);
    }

    /**
     * Uses the same endpoint and two-level body as payByAlipay, with "Operation": "PayOrders_APP".
     * It also sends the saved uid (empty when none is stored) and the device type. The answer
     * comes back under the tag "wechart_order".
     */
    private void payByWechat(String orderCode) {
        String postUrl = "https://payment.learning.example/api/OnlinePay/PayDo";
        RequestParams request = new RequestParams(postUrl);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("operateDevice", "android");    //android; ios
        dataMap.put("uid", prefs.getString("uid", ""));
        dataMap.put("orderCode", orderCode);
        dataMap.put("webSite", "www.partner.example");

        String data = JsonUtils.toJson(dataMap);
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("Data", data);
        jsonMap.put("Operation", "PayOrders_APP");

        String params = JsonUtils.toJson(jsonMap);
        request.setAsJsonContent(true);
        request.setBodyContent(params);
        request.setProxy(Proxy.NO_PROXY);//关闭代理

        LogUtils2.log("微信支付commit Json:" + params);
        HttpRequest req = new HttpRequest(this);
        req.postWechatOrder(this, "wechart_order", request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordertopay;
    }
}
