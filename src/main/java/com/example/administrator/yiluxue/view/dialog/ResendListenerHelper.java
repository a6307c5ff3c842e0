/*
 * Holds the static body of ResendListener's default onCancel, outside the interface; it dismisses
 * the given dialog.
 */
package com.example.administrator.yiluxue.view.dialog;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * ResendListener.onCancel 的默认实现
 */
public final class ResendListenerHelper {

    private ResendListenerHelper() {
    }

    /**
     * 关闭对话框
     */
    public static void onCancel(ResendListener listener, BaseDialog dialog) {
        // A null dialog is skipped, so the default cancel does nothing instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
