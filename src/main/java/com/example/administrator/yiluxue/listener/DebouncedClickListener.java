/*
 * Click listener that drops clicks arriving within 1.5 seconds of the last accepted one and
 * forwards the rest to onDebouncedClick.
 */
package com.example.administrator.yiluxue.listener;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
    //重复点击时间间隔
    private static final long DEBOUNCE_INTERVAL_MILLISECONDS = 1500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        //计算与上次点击的时间间隔;如果间隔大于我们设置的时间间隔，
        //则认为是一次有效点击，记录这次点击时间，然后回调我们的抽象方法
        if (currentTime - lastClickTime > DEBOUNCE_INTERVAL_MILLISECONDS) {
            // Only accepted clicks move the timestamp. Clicks at t, t+1000 and t+1600 ms pass the
            // first and the third. Each instance keeps its own timestamp.
            lastClickTime = currentTime;
            onDebouncedClick(view);
        }
    }

    /**
     * 防抖的点击事件回调
     */
    protected abstract void onDebouncedClick(View view);
}
