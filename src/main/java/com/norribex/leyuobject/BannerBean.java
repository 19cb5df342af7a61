package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a banner. type "url" opens url in a web view; bannerType is set locally.
 */
public class BannerBean extends DataSupport {

	private long id;
	private String picture;
	private String newPicture;
	private String type;
	private String url;
	private String topic;
	private int bannerType;

	public long getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getNewPicture() {
		return newPicture;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getTopic() {
		return topic;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}
}
