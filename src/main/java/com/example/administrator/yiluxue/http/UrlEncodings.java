/*
 * Decides whether a string can be treated as already percent-encoded.
 */
package com.example.administrator.yiluxue.http;

import java.util.regex.Pattern;

/**
 * URL 编码判断。
 */
public final class UrlEncodings {

    /** %XX 形式的转义序列 */
    private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");
    /** 后面不是两位十六进制数的 % （这样的文本解码会失败） */
    private static final Pattern BAD_PERCENT = Pattern.compile("%(?![0-9A-Fa-f]{2})");

    private UrlEncodings() {
    }

    /**
     * 文本是否已经过 URL 编码：含有 %XX 转义，且没有落单的 %（可以安全解码）。
     */
    public static boolean isEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Both conditions must hold: "a%20b" counts as encoded, "a%20b%" does not because its last
        // % has no two hex digits, and "a b" does not because it has no escape.
        return ESCAPE.matcher(text).find() && !BAD_PERCENT.matcher(text).find();
    }
}
