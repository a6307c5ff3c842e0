/*
 * Builds a consent dialog that cannot be cancelled. Two clickable spans in the body and two
 * buttons all report to the one listener held by the Builder. create() inflates the layout and
 * gives it a rounded white background. It then wires the spans through addLink and the buttons,
 * and sizes the window to 85% of screen width. The click handlers read the listener field when a
 * click happens, so setListener may be called after create() as long as it runs before the first
 * click.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;

/**
 * 用户协议与隐私政策对话框：正文中的《用户协议》（1）、《隐私政策》（2）可点击查看，
 * 底部“不同意”“同意”。点击结果通过 OnAgreementClickListener.onClick(type, tag) 回调：
 * (1, "《用户协议》")、(2, "《隐私政策》")、(3, "确定按钮")、(4, "取消按钮")；点击按钮后对话框关闭。
 */
public class AgreementDialog {

    public interface OnAgreementClickListener {
        void onClick(int type, String tag);
    }

    public static class Builder {

        private static final String USER_AGREEMENT = "《用户协议》";
        private static final String PRIVACY_POLICY = "《隐私政策》";

        private final Activity activity;
        private OnAgreementClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(OnAgreementClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new Dialog and returns it without showing it; the caller must call
         * show().
         */
        public Dialog create() {
            final Dialog dialog = new Dialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(DensityUtils.dip2px(activity, 8));
            view.setBackground(background);

            TextView contentView = view.findViewById(R.id.tv_agreement_dialog_content);
            // Both tag constants must appear in this text. If one is removed, addLink's indexOf
            // returns -1 and setSpan throws.
            String content = "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在您使用本应用前，请仔细阅读"
                    + USER_AGREEMENT + "和" + PRIVACY_POLICY
                    + "，充分理解各条款内容。点击“同意”即表示您已阅读并同意上述协议的全部内容。";
            SpannableString span = new SpannableString(content);
            addLink(span, content, USER_AGREEMENT, 1);
            addLink(span, content, PRIVACY_POLICY, 2);
            contentView.setText(span);
            // ClickableSpan only reacts to taps once LinkMovementMethod is set. Without it the
            // links are drawn but do nothing. The transparent highlight removes the press
            // highlight.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(Color.TRANSPARENT);

            view.findViewById(R.id.btn_agreement_dialog_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so the listener can safely show
                    // another dialog or close the activity.
                    dialog.dismiss();
                    if (listener != null) listener.onClick(3, "确定按钮");
                }
            });
            view.findViewById(R.id.btn_agreement_dialog_disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onClick(4, "取消按钮");
                }
            });

            // Must come before setContentView; Android throws if a window feature is requested
            // after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // 必须点按钮作出选择
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the rounded corners of the GradientDrawable
                // show instead of the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // For example, a screen 1080 px wide gives a dialog 918 px wide.
                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85);
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void addLink(SpannableString span, String content, final String tag, final int type) {
            // Only the first occurrence of the tag is linked. The span covers [start, start +
            // tag.length()).
            int start = content.indexOf(tag);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A link click only reports the type and tag; the dialog stays open so the
                    // user can still choose a button afterwards.
                    if (listener != null) listener.onClick(type, tag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF2D7BE5"));
                    // The link is drawn in the given color with no underline. This overrides the
                    // default link style.
                    ds.setUnderlineText(false);
                }
            }, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
