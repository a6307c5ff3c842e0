/*
 * Circular progress indicator drawn by hand over a ProgressBar. onMeasure defaults to a 40dp
 * square. onDraw paints a grey full ring, then a blue arc from twelve o'clock covering the
 * progress fraction, then the whole-number percentage centred inside. Progress and max come from
 * the ProgressBar's own state, so setProgress and setMax drive the drawing.
 */
package com.example.administrator.yiluxue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 圆环进度条: 灰色底环 + 蓝色进度弧, 中间显示百分比.
 * 用水平进度条的样式构造, 这样 setProgress 生效 (默认圆形样式只能是不确定进度).
 */
public class RoundProgressBar extends android.widget.ProgressBar {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Stroke width shared by both rings; it is also used to inset the radius so the stroke stays
     * inside the view.
     */
    private final float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        ringWidth = dp(3);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(0xFFDDDDDD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2196F3);
        textPaint.setColor(0xFF2196F3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        setIndeterminate(false);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) dp(40);
        // resolveSize keeps the 40dp default for wrap_content but follows an exact size, or a
        // smaller upper bound, given by the parent.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Padding can leave no more room than the stroke width; nothing is drawn then.
        if (size <= ringWidth) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke lies outside the path, so subtracting the full width from the diameter
        // keeps the outer edge inside: a 120px square with a 9px stroke gives radius 55.5.
        float radius = (size - ringWidth) / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);

        // A max of zero or less falls back to 100, so the division below never divides by zero.
        int max = getMax() > 0 ? getMax() : 100;
        // Integer percent, clamped to 0..100. For example, progress 37 of max 50 gives 3700 / 50 =
        // 74, drawn as a 266.4 degree arc starting at -90, the top.
        int percent = Math.max(0, Math.min(100, getProgress() * 100 / max));
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, -90, 360f * percent / 100, false, progressPaint);

        // 文字垂直居中
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on cy.
        float baseline = cy - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(percent + "%", cx, baseline, textPaint);
    }
}
