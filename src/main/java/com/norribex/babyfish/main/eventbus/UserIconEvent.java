/*
 * Carries a single String, returned unchanged by getMsg.
 */
package com.norribex.babyfish.main.eventbus;

public class UserIconEvent{
	
	private String mMsg ;
	
	public UserIconEvent(String msg){
		this.mMsg = msg;
	}
	
	public String getMsg() {
		return mMsg;
	}
}
