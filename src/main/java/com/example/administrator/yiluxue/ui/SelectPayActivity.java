/*
 * Lets the user pay one existing order, whose code and total arrive as intent extras, by picking a
 * payment method and confirming. Tapping a method row clears every selection flag and checkbox,
 * then sets one flag. The confirm button then builds a JSON request for that method and passes it
 * to HttpRequest under a string tag. Replies come back through onRequestSuccess or onRequestDone,
 * keyed by the same tag. A balance payment opens the order list, a WeChat reply becomes a PayReq
 * sent through the WeChat SDK, and an Alipay reply is paid on a worker thread whose result reaches
 * PayResultHandler on the main thread.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.AliPayResult;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.entity.AliPayNewInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.WechatNewInfo;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through the xUtils ContentView annotation and is also returned by
 * getLayoutId. Fields marked ViewInject stay null until initView calls x.view().inject(this).
 */
@ContentView(R.layout.activity_selectpay)
public class SelectPayActivity extends BaseActivity2 {

    @ViewInject(R.id.include_selectpay_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Carries the Alipay result map from the worker thread to the main thread. It is created in
     * initView, so it must exist before any Alipay request starts.
     */
    private PayResultHandler payHandler;
    /**
     * Created when a WeChat or Alipay reply arrives and set back to null by dismissLoadingDialog,
     * so a later reply always builds a fresh one.
     */
    private LoadingDialog loadingDialog;

    @ViewInject(R.id.tv_order_code)
    private TextView mTvOrdercode;
    @ViewInject(R.id.tv_price)
    private TextView mTvPrice;

    @ViewInject(R.id.cb_wechat)
    private CheckBox cb_wechat;
    @ViewInject(R.id.cb_zhifubao)
    private CheckBox cb_zhifubao;

    private LinearLayoutCompat offlineLayout;
    private Button sureButton;

    /**
     * Taken from the "order" extra and sent in every payment request, and handed to the proxy-pay
     * screen as "code".
     */
    private String orderCode;

    /**
     * These flags act as one exclusive choice: selectPayMethod clears all five, and onClick sets
     * one afterwards. payWithSelectedMethod tests them in this order.
     */
    private boolean zhifubaoSelected = false;
    private boolean weixinSelected = false;
    private boolean balanceSelected = false;
    private boolean proxyPaySelected = false;
    private boolean couponSelected = false;

    private String extraInfo = "";
    /**
     * Shown with the currency suffix and forwarded unchanged to ApplyDaiFuActivity; it is never
     * parsed as a number here.
     */
    private String total;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectpay;
    }

    @Override
    protected void initData() {
        orderCode = getIntent().getStringExtra("order");
        total = getIntent().getStringExtra("total");
        String type = getIntent().getStringExtra("type");


        mTvOrdercode.setText(orderCode);
        // If the "total" extra is missing, string concatenation renders it as "null元".
        mTvPrice.setText(total+"元");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        // Applies the status bar treatment to the included title bar layout.
        TitleBarHelper.getInstance().applyStatusBar(this,includeView);
    }

    @Override
    protected void initView() {
        // Injection must come first, because tv_title and the checkbox fields used below and in
        // onClick are only filled by this call.
        x.view().inject(this);

        tv_title.setText("在线支付");

        payHandler = new PayResultHandler(this);

        offlineLayout = (LinearLayoutCompat) findViewById(R.id.line_offline);
        LinearLayout weixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
        LinearLayout zhifubaoLayout = (LinearLayout) findViewById(R.id.zhifubao_layout);
        sureButton = (Button) findViewById(R.id.btn_sure);
        TextView textView = (TextView) findViewById(R.id.text_title1);

        // Hiding the offline section leaves only the online methods and the confirm button
        // visible.
        offlineLayout.setVisibility(View.GONE);
        sureButton.setVisibility(View.VISIBLE);
    }

    @Event({R.id.btn_left, R.id.btn_sure, R.id.weixin_layout, R.id.zhifubao_layout})
    private void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_sure:
                // isFastClick drops rapid repeat taps, so a double tap starts only one payment
                // request.
                if (MoneyUtils.isFastClick())return;
                payWithSelectedMethod();
                break;

