package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.norribex.setting.LeYuPrefsClass;
import com.norribex.smallvideo.VideoRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs of the growth timeline's moment menu that the other job tests don't reach. */
public class MomentDialogsJobsTest extends AppTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void settle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void videoTakeThePhoneCannotFindClosesTheRecorder() throws Exception {
		signUp("13916003801", "secret3801", true);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// the phone's media store, which doesn't list the camera's take (yet)
		GrowthJobsTest.Gallery.videos.clear();
		Robolectric.setupContentProvider(GrowthJobsTest.Gallery.class, "media");
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);

		// Me → records, then "+" → video → take one with the camera
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		Activity main = Robolectric.buildActivity(CommunityActivity.class, new Intent(app(), CommunityActivity.class).setType("AutoLogin")).setup().get();
		settle(300);
		click(main.findViewById(R.id.set_layout));
		settle(300);
		click(main.findViewById(R.id.jilu_rl));
		UserGrowTimeActivity timeline = Robolectric.buildActivity(UserGrowTimeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle(300);
		click(timeline.findViewById(R.id.id_publish_moment));
		View video = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			video = shown.isShowing() && shown.findViewById(R.id.id_video_ll) != null ? shown.findViewById(R.id.id_video_ll) : video;
		}
		click(video);
		click(((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0));
		Intent started = shadowOf(timeline).getNextStartedActivity();
		assertEquals(VideoRecordActivity.class.getName(), started.getComponent().getClassName());
		VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class, started).setup().get();

		ShadowActivity.IntentForResult take = shadowOf(record).getNextStartedActivityForResult();
		shadowOf(record).receiveResult(take.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/video/media/3801")));
		settle(200);
		assertTrue(record.isFinishing());
		// only the camera was asked for: no caption screen for a take it can't read
		for (Intent next; (next = shadowOf(record).getNextStartedActivity()) != null;) {
			assertNull(next.getComponent());
		}
		assertFalse(timeline.isFinishing());
	}
}
