package com.norribex.leyuobject;

/**
 * Newest app version: level 0 no update, 1 optional, 2 forced; text describes it, url is the apk.
 */
public class AppUpdateBean {

	private int level;
	private String text;
	private String url;

	public int getLevel() {
		return level;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
