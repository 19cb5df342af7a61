/*
 * Declares the callback fired when the grow dialog panel opens.
 */
package com.norribex.babyfish.main.grow;

public interface GrowDialogOpenListener {

	public void growDialogOpen();
	
}
