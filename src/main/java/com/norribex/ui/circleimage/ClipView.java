/*
 * Draws a crop overlay: a translucent black mask over everything outside a centered square, with a
 * 2-pixel white outline on the square's edges. The square's side is the view width minus twice
 * BORDERDISTANCE. For example, with width 720, height 1280 and the default 50, the side is 620,
 * and the square spans x 50 to 670 and y 330 to 950.
 */
package com.norribex.ui.circleimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	/**
	 * Inset in pixels between each side of the view and the square.
	 */
	public int BORDERDISTANCE = 50;
	private Paint mPaint = new Paint();

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int measuredWidth = getWidth();
		int measuredHeight = getHeight();
		// The side depends only on the width. The square is centered vertically by splitting the
		// remaining height equally above and below.
		int Borderlength = measuredWidth - BORDERDISTANCE * 2;
		// An alpha of 0xAA (170 of 255) makes the mask about two-thirds opaque, so the image
		// behind stays visible.
		mPaint.setColor(0xAA000000);

		// 上
		canvas.drawRect(0, 0, measuredWidth,
				(measuredHeight - Borderlength) / 2, mPaint);
		// 下
		canvas.drawRect(0, (measuredHeight + Borderlength) / 2,
				measuredWidth, measuredHeight, mPaint);
		// 左
		canvas.drawRect(0, (measuredHeight - Borderlength) / 2,
				BORDERDISTANCE, (measuredHeight + Borderlength) / 2, mPaint);
		// 右
		canvas.drawRect(BORDERDISTANCE + Borderlength,
				(measuredHeight - Borderlength) / 2, measuredWidth,
				(measuredHeight + Borderlength) / 2, mPaint);

		// The paint switches from fill color to line style after the four mask bands, so the
		// outline is drawn over their inner edges.
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		// 上边横线
		canvas.drawLine(BORDERDISTANCE, (measuredHeight - Borderlength) / 2,
				measuredWidth - BORDERDISTANCE,
				(measuredHeight - Borderlength) / 2, mPaint);
		// 下边横线
		canvas.drawLine(BORDERDISTANCE, (measuredHeight + Borderlength) / 2,
				measuredWidth - BORDERDISTANCE,
				(measuredHeight + Borderlength) / 2, mPaint);
		// 左边竖线
		canvas.drawLine(BORDERDISTANCE, (measuredHeight - Borderlength) / 2,
				BORDERDISTANCE, (measuredHeight + Borderlength) / 2, mPaint);
		// 右边竖线
		canvas.drawLine(measuredWidth - BORDERDISTANCE,
				(measuredHeight - Borderlength) / 2, measuredWidth
						- BORDERDISTANCE,
				(measuredHeight + Borderlength) / 2, mPaint);
	}

	public int getBORDERDISTANCE() {
		return BORDERDISTANCE;
	}

	/**
	 * No redraw is requested here, so a new value appears only on the next onDraw.
	 */
	public void setBORDERDISTANCE(int bORDERDISTANCE) {
		BORDERDISTANCE = bORDERDISTANCE;
	}
}
