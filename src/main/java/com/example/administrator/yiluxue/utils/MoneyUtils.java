/*
 * Collects static input checks, money formatting, text styling and a storage-permission request.
 * The regex checks reject null and return a boolean; the password checks also show a Toast through
 * ToastUtils2 and report failure as true. lastClickTime is one static value shared by every
 * caller, so a click accepted on one screen blocks clicks on any screen for the next second.
 * checkPermission starts a request when access is missing but returns false at once, leaving the
 * caller to retry after the grant.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 输入校验（金额、手机号、身份证号、密码、姓名、单位名称）、防重复点击、金额格式化、
 * 文本着色，以及存储权限的检查与申请。
 */
public class MoneyUtils {

    // 两次点击的最小间隔
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Static and unsynchronised; it changes only when a click is accepted.
     */
    private static long lastClickTime = 0;

    /**
     * Eleven digits, starting with 1 followed by a digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Checks only the shape, 17 digits then a digit or X; isIdCard verifies the checksum.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern CARD_NUMBER = Pattern.compile("^[A-Za-z0-9]{18}$");
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    /**
     * Matches the basic CJK range plus the middle dot; any other character, including a space,
     * fails.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    private static final Pattern PAY_PASSWORD = Pattern.compile("^\\d{6}$");
    private static final int PASSWORD_MAX_LENGTH = 20;

    ////////////////////////////////////////////////////////////////////////
    // 防重复点击

    /**
     * 距上次有效点击不足 1 秒时返回 true（本次点击无效）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so repeated taps cannot extend the block:
        // taps at t, t+600 and t+1100 ms are accepted, rejected and accepted.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    ////////////////////////////////////////////////////////////////////////
    // 手机号、身份证号、账号

    /**
     * 11 位大陆手机号
     */
    public static boolean isMobile(String phone) {
        // Surrounding whitespace is trimmed before matching.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobile(phone);
    }

    /**
     * 18 位身份证号（含末位校验码）
     */
    public static boolean isIdCard(String idNumber) {
        if (idNumber == null) return false;
        // Uppercasing lets a lowercase x as the last character match 'X'.
        String id = idNumber.trim().toUpperCase();
        if (!ID_CARD.matcher(id).matches()) return false;
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
        // checkCodes. A remainder of 2, for instance, requires the last character to be X.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already guaranteed digits here, so subtracting '0' yields 0 to 9.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return id.charAt(17) == checkCodes[sum % 11];
    }

    public static boolean isIdCardNumber(String idNumber) {
        return isIdCard(idNumber);
    }

    /**
     * 18 位字母或数字组成的账号
     */
    public static boolean isValidCardNumber(String cardNumber) {
        // Unlike isMobile, the input is not trimmed, so surrounding spaces fail the match.
        return cardNumber != null && CARD_NUMBER.matcher(cardNumber).matches();
    }

