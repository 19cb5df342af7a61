package com.norribex.leyuobject;

import java.util.ArrayList;

/**
 * EventBus event: a circle card was written and is to be published.
 */
public class CardMsgEvent {

	private int type;
	private String title;
	private String text;
	private ArrayList<String> pics;

	public CardMsgEvent(int type, String text, ArrayList<String> pics) {
		this.type = type;
		this.text = text;
		this.pics = pics;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public ArrayList<String> getPics() {
		return pics;
	}
}
