/*
 * A single no-argument callback, invoked when password entry finishes.
 */
package com.example.administrator.yiluxue.alipay;

/**
 * 支付密码输入框回调：6 位密码输入完成时调用。
 */
public interface PasswordInputListener {
    void onFinishInput();
}
