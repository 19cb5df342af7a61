package com.norribex.leyubaby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.norribex.addbaby.LeyuAdd;
import com.norribex.database.LeyuDB;
import com.norribex.login.LeYuLogin;
import com.norribex.login.LeyuInvite;
import com.norribex.network.LoopInfoService;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.RequestManager;
import com.norribex.network.RequestUtil;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.LocalImageHelper;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import leyuserver.LeyuServer;

/**
 * Shared by the job tests: one backend replacement per test run, reached through the leyu.server setting,
 * and a fresh start of the app's singletons before each test, as after launching the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static LeyuServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = LeyuServer.start();
		}
		System.setProperty("leyu.server", server.url());
	}

	@Before
	public void freshStart() throws Exception {
		for (Class<?> type : new Class<?>[] { LeyuDB.class, GlobalUserInfo.class, LeYuPrefsClass.class, NetInfoHandle.class,
				LeYuLogin.class, LeyuInvite.class, LeyuAdd.class, RequestUtil.class, AppManager.class, EventBus.class,
				LocalImageHelper.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
		queue.setAccessible(true);
		if (queue.get(null) != null) {
			// requests still in flight end with the process too: their replies reach no later test
			((RequestQueue) queue.get(null)).cancelAll(request -> true);
			((RequestQueue) queue.get(null)).stop();
			queue.set(null, null);
		}
		// FileProvider keeps the folders of the first process that asked; each test has folders of its own.
		Field providerRoots = FileProvider.class.getDeclaredField("sCache");
		providerRoots.setAccessible(true);
		((Map<?, ?>) providerRoots.get(null)).clear();
		Application app = RuntimeEnvironment.getApplication();
		LeYuPrefsClass.getInstance().Init(app);
		// Receivers that earlier tests' applications registered end with them, as with their process.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.context != app && wrapper.context != app.getBaseContext()) {
				app.unregisterReceiver(wrapper.broadcastReceiver);
			}
		}
		// What the host does on bindService: the service is created and its binder handed to the caller.
		Intent loop = new Intent(app, LoopInfoService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(loop, loop.getComponent(),
				Robolectric.buildService(LoopInfoService.class, loop).create().get().onBind(loop));
	}

	/**
	 * A registered user, logged in through the app's own requests (SMS code read from the server's state),
	 * with one baby when asked: the state most jobs start from. Returns the user id.
	 */
	protected static String signUp(String mobile, String password, boolean withBaby) throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		final NetInfoHandle net = NetInfoHandle.getInstance();
		final String md5 = ToolUtil.md5Encode(password);
		final Object[] done = new Object[1];
		NetInfoHandle.OnUserNetWorkListener step = new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				done[0] = ok;
			}
		};
		net.getSmsInfo(app, mobile, step);
		waitFor(() -> done[0] != null);
		done[0] = null;
		net.registerAccount(app, mobile, "nick" + mobile.substring(7), md5, 2, server.smsCode(mobile), step);
		waitFor(() -> done[0] != null);
		login(mobile, md5);
		if (withBaby) {
			done[0] = null;
			Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			net.addBabyRequest(app, null, icon, "小鱼", "2024-03-01", 1, 1, step);
			waitFor(() -> done[0] != null);
			login(mobile, md5);
		}
		return LeYuPrefsClass.getInstance().getUserId();
	}

	/** Logs in as LoginActivity does: the login request, then the account's full information. */
	protected static void login(String mobile, String md5) throws Exception {
		login(mobile, md5, 2);
	}

	/** The same with the account type the login screen picks: 1 e-mail, 2 mobile. */
	protected static void login(String account, String md5, int type) throws Exception {
		final Object[] done = new Object[1];
		NetInfoHandle.getInstance().login(RuntimeEnvironment.getApplication(), account, md5, type, null, null,
				new NetInfoHandle.OnMultiNetWorkListener() {
					public <T> void handleResult(T success, T type, T bean) {
						done[0] = success;
					}
				});
		waitFor(() -> done[0] != null);
		done[0] = null;
		NetInfoHandle.getInstance().getAllInfo(RuntimeEnvironment.getApplication(), new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				done[0] = ok;
			}
		});
		waitFor(() -> done[0] != null);
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** Waits until no request to the path waits for its answer. */
	protected static void answered(String path) throws Exception {
		Field field = RequestManager.class.getDeclaredField("mRequestQueue");
		field.setAccessible(true);
		RequestQueue queue = (RequestQueue) field.get(null);
		int[] pending = new int[1];
		waitFor(() -> {
			pending[0] = 0;
			queue.cancelAll(r -> (pending[0] += r.getUrl().contains(path) ? 1 : 0) < 0);
			return pending[0] == 0;
		});
	}

	/** Clicks a view as a user can: it is shown and larger than 1 dp each way once the screen has been laid out. */
	protected static void click(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		float dp = view.getResources().getDisplayMetrics().density;
		if (!view.isShown() || view.getWidth() <= dp || view.getHeight() <= dp) {
			throw new AssertionError("a user can't click " + view.getResources().getResourceEntryName(view.getId())
					+ " (shown " + view.isShown() + ", " + view.getWidth() + "x" + view.getHeight() + " px)");
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Swipes a row to the left through the screen's own touch handling, as a finger does; the strip it
	 * uncovers at the row's right, which holds the word, is clicked. Before the swipe the strip is off screen.
	 */
	protected static void swipeAndClick(View row, View strip, String word) {
		Rect seen = new Rect();
		assertFalse(strip.getGlobalVisibleRect(seen));
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + row.getWidth() - 20, y = at[1] + row.getHeight() / 2f, dp = row.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20 * dp, y, 0));
		}
		row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200 * dp, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(strip.getGlobalVisibleRect(seen) && seen.width() == strip.getWidth() && shows(strip, word));
		click(strip);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Whether a shown text view under this view holds the text. */
	protected static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Saves a PNG of the screen under target/screens (drawn for real under GraphicsMode NATIVE). */
	protected static void screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
