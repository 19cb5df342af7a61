/*
 * Checks the month wheel: items 1 to 12, laid out as five 100 px rows. The listeners record each
 * change as "old>new" and each scroll start and end, and the tests compare those records with what
 * a call or a drag should report.
 */
package com.norribex.ui.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norribex.leyubaby.face.DateNumericAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The date wheels: the current item, its text, and what a drag reports. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	private DateNumericAdapter months;
	/**
	 * Each change is kept as "old>new", for example "3>4".
	 */
	private final List<String> changes = new ArrayList<String>();
	private final List<String> scrolls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		months = new DateNumericAdapter(activity, 1, 12, 5);
		months.setTextType("月");
		wheel.setViewAdapter(months);
		// 5 visible rows of 100 px each
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 300, 500);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
				scrolls.add("start");
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				scrolls.add("end");
			}
		});
	}

	@Test
	public void setCurrentItemReportsTheChangeAndIgnoresOutOfRange() {
		// The wheel starts at item 0, so an animated move to 4 reports one change, 0>4.
		wheel.setCurrentItem(4, true);
		assertEquals(4, wheel.getCurrentItem());
		// 12 is one past the last index, 11, and -1 is before the first; both are ignored without
		// a change event.
		wheel.setCurrentItem(12);
		wheel.setCurrentItem(-1);
		assertEquals(4, wheel.getCurrentItem());
		assertEquals("[0>4]", changes.toString());
	}

	@Test
	public void draggingUpTwoRowsSelectsTwoItemsFurther() {
		wheel.setCurrentItem(3);
		changes.clear();
		// A drag from 400 to 190 moves 210 px up, just over two 100 px rows, so the wheel reports
		// two single steps, 3>4 and 4>5.
		drag(400, 190);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		// computeScroll is driven by hand, up to 40 times 20 ms apart, until the end of the scroll
		// is reported.
		for (int i = 0; i < 40 && !scrolls.contains("end"); i++) {
			wheel.computeScroll();
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertEquals(5, wheel.getCurrentItem());
		assertEquals("[3>4, 4>5]", changes.toString());
		assertEquals("[start, end]", scrolls.toString());
	}

	@Test
	public void draggingPastTheFirstItemStopsThere() {
		wheel.setCurrentItem(1);
		// A 350 px drag down would go three and a half rows back from item 1, but item 0 is the
		// first, so the wheel stops there.
		drag(100, 450);
		assertEquals(0, wheel.getCurrentItem());
	}

	/** A slow drag from y0 to y1 in 5 px steps, so it is no fling. */
	private void drag(int y0, int y1) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y0, 0));
		// 5 px every 200 ms is 25 px per second, and the 300 ms pause before the up keeps the
		// speed low, so it is no fling.
		int step = y1 > y0 ? 5 : -5;
		int y = y0;
		// y1 - y0 must be a multiple of 5 or the loop never ends; the callers' -210 and 350 both
		// are.
		while (y != y1) {
			y += step;
			t += 200;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y, 0));
		}
		t += 300;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, y1, 0));
	}
}
