package com.norribex.leyubaby;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message list (SystemMessageFragment) and its rows (MessageAdapter) inflate with the views their code looks up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

	@Test
	public void messageListAndRowHoldTheLookedUpViews() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);

		View screen = inflater.inflate(R.layout.message_layout, new FrameLayout(activity), false);
		PullToRefreshLayout pull = (PullToRefreshLayout) screen.findViewById(R.id.message_pulltorefresh);
		RefreshListview list = (RefreshListview) screen.findViewById(R.id.id_message_lv);
		// PullToRefreshLayout takes child 0 as the refresh head, child 1 as the pullable list, child 2 as the footer.
		assertSame(list, pull.getChildAt(1));
		ImageView refreshIcon = (ImageView) pull.getChildAt(0).findViewById(R.id.id_refresh_icon);
		assertTrue(refreshIcon.getDrawable() instanceof AnimationDrawable);
		assertTrue(pull.getChildAt(0).findViewById(R.id.id_refresh_time) instanceof TextView);
		assertTrue(pull.getChildAt(2).findViewById(R.id.id_load_icon) instanceof ImageView);
		assertTrue(pull.getChildAt(2).findViewById(R.id.id_load_text) instanceof TextView);

		View row = inflater.inflate(R.layout.message_item_layout, list, false);
		assertTrue(row.findViewById(R.id.id_message_arrow) instanceof ImageView);
		assertTrue(row.findViewById(R.id.id_message_title) instanceof TextView);
		assertTrue(row.findViewById(R.id.id_message_content) instanceof TextView);
		assertTrue(row.findViewById(R.id.id_message_time_md) instanceof TextView);
		assertTrue(row.findViewById(R.id.holder) instanceof RelativeLayout);
	}
}
