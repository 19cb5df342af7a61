/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry): the phone's
 * Bluetooth switch as the SDK reports it.
 */
package com.bluetooth.ble.jni;

public enum BlueToothState {
	ON, OFF
}
