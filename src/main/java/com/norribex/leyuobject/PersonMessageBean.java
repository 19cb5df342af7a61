/*
 * A persisted conversation row, filled through setters and saved per signed-in account.
 * login_user_id is write-only here and stored on every row, so rows of several accounts can share
 * one table and be told apart by a query on that column. The class is not Comparable, so ordering
 * by create_date is left to the query or the caller.
 */
package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a private-message conversation of login_user_id. create_date is seconds.
 */
public class PersonMessageBean extends DataSupport {

	private long id;
	private String conversation_id;
	private String user_id;
	private String nick_name;
	private String icon;
	private String text;
	/**
	 * Seconds held in an int, which tops out at 2147483647. Converting to milliseconds must be
	 * done in long, as 1000L * create_date, because 1000 * create_date overflows int for any value
	 * above 2147483.
	 */
	private int create_date;
	/**
	 * The unread count for this conversation, settable locally.
	 */
	private int new_messages;
	private String login_user_id;

	public long getId() {
		return id;
	}

	public String getConversation_id() {
		return conversation_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}

	public int getCreate_date() {
		return create_date;
	}

	public int getNew_messages() {
		return new_messages;
	}

	public void setConversation_id(String conversation_id) {
		this.conversation_id = conversation_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setCreate_date(int create_date) {
		this.create_date = create_date;
	}

	public void setNew_messages(int new_messages) {
		this.new_messages = new_messages;
	}

	public void setLogin_user_id(String login_user_id) {
		this.login_user_id = login_user_id;
	}
}
