/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry): a listener the
 * app hands to BleSDK.
 */
package com.bluetooth.ble.jni;

import com.bluetooth.blueble.BleDevice;
import com.bluetooth.blueble.BleDeviceState;

public interface DeviceStateCallback {
	void onEvent(BleDevice device, BleDeviceState state);
}
