/*
 * Extends a TextView to draw a small rounded badge holding a status string at its right edge, as
 * wide as a "°C" label. The constructors measure a reference glyph height with a font loaded from
 * assets, then leave the paint at half the text size for the badge. setTempStatus shrinks the
 * paint until the status fits the badge. onDraw works out the badge rectangle and text origin on
 * the first draw that has a status, using a zero texthight to tell that this has not happened yet.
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

public class TempView extends TextView {

	private String mTempStatus;
	/**
	 * Baseline y of the status text; zero means the badge geometry is not computed yet, which both
	 * onDraw and setTempStatus test.
	 */
	private float texthight;
	/**
	 * X origin of the status text, half a corner radius inside the badge's left edge.
	 */
	private float textwidth;
	private int roundSize = 10;
	private int tempUnitWidth;
	private Paint paint;
	private float fFontHeight; // 字体高度
	
	private int padingStatus = 3;
	private RectF textRect;

	public TempView(Context context) {
		super(context);
		initview();
	}

	public TempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();

	}

	public TempView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initview();

	}

	private void initview() {
		paint = new Paint();
		Typeface deftype = paint.getTypeface();
		Typeface typeFace = Typeface.createFromAsset(this.getContext().getAssets(), "Hiragino.otf");
		paint.setTypeface(typeFace);
		paint.setTextSize(getTextSize());
		// Height of the digit glyph at full size in the asset font, used to center the badge
		// vertically.
		fFontHeight = textHight("3");
		paint.setTypeface(deftype);
		paint.setTextSize(getTextSize() / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);
		// Measured after the switch to half size, so the badge width matches a half-size unit
		// label.
		tempUnitWidth = textWidth("°C");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTempStatus != null) {
			// Geometry is fixed on the first draw; later view size changes or new status strings
			// reuse it.
			if (texthight == 0) {

			    float texth = textHight(mTempStatus);
				// Example: in a 200x100 view with fFontHeight 30, the top is 35 and the right edge
				// sits flush with the view's right edge.
				textRect = new RectF(getWidth() - tempUnitWidth, (getHeight() - fFontHeight) / 2, getWidth(), (getHeight() - fFontHeight) / 2 + texth + roundSize);
				textwidth = textRect.left + roundSize / 2.0f;
				texthight = textRect.top + texth;
			}
			paint.setColor(getCurrentTextColor());
			canvas.drawRoundRect(textRect, roundSize, roundSize, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(mTempStatus, textwidth, texthight, paint);
		}

	}

	public void setTempStatus(String status) {
		this.mTempStatus = status;
		if (texthight == 0) {
			// Lowers the text size one unit at a time until the status plus one corner radius fits
			// the badge width, then two more for margin; a null status measures 0 and skips the
			// loop.
			while (textWidth(status) + roundSize > tempUnitWidth) {
				float textsize = paint.getTextSize() - 1;
				paint.setTextSize(textsize);
			}
			paint.setTextSize(paint.getTextSize() - 2);
		}
		invalidate();

	}

	private int textWidth(String text) {
		int width = 0;
		if (text != null) {
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			width = rect.width();
		}
		return width;
	}

	private float textHight(String text) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}
}
