/*
 * Collects bank card details for a withdrawal and posts them as form fields to the withdrawal
 * service, together with the amount and fee given by the caller. initData reads the total and fee
 * extras. The commit button sends the request only when all five fields are filled and the account
 * was typed the same way twice. A success response is shown as a toast, then navigator.finishUntil
 * is called with MyAccountActivity and this screen finishes.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 银行卡提现
 */
@ContentView(R.layout.activity_tixian_yinlian)
public class TixianBankActivity extends BaseActivity2 {

    @ViewInject(R.id.include_yixian_yinlian_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_bank)
    private EditText et_bank;
    @ViewInject(R.id.et_branch)
    private EditText et_branch;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_reAccount)
    private EditText et_reAccount;
    /**
     * Amount and fee strings from the extras total and fee, sent unchanged as cash and fee.
     */
    private String totalAmount;
    private String feeAmount;
    @Event({R.id.btn_left,R.id.btn_commit})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                String name=et_name.getText().toString();
                String bank=et_bank.getText().toString();
                String branch=et_branch.getText().toString();
                String changeAccount=et_reAccount.getText().toString();
                String account=et_account.getText().toString();
                // Fields are compared with the empty string without trimming, so a field that
                // holds only spaces passes this check.
                if(!"".equals(name)&&!"".equals(bank)&&!"".equals(branch)&&!"".equals(account)&&!"".equals(changeAccount)) {
                    // The account must match its re-entry character for character; a mismatch
                    // shows a toast and sends nothing.
                    if (account.equals(changeAccount)) {
                        String url = "https://newapi.training.example/api/withdrawService.aspx";
                        RequestParams params = new RequestParams(url);
                        params.addBodyParameter("action", "withdrawadd");
                        params.addBodyParameter("guid", prefs.getString("guid", ""));
                        params.addBodyParameter("uid", prefs.getString("uid", ""));
                        params.addBodyParameter("fee", feeAmount);
                        params.addBodyParameter("cash", totalAmount);
                        //提现方式，3为银联
                        params.addBodyParameter("way", "3");
                        // The fields for the other payout methods are sent empty, since this
                        // screen fills only the bank ones.
                        params.addBodyParameter("wname", "");
                        params.addBodyParameter("waccount", "");
                        params.addBodyParameter("bank", bank);
                        params.addBodyParameter("bname", name);
                        params.addBodyParameter("baccount", account);
                        params.addBodyParameter("branchname", branch);
                        params.addBodyParameter("alipayname", "");
                        params.addBodyParameter("alipayaccount", "");
                        // The reply comes back to onRequestSuccess, which does not check the
                        // tixian tag.
                        new HttpRequest(this).applyWithdrawal(this, "tixian", params);
                    }
                    else {
                        ToastUtils2.show(this,"两次输入得账号不同，请重新输入");
                    }
                }
                else {
                    ToastUtils2.show(this,"请输入完整信息！");
                }
                break;
        }

    }

    @Override
    public void onRequestSuccess(String tag, Object ret) {
        super.onRequestSuccess(tag, ret);
        // The response object's toString() becomes the toast text as it is.
        ToastUtils2.show(this,ret.toString());
        navigator.finishUntil(MyAccountActivity.class);
        // Ends with finish, so this screen closes whatever finishUntil has already closed.
        finish();

    }

    @Override
    protected void initData() {
        // Both extras are read as strings, and a missing extra gives null.
        Intent intent=getIntent();
        totalAmount=intent.getStringExtra("total");
        feeAmount=intent.getStringExtra("fee");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this,includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("银行卡提现");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian_yinlian;
    }
}
