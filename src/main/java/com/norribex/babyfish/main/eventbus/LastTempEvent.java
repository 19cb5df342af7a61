/*
 * Carries one DrawItem, which getMsg returns as given.
 */
package com.norribex.babyfish.main.eventbus;

import com.norribex.babyfish.main.draw.DrawItem;

public class LastTempEvent{
	
	private DrawItem mMsg ;
	
	public LastTempEvent(DrawItem msg){
		this.mMsg = msg;
	}
	
	public DrawItem getMsg() {
		return mMsg;
	}
}
