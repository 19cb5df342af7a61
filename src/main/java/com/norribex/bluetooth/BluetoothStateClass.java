/*
 * Named states for a device connection, its services and the adapter.
 */
package com.norribex.bluetooth;

public enum BluetoothStateClass {
	Connecting, Connected, Service, Disconnect,
	Open, Close, 
}
