/*
 * Scroll view that tells a pull-to-refresh container whether it is at its top or its bottom.
 */
package com.norribex.ui.progresswheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norribex.ui.pullview.IPullable;

/**
 * 首页的竖直滚动容器：在顶部时可下拉刷新，在底部时可上拉。
 */
public class HomeScrollView extends ScrollView implements IPullable {

	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// Counts as at the bottom once the scroll offset reaches the first child's height minus
		// the visible height. With no child it can never be pulled up.
		return getChildCount() > 0 && getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
