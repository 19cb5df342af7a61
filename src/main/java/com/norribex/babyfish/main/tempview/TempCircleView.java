/*
 * Draws a temperature dial: two concentric grey arcs open at the top, with labels 35℃ to 42℃ and a
 * yellow dot for each, spaced 40 degrees apart along the outer arc. onMeasure fixes the outer
 * radius from the measured width. On each pass, onDraw derives every point and oval from that
 * radius and the view's centre. setProgress stores a value and requests a redraw.
 */
package com.norribex.babyfish.main.tempview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Lint's DrawAllocation warning is suppressed because onDraw creates new Paint, Point and RectF
 * objects on every frame.
 */
@SuppressLint("DrawAllocation")
public class TempCircleView extends View {
	private static final String TAG = TempCircleView.class.getSimpleName();
	private int progress;
	private int max;
	private int textSize = 40;

	public void setmRadius(float mRadius) {
		this.mRadius = mRadius;
	}

	/**
	 * Outer arc radius; onMeasure overwrites it on each measure, so a value set through setmRadius
	 * lasts only until the next layout.
	 */
	private float mRadius;
	private int mThumbRadius = 20;
	private Paint rightCircle;
	private Paint leftCircle;
	private Paint oCircle;
	private Paint iCircle;
	private Paint mTextPaint;
	private Paint mThumbColorPaint = new Paint();
	int centreX;
	int centreY;
	Point radiusPoint;
	private float iRadius;
	private int textSizeX;
	private int textSizeY;
	private int mCircleStrokeWidth = 10;

	private float mThumbPosX;
	private float mThumbPosY;

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * invalidate schedules onDraw again; setMax does not, so a new max shows only on the next
	 * redraw.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public TempCircleView(Context context) {
		super(context);
	}

	public TempCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Label anchors on the outer circle for 35 to 42 degrees, recomputed on every draw.
	 */
	Point point35;
	Point point36;
	Point point37;
	Point point38;
	Point point39;
	Point point40;
	Point point41;
	Point point42;
	Point oStartPoint;
	Point oEndPoint;
	Point iStartPoint;
	Point iEndPoint;
	private RectF iOval;
	private int startAngle = 0;
	private RectF oOval;
	Paint paint;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(5);
		centreX=getWidth()/2;
        centreY=getHeight()/2;
        // The inner arc sits 70 px inside the outer one, matching the 70 px inset of iOval below.
        iRadius = mRadius - 70;
        radiusPoint = new Point(centreX,centreY);
        Log.e(TAG, TAG + centreX + TAG + centreY);
        point35 = new Point();
        // Angles are measured from straight down toward the left: sin gives the horizontal offset
        // and cos the vertical. With centre (200,200) and mRadius 100, x = 200 - 64 = 136 and y =
        // 200 + 76 = 276.
        point35.x = centreX - (int)(mRadius*Math.sin(Math.toRadians(40)));
        point35.y = centreY + (int)(mRadius*Math.cos(Math.toRadians(40)));
        Log.e(TAG, "point35.x =" + point35.x + "----point35.y =" + point35.y);
        point36 = new Point();
        point36.x = centreX - (int)(mRadius*Math.sin(Math.toRadians(80)));
        point36.y = centreY + (int)(mRadius*Math.cos(Math.toRadians(80)));
        point37 = new Point();
        // Measured from the left horizontal instead, this is 120 degrees from the bottom. The
        // labels fall at 40, 80, 120, 160, 200, 240, 280 and 320 degrees.
        point37.x = centreX - (int)(mRadius*Math.cos(Math.toRadians(30)));
        point37.y = centreY - (int)(mRadius*Math.sin(Math.toRadians(30)));
        point38 = new Point();
        point38.x = centreX - (int)(mRadius*Math.cos(Math.toRadians(70)));
        point38.y = centreY - (int)(mRadius*Math.sin(Math.toRadians(70)));
        point39 = new Point();
        point39.x = centreX + (int)(mRadius*Math.sin(Math.toRadians(20)));
        point39.y = centreY - (int)(mRadius*Math.cos(Math.toRadians(20)));
        point40 = new Point();
        point40.x = centreX + (int)(mRadius*Math.sin(Math.toRadians(60)));
        point40.y = centreY - (int)(mRadius*Math.cos(Math.toRadians(60)));
        point41 = new Point();
        point41.x = centreX + (int)(mRadius*Math.cos(Math.toRadians(10)));
        point41.y = centreY + (int)(mRadius*Math.sin(Math.toRadians(10)));
        point42 = new Point();
        point42.x = centreX + (int)(mRadius*Math.cos(Math.toRadians(50)));
        point42.y = centreY + (int)(mRadius*Math.sin(Math.toRadians(50)));
        oStartPoint = point35;
        // The inner start and end points use the same 40 and 320 degree angles as 35 and 42, on
        // iRadius.
        iStartPoint = new Point();
        iStartPoint.x = centreX - (int)(iRadius *Math.sin(Math.toRadians(40)));
        iStartPoint.y = centreY + (int)(iRadius *Math.cos(Math.toRadians(40)));
        Log.e(TAG, "iStartPoint.x =" + iStartPoint.x + "----iStartPoint.y =" + iStartPoint.y);
        oEndPoint = point42;
        iEndPoint = new Point();
        iEndPoint.x = centreX + (int)(iRadius *Math.cos(Math.toRadians(50)));
        iEndPoint.y = centreY + (int)(iRadius *Math.sin(Math.toRadians(50)));
        // Each dot is shifted 70 px straight up from its outer point, a vertical shift rather than
        // a move toward the centre.
        canvas.drawPoint(point35.x, point35.y - 70, paint);
        canvas.drawPoint(point36.x, point36.y - 70, paint);
        canvas.drawPoint(point37.x, point37.y - 70, paint);
        canvas.drawPoint(point38.x, point38.y - 70, paint);
        canvas.drawPoint(point39.x, point39.y - 70, paint);
        canvas.drawPoint(point40.x, point40.y - 70, paint);
        canvas.drawPoint(point41.x, point41.y - 70, paint);
        canvas.drawPoint(point42.x, point42.y - 70, paint);
        
