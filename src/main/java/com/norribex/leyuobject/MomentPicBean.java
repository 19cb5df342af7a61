/*
 * Extends MomentBean with two string-to-string maps of picture URLs, a full set and a small set,
 * keeping every inherited field and the inherited ordering.
 */
package com.norribex.leyuobject;

import java.util.Map;

public class MomentPicBean extends MomentBean {

	private static final long serialVersionUID = 6441553700322116338L;
	private Map<String,String> pic_url;
	private Map<String,String> pic_url_small;
	
	public Map<String, String> getPic_url() {
		return pic_url;
	}
	public void setPic_url(Map<String, String> pic_url) {
		this.pic_url = pic_url;
	}
	public Map<String, String> getPic_url_small() {
		return pic_url_small;
	}
	public void setPic_url_small(Map<String, String> pic_url_small) {
		this.pic_url_small = pic_url_small;
	}
}
