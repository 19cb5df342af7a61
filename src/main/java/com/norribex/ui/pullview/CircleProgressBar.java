/*
 * Draws a round "skip" badge: a red ring, a gray filled disc inside it, bold white centered text,
 * and a white arc that starts at the top and sweeps clockwise by progress degrees. setProgress
 * stores the sweep and calls postInvalidate, so it can be called from a non-UI thread.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.norribex.tool.ToolUtil;

public class CircleProgressBar extends View {


    private int roundColor = Color.RED;
    private int roundProgressColor;
    private int textColor = Color.WHITE ;
    private int textSize = 14 ;
    private float roundWidth = 10 ;
    private float progress = 0 ;

    private Paint paint = new Paint() ;

    public CircleProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        paint.setAntiAlias(true);

        textSize = ToolUtil.sp2px(context,10);
        roundWidth = ToolUtil.dpTopx(context,2);

        roundProgressColor = Color.parseColor("#ffffff");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The measured width alone sets both centre coordinates, so the drawing sits in the
        // top-left square of the view. Example: a width of 100 px with a 6 px stroke gives a
        // center of 50 and a radius of 44, which keeps the whole stroke inside.
        int center = getMeasuredWidth() / 2;

        int radius = (int) (center - roundWidth);

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);

        canvas.drawCircle(center, center, radius, paint);

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // The disc is half a stroke smaller than the ring radius, so it reaches the inner edge of
        // the ring.
        canvas.drawCircle(center, center, radius - roundWidth/2, paint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        String text ="跳过" ;
        float textWidth = paint.measureText(text);
        //环形进度条中间的字
        canvas.drawText(text, center - textWidth / 2, center + textSize/2, paint);

        /*绘制圆环*/
        paint.setStrokeWidth(roundWidth+1);
        paint.setColor(roundProgressColor);
        RectF oval = new RectF(center - radius, center - radius,
                center + radius, center + radius);
        paint.setStyle(Paint.Style.STROKE);
        // 270 degrees is the 12 o'clock position, and a progress of 360 closes the circle.
        canvas.drawArc(oval, 270, progress, false, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress ;
        postInvalidate() ;
    }

}
