package com.norribex.leyuobject;

import java.util.Date;

/**
 * One temperature reading on the chart: temp in degrees, the reading's time, its local row id, e_id
 * and picture. Readings sort by time.
 */
public class LeYuBaseObj implements Comparable<LeYuBaseObj> {

	private long id;
	private float temp;
	private Date time;
	private String e_id;
	private String image;

	public long getId() {
		return id;
	}

	public float getTemp() {
		return temp;
	}

	public Date getTime() {
		return time;
	}

	public String getImage() {
		return image;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTemp(float temp) {
		this.temp = temp;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public int compareTo(LeYuBaseObj another) {
		return time.compareTo(another.time);
	}
}
