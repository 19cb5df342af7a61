package com.welnora.babyfish.gsonutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a result code, a baby id and two lists: created TempBean entries and deleted EidBean
 * entries.
 */
public class TempSeverBean {
	
	private String res_code;
	/**
	 * Both lists start empty, so the getters return non-null lists until a setter stores null. The
	 * setters keep the given list itself, not a copy.
	 */
	private List<TempBean> created = new ArrayList<TempBean>();
	private List<EidBean> deleted = new ArrayList<EidBean>();
	private String baby_id;
	
	
	public String getRes_code() {
		return res_code;
	}
	public void setRes_code(String res_code) {
		this.res_code = res_code;
	}
	public List<TempBean> getCreated() {
		return created;
	}
	public void setCreated(List<TempBean> created) {
		this.created = created;
	}
	public List<EidBean> getDeleted() {
		return deleted;
	}
	public void setDeleted(List<EidBean> deleted) {
		this.deleted = deleted;
	}
	public String getBaby_id() {
		return baby_id;
	}
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
	
	
	
}
