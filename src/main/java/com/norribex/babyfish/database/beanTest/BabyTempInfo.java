/*
 * Holds one temperature record as a LitePal model. The reading is a String, time_created is a
 * long, and the place is a pair of latitude and longitude strings. It also carries an image, a
 * url, an int flag and a link to a Baby object.
 */
package com.norribex.babyfish.database.beanTest;

import org.litepal.crud.DataSupport;

public class BabyTempInfo extends DataSupport {
	private int id;
	private String eid;
	private long time_created;
	private String temperature;
	private String tz;
	private String image;
	private String place_lat;
	private String place_lon;
	/**
	 * flag accepts any int; this class gives no value a meaning and checks none.
	 */
	private int flag;
	/**
	 * setBaby stores the Baby reference as given, including null.
	 */
	private Baby baby;
	private String url;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public long getTime_created() {
		return time_created;
	}

	public void setTime_created(long time_created) {
		this.time_created = time_created;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTz() {
		return tz;
	}

	public void setTz(String tz) {
		this.tz = tz;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPlace_lat() {
		return place_lat;
	}

	public void setPlace_lat(String place_lat) {
		this.place_lat = place_lat;
	}

	public String getPlace_lon() {
		return place_lon;
	}

	public void setPlace_lon(String place_lon) {
		this.place_lon = place_lon;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}


	public Baby getBaby() {
		return baby;
	}

	public void setBaby(Baby baby) {
		this.baby = baby;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
