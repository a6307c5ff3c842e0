/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode. Both directions get their Cipher from
 * cipher(), which derives the key and IV from the same key string. Encryption outputs single-line
 * Base64, and decryption accepts Base64 that is wrapped or not.
 */
package com.example.administrator.yiluxue.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 地址、电话、密码的对称加解密：DES/CBC/PKCS5Padding（8 字节密钥，IV 取密钥前 8 字节），
 * 密文为 Base64。密钥不足 8 字节（如为空）时抛出异常。
 */
public class CryptoUtils {

    public static String encrypt(String text, String key) throws Exception {
        byte[] result = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        // Base64.DEFAULT decoding skips line breaks, so text from encrypt's NO_WRAP output and
        // wrapped text both decode.
        byte[] result = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(result, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec and the IV both use only the first 8 key bytes, so two keys that share those
        // 8 bytes give identical results.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(Arrays.copyOf(keyBytes, 8)));
        return cipher;
    }
}
