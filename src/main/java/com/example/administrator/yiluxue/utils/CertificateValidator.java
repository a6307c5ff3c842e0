/*
 * Groups three stateless helpers: a regex check of a certificate number, hiding the soft keyboard,
 * and reading application meta-data from the manifest. The only shared state is the compiled
 * pattern.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 执法证书编号校验，以及收起键盘、读取 manifest meta-data。
 */
public class CertificateValidator {

    // 执法证书编号：11-15 位字母或数字
    private static final Pattern CERTIFICATE = Pattern.compile("^[A-Za-z0-9]{11,15}$");

    public static boolean isValid(String number) {
        // null is rejected before matching. For example, "AB123456789" (11 characters) passes,
        // while a 10-character value or one with a hyphen fails.
        return number != null && CERTIFICATE.matcher(number).matches();
    }

    /**
     * 收起当前焦点所在的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // pass.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 读取 application 的 meta-data（如 UMENG_CHANNEL），没有时返回 ""
     */
    public static String getMetaValue(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key returns "". String.valueOf also handles values that are not strings,
            // so an integer meta-data value 123 becomes "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.log("读取meta-data失败：" + e.toString());
        }
        return "";
    }
}
