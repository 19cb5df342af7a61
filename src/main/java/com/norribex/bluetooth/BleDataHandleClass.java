/*
 * Collects Bluetooth bytes in one shared buffer and scans it for frames, handing each complete
 * frame to the registered callback. AddBytes is synchronized, so packets arriving from different
 * threads append and scan one after another.
 */
package com.norribex.bluetooth;

import com.norribex.leyulib.ByteArrayList;

/**
 * 把蓝牙分包收到的字节拼回完整的帧，每凑齐一帧交给回调。
 * 帧格式：0xD5 开头，byte[3]=数据长度 n，整帧 n+5 字节，0x0D 结尾。
 */
public class BleDataHandleClass {
	private static BleDataHandleClass handleClass;
	private ByteArrayList inputbuffer = new ByteArrayList();
	private BluetoothDataCallback dataCallback;

	public static synchronized BleDataHandleClass getInstance() {
		if (handleClass == null) {
			handleClass = new BleDataHandleClass();
		}
		return handleClass;
	}

	public void setOnBluetoothDataCallback(BluetoothDataCallback callback) {
		dataCallback = callback;
	}

	public synchronized void AddBytes(byte[] bytes) {
		if (bytes == null) {
			return;
		}
		inputbuffer.AddRange(bytes);
		// Five bytes is the smallest frame, so below that the length byte at index 3 may not have
		// arrived yet.
		while (inputbuffer.size() >= 5) {
			// For example, byte[3] of 0x02 gives a length of 7, so the 0x0D must sit at index 6.
			int length = (inputbuffer.get(3) & 0xFF) + 5;
			if (inputbuffer.get(0) != (byte) 0xD5) {
				inputbuffer.remove(0);// 丢掉起始字节前的数据
			} else if (inputbuffer.size() < length) {
				return;// 等下一包
			} else if (inputbuffer.get(length - 1) != 0x0D) {
				// Drops only the start byte, so a real frame that begins later inside the bad one
				// is still found.
				inputbuffer.remove(0);// 结尾不对，从下一个起始字节重新找
			} else {
				byte[] frame = inputbuffer.CopyTo(length);
				if (dataCallback != null) {
					dataCallback.onCompleteBytes(frame);
				}
			}
		}
	}

	public interface BluetoothDataCallback {
		void onCompleteBytes(byte[] bytes);
	}
}
