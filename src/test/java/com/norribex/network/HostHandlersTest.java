/*
 * Drives the app's Android entry points end to end against the test server that AppTestBase
 * provides. Each test delivers what the host would deliver: a broadcast, a service start or bind,
 * a BLE scan or GATT callback, a key press or a lifecycle change. It then waits on the server's
 * stored state, the notification manager, the LitePal database, EventBus or the views. post plays
 * a second phone's client, so changes reach the server from outside the app under test. appRunning
 * and openMainScreen prepare the host state that some handlers read before they run.
 */
package com.norribex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.bluetooth.ble.jni.BleSDK;
import com.bluetooth.ble.jni.BlueToothState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.bluetooth.BleLibClass;
import com.norribex.bluetooth.BleService;
import com.norribex.bluetooth.BluetoothStateClass;
import com.norribex.bluetooth.obj.BaseLeyuDataObj;
import com.norribex.leyubaby.AppTestBase;
import com.norribex.leyubaby.CommunityActivity;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.FaceTempActivity;
import com.norribex.leyubaby.LoadingActivity;
import com.norribex.leyubaby.MainActivity;
import com.norribex.leyubaby.MessageTagListActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.TempBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.ToolUtil;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the Android host calls: the push and network receivers, the polling, upload and GATT services and the
 * receivers the screens register.
 */
public class HostHandlersTest extends AppTestBase {

	/** Receives the upload results the service posts (EventBus calls only public methods of public classes). */
	public static class Results {
		/**
		 * Synchronized because EventBus adds to this list while the test polls it through waitFor.
		 */
		public final List<MomentEvent> events = Collections.synchronizedList(new ArrayList<MomentEvent>());

		/**
		 * greenrobot EventBus finds this method by its onEventMainThread name and runs it on the
		 * main looper.
		 */
		public void onEventMainThread(MomentEvent event) {
			events.add(event);
		}
	}

	/** A request another phone sends to the server (the other user's own client). */
	private static JsonObject post(String path, String... form) throws Exception {
		// The path is appended after a slash to the server's base URL, for example
		// "mCloud_User/v1/users/add_folks"; setDoOutput makes the request a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		// form holds name/value pairs; an odd length throws at form[i + 1]. For example
		// ("user_id", "7", "text", "a b") becomes "user_id=7&text=a+b", because URLEncoder turns
		// the space into '+'.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		// The body is written and the stream closed before the reply is read; getInputStream then
		// sends the request.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws for an HTTP error status, so a failed request stops the test here
		// rather than at the res_code check.
		JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		// Any res_code other than E_0000 fails the caller's test, with the whole reply as the
		// message.
		assertEquals(reply.toString(), "E_0000", reply.get("res_code").getAsString());
		return reply;
	}

	/** The app counts as running when a task of its package is on top (what the host reports). */
	private static void appRunning() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top activity and the base activity both name classes of the app's own package.
		task.topActivity = new ComponentName(app, CommunityActivity.class);
		task.baseActivity = new ComponentName(app, LoadingActivity.class);
		// setTasks replaces the list that ActivityManager.getRunningTasks reports.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static List<Notification> notifications() {
		// Lists what receivers and services have posted and not cancelled; cancelAll on the
		// manager empties it.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	/** The splash routes a signed-in user to the main screen, which is then shown. */
	private static ActivityController<CommunityActivity> openMainScreen() throws Exception {
		// Cleared before the splash is built, so the assertion below expects its route to the main
		// screen.
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Runs the splash's delayed posts that fall within one second, so the next activity has
		// been started before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());
		// Built from the splash's own intent, so the screen receives whatever extras the splash
		// passed; the 500 ms idle lets its posted startup work run.
		ActivityController<CommunityActivity> main = Robolectric.buildActivity(CommunityActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return main;
	}

	@Test
	public void pushRegistrationUploadsTheDeviceIdTheStandInHas() throws Exception {
		String id = signUp("13920000001", "secret1", false);
		// A non-null token is set first so the wait can tell that an upload happened: it passes
		// only once the server's token is null.
		server.user(id).pushToken = "old-device";
		// Delivered to the receiver the manifest registers for the registration action, with the
		// new registration id as its extra.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
		// The stand-in has no device id, so the upload tells the server the user has none now.
		waitFor(() -> server.user(id).pushToken == null);
	}

	@Test
	public void pushMessageBecomesANotificationWhoseTapOpensTheMomentItsUrlNames() throws Exception {
		String id = signUp("13920000002", "secret1", true);
		appRunning();
		String moment = pushAboutMoment(id, "第一次翻身");
		assertEquals(1, notifications().size());
		Notification shown = notifications().get(0);
		assertEquals("新评论", shown.extras.getString(Notification.EXTRA_TITLE));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist on the manager; without it a notification on API 26 and above is
		// not shown.
		assertNotNull("posted on a channel the receiver created", manager.getNotificationChannel(shown.getChannelId()));

		// getSavedIntent gives the intent the PendingIntent wraps, so its target and extras can be
		// checked without sending it.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(DetailActivity.class, tap).setup().get();
		// waitFor is used because the detail screen shows the moment only after its own load from
		// the server.
		waitFor(() -> shows(detail.getWindow().getDecorView(), "第一次翻身"));

		// a second push for another moment: its tap opens that moment, the first keeps its own
		String second = pushAboutMoment(id, "会坐了");
		// Two notifications mean the second push did not replace the first.
		assertEquals(2, notifications().size());
		List<String> opened = new ArrayList<String>();
		for (Notification n : notifications()) {
			opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("pushMomentId"));
		}
		// containsAll does not depend on the order of the notifications, only on both moment ids
		// being among their intents.
		assertTrue(opened.toString(), opened.containsAll(List.of(moment, second)));
	}

