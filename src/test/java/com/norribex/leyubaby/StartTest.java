package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.norribex.setting.LeYuPrefsClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The program's start, as the README's start command runs it: the launcher routes, and each screen it
 * reaches is saved as a PNG under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	/** Launches the screen an intent names, lets it settle, and saves its picture. */
	private static Activity open(Intent intent, String name) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screenshot(activity, name);
		return activity;
	}

	/** Lets the splash run its timed route and returns where it leads. */
	private static Intent splashRoute() throws Exception {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		screenshot(loading, "1-loading");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(loading.isFinishing());
		return shadowOf(loading).getNextStartedActivity();
	}

	@Test
	public void newUserGoesThroughTheGuideToLogin() throws Exception {
		Intent next = splashRoute();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		Activity guide = open(next, "2-guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.scr_guide_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		click(guide.findViewById(R.id.scr_guide_start));
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		open(next, "3-login");
	}

	@Test
	public void signedInUserWithBabyStartsIntoTheMainScreen() throws Exception {
		signUp("13900000001", "secret1", true);
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		Intent next = splashRoute();
		assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("AutoLogin", next.getType());
		Activity main = open(next, "4-community");
		assertTrue(shows(main.getWindow().getDecorView(), "小鱼"));
	}
}
