/*
 * Listens to its own scrolling to choose a header view from the adapter, then measures and lays it
 * out while it is not attached. dispatchDraw paints that header over the list, shifted up by
 * mHeaderOffset. Positions are reduced by the list's header view count before the adapter is
 * asked. Without a SectionedBaseAdapter, no header is drawn.
 */
package com.norribex.ui.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 配合 SectionedBaseAdapter 的列表：第一个可见项所在组的组头悬停在顶端，下一组的组头到来时把它
 * 推上去。列表自己的 header(addHeaderView)不算在分组里。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter mAdapter;
	private View mCurrentHeader;
	private float mHeaderOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registers itself as the list's one scroll listener. Any later setOnScrollListener call
		// would replace it and stop the pinning.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the old header so that a view from the previous adapter is not handed back for
		// recycling.
		mCurrentHeader = null;
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int first = firstVisibleItem - getHeaderViewsCount();
		// Over the list's own header views or past the last item, nothing is pinned.
		if (mAdapter == null || first < 0 || first >= mAdapter.getCount()) {
			mCurrentHeader = null;
			invalidate();
			return;
		}
		int section = mAdapter.getSectionForPosition(first);
		// The previous header is passed back so the adapter can recycle it.
		mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The header is measured at the list's inner width and its natural height, because it is
		// not attached and gets no layout pass of its own.
		mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
		// 下一组的组头进入头部范围时，把悬停的头往上推
		mHeaderOffset = 0;
		// Scans the visible rows after the first one for the next section header, and only the
		// first header found matters.
		for (int i = 1; i < visibleItemCount && first + i < mAdapter.getCount(); i++) {
			if (mAdapter.isSectionHeader(first + i)) {
				View next = getChildAt(firstVisibleItem - getFirstVisiblePosition() + i);
				if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
					// The offset is negative. Example: a 60 px header with the next header's top
					// at 40 gives -20, which slides the pinned header up by 20 px.
					mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the children, so it covers the top rows.
		super.dispatchDraw(canvas);
		if (mCurrentHeader != null && mAdapter != null && mAdapter.getCount() > 0) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
			// Clips to the header's height so the header draws nothing below it.
			canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
			mCurrentHeader.draw(canvas);
			canvas.restore();
		}
	}
}
