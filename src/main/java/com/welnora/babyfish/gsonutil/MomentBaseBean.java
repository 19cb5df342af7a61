/*
 * Holds the fields every moment shares: ids for the moment, baby and user, type codes, creation
 * time, privacy, favorite and read values stored as ints, counts, location and text.
 * AllMomentBean, PictureMomentBean and SickMomentBean extend it and take their ordering from its
 * compareTo, which sorts by create_date, newest first. Accessors are plain getters and setters
 * with no checks. Because it is Serializable with a fixed version id, its subclasses are
 * Serializable too.
 */
package com.welnora.babyfish.gsonutil;

import java.io.Serializable;

public class MomentBaseBean implements Serializable,Comparable<MomentBaseBean>{

	
	private static final long serialVersionUID = -7663876723655920745L;
	private String moment_id ;


	private String baby_id ;
	
	private String user_id ;
	
	private int type ;
	
	private boolean cared ;
	
	private int inner_type ;
	
	/**
	 * create_date drives the ordering in compareTo; a value that is never set stays 0 and
	 * therefore sorts last.
	 */
	private long create_date ;
	
	private int privacy ;
	
	/**
	 * favorited and readed are ints rather than booleans, so any value is accepted.
	 */
	private int favorited ;
	
	private int comments_count ;
	
	private String location;
	
	private int cares_count ;
	private int readed ;
	private String text ;
	

	public long getCreate_date() {
		return create_date;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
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



	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	public boolean isCared() {
		return cared;
	}



	public void setCared(boolean cared) {
		this.cared = cared;
	}



	public int getInner_type() {
		return inner_type;
	}



	public void setInner_type(int inner_type) {
		this.inner_type = inner_type;
	}



	public int getPrivacy() {
		return privacy;
	}



	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}



	public int getFavorited() {
		return favorited;
	}



	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}



	public int getComments_count() {
		return comments_count;
	}



	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}



	

	public int getCares_count() {
		return cares_count;
	}



	public void setCares_count(int cares_count) {
		this.cares_count = cares_count;
	}



	public String getText() {
		return text;
	}



	public void setText(String text) {
		this.text = text;
	}



	public String getUser_id() {
		return user_id;
	}



	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}



	public String getLocation() {
		return location;
	}



	public void setLocation(String location) {
		this.location = location;
	}



	public int getReaded() {
		return readed;
	}



	public void setReaded(int readed) {
		this.readed = readed;
	}



	@Override
	public String toString() {
		// Leaves out user_id, location and readed.
		return "MomentBaseBean [create_date=" + create_date + ", baby_id="
				+ baby_id + ", moment_id=" + moment_id + ", type=" + type
				+ ", cared=" + cared + ", inner_type=" + inner_type
				+ ", privacy=" + privacy + ", favorited=" + favorited
				+ ", comments_count=" + comments_count + ", cares_count="
				+ cares_count + ", text=" + text + "]";
	}



	// 按创建时间倒序
	@Override
	public int compareTo(MomentBaseBean another) {
		// Sorts in descending order. If this is 500 and another is 400, the result is -1, so this
		// sorts first. Equal dates give 0, so a TreeSet of moments keeps only one entry per
		// timestamp.
		return this.create_date >  another.getCreate_date() ? -1:(this.create_date == another.getCreate_date() ? 0:1);
	}

	

	
	
}
