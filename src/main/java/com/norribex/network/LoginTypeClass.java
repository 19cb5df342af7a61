/*
 * Distinct int codes 1 to 5 for login account types, EMAIl through WECHAT.
 */
package com.norribex.network;

public class LoginTypeClass {
	public static final int EMAIl = 1;
	public static final int MOBILE = 2;
	public static final int QQ = 3;
	public static final int WEIBO = 4;
	public static final int WECHAT = 5;
}
