/*
 * Carries a single int code, returned unchanged by getMsg.
 */
package com.norribex.babyfish.main.eventbus;

public class BlueCircleEvent {

	private int mMsg;

	public BlueCircleEvent(int msg) {
		this.mMsg = msg;
	}

	public int getMsg() {
		return mMsg;
	}
	

}
