/*
 * A persisted relative row. Only current_user_id has a setter, so a caller tags rows from a reply
 * with their owning user before saving, and later queries on that column separate one user's
 * relatives from another's.
 */
package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a relative linked to the user current_user_id.
 */
public class FolkBean extends DataSupport {

	private long id;
	private String user_id;
	private String nickname;
	private String icon;
	private String current_user_id;

	public long getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon() {
		return icon;
	}

	public String getCurrent_user_id() {
		return current_user_id;
	}

	public void setCurrent_user_id(String current_user_id) {
		this.current_user_id = current_user_id;
	}
}
