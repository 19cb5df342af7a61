/*
 * Scales and fades each pager page by its distance from the centre, with the distance capped at
 * one page.
 */
package com.norribex.ui.pullview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊式翻页效果：正中的页原大小，两侧的页缩小到 MIN_SCALE 并略透明。
 */
public class RankTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.6f;

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(1f, Math.abs(position));
		// Example: position 0.5 gives scale 1 - 0.15 × 0.5 = 0.925 and alpha 1 - 0.4 × 0.5 = 0.8.
		// Pages one or more positions away stay at 0.85 and 0.6.
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
	}
}
