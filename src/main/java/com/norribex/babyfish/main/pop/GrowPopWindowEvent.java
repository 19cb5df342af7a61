/*
 * Carries a string array, returned as given by getMsg.
 */
package com.norribex.babyfish.main.pop;

public class GrowPopWindowEvent {
	
	private String[] mMsg;

	public GrowPopWindowEvent(String[] msg) {
		mMsg = msg;
	}

	public String[] getMsg() {
		return mMsg;
	}

}
