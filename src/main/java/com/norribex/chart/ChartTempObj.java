/*
 * One chart reading. It adds display data to LeYuBaseObj's temperature and time: a draw time, the
 * temperature as display text, a state label, a colour, and the point where it is plotted on
 * screen.
 */
package com.norribex.chart;

import android.graphics.PointF;

import com.norribex.leyuobject.LeYuBaseObj;

import java.util.Date;

public class ChartTempObj extends LeYuBaseObj{
	private Date drawTime;
	private String showTemp;
	private String state;
	private int tempColr;
	private PointF tempPoint;
	
	public Date getDrawTime() {
		return drawTime;
	}
	public void setDrawTime(Date drawTime) {
		this.drawTime = drawTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public PointF getTempPoint() {
		// The point is created on first use, so this getter never returns null. Callers get the
		// stored instance and can move it in place.
		if(tempPoint == null){
			tempPoint = new PointF();
		}
		return tempPoint;
	}
	/**
	 * Reuses the existing PointF, so moving a reading allocates nothing new.
	 */
	public void setTempPoint(float pointx,float pointY) {
		if(tempPoint == null){
			tempPoint = new PointF();
		}
		tempPoint.set(pointx, pointY);
	}
	
	public int getTempColr() {
		return tempColr;
	}
	public void setTempColr(int tempColr) {
		this.tempColr = tempColr;
	}
	public String getShowTemp() {
		return showTemp;
	}
	public void setShowTemp(String showTemp) {
		this.showTemp = showTemp;
	}
}
