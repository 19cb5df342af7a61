/*
 * A plain data holder for an activity page's head. Its values come only from deserialization by
 * field name, since the class has getters and no setters or constructor. Callers read it field by
 * field.
 */
package com.norribex.leyuobject;

/**
 * Head of an activity page. starttime and endtime are seconds; text_key holds the card labels.
 */
public class ActivityContentHeadBean {

	private String title;
	private String picurl;
	private String activity_url;
	private int count;
	private int joined;
	private String publish_request;
	/**
	 * Stays null unless the reply carries the field, so check it before indexing or looping over
	 * the labels.
	 */
	private String[] text_key;
	private long starttime;
	private long endtime;
	private String description;

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public int getCount() {
		return count;
	}

	public int getJoined() {
		return joined;
	}

	public String getPublish_request() {
		return publish_request;
	}

	public String[] getText_key() {
		return text_key;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public String getDescription() {
		return description;
	}
}
