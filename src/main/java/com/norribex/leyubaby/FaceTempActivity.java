/*
 * Runs the surface-temperature measuring screen, which talks to a Bluetooth device through BleSDK
 * and learns of device events from broadcasts. Four min/max offset pairs are read from
 * LeYuPrefsClass and turned into absolute ranges for milk, bath water, bathroom and bed. Those
 * ranges go to SoundLibClass and also drive four high/low/normal status icons. onResume registers
 * the receiver, checks Bluetooth and the last device, and switches the device to surface mode.
 * Pressing the measuring circle writes a measurement request only when isBlueOpen and isConnect
 * allow it. onStop puts sound and BleUtil back into body mode and unregisters the receiver.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluetooth.ble.jni.BleSDK;
import com.norribex.bluetooth.BleUtil;
import com.norribex.bluetooth.SoundLibClass;
import com.norribex.leyulib.LeYuClass;
import com.norribex.leyulib.TempMode;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.sound.Enum_PlayType;
import com.norribex.sound.Enum_SurfaceType;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.temp.textview.TempView;
import com.velvonex.Tools.log;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FaceTempActivity extends Base_Bar_Activity implements
		OnClickListener {
    private String tag = getClass().getSimpleName();
	private TempView temp_tv;
	private Typeface typeFace;
	private ImageView milk_btn, bathwater_btn, bathroom_btn, bed_btn;
	private ImageView milk_iv, bathwater_iv, bathroom_iv, bed_iv, temp_cicle,
			temp_hide_iv;
	private TextView meter_tx;
	private ViewStub stub;
	/**
	 * Starts true. onResume and ACTION_BLUE_STATE broadcasts update it, and BleFlag reads it
	 * before deciding whether to write to the device.
	 */
	private boolean isBlueOpen = true;
	private BleSDK blesdk;
	private LeYuClass leyuclass;
	private LeYuPrefsClass leyuPrefs;
	private Intent mIntent;
	private SoundLibClass soundLibClass;
	/**
	 * Offsets as stored in preferences, not temperatures; initTempSet derives the absolute ranges
	 * below from them.
	 */
	private int milk_high, milk_low, bathwater_high, bathwater_low,
			bathroom_high, bathroom_low, bed_high, bed_low;
	/**
	 * Absolute thresholds: milk and bath water add 35 to the offset, bathroom and bed add 18. For
	 * example, a milk max offset of 5 gives milk_h 40.0.
	 */
	private float milk_h, milk_l, bathwater_h, bathwater_l, bathroom_h,
			bathroom_l, bed_h, bed_l;
	private LeYuLogin loginClass;
	private PowerManager.WakeLock wakeLock;
	private ImageView meter_guide;

    /**
     * Set true only by an INITIALIZED device state in onResume or by a connect_leyu status
     * broadcast.
     */
    private boolean isConnect;
    private final int  PowerLowMaxCount=3;
    private int  PowerLowMaxIndex=0;
	private String device_id = "",serial_id = "",place_lon = "",place_lat = "";
    private int connectFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before initView because initView applies this typeface to temp_tv, and setTemp
		// also uses it.
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		setContentView(R.layout.facemeter_layout);
		// Order matters: initBle creates leyuPrefs and soundLibClass, which initTempSet and
		// initStub use, and initListener needs the views found by initView.
		initBle();
		initView();
		initListener();
		initTempSet();
		initStub();
	}

	private void initStub() {
		stub = (ViewStub) findViewById(R.id.meter_viewstub);
		if (leyuPrefs.isFaceRun()) {
		}
	}

	/**
	 * Builds text such as "36.5℃". For 36.5 the length is 5, so characters 0 to 4 carry the loaded
	 * typeface and the final ℃ (4 to 5) uses the sans family at half size.
	 */
	private void setTemp(float temp) {
		String tempstr = temp + "℃";
		SpannableStringBuilder multiWord = new SpannableStringBuilder();
		multiWord.append(tempstr);
		multiWord.setSpan(this.typeFace, 0, tempstr.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		multiWord.setSpan(new TypefaceSpan("sans"), tempstr.length() - 1,
				tempstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		multiWord.setSpan(new RelativeSizeSpan((float) 0.5), tempstr.length()-1,
				tempstr.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		temp_tv.setText(multiWord);
	}

	/**
	 * Gets the shared SDK, preference, login and sound instances that the rest of the activity
	 * uses. The system-id listener only logs.
	 */
	private void initBle() {
		blesdk = BleSDK.getInstance();
		leyuclass = new LeYuClass();
		leyuPrefs = LeYuPrefsClass.getInstance();
		loginClass = LeYuLogin.getInstance();
		loginClass.InitLoginClass(this);
		soundLibClass = SoundLibClass.getInstance();
		loginClass.setPostSystemIdListener(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean flag, T str) {
				Log.e("setPostSystemIdListener","上传了设备ID=====");
			}

		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only request codes 1 (coarse location) and 6 (phone state) are handled here; other codes
		// go to super.
		switch (requestCode) {
		case 1:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Location is fetched only after the permission is granted.
				ToolUtil.getLocation(this);
			} else {
				// On denial, an explanatory alert is shown when PermissionUtil reports no
				// rationale. Otherwise the permission is asked for again with the same code, so
				// this method runs once more.
				boolean showflag = PermissionUtil
						.shouldShowRequestPermissionRationale(this,
								Manifest.permission.ACCESS_COARSE_LOCATION);
				if (!showflag) {
					PermissionUtil.shouldShowRequestAlert(this,R.string.permission_location, R.string.permission_ok,R.string.permission_cancel);
					
				} else {
					PermissionUtil.requestActivityPermission(this,
							new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
							1);
				}
			}
			return;
		case 6:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {
				boolean showflag = PermissionUtil
						.shouldShowRequestPermissionRationale(this,
								Manifest.permission.READ_PHONE_STATE);
				if (!showflag) {
					PermissionUtil.shouldShowRequestAlert(this,R.string.permission_phone_state, R.string.permission_ok,R.string.permission_cancel);
					
				} else {
					PermissionUtil.requestActivityPermission(this,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							6);
				}
			}
			return;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

	/**
	 * Runs from onCreate and again from every onResume, so limits changed in FaceTempSetActivity
	 * are picked up on return. The values read are written straight back to preferences before the
	 * absolute ranges are worked out.
	 */
	private void initTempSet() {
		milk_high = leyuPrefs.getMilkMax();
		milk_low = leyuPrefs.getMilkMin();
		bathwater_high = leyuPrefs.getWaterMax();
		bathwater_low = leyuPrefs.getWaterMin();
		bathroom_high = leyuPrefs.getRoomMax();
		bathroom_low = leyuPrefs.getRoomMin();
		bed_high = leyuPrefs.getBedMax();
		bed_low = leyuPrefs.getBedMin();
		leyuPrefs.saveMilkMax(milk_high);
		leyuPrefs.saveMilkMin(milk_low);
		leyuPrefs.saveWaterMax(bathwater_high);
		leyuPrefs.saveWaterMin(bathwater_low);
		leyuPrefs.saveRoomMax(bathroom_high);
		leyuPrefs.saveRoomMin(bathroom_low);
		leyuPrefs.saveBedMax(bed_high);
		leyuPrefs.saveBedMin(bed_low);
		milk_h = milk_high + 35;
		milk_l = milk_low + 35;
		bathwater_h = bathwater_high + 35;
		bathwater_l = bathwater_low + 35;
		bathroom_h = bathroom_high + 18;
		bathroom_l = bathroom_low + 18;
		bed_h = bed_high + 18;
		bed_l = bed_low + 18;
		// Switches the sound library to surface mode and hands it each category's low/high range.
		soundLibClass.setPlayType(Enum_PlayType.Surface);
		soundLibClass.setSurfaceTemp(Enum_SurfaceType.BabyBed, bed_l, bed_h);
		soundLibClass.setSurfaceTemp(Enum_SurfaceType.Bottles, milk_l, milk_h);
		soundLibClass.setSurfaceTemp(Enum_SurfaceType.ShowerRoom, bathroom_l,
				bathroom_h);
		soundLibClass.setSurfaceTemp(Enum_SurfaceType.ShowerWater,
				bathwater_l, bathwater_h);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void switchTemp(float temp) {
		showToastView();
		if (temp > milk_h) {
			setBackgroudRes(milk_iv, R.drawable.img_hi_s);
		} else if (temp < milk_l) {
			setBackgroudRes(milk_iv, R.drawable.img_low_s);
		} else {
			setBackgroudRes(milk_iv, R.drawable.img_normal_s);
		}

		if (temp > bathwater_h) {
			setBackgroudRes(bathwater_iv, R.drawable.img_hi_s);
		} else if (temp < bathwater_l) {
			setBackgroudRes(bathwater_iv, R.drawable.img_low_s);
		} else {
			setBackgroudRes(bathwater_iv, R.drawable.img_normal_s);
		}

		if (temp > bathroom_h) {
			setBackgroudRes(bathroom_iv, R.drawable.img_hi_s);
		} else if (temp < bathroom_l) {
			setBackgroudRes(bathroom_iv, R.drawable.img_low_s);
		} else {
			setBackgroudRes(bathroom_iv, R.drawable.img_normal_s);
		}

		if (temp > bed_h) {
			setBackgroudRes(bed_iv, R.drawable.img_hi_s);
		} else if (temp < bed_l) {
			setBackgroudRes(bed_iv, R.drawable.img_low_s);
		} else {
			setBackgroudRes(bed_iv, R.drawable.img_normal_s);
		}
	}

	/**
	 * With Bluetooth off it shows a toast. When connected it writes the surface measurement
	 * command; otherwise it shows a toast asking for the device. If voice is on, the click sound
	 * plays in every case.
	 */
	private void BleFlag() {
		if (!isBlueOpen) {
			ToastUtil.toastShow(FaceTempActivity.this, R.string.open_blue);
		} else {
			if (isConnect) {
				blesdk.write(leyuclass.getSurface());
			} else {
				ToastUtil.toastShow(FaceTempActivity.this,
						R.string.facetemp_openleyu);
			}
		}
		if (leyuPrefs.isVoiceOn() && soundLibClass != null) {
			soundLibClass.PlayClick();
		}
	}

	protected void initView() {
		milk_btn = (ImageView) findViewById(R.id.milk_btn);
		bathwater_btn = (ImageView) findViewById(R.id.bathwater_btn);
		bathroom_btn = (ImageView) findViewById(R.id.bathroom_btn);
		bed_btn = (ImageView) findViewById(R.id.bed_btn);
		milk_iv = (ImageView) findViewById(R.id.milk_iv);
		bathwater_iv = (ImageView) findViewById(R.id.bathwater_iv);
		bathroom_iv = (ImageView) findViewById(R.id.bathroom_iv);
		bed_iv = (ImageView) findViewById(R.id.bed_iv);
		// Status icons stay hidden until the first reading arrives and switchTemp reveals them.
		hideToastView();
		meter_tx = (TextView) findViewById(R.id.meter_tx);
		temp_tv = (TempView) findViewById(R.id.face_temp_textview);
		temp_tv.setTypeface(typeFace);
		// Stays until the first non-zero reading replaces it through setTemp.
		temp_tv.setText("Ready");
		temp_cicle = (ImageView) findViewById(R.id.temp_cicle);
		temp_hide_iv = (ImageView) findViewById(R.id.temp_hide_iv);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		setActionBarTitle(R.string.facetemp);

	}

	private void hideToastView() {
		goneView(milk_iv);
		goneView(bathwater_iv);
		goneView(bathroom_iv);
		goneView(bed_iv);
	}

	private void showToastView() {
		showView(milk_iv);
		showView(bathwater_iv);
		showView(bathroom_iv);
		showView(bed_iv);
	}

	protected void initListener() {
		milk_btn.setOnClickListener(this);
		bathwater_btn.setOnClickListener(this);
		bathroom_btn.setOnClickListener(this);
		bed_btn.setOnClickListener(this);
		// ACTION_DOWN highlights the circle and sends one measurement request per press, and
		// ACTION_UP restores the image. Returning true consumes the gesture, which is needed for
		// the UP event to arrive.
		temp_hide_iv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setBackgroudRes(temp_cicle,R.drawable.img_surface_measurehilight);
					BleFlag();
					break;
				case MotionEvent.ACTION_UP:
					setBackgroudRes(temp_cicle, R.drawable.img_surface_measure);
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Finishes explicitly and plays the closing animation that pairs with the opening one used by
	 * openFaceSetActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_stay_back,
				R.anim.activity_down_close);
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();

	}

	@Override
	public void onClick(View v) {
		// Each of the four category buttons opens the settings screen, passing its category
		// constant as the intent type.
		switch (v.getId()) {
		case R.id.milk_btn:
			openFaceSetActivity(Content.FACE_SET_MILK);
			break;
		case R.id.bathwater_btn:
			openFaceSetActivity(Content.FACE_SET_BATHWATER);
			break;
		case R.id.bathroom_btn:
			openFaceSetActivity(Content.FACE_SET_BATHROOM);
			break;
		case R.id.bed_btn:
			openFaceSetActivity(Content.FACE_SET_BED);
			break;
		default:
			break;
		}

	}

	/**
	 * Reuses the single mIntent field; setClass and setType overwrite whatever an earlier call
	 * left on it. openActivity shares the same intent and does not reset its type.
	 */
	private void openFaceSetActivity(String intentType) {
		if (mIntent == null) {
			mIntent = new Intent();
		}
		mIntent.setClass(this, FaceTempSetActivity.class);
		mIntent.setType(intentType);
		startActivity(mIntent);
		overridePendingTransition(R.anim.activity_up_open,
				R.anim.activity_stay_back);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		initTempSet();
		BleUtil.tempMode = TempMode.Surface;
		registerReceiver(mGattUpdateReceiver, bleIntentFilter());
		if (!blesdk.isBlutToothON()) {
			isBlueOpen = false;
			meter_tx.setText(R.string.open_blue);
		} else {
			isBlueOpen = true;
			meter_tx.setText(R.string.open_leyu);
		}
		if (blesdk.getLastBleDevice() != null) {
			switch (blesdk.getDeviceState(blesdk.getLastBleDevice())) {
			case INITIALIZED:
				isConnect = true;
				meter_tx.setText(R.string.connect_leyu);
				blesdk.write(leyuclass.getTempMode(TempMode.Surface));
				break;
			case CONNECTING:
				break;
			case DISCONNECTED:
				isConnect = false;
				meter_tx.setText(R.string.open_leyu);
				break;
			case DISCOVERING:
				break;
			case FAILCONNECT:
				break;
			default:
				break;
			}
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		// Undoes what onResume set: sound back to body playback, the global mode back to body, and
		// the receiver unregistered.
		soundLibClass.setPlayType(Enum_PlayType.body);
		BleUtil.tempMode = TempMode.Boby;
		unregisterReceiver(mGattUpdateReceiver);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every extra is read up front with a default of 0 or false; each branch uses only the
			// extras meant for its action.
			final String action = intent.getAction();
			final int resultstr = intent.getIntExtra("blestatus", 0x000);
			boolean open = intent.getBooleanExtra("bluestatus", false);
			float temp = intent.getFloatExtra("face", 0);
			int pw = intent.getIntExtra("warn", 0x000);
			int pwshow = intent.getIntExtra("power", 0x000);
			log.e(action);
			if (BleUtil.ACTION_BLUE_STATE.equals(action)) {
				if (!open) {
					isBlueOpen = false;
					meter_tx.setText(R.string.open_blue);
				} else {
					isBlueOpen = true;
					meter_tx.setText(R.string.open_leyu);
				}
			} else if (BleUtil.ACTION_DEVICE_STATE.equals(action)) {
				// The status extra is a string resource id shown directly in meter_tx, and 0 means
				// none was sent. Only connect_leyu counts as connected and switches the device to
				// surface mode; any other status clears isConnect.
				if (resultstr != 0) {
					meter_tx.setText(resultstr);
					if (resultstr == R.string.connect_leyu) {
						isConnect = true;
						if (blesdk != null && leyuclass != null) {
							blesdk.write(leyuclass.getTempMode(TempMode.Surface));
						}
					} else {
						isConnect = false;
					}

				}

			} else if (BleUtil.ACTION_LEYU_DATA.equals(action)) {
				// A temperature of exactly 0 is taken as no reading and leaves the display
				// unchanged.
				if(temp!=0) {
					if (leyuPrefs.isVoiceOn()) {
						soundLibClass.PlayTemp(temp);
					}
					setTemp(temp);
					switchTemp(temp);
				}
				// Both extras must be non-zero. pwshow is used as a string resource id for
				// meter_tx, and pw is passed on to the low-power toast.
				if (pwshow!=0 && pw != 0) {
					meter_tx.setText(pwshow);
					ToastUtil.showLowPower(FaceTempActivity.this, pw,
							R.color.white, R.drawable.toast_alert_bg1,
							R.string.big_ok);
				}
			}
		}
	};

	/**
	 * Does nothing for null, and changes visibility only when the view is currently visible.
	 */
	protected void goneView(View view) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does nothing for null, and changes visibility only when the view is not already visible.
	 */
	protected void showView(View view) {
		if (view != null) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public void openActivity(Class<?> pClass) {
		if (mIntent == null) {
			mIntent = new Intent();
		}
		mIntent.setClass(this, pClass);
		startActivity(mIntent);
	}

	/**
	 * Does nothing for null. View.setBackground needs API 16, which matches the JELLY_BEAN
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void setBackgroudRes(View view, int res) {
		if (view != null) {
			view.setBackground(getResources().getDrawable(res));
		}
	}
}
