/*
 * Callback that tells the page which item was removed from a dialog's list and at which index.
 */
package com.example.administrator.yiluxue.view.dialog;

import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 列表对话框中一行被移除的回调
 */
public interface CourseItemListener<T> {

    void onItemRemoved(BaseDialog dialog, int position, T item);
}
