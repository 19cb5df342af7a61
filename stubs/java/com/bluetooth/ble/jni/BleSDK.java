/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry). There is no
 * Bluetooth radio here: the switch reads off and no thermometer is known until a test plays one
 * in. playBlueToothState, playDeviceState and playNotification hand a switch change, a
 * thermometer's link state or its notification bytes to the listeners the app gave, as the SDK
 * does; every command the app writes is kept in written. Connection-failure and discovery
 * listeners are taken and never called.
 */
package com.bluetooth.ble.jni;

import android.content.Context;

import com.bluetooth.blueble.BleDevice;
import com.bluetooth.blueble.BleDeviceState;

import java.util.ArrayList;
import java.util.List;

public class BleSDK {
	private static BleSDK instance;
	public final List<byte[]> written = new ArrayList<byte[]>();
	private boolean bluetoothOn;
	private BleDevice lastDevice;
	private BleDeviceState lastState;
	private BlueToothStateCallback stateCallback;
	private BleNotificationCallback notificationCallback;
	private DeviceStateCallback deviceStateCallback;

	public static synchronized BleSDK getInstance() {
		if (instance == null) {
			instance = new BleSDK();
		}
		return instance;
	}

	public void setScanFilter(String[] names) {
	}

	public void InitBLE(Context context) {
	}

	public boolean isBlutToothON() {
		return bluetoothOn;
	}

	public void startScan() {
	}

	public void disconnectAll() {
		if (lastDevice != null) {
			lastState = BleDeviceState.DISCONNECTED;
		}
	}

	public void shutdown() {
	}

	public void write(byte[] data) {
		written.add(data);
	}

	public BleDevice getLastBleDevice() {
		return lastDevice;
	}

	public BleDeviceState getDeviceState(BleDevice device) {
		return device == lastDevice ? lastState : BleDeviceState.DISCONNECTED;
	}

	public void setListener_BlueToothState(BlueToothStateCallback callback) {
		stateCallback = callback;
	}

	public void setListener_Notification(BleNotificationCallback callback) {
		notificationCallback = callback;
	}

	public void setListenerConnectFail(ConnectionFailCallback callback) {
	}

	public void setListenerDeviceState(DeviceStateCallback callback) {
		deviceStateCallback = callback;
	}

	public void setListenerDiscovery(BLEDiscoveryCallback callback) {
	}

	public void playBlueToothState(BlueToothState state) {
		bluetoothOn = state == BlueToothState.ON;
		if (stateCallback != null) {
			stateCallback.onEvent(state);
		}
	}

	public void playDeviceState(BleDevice device, BleDeviceState state) {
		lastDevice = device;
		lastState = state;
		if (deviceStateCallback != null) {
			deviceStateCallback.onEvent(device, state);
		}
	}

	public void playNotification(byte[] data) {
		if (notificationCallback != null) {
			notificationCallback.onEvent(lastDevice, data);
		}
	}
}
