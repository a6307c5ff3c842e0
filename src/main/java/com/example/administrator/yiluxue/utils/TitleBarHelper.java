/*
 * Pushes a title bar's contents below the system status bar by adding the status bar height to the
 * bar's top padding, and also to its height when that height is fixed. One shared instance serves
 * all callers, and every other public method passes straight to fitStatusBar. fitStatusBar reads
 * the height from the platform dimension resource and first checks whether the activity's content
 * view already leaves room for the status bar.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标题栏适配状态栏：给标题栏加上状态栏高度的顶部内边距。
 * 各个方法名是同一个操作，全部委托给 fitStatusBar。
 */
public class TitleBarHelper {

    private static TitleBarHelper instance;

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance; the
     * instance is built lazily on first use.
     */
    public static synchronized TitleBarHelper getInstance() {
        if (instance == null) {
            instance = new TitleBarHelper();
        }
        return instance;
    }

    /**
     * 标题栏位于状态栏下方时，顶部增加状态栏高度；内容区已经避开状态栏（fitsSystemWindows）时不再重复增加。
     */
    public void fitStatusBar(Activity activity, View titleBar) {
        if (activity == null || titleBar == null) return;
        int statusBarHeight = getStatusBarHeight(activity);
        if (statusBarHeight <= 0) return;
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Skip when the content view or its first child already keeps clear of the status bar,
            // otherwise the title bar would be pushed down twice.
            if (content.getPaddingTop() >= statusBarHeight || content.getFitsSystemWindows()) return;
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                    && ((ViewGroup) content).getChildAt(0).getFitsSystemWindows()) return;
        }
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        // Only a fixed pixel height grows; MATCH_PARENT and WRAP_CONTENT are negative constants
        // and stay as they are, since a wrapping bar grows with its padding anyway. Example: a
        // 144px bar under a 72px status bar becomes 216px with 72px more top padding, so its
        // visible part stays 144px.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the platform has no such dimension, which gives height 0
        // and makes fitStatusBar do nothing.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setup(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void setStatusBarPlaceholder(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void initTitleBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void applyStatusBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void init(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void adjustTitleBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void apply(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void adaptStatusBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void setupTitleBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public void setTitleBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }
}
