/*
 * Carries a byte array that getMsg returns as given, without copying.
 */
package com.norribex.babyfish.main.eventbus;

public class SaveSyncTempEvent{
	
	private byte[] mMsg ;
	
	public SaveSyncTempEvent(byte[] msg){
		this.mMsg = msg;
	}
	
	public byte[] getMsg() {
		return mMsg;
	}
}
