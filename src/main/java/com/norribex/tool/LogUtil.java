/*
 * Sends error-level messages to the Android log, falling back to a fixed tag when none is given
 * and writing null messages as the text null.
 */
package com.norribex.tool;

import android.util.Log;

/**
 * 错误级日志，null 消息记为 "null"。
 */
public class LogUtil {
	private static final String TAG = "LeYu";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
	}
}
