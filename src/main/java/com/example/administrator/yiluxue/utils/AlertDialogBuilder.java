/*
 * Wraps one Dialog around an inflated layout. The setters change the text and visibility of the
 * title, message, input, progress and button views. setMessage and setUpdatingTitle switch content
 * areas by hiding the others. setInputText, setProgress and setProgressText only turn their own
 * view on. Button clicks go through fixed handlers set in the constructor, and these read the
 * listener fields at click time, so listeners can be replaced at any point. Aliases forward to one
 * core method each.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;

/**
 * 通用对话框：提示（setMessage）、输入（未设置内容时显示输入框，用于支付密码）、进度（setUpdatingTitle/setProgress）。
 * 对话框在构造时创建，setter 可在 show 之后调用。
 * 取消按钮默认隐藏，设置其文字或监听后显示，点击后先关闭对话框再回调；
 * 确定按钮点击只回调监听（由调用方 dismiss），未设置监听时直接关闭。
 * 别名：create = build = getDialog；setPositiveButton = setPositiveListener = setOnConfirmClickListener；
 * setNegativeListener = setOnCancelClickListener；hideNegativeButton = setCancelHidden(true)；setButtonText = setPositiveText。
 */
public class AlertDialogBuilder {

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final ProgressBar progressBar;
    private final TextView progressView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * When this is null, the positive button just dismisses. When set, the listener is responsible
     * for dismissing.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * The context inflates the layout and also owns the Dialog, so it must be one a window can
     * attach to.
     */
    public AlertDialogBuilder(Context context) {
        // Inflating with a null root drops the root's layout params; the size comes from
        // window.setLayout below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_builder, null);
        titleView = view.findViewById(R.id.tv_alert_builder_title);
        messageView = view.findViewById(R.id.tv_alert_builder_message);
        inputView = view.findViewById(R.id.et_alert_builder_input);
        progressBar = view.findViewById(R.id.pb_alert_builder_progress);
        progressView = view.findViewById(R.id.tv_alert_builder_progress);
        negativeButton = view.findViewById(R.id.btn_alert_builder_negative);
        positiveButton = view.findViewById(R.id.btn_alert_builder_positive);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dip2px(context, 8));
        view.setBackground(background);

        dialog = new Dialog(context);
        // Must run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screen 1080 px wide gives a dialog 864 px wide.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // The negative button dismisses first and then calls back. dismiss() checks isShowing, so
        // a listener that dismisses again does no harm.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) negativeListener.onClick(v);
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the dismiss, so it can keep the dialog open, for example
                // after checking getInputText().
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////
    // 内容

    /**
     * 标题，为空时不显示
     */
    public void setTitle(String title) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the title.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * 提示内容：显示内容，隐藏输入框和进度
     */
    public void setMessage(String message) {
        // The title and buttons are left unchanged.
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Returns the typed text even while the input box is hidden.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setInputText(String text) {
        // Only shows the input. If called after setMessage, the message stays visible as well.
        inputView.setText(text);
        inputView.setVisibility(View.VISIBLE);
    }

    /**
     * 切换为进度模式：标题改为 title，隐藏内容，显示进度条
     */
    public void setUpdatingTitle(String title) {
        // An empty title also hides the title view.
        setTitle(title);
        messageView.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Does not hide the message or input, so this is used after setUpdatingTitle. ProgressBar
     * clamps the value to its own range.
     */
    public void setProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void setProgressText(String text) {
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(text);
    }

    ////////////////////////////////////////////////////////////////////////
    // 按钮

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setButtonText(String text) {
        setPositiveText(text);
    }

    /**
     * 确定按钮的显示状态（View.VISIBLE / INVISIBLE / GONE）
     */
    public void setButtonVisibility(int visibility) {
        // Affects only the positive button; the negative one is controlled by setCancelHidden.
        positiveButton.setVisibility(visibility);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveButton(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
        // Setting the text also makes the hidden-by-default button visible.
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeTextColor(int color) {
        negativeButton.setTextColor(color);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        // The button becomes visible even for a null listener; clicking it then only dismisses.
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * hidden 为 true 时隐藏取消按钮
     */
    public void setCancelHidden(boolean hidden) {
        // Passing false shows the button even if no text or listener was set.
        negativeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void hideNegativeButton() {
        setCancelHidden(true);
    }

    ////////////////////////////////////////////////////////////////////////
    // 对话框

    public void setCancelable(boolean cancelable) {
        // With false, neither the back key nor a touch outside closes the dialog.
        dialog.setCancelable(cancelable);
    }

    /**
     * Returns the same instance on every call; the dialog is not shown automatically.
     */
    public Dialog create() {
        return dialog;
    }

    public Dialog build() {
        return create();
    }

    public Dialog getDialog() {
        return create();
    }

    public void dismiss() {
        // The isShowing check skips dialogs that are not visible. Exceptions are only logged, so a
        // late dismiss from a callback does not crash the app.
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            // 所属 Activity 已销毁
            LogUtils2.log("dialog dismiss：" + e.toString());
        }
    }
}
