/*
 * A read-only reply holder, filled by deserialization.
 */
package com.norribex.leyuobject;

/**
 * Reply of register. The timestamps are seconds.
 */
public class RegisterBean {

	private String user_id;
	/**
	 * These two longs have the same names as the UserBean fields whose setters accept them.
	 */
	private long temp_timestamp;
	private long user_profile_timestamp;
	private int status;

	public String getUser_id() {
		return user_id;
	}

	public long getTemp_timestamp() {
		return temp_timestamp;
	}

	public long getUser_profile_timestamp() {
		return user_profile_timestamp;
	}

	public int getStatus() {
		return status;
	}
}
