/*
 * Runs a TimerTask every period milliseconds on a java.util.Timer thread, the first run one period
 * after start; start does nothing while a Timer already exists.
 */
package com.example.administrator.yiluxue.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 周期定时器：每 period 毫秒执行一次 task（首次在一个周期之后）。
 */
public class TimerHelper {

    private final long period;
    private final TimerTask task;
    private Timer timer;

    public TimerHelper(int periodMillis, TimerTask task) {
        this.period = periodMillis;
        this.task = task;
    }

    public void start() {
        if (timer != null) return;
        timer = new Timer();
        // Each start schedules a fresh wrapper, since one TimerTask can be scheduled only once; so
        // start works again after stop, and task.run executes on the Timer's thread, not the
        // caller's.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, period, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task.cancel();
    }
}
