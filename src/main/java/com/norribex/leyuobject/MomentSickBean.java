/*
 * Extends MomentBean with a single picture URL, a video picture URL and two string-to-string maps,
 * full and small. All inherited fields and ordering stay unchanged.
 */
package com.norribex.leyuobject;

import java.util.Map;

public class MomentSickBean extends MomentBean {

	private static final long serialVersionUID = -2578147352786125682L;
	private String pic_url;
	/**
	 * The _small map parallels this one, mirroring the pic_url and pic_url_small pair in
	 * MomentPicBean.
	 */
	private Map<String,String> newphototype;
	private Map<String,String> newphototype_small;
	private String videopic_url;
	

	public String getVideopic_url() {
		return videopic_url;
	}
	public void setVideopic_url(String videopic_url) {
		this.videopic_url = videopic_url;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public Map<String, String> getNewphototype() {
		return newphototype;
	}
	public void setNewphototype(Map<String, String> newphototype) {
		this.newphototype = newphototype;
	}
	public Map<String, String> getNewphototype_small() {
		return newphototype_small;
	}
	public void setNewphototype_small(Map<String, String> newphototype_small) {
		this.newphototype_small = newphototype_small;
	}	
	 
}
