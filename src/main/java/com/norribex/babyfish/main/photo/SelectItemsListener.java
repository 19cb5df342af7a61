/*
 * Callback that reports how many items are currently selected.
 */
package com.norribex.babyfish.main.photo;

public interface SelectItemsListener {
	public abstract void getSelectItemsSize(int size);
}
