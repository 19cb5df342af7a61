/*
 * Bound Android service that scans for Bluetooth LE devices and holds GATT connections to several
 * of them at once. It reports each step to the rest of the app as broadcast intents, using the
 * action and extra strings declared at the top. A client binds, calls getService() on LocalBinder
 * to run initialize(), then calls startScanBleDevice() and connect(address). Scan hits, connection
 * changes, discovered services and characteristic values arrive on mLeScanCallback or
 * mGattCallback and become broadcasts carrying the device address. The shared state is
 * mDevGattList: connect() adds a handle, close(), closeAll() and the disconnect callback remove
 * it, and reads, writes and notifications look their handle up there by address.
 */
package com.norribex.bluetooth;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleService extends Service {
	/**===================意图广播接收的静态变量===========================*/
	/**
	 * BLE设备直连蓝牙设备
	 */
	public final static String ACTION_GATT_CONNECTED = "com.ble.bluetooth.le.ACTION_GATT_CONNECTED";
	/**
	 * BLE设备与蓝牙设备断开连接
	 */
	public final static String ACTION_GATT_DISCONNECTED = "com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED";
	/**
	 * BLE设备已搜索到服务
	 */
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	/**
	 * 可以接收数据
	 */
	public final static String ACTION_DATA_AVAILABLE = "com.ble.bluetooth.le.ACTION_DATA_AVAILABLE";
	/**
	 * 当前设备地址
	 */
	public static final String DEVICE_ADDRESS = "com.ble.bluetooth.le.DEVICE_ADDRESS";
	/**
	 * 当前设备名称
	 */
	public static final String DEVICE_NAME = "com.ble.bluetooth.le.DEVICE_NAME";
	/**
	 * 当前设备信号强度
	 */
	public static final String DEVICE_RSSI = "com.ble.bluetooth.le.DEVICE_RSSI";
	/**
	 * 当前信号广播主机特征值
	 */
	public static final String EXTRA_UUID_CHAR = "com.ble.bluetooth.le.EXTRA_UUID_CHAR";
	/**
	 * 广播传递过来的数据值
	 */
	public final static String INTENT_EXTRA_DATA = "com.ble.bluetooth.le.INTENT_EXTRA_DATA";

	/**
	 * 当前正在扫描BLE设备数据
	 */
	public static final String DEVICE_SCANBLE = "com.ble.bluetooth.le.DEVICE_SCANBLE";

	/**
	 * 当前设备正在连接
	 */
	public static final String DEVICE_CONNCETING = "com.ble.bluetooth.le.DEVICE_CONNCETING";

	/**
	 * 当前关闭蓝牙
	 */
	public static final String ACTION_BLUE_CLOSE = "com.ble.bluetooth.le.ACTION_BLUE_CLOSE";
	/**
	 * 初始化数据
	 */

	public static final String DEVICE_INIT = "com.ble.bluetooth.le.DEVICE_INIT";

	private final static String TAG = BleService.class.getSimpleName();

	/**
	 * Filled by initialize(), so it is null until a client has called getService(); connect() and
	 * the scan methods do nothing while it is null.
	 */
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Maps a device address to its GATT handle and holds at most one handle per address, since
	 * both connect() and addConnectDevice() only put an absent key. It is wrapped with
	 * Collections.synchronizedMap because callback threads, the handler and binder callers all
	 * touch it.
	 */
	private Map<String, BluetoothGatt> mDevGattList;
	/**
	 * True between startScanBleDevice() and stopScanBleDevice(); a start while it is true stops
	 * the running scan first.
	 */
	private boolean mScanning;

	private final IBinder mBinder = new LocalBinder();
	/**
	 * One connection state is kept for all devices, so it holds whatever connect() or the latest
	 * callback set, whichever device that was.
	 */
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	private int mConnectionState = STATE_DISCONNECTED;
	/**
	 * Created with the service object, so it posts to the thread that built the service;
	 * connectGatt() and initialize() schedule work on it.
	 */
	private Handler handler = new Handler();
	/**
	 * Off by default; setEnableLog() switches showLog() output on.
	 */
	private boolean isDebug = false;

	/**
	 * Runs connect() on the service handler after 500 ms, not on the GATT callback thread that
	 * asked for it.
	 */
	private void connectGatt(final String address) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The boolean result is dropped; a failed attempt shows only through the
				// broadcasts connect() sends.
				connect(address);
			}
		}, 500);
	}

	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Releases every GATT handle before the service goes away.
		closeAll();
		super.onDestroy();
	}

	/**
	 * State broadcast carrying only the address under DEVICE_ADDRESS; initialize() passes an empty
	 * address for adapter-wide events.
	 */
	private void broadcastUpdate(final String action, String address) {
		final Intent intent = new Intent(action);
		intent.putExtra(DEVICE_ADDRESS, address);
		sendBroadcast(intent);
	}

	/**
	 * Scan-result broadcast; the action is always DEVICE_SCANBLE, and the name can be null for a
	 * device that advertises none.
	 */
	private void broadcastUpdate(final String name, String address, int rssi) {
		final Intent intent = new Intent(DEVICE_SCANBLE);
		intent.putExtra(DEVICE_ADDRESS, address);
		intent.putExtra(DEVICE_NAME, name);
		intent.putExtra(DEVICE_RSSI, rssi);
		sendBroadcast(intent);
	}

	/**
	 * Carries the characteristic UUID as a string, the address and the current value bytes. The
	 * bytes are left out when null or empty, so receivers must cope with a missing
	 * INTENT_EXTRA_DATA.
	 */
	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, String address) {
		final Intent intent = new Intent(action);
		intent.putExtra(EXTRA_UUID_CHAR, characteristic.getUuid().toString());
		intent.putExtra(DEVICE_ADDRESS, address);
		final byte[] data = characteristic.getValue();
		if (data != null && data.length > 0) {
			intent.putExtra(INTENT_EXTRA_DATA, data);
		}
		sendBroadcast(intent);
	}

	/**
	 * 蓝牙设备关闭
	 * @param address
	 * @return void
	 */
	public void close(String address) {
		// Does nothing for a null address, before initialize() has created the map, or for an
		// address without a handle.
		if (address == null)
			return;
		if (mDevGattList == null)
			return;
		if (!mDevGattList.containsKey(address))
			return;
		// Exceptions from close() are ignored, so the map entry below is removed in every case
		// that gets this far.
		try {
			final BluetoothGatt _mBluetoothGatt = mDevGattList.get(address);
			if (_mBluetoothGatt != null)
				_mBluetoothGatt.close();
		} catch (Exception e) {
		}

		mDevGattList.remove(address);
	}

	/**
	 *
	 * 蓝牙所有设备关闭
	 * @return void
	 */
	public void closeAll() {
		// Handles are closed only while the adapter is on; with Bluetooth off the entries are just
		// dropped. The map is cleared either way.
		if (mDevGattList == null)
			return;
		if (mDevGattList.size() > 0) {
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				Iterator<Map.Entry<String, BluetoothGatt>> entries = mDevGattList.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<String, BluetoothGatt> entry = entries.next();
					final BluetoothGatt _mBluetoothGatt = entry.getValue();
					_mBluetoothGatt.close();
				}
			}
			mDevGattList.clear();
		}
	}

	/**
	 * Called from onServicesDiscovered(); it puts the handle back if it was removed in the
	 * meantime, and otherwise keeps the handle already stored.
	 */
	private void addConnectDevice(String address, BluetoothGatt gatt) {
		if (!mDevGattList.containsKey(address)) {
			mDevGattList.put(address, gatt);
		}
	}

	/**
	 * 
	 * 获取所有连接的设备
	 * @return String[]
	 */
	public String[] getAllDevices() {
		// Lists every address that holds a handle, including devices still connecting, since
		// connect() stores the handle at once; the order is HashMap order.
		return mDevGattList.keySet().toArray(new String[mDevGattList.size()]);
	}

	/**
	 * 蓝牙设备连接
	 * 
	 * @param address 地址信息
	 * @return boolean
	 */
	public boolean connect(final String address) {

		// Sent before any check, so listeners see it even when the call returns false.
		broadcastUpdate(DEVICE_CONNCETING, address);

		if (mBluetoothAdapter == null || address == null) {
			return false;
		}

		if (mDevGattList != null) {
			if (mDevGattList.containsKey(address)) {

				// An existing handle for the address is disconnected, closed and removed, then
				// this thread sleeps one second before a fresh connection is opened.
				disconnect(address);
				close(address);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.i(TAG, "Device not found.  Unable to connect.");
			return false;
		}

		// Scanning stops before the new connection starts. With autoConnect false the stack makes
		// one direct attempt. The handle is stored right away, before the link is up.
		if (!mDevGattList.containsKey(address)) {
			stopScanBleDevice();
			final BluetoothGatt bluetoothGatt = device.connectGatt(this, false, mGattCallback);

			mDevGattList.put(address, bluetoothGatt);
		}

		// True means the attempt started, not that the device is connected; ACTION_GATT_CONNECTED
		// comes later from the callback.
		mConnectionState = STATE_CONNECTING;
		return true;
	}

	/**
	 * 蓝牙设备断开连接
	 * @param address
	 * @return void
	 */
	public void disconnect(final String address) {
		// Only asks the stack to disconnect and keeps the handle in the map; the
		// STATE_DISCONNECTED callback then closes and removes it. Errors go only to showLog().
		try {

			if (address == null) {
				return;
			}

			if (mDevGattList == null) {
				return;
			}

			if (!mDevGattList.containsKey(address)) {
				return;
			}

			final BluetoothGatt _mBluetoothGatt = mDevGattList.get(address);
			_mBluetoothGatt.disconnect();
		} catch (Exception e) {
			showLog("断开设备错误：" + e.getMessage());
		}
	}

	/**
	 * 获取某个设备绑定服务下的所有服务
	 * @param address 地址信息
	 * @return  List<BluetoothGattService>
	 */
	public List<BluetoothGattService> getSupportedGattServices(String address) {
		// Returns null before initialize() or for an unknown address; the list holds only what
		// service discovery has found on that handle.
		if (mDevGattList == null) {
			return null;
		}

		if (!mDevGattList.containsKey(address)) {
			return null;
		}

		return mDevGattList.get(address).getServices();
	}

	/**
	 * 蓝牙设备初始化
	 * @return boolean
	 */
	private boolean initialize() {

		// The manager is fetched once and reused, while the adapter is read again on every call.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			return false;
		}

		// With Bluetooth off, runnable tries to enable it after one second and listeners get
		// ACTION_BLUE_CLOSE; otherwise they get DEVICE_INIT. Both carry an empty address.
		if (!mBluetoothAdapter.isEnabled()) {
			handler.postDelayed(runnable, 1000);
			broadcastUpdate(ACTION_BLUE_CLOSE, "");
		} else {
			broadcastUpdate(DEVICE_INIT, "");
		}

		// The map is created on the first call and kept by later ones, so handles from an earlier
		// getService() stay tracked.
		if (mDevGattList == null)
			mDevGattList = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding closes every handle, so connections last only while a client stays bound.
		closeAll();
		return super.onUnbind(intent);
	}

	/**
	 * 读取BLE设备信息
	 * @param characteristic
	 * @param address
	 * @return void
	 */
	public void readCharacteristic(final BluetoothGattCharacteristic characteristic, final String address) {
		// The value arrives later through onCharacteristicRead(), which broadcasts it only on
		// success; an unknown address only logs a warning.
		if (mDevGattList != null && mDevGattList.containsKey(address)) {
			mDevGattList.get(address).readCharacteristic(characteristic);
		} else
			Log.w(TAG, "BluetoothAdapter not initialized");
	}

	/**
	 * Sends the value already set on the characteristic; the request result is dropped, and
	 * onCharacteristicWrite() adds nothing of its own.
	 */
	public void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final String address) {
		if (mDevGattList != null && mDevGattList.containsKey(address)) {
			mDevGattList.get(address).writeCharacteristic(characteristic);
		} else
			Log.w(TAG, "BluetoothAdapter not initialized");
	}

	/**
	 * 数据发送通知
	 * @param characteristic
	 * @param enabled
	 * @param address
	 * @return void
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled, String address) {
		// For an unknown address nothing happens and nothing is logged.
		if (mDevGattList != null && mDevGattList.containsKey(address)) {
			// After setting notification locally, the matching enable or disable value is written
			// to every descriptor of the characteristic.
			mDevGattList.get(address).setCharacteristicNotification(characteristic, enabled);
			List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
			for (BluetoothGattDescriptor dp : descriptors) {
				dp.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				mDevGattList.get(address).writeDescriptor(dp);
			}
		}
	}

	/**
	 * One callback object serves every connection; each method finds its device through
	 * gatt.getDevice().getAddress().
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
			showLog("BluetoothGattCallback Status===" + status);
			if (newState == BluetoothProfile.STATE_CONNECTED) {

				// A connected state that arrives with status 133 is handled as a failure: the
				// handle is disconnected, closed and removed, and listeners get
				// ACTION_GATT_DISCONNECTED instead of ACTION_GATT_CONNECTED.
				if (status == 133) {
					final String address = gatt.getDevice().getAddress();
					disconnect(address);
					close(address);
					BleService.this.mConnectionState = STATE_DISCONNECTED;
					broadcastUpdate(ACTION_GATT_DISCONNECTED, gatt.getDevice().getAddress());
				} else {
					// On success, discovery starts on the handle that reported the connection.
					BleService.this.mConnectionState = STATE_CONNECTED;
					broadcastUpdate(ACTION_GATT_CONNECTED, gatt.getDevice().getAddress());
					Log.i(TAG, "Connected to GATT server.");
					// Attempts to discover services after successful connection.
					gatt.discoverServices();
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// The handle stored for the address, not the gatt argument, is closed and removed,
				// so a later connect() opens a new one.
				BleService.this.mConnectionState = STATE_DISCONNECTED;
				final String address = gatt.getDevice().getAddress();
				if (mDevGattList != null && mDevGattList.containsKey(address)) {
					final BluetoothGatt _mBluetoothGatt = mDevGattList.get(address);
					_mBluetoothGatt.disconnect();
					_mBluetoothGatt.close();
					mDevGattList.remove(address);
				}

				// status 62: reconnect after a short delay
				if (status == 62) {
					// No ACTION_GATT_DISCONNECTED goes out on this path; listeners next see
					// DEVICE_CONNCETING when connect() runs.
					connectGatt(address);
				} else {
					Log.i(TAG, "Disconnected from GATT server.");
					broadcastUpdate(ACTION_GATT_DISCONNECTED, gatt.getDevice().getAddress());
				}

			}

		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
			// On success the handle is stored again if it is missing and listeners learn that
			// services are ready; a failure is only logged.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				addConnectDevice(gatt.getDevice().getAddress(), gatt);
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress());
			} else {
				Log.i(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
			showLog("onCharacteristicRead11111===" + BleUtil.dec_hex(characteristic.getValue()));
			// Only successful reads are broadcast.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic, gatt.getDevice().getAddress());
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

			super.onCharacteristicWrite(gatt, characteristic, status);

		}

		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			showLog("onCharacteristicChanged22222===" + BleUtil.dec_hex(characteristic.getValue()));
			// Notifications use the same ACTION_DATA_AVAILABLE action as reads, and the intent
			// carries nothing that tells the two apart.
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic, gatt.getDevice().getAddress());
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

			super.onDescriptorRead(gatt, descriptor, status);

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			showLog("onDescriptorWrite====" + status);
			// A descriptor write that fails with status 133, such as one sent by
			// setCharacteristicNotification(), tears the connection down as
			// onConnectionStateChange() does.
			if (status == 133) {
				final String address = gatt.getDevice().getAddress();
				disconnect(address);
				close(address);
				BleService.this.mConnectionState = STATE_DISCONNECTED;
				broadcastUpdate(ACTION_GATT_DISCONNECTED, gatt.getDevice().getAddress());
			}
			super.onDescriptorWrite(gatt, descriptor, status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			Log.i(TAG, "onReliableWriteCompleted");

			super.onReliableWriteCompleted(gatt, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Log.e(TAG, "onReadRemoteRssi");
			super.onReadRemoteRssi(gatt, rssi, status);
		}

	};
	/**
	 * Posted by initialize() while the adapter is off; it enables Bluetooth only if it is still
	 * off when it runs.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
		}
	};

	/**
	 * Uses the adapter without a null check, so getService() must have run first.
	 */
	public void enableBle() {
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}
	}

	/**
	 * 开始扫描BLE设备
	 * @return void
	 */
	public void startScanBleDevice() {
		showLog("startScanBleDevice===开始搜索");

		// Nothing happens before initialize() has set the adapter; a scan already marked running
		// is stopped before the new one starts.
		if (mBluetoothAdapter != null) {
			if (mScanning) {
				stopScanBleDevice();
			}
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			mScanning = true;
		}
	}

	/**
	 * 停止搜索BLE设备
	 * @return void
	 */
	public void stopScanBleDevice() {
		showLog("startScanBleDevice===停止搜索");
		// connect() also calls this before it opens a connection, which clears mScanning.
		if (mBluetoothAdapter != null) {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

	}

	/**
	 * Each scan result becomes one DEVICE_SCANBLE broadcast with name, address and RSSI;
	 * scanRecord is not forwarded.
	 */
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			broadcastUpdate(device.getName(), device.getAddress(), rssi);
		}
	};

	/**
	 * getService() is the client's entry point and must come before any other call, since
	 * initialize() sets up the adapter and the device map.
	 */
	public class LocalBinder extends Binder {
		public BleService getService() {
			// Every call runs initialize() again; it keeps the device map.
			initialize();

			return BleService.this;
		}
	}

	public void setEnableLog(boolean b) {
		isDebug = b;
	}

	/**
	 * Messages are logged at error level, and only after setEnableLog(true).
	 */
	private void showLog(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	

	

}
