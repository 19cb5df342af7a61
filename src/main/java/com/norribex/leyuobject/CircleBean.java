package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a community circle. Stored circles are read by level, highest first.
 */
public class CircleBean extends DataSupport implements Comparable<CircleBean> {

	private long id;
	private String circle_id;
	private String title;
	private String description;
	private String pic_url;
	private String tag;
	private int level;
	private long create_date;

	public long getId() {
		return id;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getTag() {
		return tag;
	}

	/** Highest level first, as getCircle() reads them. */
	@Override
	public int compareTo(CircleBean another) {
		return Integer.compare(another.level, level);
	}
}
