/*
 * Holds up to two bottom-axis labels and their positions. DrawView always draws the first label
 * when its point is set, and draws the second only in week mode. A null point means that label is
 * skipped.
 */
package com.norribex.babyfish.main.draw;

import android.graphics.PointF;

public class GraphDrawTimeObj {
	private PointF Point1;
	private PointF Point2;
	private String pointStr1;
	private String PointStr2;

	public PointF getPoint1() {
		return Point1;
	}

	public void setPoint1(PointF startPoint) {
		this.Point1 = startPoint;
	}

	/**
	 * Reuses an existing PointF by mutating it, so a point handed in through setPoint1(PointF) is
	 * changed for every holder of that reference.
	 */
	public void setPoint1(float x, float y) {
		if (Point1 == null)
			Point1 = new PointF();
		Point1.x = x;
		Point1.y = y;
	}

	public PointF getPoint2() {
		return Point2;
	}

	public void setPoint2(PointF point2) {
		Point2 = point2;
	}

	/**
	 * Like setPoint1(float, float), this mutates any PointF already held instead of replacing it.
	 */
	public void setPoint2(float x, float y) {
		if (Point2 == null)
			Point2 = new PointF();
		Point2.x = x;
		Point2.y = y;
	}

	public String getPointStr1() {
		return pointStr1;
	}

	public void setPointStr1(String pointStr1) {
		this.pointStr1 = pointStr1;
	}

	public String getPointStr2() {
		return PointStr2;
	}

	public void setPointStr2(String pointStr2) {
		PointStr2 = pointStr2;
	}
}
