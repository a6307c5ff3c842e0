/*
 * Runnable that shows a long toast saying storage is too small to download the new version; it
 * uses the application context, so it needs no live screen.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.view.View;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.utils.ToastUtils2;

/**
 * 新版本安装包大于手机可用空间时，在主线程提示存储空间不足（不开始下载）。
 */
public class OversizeTipRunnable implements Runnable {

    /**
     * @param source 触发空间检查的“更新”按钮监听（ContentFragment 的更新对话框）
     */
    public OversizeTipRunnable(View.OnClickListener source) {
    }

    @Override
    public void run() {
        ToastUtils2.showLong(MyApplication.getAppContext(), "手机存储空间不足，无法下载新版本，请清理空间后重试");
    }
}
