/*
 * Mixin interface: any implementing class gets post, delay and cancel methods, all forwarded to
 * Schedulers with the implementing object as the grouping key.
 */
package com.example.administrator.yiluxue.handler;

/**
 * 任务调度：实现类可直接使用这些默认方法，任务都交给 {@link Schedulers} 按实现者分组执行。
 */
public interface Scheduler {

    /** 取消本调度者提交且尚未执行的全部任务 */
    default void cancelAll() {
        // Removes pending tasks only; a task that is already running keeps running.
        Schedulers.cancelAll(this);
    }

    /** 尽快执行 */
    default boolean post(Runnable runnable) {
        return Schedulers.post(this, runnable);
    }

    /** 延迟 delayMillis 毫秒后执行 */
    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns false for a null runnable or when the handler rejects the post.
        return Schedulers.postDelayed(this, runnable, delayMillis);
    }

    /** 同 postDelayed：延迟 delayMillis 毫秒后执行 */
    default boolean schedule(Runnable runnable, long delayMillis) {
        return Schedulers.schedule(this, runnable, delayMillis);
    }
}
