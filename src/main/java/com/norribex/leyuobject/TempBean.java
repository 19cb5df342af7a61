/*
 * Stores one temperature reading with device serial, time, timezone, image, URL, coordinates, flag
 * and baby id. It is a LitePal DataSupport subclass, so each field is a column. It is also
 * Serializable, matching MomentBean, which holds these in an ignored array. Time and temperature
 * are kept as strings, so sorting or arithmetic needs parsing by the caller.
 */
package com.norribex.leyuobject;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class TempBean extends DataSupport implements Serializable {

	private static final long serialVersionUID = -8868827866521475321L;
	
	/**
	 * LitePal treats a field named id as the row id it assigns on save.
	 */
	private long id;
	private String dev_serial;
	private String e_id;
	private String time_created;
	private String temperature;
	private String tz;
	private String image;
	private String url;
	private float place_lat;
	private float place_lon;
	private int flag;
	private String baby_id;
	
	
	/**
	 * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
	 * keeps new TempBean() available.
	 */
	public TempBean(){};
	
	/**
	 * Only time and temperature are set; every other field keeps its default (null for strings, 0
	 * for numbers).
	 */
	public TempBean(String time_created, String temperature) {
		this.temperature = temperature;
		this.time_created = time_created;
	}

	public String getDev_serial() {
		return dev_serial;
	}

	public void setDev_serial(String dev_serial) {
		this.dev_serial = dev_serial;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getTime_created() {
		return time_created;
	}

	public void setTime_created(String time_created) {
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public float getPlace_lat() {
		return place_lat;
	}

	public void setPlace_lat(float place_lat) {
		this.place_lat = place_lat;
	}

	public float getPlace_lon() {
		return place_lon;
	}

	public void setPlace_lon(float place_lon) {
		this.place_lon = place_lon;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	@Override
	public String toString() {
		// dev_serial is not included in the printed text, though every other field is.
		return "TempBean [id=" + id + ", e_id=" + e_id 
				+ ", time_created=" + time_created + ", temperature=" + temperature + ", tz=" + 
				tz + ", image=" + image + ", url=" + url + ", place_lat=" + place_lat + ", place_lon=" + place_lon + 
				", flag=" + flag +
				", baby_id=" + baby_id + "]";
	}
	
	
}
