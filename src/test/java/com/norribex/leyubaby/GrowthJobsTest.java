/*
 * Drives the growth timeline end to end under Robolectric, through the same screens a user taps.
 * Each test signs up, opens the timeline from the main screen, picks a row of the "+" menu and
 * fills in the editor it opens. It then runs the UploadService the timeline started and checks
 * both the moment that reaches server.moments() and what the matching timeline tab shows. The
 * helpers share the paused main looper: settle moves its clock forward by a fixed time, while
 * waitFor polls a condition. Gallery stands in for the phone's media store under the "media"
 * authority, and tests refill its static lists before registering it.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.TempBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.smallvideo.VideoPreviewActivity;
import com.norribex.smallvideo.VideoRecordActivity;
import com.norribex.smallvideo.VideoSelectActivity;
import com.norribex.ui.pullview.LocalImageHelper;
import com.norribex.ui.wheelview.UpdateWheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import leyuserver.Store;

/** The baby's growth timeline and the records posted to it, through the real screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowthJobsTest extends AppTestBase {

	/** The album's selection lives as long as the app: a new start has none. */
	@Before
	public void freshAlbum() throws Exception {
		// The field is static, so it is set with a null receiver. If it is renamed,
		// getDeclaredField throws NoSuchFieldException and every test fails in setup before its
		// body runs.
		Field album = LocalImageHelper.class.getDeclaredField("instance");
		album.setAccessible(true);
		album.set(null, null);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void settle(long millis) {
		// idleFor moves the main looper's clock forward by millis and runs every task that falls
		// due in that window. Tasks posted further ahead stay queued, so a longer delay on the
		// app's side needs a larger value here or a waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The main screen as the app starts into it, then Me → "records", the baby's timeline. */
	private static ActivityController<UserGrowTimeActivity> openTimeline() throws Exception {
		// The flag is written before the main screen is built, so it is already in place when that
		// activity is created.
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		// setup() runs create, start, postCreate, resume and visible, so the screen is laid out
		// and clickable right after this line.
		Activity main = Robolectric.buildActivity(CommunityActivity.class, new Intent(app(), CommunityActivity.class).setType("AutoLogin")).setup().get();
		settle(300);
		// Effects of a click can be posted to the looper, so the settle between the two clicks
		// lets them run before jilu_rl is looked up.
		click(main.findViewById(R.id.set_layout));
		settle(300);
		click(main.findViewById(R.id.jilu_rl));
		// getNextStartedActivity removes the intent from the queue. The timeline is built from
		// that exact intent, so any extras the main screen put on it reach the activity.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UserGrowTimeActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<UserGrowTimeActivity> timeline = Robolectric.buildActivity(UserGrowTimeActivity.class, next).setup();
		settle(300);
		return timeline;
	}

	/** The "+" button, then one row of the moment menu; returns the screen it opens. */
	private static Intent publishMenu(Activity timeline, int row) {
		click(timeline.findViewById(R.id.id_publish_moment));
		// the menu that is showing (a dialog a late reply opens may stand after it)
		View item = null;
		// Keeps the last dialog in the shown list that is still showing and contains the row. A
		// closed dialog holding the same id is skipped, and item stays null if no showing dialog
		// has it.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			item = shown.isShowing() && shown.findViewById(row) != null ? shown.findViewById(row) : item;
		}
		click(item);
		// The menu row starts the editor on behalf of the timeline, so its intent is read from the
		// timeline's shadow.
		return shadowOf(timeline).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static <A extends Activity> A open(Intent intent) throws Exception {
		// The component's class name is loaded and narrowed with asSubclass, which throws
		// ClassCastException for a non-activity. The unchecked cast to A is only checked at the
		// caller's assignment, so an editor of the wrong type fails there. An implicit intent has
		// no component and fails here with a NullPointerException.
		A activity = (A) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		settle(200);
		return activity;
	}

	/** An editor opened for a result hands it back to the timeline. */
	private static void returnResult(Activity timeline, Intent started, Activity editor) {
		// The editor must have called finish; the result code and intent it set are only read
		// after that.
		assertTrue(editor.isFinishing());
		// Passing the original started intent lets the shadow match it to the request code the
		// timeline used, so the timeline's onActivityResult runs as it would after a real return.
		shadowOf(timeline).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** The upload the timeline started, run as the host runs a started service; returns the posted moment. */
	private static Store.Moment runUpload(String userId, int type) throws Exception {
		Intent upload;
		// Drains started services in order, discarding any that are not UploadService. If the
		// queue runs dry, upload is null and the assert below fails with its message.
		do {
			upload = shadowOf(app()).getNextStartedService();
		} while (upload != null && !UploadService.class.getName().equals(upload.getComponent().getClassName()));
		assertNotNull("no upload started", upload);
		// Counting first means the wait below only passes on a moment added by this upload, even
		// when earlier steps already posted moments.
		int before = server.moments().size();
		// The command is delivered with flags 0 and start id 1, as for the first start of the
		// service.
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		waitFor(() -> server.moments().size() > before);
		// The newest moment is taken to be the last one in the server's list.
		Store.Moment posted = server.moments().get(server.moments().size() - 1);
		assertEquals(userId, posted.user_id);
		assertEquals(type, posted.type);
		// the app replaces its placeholder with the server's moment and caches it
		waitFor(() -> !LeyuDB.getInstance().getMoments(100, 0, 0).isEmpty()
				&& posted.moment_id.equals(LeyuDB.getInstance().getMoments(100, 0, 0).get(0).getMoment_id()));
		settle(300);
		return posted;
	}

	/** Clicks the timeline tab with this title and returns that page's view. */
	private static View tab(UserGrowTimeActivity timeline, String title) {
		ViewGroup tabs = (ViewGroup) timeline.findViewById(R.id.id_growtime_title);
		// Only TextView children whose text equals the title are clicked. If no tab matches,
		// nothing is clicked and the assert below fails against whichever page is current.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			if (tab instanceof TextView && title.equals(((TextView) tab).getText().toString())) {
				click(tab);
			}
		}
		settle(300);
		int page = ((android.support.v4.view.ViewPager) timeline.findViewById(R.id.id_growtime_content)).getCurrentItem();
		// Comparing the title at the pager's current index checks both that the click switched
		// pages and that tab order matches page order.
		assertEquals(title, ((TextView) tabs.getChildAt(page)).getText().toString());
		// The tag follows the naming FragmentPagerAdapter gives the fragments it adds: the pager's
		// id and the page index. findFragmentByTag returns null for any other naming, and getView
		// then throws.
		return timeline.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_growtime_content + ":" + page).getView();
	}

	/** The shown TextView holding this text. */
	private static TextView find(View view, String text) {
		// The search is depth-first and in child order, and it returns the first match. contains,
		// not equals, is used, so "95.0cm" also matches a label with more text around it. EditText
		// is a TextView, so typed input counts too. isShown needs the view and every ancestor to
		// be visible and attached.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row (direct child of a list) that shows this text. */
	private static View row(View view, String text) {
		View v = find(view, text);
		// Climbs from the matched text to the ancestor whose parent is the list, which is the row
		// itself. The result is null when no shown text matches.
		while (v != null && !(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Publishes through the app's own request, as UploadService does. */
	private static void publish(String kind, int type, String text, Bundle extras) throws Exception {
		// A one-slot array lets the anonymous listener write back, since captured locals must be
		// effectively final. Null means no reply yet, which the waitFor below polls on.
		final Object[] done = new Object[1];
		// The kind fills in the endpoint: "vaccine" gives ".../moment_vaccine_publish". The type
		// numbers match those runUpload asserts: 0 text, 1 photo, 2 height, 3 vaccine, 4
		// temperature, 5 sickness, 6 video.
		NetInfoHandle.getInstance().publishMoment(app(), "https://api.babycloud.example/mCloud_Social/v1/moments/moment_" + kind + "_publish",
				type, 0, text, null, null, null, extras,
				new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		// true is boxed and compared with the Boolean the listener stored, so a reply of false
		// fails here.
		assertEquals(true, done[0]);
	}

	private static void touch(View view) {
		// A press at (1,1) and its release 50 ms later are dispatched straight to the view. This
		// reaches its touch handling without going through click.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void browseTheBabysTimeline() throws Exception {
		signUp("13916000001", "secret1", true);
		Bundle vaccine = new Bundle();
		vaccine.putString("vaccine", "卡介苗");
		vaccine.putString("adverse_reaction", "无不良反应");
		// Both moments go straight to the server, so nothing is cached locally and the timeline
		// must fetch them when it opens.
		publish("vaccine", 3, "打完没哭", vaccine);
		publish("words", 0, "第一次笑出声", null);
		// a new install: nothing cached, the timeline comes from the server
		UserGrowTimeActivity timeline = openTimeline().get();
		waitFor(() -> shows(timeline.getWindow().getDecorView(), "第一次笑出声"));
		screenshot(timeline, "growth-1-timeline");
		// Each tab filters by kind: the vaccine page holds the vaccine moment and not the text
		// one, and the text page the reverse.
		View page = tab(timeline, "疫苗");
		assertTrue(shows(page, "卡介苗"));
		assertFalse(shows(page, "第一次笑出声"));
		page = tab(timeline, "文本");
		assertTrue(shows(page, "第一次笑出声"));
		assertFalse(shows(page, "卡介苗"));

		// another parent finds these moments in the square and opens this baby's growth page
		signUp("13916000002", "secret2", true);
		Activity main = Robolectric.buildActivity(CommunityActivity.class, new Intent(app(), CommunityActivity.class).setType("AutoLogin")).setup().get();
		click(main.findViewById(R.id.showbaby_layout));
		waitFor(() -> row(main.getWindow().getDecorView(), "第一次笑出声") != null);
		// Clicking the row's head view opens the growth page of the baby who posted it.
		click(row(main.getWindow().getDecorView(), "第一次笑出声").findViewById(R.id.dataView_head));
		Activity growing = open(shadowOf(main).getNextStartedActivity());
		assertTrue(growing instanceof GrowingTimeActivity);
		waitFor(() -> shows(growing.getWindow().getDecorView(), "第一次笑出声"));
		screenshot(growing, "growth-1-growing");
		assertTrue(shows(growing.getWindow().getDecorView(), "小鱼的成长时光"));
	}

	@Test
	public void heightScreenOpensForAChildOfThirteen() throws Exception {
		// a boy born fourteen years ago: the table of averages has no row for his age
		signUp("13916000093", "secret3", false);
		final Object[] done = new Object[1];
		// The birthday is March 1 of the year fourteen years before now. The screen must still
		// open and its wheel still work for this age.
		NetInfoHandle.getInstance().addBabyRequest(app(), null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "大鱼",
				(java.time.LocalDate.now().getYear() - 14) + "-03-01", 1, 1, new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		// Logs in again after the baby is added, passing the password through ToolUtil.md5Encode.
		login("13916000093", com.norribex.tool.ToolUtil.md5Encode("secret3"));
		UserGrowTimeActivity timeline = openTimeline().get();
		HeighTimeActivity height = open(publishMenu(timeline, R.id.id_heigh_ll));
		click(height.findViewById(R.id.heigh_rl));
		((UpdateWheelView) height.findViewById(R.id.heigh_wheelview)).setCurrentItem(160 - 30);
		assertEquals("160cm", ((TextView) height.findViewById(R.id.heigh_tv)).getText().toString());
	}

	@Test
	public void heightScreenShowsAFourMonthOldGirlsAverage() throws Exception {
		signUp("13916000094", "secret4", false);
		final Object[] done = new Object[1];
		NetInfoHandle.getInstance().addBabyRequest(app(), null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "小鱼",
				java.time.LocalDate.now().minusMonths(4).minusDays(10).toString(), 0, 1, new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		login("13916000094", com.norribex.tool.ToolUtil.md5Encode("secret4"));
		HeighTimeActivity height = open(publishMenu(openTimeline().get(), R.id.id_heigh_ll));
		assertEquals("身高：56.7-70.0(平均63.1)cm", ((TextView) height.findViewById(R.id.average_heigh)).getText().toString());
		// The preset height, 63cm, is the shown average of 63.1 as a whole number.
		assertEquals("63cm", ((TextView) height.findViewById(R.id.heigh_tv)).getText().toString());
	}

	@Test
	public void recordHeightAndWeightWithPercentileRank() throws Exception {
		String user = signUp("13916000003", "secret3", true);
		UserGrowTimeActivity timeline = openTimeline().get();
		Intent started = publishMenu(timeline, R.id.id_heigh_ll);
		HeighTimeActivity height = open(started);
		click(height.findViewById(R.id.heigh_rl));
		((UpdateWheelView) height.findViewById(R.id.heigh_wheelview)).setCurrentItem(95 - 30);
		click(height.findViewById(R.id.weight_rl));
		((UpdateWheelView) height.findViewById(R.id.weight_wheelview)).setCurrentItem(140 - 20);
		assertEquals("95cm", ((TextView) height.findViewById(R.id.heigh_tv)).getText().toString());
		assertEquals("14.0kg", ((TextView) height.findViewById(R.id.weight_tv)).getText().toString());
		// Touching the ranking area asks for this baby's ranks. The wait below lasts until the
		// height rank text is filled in.
		touch(height.findViewById(R.id.ranking_rl));
		waitFor(() -> ((TextView) height.findViewById(R.id.ranking_heigh_tv)).getText().length() > 0);
		String heightRank = ((TextView) height.findViewById(R.id.ranking_heigh_tv)).getText().toString();
		String weightRank = ((TextView) height.findViewById(R.id.ranking_weight_tv)).getText().toString();
		String state = ((TextView) height.findViewById(R.id.ranking_avg_tv)).getText().toString();
		screenshot(height, "growth-2-height");
		((EditText) height.findViewById(R.id.postscript_more)).setText("体检时量的");
		click(height.findViewById(R.id.actionbar_right));
		returnResult(timeline, started, height);

		Store.Moment posted = runUpload(user, 2);
		// The server holds height in metres ("0.95" for 95cm) and weight in kilograms ("14.0").
		assertEquals("0.95", posted.extra.get("height").getAsString());
		assertEquals("14.0", posted.extra.get("weight").getAsString());
		// the screen showed the server's rank for this baby
		assertEquals(Math.round(posted.extra.get("height_rank").getAsFloat() * 1000) / 10f + "%的儿童", heightRank);
		assertEquals(Math.round(posted.extra.get("weight_rank").getAsFloat() * 1000) / 10f + "%的儿童", weightRank);
		// state is −1, 0 or 1, and adding 1 turns it into an index into the three labels: thin,
		// normal, heavy.
		assertEquals(new String[] { "宝宝偏瘦", "宝宝正常", "宝宝偏胖" }[posted.extra.get("state").getAsInt() + 1], state);
		View page = tab(timeline, "身高");
		assertTrue(shows(page, "体检时量的"));
		assertTrue(shows(page, "95.0cm"));
		screenshot(timeline, "growth-2-timeline");
	}

	@Test
	public void recordVaccination() throws Exception {
		String user = signUp("13916000004", "secret4", true);
		UserGrowTimeActivity timeline = openTimeline().get();
		Intent started = publishMenu(timeline, R.id.id_vaccine_ll);
		VaccineTimeActivity vaccine = open(started);
		click(vaccine.findViewById(R.id.inject_rl));
		((UpdateWheelView) vaccine.findViewById(R.id.inject_wheelview)).setCurrentItem(4);
		click(vaccine.findViewById(R.id.effec_rl));
		((UpdateWheelView) vaccine.findViewById(R.id.effec_wheelview)).setCurrentItem(1);
		// seen by friends only
		click(vaccine.findViewById(R.id.id_privacy));
		// The friends-only choice shows "好友" on the screen and is posted as privacy 2.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.scr_privacy_friend));
		assertEquals("好友", ((TextView) vaccine.findViewById(R.id.id_privacy_content)).getText().toString());
		((EditText) vaccine.findViewById(R.id.vaccine_more)).setText("社区医院打的");
		screenshot(vaccine, "growth-3-vaccine");
		click(vaccine.findViewById(R.id.actionbar_right));
		returnResult(timeline, started, vaccine);

		Store.Moment posted = runUpload(user, 3);
		assertEquals("麻疹疫苗", posted.extra.get("vaccine").getAsString());
		assertEquals("发热", posted.extra.get("adverse_reaction").getAsString());
		assertEquals("社区医院打的", posted.text);
		assertEquals(2, posted.privacy);
		View page = tab(timeline, "疫苗");
		assertTrue(shows(page, "麻疹疫苗"));
		assertTrue(shows(page, "发热"));
	}

	@Test
	public void recordSicknessEpisode() throws Exception {
		String user = signUp("13916000005", "secret5", true);
		ActivityController<UserGrowTimeActivity> controller = openTimeline();
		UserGrowTimeActivity timeline = controller.get();
		// The screen is built through a controller rather than open, so the album's later
		// startActivity can be handed to this same instance with newIntent.
		ActivityController<SickRecordTimeActivity> sickScreen = Robolectric.buildActivity(SickRecordTimeActivity.class,
				publishMenu(timeline, R.id.id_sick_ll)).setup();
		SickRecordTimeActivity sick = sickScreen.get();
		settle(200);
		((EditText) sick.findViewById(R.id.sickrecord_more)).setText("感冒");
		((EditText) sick.findViewById(R.id.symptoms_more)).setText("咳嗽");
		((EditText) sick.findViewById(R.id.medicine_more)).setText("止咳糖浆");
		((EditText) sick.findViewById(R.id.hospital_more)).setText("儿童医院");
		// After this click the posted record has infusion 1 and muscle_needle 0.
		click(sick.findViewById(R.id.situation_ll));
		// a photo of the rash from the phone's gallery
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Clearing before adding keeps rows left by earlier tests out of the gallery. The provider
		// is registered after the rows are in place.
		Gallery.images.clear();
		Gallery.images.add(new Object[] { 4L, picture("Camera", "rash.jpg", Color.YELLOW) });
		Robolectric.setupContentProvider(Gallery.class, "media");
		((AbsListView) sick.findViewById(R.id.sickrecord_gv)).performItemClick(null, 0, 0);
		Activity album = open(shadowOf(sick).getNextStartedActivity());
		// In the album grid, child 0 is the camera tile (its image view starts the camera in a
		// later test), so the only picture is child 1.
		click(((AbsListView) album.findViewById(R.id.id_album_gridview)).getChildAt(1).findViewById(R.id.id_album_checkbox));
		click(album.findViewById(R.id.id_album_compelete));
		// The album returns by starting the sick screen again. newIntent delivers that intent to
		// the existing instance, which then holds the chosen photo.
		sickScreen.newIntent(shadowOf(album).getNextStartedActivity());
		screenshot(sick, "growth-4-sick");
		click(sick.findViewById(R.id.actionbar_right));
		// This editor returns to the timeline through startActivity, not a result, so the timeline
		// gets it as a new intent.
		Intent back = shadowOf(sick).getNextStartedActivity();
		assertEquals(UserGrowTimeActivity.class.getName(), back.getComponent().getClassName());
		controller.newIntent(back);

		Store.Moment posted = runUpload(user, 5);
		assertEquals("感冒", posted.extra.get("illness").getAsString());
		assertEquals("咳嗽", posted.extra.get("symptom").getAsString());
		assertEquals("止咳糖浆", posted.extra.get("medication").getAsString());
		assertEquals(1, posted.extra.get("infusion").getAsInt());
		assertEquals(0, posted.extra.get("muscle_needle").getAsInt());
		assertEquals(1, posted.extra.getAsJsonObject("newphototype").size());
		View page = tab(timeline, "生病");
		assertTrue(shows(page, "感冒"));
		assertTrue(shows(page, "儿童医院"));
	}

	@Test
	public void aSicknessRecordedOnTheSickTabShowsThereAsSent() throws Exception {
		String user = signUp("13916000036", "secret6", true);
		ActivityController<UserGrowTimeActivity> controller = openTimeline();
		UserGrowTimeActivity timeline = controller.get();
		// The sickness tab is opened before publishing. Its view is kept and checked again after
		// the upload, without switching tabs.
		View page = tab(timeline, "生病");
		SickRecordTimeActivity sick = Robolectric.buildActivity(SickRecordTimeActivity.class,
				publishMenu(timeline, R.id.id_sick_ll)).setup().get();
		settle(200);
		((EditText) sick.findViewById(R.id.sickrecord_more)).setText("水痘");
		((EditText) sick.findViewById(R.id.symptoms_more)).setText("起疹");
		click(sick.findViewById(R.id.actionbar_right));
		controller.newIntent(shadowOf(sick).getNextStartedActivity());
		settle(300);
		runUpload(user, 5);
		// the sick tab, still shown, holds the sent record, no longer marked as uploading
		assertEquals(View.GONE, row(page, "水痘").findViewById(R.id.id_dataview_uploading).getVisibility());
	}

	@Test
	public void postTemperatureRecordMoment() throws Exception {
		String user = signUp("13916000006", "secret6", true);
		// readings measured in the last days, kept on the phone and sent to the server as the app does
		long now = System.currentTimeMillis();
		// Readings are in tenths of a degree: 372 is 37.2, and the highest, 385, is the "38.5" the
		// screen waits for.
		int[] temps = { 372, 385, 379 };
		for (int i = 0; i < temps.length; i++) {
			// Each reading is (3 − i) × 20 hours old, since 3600_000 ms × 20 is 20 hours. That
			// gives 60, 40 and 20 hours before now.
			TempBean bean = new TempBean(String.valueOf(now - (3 - i) * 3600_000L * 20), String.valueOf(temps[i]));
			bean.setBaby_id(GlobalUserInfo.getInstance().getCurrentBabyId());
			LeyuDB.getInstance().saveTemp(bean);
			final Object[] done = new Object[1];
			NetInfoHandle.getInstance().publishTempEvent(app(), bean, new NetInfoHandle.OnUserNetWorkListener() {
				public <T> void handleResult(boolean ok, T data) {
					done[0] = ok;
				}
			});
			waitFor(() -> done[0] != null);
		}
		UserGrowTimeActivity timeline = openTimeline().get();
		Intent started = publishMenu(timeline, R.id.id_tempture_ll);
		TempTimeActivity temp = open(started);
		// The chart screen gathers readings after it opens, so the check waits until the maximum
		// shows 38.5.
		waitFor(() -> ((TextView) temp.findViewById(R.id.maxtemp_tx)).getText().toString().contains("38.5"));
		assertTrue(((TextView) temp.findViewById(R.id.time_interval_tx)).getText().toString().endsWith("的体温数据"));
		screenshot(temp, "growth-5-temp");
		((EditText) temp.findViewById(R.id.temp_more)).setText("退烧了");
		click(temp.findViewById(R.id.actionbar_right));
		returnResult(timeline, started, temp);

		Store.Moment posted = runUpload(user, 4);
		assertEquals("退烧了", posted.text);
		// All three readings travel with the moment.
		assertEquals(3, posted.extra.getAsJsonArray("temperatures").size());
		// the chart picture is kept under the moment's id
		assertTrue(new File(BitmapUtil.getRealFilePath("Leyu/.tmp", posted.moment_id + ".png")).exists());
		View page = tab(timeline, "体温");
		assertTrue(shows(page, "退烧了"));
		screenshot(timeline, "growth-5-timeline");
	}

	/** The phone's gallery: pictures and videos the media store lists. */
	public static class Gallery extends ContentProvider {
		/**
		 * The rows are static, so tests fill them and the provider instance Robolectric creates
		 * reads them. Each row holds an id, a file path and, for videos, an optional duration.
		 */
		static final List<Object[]> images = new ArrayList<>();
		static final List<Object[]> videos = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Video queries are told apart from image queries by "/video/" in the URI path.
			boolean video = uri.getPath().contains("/video/");
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] item : video ? videos : images) {
				// Cells are filled only for the columns the caller asked for, in its order. Any
				// other column stays null.
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					switch (projection[i]) {
					case MediaStore.MediaColumns._ID: row[i] = item[0]; break;
					case MediaStore.MediaColumns.DATA: row[i] = item[1]; break;
					case MediaStore.MediaColumns.MIME_TYPE: row[i] = video ? "video/mp4" : "image/jpeg"; break;
					case MediaStore.MediaColumns.WIDTH: row[i] = 640; break;
					case MediaStore.MediaColumns.HEIGHT: row[i] = 480; break;
					// A row with a third element reports that value, even when it is null. A
					// shorter row gets 8000 ms. So {8L, null, null} gives a null duration, while
					// {7L, path} gives 8000.
					case MediaStore.MediaColumns.DURATION: row[i] = item.length > 2 ? item[2] : 8000L; break;
					default: break;
					}
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * Only queries are served: getType, insert, delete and update return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static String picture(String dir, String name, int color) throws Exception {
		// Pictures go under the cache dir at DCIM/<dir>, so dir becomes the folder name the album
		// lists, such as "Camera".
		File folder = new File(app().getCacheDir(), "DCIM/" + dir);
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The solid-color 60×40 bitmap is written as a real JPEG, so the app can decode the
			// returned path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	@Test
	public void postPhotoMoment() throws Exception {
		String user = signUp("13916000008", "secret8", true);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.images.clear();
		Gallery.images.add(new Object[] { 1L, picture("Camera", "a.jpg", Color.RED) });
		Gallery.images.add(new Object[] { 2L, picture("Camera", "b.jpg", Color.BLUE) });
		// Two pictures sit in Camera and one in Screenshots, so the Camera folder offers exactly
		// two.
		Gallery.images.add(new Object[] { 3L, picture("Screenshots", "c.jpg", Color.GREEN) });
		Robolectric.setupContentProvider(Gallery.class, "media");
		ActivityController<UserGrowTimeActivity> controller = openTimeline();
		UserGrowTimeActivity timeline = controller.get();
		// all pictures first; back to the album folders, then the camera folder
		Activity all = open(publishMenu(timeline, R.id.id_image_ll));
		assertTrue(all instanceof NewAlbumDetailActivity);
		click(all.findViewById(R.id.actionbar_home));
		Activity folders = open(shadowOf(all).getNextStartedActivity());
		assertTrue(folders instanceof NewAlbumFolderActivity);
		View cameraRow = row(folders.getWindow().getDecorView(), "Camera");
		AbsListView list = (AbsListView) cameraRow.getParent();
		// The row is clicked through the list at the row's own position, so the list's item click
		// listener runs.
		list.performItemClick(cameraRow, list.getPositionForView(cameraRow), 0);
		Activity album = open(shadowOf(folders).getNextStartedActivity());
		AbsListView grid = (AbsListView) album.findViewById(R.id.id_album_gridview);
		// Children 1 and 2 are the two Camera pictures, because child 0 is the camera tile.
		click(grid.getChildAt(1).findViewById(R.id.id_album_checkbox));
		click(grid.getChildAt(2).findViewById(R.id.id_album_checkbox));
		// The confirm button counts the selection, here 2, before a slash.
		assertTrue(((TextView) album.findViewById(R.id.id_album_compelete)).getText().toString().startsWith("确定(2/"));
		screenshot(album, "growth-6-album");
		click(album.findViewById(R.id.id_album_compelete));
		Activity photo = open(shadowOf(album).getNextStartedActivity());
		assertTrue(photo instanceof PhotoActivity);
		((EditText) photo.findViewById(R.id.id_photo_tv)).setText("周末去公园");
		screenshot(photo, "growth-6-photo");
		click(photo.findViewById(R.id.actionbar_right));
		Intent back = shadowOf(photo).getNextStartedActivity();
		assertEquals(UserGrowTimeActivity.class.getName(), back.getComponent().getClassName());
		controller.newIntent(back);

		Store.Moment posted = runUpload(user, 1);
		assertEquals("周末去公园", posted.text);
		assertEquals(2, posted.extra.getAsJsonObject("pic_url").size());
		View page = tab(timeline, "照片");
		assertTrue(shows(page, "周末去公园"));
		screenshot(timeline, "growth-6-timeline");
	}

	@Test
	public void cameraPhotoReachesTheEditorWhenTheAlbumIsMadeAgain() throws Exception {
		signUp("13916004801", "secret8", true);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		// the shared storage stays where the app's classes first read it from, as on a phone
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(BitmapUtil.SAVE_SDCARD));
		Gallery.images.clear();
		Robolectric.setupContentProvider(Gallery.class, "media");
		UserGrowTimeActivity timeline = openTimeline().get();
		ActivityController<NewAlbumDetailActivity> album = Robolectric.buildActivity(NewAlbumDetailActivity.class,
				publishMenu(timeline, R.id.id_image_ll)).setup();
		settle(200);
		AbsListView grid = (AbsListView) album.get().findViewById(R.id.id_album_gridview);
		// The tile at position 0 starts the camera for a result with an EXTRA_OUTPUT URI.
		click(grid.getChildAt(0).findViewById(R.id.id_album_imageView));
		ShadowActivity.IntentForResult take = shadowOf(album.get()).getNextStartedActivityForResult();
		// the system drops the album while the camera app is in front and makes it again for the result
		album.recreate();
		shadowOf(album.get()).receiveResult(take.intent, Activity.RESULT_OK, null);
		Intent editor = shadowOf(album.get()).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), editor.getComponent().getClassName());
		assertNotNull(editor.getStringExtra("path"));
		Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The editor must get the very file the camera was told to write, matched by file name.
		assertEquals(output.getLastPathSegment(), new File(editor.getStringExtra("path")).getName());
	}

	@Test
	public void postPhotoMomentWhenAChosenPictureIsGone() throws Exception {
		String user = signUp("13916000018", "secret8", true);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.images.clear();
		String kept = picture("Camera", "d.jpg", Color.RED);
		String gone = picture("Camera", "e.jpg", Color.BLUE);
		Gallery.images.add(new Object[] { 1L, kept });
		Gallery.images.add(new Object[] { 2L, gone });
		Robolectric.setupContentProvider(Gallery.class, "media");
		ActivityController<UserGrowTimeActivity> controller = openTimeline();
		UserGrowTimeActivity timeline = controller.get();
		Activity album = open(publishMenu(timeline, R.id.id_image_ll));
		AbsListView grid = (AbsListView) album.findViewById(R.id.id_album_gridview);
		click(grid.getChildAt(1).findViewById(R.id.id_album_checkbox));
		click(grid.getChildAt(2).findViewById(R.id.id_album_checkbox));
		click(album.findViewById(R.id.id_album_compelete));
		Activity photo = open(shadowOf(album).getNextStartedActivity());
		((EditText) photo.findViewById(R.id.id_photo_tv)).setText("少了一张");
		// one chosen picture is removed from the phone before the moment is sent
		assertTrue(new File(gone).delete());
		click(photo.findViewById(R.id.actionbar_right));
		controller.newIntent(shadowOf(photo).getNextStartedActivity());

		Store.Moment posted = runUpload(user, 1);
		assertEquals("少了一张", posted.text);
		assertEquals(1, posted.extra.getAsJsonObject("pic_url").size());
	}

	@Test
	public void postTextMoment() throws Exception {
		String user = signUp("13916000007", "secret7", true);
		UserGrowTimeActivity timeline = openTimeline().get();
		Intent started = publishMenu(timeline, R.id.id_text_ll);
		TextActivity text = open(started);
		((EditText) text.findViewById(R.id.id_text_tv)).setText("今天会翻身了");
		click(text.findViewById(R.id.actionbar_right));
		returnResult(timeline, started, text);
		Store.Moment posted = runUpload(user, 0);
		assertEquals("今天会翻身了", posted.text);
		assertTrue(shows(tab(timeline, "文本"), "今天会翻身了"));
		screenshot(timeline, "growth-7-text");
	}

	@Test
	public void postAndPlayVideoMoment() throws Exception {
		String user = signUp("13916000009", "secret9", true);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		File video = new File(app().getCacheDir(), "DCIM/Camera/first-steps.mp4");
		video.getParentFile().mkdirs();
		byte[] mp4 = new byte[4096];
		// Only the file's length is checked after upload, against the bytes fetched from
		// video_url.
		System.arraycopy(new byte[] { 0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' }, 0, mp4, 0, 12);
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(mp4);
		}
		Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.MAGENTA);
		// what the phone's media framework knows of this video: its size, length and the frame for its thumbnail
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
		// The frame time is in microseconds: 4,000,000 µs is 4 s, the middle of the 8000 ms video.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 4_000_000L, frame);
		// MediaInfo(8000, 0) makes the player report 8000 ms of media with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		Gallery.videos.clear();
		// the newest is still being written: no length yet, so it is not offered
		Gallery.videos.add(new Object[] { 8L, null, null });
		// With the null-path row skipped, the picker's grid holds this one video, as the count
		// check below shows.
		Gallery.videos.add(new Object[] { 7L, video.getPath() });
		Robolectric.setupContentProvider(Gallery.class, "media");
		ActivityController<UserGrowTimeActivity> controller = openTimeline();
		UserGrowTimeActivity timeline = controller.get();

		// a video from the phone: compressing it needs ffmpeg, which this host doesn't have
		publishMenu(timeline, R.id.id_video_ll);
		// The video row opens a popup window, not a dialog. Its child 1 picks from the phone and
		// child 0 records with the camera.
		ViewGroup menu = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		click(menu.getChildAt(1));
		VideoSelectActivity select = open(shadowOf(timeline).getNextStartedActivity());
		waitFor(() -> ((AbsListView) select.findViewById(R.id.video_select_gv)).getChildCount() > 0);
		assertEquals(1, ((AbsListView) select.findViewById(R.id.video_select_gv)).getCount());
		click(((AbsListView) select.findViewById(R.id.video_select_gv)).getChildAt(0).findViewById(R.id.video_select_panel));
		click(select.findViewById(R.id.video_select_tv));
		VideoPreviewActivity preview = open(shadowOf(select).getNextStartedActivity());
		click(preview.findViewById(R.id.priview_complete));
		settle(300);
		// The failure is shown as a toast and the preview stays open, so the user can retry.
		assertEquals("压缩失败了，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(preview.isFinishing());

		// a video taken with the camera goes to the caption screen as it is, its first frame as the cover,
		// also when the camera app wrote no size or length a thumbnail could be taken from
		File clip = new File(video.getParentFile(), "take.mp4");
		java.nio.file.Files.write(clip.toPath(), mp4);
		// Only a frame at time 0 is given for the take, with no width, height or duration
		// metadata.
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0L, frame);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
		publishMenu(timeline, R.id.id_video_ll);
		click(((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0));
		VideoRecordActivity record = open(shadowOf(timeline).getNextStartedActivity());
		ShadowActivity.IntentForResult take = shadowOf(record).getNextStartedActivityForResult();
		// The camera's reply names the take by its file URI.
		shadowOf(record).receiveResult(take.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		VideoActivity caption = open(shadowOf(record).getNextStartedActivity());
		((EditText) caption.findViewById(R.id.id_video_tv)).setText("会走路了");
		click(caption.findViewById(R.id.id_privacy));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.scr_privacy_friend));
		screenshot(caption, "growth-8-video");
		click(caption.findViewById(R.id.actionbar_right));
		Intent back = shadowOf(caption).getNextStartedActivity();
		assertEquals(UserGrowTimeActivity.class.getName(), back.getComponent().getClassName());
		controller.newIntent(back);

		Store.Moment posted = runUpload(user, 6);
		assertEquals("会走路了", posted.text);
		assertEquals(2, posted.privacy);
		// The uploaded video is fetched back and must have the 4096 bytes written above. The cover
		// only has to be non-empty.
		try (java.io.InputStream in = new java.net.URL(posted.extra.get("video_url").getAsString()).openStream()) {
			assertEquals(mp4.length, in.readAllBytes().length);
		}
		try (java.io.InputStream in = new java.net.URL(posted.extra.get("videopic_url").getAsString()).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		View page = tab(timeline, "照片");
		View item = row(page, "会走路了");
		click(item.findViewById(R.id.id_dataView_imageView));
		VideoPlayActivity play = open(shadowOf(timeline).getNextStartedActivity());
		// The player is read from the private field mp. After settle, it must be playing.
		Field player = VideoPlayActivity.class.getDeclaredField("mp");
		player.setAccessible(true);
		settle(200);
		assertTrue(((MediaPlayer) player.get(play)).isPlaying());
	}

	@Test
	public void videoTakeThePhoneCannotFindClosesTheRecorder() throws Exception {
		signUp("13916003801", "secret3801", true);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// the phone's media store, which doesn't list the camera's take (yet)
		Gallery.videos.clear();
		Robolectric.setupContentProvider(Gallery.class, "media");
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
		UserGrowTimeActivity timeline = openTimeline().get();

		// "+" → video → take one with the camera
		publishMenu(timeline, R.id.id_video_ll);
		click(((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0));
		VideoRecordActivity record = open(shadowOf(timeline).getNextStartedActivity());
		ShadowActivity.IntentForResult take = shadowOf(record).getNextStartedActivityForResult();
		shadowOf(record).receiveResult(take.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/video/media/3801")));
		settle(200);
		assertTrue(record.isFinishing());
		// only the camera was asked for: no caption screen for a take it can't read
		for (Intent next; (next = shadowOf(record).getNextStartedActivity()) != null;) {
			assertNull(next.getComponent());
		}
		// Closing the recorder leaves the timeline running.
		assertFalse(timeline.isFinishing());
	}
}
