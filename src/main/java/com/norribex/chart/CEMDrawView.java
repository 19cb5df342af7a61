/*
 * Paints the temperature chart from layout data held in ProcessView: left temperature labels,
 * bottom time labels, grid lines, point circles, the curve, optional max/min labels, and the
 * selected point with a vertical line. onDraw and getChartBitmap both run DrawView, so the screen
 * and the exported bitmap go through the same steps in the same order, and later steps paint over
 * earlier ones. All steps share one Paint, so each step sets the colour, width and style it needs.
 */
package com.norribex.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.norribex.tool.LogUtil;

/**
 * 体温数据绘制视图
 */
public class CEMDrawView extends ProcessView {

    public CEMDrawView(Context context) {
        super(context);
    }

    public CEMDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CEMDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The start time is stored so that the log line can report how many milliseconds the
        // drawing took.
        viewDrawTime = System.currentTimeMillis();
        DrawView(canvas);
        LogUtil.e("CEMDrawView", "绘图耗时：" + (System.currentTimeMillis() - viewDrawTime));
    }

    //绘制视图
    private void DrawView(Canvas canvas) {
        // An earlier step or frame may have left the paint in stroke mode with width paintWith, so
        // the labels are reset here to fill mode at width 1.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        DrawLeftTemp(canvas);
        DrawBottomText(canvas);
        DrawGrouphLine(canvas);
        DrawTempCircle(canvas);
        DrawTempObj(canvas);
        // The max/min labels need both the flag and at least one chart object.
        if (drawMaxMin) {
            if (chartObjList != null && chartObjList.size() > 0) {
                DrawMaxMinTemp(canvas);
            }
        }
        if (drawSelectobj && userSelectObj != null) {//绘制用户选中的点与竖线
            if (callback != null && updataSelectPoint) {
                // The flag is cleared before the callback runs, so onSelectObject fires once each
                // time the flag is set, not on every redraw.
                updataSelectPoint = false;
                callback.onSelectObject(userSelectObj);
            }
            paint.setColor(verticalLineColor);
            canvas.drawCircle(userSelectObj.getTempPoint().x, userSelectObj.getTempPoint().y, paintWith, paint);
            // The line runs from the top of drawTempRect down to the first grid line, so
            // grouphLine must hold at least one value here.
            canvas.drawLine(userSelectObj.getTempPoint().x, drawTempRect.top, userSelectObj.getTempPoint().x, grouphLine.get(0), paint);
        }
    }

    /**
     * 返回当前绘制的bitmap
     */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = null;
        // Before the view has a size, no bitmap is made and null is returned.
        if (viewWith > 0 && viewHight > 0) {
            bitmap = Bitmap.createBitmap(viewWith, viewHight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            paint.setStyle(Paint.Style.FILL);
            // RGB_565 has no alpha, so the background is filled first and the chart is drawn over
            // it.
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, viewWith, viewHight, paint);
            DrawView(canvas);
        }
        return bitmap;
    }

    //绘制左边温度数值
    private void DrawLeftTemp(Canvas canvas) {
        if (leftTempList != null) {
            paint.setColor(textColor);
            for (ChartTextObj obj : leftTempList) {
                if (obj.getPoint1() != null)
                    canvas.drawText(obj.getText1(), obj.getPoint1().x, obj.getPoint1().y, paint);
            }
            // The unit sign goes below the last label by half the gap between the last two labels:
            // with y values 160 and 200 it is drawn at 220. This needs at least two labels with
            // points.
            float x = leftTempList.get(leftTempList.size() - 1).getPoint1().x;
            float y = leftTempList.get(leftTempList.size() - 1).getPoint1().y;
            canvas.drawText("℃", x, y + (leftTempList.get(leftTempList.size() - 1).getPoint1().y - leftTempList.get(leftTempList.size() - 2).getPoint1().y) / 2, paint);
        }
    }

    //绘制下边时间数值
    private void DrawBottomText(Canvas canvas) {
        if (bottomTimeList != null && chartObjList != null && chartObjList.size() > 0) {
            paint.setColor(textColor);
            for (ChartTextObj obj : bottomTimeList) {
                canvas.drawText(obj.getText1(), obj.getPoint1().x, obj.getPoint1().y, paint);
                // The second line of text is optional, and its point is used only when the text is
                // present.
                if (obj.getText2() != null)
                    canvas.drawText(obj.getText2(), obj.getPoint2().x, obj.getPoint2().y, paint);
            }
        }
    }

    //绘制画面水平间线
    private void DrawGrouphLine(Canvas canvas) {
        if (grouphLine != null) {
            paint.setColor(groupColorX);
            for (float y : grouphLine) {
                canvas.drawLine(drawTempRect.left, y, drawTempRect.right, y, paint);
            }
        }
    }

    //绘制温度数值点
    private void DrawTempCircle(Canvas canvas) {
        if (chartObjList != null) {
            paint.setColor(pointColor);
            // DrawTempObj sets this width and style again, so the curve does not depend on this
            // step.
            paint.setStrokeWidth(paintWith);
            paint.setStyle(Paint.Style.STROKE);
            for (ChartTempObj obj : chartObjList) {
                if (obj.getTempPoint() != null) {
                    canvas.drawCircle(obj.getTempPoint().x, obj.getTempPoint().y, paintWith, paint);
                }
            }
        }
    }

    //绘制温度数值曲线
    private void DrawTempObj(Canvas canvas) {
        if (chartObjList != null) {
            float x, y;
            Path chartPath = new Path();
            paint.setColor(chartColor);
            paint.setStrokeWidth(paintWith);
            paint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i < chartObjList.size(); i++) {
                ChartTempObj obj = chartObjList.get(i);
                if (obj.getTempPoint() != null) {
                    x = obj.getTempPoint().x;
                    y = obj.getTempPoint().y;
                    // The first entry starts the path and each later entry adds a straight segment
                    // to it.
                    if (i == 0)
                        chartPath.moveTo(x, y);
                    else
                        chartPath.lineTo(x, y);
                }
            }
            canvas.drawPath(chartPath, paint);
        }
    }

    //绘制最高温与最低温
    private void DrawMaxMinTemp(Canvas canvas) {
        // y1 keeps the min label's baseline so the max label can be kept above it.
        float x, y, y1 = 0;
        paint.setStyle(Paint.Style.FILL);
        if (minTempObj != null) {
            paint.setColor(minTempObj.getTempColr());
            x = minTempObj.getTempPoint().x;
            y = minTempObj.getTempPoint().y;
            canvas.drawCircle(x, y, paintWith, paint);
            // The baseline is clamped so the text stays inside viewRect: it may not fall below the
            // bottom or sit higher than the top plus the text height.
            if (y > viewRect.bottom)
                y = viewRect.bottom;
            else if (y < viewRect.top + minStrRect.height())
                y = viewRect.top + minStrRect.height();

            // A label that would cross the right edge is shifted left so that it ends at the edge.
            if (x + minStrRect.width() > viewRect.right)
                x = viewRect.right - minStrRect.width();
            paint.setColor(textColor);
            canvas.drawText(minstr, x, y, paint);
            y1 = y;
        }
        if (maxTempObj != null) {
            paint.setColor(maxTempObj.getTempColr());
            x = maxTempObj.getTempPoint().x;
            y = maxTempObj.getTempPoint().y;
            canvas.drawCircle(x, y, paintWith, paint);
            if (y > viewRect.bottom)
                y = viewRect.bottom;
            else if (y < viewRect.top + maxStrRect.height()) {
                y = viewRect.top + maxStrRect.height();
            }
            if (x + maxStrRect.width() > viewRect.right)
                x = viewRect.right - maxStrRect.width();
            paint.setColor(textColor);
            // If the max baseline is less than one text height above the min one, it is moved to
            // exactly one height above: with min 300, max 290 and height 20, the max is drawn at
            // 280.
            if (y1 - y < maxStrRect.height()) {
                y = y1 - maxStrRect.height();
            }
            canvas.drawText(maxstr, x, y, paint);
        }
    }

}
