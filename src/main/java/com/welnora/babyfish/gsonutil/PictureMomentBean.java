/*
 * Adds two string-keyed image maps, one for full-size and one for small images, to the shared
 * moment fields, each with a plain getter and setter pair.
 */
package com.welnora.babyfish.gsonutil;

import java.io.Serializable;
import java.util.Map;

public class PictureMomentBean extends MomentBaseBean implements Serializable{
	private static final long serialVersionUID = 531910112034045942L;


	/**
	 * Here pic_url is a Map, while SickMomentBean and AllMomentBean keep pic_url as a single
	 * String.
	 */
	private Map<String,String> pic_url ;
	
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

	@Override
	public String toString() {
		// Prints pic_url twice, once from the field and once through the getter, and nothing else,
		// so pic_url_small and the inherited fields do not appear.
		return "PictureMomentBean [pic_url=" + pic_url + ", getPic_url()="
				+ getPic_url() + "]";
	}

	
	
}
