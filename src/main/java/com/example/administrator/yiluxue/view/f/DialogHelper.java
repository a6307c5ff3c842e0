/*
 * Holds the static body of ItemSelectListener's default onNeutralClick, outside the interface; it
 * dismisses the given dialog.
 */
package com.example.administrator.yiluxue.view.f;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * ItemSelectListener.onNeutralClick 的默认实现
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 关闭对话框
     */
    public static void onNeutralClick(ItemSelectListener<?> listener, BaseDialog dialog) {
        // A null dialog is skipped, so the default neutral click cannot throw here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
