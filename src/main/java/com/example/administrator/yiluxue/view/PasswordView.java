/*
 * Six-digit payment password entry that keeps the typed digits in a StringBuilder and mirrors them
 * as dots in six boxes. The constructor inflates the view_password layout, collects the boxes, and
 * walks the keyboard view tree so that every tagged key routes to onKey. onKey appends or deletes
 * one digit and notifies the listener when the sixth digit is typed. The page reads the digits
 * with getStrPassword and wires the cancel and forget views itself.
 */
package com.example.administrator.yiluxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.PasswordInputListener;

/**
 * 6 位支付密码输入: 六个密码框 + 数字键盘, 输满 6 位回调 PasswordInputListener.onFinishInput().
 * 面板贴在控件底部; 取消按钮和"忘记密码"由页面设置点击事件.
 */
public class PasswordView extends RelativeLayout {

    private static final int PASSWORD_LENGTH = 6;

    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    /**
     * Holds at most PASSWORD_LENGTH characters; onKey ignores digits beyond that and deletes only
     * from the end.
     */
    private final StringBuilder password = new StringBuilder();
    private final View cancelImageView;
    private final View forgetTextView;
    private PasswordInputListener inputListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the layout's root children children of this RelativeLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_password, this, true);
        cancelImageView = findViewById(R.id.v_pwd_cancel);
        forgetTextView = findViewById(R.id.v_pwd_forget);
        int[] boxIds = {R.id.v_pwd_box1, R.id.v_pwd_box2, R.id.v_pwd_box3,
                R.id.v_pwd_box4, R.id.v_pwd_box5, R.id.v_pwd_box6};
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i] = (TextView) findViewById(boxIds[i]);
        }
        bindKeys((ViewGroup) findViewById(R.id.v_pwd_keyboard));
    }

    /**
     * 键盘上的键以 tag 区分: "0"-"9" 为数字, "del" 为删除
     */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Recursing into nested groups finds keys arranged in rows; leaf views without a tag
            // get no listener.
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else if (child.getTag() != null) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag string, not the button label, is the key value passed on.
                        onKey(String.valueOf(v.getTag()));
                    }
                });
            }
        }
    }

    private void onKey(String key) {
        if ("del".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                updateBoxes();
            }
            return;
        }
        // A full password ignores further digits until one is deleted.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(key);
        updateBoxes();
        // Fires on each transition to six digits, so deleting one and typing another calls the
        // listener again.
        if (password.length() == PASSWORD_LENGTH && inputListener != null) {
            inputListener.onFinishInput();
        }
    }

    private void updateBoxes() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Example: with three digits typed, boxes 0 to 2 show a dot and boxes 3 to 5 are
            // cleared.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public void setOnFinishInput(PasswordInputListener listener) {
        inputListener = listener;
    }

    /**
     * 已输入的密码 (明文数字)
     */
    public String getStrPassword() {
        return password.toString();
    }

    public View getCancelImageView() {
        return cancelImageView;
    }

    public View getForgetTextView() {
        return forgetTextView;
    }
}
