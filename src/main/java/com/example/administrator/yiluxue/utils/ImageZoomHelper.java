/*
 * Turns touch events on one ImageView into a transform Matrix: one finger pans, two fingers pinch
 * around their midpoint. Each gesture starts from savedMatrix, copied when the first or second
 * finger goes down. Every move rebuilds matrix from that copy plus the offset or scale since then,
 * so errors do not accumulate. mode records the running gesture and is reset when any finger
 * lifts, so lifting one of two fingers ends the zoom without resuming a drag.
 */
package com.example.administrator.yiluxue.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView 的双指缩放与单指拖动（Matrix）。在 onTouch 中调用 handleTouch。
 */
public class ImageZoomHelper {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private final float[] values = new float[9];
    private float startDistance = 1f;
    private int mode = NONE;

    public ImageZoomHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean handleTouch(View v, MotionEvent event) {
        // Without a drawable there is nothing to transform, and returning false leaves the event
        // to other handlers.
        if (imageView.getDrawable() == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 第一次触摸时沿用当前的显示位置（如 fitCenter），再切换为 MATRIX
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    imageView.setImageMatrix(matrix);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers closer than 10 px do not start a zoom, which keeps the later distance
                // ratio away from a tiny divisor. In that case mode stays DRAG with the first
                // finger's start point.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the first touch, not the previous move, because
                    // matrix is reset to savedMatrix on each move.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    if (distance > 10f) {
                        matrix.set(savedMatrix);
                        savedMatrix.getValues(values);
                        // The saved matrix's x scale is taken as the current zoom.
                        float base = values[Matrix.MSCALE_X];
                        float scale = distance / startDistance;
                        // 限制缩放范围
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, base * scale));
                        // A zero base would divide by zero, so the unclamped ratio is applied
                        // instead.
                        scale = base == 0 ? scale : target / base;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                // Applied on every move, including moves while mode is NONE, where matrix is
                // unchanged.
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Every event is consumed once a drawable is present.
        return true;
    }

    private static float distance(MotionEvent event) {
        // With fewer than two pointers the distance is 0, which the 10 px checks reject.
        if (event.getPointerCount() < 2) return 0f;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
