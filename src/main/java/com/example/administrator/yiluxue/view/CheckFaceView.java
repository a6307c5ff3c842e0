/*
 * Draws a face capture overlay: a dark translucent layer over the whole view with a clear round
 * hole, a white ring around the hole, and an optional tip line below it. The hole geometry depends
 * only on the view's width. setText and setTip store the tip and request a redraw.
 */
package com.example.administrator.yiluxue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 人脸检测的遮罩层: 圆外变暗, 圆下方显示提示文字.
 * 圆心 (宽/2, 宽/2)、半径 宽/3, 与 CameraActivity 判断人脸是否在圈内所用的圆一致.
 */
public class CheckFaceView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    /**
     * Never null: setText turns null into an empty string, and onDraw skips the text when it is
     * empty.
     */
    private String tip = "";

    public CheckFaceView(Context context) {
        this(context, null);
    }

    public CheckFaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha of 0x99 makes the mask about 60% opaque black.
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /**
     * 设置提示文字 (主线程调用)
     */
    public void setText(String text) {
        tip = text == null ? "" : text;
        invalidate();
    }

    public void setTip(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and there is nothing to draw.
        if (width == 0 || height == 0) {
            return;
        }
        float cx = width / 2f;
        // The centre's y uses the width, not the height, so the circle sits in the top square of
        // the view; for example, 900x1600 gives centre (450, 450) and radius 300.
        float cy = width / 2f;
        float radius = width / 3f;

        // 整个区域减去圆: 圆内透明, 圆外变暗
        maskPath.reset();
        // With EVEN_ODD filling, points inside both the rectangle and the circle are covered twice
        // and left unpainted, which cuts the hole.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, width, height, Path.Direction.CW);
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);

        if (tip.length() > 0) {
            // The baseline sits two text sizes below the circle's bottom edge; with 54px text and
            // the example above it lands at 450 + 300 + 108 = 858.
            float textY = cy + radius + textPaint.getTextSize() * 2;
            canvas.drawText(tip, cx, textY, textPaint);
        }
    }
}
