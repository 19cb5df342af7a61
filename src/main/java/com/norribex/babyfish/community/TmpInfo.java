/*
 * Serializable holder for a user summary: name, id, small icon path, picture type, baby ids and
 * names, city, and favorite and article counts. It has plain getters and setters only. The array
 * getters return the stored arrays themselves, so changes made by callers are visible here.
 */
package com.norribex.babyfish.community;

import java.io.Serializable;
import java.util.Arrays;

public class TmpInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 2204212969086875496L;
	private String userName;
	private String user_id;
	private String smallIconPath;
	private int picType;
	private String[] baby_ids;
	private String[] baby_names;
	private String city;
	private int favorites_count;
	private int articles_count;
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSmallIconPath() {
		return smallIconPath;
	}
	public void setSmallIconPath(String smallIconPath) {
		this.smallIconPath = smallIconPath;
	}
	
	public String[] getBaby_ids() {
		return baby_ids;
	}
	public void setBaby_ids(String[] baby_ids) {
		this.baby_ids = baby_ids;
	}
	public int getPicType() {
		return picType;
	}
	public void setPicType(int picType) {
		this.picType = picType;
	}
	public String[] getBaby_names() {
		return baby_names;
	}
	public void setBaby_names(String[] baby_names) {
		this.baby_names = baby_names;
	}
	
	public int getFavorites_count() {
		return favorites_count;
	}
	public void setFavorites_count(int favorites_count) {
		this.favorites_count = favorites_count;
	}
	
	public int getArticles_count() {
		return articles_count;
	}
	public void setArticles_count(int articles_count) {
		this.articles_count = articles_count;
	}
	/**
	 * Only the name, id, icon path, picture type and the two arrays are printed. City and both
	 * counts are left out.
	 */
	@Override
	public String toString() {
		return "TmpInfo [userName=" + userName + ", user_id=" + user_id + ", smallIconPath=" + smallIconPath
				+ ", picType=" + picType + ", baby_ids=" + Arrays.toString(baby_ids) + ", baby_names="
				+ Arrays.toString(baby_names) + "]";
	}
	
}
