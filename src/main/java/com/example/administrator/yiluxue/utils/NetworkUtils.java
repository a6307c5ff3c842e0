/*
 * Reads the active network from ConnectivityManager and returns the class comment's code. Every
 * connected type other than Wi-Fi and Ethernet falls under 0, not only cellular.
 */
package com.example.administrator.yiluxue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型：-1 无网络，0 移动网络，1 Wi-Fi。
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return -1;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        int type = info.getType();
        // 以太网与 Wi-Fi 同样按不计流量处理
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        return 0;
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
