/*
 * Recharge screen that turns an amount the user types into a server-side order and then hands off
 * to payment selection. A click on the select button stores the text in total and posts it as JSON
 * under the tag "create_orderNumber_yue". The success callback for that tag stores the returned
 * order number and opens SelectPayActivity. That intent carries type "4", the same total and the
 * order number, so total acts as state shared between the click and the later callback.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity2{
    @ViewInject(R.id.include_recharge_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    private String orderNumber;
    private String total;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }
    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        tv_title.setText("充值");
    }
    @Override
    protected void initData() {
    }
    @Event({R.id.btn_left,R.id.btn_select})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_select:
                // Kept in a field because onRequestSuccess forwards it later. isEmpty only rejects
                // a zero-length string, so spaces or non-numeric text pass through unchanged.
                total = et_account.getText().toString();
                if (TextUtils.isEmpty(total)){
                    ToastUtils2.showToast(RechargeActivity.this,"请输入充值金额");
                    return;
                }
                createRechargeOrder(""+total);
                break;
        }
    }
    /**
     * 快速充值生成订单
     */
    private void createRechargeOrder(String totalPrice) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.edu-portal.example/api/Orders/CZOrdersAdd_APP");
        // The body is a flat JSON object; uid falls back to an empty string when no uid is stored
        // in prefs.
        Map<String,String> map = new HashMap<>();
        map.put("operateDevice","android");
        map.put("uid",prefs.getString("uid",""));
        map.put("totalPrice",totalPrice);
        String json = JsonUtils.toJson(map);
        LogUtils2.log("快速充值 params : " + params+" , json :" +json);
        // Marks the request as JSON so the body string set next is sent as the raw POST content,
        // not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Proxy.NO_PROXY makes the connection go direct, ignoring any proxy configured on the
        // device.
        params.setProxy(Proxy.NO_PROXY);
        new HttpRequest(this).postRechargeOrder(HttpRequest.REQUEST_MODE,this,"create_orderNumber_yue",params);
    }
    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        // Must equal the tag passed with the create request; responses with other tags are left to
        // the superclass only.
        if(tag.equals("create_orderNumber_yue")){
            // The result is cast straight to String, so a non-String result throws
            // ClassCastException here.
            orderNumber = (String) result;
            Intent intent = new Intent(this,SelectPayActivity.class);
            intent.putExtra("type","4");
            intent.putExtra("total",total);
            intent.putExtra("order",orderNumber);
            navigator.startActivity(this,intent,true);
        }
    }
}
