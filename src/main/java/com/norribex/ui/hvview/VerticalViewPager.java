/*
 * Turns ViewPager into a vertical pager by giving it touch events with the axes swapped and by
 * translating each page to cancel the horizontal layout.
 */
package com.norribex.ui.hvview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的 ViewPager：触摸坐标交换 x、y 交给 ViewPager 处理，页面经变换改为上下排列。
 * setScanScroll(false) 后不能用手势翻页。
 */
public class VerticalViewPager extends ViewPager {

	private boolean scanScroll = true;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// 抵消横向位移，再按位置上下错开
				page.setTranslationX(page.getWidth() * -position);
				// Example: position 1, the next page, is moved one width back to the left and one
				// height down, so it sits below the current page.
				page.setTranslationY(page.getHeight() * position);
			}
		});
	}

	/** 能否用手势上下翻页 */
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Scales while swapping so the point stays within the view. Example: in a 1080x1920 view,
		// y 960 becomes x 960/1920*1080 = 540.
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scanScroll) {
			return false;
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The event object was changed in place, and swapping a second time restores its original
		// coordinates for the children.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, returns false without swapping or passing the event on.
		return scanScroll && super.onTouchEvent(swapXY(ev));
	}
}
