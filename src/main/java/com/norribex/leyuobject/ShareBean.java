package com.norribex.leyuobject;

/**
 * What a moment is shared with.
 */
public class ShareBean {

	private String title;
	private String description;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
