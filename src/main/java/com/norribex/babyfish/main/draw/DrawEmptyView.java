/*
 * Draws only the gray horizontal grid of the temperature chart, with no curve or points. Each
 * onDraw re-reads the view size, sets bheight above the bottom margin and narrows the width by the
 * left spacing. It then rebuilds the Y grid list and strokes one line per entry.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DrawEmptyView extends AlgorithmDraw {

	float dx = 0;
	float mx = 0;

	public DrawEmptyView(Context context) {
		super(context);
		this.context = context;
		this.setViewAttribute();

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// Example: a height of 400 gives a baseline at 400 - 66 = 334.
		bheight = viewHeight - this.getMarginbottom();
		viewWidth = viewWidth - this.getLeftspacing();
		// Called after the size fields are updated, so the grid is recomputed for the current size
		// on every frame.
		this.algorithm_YTextLine();

		paint = new Paint();

		if (mGraphDrawYList != null) {
			// -----初始化 画笔
			paint.setTextSize(getTempTextSize());
			paint.setColor(this.getTextColor());
			paint.setTextAlign(Paint.Align.CENTER);

			// -----初始化画笔

			Paint paint2 = new Paint();
			paint2.setColor(Color.rgb(199, 199, 199));// 灰色。
			paint2.setAlpha(255);
			paint2.setStrokeWidth(this.getLinewith());
			paint2.setStyle(Paint.Style.STROKE);

			for (GraphDrawYObj obj : mGraphDrawYList) {
				this.drawHorizontalLine(canvas, obj, paint2);
			}
		}

	}

	

}
