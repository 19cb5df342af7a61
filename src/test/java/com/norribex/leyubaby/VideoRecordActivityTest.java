/*
 * Registers a fake camera activity that answers the video-capture action, launches
 * VideoRecordActivity under Robolectric, and checks the request it sends and how it reacts to a
 * cancelled result. The fake camera must be in the package manager before the activity is built,
 * since the activity has already started its capture request once setup returns.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;

import com.norribex.smallvideo.VideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Recording a video moment goes through the camera app with a 10 s limit; a cancelled take closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

	@Test
	public void asksCameraForShortVideoAndClosesOnCancel() throws Exception {
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
		// The default category is added because implicit start requests carry it, so without it
		// the capture intent would not resolve to the fake camera.
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class).setType("communityactivity");
		VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();

		ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
		// The fallback 0 makes a missing duration extra fail the check instead of passing.
		assertEquals(10, record.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

		shadowOf(activity).receiveResult(record.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}
