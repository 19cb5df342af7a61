package com.norribex.leyubaby.tieba;

/**
 * One entry of the forum grid: its type (the tab it shows under), title, picture and link.
 */
public class TiebaItemObj {

	private String type;
	private String title;
	private String src;
	private String url;

	public TiebaItemObj(String type, String title, String src, String url) {
		this.type = type;
		this.title = title;
		this.src = src;
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSrc() {
		return src;
	}

	public String getUrl() {
		return url;
	}
}
