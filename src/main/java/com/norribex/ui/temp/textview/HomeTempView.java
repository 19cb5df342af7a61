/*
 * A TextView that draws its normal text and then paints a status label over a filled box at its
 * right edge. initview measures the height of a digit in the Hiragino.otf asset at full text size
 * to centre the box vertically. It then switches the paint to the default typeface at one fifth of
 * the text size, which is used for the label and for the box width. The box is placed on the first
 * draw that has a status and is reused afterwards. setTempTime only stores its value and redraws.
 */
package com.norribex.ui.temp.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HomeTempView extends TextView {

	private Paint paint;
	/**
	 * textwidth and texthight are the cached x and baseline of the label; texthight of 0 means the
	 * box has not been placed yet.
	 */
	private float textwidth, texthight, fFontHeight;
	private float timewidth, timehight;
	private RectF textRect, timeRect;
	/**
	 * The width of a fixed sample string at the small size, used as the box width.
	 */
	private int tempUnitWidth;
	private String mTempTime;
	private String mTempStatus;

	public HomeTempView(Context context) {
		super(context);
		initview();
	}

	public HomeTempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	public HomeTempView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initview();
	}

	/**
	 * 初始化画笔：以Hiragino.otf字体测量fFontHeight，再换回默认字体绘制文字
	 */

	private void initview() {

		paint = new Paint();
		Typeface deftype = paint.getTypeface();
		Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),
				"Hiragino.otf");
		paint.setTypeface(typeFace);
		paint.setTextSize(getTextSize());
	
		fFontHeight = textHight("3");

		paint.setTypeface(deftype);
		paint.setTextSize(getTextSize() / 5);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);

		tempUnitWidth = textWidth("2016-08-18 22:44:00");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mTempStatus != null) {
			// The box is computed once. For example, a view 100 px tall with fFontHeight 40 puts
			// its top at 30. Later size or status changes reuse that first box.
			if (texthight == 0) {
				float texth = textHight(mTempStatus);
				textRect = new RectF(getWidth() - tempUnitWidth,
						(getHeight() - fFontHeight) / 2, getWidth(),
						(getHeight() - fFontHeight) / 2 + texth);
				// 重设值
				textwidth = textRect.left;
				// The baseline sits on the box bottom, so the label's glyphs fill the box.
				texthight = textRect.top + texth;
			}
			// The box is filled with the view's current text colour, then the label is drawn over
			// it in white.
			paint.setColor(getCurrentTextColor());
			canvas.drawRect(textRect, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(mTempStatus, textwidth, texthight, paint);
		}
	}

	public void setTempStatus(String status) {
		mTempStatus = status;
		if (texthight == 0) {
		}
		invalidate();
	}

	public void setTempTime(String time) {
		mTempTime = time;
		if (timehight == 0) {
		}
		invalidate();
	}

	/**
	 * 测量文本的长度。
	 * 
	 * @param text
	 * @return 文本的长度，如果text是null，返回0.
	 */
	private int textWidth(String text) {
		int iRet = 0;
		if (text != null) {
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			iRet = bounds.width();
		}
		return iRet;
	}

	/**
	 * 测量文本的高度。
	 * 
	 * @param text
	 * @return 文本高度.
	 */
	private float textHight(String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}
}
