/*
 * Writes a message at error level under one fixed tag; a null message is logged as the text null.
 */
package com.velvonex.Tools;

import android.util.Log;

/**
 * 调试日志：log.e(消息)。
 */
public class log {
	public static void e(String msg) {
		Log.e("LeYu", String.valueOf(msg));
	}
}
