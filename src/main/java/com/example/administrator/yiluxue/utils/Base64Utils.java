/*
 * Encodes bytes, or text as UTF-8, to single-line Base64; the String overload forwards to the byte
 * overload.
 */
package com.example.administrator.yiluxue.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码（NO_WRAP，不换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // For example, "abc" gives "YWJj" with no trailing newline, which DEFAULT would add.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 字符串按 UTF-8 编码；null 视为空串
     */
    public static String encode(String text) {
        return encode((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }
}
