/*
 * Provides one process-wide instance over a single private preferences file. The first getInstance
 * call builds it from that context's application context, and later calls ignore their argument.
 * Writes use apply, which updates in-memory values at once and saves to disk in the background, so
 * a following get sees the new value. clear wipes every key in this file only.
 */
package com.example.administrator.yiluxue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装（字符串键值），整个应用共用一个文件；getString = get，putString = put。
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "yiluxue_prefs";
    private static PreferenceUtils instance;
    private final SharedPreferences sp;

    private PreferenceUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 单例，持有 Application Context
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        // synchronized keeps two threads calling at the same time from each creating an instance.
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * 清空全部保存的数据（退出登录时调用）
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
