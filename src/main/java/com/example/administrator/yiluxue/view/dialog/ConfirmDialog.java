/*
 * Two-button confirmation dialog over the dialog_v_confirm layout; its setters return the dialog
 * for chaining and come in alias pairs. The title starts hidden and appears only when non-empty
 * text is set. setCancelText or setButtonText with empty text hides the cancel button and its
 * divider. Clicks go to a single DialogListener, which receives the dialog itself.
 */
package com.example.administrator.yiluxue.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 确认对话框: 标题、内容、取消和确定两个按钮.
 * 标题为空时隐藏; 取消文字为 null/空时只留确定按钮.
 * 点确定先关闭对话框再回调 onConfirm; 点取消回调 onCancel (默认关闭), 没设监听时直接关闭.
 */
public class ConfirmDialog extends BaseDialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View buttonDivider;
    private DialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_v_confirm);
        titleView = (TextView) findViewById(R.id.v_confirm_title);
        messageView = (TextView) findViewById(R.id.v_confirm_message);
        cancelView = (TextView) findViewById(R.id.v_confirm_cancel);
        confirmView = (TextView) findViewById(R.id.v_confirm_ok);
        buttonDivider = findViewById(R.id.v_confirm_divider);
        // The title stays hidden until setTitleText gets non-empty text, so a dialog without a
        // title shows no empty header.
        titleView.setVisibility(View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing on cancel is left to its onCancel; without one the
                // dialog simply closes.
                if (listener != null) {
                    listener.onCancel(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback, so onConfirm runs with this dialog already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                }
            }
        });
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * A String argument selects this overload, which returns the dialog for chaining; other
     * CharSequence arguments reach the override below.
     */
    public ConfirmDialog setTitle(String title) {
        return setTitleText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    /**
     * 取消按钮文字; null 或空串时隐藏取消按钮
     */
    public ConfirmDialog setCancelText(CharSequence text) {
        boolean show = !TextUtils.isEmpty(text);
        cancelView.setText(text);
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The divider follows the cancel button, so a lone confirm button is not left with a
        // separator beside it.
        buttonDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setNegativeText(CharSequence text) {
        return setCancelText(text);
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        return setConfirmText(text);
    }

    public ConfirmDialog setContentText(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        return setContentText(message);
    }

    /**
     * 单按钮模式: 只显示一个按钮, 文字为 text, 点击走 onConfirm
     */
    public ConfirmDialog setButtonText(String text) {
        // Passing null hides the cancel button and its divider through setCancelText.
        setCancelText(null);
        return setConfirmText(text);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(DialogListener listener) {
        setListener(listener);
    }
}
