package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.norribex.smallvideo.VideoPreviewActivity;
import com.norribex.smallvideo.VideoRecordActivity;
import com.norribex.smallvideo.VideoSelectActivity;
import com.norribex.smallvideo.videohandle.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Recording a video moment goes through the camera app with a 10 s limit; a cancelled take closes the screen.
 * Picking one from the phone lists the videos the media store has.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

	/** The phone's media store: the newest video has no length (as one still being written), the other 8 s. */
	public static class Videos extends ContentProvider {
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] video : new Object[][] { { 2L, null, null }, { 1L, "/sdcard/DCIM/Camera/walk.mp4", 8000L } }) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = projection[i].equals(MediaStore.Video.Media._ID) ? video[0]
							: projection[i].equals(MediaStore.Video.Media.DATA) ? video[1]
							: projection[i].equals(MediaStore.Video.Media.DURATION) ? video[2] : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void listsOnlyVideosWithALengthAndSendsThePickedOne() throws Exception {
		Robolectric.setupContentProvider(Videos.class, "media");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class).setType("communityactivity");
		VideoSelectActivity select = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.video_select_gv);
		AppTestBase.waitFor(() -> grid.getChildCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		AppTestBase.click(grid.getChildAt(0).findViewById(R.id.video_select_panel));
		AppTestBase.click(select.findViewById(R.id.video_select_tv));
		Intent preview = shadowOf(select).getNextStartedActivity();
		assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/Camera/walk.mp4", ((VideoItem) preview.getSerializableExtra("data")).getPath());
	}

	@Test
	public void asksCameraForShortVideoAndClosesOnCancel() throws Exception {
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class).setType("communityactivity");
		VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();

		ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
		assertEquals(10, record.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

		shadowOf(activity).receiveResult(record.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}
