/*
 * Lets the user pay for an exam through Alipay, WeChat Pay or an account balance, in two chained
 * network steps. Tapping a method's row calls selectCheckBox and then sets that method's flag, and
 * the confirm button sends an order-creation request to ExamOrdersAdd. Each response comes back to
 * onRequestSuccess with a string tag, and that tag decides the next request. For Alipay the SDK
 * call runs on a worker thread and hands its result to PayResultHandler on the main thread. The
 * balance branch sends the password typed in et_pay_pwd, kept in payPwd between the two requests.
 */
package com.example.administrator.yiluxue.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.alipay.AliPayResult;
import com.example.administrator.yiluxue.ui.entity.AliPayNewInfo;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.WechatNewInfo;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_select_exam_pay)
public class SelectExamPayActivity extends BaseActivity2 {
    @ViewInject(R.id.include_select_exam_pay_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * tid and price are read from the launching intent in initData and are sent with every
     * order-creation request, so they must be set before the confirm button is tapped.
     */
    private String tcid, tid, price;

    @ViewInject(R.id.cb_zhifubao)
    private CheckBox cb_zhifubao;
    @ViewInject(R.id.cb_wechat)
    private CheckBox cb_wechat;
    @ViewInject(R.id.et_pay_pwd)
    private EditText et_pay_pwd;

    /**
     * At most one flag is true after a row tap, because selectCheckBox clears all three before
     * onClick sets one; payWithSelectedMethod reads them.
     */
    private boolean isZhifubaoSelected = false, isWeixinSelected = false, isBalanceSelected = false;

    /**
     * Static with a WeakReference so that a pending Alipay result message does not keep the
     * finished activity alive.
     */
    private static class PayResultHandler extends Handler {
        private WeakReference<SelectExamPayActivity> activityRef;

        PayResultHandler(SelectExamPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Read when the message is handled, so it reflects whether the activity is still
            // referenced at that moment.
            final BaseActivity2 activity = activityRef.get();
            // what == 1 carries the Alipay result map
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                LogUtils2.log("支付宝支付结果信息：" + aliPayResult.toString());

                // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
                // Per the comments below, "9000" means success; "4000" and every other status show
                // the same failure toast and leave the screen open.
                String resultStatus = aliPayResult.getResultStatus();

                LogUtils2.log("支付宝支付结果：" + resultInfo + "\nresultStatus:" + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    // Closes the payment screen, then posts the refresh event so subscribers
                    // listening for indexRefreshEvent reload their data.
                    activity.finish();
                    EventBus.getDefault().post(new TaggedValue("", EventKeys.indexRefreshEvent));
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    // 订单失败支付失败
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    ;

    private PayResultHandler payHandler;

    @Override
    protected void initView() {
        x.view().inject(this);
        // Created here, after injection, so the handler exists before any Alipay thread can send
        // it a message.
        payHandler = new PayResultHandler(SelectExamPayActivity.this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Applies the title-bar styling to the injected include view, which depends on initView's
        // injection having already run.
        TitleBarHelper.getInstance().apply(this, includeView);
    }

    @Override
    protected void initData() {
        tv_title.setText("在线支付");
        // tcid is read here but is not sent by any of the requests in this class.
        tcid = getIntent().getStringExtra("tcid");
        tid = getIntent().getStringExtra("tid");
        price = getIntent().getStringExtra("price");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_exam_pay;
    }

    //点击事件
    @Event({R.id.btn_left, R.id.btn_sure,
            R.id.zhifubao_layout, R.id.weixin_layout})
    private void onClick(View v) {
        // The two row clicks only record a choice; nothing is sent until btn_sure calls
        // payWithSelectedMethod.
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.weixin_layout:
                selectCheckBox(cb_wechat);
                // Set after selectCheckBox because that method resets every flag to false.
                isWeixinSelected = true;
                break;
            case R.id.zhifubao_layout:
                selectCheckBox(cb_zhifubao);
                isZhifubaoSelected = true;
                break;
            case R.id.btn_sure:
                payWithSelectedMethod();
                break;
        }
    }

    private void payWithSelectedMethod() {
        // Checked in a fixed order of Alipay, WeChat, then balance; with no flag set the user is
        // only prompted to choose.
        if (isZhifubaoSelected) {
            requestAliPayOrder();
        } else if (isWeixinSelected) {
            requestWechatOrder();
        } else if (isBalanceSelected) {
            requestBalanceOrder();
        } else {
            ToastUtils2.showToast(SelectExamPayActivity.this, "请选择支付方式");
        }
    }

    /**
     * Kept as a field because the password is needed later, in the yu_e-bound request built inside
     * onRequestSuccess once the order code arrives.
     */
    private String payPwd;

    private void requestBalanceOrder() {
        payPwd = et_pay_pwd.getText().toString().trim();
        // An empty or whitespace-only entry stops here with a warning and no request is sent.
        if (!"".equals(payPwd)) {
            RequestParams params = new RequestParams("https://newapi.learning.example/api/Orders/ExamOrdersAdd");
            params.addParameter("uid", prefs.getString("uid", ""));
            params.addParameter("price", price);
            params.addParameter("tid", tid);
            params.addParameter("operateDevice", "android");
            // The tag apply_yue_get_order_num routes the returned order code to the balance branch
            // of onRequestSuccess.
            new HttpRequest(this).post(this, "apply_yue_get_order_num", params);
        } else {
            ToastUtils2.showWarning(SelectExamPayActivity.this, "请填写正确的支付密码");
        }
    }

    private void requestWechatOrder() {
        RequestParams params = new RequestParams("https://newapi.learning.example/api/Orders/ExamOrdersAdd");
        params.addParameter("uid", prefs.getString("uid", ""));
        params.addParameter("price", price);
        params.addParameter("tid", tid);
        params.addParameter("operateDevice", "android");
        new HttpRequest(this).post(this, "apply_weixin_get_order_num", params);
    }

    /**
     * Sends the same four fields as the other two order requests, but as a JSON body rather than
     * separate parameters. Proxy.NO_PROXY makes the request ignore any system proxy.
     */
    private void requestAliPayOrder() {
        RequestParams params = new RequestParams("https://newapi.learning.example/api/Orders/ExamOrdersAdd");
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("uid", prefs.getString("uid", ""));
        jsonMap.put("price", price);
        jsonMap.put("tid", tid);
        jsonMap.put("operateDevice", "android");
        String json = JsonUtils.toJson(jsonMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("考试次数订单：params:" + params + "\n jsonMap:" + json);
        new HttpRequest(this).post(this, "apply_zhifubao_get_order_num", params);
    }

    /**
     * Unchecks both visible boxes and clears all flags, then checks only the given box; there is
     * no balance checkbox to reset.
     */
    public void selectCheckBox(CheckBox cbBox) {
        isZhifubaoSelected = false;
        isWeixinSelected = false;
        isBalanceSelected = false;
        cb_zhifubao.setChecked(false);
        cb_wechat.setChecked(false);
        cbBox.setChecked(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicator that the zhifubao_pay and wechart_order branches show, for
        // example when control passes to the external payment app.
        ToastUtils2.dismissLoading();
    }

    @Override
    public void onRequestSuccess(String method, Object data) {
        super.onRequestSuccess(method, data);
        // Each branch handles one tag, and the first three tags each start the request whose tag a
        // later branch handles.
        if (method.equals("apply_zhifubao_get_order_num")) {
            RequestParams params = new RequestParams("https://payment.learning.example/api/OnlinePay/PayDo");
            JSONObject formData = new JSONObject();
            try {
                JSONObject Data = new JSONObject();
                // The order-creation response is used directly as the order code; Data is nested
                // here as a JSON object.
                Data.put("orderCode", data.toString());
                Data.put("product_code", "QUICK_MSECURITY_PAY");
                Data.put("webSite", "www.learning.example");
                formData.put("Data", Data);
                formData.put("Operation", "AliPayAPP");
            } catch (JSONException e) {
                // A JSONException is only logged, so the request is still sent with whatever
                // fields were added before the failure.
                LogUtils2.log("e:" + e.getMessage());
            }
            LogUtils2.log("formDataJson:" + formData.toString());
            params.setAsJsonContent(true);
            params.setBodyContent(formData.toString());
            params.setProxy(Proxy.NO_PROXY);
            LogUtils2.log("支付宝支付params:" + params + "\nJson-map::" + params.getBodyContent());
            new HttpRequest(this).postPay(this, "zhifubao_pay", params);
        } else if (method.equals("apply_weixin_get_order_num")) {
            String orderCode = (String) data;
            RequestParams params = new RequestParams("https://payment.learning.example/api/OnlinePay/PayDo");
            Map<String, Object> jsonData = new HashMap<>();
            jsonData.put("operateDevice", "android");
            jsonData.put("uid", prefs.getString("uid", ""));
            jsonData.put("orderCode", orderCode);
            jsonData.put("webSite", "www.campus.example");
            Map<String, Object> jsonMap = new HashMap<>();
            // Unlike the Alipay body, Data here is itself a serialized JSON string inside the
            // outer object, so the server receives it double-encoded.
            jsonMap.put("Data", JsonUtils.toJson(jsonData));
            jsonMap.put("Operation", "PayOrders_APP");
            String json = JsonUtils.toJson(jsonMap);
            params.setAsJsonContent(true);
            params.setBodyContent(json);
            params.setProxy(Proxy.NO_PROXY);

            LogUtils2.log("微信请求服务器 数据 ：" + params + " , json : " + json);
            new HttpRequest(this).postWechat(this, "wechart_order", params);
        } else if (method.equals("apply_yue_get_order_num")) {
            String orderCode = (String) data;
            final RequestParams entity = new RequestParams("https://newapi.learning.example/api/Orders/YePayOrders_APP");

            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("uid", prefs.getString("uid", ""));
            jsonMap.put("orderCode", orderCode);
            // The password typed at confirm time is sent only after passing through
            // EncryptUtils.encrypt.
            jsonMap.put("payPwd", EncryptUtils.encrypt(payPwd));

            entity.setAsJsonContent(true);//设置以json方式发送
            entity.setBodyContent(JsonUtils.toJson(jsonMap));
            entity.setProxy(Proxy.NO_PROXY);

            LogUtils2.log("余额支付 ：" + entity.toString());
            new HttpRequest(this).postBalance(this, "yu_e", entity);
        } else if (method.equals("zhifubao_pay")) {
            // The indicator stays up until onPause dismisses it.
            ToastUtils2.showLoading(SelectExamPayActivity.this, "加载中...");
            final String aliPayOrderInfo = ((AliPayNewInfo) data).getData();// 订单信息
            LogUtils2.log("aliPayOrderInfo:" + aliPayOrderInfo);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(SelectExamPayActivity.this);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on payThread;
                    // the result map goes to PayResultHandler with what set to 1.
                    Map<String, String> result = alipay.payV2(aliPayOrderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            // The SDK call must not block the UI thread, so it is started on its own thread here.
            payThread.start();
        } else if (method.equals("wechart_order")) {
            ToastUtils2.showLoading(SelectExamPayActivity.this, "加载中...");
            //--------------------------------微信支付-------------------------------
            WechatNewInfo.WxDataBean wxData = ((WechatNewInfo) data).getWxData();// 订单信息
            LogUtils2.log("微信支付数据 ： " + wxData.toString());
            // The app ID from the server response is stored globally before the request is sent to
            // the WeChat app.
            GlobalState.wxAppId = wxData.getAppid();
            IWXAPI api = WXAPIFactory.createWXAPI(SelectExamPayActivity.this, wxData.getAppid());
            PayReq req = new PayReq();
            req.appId = wxData.getAppid();
            req.partnerId = wxData.getPartnerid();
            req.prepayId = wxData.getPrepayid();
            req.nonceStr = wxData.getNoncestr();
            req.timeStamp = wxData.getTimestamp();
            req.packageValue = wxData.getPackageX();
            req.sign = wxData.getSign();
            // The payment result does not come back to this activity; this branch only sends the
            // request.
            api.sendReq(req);

        } else if (method.equals("yu_e")) {
            // Shows the server's message text, then closes the screen and posts the same refresh
            // event as a successful Alipay payment.
            ToastUtils2.showWarning(SelectExamPayActivity.this, ((BaseEntitys) data).getData());
            finish();
            EventBus.getDefault().post(new TaggedValue("", EventKeys.indexRefreshEvent));
        }
    }

    @Override
    public void onRequestDone(String method, Object data) {
        super.onRequestDone(method, data);
        // Every completed request with a non-success outcome ends here, and its data text is shown
        // to the user as a warning.
        LogUtils2.log(data.toString());
        ToastUtils2.showWarning(SelectExamPayActivity.this, data.toString());
    }
}
