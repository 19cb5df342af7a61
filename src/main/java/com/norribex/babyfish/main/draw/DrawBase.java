/*
 * Shared base view for the temperature charts. It holds the vertical range of 35 to 41 with its
 * unit, the x-axis tick spacing for the day, week and month modes, the layout margins and colours,
 * and the touch callback. It also holds three lists that subclasses fill and then draw: the
 * computed DrawItem points, the Y grid lines and the bottom time labels. Subclasses read the
 * margins and colours through the getters, so a host can change them before the next draw.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.norribex.babyfish.main.draw.adapter.DrawViewArrayList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawBase extends View{

//	主要接口回调函数
	protected OnLineTouchCallBack onLineTouchCallBack;

	public void setOnLineTouchCallBack(OnLineTouchCallBack onLineTouchCallBack) {
		this.onLineTouchCallBack = onLineTouchCallBack;
	}

	// **************算法区
	protected SimpleDateFormat formatHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 年月日（小时）
	protected SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");// 年月日

	/**
	 * The label range comes from these two bounds: 41 - 35 = 6 steps of pjvalue 1, which gives the
	 * 7 entries of yStr and totalvalue.
	 */
	protected int maxTemperature = 41;// 纵坐标 图形上的“最大温度”
	protected int minTemperature = 35;// 纵坐标 图形上的“最小温度”
	protected String unitString = "℃"; // 纵坐标 图形上的“单位制” 可变.
	// ==============计算需要的参数
	protected int day_Spacing = 6;// 日图 x轴的刻度
	protected int week_Spacing = 1;// 周图 x轴的刻度[1天]
	protected int month_Spacing = 4;// 月图 x轴的刻度[4天]
	protected int Section_line = 0;// 两个月图形分界线的X坐标
	/**
	 * Has no initialiser, so it is 0 until a subclass assigns it.
	 */
	protected int month_days;
	protected boolean emptyData = true;

	protected int minTemperColor = Color.rgb(63, 144, 30);// 左侧 底部 温度最小值字体颜色

	protected int maxTemperColor = Color.rgb(215, 0, 0);// 左侧顶部 温度最大值字体颜色

	protected int RECT_SIZE = 10;// 图形上 点的半径

	private Mstyle mstyle = Mstyle.day;

	/**
	 * Has no initialiser, so it is 0.0 until a subclass sets it.
	 */
	protected double month_second;// x轴坐标的跨度 单位:秒

	/**
	 * 86400 = 24 * 60 * 60; the week value below is 604800.
	 */
	protected double day_second = 86400;// 一天的 单位:秒
	protected double week_second = 86400 * 7;// 一周的单位:秒

	/**
	 * Evaluated once, during construction, giving 6. Changing maxTemperature or minTemperature
	 * later does not update it.
	 */
	protected int pjsize = maxTemperature - minTemperature;// 最高与最低温度之差

	protected int[] date_week;// 周图 末端 标记的时间 2个 yy;m m;dd
	// 周图的第一个固定坐标 为 数组[0];

	protected ArrayList<DrawItem> outDrawitem = new ArrayList<DrawItem>();// 算法后数据 对应
	// Point
	// 数组.
	protected DrawViewArrayList drawList = new DrawViewArrayList();

	protected String[] yStr = { "35℃", "36℃", "37℃", "38℃", "39℃", "40℃", "41℃" };// 纵坐标
	// 上的参照系点
	protected String[] xStr_week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };// 周横坐标上的参照系点

	/**
	 * Must match yStr.length (7), which is (maxTemperature - minTemperature) / pjvalue + 1.
	 */
	protected int totalvalue = 7;// 纵坐标 参照系点 总个数
	protected int pjvalue = 1;// 纵坐标 相邻 参照系点之间的距离

	protected AlgorithmDate algorithmDate = AlgorithmDate.getInstance();

	protected int touch_pointX = 0;// 手指点到的点的 X坐标
	protected int touch_pointY = 0;// 手指点到的点的 Y坐标
	/**
	 * DrawView skips this index and min_index when drawing ordinary dots and redraws them in
	 * colour. Both default to 0, so with one point they refer to the same item.
	 */
	protected int max_index = 0;// 最大值的坐标 对应 PointList 数组的索引

	protected int min_index = 0;// 最小值的坐标 对应 PointList 数组的索引
	/**
	 * Starts at the bottom of the range (35), while min_Temper starts at the top (41); DrawView
	 * prints these values beside the max and min dots.
	 */
	protected float max_Temper = 35;// 最大值 对应 的温度。
	protected float min_Temper = 41;// 最小值 对应 的温度。

	protected Context context = null;
	/**
	 * When true, DrawView re-reads its width and height on the next onDraw and clears the flag;
	 * while false, the last measured size is reused.
	 */
	protected boolean algorithm_falg = false;// 阀值计算的flag 主 model输入。VIew组件内部
	// 修改.

	// ==========Mstyle.day
	private int margintop = 60;// 上面margin

	/**
	 * DrawEmptyView subtracts this from the view height to get bheight, e.g. 400 - 66 = 334.
	 */
	private int marginbottom = 66;// 下面,从下往上， 第一个 画线的 Y到view的底边框的距离
	private int marginleft = 25;// 左边 第一个画线的
	private int marginright = 10;// 右边 最后一条画线
	private int leftspacing = 25;// 最左边的距离
	// ====初始参数
	protected Paint paint;
	/**
	 * Both views store the width minus leftspacing here, not the raw view width.
	 */
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	protected int bheight = 0;
	/**
	 * DrawView flips a max or min label to the left when its point lies more than blwidh - 80
	 * across.
	 */
	protected int blwidh = 0;
	private int lineColor = Color.WHITE;
	private int lineAlpha = 50;
	private int linewith = 2;
	private int temppointColor;
	private int temppointr = 2;
	private int tempTextSize;
	private int dateTextSize;
	private int textColor;
	private int lineYColor;
	private int maxminColor;
	private int backColor;

	// 坐标类型
	public static enum Mstyle {
		month, week, day
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public int getTemppointColor() {
		return temppointColor;
	}

	public void setTemppointColor(int temppointColor) {
		this.temppointColor = temppointColor;
	}

	public int getLinewith() {
		return linewith;
	}

	public void setLinewith(int linewith) {
		this.linewith = linewith;
	}

	public int getTempTextSize() {
		return tempTextSize;
	}

	public void setTempTextSize(int textSize) {
		this.tempTextSize = textSize;
	}

	public int getDateTextSize() {
		return dateTextSize;
	}

	

	public int getLineAlpha() {
		return lineAlpha;
	}

	public void setLineAlpha(int lineAlpha) {
		this.lineAlpha = lineAlpha;
	}

	public void setDateTextSize(int dateTextSize) {
		this.dateTextSize = dateTextSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getLineYColor() {
		return lineYColor;
	}

	public void setLineYColor(int lineYColor) {
		this.lineYColor = lineYColor;
	}

	public int getMaxminColor() {
		return maxminColor;
	}

	public void setMaxminColor(int maxminColor) {
		this.maxminColor = maxminColor;
	}

	public int getBackColor() {
		return backColor;
	}

	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public Mstyle getMstyle() {

		return mstyle;
	}

	public void setMstyle(Mstyle mstyle) {

		this.mstyle = mstyle;
	}

	public int getTemppointr() {
		return temppointr;
	}

	public void setTemppointr(int temppointr) {
		this.temppointr = temppointr;
	}

	public int getMargintop() {
		return margintop;
	}

	public void setMargintop(int margintop) {
		this.margintop = margintop;
	}

	public int getMarginbottom() {
		return marginbottom;
	}

	public void setMarginbottom(int marginbottom) {
		this.marginbottom = marginbottom;
	}

	public int getMarginleft() {
		return marginleft;
	}

	public void setMarginleft(int marginleft) {
		this.marginleft = marginleft;
	}

	public int getMarginright() {
		return marginright;
	}

	public void setMarginright(int marginright) {
		this.marginright = marginright;
	}

	public int getLeftspacing() {
		return leftspacing;
	}

	public void setLeftspacing(int leftspacing) {
		this.leftspacing = leftspacing;
	}

	// *****基础参数*******================
	protected List<GraphDrawYObj> mGraphDrawYList = new ArrayList<GraphDrawYObj>();// 存贮Y轴的数据
	protected List<GraphDrawTimeObj> mGraphDrawTimeList = new ArrayList<GraphDrawTimeObj>();// 存贮底部时间的数据

	public DrawBase(Context context) {
		super(context);

	}

	/**
	 * DrawView fires onTempCallBack, onLineCallBack and onLineShowCallBack(true), in that order,
	 * when a tap lands exactly on a data point.
	 */
	public interface OnLineTouchCallBack{
		
		public void onTimeInterval(String timeInterval);
		
		public void onLineCallBack(int touch_pointX, int touch_pointY);

		public void onLineShowCallBack(boolean isShow);

		public void onTempCallBack(DrawItem item);

		public void onTempStatistics(int inUpLandard, int inNormal,
				int inDownLandard, int note, int moment);

		public void onMaxMinCallBack(DrawItem maxTemp, DrawItem minTemp);
	}
}
