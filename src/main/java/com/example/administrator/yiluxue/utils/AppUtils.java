/*
 * Reads the installed versionCode of the app's own package through PackageManager and returns 0 if
 * the lookup fails.
 */
package com.example.administrator.yiluxue.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 当前版本号（versionCode），获取失败返回 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags of 0 ask for no extra package info; only the versionCode field is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.log("获取版本号失败：" + e.toString());
            return 0;
        }
    }
}
