/*
 * A persisted baby row that also implements Serializable, so a whole instance can go through Java
 * serialization, for example into an Intent or Bundle. Setters cover most fields, so a caller can
 * fill a row from a reply and save it through DataSupport.
 */
package com.norribex.leyuobject;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * LitePal model: a baby of user_id. birth is yyyy-MM-dd; cacheFlag 0 marks the account's own rows.
 */
public class BabyBean extends DataSupport implements Serializable {

	/**
	 * A fixed version for Java serialization. Changing it makes instances serialized with the old
	 * value fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * LitePal assigns id when the row is saved and fills it when the row is read. A new unsaved
	 * instance holds 0.
	 */
	private long id;
	private String baby_id;
	private String nickname;
	private int gender;
	private String birth;
	private String icon;
	private String icon_small;
	private long user_profile_timestamp;
	private String user_id;
	/**
	 * localIconPath and iconType have setters but no getters in this class.
	 */
	private String localIconPath;
	private int iconType;
	/**
	 * No method here sets cacheFlag, so a new instance starts at 0.
	 */
	private int cacheFlag;

	public long getId() {
		return id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getGender() {
		return gender;
	}

	public String getBirth() {
		return birth;
	}

	public String getIcon() {
		return icon;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIcon_small(String icon_small) {
		this.icon_small = icon_small;
	}

	public void setUser_profile_timestamp(long user_profile_timestamp) {
		this.user_profile_timestamp = user_profile_timestamp;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setLocalIconPath(String localIconPath) {
		this.localIconPath = localIconPath;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
}
