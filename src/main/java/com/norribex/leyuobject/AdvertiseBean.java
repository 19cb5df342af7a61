package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: the splash advertisement (one row). term is the display window, explain the link.
 */
public class AdvertiseBean extends DataSupport {

	private String page_url;
	private int version;
	private String term;
	private String explain;

	public String getPage_url() {
		return page_url;
	}

	public int getVersion() {
		return version;
	}

	public String getTerm() {
		return term;
	}

	public String getExplain() {
		return explain;
	}
}
