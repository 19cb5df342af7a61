/*
 * Runs the app's main screen: a vertical pager that holds the measuring panel, the temperature
 * chart and the growth timeline, plus a left menu and a baby selector. A broadcast receiver takes
 * Bluetooth state and readings from the thermometer, checks each reading's range and passes good
 * ones to AsyncUtil for storage. AsyncUtil then calls back so the reading is pushed to the server
 * and a fever tip is built. The panel, the title and the fever status (0 to 3, kept in
 * LeYuPrefsClass) are rebuilt from the latest LeyuDB record by setMeasureTitle and initLastTemp.
 * onCreate must build viewPager and the shared singletons before the receiver is registered,
 * because the receiver and callbacks use them directly.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.bluetooth.ble.jni.BleSDK;
import com.norribex.bluetooth.BleUtil;
import com.norribex.bluetooth.SoundLibClass;
import com.norribex.chart.ChartTempObj;
import com.norribex.chart.DrawScrollView.LeyuChartCallBack;
import com.norribex.chart.EnumTimeType;
import com.norribex.chart.Enum_ChartOrientation;
import com.norribex.chart.Enum_ShareType;
import com.norribex.database.LeyuDB;
import com.norribex.leyulib.LeYuClass;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.DoctorBean;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageMomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.ShareBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.TipBean;
import com.norribex.leyuobject.UpdateIconEvent;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.NetInfoHandle.OnMultiNetWorkListener;
import com.norribex.network.NetInfoHandle.OnUserNetWorkListener;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.AsyncUtil.AsyncState;
import com.norribex.tool.AsyncUtil.OnDeviceTempSyncListener;
import com.norribex.tool.AsyncUtil.OnReadDBListener;
import com.norribex.tool.AsyncUtil.OnSaveSimpeListener;
import com.norribex.tool.AsyncUtil.OnTempSyncListener;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.camera.CameraState;
import com.norribex.ui.camera.CustomCamera;
import com.norribex.ui.camera.OnImageCallBackListener;
import com.norribex.ui.dialog.DataList_showImage;
import com.norribex.ui.dialog.DataList_showImage.OnBitmapCompressListener;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.norribex.ui.dialog.ShareDialog;
import com.norribex.ui.dialog.ShareDialog.OnButtonClickListener;
import com.norribex.ui.hvview.MainViewPageType;
import com.norribex.ui.hvview.MainViewPager;
import com.norribex.ui.popwindow.MainPopWindow;
import com.norribex.ui.popwindow.MainPopWindow.OnIntemSelectListner;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.slidingmenu.LeftMenuView.LeftMenuType;
import com.norribex.ui.slidingmenu.LeftMenuView.OnLeftMenuItemListener;
import com.norribex.ui.slidingmenu.LeftSlidingMenu;
import com.norribex.ui.sys.view.IntelligentFishView.AnimEndListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvonex.Tools.log;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * ViewPage为主的主界面（包括曲线、画板、测温）
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends BaseShareActivity implements OnClickListener,
		LeyuChartCallBack {

	/**
	 * Shared LeYuLogin singleton used for server requests and result callbacks; it is assigned in
	 * initUserInfo, which onCreate runs before any init that registers a callback on it.
	 */
	private LeYuLogin loginClass;

	private LeYuPrefsClass leyuPrefs;

	/**
	 * Loaded in onCreate before initVerticalView, which passes it to the low-temperature alert's
	 * message style.
	 */
	private Typeface typeFace;

	/**
	 * Bluetooth SDK singleton, assigned in initBle; initBleListener, BleFlag and
	 * requestCameraPermission query it for adapter and device state.
	 */
	private BleSDK blesdk;
	/**
	 * Supplies the command bytes that BleFlag writes to the connected device to start a
	 * measurement.
	 */
	private LeYuClass leyuclass;

	/** true 蓝牙开  */
	private boolean isBlueOpen = true;
	
	/** true 蓝牙连接成功  */
	private boolean isConnect;

	/**
	 * Local temperature store; every panel refresh, tip calculation and delete looks records up
	 * through it.
	 */
	private LeyuDB leyuDB;

	/**
	 * Runs database reads and saves off the UI thread and reports back through the listeners set
	 * in initOtherUI.
	 */
	private AsyncUtil asyncUtil;
	/**
	 * Loading dialog shown while a chart read is pending; returnPre shows it and returnBeanList
	 * hides it after a short delay.
	 */
	private LoadingDialog loginDialog;

	/**垂直方向的ViewPager*/
	private MainViewPager viewPager;
	/**弹窗显示时的遮罩*/
	private ImageView cover_main;

	// -------------------------------------弹窗-------------------------------------
	private MyAlertDialog lowAlert;
	/**
	 * Shown instead of a toast when measuring fails and no temperature has ever been recorded; its
	 * "no device" button opens a web page.
	 */
	private MyAlertDialog buyAlert;
	/**
	 * Global user singleton; its babies list drives the title, the selector popup and the current
	 * baby id.
	 */
	private GlobalUserInfo userInfo;
	/**
	 * Id of the selected baby; setMeasureTitle() resolves babyThis from it, and only MomentEvents
	 * for this id are applied.
	 */
	private String curBabyId;

	/**
	 * Mirrors babyThis; both are set together whenever the selected baby changes.
	 */
	private BabyBean currentBaby;
	/**
	 * True only when the activity started on the chart page (intent extra "index" equal to 1); DB
	 * read results are added to the chart only in this mode.
	 */
	private boolean chartMode;
	/**
	 * Baby shown in the action bar title; null gives the generic measure title.
	 */
	private BabyBean babyThis;
	/**
	 * True once any temperature exists; BleFlag uses it to choose between a short toast and the
	 * buy alert when no reading can be taken.
	 */
	private boolean hasTempData;

	/**
	 * Baby selector; it is rebuilt when a baby is added because its item list is fixed when it is
	 * constructed.
	 */
	private MainPopWindow popwindow;
	/**
	 * List and item rebuilt on every cameraIconShow call and handed to the image dialog.
	 */
	private List<ListImage_object> strLists;
	private ListImage_object obj;

	
	/**
	 * Progress dialog shown while the doctor service request runs and cancelled in its callback.
	 */
	private MomentDialog mDialog;
	

	/**
	 * Camera overlay, created lazily in requestCameraPermission and set back to null in onDestroy,
	 * so every use checks for null first.
	 */
	private CustomCamera customCamera;
	/**
	 * Set by the camera's returnState callback; while true, broadcast readings are ignored beyond
	 * the first voice playback.
	 */
	private boolean cameraOn;
	private Intent mIntent;
	
	/**
	 * Left sliding menu; onKeyDown closes it on back before the activity is allowed to finish.
	 */
	private LeftSlidingMenu leftMenu;

	private SoundLibClass soundLibClass;
	/**
	 * Limit paired with PowerLowMaxIndex; the index is set back to 0 whenever the last device
	 * reports DISCONNECTED.
	 */
	private final int PowerLowMaxCount = 3;
	private int PowerLowMaxIndex = 0;

	/**
	 * Derived from the device MAC when the last device is INITIALIZED and cleared on DISCONNECTED.
	 */
	private String device_id = "";
	/**
	 * Serial sent with each saved reading; when empty, uploadSimpleTemp falls back to the serial
	 * kept in preferences.
	 */
	private String serial_id = "";
	private String place_lon = "";
	private String place_lat = "";
	/**
	 * Starts at 1, goes up by one each time an INITIALIZED device is found, and goes back to 1 on
	 * DISCONNECTED.
	 */
	private int connectFlag = 1;
	/**
	 * Share target chosen in a share dialog (0 to 5, or -1 before any choice); the server share
	 * callback in initThirdShare reads it, so it must be set before shareTempData is called.
	 */
	private int shareType = -1;
	private String tag = getClass().getSimpleName();

	// 蓝牙开关、设备状态及体温数据广播
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		// Handles four actions: adapter on/off, device connection state, a reading (temperature
		// and/or power warning), and "UpdateFamilyTemp". Every extra is read up front with a
		// default of 0 or false, so a missing extra is treated as "nothing to report".
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int status = intent.getIntExtra("blestatus", 0);
			boolean open = intent.getBooleanExtra("bluestatus", false);
			float body = intent.getFloatExtra("body", 0f);
			int power = intent.getIntExtra("power", 0);
			int warn = intent.getIntExtra("warn", 0);
			if (BleUtil.ACTION_BLUE_STATE.equals(action)) {
				// Adapter off: the title asks the user to turn Bluetooth on, and the same text
				// goes to the camera overlay if one exists.
				if (!open) {
					isBlueOpen = false;
					viewPager.setBleTitle(R.string.open_blue);
					if (customCamera != null) {
						customCamera.setTitle(R.string.open_blue);
					}
				} else {
					isBlueOpen = true;
					viewPager.setBleTitle(R.string.open_leyu);
					if (customCamera != null) {
						customCamera.setTitle(R.string.open_leyu);
					}
				}
			} else if (BleUtil.ACTION_DEVICE_STATE.equals(action)) {
				// status carries a string resource id to show as the title; 0 means the broadcast
				// has no state change. Only the connect_leyu text counts as connected.
				if (status != 0) {
					viewPager.setBleTitle(status);
					if (customCamera != null) {
						customCamera.setTitle(status);
					}
					if (status == R.string.connect_leyu) {
						isConnect = true;
					} else {
						isConnect = false;
					}
				}
			} else if (BleUtil.ACTION_LEYU_DATA.equals(action)) {
				// A body value of 0 means the broadcast carries no temperature, for example a
				// power-only update.
				if (body != 0f) {
					if (leyuPrefs.isVoiceOn()) {
						soundLibClass.PlayTemp(body);
					}
					// A real reading arrived, so the "ready" hint is hidden and the temperature
					// views are shown.
					if (!viewPager.isReadyHide()) {
						viewPager.hideReady(true);
					}
					viewPager.showTempText();
					viewPager.showTempTime();
					viewPager.hideNoData();
					viewPager.hideCameraIcon(false);
					// While the camera is capturing, the reading is not stored here. If the
					// overlay is showing but idle, the reading goes to the overlay. Otherwise it
					// is charted and range-checked.
					if (!cameraOn) {
						if (leyuPrefs.isVoiceOn()) {
							soundLibClass.PlayTemp(body);
						}
						if (customCamera != null && customCamera.isShowing()) {
							customCamera.setTemp(body);
						} else {
							viewPager.hideCameraIcon(true);
							viewPager.AddTemp(body);
							// Only 35.0 to 42.0 degrees inclusive is saved. For example 34.8
							// raises the low alert (if enabled) and is not stored, and 42.3 only
							// shows a toast. uploadSimpleTemp repeats these bounds so the camera
							// path gets the same checks.
							if (body >= 35.0f && body <= 42.0f) {
								uploadSimpleTemp(body, null, null);
							} else if (body < 35.0f) {
								if (leyuPrefs.isBodyLow()) {
									showLowAlert(R.string.temp_low_toast);
								}
							} else if (body > 42.0f) {
								ToastUtil.toastShow(MainActivity.this, R.string.temp_high_toast);
							}
						}
					}
				}
				// A low-power warning needs both extras nonzero; power is used as a string
				// resource id for the title, and warn selects the toast content.
				if (power != 0 && warn != 0) {
					viewPager.setBleTitle(power);
					ToastUtil.showLowPower(MainActivity.this, warn, R.color.white, R.drawable.toast_alert_bg1,
							R.string.big_ok);
				}
			} else if ("UpdateFamilyTemp".equals(action)) {
				// Another part of the app changed the stored temperatures, so the panel and title
				// are rebuilt from the database.
				setMeasureTitle();
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Init order matters: initUserInfo sets loginClass, which initThirdShare and initMeter need,
	 * and initVerticalView creates viewPager, which initBleListener, the receiver and the
	 * AsyncUtil callbacks use. The receiver is registered last so no broadcast arrives before
	 * those fields exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.e("===00000===="+System.currentTimeMillis());
		setContentView(R.layout.activity_main2);
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		
		initDB();
		initUserInfo();
		initVerticalView();
		initBar();
		initLeftMenu();
		initLib();
		initOtherUI();
		initBle();
		initThirdShare();
		initMeter();
		initBleListener();
		registerReceiver(mGattUpdateReceiver, bleIntentFilter());
		// An intent of type "pushnewtemp" means the activity was opened from a push, so pending
		// server messages are fetched at once.
		if (getIntent() != null&&getIntent().getType() != null) {
			if (getIntent().getType().equals("pushnewtemp")) {
				getNewMessage();
			}
		}
		log.e("" + System.currentTimeMillis());
	}
	
	/**
	 * Asks the server for pending messages. The reply is a JSON string whose "messages" field is a
	 * list of MessageBean. Only message type 2 is acted on, by savePushTemp2; JSON errors are only
	 * logged.
	 */
	private void getNewMessage() {
		NetInfoHandle.getInstance().getMessage(MainActivity.this, new OnUserNetWorkListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag && str != null) {
					try {
						log.e("轮询得到的信息为：==="+str);
						JSONObject obj=new JSONObject((String) str);
						// A missing or empty "messages" value is skipped before the list is
						// parsed.
						if (obj.has("messages")&&!obj.getString("messages").isEmpty()) {
							List<MessageBean> allBeans=GsonUtils.gsonToList(obj.getString("messages"), MessageBean.class);
							if (allBeans.size()>0) {
								for (MessageBean bean : allBeans) {
									switch (bean.getMessage_type()) {
									case 2:
										savePushTemp2(bean,(String)str);
										break;
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Applies one pushed temperature change to the local database. Subtype 0 adds the reading and
	 * subtype 1 deletes the record with the given eid; either way the panel is refreshed. Any
	 * exception is caught and logged, so a bad message changes nothing.
	 */
	public void savePushTemp2(MessageBean bean,String str) {
		try {
			MessageMomentBean momentBean=bean.getMessage_data().getContent();
			if (bean.getMessage_subtype()==0) {
					//保存服务器数据
					TempBean tempBean=new TempBean();
					tempBean.setBaby_id(momentBean.getBaby_id());
					tempBean.setE_id(momentBean.getEid());
					tempBean.setTemperature(momentBean.getTemperature());
					// The server time is in seconds and local records hold milliseconds as a
					// string, so "000" is appended; for example "123" becomes "123000".
					tempBean.setTime_created(momentBean.getTime_created()+"000");
					if (momentBean.getImage()!=null&&!momentBean.getImage().equals("")) {
						tempBean.setImage(momentBean.getImage());
					}
					tempBean.setFlag(1);
					// Location comes from the static fields on ToolUtil at save time, narrowed
					// from double to float.
					tempBean.setPlace_lat((float) ToolUtil.place_lat);
					tempBean.setPlace_lon((float) ToolUtil.place_lon);
					LeyuDB.getInstance().saveTemp(tempBean);
					setMeasureTitle();
			}else if (bean.getMessage_subtype()==1) {
				LeyuDB.getInstance().deleteTemp(momentBean.getEid());
				setMeasureTitle();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Counts low-fever readings. Temperatures are integer strings in tenths of a degree, so the
	 * band 375 to 379 means 37.5 to 37.9. For example, readings 374, 377 and 382 give 1. A value
	 * that is not an integer throws NumberFormatException.
	 */
	public int lowFever(List<TempBean> beans){
		int num=0;
		for (TempBean bean : beans) {
			int temp=Integer.valueOf(bean.getTemperature());
			if (temp>=375&&temp<380) {
				num ++; 
			}
		}
		return num;
	}
	
	/**
	 * Counts mid-fever readings, 380 to 384 in tenths (38.0 to 38.4); the three fever counters
	 * cover 375 and above without overlap.
	 */
	public int midFever(List<TempBean> beans){
		int num=0;
		for (TempBean bean : beans) {
			int temp=Integer.valueOf(bean.getTemperature());
			if (temp>=380&&temp<385) {
				num ++;
			} 
		}
		return num;
	}
	
	/**
	 * Counts high-fever readings, 385 or more in tenths (38.5 and above).
	 */
	public int highFever(List<TempBean> beans){
		int num=0;
		for (TempBean bean : beans) {
			int temp=Integer.valueOf(bean.getTemperature());
			if (temp>=385) {
				num ++;
			} 
		}
		return num;
	}
	
	/**
	 * Returns 1 for an email, 2 for a mobile number and -1 for anything else; the email check runs
	 * first, so a string that passes both returns 1.
	 */
	private int chlckUserName(String account) {
		int type=-1;
		if (ToolUtil.isValidEmail(account)) {
			type=1;
		}else if (ToolUtil.isValidMobile(account)) {
			type=2;
		}
		return type;
	}

	/**
	 * Registers result callbacks on loginClass. Only the tip callback does anything: the push,
	 * system-id, user-data and delete callbacks accept their results without acting on them.
	 */
	private void initMeter() {
		loginClass.setPushTempListener(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
			}
		});
		loginClass.setPostSystemIdListener(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {

			}
		});
		
		loginClass.setSendUserDataCallback(new OnUserNetWorkListener() {
			
			@Override
			public <T> void handleResult(boolean flag, T str) {
			}
		});
		
		loginClass.setDeleteTempCallback(new OnUserNetWorkListener() {
			
			@Override
			public <T> void handleResult(boolean flag, T str) {
			}
		});
		
		// Receives the answer to loginClass.getTips calls made by initLastTemp and tipTempBean.
		// When flag is true, str is a TipBean JSON and is shown with the locally built content;
		// otherwise only the local content is shown.
		loginClass.setOnTipCallback(new OnMultiNetWorkListener() {
			
			@Override
			public <T> void handleResult(T flag, T str, T content) {
				if ((Boolean)flag) {
					TipBean bean=GsonUtils.gsonToBean((String)str, TipBean.class);
					viewPager.tipPrompt(bean,(String)content);
				}else{
					viewPager.tipPrompt(null,(String)content);
				}
				
			}
		});
		
	}

	/**
	 * Builds the chart share dialog (mode 1) and the photo share dialog (mode 7). After onShare
	 * sends a chart image with shareTempData, the server reply arrives here: a ShareBean with a
	 * URL starts the share for the shareType chosen last, and a failure shows the SuccuceBean
	 * message.
	 */
	private void initThirdShare() {
		shareDialog = new ShareDialog(this, 1).builder();
		cameraShareDialog = new ShareDialog(this, 7).builder();
		loginClass.setOnShareDataCallback(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag) {
					ShareBean bean=(ShareBean)str;
					String shareTitle=bean.getTitle();
					String shareContent=bean.getDescription();
					String shareUrl=bean.getUrl();
					if (shareUrl!=null) {
						mShareUtil.startShare(shareTitle, shareContent,shareUrl, MainActivity.this, mListener,shareType);
					}else {
						Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
					}
				}else {
					SuccuceBean bean=(SuccuceBean)str;
					Toast.makeText(MainActivity.this, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**当前选中的宝宝位置*/
	private int currentPo = 0;

	/**
	 * 初始化左边栏
	 */
	private void initLeftMenu() {
		// A menu choice closes the menu first and then switches the pager; only Measure and growUp
		// change the page.
		leftMenu = new LeftSlidingMenu(this);
		leftMenu.setOnLeftMenuTypeCallbak(new OnLeftMenuItemListener() {

			@Override
			public void onTouch(LeftMenuType type) {
				leftMenu.toggle();
				switch (type) {
				case Measure:
					viewPager.setPageType(MainViewPageType.Measure);
					break;
				case growUp:
					viewPager.setPageType(MainViewPageType.growUp);
					break;
				default:
					break;
				}
			}
		});
		// The avatar is set only when a non-empty icon path exists, so the menu keeps its default
		// image otherwise.
		if(userInfo != null){
			String path = userInfo.getUserInfo().getIcon();
			if(path != null && !path.equals("")){
				leftMenu.setHeadBack(path);
			}
			
		}
	}

	/**
	 * Sets leyuPrefs and the AsyncUtil singleton, then registers all AsyncUtil callbacks. The
	 * receiver reads leyuPrefs, which is why onCreate runs this before registerReceiver.
	 */
	private void initOtherUI() {
		leyuPrefs = LeYuPrefsClass.getInstance();

		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(this);
		loginDialog = new LoadingDialog(this);
		loginDialog.setCancelable(false);

		// 曲线数据回调
		asyncUtil.setOnReadDBCallBack(new OnReadDBListener() {

			// Result of a chart database read started by onRequestData. The loading dialog is
			// closed 500 ms later, and only if the activity is not finishing, so a dialog is never
			// dismissed on a dead window.
			@Override
			public void returnBeanList(List<TempBean> result,
					Enum_ChartOrientation type) {
				if (!isFinishing()) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (loginDialog != null && loginDialog.isShowing()) {
								loginDialog.dismiss();
							}
						};
					}, 500);
				}

				// Results are drawn only when the activity started in chart mode; in any case, a
				// non-empty page clears the "no more data" mark.
				if (result != null && result.size() > 0) {
					hasTempData = true;
					if (chartMode) {
						viewPager.AddTemp(result);
					}
					viewPager.setNoMoreTemp(false);

				} else {
					// 已经到底
					if (type == Enum_ChartOrientation.None) {
						hasTempData = false;
					} else if (type == Enum_ChartOrientation.Left) {
						log.e("========同步仪表体温482======");
						TempBean temp = leyuDB.getFirstTempInfo();
						onRequestData(ToolUtil.StringToDate(temp
								.getTime_created()), null,
								Enum_ChartOrientation.None, EnumTimeType.Day);
					} else if (type == Enum_ChartOrientation.Right) {
						TempBean temp = leyuDB.getLastTempInfo();
						onRequestData(ToolUtil.StringToDate(temp
								.getTime_created()), null,
								Enum_ChartOrientation.None, EnumTimeType.Day);
						viewPager.setNoMoreTemp(true);
					}
				}
			}

			@Override
			public void returnPre() {
				if (!isFinishing()) {
					loginDialog.setTitle(R.string.chart_info3);
					if (!loginDialog.isShowing()) {
						loginDialog.show();
					}
				}

			}
		});

		// 体温同步回调
		asyncUtil.setOnTempSyncCallBack(new OnTempSyncListener() {
			// Once a temperature sync finishes (Post), the panel and title are rebuilt from the
			// database; the other states are ignored.
			@Override
			public void returnAsyncState(AsyncState state, boolean sync) {
				switch (state) {
				case Post:
					setMeasureTitle();
					break;
				default:
					break;
				}
			}
		});

		// 仪表体温同步
		asyncUtil.setOnDeviceTempSyncCallBack(new OnDeviceTempSyncListener() {
			// Same refresh after the thermometer's stored readings have been synced; the returned
			// list is not used here.
			@Override
			public void returnAsyncState(AsyncState state,
					List<TempBean> result) {
				switch (state) {
				case Post:
					setMeasureTitle();
					break;
				default:
					break;
				}
			}
		});

		// 面板简单体温保存
		asyncUtil.setOnSaveSimpeCallBack(new OnSaveSimpeListener() {

			// Called once a panel or camera reading has been saved; the saved bean is pushed to
			// the server and then used to build a fever tip. A null bean means nothing was saved
			// and nothing else happens.
			@Override
			public void returnBean(TempBean bean) {
				if (bean != null) {
					loginClass.pushSimpleTempToServe2(bean);
					tipTempBean(bean);
				}
			}
		});

	}

	/**
	 * 根据面板体温显示提示
	 * @param bean 面板上传的tempbean
	 */
	protected void tipTempBean(TempBean bean) {
		int value=Integer.valueOf(bean.getTemperature());
		SimpleDateFormat format=new SimpleDateFormat("");
		DecimalFormat df=new DecimalFormat("0.0");
		List<TempBean> beans=leyuDB.lateLyMaxTemps();
		// An empty list means there is no recent reading to compare with, so no tip is shown.
		if (beans.size()>0) {
			//最近一天最高体温
			int body=Integer.valueOf(beans.get(0).getTemperature());
			// The maximum is shown to one decimal place; for example 386 becomes 386/10f,
			// formatted as "38.6", followed by the record's time.
			String content=getResources().getString(R.string.tips_content3)+df.format(body/10f)+""+format.format(new Date(Long.valueOf(beans.get(0).getTime_created())));
			// The new reading is below the recent maximum. The status is kept and the prompt level
			// (0 to 3) matches it, for example status 1 with a new value of 377 shows the
			// low-fever text at level 1.
			if (value<body) {
				if (leyuPrefs.getTempStatus()==0) {
					//新增体温低于上一级
					if (value<375) {
						content=content+" "+getResources().getString(R.string.tips_normal);
						viewPager.tipPrompt(content, 0);
					}
				}else if (leyuPrefs.getTempStatus()==1) {
					//上一级低烧，新增低烧
					if (value>=375&&value<380) {
						content=content+" "+getResources().getString(R.string.tips_lowfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time);
						viewPager.tipPrompt(content, 1);
					}
				}else if (leyuPrefs.getTempStatus()==2) {
					//上一级高烧
					if (value>=375) {
						//今天有低烧
						if (lowFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
						}else {
							content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
						}
						viewPager.tipPrompt(content, 2);
					}
				}else if (leyuPrefs.getTempStatus()==3) {
					//上一级超高烧
					if (value>=375) {
						// The fever breakdown lists only the bands that have readings: both low
						// and mid counts, only low, only mid, or neither. The high count is always
						// appended.
						if (lowFever(beans)>0&&midFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)>0&&midFever(beans)==0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+"  "+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)==0&&midFever(beans)>0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n  "+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else{
							content=content+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}
						viewPager.tipPrompt(content, 3);
					}
				}
			}else {
				//新增体温不低于上一级
				if (leyuPrefs.getTempStatus()==0) {
					if (body<375) {
						content=content+" "+getResources().getString(R.string.tips_normal);
						loginClass.getTips(3, content);
					}else if(body>=375&&body<380) {
						leyuPrefs.saveTempStatus(1);
						content=content+" "+getResources().getString(R.string.tips_lowfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time);
						loginClass.getTips(4, content);
					}else if (body>=380&&body<385) {
						leyuPrefs.saveTempStatus(2);						
						if (lowFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
						}else {
							content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
						}
						loginClass.getTips(5, content);
					}else if (body>=385) {
						leyuPrefs.saveTempStatus(3);
						if (lowFever(beans)>0&&midFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)>0&&midFever(beans)==0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+"  "+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)==0&&midFever(beans)>0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n  "+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else{
							content=content+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}
						loginClass.getTips(6, content);
					}
				}else if (leyuPrefs.getTempStatus()==1) {
					// From low-fever status, a maximum below 375 does nothing, a maximum of 375 to
					// 379 repeats tip 4, and higher bands raise the status to 2 or 3.
					if (body>=375) {
						if (body>=375&&body<380) {
							content=content+" "+getResources().getString(R.string.tips_lowfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time);
							loginClass.getTips(4, content);
						}else if (body>=380&&body<385) {
							leyuPrefs.saveTempStatus(2);						
							if (lowFever(beans)>0) {
								content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
							}else {
								content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
							}
							loginClass.getTips(5, content);
						}else if (body>=385) {
							leyuPrefs.saveTempStatus(3);
							if (lowFever(beans)>0&&midFever(beans)>0) {
								content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
											getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}else if(lowFever(beans)>0&&midFever(beans)==0){
								content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+"  "+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}else if(lowFever(beans)==0&&midFever(beans)>0){
								content=content+" "+getResources().getString(R.string.tips_highfever)+"\n  "+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}else{
								content=content+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}
							loginClass.getTips(6, content);
						}
					}
				}else if (leyuPrefs.getTempStatus()==2) {
					// This test is true only for a maximum of 380 or more, so with status 2 a
					// low-band maximum sends no tip and keeps the status.
					if (body>=375&&(body<375||body>=380)) {
						if (body>=380&&body<385) {
							leyuPrefs.saveTempStatus(2);						
							if (lowFever(beans)>0) {
								content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
							}else {
								content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
							}
							loginClass.getTips(5, content);
						}else if (body>=385) {
							leyuPrefs.saveTempStatus(3);
							if (lowFever(beans)>0&&midFever(beans)>0) {
								content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
											getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}else if(lowFever(beans)>0&&midFever(beans)==0){
								content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+"  "+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}else if(lowFever(beans)==0&&midFever(beans)>0){
								content=content+" "+getResources().getString(R.string.tips_highfever)+"\n  "+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}else{
								content=content+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
							}
							loginClass.getTips(6, content);
						}
					}

				}else if (leyuPrefs.getTempStatus()==3) {	
						// With high-fever status the high tip (code 6) is requested whatever the
						// maximum, with the same band breakdown.
						if (lowFever(beans)>0&&midFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)>0&&midFever(beans)==0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+"  "+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)==0&&midFever(beans)>0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n  "+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else{
							content=content+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}
						loginClass.getTips(6, content);
				}
				
			}		
		}
	}

	private void initDB() {
		leyuDB = LeyuDB.getInstance();
	}

	private void initLib() {
		soundLibClass = SoundLibClass.getInstance();
	}

	private void initBle() {
		blesdk = BleSDK.getInstance();
		leyuclass = new LeYuClass();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}
	
	/**
	 * Reads the adapter and last device state once at startup so the title is right before any
	 * broadcast arrives. An INITIALIZED device counts as connected: its id is derived from the MAC
	 * and an empty write is sent. DISCONNECTED clears the per-connection state.
	 */
	private void initBleListener() { 
		int strid=0;
		if (!blesdk.isBlutToothON()) {
			isBlueOpen=false;
			strid=R.string.open_blue;  
		} else {
			isBlueOpen=true;							
			strid=R.string.open_leyu;
			if (blesdk.getLastBleDevice()!=null) { 
				switch (blesdk.getDeviceState(blesdk.getLastBleDevice())) {
				case INITIALIZED:
					isConnect=true;
					strid=R.string.connect_leyu; 
					device_id = ToolUtil.macToSystemId(blesdk.getLastBleDevice().getMacAddress());	
					connectFlag ++;
					if (blesdk!=null) {
						// Sends an empty byte array to the already connected device; the blesdk
						// null check comes after blesdk has already been dereferenced above.
						blesdk.write(new byte[]{});
					}
					break;
				case DISCONNECTED:
					isConnect=false;
					PowerLowMaxIndex = 0;
					connectFlag = 1;
					strid=R.string.open_leyu;
					serial_id = "";
					device_id = "";
					break;
				default:
					break;
				}								
			}				
		}
		if (strid!=0) {
			viewPager.setBleTitle(strid);
			if (customCamera != null) {
				customCamera.setTitle(strid);
			}
		}		
		
		// At onCreate customCamera is still null, so this listener block takes effect only if the
		// method runs again after the camera exists; initCustomCamer attaches the same listener
		// when the camera is opened.
		if (customCamera != null) {
			customCamera.setOnImageCallBackListener(new OnImageCallBackListener() {
					
					@Override
					public void returnPath(String path, float temp,Bitmap bit) {
						Log.e(tag, "iconPath=="+path); 
						// A temp of -1 means the camera produced no reading. Otherwise the reading
						// is charted with its photo path and saved through uploadSimpleTemp, which
						// applies the range checks.
						if(path != null && temp != -1){
							viewPager.AddTemp(temp,path);
							viewPager.setCameraTempViewPath(path);
							uploadSimpleTemp(temp, path,bit);
						}
						
					}
					@Override
					public void returnClick(boolean clik) {
						// A capture press in the overlay starts a Bluetooth measurement, the same
						// as the panel's measure button.
						if (clik) {
							BleFlag();
						}												
					}
					
					@Override
					public void returnState(CameraState state) {
						switch (state) {
						case off:
							cameraOn = false;
							break;
						case on:
							cameraOn=true;
							break;
						default:
							break;
						}
					}
				});
			}
	}
	
	
	/**
	 * Runs each time the camera is requested: it refreshes the connection state and camera title
	 * like initBleListener, leaves the pager title alone, and attaches the image listener to the
	 * overlay just created or reused.
	 */
	private void initCustomCamer(){
		int strid=0;
		if (!blesdk.isBlutToothON()) {
			isBlueOpen=false;
			strid=R.string.open_blue;  
		} else {
			isBlueOpen=true;							
			strid=R.string.open_leyu;
			if (blesdk.getLastBleDevice()!=null) { 
				switch (blesdk.getDeviceState(blesdk.getLastBleDevice())) {
				case INITIALIZED:
					isConnect=true;
					strid=R.string.connect_leyu; 
					device_id = ToolUtil.macToSystemId(blesdk.getLastBleDevice().getMacAddress());	
					connectFlag ++;
					if (blesdk!=null) {
						blesdk.write(new byte[]{});
					}
					break;
				case DISCONNECTED:
					isConnect=false;
					PowerLowMaxIndex = 0;
					connectFlag = 1;
					strid=R.string.open_leyu;
					serial_id = "";
					device_id = "";
					break;
				default:
					break;
				}								
			}				
		}
		if (strid!=0) {
			if(customCamera != null){
				customCamera.setTitle(strid);
			}
		}	
		
		if (customCamera != null) {
		customCamera.setOnImageCallBackListener(new OnImageCallBackListener() {
				
				@Override
				public void returnPath(String path, float temp,Bitmap bit) {
					Log.e(tag, "iconPath=="+path);
					if(path != null && temp != -1){
						viewPager.AddTemp(temp,path);
						viewPager.setCameraTempViewPath(path);
						uploadSimpleTemp(temp, path,bit);
					}
				}

				@Override
				public void returnClick(boolean clik) {
					if (clik) {
						BleFlag();
					}
				}

				@Override
				public void returnState(CameraState state) {
					switch (state) {
					case off:
						cameraOn=false;
						break;
					case on:
						cameraOn=true;
						break;
					default:
						break;
					}
				}
			});
			}
	}

	/**
	 * 脸温上传
	 * @param bodyTemp
	 * @param path
	 */
	protected void uploadSimpleTemp(float bodyTemp, String path,Bitmap bit) {		
		if (bodyTemp<35.0) {
			if (leyuPrefs.isBodyLow()) {
				showLowAlert(R.string.temp_low_toast);
			}
			return;
		}else if (bodyTemp>42.0) {
			ToastUtil.toastShow(this, R.string.temp_high_toast);
			return;
		}	
		Date date = new Date();
		// The creation time is the current time in milliseconds, the same unit that initLastTemp
		// later reads with Long.valueOf.
		long time_created = date.getTime();
		
		if (bodyTemp<36) {
			if (leyuPrefs.isBodyLow()) {
				showLowAlert(R.string.temp_low_toast1);
			}
		}
		// The camera icon on the panel is shown only when the reading has a photo path.
		if(path != null && !path.equals("")){
			viewPager.hideCameraIcon(false);
		}else{
			viewPager.hideCameraIcon(true);
		}
		// With no connected device serial, the serial kept in preferences is used so the record is
		// still tagged.
		if (serial_id == null||serial_id.equals("")) {
			serial_id = leyuPrefs.getDev_serial();
		}
		asyncUtil.saveSimpleTemp( serial_id, time_created, bodyTemp, path);
	}

	/**
	 * Does nothing while the alert is already showing, so repeated low readings don't stack
	 * dialogs.
	 */
	private void showLowAlert(int strRes) {
		if (lowAlert != null && !lowAlert.isShowing()) {
			lowAlert.setMsg(getResources().getString(strRes)).show();
		}
	}
	
	private void initBar() {

		// cover_main dims the screen while the baby selector is open; the popup's dismiss listener
		// hides it again.
		cover_main = (ImageView) findViewById(R.id.cover_main);

		setShowActionBarLeft(true, R.drawable.jiantou_left);

	}

	/**
	 * Loads the current baby id and initializes the login singleton with this activity; this must
	 * run before any init that registers callbacks on loginClass.
	 */
	private void initUserInfo() {
		userInfo = GlobalUserInfo.getInstance();
		curBabyId = userInfo.getCurrentBabyId();
		loginClass = LeYuLogin.getInstance(); 
		loginClass.InitLoginClass(this);
		
		/** 将应用图标存到SDCard **/
		BitmapUtil.saveAppIconToDisk(MainActivity.this);
		
	}

	/**
	 * Builds the low-temperature and buy alerts, binds the pager, picks the first page from the
	 * launch intent, routes all panel and tip clicks to onClick, and builds the baby selector. The
	 * elapsed-time logging does not change behaviour.
	 */
	private void initVerticalView() {
		long time=System.currentTimeMillis();
		// The "no notice" button turns low-temperature alerts off for good through
		// saveBodyLow(false); every showLowAlert caller checks isBodyLow first.
		lowAlert = new MyAlertDialog(this)
				.builder()
				.setMsgColor(getResources().getColor(R.color.white), typeFace)
				.setMsgColor2(getResources().getColor(R.color.white))
				.setCancelable(false).setMsgSize(16)
				.setButtonColor(getResources().getColor(R.color.white))
				.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg1))
				.setBackgroundAlpha(0.6f).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.no_notice),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								lowAlert.dismiss();
								leyuPrefs.saveBodyLow(false);
							}
						})
				.setNegativeButton(getResources().getString(R.string.big_ok),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});

		// Its positive button closes the alert and opens the purchase page in AllWebViewActivity.
		buyAlert = new MyAlertDialog(this)
				.builder()
				.setMsgColor(getResources().getColor(R.color.white))
				.setCancelable(false)
				.setMsgColor2(getResources().getColor(R.color.white))
				.setButtonColor(getResources().getColor(R.color.white))
				.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg1))
				.setBackgroundAlpha(0.7f)
				.setPositiveButton(getResources().getString(R.string.no_buy_leyu),new OnClickListener() {
							@Override
							public void onClick(View v) {
								buyAlert.dismiss();
								mIntent = new Intent(MainActivity.this,AllWebViewActivity.class);
								mIntent.setType(Content.WEBVIEW_FIRSTUSE);
								mIntent.putExtra(Content.WEBVIEW_URL,getString(R.string.left_jd_url));
								startActivity(mIntent);
							}
						})
				.setNegativeButton(getResources().getString(R.string.buy_leyu),new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
		mDialog = new MomentDialog(this);
		viewPager = (MainViewPager) findViewById(R.id.vp_main_activity);
		time=System.currentTimeMillis()-time;
		log.e("===000==="+time);
		time=System.currentTimeMillis();
		// An "index" extra of 1 opens straight onto the chart and turns chartMode on; any other
		// launch opens the measuring panel.
		if (getIntent() != null && getIntent().getIntExtra("index", -1) == 1) {
			/* 判断进来的形式 */
			viewPager.AddChartView(R.layout.main_time_item_chart);
			viewPager.setPageType(MainViewPageType.Chart); 	
			chartMode = true;
		} else {
			viewPager.AddMeasureView(R.layout.main_meter_item_measure);
			viewPager.setPageType(MainViewPageType.Measure);
			chartMode = false;
		}
		// Vertical swiping is turned off; pages change only through setPageType calls.
		viewPager.setVerticalScroll(false);
		time=System.currentTimeMillis()-time;
		log.e("===111==="+time);
		time=System.currentTimeMillis();
		// 曲线回调
		viewPager.setOnLeyuChartCallBack(this);
		// 点击面板的帮助
		viewPager.setOnHelpClickListener(this);
		viewPager.setOnMeasureClickListener(this);
		viewPager.setOnCameraClickListener(this);
		
		viewPager.setOnCameraIconClickListener(this);
		viewPager.setonUpArrowClickListener(this);
		viewPager.setMeasureMarqueeOnClick(this);
		
		// 点击tip的帮助
		viewPager.setHelpOnClick(this);
		viewPager.setPushOnClick(this);
		viewPager.setRegisOnClick(this);
		viewPager.setTipOnClick(this);
		viewPager.setDoctorOnClick(this);
		viewPager.setSickRecordOnClick(this);
		viewPager.setFishOnClick(this);
		
		// When the fish animation ends, the push activity opens with a slide-up transition and the
		// fish is reset for the next tap.
		viewPager.setOnAnimEndListener(new AnimEndListener() {
			
			@Override
			public void animEnd() {
				MobclickAgent.onEvent(MainActivity.this, "smartfish");
				mIntent = new Intent(MainActivity.this, NewIntelligentPushActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_up_open, R.anim.unzoom_out);
				viewPager.resetFish();
			}
		});
		String name1,name2,s;
		/* 孩子们 */
		List<BabyBean> babylist = userInfo.getBabiesInfo();
		// With two or more babies, currentPo is 0 if the first baby is current and 1 otherwise.
		// The shortened nicknames (for example "Abcdefg" to "Ab..fg") are computed but never
		// displayed.
		if (babylist.size() > 0) {
			if (babylist.size() > 1) {
				name1 = babylist.get(0).getNickname();
				name2 = babylist.get(1).getNickname();
				if (name1.length() > 4) {
					s = name1.substring(0, 2) + ".."
							+ name1.substring(name1.length() - 2, name1.length());
				}
				
				if (name2.length() > 4) {
					s = name2.substring(0, 2) + ".."
							+ name2.substring(name2.length() - 2, name2.length());
				}
				if (babylist.get(0).getBaby_id().equals(curBabyId)) {
					currentPo = 0;
				} else {
					currentPo = 1;
				}
			} else {currentPo = 0;
				name1 = babylist.get(0).getNickname();
				if (name1.length() > 4) {
					s = name1.substring(0, 2) + ".."
							+ name1.substring(name1.length() - 2, name1.length());
				}			
			}
			// The selector lists every nickname; picking a different index switches the baby
			// through setMeasureTitle(int), and picking the current one does nothing.
			String[] strlist = new String[babylist.size()];
			for (int i = 0; i < babylist.size(); i++) {
				strlist[i] = babylist.get(i).getNickname();
			}
			popwindow = new MainPopWindow(this, strlist);
			popwindow.setDefault(currentPo);
			popwindow.setOnIntemSelectListner(new OnIntemSelectListner() {
				@Override
				public void returnItem(int item) {
					if (currentPo != item) {
						currentPo = item;
						setMeasureTitle(item);
					}
				}
			});
			popwindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					if (popwindow != null && cover_main != null) {
						cover_main.setVisibility(View.GONE);
					}
				}
			}); 
		} else {
			// With no babies the selector holds a single generic entry, and no dismiss listener is
			// attached.
			String[] strlist = new String[] {
				getString(R.string.Main_Measure)};
			popwindow = new MainPopWindow(this, strlist);
			popwindow.setOnIntemSelectListner(new OnIntemSelectListner() {
				@Override
				public void returnItem(int item) {
					if (currentPo != item) {
						currentPo = item;
						setMeasureTitle(item);
					}
				}
			});

		}
	}
	
	/**
	 * Handles an AddBabyEvent of type AddBabySet: the selector is rebuilt from the updated babies
	 * list and the title refreshed. The new popup gets no default selection.
	 */
	public void onEventMainThread(AddBabyEvent msg) {
		if (msg != null && msg.getType().equals(Content.AddBabySet)) {
			List<BabyBean> babylist = userInfo.getBabiesInfo();
			if (babylist.size() > 0) {
				String[] strlist = new String[babylist.size()];
				for (int i = 0; i < babylist.size(); i++) {
					strlist[i] = babylist.get(i).getNickname();
				}
				popwindow = new MainPopWindow(this, strlist);
				setTitle();
				popwindow.setOnIntemSelectListner(new OnIntemSelectListner() {
					@Override
					public void returnItem(int item) {
						if (currentPo != item) {
							currentPo = item;
							setMeasureTitle(item);
						}
					}
				});
				popwindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						cover_main.setVisibility(View.GONE);
					}
				});
			}
		}

	}
	
	/**
	 * Updates the left-menu avatar when a non-empty icon path arrives.
	 */
	public void onEventMainThread(UpdateIconEvent msg) {
		if (msg != null && msg.getPath() != null&&!msg.getPath().equals("")) {
			leftMenu.setHeadBack(msg.getPath());
		}
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishes after the default back handling and plays the slide-down exit animation.
		super.onBackPressed();
		finish();
		 overridePendingTransition(R.anim.activity_stay_back,R.anim.activity_down_close);
	}

	@Override
	protected void ActionbarMiddleClick(View view) {
		super.ActionbarMiddleClick(view);
		// The selector opens only when there are at least two babies, and the dimming cover is
		// shown with it.
		if (userInfo != null 
				&& userInfo.getBabiesInfo() != null
				&& userInfo.getBabiesInfo().size() > 1) {
			popwindow.showPopupWindow(view);
			cover_main.setVisibility(View.VISIBLE);
		}
	} 

	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		MobclickAgent.onEvent(MainActivity.this, "Fish_community");
		mIntent = new Intent(MainActivity.this, CommunityActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Builds the action bar title from babyThis for the Measure and Chart pages; other pages keep
	 * their current title. Nicknames longer than 11 characters go through ToolUtil.checkName, and
	 * the drop-down arrow appears only when there are at least two babies.
	 */
	private void setTitle() {
		MainViewPageType type = viewPager.getPageType();
		String name;
		switch (type) {
		case Measure:
			if (babyThis == null) {
				setActionBarTitle(R.string.Main_Measure, R.drawable.icon_down);
			} else {
				if (babyThis.getNickname().length() > 11) {
					name = ToolUtil.checkName(babyThis.getNickname())+getString(R.string.Main_Measure3)
							+ getString(R.string.Main_Measure2)+"  ";
				} else {
					name=babyThis.getNickname()+getString(R.string.Main_Measure3)
							+ getString(R.string.Main_Measure2)+"  ";
				}
				if (userInfo != null && userInfo.getBabiesInfo() != null
						&& userInfo.getBabiesInfo().size() > 1) {
					setActionBarTitle(name, R.drawable.jiantou_xia);
				} else {
					setActionBarTitle(name);
				}
			}
			break;
		case Chart:
			// 曲线的标题等于测温,
			if(viewPager.getDrawScrollView().getVisibility() == View.GONE){
				viewPager.getDrawScrollView().setVisibility(View.VISIBLE);
			}
			if (babyThis == null) {
				setActionBarTitle(R.string.Main_Measure, R.drawable.icon_down);
			} else {
				if (babyThis.getNickname().length() > 11) {
					name = ToolUtil.checkName(babyThis.getNickname())+getString(R.string.Main_Measure3)
							+ getString(R.string.Main_Measure2)+"  ";
				} else {
					name=babyThis.getNickname()+getString(R.string.Main_Measure3)
							+ getString(R.string.Main_Measure2)+"  ";
				}
				if (userInfo != null && userInfo.getBabiesInfo() != null
						&& userInfo.getBabiesInfo().size() > 1) {
					setActionBarTitle(name, R.drawable.jiantou_xia);
				} else {
					setActionBarTitle(name);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each time the window regains focus the selected baby is applied again.
		// setMeasureTitle(int) reloads data only if the baby actually changed, but it always
		// refreshes the title.
		if (hasFocus) {
			setMeasureTitle(currentPo);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**初始化测量界面*/
	private void setMeasureTitle() {
		// Matches curBabyId against the babies list (the last match wins; with no match babyThis
		// keeps its previous value), then reloads the panel from the latest reading and rebuilds
		// the title.
		List<BabyBean> baby = userInfo.getBabiesInfo();
		for (BabyBean bean : baby) {
			if (bean.getBaby_id().equals(curBabyId)){
				babyThis = bean;
				currentBaby = bean;
			}
		}
		initLastTemp();
		setTitle();
	}

	/**
	 * Drives the panel from the latest stored reading. It shows the value and image, loads the
	 * chart for that day and requests a tip. A reading older than 24 hours (86400000 ms) gets tip
	 * code 2. Otherwise the highest recent reading sets the fever status directly (up or down) and
	 * asks for tip 3 to 6. With no readings, the panel switches to its empty state and tip code 1
	 * is requested.
	 */
	private void initLastTemp() {
		TempBean temp = leyuDB.getLastTempInfo();
		String content = "";
		if (temp != null) {
			hasTempData = true;
			viewPager.showTempText();
			viewPager.showTempTime();
			viewPager.hideCameraIcon(false);
			viewPager.hideNoData();
			viewPager.setTemp(temp);
			//显示图片
			if (temp.getImage() != null && !temp.getImage().equals("")) {
				viewPager.setCameraTempViewUrl(temp.getImage());
			} else if(temp.getUrl() != null &&!temp.getUrl().equals("")){
				viewPager.setCameraTempViewPath(temp.getUrl());
			}else {
				viewPager.hideCameraIcon(true);
			}
			onRequestData(ToolUtil.StringToDate(temp.getTime_created()), null,
					Enum_ChartOrientation.None, EnumTimeType.Day);
			if (!viewPager.isReadyHide()) {
				viewPager.hideReady(true);
			}
			//最近体温超过一天
			long now = new Date().getTime();
			if (now - Long.valueOf(temp.getTime_created())>86400000) {
				loginClass.getTips(2, content);
			}else {
				TempBean high=leyuDB.lateLyMaxTemp();// 最近一天最高体温
				if (high!=null) {
					int value=Integer.valueOf(high.getTemperature());
					SimpleDateFormat format=new SimpleDateFormat("");
					DecimalFormat df=new DecimalFormat("0.0");
					List<TempBean> beans=leyuDB.lateLyMaxTemps();
					content = getResources().getString(R.string.tips_content3)+df.format(value/10f)+""+
							format.format(new Date(Long.valueOf(high.getTime_created())));
					// For example, a recent maximum of 376 is in the low band, so the status is
					// saved as 1 and tip 4 is requested with the low-fever count.
					if (value<375) {
						content=content+" "+getResources().getString(R.string.tips_normal);
						if (leyuPrefs.getTempStatus()!=0) {
							leyuPrefs.saveTempStatus(0);
						}
						loginClass.getTips(3, content);
					}else if (value>=375&&value<380) {
						content=content+" "+getResources().getString(R.string.tips_lowfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time);
					loginClass.getTips(4, content);
						if (leyuPrefs.getTempStatus()!=1) {
							leyuPrefs.saveTempStatus(1);
						}
					}else if (value>=380&&value<385) {
						if (lowFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
						}else {
							content=content+" "+getResources().getString(R.string.tips_midfever)+"\n"+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time);	
						}
						loginClass.getTips(5, content);
						if (leyuPrefs.getTempStatus()!=2) {
							leyuPrefs.saveTempStatus(2);
						}
					}else if (value>=385) {
						if (lowFever(beans)>0&&midFever(beans)>0) {
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
										getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)>0&&midFever(beans)==0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_lowfever)+lowFever(beans)+getResources().getString(R.string.tips_time)+"  "+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else if(lowFever(beans)==0&&midFever(beans)>0){
							content=content+" "+getResources().getString(R.string.tips_highfever)+"\n  "+getResources().getString(R.string.tips_midfever)+midFever(beans)+getResources().getString(R.string.tips_time)+
									getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}else{
							content=content+getResources().getString(R.string.tips_highfever)+"\n"+getResources().getString(R.string.tips_highfever)+highFever(beans)+getResources().getString(R.string.tips_time);	
						}
						loginClass.getTips(6, content);
						if (leyuPrefs.getTempStatus()!=3) {
							leyuPrefs.saveTempStatus(3);
						}
					}
				}
			}
		} else {//无体温数据
			if(viewPager !=null){
				viewPager.hideTempText();
				viewPager.hideTempTime();
				viewPager.hideCameraIcon(true);
				viewPager.showNoData();
				viewPager.hideReady(false);
			}
			loginClass.getTips(1, content);
			hasTempData = false;
		}
	}

	/**
	 * Selects the baby at index. A different baby is stored in userInfo, in preferences and in
	 * curBabyId, and its data is reloaded. An index past the end of the list returns to the
	 * measuring page with no baby selected.
	 */
	private void setMeasureTitle(int index) {
		List<BabyBean> baby = userInfo.getBabiesInfo();
		if (baby != null && index < baby.size()) {
			BabyBean babyB = baby.get(index);	
			if (babyThis == null || !babyThis.getBaby_id().equals(babyB.getBaby_id())) {
			    babyThis = babyB;
				currentBaby = babyB;
				userInfo.setCurrentBabyId(babyB.getBaby_id());				
				curBabyId = babyB.getBaby_id();
				LeYuPrefsClass.getInstance().saveCurrenBabyId(babyB.getBaby_id());
				initLastTemp();		
			}
		} else {
			viewPager.setPageType(MainViewPageType.Measure);
			babyThis = null;
		}
		setTitle();
	} 
	    
	@Override
	protected void onStop() {
		super.onStop();
		// Frees the image loader's memory cache whenever the activity is no longer visible.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Intent type "showbaby" opens the growth page, switching to Measure first when the chart
		// is showing. "loop_moment" opens the growth page and passes the intent extras to the
		// timeline view.
		super.onNewIntent(intent);
		if (intent!=null&&intent.getType()!=null) {
			if (intent.getType().equals("showbaby")) {
				if (viewPager.getPageType()!=MainViewPageType.growUp) {
					if (viewPager.getPageType()==MainViewPageType.Chart) {
						viewPager.setPageType(MainViewPageType.Measure);
					}
					viewPager.setPageType(MainViewPageType.growUp);
				}
			} 
			else if (intent.getType().equals("loop_moment")) {
				if (viewPager.getPageType()!=MainViewPageType.growUp) {
					viewPager.setPageType(MainViewPageType.growUp);
				}
				viewPager.getGrowtimeView().updateLoopInfo(intent.getExtras());
			} 
		}
		
		
	}

	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, then dismisses and releases the camera
		// and clears the field so later code sees no camera.
		super.onDestroy();
		unregisterReceiver(mGattUpdateReceiver);
		if (customCamera != null) {
			customCamera.dismiss();
			customCamera.releaseCamera();
			customCamera = null;
		}
	}

	/**
	 * Starts a measurement according to Bluetooth state. With the adapter off or no device
	 * connected, users who already have readings get a toast, and new users get the buy alert.
	 * When connected, the measure command is written and hasTempData is set so later failures only
	 * show a toast. A click sound plays if voice is on.
	 */
	private void BleFlag() {
		if (!isBlueOpen) { 											
			if (hasTempData) {
				ToastUtil.toastShow(this, R.string.open_blue);
			}else {
				showBuyAlert(R.string.openbluetooth,R.string.buy_leyu_hint);
			}				
		} else if (isConnect) {					
					if (!hasTempData) {	
						hasTempData = true;
					}
					blesdk.write(leyuclass.getBaby());
		}else {
			if (hasTempData) {
				ToastUtil.toastShow(this, R.string.facetemp_openleyu);	
			}else {
				showBuyAlert(R.string.facetemp_openleyu,R.string.buy_leyu_hint);	
			}
		}
		
		if (leyuPrefs.isVoiceOn()) {
			if (soundLibClass != null) {
				soundLibClass.PlayClick();
			}
		}
	}	
	
	/**
	 * Skipped while the alert is showing, so repeated taps do not reopen it.
	 */
	private void showBuyAlert(int msg,int msg2) {
		if (buyAlert != null && !buyAlert.isShowing()) {
			buyAlert.setMsg(getResources().getString(msg)).setMsg2(getResources().getString(msg2)).show();
		}
	}
	
	/**request Camera permission*/
	private void requestCameraPermission() {		
		if (customCamera == null) {
			customCamera = new CustomCamera(this);
		}
		if (blesdk != null && blesdk.getLastBleDevice()!= null) {
			customCamera.setBleState(blesdk.getDeviceState(blesdk.getLastBleDevice()));
		}
		
		if(!PermissionUtil.selfPermissionGranted(this,
				Manifest.permission.CAMERA)){
			PermissionUtil.requestActivityPermission(this, new String[]{
					Manifest.permission.CAMERA},2);
		}else{
			customCamera.show();
		}
		initCustomCamer();		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Codes 1 (location), 2 (camera) and 6 (phone state) are handled here. After a denial, an
		// explanation dialog is shown if the system says no rationale should be shown; otherwise
		// the permission is requested again. Other codes go to the superclass.
		switch (requestCode) {
		case 1:
			if (grantResults.length > 0 
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (PermissionUtil.isGpsProvider(this)) {
				}
				
			} else {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
						MainActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
					PermissionUtil.shouldShowRequestAlert(MainActivity.this, R.string.permission_location, R.string.permission_ok, R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(MainActivity.this, new String[]{
							Manifest.permission.ACCESS_COARSE_LOCATION},1);
				}
			}
			break;
		case 2:
			// An empty result array (request interrupted) is ignored for the camera.
			if (grantResults.length == 0) {
				break;
			}
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				customCamera.show();
			} else {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(MainActivity.this,Manifest.permission.CAMERA)) {
					PermissionUtil.shouldShowRequestAlert(MainActivity.this, R.string.permission_camera, R.string.permission_ok, R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(MainActivity.this, new String[]{
							Manifest.permission.CAMERA},2);
				}
			}
			break;
		case 6:
			if (grantResults.length > 0 
			&& grantResults[0]== PackageManager.PERMISSION_GRANTED) {
			} else {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
					MainActivity.this,Manifest.permission.READ_PHONE_STATE)) {
					PermissionUtil.shouldShowRequestAlert(MainActivity.this, R.string.permission_phone_state, R.string.permission_ok, R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(MainActivity.this, 
					new String[] {Manifest.permission.READ_PHONE_STATE},6);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches every panel, tip and help click registered in initVerticalView.
		switch (v.getId()) {
		case R.id.help_rl:
		case R.id.tip_ask_doctor:
			// Asks the server for the doctor service, but only when the network is up. If the
			// service is unavailable a toast is shown. If isProblem is true the web URL opens,
			// otherwise the ask screen opens with the bean. A failure shows the server message.
			// The progress dialog is cancelled in both branches.
			if (NetWorkUtil.isNetworkAvailable(v.getContext())) {
				mDialog.show();
				NetInfoHandle.getInstance().requestDoctorService(MainActivity.this, new OnUserNetWorkListener() {
					
					@Override
					public <T> void handleResult(boolean flag, T str) {
						if (flag) {
							DoctorBean mBean = (DoctorBean) str;
							if (!mBean.isChunyu_server()) {
								Toast.makeText(v.getContext(), "本月咨询医生服务已经用完！！", Toast.LENGTH_SHORT).show();
							}else {
								Intent intent=null;
								if (mBean.isProblem()) {
									intent = new Intent(v.getContext(),DoctorActivity.class);  
									intent.putExtra("url", mBean.getHtml5_url());
								}else {
									intent = new Intent(v.getContext(),AskDoctorActivity.class);  
									intent.putExtra("content", mBean);
								}
								startActivity(intent);
							}
						}else {
							SuccuceBean bean=(SuccuceBean)str;
							Toast.makeText(v.getContext(), bean.getRes_msg(), Toast.LENGTH_SHORT).show();
				   		}
						mDialog.cancel();
					}
				});
			}else {
				Toast.makeText(MainActivity.this, R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();	
			}
			
			break;
		case R.id.push_rl:
			MobclickAgent.onEvent(this, "smartfish");
			mIntent = new Intent(v.getContext(), NewIntelligentPushActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_up_open, R.anim.unzoom_out);
			break;
		case R.id.registration_rl:
			mIntent = new Intent(v.getContext(),AllWebViewActivity.class);
			mIntent.setType(Content.WEBVIEW_RESERVATION);
			mIntent.putExtra(Content.WEBVIEW_URL, getString(R.string.app_reservation_url));
			startActivity(mIntent);
			 overridePendingTransition(R.anim.activity_up_open,R.anim.activity_stay_back);
			break;
		case R.id.drawView_buttonup:
			viewPager.setPageType(MainViewPageType.Chart);
			break;
		case R.id.main_measure_help:
			MobclickAgent.onEvent(this, "earth");
			mIntent=new Intent(v.getContext(),AllWebViewActivity.class);
			mIntent.setType(Content.WEBVIEW_REMIND);
			mIntent.putExtra(Content.WEBVIEW_URL, getString(R.string.main_tempearth_url));
			startActivity(mIntent);
			break;
		case R.id.main_click_measure:
			MobclickAgent.onEvent(this, "Take_temperature");
			BleFlag();
			break;
		case R.id.main_click_cmera:
			requestCameraPermission();
			break;
		case R.id.main_camera_iv:
			// Shows the latest stored reading's image. The temperature is in tenths, so "372"
			// becomes 37.2 before the degree sign is added.
			cameraIconShow(leyuDB.getLastTempInfo().getImage(),
					leyuDB.getLastTempInfo().getUrl(),
					Integer.valueOf(leyuDB.getLastTempInfo().getTemperature())/10f+"");
			break;
		case R.id.main_measure_marquee:
			// The marquee's tag holds the tip's link; it opens only when the tag contains "http".
			if(v.getTag() != null){
				String url=v.getTag().toString();
				if (url.contains("http")) {
					MobclickAgent.onEvent(this, "prompts");
					mIntent=new Intent(v.getContext(),AllWebViewActivity.class);
					mIntent.setType(Content.WEBVIEW_REMIND);
					mIntent.putExtra(Content.WEBVIEW_URL, url);
					startActivity(mIntent);
				}
			}			
			break;
		case R.id.tip_to_tieba:
			if(viewPager != null){
				viewPager.openTipUrl();
			}
			break;
		case R.id.tip_add_sickrecord:
			mIntent = new Intent(v.getContext(), SickRecordTimeActivity.class);
			mIntent.putExtra("refresh", 1);
			startActivity(mIntent);	
			break;
		case R.id.tip_intell_fish:
			viewPager.startFishAnim();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created once, using ToolUtil.photoFlag before it is incremented, and reused for every later
	 * image display.
	 */
	private DataList_showImage imagedialog = null;
	/**显示体温图片*/
	private void cameraIconShow(String path,String url,String temp) {
		temp += Content.CENTIGRADE;
		strLists = new ArrayList<ListImage_object>();
		obj = new ListImage_object();
		if (path != null&&!path.equals("")) {
			obj.setSmallImagePath(1, path);
			obj.setBigimagePath(1, path);
		}else if (url != null&&!url.equals("")) {
			obj.setSmallImagePath(2, url);
			obj.setBigimagePath(2, url);
		}
		strLists.add(obj); 
		if (imagedialog == null && strLists.size() > 0) {
			imagedialog = DataList_showImage.getInstance(ToolUtil.photoFlag++,this, temp);
		}
		imagedialog.Show(strLists, 0, temp);
		// The listener is replaced on every call, so it always shares the bitmap of the image
		// currently shown.
		imagedialog.setOnCompListener(new OnBitmapCompressListener() {

			@Override
			public void onShare(boolean click, final Bitmap bmp) {
				if (cameraShareDialog != null) {
					cameraShareDialog.show();
					cameraShareDialog.setOnButtonClickListener(new OnButtonClickListener() {
						
						@Override
						public void onButtonClick(View v, int id) {
							if (bmp != null) {
								switch (v.getId()) {
								case R.id.share_btn1:
									shareType=2;
									break;
								case R.id.share_btn2:
									shareType=3;
									break;
								case R.id.share_btn3:
									shareType=0;					
									break;
								case R.id.share_btn4:
									shareType=1;					
									break;
								case R.id.share_btn5:
									shareType=4;				
									break;
								default:
									break;
								}
								mShareUtil.startShare(MainActivity.this, bmp, mListener,shareType);
							}
						}
					});
				}
			}
		});
	}
	
	/**删除体温数据*/
	@Override
	public void onDeleteData(ChartTempObj obj) {
		if (obj != null 
				&& loginClass!= null 
				&&obj.getId()!= 0) {
			//首先查找到对应的数据库对象 
			if (leyuDB.getTempBeanEid(obj.getId())!=null) {
				loginClass.syncUserDeleteToServe(leyuDB.getTempBeanEid(obj.getId()));
			}else {
				DataSupport.delete(TempBean.class, obj.getId());
			}
		}
	}

	@Override
	public void onListClick(ChartTempObj obj) {
		if (obj != null && obj.getImage()!=null&&!obj.getImage().equals("")) {
			if (obj.getImage().contains("http")) {
				cameraIconShow(obj.getImage(),"", obj.getTemp()+"");
			}else {
				cameraIconShow("",obj.getImage(), obj.getTemp()+"");
			}
		}
	}

	@Override
	public void onShare(Enum_ShareType type, final Bitmap bmp,final List<ChartTempObj> listchartdata) {
		switch (type) {
		case Chart:
		case List:	
			shareDialog.show();
			shareDialog.setOnButtonClickListener(new OnButtonClickListener() {
				
				@Override
				public void onButtonClick(View v, int id) {
					if (bmp != null) {
						byte[] bimap=BitmapUtil.bitmapToBytes(bmp);
						switch (v.getId()) {
						case R.id.share_btn1:
							shareType=2;
							loginClass.shareTempData(-1,shareType, bimap, mListener);
							break;
						case R.id.share_btn2:
							shareType=3;
							loginClass.shareTempData(-1,shareType, bimap, mListener);
							break;
						case R.id.share_btn3:
							shareType=0;
							loginClass.shareTempData(-1,shareType, bimap, mListener);					
							break;
						case R.id.share_btn4:
							shareType=1;
							loginClass.shareTempData(-1,shareType, bimap, mListener);			
							break;
						case R.id.share_btn5:
							shareType=4;
							loginClass.shareTempData(-1,shareType, bimap, mListener);			
							break;
						case R.id.share_btn6:
							asyncUtil.importCSV(listchartdata, bmp);
							shareType=5;
							break;
						default:
							break;
						}
					}
				}
			});
			break;
		default:
			break;
		}
		
	}

	// 数据请求
	@Override
	public void onRequestData(Date start, Date end,
			Enum_ChartOrientation orientation, EnumTimeType timetype) {
		// Passes the current page type along with the range; results come back asynchronously
		// through the OnReadDBListener set in initOtherUI.
		asyncUtil.readDBTask(start, end, orientation, timetype,
				viewPager.getPageType());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (no repeat) closes an open left menu and is consumed; otherwise the
		// activity finishes. Any key not consumed stops the image loader before default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(leftMenu != null && leftMenu.isMenuShowing()){
				leftMenu.toggle();
				return true;
			}
			onBackPressed();
		}
		ImageLoader.getInstance().stop();
		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(CommentMsgEvent msg) {
		// Only comment events of type "detail_main" update the timeline list.
		if (msg != null&&msg.getType().equals("detail_main")) {
				viewPager.updateList(msg);
		}
	}
	
	public void onEventMainThread(MomentEvent msg) {
		// Moment updates for other babies are ignored.
		if (msg != null&&msg.getBabyId()!=null
				&&msg.getBabyId().equals(curBabyId)) {
			viewPager.updateMoment(msg);
		}
	}
	
	/**
	 * onActivityResult 
	 * @param requestCode 120 开始裁剪图片,  130 裁剪图片成功确认发布
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Codes 400, 500, 1000, 600 and 300 publish the returned
		// extras as moment types 2, 3, 1, 5 and 4. Code 120 is a taken photo that is sent on to
		// cropping, and 130 is the crop result.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 400:
				Bundle heigh = data.getExtras();
				viewPager.publishMoment(heigh,2);
				break;
			case 500:
				Bundle vaccine = data.getExtras();
				viewPager.publishMoment(vaccine,3);
				break;
			case 120://图片切割界面
				// The photo path was stored on the growth view before the camera was opened; an
				// empty path shows a toast instead of cropping.
				String clipBitmapPath = viewPager.getGrowtimeView().getPhotoPath();
				if (!clipBitmapPath.isEmpty()) {
					Intent intent = new Intent(MainActivity.this,
							PhotoCropActivity.class);
					intent.putExtra("path", clipBitmapPath);
					startActivityForResult(intent, 130);
				} else {
					Toast.makeText(MainActivity.this, "照片地址不存在", 3000).show();
				}
				break;
			case 130://裁剪结果
				boolean flag = data.getBooleanExtra("repeat", false);
				// "repeat" means the user wants to retake: a new file name is built from the
				// current time in milliseconds (for example 1234 becomes "1234.jpg") and stored on
				// the growth view before the camera is opened again.
				if (flag) {
					long time = Calendar.getInstance().getTimeInMillis();
					String BmpSourcePath = BitmapUtil.getRealFilePath(this, "", time + ".jpg");
					viewPager.getGrowtimeView().setPhotoPath(BmpSourcePath);
					ToolUtil.takePhotos(MainActivity.this, BmpSourcePath);
				} else {
					// A confirmed crop is published as moment type 1 with a one-item path list.
					ArrayList<String> photo = new ArrayList<String>();
					Toast.makeText(MainActivity.this, "剪切图片成功", Toast.LENGTH_SHORT).show();
					photo.add(viewPager.getGrowtimeView().getPhotoPath());
					Bundle b = new Bundle();
					b.putStringArrayList("path", photo);
					viewPager.publishMoment(b, 1);
				}
				break;
			case 1000://发布成长动态界面
				Bundle b = data.getExtras();
				viewPager.publishMoment(b, 1);
				break;
			case 600:
				viewPager.publishMoment(data.getExtras(), 5);
				break;
			case 300:
				LogUtil.e("", "");
				Bundle bb = data.getExtras();
				viewPager.publishMoment(bb, 4);
				break;
			default:
				break;
			}
		}
	}

}
