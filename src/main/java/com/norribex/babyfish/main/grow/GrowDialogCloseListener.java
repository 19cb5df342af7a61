/*
 * Declares the callback fired when the grow dialog panel closes.
 */
package com.norribex.babyfish.main.grow;

public interface GrowDialogCloseListener {

	public void growDialogClose();
	
}
