/*
 * Puts the source image under the MATRIX scale type so that one Matrix holds all panning and
 * zooming. placeImage resets that matrix whenever the drawable or the view size changes, and touch
 * handling edits it. clip renders the view and cuts out the centered square, whose inset comes
 * from a sibling ClipView.
 */
package com.norribex.ui.circleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 裁剪头像用的图片：可拖动、双指缩放，clip() 截出与旁边 ClipView 所示相同的居中正方形。
 * 新图片放进来时先缩放到恰好盖满这个正方形并居中。
 */
public class ClipImageView extends ImageView {

	/** 同一父布局里没有 ClipView 时使用的边距，与 ClipView 的默认值相同 */
	private static final int DEFAULT_BORDER = 50;

	/**
	 * Gesture mode: DRAG follows one finger, ZOOM follows the pinch between the first two
	 * pointers, and NONE ignores moves.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * matrix is the live transform, and savedMatrix is the snapshot taken at gesture start. Each
	 * move rebuilds matrix from the snapshot, so changes never compound.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = NONE;
	/**
	 * Finger spacing when the second pointer went down, used as the divisor for the zoom ratio.
	 */
	private float oldDist = 1f;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		placeImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeImage();
	}

	/** 缩放图片使它盖满裁剪框并居中 */
	private void placeImage() {
		Drawable drawable = getDrawable();
		// Returns early before layout or for drawables with no intrinsic size, such as a color.
		// onSizeChanged calls again once the width is known.
		if (getWidth() == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int side = getWidth() - 2 * getBorderDistance();
		// The larger ratio makes the image's shorter side equal the square, so the square is
		// covered. Example: a 400x300 image in a 500-wide view with border 50 gives side 400 and
		// scale max(1.0, 1.333) = 1.333, so the image becomes 533x400.
		float scale = Math.max(side / (float) width, side / (float) height);
		matrix.setScale(scale, scale);
		// Centers the scaled image in the view. The crop square is also centered, so it lies
		// inside the image.
		matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		setImageMatrix(matrix);
	}

	/** 同一父布局里 ClipView 的边距 */
	private int getBorderDistance() {
		if (getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i) instanceof ClipView) {
					// The first ClipView child found supplies the border.
					return ((ClipView) parent.getChildAt(i)).BORDERDISTANCE;
				}
			}
		}
		return DEFAULT_BORDER;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Pinches that start with the fingers closer than 10 px are ignored, because a tiny
			// divisor would make the scale jump.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers that start 100 px apart and move to 150 px apart give scale
					// 1.5 around the midpoint recorded at pinch start.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// When any finger lifts, the moves that follow do nothing until a finger goes down
			// again.
			mode = NONE;
			break;
		}
		// Every event is consumed, so MOVE and UP keep arriving at this view.
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 截出裁剪框里的图 */
	public Bitmap clip() {
		// Renders the view at its current size with the image matrix applied.
		Bitmap screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(screen));
		int border = getBorderDistance();
		int side = getWidth() - 2 * border;
		// The square starts at the border on x and is vertically centered. Example: a 500x800 view
		// with border 50 gives side 400 and top (800-400)/2 = 200.
		Bitmap clipped = Bitmap.createBitmap(screen, border, (getHeight() - side) / 2, side, side);
		// createBitmap can return the source itself when the region covers all of it, so the
		// source is recycled only when a new bitmap was made.
		if (clipped != screen) {
			screen.recycle();
		}
		return clipped;
	}
}
