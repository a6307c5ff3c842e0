/*
 * Static default for cancel handling: it closes the given dialog and ignores the listener
 * argument, and a null dialog does nothing.
 */
package com.example.administrator.yiluxue.view.dialog;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * DialogListener.onCancel 的默认实现
 */
public final class DialogHelper2 {

    private DialogHelper2() {
    }

    /**
     * 关闭对话框
     */
    public static void onCancel(DialogListener listener, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
