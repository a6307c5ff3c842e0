/*
 * Base dialog with no title bar and a transparent window background, so the content layout
 * supplies the look. Each time the dialog starts, the window is sized to 85% of the screen width
 * with wrapping height. showDialog adds guards against showing twice or over a finishing owner.
 */
package com.example.administrator.yiluxue.view.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类: 无标题栏、透明窗口背景 (由布局自带背景), 宽度为屏幕的 85%.
 */
public class BaseDialog extends Dialog {

    private static final float WIDTH_RATIO = 0.85f;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in onStart, so it runs on every show and after subclass constructors have set
        // their content; on a 1080px-wide screen the dialog is 918px wide.
        Window window = getWindow();
        if (window != null) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            window.setLayout((int) (screenWidth * WIDTH_RATIO), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 显示对话框; 所属页面已关闭或已显示时不做任何事
     */
    public void showDialog() {
        Activity owner = getOwnerActivity();
        // Without an owner activity, only the isShowing check applies.
        if (owner != null && owner.isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }
}
