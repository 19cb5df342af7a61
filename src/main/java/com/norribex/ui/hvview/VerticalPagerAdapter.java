/*
 * Uses the given views themselves as pages and adds them to or removes them from the container
 * when the pager asks. Identity matches a page to its view.
 */
package com.norribex.ui.hvview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * VerticalViewPager 的适配器：每页是列表里的一个 View。
 */
public class VerticalPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public VerticalPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list counts as having no pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the pager can
		// instantiate that position again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
