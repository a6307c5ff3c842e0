/*
 * Receives connectivity-change broadcasts, works out the current network type through
 * NetworkUtils, and passes it to up to two NetworkListener callbacks: one for the active
 * BaseActivity2 screen and one for MyService.
 */
package com.example.administrator.yiluxue.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.administrator.yiluxue.ui.BaseActivity2;
import com.example.administrator.yiluxue.ui.MyService;
import com.example.administrator.yiluxue.utils.NetworkUtils;

public class NetBroadcastReceiver extends BroadcastReceiver {

    //网络状态变化回调

    public interface NetworkListener {
        void onNetworkChanged(int networkType);
    }


    /**
     * Both listeners are copied from the static fields when this receiver is constructed, so a
     * listener assigned to those fields later is not seen by this instance.
     */
    public NetworkListener activity2Listener = BaseActivity2.currentNetListener;
    public NetworkListener serviceListener = MyService.networkListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Only the connectivity-change action is handled; any other action is ignored.
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {

            int networkType = NetworkUtils.getNetworkType(context);

            Log.e("jl","网络监听广播接收 ："+networkType);
            if (activity2Listener != null){
                activity2Listener.onNetworkChanged(networkType);
            }
            if (serviceListener != null){
                serviceListener.onNetworkChanged(networkType);
            }
        }

    }

}
