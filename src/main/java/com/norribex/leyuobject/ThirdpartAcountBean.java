/*
 * A persisted third-party account binding that also implements Serializable, so it can travel with
 * a serialized UserBean, which holds three of these. Every field but id has a setter, so a caller
 * fills the row before saving. status and type have setters but no getters here.
 */
package com.norribex.leyuobject;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * LitePal model: a QQ (type 3), Weibo (4) or WeChat (5) account bound to user_id.
 */
public class ThirdpartAcountBean extends DataSupport implements Serializable {

	/**
	 * A fixed version for Java serialization. Changing it breaks reading instances serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * LitePal assigns this on save and fills it on read. An unsaved instance holds 0.
	 */
	private long id;
	private String thirdpart_id;
	private String thirdpart_token;
	/**
	 * Held as a String and never parsed here, so its format is whatever the caller stores.
	 */
	private String thirdpart_expired_date;
	private String nickName;
	private int status;
	private int type;
	private String user_id;

	public long getId() {
		return id;
	}

	public String getThirdpart_id() {
		return thirdpart_id;
	}

	public String getThirdpart_token() {
		return thirdpart_token;
	}

	public String getThirdpart_expired_date() {
		return thirdpart_expired_date;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setThirdpart_id(String thirdpart_id) {
		this.thirdpart_id = thirdpart_id;
	}

	public void setThirdpart_token(String thirdpart_token) {
		this.thirdpart_token = thirdpart_token;
	}

	public void setThirdpart_expired_date(String thirdpart_expired_date) {
		this.thirdpart_expired_date = thirdpart_expired_date;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
