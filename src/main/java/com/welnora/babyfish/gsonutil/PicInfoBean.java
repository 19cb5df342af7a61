/*
 * Extends the picture moment with the user who posted it; the image maps and shared fields come
 * from PictureMomentBean and MomentBaseBean.
 */
package com.welnora.babyfish.gsonutil;

import java.io.Serializable;

public class PicInfoBean extends PictureMomentBean implements Serializable{
	
	
	private static final long serialVersionUID = 4236374505733785719L;

	private UserBean user;		//用户信息

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// super.toString() here is PictureMomentBean's, which prints only pic_url, so the shared
		// fields are listed through their getters. baby_id, user_id, location, readed and
		// pic_url_small are not printed.
		return "PicInfoBean [user=" + user + ", getPic_url()=" + getPic_url()
				+ ", toString()=" + super.toString() + ", getCreate_date()="
				+ getCreate_date() + ", getMoment_id()=" + getMoment_id()
				+ ", getType()=" + getType() + ", isCared()=" + isCared()
				+ ", getInner_type()=" + getInner_type() + ", getPrivacy()="
				+ getPrivacy() + ", getFavorited()=" + getFavorited()
				+ ", getComments_count()=" + getComments_count()
				+ ", getCares_count()=" + getCares_count() + ", getText()="
				+ getText() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + "]";
	} 
	
	
	
	
	
}
