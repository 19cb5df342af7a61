/*
 * Holds one temperature point as a LitePal model. Unlike BabyTempInfo, it stores time_created as a
 * String and temperature as an int, and it links to a BabyListInfo through bInfo.
 */
package com.norribex.babyfish.database.beanTest;

import org.litepal.crud.DataSupport;

public class OneTempInfo extends DataSupport{
	private int id;
	private String time_created;
	private int temperature;
	private BabyListInfo bInfo;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTime_created() {
		return time_created;
	}
	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public BabyListInfo getbInfo() {
		return bInfo;
	}
	public void setbInfo(BabyListInfo bInfo) {
		this.bInfo = bInfo;
	}
}
