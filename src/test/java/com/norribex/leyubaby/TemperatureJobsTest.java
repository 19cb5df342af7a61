package com.norribex.leyubaby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bluetooth.ble.jni.BleSDK;
import com.bluetooth.ble.jni.BlueToothState;
import com.bluetooth.blueble.BleDevice;
import com.bluetooth.blueble.BleDeviceState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.bluetooth.BleUtil;
import com.norribex.bluetooth.SoundLibClass;
import com.norribex.database.LeyuDB;
import com.norribex.leyulib.TempMode;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.leyuobject.TempBean;
import com.norribex.network.LoopInfoService;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.wheelview.WheelView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import leyuserver.Store;

/**
 * The thermometer, played into the BLE SDK stand-in as connection events and data frames
 * (0xD5, type, 0x00, length, payload, 0x0D), and the temperature screens that show, store and sync
 * its readings.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemperatureJobsTest extends AppTestBase {
	private static final BleDevice DEVICE = new BleDevice("11:22:33:44:55:66", "LEYU");
	private static final byte[] BODY_MODE = bytes(0xD5, 0xFC, 0x89, 0x0D);
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

	/**
	 * The phone's camera: focuses at once and takes this picture (a JPEG file's bytes). The
	 * preview surface is created by the test, as the window system would.
	 */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		static byte[] picture;
		@RealObject
		private Camera camera;

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback callback) {
			callback.onAutoFocus(true, camera);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(picture, camera);
		}
	}

	/** Waits as waitFor does, the main looper's clock going with the wall clock. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		waitFor(() -> {
			idle(20);
			return condition.getAsBoolean();
		});
	}

	/** A fresh start of the thermometer and sound singletons, as at launching the app. */
	@Before
	public void freshThermometer() throws Exception {
		for (Class<?> type : new Class<?>[] { BleSDK.class, SoundLibClass.class, AsyncUtil.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		BleUtil.tempMode = TempMode.Boby;
		// the phone's media player plays the voice readout's sound files
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Starts the app anew from the launcher, which routes a signed-in user to the main screen on Home. */
	private Activity startHome() throws Exception {
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		freshStart();
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle(1000);
		Intent intent = shadowOf(loading).getNextStartedActivity();
		assertEquals("AutoLogin", intent.getType());
		ActivityController<CommunityActivity> controller = Robolectric.buildActivity(CommunityActivity.class, intent);
		Activity main = controller.setup().windowFocusChanged(true).get();
		screens.put(main, controller);
		idle(500);
		return main;
	}

	/** Opens the screen the activity started last; the one it leaves goes to the background. */
	private Activity next(Activity from) throws Exception {
		Intent intent = started(from);
		assertNotNull(intent);
		return open(from, intent);
	}

	private Activity open(Activity from, Intent intent) throws Exception {
		if (screens.containsKey(from)) {
			screens.get(from).pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		Activity activity = controller.setup().windowFocusChanged(true).get();
		screens.put(activity, controller);
		idle(500);
		return activity;
	}

	/** The screen the activity started last, past the system's permission prompts. */
	private static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/** Waits until the screen starts another one and opens it. */
	private Activity awaitNext(Activity from) throws Exception {
		Intent[] intent = new Intent[1];
		await(() -> (intent[0] = started(from)) != null);
		return open(from, intent[0]);
	}

	/** Comes back to a screen after the one above it closed. */
	private void back(Activity to) {
		screens.get(to).restart().resume();
		idle(500);
	}

	/** Posts a form to the server as another phone of the family would. */
	private static JsonObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Switches the phone's Bluetooth on and lets the thermometer connect. */
	private static BleSDK connect() {
		BleSDK ble = BleSDK.getInstance();
		ble.playBlueToothState(BlueToothState.ON);
		ble.playDeviceState(DEVICE, BleDeviceState.INITIALIZED);
		idle(1100);
		return ble;
	}

	/** A real-time frame: surface and body temperature in tenths of a degree. */
	private static byte[] reading(int surface, int body) {
		return bytes(0xD5, 0xF5, 0x00, 0x04, surface >> 8, surface & 0xFF, body >> 8, body & 0xFF, 0x0D);
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<Store.Temp> serverTemps(boolean deleted) {
		List<Store.Temp> list = new ArrayList<Store.Temp>();
		for (Store.Temp t : server.temps()) {
			if (t.baby_id.equals(GlobalUserInfo.getInstance().getCurrentBabyId()) && t.deleted == deleted) {
				list.add(t);
			}
		}
		return list;
	}

	/** A reading in the phone's database, not yet uploaded. */
	private static TempBean storedTemp(String babyId, long time, int tenths) {
		TempBean bean = new TempBean(String.valueOf(time), String.valueOf(tenths));
		bean.setBaby_id(babyId);
		bean.setFlag(0);
		bean.save();
		return bean;
	}

	/** Uploads a stored reading with the app's own request, as after a measurement. */
	private static void upload(TempBean bean) throws Exception {
		Object[] done = new Object[1];
		NetInfoHandle.getInstance().publishTempEvent(RuntimeEnvironment.getApplication(), bean,
				new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		await(() -> done[0] != null);
	}

	/** The thermometer's answer to the serial number request. */
	private static byte[] serial(String number) {
		byte[] frame = new byte[20];
		System.arraycopy(bytes(0xD5, 0xA0, 0x00, 0x0F), 0, frame, 0, 4);
		System.arraycopy(number.getBytes(), 0, frame, 4, 15);
		frame[19] = 0x0D;
		return frame;
	}

	/**
	 * Opens the Measure page from Home. Its big temperature view shrinks the fever label until it
	 * fits beside the unit, which needs the layout's large text size.
	 */
	private Activity measurePage(Activity home) throws Exception {
		click(home.findViewById(R.id.home_measure_btn));
		Activity measure = next(home);
		assertTrue("main_temp_textview needs a large text size in the layout",
				((TextView) measure.findViewById(R.id.main_temp_textview)).getTextSize() >= 40);
		return measure;
	}

	/** The temperatures the history list holds, top to bottom (rows below the screen included). */
	private static List<String> listed(Activity chart) {
		List<String> temps = new ArrayList<String>();
		ListView list = (ListView) chart.findViewById(R.id.Chart_pinnedListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView temp = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Chart_list_temp);
			if (temp != null) {
				temps.add(temp.getText().toString());
			}
		}
		return temps;
	}

	/** Waits until the history list shows these temperatures. */
	/** From Home, the history screen's list, once it holds the two newest readings. */
	private Activity historyList(Activity home) throws Exception {
		click(home.findViewById(R.id.home_history_btn));
		Activity chart = next(home);
		click(chart.findViewById(R.id.Chart_list_button));
		awaitListed(chart, "37.8°C", "36.5°C");
		return chart;
	}

	private static void awaitListed(Activity chart, String... temps) throws Exception {
		try {
			await(() -> listed(chart).equals(List.of(temps)));
		} catch (AssertionError e) {
			assertEquals(List.of(temps), listed(chart));
		}
	}

	/** Scrolls to the history row of this temperature, long-presses it and deletes it from the popup. */
	private static void delete(Activity chart, String temp) throws Exception {
		ListView list = (ListView) chart.findViewById(R.id.Chart_pinnedListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView shown = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Chart_list_temp);
			if (shown != null && shown.getText().toString().equals(temp)) {
				list.setSelection(i);
			}
		}
		View[] row = new View[1];
		await(() -> (row[0] = row(chart, temp)) != null);
		row[0].performLongClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(pop.getContentView().findViewById(R.id.popDelete));
	}

	private static View row(Activity chart, String temp) {
		ViewGroup list = (ViewGroup) chart.findViewById(R.id.Chart_pinnedListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.Chart_list_temp);
			if (shown != null && shown.getText().toString().equals(temp)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void thermometerConnectsAndHomeAndMeasureShowItsState() throws Exception {
		String user = signUp("13910000001", "secret1", true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity home = startHome();
		assertEquals(home.getString(R.string.open_blue), text(home, R.id.home_blue_status));
		click(home.findViewById(R.id.home_measure_btn));
		Activity measure = next(home);

		BleSDK ble = BleSDK.getInstance();
		ble.playBlueToothState(BlueToothState.ON);
		idle(100);
		assertEquals(home.getString(R.string.open_leyu), text(home, R.id.home_blue_status));
		assertEquals(home.getString(R.string.open_leyu), text(measure, R.id.main_ble_status));
		ble.playDeviceState(DEVICE, BleDeviceState.INITIALIZED);
		idle(100);
		assertEquals(home.getString(R.string.connect_leyu), text(home, R.id.home_blue_status));
		assertEquals(home.getString(R.string.connect_leyu), text(measure, R.id.main_ble_status));
		assertArrayEquals(BODY_MODE, ble.written.get(ble.written.size() - 1));
		idle(1100);
		assertArrayEquals(bytes(0xD5, 0xFC, 0xA0, 0x0D), ble.written.get(ble.written.size() - 1));

		// the serial number it answers is kept and the device is recorded on the server
		ble.playNotification(serial("LEYU12345678901"));
		assertEquals("LEYU12345678901", LeYuPrefsClass.getInstance().getDev_serial());
		await(() -> "6655440000332211".equals(server.user(user).device));

		// the third battery report at 25% warns of a low battery
		for (int i = 0; i < 3; i++) {
			ble.playNotification(bytes(0xD5, 0xFE, 0x00, 0x01, 0x03, 0x0D));
		}
		idle(100);
		assertEquals(home.getString(R.string.lowpower), text(home, R.id.home_blue_status));
		assertEquals(home.getString(R.string.lowpower), text(measure, R.id.main_ble_status));

		ble.playDeviceState(DEVICE, BleDeviceState.DISCONNECTED);
		idle(100);
		assertEquals(home.getString(R.string.open_leyu), text(home, R.id.home_blue_status));
		assertEquals(home.getString(R.string.open_leyu), text(measure, R.id.main_ble_status));
		screenshot(measure, "c1-measure-state");
	}

	@Test
	public void measurePageKeepsThePickedBabyWhenReadingsArrive() throws Exception {
		signUp("13910004701", "secret1", true);
		addSecondBaby();
		Activity home = startHome();
		Activity measure = measureTheSecondBaby(home);
		assertTrue(text(measure, R.id.actionbar_Title).startsWith("小二"));

		// the thermometer's stored readings are imported while the page shows: it stays on the picked baby
		BleSDK ble = connect();
		ble.playNotification(serial("LEYU12345674701"));
		ble.playNotification(bytes(0xD5, 0xF3, 0x00, 0x05, 0x00, 0x00, 0x10, 0x02, 0x00, 0x0D));
		ble.playNotification(bytes(0xD5, 0xF2, 0x00, 0x0D, 0x00, 0x00, 0x10,
				0x01, 0x6D, 0x00, 0x0E, 0x10, 0x01, 0x70, 0x00, 0x00, 0x3C, 0x0D));
		await(() -> DataSupport.findAll(TempBean.class).size() == 2);
		idle(200);
		assertTrue(text(measure, R.id.actionbar_Title), text(measure, R.id.actionbar_Title).startsWith("小二"));
	}

	@Test
	public void historyWalkStoresWhatItFetchedWhenHomeClosesBeforeItEnds() throws Exception {
		signUp("13910004901", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		String user = LeYuPrefsClass.getInstance().getUserId();
		long now = System.currentTimeMillis() / 1000;
		// readings from another phone: one now and one 40 days ago, older than the 31 days a login's first sync takes
		post("mCloud_Business/v1/business_bbb/temp_event_up", "user_id=" + user + "&baby_id=" + baby
				+ "&time_created=" + now + "&temperature=366");
		post("mCloud_Business/v1/business_bbb/temp_event_up", "user_id=" + user + "&baby_id=" + baby
				+ "&time_created=" + (now - 40 * 86400) + "&temperature=368");
		NetInfoHandle.getInstance().logOut(RuntimeEnvironment.getApplication(), true);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.phone_email_et)).setText("13910004901");
		((TextView) login.findViewById(R.id.pw_et)).setText("secret1");
		click(login.findViewById(R.id.login_btn));
		await(() -> started(login) != null);
		long mid = LeyuDB.getInstance().getUserBeanInfo(user).getMid_temp_timestamp();
		assertTrue(mid > 0);

		// the next start walks back through the older history; the app is closed before the server answers
		Field field = leyuserver.LeyuServer.class.getDeclaredField("store");
		field.setAccessible(true);
		synchronized (field.get(server)) {
			Activity home = startHome();
			screens.get(home).pause().stop().destroy();
		}
		await(() -> LeyuDB.getInstance().getUserBeanInfo(user).getMid_temp_timestamp() != mid);
		assertEquals(1, DataSupport.where("temperature=?", "368").count(TempBean.class));
	}

	@Test
	public void liveBodyTemperatureIsShownSavedAndUploaded() throws Exception {
		signUp("13910000002", "secret1", true);
		Activity home = startHome();
		BleSDK ble = connect();

		ble.playNotification(reading(332, 365));
		idle(100);
		assertEquals("36.5", text(home, R.id.home_tempvalue));
		await(() -> serverTemps(false).size() == 1);
		assertEquals(365, serverTemps(false).get(0).temperature);
		await(() -> DataSupport.findAll(TempBean.class).get(0).getFlag() == 1);
		TempBean saved = DataSupport.findAll(TempBean.class).get(0);
		assertEquals("365", saved.getTemperature());
		assertEquals(serverTemps(false).get(0).e_id, saved.getE_id());

		// out of range: shown as Lo, not saved
		ble.playNotification(reading(332, 340));
		idle(100);
		assertEquals("Lo", text(home, R.id.home_tempvalue));
		assertEquals(1, DataSupport.findAll(TempBean.class).size());

		// a second later: a fever raises the fever level and opens the measure page
		Thread.sleep(1000);
		ble.playNotification(reading(332, 382));
		idle(100);
		assertEquals("38.2", text(home, R.id.home_tempvalue));
		assertEquals(2, LeYuPrefsClass.getInstance().getTempStatus());
		assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());
		await(() -> serverTemps(false).size() == 2);
	}

	@Test
	public void readingsStoredInTheThermometerAreImportedAndUploaded() throws Exception {
		signUp("13910000003", "secret1", true);
		startHome();
		BleSDK ble = connect();
		ble.playNotification(serial("LEYU12345678902"));
		assertArrayEquals(bytes(0xD5, 0xFC, 0xE3, 0x0D), ble.written.get(ble.written.size() - 1));
		ble.playNotification(bytes(0xD5, 0xF3, 0x00, 0x05, 0x00, 0x00, 0x10, 0x02, 0x00, 0x0D));
		assertArrayEquals(bytes(0xD5, 0xFC, 0xE2, 0x0D), ble.written.get(ble.written.size() - 1));
		// 36.5 an hour ago, 36.8 a minute ago
		ble.playNotification(bytes(0xD5, 0xF2, 0x00, 0x0D, 0x00, 0x00, 0x10,
				0x01, 0x6D, 0x00, 0x0E, 0x10, 0x01, 0x70, 0x00, 0x00, 0x3C, 0x0D));

		await(() -> serverTemps(false).size() == 2);
		long now = System.currentTimeMillis() / 1000;
		List<Store.Temp> onServer = serverTemps(false);
		onServer.sort((a, b) -> Long.compare(a.time, b.time));
		assertEquals(365, onServer.get(0).temperature);
		assertTrue(Math.abs(now - 3600 - onServer.get(0).time) < 5);
		assertEquals(368, onServer.get(1).temperature);
		await(() -> DataSupport.where("flag=?", "1").count(TempBean.class) == 2);

		// a second import in the same session saves its own records only: 37.1 two hours ago, 37.4 two minutes ago
		ble.playNotification(bytes(0xD5, 0xF3, 0x00, 0x05, 0x00, 0x00, 0x10, 0x02, 0x00, 0x0D));
		ble.playNotification(bytes(0xD5, 0xF2, 0x00, 0x0D, 0x00, 0x00, 0x10,
				0x01, 0x73, 0x00, 0x1C, 0x20, 0x01, 0x76, 0x00, 0x00, 0x78, 0x0D));
		await(() -> serverTemps(false).size() == 4 && DataSupport.where("flag=?", "0").count(TempBean.class) == 0);
		assertEquals(4, DataSupport.findAll(TempBean.class).size());
	}

	@Test
	public void historyShowsReadingsAsChartAndListByDayWeekAndMonth() throws Exception {
		signUp("13910000004", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		long now = System.currentTimeMillis();
		storedTemp(baby, now - 2000, 365);
		storedTemp(baby, now - 1000, 378);
		storedTemp(baby, now - 8 * 86400000L, 372);
		storedTemp(baby, now - 40 * 86400000L, 369);
		Activity home = startHome();
		Activity chart = historyList(home);
		click(chart.findViewById(R.id.Chart_week));
		awaitListed(chart, "37.8°C", "36.5°C");
		click(chart.findViewById(R.id.Chart_month));
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(now - 8 * 86400000L);
		boolean sameMonth = then.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
		if (sameMonth) {
			awaitListed(chart, "37.8°C", "36.5°C", "37.2°C");
		} else {
			awaitListed(chart, "37.8°C", "36.5°C");
		}
		screenshot(chart, "c4-history-month");
	}

	@Test
	public void deletingAReadingRemovesItHereAndOnTheServer() throws Exception {
		signUp("13910000005", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		long now = System.currentTimeMillis();
		upload(storedTemp(baby, now - 2000, 365));
		storedTemp(baby, now - 1000, 378);
		Activity home = startHome();
		// the auto-login pushes the reading that was not uploaded yet
		await(() -> serverTemps(false).size() == 2 && DataSupport.where("flag=?", "1").count(TempBean.class) == 2);
		Activity chart = historyList(home);

		delete(chart, "36.5°C");
		await(() -> serverTemps(true).size() == 1);
		await(() -> DataSupport.findAll(TempBean.class).size() == 1);
		awaitListed(chart, "37.8°C");

		// the other one, pushed at the auto-login, goes on the server too
		delete(chart, "37.8°C");
		await(() -> serverTemps(true).size() == 2);
		await(() -> DataSupport.findAll(TempBean.class).isEmpty());
		assertEquals(0, serverTemps(false).size());
	}

	@Test
	public void temperaturesSyncBothWaysWithTheServerAtAutoLogin() throws Exception {
		signUp("13910000006", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		long now = System.currentTimeMillis();
		// two readings the server already holds (from another phone), one measured here while offline
		upload(storedTemp(baby, now - 360000, 366));
		upload(storedTemp(baby, now - 660000, 371));
		DataSupport.deleteAll(TempBean.class);
		storedTemp(baby, now / 1000 * 1000 - 1000, 375);

		Activity home = startHome();
		await(() -> serverTemps(false).size() == 3);
		await(() -> DataSupport.where("flag=?", "1").count(TempBean.class) == 3);
		List<String> local = new ArrayList<String>();
		for (TempBean t : DataSupport.order("time_created asc").find(TempBean.class)) {
			local.add(t.getTemperature());
		}
		assertEquals(List.of("371", "366", "375"), local);
		await(() -> "37.5".equals(text(home, R.id.home_tempvalue)));

		// a reading from 40 days ago, older than the 31 days a login's first sync takes: signed in again on
		// the login screen, the next start walks back through the older history once and keeps the walk's
		// end; what it fetches came from the server, so it is not pushed back
		String user = LeYuPrefsClass.getInstance().getUserId();
		post("mCloud_Business/v1/business_bbb/temp_event_up", "user_id=" + user + "&baby_id=" + baby
				+ "&time_created=" + (now / 1000 - 40 * 86400) + "&temperature=368");
		NetInfoHandle.getInstance().logOut(RuntimeEnvironment.getApplication(), true);
		Activity login = open(home, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((TextView) login.findViewById(R.id.phone_email_et)).setText("13910000006");
		((TextView) login.findViewById(R.id.pw_et)).setText("secret1");
		click(login.findViewById(R.id.login_btn));
		await(() -> started(login) != null);
		assertEquals(0, DataSupport.where("temperature=?", "368").count(TempBean.class));
		startHome();
		int[] flag = { -1 };
		await(() -> {
			List<TempBean> old = DataSupport.where("temperature=?", "368").find(TempBean.class);
			flag[0] = flag[0] < 0 && old.size() == 1 ? old.get(0).getFlag() : flag[0];
			return flag[0] >= 0 && LeyuDB.getInstance().getUserBeanInfo(user).getMid_temp_timestamp() == 0;
		});
		assertEquals(1, flag[0]);
		assertEquals(1, DataSupport.where("temperature=?", "368").count(TempBean.class));
	}

	@Test
	@Config(shadows = PictureCamera.class)
	public void photoStampedWithTheTemperatureIsSavedWithTheReading() throws Exception {
		signUp("13910000007", "secret1", true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xFF3366CC);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		PictureCamera.picture = jpeg.toByteArray();
		Activity home = startHome();
		BleSDK ble = connect();
		Activity measure = measurePage(home);

		click(measure.findViewById(R.id.main_click_cmera));
		Dialog camera = ShadowDialog.getLatestDialog();
		assertTrue(camera.isShowing());
		SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera.findViewById(R.id.surfaceView))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// an in-range reading shoots the photo, which is then cropped and kept
		ble.playNotification(reading(332, 372));
		idle(500);
		assertEquals(View.VISIBLE, camera.findViewById(R.id.cameratemp_btn_right).getVisibility());
		click(camera.findViewById(R.id.cameratemp_btn_right));
		await(() -> DataSupport.findAll(TempBean.class).size() == 1);
		TempBean saved = DataSupport.findAll(TempBean.class).get(0);
		assertEquals("372", saved.getTemperature());
		assertTrue(new File(saved.getUrl()).length() > 0);
		await(() -> serverTemps(false).size() == 1 && !serverTemps(false).get(0).image.isEmpty());
		await(() -> DataSupport.findAll(TempBean.class).get(0).getImage() != null);
		assertEquals(serverTemps(false).get(0).image, DataSupport.findAll(TempBean.class).get(0).getImage());
		// the photo icon opens the photo under its temperature
		click(measure.findViewById(R.id.main_camera_iv));
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "37.2℃"));
	}

	@Test
	public void chartIsSharedAndExportedAsCsv() throws Exception {
		signUp("13910000008", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		long now = System.currentTimeMillis();
		storedTemp(baby, now - 2000, 365);
		storedTemp(baby, now - 1000, 378);
		Activity home = startHome();
		// the auto-login pushes the reading that was not uploaded yet
		await(() -> serverTemps(false).size() == 2 && DataSupport.where("flag=?", "1").count(TempBean.class) == 2);
		Activity chart = historyList(home);

		// WeChat, from the chart's share button with its word: the server makes the share page, the share SDK
		// stand-in has no WeChat to hand it to
		click(chart.findViewById(R.id.Chart_group_button));
		View share = chart.findViewById(R.id.Chart_sharebtn);
		assertTrue(shows((View) share.getParent(), chart.getString(R.string.activity_share)));
		click(share);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.share_btn1));
		await(() -> chart.getString(R.string.scr_share_fail).equals(ShadowToast.getTextOfLatestToast()));

		// mail: the list goes out as a CSV file with the chart picture
		click(chart.findViewById(R.id.Chart_list_button));
		click(chart.findViewById(R.id.Chart_List_sharebtn));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.share_btn6));
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(chart).getNextStartedActivity()) != null
				&& Intent.ACTION_SEND_MULTIPLE.equals(started[0].getAction()));
		List<Uri> files = started[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		assertTrue(new File(files.get(0).getPath()).length() > 0);
		List<String> csv = Files.readAllLines(new File(files.get(1).getPath()).toPath());
		assertEquals(csv.toString(), 3, csv.size());
		assertTrue(csv.toString(), csv.get(1).startsWith("1,36.5") && csv.get(2).startsWith("2,37.8"));
	}

	@Test
	public void feverReadingOnTheMeasurePageGivesAdvice() throws Exception {
		signUp("13910000009", "secret1", true);
		Activity home = startHome();
		BleSDK ble = connect();
		Activity measure = measurePage(home);

		ble.playNotification(reading(332, 382));
		await(() -> text(measure, R.id.tip_to_tieba).contains("宝宝发烧了"));
		assertTrue(text(measure, R.id.main_temp_textview).startsWith("38.2"));
		assertTrue(measure.findViewById(R.id.tip_add_sickrecord).isShown());
		assertTrue(measure.findViewById(R.id.tip_ask_doctor).isShown());
		await(() -> serverTemps(false).size() == 1);

		click(measure.findViewById(R.id.tip_add_sickrecord));
		assertEquals(SickRecordTimeActivity.class.getName(), started(measure).getComponent().getClassName());
		click(measure.findViewById(R.id.push_rl));
		assertEquals(NewIntelligentPushActivity.class.getName(), started(measure).getComponent().getClassName());
		screenshot(measure, "c9-fever-advice");
	}

	/** The darkest red value drawn in one of a wheel's five rows (0 the top one). */
	private static int darkest(View wheel, int row) {
		Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(bitmap));
		int min = 255;
		for (int y = row * wheel.getHeight() / 5; y < (row + 1) * wheel.getHeight() / 5; y++) {
			for (int x = 0; x < wheel.getWidth(); x++) {
				min = Math.min(min, Color.red(bitmap.getPixel(x, y)));
			}
		}
		return min;
	}

	private static int rating(Activity face, int id) {
		return ((ShadowDrawable) Shadow.extract(face.findViewById(id).getBackground())).getCreatedFromResId();
	}

	@Test
	public void surfaceModeRatesMilkBathAndRoomAgainstTheirLimits() throws Exception {
		signUp("13910000010", "secret1", true);
		Activity home = startHome();
		BleSDK ble = connect();
		click(home.findViewById(R.id.home_face_btn));
		Activity face = next(home);
		assertEquals(face.getString(R.string.connect_leyu), text(face, R.id.meter_tx));
		assertArrayEquals(bytes(0xD5, 0xFC, 0x98, 0x0D), ble.written.get(ble.written.size() - 1));
		long t = SystemClock.uptimeMillis();
		face.findViewById(R.id.temp_hide_iv).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertArrayEquals(bytes(0xD5, 0xFC, 0xE1, 0x0D), ble.written.get(ble.written.size() - 1));

		ble.playNotification(reading(390, 0));
		idle(100);
		assertEquals("39.0℃", text(face, R.id.face_temp_textview));
		assertEquals(R.drawable.img_normal_s, rating(face, R.id.milk_iv));
		assertEquals(R.drawable.img_normal_s, rating(face, R.id.bathwater_iv));
		assertEquals(R.drawable.img_hi_s, rating(face, R.id.bathroom_iv));
		assertEquals(R.drawable.img_hi_s, rating(face, R.id.bed_iv));
		assertEquals(0, DataSupport.findAll(TempBean.class).size());

		// milk may be 38 °C at most
		click(face.findViewById(R.id.milk_btn));
		Activity limits = next(face);
		click(limits.findViewById(R.id.highest_rl));
		// the lowest limit has to stay below the highest
		((WheelView) limits.findViewById(R.id.highest_wheelview)).setCurrentItem(0);
		click(limits.findViewById(R.id.actionbar_right));
		assertFalse(limits.isFinishing());
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最低温度应低于最高温度"));
		ShadowDialog.getLatestDialog().dismiss();
		((WheelView) limits.findViewById(R.id.highest_wheelview)).setCurrentItem(3);
		// the picked value reads black, not greyed by the wheel's centre band
		assertTrue(darkest(limits.findViewById(R.id.highest_wheelview), 2) < 0x40);
		assertEquals("38 " + Content.CENTIGRADE, text(limits, R.id.highest_tv));
		click(limits.findViewById(R.id.actionbar_right));
		assertTrue(limits.isFinishing());
		assertEquals(3, LeYuPrefsClass.getInstance().getMilkMax());
		back(face);
		ble.playNotification(reading(390, 0));
		idle(100);
		assertEquals(R.drawable.img_hi_s, rating(face, R.id.milk_iv));
		assertEquals(R.drawable.img_normal_s, rating(face, R.id.bathwater_iv));
		screenshot(face, "c10-surface");
	}

	@Test
	public void measureLeftMenuOpensSurfaceMode() throws Exception {
		signUp("13910000011", "secret1", true);
		Activity home = startHome();
		click(home.findViewById(R.id.home_measure_btn));
		Activity measure = next(home);
		View menuRow = measure.findViewById(R.id.left_frag_meter_ll);
		assertNotNull(menuRow);
		long t = SystemClock.uptimeMillis();
		View content = measure.findViewById(android.R.id.content);
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 300, 0));
		assertTrue(menuRow.isShown());
		idle(0);
		// the menu has a background of its own and lies below the title bar
		View head = measure.findViewById(R.id.left_frag_head_rl), bar = measure.findViewById(R.id.actionbar_view);
		int[] headAt = new int[2], barAt = new int[2];
		head.getLocationInWindow(headAt);
		bar.getLocationInWindow(barAt);
		assertTrue(headAt[1] >= barAt[1] + bar.getHeight());
		assertEquals(PixelFormat.OPAQUE, ((View) head.getParent()).getBackground().getOpacity());
		screenshot(measure, "c11-left-menu");
		menuRow.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 10, 10, 0));
		menuRow.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(FaceTempActivity.class.getName(), started(measure).getComponent().getClassName());
	}

	@Test
	public void familyMembersTemperaturesArriveOnHome() throws Exception {
		String mum = signUp("13910000012", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		String code = post("mCloud_User/v1/users/get_invitation_code", "user_id=" + mum).get("invitation_code").getAsString();
		String grandpa = signUp("13910000013", "secret1", false);
		post("mCloud_User/v1/users/add_Member", "folk_id=" + grandpa + "&invitation_code=" + code);
		login("13910000013", ToolUtil.md5Encode("secret1"));
		// mum measured on her phone before grandpa opens the app: the sync at his auto-login brings it
		post("mCloud_Business/v1/business_bbb/temp_event_up", "user_id=" + mum + "&baby_id=" + baby
				+ "&time_created=" + (System.currentTimeMillis() / 1000 - 600) + "&temperature=384");
		Activity home = startHome();
		await(() -> "38.4".equals(text(home, R.id.home_tempvalue)));
		// the host starts the polling service the app asked for
		LoopInfoService[] loop = new LoopInfoService[1];
		RuntimeEnvironment.getApplication().bindService(new Intent(RuntimeEnvironment.getApplication(), LoopInfoService.class),
				new ServiceConnection() {
					public void onServiceConnected(ComponentName name, IBinder binder) {
						loop[0] = ((LoopInfoService.LoopBinder) binder).getService();
					}

					public void onServiceDisconnected(ComponentName name) {
					}
				}, 0);
		idle(100);
		loop[0].onStartCommand(new Intent(), 0, 1);
		try {
			// she measures again: the new reading reaches his Home through the message poll
			post("mCloud_Business/v1/business_bbb/temp_event_up", "user_id=" + mum + "&baby_id=" + baby
					+ "&time_created=" + System.currentTimeMillis() / 1000 + "&temperature=376");
			await(() -> "37.6".equals(text(home, R.id.home_tempvalue)));
			List<String> saved = new ArrayList<String>();
			for (TempBean t : DataSupport.order("time_created asc").find(TempBean.class)) {
				assertEquals(baby, t.getBaby_id());
				saved.add(t.getTemperature());
			}
			assertEquals(List.of("384", "376"), saved);
		} finally {
			loop[0].onDestroy();
		}
	}

	@Test
	public void askingADoctorOpensTheDoctorServicePage() throws Exception {
		String user = signUp("13910000014", "secret1", true);
		Activity home = startHome();
		click(home.findViewById(R.id.doctor_layout));
		Activity ask = awaitNext(home);
		assertEquals(AskDoctorActivity.class, ask.getClass());
		assertTrue(text(ask, R.id.id_ask_content).contains("医生会根据宝宝最近的体温记录"));
		// the screen goes on to the doctor's page by itself
		idle(1600);
		Activity doctor = next(ask);
		WebView web = (WebView) doctor.findViewById(R.id.scr_doctor_web);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/static/doctor.png?user_id=" + user));

		// the question is open now: the Measure page goes straight to the doctor
		back(home);
		click(home.findViewById(R.id.home_measure_btn));
		Activity measure = next(home);
		click(measure.findViewById(R.id.help_rl));
		Activity again = awaitNext(measure);
		assertEquals(DoctorActivity.class, again.getClass());
	}

	@Test
	public void reservationAndTemperatureMapOpenTheirWebPages() throws Exception {
		signUp("13910000015", "secret1", true);
		Activity home = startHome();
		click(home.findViewById(R.id.register_layout));
		Activity reservation = next(home);
		assertEquals(home.getString(R.string.app_reservation_url),
				shadowOf((WebView) reservation.findViewById(R.id.webview)).getLastLoadedUrl());
		back(home);
		click(home.findViewById(R.id.earth_layout));
		Activity map = next(home);
		assertEquals(home.getString(R.string.main_tempearth_url), shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void readingsImportedForTheSecondBabyAreUploadedOnceAndMarkedSent() throws Exception {
		String userId = signUp("13910003801", "secret1", true);
		addSecondBaby();
		Activity home = startHome();
		String second = server.babies(userId).get(1).baby_id;

		// the measure page's title picks the second baby
		Activity measure = measureTheSecondBaby(home);
		assertEquals(second, GlobalUserInfo.getInstance().getCurrentBabyId());
		screens.get(measure).pause().stop();
		back(home);

		// the thermometer's stored readings: 36.5 an hour ago, 36.8 a minute ago
		BleSDK ble = connect();
		ble.playNotification(serial("LEYU12345673801"));
		ble.playNotification(bytes(0xD5, 0xF3, 0x00, 0x05, 0x00, 0x00, 0x10, 0x02, 0x00, 0x0D));
		ble.playNotification(bytes(0xD5, 0xF2, 0x00, 0x0D, 0x00, 0x00, 0x10,
				0x01, 0x6D, 0x00, 0x0E, 0x10, 0x01, 0x70, 0x00, 0x00, 0x3C, 0x0D));

		await(() -> DataSupport.where("flag=?", "0").count(TempBean.class) == 0
				&& DataSupport.where("baby_id=?", second).count(TempBean.class) == 2);
		int onServer = 0;
		for (Store.Temp t : server.temps()) {
			onServer += t.baby_id.equals(second) && !t.deleted ? 1 : 0;
		}
		assertEquals(2, onServer);
	}

	@Test
	public void readingsBelowZeroAreNotTakenForHotOnes() throws Exception {
		signUp("13910004401", "secret1", true);
		Activity home = startHome();
		BleSDK ble = connect();
		// -1.0 °C body temperature, sent as a signed 16-bit number: too low, not too high
		ble.playNotification(reading(332, -10));
		idle(100);
		assertEquals("Lo", text(home, R.id.home_tempvalue));
		// -1.0 °C on the surface is no 110 °C reading on the surface page
		click(home.findViewById(R.id.home_face_btn));
		Activity face = next(home);
		ble.playNotification(reading(-10, 0));
		idle(100);
		assertEquals("Ready", text(face, R.id.face_temp_textview));
	}

	@Test
	public void babyPickerAddedToLaterTakesItsCoverAwayWhenClosed() throws Exception {
		signUp("13910005301", "secret1", true);
		Activity home = startHome();
		Activity measure = measurePage(home);
		// a second baby is added while the measure page stays open: the add-baby screen announces it
		addSecondBaby();
		EventBus.getDefault().post(new AddBabyEvent(Content.AddBabySet));
		idle(100);
		click(measure.findViewById(R.id.actionbar_Title));
		View cover = measure.findViewById(R.id.cover_main);
		assertEquals(View.VISIBLE, cover.getVisibility());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		idle(100);
		assertEquals(View.GONE, cover.getVisibility());
	}

	/** Adds the baby 小二 to the signed-in user, as the add-baby screen does. */
	private static void addSecondBaby() throws Exception {
		Object[] done = new Object[1];
		NetInfoHandle.getInstance().addBabyRequest(RuntimeEnvironment.getApplication(), null,
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "小二", "2025-06-01", 0, 0,
				new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
	}

	/** Opens the measure page from Home and picks the second baby in its title. */
	private Activity measureTheSecondBaby(Activity home) throws Exception {
		click(home.findViewById(R.id.home_measure_btn));
		Activity measure = next(home);
		click(measure.findViewById(R.id.actionbar_Title));
		ListView babies = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_listview);
		babies.performItemClick(babies.getAdapter().getView(1, null, babies), 1, 1);
		idle(200);
		return measure;
	}
}
