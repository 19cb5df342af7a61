/*
 * Holds two text labels, each with the screen position where it is drawn on the chart.
 */
package com.norribex.chart;

import android.graphics.PointF;

public class ChartTextObj {
	private String text1;
	private PointF point1;
	
	private String text2;
	private PointF point2;
	
	public String getText1() {
		return text1;
	}
	public void setText1(String text1) {
		this.text1 = text1;
	}
	public PointF getPoint1() {
		return point1;
	}
	/**
	 * The boxed Float arguments are unboxed, so a null throws NullPointerException. The first call
	 * creates the point and later calls update it in place, so a reference taken from getPoint1
	 * sees the new values. getPoint1 returns null until this has been called.
	 */
	public void setPoint1(Float pX,Float pY) {
		if(point1 == null){
			point1 = new PointF(pX,pY);
		}else{
			point1.x = pX;
			point1.y = pY;
		}
	}
	public String getText2() {
		return text2;
	}
	public void setText2(String text2) {
		this.text2 = text2;
	}
	public PointF getPoint2() {
		return point2;
	}
	public void setPoint2(Float pX,Float pY) {
		if(point2 == null){
			point2 = new PointF(pX,pY);
		}else{
			point2.x = pX;
			point2.y = pY;
		}
	}
	
}
