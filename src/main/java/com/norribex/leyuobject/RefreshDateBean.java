package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: when the projects were last refreshed (one row).
 */
public class RefreshDateBean extends DataSupport {

	private long id;
	private String last_modified;
	private long circle;

	public long getId() {
		return id;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public void setCircle(long circle) {
		this.circle = circle;
	}
}