            case R.id.weixin_layout:
                // selectPayMethod clears every flag, so the flag has to be set after the call;
                // setting it first would erase it.
                selectPayMethod(cb_wechat);
                weixinSelected = true;
                break;
            case R.id.zhifubao_layout:
                selectPayMethod(cb_zhifubao);
                zhifubaoSelected = true;
                break;
        }

    }

    /**
     * Gives radio-button behaviour: it resets all five flags and unchecks both checkboxes, then
     * checks only the box passed in. The matching flag is left for the caller to set.
     */
    public void selectPayMethod(CheckBox checkBox) {
        zhifubaoSelected = false;
        weixinSelected = false;
        balanceSelected = false;
        proxyPaySelected = false;
        couponSelected = false;

        cb_zhifubao.setChecked(false);
        cb_wechat.setChecked(false);

        checkBox.setChecked(true);
    }

    /**
     * Exactly one action runs per tap. If no flag is set, a tip asks the user to choose a payment
     * method.
     */
    private void payWithSelectedMethod() {
        if (zhifubaoSelected) {
            requestAliPay();
        } else if (weixinSelected) {
            requestWechatPay();
        } else if (balanceSelected) {
            payWithBalance();
        } else if (proxyPaySelected) {
            // Proxy pay sends no request from here; it opens ApplyDaiFuActivity with the order
            // code and total as extras.
            Intent intent = new Intent(this, ApplyDaiFuActivity.class);
            intent.putExtra("code", orderCode);
            intent.putExtra("total", total);

            navigator.startActivity(this, intent, false);
        } else if (couponSelected) {
            // The coupon choice only writes a log entry.
            LogUtils2.log("点击了：daijinquan：");
        } else {
            ToastUtils2.showTip(this, "请选择支付方式");
        }
    }

    /**
     * Reads the stored login JSON from prefs. If no pay password is stored, the user is led
     * through the set-and-confirm dialog. Otherwise the stored value is sent as it is.
     */
    private void payWithBalance() {
        String loginStr = prefs.getString("loginStr", "");
        LoginInfo.DataBean loginInfo = JsonUtils.fromJson(loginStr, LoginInfo.DataBean.class);

        String s_paypwd = loginInfo.getS_paypwd();
        LogUtils2.log("登录成功后返回的 支付密码；");
        // A null and an empty password are both treated as no password set yet.
        if (s_paypwd == null || "".equals(s_paypwd)) {
            showPasswordDialog(true, "");
        } else {
            requestBalancePay(s_paypwd);
        }
    }

    //微信支付
    private void requestWechatPay() {
        // The body is a JSON envelope. The inner map is serialized to a string and placed under
        // "Data", next to an "Operation" name. The server therefore receives Data as a JSON
        // string, not as a nested object.
        RequestParams wechatParams = new RequestParams("https://payment.eduportal.example/api/OnlinePay/PayDo");

        Map<String, Object> map = new HashMap<>();
        map.put("operateDevice", "android");
        map.put("uid", prefs.getString("uid", ""));
        map.put("orderCode", orderCode);
        map.put("webSite", "www.trainhub.example");

        String data = JsonUtils.toJson(map);
        Map<String, Object> jsonList = new HashMap<>();
        jsonList.put("Data", data);
        jsonList.put("Operation", "PayOrders_APP");
        String json = JsonUtils.toJson(jsonList);

        wechatParams.setAsJsonContent(true);
        wechatParams.setBodyContent(json);
        // NO_PROXY makes the request bypass any proxy configured on the device.
        wechatParams.setProxy(Proxy.NO_PROXY);

        LogUtils2.log("微信请求服务器 数据 ："+ wechatParams +" , json : "+json);


        // The tag "wechart_order" must match the case labels in onRequestSuccess and
        // onRequestDone, or the reply is ignored.
        new HttpRequest(this).payByWechat(this, "wechart_order", wechatParams);
    }


    //支付宝APP支付
    private void requestAliPay() {
        // Uses the same endpoint and envelope as WeChat, but with a different Operation and inner
        // fields. No uid is sent for this method.
        RequestParams aliPayParams = new RequestParams("https://payment.eduportal.example/api/OnlinePay/PayDo");
        Map<String, Object> map = new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("product_code", "QUICK_MSECURITY_PAY");
        map.put("webSite", "www.eduportal.example");
        String data = JsonUtils.toJson(map);
        Map<String, Object> jsonList = new HashMap<>();
        jsonList.put("Data", data);
        jsonList.put("Operation", "AliPayAPP");
        String json = JsonUtils.toJson(jsonList);

        aliPayParams.setAsJsonContent(true);
        aliPayParams.setBodyContent(json);
        aliPayParams.setProxy(Proxy.NO_PROXY);

        LogUtils2.log("支付宝支付params:" + aliPayParams + "\nJson-map::" + aliPayParams.getBodyContent());

        // Replies come back under the tag "zhifubao_pay".
        new HttpRequest(this).payByAlipay(this, "zhifubao_pay", aliPayParams);
    }

    private void dismissLoadingDialog() {
        // 关闭正在显示的加载对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field lets the next reply create a new dialog, and keeps a second call
            // from touching a dismissed one.
            loadingDialog = null;
        }
    }

    /**
     * Launching another app's screen pauses this activity. The loading dialog is closed here, so
     * it is not still shown when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();

        dismissLoadingDialog();
    }

    /**
     * Unlike the two app payments, this request sends a flat JSON object without the
     * Data/Operation envelope. payPwd is either the stored password or the newly encrypted one.
     */
    private void requestBalancePay(String pwd) {
        //密码不为null情况下发送网络请求
        RequestParams balanceCountRequest = new RequestParams("https://newapi.eduportal.example/api/Orders/YePayOrders_APP");

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("operateDevice", "android");
        hashMap.put("uid", prefs.getString("uid", ""));
        hashMap.put("orderCode", orderCode);
        hashMap.put("payPwd", pwd);

        String json = JsonUtils.toJson(hashMap);

        balanceCountRequest.setAsJsonContent(true);
        balanceCountRequest.setBodyContent(json);
        balanceCountRequest.setProxy(Proxy.NO_PROXY);

        LogUtils2.log("余额支付params ： " + balanceCountRequest);

        new HttpRequest(this).payByBalance(this, "yu_e", balanceCountRequest);
    }

    /**
     * A two-step dialog. The first call passes isFirst true with an empty pwd. Valid input reopens
     * the dialog with isFirst false, carrying the first entry. The second step compares both
     * entries and, if they match, encrypts the password and calls requestBalancePay.
     */
    private void showPasswordDialog(boolean isFirst, String pwd) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);


        // 数组用于在监听器中保存两次输入的密码
        final String[] firstPwd = {""};
        // Seeding from pwd lets the confirm-step dialog, which is a new builder, compare against
        // the value typed in the first step.
        firstPwd[0] = pwd;
        final String[] confirmPwd = {""};
        alertDialogBuilder.setCancelable(true);

        if (isFirst) {
            alertDialogBuilder.setTitle("第一次支付请输入密码(6位数)");
        } else {
            alertDialogBuilder.setTitle("请再次输入支付密码确认");
        }

        alertDialogBuilder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        alertDialogBuilder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // isFirst is captured from the enclosing call, so each dialog instance is fixed to
                // one step.
                if (isFirst){

                    firstPwd[0] = alertDialogBuilder.getInputText();
                    // Input that isInvalidPassword rejects is only logged here. The empty check
                    // below runs only when that call returned false.
                    if (MoneyUtils.isInvalidPassword(SelectPayActivity.this, firstPwd[0])) {
                        LogUtils2.log("密码不符合要求！");
                    }else if (firstPwd[0] == null || firstPwd[0].equals("")){
                        ToastUtils2.showText(SelectPayActivity.this,"输入不可为空！");
                    }else {
                        // The input is cleared and this dialog closed before a separate confirm
                        // dialog is opened with the first entry.
                        alertDialogBuilder.setInputText("");
                        alertDialogBuilder.dismiss();
                        showPasswordDialog(false,firstPwd[0]);
                    }

                }else {

                    confirmPwd[0] = alertDialogBuilder.getInputText();

                    if (MoneyUtils.isInvalidPassword(SelectPayActivity.this, confirmPwd[0])) {
                        LogUtils2.log("密码不符合要求！");
                    }else if (confirmPwd[0] == null || confirmPwd[0].equals("")){
                        ToastUtils2.showText(SelectPayActivity.this,"输入不可为空！");
                    }else {
                        // Example: entries "123456" and "123456" are encrypted and sent. Entries
                        // "123456" and "123465" show the mismatch toast and send no request.
                        if (firstPwd[0].equals(confirmPwd[0])){
                            ToastUtils2.showText(SelectPayActivity.this,"密码一致！");
                            LogUtils2.log("加密前支付密码 ： ");
                            // Only a newly chosen password is encrypted here; payWithBalance sends
                            // the stored value without encrypting it.
                            String aesPwd = EncryptUtils.encrypt(confirmPwd[0]);
                            LogUtils2.log("加密后支付密码 ： ");

                            requestBalancePay(aesPwd);
                        }else {
                            ToastUtils2.showText(SelectPayActivity.this,"两次输入密码不一致！");
                        }


                    }

                }

                // This runs after every branch, so after invalid or mismatched input the dialog
                // also closes, and the user starts again from the pay button.
                alertDialogBuilder.dismiss();
            }
        });

        alertDialogBuilder.create().show();
    }

    @Override
    public void onRequestSuccess(String tag, Object msg) {
        super.onRequestSuccess(tag, msg);

        switch (tag) {
            case "yu_e":

                // The cast relies on HttpRequest delivering a BaseEntitys object for the "yu_e"
                // tag.
                BaseEntitys info = (BaseEntitys) msg;
                ToastUtils2.showText(this,info.getData());
                // HomeActivity is closed through the stack manager and the order list opened. This
                // activity is not finished in this branch.
                ActivityStackManager.getInstance().finishActivity("HomeActivity");
                Intent orderListIntent = new Intent(this, OrderActivity.class);
                ActivityStackManager.getInstance().startActivity(this, orderListIntent, false);
                break;
            case "wechart_order":

                // The loading dialog is stored so that dismissLoadingDialog in onPause can close
                // it.
                loadingDialog = LoadingDialog.create(this, "加载中...");
                WechatNewInfo wechatInfo = (WechatNewInfo) msg;
                WechatNewInfo.WxDataBean wxData = wechatInfo.getWxData();
                Log.e("jl","微信支付数据 ： "+ wxData.toString());

                // The app id is kept globally so code outside this activity can use the same id
                // that registered this request.
                GlobalState.wxAppId = wxData.getAppid();
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, wxData.getAppid());
                // Every PayReq field is copied one-to-one from the server reply; the client
                // derives none of them.
                PayReq req = new PayReq();
                req.appId = wxData.getAppid();
                req.partnerId = wxData.getPartnerid();
                req.prepayId = wxData.getPrepayid();
                req.nonceStr = wxData.getNoncestr();
                req.timeStamp = wxData.getTimestamp();
                req.packageValue = wxData.getPackageX();
                req.sign = wxData.getSign();

                // sendReq only hands the request to WeChat. Its outcome is not reported back
                // through this method.
                iwxapi.sendReq(req);

                break;
            case "zhifubao_pay":

                loadingDialog = LoadingDialog.create(this, "加载中...");
                AliPayNewInfo payInfo = (AliPayNewInfo) msg;

                // The order string from the server is passed unchanged to payV2.
                final String orderInfo = payInfo.getData();

                // 支付宝支付需在子线程中调用，结果交给 payHandler 处理
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.payV2 blocks until the payment finishes, which is why this runs
                        // on its own thread. It returns the result fields as a map.
                        PayTask payTask = new PayTask(SelectPayActivity.this);
                        Map<String, String> map = payTask.payV2(orderInfo, true);

                        Message message = new Message();

                        // what = 1 is the only value PayResultHandler acts on; any other value is
                        // ignored there.
                        message.what = 1;
                        message.obj = map;

                        payHandler.sendMessage(message);
                    }
                };


                // Each successful Alipay reply starts a new thread.
                new Thread(payRunnable).start();

                break;

        }


    }

    /**
     * Handles the other outcome for the same three tags: the message is shown as a toast and
     * logged. The WeChat and Alipay log lines are prefixed as errors.
     */
    @Override
    public void onRequestDone(String tag, Object msg) {
        super.onRequestDone(tag, msg);
        switch (tag) {
            case "yu_e":
                ToastUtils2.showText(this, msg.toString());
                LogUtils2.log(msg.toString());
                break;
            case "wechart_order":
                ToastUtils2.showText(this, msg.toString());
                LogUtils2.log("wx-error:" + msg.toString());
                break;
            case "zhifubao_pay":
                ToastUtils2.showText(this,msg.toString());
                LogUtils2.log("aliPay-error:" + msg.toString());
                break;

        }
    }


    /**
     * Static and holding only a weak reference, so a message still queued from the worker thread
     * does not keep a closed activity in memory.
     */
    private static class PayResultHandler extends Handler {

        private WeakReference<SelectPayActivity> activityRef;

        PayResultHandler(SelectPayActivity activity) {
            this.activityRef = new WeakReference<SelectPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected.
            SelectPayActivity activity = activityRef.get();
            switch (msg.what) {

                case 1:
                    // AliPayResult wraps the map that payV2 returned so that the status and result
                    // strings can be read separately.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

                    LogUtils2.log("支付宝支付结果信息：" + payResult.toString());


                    String result = payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    LogUtils2.log("支付宝支付结果：" + result + "\nresultStatus:" + resultStatus);

                    // Only "9000" counts as success. The "4000" branch and every other value show
                    // the same failure toast and leave the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        // The activity is finished before wxPaySuccessEvent is posted to the EventBus,
                        // so subscribers react once this screen is already closing.
                        activity.finish();
                        // This key is posted after an Alipay success, so subscribers listening for
                        // wxPaySuccessEvent also react to Alipay payments.
                        EventBus.getDefault().post(new TaggedValue("", EventKeys.wxPaySuccessEvent));
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
