/*
 * Shows surface temperatures read from a Bluetooth meter and rates each one against four saved
 * ranges: milk, bath water, bathroom and bed. BLEStatusChangeReceiver collects incoming bytes in
 * the inherited inputbuffer and cuts them into frames. A temperature frame goes through
 * postTempEvent on the UI thread, which shows the number, plays a sound and sets a high, low or
 * normal icon per range. initTempSet builds those ranges from stored offsets and also sets up the
 * SoundPlay. Touching the ring sends a measure command when connected, the buttons open
 * TempSettingActivity, and onResume reloads the ranges. Inherited connection and low-power flags
 * choose the status text.
 */
package com.norribex.babyfish.info.meter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.StringUtil;
import com.norribex.babyfish.base.util.TencentUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.bluetooth.LeyuObj;
import com.norribex.babyfish.bluetooth.LeyuProtocal;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.leyubaby.R;
import com.norribex.sound.Enum_PlayType;
import com.norribex.sound.Enum_SurfaceType;
import com.norribex.sound.SoundPlay;

public class MeterTempActivity extends BaseInfoActivity {

	private ImageView temp_hide_iv;
	private ImageView bed_iv;
	private ImageView bathroom_iv;
	private ImageView bathwater_iv;
	private ImageView milk_iv;
	private Button bed_btn;
	private Button bathroom_btn;
	private Button bathwater_btn;
	private Button milk_btn;
	private ImageView meter_guide;
	private TextView meter_tx;
	private View meter_temp_ll;
	private TextView temp_tv;
	private TextView temp_unit_tv;
	private ImageView temp_cicle;
	protected PowerManager.WakeLock wakeLock;
	protected Typeface typeFace;
	protected byte[] bytes;
	/**
	 * Last frame decoded by LeyuProtocal; tempeture holds its face temperature for the Runnable
	 * queued with runOnUiThread.
	 */
	private LeyuObj leyuobj;
	private float tempeture;
	private byte[] leye = null;
	/**
	 * Stored offsets read by initTempSet, not absolute temperatures.
	 */
	private int milk_high;
	private int milk_low;
	private int bathwater_high;
	private int bathwater_low;
	private int bathroom_high;
	private int bathroom_low;
	private int bed_high;
	private int bed_low;
	/**
	 * Absolute range bounds: stored offset plus 35 for milk and bath water, or plus 18 for
	 * bathroom and bed.
	 */
	private float milk_h;
	private float milk_l;
	private float bathwater_h;
	private float bathwater_l;
	private float bathroom_h;
	private float bathroom_l;
	private float bed_h;
	private float bed_l;

