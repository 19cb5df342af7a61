/*
 * A persisted message tag row. Its natural order puts the newest create_date first, so sorting a
 * list of rows gives newest to oldest. For example, rows dated 200 and 100 give compareTo equal to
 * Long.compare(100, 200), which is -1, so the 200 row comes first.
 */
package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a message tag with its unread count, stored for user_id.
 */
public class MessageTagListBean extends DataSupport implements Comparable<MessageTagListBean> {

	private long id;
	private String tag_id;
	private String title;
	private String description;
	private String img_url;
	/**
	 * The unread count. setNew_msg lets a caller change it locally, for example to 0, and save it
	 * without a reply.
	 */
	private int new_msg;
	private String user_id;
	private long create_date;

	public long getId() {
		return id;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getNew_msg() {
		return new_msg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNew_msg(int new_msg) {
		this.new_msg = new_msg;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/** Newest first, as getMessageList() reads them. */
	@Override
	public int compareTo(MessageTagListBean another) {
		// Long.compare returns the sign directly. Subtracting the two dates and casting to int
		// could overflow and flip the order.
		return Long.compare(another.create_date, create_date);
	}
}
