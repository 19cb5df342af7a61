/*
 * Extends MomentBean with an article id and a single picture URL string, inheriting all other
 * fields and the weight-then-date ordering.
 */
package com.norribex.leyuobject;

public class MomentProjectBean extends MomentBean {

	private static final long serialVersionUID = 843919844731841022L;

	private String article_id;
	private String pic_url;
	
	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
