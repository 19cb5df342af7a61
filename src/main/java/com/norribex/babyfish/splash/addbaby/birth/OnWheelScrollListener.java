package com.norribex.babyfish.splash.addbaby.birth;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() is invoked as scrolling started.
 * The onScrollingFinished() is invoked when scrolling is finished.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
