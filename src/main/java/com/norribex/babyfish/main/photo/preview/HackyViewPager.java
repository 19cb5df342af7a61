/*
 * Wraps ViewPager's touch interception and touch handling so that an IllegalArgumentException
 * thrown by the superclass is printed and swallowed instead of propagating.
 */
package com.norribex.babyfish.main.photo.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	/**
	 * If the superclass throws, result is still false, so the pager does not intercept and the
	 * child view keeps the gesture.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
			return result;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	 /**
	 * Swallows IllegalArgumentException thrown by the superclass and reports the event as not handled
	 */
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
	    boolean result = false;
	    try {
	        result = super.onTouchEvent(ev);
	        return result;
	    } catch (IllegalArgumentException ex) {
	        ex.printStackTrace();
	    }
	    return result;
	 }
}