    public static boolean isNumeric(String str) {
        // An empty string fails because at least one digit is required.
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 全部为中文（允许少数民族姓名中的间隔号“·”）
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * 单位名称：至少 4 个中文，字母或数字合计不超过 5 个
     */
    public static boolean isValidUnitName(String name) {
        if (name == null) return false;
        int chinese = 0, letterOrDigit = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Characters outside both ranges, such as punctuation or spaces, count toward neither
            // limit: "某某科技有限公司AB12" has 8 Chinese characters and 4 letters or digits, so it
            // passes.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                chinese++;
            } else if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letterOrDigit++;
            }
        }
        return chinese >= 4 && letterOrDigit <= 5;
    }

    ////////////////////////////////////////////////////////////////////////
    // 密码

    /**
     * 登录密码强度不符合要求时提示原因并返回 true：长度 minLength-20 位，
     * 不能含空格或中文，须同时包含字母和数字。showToast 为 false 时只返回结果不提示。
     */
    public static boolean isPasswordInvalid(Activity activity, String password, int minLength, boolean showToast) {
        String reason = null;
        // The checks run in order and the first failure sets the message, so a too-short password
        // containing spaces reports the length.
        if (TextUtils.isEmpty(password)) {
            reason = "请输入新密码";
        } else if (password.length() < minLength || password.length() > PASSWORD_MAX_LENGTH) {
            reason = "密码长度为" + minLength + "-" + PASSWORD_MAX_LENGTH + "位";
        } else if (!password.matches("^[\\x21-\\x7e]+$")) {
            reason = "密码不能包含空格或中文";
        } else if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            reason = "密码强度较低，须同时包含字母和数字";
        }
        if (reason == null) return false;
        // The return value is the same whether or not the Toast is shown.
        if (showToast) ToastUtils2.show(activity, reason);
        return true;
    }

    /**
     * 支付密码不是 6 位数字时提示并返回 true；空输入交给调用方处理（返回 false）
     */
    public static boolean isInvalidPassword(Activity activity, String password) {
        // Empty input counts as not invalid, so isValidPassword returns true for it.
        if (TextUtils.isEmpty(password)) return false;
        if (PAY_PASSWORD.matcher(password).matches()) return false;
        ToastUtils2.show(activity, "支付密码为6位数字");
        return true;
    }

    public static boolean isValidPassword(Activity activity, String password) {
        return !isInvalidPassword(activity, password);
    }

    ////////////////////////////////////////////////////////////////////////
    // 金额格式化

    /**
     * 保留两位小数（四舍五入），如 12.5 -> "12.50"
     */
    public static String format(double money) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds half
        // up to "2.68".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(Double money) {
        // A null amount is formatted as "0.00".
        return format(money == null ? 0 : money);
    }

    /**
     * 最多两位小数，去掉末尾的 0，如 100.0 -> "100"，66.666 -> "66.67"
     */
    public static String formatNumber(double number) {
        BigDecimal value = BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // A negative scale means a whole number kept with an exponent: 100.00 strips to 1E+2, and
        // setScale(0) restores it to 100 before printing.
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    ////////////////////////////////////////////////////////////////////////
    // 文本样式

    /**
     * 从 start 开始的 count 个字符使用 sizeSp 字号（如价格中的“¥”）
     */
    public static void setPriceText(TextView textView, int start, int count, String text, int sizeSp) {
        SpannableString span = new SpannableString(text);
        // end is clamped to the text length, so a count past the end styles only up to the end. An
        // empty or negative range leaves the text unstyled.
        int end = Math.min(start + count, text.length());
        if (start >= 0 && start < end) {
            // The true argument makes the size density-independent rather than raw pixels.
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * [start, end) 之间的文字使用颜色资源 colorRes
     */
    public static void setColoredText(Context context, TextView textView, int start, int end, String text, int colorRes) {
        SpannableString span = new SpannableString(text);
        // Only end is clamped; a negative start skips styling through the check below.
        end = Math.min(end, text.length());
        if (start >= 0 && start < end) {
            // The colour resource is resolved through ContextCompat before the span is built.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    ////////////////////////////////////////////////////////////////////////
    // 存储权限

    /**
     * 是否有存储（所有文件访问）权限；没有时发起申请并返回 false
     */
    public static boolean checkPermission(Activity activity) {
        // Only MANAGE_EXTERNAL_STORAGE is checked.
        if (XXPermissions.isGranted(activity, Permission.MANAGE_EXTERNAL_STORAGE)) {
            return true;
        }
        requestStoragePermission(activity);
        return false;
    }

    /**
     * 申请存储（所有文件访问）权限，结果以 Toast 提示，授权后需用户重新操作
     */
    public static void requestStoragePermission(final Activity activity) {
        // The result is reported only by Toast; nothing calls back into the caller, which must
        // repeat its action.
        XXPermissions.with(activity)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ToastUtils2.show(activity, "已获得存储权限，请重新操作");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils2.show(activity, "没有存储权限，无法使用此功能");
                    }
                });
    }
}
