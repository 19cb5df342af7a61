/*
 * A persisted message row in which every field has both a getter and a setter. A caller copies the
 * message, the moment and the sender values into one flat row before saving. The class declares no
 * id field, so the row id does not appear through these accessors.
 */
package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a comment or like message (types 3 and 4), flattened with its moment and
 * sender fields.
 */
public class MessageInfoBean extends DataSupport {

	private String message_id;
	/**
	 * Per the class comment this holds 3 or 4. No code here checks the value, so any int is stored
	 * as given.
	 */
	private int message_type;
	private int message_subtype;
	/**
	 * A long with no unit fixed by this class, unlike the seconds noted on PersonMessageBean.
	 */
	private long created_time;
	/**
	 * The class is not Comparable. Any order by priority or created_time has to be set in the
	 * query or with an explicit Comparator.
	 */
	private int priority;
	private String user_id;
	private String baby_id;
	/**
	 * These counts are copies taken when the row was filled. They change only when the setters are
	 * called again, not when the moment itself changes.
	 */
	private int cares_count;
	private int comments_count;
	private String moment_id;
	private String text;
	/**
	 * The sender is held as two flat columns that match the two fields of MessageSenderBean.
	 */
	private String send_user_id;
	private String send_nickname;

	public String getMessage_id() {
		return message_id;
	}

	public int getMessage_type() {
		return message_type;
	}

	public int getMessage_subtype() {
		return message_subtype;
	}

	public long getCreated_time() {
		return created_time;
	}

	public int getPriority() {
		return priority;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public int getCares_count() {
		return cares_count;
	}

	public int getComments_count() {
		return comments_count;
	}

	public String getMoment_id() {
		return moment_id;
	}

	public String getText() {
		return text;
	}

	public String getSend_user_id() {
		return send_user_id;
	}

	public String getSend_nickname() {
		return send_nickname;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public void setMessage_subtype(int message_subtype) {
		this.message_subtype = message_subtype;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public void setCares_count(int cares_count) {
		this.cares_count = cares_count;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}

	public void setSend_nickname(String send_nickname) {
		this.send_nickname = send_nickname;
	}
}
