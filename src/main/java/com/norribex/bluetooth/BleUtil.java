/*
 * Holds the broadcast actions used for meter updates, the temperature mode shared across the app,
 * and a helper that turns bytes into hex text.
 */
package com.norribex.bluetooth;

import com.norribex.leyulib.TempMode;

/**
 * 仪表广播的 action、当前测温模式和字节转换。
 */
public class BleUtil {
	/** 蓝牙开关状态，extra：bluestatus */
	public static final String ACTION_BLUE_STATE = "com.norribex.leyubaby.ACTION_BLUE_STATE";
	/** 仪表连接状态，extra：blestatus（状态文字的资源 id） */
	public static final String ACTION_DEVICE_STATE = "com.norribex.leyubaby.ACTION_DEVICE_STATE";
	/** 仪表数据，extra：body、face、power、warn */
	public static final String ACTION_LEYU_DATA = "com.norribex.leyubaby.ACTION_LEYU_DATA";
	/** 当前测温模式：额温页面在前台时为 Surface，其余为 Boby */
	public static TempMode tempMode = TempMode.Boby;

	/**
	 * 每个字节转成两位大写十六进制；null 或空数组返回 null。
	 */
	public static String dec_hex(byte[] bs) {
		if (bs == null || bs.length == 0) {
			return null;
		}
		StringBuilder hs = new StringBuilder();
		for (byte b : bs) {
			// Masking with 0xFF stops negative bytes from sign-extending, so {0x0A, (byte) 0xF2}
			// gives "0AF2".
			hs.append(String.format("%02X", b & 0xFF));
		}
		return hs.toString();
	}
}
