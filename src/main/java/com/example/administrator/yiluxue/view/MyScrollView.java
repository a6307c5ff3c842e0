/*
 * Scroll view that reports transitions at the bottom edge. After each scroll change it checks
 * whether it can still scroll down, and it calls the listener only when that answer differs from
 * the stored atBottom state.
 */
package com.example.administrator.yiluxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能通知"滑到底部"的 ScrollView: 到达底部时回调 true, 离开底部时回调 false (只在状态变化时回调)
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }

    private OnScrollToBottomListener onScrollToBottomListener;
    /**
     * Last reported state; it starts false, so the first scroll that reaches the bottom reports
     * true.
     */
    private boolean atBottom;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a child there is no content to scroll, so no state change is reported.
        if (getChildCount() == 0) {
            return;
        }
        // 不能再向下滚动即为到底
        boolean bottom = !canScrollVertically(1);
        // Comparing with the stored state keeps the listener from firing on every pixel of
        // scrolling.
        if (bottom != atBottom) {
            atBottom = bottom;
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener.onScrollToBottom(bottom);
            }
        }
    }
}
