/*
 * Extends the combined moment record with the user it belongs to, and adds a fixed serialization
 * version id; all other data and accessors come from AllMomentBean and MomentBaseBean.
 */
package com.welnora.babyfish.gsonutil;

import java.io.Serializable;
import java.util.Arrays;

public class AllInfoBean extends AllMomentBean implements Serializable {
	
	/**
	 * Keeping this value fixed lets instances serialized earlier still deserialize after
	 * compatible field changes; changing it makes Java reject old streams with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7079016136228376618L;
	
	/**
	 * Package-private, so classes in this package can read or write it without the accessors; it
	 * stays null until set.
	 */
	UserBean user;


	

	public UserBean getUser() {
		return user;
	}


	public void setUser(UserBean user) {
		this.user = user;
	}


	@Override
	public String toString() {
		// Lists the getters, then appends super.toString(), which is AllMomentBean's text and
		// already embeds MomentBaseBean's, so most fields print two or three times. hashCode is
		// the identity hash, since none of these classes override it.
		return "AllInfoBean [user=" + user + ", getVaccine()=" + getVaccine()
				+ ", getAdverse_reaction()=" + getAdverse_reaction()
				+ ", getHeight()=" + getHeight() + ", getWeight()="
				+ getWeight() + ", getBmi()=" + getBmi() + ", getHeight_rank()="
				+ getHeight_rank() + ", getWeight_rank()=" + getWeight_rank()
				+ ", getState()=" + getState() + ", getStart_timestamp()="
				+ getStart_timestamp() + ", getEnd_timestamp()="
				+ getEnd_timestamp() + ", getTemperatures()="
				+ Arrays.toString(getTemperatures()) + ", getPic_url()="
				+ getPic_url() + ", getIllness()=" + getIllness()
				+ ", getSymptom()=" + getSymptom() + ", getMedication()="
				+ getMedication() + ", getMuscle_needle()=" + getMuscle_needle()
				+ ", getInfusion()=" + getInfusion() + ", getHospital()="
				+ getHospital() + ", toString()=" + super.toString()
				+ ", getCreate_date()=" + getCreate_date()
				+ ", getMoment_id()=" + getMoment_id() + ", getType()="
				+ getType() + ", isCared()=" + isCared()
				+ ", getInner_type()=" + getInner_type() + ", getPrivacy()="
				+ getPrivacy() + ", getFavorited()=" + getFavorited()
				+ ", getComments_count()=" + getComments_count()
				+ ", getCares_count()=" + getCares_count() + ", getText()="
				+ getText() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + "]";
	} 
	
	
	
}
