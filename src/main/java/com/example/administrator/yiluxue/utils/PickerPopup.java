/*
 * Wraps a focusable PopupWindow holding a white ListView of strings. The constructor builds
 * everything once, and the item listener belongs to the caller, so the popup stays open after a
 * pick until the caller calls dismiss. show places the window by gravity, with no offset, relative
 * to a view that is attached to a window.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 列表选择弹窗：PopupWindow 中的 ListView 显示 items，点击回调 listener（由调用方 dismiss）。
 */
public class PickerPopup {

    public PopupWindow mPopupWindow;
    private final View anchor;
    private final int gravity;
    private final Activity activity;

    public PickerPopup(AdapterView.OnItemClickListener listener, int width, int height, View anchor,
                       int gravity, Activity activity, ArrayList<String> items) {
        this.anchor = anchor;
        this.gravity = gravity;
        this.activity = activity;
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        // The last argument makes the popup focusable, so it takes input focus while open.
        mPopupWindow = new PopupWindow(listView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background set, a touch outside the window closes it.
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show() {
        // Showing is skipped while the activity is finishing.
        if (activity.isFinishing()) return;
        // 锚点 View 可能没有添加到窗口（单独 inflate 的布局），此时以 Activity 的根布局为准
        View parent = anchor != null && anchor.getWindowToken() != null
                ? anchor : activity.getWindow().getDecorView();
        mPopupWindow.showAtLocation(parent, gravity, 0, 0);
    }

    public void dismiss() {
        // Dismisses only when showing, so repeated calls do nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
