/*
 * Draws a five-row picker by hand, placing adapter item views around the current item with a pixel
 * offset, and moves them in response to drags, flings and snap animations. onTouchEvent applies
 * drags directly through doScroll and passes events to a GestureDetector whose fling starts the
 * Scroller. computeScroll feeds the Scroller's progress into the same doScroll, then snaps with
 * justify and ends with finishScrolling. doScroll converts the offset into whole-item steps
 * through setCurrentItem, so change listeners fire once per item crossed. isScrollingPerformed
 * pairs each scroll-started callback with one scroll-finished callback.
 */
package com.norribex.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚动的选择轮盘。拖动或快速滑动改变当前项，松手后对齐到最近的一项；当前项每变一次都通知
 * OnWheelChangedListener，一次滚动的开始和结束通知 OnWheelScrollListener。
 * 中间的选中条和上下的渐隐阴影在 initResourcesIfNecessary 中建立，子类可以换掉。
 */
public class WheelView extends View {

	/** 可见的项数，当前项在正中 */
	private static final int VISIBLE_ITEMS = 5;
	/** 松手后对齐动画的时长(ms) */
	private static final int JUSTIFY_DURATION = 300;

	/** 上下阴影的渐变色，从边缘到中间 */
	protected int[] shad_color = new int[] { 0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF };
	/** 当前项所在的中间条 */
	protected Drawable centerDrawable;
	/**
	 * The fades over the top and bottom rows. initResourcesIfNecessary builds them from shad_color
	 * only while they are still null, so a subclass that sets them first keeps its own.
	 */
	protected GradientDrawable topShadow;
	protected GradientDrawable bottomShadow;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/** 各项相对于当前项位置的像素偏移，向下为正 */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed;
	/**
	 * True while the Scroller is running a snap rather than a fling; computeScroll uses it to
	 * decide what to do when the Scroller finishes.
	 */
	private boolean justifying;
	/**
	 * One view reused for every drawn row, handed back to the adapter as convertView.
	 */
	private View itemView;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller's last y. Each fling and snap starts at 0, so the movement applied each frame
	 * is the current y minus this value.
	 */
	private int lastScrollY;
	/**
	 * Advanced only by the whole pixels already applied, so a fractional remainder carries into
	 * the next move.
	 */
	private float lastTouchY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	/**
	 * 建立手势识别和滚动器。
	 */
	public void initData(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				justifying = false;
				// A fling starting at y 0 with effectively unlimited bounds; doScroll stops the
				// wheel at either end.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
				invalidate();
				return true;
			}
		});
		scroller = new Scroller(context);
	}

	/**
	 * 建立中间条和阴影；只建立还为 null 的。
	 */
	protected void initResourcesIfNecessary() {
		if (centerDrawable == null) {
			GradientDrawable center = new GradientDrawable();
			center.setColor(0x1A000000);
			center.setStroke(1, 0x40000000);
			centerDrawable = center;
		}
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shad_color);
		}
		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shad_color);
		}
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Pulls the current item back to the last one when the new adapter has fewer items. An
		// empty adapter gives -1, which setCurrentItem ignores.
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			setCurrentItem(viewAdapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 换到第 index 项并通知监听者；超出范围或与当前项相同时不变。animated 为 true 时同样立即换，
	 * 调用者随后读到的就是新项。
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()
				|| index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Zeroing the offset centres the new item exactly; doScroll puts its own remainder back
		// after this call.
		scrollingOffset = 0;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	private int getItemHeight() {
		if (getHeight() > 0) {
			// Each row is a fifth of the view height, e.g. 100 px for a 500 px view. Before layout
			// the height is 0, so 40 dp is used instead.
			return getHeight() / VISIBLE_ITEMS;
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minWidth = (int) (80 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initResourcesIfNecessary();
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		// With height 500 and rows of 100, the middle row spans from 200 to 300.
		int centerTop = (height - itemHeight) / 2;
		// 中间条画在各项之下，选中项的字不被它盖住
		centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
		centerDrawable.draw(canvas);
		if (viewAdapter != null) {
			int count = viewAdapter.getItemsCount();
			// Three rows are drawn on each side of the current one, one more than are visible, so
			// a row sliding in during a scroll is already drawn.
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
				itemView = viewAdapter.getItem(i, itemView, null);
				if (itemView == null) {
					continue;
				}
				itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				itemView.layout(0, 0, width, itemHeight);
				canvas.save();
				// Row i sits (i - currentItem) rows from the middle, shifted by scrollingOffset.
				// With offset 30, the row above the current one is drawn at 200 - 100 + 30 = 130.
				canvas.translate(0, centerTop + scrollingOffset + (i - currentItem) * itemHeight);
				itemView.draw(canvas);
				canvas.restore();
			}
		}
		// Each shadow covers one and a half rows at its edge and is drawn last, over the rows.
		int shadowHeight = itemHeight * 3 / 2;
		topShadow.setBounds(0, 0, width, shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, height - shadowHeight, width, height);
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when the touch is ignored, so the gesture is still consumed here.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new down stops any fling or snap that is still running.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		}
		boolean fling = gestureDetector.onTouchEvent(event);
		// A fling already drives the Scroller, which snaps when it ends. So only a release or
		// cancel that the detector did not treat as a fling snaps here.
		if (!fling && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	/**
	 * 按 delta 像素移动各项，越过整项时换当前项；到两端时停住，返回 true。
	 */
	private boolean doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Each whole row of offset moves one item, and a downward offset points to earlier items.
		// Example: currentItem 5, rows of 100, offset 250 gives pos 3 and a leftover offset of 250
		// - 200 = 50.
		int pos = currentItem - scrollingOffset / itemHeight;
		boolean edge = false;
		if (pos < 0) {
			pos = 0;
			edge = true;
		} else if (pos >= count) {
			pos = count - 1;
			edge = true;
		}
		int offset = scrollingOffset - (currentItem - pos) * itemHeight;
		// setCurrentItem notifies listeners and zeroes the offset, so the leftover is restored
		// after the call.
		setCurrentItem(pos);
		scrollingOffset = offset;
		// At the first item no further downward offset is kept, and at the last item no upward
		// offset, so the wheel cannot be pulled past its ends.
		if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			edge = true;
		}
		invalidate();
		return edge;
	}

	/** 滚到离中间最近的一项 */
	private void justify() {
		int itemHeight = getItemHeight();
		int target = -scrollingOffset;
		// With rows of 100: an offset of 30 snaps back by -30, while an offset of 70 moves 30 more
		// to a full row, which doScroll turns into the previous item.
		if (scrollingOffset > itemHeight / 2) {
			target = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			target = -itemHeight - scrollingOffset;
		}
		// Already aligned, so the scroll ends at once and the scroll-finished callback still
		// fires.
		if (target == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the Scroller has finished, so there is nothing to
		// apply.
		if (viewAdapter == null || !scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		if (delta != 0) {
			startScrolling();
			// Reaching an end cuts a fling short, but a snap is left to run to its end.
			if (doScroll(delta) && !justifying) {
				scroller.forceFinished(true);
			}
		}
		// Requests frames while the Scroller runs. A finished snap ends the scroll; a finished
		// fling is followed by a snap.
		if (!scroller.isFinished()) {
			invalidate();
		} else if (justifying) {
			finishScrolling();
		} else {
			justify();
		}
	}

	private void startScrolling() {
		// Only the first movement of a scroll notifies the listeners.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
