/*
 * A two-field user reference. It has both getters and setters, so it can be filled by hand as well
 * as by deserialization.
 */
package com.norribex.leyuobject;

/**
 * Sender or receiver of a message.
 */
public class MessageSenderBean {

	private String user_id;
	private String nickname;

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
