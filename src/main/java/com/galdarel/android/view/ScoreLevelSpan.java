/*
 * getSize reserves the text width plus three paddings. draw places a badge two paddings wider than
 * the text, starting one padding after x, so the badge ends exactly at the reserved width with
 * space on its left only. The text is drawn one padding inside the badge. The paint's colour is
 * restored afterwards because the same paint draws the text around the span.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.galdarel.android.utils.CommonUtils;

/**
 * Draws the spanned level text (one character) in white on a rounded badge of the given colour.
 */
public class ScoreLevelSpan extends ReplacementSpan {

    private int color;
    private int padding;
    private int radius;

    public ScoreLevelSpan(Context context, int color) {
        this.color = color;
        // 3dp padding and a 2dp corner radius, converted to pixels for this context's density.
        this.padding = CommonUtils.dp2px(context, 3);
        this.radius = CommonUtils.dp2px(context, 2);
    }

    public int getColor() {
        return color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: 20px of text with a 9px padding reserves 47px.
        return (int) paint.measureText(text, start, end) + padding * 3;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end) + padding * 2;
        int oldColor = paint.getColor();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The badge runs from the font's ascent to its descent around baseline y, so its height
        // follows the font, not the top and bottom of the line.
        RectF rect = new RectF(x + padding, y + metrics.ascent, x + padding + width, y + metrics.descent);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + padding * 2, y, paint);
        // Returns the shared paint to the colour the following text expects.
        paint.setColor(oldColor);
    }
}
