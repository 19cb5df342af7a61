/*
 * Runs the home screen. It connects to a Bluetooth thermometer through BleSDK and passes each
 * notification's bytes to LeYuClass. It then handles the decoded live readings, battery reports,
 * serial number and stored log records by updating the page, sending broadcasts, saving readings
 * through AsyncUtil and pushing them through LeYuLogin. It can log in again, walk the server's
 * temperature history backward on a worker thread, and fill the banner, guide picture, sign-in
 * state, unread badge and latest baby moments. onCreateView sets things up once per view, and each
 * setup step reads fields that the step before it filled; onResume sets the Bluetooth callbacks
 * again and redraws the baby title each time the page comes back. Callbacks share state through
 * fields such as connectFlag, isConnect, blueOpen, onResume and isTempClick, and onDestroyView
 * cancels the history walk and releases the meter, the sound library and the polling service.
 */
package com.norribex.leyubaby.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bluetooth.ble.jni.BLEDiscoveryCallback;
import com.bluetooth.ble.jni.BleNotificationCallback;
import com.bluetooth.ble.jni.BleSDK;
import com.bluetooth.ble.jni.BlueToothState;
import com.bluetooth.ble.jni.BlueToothStateCallback;
import com.bluetooth.ble.jni.ConnectionFailCallback;
import com.bluetooth.ble.jni.DeviceStateCallback;
import com.bluetooth.blueble.BleDevice;
import com.bluetooth.blueble.BleDeviceState;
import com.norribex.bluetooth.BleUtil;
import com.norribex.bluetooth.SoundLibClass;
import com.norribex.chart.ChartTimeTool;
import com.norribex.chart.EnumTimeType;
import com.norribex.chart.Enum_ChartOrientation;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.AskDoctorActivity;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.DoctorActivity;
import com.norribex.leyubaby.FaceTempActivity;
import com.norribex.leyubaby.HeighTimeActivity;
import com.norribex.leyubaby.InviteCodeActivity;
import com.norribex.leyubaby.LoginActivity;
import com.norribex.leyubaby.MainActivity;
import com.norribex.leyubaby.MessageTagListActivity;
import com.norribex.leyubaby.NewAlbumDetailActivity;
import com.norribex.leyubaby.NewTiebaActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.SickRecordTimeActivity;
import com.norribex.leyubaby.TempTimeActivity;
import com.norribex.leyubaby.UserGrowTimeActivity;
import com.norribex.leyubaby.VaccineTimeActivity;
import com.norribex.leyulib.LeYuBattery;
import com.norribex.leyulib.LeYuClass;
import com.norribex.leyulib.LeYuDataCallback;
import com.norribex.leyulib.LeYuDataLog;
import com.norribex.leyulib.LeYuDataLogInfo;
import com.norribex.leyulib.LeYuRealData;
import com.norribex.leyulib.TempMode;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.BannerBean;
import com.norribex.leyuobject.CarouselPictureBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.DoctorBean;
import com.norribex.leyuobject.GuidePictureBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.RemoveFamilyEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UpdateMomentEvent;
import com.norribex.login.LeYuLogin;
import com.norribex.network.LoopInfoService;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.smallvideo.PhotoPopupWindow;
import com.norribex.smallvideo.VideoRecordActivity;
import com.norribex.smallvideo.VideoSelectActivity;
import com.norribex.tool.AppManager;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.TempUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.autoviewpager.trance.XBanner;
import com.norribex.ui.dialog.FamilyReloginDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.norribex.ui.dialog.SignDialog;
import com.norribex.ui.hvview.MainViewPageType;
import com.norribex.ui.progresswheel.HomeScrollView;
import com.norribex.ui.pullview.BadgeView;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.temp.textview.HomeGuideView;
import com.norribex.ui.temp.textview.HomeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvonex.Tools.log;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends MyBaseFragment implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, View.OnTouchListener {
	/**
	 * Decoded log records collect here until one with Type -1 arrives. That marker record is added
	 * first, so the batch passed to saveDeviceSync includes it, and the list is then emptied for
	 * the next sync.
	 */
	private ArrayList<LeYuDataLog> tempLogBeans = new ArrayList<LeYuDataLog>();// 同步过来的蓝牙体温数据
	private SoundLibClass soundLibClass;// 体温语音提示
	private View contactsLayout;
	private RelativeLayout measure;
	private RelativeLayout history;
	private RelativeLayout facetemp;
	private ImageView message;
	private TextView sign, home_invite;
	private PullToRefreshLayout pullScrollView;
	private View home_line5, home_line7;
	private View home_dot;
	private RelativeLayout home_health_record;
	private ImageView home_health_icon, home_health_new;
	private TextView home_health_name;
	private ImageView home_blue_status_iv;
	private RelativeLayout home_blue_status_rl;
	private TextView blue_status, home_record_tv, home_record_tv2,
			home_record_tv3;
	private LinearLayout mapView, doctorView, regisView, tipsView;
	private TextView earth_tv, doctor_tv, register_tv, tips_tv;
	private TextView home_horizon_tv1, home_horizon_tv2, home_horizon_tv3,
			home_horizon_tv4;
	private View home_horizon_rl1, home_horizon_rl2, home_horizon_rl3,
			home_horizon_rl4;
	private ImageView home_horizon_iv1, home_horizon_iv2, home_horizon_iv3,
			home_horizon_iv4;
	private HomeView homeview;
	private LeYuClass leyuclass;
	/**
	 * A battery warning is raised only on the report whose running count equals this value. With
	 * 3, the first two battery reports after each reset are ignored and the third one decides
	 * whether to warn.
	 */
	private final int PowerLowMaxCount = 3;
	/**
	 * Reset to 0 on CONNECTING and DISCONNECTED. The check is an equality test, so the fourth and
	 * later reports never warn until a new reset.
	 */
	private int PowerLowMaxIndex = 0;// 电量更新索引
	private String device_id = "";
	private String serial_id = "";
	private String place_lon = "", place_lat = "";
	/**
	 * INITIALIZED increments this and a disconnect sets it back to 1. Live readings are only
	 * shown, rated and saved while it is not 1, so a reading that arrives before the connected
	 * state is broadcast and nothing more.
	 */
	private int connectFlag = 1;// 连接计数，1表示未连接

	private RelativeLayout home_measure_rl;

	private BadgeView badgeView = null;

	private BleSDK blesdk;
	private int statusId = 0;
	private ServiceConnection loopConnection;// 轮询服务
	private LoopInfoService mLoopInfoService;
	private MomentDialog mDialog;
	private Intent mIntent;

	/**
	 * Set by the adapter check in initBleListener and by the adapter ON/OFF callback. After any
	 * device-state event, a false value replaces the status text with the open-Bluetooth prompt,
	 * whatever the device state was.
	 */
	private boolean blueOpen = true;// 是否开了蓝牙

	private GlobalUserInfo userInfo;// user基本信息
	private String curBabyId;// 当前宝宝id
	private BabyBean currentBaby, babyThis;

	private String user_id;// userId
	private LeYuLogin loginClass;// 提交数据服务器

	private LeYuPrefsClass leyuPrefs;
	private AsyncUtil asyncUtil;// 数据库操作类

	private List<MomentBean> showBeans = new ArrayList<MomentBean>();// home显示列表

	// 获取历史数据轮寻间隔时间
	private long tempSyncStep = 8035200L;
	/**
	 * tempSyncStep above is the step the server history walk takes back per request.
	 * lastTempTime is the walk's current upper end and startTempTime its floor.
	 */
	private long lastTempTime;// 最后体温同步时间
	private long startTempTime;// 开始同步体温时间
	/**
	 * Set to false just before the history walk thread starts and back to true when the walk
	 * finishes. While it is false, the measure and history buttons and clickToMain show a "still
	 * synchronizing" toast instead of opening MainActivity.
	 */
	private boolean isTempClick = true;// 体温是否同步完成

	/**
	 * The history walk checks this after each request. onDestroyView clears it, which turns the
	 * next check into the save-and-stop path.
	 */
	private boolean isSyncTemp = true;// 取消体温同步
	/**
	 * parseServerTemp fills both lists across every span of the walk, and firstSaveListTemp writes
	 * them in one go. A completed walk sets both to null.
	 */
	private List<TempBean> babyBean1 = new ArrayList<TempBean>();// 体温服务器数据
	private List<TempBean> babyBean2 = new ArrayList<TempBean>();// 体温阈值数据

	private SimpleDateFormat sdfTime, sdfTime2;// 时间格式化
	private Typeface typeFace;// 字体

	private MyAlertDialog myAlertDialog, buyAlert;// 提示框
	private LeyuDB mLeyuDB;
	private boolean hasTempData;
	private SignDialog signDialog;

	private String pictureId;// 首页轮播图pictureId
	/**
	 * Set when the network returned carousel (rFlag) or guide (gFlag) data that has not yet been
	 * written. The public saveInfo() writes only the flagged lists and then clears the flags.
	 */
	private boolean gFlag = false, rFlag = false;// 是否存储过轮播图
	/**
	 * isBannerLoading is true while a carousel request is in flight. isBannerFlag becomes true
	 * after any successful carousel answer. Pull-to-refresh fetches the banner again only while
	 * both are false.
	 */
	private boolean isBannerFlag = false, isBannerLoading = false;// 是否第一次刷新Banner
	private XBanner xBanner;
	private String intentType, bannerUrl;// 意图类型
	private int videoType;// 视频类型
	private PhotoPopupWindow mPhotoPopupWindow;
	private HomeGuideView homeGuideView;
	private HomeScrollView homeScrollView;
	private List<BannerBean> bannerBeans;
	private List<CarouselPictureBean> carouselPictureBeans;
	private List<GuidePictureBean> guidePictureBeans;
	private String measureRecordDays;// 轮播图跳转Url
	private String skipType, skipUrl;// 引导页跳转

	/**
	 * Becomes true once the one-time setup in onCreateView has run; onDestroyView sets it back to
	 * false so the next view repeats the setup.
	 */
	private boolean flag;// 初始化标志
	/**
	 * True between onResume and onStop, and also settable through setResume. It decides whether
	 * low or high temperature alerts, the battery toast and the saving of live readings happen.
	 */
	private boolean onResume;// 是否显示当前页面
	private boolean addbabyLogin;
	private boolean autoLogin;
	/**
	 * Filled in addFamilyLogin's user-info step and copied into mid_temp_timestamp in its sync
	 * step. A value of 0 keeps onCreateView from starting a backward history walk.
	 */
	private long midTime = 0l;
	private LoadingDialog loginDialog;
	/**
	 * Tags each locally published moment so that updateGuideMoment can find its placeholder in
	 * showBeans. It starts at 1 and grows by one per publish. It also names the temporary chart
	 * image handed to TempTimeActivity, so that image and the moment published from its result
	 * share the same number.
	 */
	private int inSuccessNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layout and setup run on a fresh creation, and on a restored one whenever setup has not
		// run since the last onDestroyView.
		if (savedInstanceState == null || !flag) {
			// This type string is set on the intents that open moment screens from the banner, the
			// guide view and the video popup.
			intentType = "communityactivity";
			contactsLayout = inflater.inflate(R.layout.home_layout, container,
					false);
			// sdfTime formats reading times for homeview. sdfTime2 produces the day keys that the
			// sign date and moment dates are compared against as plain strings.
			sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdfTime2 = new SimpleDateFormat("yyyy.MM.dd");
			// The font is loaded from assets on every pass through this block and is applied to
			// the status and record texts in initView.
			typeFace = Typeface.createFromAsset(mContext.getAssets(),
					"Hiragino.otf");
			// 实例化蓝牙管理器
			blesdk = BleSDK.getInstance();
			// Scanning is given these two name filters before InitBLE runs.
			String[] filters = { "MN5", "LEYU" };
			blesdk.setScanFilter(filters);
			blesdk.InitBLE(getActivity());
			// A new decoder is created on each pass, while the listeners set in initBleListener
			// capture this field when they run, so they use whichever instance is current.
			leyuclass = new LeYuClass();
			// When flag is already set, only the layout, BLE instance and decoder are refreshed.
			// The listeners, data, service binding and sign check from the earlier run are kept.
			if (!flag) {
				// 只初始化一次
				flag = true;
				// The order matters. initView fills the views that initListener wires.
				// initUserInfo creates loginClass, which initOtherUI uses. initData creates
				// mLeyuDB and initOtherUI creates leyuPrefs, and the red-dot check below reads
				// both.
				initView();// 初始化控件
				initListener();// 初始化监听
				initUserInfo();// 初始化用户基本信息
				initData();// 初始化数据
				initOtherUI();// 初始化其他UI
				// 首页小红点显示
				if (leyuPrefs.isNoDot() && mLeyuDB.newUser()) {
					if (home_dot != null) {
						home_dot.setVisibility(View.VISIBLE);
					}
				}
				// 启动轮询服务
				initLoopService();
				// 添加亲人重新登录
				 initFamilyRequest();
				//签到dialog
				 checkSign();
				// 首页显示当前宝宝基本信息
				boolean succ = loadData(0, true);
				if (!succ) {
					getBabyMoment();// 获取宝宝动态
				}
			}
			// autoLogin is set through setAutoLogin before the view is created, and triggers the
			// login chain in initLogin.
			if (autoLogin) {
				// 自动登录
				initLogin();
			} else {
				if (addbabyLogin) {
				}
			}
			// The middle timestamp is the upper end of the history walk and the start timestamp is
			// its floor. For example, mid 20,000,000 and start 5,000,000 give a walk of two
			// requests.
			lastTempTime = GlobalUserInfo.getInstance().getUserInfo()
					.getMid_temp_timestamp();
			startTempTime = GlobalUserInfo.getInstance().getUserInfo()
					.getStart_temp_timestamp();
			// The walk starts only if both ends are positive, the floor lies below the upper end
			// and a network is present. A zero middle timestamp, which the walk writes when it
			// completes, skips it.
			if (startTempTime > 0 && lastTempTime > 0
					&& startTempTime < lastTempTime) {
				if (NetWorkUtil.isNetworkAvailable(mContext)) {
					// Both flags change before the thread starts, so the measure and history
					// buttons are blocked before the first request is sent.
					isSyncTemp = true;
					isTempClick = false;
					// getTempData makes blocking HTTP calls and calls itself once per span, so the
					// whole walk runs on this worker thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							getTempData();
						}
					}).start();
				}
			}
			// 获取未读消息
			getUnreadMessage();
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				// The advertisement request is sent with a null listener, so its result is not
				// handled here.
				NetInfoHandle.getInstance().getAdvertise(mContext, null);
			}
		} else {
			// A restored state with setup already done returns the superclass view instead of
			// inflating the layout again.
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return contactsLayout;
	}

	/**
	 * 保存同步来的体温数据
	 * 
	 * @param logbeans
	 */
	private void saveDeviceSync(ArrayList<LeYuDataLog> logbeans) {
		// A null or empty batch returns at once, so AsyncUtil is never asked to save an empty
		// list.
		if (logbeans == null || logbeans.size() <= 0) {
			return;
		}
		ArrayList<TempBean> beans = new ArrayList<TempBean>();
		LeYuDataLog logdata;
		TempBean bean;
		Date date = new Date();
		for (int i = 0; i < logbeans.size(); i++) {
			bean = new TempBean();
			logdata = logbeans.get(i);
			// Temperatures are stored as integer tenths, and the cast truncates instead of
			// rounding. For example, 36.87 becomes 368.69998 after the float multiply and is
			// stored as "368".
			int tem = (int) (logdata.Temp * 10);
			String temp = tem + "";
			long timecreate = logdata.Time;
			log.e("====同步仪表体温=====" + timecreate);
			bean.setTemperature(temp);
			// The meter time is kept as text. The log line below formats it with new Date(long),
			// that is, as milliseconds.
			bean.setTime_created(timecreate + "");
			try {
				log.e("====同步仪表体温====="
						+ new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
								.format(new Date(timecreate)) + "====" + temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setFlag(0);
			beans.add(bean);
		}
		// The beans are saved under the current baby id. When AsyncUtil finishes, its
		// OnDeviceTempSync callback from initBleListener uploads them to the server.
		if (beans != null && beans.size() > 0 && asyncUtil != null) {
			asyncUtil.saveDeviceSync(beans, GlobalUserInfo.getInstance()
					.getCurrentBabyId());
		}
	}

	/**
	 * 蓝牙状态相关
	 */
	private void initBleListener() {
		// Each onResume calls this method again, so every callback below is set again and the
		// adapter and last-device state are read afresh. This first callback uploads the saved
		// meter records once the database save reaches its Post state.
		asyncUtil.setOnDeviceTempSyncCallBack(new AsyncUtil.OnDeviceTempSyncListener() {

			@Override
			public void returnAsyncState(AsyncUtil.AsyncState state, List<TempBean> result) {
				log.e("===========保存同步到的仪表体温setOnDeviceTempSyncCallBack============");
				switch (state) {
				case Post:
					asyncUtil.putTempToServer(loginClass, true);
					break;
				default:
					break;
				}
			}
		});
		// Pre shows the loading dialog if it is not already showing. Post dismisses it after one
		// second and calls setMeasureTitle(true), which re-rates the latest day's peak through
		// tipTempBean.
		asyncUtil.setOnTempSyncCallBack(new AsyncUtil.OnTempSyncListener() {

			@Override
			public void returnAsyncState(AsyncUtil.AsyncState state, boolean sync) {
				log.e("===========仪表体温上传服务器后返回setOnTempSyncCallBack============");
				switch (state) {
				case Post:
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loginDialog.dismiss();
							log.e("======同步仪表体温 427=====");
							setMeasureTitle(true);
						}
					}, 1000);
					break;
				case Pre:
					loginDialog.setTitle(R.string.msg_update_ing);
					log.e("======同步仪表体温 425=====");
					if (!loginDialog.isShowing()) {
						log.e("======同步仪表体温 426=====");
						loginDialog.show();
					}
					break;
				default:
					break;
				}
			}
		});
		// 首次进入界面获取蓝牙状态
		if (!blesdk.isBlutToothON()) {
			statusId = R.string.open_blue;
			blueOpen = false;
		} else {
			blueOpen = true;
			statusId = R.string.open_leyu;
			if (blesdk.getLastBleDevice() != null) {
				// Only the last known device is checked. DISCONNECTED resets the connection fields
				// and starts the blinking icon; INITIALIZED marks the meter as connected.
				switch (blesdk.getDeviceState(blesdk.getLastBleDevice())) {
				// 未连接
				case DISCONNECTED:
					isConnect = false;
					// 闪烁动画
					setFlickerAnimation(home_blue_status_iv);
					PowerLowMaxIndex = 0;
					connectFlag = 1;
					statusId = R.string.open_leyu;
					serial_id = "";
					device_id = "";
					break;
				case INITIALIZED:
					isConnect = true;
					statusId = R.string.connect_leyu;
					// device_id is derived from the MAC address and later uploaded together with
					// the serial number.
					device_id = ToolUtil.macToSystemId(blesdk
							.getLastBleDevice().getMacAddress());
					connectFlag++;
					if (blesdk != null) {
						// When the device is already initialized at this point, this fixed
						// four-byte command is written instead of the temperature-mode and serial
						// requests that the device-state callback sends.
						blesdk.write(new byte[] { (byte) 0xD5, (byte) 0xFC, (byte) 0x89,
								0x0D });

					}
					// A steady icon marks a connected meter; setFlickerAnimation makes it blink
					// while disconnected.
					home_blue_status_iv.clearAnimation();
					break;
				default:
					break;
				}
			}
		}
		if (statusId != 0) {
			blue_status.setText(statusId);
		}
		/*-- 监听器回调 --*/
		leyuclass.setMultimeterDataCallback(new LeYuDataCallback() {

			@Override
			public void onData(Object data) {
				// 处理数据
				if (data == null)
					return;
				/** 仪表用户数据 */
				if (data.getClass().equals(LeYuDataLog.class)) {
					LeYuDataLog leyuobj = (LeYuDataLog) data;
					tempLogBeans.add(leyuobj);
					if (leyuobj.Type == -1) {
						saveDeviceSync(tempLogBeans);
						tempLogBeans.clear();
					}
				}
				/** 仪表实时数据 */
				else if (data.getClass().equals(LeYuRealData.class)) {
					LeYuRealData leyuobj = (LeYuRealData) data;
					// 如果有体温
					if (leyuobj != null && connectFlag != 1) {
						// 取最新体温
						if (BleUtil.tempMode == TempMode.Boby) {
							float body = leyuobj.Temp;
							// The voice prompt plays before the range check, so a Lo or Hi reading
							// is spoken too.
							if (leyuPrefs.isVoiceOn()) {
								soundLibClass.PlayTemp(body);
							}
							// The bounds are inclusive. 35.0 and 42.0 are shown and saved, 34.9
							// shows "Lo" and 42.1 shows "Hi".
							if (body >= 35.0F
									&& body <= 42.0F) {
								homeview.setTempInfo(
										body,
										sdfTime.format(new Date()));
								// tipTempBean may open MainActivity when the reading raises the
								// stored fever level.
								tipTempBean(body);
								if (onResume) {
									// Readings are saved only while the page is visible; a reading
									// taken while it is stopped updates the view but is not saved.
									uploadSimpleTemp(body, null, null);// 获取数据存入数据库
								}
							} else if (body < 35.0F) {
								homeview.lowHightShow("Lo");
								if (leyuPrefs.isBodyLow() && onResume) {
									showLowAlert(R.string.temp_low_toast);
								}
							} else if (body > 42.0F) {
								homeview.lowHightShow("Hi");
								if (onResume) {
									ToastUtil.toastShow(mContext,
											R.string.temp_high_toast);
								}
							}
						}
					}
					// Every live reading is broadcast, including out-of-range ones and those that
					// arrive while connectFlag is 1. The power and warning extras are sent as 0.
					broadcastUpdate(leyuobj.Temp, leyuobj.Temp2, 0, 0);
				}
				/** 仪表电量 */
				else if (data.getClass().equals(LeYuBattery.class)) {
					LeYuBattery leyuobj = (LeYuBattery) data;
					PowerLowMaxIndex++;
					// Only the report whose count equals PowerLowMaxCount is checked, and only the
					// levels 25 and 50 have warning texts. For example, a third report of 75
					// leaves both ids at -1 and nothing happens.
					if (PowerLowMaxIndex == PowerLowMaxCount) {
						int strid = -1;
						int strid2 = -1;
						switch (leyuobj.Battery) {
						case 25:
							strid2 = R.string.lowpower;
							strid = R.string.lowpowerwarn;
							break;
						case 50:
							strid2 = R.string.lowpower1;
							strid = R.string.lowpowerwarn1;
							break;
						default:
							break;
						}
						if (strid2 != -1 && strid != -1) {
							// 更新电量显示
							blue_status.setText(strid2);
							// The battery broadcast carries 0 for both temperatures and the two
							// string ids as power and warning.
							broadcastUpdate(0, 0, strid2, strid);
							if (onResume) {
								ToastUtil.showLowPower(mContext, strid,
										R.color.white, R.drawable.toast_alert_bg1,
										R.string.big_ok);
							}
						}
					}
				}
				/** 仪表序列号 */
				else if (data.getClass().equals(String.class)) {
					// A String message is the serial number. Saving it lets uploadSimpleTemp fall
					// back to it after a disconnect clears serial_id.
					serial_id = data.toString();
					// 保存设备编号
					if (serial_id != null) {
						leyuPrefs.saveDev_serial(serial_id);
					}
					// 上传设备SystemId
					if (loginClass != null) {
						if (device_id != null && !device_id.equals("")) {
							if (serial_id != null && !serial_id.equals("")) {
								// The ids are uploaded only when both are non-empty and
								// phone-state access is granted. Otherwise request code 6 is used,
								// and onRequestPermissionsResult handles a denial.
								if (PermissionUtil.isReadPhoneState(mContext)) {
									loginClass.postSystemIdToServer(device_id,
											serial_id, place_lon, place_lat);
								} else {
									PermissionUtil
											.requestFragmentPermission(
													HomeFragment.this,
													new String[] { Manifest.permission.READ_PHONE_STATE },
													6);
								}
							}
						}
					}
					// The sync runs as a chain: serial number, then a log-info request; the
					// log-info reply, then a log request; then the log records, ending with the
					// Type -1 marker.
					blesdk.write(leyuclass.getDataLogInfo());
				}
				/** 仪表历史数据标示 */
				else if (data.getClass().equals(LeYuDataLogInfo.class)) {
					blesdk.write(leyuclass.getDataLog());
				}
			}
		});
		// 蓝牙开关回调
		blesdk.setListener_BlueToothState(new BlueToothStateCallback() {

			@Override
			public void onEvent(BlueToothState state) {
				// open is false only when Bluetooth is off; it is what the state broadcast carries.
				boolean open = false;
				// ON starts a scan and OFF disconnects every device. Any other state is treated as
				// open.
				switch (state) {
				case ON:
					// 蓝牙开启
					blueOpen = true;
					open = true;
					statusId = R.string.open_leyu;
					blesdk.startScan();
					break;
				case OFF:
					// 蓝牙关闭
					blueOpen = false;
					statusId = R.string.open_blue;
					blesdk.disconnectAll();
					break;
				default:
					// 未知状态
					open = true;
					statusId = R.string.open_leyu;
					break;
				}
				// 更新首页蓝牙状态
				if (statusId != 0) {
					blue_status.setText(statusId);
					// 蓝牙状态广播
					broadcastUpdate(open);
				}
			}
		});
		// 蓝牙通知
		blesdk.setListener_Notification(new BleNotificationCallback() {

			@Override
			public void onEvent(BleDevice device,
					byte[] data) {
				// Raw notification bytes are buffered in the decoder, which calls the data
				// callback above when a message is complete.
				leyuclass.AddMeterBuffer(data);
			}
		});
		// 蓝牙连接失败回调
		blesdk.setListenerConnectFail(new ConnectionFailCallback() {

			@Override
			public void onEvent(BleDevice.ConnectionFailListener.ConnectionFailEvent event) {

			}
		});

		// 蓝牙设备状态
		blesdk.setListenerDeviceState(new DeviceStateCallback() {

			@Override
			public void onEvent(BleDevice device,
					BleDeviceState state) {
				// INITIALIZED raises connectFlag, stops the blinking and requests body-temperature
				// mode, then the serial number one second later. The serial reply starts the
				// log-sync chain.
				switch (state) {
				// 设备连接成功
				case INITIALIZED:
					// 更新连接状态
					isConnect = true;
					statusId = R.string.connect_leyu;
					// 获取设备id
					device_id = ToolUtil.macToSystemId(device
							.getMacAddress());
					connectFlag++;
					// 设置体温模式
					blesdk.write(leyuclass.getTempMode(TempMode.Boby));
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// 获取设备序列号
							blesdk.write(leyuclass.getDevID());
						}
					}, 1000);
					home_blue_status_iv.clearAnimation();
					break;
				case CONNECTING:
					// A new connection attempt resets the battery-report counter, so the third
					// report after this one is the one that is checked.
					statusId = R.string.connect_leyu2;
					PowerLowMaxIndex = 0;
					break;
				case DISCONNECTED:
					// 更新连接状态
					if (isConnect) {
						// Only a drop from a live connection triggers the disconnect and rescan.
						// The rescan is posted one second after the disconnect.
						blesdk.disconnectAll();
						log.e("=====蓝牙状态变化=disconnectAll====");
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								blesdk.startScan();
							}
						}, 1000);
					}
					// The connection fields are cleared on every DISCONNECTED event, even when no
					// live connection existed.
					isConnect = false;
					/** 闪烁 */
					setFlickerAnimation(home_blue_status_iv);
					PowerLowMaxIndex = 0;
					connectFlag = 1;
					statusId = R.string.open_leyu;
					serial_id = "";
					device_id = "";
					break;
				default:
					// 未知状态
					break;
				}
				if (!blueOpen) {
					statusId = R.string.open_blue;
				}
				// 更新首页蓝牙状态
				if (statusId != 0) {
					blue_status.setText(statusId);
					// The device-state broadcast carries the string id of the text shown.
					broadcastUpdate(statusId);
				}
			}
		});

		// 蓝牙扫描回调
		blesdk.setListenerDiscovery(new BLEDiscoveryCallback() {

			@Override
			public void onEvent(BleDevice device) {
				// Scan results are only logged; connecting is left to BleSDK.
				log.e("========" + device.getName_native());
			}
		});
	}

	/**
	 * 跳转到测量主页面
	 */
	private void clickToMain() {
		// MainActivity opens only after the history walk has finished; before that the user gets a
		// waiting toast.
		if (isTempClick) {
			mIntent = new Intent(mContext, MainActivity.class);
			startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.activity_up_open, R.anim.activity_stay_back);
		} else {
			Toast.makeText(mContext, R.string.home_synchronized,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送蓝牙开关广播
	 * 
	 * @param open
	 */
	private void broadcastUpdate(boolean open) {
		// The three broadcastUpdate overloads send to three different actions: adapter state
		// (boolean), connection status (string id) and meter data (temperatures plus battery ids).
		Intent intent = new Intent(BleUtil.ACTION_BLUE_STATE);
		intent.putExtra("bluestatus", open);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送HomeFragment连接状态广播
	 * 
	 * @param str
	 */
	private void broadcastUpdate(int str) {
		Intent intent = new Intent(BleUtil.ACTION_DEVICE_STATE);
		intent.putExtra("blestatus", str);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送仪表体温数据广播
	 * 
	 * @param temp
	 */
	private void broadcastUpdate(float temp, float temp2, int power, int warn) {
		Intent intent = new Intent(BleUtil.ACTION_LEYU_DATA);
		intent.putExtra("body", temp);
		intent.putExtra("face", temp2);
		intent.putExtra("power", power);
		intent.putExtra("warn", warn);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Request codes: 1 is location, 6 is phone state, 2 is camera (the audio request from the
		// video popup also uses 2), and 7 is audio. Any other code goes to the superclass.
		if (requestCode == 1) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 已经同意
				if (PermissionUtil.isGpsProvider(mContext)) {
				}
			} else {
				// 没有同意
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
						getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
					// 没有不再询问
					PermissionUtil
							.shouldShowRequestAlert(mContext,
									R.string.permission_location,
									R.string.permission_ok,
									R.string.permission_cancel);
				} else {
					// 再次询问
					PermissionUtil
							.requestFragmentPermission(
									this,
									new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
									1);
				}
			}
		} else if (requestCode == 6) {
			if (grantResults.length <= 0
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
						getActivity(), Manifest.permission.READ_PHONE_STATE)) {
					// 没有不再询问
					PermissionUtil.shouldShowRequestAlert(mContext,
							R.string.permission_phone_state,
							R.string.permission_ok, R.string.permission_cancel);
				} else {
					// 再次询问
					PermissionUtil.requestFragmentPermission(this,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							6);
				}
			}
		} else if (requestCode == 2) {
			// An empty result array, as when a request is interrupted, returns without acting.
			if (grantResults.length == 0) {
				return;
			}
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The camera is granted, but recording also needs audio. If audio is missing it is
				// requested under code 7, whose grant opens the recorder.
				if (!PermissionUtil.selfPermissionGranted(mContext,
						(Manifest.permission.RECORD_AUDIO))) {
					PermissionUtil
							.requestFragmentPermission(
									HomeFragment.this,
									new String[] { Manifest.permission.RECORD_AUDIO },
									7);
				} else {
					VideoRecordActivity.goVideoRecordActivity(mContext,
							intentType);
				}
			} else {
				// 没有同意
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
						getActivity(), Manifest.permission.CAMERA)) {
					// 没有不再询问
					PermissionUtil
							.shouldShowRequestAlert(mContext,
									R.string.permission_camera,
									R.string.permission_ok,
									R.string.permission_cancel);
				} else {
					// 再次询问
					PermissionUtil.requestFragmentPermission(this,
							new String[] { Manifest.permission.CAMERA },
							2);
				}
			}
		} else if (requestCode == 7) {
			if (grantResults.length == 0) {
				return;
			}
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				VideoRecordActivity.goVideoRecordActivity(mContext, intentType);
			} else {
				// 没有同意
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
						getActivity(), Manifest.permission.RECORD_AUDIO)) {
					// 没有不再询问
					PermissionUtil
							.shouldShowRequestAlert(mContext,
									R.string.permission_audio,
									R.string.permission_ok,
									R.string.permission_cancel);
				} else {
					// 再次询问
					PermissionUtil.requestFragmentPermission(this,
							new String[] { Manifest.permission.RECORD_AUDIO },
							7);
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

	/**
	 * 启动服务
	 */
	private void initLoopService() {
		// The service is both started and bound, so it keeps running while this fragment is bound.
		// onDestroyView stops it and unbinds it.
		loopConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mLoopInfoService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder gives direct access to the service, whose push callbacks ask other
				// screens to refresh family temperatures and redraw this page's title.
				LoopInfoService.LoopBinder mBinder = (LoopInfoService.LoopBinder) service;
				mLoopInfoService = mBinder.getService();
				mLoopInfoService
						.setOnTempPushCallBack(new LoopInfoService.OnTempPushCallBack() {

							@Override
							public void onSaveTemp(TempBean mInfo) {
								Intent intent = new Intent("UpdateFamilyTemp");
								mContext.sendBroadcast(intent);
								setMeasureTitle(false);

							}

							@Override
							public void onDeleteTemp(String eid) {
								// 删除当前正在显示用户的体温之后更新界面
								Intent intent = new Intent("UpdateFamilyTemp");
								mContext.sendBroadcast(intent);
								setMeasureTitle(false);
							}
						});
			}
		};
		Intent intent = new Intent(mContext, LoopInfoService.class);
		mContext.startService(intent);
		mContext.bindService(intent, loopConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 设置闪烁动画
	 * 
	 * @param status
	 */
	private void setFlickerAnimation(ImageView status) {
		// The icon fades from opaque to clear in 750 ms, then back, without end. One full blink
		// therefore takes 1.5 s until clearAnimation is called.
		final Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(750);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation
		// infinitely
		animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the
		// end so the button will
		// fade back in
		status.setAnimation(animation);
	}

	/**
	 * 初始化登录
	 */
	public void initLogin() {
		String account = GlobalUserInfo.getInstance().getUserInfo()
				.getAccount();
		String psword = GlobalUserInfo.getInstance().getUserInfo()
				.getPassword();
		// The account type is 1 for an email, 2 for a mobile number and -1 otherwise. An
		// unrecognised account skips the login call but still sets the listeners.
		int type = chlckUserName(account);
		// A successful login fetches user info; userInfoCallback wires up the rest of the chain.
		// Login hands over the listener set before it, so the listeners come first.
		loginClass
				.setMultiNetWorkListener(new NetInfoHandle.OnMultiNetWorkListener() {
					// A successful login requests user info; its listener, set in
					// userInfoCallback, continues the chain.
					@Override
					public <T> void handleResult(T bool1, T str1, T str2) {
						if ((Boolean) bool1) {
							asyncUtil.getUserInfoFromServer(loginClass);
						}
					}
				});
		userInfoCallback();
		if (type != -1 && account != null && !account.equals("")
				&& psword != null && !psword.equals("")) {
			loginClass.Login(type, account, psword);
		}
	}

	/**
	 * 用户信息回掉
	 */
	private void userInfoCallback() {
		loginClass
				.setUserInfoListener(new NetInfoHandle.OnUserNetWorkListener() {
					@Override
					public <T> void handleResult(boolean isSuccess,
							T res) {
						if (isSuccess) {
							// The temperature sync is requested only when the account has at least
							// one baby, using the user's temp and last-sync timestamps.
							if (GlobalUserInfo.getInstance().getBabiesInfo()
									.size() > 0) {
								String tempTime = String.valueOf(GlobalUserInfo
										.getInstance().getUserInfo()
										.getTemp_timestamp());
								String syncLast = String.valueOf(GlobalUserInfo
										.getInstance().getUserInfo()
										.getLast_temp_timestamp());
								loginClass.syncUserTempFromServe(tempTime,
										syncLast);

							}
						}
					}
				});
		loginClass
				.setsyncUserDataListener(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean isSuccess,
							T res) {
						if (isSuccess) {
							if (res != null) {
								// The downloaded temperatures are stored first, then the local
								// ones are pushed with false as the flag. The true flag is used
								// only for meter-synced uploads.
								asyncUtil.getTempFromServer2((String) res);
								asyncUtil.putTempToServer(loginClass, false);
							}
						}
					}
				});
		loginClass
				.setSendUserDataCallback(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean isSuccess,
							T res) {

					}
				});
	}

	/**
	 * 初始化其他ui
	 */
	private void initOtherUI() {
		// The singletons are set up here, after initUserInfo, because the LeYuLogin callbacks
		// below need loginClass to exist.
		soundLibClass = SoundLibClass.getInstance();
		soundLibClass.initBLE(mContext.getApplicationContext());
		leyuPrefs = LeYuPrefsClass.getInstance();
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(this.getActivity());
		// The database-read callback only records whether the last read returned any temperatures;
		// BleFlag and setMeasureTitle also set this value.
		asyncUtil.setOnReadDBCallBack(new AsyncUtil.OnReadDBListener() {

			@Override
			public void returnBeanList(List<TempBean> result,
					Enum_ChartOrientation type) {
				if (result != null && result.size() > 0) {
					hasTempData = true;
				} else {
					hasTempData = false;
				}

			}

			@Override
			public void returnPre() {

			}
		});

		// Each live reading saved by uploadSimpleTemp is then pushed to the server one by one.
		asyncUtil.setOnSaveSimpeCallBack(new AsyncUtil.OnSaveSimpeListener() {

			@Override
			public void returnBean(TempBean bean) {
				if (bean != null) {
					// 上传单次体温
					loginClass.pushSimpleTempToServe2(bean);
				}
			}
		});
		// Both moment merges, newer and earlier, store their merged list as grow info. The
		// grow-info callback then redraws the guide view.
		asyncUtil.setOnModifyMomentListener(new AsyncUtil.OnModifyMomentListener() {

			@Override
			public void returnBean(List<MomentBean> currentBeans) {
				if (ToolUtil.checkList(currentBeans)) {
					asyncUtil.saveGrowInfo(currentBeans);
				}
			}
		});
		asyncUtil
				.setOnModifyEarlierMomentListener(new AsyncUtil.OnModifyEarlierMomentListener() {

					@Override
					public void returnBean(List<MomentBean> currentBeans) {
						if (ToolUtil.checkList(currentBeans)) {
							asyncUtil.saveGrowInfo(currentBeans);
						}
					}
				});
		asyncUtil.setOnGrowInfoCallBack(new AsyncUtil.OnGrowInfoListener() {

			@Override
			public void returnBean(List<MomentBean> dBeans) {
				setGrowHistory(dBeans, false);
			}
		});
		loginClass.setBabyMomentCallback(new NetInfoHandle.onBabyMomentListener() {

			@Override
			public <T> void handleResult(T res, T createBeans,
					T updateBeans, T deleteBeans) {
				// A successful moment fetch hands its JSON to AsyncUtil and ends the
				// pull-to-refresh as SUCCEED. A failure ends it as FAIL, so the spinner never
				// stays up.
				if ((Boolean) res) {
					String str = (String) createBeans;
					asyncUtil.modifyMoment(str);
					pullScrollView.refreshFinished(PullToRefreshLayout.SUCCEED);
				} else {
					pullScrollView.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}
		});
		loginClass
				.setBabyEarlierMomentCallback(new NetInfoHandle.onBabyMomentListener() {

					@Override
					public <T> void handleResult(T res, T createBeans,
							T updateBeans, T deleteBeans) {
						if ((Boolean) res) {
							String str = (String) createBeans;
							asyncUtil.modifyEarlierMoment(str);
							pullScrollView
									.refreshFinished(PullToRefreshLayout.SUCCEED);
						} else {
							pullScrollView
									.refreshFinished(PullToRefreshLayout.FAIL);
						}
					}
				});
		loginClass
				.setPreCheckRecordCallback(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T str) {
						if (flag) {
							String bean = (String) str;
							try {
								JSONObject obj = new JSONObject(bean);
								if (obj != null) {
									// The sign dialog gets the whole reply. istoday 1 disables the
									// sign button and 0 enables it; any other value or a parse
									// error leaves it unchanged.
									signDialog.setSignState(obj);// dialog 操作
									if (obj.has("istoday")) {
										if (obj.getInt("istoday") == 1) {
											signState(true);

										} else if (obj.getInt("istoday") == 0) {
											signState(false);
										}
									}
								}
							} catch (Exception e) {

							}
						} else {
							// When the sign check fails, the button is shown as already signed, so
							// it cannot be tapped.
							signState(true);
						}
					}
				});
		loginClass
				.setPushTempListener(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T res) {

					}
				});
	}

	/**
	 * 根据体温等级提示
	 */
	private void tipTempBean(float body) {
		// The stored fever level (0 to 3) only rises here. MainActivity opens on each rise. For
		// example, at level 0 a reading of 38.2 saves level 2 and opens MainActivity, a later 37.8
		// does nothing, and 38.6 saves level 3.
		if (leyuPrefs.getTempStatus() == 0) {
			if (body < 37.5) {

			} else if (body >= 37.5 && body < 38.0F) {
				leyuPrefs.saveTempStatus(1);
				clickToMain();
			} else if (body >= 38.0F && body < 38.5) {
				leyuPrefs.saveTempStatus(2);
				clickToMain();
			} else if (body >= 38.5) {
				leyuPrefs.saveTempStatus(3);
				clickToMain();
			}
		} else if (leyuPrefs.getTempStatus() == 1) {
			if (body < 37.5) {
			} else if (body >= 37.5 && body < 38.0F) {

			} else if (body >= 38.0F && body < 38.5) {
				leyuPrefs.saveTempStatus(2);
				clickToMain();
			} else if (body >= 38.5) {
				leyuPrefs.saveTempStatus(3);
				clickToMain();
			}
		} else if (leyuPrefs.getTempStatus() == 2) {
			if (body < 37.5) {
			} else if (body >= 37.5 && body < 38.0F) {

			} else if (body >= 38.0F && body < 38.5) {

			} else if (body >= 38.5) {
				leyuPrefs.saveTempStatus(3);
				clickToMain();
			}
		} else if (leyuPrefs.getTempStatus() == 3) {
		}
	}

	/**
	 * 判断用户名类型
	 * 
	 * @param account
	 * @return
	 */
	private int chlckUserName(String account) {
		// Email is tested before mobile, so a string that passes both checks counts as an email.
		int type = -1;
		if (ToolUtil.isValidEmail(account)) {
			type = 1;
		} else if (ToolUtil.isValidMobile(account)) {
			type = 2;
		}
		return type;
	}

	/**
	 * 初始化leyudb，轮播图数据，同步数据
	 */
	private void initData() {
		// Carousel and guide pictures from the database are shown first. The network fetch then
		// replaces them when a connection exists.
		measureRecordDays = getString(R.string.banner_measure_record_url);
		mLeyuDB = LeyuDB.getInstance();
		bannerBeans = new ArrayList<>();
		carouselPictureBeans = new ArrayList<CarouselPictureBean>();
		guidePictureBeans = new ArrayList<GuidePictureBean>();
		List<CarouselPictureBean> dbCarouselPictureBeans = mLeyuDB.getCarouslPictureBeans();
		if (dbCarouselPictureBeans != null && dbCarouselPictureBeans.size() > 0) {
			carouselPictureBeans.addAll(dbCarouselPictureBeans);
			handleHeadBeans(carouselPictureBeans);
		}
		List<GuidePictureBean> dbGuidePictureBeans = mLeyuDB.getGuidePictureBeans();
		if (dbGuidePictureBeans != null && dbGuidePictureBeans.size() > 0) {
			guidePictureBeans.addAll(dbGuidePictureBeans);
			homeGuideView.setGuideView(guidePictureBeans.get(0).getUrl());
			skipType = guidePictureBeans.get(0).getSkip_type();
			skipUrl = guidePictureBeans.get(0).getSkip_url();
		}
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// isBannerLoading stops a pull-to-refresh from starting a second carousel request
			// while this one runs.
			isBannerLoading = true;
			getBannerFromNet();
		}else{
			// Without a network the refresh layout is marked failed right away.
			pullScrollView.refreshFinished(PullToRefreshLayout.FAIL);
		}

	}

	/**
	 * 初始化用户基本信息
	 */
	private void initUserInfo() {
		// loginClass is created here and the later setup steps use it. The invite link is hidden
		// once the user has any family members.
		userInfo = GlobalUserInfo.getInstance();
		loginClass = LeYuLogin.getInstance();
		loginClass.InitLoginClass(mContext);
		BitmapUtil.saveAppIconToDisk(mContext);
		// 获取用户信息
		user_id = userInfo.getUserInfo().getUser_id();
		// 获取当前宝宝信息
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		if (userInfo.getFolks().size() > 0 && home_invite != null) {
			home_invite.setVisibility(View.INVISIBLE);
		} else {
			// 显示添加亲人
			home_invite.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置sharedMeasureTitle
	 */
	private void setMeasureTitle(int index) {
		List<BabyBean> baby = userInfo.getBabiesInfo();
		if (baby == null || index >= baby.size()) {
			babyThis = null;
			return;
		}
		BabyBean babyB = baby.get(index);
		if (babyThis != null) {
			if (babyThis.getBaby_id() == null || babyB.getBaby_id() == null
					|| babyThis.getBaby_id().equals(babyB.getBaby_id())) {
				return;
			}
		}
		babyThis = babyB;
		currentBaby = babyB;
		userInfo.setCurrentBabyId(currentBaby.getBaby_id());
		{
			String str = getString(R.string.Main_GrowUp);
			String nickName = "";
			if (currentBaby != null) {
				if (currentBaby.getNickname().length() > 11) {
					nickName = ToolUtil.checkName(currentBaby.getNickname());
				} else {
					nickName = currentBaby.getNickname();
				}
				str = "" + nickName + getString(R.string.Main_Measure3) + str;
			}
			home_record_tv.setText(str);
			ImageLoader.getInstance().displayImage(babyThis.getIcon(),
					home_health_icon, ToolUtil.getCircleImageOptions(R.drawable.set_head));
			String growInfo = "" + getString(R.string.healthtime);
			growInfo = nickName + growInfo;
			home_health_name.setText(growInfo);
			TempBean temp = mLeyuDB.getLastTempInfo();
			if (temp != null) {
				hasTempData = true;
				if ((new Date()).getTime()
						- Long.valueOf(temp.getTime_created()) > 86400000) {
					leyuPrefs.saveTempStatus(0);
				} else {
					TempBean high = mLeyuDB.lateLyMaxTemp();
					if (high != null) {
						int value = Integer.valueOf(high.getTemperature());
						if (value < 375) {
							leyuPrefs.saveTempStatus(0);
						} else if (value >= 375
								&& value < 380) {
							leyuPrefs.saveTempStatus(1);
						} else if (value >= 380
								&& value < 385) {
							leyuPrefs.saveTempStatus(2);
						} else if (value >= 385) {
							leyuPrefs.saveTempStatus(3);
						}
					}
				}
				setTempInfo(nickName, temp);
				asyncUtil.readDBTask(
						ToolUtil.StringToDate(temp.getTime_created()), null,
						Enum_ChartOrientation.None, EnumTimeType.Day,
						MainViewPageType.Measure);
			} else {
				hasTempData = false;
				initInterface(nickName);
			}
		}
	}

	/**
	 * sharedMeasureTitle,影响登录后体温同步
	 * 
	 * @param sync
	 */
	private void setMeasureTitle(boolean sync) {
		// Any exception inside the block ends the update silently, so a partly drawn title is
		// possible.
		try {
			curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
			if (userInfo.getFolks().size() > 0 && home_invite != null) {
				home_invite.setVisibility(View.INVISIBLE);
			} else {
				// 显示添加亲人
				home_invite.setVisibility(View.VISIBLE);
			}
			List<BabyBean> baby = userInfo.getBabiesInfo();
			if (baby != null && baby.size() > 0) {
				// The baby is looked up by the current id each time. When none matches, the first
				// baby becomes current and its id is saved globally.
				currentBaby = null;
				for (BabyBean bean : baby) {
					if (bean.getBaby_id().equals(curBabyId)) {
						currentBaby = bean;
						if (babyThis == null) {
							babyThis = bean;
						}
					}
				}
				String str = getString(R.string.Main_GrowUp);
				if (currentBaby == null) {
					currentBaby = baby.get(0);
					babyThis = baby.get(0);
					GlobalUserInfo.getInstance().setCurrentBabyId(
							currentBaby.getBaby_id());
				}
				String nickName;
				// Nicknames longer than 11 characters go through checkName before they are shown.
				if (currentBaby.getNickname().length() > 11) {
					nickName = ToolUtil.checkName(currentBaby.getNickname());
				} else {
					nickName = currentBaby.getNickname();
				}
				str = "" + nickName + getString(R.string.Main_Measure3) + str;
				home_record_tv.setText(str);
				ImageLoader.getInstance().displayImage(currentBaby.getIcon(),
						home_health_icon, ToolUtil.getCircleImageOptions(R.drawable.set_head));
				String growInfo = "" + getString(R.string.healthtime);
				growInfo = nickName + growInfo;
				home_health_name.setText(growInfo);
				TempBean temp = mLeyuDB.getLastTempInfo();
				if (temp != null) {
					hasTempData = true;
					// A latest record more than 86,400,000 ms (24 hours) old resets the fever
					// level to 0. Otherwise the level is taken from the recent maximum.
					if ((new Date()).getTime()
							- Long.valueOf(temp.getTime_created()) > 86400000) {
						leyuPrefs.saveTempStatus(0);
					} else {
						TempBean high = mLeyuDB.lateLyMaxTemp();
						if (high != null) {
							int value = Integer.valueOf(high.getTemperature());
							// After a meter sync (sync true), the recent maximum goes through
							// tipTempBean, which can only raise the level and may open
							// MainActivity. Otherwise the level is set directly from tenths: 374
							// gives 0, 377 gives 1, 382 gives 2 and 385 or more gives 3.
							if (sync) {
								tipTempBean((float) value / 10);
							} else {
								if (value < 375) {
									leyuPrefs.saveTempStatus(0);
								} else if (value >= 375
										&& value < 380) {
									leyuPrefs.saveTempStatus(1);
								} else if (value >= 380
										&& value < 385) {
									leyuPrefs.saveTempStatus(2);
								} else if (value >= 385) {
									leyuPrefs.saveTempStatus(3);
								}
							}
						}
					}
					setTempInfo(nickName, temp);
				} else {
					initInterface(nickName);
					hasTempData = false;
				}
				// When the current baby differs from the one last drawn, the moments are reloaded
				// from the database, and fetched from the server if none are cached.
				if (babyThis.getBaby_id() != null
						&& currentBaby.getBaby_id() != null) {
					if (!babyThis.getBaby_id()
							.equals(currentBaby.getBaby_id())) {
						babyThis = currentBaby;
						boolean succ = loadData(0, false);
						if (!succ) {
							getBabyMoment();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 添加亲人重新登录
	 */
	private void initFamilyRequest() {
		// A pending family request is replayed only while the user has no family members and a
		// request id is stored.
		if (userInfo.getFolks().size() == 0) {
			if (ToolUtil.checkString(leyuPrefs.getFamilyRequestId())) {
				String familyId = leyuPrefs
						.getFamilyRequestId();
				// Saved state -1 sends returnfamily with 2, and saved state 2 sends it with 1. On
				// success either one resets the state to 0 and removes the stored id.
				if (leyuPrefs.getFamilyRequest() == -1) {
					// 拒绝
					NetInfoHandle.getInstance().returnfamily(
							mContext,
							familyId,
							2,
							new NetInfoHandle.OnUserNetWorkListener() {

								@Override
								public <T> void handleResult(boolean flag,
										T str) {
									if (flag) {
										leyuPrefs.saveFamilyRequest(0);
										leyuPrefs
												.removeKey("leyu_family_id");
									}
								}
							});
				} else if (leyuPrefs.getFamilyRequest() == 2) { // 再回复
					NetInfoHandle.getInstance().returnfamily(
							mContext,
							familyId,
							1,
							new NetInfoHandle.OnUserNetWorkListener() {
								@Override
								public <T> void handleResult(boolean flag,
										T str) {
									if (flag) {
										leyuPrefs.saveFamilyRequest(0);
										leyuPrefs
												.removeKey("leyu_family_id");
										// After a successful reply the user must log in again. The
										// dialog logs out, closes other activities, opens
										// LoginActivity and finishes the host activity.
										final FamilyReloginDialog mReloginDialog =new FamilyReloginDialog(mContext);
										mReloginDialog.setTitle("请重新登录");
										mReloginDialog.setContent("添加家人成功后需要重新登录!");
										mReloginDialog.relogin.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												mReloginDialog.dismiss();
												NetInfoHandle.getInstance().logOut(
														mContext, false);
												AppManager.getInstance()
														.finishOtherAllActivity();
												Intent intent = new Intent(mContext,
														LoginActivity.class);
												startActivity(intent);
												getActivity().finish();
											}
										});
										mReloginDialog.show();
									}
								}
							});
				}
			}
		}
	}

	/**
	 * 设置点击监听
	 */
	private void initListener() {
		// Every button on the page shares this fragment's onClick, which dispatches by view id.
		measure.setOnClickListener(this);
		history.setOnClickListener(this);
		facetemp.setOnClickListener(this);
		mapView.setOnClickListener(this);
		doctorView.setOnClickListener(this);
		regisView.setOnClickListener(this);
		tipsView.setOnClickListener(this);
		message.setOnClickListener(this);
		home_invite.setOnClickListener(this);
		home_record_tv3.setOnClickListener(this);
		home_horizon_rl1.setOnClickListener(this);
		home_horizon_rl2.setOnClickListener(this);
		home_horizon_rl3.setOnClickListener(this);
		home_horizon_rl4.setOnClickListener(this);

		pullScrollView.setOnRefreshListener(this);
		xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {

			@Override
			public void onItemClick(XBanner banner, int position) {
				if (carouselPictureBeans != null
						&& carouselPictureBeans.size() > 0) {
					if (mIntent == null) {
						mIntent = new Intent();
					}
					// mIntent is shared with the other click handlers, so the setType and setClass
					// calls here overwrite whatever an earlier click left in it.
					mIntent.setType(intentType);
					if (carouselPictureBeans.get(position) != null) {
						if (carouselPictureBeans.get(position).getSkip_type() != null) {
							if (carouselPictureBeans.get(position)
									.getSkip_type().equals("url")) {
								MobclickAgent.onEvent(mContext,
										"homeview_advertisement");
								bannerUrl = carouselPictureBeans.get(position)
										.getSkip_url();
								mIntent.setClass(mContext,
										AllWebViewActivity.class);
								mIntent.setType(Content.WEBVIEW_FIRSTUSE);
								mIntent.putExtra(Content.WEBVIEW_URL, bannerUrl);
								startActivity(mIntent);
							} else if (carouselPictureBeans.get(position)
									.getSkip_type().equals("temperature")) {
								MobclickAgent.onEvent(mContext,
										"homeview_addbabyTime");
								mIntent.setClass(mContext, TempTimeActivity.class);
								// The temporary chart path is named after the current
								// inSuccessNum, so the moment published from this screen's result
								// carries the same number.
								String realPath = BitmapUtil.getRealFilePath(mContext,"Leyu/.tmp",
										inSuccessNum + ".png");
								mIntent.putExtra("curPath",realPath);
								startActivityForResult(mIntent,
										Content.temp);
							} else if (carouselPictureBeans.get(position)
									.getSkip_type().equals("photos")) {
								MobclickAgent.onEvent(mContext,
										"homeview_addbabyTime");
								mIntent.setClass(mContext,
										NewAlbumDetailActivity.class);
								mIntent.putExtra("typeActivity", 1);
								startActivity(mIntent);
							} else if (carouselPictureBeans.get(position)
									.getSkip_type().equals("height")) {
								MobclickAgent.onEvent(mContext,
										"homeview_addbabyTime");
								mIntent.setClass(mContext, HeighTimeActivity.class);
								startActivityForResult(mIntent,
										Content.heigh);
							} else if (carouselPictureBeans.get(position)
									.getSkip_type().equals("illness")) {
								MobclickAgent.onEvent(mContext,
										"homeview_addbabyTime");
								mIntent.setClass(mContext, SickRecordTimeActivity.class);
								startActivity(mIntent);
							} else if (carouselPictureBeans.get(position)
									.getSkip_type().equals("vaccines")) {
								MobclickAgent.onEvent(mContext,
										"homeview_addbabyTime");
								mIntent.setClass(mContext, VaccineTimeActivity.class);
								startActivityForResult(mIntent,
										Content.vaccine);
							} else if (carouselPictureBeans.get(position)
									.getSkip_type().equals("video")) {
								MobclickAgent.onEvent(mContext,
										"homeview_addbabyTime");
								// The popup and its listener are created once and reused for every
								// later video click.
								if (mPhotoPopupWindow == null) {
									mPhotoPopupWindow = new PhotoPopupWindow(
											mContext);
									mPhotoPopupWindow
											.setOnCameraClickListener(new PhotoPopupWindow.OnCameraClickListener() {

												@Override
												public void onItemClick(int positon) {
													switch (positon) {
														case 0:
															// 拍摄视频
															// 跳转拍摄视频界面
															if (!PermissionUtil
																	.selfPermissionGranted(
																			mContext,
																			(Manifest.permission.CAMERA))) {
																// The camera is asked for first and audio second,
																// both under code 2. Only when both are granted does
																// the recorder open directly.
																PermissionUtil.requestFragmentPermission(
																		HomeFragment.this,
																		new String[] { Manifest.permission.CAMERA },
																		2);
															}else if(!PermissionUtil.selfPermissionGranted(mContext, Manifest.permission.RECORD_AUDIO)){
																PermissionUtil.requestFragmentPermission(HomeFragment.this,new String[]{Manifest.permission.RECORD_AUDIO},2);
														  } else {
																VideoRecordActivity.goVideoRecordActivity(
																		mContext,
																		intentType);
															}
															break;
														case 1:
															// 选择推荐的视频
															if (!PermissionUtil
																	.selfPermissionGranted(
																			mContext,
																			(Manifest.permission.READ_EXTERNAL_STORAGE))) {
																// videoType records that the storage request came
																// from the video picker.
																videoType = 1;
																PermissionUtil.requestFragmentPermission(
																		HomeFragment.this,
																		new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
																		4);
															} else {
																VideoSelectActivity.goVideoSelectActivity(
																		mContext,
																		intentType);
															}
															break;
														default:
															break;
													}
												}
											});
								}
								mPhotoPopupWindow.showAsDropDown(pullScrollView);
							}
						}
					}
				}
			}

			@Override
			public void onCloseClick(XBanner banner, final int position) {
				MobclickAgent.onEvent(mContext, "closeAdvertisement");
				try {
					if (carouselPictureBeans != null
							&& carouselPictureBeans.size() > 0) {
						if (carouselPictureBeans.get(position) != null
								&& carouselPictureBeans.get(position)
								.getPicture_id() != null) {
							pictureId = carouselPictureBeans.get(position)
									.getPicture_id();
						}
						// Only pictures with weight below 6 can be closed. The server is told
						// first, and the local copy is removed only when the server reports
						// success.
						if (carouselPictureBeans.get(position).getWeight() < 6) {
							NetInfoHandle.getInstance().closePicture(
									getContext(),
									pictureId,
									new NetInfoHandle.OnUserNetWorkListener() {

										@Override
										public <T> void handleResult(
												boolean flag, T str) {
											// The picture is removed from the database, the list
											// and the banner at the same index. One picture left
											// stops autoplay and hides the dots; none left hides
											// the banner.
											if (flag) {
												mLeyuDB.deleteCarouslPictureBean(carouselPictureBeans
														.get(position));
												carouselPictureBeans
														.remove(position);
												xBanner.updateModels(position);
												if (carouselPictureBeans
														.size() == 1) {
													xBanner.stopAutoPlay();
													xBanner.setPointsIsVisible(false);
												} else {
													xBanner.startAutoPlay();
													xBanner.setPointsIsVisible(true);
												}
												if (carouselPictureBeans.size() < 1) {
													visableBanner(false);
												}
											}
										}
									});
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log.e("==========" + resultCode);
		// A cancelled result is ignored, so data is read only for results that were not cancelled.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;// 已取消
		} else {
			// Request codes 300, 400 and 500 publish their extras as moment types 4, 2 and 3.
			switch (requestCode) {
			case 300:
				Bundle temp = data.getExtras();
				publishMoment(temp, 4);
				break;
			case 400:
				Bundle heigh = data.getExtras();
				publishMoment(heigh, 2);
				break;
			case 500:
				Bundle vaccine = data.getExtras();
				publishMoment(vaccine, 3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发布动态
	 * 
	 * @param b
	 * @param type
	 */
	public void publishMoment(Bundle b, int type) {
		// The moment is built from the result bundle. Types are 1 photos, 2 height and weight, 3
		// vaccine, 4 temperature chart, 5 illness and 6 video; any other type gets only the common
		// fields.
		MomentBean bean = new MomentBean();
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		if(b.containsKey("text")){
			if(ToolUtil.checkString(b.getString("text"))){
				bean.setText(b.getString("text"));
			}
		}
		switch (type) {
		case 1:
			ArrayList<String> paths = b
					.getStringArrayList("path");
			if (paths != null && paths.size() > 0) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo;
				for (int i = 0; i < paths.size(); i++) {
					photo = new ListImage_object(2, paths.get(i), 2,
							paths.get(i));
					photos.add(photo);
				}
				bean.setPhotoPic(photos);
			}
			break;
		case 2:
			bean.setHeight(b.getString("height"));
			bean.setWeight(b.getString("weight"));
			bean.setBmi("");
			bean.setWeight_rank("");
			bean.setHeight_rank("");
			break;
		case 4:
			String tempPath = b.getString("path");
			if(ToolUtil.checkString(tempPath)){
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo = new ListImage_object(
						2, tempPath,2,tempPath);
				photos.add(photo);
				bean.setPhotoPic(photos);
			}
			// The start and end stamps must be present as number strings; a missing or non-numeric
			// value makes Long.valueOf throw NumberFormatException.
			bean.setStart_timestamp(Long.valueOf(b.getString("startStamp")));
			bean.setEnd_timestamp(Long.valueOf(b.getString("endStamp")));
			Log.e("体温数据", "path=" + tempPath + "  ;start="
					+ Long.valueOf(b.getString("startStamp")) + "  ;end="
					+ Long.valueOf(b.getString("endStamp")));
			break;
		case 3:
			bean.setVaccine(b.getString("vaccine"));
			bean.setAdverse_reaction(b.getString("adverse_reaction"));
			break;
		case 5: // 生病模式
			
			if(b.containsKey("path")){
				ArrayList<String> sickPaths = b
						.getStringArrayList("path");
				if (sickPaths != null && sickPaths.size() > 0) {
					List<ListImage_object> photos = new ArrayList<ListImage_object>();
					ListImage_object photo;
					for (int i = 0; i < sickPaths.size(); i++) {
						photo = new ListImage_object(2, sickPaths.get(i), 2,
								sickPaths.get(i));
						photos.add(photo);
					}
					bean.setPhotoPic(photos);
				}
			}
			if( ToolUtil.checkString(b.getString("sick"))){
				bean.setIllness(b.getString("sick"));
			}
			bean.setSymptom(b.getString("syptom"));
			if( ToolUtil.checkString(b.getString("medicine"))){
				bean.setMedication(b.getString("medicine"));
			}
			// needle and influsion must be number strings too. A value of 0 leaves the field
			// unset.
			if (Integer.valueOf(b.getString("needle")) != 0) {
				bean.setMuscle_needle(Integer.valueOf(b
						.getString("needle")));
			}
			if (Integer.valueOf(b.getString("influsion")) != 0) {
				bean.setInfusion(Integer.valueOf(b
						.getString("influsion")));
			}
			if(ToolUtil.checkString(b.getString("hospital"))){
				bean.setHospital(b.getString("hospital"));
			}
			bean.setStart_timestamp(Long
					.valueOf(b.getString("startStamp")));
			bean.setEnd_timestamp(Long.valueOf(b.getString("endStamp")));
			break;
		case 6:
			String bmpPath = b.getString("path");
			if(ToolUtil.checkString(bmpPath)){
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo = new ListImage_object(
						2, bmpPath,2,bmpPath);
				photos.add(photo);
				bean.setPhotoPic(photos);
			}
			String videoPath = b.getString("videoPath");
			bean.setVideo_url(videoPath);
			bean.setLocalVideoUrl(videoPath);
			break;
		default:
			break;
		}
		// Privacy defaults to 0 when the bundle has no such key.
		int privacy = b.getInt("privacy",0);
		bean.setType(type);
		bean.setRunPraise(false);
		bean.setCared(false);
		bean.setCares_count(0);
		bean.setComments_count(0);
		bean.setPrivacy(privacy);
		// The create date is the current Unix time in seconds plus 5000.
		bean.setCreate_date(System.currentTimeMillis() / 1000 + 5000);
		bean.setInSuccessNum(inSuccessNum);
		bean.setUploadingState(true);
		bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
		bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
		// The placeholder goes to the front of showBeans right away, marked as uploading and
		// tagged with inSuccessNum, until updateGuideMoment replaces it.
		showBeans.add(0, bean);
		// The original bundle goes to the upload service together with the user, baby, privacy,
		// tag and type. The tag comes back in the MomentEvent.
		UploadService.startUploading(mContext, null, null, b,
				GlobalUserInfo.getInstance().getUserInfo().getUser_id(),
				curBabyId, privacy, inSuccessNum, type);
		inSuccessNum++;
	}

	/**
	 * 修改引导页动态
	 * 
	 * @param event
	 */
	public void updateGuideMoment(MomentEvent event) {
		// Every placeholder with the event's tag is matched. A failed upload (flag false) leaves
		// it in the list unchanged.
		for (int i = 0; i < showBeans.size(); i++) {
			if (showBeans.get(i).getInSuccessNum() == event.getInSuccessNum()) {
				MomentBean tmpBean = showBeans.get(i);// 本地数据
				if (event.isFlag()) {
					MomentBean resultBean = event.getBean();// 网络数据
					// The server's moment gets the local user, header time and local video path
					// before it is saved, and the page is then redrawn from the database.
					resultBean.setUser(tmpBean.getUser());
					resultBean.setHeadTime(tmpBean.getHeadTime());
					resultBean.setLocalVideoUrl(tmpBean.getLocalVideoUrl());
					saveInfo(resultBean);// 存入数据库
					LeyuDB.getInstance().saveOrUpdateUserInfo(
							GlobalUserInfo.getInstance().getUserInfo());
					loadData(0, false);
				}
			}
		}
	}

	/**
	 * 动态保存数据库时将图片列表插入数据库
	 * 
	 * @param bean
	 */
	private void saveInfo(MomentBean bean) {
		// Photo lists are stored as JSON text for types 1 and 6, and for type 5 when it has
		// photos. setGrowHistory turns that text back into a list.
		if (bean.getType() == 1
				|| (bean.getType() == 5 && bean.getPhotoPic() != null && bean
						.getPhotoPic().size() > 0) || bean.getType() == 6) {
			List<ListImage_object> objs = bean.getPhotoPic();
			String str = GsonUtils.gsonString(objs);
			bean.setPic_url_content(str);
		}
		// Temperature arrays for types 4 and 5 are stored as JSON text in the same way.
		if (bean.getType() == 4 || bean.getType() == 5) {
			if (bean.getTemperatures() != null) {
				bean.setTemperatures_content(GsonUtils.gsonString(bean
						.getTemperatures()));
			}
		}
		LeyuDB.getInstance().saveOrUpdateMoment(bean);
	}

	private void visableBanner(boolean show) {
		// Showing the banner hides line7 but keeps its space; hiding the banner removes both from
		// the layout. Each view is changed only when its visibility differs.
		if (show) {
			if (xBanner.getVisibility() != View.VISIBLE) {
				xBanner.setVisibility(View.VISIBLE);
			}
			if (home_line7.getVisibility() != View.INVISIBLE) {
				home_line7.setVisibility(View.INVISIBLE);
			}
		} else {
			if (xBanner.getVisibility() != View.GONE) {
				xBanner.setVisibility(View.GONE);
			}
			if (home_line7.getVisibility() != View.GONE) {
				home_line7.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取连续记录天数
	 * 
	 * @return
	 */
	protected int getContinuityDay() {
		// Returns the length of the current recording streak. today adds 1 when the current day
		// has records, and the loop counts earlier days with records until the first empty one.
		Date date = new Date();
		int day = 0;
		int today = 0;
		ArrayList<Date> dates = ChartTimeTool.getInstance()
				.getCurrentTime(
						EnumTimeType.Day, date);
		Date start = dates.get(0);
		Date end = dates.get(dates.size() - 1);
		List<TempBean> beans = mLeyuDB
				.getTemp(start, end);
		if (beans != null && beans.size() > 0) {
			today = 1;
		}
		// Each pass asks getUpTime for the range before start1 and counts one more day while that
		// range holds records. For example, records today and on the two previous days, but not
		// the third, give day 2 plus today 1, which is 3.
		dates = ChartTimeTool.getInstance().getUpTime(
				EnumTimeType.Day, date);
		Date start1 = dates.get(0);
		Date end1 = dates.get(dates.size() - 1);
		beans = mLeyuDB.getTemp(start1, end1);
		while (beans != null && beans.size() > 0) {
			day++;
			dates = ChartTimeTool.getInstance().getUpTime(
					EnumTimeType.Day, start1);
			start1 = dates.get(0);
			Date end2 = dates.get(dates.size() - 1);
			beans = mLeyuDB.getTemp(start1, end2);
			if (beans == null || beans.size() == 0) {
				break;
			}
		}
		day = day + today;
		return day;
	}

	/**
	 * A callback can only be set once the sign dialog exists, that is, after initView has run.
	 */
	public void setOnSignCallback(SignDialog.OnSignCallback call) {
		if (signDialog != null) {
			signDialog.setOnSignCallback(call);
		}
	}

	/**
	 * 初始化窗口
	 */
	private void initView() {
		// The top bar's top margin is increased by the status-bar height so the bar sits below the
		// status bar.
		RelativeLayout topRl = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_top_rl);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topRl
				.getLayoutParams();
		lp.topMargin += ToolUtil.getStatusBarHeight(mContext);
		topRl.setLayoutParams(lp);
		topRl.requestLayout();
		// The loading dialog cannot be dismissed by the user; only the sync and login callbacks
		// close it.
		loginDialog=new LoadingDialog(mContext);
		loginDialog.setCancelable(false);
		signDialog = new SignDialog(mContext);
		// 低温提示框
		myAlertDialog = new MyAlertDialog(mContext).builder()
				.setMsgColor(getResources().getColor(R.color.white), typeFace)
				.setMsgColor2(getResources().getColor(R.color.white))
				.setCancelable(false)
				.setMsgSize(16)
				.setButtonColor(getResources().getColor(R.color.white))
				.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg1))
				.setBackgroundAlpha(0.6f)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.no_notice),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 禁止提示
								leyuPrefs.saveBodyLow(false);
							}
						})
				.setNegativeButton(getResources().getString(R.string.big_ok),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
		// Of the purchase alert's two buttons, only the positive one acts: it opens a web page at
		// a URL from a string resource.
		buyAlert = new MyAlertDialog(mContext)
				.builder()
				.setMsgColor(getResources().getColor(R.color.white))
				.setCancelable(false)
				.setMsgColor2(getResources().getColor(R.color.white))
				.setButtonColor(getResources().getColor(R.color.white))
				.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg1))
				.setBackgroundAlpha(0.7f)
				.setPositiveButton(
						getResources().getString(R.string.no_buy_leyu),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								buyAlert.dismiss();
								mIntent = new Intent(mContext,
										AllWebViewActivity.class);
								mIntent.setType(Content.WEBVIEW_FIRSTUSE);
								mIntent.putExtra(Content.WEBVIEW_URL, getString(R.string.left_jd_url));
								mContext.startActivity(mIntent);
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.buy_leyu),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
		homeScrollView = (HomeScrollView) contactsLayout
				.findViewById(R.id.homesrcollview);
		// The scroll to the top is posted so it runs after the first layout pass.
		homeScrollView.post(new Runnable() {

			@Override
			public void run() {
				homeScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		mDialog = new MomentDialog(mContext);
		measure = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_measure_btn);
		history = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_history_btn);
		facetemp = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_face_btn);
		home_dot = contactsLayout.findViewById(R.id.home_dot);
		mapView = (LinearLayout) contactsLayout.findViewById(R.id.earth_layout);
		doctorView = (LinearLayout) contactsLayout
				.findViewById(R.id.doctor_layout);
		regisView = (LinearLayout) contactsLayout
				.findViewById(R.id.register_layout);
		tipsView = (LinearLayout) contactsLayout.findViewById(R.id.tips_layout);
		home_blue_status_rl = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_blue_status_rl);
		// Tapping the Bluetooth status row lets BleFlag choose the hint to show.
		home_blue_status_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BleFlag();
			}
		});
		blue_status = (TextView) contactsLayout
				.findViewById(R.id.home_blue_status);
		home_blue_status_iv = (ImageView) contactsLayout
				.findViewById(R.id.home_blue_status_iv);
		// The status icon starts blinking and stops only when a connection clears its animation.
		setFlickerAnimation(home_blue_status_iv);
		home_record_tv = (TextView) contactsLayout
				.findViewById(R.id.home_record_tv);
		home_record_tv2 = (TextView) contactsLayout
				.findViewById(R.id.home_record_tv2);
		home_record_tv3 = (TextView) contactsLayout
				.findViewById(R.id.home_record_tv3);
		pullScrollView = (PullToRefreshLayout) contactsLayout
				.findViewById(R.id.home_pull);
		// setType(-1) is a setting of the custom refresh layout.
		pullScrollView.setType(-1);
		badgeView = new BadgeView(mContext);
		sign = (TextView) contactsLayout.findViewById(R.id.home_sign);
		home_invite = (TextView) contactsLayout.findViewById(R.id.home_invite);
		message = (ImageView) contactsLayout.findViewById(R.id.home_mes);
		badgeView.setTargetView(message);
		home_line5 = contactsLayout.findViewById(R.id.home_line5);
		home_line7 = contactsLayout.findViewById(R.id.home_line7);
		xBanner = (XBanner) contactsLayout.findViewById(R.id.home_banner);
		// Each banner model is a CarouselPictureBean whose URL ImageLoader loads into the page
		// view. A null model leaves the view as it is.
		xBanner.setmAdapter(new XBanner.XBannerAdapter() {

			@Override
			public void loadBanner(XBanner banner, Object model, View view,
					int position) {
				if (model != null) {
					ImageLoader
							.getInstance()
							.displayImage(
									((CarouselPictureBean) model).getUrl(),
									(ImageView) view, ToolUtil.getImageOptions());
				}
			}
		});
		homeview = (HomeView) contactsLayout.findViewById(R.id.home_homeview);
		homeview.setTypeface(typeFace);
		home_measure_rl = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_measure_rl);
		earth_tv = (TextView) contactsLayout.findViewById(R.id.earth_tv);
		doctor_tv = (TextView) contactsLayout.findViewById(R.id.doctor_tv);
		register_tv = (TextView) contactsLayout.findViewById(R.id.register_tv);
		tips_tv = (TextView) contactsLayout.findViewById(R.id.tips_tv);
		home_horizon_tv1 = (TextView) contactsLayout
				.findViewById(R.id.home_horizon_tv1);
		home_horizon_rl1 = contactsLayout
				.findViewById(R.id.home_horizon_rl1);
		home_horizon_tv2 = (TextView) contactsLayout
				.findViewById(R.id.home_horizon_tv2);
		home_horizon_rl2 = contactsLayout
				.findViewById(R.id.home_horizon_rl2);
		home_horizon_tv3 = (TextView) contactsLayout
				.findViewById(R.id.home_horizon_tv3);
		home_horizon_rl3 = contactsLayout
				.findViewById(R.id.home_horizon_rl3);
		home_horizon_tv4 = (TextView) contactsLayout
				.findViewById(R.id.home_horizon_tv4);
		home_horizon_rl4 = contactsLayout
				.findViewById(R.id.home_horizon_rl4);
		home_horizon_iv1 = (ImageView) contactsLayout
				.findViewById(R.id.home_horizon_iv1);
		home_horizon_iv2 = (ImageView) contactsLayout
				.findViewById(R.id.home_horizon_iv2);
		home_horizon_iv3 = (ImageView) contactsLayout
				.findViewById(R.id.home_horizon_iv3);
		home_horizon_iv4 = (ImageView) contactsLayout
				.findViewById(R.id.home_horizon_iv4);
		blue_status.setTypeface(typeFace);
		home_record_tv.setTypeface(typeFace);
		home_record_tv2.setTypeface(typeFace);
		home_record_tv3.setTypeface(typeFace);
		home_horizon_tv1.setTypeface(typeFace);
		home_horizon_tv2.setTypeface(typeFace);
		home_horizon_tv3.setTypeface(typeFace);
		home_horizon_tv4.setTypeface(typeFace);
		earth_tv.setTypeface(typeFace);
		doctor_tv.setTypeface(typeFace);
		register_tv.setTypeface(typeFace);
		tips_tv.setTypeface(typeFace);
		home_health_record = (RelativeLayout) contactsLayout
				.findViewById(R.id.home_health_record);
		home_health_icon = (ImageView) contactsLayout
				.findViewById(R.id.home_health_icon);
		home_health_name = (TextView) contactsLayout
				.findViewById(R.id.home_health_name);
		home_health_new = (ImageView) contactsLayout
				.findViewById(R.id.home_health_new);
		home_health_name.setTypeface(typeFace);
		home_health_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "homeview_growup_add");
				mIntent = new Intent(mContext, UserGrowTimeActivity.class);
				mIntent.setType("showbaby");
				startActivity(mIntent);
			}
		});
		homeGuideView = (HomeGuideView) contactsLayout
				.findViewById(R.id.home_homeguideview);
		// The guide view's "more" link opens the full moment timeline.
		homeGuideView.setOnMoreTimeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "homeview_growup_more");
				mIntent = new Intent(mContext, UserGrowTimeActivity.class);
				startActivity(mIntent);
			}
		});
		homeGuideView.setOnSkipUrlListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIntent == null) {
					mIntent = new Intent();
				}
				// The guide picture's skip type picks the target screen, the same way the banner
				// does. A url type with an empty URL does nothing, and a null or unknown type does
				// nothing.
				if (skipType != null && skipType.equals("url")) {
					if (skipUrl != null && !skipUrl.equals("")) {
						mIntent.setClass(mContext, AllWebViewActivity.class);
						mIntent.setType(Content.WEBVIEW_FIRSTUSE);
						mIntent.putExtra(Content.WEBVIEW_URL, skipUrl);
						startActivity(mIntent);
					}
				} else if (skipType != null
						&& skipType.equals("photos")) {
					mIntent.setType(intentType);
					mIntent.setClass(mContext, NewAlbumDetailActivity.class);
					mIntent.putExtra("typeActivity", 1);
					startActivity(mIntent);
				} else if (skipType != null &&
						skipType.equals("temperature")) {
					mIntent.setType(intentType);
					MobclickAgent.onEvent(mContext,
							"homeview_addbabyTime");
					mIntent.setClass(mContext, TempTimeActivity.class);
					String realPath = BitmapUtil.getRealFilePath(mContext,"Leyu/.tmp",
							inSuccessNum + ".png");
					mIntent.putExtra("curPath",realPath);
					startActivityForResult(mIntent,
							Content.temp);
				} else if (skipType != null
						&& skipType.equals("height")) {
					MobclickAgent.onEvent(mContext,
							"homeview_addbabyTime");
					mIntent.setClass(mContext, HeighTimeActivity.class);
					startActivityForResult(mIntent,
							Content.heigh);
				} else if (skipType != null
						&& skipType.equals("illness")) {
					MobclickAgent.onEvent(mContext,
							"homeview_addbabyTime");
					mIntent.setClass(mContext, SickRecordTimeActivity.class);
					startActivity(mIntent);
				} else if (skipType != null
						&& skipType.equals("vaccines")) {
					MobclickAgent.onEvent(mContext,
							"homeview_addbabyTime");
					mIntent.setClass(mContext, VaccineTimeActivity.class);
					startActivityForResult(mIntent,
							Content.vaccine);
				}else if(skipType != null
						&& skipType.equals("video")){
					MobclickAgent.onEvent(mContext,
							"homeview_addbabyTime");
					if (mPhotoPopupWindow == null) {
						mPhotoPopupWindow = new PhotoPopupWindow(
								mContext);
						mPhotoPopupWindow
								.setOnCameraClickListener(new PhotoPopupWindow.OnCameraClickListener() {

									@Override
									public void onItemClick(int positon) {
										switch (positon) {
											case 0:
												// 拍摄视频
												// 跳转拍摄视频界面
												if (!PermissionUtil
														.selfPermissionGranted(
																mContext,
																(Manifest.permission.CAMERA))) {
													PermissionUtil.requestFragmentPermission(
															HomeFragment.this,
															new String[] { Manifest.permission.CAMERA },
															2);
												} else if(!PermissionUtil.selfPermissionGranted(mContext, Manifest.permission.RECORD_AUDIO)){
													PermissionUtil.requestFragmentPermission(HomeFragment.this,new String[]{Manifest.permission.RECORD_AUDIO},2);
											   } else {
													VideoRecordActivity
															.goVideoRecordActivity(
																	mContext,
																	intentType);
												}
												break;
											case 1:
												// 选择推荐的视频
												if (!PermissionUtil
														.selfPermissionGranted(
																mContext,
																(Manifest.permission.READ_EXTERNAL_STORAGE))) {
													videoType = 1;
													PermissionUtil
															.requestFragmentPermission(
																	HomeFragment.this,
																	new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
																	4);
												} else {
													VideoSelectActivity
															.goVideoSelectActivity(
																	mContext,
																	intentType);
												}
												break;
											default:
												break;
										}
									}
								});
					}
					mPhotoPopupWindow
							.showAsDropDown(pullScrollView);
				}
			}
		});
	}

	/**
	 * initSignDialog
	 */
	private void checkSign() {
		// The dialog's result updates the button directly, without asking the server again.
		signDialog.setOnSignCallback(new SignDialog.OnSignCallback() {

			@Override
			public void sign(boolean signed) {
				signState(signed);
			}
		});
		// The sign date is compared with today's day string in yyyy.MM.dd form. Only the same user
		// with today's date counts as signed without asking the server.
		String signDate = leyuPrefs.getSignDate();
		String signUserId = leyuPrefs.getSignUserId();
		if (signUserId != null) {
			if (user_id.equals(signUserId)) {
				if(signDate!=null){
					if (signDate.equals(sdfTime2
							.format(new Date()))) {
						signState(true);
					} else {
						signState(false);
						loginClass.preCheckRecord();
					}
				}else{
					signState(false);
					loginClass.preCheckRecord();
				}
			} else {
				signState(false);
				loginClass.preCheckRecord();
			}
		} else {
			// The first run stores the user id, so later runs can tell whether the saved sign date
			// belongs to this user.
			leyuPrefs.saveSignUserId(user_id);
			signState(false);
			loginClass.preCheckRecord();
		}
	}

	/**
	 * signState
	 * 
	 * @param signed
	 */
	public void signState(boolean signed) {
		// A signed button cannot be clicked, has no touch feedback or pen icon and is drawn at
		// half opacity. Unsigned, it is wired to onClick and onTouch at 0.8 opacity.
		if (signed) {
			sign.setClickable(false);
			sign.setOnTouchListener(null);
			sign.setCompoundDrawables(null, null, null, null);
			sign.setAlpha(0.5f);
			sign.setText(R.string.home_signed);
			sign.setTextSize(14);
		} else {
			sign.setClickable(true);
			sign.setText(R.string.home_sign);
			sign.setOnClickListener(this);
			sign.setOnTouchListener(this);
			sign.setAlpha(0.8f);
			sign.setTextSize(14);
		}
	}

	/**
	 * 根据名称获取id
	 * 
	 * @param name
	 * @return
	 */
	private int findIdByName(String name) {
		int id = mContext.getResources().getIdentifier(name, "drawable",
				mContext.getPackageName());
		return id;
	}

	/**
	 * 设置未读消息
	 * 
	 * @param count
	 *            未读消息个数
	 */
	public void setMsgView(int count) {
		// Sets the badge to any count given; showNum uses the stored trends count instead.
		if (badgeView != null) {
			badgeView.setBadgeCount(count);
		}
	}

	/**
	 * 收到新体温或切页面时调用更新homeview
	 * 
	 * @param name
	 * @param bean
	 */
	public void setTempInfo(String name, TempBean bean) {
		if (homeview != null) {
			if (name != null) {
				homeview.setUser(name);
			}
			if (bean != null) {
				// The temperature string is in tenths and the time in milliseconds. For example,
				// "372" is shown as 37.2.
				homeview.setTempInfo(
						Integer.parseInt(bean.getTemperature()) / 10f,
						sdfTime.format(new Date(Long.parseLong(bean
								.getTime_created()))));
			}
		}
		// The first displayed temperature turns the first-use dot off permanently by saving the
		// preference.
		if (leyuPrefs.isNoDot()) {
			leyuPrefs.saveNoDot(false);
			if (home_dot != null) {
				home_dot.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 没有体温时初始化homeview
	 * 
	 * @param name
	 */
	public void initInterface(String name) {
		// With no temperature, the view is reset and only the name is shown. The dot comes back
		// while the first-use preference is still set.
		if (homeview != null) {
			homeview.initInterface();
			homeview.setUser(name);
		}
		if (leyuPrefs.isNoDot()) {
			if (home_dot != null) {
				home_dot.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 如果连接上了就 多加一次，如果没有连接上或者断开后就设置为1
	 * 
	 * @param connected
	 */
	public void setConnectFlag(boolean connected) {
		// Lets the host activity change the connect counter the same way the device-state callback
		// does.
		if (connected) {
			connectFlag++;
		} else {
			connectFlag = 1;
		}
	}

	/**
	 * True only between INITIALIZED and DISCONNECTED. BleFlag reads it, and a disconnect only
	 * rescans if it was set.
	 */
	private boolean isConnect;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_sign:
				MobclickAgent.onEvent(mContext, "homeview_signBtn");
				if (loginClass != null) {
					// Sign-in state is refreshed from the server each time the dialog opens; the
					// reply updates both the dialog and the button.
					loginClass.preCheckRecord();
				}
				signDialog.show();
				break;
			case R.id.home_invite:
				MobclickAgent.onEvent(mContext, "invitingFamily");
				mIntent = new Intent(mContext, InviteCodeActivity.class);
				mIntent.setType(Content.InviteFamily);
				startActivity(mIntent);
				break;
			case R.id.home_mes:
				MobclickAgent.onEvent(mContext, "View_messages");
				mIntent = new Intent(mContext, MessageTagListActivity.class);
				startActivity(mIntent);
				break;
			case R.id.home_history_btn:
				MobclickAgent.onEvent(mContext, "homeview_history");
				// History opens MainActivity at page 1 and measure opens it at its default page;
				// both wait for the history walk to finish.
				if (isTempClick) {
					mIntent = new Intent(mContext, MainActivity.class);
					mIntent.putExtra("index", 1);
					startActivity(mIntent);
					((Activity) mContext).overridePendingTransition(
							R.anim.activity_up_open, R.anim.activity_stay_back);
				} else {
					Toast.makeText(mContext, R.string.home_synchronized,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.home_measure_btn:
				MobclickAgent.onEvent(mContext, "homeview_bodytemperature");
				if (isTempClick) {
					// Opening the measure page also turns off the first-use dot.
					if (leyuPrefs.isNoDot()) {
						leyuPrefs.saveNoDot(false);
						if (home_dot != null) {
							home_dot.setVisibility(View.INVISIBLE);
						}
					}
					mIntent = new Intent(mContext, MainActivity.class);
					startActivity(mIntent);
					((Activity) mContext).overridePendingTransition(
							R.anim.activity_up_open, R.anim.activity_stay_back);
				} else {
					Toast.makeText(mContext, R.string.home_synchronized,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.home_face_btn:
				MobclickAgent.onEvent(mContext, "menu_surfaceTemperature");
				mIntent = new Intent(mContext, FaceTempActivity.class);
				startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.activity_up_open, R.anim.activity_stay_back);
				break;
			case R.id.tips_layout:
				MobclickAgent.onEvent(mContext, "homeview_fevertip");
				mIntent = new Intent(mContext, NewTiebaActivity.class);
				startActivity(mIntent);
				break;
			case R.id.doctor_layout:
				// 在线咨询
				MobclickAgent.onEvent(mContext, "quickhelp_fever_doctor");
				// The first use clears the first-use preference and opens either the web page or
				// the question screen. Later uses open the web page only when a URL exists and
				// data has not been uploaded, uploading it first. Otherwise nothing opens. The
				// wait dialog closes in every outcome.
				if (NetWorkUtil.isNetworkAvailable(mContext)) {
					mDialog.show();
					NetInfoHandle.getInstance().requestDoctorService(mContext,
							new NetInfoHandle.OnUserNetWorkListener() {

								@Override
								public <T> void handleResult(boolean flag, T str) {
									if (flag) {
										DoctorBean mBean = (DoctorBean) str;
										if (mBean.isChunyu_server()) {
											Intent intent = null;
											if (leyuPrefs.isDoctorUse()) {
												leyuPrefs.saveDoctorUse(false);
												if (mBean.isProblem()) {
													intent = new Intent(
															mContext,
															DoctorActivity.class);
													intent.putExtra("url",
															mBean.getHtml5_url());
												} else {
													intent = new Intent(
															mContext,
															AskDoctorActivity.class);
													intent.putExtra("content",
															mBean);
												}
											} else if (mBean != null
													&& mBean.getHtml5_url() != null
													&& !mBean.getHtml5_url()
															.isEmpty()
													&& !mBean.isData_success()) {
												NetInfoHandle
														.getInstance()
														.uploadDataToDoctor(
																mContext);
												intent = new Intent(
														mContext,
														DoctorActivity.class);
												intent.putExtra("url",
														mBean.getHtml5_url());
											}
											if (intent != null) {
												mContext.startActivity(intent);
											}
										} else {
											Toast.makeText(mContext, "本月咨询医生服务已经用完！！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										SuccuceBean bean = (SuccuceBean) str;
										Toast.makeText(mContext,
												bean.getRes_msg(), Toast.LENGTH_SHORT).show();
									}
									mDialog.cancel();
								}
							});
				} else {
					Toast.makeText(mContext, R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.register_layout:
				MobclickAgent.onEvent(mContext, "quickhelp_fever_guahao");
				mIntent = new Intent(mContext, AllWebViewActivity.class);
				mIntent.setType(Content.WEBVIEW_RESERVATION);
				mIntent.putExtra("title", "挂号");
				mIntent.putExtra(
						Content.WEBVIEW_URL,
						mContext.getResources().getString(
								R.string.app_reservation_url));
				startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.activity_up_open, R.anim.activity_stay_back);
				break;
			case R.id.earth_layout:
				MobclickAgent.onEvent(mContext, "tempMap");
				mIntent = new Intent(mContext, AllWebViewActivity.class);
				mIntent.setType(Content.WEBVIEW_REMIND);
				mIntent.putExtra(Content.WEBVIEW_URL,
						getString(R.string.main_tempearth_url));
				startActivity(mIntent);
				break;
			case R.id.home_record_tv3:
				MobclickAgent.onEvent(mContext, "homeview_growup_more");
				mIntent = new Intent(mContext, UserGrowTimeActivity.class);
				startActivity(mIntent);
				break;
			case R.id.home_horizon_rl1:
				// Each of the first three tiles opens the moment at the same index of showBeans.
				// When that index does not exist, the tile opens the timeline in showbaby mode
				// instead.
				if (showBeans != null && showBeans.size() > 0
						&& showBeans.get(0) != null) {
					mIntent = new Intent(mContext, DetailActivity.class);
					Bundle b = new Bundle();
					b.putString("type", "detail_main");
					b.putInt("position", -1);
					b.putBoolean("isShow", false);
					b.putSerializable("item", showBeans.get(0));
					mIntent.putExtras(b);
				} else {
					mIntent = new Intent(mContext, UserGrowTimeActivity.class);
					mIntent.setType("showbaby");
				}
				startActivity(mIntent);
				break;
			case R.id.home_horizon_rl2:
				if (showBeans != null && showBeans.size() > 1
						&& showBeans.get(1) != null) {
					mIntent = new Intent(mContext, DetailActivity.class);
					Bundle b2 = new Bundle();
					b2.putString("type", "detail_main");
					b2.putInt("position", -1);
					b2.putBoolean("isShow", false);
					b2.putSerializable("item", showBeans.get(1));
					mIntent.putExtras(b2);
				} else {
					mIntent = new Intent(mContext, UserGrowTimeActivity.class);
					mIntent.setType("showbaby");
				}
				startActivity(mIntent);
				break;
			case R.id.home_horizon_rl3:
				if (showBeans != null && showBeans.size() > 2
						&& showBeans.get(2) != null) {
					mIntent = new Intent(mContext, DetailActivity.class);
					Bundle b3 = new Bundle();
					b3.putString("type", "detail_main");
					b3.putInt("position", -1);
					b3.putBoolean("isShow", false);
					b3.putSerializable("item", showBeans.get(2));
					mIntent.putExtras(b3);
				} else {
					mIntent = new Intent(mContext, UserGrowTimeActivity.class);
					mIntent.setType("showbaby");
				}
				startActivity(mIntent);
				break;
			case R.id.home_horizon_rl4:
				MobclickAgent.onEvent(mContext, "homeview_growup_add");
				mIntent = new Intent(mContext, UserGrowTimeActivity.class);
				mIntent.setType("showbaby");
				startActivity(mIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping clears onResume, so live readings still update the view but alerts, toasts and
		// saving stop until onResume.
		onResume = false;
		if (xBanner != null) {
			xBanner.stopAutoPlay();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onResume = true;
		if (xBanner != null) {
			xBanner.startAutoPlay();
		}
		// The Bluetooth listeners and the title are set again on every resume, after onResume is
		// set to true.
		initBleListener();
		setMeasureTitle(false);
	}

	/**
	 * 保存体温值
	 * 
	 * @param bodyTemp
	 */
	protected void uploadSimpleTemp(float bodyTemp, String path, Bitmap bit) {
		// Below 35 gives the low alert (if enabled) and above 42 the high toast; nothing is saved
		// in either case. Between 35 and 36 the reading is saved and a second low alert also shows
		// while visible.
		if (bodyTemp < 35.0F) {
			// 低温报警
			if (leyuPrefs.isBodyLow()) {
				showLowAlert(R.string.temp_low_toast);
			}
		} else if (bodyTemp > 42.0F) {
			ToastUtil.toastShow(mContext, R.string.temp_high_toast);
		} else {
			Date date = new Date();
			long time_created = date.getTime();
			if (bodyTemp < 36 && leyuPrefs.isBodyLow() && onResume) {
				showLowAlert(R.string.temp_low_toast1);
			}
			// After a disconnect clears serial_id, the last serial number saved in preferences is
			// used.
			if (serial_id == null || serial_id.equals("")) {
				serial_id = leyuPrefs.getDev_serial();
			}
			// The reading is stamped with the phone's current time in milliseconds, not the
			// meter's time. The save callback in initOtherUI then pushes it to the server.
			asyncUtil.saveSimpleTemp(serial_id, time_created, bodyTemp, path);
		}
	}

	private void showLowAlert(int strRes) {
		// The low alert is built once in initView; only its message changes here.
		myAlertDialog.setMsg(getResources().getString(strRes));
		myAlertDialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing flag lets the next onCreateView repeat setup. Clearing isSyncTemp makes a
		// running history walk stop after its current request and store what it fetched and its
		// position.
		flag = false;
		isSyncTemp = false;
		// The meter, sound library and service are released here, while the history walk can still
		// be running on its own thread.
		soundLibClass.Release();
		blesdk.shutdown();
		// 关闭服务
		Intent loopIntent = new Intent(mContext, LoopInfoService.class);
		mContext.stopService(loopIntent);
		mContext.unbindService(loopConnection);
		if (showBeans != null) {
			// Placeholders not yet replaced by an upload result are dropped along with the other
			// moments.
			showBeans.clear();
		}
	}

	/**
	 * Read in onCreateView, so it must be set before the view is created.
	 */
	public void setAutoLogin(boolean b) {
		autoLogin = b;
	}

	public void setAddbabyLogin(boolean b) {
		addbabyLogin = b;
	}

	public void getBabyMoment() {
		// Time 0 asks for the earlier moments from the beginning. The reply goes to the
		// earlier-moment callback set in initOtherUI.
		long time = 0l;
		loginClass.getBabyEarlierMoment(time);
	}

	/**
	 * home显示数据
	 * 
	 * @param currentBeans
	 * @param load
	 */
	private void setGrowHistory(List<MomentBean> currentBeans, boolean load) {
		// showBeans is rebuilt on every call, which drops any placeholders added by publishMoment.
		showBeans.clear();
		int i;
		for (i = 0; i < currentBeans.size(); i++) {
			MomentBean bean = currentBeans.get(i);
			// Stored photo JSON is turned back into a list for photo, video and illness-with-photo
			// moments, and the JSON field is cleared so saveInfo can write it again.
			if (bean.getType() == 1
					|| bean.getType() == 6
					|| (bean.getType() == 5 && ToolUtil.checkString(bean
							.getPic_url_content()))) {
				String pics = bean.getPic_url_content();
				if (ToolUtil.checkString(pics)) {
					List<ListImage_object> maps = GsonUtils.gsonToList(pics,
							ListImage_object.class);
					bean.setPhotoPic(maps);
					bean.setPic_url_content(null);
				}
			}
			if (ToolUtil.checkString(bean.getTemperatures_content())) {
				String temp = bean.getTemperatures_content();
				TempBean[] tBeans = GsonUtils.gsonToBean(temp, TempBean[].class);
				// Temperatures are parsed and sorted with TempUtil before being attached.
				Arrays.sort(tBeans, new TempUtil());
				bean.setTemperatures(tBeans);
				bean.setTemperatures_content(null);
				// 如果是体温，生成图片，存入bean
				if (bean.getType() == 4) {
					// The chart image for a temperature moment is named after the moment id and
					// drawn only when the file does not exist yet. Either way the path is attached
					// as the moment's picture.
					String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp",
							bean.getMoment_id() + ".png");
					File file = new File(realPath);
					if (!file.exists()) {
						NetInfoHandle.getInstance().tempToPic(mContext,
								realPath, tBeans);
					}
					List<ListImage_object> pics = new ArrayList<ListImage_object>();
					ListImage_object obj = new ListImage_object(2, realPath, 2,
							realPath);
					pics.add(obj);
					bean.setPhotoPic(pics);
				}
			}
			// Every moment is shown with the current user and a header time derived from its
			// create date.
			bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
			bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
		}
		boolean home_horizon = false;// true:旧的展示3个
		if (home_horizon) {
			if (currentBeans.size() >= 3) {
				// 超过3条数据
				for (i = 0; i < 3; i++) {
					showBeans.add(currentBeans.get(i));
				}
				home_horizon_tv1
						.setText(sdfTime2.format(new Date(Long
								.parseLong((showBeans.get(0).getCreate_date() + "000")))));
				home_horizon_tv2
						.setText(sdfTime2.format(new Date(Long
								.parseLong((showBeans.get(1).getCreate_date() + "000")))));
				home_horizon_tv3
						.setText(sdfTime2.format(new Date(Long
								.parseLong((showBeans.get(2).getCreate_date() + "000")))));
				if (showBeans.get(0).getType() == 1) {
					if (ToolUtil.checkString(showBeans.get(0).getPhotoPic()
							.get(0).getBigimagePath())) {
						ImageLoader
								.getInstance()
								.displayImage(
										showBeans.get(0).getPhotoPic().get(0)
												.getBigimagePath(),
										home_horizon_iv1,
										ToolUtil.getRoundImageOptions(0));
						home_horizon_rl1
								.setBackground(getResources().getDrawable(
										R.drawable.home_horizon_rl_bg));
					} else if (ToolUtil.checkString(showBeans.get(0)
							.getPhotoPic().get(0).getSmallImagePath())) {
						ImageLoader
								.getInstance()
								.displayImage(
										showBeans.get(0).getPhotoPic().get(0)
												.getSmallImagePath(),
										home_horizon_iv1,
										ToolUtil.getRoundImageOptions(0));
						home_horizon_rl1
								.setBackground(getResources().getDrawable(
										R.drawable.home_horizon_rl_bg));
					} else {
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.chengzhangjilu_h));
					}
				} else if (showBeans.get(0).getType() == 0) {
					home_horizon_iv1.setImageDrawable(null);
					home_horizon_rl1.setBackground(getResources().getDrawable(
							R.drawable.home_wenben_h));
				} else if (showBeans.get(0).getType() == 2) {
					home_horizon_iv1.setImageDrawable(null);
					home_horizon_rl1.setBackground(getResources().getDrawable(
							R.drawable.jilushenggao_h));
				} else if (showBeans.get(0).getType() == 3) {
					if (home_horizon_iv1.getDrawable() != null) {
						home_horizon_iv1.setImageDrawable(null);
					}
					home_horizon_rl1.setBackground(getResources().getDrawable(
							R.drawable.home_yumiao_h));
				} else if (showBeans.get(0).getType() == 4) {
					if (home_horizon_iv1.getDrawable() != null) {
						home_horizon_iv1.setImageDrawable(null);
					}
					home_horizon_rl1.setBackground(getResources().getDrawable(
							R.drawable.jilutiwen_h));
				} else if (showBeans.get(0).getType() == 5) {
					if (home_horizon_iv1.getDrawable() != null) {
						home_horizon_iv1.setImageDrawable(null);
					}
					home_horizon_rl1.setBackground(getResources().getDrawable(
							R.drawable.shengbingjilu_h));
				} else {
					if (home_horizon_iv1.getDrawable() != null) {
						home_horizon_iv1.setImageDrawable(null);
					}
					home_horizon_rl1.setBackground(getResources().getDrawable(
							R.drawable.chengzhangjilu_h));
				}
				if (showBeans.get(1).getType() == 1) {
					if (ToolUtil.checkString(showBeans.get(1).getPhotoPic()
							.get(0).getBigimagePath())) {
						ImageLoader
								.getInstance()
								.displayImage(
										showBeans.get(1).getPhotoPic().get(0)
												.getBigimagePath(),
										home_horizon_iv2,
										ToolUtil.getRoundImageOptions(0));
						home_horizon_rl2
								.setBackground(getResources().getDrawable(
										R.drawable.home_horizon_rl_bg));
					} else if (ToolUtil.checkString(showBeans.get(1)
							.getPhotoPic().get(0).getSmallImagePath())) {
						ImageLoader
								.getInstance()
								.displayImage(
										showBeans.get(1).getPhotoPic().get(0)
												.getSmallImagePath(),
										home_horizon_iv2,
										ToolUtil.getRoundImageOptions(0));
						home_horizon_rl2
								.setBackground(getResources().getDrawable(
										R.drawable.home_horizon_rl_bg));
					} else {
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.chengzhangjilu_h));
					}
				} else if (showBeans.get(1).getType() == 0) {
					home_horizon_iv2.setImageDrawable(null);
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.home_wenben_h));
				} else if (showBeans.get(1).getType() == 2) {
					home_horizon_iv2.setImageDrawable(null);
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.jilushenggao_h));
				} else if (showBeans.get(1).getType() == 3) {
					if (home_horizon_iv2.getDrawable() != null) {
						home_horizon_iv2.setImageDrawable(null);
					}
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.home_yumiao_h));
				} else if (showBeans.get(1).getType() == 4) {
					if (home_horizon_iv2.getDrawable() != null) {
						home_horizon_iv2.setImageDrawable(null);
					}
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.jilutiwen_h));
				} else if (showBeans.get(1).getType() == 5) {
					if (home_horizon_iv2.getDrawable() != null) {
						home_horizon_iv2.setImageDrawable(null);
					}
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.shengbingjilu_h));
				} else {
					if (home_horizon_iv2.getDrawable() != null) {
						home_horizon_iv2.setImageDrawable(null);
					}
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.chengzhangjilu_h));
				}
				if (showBeans.get(2).getType() == 1) {
					if (ToolUtil.checkString(showBeans.get(2).getPhotoPic()
							.get(0).getBigimagePath())) {
						ImageLoader
								.getInstance()
								.displayImage(
										showBeans.get(2).getPhotoPic().get(0)
												.getBigimagePath(),
										home_horizon_iv3,
										ToolUtil.getRoundImageOptions(0));
						home_horizon_rl3
								.setBackground(getResources().getDrawable(
										R.drawable.home_horizon_rl_bg));
					} else if (ToolUtil.checkString(showBeans.get(2)
							.getPhotoPic().get(0).getSmallImagePath())) {
						ImageLoader
								.getInstance()
								.displayImage(
										showBeans.get(2).getPhotoPic().get(0)
												.getSmallImagePath(),
										home_horizon_iv3,
										ToolUtil.getRoundImageOptions(0));
						home_horizon_rl3
								.setBackground(getResources().getDrawable(
										R.drawable.home_horizon_rl_bg));
					} else {
						home_horizon_rl3.setBackground(getResources()
								.getDrawable(R.drawable.chengzhangjilu_h));
					}
				} else if (showBeans.get(2).getType() == 0) {
					home_horizon_iv3.setImageDrawable(null);
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.home_wenben_h));
				} else if (showBeans.get(2).getType() == 2) {
					home_horizon_iv3.setImageDrawable(null);
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.jilushenggao_h));
				} else if (showBeans.get(2).getType() == 3) {
					if (home_horizon_iv3.getDrawable() != null) {
						home_horizon_iv3.setImageDrawable(null);
					}
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.home_yumiao_h));
				} else if (showBeans.get(2).getType() == 4) {
					if (home_horizon_iv3.getDrawable() != null) {
						home_horizon_iv3.setImageDrawable(null);
					}
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.jilutiwen_h));
				} else if (showBeans.get(2).getType() == 5) {
					if (home_horizon_iv3.getDrawable() != null) {
						home_horizon_iv3.setImageDrawable(null);
					}
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.shengbingjilu_h));
				} else {
					if (home_horizon_iv3.getDrawable() != null) {
						home_horizon_iv3.setImageDrawable(null);
					}
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.chengzhangjilu_h));
				}
			} else {
				// 少于3条或无数据
				for (i = 0; i < currentBeans.size(); i++) {
					showBeans.add(currentBeans.get(i));
				}
				if (showBeans.size() == 1) {
					home_horizon_tv1.setText(sdfTime2.format(new Date(Long
							.parseLong((showBeans.get(0).getCreate_date() + "000")))));
					home_horizon_tv2.setText(getString(R.string.home_no_data));
					home_horizon_tv3.setText(getString(R.string.home_no_data));
					home_horizon_rl2.setBackground(getResources().getDrawable(
							R.drawable.jilushenggao));
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.jilutiwen));
					if (home_horizon_iv2.getDrawable() != null) {
						home_horizon_iv2.setImageDrawable(null);
					}
					if (home_horizon_iv3.getDrawable() != null) {
						home_horizon_iv3.setImageDrawable(null);
					}
					if (showBeans.get(0).getType() == 1) {
						if (ToolUtil.checkString(showBeans.get(0).getPhotoPic()
								.get(0).getBigimagePath())) {
							ImageLoader
									.getInstance()
									.displayImage(
											showBeans.get(0).getPhotoPic()
													.get(0).getBigimagePath(),
											home_horizon_iv1,
											ToolUtil.getRoundImageOptions(0));
							home_horizon_rl1
									.setBackground(getResources().getDrawable(
											R.drawable.home_horizon_rl_bg));
						} else if (ToolUtil.checkString(showBeans.get(0)
								.getPhotoPic().get(0).getSmallImagePath())) {
							ImageLoader
									.getInstance()
									.displayImage(
											showBeans.get(0).getPhotoPic()
													.get(0).getSmallImagePath(),
											home_horizon_iv1,
											ToolUtil.getRoundImageOptions(0));
							home_horizon_rl1
									.setBackground(getResources().getDrawable(
											R.drawable.home_horizon_rl_bg));
						} else {
							home_horizon_rl1
									.setBackground(getResources().getDrawable(
											R.drawable.chengzhangjilu_h));
						}
					} else if (showBeans.get(0).getType() == 0) {
						home_horizon_iv1.setImageDrawable(null);
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.home_wenben_h));
					} else if (showBeans.get(0).getType() == 2) {
						home_horizon_iv1.setImageDrawable(null);
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.jilushenggao_h));
					} else if (showBeans.get(0).getType() == 3) {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.home_yumiao_h));
					} else if (showBeans.get(0).getType() == 4) {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.jilutiwen_h));
					} else if (showBeans.get(0).getType() == 5) {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.shengbingjilu_h));
					} else {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.chengzhangjilu_h));
					}
				} else if (showBeans.size() == 2) {
					home_horizon_tv1.setText(sdfTime2.format(new Date(Long
							.parseLong((showBeans.get(0).getCreate_date() + "000")))));
					home_horizon_tv2.setText(sdfTime2.format(new Date(Long
							.parseLong((showBeans.get(1).getCreate_date() + "000")))));
					home_horizon_tv3.setText(getString(R.string.home_no_data));
					home_horizon_iv3.setImageDrawable(null);
					home_horizon_rl3.setBackground(getResources().getDrawable(
							R.drawable.jilutiwen));
					// 展示第一二个item
					if (showBeans.get(0).getType() == 1) {
						if (ToolUtil.checkString(showBeans.get(0).getPhotoPic()
								.get(0).getBigimagePath())) {
							ImageLoader
									.getInstance()
									.displayImage(
											showBeans.get(0).getPhotoPic()
													.get(0).getBigimagePath(),
											home_horizon_iv1,
											ToolUtil.getRoundImageOptions(0));
							home_horizon_rl1
									.setBackground(getResources().getDrawable(
											R.drawable.home_horizon_rl_bg));
						} else if (ToolUtil.checkString(showBeans.get(0)
								.getPhotoPic().get(0).getSmallImagePath())) {
							ImageLoader
									.getInstance()
									.displayImage(
											showBeans.get(0).getPhotoPic()
													.get(0).getSmallImagePath(),
											home_horizon_iv1,
											ToolUtil.getRoundImageOptions(0));
							home_horizon_rl1
									.setBackground(getResources().getDrawable(
											R.drawable.home_horizon_rl_bg));
						} else {
							home_horizon_rl1
									.setBackground(getResources().getDrawable(
											R.drawable.chengzhangjilu_h));
						}
					} else if (showBeans.get(0).getType() == 0) {
						home_horizon_iv1.setImageDrawable(null);
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.home_wenben_h));
					} else if (showBeans.get(0).getType() == 2) {
						home_horizon_iv1.setImageDrawable(null);
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.jilushenggao_h));
					} else if (showBeans.get(0).getType() == 3) {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.home_yumiao_h));
					} else if (showBeans.get(0).getType() == 4) {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.jilutiwen_h));
					} else if (showBeans.get(0).getType() == 5) {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.shengbingjilu_h));
					} else {
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						home_horizon_rl1.setBackground(getResources()
								.getDrawable(R.drawable.chengzhangjilu_h));
					}
					if (showBeans.get(1).getType() == 1) {
						if (ToolUtil.checkString(showBeans.get(1).getPhotoPic()
								.get(0).getBigimagePath())) {
							ImageLoader
									.getInstance()
									.displayImage(
											showBeans.get(1).getPhotoPic()
													.get(0).getBigimagePath(),
											home_horizon_iv2,
											ToolUtil.getRoundImageOptions(0));
							home_horizon_rl2
									.setBackground(getResources().getDrawable(
											R.drawable.home_horizon_rl_bg));
						} else if (ToolUtil.checkString(showBeans.get(1)
								.getPhotoPic().get(0).getSmallImagePath())) {
							ImageLoader
									.getInstance()
									.displayImage(
											showBeans.get(1).getPhotoPic()
													.get(0).getSmallImagePath(),
											home_horizon_iv2,
											ToolUtil.getRoundImageOptions(0));
							home_horizon_rl2
									.setBackground(getResources().getDrawable(
											R.drawable.home_horizon_rl_bg));
						} else {
							home_horizon_rl2
									.setBackground(getResources().getDrawable(
											R.drawable.chengzhangjilu_h));
						}
					} else if (showBeans.get(0).getType() == 0) {
						home_horizon_iv2.setImageDrawable(null);
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.home_wenben_h));
					} else if (showBeans.get(0).getType() == 2) {
						home_horizon_iv2.setImageDrawable(null);
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.jilushenggao_h));
					} else if (showBeans.get(0).getType() == 3) {
						if (home_horizon_iv2.getDrawable() != null) {
							home_horizon_iv2.setImageDrawable(null);
						}
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.home_yumiao_h));
					} else if (showBeans.get(0).getType() == 4) {
						if (home_horizon_iv2.getDrawable() != null) {
							home_horizon_iv2.setImageDrawable(null);
						}
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.jilutiwen_h));
					} else if (showBeans.get(0).getType() == 5) {
						if (home_horizon_iv2.getDrawable() != null) {
							home_horizon_iv2.setImageDrawable(null);
						}
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.shengbingjilu_h));
					} else {
						if (home_horizon_iv2.getDrawable() != null) {
							home_horizon_iv2.setImageDrawable(null);
						}
						home_horizon_rl2.setBackground(getResources()
								.getDrawable(R.drawable.chengzhangjilu_h));
					}
				} else {

					if (showBeans.size() == 0) {
						home_horizon_tv1.setText(getString(R.string.home_no_data));
						home_horizon_tv2.setText(getString(R.string.home_no_data));
						home_horizon_tv3.setText(getString(R.string.home_no_data));
						home_horizon_rl1.setBackground(getResources().getDrawable(R.drawable.chengzhangjilu));
						home_horizon_rl2.setBackground(getResources().getDrawable(R.drawable.jilushenggao));
						home_horizon_rl3.setBackground(getResources().getDrawable(R.drawable.jilutiwen));
						if (home_horizon_iv1.getDrawable() != null) {
							home_horizon_iv1.setImageDrawable(null);
						}
						if (home_horizon_iv2.getDrawable() != null) {
							home_horizon_iv2.setImageDrawable(null);
						}
						if (home_horizon_iv3.getDrawable() != null) {
							home_horizon_iv3.setImageDrawable(null);
						}
					}
				}
			}
		}
		boolean todayMoment;
		// With three or more moments, three are shown when the newest was created today and two
		// otherwise. For example, five moments with the newest from yesterday show the first two
		// and set todayMoment to false.
		if (currentBeans.size() >= 3) {
			// Create dates are in seconds, so they are multiplied by 1000 before being compared as
			// yyyy.MM.dd strings with today.
			if (sdfTime2.format(new Date(currentBeans.get(0).getCreate_date() * 1000)).equals(sdfTime2.format(new Date()))) {
				for (i = 0; i < 3; i++) {
					showBeans.add(currentBeans.get(i));
				}
				todayMoment = true;
			} else {
				for (i = 0; i < 2; i++) {
					showBeans.add(currentBeans.get(i));
				}
				todayMoment = false;
			}
		} else {
			// With fewer than three moments, all are shown, and todayMoment is true only if the
			// newest is from today.
			if (currentBeans.size() > 0
					&& sdfTime2.format(new Date(currentBeans.get(0).getCreate_date() * 1000)).equals(sdfTime2.format(new Date()))) {
				todayMoment = true;
			} else {
				todayMoment = false;
			}
			for (i = 0; i < currentBeans.size(); i++) {
				showBeans.add(currentBeans.get(i));
			}
		}
		// The guide view receives the shown list, the today flag and the load flag, and the baby's
		// name and age are then drawn again.
		homeGuideView.addBeans(showBeans, todayMoment, load);
		showHomeGuideBabyInfo();
	}

	private void showHomeGuideBabyInfo() {
		// 显示宝宝基本信息
		List<BabyBean> baby = userInfo.getBabiesInfo();
		// currentBaby is set only when an id matches. Otherwise it keeps its earlier value.
		if (baby != null && baby.size() > 0) {
			for (BabyBean bean : baby) {
				if (bean.getBaby_id().equals(curBabyId)) {
					currentBaby = bean;
					if (babyThis == null) {
						babyThis = bean;
					}
				}
			}
		}
		String nickName = "";
		if (currentBaby != null) {
			if (currentBaby.getNickname().length() > 11) {
				nickName = ToolUtil.checkName(currentBaby.getNickname());
			} else {
				nickName = currentBaby.getNickname();
			}
		}
		// The age text comes from calculateUserAge applied to the current baby's birth value.
		homeGuideView.setGuideUserName(nickName + getString(R.string.growtime),
				getString(R.string.babyson)
						+ ToolUtil.calculateUserAge(currentBaby.getBirth()));
	}

	/**
	 * 从数据库中获取数据展示
	 * 
	 * @param time
	 * @param load
	 */
	private boolean loadData(long time, boolean load) {
		// Nothing is drawn and false is returned when there is no current baby id.
		if (ToolUtil.checkString(curBabyId)) {
			List<MomentBean> dBeans = LeyuDB.getInstance().getMoments(3, time,
					0);
			// With load true, an empty or null list shows only the baby info and returns false, so
			// the caller fetches from the server.
			if (load) {
				if (dBeans == null || dBeans.size() <= 0) {
					showHomeGuideBabyInfo();
					return false;
				} else {
					setGrowHistory(dBeans, true);
					return true;
				}
			} else {
				// With load false, only a null list takes this branch; an empty list goes to
				// setGrowHistory and clears the shown moments.
				if (dBeans == null || dBeans.size() < 0) {
					showHomeGuideBabyInfo();
					return false;
				} else {
					setGrowHistory(dBeans, true);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 当活动resume时，更新home视图
	 */
	public void setResume(boolean resume) {
		// Lets the host activity turn alert and saving behaviour on or off without going through
		// onResume and onStop.
		this.onResume = resume;
	}

	/**
	 * 获取未读消息
	 */
	private void getUnreadMessage() {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle.getInstance().getUnReadMessage(mContext,
					new NetInfoHandle.OnUserNetWorkListener() {

						@Override
						public <T> void handleResult(boolean flag, T str) {
							if (flag) {
								try {
									JSONObject obj = new JSONObject(
											(String) str);
									// Each count is saved only when its key is present. The badge
									// then shows the stored trends count; the private-message
									// count is only saved.
									if (obj.has("my_trends")) {
										LeYuPrefsClass
												.getInstance()
												.saveNum("leyu_unread_info",
														obj.getInt("my_trends"));
									}
									if (obj.has("new_privatemessages")) {
										LeYuPrefsClass
												.getInstance()
												.saveNum("leyu_unread_person_message",
														obj.getInt("new_privatemessages"));
									}
									showNum();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					});
		}
	}

	/**
	 * 设置底部标签数字
	 */
	public void showNum() {
		if (badgeView != null) {
			badgeView.setBadgeCount((LeYuPrefsClass.getInstance()
					.getNum("leyu_unread_info")));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pen icon and text colour show a pressed look on down and are restored on up or
		// cancel.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sign.setTextColor(getResources().getColor(R.color.home_sign_color));
				Drawable drawable = getResources().getDrawable(R.drawable.sign_pen_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				sign.setCompoundDrawables(drawable, null, null, null);
				break;
			case MotionEvent.ACTION_UP:
				sign.setTextColor(getResources().getColor(R.color.white));
				Drawable drawable2 = getResources().getDrawable(R.drawable.sign_pen);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				sign.setCompoundDrawables(drawable2, null, null, null);
				break;
			case MotionEvent.ACTION_CANCEL:
				sign.setTextColor(getResources().getColor(R.color.white));
				Drawable drawableCancle = getResources().getDrawable(R.drawable.sign_pen);
				drawableCancle.setBounds(0, 0, drawableCancle.getMinimumWidth(),
						drawableCancle.getMinimumHeight());
				sign.setCompoundDrawables(drawableCancle, null, null, null);
				break;
		}
		// Returning false lets the click handler still receive the tap after the touch feedback.
		return false;
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh fetches moments and user info again. The banner is fetched only when no
		// request is running and none has succeeded so far.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			getBabyMoment();
			asyncUtil.getUserInfoFromServer(loginClass);
			if (!isBannerLoading) {
				if(!isBannerFlag){
					getBannerFromNet();
				}
			}
		}else{
			pullScrollView.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * 解决滑动时刷新当机显示
	 */
	public void checkLayout() {
		// Ends a refresh left in the REFRESHING state as failed, so the spinner goes away.
		if (pullScrollView.mCurrentState == PullToRefreshLayout.REFRESHING) {
			pullScrollView.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * 向服务器轮询获取体温
	 */
	private void getTempData() {
		// The server history walk moves backward from lastTempTime in steps of tempSyncStep.
		// Each request asks for the span from tTime up to lastTempTime.
		long tTime = lastTempTime - tempSyncStep;
		// The last span is stretched to 1000 below the floor so the floor itself is included. For
		// example, upper end 20,000,000 and floor 5,000,000 request 11,964,800 to 20,000,000, then
		// 4,999,000 to 11,964,800, then stop.
		if (tTime < startTempTime) {
			tTime = startTempTime - 1000;
		}
		URL url;
		OutputStream os = null;
		InputStream is = null;
		try {
			url = new URL(com.norribex.network.OkHttpStack.serverUrl("https://api.service.example/mCloud_Business/v1/business_bbb/simple_syncs"));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// Both connect and read time out after 10 seconds. A timeout lands in the catch and
			// the walk still steps on.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("POST");
			// The form carries the user id, the span's upper end as temp_timestamp and its lower
			// end as time_lastsync.
			String data = "user_id="
					+ GlobalUserInfo.getInstance().getUserInfo().getUser_id()
					+ "&temp_timestamp=" + lastTempTime + "&time_lastsync="
					+ tTime;
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Length",
					String.valueOf(data.getBytes().length));
			os = connection.getOutputStream();
			os.write(data.getBytes());
			os.flush();
			// Only an HTTP 200 reply is read; any other code skips this span without retrying it.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				baos.close();
				String result = new String(baos.toByteArray());
				SuccuceBean bean = GsonUtils.gsonToBean(result,
						SuccuceBean.class);
				// Only a response whose res_code is E_0000 is merged. Records from every span pile
				// up in babyBean1 and babyBean2 and reach the database once the walk ends or is
				// cancelled.
				if (bean != null && bean.getRes_code().equalsIgnoreCase("E_0000")) {
					asyncUtil.parseServerTemp(result, babyBean1,
							babyBean2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The step happens after every request, whether it succeeded or failed, so a failed span
		// is not fetched again.
		lastTempTime = lastTempTime - tempSyncStep;

		// 如果正在同步
		if (isSyncTemp) {
			// Recursion goes on while the new upper end has not passed the floor, so the call
			// depth equals the number of spans.
			if (lastTempTime >= startTempTime) {
				getTempData();
			} else {
				// 体温同步完成
				mLeyuDB.firstSaveListTemp(babyBean1, babyBean2);
				babyBean1.clear();
				babyBean1 = null;
				babyBean2.clear();
				babyBean2 = null;
				// The measure and history buttons are unblocked only when the walk has completed.
				isTempClick = true;
				// Setting the middle timestamp to 0 keeps onCreateView from starting this walk
				// again on the next launch; setToDefault has the 0 written for a user with babies too.
				GlobalUserInfo.getInstance().getUserInfo()
						.setMid_temp_timestamp(0l);
				GlobalUserInfo.getInstance().getUserInfo().setToDefault("mid_temp_timestamp");
				LeyuDB.getInstance().saveOrUpdateUserInfo(
						GlobalUserInfo.getInstance().getUserInfo());
				// 显示最新数据
				// Toast needs a Looper, so it is posted to the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "体温数据同步完成！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			// When onDestroyView has cancelled the walk, the records fetched so far are stored and
			// the point reached is saved as the middle timestamp, so the next onCreateView resumes
			// from there rather than from the top.
			mLeyuDB.firstSaveListTemp(babyBean1, babyBean2);
			babyBean1.clear();
			babyBean2.clear();
			GlobalUserInfo.getInstance().getUserInfo()
					.setMid_temp_timestamp(lastTempTime);
			LeyuDB.getInstance().saveOrUpdateUserInfo(
					GlobalUserInfo.getInstance().getUserInfo());
		}
	}

	/**
	 * 从服务器获取轮播图，引导页
	 */
	private void getBannerFromNet() {
			// Both the carousel and guide requests are sent every time, but only the carousel
			// request clears isBannerLoading.
			NetInfoHandle.getInstance().getCarouselPicture(mContext,
			new NetInfoHandle.OnUserNetWorkListener() {
				@Override
				public <T> void handleResult(boolean flag, T str) {
					isBannerLoading = false;
					// The list is cleared before the result is checked. A failed request therefore
					// leaves it empty and hides the banner, while the database copy stays.
					carouselPictureBeans.clear();
					if (flag) {
						isBannerFlag = true;
						List<CarouselPictureBean> tmpBeans = (List<CarouselPictureBean>) str;
						// A non-empty answer marks the list for saveInfo; an empty successful
						// answer removes the stored pictures as well.
						if (tmpBeans != null && tmpBeans.size() > 0) {
							rFlag = true;
							carouselPictureBeans.addAll(tmpBeans);
							visableBanner(true);
						} else {
							mLeyuDB.deleteCarouslPictureBeans();
							visableBanner(false);
						}
					} else {
						visableBanner(false);
					}
					// The banner is reloaded only when pictures remain.
					if (carouselPictureBeans.size() > 0) {
						handleHeadBeans(carouselPictureBeans);
					}
				}
			});
			NetInfoHandle.getInstance().getGuidePicture(mContext,
			new NetInfoHandle.OnUserNetWorkListener() {
				@Override
				public <T> void handleResult(boolean flag, T str) {
					// Success with a guide bean marks it for saveInfo; success with null removes
					// the stored guide.
					guidePictureBeans.clear();
					if (flag) {
						GuidePictureBean guideBean = (GuidePictureBean) str;
						if (guideBean != null) {
							gFlag = true;
							guidePictureBeans.add(guideBean);
						} else {
							mLeyuDB.deleteGuidePictureBeans();
						}
					}
					if (guidePictureBeans.size() > 0) {
						if (homeGuideView != null &&
								guidePictureBeans	.get(0) != null) {
							homeGuideView.setGuideView(guidePictureBeans.get(
									0).getUrl());
							skipType = guidePictureBeans.get(0).getSkip_type();
							skipUrl = guidePictureBeans.get(0).getSkip_url();
						}
					} else {
						// With no guide picture, the view is cleared and the guide tap falls back
						// to the photos screen.
						homeGuideView.setGuideView("");
						skipType = "photos";
					}
				}
			});
	}

	private void handleHeadBeans(List<?> models) {
		// A single picture is shown without autoplay or page dots; two or more pictures autoplay
		// with dots.
		xBanner.setData(models, null);
		if (models.size() == 1) {
			xBanner.stopAutoPlay();
			xBanner.setPointsIsVisible(false);
		} else {
			xBanner.startAutoPlay();
			xBanner.setPointsIsVisible(true);
		}
	}

	public int dpToPx(int dp) {
		// Rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5 + 0.5, which
		// truncates to 28.
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 存储轮播图和引导页数据到数据库
	 */
	public void saveInfo() {
		// Only lists that came from the network since the last save are written, and each flag is
		// cleared so the next call does not write them again.
		if (rFlag) {
			rFlag = false;
			mLeyuDB.saveCarouselPictureBean(carouselPictureBeans);
		}
		if (gFlag) {
			gFlag = false;
			mLeyuDB.saveGuidePictureBean(guidePictureBeans);
		}
	}

	public void updateMoment(UpdateMomentEvent event) {
		// Any update event reloads the moments from the database; a null event is ignored.
		if (event != null) {
			loadData(0, false);
		}
	}

	/**
	 * 更新评论列表
	 * 
	 * @param msg
	 */
	public void updateList(CommentMsgEvent msg) {
		// The guide view receives the comment event together with the list it is showing.
		if (homeGuideView != null) {
			homeGuideView.updateList(msg, showBeans);
		}
	}

	/**
	 * 删除亲人重新显示亲友邀请
	 * 
	 * @param event
	 */
	public void removeFolks(RemoveFamilyEvent event) {
		// Removing a family member shows the invite link again; the next title update hides it if
		// other members remain.
		if (event != null) {
			if (home_invite != null) {
				home_invite.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新家人全部信息
	 */
	public void updateFamilyAllInfo() {
		// Runs only after initOtherUI and initUserInfo have created both helpers.
		if (asyncUtil != null && loginClass != null) {
			addFamilyLogin();
		}
	}

	/**
	 * 添加亲人后重新登录并同步体温
	 */
	public void addFamilyLogin() {
		String account = GlobalUserInfo.getInstance().getUserInfo()
				.getAccount();
		String psword = GlobalUserInfo.getInstance().getUserInfo()
				.getPassword();
		// Same login rules as initLogin: an unrecognised account type or a missing password skips
		// the Login call, but the dialog is still shown.
		int type = chlckUserName(account);
		loginDialog.show();
		loginClass
				.setMultiNetWorkListener(new NetInfoHandle.OnMultiNetWorkListener() {
					@Override
					public <T> void handleResult(T bool1, T str1, T str2) {
						// The third result is cast to SuccuceBean before the success check; on
						// failure the dialog closes.
						SuccuceBean bea = (SuccuceBean) str2;
						if ((Boolean) bool1) {
							loginDialog.setTitle(R.string.Login_info6);
							asyncUtil.getUserInfoFromServer(loginClass);
						} else {
							loginDialog.dismiss();
							if (bea.getRes_code().equals(
									"E_0000_0002")) {

							}
						}
					}
				});
		loginClass
				.setUserInfoListener(new NetInfoHandle.OnUserNetWorkListener() {
					@Override
					public <T> void handleResult(boolean isSuccess,
							T res) {
						if (isSuccess) {
							if (GlobalUserInfo.getInstance().getBabiesInfo()
									.size() > 0) {
								loginDialog.setTitle(R.string.Login_info7);
								String tempTime = String.valueOf(GlobalUserInfo
										.getInstance().getUserInfo()
										.getTemp_timestamp());
								String syncLast;
								// With no previous sync, the download covers the last 31 days
								// only. For example, temp 1,700,000,000 minus 2,678,400 gives
								// 1,697,321,600. A start timestamp of 0, or a midTime earlier than
								// the start timestamp, gives 0.
								if (GlobalUserInfo.getInstance().getUserInfo()
										.getLast_temp_timestamp() == 0) {
									midTime = GlobalUserInfo.getInstance()
											.getUserInfo().getTemp_timestamp()
											- (60 * 60 * 24 * 31);
									if (midTime < GlobalUserInfo.getInstance()
											.getUserInfo()
											.getStart_temp_timestamp()
											|| GlobalUserInfo.getInstance()
													.getUserInfo()
													.getStart_temp_timestamp() == 0) {
										midTime = 0;
									}
									syncLast = String.valueOf(midTime);
								} else {
									syncLast = String.valueOf(GlobalUserInfo
											.getInstance().getUserInfo()
											.getLast_temp_timestamp());
								}
								loginClass.syncUserTempFromServe(tempTime,
										syncLast);
							}
						} else {
							loginDialog.dismiss();
							SuccuceBean bean = (SuccuceBean) res;
						}
					}
				});
		loginClass
				.setsyncUserDataListener(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean isSuccess,
							T res) {
						if (isSuccess) {
							if (res != null) {
								// midTime is stored as the middle timestamp only for a first sync.
								// The next onCreateView then walks the remaining history from
								// there down to the start timestamp.
								if (GlobalUserInfo.getInstance().getUserInfo()
										.getLast_temp_timestamp() == 0) {
									GlobalUserInfo.getInstance().getUserInfo()
											.setMid_temp_timestamp(midTime);
								}
								asyncUtil.getTempFromServer2((String) res);
							}
						} else {
							loginDialog.dismiss();
						}
					}
				});
		// This replaces the sync callback set by initBleListener until the next onResume sets that
		// one again. Its Post redraws the title, hides the invite link and refetches moments.
		asyncUtil.setOnTempSyncCallBack(new AsyncUtil.OnTempSyncListener() {

			@Override
			public void returnAsyncState(AsyncUtil.AsyncState state, boolean sync) {
				switch (state) {
				case Post:

					setMeasureTitle(false);
					if (userInfo.getFolks().size() > 0 && home_invite != null) {
						home_invite.setVisibility(View.INVISIBLE);
					}
					loginDialog.dismiss();
					getBabyMoment();
					break;
				default:
					break;
				}
			}
		});
		// Login hands on the listeners it holds when called, so it is sent once they are set.
		if (type != -1 && account != null && !account.equals("")
				&& psword != null && !psword.equals("")) {
			loginClass.Login(type, account, psword);
		}
	}

	private void BleFlag() {
		// hasTempData is set to true first, so a closed adapter shows the open-Bluetooth toast, a
		// connected meter does nothing and an unconnected one shows the open-meter toast.
		hasTempData = true;
		if (!blueOpen) {
			// 没有开蓝牙
			if (hasTempData) {
				// 有体温
				ToastUtil.toastShow(mContext, R.string.open_blue);
			} else {
				showBuyAlert(R.string.openbluetooth, R.string.buy_leyu_hint);
			}
		} else if (isConnect) {
			// 已经开了蓝牙，并连接到仪表
			if (!hasTempData) {
				hasTempData = true;
			}
		} else {
			// 没有连接仪表
			if (hasTempData) {
				// 有体温
				ToastUtil.toastShow(mContext, R.string.facetemp_openleyu);
			} else {
				// 没有体温
				showBuyAlert(R.string.facetemp_openleyu, R.string.buy_leyu_hint);
			}
		}
	}

	/**
	 * 显示购买机器提示
	 * 
	 * @param msg
	 * @param msg2
	 */
	private void showBuyAlert(int msg, int msg2) {
		// The alert is filled and shown only when it exists and is not already on screen, so
		// repeated taps do not stack dialogs.
		if (buyAlert != null) {
			if (!buyAlert.isShowing()) {
				buyAlert.setMsg(getResources().getString(msg))
						.setMsg2(getResources().getString(msg2)).show();
			}
		}
	}

}
