/*
 * Plain holder for one recorded interval. It keeps the start and end time text, the temperature as
 * a string and an icon URL. The setters store values exactly as given, with no parsing or
 * validation.
 */
package com.norribex.babyfish.main.draw;

/**
 * 存储温度、止血符、沙漏、掉帽等特殊处理的一些数据实体类
 * 
 */
public class DrawObj {
	/** 开始时间点 */
	private String startDate;
	/** 结束时间点 */
	private String endDate;
	/** 体温记录，如"36.5" */
	private String temperature;
	/** 特殊情况处理的图标url */
	private String imageUrl;
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public String getTemperature() {
		return temperature;
	}
	
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	

}
