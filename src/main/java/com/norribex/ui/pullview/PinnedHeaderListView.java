/*
 * List view that draws one extra header view over its top rows. The header is not a list child:
 * the list measures and lays it out itself and paints it after the children in dispatchDraw.
 * configureHeaderView asks the adapter for a state for the first visible position, then hides the
 * header, fixes it at the top, or shifts it upward with the first row. It runs after every layout
 * and whenever the adapter calls it while scrolling. canPullDown and canPullUp report the list
 * ends to a pull container, and a flag can switch off each one.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶端悬停分组头的列表：setPinnedHeaderView 给出头部 View，列表滚动时(由适配器的 onScroll
 * 调 configureHeaderView)适配器决定头部是否显示、显示什么，下一组的头到来时把它推上去。
 * 也可放在 PullToRefreshLayout 里，setmCanPullDown / setmCanPullUp 控制能否下拉、上拉。
 */
public class PinnedHeaderListView extends ListView implements IPullable {

	/**
	 * 适配器实现：getPinnedHeaderState 返回 PINNED_HEADER_GONE(0)、PINNED_HEADER_VISIBLE(1)
	 * 或 PINNED_HEADER_PUSHED_UP(2)，configurePinnedHeader 填写头部内容。
	 */
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position);
	}

	/**
	 * Set only when the adapter passed to setAdapter implements PinnedHeaderAdapter; otherwise
	 * configureHeaderView does nothing.
	 */
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Controls whether dispatchDraw paints the header. The GONE state, or any unknown state,
	 * clears it.
	 */
	private boolean mHeaderViewVisible;
	private boolean mCanPullDown = true;
	private boolean mCanPullUp = true;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		// The header is measured and laid out during the list's own passes, so a layout is
		// requested for it.
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	public void setmCanPullDown(boolean canPullDown) {
		mCanPullDown = canPullDown;
	}

	public void setmCanPullUp(boolean canPullUp) {
		mCanPullUp = canPullUp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured against the list's own specs because it is not added as a child.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			// Re-applies the header state after each layout, because the rows may have moved.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按第一个可见项 position 的状态摆放头部 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int width = mHeaderView.getMeasuredWidth();
		int height = mHeaderView.getMeasuredHeight();
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position);
			// Skips the relayout when the header is already at the top.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, width, height);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			// 第一项的底边高过头部高度时，头部跟着它往上走
			int bottom = firstView.getBottom();
			// Example: a 40 px header with the first row's bottom at 25 px gives y = -15. The
			// header sits 15 px above the top, and its lower 25 px stay visible. Once the bottom
			// is 40 px or more, y stays at 0.
			int y = bottom < height ? bottom - height : 0;
			mAdapter.configurePinnedHeader(mHeaderView, position);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, width, height + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible && mHeaderView != null) {
			canvas.save();
			// Translating to the header's top draws it at its current offset, on top of the rows.
			canvas.translate(0, mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean canPullDown() {
		if (!mCanPullDown) {
			return false;
		}
		// While its flag allows it, an empty list can be pulled in either direction.
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// Pulling down is allowed only when the first item is showing and its top is not above the
		// top edge.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (!mCanPullUp) {
			return false;
		}
		if (getCount() == 0) {
			return true;
		}
		// The child index is the last visible position minus the first, because children exist
		// only for visible rows.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight();
	}
}
