/*
 * Hides the soft keyboard for an EditText. When an Activity ends, it also clears
 * InputMethodManager's internal View references that point into that activity. release reads the
 * private fields by reflection and clears each one only when its View belongs to the given
 * activity. Any field the platform lacks or refuses to expose is skipped.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /**
     * 收起 editText 的软键盘
     */
    public static void hideSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view means nothing is done.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hide(EditText editText, Activity activity) {
        hideSoftInput(editText, activity);
    }

    /**
     * Activity 销毁时断开 InputMethodManager 对其 View 的引用，避免内存泄漏
     */
    public static void release(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // The context is compared by identity, so views belonging to other activities stay
                // referenced.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // 不同系统版本字段不同，忽略
            }
        }
    }
}
