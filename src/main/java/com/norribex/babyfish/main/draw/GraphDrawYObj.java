/*
 * Describes one horizontal grid line: its start and end points and its label text. DrawView uses
 * the start y of the first entry as the reference height for touch callbacks.
 */
package com.norribex.babyfish.main.draw;

import android.graphics.PointF;

public class GraphDrawYObj {

	private PointF startPoint;
	private PointF endPoint;
	private String pointStr;

	public PointF getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(PointF startPoint) {
		this.startPoint = startPoint;
	}

	/**
	 * Mutates the held PointF when one exists, so a point shared through setStartPoint(PointF)
	 * changes for every holder.
	 */
	public void setStartPoint(float x, float y) {
		if (startPoint == null) {
			startPoint = new PointF();
		}
		startPoint.x = x;
		startPoint.y = y;
	}

	public String getPointStr() {
		return pointStr;
	}
	
	public PointF getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(PointF endPoint) {
		this.endPoint = endPoint;
	}

	/**
	 * Like setStartPoint(float, float), this writes into an existing PointF instead of allocating
	 * a new one.
	 */
	public void setEndPoint(float x, float y) {
		if (endPoint == null) {
			endPoint = new PointF();
		}
		endPoint.x = x;
		endPoint.y = y;
	}

	public void setPointStr(String pointStr) {
		this.pointStr = pointStr;
	}


}
