/*
 * Shared by every Scheduler, one background thread runs the tasks one at a time in time order. The
 * thread is created on first use.
 */
package com.example.administrator.yiluxue.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * {@link Scheduler} 默认方法的静态实现。任务在一个共用的后台 Handler 线程上执行
 * （HubConnectionManager 的重连会阻塞等待连接结果，不能放在主线程），
 * 并以调度者本身为 token 提交，cancelAll 只取消该调度者的任务。
 */
public final class Schedulers {

    private static Handler handler;

    private Schedulers() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still start only one thread.
     */
    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Schedulers");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void cancelAll(Scheduler scheduler) {
        // Matching by token removes every pending runnable posted by this scheduler and none
        // posted by other schedulers.
        handler().removeCallbacksAndMessages(scheduler);
    }

    public static boolean post(Scheduler scheduler, Runnable runnable) {
        return postDelayed(scheduler, runnable, 0);
    }

    public static boolean postDelayed(Scheduler scheduler, Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return false;
        }
        // Negative delays are clamped to zero; uptimeMillis does not advance in deep sleep, so
        // time spent asleep does not count toward the delay.
        return handler().postAtTime(runnable, scheduler, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public static boolean schedule(Scheduler scheduler, Runnable runnable, long delayMillis) {
        return postDelayed(scheduler, runnable, delayMillis);
    }
}
