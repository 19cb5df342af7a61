package com.norribex.babyfish.splash.addbaby.birth;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() is invoked when item is clicked.
 */
public interface OnWheelClickedListener {
	
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