	/**
	 * 蓝牙连接状态变化源
	 */
	protected final BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {
		// Dispatches on the action string; actions with no branch, or with an empty branch, do
		// nothing.
		public void onReceive(Context context, Intent mIntent) {
			String action = mIntent.getAction();
			// Auto-connect request: keeps the address and name from the extras and derives sys_id
			// from the address before connecting.
			if (action.equals("com.norribex.leyu.ACTION_BLE_AUTO_CONNECT")) {
				Bundle extras = mIntent.getExtras();
				deviceAddress = extras
						.getString(BluetoothDevice.EXTRA_DEVICE);
				deviceName = extras.getString(BluetoothDevice.EXTRA_NAME);
				// 获得连接设备
				BluetoothDevice mDevice = null;
				mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
						deviceAddress);
				sys_id = TencentUtil.macToSystemId(deviceAddress);

				// If the service is not bound, the connect call is skipped but the address and
				// sys_id are still stored.
				if (mService != null)
					mService.connect(mDevice.getAddress());
				LogUtil.e(tag, "接收到连接设备的广播" + " ======459===" + deviceAddress
						+ "deviceName====" + deviceName + "==systemid=="+sys_id);

			} else if (action.equals("com.norribex.leyu..ACTION_GATT_CONNECTED")) {

			} else if (action.equals("com.norribex.leyu..ACTION_GATT_DISCONNECTED")) {
				// On disconnect the low-power count and flags are reset, so a new connection
				// counts low-power reports again from zero.
				lowpower=0;
				hasToastLowPowr=false;
				mLowCanWork=false;
				mLowNoWork=false;
				mConnectFlag = false;
			    meter_tx.setText(getResources().getString(R.string.open_leyu));
			} else if (action.equals("com.norribex.leyu.ACTION_GATT_PROPERTY_NOTIFY")) {
				mConnectFlag = true;
				meter_tx.setText(getResources().getString(R.string.connect_leyu));
			} else if (action.equals("com.norribex.leyu.ACTION_GATT_PROPERTY_WRITE")) {
			} else if (action.equals("com.norribex.leyu..ACTION_GATT_SERVICES_DISCOVERED")) {

			} else if (action.equals("com.norribex.leyu..ACTION_DATA_AVAILABLE")) {
				try {
					// While isOnBodyTemp is true, incoming data is ignored and never reaches the
					// buffer.
					if(isOnBodyTemp){}else{
					byte[] data = mIntent
							.getByteArrayExtra("com.norribex.leyu.INTENT_EXTRA_DATA");
					inputbuffer.AddRange(data);
					// Frames start with 0xD5 (-43) and end with 0x0D (13). The byte after the
					// start gives the type: 0xF5 (-11) is a 9-byte temperature frame, 0xFE (-2) a
					// 6-byte low-power frame, and 0xA0 (-96) a 20-byte product frame. The loop
					// stops when fewer than 5 bytes remain.
					while(inputbuffer.size()>=5){
					if(inputbuffer.get(0) == -43){
					if(inputbuffer.size() >= 9&&inputbuffer.get(1) == -11){
						LeyuProtocal leyuProtoca=new LeyuProtocal();
						// If the ninth byte is not the terminator, leading bytes are removed and
						// the scan restarts on what remains.
						if(13 != inputbuffer.get(8)){
							inputbuffer.RemoveRange(0, 8);
							continue;
						}
						// The nine-byte frame goes to releasePacket2, and its face temperature is
						// then shown, voiced and rated on the UI thread.
						byte[] leyubytes = inputbuffer.CopyTo(9);	
						leyuobj = leyuProtoca.releasePacket2(leyubytes);
						tempeture = leyuobj.getFacetemp();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									postTempEvent(tempeture);
		
							}
						});	
					}else if(inputbuffer.size() >= 6 && inputbuffer.get(1) == -2){
						// In a low-power frame the terminator is at index 5; byte 4 is the level
						// passed to showLowPowerDialog.
						if(13 != inputbuffer.get(5)){
							inputbuffer.RemoveRange(0, 5);
							continue;
						}
						// Declared final so the anonymous Runnable may capture it.
						final byte[] leyubytes = inputbuffer.CopyTo(6);	
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									showLowPowerDialog(leyubytes[4]);
		
							}
						});	
					}else if(inputbuffer.get(1) == -96){
						// A product frame needs all 20 bytes; until then the method returns and
						// leaves the partial frame buffered for the next broadcast.
						if(inputbuffer.size() >=20){
							if(13 != inputbuffer.get(19)){
								inputbuffer.RemoveRange(0, 19);
								continue;
							}
							byte[] leyubytes = inputbuffer.CopyTo(20);
							// A slice of the frame's hex text is split and converted from ASCII
							// into serial_id.
							String product = StringUtil.splitString(ToolUtil.byteArrayToHexString(leyubytes).substring(8, 38));
							serial_id = StringUtil.asciiToString(product);
							
						}else{
							return;
						}
					}else if(inputbuffer.get(1) == -11 || inputbuffer.get(1) == -2){
						// An incomplete 9- or 6-byte frame also stays buffered until more data arrives.
						return;
					}else{
						// An unknown type byte means a false start; the start byte is dropped.
						inputbuffer.remove(0);
					}
					}else{
						// Bytes before a start byte are dropped one at a time until 0xD5 leads the
						// buffer.
						inputbuffer.remove(0);
					}
					}
					}
				} catch (Exception e) {
					// Any exception ends the parsing for this broadcast; whatever is still in the
					// buffer stays for the next one.
					Log.e(tag, e.toString());
				}
			} else if (action.equals("com.norribex.leyu.ACTION_BLE_BLUESTATE_OPEN")) {
				Log.e(tag, "ACTION_BLE_BLUESTATE_OPEN===477");
			    meter_tx.setText(getResources().getString(R.string.open_leyu));
			} else if (action.equals("com.norribex.leyu.ACTION_BLE_BLUESTATE_CLOSE")) {
				meter_tx.setText(getResources().getString(R.string.open_blue_first));
				Log.e(tag, "ACTION_BLE_BLUESTATE_CLOSE===483");
			}

		}
	};
	int syncsize=8;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.meter_layout);
		// The guide overlay appears only while face_meter_run is true; tapping it stores false, so
		// later launches skip it.
		if (sharedPreferencesUtil.getBoolean("face_meter_run", true)) {
			hideTopView();
			final ViewStub stub = (ViewStub) findViewById(R.id.meter_viewstub);
			stub.inflate();
			meter_guide = (ImageView) findViewById(R.id.meter_guide);
			meter_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goneView(stub);
					goneView(meter_guide);
					meter_guide.setBackground(null);
					showTopView();
					sharedPreferencesUtil.putBoolean("face_meter_run", false);
				}
			});
		}

		// The font must load before initView, which applies typeFace to the temperature views;
		// loading it afterwards would hand them a null font.
		typeFace = Typeface.createFromAsset(MeterTempActivity.this.getAssets(),
				"AppFont.TTF");
		initView();
		initListener();
		initTempSet();
		// Registered here and unregistered in onDestroy, so frames keep arriving while the
		// activity is paused or stopped.
		blueBroadcastManager.registerReceiver(BLEStatusChangeReceiver,
				makeGattUpdateIntentFilter());
	}

	/**
	 * Each of the eight offsets is read from preferences; a missing key gets its default, which is
	 * also written back. Called from onCreate and again from every onResume, so each call builds a
	 * fresh SoundPlay that carries the current ranges.
	 */
	private void initTempSet() {
		//temp
		if (sharedPreferencesUtil.contains(Content.Milk_HIGHT)) {
			milk_high = sharedPreferencesUtil.getInt(Content.Milk_HIGHT, 5);
		} else {
			milk_high = 5;// 默认
			sharedPreferencesUtil.putInt(Content.Milk_HIGHT, milk_high);
		}
		if (sharedPreferencesUtil.contains(Content.Milk_LOW)) {
			milk_low = sharedPreferencesUtil.getInt(Content.Milk_LOW, 2);
		} else {
			milk_low = 2;// 默认
			sharedPreferencesUtil.putInt(Content.Milk_LOW, milk_low);
		}
		if (sharedPreferencesUtil.contains(Content.Bathwater_HIGHT)) {
			bathwater_high = sharedPreferencesUtil.getInt(Content.Bathwater_HIGHT, 5);
		} else {
			bathwater_high = 5;// 默认
			sharedPreferencesUtil.putInt(Content.Bathwater_HIGHT, bathwater_high);
		}
		if (sharedPreferencesUtil.contains(Content.Bathwater_LOW)) {
			bathwater_low = sharedPreferencesUtil.getInt(Content.Bathwater_LOW, 1);
		} else {
			bathwater_low = 1;// 默认
			sharedPreferencesUtil.putInt(Content.Bathwater_LOW, bathwater_low);
		}
		if (sharedPreferencesUtil.contains(Content.Bathroom_HIGHT)) {
			bathroom_high = sharedPreferencesUtil.getInt(Content.Bathroom_HIGHT, 10);
		} else {
			bathroom_high = 10;// 默认
			sharedPreferencesUtil.putInt(Content.Bathroom_HIGHT, bathroom_high);
		}
		if (sharedPreferencesUtil.contains(Content.Bathroom_LOW)) {
			bathroom_low = sharedPreferencesUtil.getInt(Content.Bathroom_LOW, 7);
		} else {
			bathroom_low = 7;// 默认
			sharedPreferencesUtil.putInt(Content.Bathroom_LOW, bathroom_low);
		}
		if (sharedPreferencesUtil.contains(Content.Bed_HIGHT)) {
			bed_high = sharedPreferencesUtil.getInt(Content.Bed_HIGHT, 8);
		} else {
			bed_high = 8;// 默认
			sharedPreferencesUtil.putInt(Content.Bed_HIGHT, bed_high);
		}
		if (sharedPreferencesUtil.contains(Content.Bed_LOW)) {
			bed_low = sharedPreferencesUtil.getInt(Content.Bed_LOW, 4);
		} else {
			bed_low = 4;// 默认
			sharedPreferencesUtil.putInt(Content.Bed_LOW, bed_low);
		}
		// With the defaults: milk 2..5 gives 37..40, bath water 1..5 gives 36..40, bathroom 7..10
		// gives 25..28, and bed 4..8 gives 22..26.
		milk_h=milk_high+35;
        milk_l=milk_low+35;
        bathwater_h=bathwater_high+35;
        bathwater_l=bathwater_low+35;
        bathroom_h=bathroom_high+18;
        bathroom_l=bathroom_low+18;
        bed_h=bed_high+18;
        bed_l=bed_low+18;
		// 用于播放音乐的SoundPlay
		mSoundPlay = new SoundPlay(this);

		// 播放模式为测温  和 表面温度
		mSoundPlay.setPlayType(Enum_PlayType.Surface);
		// 设置标准值
		mSoundPlay.setSurfaceTemp(Enum_SurfaceType.BabyBed, bed_l, bed_h);
		mSoundPlay.setSurfaceTemp(Enum_SurfaceType.Bottles, milk_l, milk_h);
		mSoundPlay.setSurfaceTemp(Enum_SurfaceType.ShowerRoom, bathroom_l, bathroom_h);
		mSoundPlay.setSurfaceTemp(Enum_SurfaceType.ShowerWater, bathwater_l, bathwater_h);
	}

	/**
	 * Icons hidden by initView are shown first. For each range, above high is hi, below low is
	 * low, and anything between, both bounds included, is normal. With default ranges, 38.5 is
	 * normal for milk and bath water and hi for bathroom and bed.
	 */
	public void switchTemp(float tempeture) {
		showToastView();
		if(tempeture>milk_h){
			milk_iv.setBackground(getResources().getDrawable(
					R.drawable.img_hi_s));
		}else if (tempeture<milk_l) {
			milk_iv.setBackground(getResources().getDrawable(
					R.drawable.img_low_s));
		}else {
			milk_iv.setBackground(getResources().getDrawable(
					R.drawable.img_normal_s));
		}
		
		if(tempeture>bathwater_h){
			bathwater_iv.setBackground(getResources().getDrawable(
					R.drawable.img_hi_s));
		}else if (tempeture<bathwater_l) {
			bathwater_iv.setBackground(getResources().getDrawable(
					R.drawable.img_low_s));
		}else {
			bathwater_iv.setBackground(getResources().getDrawable(
					R.drawable.img_normal_s));
		}
		
		if(tempeture>bathroom_h){
			bathroom_iv.setBackground(getResources().getDrawable(
					R.drawable.img_hi_s));
		}else if (tempeture<bathroom_l) {
			bathroom_iv.setBackground(getResources().getDrawable(
					R.drawable.img_low_s));
		}else {
			bathroom_iv.setBackground(getResources().getDrawable(
					R.drawable.img_normal_s));
		}
		
		if(tempeture>bed_h){
			bed_iv.setBackground(getResources().getDrawable(
					R.drawable.img_hi_s));
		}else if (tempeture<bed_l) {
			bed_iv.setBackground(getResources().getDrawable(
					R.drawable.img_low_s));
		}else {
			bed_iv.setBackground(getResources().getDrawable(
					R.drawable.img_normal_s));
		}
	}

	/**
	 * The click sound plays whenever voice is on. If mBluetoothAdapter is null, no command is sent
	 * and no toast appears.
	 */
	private void swithClickTempType() {
		if (isVoiceOn()) {
			mSoundPlay.PlayClick();
		}
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {//蓝牙打开
				if(mConnectFlag){
					// 发送命令
					postLeyuOrder(new byte[] { (byte) 0xd5, (byte) 0xfc,
							(byte) 0xe1, (byte) 0x0d });
				}else{
					ToastUtil.toastShow(context, R.string.left_frag_metertemp_openleyu);
					
				}
			} else {
				ToastUtil.toastShow(context, R.string.left_frag_metertemp_openbluetooth);
			
			}
		}
	}

	public void initView() {
		setCenterTitle(R.string.left_frag_temp);
		hideView_right();
		hidebtn_center();
		milk_btn = (Button) findViewById(R.id.milk_btn);
		bathwater_btn = (Button) findViewById(R.id.bathwater_btn);
		bathroom_btn = (Button) findViewById(R.id.bathroom_btn);
		bed_btn = (Button) findViewById(R.id.bed_btn);
		milk_iv = (ImageView) findViewById(R.id.milk_iv);
		bathwater_iv = (ImageView) findViewById(R.id.bathwater_iv);
		bathroom_iv = (ImageView) findViewById(R.id.bathroom_iv);
		bed_iv = (ImageView) findViewById(R.id.bed_iv);
		// Keeps the four rating icons gone until switchTemp shows them on the first reading.
		hideToastView();
		meter_temp_ll = findViewById(R.id.meter_temp_ll);
		meter_tx=(TextView) findViewById(R.id.meter_tx);
		temp_tv = (TextView) findViewById(R.id.temp_tv);
		temp_tv.setTypeface(typeFace);
		// Placeholder shown until postTempEvent writes the first reading.
		temp_tv.setText("Ready");
		temp_unit_tv = (TextView) findViewById(R.id.temp_unit_tv);
		temp_unit_tv.setTypeface(typeFace);
		temp_cicle = (ImageView) findViewById(R.id.temp_cicle);
		temp_hide_iv = (ImageView) findViewById(R.id.temp_hide_iv);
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

	

	public void initListener() {
		milk_btn.setOnClickListener(this);
		bathwater_btn.setOnClickListener(this);
		bathroom_btn.setOnClickListener(this);
		bed_btn.setOnClickListener(this);
		// DOWN highlights the ring and sends the measure request; UP restores the ring. Returning
		// true consumes every event, which is what lets the UP event arrive after DOWN.
		temp_hide_iv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// 点击 ImageView
				case MotionEvent.ACTION_DOWN:
					temp_cicle.setBackground(getResources().getDrawable(
							R.drawable.img_surface_measurehilight));
					swithClickTempType();
					break;
				// 离开 ImageView
				case MotionEvent.ACTION_UP:
					temp_cicle.setBackground(getResources().getDrawable(
							R.drawable.img_surface_measure));
					break;
				}
				return true;
			}

		});
		TopViewListener();
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		// Lets the base class handle its own views before the range buttons are matched.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.milk_btn:
			intent = new Intent(this, TempSettingActivity.class);
			intent.setType(Content.Milk);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_up_open,
					R.anim.activity_stay_back);
			break;
		case R.id.bathwater_btn:
			intent = new Intent(this, TempSettingActivity.class);
			intent.setType(Content.Bathwater);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_up_open,
					R.anim.activity_stay_back);
			break;
		case R.id.bathroom_btn:
			intent = new Intent(this, TempSettingActivity.class);
			intent.setType(Content.Bathroom);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_up_open,
					R.anim.activity_stay_back);
			break;
		case R.id.bed_btn:
			intent = new Intent(this, TempSettingActivity.class);
			intent.setType(Content.Bed);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_up_open,
					R.anim.activity_stay_back);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the ranges. Clearing isOnBodyTemp lets the receiver parse data, and setting
		// isOnFaceTemp lets switchTempMusic play.
		initTempSet();
		isOnBodyTemp=false;
		isOnFaceTemp=true;
		checkBluetooth();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		blueBroadcastManager.unregisterReceiver(BLEStatusChangeReceiver);
	}

	/**
	 * Status text in priority order: Bluetooth off, then not connected, then the stronger
	 * low-power state mLowCanWork, then mLowNoWork, and otherwise connected.
	 */
	private void checkBluetooth() {
		if(NetWorkUtil.isBluetoothOpened(this)){
			if(mConnectFlag){
				if(mLowCanWork){
				meter_tx.setText(getResources().getString(R.string.lowpower1));
				}else if(mLowNoWork){
					meter_tx.setText(getResources().getString(R.string.lowpower));
				}else{
					meter_tx.setText(getResources().getString(R.string.connect_leyu));
				}
				}else{
			meter_tx.setText(getResources().getString(R.string.open_leyu));
				}
		}else{
			meter_tx.setText(getResources().getString(R.string.open_blue_first));

		}
	}

	/**
	 * Plays only when voice is on and face mode is active. Playback errors are printed and
	 * swallowed, so postTempEvent still goes on to update the icons.
	 */
	protected void switchTempMusic(float tempeture) {
		try {
			if (isVoiceOn()&&isOnFaceTemp) {
				//播放声音
				mSoundPlay.PlayTemp(tempeture);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Order of steps: show the number and unit, play the sound, then rate the temperature against
	 * the four ranges.
	 */
	private void postTempEvent(float tempeture) {
		showView(temp_unit_tv);
		temp_tv.setText(""+tempeture);
		switchTempMusic(tempeture);
		switchTemp(tempeture);
	}
	
	/**
	 * Levels 2 and 3 both add to one shared lowpower count, and other levels are ignored. Only the
	 * second report onward changes the status text and flag, so one stray frame has no effect.
	 * Example: the first level-3 frame takes the count from 0 to 1 with no effect; the second
	 * takes it to 2, which shows the dialog and sets mLowNoWork. The dialog is skipped while
	 * hasToastLowPowr is true.
	 */
	private void showLowPowerDialog(byte lowpowerlevel) {
		switch(lowpowerlevel){
        case 2:
			lowpower++;
		    if(lowpower>=2){
		    	if(!hasToastLowPowr){
		    	  showLowDialog(context, R.string.lowpowerwarn1, R.color.white,
		    			  R.drawable.toast_alert_bg1, R.string.big_ok);
		    	}
            	meter_tx.setText(getResources().getString(R.string.lowpower1));
		    	mLowCanWork=true;
		    }
            break;
        case 3:
        	lowpower++;
            if(lowpower>=2){
            	if(!hasToastLowPowr){
		    	  showLowDialog(context, R.string.lowpowerwarn, R.color.white,
		    			  R.drawable.toast_alert_bg1, R.string.big_ok);
            	}
            	meter_tx.setText(getResources().getString(R.string.lowpower));
            	mLowNoWork=true;

            	 }
        	break;
	 }
	   }

}
