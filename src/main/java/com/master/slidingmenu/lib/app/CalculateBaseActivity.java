/*
 * A base FragmentActivity that shares setup, Bluetooth, family-request handling and helper methods
 * with the activities that extend it. onCreate gets the shared singletons, registers with
 * EventBus, binds the UART service and creates the sound player, and onDestroy undoes each of
 * these. A family-request event from EventBus opens a dialog only in the activity on top of the
 * task, and the user's choice comes back through handle, which sends the reply. Acceptance starts
 * a forced re-login that wipes preferences but keeps four flags. Other helpers launch intents with
 * transitions and save bitmaps to disk, and a group of date methods sharing one Calendar field
 * keep only the DrawItems in the Sunday-to-Saturday week of the last item.
 */
package com.master.slidingmenu.lib.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnora.babyfish.app.BabyApplication;
import com.welnora.babyfish.manager.AppManager;
import com.baidu.android.pushservice.PushManager;
import com.norribex.babyfish.base.dialog.FamilyDialog;
import com.norribex.babyfish.base.dialog.FamilyReloginDialog;
import com.norribex.babyfish.base.dialog.MyAlertDialog;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil.OnNetWorkListener;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ThirdShareUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.bluetooth.ByteArrayList;
import com.norribex.babyfish.bluetooth.UartService;
import com.norribex.babyfish.database.beanTest.BabyTempInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.eventbus.FamilyRequestEvent;
import com.norribex.babyfish.splash.register.EntranceActivity;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;
import com.norribex.sound.SoundPlay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("SimpleDateFormat")
public class CalculateBaseActivity extends FragmentActivity implements
		FamilyDialog.onFamilyListener {
	/**
	 * Uses the runtime subclass's canonical name, so log lines and the foreground check name the
	 * concrete activity, not this base class.
	 */
	protected String tag = this.getClass().getCanonicalName();

	/**
	 * Receives the full resolved path once savePictureToDisk1 has written a non-null bitmap.
	 */
	public interface onPicSaveCompleteListener {
		public void onSaveCom(String resultPath);
	}

	/**
	 * Receives the downloaded bitmap in the URI-based savePictureToDisk, before that bitmap is
	 * written to the file.
	 */
	public interface onPicCompleteListener {
		public void onComplete(Bitmap bitmap);
	}

	protected BabyApplication application;
	protected Intent intent;
	protected LayoutInflater inflater;
	protected FragmentManager fragmentManager;
	protected LoadLocalImageUtil loadLocalImageUtil;
	protected SharedPreferencesUtil sharedPreferencesUtil;
	protected LeyuDB leyuDB;
	protected AppManager mStackManager;
	protected ThirdShareUtil mShareUtil;
	protected MyAlertDialog myAlertDialog;
	protected Context context;
	protected MySnsListener mListener;
	protected LocalBroadcastManager blueBroadcastManager;
	protected Map<String, String> parmMap;
	protected String user_id;
	protected String icon, icon_small, curBabyId;
	protected Handler mHandler;
	/**
	 * Set to false in onCreate and to true in onDestroy.
	 */
	protected boolean isDestroy;
	/**
	 * Created in onCreate with this activity as its listener, so the user's answer comes back
	 * through handle.
	 */
	public FamilyDialog mFamilyDialog = null;
	/**
	 * handle reads getFork_user_id from this field, so it must hold a request-1 event before the
	 * dialog can be answered.
	 */
	public FamilyRequestEvent mEvent = null;// 保存从EventBus传递过来的添加家人请求事件

	/**
	 * 检测当前Activity是否显示在前台
	 * 
	 * @param context
	 * @param className
	 *            activity带包名的类名
	 * @return
	 */
	public boolean isForeground(Context context, String className) {
		// Returns false at once for a null context or an empty class name.
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// Asks only for the single top task and compares the class name of its top activity with
		// className.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 提取bus消息（从EventBus中）
	 * 
	 * @param event
	 */
	public void onEventMainThread(FamilyRequestEvent event) {

		// EventBus delivers the event to every registered instance of this class. This check lets
		// only the activity on top react, so the user sees one dialog and not one per activity in
		// the stack.
		if (!isForeground(this, this.getClass().getCanonicalName())) {
			return;
		}
		if (event == null) {
			return;
		}
		if (event.getRequest() == 1) {// 1表示请求添加为家人
			// Kept so that handle can later reply to the user who sent the request.
			mEvent = event;
			Log.e("当前类名", "类名为：" + this.getClass().getCanonicalName()
					+ "  ;event=" + event.toString());
			mFamilyDialog.setText(event.getName() + "请求添加你为家人，一起关注宝宝的健康");
			mFamilyDialog.show();
			// 提供两个响应事件，一个是同意，一个是拒绝
		} else if (event.getRequest() == 2) {// 添加家人已成功
			// Request 2 shows a re-login dialog. Request values other than 1 and 2 are ignored.
			final FamilyReloginDialog mReloginDialog = new FamilyReloginDialog(
					context);
			mReloginDialog.setTitle("添加家人已成功");
			mReloginDialog.setContent(event.getName()
					+ "已经通过了您的关联家人请求,添加家人成功后需要您重新登录!");
			mReloginDialog.relogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mReloginDialog.dismiss();
					PushManager.stopWork(getApplicationContext());
					// A missing key counts as on for the face, main and voice flags, while the
					// low-toast flag is on only when its key exists and is true. For example, with
					// no "leyu_voice_on" key, prefVoice becomes true and is written back as true
					// after the wipe.
					if (!sharedPreferencesUtil.contains("face_meter_run")
							|| sharedPreferencesUtil.getBoolean(
									"face_meter_run", true)) {
						prefFace = true;
					}
					if (!sharedPreferencesUtil.contains("main_meter_run")
							|| sharedPreferencesUtil.getBoolean(
									"main_meter_run", true)) {
						prefTemp = true;
					}
					if (!sharedPreferencesUtil.contains("leyu_voice_on")
							|| sharedPreferencesUtil.getBoolean("leyu_voice_on",
									true)) {
						prefVoice = true;
					}
					if (sharedPreferencesUtil.contains("leyu_body_lowtoast")
							&& sharedPreferencesUtil.getBoolean(
									"leyu_body_lowtoast", false)) {
						prefLowToast = true;
					}

					// removeAll clears every stored value, the user id included. Only the four
					// flags read above and leyu_first_run set to false are written back.
					sharedPreferencesUtil.removeAll();
					sharedPreferencesUtil.putBoolean("leyu_first_run", false);
					sharedPreferencesUtil.putBoolean("face_meter_run", prefFace);
					sharedPreferencesUtil.putBoolean("main_meter_run", prefTemp);
					sharedPreferencesUtil.putBoolean("leyu_voice_on", prefVoice);
					sharedPreferencesUtil.putBoolean("leyu_body_lowtoast",
							prefLowToast);
					// Opens EntranceActivity, then finishes every activity in the app stack and
					// this one, so the user is left only on the entry screen.
					intent = new Intent(context, EntranceActivity.class);
					startActivity(intent);
					mStackManager.finishAllActivity();
					finish();
				}
			});
			mReloginDialog.show();
		}
	}

	@Override
	public void handle(final int type) {
		// Type 0 sends reply code 2. Every other type sends reply code 1. Both replies use the
		// fork user id from mEvent, which onEventMainThread must have set.
		if (type == 0) {// 表示拒绝请求
			PublishMessageUtil.returnFamily(CalculateBaseActivity.this,
					user_id, mEvent.getFork_user_id(), 2,
					new OnNetWorkListener() {

						@Override
						public void handleResult(String result) {
							// The result of a rejection is ignored past this null check.
							if (result == null) {
								return;
							}

						}
					});
		} else {// 表示同意请求
			PublishMessageUtil.returnFamily(CalculateBaseActivity.this,
					user_id, mEvent.getFork_user_id(), 1,
					new OnNetWorkListener() {

						@Override
						public void handleResult(String result) {
							// A null result means the reply failed, so no re-login dialog is
							// shown.
							if (result == null) {
								return;
							}
							final FamilyReloginDialog mReloginDialog = new FamilyReloginDialog(
									context);
							mReloginDialog.setTitle("请重新登录");
							mReloginDialog.setContent("添加家人成功后需要重新登录!");
							mReloginDialog.relogin
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											mReloginDialog.dismiss();
											PushManager
													.stopWork(getApplicationContext());
											// Carries over the same four preferences as the
											// request-2 branch of onEventMainThread, with the same
											// default rules, before the wipe.
											if (!sharedPreferencesUtil
													.contains("face_meter_run")
													|| sharedPreferencesUtil
															.getBoolean(
																	"face_meter_run",
																	true)) {
												prefFace = true;
											}
											if (!sharedPreferencesUtil
													.contains("main_meter_run")
													|| sharedPreferencesUtil
															.getBoolean(
																	"main_meter_run",
																	true)) {
												prefTemp = true;
											}
											if (!sharedPreferencesUtil
													.contains("leyu_voice_on")
													|| sharedPreferencesUtil
															.getBoolean(
																	"leyu_voice_on",
																	true)) {
												prefVoice = true;
											}
											if (sharedPreferencesUtil
													.contains("leyu_body_lowtoast")
													&& sharedPreferencesUtil
															.getBoolean(
																	"leyu_body_lowtoast",
																	false)) {
												prefLowToast = true;
											}
											sharedPreferencesUtil.removeAll();
											sharedPreferencesUtil.putBoolean(
													"leyu_first_run", false);
											sharedPreferencesUtil.putBoolean(
													"face_meter_run", prefFace);
											sharedPreferencesUtil.putBoolean(
													"main_meter_run", prefTemp);
											sharedPreferencesUtil.putBoolean(
													"leyu_voice_on", prefVoice);
											sharedPreferencesUtil.putBoolean(
													"leyu_body_lowtoast",
													prefLowToast);
											intent = new Intent(context,
													EntranceActivity.class);
											startActivity(intent);
											mStackManager.finishAllActivity();
											finish();
										}
									});
							mReloginDialog.show();

						}
					});
		}
	}

	protected void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the sign-on handler registered for this request code, so
		// third-party authorization can finish. super is then still called so that fragments get
		// the result too.
		UMSsoHandler ssoHandler = mShareUtil.mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected String sys_id = "", serial_id = "";
	/**
	 * 初始化Service
	 */
	private void service_init() {
		// Called from onCreate. The service is bound with BIND_AUTO_CREATE only when an adapter
		// exists. onDestroy unbinds under the same adapter check, which keeps bind and unbind
		// paired.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		} else {
			// mService stays null until mServiceConnection reports the connection, so writes made
			// before then are dropped by postLeyuOrder.
			Intent bindIntent = new Intent(this, UartService.class);
			bindService(bindIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Builds a new filter on each call, holding the action strings that a caller's receiver is to
	 * match. Nothing in this class registers it.
	 */
	protected IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norribex.leyu.ACTION_BLE_AUTO_CONNECT");
		intentFilter.addAction("com.norribex.leyu.ACTION_BLE_LOWPOWER");
		intentFilter.addAction("com.norribex.leyu.ACTION_BLE_BLUESTATE_CLOSE");
		intentFilter.addAction("com.norribex.leyu.ACTION_BLE_BLUESTATE_OPEN");
		intentFilter.addAction("com.norribex.leyu..ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.norribex.leyu..ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.norribex.leyu.ACTION_GATT_PROPERTY_NOTIFY");
		intentFilter.addAction("com.norribex.leyu.ACTION_GATT_PROPERTY_WRITE");
		intentFilter.addAction("com.norribex.leyu..ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.norribex.leyu..ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.norribex.leyu..DEVICE_DOES_NOT_SUPPORT_UART");
		intentFilter.addAction("com.norribex.leyu.updatedrawview");
		return intentFilter;
	}

	protected String deviceAddress = "";// 设备的MAC地址，初始为空
	protected String deviceName = "";// 设备的蓝牙名字，初始为空

	/**
	 * Set in service_init. A null value also tells onDestroy that no binding was made.
	 */
	protected BluetoothAdapter mBluetoothAdapter;
	/**
	 * Non-null only between onServiceConnected and disconnection or onDestroy.
	 */
	protected UartService mService = null;
	protected BluetoothDevice mDevice = null;
	/** 临时存放copy出来的缓冲区的数据用作分包 */
	protected ByteArrayList inputbuffer = new ByteArrayList(4 * 1024);

	/**
	 * Casts the binder to UartService.LocalBinder to reach the service. If the service cannot
	 * initialize, the activity finishes.
	 */
	protected ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mService = ((UartService.LocalBinder) rawBinder).getService();
			Log.d(tag, "onServiceConnected mService= " + mService);
			if (!mService.initialize()) {
				Log.e(tag, "Unable to initialize Bluetooth");
				finish();
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};
	private boolean clickable = true;
	protected DrawItem item;
	protected ArrayList<DrawItem> dayitems = new ArrayList<DrawItem>();
	protected ArrayList<DrawItem> nowitems = new ArrayList<DrawItem>();
	protected ArrayList<DrawItem> tempItems = new ArrayList<DrawItem>();
	/**
	 * SimpleDateFormat is not thread-safe, and this instance and formatDay are shared by every
	 * date helper below.
	 */
	protected SimpleDateFormat formatHour = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	protected SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Created lazily and shared by the week helpers and getMondayPlus. Each of them calls setTime
	 * on it before reading it.
	 */
	protected Calendar calendar;
	protected SoundPlay mSoundPlay;

	/**
	 * These static flags are shared by every instance of every subclass and persist across
	 * activity instances within the process.
	 */
	protected static boolean mConnectFlag = false;
	protected static boolean mLowCanWork = false;
	protected static boolean mLowNoWork = false;
	protected static boolean mOpenFlag = true;
	public int lowpower = 0;
	
	/**
	 * Set to true by showLowDialog. This class never sets it back to false.
	 */
	public boolean hasToastLowPowr=false;
	protected static boolean isOnFaceTemp;
	protected static boolean isOnBodyTemp;
	/**
	 * These four fields start false and are set to true only during the re-login preference
	 * carry-over.
	 */
	protected boolean prefVoice;
	protected boolean prefTemp;
	protected boolean prefFace;
	protected boolean prefLowToast;

	
	/**
	 * 发送指令
	 * 
	 * @param data
	 */
	protected void postLeyuOrder(byte[] data) {

		// Sends the bytes to the RX characteristic through the bound service. The data is dropped
		// without notice while the service is not connected.
		if (mService != null) {
			mService.writeRXCharacteristic(data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		application = BabyApplication.getInstance();
		leyuDB = LeyuDB.getInstance();
		fragmentManager = getSupportFragmentManager();
		loadLocalImageUtil = LoadLocalImageUtil.getInstance();
		blueBroadcastManager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		// When no user id is stored, the default returned is the key string itself and not null.
		// curBabyId below stays null instead.
		user_id = sharedPreferencesUtil.getString("leyu_user_id",
				"leyu_user_id");
		curBabyId = sharedPreferencesUtil.getString("currentBaby", null);
		mStackManager = AppManager.getInstance();
		// Registers in the app stack. onDestroy removes it again with finishActivity.
		mStackManager.addActivity(this);
		mHandler = new Handler();
		mShareUtil = ThirdShareUtil.getInstance();
		mListener = new MySnsListener();
		isDestroy = false;
		// The dialog is created before the EventBus registration, so any event delivered to
		// onEventMainThread finds it ready.
		mFamilyDialog = new FamilyDialog(this);
		mFamilyDialog.setFamilyListener(this);
		EventBus.getDefault().register(this);// 需要在onCreate里面register
		// service_init may call finish(), but onCreate still runs to the end. This keeps
		// mSoundPlay non-null, which onDestroy relies on because it releases it without a null
		// check.
		service_init();
		mSoundPlay = new SoundPlay(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call and the one in onPause bracket the analytics session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the requests that executeRequest queued under this activity, so their responses
		// do not arrive after the screen is stopped.
		RequestManager.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		mSoundPlay.Release();
        // Mirrors the bind condition in service_init, so the service is unbound only when
        // bindService was actually called.
        if (mBluetoothAdapter != null) {
            unbindService(mServiceConnection);
        }
        if (mService != null) {
            // Besides unbinding, stops the service itself, and the field is then cleared so that
            // postLeyuOrder drops any later writes.
            mService.stopSelf();
        }
        mService= null;
		// Pairs with the registration in onCreate. Without it, EventBus would keep delivering to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);// 需要在onDestroy里面unregister
		mStackManager.finishActivity(this);
	}

	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			// Only logs the message. Callers get no other failure signal.
			public void onErrorResponse(VolleyError error) {
				LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
			}
		};
	}

	protected void executeRequest(final Request<?> request) {
		RequestManager.addRequest(request, this);
	}

	protected void hideView(View view) {
		// INVISIBLE keeps the view's layout space, unlike goneView. Views that are already hidden
		// or gone are left as they are.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	protected void showView(View view) {
		// Shows the view whether it was INVISIBLE or GONE.
		if (view != null && (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE)) {
			view.setVisibility(View.VISIBLE);
		}
	}

	protected void goneView(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window, because its window token selects the keyboard to
		// hide.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public boolean softInptIsShow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() reports whether any view is currently served by the input method, which is
		// not strictly whether the keyboard is visible.
		return imm.isActive();
	}

	/**
	 * @param first
	 *            与second组合可以有三种形式：(Context, Activity类)、(action, null)、(action, Uri)
	 * @param isReturn
	 *            是否通过startActivityForResult跳转
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void startActivityAtAnimation(Object first, Object second,
			int animationIn, int animationOut, String string,
			boolean isReturn, int requestCode,
			HashMap<String, Object> putMore, Bundle bundle) {
		// The first matching pair of first and second picks the Intent constructor: a Context with
		// an activity class, an action with null, or an action with a Uri.
		Intent intent = null;

		if (first instanceof Context && second instanceof Class) {
			intent = new Intent((Context) first, (Class) second);
		} else if (first instanceof String && second == null) {
			intent = new Intent((String) first);
		} else if (first instanceof String && second instanceof Uri) {
			intent = new Intent((String) first, (Uri) second);
		}

		// Sets a MIME type only when one is given.
		if (string != null)
			intent.setType(string);

		// Copies only String and Uri values from the map. Values of other types are skipped.
		if (putMore != null) {
			Iterator<Entry<String, Object>> iParams = putMore.entrySet()
					.iterator();
			while (iParams.hasNext()) {
				Entry<String, Object> entry = iParams.next();
				if (entry.getValue() instanceof String)
					intent.putExtra(entry.getKey(), (String) entry.getValue());
				else if (entry.getValue() instanceof Uri) {
					intent.putExtra(entry.getKey(), (Uri) entry.getValue());
				}
			}
		}

		// Extras from the bundle are added after the map entries, so a bundle key replaces a map
		// key of the same name.
		if (bundle != null)
			intent.putExtras(bundle);

		if (isReturn) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}

		// With both animations 0 the default transition is kept. Otherwise the two given resources
		// replace it.
		if (animationIn != 0 || animationOut != 0) {
			overridePendingTransition(animationIn, animationOut);
		}

	}

	/**
	 * 跳转到指定Activity并设置切换动画
	 */

	protected void startActivityAtAnimation(Context first, Class second,
			int animationIn, int animationOut) {

		// Unlike the other overloads, this one stores the intent in the shared field and always
		// overrides the transition, even with zero ids.
		intent = new Intent(first, second);
		startActivity(intent);
		overridePendingTransition(animationIn, animationOut);

	}

	/**
	 * @param first
	 *            与second组合可以有三种形式：(Context, Activity类)、(action, null)、(action, Uri)
	 * @param isReturn
	 *            是否通过startActivityForResult跳转
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void startActivityAtAnimation(Object first, Object second,
			int animationIn, int animationOut, String string,
			boolean isReturn, int requestCode, HashMap<String, Object> putMore) {
		// Builds the intent in the same way as the nine-argument overload but adds no Bundle.
		// postDelayedStartActivity calls this version.
		Intent intent = null;

		if (first instanceof Context && second instanceof Class) {
			intent = new Intent((Context) first, (Class) second);
		} else if (first instanceof String && second == null) {
			intent = new Intent((String) first);
		} else if (first instanceof String && second instanceof Uri) {
			intent = new Intent((String) first, (Uri) second);
		}

		if (string != null)
			intent.setType(string);

		if (putMore != null) {
			Iterator<Entry<String, Object>> iParams = putMore.entrySet()
					.iterator();
			while (iParams.hasNext()) {
				Entry<String, Object> entry = iParams.next();
				if (entry.getValue() instanceof String)
					intent.putExtra(entry.getKey(), (String) entry.getValue());
				else if (entry.getValue() instanceof Uri) {
					intent.putExtra(entry.getKey(), (Uri) entry.getValue());
				}
			}
		}

		if (isReturn) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}

		if (animationIn != 0 || animationOut != 0) {
			overridePendingTransition(animationIn, animationOut);
		}

	}

	protected void postDelayedStartActivity(final Object first,
			final Object second, final int animationIn, final int animationOut,
			final String string, final boolean isReturn,
			final int requestCode,
			final HashMap<String, Object> putMore,
			int mill) {
		// Runs on mHandler, which onCreate creates on the main thread, after mill milliseconds.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivityAtAnimation(first, second, animationIn,
						animationOut, string, isReturn, requestCode, putMore);

			}
		}, mill);

	}

	public class MySnsListener implements SocializeListeners.SnsPostListener {
		MySnsListener() {
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
			// Status 200 is treated as success. Any other code is shown in the failure toast.
			if (stCode == 200) {
				Toast.makeText(CalculateBaseActivity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CalculateBaseActivity.this,
						"分享失败 : error code : " + stCode, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public boolean isVoiceOn() {
		// A missing key counts as off here, unlike the re-login carry-over, where a missing
		// "leyu_voice_on" is written back as true. Fresh preferences therefore return false.
		if (sharedPreferencesUtil.contains("leyu_voice_on")
				&& sharedPreferencesUtil.getBoolean("leyu_voice_on",
						true)) {
			return true;
		}
		return false;
	}

	/*** 保存图片到磁盘Leyu/userInfo */
	public void savePictureToDisk(String fileName, Bitmap bmp) {
		// The path is resolved under "Leyu/userInfo". Any old file is deleted and an empty one
		// created, so a null bitmap leaves an empty file behind.
		String realPath = BitmapUtil.getRealFilePath(context,
				"Leyu/userInfo", fileName);
		if (null != realPath) {
			try {
				File file = new File(realPath);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				if (bmp != null) {
					FileOutputStream fos = new FileOutputStream(realPath);
					// For PNG, which is lossless, the quality value 100 is ignored.
					boolean flag = bmp.compress(CompressFormat.PNG, 100, fos);
					LogUtil.e("保存宝宝图片Bitmap", "保存图片成功：" + String.valueOf(flag));
					fos.flush();
					fos.close();

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*** 保存图片到磁盘的指定目录 */
	public void savePictureToDisk1(String fileName, String realPath,
			Bitmap bmp, onPicSaveCompleteListener mListener) {
		// The realPath argument is only a directory and is replaced by the resolved full path,
		// which the listener then receives.
		realPath = BitmapUtil.getRealFilePath(context, realPath, fileName);
		if (null != realPath) {
			try {
				File file = new File(realPath);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				if (bmp != null) {
					FileOutputStream fos = new FileOutputStream(realPath);
					boolean flag = bmp.compress(CompressFormat.PNG, 100, fos);
					LogUtil.e("保存宝宝图片Bitmap", "保存图片成功：" + String.valueOf(flag));
					fos.flush();
					fos.close();
					// Called only after a non-null bitmap has been written, and mListener must be
					// non-null at that point.
					mListener.onSaveCom(realPath);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*** 保存图片到磁盘 */
	public void savePictureToDisk(final String fileName, String imageUri,
			final onPicCompleteListener mListener) {
		// Creates an empty file and sets its modified time to now, then starts the image load. The
		// method returns before the bitmap arrives.
		String realPath = BitmapUtil.getRealFilePath(context,
				"Leyu/userInfo", fileName);
		if (null != realPath) {
			try {
				final File file = new File(realPath);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				long newModifiedTime = System.currentTimeMillis();
				file.setLastModified(newModifiedTime);
				ImageLoader mLoader = ImageLoader.getInstance();
				mLoader.loadImage(imageUri, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bmp) {
						if (null != bmp) {
							try {
								if (mListener != null) {
									// The listener gets the bitmap before it is written, so the
									// file may still be empty when the callback runs.
									mListener.onComplete(bmp);
								}
								FileOutputStream fos = new FileOutputStream(
										file);
								boolean flag = bmp.compress(CompressFormat.PNG,
										100, fos);
								LogUtil.e("保存宝宝图片PATH", "保存图片成功："
										+ String.valueOf(flag));
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// On a failed load the empty placeholder file is deleted, so no
						// zero-length picture is left behind.
						if (file.exists()) {
							file.delete();
						}

					}
				});

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<DrawItem> loadDataFromDataBase(String baby_id) {
		// Returns an empty list when the baby has no stored readings. Each conversion also
		// overwrites the shared item field.
		ArrayList<DrawItem> items = new ArrayList<DrawItem>();
		List<BabyTempInfo> tempInfos = leyuDB.findBabyTempInfos(baby_id);
		if (tempInfos != null && tempInfos.size() > 0) {
			for (BabyTempInfo info : tempInfos) {
				item = ToolUtil.BabyTempToDrawItem(info);
				items.add(item);
			}

		}
		// Sorted by DrawItem's natural order, which loadLastWeekDataFromDataBase relies on when it
		// takes the last element.
		Collections.sort(items);
		return items;
	}

	public ArrayList<DrawItem> loadLastWeekDataFromDataBase(
			ArrayList<DrawItem> dayitems) {
		// dayitems must be non-empty. The week is taken from the last item's time, running from
		// Sunday 00:00:00 to Saturday 23:59:59.
		String fullTime = dayitems.get(dayitems.size() - 1).getFullTime();
		Date start = null;
		Date end = null;
		try {
			start = getCurrentWeekStart(formatHour.parse(fullTime));
			end = getCurrentWeekEnd(formatHour.parse(fullTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getTempItems(start, end, dayitems);
	}

	private ArrayList<DrawItem> getTempItems(Date startDate, Date endDate,
			ArrayList<DrawItem> dayitems) {
		ArrayList<DrawItem> items = new ArrayList<DrawItem>();
		// A null end date falls back to the start date.
		if (endDate == null) {
			endDate = startDate;
		}
		try {
			for (int i = 0; i < dayitems.size(); i++) {
				// Both comparisons are strict, so an item stamped exactly Sunday 00:00:00 or
				// Saturday 23:59:59 is left out.
				if (formatHour.parse(dayitems.get(i).getFullTime())
						.before(endDate)
						&& formatHour.parse(dayitems.get(i).getFullTime())
								.after(startDate)) {
					items.add(dayitems.get(i));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return items;
	}

	/** 获得所在周起始（周日）的日期 */
	public Date getCurrentWeekStart(Date selectDate) {
		// For a Wednesday, getMondayPlus returns 2 - 4 = -2, which moves to Monday, and the extra
		// -1 reaches Sunday. A Sunday is kept as it is. getStart then moves the result to
		// midnight.
		try {
			if (calendar == null)
				calendar = Calendar.getInstance();
			calendar.setTime(selectDate);

			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				// 如果是周日，则不作处理。
			} else {
				calendar.add(Calendar.DATE, getMondayPlus(selectDate));
				calendar.add(Calendar.DATE, -1);
			}
		} catch (Exception e) {

		}

		return getStart(calendar.getTime());

	}

	/** 获得所在周结束（周六）的日期 */
	public Date getCurrentWeekEnd(Date selectDate) {
		// For a Wednesday, -2 + 6 = 4 moves to Sunday, and -1 gives Saturday. A Sunday moves 6
		// days ahead and a Saturday stays. getMondayPlus also resets the shared calendar, which is
		// harmless only because it is given the same date.
		try {
			if (calendar == null)
				calendar = Calendar.getInstance();
			calendar.setTime(selectDate);

			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				// 如果是周日，则往后推6天到周六。
				calendar.add(Calendar.DATE, 6);
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				// 如果是周六，则不作处理。

			} else {
				calendar.add(Calendar.DATE, getMondayPlus(selectDate) + 6);
				calendar.add(Calendar.DATE, -1);
			}
		} catch (Exception e) {
		}

		return getEnd(calendar.getTime());

	}

	/**
	 * 此方法计算出日期所属星期一距离当前日期有多少天
	 * 
	 * @param date
	 * @return
	 */
	public int getMondayPlus(Date date) {
		// Uses the Calendar constants SUNDAY = 1 and MONDAY = 2. For a Friday (6) it returns 2 - 6
		// = -4. For a Sunday it returns -6, the Monday before it.
		if (calendar == null)
			calendar = Calendar.getInstance();
		calendar.setTime(date);
		int deltaDays = 0;
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// 计算指定时间是本周的第几天
		if (dayOfWeek == Calendar.SUNDAY) {
			// 如果今天是星期日，则计算星期一要跳过6天
			deltaDays = -6;
		} else {
			// 本周非第一天，星期一是负
			deltaDays = Calendar.MONDAY - dayOfWeek;
		}

		return deltaDays;

	}

	/** 获取当天的起始时间 */
	public Date getStart(Date date) {
		Date formatStartDate;
		try {
			// Formats the day only, appends midnight and parses the text again. If that parse
			// fails, the current time is returned instead.
			formatStartDate = formatHour.parse(formatDay
					.format(date) + " 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
			formatStartDate = new Date();
		}
		return formatStartDate;
	}

	/** 获取当天的结束时间 */
	public Date getEnd(Date date) {
		Date formatEndDate;
		try {

			// Takes the same route as getStart with 23:59:59, so the milliseconds are zero.
			formatEndDate = formatHour.parse(formatDay.format(date)
					+ " 23:59:59");
		} catch (ParseException e) {
			e.printStackTrace();
			formatEndDate = new Date();
		}
		return formatEndDate;
	}

	/** day增加小时 */
	protected String AddHour(String day, int number, int min) {
		// Adds min as seconds, then number hours. For example, 10:30:00 with number 2 and min 90
		// gives 12:31:30. Returns an empty string when day does not parse.
		String string = "";
		Date date;
		try {
			date = formatHour.parse(day);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.SECOND, min);
			cal.add(Calendar.HOUR_OF_DAY, number);// time,往后推number小时
			string = formatHour.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	public void showLowDialog(Context mContext,int msgId,int msgColorId,int backId,int btnTextId) {
		// The message color is also used for the button. The negative button's own handler does
		// nothing.
		myAlertDialog = new MyAlertDialog(mContext).builder()
				.setMsg2(getResources().getString(msgId))
				.setMsgColor2(getResources().getColor(msgColorId))
				.setButtonColor(getResources().getColor(msgColorId))
				.setBackground(getResources().getDrawable(backId))
				.setNegativeButton(getResources().getString(btnTextId),
						new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
		myAlertDialog.setCancelable(false);
		myAlertDialog.show();
		// Records that the low-power dialog has been shown.
		hasToastLowPowr=true;
	}
}
