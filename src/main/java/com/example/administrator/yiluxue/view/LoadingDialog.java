/*
 * Builds a spinner dialog from the view_loading layout with a transparent window background and an
 * optional single message line. Callers go through show or create, which do the same thing. The
 * dialog can be cancelled with Back but not by touching outside it.
 */
package com.example.administrator.yiluxue.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;

/**
 * 加载中对话框: 转圈 + 一行文字
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, String message) {
        super(context);
        // This must come before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView messageView = (TextView) findViewById(R.id.v_loading_message);
        // A null or empty message hides the text line, leaving only the spinner.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 创建并显示加载框 (页面已关闭时只创建不显示); 调用方负责 dismiss
     */
    public static LoadingDialog show(Activity activity, String message) {
        LoadingDialog dialog = new LoadingDialog(activity, message);
        // A finishing activity still gets the dialog object back, unshown, so callers can call
        // dismiss on it without checking.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static LoadingDialog create(Activity activity, String message) {
        return show(activity, message);
    }
}
