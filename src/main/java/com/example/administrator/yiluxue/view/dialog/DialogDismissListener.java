/*
 * Callback handed the dialog that was dismissed.
 */
package com.example.administrator.yiluxue.view.dialog;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 对话框关闭回调
 */
public interface DialogDismissListener {

    void onDismiss(BaseDialog dialog);
}
