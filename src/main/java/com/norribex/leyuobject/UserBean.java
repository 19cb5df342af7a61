/*
 * One class serves both as the server's user shape and as the locally stored account.
 * Deserialization fills the server fields, and setters add local login and icon data before the
 * row is saved through DataSupport. Serializable lets a whole user, with its nested babies and
 * three ThirdpartAcountBean links, pass through Java serialization. Which row belongs to the
 * signed-in account is decided by cacheFlag, not by user_id.
 */
package com.norribex.leyuobject;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * LitePal model: a user. The server fills the first group of fields; account to cacheFlag are
 * kept locally (cacheFlag 0 marks the signed-in account's row). Timestamps are seconds.
 */
public class UserBean extends DataSupport implements Serializable {

	/**
	 * A fixed version for Java serialization. Changing it makes previously serialized users
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * LitePal's row id, assigned on save. It is 0 before the first save.
	 */
	private long id;
	private String user_id;
	private String nickname;
	private String icon;
	private String icon_small;
	private String mobile;
	private String email;
	private int gender;
	private String city;
	/**
	 * isfollow has a setter, unlike friends_count and bi_followers_count, so a follow change can
	 * be written into this object without a new reply.
	 */
	private int isfollow;
	private int articles_count;
	private int favorites_count;
	/**
	 * friends_count and bi_followers_count have getters only, so they keep the reply's or the
	 * stored row's values.
	 */
	private int friends_count;
	private int followers_count;
	private int bi_followers_count;
	/**
	 * Seconds in a long, so multiplying by 1000 to get milliseconds cannot overflow.
	 */
	private long create_date;
	private long temp_timestamp;
	/**
	 * start_temp_timestamp has no setter, unlike temp_timestamp and mid_temp_timestamp, so it
	 * keeps whatever the reply or the stored row supplied.
	 */
	private long start_temp_timestamp;
	private long mid_temp_timestamp;
	private long user_profile_timestamp;
	private int status;
	/**
	 * Null when the reply omits it. AccountBean carries its own top-level babies array alongside
	 * its user.
	 */
	private BabyBean[] babies;
	/**
	 * qq, weibo and wechat are nested objects with getters only. The third_* strings below are
	 * separate local fields with setters.
	 */
	private ThirdpartAcountBean qq;
	private ThirdpartAcountBean weibo;
	private ThirdpartAcountBean wechat;
	/**
	 * account, password and loginType have getters and setters and are written by the caller. No
	 * values for loginType are fixed in this class.
	 */
	private String account;
	private String password;
	private int loginType;
	private String third_qq;
	private String third_weibo;
	private String third_wechat;
	/**
	 * last_temp_timestamp has both a getter and a setter and is independent of the other three
	 * temperature timestamps.
	 */
	private long last_temp_timestamp;
	/**
	 * iconType, localIconPath and haveFamily have setters but no getters in this class.
	 */
	private int iconType;
	private String localIconPath;
	private boolean haveFamily;
	/**
	 * No method sets cacheFlag, so a new UserBean starts at 0.
	 */
	private int cacheFlag;

	public long getId() {
		return id;
	}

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

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public int getGender() {
		return gender;
	}

	public String getCity() {
		return city;
	}

	public int getIsfollow() {
		return isfollow;
	}

	public int getArticles_count() {
		return articles_count;
	}

	public int getFavorites_count() {
		return favorites_count;
	}

	public int getFriends_count() {
		return friends_count;
	}

	public int getFollowers_count() {
		return followers_count;
	}

	public int getBi_followers_count() {
		return bi_followers_count;
	}

	public long getCreate_date() {
		return create_date;
	}

	public long getTemp_timestamp() {
		return temp_timestamp;
	}

	public long getStart_temp_timestamp() {
		return start_temp_timestamp;
	}

	public long getMid_temp_timestamp() {
		return mid_temp_timestamp;
	}

	/**
	 * Returns the held array itself, so changing its elements changes this user's babies.
	 */
	public BabyBean[] getBabies() {
		return babies;
	}

	public ThirdpartAcountBean getQq() {
		return qq;
	}

	public ThirdpartAcountBean getWeibo() {
		return weibo;
	}

	public ThirdpartAcountBean getWechat() {
		return wechat;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getThird_qq() {
		return third_qq;
	}

	public String getThird_weibo() {
		return third_weibo;
	}

	public String getThird_wechat() {
		return third_wechat;
	}

	public long getLast_temp_timestamp() {
		return last_temp_timestamp;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public void setArticles_count(int articles_count) {
		this.articles_count = articles_count;
	}

	public void setFavorites_count(int favorites_count) {
		this.favorites_count = favorites_count;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public void setTemp_timestamp(long temp_timestamp) {
		this.temp_timestamp = temp_timestamp;
	}

	public void setMid_temp_timestamp(long mid_temp_timestamp) {
		this.mid_temp_timestamp = mid_temp_timestamp;
	}

	public void setUser_profile_timestamp(long user_profile_timestamp) {
		this.user_profile_timestamp = user_profile_timestamp;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Stores the given array reference as is. Later edits to that array show through getBabies().
	 */
	public void setBabies(BabyBean[] babies) {
		this.babies = babies;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setThird_qq(String third_qq) {
		this.third_qq = third_qq;
	}

	public void setThird_weibo(String third_weibo) {
		this.third_weibo = third_weibo;
	}

	public void setThird_wechat(String third_wechat) {
		this.third_wechat = third_wechat;
	}

	public void setLast_temp_timestamp(long last_temp_timestamp) {
		this.last_temp_timestamp = last_temp_timestamp;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public void setLocalIconPath(String localIconPath) {
		this.localIconPath = localIconPath;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setHaveFamily(boolean haveFamily) {
		this.haveFamily = haveFamily;
	}
}
