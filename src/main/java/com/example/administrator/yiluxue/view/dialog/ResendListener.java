/*
 * Callback for InvoiceResendDialog. onConfirm runs only after a successful send, and the default
 * onCancel delegates to ResendListenerHelper.
 */
package com.example.administrator.yiluxue.view.dialog;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 重发发票对话框的回调: 发送成功后 onConfirm 带上邮箱, 取消默认关闭对话框
 */
public interface ResendListener {

    void onConfirm(BaseDialog dialog, String email);

    default void onCancel(BaseDialog dialog) {
        ResendListenerHelper.onCancel(this, dialog);
    }
}
