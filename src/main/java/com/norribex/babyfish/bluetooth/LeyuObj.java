/*
 * Serializable holder for one reading: a body temperature, a forehead temperature and a data
 * length that starts at -1 until it is set.
 */
package com.norribex.babyfish.bluetooth;

import java.io.Serializable;

public class LeyuObj implements Serializable {
	private int dataLength = -1;
	private float temp;// 体温
	private float facetemp;// 额温
	public int getDataLength() {
		return dataLength;
	}
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	public float getTemp() {
		return temp;
	}
	public void setTemp(float temp) {
		this.temp = temp;
	}
	public float getFacetemp() {
		return facetemp;
	}
	public void setFacetemp(float facetemp) {
		this.facetemp = facetemp;
	}


}
