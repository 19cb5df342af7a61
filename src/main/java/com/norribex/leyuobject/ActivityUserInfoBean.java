package com.norribex.leyuobject;

/**
 * The user behind an activity entry; birth is a baby's birth date.
 */
public class ActivityUserInfoBean {

	private String user_id;
	private String nickname;
	private String icon;
	private String icon_small;
	private String birth;

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_small() {
		return icon_small;
	}

	public String getBirth() {
		return birth;
	}
}
