package com.norribex.leyuobject;

/**
 * A user in a friend, follower or search list. status 1 means mutual; login_isfollow 1 means
 * the viewer follows this user. userBean is filled locally for the screens that open this user.
 */
public class MemberBean {

	private String user_id;
	private String nickname;
	private String icon;
	private String icon_small;
	private String birth;
	private int status;
	private int login_isfollow;
	private UserBean userBean;

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_small() {
		return icon_small;
	}

	public String getBirth() {
		return birth;
	}

	public int getStatus() {
		return status;
	}

	public int getLogin_isfollow() {
		return login_isfollow;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLogin_isfollow(int login_isfollow) {
		this.login_isfollow = login_isfollow;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}
}
