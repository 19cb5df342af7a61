/*
 * Extends MomentBean with three string-to-string maps of picture data (pic, pic_small, pic_url).
 * It inherits all columns, accessors and the weight-then-date ordering.
 */
package com.norribex.leyuobject;

import java.util.Map;

public class MomentCardBean extends MomentBean {

	private static final long serialVersionUID = 5745743571234285245L;
	private Map<String,String> pic;
	private Map<String,String> pic_small;
	private Map<String,String> pic_url;
	
	public Map<String, String> getPic() {
		return pic;
	}
	public void setPic(Map<String, String> pic) {
		this.pic = pic;
	}
	public Map<String, String> getPic_small() {
		return pic_small;
	}
	public void setPic_small(Map<String, String> pic_small) {
		this.pic_small = pic_small;
	}
	public Map<String, String> getPic_url() {
		return pic_url;
	}
	public void setPic_url(Map<String, String> pic_url) {
		this.pic_url = pic_url;
	}
	
	@Override
	public String toString() {
		// Prints only pic and pic_small, none of the inherited fields or pic_url.
		return "CollectMomentBean [pic=" + pic + ", pic_small=" + pic_small
				+ "]";
	}
}