	/** A moment of the user's and a push about a comment on it; returns the moment's id. */
	private static String pushAboutMoment(String id, String text) throws Exception {
		// Published through post, as the other client would, so the app learns of the moment only
		// through the push.
		String moment = post("mCloud_Social/v1/moments/moment_words_publish", "user_id", id, "baby_id",
				GlobalUserInfo.getInstance().getCurrentBabyId(), "text", text).get("moment_id").getAsString();
		// Zeroed before each broadcast, so both pushes in one test start from the same ToolUtil
		// state.
		ToolUtil.lastPushTime = 0;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"title\":\"新评论\",\"description\":\"有人评论了你\",\"type\":1,\"url\":\"leyu://moment?moment_id="
						+ moment + "\",\"user_id\":\"" + id + "\"}"));
		// Runs the receiver's main-thread work before the caller reads the notifications.
		shadowOf(Looper.getMainLooper()).idle();
		return moment;
	}

	@Test
	public void networkComingBackUploadsThePushAlias() throws Exception {
		String id = signUp("13920000003", "secret1", false);
		server.user(id).pushToken = "old-device";
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is cleared, then Wi-Fi and mobile are both set disconnected, so any query
		// by type or for the active network reports offline.
		shadowOf(cm).clearAllNetworks();
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
					NetworkInfo.State.DISCONNECTED));
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The sleep gives background work started by the receiver time to reach the server; the
		// idle runs its main-thread posts. Only then does the unchanged token show that nothing
		// was sent.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("offline: nothing sent", "old-device", server.user(id).pushToken);

		// Wi-Fi is marked connected and available; the second broadcast lets the receiver see the
		// change.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> server.user(id).pushToken == null);
	}

	@Test
	public void homeScreenStartsAndBindsThePollerWhoseRoundPostsWhatTheServerHolds() throws Exception {
		String folk = signUp("13920000004", "secret1", false);
		String me = signUp("13920000005", "secret1", true);
		// Read right after the second sign-up, so this is the baby that the last-signed-up user's
		// session holds.
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		String moment = post("mCloud_Social/v1/moments/moment_words_publish", "user_id", me, "baby_id", baby, "text", "会爬了")
				.get("moment_id").getAsString();
		// The second user adds the first by phone number, and the first accepts with status 1, so
		// the two are linked as family.
		post("mCloud_User/v1/users/add_folks", "user_id", me, "folks", "13920000004");
		post("mCloud_User/v1/users/answer_folks", "user_id", folk, "folks_id", me, "status", "1");
		// The password is sent as its MD5 hash, as ToolUtil.md5Encode makes it.
		login("13920000005", ToolUtil.md5Encode("secret1"));
		openMainScreen();
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService takes the oldest service start that has not yet been read, here
		// the one the home screen made.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LoopInfoService.class.getName(), started.getComponent().getClassName());

		// What the folk does meanwhile on their own phone.
		String eid = post("mCloud_Business/v1/business_bbb/temp_event_up", "user_id", folk, "baby_id", baby, "temperature", "38.2",
				"time_created", "1700000000").get("e_id").getAsString();
		post("mCloud_Social/v1/moments/comment_publish", "user_id", folk, "moment_id", moment, "text", "真棒");
		post("mCloud_Social/v1/moments/private_message/send", "sender_id", folk, "receiver_id", me, "text", "在吗");
		// The unread count is zeroed and notifications cancelled, so the wait below sees only what
		// one round produces: one notification and a count of 1.
		LeYuPrefsClass.getInstance().saveNum("leyu_unread_person_message", 0);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// The host runs the start command on the service the home screen is bound to: the first round runs 2 s later.
		final LoopInfoService[] bound = new LoopInfoService[1];
		// With BIND_AUTO_CREATE the service is created for the bind; its binder is a LoopBinder,
		// whose getService gives the instance the rounds run on.
		app.bindService(started, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = ((LoopInfoService.LoopBinder) binder).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Delivers onServiceConnected, so bound[0] is set before it is used.
		shadowOf(Looper.getMainLooper()).idle();
		// Called directly on the bound instance with start id 1, because the service is not built
		// through a controller that would run it.
		bound[0].onStartCommand(started, 0, 1);
		// All three results of one round are awaited together: the notification, the unread count
		// raised by the private message, and the reading saved locally under its e_id.
		waitFor(() -> notifications().size() == 1 && LeYuPrefsClass.getInstance().getNum("leyu_unread_person_message") == 1
				&& DataSupport.where("e_id=?", eid).find(TempBean.class).size() == 1);
		Notification shown = notifications().get(0);
		assertEquals("新的消息", shown.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(shown.getSmallIcon());
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(shown.getChannelId()));
		assertEquals(MessageTagListActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// The saved reading keeps the baby id it was uploaded with.
		assertEquals(baby, DataSupport.where("e_id=?", eid).find(TempBean.class).get(0).getBaby_id());
		// The home screen's callback on the bound service tells the measure screens about the folk's reading.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "UpdateFamilyTemp".equals(i.getAction())));

		// after the logout a family change brings, the next round stops the poller
		NetInfoHandle.getInstance().logOut(app, true);
		// One round is run directly on the test thread; isStoppedBySelf records that the service
		// called stopSelf.
		bound[0].getNetWorkInfo();
		assertTrue(shadowOf(bound[0]).isStoppedBySelf());
		// onDestroy is called by hand so the service's teardown runs before the test ends.
		bound[0].onDestroy();
	}

	@Test
	public void queuedMomentIsUploadedAndItsResultPostedAsAMomentEvent() throws Exception {
		String id = signUp("13920000006", "secret1", true);
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		Application app = RuntimeEnvironment.getApplication();
		Results results = new Results();
		// Registered before the upload is queued so no result is missed, and unregistered in
		// finally because the default EventBus instance outlives the test.
		EventBus.getDefault().register(results);
		try {
			Bundle b = new Bundle();
			b.putString("vaccine", "乙肝疫苗第二针");
			b.putString("adverse_reaction", "无");
			b.putString("text", "打完针没哭");
			// The 7 comes back as the event's success count and the 3 as the moment type the
			// server records, as the assertions below check.
			UploadService.startUploading(app, null, null, b, id, baby, 0, 7, 3);
			Intent queued = shadowOf(app).getNextStartedService();
			assertEquals(UploadService.class.getName(), queued.getComponent().getClassName());
			// startUploading only records a service start; the test builds the service from that
			// intent and runs its start command itself.
			Robolectric.buildService(UploadService.class, queued).create().startCommand(0, 1);
			waitFor(() -> !results.events.isEmpty());
			MomentEvent event = results.events.get(0);
			assertTrue(event.isFlag());
			assertEquals(7, event.getInSuccessNum());
			assertEquals(baby, event.getBabyId());
			assertEquals("打完针没哭", event.getBean().getText());
			// The server side is checked too: the moment's text, owner and type 3.
			assertTrue(server.moments().stream().anyMatch(m -> "打完针没哭".equals(m.text) && id.equals(m.user_id) && m.type == 3));
		} finally {
			EventBus.getDefault().unregister(results);
		}
	}

	@Test
	public void bleServiceBindsAndReportsItsGattCallbacks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The BLE feature is declared and the adapter enabled, so initBLE can report the adapter
		// as on.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		Intent bind = new Intent(app, BleService.class);
		// getServiceInfo reads the manifest, so this fails if BleService is not declared there.
		assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, BleService.class), 0));
		// Any bindService for this intent receives the binder of a real BleService created here.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
				Robolectric.buildService(BleService.class, bind).create().get().onBind(bind));
		final List<BluetoothStateClass> states = new ArrayList<BluetoothStateClass>();
		final boolean[] opened = new boolean[1];
		BleLibClass ble = BleLibClass.getInstance();
		// The device advertised below is named LEYU-T1, which begins with this name.
		ble.setBleName("LEYU");
		// onConnectState records each link state in the order it is reported; the list is compared
		// as a whole at the end.
		ble.setBlueCallback(new BleLibClass.BluetoothLeCallback() {
			public void onInitState(boolean isOpen) {
				opened[0] = isOpen;
			}

			public void onDataObject(BaseLeyuDataObj baseobj) {
			}

			public void onConnectState(BluetoothStateClass state, String address) {
				states.add(state);
			}
		});
		ble.initBLE(app);
		// Delivers the service connection and the onInitState callback posted on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("bound: the service reported the adapter on", opened[0]);

		// A thermometer advertises; the app connects to it and the GATT link comes up.
		ble.startScanBleDevice();
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("LEYU-T1");
		// getSingleLeScanCallback is the callback startScanBleDevice registered; calling it plays
		// one advertisement with RSSI -40 and an empty scan record.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one GATT handle shows that the scan result led to a single connectGatt.
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		// notifyConnection marks the handle connected and reports it to the callback; the service
		// discovery result follows with GATT_SUCCESS.
		shadowOf(gatt).notifyConnection(device.getAddress());
		shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ble.isConnect());
		assertEquals("00:11:22:33:44:55", ble.getLastAddress());

		// The thermometer drops the link: the host marks the handle disconnected, then calls back.
		android.bluetooth.BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
		// The callback is detached while disconnect runs and reattached after, so only the state
		// change delivered by hand reaches the app, once.
		shadowOf(gatt).setGattCallback(null);
		gatt.disconnect();
		shadowOf(gatt).setGattCallback(callback);
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		// The four states must arrive in exactly this order: connecting, connected, services
		// found, disconnected.
		assertEquals(java.util.Arrays.asList(BluetoothStateClass.Connecting, BluetoothStateClass.Connected, BluetoothStateClass.Service,
				BluetoothStateClass.Disconnect), states);
		assertFalse(ble.isConnect());
		ble.destroy();
	}

	@Test
	public void screensReactToHomeKeyAndBluetoothBroadcasts() throws Exception {
		signUp("13920000007", "secret1", true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<CommunityActivity> main = openMainScreen();
		Application app = RuntimeEnvironment.getApplication();
		// Home key: away for more than five minutes, the launch advert shows on return.
		waitFor(() -> com.norribex.database.LeyuDB.getInstance().getAdvertise() != null);
		// The system sends this action with reason "homekey" when the home key is pressed; the
		// screen's receiver picks it up.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		// Pause and resume drive the lifecycle callbacks in which the screen measures the time
		// away.
		main.pause();
		main.get().advertiseStartTime -= 301 * 1000; // the wall clock the screen reads: away for 301 s
		main.resume();
		// getLatestDialog returns the last dialog created, here the one shown on resume.
		Dialog advert = ShadowDialog.getLatestDialog();
		assertNotNull(advert);
		assertTrue(advert.isShowing());

		// Bluetooth switched on at home: the measure and surface-temperature screens follow.
		Activity measure = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity face = Robolectric.buildActivity(FaceTempActivity.class).setup().get();
		// Turns the SDK's switch on and hands ON to the listener the app registered with BleSDK.
		BleSDK.getInstance().playBlueToothState(BlueToothState.ON);
		shadowOf(Looper.getMainLooper()).idle();
		// Both screens are expected to show the same string after the switch turns on.
		String on = app.getString(R.string.open_leyu);
		assertTrue(shows(face.getWindow().getDecorView(), on));
		assertTrue(shows(measure.getWindow().getDecorView(), on));
	}
}
