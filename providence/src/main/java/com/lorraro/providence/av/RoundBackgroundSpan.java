/*
 * Draws its text in white over a rounded rectangle of the given color, with the radius added as
 * padding on each side. getSize measures the text and stores the width in mSize, and draw then
 * reuses it. getSize must therefore run before draw for the same text.
 */
package com.lorraro.providence.av;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 描述：圆角背景的白色文字样式
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private int mSize;
    private int mColor;
    private int mRadius;

    public RoundBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // For text 40px wide with radius 8, this stores 40 and returns 56.
        mSize = (int)paint.measureText(charSequence, start, end);
        return mSize + mRadius * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(mColor);
        paint.setAntiAlias(true);

        float rectLeft = x;
        // The rectangle's top and bottom follow the font's ascent and descent around the baseline
        // y, not the line's top and bottom.
        float rectTop = y + paint.ascent();
        float rectRight = x + mSize + mRadius * 2;
        float rectBootom = y + paint.descent();
        RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBootom);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        paint.setColor(Color.WHITE);

        // Shifting right by the radius centres the text inside the padded box.
        float textX = x + mRadius;
        float textY = y;
        canvas.drawText(charSequence, start, end, textX, textY, paint);

    }
}
