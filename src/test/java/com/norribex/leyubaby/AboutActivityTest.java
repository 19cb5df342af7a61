/*
 * Starts the about screen under Robolectric and checks that its info text is the package's version
 * name prefixed with V. The version name is read from the package manager, so the test holds for
 * any version.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings → About shows the app's version name. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionName() throws Exception {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		assertEquals("V" + info.versionName, ((TextView) activity.findViewById(R.id.appAboutInfo)).getText().toString());
	}
}
