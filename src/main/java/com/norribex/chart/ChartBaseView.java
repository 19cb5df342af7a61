/*
 * Holds the shared styling and state for the chart views: colours, text size, one Paint, the view
 * bounds, a default temperature range of 35 to 41.5, and flags for drawing the selected point and
 * the max/min labels. Every constructor calls initView for the defaults, and subclass constructors
 * may override them afterwards. Setters only store values and do not trigger a redraw; setTextSize
 * also updates the paint.
 */
package com.norribex.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ChartBaseView extends View {

    //视图边界
    protected Rect viewRect;

    //视图组件颜色
    protected int groupColorX;
    protected int chartColor;
    protected int pointColor;
    protected int selectPointColor;
    protected int tempValueColor;
    protected int textColor;
    protected int verticalLineColor;
    protected int backgroundColor;

    //是否绘制数据点
    protected boolean enableDrawPoint;

    //文字尺寸
    protected float textSize;

    //画笔
    protected Paint paint;

    //图表点的宽度
    protected int paintWith = 3;

    //温度单位
    protected String tempUnit = "\u00b0C";

    //时间类型
    protected EnumTimeType timetype;

    //最大温度与最低温度
    protected float maxTemp, minTemp;

    //是否绘制选中点，是否绘制最高温与最低温
    protected boolean drawSelectobj, drawMaxMin = true;

    public ChartBaseView(Context context) {
        super(context);
        initView();
    }

    public ChartBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * drawMaxMin already starts as true from its field initializer, which runs before this method,
     * and drawSelectobj is set true here.
     */
    private void initView() {
        viewRect = new Rect();
        groupColorX = Color.argb(255, 200, 200, 200);
        chartColor = Color.argb(255, 150, 160, 150);
        pointColor = Color.argb(255, 150, 160, 150);
        selectPointColor = Color.argb(255, 100, 150, 50);
        textColor = Color.argb(255, 150, 150, 150);
        tempValueColor = Color.argb(255, 150, 150, 150);
        verticalLineColor = Color.argb(255, 120, 200, 255);
        backgroundColor = Color.argb(255, 245, 245, 245);
        enableDrawPoint = true;
        // This class only reads the range through getters; it has no setters for it.
        maxTemp = 41.5f;
        minTemp = 35f;
        textSize = dip2px(12f);
        timetype = EnumTimeType.Day;
        // Subclasses draw with this single Paint, so its colour and style carry over from one
        // drawing step to the next.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        drawSelectobj = true;
    }

    /**
     * Scales by display density and rounds half up: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
     */
    protected int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getGroupColorX() {
        return groupColorX;
    }

    public void setGroupColorX(int groupColorX) {
        this.groupColorX = groupColorX;
    }

    public int getChartColor() {
        return chartColor;
    }

    public void setChartColor(int chartColor) {
        this.chartColor = chartColor;
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public int getTempValueColor() {
        return tempValueColor;
    }

    public void setTempValueColor(int tempValueColor) {
        this.tempValueColor = tempValueColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isEnableDrawPoint() {
        return enableDrawPoint;
    }

    public void setEnableDrawPoint(boolean enableDrawPoint) {
        this.enableDrawPoint = enableDrawPoint;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {

        // Drawing reads the size from the paint, not from this field, so both are updated
        // together.
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    /**
     * Returns the field itself, so changes made by a caller alter the view's bounds.
     */
    public Rect getViewRect() {
        return viewRect;
    }

    public boolean isDrawSelectobj() {
        return drawSelectobj;
    }

    public void setDrawSelectobj(boolean drawSelectobj) {
        this.drawSelectobj = drawSelectobj;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public boolean isDrawMaxMin() {
        return drawMaxMin;
    }

    public void setDrawMaxMin(boolean drawMaxMin) {
        this.drawMaxMin = drawMaxMin;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The field is kept in step with the view background so that getChartBitmap fills its
        // bitmap with the same colour.
        this.backgroundColor = backgroundColor;
        super.setBackgroundColor(backgroundColor);
    }

}
