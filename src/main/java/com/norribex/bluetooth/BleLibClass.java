/*
 * Runs a singleton BLE link to a meter: it binds BleService, listens to that service's broadcasts,
 * and turns them into scan, connect, data and state callbacks. initBLE must run first, because it
 * stores the context, registers mGattUpdateReceiver, binds the service and joins
 * BleDataHandleClass output to MeterDataClass. When a scan result's name matches, the receiver
 * connects to that device. Service discovery turns on notifications and records LastAddress, and
 * incoming bytes pass through handleData to meterData. Each parsed object schedules the next write
 * on mHandler and is passed to bleCallback. destroy undoes the registration and the binding.
 */
package com.norribex.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.norribex.bluetooth.obj.BaseLeyuDataObj;
import com.norribex.bluetooth.obj.Obj_InfoPackage;

import java.util.List;

/**
 * @ClassName: BleLibClass
 * @Description: BLE处理的类，管理所有的BLE事务
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleLibClass {

	private String tag = getClass().getSimpleName();
	// 用来判断是否手机是否支持BLE蓝牙功能
	private boolean isSuppBle;
	// 用来判断BLE蓝牙是否已经打开
	private boolean isOpend;
	/**
	 * Null until onServiceConnected delivers the bound service, and reset to null by
	 * onServiceDisconnected.
	 */
	private BleService mBleService;
	/**
	 * Set true only once services are discovered; cleared on connecting, on disconnect, and by
	 * isConnect when the service reports no devices.
	 */
	private boolean mConnected;
	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static BleLibClass myble;
	// 最后连接的地址
	private String LastAddress;
	/**
	 * Receiver of every state and data report; each use checks it for null, and destroy clears it.
	 */
	private BluetoothLeCallback bleCallback;
	private Context mContext;
	/**
	 * Compared with each GATT service's UUID string; only characteristics of a service with an
	 * equal UUID are written to or get notifications.
	 */
	private String typeuuid = "";
	// 蓝牙名称缩略名称
	private String LEYUNAME = "";
	/**
	 * Second name fragment that a scan result's device name may contain to be connected
	 * automatically.
	 */
	private String LEYUNAME2 = "";
	/**
	 * Counts STATE_OFF broadcasts since the last STATE_ON; re-enabling is requested only while the
	 * count stays below 3.
	 */
	private int openBleCount;// 开启蓝牙的次数
	private boolean isDebug = false;// 日志开关
	private final String TAG = super.getClass().getSimpleName();
	protected BleDataHandleClass handleData;
	protected MeterDataClass meterData;
	/**
	 * Created with the looper of the thread that first builds the singleton, so all delayed sends
	 * and scan restarts run on that thread.
	 */
	protected Handler mHandler = new Handler();
	/**
	 * Last state reported through onConnectState; starts as Disconnect.
	 */
	private BluetoothStateClass bleState = BluetoothStateClass.Disconnect;

	/**
	 *
	 * @Title: isSuppoBle
	 * @Description: 判断手机是否支持BLE功能
	 * @param context
	 * @return返回true或者false
	 */
	public boolean isSuppoBle(Context context) {
		// Yields true only when the platform is API 18 or later and the package manager reports
		// FEATURE_BLUETOOTH_LE.
		boolean suppose = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				suppose = true;
			}
		}
		return suppose;
	}

	/**
	 * @return 判断手机是否支持BLE功能
	 */
	public boolean isSuppBle() {
		// Returns the flag cached by initBLE without querying the device again.
		return isSuppBle;
	}

	/**
	 * @param context
	 * @return 判断BLE蓝牙是否打开
	 */
	public boolean isBlueEnable(Context context) {
		boolean enabled = false;
		// Reports false when either the Bluetooth manager or its adapter is unavailable.
		BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothManager != null) {
			BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled()) {
					enabled = true;
				}
			}
		}
		return enabled;
	}

	/**
	 * 直接打开BLE蓝牙功能
	 * 
	 * @param context
	 */
	public void openBlue(Context context) {
		BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothManager != null) {
			BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (mBluetoothAdapter != null) {
				if (!mBluetoothAdapter.isEnabled()) {
					// enable() only starts the switch-on; the outcome arrives later as
					// ACTION_STATE_CHANGED, which mGattUpdateReceiver handles.
					mBluetoothAdapter.enable();
				}
			}
		}

	}

	/**
	 *
	 * @Title: initBLE
	 * @Description: 初始化开启各种注册，监听开启
	 * @param context
	 *            Context
	 */
	public void initBLE(Context context) {
		// Once BLE is found supported, further calls do nothing until destroy clears isSuppBle. A
		// device without support re-checks on every call.
		if (!isSuppBle) {
			showLog("");
			mContext = context;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (isSuppoBle(mContext)) {
					isSuppBle = true;
				} else {
					isSuppBle = false;
				}
				// 判断手机是否支持BLE服务
				if (isSuppBle) {
					// 1.0监听蓝牙服务返回的结果数据
					// 1、注册广播接收bluetooth support
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						// From API 33 the receiver is registered as not exported, so broadcasts
						// sent by other apps are not delivered to it.
						mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
								Context.RECEIVER_NOT_EXPORTED);
					} else {
						mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
					}
					// 2.0启动蓝牙服务
					Intent gattServiceIntent = new Intent(mContext, BleService.class);
					// Binding is asynchronous. Scan and connect calls made right after initBLE are
					// skipped by their mBleService null checks until onServiceConnected has run.
					mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
					loadMeter();

				}
			} else {
				isSuppBle = false;
			}
		}
	}

	private void loadMeter() {
		meterData = MeterDataClass.getInstance();
		handleData = BleDataHandleClass.getInstance();
		// Frames that handleData finishes assembling are handed straight to meterData for parsing.
		handleData.setOnBluetoothDataCallback(new BleDataHandleClass.BluetoothDataCallback() {
			@Override
			public void onCompleteBytes(byte[] bytes) {
				meterData.loadData(bytes);
			}
		});
		meterData.setOnDataCallback(new MeterDataClass.MeterDataCallback() {
			@Override
			public void onMeterData(BaseLeyuDataObj dataObj) {
				// Each parsed reply schedules the next command. A serial-id reply runs
				// infoRunnable after 1000 ms, and a data package runs dataOverRunnable after 500
				// ms. An info package runs dataRunnable after 2000 ms only when getDataSize
				// exceeds 8, so a size of exactly 8 ends the chain.
				switch (dataObj.getDataObjMode()) {
				case DataPackageObjMode:// 数据包返回的指令
					// 延迟0.5s发送指令
					mHandler.postDelayed(dataOverRunnable, 500);
					break;
				case InfoPackageObjMode:// 数据头信息返回的命令
					Obj_InfoPackage infoPackage = (Obj_InfoPackage) dataObj;
					// 判断是否有数据发过来了
					if (infoPackage.getDataSize() > 8) {
						mHandler.postDelayed(dataRunnable, 2000);
					}
					break;
				case SerialIdObjMode:// 获取到序列号后的返回值
					// 延迟发送指令
					mHandler.postDelayed(infoRunnable, 1000);
					break;
				default:
					break;
				}
				// 回调对应的数据
				if (bleCallback != null) {
					bleCallback.onDataObject(dataObj);
				}
			}
		});
	}

	/**
	 * This and the three runnables below re-check isConnect when they run, because the link may
	 * drop during the delay. They then write to LastAddress.
	 */
	protected Runnable serialRunnable = new Runnable() {
		@Override
		public void run() {
			if (isConnect()) {
				byte[] b = new byte[] {};
				sendBytes(b, getLastAddress());
			}
		}
	};

	protected Runnable infoRunnable = new Runnable() {
		@Override
		public void run() {
			if (isConnect()) {
				byte[] b = new byte[] {};
				sendBytes(b, getLastAddress());
			}
		}
	};

	protected Runnable dataRunnable = new Runnable() {
		@Override
		public void run() {
			if (isConnect()) {
				byte[] b = new byte[] {};
				sendBytes(b, getLastAddress());
			}
		}
	};

	protected Runnable dataOverRunnable = new Runnable() {
		@Override
		public void run() {
			if (isConnect()) {
				byte[] b = new byte[] {};
				sendBytes(b, getLastAddress());
			}
		}
	};

	// 2.1获取单例对象
	public synchronized static BleLibClass getInstance() {
		// synchronized, so concurrent first calls still create only one instance.
		if (myble == null) {
			myble = new BleLibClass();
		}
		return myble;
	}

	// 服务绑定后获取BleService实例
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The cast holds only when the bound service runs in this process and returns its
			// LocalBinder.
			BleService.LocalBinder bl = (BleService.LocalBinder) service;
			mBleService = bl.getService();
			showLog("服务初始化成功");
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Android calls this when the service's process is lost unexpectedly; a normal
			// unbindService does not trigger it.
			mBleService = null;
		}
	};
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// ACTION代表是什么样的动作，address是相关地址连接
			String action = intent.getAction();
			// Read for every action; broadcasts without this extra, such as the adapter's own
			// state change, give null.
			String address = intent.getStringExtra("com.ble.bluetooth.le.DEVICE_ADDRESS");
			// 蓝牙设备正在连接
			if ("com.ble.bluetooth.le.DEVICE_CONNCETING".equals(action)) {
				mConnected = false;
				bleState = BluetoothStateClass.Connecting;
				showLog("");
				if (bleCallback != null) {
					bleCallback.onConnectState(bleState, address);
				}
			}
			// Connected means only that the GATT link is up; mConnected stays false until services
			// are discovered, so writes gated by isConnect still wait.
			if ("com.ble.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {// 已经可以连接
				showLog("");
				bleState = BluetoothStateClass.Connected;
				if (bleCallback != null) {
					bleCallback.onConnectState(bleState, address);
				}
				stopScanBleDevice();
			} else if ("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {// 已经断开连接
				mConnected = false;
				bleState = BluetoothStateClass.Disconnect;
				if (bleCallback != null) {
					bleCallback.onConnectState(bleState, address);
				}
				// 重新扫描蓝牙设备
				startScanBleDevice();
				showLog("" + address);
			} else if ("com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {// 连接成功
				mConnected = true;
				bleState = BluetoothStateClass.Service;
				showLog("");
				LastAddress = address;
				if (bleCallback != null) {
					bleCallback.onConnectState(bleState, address);
					// Starts the command chain 2 s after discovery, but only while a callback is
					// registered.
					mHandler.postDelayed(serialRunnable, 2000);
				}
				// Turns on notifications for the matching service, after which device data comes
				// back as ACTION_DATA_AVAILABLE broadcasts.
				displayGattServices(mBleService.getSupportedGattServices(address), address);
			} else if ("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {// 解析返回的数据信息
				byte[] dataArr = intent.getByteArrayExtra("com.ble.bluetooth.le.INTENT_EXTRA_DATA");
				if (handleData != null) {
					// Raw chunks are collected by handleData until it can emit a complete frame.
					handleData.AddBytes(dataArr);
				}
			} else if ("com.ble.bluetooth.le.DEVICE_SCANBLE".equals(action)) {// 扫描到了蓝牙设备
				intent.getIntExtra("com.ble.bluetooth.le.DEVICE_RSSI", 0);
				String name = intent.getStringExtra("com.ble.bluetooth.le.DEVICE_NAME");
				if (name != null) {
					// Connects automatically only while not connected and only when the name
					// contains one of the two fragments; results without a name are ignored.
					if (!isConnect()) {// 没有连接，要连接
						if (name.contains(LEYUNAME) || name.contains(LEYUNAME2)) {
							// 连接对应地址的蓝牙设备
							connectDevice(address);
						}
					}
				}
			} else if ("com.ble.bluetooth.le.DEVICE_INIT".equals(action)) {// 初始化完成表示蓝牙打开
				showLog("蓝牙初始化完成");
				isOpend = true;
				if (bleCallback != null) {
					bleCallback.onInitState(true);
				}
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				showLog("" + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
			} else if ("com.ble.bluetooth.le.ACTION_BLUE_CLOSE".equals(action)) {// 蓝牙关闭
				isOpend = false;
				bleState = BluetoothStateClass.Close;
				if (bleCallback != null) {
					bleCallback.onConnectState(bleState, address);
				}
			}
			// Runs for every action, not only ACTION_STATE_CHANGED. Custom broadcasts lack
			// EXTRA_STATE and read as ERROR, so only adapter state broadcasts reach the on and off
			// paths.
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
				// 重置蓝牙开启或者关闭的次数
				openBleCount = 0;
				if (bleCallback != null) {
					// Pauses the receiver's thread for 100 ms before the Open state is recorded.
					try {
						// 延时0.1s
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isOpend = true;
					bleState = BluetoothStateClass.Open;
					// 蓝牙打开后依次开始扫描、停止扫描、再次开始扫描
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
									BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
								if (null != mBleService) {
									showLog("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d2211111111111111111111");
									startScanBleDevice();
									// 3秒后停止扫描
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											showLog("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d22222222222222222222");
											stopScanBleDevice();
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
															BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
														startScanBleDevice();
														showLog("STATE_ON关闭后再开启搜索3333333333");
													}
												}
											}, 3000);
										}
									}, 3000);
								}
							}
						}
					}, 2000);
					if (bleCallback != null) {
						bleCallback.onConnectState(bleState, address);
					}
				}
			} else {
				// STATE_OFF reports Close and marks Bluetooth as not open.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
					bleState = BluetoothStateClass.Close;
					isOpend = false;
					if (bleCallback != null) {
						bleCallback.onConnectState(bleState, address);
					}
				}
			}
			// 蓝牙被关闭时尝试重新开启，最多尝试两次
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
				// First OFF gives count 1 and a re-enable request, second gives 2 and another
				// request, third gives 3 and no request; STATE_ON resets the count to 0.
				openBleCount = openBleCount + 1;
				showLog("" + openBleCount);
				if (openBleCount < 3) {
					showLog("重新开启蓝牙");
					mBleService.enableBle();
				}
			}
		}
	};

	/**
	 *
	 * @Title: makeGattUpdateIntentFilter
	 * @Description: 注册广播的监听
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Lists each action that onReceive handles; any new branch there needs its action added
		// here, or it will never be delivered.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ble.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.ble.bluetooth.le.DEVICE_CONNCETING");
		intentFilter.addAction("com.ble.bluetooth.le.DEVICE_SCANBLE");
		intentFilter.addAction("com.ble.bluetooth.le.DEVICE_INIT");
		intentFilter.addAction("com.ble.bluetooth.le.ACTION_BLUE_CLOSE");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * 注销广播接收器，以及掉用onDestroy的操作
	 */
	public void destroy() {
		// Unregistering and unbinding happen only when isSuppBle is true, mirroring initBLE;
		// resetting it afterwards lets initBLE run again.
		showLog("");
		if (mGattUpdateReceiver != null) {
			if (isSuppBle) {
				mContext.unregisterReceiver(mGattUpdateReceiver);
			}
		}
		if (mServiceConnection != null) {
			if (isSuppBle) {
				mContext.unbindService(mServiceConnection);
			}
		}
		// 停止扫描连接服务
		stopScanBleDevice();
		isSuppBle = false;
		//取消回调函数
		bleCallback = null;
	}

	/**
	 * 开始扫描BLE设备
	 */
	public void startScanBleDevice() {
		showLog("");
		if (null != mBleService) {
			mBleService.startScanBleDevice();
		}
	}

	/**
	 * 停止扫描BLE设备
	 */
	public void stopScanBleDevice() {
		showLog("");
		if (null != mBleService) {
			mBleService.stopScanBleDevice();
		}
	}

	/**
	 * 获取连接的蓝牙列表
	 * 
	 * @return
	 */
	public String[] getDeviceList() {
		// isConnect relies on this list to confirm that a link still exists.
		return mBleService.getAllDevices();
	}

	/**
	 * 连接对应的蓝牙设备
	 * 
	 * @param adds
	 */
	public void connectDevice(String adds) {
		showLog("");
		if (null != mBleService) {
			mBleService.connect(adds);
		}
	}

	/**
	 * 关闭和断开连接蓝牙
	 * 
	 * @param adds
	 */
	public void disconnectDevice(String adds) {
		showLog("");
		if (null != mBleService) {
			// Disconnects first, then closes, which releases the GATT client held for that
			// address.
			mBleService.disconnect(adds);
			mBleService.close(adds);
		}
	}

	/**
	 * @param blename
	 *            The bLEYUNAME to set
	 */
	// 设置蓝牙简缩名称
	public void setBleName(String blename) {
		// Sets the first name fragment, matched as a substring of scanned device names.
		LEYUNAME = blename;
	}

	/**
	 * 发送蓝牙命令，所发送数据信息都经过这里处理
	 * 
	 * @param modeByte
	 * @param addres
	 */
	private void sendBytes(byte[] modeByte, String addres) {
		// Looks up the address's services, finds the write characteristic, stores the bytes in it
		// and writes it. Nothing is sent when the service is unbound, the list is null or no
		// characteristic matches.
		if (mBleService != null) {
			List<BluetoothGattService> gattlist = mBleService.getSupportedGattServices(addres);
			if (gattlist != null) {
				BluetoothGattCharacteristic mNotifyWiriteCharacteristic = getWriteService(gattlist, addres);
				if (mNotifyWiriteCharacteristic != null) {
					mNotifyWiriteCharacteristic.setValue(modeByte);
					mBleService.writeCharacteristic(mNotifyWiriteCharacteristic, addres);
				}
			}
		}
	}

	/**
	 * 发送测量的命令
	 */
	public void sendMeterOrder() {
		// Targets LastAddress, which stays null until the first service discovery.
		byte[] b = new byte[] {};
		sendBytes(b, getLastAddress());
	}

	/**
	 * 发送蓝牙序列号
	 */
	private void sendSerialIdOrder() {
		byte[] b = new byte[] {};
		sendBytes(b, getLastAddress());
	}

	/**
	 * 发送额温枪模式
	 */
	public void sendFaceMode() {
		showLog("sendFaceMode()");
		byte[] b = new byte[] {};
		sendBytes(b, getLastAddress());
	}

	/**
	 * 发送体温枪模式
	 */
	public void sendBodyMode() {
		showLog("sendBodyMode()");
		byte[] b = new byte[] {};
		sendBytes(b, getLastAddress());
	}

	/**
	 *
	 * @Title: getWriteService
	 * @Description: 得到写数据的特征值
	 * @param gattServices
	 * @param address
	 * @return
	 */
	private BluetoothGattCharacteristic getWriteService(List<BluetoothGattService> gattServices, String address) {
		// Properties must equal PROPERTY_WRITE (0x08) exactly. A characteristic flagged
		// WRITE|NOTIFY (0x18) is skipped, and when several match the last one wins.
		BluetoothGattCharacteristic mNotifyCharacteristic = null;
		if (null == gattServices)
			return null;
		String uuid = null;
		for (BluetoothGattService gattService : gattServices) {
			// 获取UUID
			uuid = gattService.getUuid().toString();
			if (uuid.equals(typeuuid)) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					int charaProp = gattCharacteristic.getProperties();
					// 属性值0x08为可写特征值
					if (charaProp == BluetoothGattCharacteristic.PROPERTY_WRITE) {
						mNotifyCharacteristic = gattCharacteristic;
					}
				}
			}
		}
		return mNotifyCharacteristic;
	}

	/**
	 * 为目标服务中支持通知的特征值开启通知
	 * 
	 * @param gattServices
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices, String address) {
		// 得到连接对应的GATT服务
		if (null == gattServices)
			return;
		String uuid = null;
		// 遍历GATT服务
		for (BluetoothGattService gattService : gattServices) {
			// 获取UUID
			uuid = gattService.getUuid().toString();
			if (uuid.equals(typeuuid)) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					int charaProp = gattCharacteristic.getProperties();
					// Also an exact match: 0x10 gets notifications, while a combined 0x18
					// characteristic matches neither branch.
					if (charaProp == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
						showLog("得到 PROPERTY_NOTIFY");
						// 绑定对应的UUID
						mBleService.setCharacteristicNotification(gattCharacteristic, true, address);
					} else if (charaProp == BluetoothGattCharacteristic.PROPERTY_WRITE) {
						showLog("");
					}

				}
			}
		}
	}

	public String getLastAddress() {
		return LastAddress;
	}

	/**
	 * 蓝牙设备的状态
	 * 
	 * @return
	 */
	public BluetoothStateClass getBleState() {
		return bleState;
	}

	/**
	 * 返回蓝牙已经开启和连接
	 * 
	 * @return
	 */
	public boolean isConnect() {
		// 蓝牙已经连接
		if (mConnected) {
			// 蓝牙连接列表
			String[] deaddress = getDeviceList();
			// 蓝牙连接列表为空
			if (deaddress == null || deaddress.length == 0) {
				mConnected = false;
			}
		}
		return mConnected;
	}

	/**
	 * 返回蓝牙已经开启
	 * 
	 * @return
	 */
	public boolean isOpen() {
		return isOpend;
	}

	/**
	 * 可以打开日志的开关
	 * 
	 * @param enable
	 */
	public void setEnableLog(boolean enable) {
		isDebug = enable;
	}

	/**
	 * 内部显示对应的Log信息
	 * 
	 * @param message
	 */
	private void showLog(String message) {
		if (isDebug) {
			// When enabled, every message is logged at error level under TAG.
			Log.e(TAG, message);
		}
	}

	/**
	 *
	 * @Title: setBlueCallback
	 * @Description: 设置监听返回的结果
	 * @param blueback
	 */
	public void setBlueCallback(BluetoothLeCallback blueback) {
		// Only one listener is held; a new registration replaces the previous one.
		if (bleCallback != null) {
			bleCallback = null;
		}
		showLog("注册新的监听：" + blueback);
		this.bleCallback = blueback;
	}

	/**
	 * 
	 * @ClassName: BluetoothLeCallback
	 * @Description: 返回蓝牙所有状态
	 * 
	 */
	public interface BluetoothLeCallback {

		/**
		 *
		 * @Title: onInitState
		 * @Description: BLE蓝牙是否打开
		 * @param isOpen
		 */
		public void onInitState(boolean isOpen);

		/**
		 *
		 * @Title: onDataObject
		 * @Description: BLE蓝牙设备返回的数据对象
		 * @param baseobj
		 *            BaseLeyuDataObj
		 */
		public void onDataObject(BaseLeyuDataObj baseobj);

		/**
		 *
		 * @Title: onConnectState
		 * @Description: BLE蓝牙设备连接的状态
		 * @param state
		 *            BluetoothStateClass
		 * @param address
		 *            String
		 */
		public void onConnectState(BluetoothStateClass state, String address);

	}
}
