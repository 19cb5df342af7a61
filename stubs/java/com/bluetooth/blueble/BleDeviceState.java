/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry): the link states
 * of a thermometer that the app switches on.
 */
package com.bluetooth.blueble;

public enum BleDeviceState {
	DISCOVERING, CONNECTING, INITIALIZED, DISCONNECTED, FAILCONNECT
}
