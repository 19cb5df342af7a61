/*
 * Holds one moment message as mutable fields: poster and baby ids, the moment id, care and comment
 * counts, text, and a temperature-sync payload. Each value is read or written only through its own
 * accessor, with no checks or links between fields, so callers may fill any subset in any order.
 */
package com.norribex.leyuobject;

/**
 * A plain holder that is neither Serializable nor ordered. Counts read 0 and strings read null
 * when absent.
 */
public class MessageMomentBean {
	private String user_id;
	private String baby_id;
	private String moment_id;
	private int cares_count;
	private int coments_count;
	private String text;
	private String title;
	private String url;
	// 体温同步消息：eid、temperature（0.1 度）、time_created（秒）、image
	private String eid;
	/**
	 * Kept as text in tenths, so "372" stands for 37.2 degrees; it must be parsed before any
	 * arithmetic.
	 */
	private String temperature;
	/**
	 * Seconds, so multiply by 1000 for the milliseconds java.util.Date takes.
	 */
	private long time_created;
	private String image;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getBaby_id() {
		return baby_id;
	}
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
	public String getMoment_id() {
		return moment_id;
	}
	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}
	public int getCares_count() {
		return cares_count;
	}
	/**
	 * Accepts any int, including negatives, without checking.
	 */
	public void setCares_count(int cares_count) {
		this.cares_count = cares_count;
	}
	public int getComents_count() {
		return coments_count;
	}
	public void setComents_count(int coments_count) {
		this.coments_count = coments_count;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getEid() {
		return eid;
	}
	public String getTemperature() {
		return temperature;
	}
	public long getTime_created() {
		return time_created;
	}
	public String getImage() {
		return image;
	}
	
}
