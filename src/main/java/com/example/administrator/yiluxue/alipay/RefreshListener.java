/*
 * Single-method listener with a no-argument refresh hook.
 */
package com.example.administrator.yiluxue.alipay;

public interface RefreshListener {
    void onRefresh();
}
