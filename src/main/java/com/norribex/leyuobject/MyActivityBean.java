/*
 * Plain holder for one activity entry: ids, creation time, care count, description, rank name,
 * picture list, title, publishing text and several int flags. Unlike MomentBean it neither extends
 * DataSupport nor implements Serializable, so LitePal does not persist it and standard
 * serialization of it fails. No logic beyond accessors and toString.
 */
package com.norribex.leyuobject;

import java.util.Arrays;

public class MyActivityBean{
	
	private String activity_id;
	private String activityitem_id;
	private long create_date;
	private int care_count;

	private String description;
	private String win_rankname;
	/**
	 * The array reference is stored and returned as given, so changes to the caller's array show
	 * through getPics.
	 */
	private String[] pics;

	/**
	 * iscare is an int while isRunPraise is a boolean; code reading iscare must compare it to a
	 * number, not test it as true or false.
	 */
	private int iscare;
	private boolean isRunPraise;
	
	private String title;
	private String publish_request;
	
	private int isEnd;
	
	private int isaward;
	
	
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getActivityitem_id() {
		return activityitem_id;
	}
	public void setActivityitem_id(String activityitem_id) {
		this.activityitem_id = activityitem_id;
	}
	public long getCreate_date() {
		return create_date;
	}
	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}
	public int getCare_count() {
		return care_count;
	}
	public void setCare_count(int care_count) {
		this.care_count = care_count;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getWin_rankname() {
		return win_rankname;
	}
	public void setWin_rankname(String win_rankname) {
		this.win_rankname = win_rankname;
	}
	public String[] getPics() {
		return pics;
	}
	public void setPics(String[] pics) {
		this.pics = pics;
	}
	public int getIscare() {
		return iscare;
	}
	public void setIscare(int iscare) {
		this.iscare = iscare;
	}
	/**
	 * Derived from the field name isRunPraise, giving isRunPraise and setRunPraise as the accessor
	 * pair.
	 */
	public boolean isRunPraise() {
		return isRunPraise;
	}
	public void setRunPraise(boolean isRunPraise) {
		this.isRunPraise = isRunPraise;
	}
	public String getPublish_request() {
		return publish_request;
	}
	public void setPublish_request(String publish_request) {
		this.publish_request = publish_request;
	}
	public int getIsEnd() {
		return isEnd;
	}
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
	public int getIsaward() {
		return isaward;
	}
	public void setIsaward(int isaward) {
		this.isaward = isaward;
	}
	
	
	@Override
	public String toString() {
		// Uses Arrays.toString for pics so the element values print instead of the array's
		// identity hash, and "null" when the array is null.
		return "MyActivityBean [activity_id=" + activity_id + ", title=" + title + ", activityitem_id="
				+ activityitem_id + ", create_date=" + create_date + ", care_count=" + care_count + ", description="
				+ description + ", win_rankname=" + win_rankname + ", pics=" + Arrays.toString(pics) + ", iscare="
				+ iscare + ", isRunPraise=" + isRunPraise + ", publish_request=" + publish_request + ", isEnd=" + isEnd
				+ ", isaward=" + isaward + "]";
	}
	
	
}
