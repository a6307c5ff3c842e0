/*
 * Hashes UTF-8 text with MD5 or SHA-256 and returns lowercase hex through one shared helper; null
 * input is hashed as the empty string.
 */
package com.example.administrator.yiluxue.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：encrypt 为 MD5（32 位小写十六进制），用于登录/支付密码、考试 Sign（两次 MD5）、
 * 本地记录的用户标识；特殊帐号的登录密码用 SHA-256。
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        return digest("MD5", text);
    }

    /**
     * 特殊帐号（企业帐号）的登录密码
     */
    public static String encryptForSpecialAccount(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff gives a value from 0 to 255, and %02x keeps two digits, so 10 becomes
                // "0a". MD5 therefore gives 32 characters and SHA-256 gives 64.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-256, so this branch only wraps the
            // checked exception as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
