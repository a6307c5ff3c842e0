/*
 * A dialog for re-sending an invoice by email. setInvoice fills the order number and prefills the
 * email, and setApplyAgain shows how many times it was already re-sent. The confirm button checks
 * the address and posts a JSON request with xUtils. The dialog uses the shared sending flag and
 * the disabled confirm button to block further taps until the request finishes. Only a StatusCode
 * of 200 closes the dialog and calls the ResendListener. Any other outcome shows a toast and
 * leaves the dialog open, so the user can edit the address and try again.
 */
package com.example.administrator.yiluxue.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.InvoiceBean;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.PreferenceUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.base.BaseDialog;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 重发发票对话框: 填写 (默认为开票时的) 邮箱, 由对话框自己请求重发;
 * 成功后关闭并回调 ResendListener.onConfirm(dialog, email), 失败时提示并保持打开.
 */
public class InvoiceResendDialog extends BaseDialog {

    private static final String RESEND_URL = "https://newapi.learnsite.example/api/Invoice/ResendInvoice";

    private final TextView orderView;
    private final TextView countView;
    private final EditText emailEdit;
    private final TextView confirmView;
    private InvoiceBean.DataBean invoice;
    private ResendListener resendListener;
    /**
     * True from the moment a request is posted until xUtils calls onFinished; resend returns at
     * once while it is set.
     */
    private boolean sending;

    public InvoiceResendDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_v_invoice_resend);
        orderView = (TextView) findViewById(R.id.v_resend_order);
        countView = (TextView) findViewById(R.id.v_resend_count);
        emailEdit = (EditText) findViewById(R.id.v_resend_email);
        confirmView = (TextView) findViewById(R.id.v_resend_confirm);
        // The count line stays hidden until setApplyAgain is given a count above zero.
        countView.setVisibility(View.GONE);
        findViewById(R.id.v_resend_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, cancelling is left to its onCancel, which by default dismisses.
                // Without one, the dialog dismisses itself.
                if (resendListener != null) {
                    resendListener.onCancel(InvoiceResendDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
            }
        });
    }

    /**
     * 该发票已重发的次数, 显示在对话框里
     */
    public void setApplyAgain(int count) {
        countView.setText("已重新发送 " + count + " 次");
        // A count of 0 or less hides the line. For example, 2 shows "已重新发送 2 次".
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setInvoice(InvoiceBean.DataBean invoice) {
        this.invoice = invoice;
        // A null invoice leaves the texts from any earlier invoice on screen, but resend then does
        // nothing.
        if (invoice == null) {
            return;
        }
        orderView.setText("订单号：" + invoice.getS_orderCode());
        emailEdit.setText(invoice.getS_email());
        // Puts the cursor after the prefilled address, so the user can keep typing at its end.
        emailEdit.setSelection(emailEdit.getText().length());
    }

    public void setOnResendListener(ResendListener listener) {
        resendListener = listener;
    }

    private void resend() {
        // Ignores taps while a request is in flight, and when no invoice has been set.
        if (sending || invoice == null) {
            return;
        }
        final String email = emailEdit.getText().toString().trim();
        // Checks run on the trimmed text in this order: empty, then the email pattern. Either
        // failure shows a toast and sends nothing.
        if (TextUtils.isEmpty(email)) {
            ToastUtils2.show(getContext(), "请输入邮箱地址");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils2.show(getContext(), "请输入正确的邮箱地址");
            return;
        }
        RequestParams params = new RequestParams(RESEND_URL);
        Map<String, Object> paramsMap = new HashMap<>();
        // uid is read from preferences and becomes an empty string when none is stored.
        paramsMap.put("uid", PreferenceUtils.getInstance(getContext()).getString("uid", ""));
        paramsMap.put("orderCode", invoice.getS_orderCode());
        paramsMap.put("email", email);
        String json = JsonUtils.toJson(paramsMap);
        LogUtils2.log("重发发票 params:" + params + "\njson:" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The request goes directly to the server and does not use any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        // The flag is set and the button disabled only after every check has passed, so a rejected
        // address leaves the button usable.
        sending = true;
        confirmView.setEnabled(false);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BaseEntitys entity = null;
                try {
                    // A reply that is not valid JSON leaves entity null, and that is handled below
                    // as a failed send.
                    entity = JSON.parseObject(result, BaseEntitys.class);
                } catch (RuntimeException e) {
                    LogUtils2.log("重发发票 解析失败:" + e.getMessage());
                }
                // StatusCode 200 为成功, 其余显示服务器给的 Info
                if (entity != null && entity.getStatusCode() == 200) {
                    ToastUtils2.show(getContext(), "发送成功");
                    // The dialog is dismissed before onConfirm runs. The listener gets the same
                    // trimmed address that was sent.
                    dismiss();
                    if (resendListener != null) {
                        resendListener.onConfirm(InvoiceResendDialog.this, email);
                    }
                } else {
                    // A failure uses the server's Info when it is non-empty, and otherwise the
                    // generic retry text.
                    String info = entity == null ? null : entity.getInfo();
                    ToastUtils2.show(getContext(), TextUtils.isEmpty(info) ? "发送失败，请稍后重试" : info);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                ToastUtils2.show(getContext(), "发送失败，请稍后重试");
            }

            @Override
            public void onFinished() {
                // 不调用 super: 它会取消刚显示的结果提示
                sending = false;
                // Runs after success and after error alike, so the button is always re-enabled
                // once the request ends.
                confirmView.setEnabled(true);
            }
        });
    }
}
