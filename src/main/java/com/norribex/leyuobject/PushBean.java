/*
 * A read-only push payload, filled only by deserialization because it has no setters or
 * constructor arguments.
 */
package com.norribex.leyuobject;

/**
 * A push message.
 */
public class PushBean {

	private String title;
	private String description;
	private int type;
	private String url;
	private String user_id;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUser_id() {
		return user_id;
	}
}
