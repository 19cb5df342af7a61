package com.norribex.leyuobject;

/**
 * EventBus event: a moment at index in the list of screen type got a care, comment, delete or
 * privacy change (eventType) by num.
 */
public class CommentMsgEvent {

	private int index;
	private String type;
	private int eventType;
	private int num;
	private String userId;

	public CommentMsgEvent(int index, String type, int eventType, int num, String userId) {
		this.index = index;
		this.type = type;
		this.eventType = eventType;
		this.num = num;
		this.userId = userId;
	}

	public int getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}

	public int getEventType() {
		return eventType;
	}

	public int getNum() {
		return num;
	}

	public String getUserId() {
		return userId;
	}
}
