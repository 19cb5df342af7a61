/*
 * Vertical layout that scrolls its own content by up to the first child's height. As it scrolls,
 * the first child moves out, the middle children end at the top, and the last child fills the
 * rest. onMeasure sizes the last child and records the first child's height. onInterceptTouchEvent
 * takes over a drag only when this layout should move. onTouchEvent scrolls with the finger and
 * flings with an OverScroller. scrollTo clamps every offset into the range 0 to the first child's
 * height. The children are picked up in onFinishInflate, so the layout relies on being inflated
 * from XML.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 竖直布局：第一个子 View 是顶部(头像等)，中间是始终可见的导航条，最后一个子 View 是内容区，
 * 高度为本布局高度减去导航条。向上滑先把顶部滑出去，导航条停在最上；内容区(setView 给的 View)
 * 滚回顶端后再向下滑，顶部滑回来。
 */
public class StickyNavLayout extends LinearLayout {

	private View mTop;
	private View mContent;
	/** 判断内容区是否已在顶端的 View */
	private View mInnerView;
	private int mTopViewHeight;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private float mLastY;
	private boolean mDragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/** 内容区里负责滚动的 View，用来判断它是否已滚到顶端 */
	public void setView(View view) {
		mInnerView = view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = getChildAt(0);
		// The last child is the content area; any children between the first and last make up the
		// navigation bar.
		mContent = getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Before inflation finishes, or with fewer than two children, the default measurement
		// stands.
		if (mContent == null || getChildCount() < 2) {
			return;
		}
		// 内容区的高度 = 本布局高度 - 顶部与内容区之间的导航条
		int navHeight = 0;
		for (int i = 1; i < getChildCount() - 1; i++) {
			navHeight += getChildAt(i).getMeasuredHeight();
		}
		mContent.getLayoutParams().height = getMeasuredHeight() - navHeight;
		// Remeasures with an exact height so the content child takes its new height. For example,
		// a 1000 px layout with a 100 px nav gives 900 px of content. With the top fully scrolled
		// away, the nav sits at the top and the content fills the remaining 900 px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		mTopViewHeight = mTop.getMeasuredHeight();
	}

	private boolean isTopHidden() {
		return getScrollY() >= mTopViewHeight;
	}

	private boolean isInnerAtTop() {
		// Without a view from setView, the content always counts as being at its top.
		return mInnerView == null || !mInnerView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				// 顶部没滑出时上滑由本布局处理；内容区在顶端、顶部已部分滑出时下滑也由本布局处理
				if ((dy < 0 && !isTopHidden()) || (dy > 0 && getScrollY() > 0 && isInnerAtTop())) {
					mDragging = true;
					// Resetting mLastY keeps the slop distance out of the first scroll step.
					// Setting mDragging lets onTouchEvent scroll on the next move without checking
					// the slop again.
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastY = event.getY();
			// Claiming the down event makes the rest of the gesture come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mLastY;
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving down (dy > 0) lowers scrollY and brings the top back; scrollTo
				// clamps the result.
				scrollTo(0, (int) (getScrollY() - dy));
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			if (Math.abs(velocityY) > mMinimumVelocity) {
				// The velocity is negated because an upward fling has a negative Y velocity but
				// must increase scrollY. The fling is limited to 0 through the top height.
				mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
				invalidate();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Reached on both up and cancel, so the tracker is recycled here and obtained again on
			// the next event.
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll, whether from a drag, a fling or another caller, is clamped to
		// 0..mTopViewHeight.
		super.scrollTo(x, Math.max(0, Math.min(mTopViewHeight, y)));
	}

	@Override
	public void computeScroll() {
		// Called while drawing; each step invalidates again until the fling ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		}
	}
}
