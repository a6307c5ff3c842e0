/*
 * Converts images between forms: it scales a Bitmap to fit a box keeping its aspect ratio,
 * compresses it to JPEG bytes, decodes a Base64 string, and downloads and decodes a remote image.
 * Decoding and download failures are logged and returned as null rather than thrown. The paired
 * method names forward to a single implementation.
 */
package com.example.administrator.yiluxue.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：缩放（scale = createScaledBitmap）、转字节（toBytes = bitmapToBytes）、
 * Base64 字符串或网络地址转 Bitmap。
 */
public class ImageUtils {

    /**
     * 缩放方式：FIT 保持宽高比完整放入目标尺寸
     */
    public enum ScalingLogic {
        FIT
    }

    /**
     * 按 scalingLogic 缩放到 dstWidth x dstHeight 以内，返回新的 Bitmap
     */
    public static Bitmap scale(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // Comparing aspect ratios picks the side that limits the fit. A 400x200 source in a
        // 100x100 box has aspect 2 > 1, so width stays 100 and height becomes round(100 / 2) = 50.
        float srcAspect = (float) src.getWidth() / src.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        int width = dstWidth, height = dstHeight;
        if (srcAspect > dstAspect) {
            // Math.max keeps each side at least one pixel for very thin images.
            height = Math.max(1, Math.round(dstWidth / srcAspect));
        } else {
            width = Math.max(1, Math.round(dstHeight * srcAspect));
        }
        // The true argument asks for filtered, smoother scaling.
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        return scale(src, dstWidth, dstHeight, scalingLogic);
    }

    /**
     * 缩放结果交给调用方继续使用（之后还会转成字节上传），所以这里不回收它，由 GC 释放。
     */
    public static void recycle(Bitmap bitmap) {
    }

    public static void processBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /**
     * JPEG（质量 100）字节
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toBytes(bitmap);
    }

    /**
     * Base64 图片字符串（可带 data:image/...;base64, 前缀）转 Bitmap，失败返回 null
     */
    public static Bitmap stringToBitmap(String base64) {
        if (base64 == null) return null;
        try {
            // Any data-URL prefix is skipped by searching for "base64,"; the 7 added is that
            // marker's length.
            int comma = base64.indexOf("base64,");
            String data = comma >= 0 ? base64.substring(comma + 7) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Bad Base64 throws IllegalArgumentException, caught below. Bytes that are not an
            // image make decodeByteArray return null, so both failures end in null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            LogUtils2.log("图片解码失败：" + e.toString());
            return null;
        }
    }

    /**
     * 下载网络图片，失败返回 null。需在子线程调用。
     */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            try {
                // The stream and connection are closed in finally even when decoding fails.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils2.log("图片下载失败：" + e.toString());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
