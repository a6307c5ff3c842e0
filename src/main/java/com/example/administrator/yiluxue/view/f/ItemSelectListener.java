package com.example.administrator.yiluxue.view.f;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 选择对话框的回调: 选中列表项 / 确认输入的文字 / 点"取消" (默认关闭对话框)
 */
public interface ItemSelectListener<T> {

    /**
     * 选中一项; 之后对话框自行关闭
     */
    void onItemSelected(BaseDialog dialog, int position, T item);

    /**
     * 确认输入的文字; position 为 -1 (不对应列表项). 对话框不会自行关闭, 输入合格时由调用方关闭
     */
    void onInputConfirmed(BaseDialog dialog, int position, String input);

    /**
     * Called by the cancel button. The default dismisses. Override to keep the dialog open.
     */
    default void onNeutralClick(BaseDialog dialog) {
        DialogHelper.onNeutralClick(this, dialog);
    }
}
