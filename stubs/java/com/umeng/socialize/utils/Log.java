/*
 * Stand-in for the Umeng share/login SDK (served by no registry): its log helper, handed on to
 * android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
