/*
 * Converts dp to pixels using the display density, reads the screen width, and formats price
 * strings to two decimals with BigDecimal.
 */
package com.example.administrator.yiluxue.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 尺寸换算（dip2px = dp2px = dpToPx）、屏幕宽度，以及价格字符串格式化。
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 7
        // dp at density 1.5 is 10.5 + 0.5, giving 11.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 价格保留两位小数，如 "12.5" -> "12.50"；不是数字时原样返回
     */
    public static String formatPrice(String price) {
        if (price == null) return "0.00";
        try {
            // HALF_UP turns "12.345" into "12.35". toPlainString avoids exponent form, so "1E+3"
            // gives "1000.00". "" is not a number and is returned as "", while null gives "0.00".
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static String format(String price) {
        return formatPrice(price);
    }
}
