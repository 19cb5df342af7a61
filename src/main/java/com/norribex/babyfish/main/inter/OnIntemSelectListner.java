/*
 * Callback that reports the position of the item the user selected.
 */
package com.norribex.babyfish.main.inter;

public interface OnIntemSelectListner {
	/**
	 *返回选中的Item
	 * @param position
	 */
	public void returnItem(int position);
}
