/*
 * Finds up to three faces in a bitmap with the platform face detector. The bitmap is drawn scaled
 * down into an RGB_565 copy that fits the given bounds, and the detector runs on that copy. Each
 * face's eye midpoint and eye distance become a square box, scaled back to source-bitmap
 * coordinates. Faces below the platform confidence threshold are dropped, and detectFaces makes
 * the same call under another name.
 */
package com.example.administrator.yiluxue.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸检测 (系统 android.media.FaceDetector).
 * 返回的矩形以传入 Bitmap 的坐标为准; 宽高参数 (预览控件的尺寸) 只限制检测用图的大小,
 * 大图先缩小到不超过该尺寸再检测, 结果再换算回原图坐标.
 */
public final class FaceDetector {

    /**
     * 一帧最多找几张脸
     */
    private static final int MAX_FACES = 3;

    private FaceDetector() {
    }

    /**
     * 检测一帧中的人脸.
     *
     * @param bitmap    帧图像 (已转正)
     * @param maxWidth  检测用图的最大宽度, <=0 表示不限制
     * @param maxHeight 检测用图的最大高度, <=0 表示不限制
     * @return 人脸框列表 (原图坐标), 没有人脸时为空列表
     */
    public static List<Rect> detect(Bitmap bitmap, int maxWidth, int maxHeight) {
        List<Rect> faces = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            return faces;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float scale = 1f;
        // Scale never goes above 1, so small images are not enlarged: a 1280x720 frame with
        // 640x640 bounds gives min(0.5, 0.89)=0.5, which produces a 640x360 input.
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / srcWidth, (float) maxHeight / srcHeight));
        }
        // 系统检测器要求 RGB_565 且宽度为偶数
        int width = Math.round(srcWidth * scale) & ~1;
        int height = Math.round(srcHeight * scale);
        // If either side is under 2 px after scaling, the empty list is returned without running
        // the detector.
        if (width < 2 || height < 2) {
            return faces;
        }
        Bitmap input = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(input);
        // A null source rect draws the whole bitmap stretched into the target, and filtering
        // smooths the downscale.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));

        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(input, found);
        // The copy is recycled right after detection; only the Face results are used after this.
        input.recycle();

        // These factors map detector coordinates back to the source: a 640 width taken from a 1280
        // source gives scaleX 2.0.
        float scaleX = (float) srcWidth / width;
        float scaleY = (float) srcHeight / height;
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face face = found[i];
            // Entries past count may be null; faces below the confidence threshold are skipped.
            if (face == null || face.confidence() < android.media.FaceDetector.Face.CONFIDENCE_THRESHOLD) {
                continue;
            }
            face.getMidPoint(mid);
            // Eye distance is half the side of the box: midpoint (100,80), eye distance 30 and
            // scale 2 give the box (140,100,260,220).
            float eyes = face.eyesDistance();
            // 人脸框: 以两眼中点为中心, 边长为两倍眼距的正方形
            faces.add(new Rect(
                    Math.round((mid.x - eyes) * scaleX),
                    Math.round((mid.y - eyes) * scaleY),
                    Math.round((mid.x + eyes) * scaleX),
                    Math.round((mid.y + eyes) * scaleY)));
        }
        return faces;
    }

    public static List<Rect> detectFaces(Bitmap bitmap, int maxWidth, int maxHeight) {
        return detect(bitmap, maxWidth, maxHeight);
    }
}
