/*
 * A persisted single message row. Setters fill it before saving, and only id, text, type and
 * create_date can be read back through this class. compareTo gives the on-screen order, so sorting
 * the rows of one conversation lists them oldest to newest.
 */
package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: one private message of a conversation of login_user_id with receive_id_flag.
 * create_date is seconds.
 */
public class PersonMessageContentBean extends DataSupport implements Comparable<PersonMessageContentBean> {

	private long id;
	private String user_id;
	private String nick_name;
	private String text;
	private int type;
	/**
	 * Seconds in an int. Convert to milliseconds with a long factor, as in 1000L * create_date, to
	 * avoid int overflow.
	 */
	private int create_date;
	private String login_user_id;
	/**
	 * Stored with login_user_id so that the two columns together pick out one conversation's rows
	 * in a query.
	 */
	private String receive_id_flag;

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public int getCreate_date() {
		return create_date;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreate_date(int create_date) {
		this.create_date = create_date;
	}

	public void setLogin_user_id(String login_user_id) {
		this.login_user_id = login_user_id;
	}

	public void setReceive_id_flag(String receive_id_flag) {
		this.receive_id_flag = receive_id_flag;
	}

	/** Oldest first, the order of a conversation on screen. */
	@Override
	public int compareTo(PersonMessageContentBean another) {
		// Times 100 and 200 give Integer.compare(100, 200), which is -1, so the earlier message
		// sorts first. Equal times return 0, and Collections.sort is stable, so such messages keep
		// their existing list order.
		return Integer.compare(create_date, another.create_date);
	}
}
