/*
 * Dialog built from a layout resource through the nested Builder. The Builder records the layout,
 * cancel behaviour, window size and an optional animation, then applies them in build to a new
 * dialog without a title. The dialog itself only adds lookups and click wiring by view id, each
 * under two names. The Builder's setters likewise come in several alias names that set the same
 * field.
 */
package com.example.administrator.yiluxue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定布局为内容的对话框, 由 Builder 创建; 布局里的控件用 findView/getView 取得.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public View getView(int id) {
        return findView(id);
    }

    /**
     * 给布局里的控件设置点击事件
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        // An id that is not in the layout is skipped silently instead of throwing.
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        setOnClickListener(id, listener);
    }

    /**
     * 宽高单位为像素, 也可用 ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT;
     * 未设置时宽高都包裹内容.
     */
    public static class Builder {

        private final Context context;
        private int layoutId;
        /**
         * Both cancel flags default to true, so Back and an outside touch close the dialog unless
         * changed.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Off by default, which leaves the platform's default window animation.
         */
        private boolean animation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public Builder setView(int layoutId) {
            return setContentView(layoutId);
        }

        public Builder layout(int layoutId) {
            return setContentView(layoutId);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelTouchOutside(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public Builder cancelTouchOutside(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        /**
         * The values go straight into the window attributes, so any pixel count or MATCH_PARENT /
         * WRAP_CONTENT works; for example, setSize(MATCH_PARENT, 600) gives a full-width window
         * 600px tall.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setWidthHeight(int width, int height) {
            return setSize(width, height);
        }

        public Builder setWidthAndHeight(int width, int height) {
            return setSize(width, height);
        }

        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        /**
         * 宽度铺满屏幕
         */
        public Builder fullWidth() {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /**
         * 显示/关闭时使用淡入淡出动画
         */
        public Builder setAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context);
            // Requested before any content is set, since the platform refuses window features
            // afterwards.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A layout id of 0 means none was given, and the dialog is then built with no content.
            if (layoutId != 0) {
                dialog.setContentView(layoutId);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                // The size is written into the window attributes directly; if setSize and
                // fullWidth were never called, the Builder defaults give a wrapping window.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                window.setAttributes(params);
                if (animation) {
                    // The platform's toast animation style supplies the effect.
                    window.setWindowAnimations(android.R.style.Animation_Toast);
                }
            }
            return dialog;
        }

        public CustomDialog create() {
            return build();
        }
    }
}
