/*
 * Stand-in for the BLE thermometer SDK (a native library served by no registry): a thermometer
 * known by its MAC address and advertised name.
 */
package com.bluetooth.blueble;

public class BleDevice {
	private final String macAddress;
	private final String name;

	public BleDevice(String macAddress, String name) {
		this.macAddress = macAddress;
		this.name = name;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getName_native() {
		return name;
	}

	public interface ConnectionFailListener {
		class ConnectionFailEvent {
		}
	}
}
