/*
 * Image span that centres its drawable on the midpoint of the text's ascent and descent instead of
 * resting it on the baseline. getSize grows the line's font metrics to fit the drawable, and draw
 * shifts the canvas by the same centre.
 */
package com.norribex.ui.sys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片 span。
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Ascent is negative, so for ascent -40 and descent 10 the centre is -15, i.e. 15 px
            // above the baseline.
            int center = (fontMetrics.descent + fontMetrics.ascent) / 2;
            // Top and bottom are set with ascent and descent so a drawable taller than the font
            // still gets room. A 60 px drawable around centre -15 spans -45 to 15.
            fm.ascent = fm.top = center - height / 2;
            fm.descent = fm.bottom = center + height / 2;
        }
        // The advance is the right edge of the bounds, which equals the drawable's width when its
        // left bound is 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // 图片中线对齐文字中线(基线 y 加上 ascent 与 descent 的中点)
        int transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
