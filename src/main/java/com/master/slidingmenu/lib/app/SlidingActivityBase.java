/*
 * Declares what an activity hosting a SlidingMenu offers: setting the view shown behind the
 * content, opening or closing the menus, and reaching the menu itself.
 */
package com.master.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.master.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {
	void setBehindContentView(int id);
	void setBehindContentView(View v);
	void setBehindContentView(View v, ViewGroup.LayoutParams params);
	void setSlidingActionBarEnabled(boolean b);
	SlidingMenu getSlidingMenu();
	void toggle();
	void showContent();
	void showMenu();
	void showSecondaryMenu();
}
