/*
 * Holds one ranking row as a LitePal model, with all fields exposed as plain get/set pairs. It
 * covers a user's nickname, two icons and city, up to two babies, article and favorite counts, a
 * date, counters, picture fields and a cared flag.
 */
package com.norribex.babyfish.database.beanTest;

import org.litepal.crud.DataSupport;

public class RankInfo extends DataSupport{
	private int id;
	private int type;
	private String user_id;
	private String nickname;
	private String icon;
	private String icon_small;
	/**
	 * real_user_id is a separate field from user_id; setting one leaves the other unchanged.
	 */
	private String real_user_id;
	private int articles_count;
	private int favorites_count;
	private String city;
	/**
	 * currentBaby is a plain int, with no check that it matches either baby slot below.
	 */
	private int currentBaby;
	/**
	 * Each baby slot has an id, a birth string and a nickname. Slot 2 mirrors slot 1 field for
	 * field, unlike ArticleInfo, whose second slot has no birth field.
	 */
	private String baby_id1;
	private String babyBirth1;
	private String babynickname1;
	private String baby_id2;
	private String babyBirth2;
	private String babynickname2;
	/**
	 * create_date is a long while the birth fields are Strings; this class neither compares nor
	 * converts them.
	 */
	private long create_date;
	private int comments_count;
	private int cares_count;
	/**
	 * inner_type and readed are ints that are set and returned unchanged, as in ArticleInfo.
	 */
	private int inner_type;
	private int readed;
	/**
	 * picSize and picUrl are independent: picSize is not derived from picUrl, and setting one does
	 * not update the other.
	 */
	private int picSize;
	private String picUrl;
	/**
	 * Because this field is a boolean, it is read through isCared, following the isX getter form.
	 */
	private boolean cared;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getReal_user_id() {
		return real_user_id;
	}
	public void setReal_user_id(String real_user_id) {
		this.real_user_id = real_user_id;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getIcon_small() {
		return icon_small;
	}
	public void setIcon_small(String icon_small) {
		this.icon_small = icon_small;
	}
	public int getCurrentBaby() {
		return currentBaby;
	}
	public void setCurrentBaby(int currentBaby) {
		this.currentBaby = currentBaby;
	}
	public String getBaby_id1() {
		return baby_id1;
	}
	public void setBaby_id1(String baby_id1) {
		this.baby_id1 = baby_id1;
	}
	public String getBabyBirth1() {
		return babyBirth1;
	}
	public void setBabyBirth1(String babyBirth1) {
		this.babyBirth1 = babyBirth1;
	}
	public String getBabynickname1() {
		return babynickname1;
	}
	public void setBabynickname1(String babynickname1) {
		this.babynickname1 = babynickname1;
	}
	public String getBaby_id2() {
		return baby_id2;
	}
	public void setBaby_id2(String baby_id2) {
		this.baby_id2 = baby_id2;
	}
	public String getBabyBirth2() {
		return babyBirth2;
	}
	public void setBabyBirth2(String babyBirth2) {
		this.babyBirth2 = babyBirth2;
	}
	public String getBabynickname2() {
		return babynickname2;
	}
	public void setBabynickname2(String babynickname2) {
		this.babynickname2 = babynickname2;
	}
	public long getCreate_date() {
		return create_date;
	}
	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public int getCares_count() {
		return cares_count;
	}
	public void setCares_count(int cares_count) {
		this.cares_count = cares_count;
	}
	public int getComments_count() {
		return comments_count;
	}
	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}
	public int getInner_type() {
		return inner_type;
	}
	public void setInner_type(int inner_type) {
		this.inner_type = inner_type;
	}
	public int getReaded() {
		return readed;
	}
	public void setReaded(int readed) {
		this.readed = readed;
	}
	public int getPicSize() {
		return picSize;
	}
	public void setPicSize(int picSize) {
		this.picSize = picSize;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public boolean isCared() {
		return cared;
	}
	public void setCared(boolean cared) {
		this.cared = cared;
	}

}
