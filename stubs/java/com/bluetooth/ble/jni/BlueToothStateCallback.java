/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry): a listener the
 * app hands to BleSDK.
 */
package com.bluetooth.ble.jni;

public interface BlueToothStateCallback {
	void onEvent(BlueToothState state);
}
