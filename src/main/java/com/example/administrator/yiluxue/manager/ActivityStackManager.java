/*
 * Lazily created singleton that keeps a static Stack of activities, pushed when a screen opens
 * another and stays open. The finishing methods pop or remove entries and call finish on them. The
 * stack is created on the first push, so every method checks it for null first.
 */
package com.example.administrator.yiluxue.manager;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理器
 */
public class ActivityStackManager {
    private static Stack<Activity> activityStack;
    private static ActivityStackManager instance;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }


    /**
     * 依次出栈并结束Activity，直到遇到指定类的Activity
     */
    public void finishUntil(Class<?> cls) {
        // Each popped activity that is not cls is finished. The matching one is popped but not
        // finished or pushed back. With no match, pop on the empty stack throws
        // EmptyStackException, which is caught after everything has been finished.
        if (activityStack != null) {
            try {
                Activity activity = activityStack.pop();
                while (activity != null && !activity.getClass().equals(cls)) {
                    activity.finish();
                    activity = activityStack.pop();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 获取当前activity数量
     *
     * @return activity堆内数量
     */
    public int getStackSize() {
        // This depth also serves as the request code in startActivity.
        return activityStack != null ? activityStack.size() : 0;
    }

    /**
     * 结束栈顶Activity
     */
    public void finishTop() {
        if (activityStack != null) {
            // An empty stack only logs, since pop would throw EmptyStackException.
            if (activityStack.size() > 0) {
                Activity activity = activityStack.pop();
                if (activity != null) {
                    activity.finish();

                }
            } else {
                LogUtils2.debug(activityStack + " is empty , size：" + activityStack.size());
            }
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAll() {
        if (activityStack != null) {
            int mStackSize = getStackSize();
            boolean mIsEmpty = activityStack.isEmpty();
            // The loop is bounded by the starting size and stops early once the stack is empty;
            // clear afterwards guarantees it ends empty.
            while (mStackSize > 0 && !mIsEmpty) {
                finishTop();
                mIsEmpty = activityStack.isEmpty();
                mStackSize--;
            }
            activityStack.clear();
        }
    }

    /**
     * 结束栈中指定类名(getSimpleName)的Activity
     */
    public void finishActivity(String simpleName) {
        if (activityStack == null) return;
        // Removing through the iterator lets entries be dropped while walking; calling remove on
        // the stack here would throw ConcurrentModificationException. Every match is finished, not
        // just the first.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null && activity.getClass().getSimpleName().equals(simpleName)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * push
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(activity);
    }

    /**
     * 打开新页面
     */
    public void startActivity(Activity current, Intent intent, boolean keepCurrent) {
        if (current == null || intent == null)
            return;
        // The request code is the stack depth before the push: with 2 entries the code is 2, and
        // the caller then becomes the third entry.
        current.startActivityForResult(intent, getStackSize());
        current.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Only activities kept open enter the stack; finished callers are never tracked.
        if (keepCurrent) {
            push(current);
        } else {
            LogUtils2.log("跳转到新页面,关闭当前页面");
            current.finish();
        }
    }
}
