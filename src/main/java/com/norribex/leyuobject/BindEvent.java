package com.norribex.leyuobject;

/**
 * EventBus event: an account was bound (type 1 e-mail, 2 mobile, 3 mobile changed).
 */
public class BindEvent {

	private int type;
	private String email;
	private String mobile;

	public BindEvent(int type, String email, String mobile) {
		this.type = type;
		this.email = email;
		this.mobile = mobile;
	}

	public int getType() {
		return type;
	}

	public String getMobile() {
		return mobile;
	}
}
