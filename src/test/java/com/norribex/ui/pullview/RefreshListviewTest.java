/*
 * Checks when a RefreshListview built with no attributes and no rows lets the layout pull. Both
 * directions are allowed by default and refused once switched off. A row left swiped open blocks
 * one pull down, and the check itself closes that row.
 */
package com.norribex.ui.pullview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** When the pull-to-refresh layout may pull a RefreshListview down (refresh) or up (load more). */
@RunWith(RobolectricTestRunner.class)
public class RefreshListviewTest {

	@Test
	public void anEmptyListPullsBothWaysUnlessTurnedOff() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshListview lv = new RefreshListview(activity, null);
		// With no rows the list is at both its top and its bottom, so both checks pass.
		assertTrue(lv.canPullDown());
		assertTrue(lv.canPullUp());
		lv.setPullDown(false);
		lv.setPullUp(false);
		assertFalse(lv.canPullDown());
		assertFalse(lv.canPullUp());
	}

	@Test
	public void anOpenRowIsClosedAndThatPullRefused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshListview lv = new RefreshListview(activity, null);
		View row = new View(activity);
		row.scrollTo(120, 0);
		// mOpenView is set directly to a row scrolled 120 px sideways, the state a swiped-open row
		// leaves.
		lv.mOpenView = row;
		// This check scrolls the row back to 0, clears mOpenView and refuses the pull; the next
		// check, with no open row, allows it.
		assertFalse(lv.canPullDown());
		assertTrue(lv.mOpenView == null && row.getScrollX() == 0);
		assertTrue(lv.canPullDown());
	}
}
