/*
 * Stores two boolean flags, privacy agreement and whether the guide screen was shown, in their own
 * preferences file. The file is opened through the application context on each call. Both flags
 * default to false, so a fresh install reports not agreed and guide not shown until saveAgreement
 * or markGuiderShown runs. This class only ever sets them to true.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私政策同意状态、引导页是否已显示。单独的文件保存，退出登录清空 PreferenceUtils 时不受影响。
 */
public class PrivacyUtils {

    private static final String PREFS_NAME = "privacy_config";
    private static final String KEY_AGREED = "privacyAgreed";
    private static final String KEY_GUIDER_SHOWN = "guiderShown";

    private static SharedPreferences prefs(Activity activity) {
        return activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否还未同意隐私政策
     */
    public static boolean isPrivacyNotAgreed(Activity activity) {
        return !prefs(activity).getBoolean(KEY_AGREED, false);
    }

    /**
     * 是否需要弹出协议对话框（未同意时）
     */
    public static boolean needsAgreementDialog(Activity activity) {
        return isPrivacyNotAgreed(activity);
    }

    /**
     * 保存“已同意隐私政策”
     */
    public static void saveAgreement(Activity activity) {
        // apply returns before the disk write finishes, but the in-memory value is updated
        // immediately.
        prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
    }

    /**
     * 记录引导页已显示
     */
    public static void markGuiderShown(Activity activity) {
        prefs(activity).edit().putBoolean(KEY_GUIDER_SHOWN, true).apply();
    }

    /** 引导页是否已看过 */
    public static boolean isGuiderShown(Activity activity) {
        return prefs(activity).getBoolean(KEY_GUIDER_SHOWN, false);
    }
}
