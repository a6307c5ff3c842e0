/*
 * Loads the account balance on open, checks the entered amount plus FEE against it, and passes the
 * formatted amount and fee to TixianBankActivity. initData sends the balance request, and
 * onRequestSuccess stores the parsed balance under the "get_yu_e" tag. onClick compares the typed
 * amount with that stored value.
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
import com.example.administrator.yiluxue.ui.entity.MyBalanceInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提现：输入提现金额，确认手续费后到银行卡提现页（TixianBankActivity）
 */
@ContentView(R.layout.activity_withdraw_crash)
public class WithdrawCrashActivity extends BaseActivity2 {

    // 提现手续费（元）：不收手续费
    private static final double FEE = 0.00;

    @ViewInject(R.id.include_withdraw_crash_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.tv_fee)
    private TextView tv_fee;

    /**
     * Starts at 0 and is set only when the balance response arrives. Until then, or after a parse
     * failure, every positive amount is rejected as insufficient.
     */
    private double balance;//账户余额

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_crash;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("提现");
        tv_fee.setText("手续费：" + MoneyUtils.format(FEE) + "元");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        //余额
        RequestParams params = new RequestParams("https://api.study.example/api/Trade/GetBalance_APP");
        // The uid comes from preferences, and an empty string is sent when none is stored.
        String paramsJson = JsonUtils.toJson("uid", prefs.getString("uid", ""));
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("提现 账户余额请求：" + params + "\nparamsJson:" + paramsJson);
        // The response comes back in onRequestSuccess under this tag.
        new HttpRequest(this).getBalance(this, "get_yu_e", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals("get_yu_e")) {
            MyBalanceInfo info = (MyBalanceInfo) result;
            try {
                // Example: "12.50" gives 12.5. A null or non-numeric value throws, and the catch
                // sets the balance to 0.
                balance = Double.parseDouble(info.getData());
            } catch (Exception e) {
                LogUtils2.log("账户余额转换异常：" + e.toString());
                balance = 0;
            }
            tv_balance.setText("可提现金额：" + MoneyUtils.format(balance) + "元");
        }
    }

    @Event({R.id.btn_left, R.id.btn_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_next:
                String money = et_money.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils2.show(this, "请输入提现金额");
                    return;
                }
                double cash;
                try {
                    // A non-numeric entry is rejected here, and zero or a negative entry is
                    // rejected just below.
                    cash = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    ToastUtils2.show(this, "请输入正确的提现金额");
                    return;
                }
                if (cash <= 0) {
                    ToastUtils2.show(this, "请输入正确的提现金额");
                    return;
                }
                // 提现金额加手续费不能超过余额
                if (cash + FEE > balance) {
                    ToastUtils2.show(this, "您的账户余额不足！");
                    return;
                }
                Intent intent = new Intent(this, TixianBankActivity.class);
                // The amount and fee are sent as formatted strings, not as doubles.
                intent.putExtra("total", MoneyUtils.format(cash));
                intent.putExtra("fee", MoneyUtils.format(FEE));
                navigator.startActivity(this, intent, true);
                break;
        }
    }
}
