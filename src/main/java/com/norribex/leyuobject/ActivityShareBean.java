/*
 * A read-only holder of the sharing values. It has no setters, so only deserialization fills it.
 */
package com.norribex.leyuobject;

/**
 * What an activity is shared with.
 */
public class ActivityShareBean {

	private String title;
	private String description;
	private String activity_url;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getActivity_url() {
		return activity_url;
	}
}
