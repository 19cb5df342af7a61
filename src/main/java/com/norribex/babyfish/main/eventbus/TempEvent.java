/*
 * Carries a single int code, returned unchanged by getMsg.
 */
package com.norribex.babyfish.main.eventbus;

public class TempEvent {

	private int mMsg;

	public TempEvent(int msg) {
		this.mMsg = msg;
	}

	public int getMsg() {
		return mMsg;
	}
	

}
