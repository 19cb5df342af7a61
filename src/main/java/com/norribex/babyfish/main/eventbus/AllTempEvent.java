/*
 * Carries either a bare int code or a list of DrawItems with one chosen item; each constructor
 * leaves the other fields null or zero.
 */
package com.norribex.babyfish.main.eventbus;

import com.norribex.babyfish.main.draw.DrawItem;

import java.util.ArrayList;

public class AllTempEvent{
	
	private DrawItem item;
	
	public int getMsg() {
		return msg;
	}

	private ArrayList<DrawItem> items;
	private int msg;
	
	public AllTempEvent(int msg){
		this.msg= msg;
	}
	
	public AllTempEvent(ArrayList<DrawItem> items, DrawItem item){
		this.items = items;
		this.item = item;
	}
	
	public DrawItem getItem() {
		return item;
	}
	public ArrayList<DrawItem> getItems() {
		return items;
	}
}