		leftCircle = new Paint();
		rightCircle = new Paint();

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setStrokeWidth(3);

		// The text starts textSize px left of its point, and its baseline sits textSize px above
		// it.
		canvas.drawText("35℃", point35.x - textSize , point35.y - textSize	, mTextPaint);
		canvas.drawText("36℃", point36.x - textSize, point36.y - textSize, mTextPaint);
		canvas.drawText("37℃", point37.x - textSize, point37.y - textSize, mTextPaint);
		canvas.drawText("38℃", point38.x - textSize, point38.y - textSize, mTextPaint);
		canvas.drawText("39℃", point39.x - textSize, point39.y - textSize, mTextPaint);
		canvas.drawText("40℃", point40.x - textSize, point40.y - textSize, mTextPaint);
		canvas.drawText("41℃", point41.x - textSize, point41.y - textSize, mTextPaint);
		canvas.drawText("42℃", point42.x - textSize, point42.y - textSize, mTextPaint);
        //内圈
        iCircle = new Paint();
        iCircle.setAntiAlias(true);
        iCircle.setColor(Color.GRAY);
        iCircle.setStrokeWidth(5);
        iCircle.setStyle(Paint.Style.STROKE);
        
        iOval = new RectF();
        iOval.left = centreX - mRadius + 70;
        iOval.top = centreY - mRadius + 70;
        iOval.right = centreX + mRadius - 70;
        iOval.bottom = centreY + mRadius - 70;

        // Canvas angles start at three o'clock and run clockwise, so 130 degrees with a 280-degree
        // sweep runs from the 35 position to the 42 position at 50 degrees, leaving the 80-degree
        // gap at the top.
        canvas.drawArc(iOval, startAngle + 130, 280, false, iCircle);
        //外圈
        oCircle = new Paint();
        oCircle.setAntiAlias(true);
        oCircle.setColor(Color.GRAY);
        oCircle.setStrokeWidth(5);
        oCircle.setStyle(Paint.Style.STROKE);
        
        oOval = new RectF();
        oOval.left = centreX - mRadius;
        oOval.top = centreY - mRadius;
        oOval.right = centreX + mRadius;
        oOval.bottom = centreY + mRadius;

        canvas.drawArc(oOval, startAngle + 130, 280, false, oCircle);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Width is clamped to the smaller side, but height stays as measured; onDraw centres on
		// getHeight, so a tall view keeps the dial vertically centred.
		width = Math.min(width, height);
		setMeasuredDimension(width, height);
		// Example: a 600 by 800 view gives width 600, mRadius 300 - 20 = 280, and an inner radius
		// of 210.
		mRadius = width * (0.5f) - mThumbRadius;// 减去滑块半径
	}

}
