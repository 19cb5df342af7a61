/*
 * A persisted carousel row. Every field has a getter and none has a setter, so values come from
 * LitePal reads or deserialization.
 */
package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a picture of the home carousel.
 */
public class CarouselPictureBean extends DataSupport {

	/**
	 * This id is an int, where the other models here use long.
	 */
	private int id;
	private String picture_id;
	private String url;
	private String skip_type;
	private String skip_url;
	private int weight;

	public int getId() {
		return id;
	}

	public String getPicture_id() {
		return picture_id;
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

	public int getWeight() {
		return weight;
	}
}
