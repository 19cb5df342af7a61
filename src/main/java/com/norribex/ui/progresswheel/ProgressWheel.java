/*
 * Draws a ring in one of two modes, switched by setHideReady. In the first, an arc spins and
 * schedules its own redraw. In the second, a fixed arc sweeps in proportion to the last
 * temperature passed to setProgress.
 */
package com.norribex.ui.progresswheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norribex.leyubaby.R;

/**
 * 测温页的圆环。还没有读数时("准备"状态)一小段弧在灰色圆环上转动；setHideReady(true) 后不再转，
 * 改为按温度画弧：MIN_TEMP 及以下为空，MAX_TEMP 及以上为满圈。
 */
public class ProgressWheel extends View {

	private static final float MIN_TEMP = 35f;
	private static final float MAX_TEMP = 42f;
	/** 准备状态下转动的弧长(度)和每帧转过的角度 */
	private static final int SPIN_ARC = 60;
	private static final int SPIN_STEP = 6;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean readyHide;
	private float progress;
	/**
	 * Rotation of the spinning arc in degrees, kept within 0–359 by the modulo in onDraw.
	 */
	private int spinAngle;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float width = 6 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(0x33000000);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(getResources().getColor(R.color.top_bar_color));
	}

	public boolean isReadyHide() {
		return readyHide;
	}

	/** true：结束准备状态，显示温度弧；false：回到准备状态 */
	public void setHideReady(boolean hide) {
		readyHide = hide;
		invalidate();
	}

	/** 显示温度 temp(℃) */
	public void setProgress(float temp) {
		// Maps 35–42 °C linearly onto 0–1 and clamps the result. For example, 38.5 gives 3.5 / 7 =
		// 0.5, which draws half the ring.
		progress = Math.max(0f, Math.min(1f, (temp - MIN_TEMP) / (MAX_TEMP - MIN_TEMP)));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke width keeps the stroke inside the view. The ring is drawn
		// in a square centred along the longer side of the view.
		float inset = rimPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + inset;
		float top = (getHeight() - size) / 2 + inset;
		bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		if (readyHide) {
			// A start angle of -90 degrees puts the start of the arc at twelve o'clock, and the
			// arc sweeps clockwise from there.
			canvas.drawArc(bounds, -90, 360 * progress, false, barPaint);
		} else {
			canvas.drawArc(bounds, spinAngle - 90, SPIN_ARC, false, barPaint);
			spinAngle = (spinAngle + SPIN_STEP) % 360;
			// Each draw schedules the next one, so the arc keeps spinning while readyHide is
			// false. At 6 degrees per 16 ms frame, a full turn takes 60 frames, about one second.
			postInvalidateDelayed(16);
		}
	}
}
