package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a guide picture of the home screen.
 */
public class GuidePictureBean extends DataSupport {

	private long id;
	private String url;
	private String skip_type;
	private String skip_url;

	public long getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getSkip_type() {
		return skip_type;
	}

	public String getSkip_url() {
		return skip_url;
	}
}
