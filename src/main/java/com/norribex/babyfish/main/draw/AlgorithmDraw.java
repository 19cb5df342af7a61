/*
 * Lays out a temperature chart for a day, week or month. Each DrawItem's timestamp becomes an x
 * pixel in proportion to the seconds elapsed in that period, and its temperature becomes a y pixel
 * scaled between minTemperature and maxTemperature. addDataList sets the bottom margin and bheight
 * and runs algorithm to place points into outDrawitem. The x-axis label objects come from
 * algorithm_XTextLine and the y gridline objects from algorithm_YTextLine, and then a redraw is
 * requested. The time range, highest and lowest readings and per-band counts go out through
 * onLineTouchCallBack, while the other helpers draw from the prepared objects and find the point
 * nearest a touch.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.Date;

public class AlgorithmDraw extends DrawBase {

    public AlgorithmDraw(Context context) {
        super(context);
        // Also stores the context in the inherited field, which setViewAttribute reads for colors
        // and dp conversion.
        this.context = context;
    }

    @Override
    public void setViewAttribute() {
        setBackColor(context.getResources().getColor(R.color.temp_backColor));
        setTextColor(context.getResources().getColor(R.color.temp_textColor));
        setLineColor(context.getResources().getColor(R.color.temp_lineColor));
        setLineYColor(context.getResources().getColor(R.color.temp_lineYColor));
        setMaxminColor(context.getResources().getColor(R.color.temp_maxminColor));
        setTemppointColor(context.getResources().getColor(R.color.temp_pointColor));
        setDateTextSize(36);
        setTempTextSize(32);
        setLineAlpha(50);
        setLinewith(5);
        setTemppointr(2);
        setMarginleft(5);
        setMarginright(20);
        setMargintop(20);
        setLeftspacing(25);
        // Width of the left band kept for y labels, 40dp in pixels; every x position below is
        // offset by it.
        blwidh = ScreenUtil.dip2px(context, 40.0F);
    }

    /**
     * 传入数据，重绘界面
     *  @param drawItem
     * @param mstyle
     */
    public void addDataList(ArrayList<DrawItem> drawItem, Mstyle mstyle) {
        // The bottom margin depends on the style, since the week axis has two label rows. bheight,
        // the plot's bottom edge, comes from the view height as it stands at this call.
        algorithm_falg = true;
        switch (mstyle) {
            case day:
                setMarginbottom(150);
                break;
            case week:
                setMarginbottom(200);
                break;
            case month:
                setMarginbottom(150);
                break;
        }
        bheight = viewHeight - getMarginbottom();
        // With data, algorithm also builds the x labels. With no data, the week or month label
        // values come from the current date, so the empty chart still shows axes for today.
        if (drawItem.size() > 0) {
            algorithm(drawItem, mstyle);
            emptyData = false;
        }else {
            emptyData = true;
            switch (mstyle) {
                case day:
                    break;
                case week:
                    date_week = algorithmDate.getDayWeek(formatHour.format(new Date()));
                    break;
                case month:
                    month_days = algorithmDate.getDayMonth(formatHour.format(new Date()));
                    month_second = month_days * day_second;
                    break;
            }
            algorithm_XTextLine(mstyle);
        }
        algorithm_YTextLine();
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 改变位图大小的方法封装
     *
     * @param bitmap（传入的位图）
     * @param scaleX(x轴的缩放倍数)
     * @param scaleY(y轴的缩放倍数)
     * @return Bitmap(经过缩放后的位图)
     */
    protected Bitmap scaleBmp(Bitmap bitmap, float scaleX, float scaleY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Scales through the Matrix with filtering off, so pixels are sampled without bilinear
        // smoothing.
        Bitmap scaleBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
        // The input bitmap is recycled unless it is the one returned, so the caller must use only the result.
        if (scaleBmp != bitmap) {
            bitmap.recycle();
        }
        return scaleBmp;
    }

    /**
     * 画图损点算法
     *
     * @param inDrawitem
     * @param mstyle
     */
    protected void algorithm(ArrayList<DrawItem> inDrawitem, Mstyle mstyle) {
        // A null or empty list does nothing, leaving the earlier points and label state in place.
        if (inDrawitem != null && inDrawitem.size() > 0) {
            // outDrawitem is rebuilt from scratch on each call.
            if (outDrawitem.size() > 0) {
                outDrawitem.clear();
            }
            switch (mstyle) {
                case day:
                    break;
                case week:
                    // The week's day numbers and the month's length are taken from the first item
                    // only, and every item is placed on that scale.
                    date_week = algorithmDate.getDayWeek(inDrawitem.get(0).getFullTime());
                    break;
                case month:
                    month_days = algorithmDate.getDayMonth(inDrawitem.get(0).getFullTime());
                    month_second = month_days * day_second;
                    break;
            }
            int normal = 0;
            int low = 0;
            int medium = 0;
            int high = 0;
            int point_x = 0;
            // Integer temperature range mapped onto the plot height; it is the divisor for every
            // y.
            int Spacing = maxTemperature - minTemperature;// 最大的温度差
            // The running max starts at 35 and the running min at 41. Index 0 is therefore
            // reported unless some reading is above 35 or below 41. Example: readings 34 and 33
            // leave max_index at 0.
            max_Temper = 35f;
            min_Temper = 41f;
            max_index = 0;
            min_index = 0;
            for (int i = 0; i < inDrawitem.size(); i++) {
                String dataString = inDrawitem.get(i).getFullTime();
                float temperature = inDrawitem.get(i).getTemp();
                // Bands: normal 35 to 37.5, low above 37.5 to 38, medium above 38 to 38.5, high
                // above 38.5 to 42, each inclusive at the top. Readings outside 35 to 42 fall in
                // no band but still count in the total passed to onTempStatistics.
                if (temperature >= 35f && temperature <= 37.5) {
                    normal++;
                } else if (temperature > 37.5 && temperature <= 38f) {
                    low++;
                } else if (temperature > 38f && temperature <= 38.5) {
                    medium++;
                } else if (temperature > 38.5 && temperature <= 42f) {
                    high++;
                }
                if (temperature > max_Temper) {
                    max_index = i;
                    max_Temper = temperature;
                }
                if (min_Temper > temperature) {
                    min_index = i;
                    min_Temper = temperature;
                }
                // x is the elapsed seconds in the period scaled to the width right of blwidh. The
                // period length is day_second, week_second or month_second (month_days times
                // day_second).
                switch (mstyle) {
                    case day:
                        long allsecond = algorithmDate.getSeconds(dataString, mstyle);
                        point_x = (int) ((getViewWidth() - blwidh) / day_second * allsecond) + blwidh;
                        break;
                    case week:
                        allsecond = algorithmDate.getSeconds(dataString, mstyle);
                        point_x = (int) ((getViewWidth() - blwidh) / week_second * allsecond) + blwidh;
                        break;
                    case month:
                        allsecond = algorithmDate.getSeconds(dataString, mstyle);
                        point_x = (int) ((getViewWidth() - blwidh) / month_second * allsecond) + blwidh;
                        break;
                }
                // y is measured up from bheight over a span of bheight minus the bottom margin,
                // then pushed down by the top margin. Example: bheight 800, bottom margin 150, top
                // margin 20, minTemperature 35, range 7, reading 38.5 give 650*3.5/7 = 325, so y =
                // 800-325+20 = 495.
                int point_y = bheight
                        - (int) ((bheight - getMarginbottom())
                        * (temperature - minTemperature) / Spacing)
                        + getMargintop();
                // The caller's item is changed in place, and that same object is stored in
                // outDrawitem.
                DrawItem drawItem = inDrawitem.get(i);
                drawItem.setPoint(new Point(point_x, point_y));
                outDrawitem.add(drawItem);
            }
            // Day reports the times of the first and last items; week and month report their time
            // keys instead.
            switch (mstyle) {
                case day:
                    onLineTouchCallBack.onTimeInterval(inDrawitem.get(0).getTime() + " ~ " + inDrawitem.get(inDrawitem.size() - 1).getTime());
                    break;
                case week:
                case month:
                    onLineTouchCallBack.onTimeInterval(inDrawitem.get(0).getTimekey() + " ~ " + inDrawitem.get(inDrawitem.size() - 1).getTimekey());
                    break;
            }
            onLineTouchCallBack.onMaxMinCallBack(inDrawitem.get(max_index), inDrawitem.get(min_index));
            onLineTouchCallBack.onTempStatistics(normal, low, medium, high, inDrawitem.size());
            if (outDrawitem.size() > 0) {
                algorithm_XTextLine(mstyle);
            }
        }
    }

    /**
     * 设置底部时间刻度
     */
    private void algorithm_XTextLine(Mstyle mstyle) {
        // Rebuilds the axis label objects from a section count and fixed label arrays; each
        // array's length limits how many sections can be labelled.
        switch (mstyle) {
            case day: {
                // k indexes the four fixed hour labels, so 24 / day_Spacing must not exceed 4.
                // Each label sits k*day_Spacing hours along the width plus 30 pixels.
                Section_line = 24 / day_Spacing;
                String[] xStr = {"00:00", "06:00", "12:00", "18:00"};
                mGraphDrawTimeList.clear();
                for (int k = 0; k < Section_line; k++) {
                    GraphDrawTimeObj objtime;
                    if (mGraphDrawTimeList.size() <= k) {
                        objtime = new GraphDrawTimeObj();
                        mGraphDrawTimeList.add(objtime);
                    } else {
                        objtime = mGraphDrawTimeList.get(k);
                    }
                    float point_X = blwidh + (getViewWidth() - blwidh) / 24 * k * day_Spacing + 30;
                    float point_Y = bheight + 40;
                    objtime.setPoint1(point_X, point_Y);
                    objtime.setPointStr1(xStr[k]);
                }
                break;
            }
            case week:
                // Each section gets its date_week day number on the first row, 40 pixels below
                // bheight, and its xStr_week entry on the second row, 70 pixels below. So 7 /
                // week_Spacing must not exceed the length of either array.
                Section_line = 7 / week_Spacing;
                mGraphDrawTimeList.clear();
                for (int k = 0; k < Section_line; k++) {
                    float point_X = blwidh + ((getViewWidth() - blwidh) / Section_line * k);
                    GraphDrawTimeObj objtime;
                    if (mGraphDrawTimeList.size() <= k) {
                        objtime = new GraphDrawTimeObj();
                        mGraphDrawTimeList.add(objtime);
                    } else {
                        objtime = mGraphDrawTimeList.get(k);
                    }
                    objtime.setPoint1(point_X + 15, bheight + 40);
                    objtime.setPoint2(point_X + 25, bheight + 70);
                    objtime.setPointStr1(date_week[k] + "");
                    objtime.setPointStr2(xStr_week[k]);
                }
                break;
            case month:
                // One label every four days from day 1, at x in proportion to (k*4+1)/month_days.
                // k indexes the eight fixed labels, so (month_days - 1) / month_Spacing must not
                // exceed 8.
                Section_line = (month_days - 1) / month_Spacing;
                String[] xStr = {"01", "05", "09", "13", "17", "21", "25", "29"};
                mGraphDrawTimeList.clear();
                for (int k = 0; k < Section_line; k++) {
                    float ret = k * 4 + 1;
                    GraphDrawTimeObj objtime;
                    if (mGraphDrawTimeList.size() <= k) {
                        objtime = new GraphDrawTimeObj();
                        mGraphDrawTimeList.add(objtime);
                    } else {
                        objtime = mGraphDrawTimeList.get(k);
                    }
                    float point_X = blwidh + (int) ((getViewWidth() - blwidh) / month_days * ret);
                    objtime.setPoint1(point_X, bheight + 40);
                    objtime.setPointStr1(xStr[k]);
                }
                break;
        }
    }

    /**
     * 设置横线的Y轴 对象
     */
    protected void algorithm_YTextLine() {
        for (int i = 0; i < yStr.length; i++) {
            GraphDrawYObj objY;
            if (mGraphDrawYList.size() <= i) {
                objY = new GraphDrawYObj();
                mGraphDrawYList.add(objY);
            } else {
                objY = mGraphDrawYList.get(i);
            }
            float startX = blwidh;
            float startY = bheight - (bheight / 7 * i) + getMargintop();
            float endX = getViewWidth();
            float endY = startY;
            objY.setStartPoint(startX, startY);
            objY.setEndPoint(endX, endY);
            objY.setPointStr(yStr[i]);
        }
    }

    /**
     * 离数据X最近的一个数
     *
     * @param point_x
     * @return
     */
    protected int CompareX_MiniMum(int point_x) {
        // Returns the x of the plotted point closest to point_x, keeping the earlier point on a
        // tie, or 0 when nothing is plotted. Example: points at 100 and 140 and a touch at 125
        // give distances 25 and 15, so the result is 140.
        int minimunx = 0;
        int old_cha = 0;
        for (int i = 0; i < outDrawitem.size(); i++) {
            int old_ponitx = outDrawitem.get(i).getPoint().x;
            int cha = point_x - old_ponitx;
            if (cha < 0) {
                cha = -cha;
            }
            if (i == 0) {
                old_cha = cha;
                minimunx = old_ponitx;
            } else {
                if (cha < old_cha) {
                    old_cha = cha;
                    minimunx = old_ponitx;
                }
            }
        }
        return minimunx;
    }

    /**
     * 获取离触点最近的一个温度值
     *
     * @param point_x
     * @param point_y
     * @return
     */
    protected int CompareY_MiniMum(int point_x, int point_y) {
        // Considers only points whose x equals point_x exactly and returns the y closest to
        // point_y among them; returns 0 if none match.
        int minimuny = 0;
        int old_cha = 0;
        // Stays true until the first matching point, which then seeds the comparison.
        Boolean bo = true;
        for (int i = 0; i < outDrawitem.size(); i++) {
            int old_ponitX = outDrawitem.get(i).getPoint().x;
            int old_ponitY = outDrawitem.get(i).getPoint().y;
            if (point_x == old_ponitX) {
                int cha = point_y - old_ponitY;
                if (cha < 0) {
                    cha = -cha;
                }
                if (bo) {
                    old_cha = cha;
                    minimuny = old_ponitY;
                    bo = false;
                }
                if (cha < old_cha) {
                    old_cha = cha;
                    minimuny = old_ponitY;
                }
            }
        }
        return minimuny;
    }

    /**
     * 画日的底部时间
     *
     * @param canvas
     * @param text
     * @param point
     */
    protected void drawBottomTime(Canvas canvas, String text, PointF point) {
        // Draws with the shared paint, so its current size, color and alignment apply; the
        // baseline is 80 pixels below the label point.
        canvas.drawText(text, point.x, point.y + 80, paint);
    }

    /**
     * 画周的底部时间
     *
     * @param canvas
     * @param text
     * @param point
     */
    protected void drawWeekBottomTime(Canvas canvas, String text, PointF point) {
        // Second-row week labels sit 100 pixels below their point.
        canvas.drawText(text, point.x, point.y + 100, paint);
    }

    /**
     * 画线和和Y坐标 传入的是线集合类
     *
     * @param canvas
     * @param obj
     * @param linePaint
     */
    protected void drawHorizontalLine(Canvas canvas, GraphDrawYObj obj,
                                      Paint linePaint) {
        // The label is anchored at half the left band's width, with its baseline 8 pixels below
        // the line.
        canvas.drawText(obj.getPointStr(), obj.getStartPoint().x / 2, obj.getStartPoint().y + 8, paint);
        canvas.drawLine(obj.getStartPoint().x, obj.getStartPoint().y
                , obj.getEndPoint().x, obj.getEndPoint().y
                , linePaint);
    }

    protected void drawline(ArrayList<DrawItem> ps, Canvas canvas) {
        // Sets stroke width and color on the shared paint, which keeps them for later drawing.
        paint.setStrokeWidth(getLinewith());
        paint.setColor(getLineColor());
        Point startp = new Point();
        Point endp = new Point();
        // Joins each point to the next in list order; a pair is skipped if either item has no
        // point yet.
        for (int i = 0; i < ps.size() - 1; i++) {
            startp = ps.get(i).getPoint();
            endp = ps.get(i + 1).getPoint();
            if (startp != null && endp != null)
                canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);
        }
    }

    /**
     * 画最大最小值
     *
     * @param moveX
     * @param moveY
     * @param temp
     * @param x
     * @param y
     * @param canvas
     * @param type
     */
    protected void drawMaxMinTemp(int moveX, int moveY, Float temp, Float x,
                                  Float y, Canvas canvas, int type) {
        // Replaces the shared paint field with a new centered 30-pixel text paint, so later draws
        // that use paint get these settings.
        paint = new Paint();
        paint.setTextSize(30);
        paint.setColor(getTextColor());
        paint.setAntiAlias(true);// 抗锯齿
        paint.setTextAlign(Paint.Align.CENTER);
        String text;
        // type 1 selects the maximum label; any other value selects the minimum.
        if (type == 1) {
            text = getResources().getString(R.string.maximum) + temp + unitString;
        } else {
            text = getResources().getString(R.string.minimum) + temp + unitString;
        }
        canvas.drawText(text, x + moveX, y + moveY, paint);
    }

    /**
     * Square of side RECT_SIZE centered on p.
     */
    protected RectF pointToRect(Point p) {
        return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
                + RECT_SIZE / 2, p.y + RECT_SIZE / 2);
    }

}
