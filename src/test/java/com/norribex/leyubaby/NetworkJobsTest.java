package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.bluetooth.ble.jni.BleSDK;
import com.bluetooth.ble.jni.BlueToothState;
import com.bluetooth.blueble.BleDevice;
import com.bluetooth.blueble.BleDeviceState;
import com.norribex.bluetooth.BleUtil;
import com.norribex.bluetooth.SoundLibClass;
import com.norribex.leyulib.TempMode;
import com.norribex.leyuobject.TempBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AsyncUtil;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import leyuserver.Store;

/**
 * Jobs whose result depends on what the app sends to the server and how it reads the reply.
 */
public class NetworkJobsTest extends AppTestBase {
	private static final BleDevice DEVICE = new BleDevice("11:22:33:44:55:66", "LEYU");
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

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
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@Test
	public void readingsImportedForTheSecondBabyAreUploadedOnceAndMarkedSent() throws Exception {
		String userId = signUp("13910003801", "secret1", true);
		Object[] done = new Object[1];
		NetInfoHandle.getInstance().addBabyRequest(RuntimeEnvironment.getApplication(), null,
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "小二", "2025-06-01", 0, 0,
				new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		Activity home = startHome();
		String second = server.babies(userId).get(1).baby_id;

		// the measure page's title picks the second baby
		click(home.findViewById(R.id.home_measure_btn));
		Activity measure = next(home);
		click(measure.findViewById(R.id.actionbar_Title));
		ListView babies = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_listview);
		babies.performItemClick(babies.getAdapter().getView(1, null, babies), 1, 1);
		idle(200);
		assertEquals(second, GlobalUserInfo.getInstance().getCurrentBabyId());
		screens.get(measure).pause().stop();
		screens.get(home).restart().resume();
		idle(500);

		// the thermometer's stored readings: 36.5 an hour ago, 36.8 a minute ago
		BleSDK ble = BleSDK.getInstance();
		ble.playBlueToothState(BlueToothState.ON);
		ble.playDeviceState(DEVICE, BleDeviceState.INITIALIZED);
		idle(1100);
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

	// ---- 准备 ----

	/** Starts the app anew from the launcher, which routes a signed-in user to the main screen on Home. */
	private Activity startHome() throws Exception {
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		freshStart();
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle(1000);
		Intent intent = shadowOf(loading).getNextStartedActivity();
		ActivityController<CommunityActivity> controller = Robolectric.buildActivity(CommunityActivity.class, intent);
		Activity main = controller.setup().windowFocusChanged(true).get();
		screens.put(main, controller);
		idle(500);
		return main;
	}

	/** Opens the screen the activity started last; the one it leaves goes to the background. */
	private Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(intent);
		screens.get(from).pause().stop();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		Activity activity = controller.setup().windowFocusChanged(true).get();
		screens.put(activity, controller);
		idle(500);
		return activity;
	}

	/** Waits as waitFor does, the main looper's clock going with the wall clock. */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		waitFor(() -> {
			idle(20);
			return condition.getAsBoolean();
		});
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The thermometer's answer to the serial number request. */
	private static byte[] serial(String number) {
		byte[] frame = new byte[20];
		System.arraycopy(bytes(0xD5, 0xA0, 0x00, 0x0F), 0, frame, 0, 4);
		System.arraycopy(number.getBytes(), 0, frame, 4, 15);
		frame[19] = 0x0D;
		return frame;
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}
}
