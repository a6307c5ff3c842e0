/*
 * Receives the WeChat Pay result: it builds the SDK API with the app id kept in GlobalState and
 * hands it the launching intent, which reports back to onResp. On success it shows a toast and
 * posts five tagged EventBus events, each with an empty value, for other screens to act on. On any
 * other result it shows only a failure toast. The activity finishes in onCreate, so it is never
 * left on screen.
 */
package com.example.administrator.yiluxue.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页：微信支付完成后按固定类名（包名.wxapi.WXPayEntryActivity）打开它，交回支付结果；
 * 支付成功时通知支付页关闭、订单列表刷新、购物车清空、证书列表刷新，然后关闭自己。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与支付页一样，用支付返回的 appid 创建
        IWXAPI api = WXAPIFactory.createWXAPI(this, GlobalState.wxAppId);
        api.handleIntent(getIntent(), this);
        // Finishing right after handleIntent keeps this screen from staying on top of the payment
        // page.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as paid. Every other code, including the user cancelling, posts no
        // event. The toasts use the application context because this activity is already
        // finishing.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils2.show(getApplicationContext(), "支付成功");
            EventBus.getDefault().post(new TaggedValue("", EventKeys.confirmOrderFinishEvent));
            EventBus.getDefault().post(new TaggedValue("", EventKeys.buyPageCloseEvent));
            EventBus.getDefault().post(new TaggedValue("", EventKeys.wxPaySuccessEvent));
            EventBus.getDefault().post(new TaggedValue("", EventKeys.clearCartEvent));
            EventBus.getDefault().post(new TaggedValue("", EventKeys.listRefreshEvent));
        } else {
            ToastUtils2.show(getApplicationContext(), "支付失败");
        }
    }
}
