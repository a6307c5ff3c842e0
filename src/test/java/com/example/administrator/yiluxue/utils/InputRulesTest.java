/*
 * Checks MoneyUtils validators and the hash, Base64 and cipher helpers against fixed inputs,
 * mostly pairing an accepted input with rejected ones. The password checks need an Activity
 * because a failing check raises a toast, which is read back through ShadowToast.
 */
package com.example.administrator.yiluxue.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The input rules and crypto helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void phoneAndIdNumbers() {
        assertTrue(MoneyUtils.isMobile("13812345678"));
        // Ten digits are rejected, and so is an eleven-digit number starting with 2.
        assertFalse(MoneyUtils.isMobile("1381234567"));
        assertFalse(MoneyUtils.isMobile("23812345678"));
        // 18 位身份证号：末位校验码
        assertTrue(MoneyUtils.isIdCard("11010519491231002X"));
        // This keeps the first 17 characters of the valid number but ends in 1 instead of X; the
        // 17-character number below is rejected too.
        assertFalse(MoneyUtils.isIdCard("110105194912310021"));
        assertFalse(MoneyUtils.isIdCard("11010519491231002"));
    }

    @Test
    public void unitNameAndPasswords() {
        assertTrue(MoneyUtils.isValidUnitName("北京市第一中学"));
        // Both the short name and a name mixing in letters and digits are rejected, while the
        // longer all-Chinese name passes.
        assertFalse(MoneyUtils.isValidUnitName("一中"));
        assertFalse(MoneyUtils.isValidUnitName("北京市一中abc123"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a minimum of 6 and the flag set, "abc123" passes, while letters-only "abcdef" fails
        // and raises the strength toast.
        assertFalse(MoneyUtils.isPasswordInvalid(activity, "abc123", 6, true));
        assertTrue(MoneyUtils.isPasswordInvalid(activity, "abcdef", 6, true));
        assertEquals("密码强度较低，须同时包含字母和数字", ShadowToast.getTextOfLatestToast());
        // Seven characters fail against a minimum of 8 with the flag off.
        assertTrue(MoneyUtils.isPasswordInvalid(activity, "abc1234", 8, false));
        // 支付密码：6 位数字
        assertTrue(MoneyUtils.isValidPassword(activity, "123456"));
        // isInvalidPassword returns true when a letter appears among six characters.
        assertTrue(MoneyUtils.isInvalidPassword(activity, "12345a"));
    }

    @Test
    public void fastClicksAreIgnored() {
        // The first call sets the last-click time, so the immediate second call counts as a fast
        // click.
        MoneyUtils.isFastClick();
        assertTrue(MoneyUtils.isFastClick());
    }

    @Test
    public void hashesAndCiphers() throws Exception {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.encrypt("123456"));
        assertNotEquals(EncryptUtils.encrypt("123456"), EncryptUtils.encryptForSpecialAccount("123456"));
        assertEquals("5piT5a2m", Base64Utils.encode("易学"));

        String secret = CryptoUtils.encrypt("北京市海淀区", "12345678");
        assertNotEquals("北京市海淀区", secret);
        // Decrypting with the same key returns the original text, and the encrypted text differs
        // from it.
        assertEquals("北京市海淀区", CryptoUtils.decrypt(secret, "12345678"));

        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        // The token is built here with the JDK's AES/CBC/PKCS5Padding cipher and Base64, so
        // AesUtils.decrypt is checked against a separate encryption that uses the same key and IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String token = java.util.Base64.getEncoder().encodeToString(cipher.doFinal("token-42".getBytes(StandardCharsets.UTF_8)));
        assertEquals("token-42", AesUtils.decrypt(key, iv, token));
        try {
            // 源码里隐去的空密钥：算法照常失败
            AesUtils.decrypt("", "", token);
            fail();
        } catch (Exception expected) {
        }
    }
}
