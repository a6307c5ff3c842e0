/*
 * Decrypts a Base64 AES-CBC ciphertext. The key and IV are the UTF-8 bytes of the given strings,
 * and the plaintext is decoded as UTF-8. Each call builds its own Cipher and keeps no state.
 */
package com.example.administrator.yiluxue.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 解密，密文为 Base64。key、iv 不合法（如为空）时抛出异常。
 */
public class AesUtils {

    /**
     * The key must encode to 16, 24 or 32 bytes and the IV to exactly 16, or init throws. A wrong
     * key or damaged ciphertext can still throw in doFinal.
     */
    public static String decrypt(String key, String iv, String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
