/*
 * A read-only reply holder, filled by deserialization.
 */
package com.norribex.leyuobject;

/**
 * Reply of adding a baby.
 */
public class AddBabyBean {

	private String baby_id;
	private String icon;
	private String icon_small;
	/**
	 * Same name and long type as the settable field on BabyBean and UserBean.
	 */
	private long user_profile_timestamp;

	public String getBaby_id() {
		return baby_id;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_small() {
		return icon_small;
	}

	public long getUser_profile_timestamp() {
		return user_profile_timestamp;
	}
}
