/*
 * Holds one article record with its author, counts, images and baby details as plain get/set
 * pairs. Extending LitePal's DataSupport makes it a model that LitePal can save and query, with
 * the int id field as its identifier. The setters store each value as given, with no checks or
 * conversions.
 */
package com.norribex.babyfish.database.beanTest;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ArticleInfo extends DataSupport {
	private int id;
	private int inner_type;
	private String moment_id;
	private long create_date;
	private String text;
	private String title;
	/**
	 * The counters are plain ints with no bounds checks; each setter accepts any value, including
	 * negatives.
	 */
	private int comments_count;
	private int cares_count;
	private int favorites_count;
	private int readed;
	private int articles_count;
	/**
	 * Because this field is a boolean, its getter takes the isX form and becomes isIs_care.
	 */
	private boolean is_care;
	private String circle_id;
	private String city;
	/**
	 * head_pic_normal is declared further down beside head_pic; a method body may use a field that
	 * is declared later in the class.
	 */
	public String getHead_pic_normal() {
		return head_pic_normal;
	}


	public void setHead_pic_normal(String head_pic_normal) {
		this.head_pic_normal = head_pic_normal;
	}


	public String getCity() {
		return city;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public int getArticles_count() {
		return articles_count;
	}


	public void setArticles_count(int articles_count) {
		this.articles_count = articles_count;
	}


	public int getFavorites_count() {
		return favorites_count;
	}


	public void setFavorites_count(int favorites_count) {
		this.favorites_count = favorites_count;
	}

	public boolean isIs_care() {
		return is_care;
	}


	public void setIs_care(boolean is_care) {
		this.is_care = is_care;
	}

	/**
	 * currentUser_id is separate from user_id, which is declared lower; each has its own
	 * accessors, and neither setter changes the other.
	 */
	private String currentUser_id;

	public String getCurrentUser_id() {
		return currentUser_id;
	}


	public String getCircle_id() {
		return circle_id;
	}


	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}


	public void setCurrentUser_id(String currentUser_id) {
		this.currentUser_id = currentUser_id;
	}


	public String getMoment_id() {
		return moment_id;
	}


	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}


	public int getInner_type() {
		return inner_type;
	}


	public void setInner_type(int inner_type) {
		this.inner_type = inner_type;
	}


	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public long getCreate_date() {
		return create_date;
	}

	private String head_pic;
	private String head_pic_normal;
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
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
	/**
	 * Starts as an empty list, so getImages returns a non-null list until setImages is called.
	 * setImages keeps the caller's list object itself, so later changes to that list show here,
	 * and passing null makes getImages return null.
	 */
	private List<ImageAddress> images = new ArrayList<ImageAddress>();

	public List<ImageAddress> getImages() {
		return images;
	}

	public void setImages(List<ImageAddress> images) {
		this.images = images;
	}


	private String user_id;
	private String nickName;


	public String getUser_id() {
		return user_id;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getHead_pic() {
		return head_pic;
	}


	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}


	/**
	 * Both baby slots have an id and a name, but only the first slot has a birth field.
	 */
	private String baby_id1;
	private String baby_name1;
	private String baby_birth1;
	private String baby_id2;
	private String baby_name2;

	public String getBaby_id1() {
		return baby_id1;
	}


	public void setBaby_id1(String baby_id1) {
		this.baby_id1 = baby_id1;
	}


	public String getBaby_name1() {
		return baby_name1;
	}


	public void setBaby_name1(String baby_name1) {
		this.baby_name1 = baby_name1;
	}


	public String getBaby_birth1() {
		return baby_birth1;
	}


	public void setBaby_birth1(String baby_birth1) {
		this.baby_birth1 = baby_birth1;
	}


	public String getBaby_id2() {
		return baby_id2;
	}


	public void setBaby_id2(String baby_id2) {
		this.baby_id2 = baby_id2;
	}


	public String getBaby_name2() {
		return baby_name2;
	}


	public void setBaby_name2(String baby_name2) {
		this.baby_name2 = baby_name2;
	}

	public int getReaded() {
		return readed;
	}


	public void setReaded(int readed) {
		this.readed = readed;
	}
}
