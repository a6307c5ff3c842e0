/*
 * Callback for a confirm dialog's two buttons; the default onCancel passes this listener and the
 * dialog to DialogHelper2.onCancel.
 */
package com.example.administrator.yiluxue.view.dialog;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 确认对话框的按钮回调; 只需实现 onConfirm, 取消默认关闭对话框
 */
public interface DialogListener {

    void onConfirm(BaseDialog dialog);

    default void onCancel(BaseDialog dialog) {
        DialogHelper2.onCancel(this, dialog);
    }
}
