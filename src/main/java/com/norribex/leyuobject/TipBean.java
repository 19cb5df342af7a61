package com.norribex.leyuobject;

/**
 * A tip shown on the main screen; typs (1 to 6) tells its kind.
 */
public class TipBean {

	private String content;
	private String url;
	private int typs;

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public int getTyps() {
		return typs;
	}
}
