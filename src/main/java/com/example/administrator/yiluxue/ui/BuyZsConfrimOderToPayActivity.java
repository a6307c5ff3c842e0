/*
 * Runs the payment step for an already created order: initView shows the order code, name and
 * total passed in the Intent, starts a 30-minute countdown and lets the user pick WeChat or
 * Alipay. The commit button sends a PayDo request for the chosen method, and onRequestSuccess
 * routes the reply by its tag. A WeChat reply is turned into a PayReq for the WeChat SDK. An
 * Alipay reply is paid on a worker thread, and PayResultHandler handles the outcome on the UI
 * thread. GlobalState.isCartEditing stays true from initView until the screen is destroyed or
 * closed by event.
 */
package com.example.administrator.yiluxue.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.example.administrator.yiluxue.ui.entity.AliPayNewInfo;
import com.example.administrator.yiluxue.ui.entity.WechatNewInfo;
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

/**
 * Payment screen for one order; payType is the shared state that the selection listeners write and
 * the commit listener reads.
 */
public class BuyZsConfrimOderToPayActivity extends BaseActivity2 {

    private TextView tvTitle, txtTime, zsNameText, priceText;
    private LinearLayout includeView;
    private RelativeLayout wechatView, alipayView;
    private ImageView wechatSelectImage, alipaySelectImage;
    private TextView orderCodeText;
    private TextView commitOrderButton;
    private PayResultHandler payHandler;
    /**
     * 1 means WeChat and 2 means Alipay; the commit listener ignores any other value.
     */
    private int payType = 1;
    private CountDownTimer countDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyzstopay;
    }

    @Override
    public void initData() {

    }

    /**
     * 订单有效期倒计时
     */
    private void startCountdown() {

        // Runs for 1,800,500 ms, so the first tick computes 1800 s and shows 30:00 rather than
        // 29:59. Ticks come every second; for example 125,000 ms left gives 125 s, which is minute
        // 2 and second 5, shown as 02:05.
        countDown = new CountDownTimer(1000 * 60 * 30 + 500, 1000) {
            public void onTick(long millisUntilFinished) {
                long daySecond = millisUntilFinished / 1000;
                long minute = daySecond / 60;
                long second = daySecond % 60;
                // %02d pads each part to two digits, and minutes are not wrapped into hours.
                txtTime.setText("订单有效日期:" + String.format("%02d:%02d", minute, second));
            }

            public void onFinish() {
            }
        }.start();

    }

    /**
     * 重置两种支付方式的选中状态
     */
    private void clearPaySelection() {

        // Both icons are reset first, so after each click only the chosen method shows as
        // selected.
        wechatSelectImage.setBackgroundResource(R.mipmap.img_pay_selectno);
        alipaySelectImage.setBackgroundResource(R.mipmap.img_pay_selectno);

    }

    @Override
    public void initView() {
        // Set here and cleared in onDestroy or on buyPageCloseEvent, so it is true only while this
        // screen is open.
        GlobalState.isCartEditing = true;
        // Created on the UI thread, so Alipay results posted from the worker thread are handled on
        // the UI thread.
        payHandler = new PayResultHandler(this);

        String zsName = getIntent().getStringExtra("zsname");
        final String orderCode = getIntent().getStringExtra("orderCode");
        getIntent().getStringExtra("orderId");
        String allPrice = getIntent().getStringExtra("allprice");
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.txtTime = (TextView) findViewById(R.id.txt_time);
        this.includeView = (LinearLayout) findViewById(R.id.include_news_view);
        this.wechatSelectImage = (ImageView) findViewById(R.id.img_pay_select1);
        this.alipaySelectImage = (ImageView) findViewById(R.id.img_pay_select2);
        this.commitOrderButton = (TextView) findViewById(R.id.commit_order);
        this.wechatView = (RelativeLayout) findViewById(R.id.view_wechat);
        this.alipayView = (RelativeLayout) findViewById(R.id.view_alipay);

        this.orderCodeText = (TextView) findViewById(R.id.tvt_ordercode);
        this.orderCodeText.setText(orderCode);
        this.zsNameText = (TextView) findViewById(R.id.tvt_zsname);
        this.zsNameText.setText(zsName);
        this.priceText = (TextView) findViewById(R.id.tvt_price);
        this.priceText.setText("合计：" + allPrice + "元");


        // The countdown only updates the label; expiry has no effect on the commit button.
        startCountdown();
        clearPaySelection();
        wechatSelectImage.setBackgroundResource(R.mipmap.img_pay_select);
        payType = 1;// 默认微信支付方式
        wechatView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                payType = 1;
                clearPaySelection();
                wechatSelectImage.setBackgroundResource(R.mipmap.img_pay_select);
            }
        });
        alipayView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                payType = 2;
                clearPaySelection();
                alipaySelectImage.setBackgroundResource(R.mipmap.img_pay_select);
            }
        });
        // orderCode is final so that this listener can capture it; it is sent unchanged to either
        // pay request.
        commitOrderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (payType == 1) {
                    requestWechatPay(orderCode);
                } else if (payType == 2) {
                    requestAliPay(orderCode);
                }
            }
        });

        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {//返回
            public void onClick(View v) {
                finish();
            }
        });
        this.tvTitle.setText("订单支付");
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from reaching txtTime after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
        GlobalState.isCartEditing = false;
    }

    @Override
    public void onEvent(TaggedValue event) {
        super.onEvent(event);
        // Lets another screen close this one through the event bus.
        if (event.tag.equals(EventKeys.buyPageCloseEvent)) {
            GlobalState.isCartEditing = false;
            finish();
        }
    }

    private void requestWechatPay(String ordercode) {

        RequestParams params = new RequestParams("https://payment.learnplatform.example/api/OnlinePay/PayDo");
        HashMap<String, String> allMap = new HashMap<String, String>();
        allMap.put("operateDevice", "android");
        allMap.put("uid", prefs.getString("uid", ""));
        allMap.put("orderCode", ordercode);
        allMap.put("webSite", "www.partnerportal.example");
        HashMap<String, String> gMap = new HashMap<String, String>();
        // The inner map is serialised to a JSON string and nested as "Data", so the body is a JSON
        // object whose Data value is itself JSON text, next to the "Operation" name.
        gMap.put("Data", JsonUtils.toJson(allMap));
        gMap.put("Operation", "PayOrders_APP");
        String json = JsonUtils.toJson(gMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("微信支付commit Json:" + json);
        // The "wechart_order" tag must match the case in onRequestSuccess that handles the reply.
        new HttpRequest(this).payWechatOrder(this, "wechart_order", params);

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().applyStatusBar(this, includeView);
    }

    @Override
    public void onRequestSuccess(String what, Object result) {
        super.onRequestSuccess(what, result);
        switch (what) {
            // Copies the server-signed fields into a PayReq field for field; the WeChat SDK uses
            // them to open the payment. The app id is also kept in GlobalState.wxAppId.
            case "wechart_order":
                LoadingDialog.show(BuyZsConfrimOderToPayActivity.this, "加载中...");
                final WechatNewInfo.WxDataBean wxData = ((WechatNewInfo) result).getWxData();
                LogUtils2.log("微信支付数据：" + wxData.toString());
                GlobalState.wxAppId = wxData.getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(BuyZsConfrimOderToPayActivity.this, wxData.getAppid());
                PayReq req = new PayReq();
                req.appId = wxData.getAppid();
                req.partnerId = wxData.getPartnerid();
                req.prepayId = wxData.getPrepayid();
                req.nonceStr = wxData.getNoncestr();
                req.timeStamp = wxData.getTimestamp();
                req.packageValue = wxData.getPackageX();
                req.sign = wxData.getSign();
                api.sendReq(req);
                break;
            case "zhifubao_pay":
                final String data = ((AliPayNewInfo) result).getData();
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
                // result map goes back through payHandler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(BuyZsConfrimOderToPayActivity.this);
                        Map<String, String> result = alipay.payV2(data, true);
                        Message msg = new Message();
                        // Must equal the case value in PayResultHandler.handleMessage, or the
                        // result is dropped.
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

    private void requestAliPay(String ordercode) {

        RequestParams params = new RequestParams("https://payment.learnplatform.example/api/OnlinePay/PayDo");
        HashMap<String, String> allMap = new HashMap<String, String>();
        allMap.put("orderCode", ordercode);
        allMap.put("product_code", "QUICK_MSECURITY_PAY");
        allMap.put("webSite", "www.learnplatform.example");
        HashMap<String, String> gMap = new HashMap<String, String>();
        gMap.put("Data", JsonUtils.toJson(allMap));
        // Same envelope as the WeChat request, but with its own operation and product code, and
        // without device or uid.
        gMap.put("Operation", "AliPayAPP");
        String json = JsonUtils.toJson(gMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("支付宝支付params:" + json);
        new HttpRequest(this).payAliOrder(this, "zhifubao_pay", params);

    }

    @Override
    public void onRequestDone(String what, Object result) {
        super.onRequestDone(what, result);
    }

    /**
     * Static, holding the activity only weakly, so a pending message does not keep a closed
     * activity alive. If the activity is already collected, the message is ignored.
     */
    private static class PayResultHandler extends Handler {

        private WeakReference<BuyZsConfrimOderToPayActivity> activityRef;

        PayResultHandler(BuyZsConfrimOderToPayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BuyZsConfrimOderToPayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    AliPayResult alipayResult = new AliPayResult((Map<String, String>) msg.obj);
                    LogUtils2.log("支付宝支付结果信息：" + alipayResult.toString());
                    String resultInfo = alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    LogUtils2.log("支付宝支付结果：" + resultInfo + ":resultStatus:" + resultStatus);
                    // Only status "9000" counts as success: it shows a toast, closes the screen
                    // and posts listRefreshEvent. Every other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLong(activity.getApplicationContext(), "支付成功");
                        activity.finish();
                        EventBus.getDefault().post(new TaggedValue("", EventKeys.listRefreshEvent));
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtils.showLong(activity.getApplicationContext(), "支付失败");
                    } else {
                        ToastUtils.showLong(activity.getApplicationContext(), "支付失败");
                    }
                    break;
            }
        }

    }
}
