/*
 * Sends every log call through one debug-level Log.d with a fixed tag; the other three methods
 * forward to log unchanged.
 */
package com.example.administrator.yiluxue.utils;

import android.util.Log;

/**
 * 日志工具：所有输出使用同一个 tag；debug/info/print 与 log 相同。
 */
public class LogUtils2 {

    private static final String TAG = "yiluxue";

    public static void log(String msg) {
        // Log 不接受 null 消息
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void print(String msg) {
        log(msg);
    }
}
