/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry): a listener the
 * app hands to BleSDK.
 */
package com.bluetooth.ble.jni;

import com.bluetooth.blueble.BleDevice;

public interface BleNotificationCallback {
	void onEvent(BleDevice device, byte[] data);
}
