/*
 * ViewPager whose touch handling and touch interception both catch IllegalArgumentException from
 * the base class.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 放大图片时多指触摸会让 ViewPager 抛 IllegalArgumentException(pointerIndex out of range)，
 * 这里把它吞掉，当作这次事件没有处理。
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The event is reported as not consumed, and the gesture goes on without the exception
			// propagating.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The event is reported as not intercepted.
			return false;
		}
	}
}
