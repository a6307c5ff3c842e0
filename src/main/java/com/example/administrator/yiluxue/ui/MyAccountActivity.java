/*
 * Shows the signed-in user's account balance and sends taps on the account rows to other screens.
 * initData posts the stored uid as JSON to the balance endpoint under the tag "get_yu_e".
 * onRequestSuccess picks out that tag, then formats, displays and keeps the balance. The
 * recharge-for-another screen receives that kept balance. Until the response arrives, balance is
 * null.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.MyBalanceInfo;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的账户
 */
@ContentView(R.layout.activity_myaccount)
public class MyAccountActivity extends BaseActivity2  {

    @ViewInject(R.id.include_myaccount_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_account)
    private TextView tv_account;//账户
    @ViewInject(R.id.tv_title)
    private TextView tv_title;//title
    /**
     * Holds the formatted text shown in tv_account, not a number, and is passed on as the "count"
     * extra.
     */
    private String balance;//账户金额

    /**
     * xUtils binds this handler to the back button and seven rows. The two password and invoice
     * rows only show a toast and return before any navigation.
     */
    @Event({R.id.btn_left,R.id.tv_chongzhi,R.id.tv_xiugaizhifumima,R.id.tv_fapiaoguanli,
            R.id.tv_tixian,R.id.tv_tixianjilu,R.id.tv_daichong,R.id.tv_daifu})
    private void onClick(View v) {
        if(v.getId()==R.id.btn_left){
            finish();
        }else{
            Intent intent=new Intent();
            switch (v.getId()) {
                case R.id.tv_chongzhi://去充值
                    intent.setClass(this,RechargeActivity.class);
                    break;
                case R.id.tv_xiugaizhifumima://修改支付密码
                    ToastUtils2.showToast(this,"敬请期待!");
                    return;
                case R.id.tv_fapiaoguanli://发票管理
                    ToastUtils2.showToast(this,"敬请期待");
                    return;
                case R.id.tv_tixian://提现
                    intent.setClass(this,WithdrawCrashActivity.class);
                    break;
                case R.id.tv_tixianjilu://提现记录
                    intent.setClass(this,RecordTixianActivity.class);
                    break;
                case R.id.tv_daichong:
                    intent.setClass(this,ReChargeForAnotherActivity.class);
                    // Carries whatever balance holds at tap time, so a tap before the balance
                    // loads passes null.
                    intent.putExtra("count",balance);
                    break;
                case R.id.tv_daifu:
                    intent.setClass(this,DaiFuActivity.class);
                    break;
            }
            navigator.startActivity(this,intent,true);

        }

    }



    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        // Only the balance tag is handled here; super sees every tag first.
        if (tag.equals("get_yu_e")){//账户数据

            MyBalanceInfo info=(MyBalanceInfo) result;
            // Double.parseDouble throws on text that is not a number, so a malformed data field
            // stops the display update.
            balance = MoneyUtils.format(Double.parseDouble(info.getData()));
            tv_account.setText(balance);
        }

    }

    @Override
    protected void initData() {
        //余额
        String url = "https://api.study.example/api/Trade/GetBalance_APP";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        String uid=prefs.getString("uid", "");
        String paramsJson = JsonUtils.toJson(
                "uid", uid
        );

        // Marks the body as JSON so the string set next is sent as the request content.
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("账户数据请求：" + params+"\nparamsJson:"+params.getBodyContent());
        new HttpRequest(this).getBalance(this, "get_yu_e", params);//tag 为请求标识


    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().fitStatusBar(this,includeView);
    }



    @Override
    protected void initView() {
        // Injection fills the @ViewInject fields; tv_title must not be touched before this runs.
        org.xutils.x.view().inject(this);
        tv_title.setText("我的账户");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myaccount;
    }
}
