/*
 * Converts between epoch times and formatted strings. Each call creates its own SimpleDateFormat
 * with Locale.CHINA and the device time zone, so no formatter is shared between threads. Most
 * public methods are one-line aliases of five core methods.
 */
package com.example.administrator.yiluxue.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。时间戳字符串（toTimestamp 的结果、接口返回的时间）以秒为单位。
 */
public class DateUtils {

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String format(long millis, String pattern) {
        // SimpleDateFormat throws IllegalArgumentException for an invalid pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * 时间戳字符串格式化；unit 为 "s" 时按秒，否则按毫秒。为空或不是数字时返回 ""
     */
    public static String formatTimestamp(String timestamp, String unit, String pattern) {
        if (TextUtils.isEmpty(timestamp)) return "";
        try {
            // trim allows surrounding spaces. For example, "60" with unit "s" becomes 60000 ms.
            long time = Long.parseLong(timestamp.trim());
            // Any unit other than exactly "s", including null, is treated as milliseconds.
            if ("s".equals(unit)) time = time * 1000L;
            return format(time, pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatDate(String timestamp, String unit, String pattern) {
        return formatTimestamp(timestamp, unit, pattern);
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String getCurrentDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String formatNow(String pattern) {
        return getCurrentDate(pattern);
    }

    /**
     * 日期字符串转时间戳（秒）字符串，解析失败返回 "0"
     */
    public static String toTimestamp(String date, String pattern) {
        if (TextUtils.isEmpty(date)) return "0";
        try {
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            // Integer division truncates. For example, 1500 ms gives "1".
            return String.valueOf(d.getTime() / 1000L);
        } catch (ParseException e) {
            return "0";
        }
    }

    public static String dateToTimestamp(String date, String pattern) {
        return toTimestamp(date, pattern);
    }

    public static String toTimeMillis(String date, String pattern) {
        // Forwards to toTimestamp, so the result is in seconds.
        return toTimestamp(date, pattern);
    }

    /**
     * 从毫秒时间 millis 到现在经过的整天数
     */
    public static int getDaysSince(long millis) {
        // Integer division truncates toward zero. For example, 36 hours ago gives 1, and a time 36
        // hours in the future gives -1.
        return (int) ((System.currentTimeMillis() - millis) / (24L * 60 * 60 * 1000));
    }

    public static int daysSince(long millis) {
        return getDaysSince(millis);
    }
}
