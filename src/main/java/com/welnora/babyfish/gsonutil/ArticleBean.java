/*
 * Holds one article record: identifiers, type codes, counts, title and text, two pairs of image
 * maps and the posting user, plus fields for local client state such as read, praise and upload
 * status. Accessors are plain getters and setters with no checks. compareTo orders articles by
 * create_date, newest first, so Collections.sort on a list of them puts the latest article at the
 * front. The class is Serializable with a fixed version id.
 */
package com.welnora.babyfish.gsonutil;

import java.io.Serializable;
import java.util.Map;

public class ArticleBean implements Serializable,Comparable<ArticleBean>{

	private static final long serialVersionUID = -6944213038154277291L;
	private String moment_id;
	private String user_id;
	private int type;
	private boolean cared;
	private int inner_type;
	private long create_date;
	private int comments_count;
	private int cares_count;
	private String title;
	private String text;
	/**
	 * The image maps accept whatever keys the caller puts in, and either may be null; no key
	 * format is enforced here.
	 */
	private Map<String,String> pic_url;
	private Map<String,String> pic_url_small;
	private UserBean user;

	/**
	 * None of the fields from here on are printed by toString.
	 */
	private String circleArticle_id;
	// 是否已经点赞
	private boolean isRunPraise;
	// 是否已读
	private int readed;
	//本地未提交数量
	private int inSuccessNum;
	//本地新消息上传状态
	private boolean UploadingState;
	//图片的大图和小图
	private Map<String, String> pic;
	private Map<String, String> pic_small;
	
	

	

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

	public int getInSuccessNum() {
		return inSuccessNum;
	}

	public void setInSuccessNum(int inSuccessNum) {
		this.inSuccessNum = inSuccessNum;
	}

	/**
	 * The field name starts with a capital letter, so the setter assigns it without this; the
	 * parameter name differs from it only by case.
	 */
	public boolean isUploadingState() {
		return UploadingState;
	}

	public void setUploadingState(boolean uploadingState) {
		UploadingState = uploadingState;
	}

	public String getMoment_id() {
		return moment_id;
	}

	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public long getCreate_date() {
		return create_date;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	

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

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getCircleArticle_id() {
		return circleArticle_id;
	}

	public void setCircleArticle_id(String circleArticle_id) {
		this.circleArticle_id = circleArticle_id;
	}

	/**
	 * This boolean getter has the same name as the field it returns, and its setter drops the is
	 * prefix.
	 */
	public boolean isRunPraise() {
		return isRunPraise;
	}

	public void setRunPraise(boolean isRunPraise) {
		this.isRunPraise = isRunPraise;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	@Override
	public String toString() {
		// Covers only the server-side fields and leaves out circleArticle_id, the local state
		// fields, and pic and pic_small. hashCode is the identity hash, because it is not
		// overridden.
		return "ArticleBean [moment_id=" + moment_id + ", user_id=" + user_id
				+ ", type=" + type + ", cared=" + cared + ", inner_type="
				+ inner_type + ", create_date=" + create_date
				+ ", comments_count=" + comments_count + ", cares_count="
				+ cares_count + ", title=" + title + ", text=" + text
				+ ", pic_url=" + pic_url + ", pic_url_small=" + pic_url_small
				+ ", user=" + user + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	// 按创建时间倒序
	@Override
	public int compareTo(ArticleBean another) {
		// The arguments are swapped to sort in descending order. If this is 200 and another is
		// 100, Long.compare(100, 200) returns -1, so this comes first. Equal dates return 0, and a
		// null argument throws NullPointerException. Long.compare avoids the overflow that
		// subtracting and casting to int could cause.
		return Long.compare(another.create_date, this.create_date);
	}

	
}
