/*
 * Works out chart date ranges for day, week and month views with one shared Calendar. getNextTime,
 * getUpTime and getCurrentTime go through possTime to fill timeList with range bounds. getDataList
 * fills datalist with axis tick dates, which getFirstTime, getEndTime, getTimeDifference and
 * iscompareTo then read. Both lists and the Calendar are reused and returned directly, so each
 * call overwrites results an earlier caller still holds. Only getInstance is synchronized.
 */
package com.norribex.chart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChartTimeTool {
	private static ChartTimeTool instance;
	public ChartTimeTool(){
		cal = Calendar.getInstance();
		datalist = new ArrayList<Date>();
		timeList = new ArrayList<Date>();
	}
	
	public synchronized static ChartTimeTool getInstance(){
		if(instance == null){
			instance = new ChartTimeTool();
		}
		return instance;
	}
	
	private Calendar cal;
	private ArrayList<Date> datalist;
	private ArrayList<Date> timeList;
	
	private int getDayCountOfMonth(Date data){
		cal.setTime(data);
		return cal.getActualMaximum(Calendar.DATE);
	}
	
	private Date getYesterday(Date data){  
	    cal.setTime(data);  
	    cal.add(Calendar.DAY_OF_YEAR, -1);  
	    return cal.getTime();
	}
	
	private Date getTomorrow(Date data){
		cal.setTime(data);  
	    cal.add(Calendar.DAY_OF_YEAR, 1);  
	    return cal.getTime();
	}
	
	public ArrayList<Date> getNextTime(EnumTimeType type,Date time){
		return possTime(type, time, 1);
	}
	
	public ArrayList<Date> getUpTime(EnumTimeType type,Date time){
		return possTime(type, time, -1);
	}
	
	public ArrayList<Date> getCurrentTime(EnumTimeType type,Date time){
		return possTime(type, time, 0);
	}
	
	public Date getFirstTime(){
		return datalist.size() > 0 ? datalist.get(0):null;
	}
	
	public Date getEndTime(){
		return datalist.size() > 0 ? datalist.get(datalist.size() - 1):null;
	}
	
	/**
	 * A null time means now, with any offset ignored. Day yields two entries: midnight, shifted by
	 * value days, and 23:59:59 of that day. Week and Mouth shift by value weeks or months, fill
	 * one midnight per day, then replace the last entry with 23:59:59 of that day. For example,
	 * value -1 in Week mode gives the previous week's seven days. Any other type leaves timeList
	 * as the last call left it.
	 */
	private ArrayList<Date> possTime(EnumTimeType type,Date time,int value){
		if(time == null){
			time = new Date();
			value = 0;
		}
		cal.setTime(time);
		switch (type) {
			case Day:
				timeList.clear();
				// Time fields are zeroed before the day offset is added, so the result is always a
				// day boundary.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				
				cal.add(Calendar.DAY_OF_YEAR, value);
				timeList.add(cal.getTime());
				
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				timeList.add(cal.getTime());
				
				break;
			case Week:
				cal.add(Calendar.WEEK_OF_YEAR, value);
				
				getWeekList(cal.getTime(), timeList);
				cal.setTime(timeList.get(timeList.size() - 1));
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				
				timeList.remove(timeList.size() - 1);
				timeList.add(cal.getTime());
				
				break;
			case Mouth:
				cal.add(Calendar.MONTH, value);
				
				getMouthList(cal.getTime(), timeList);
				cal.setTime(timeList.get(timeList.size() - 1));
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				
				timeList.remove(timeList.size() - 1);
				timeList.add(cal.getTime());
				
				break;
			default:
				break;
		}
		return timeList;
	}
	
	/**
	 * getDayCountOfMonth has already set cal to data, and the fields below work from that state. A
	 * 30-day month gives 30 midnights starting on the 1st.
	 */
	private void getMouthList(Date data,ArrayList<Date> list){
		list.clear();
		int maxday = getDayCountOfMonth(data);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		for(int i= 0;i<maxday;i++){
			list.add(cal.getTime());
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
	}
	
	private void getWeekList(Date data,ArrayList<Date> list){
		list.clear();
		cal.setTime(data);
		
		// weekDay becomes the number of days back to the week's first day. With Sunday first,
		// DAY_OF_WEEK is 1-based, so Sunday gives 0. With Monday (2) first, a Sunday (1) gives
		// (1-2+7)%7 = 6, six days back to Monday.
		boolean isFirstSunday = (cal.getFirstDayOfWeek() == Calendar.SUNDAY);
	    int weekDay = cal.get(Calendar.DAY_OF_WEEK);
	    
	    if(isFirstSunday){
	        weekDay = weekDay - 1;
	    } else {
	        weekDay = (weekDay - cal.getFirstDayOfWeek() + 7) % 7;
	    }
	    
	    cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	    cal.add(Calendar.DAY_OF_YEAR, -weekDay);
		for(int i=0;i<7;i++){
			Date temp = cal.getTime();
			list.add(temp);
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
	}
	
	/**
	 * Builds four evenly spaced ticks, starting at the start time and stopping before the end. A
	 * null data2 means the whole calendar day of data1; setTimeInMillis(0) before set clears the
	 * leftover milliseconds. A 24-hour span gives a 6-hour unit and ticks at 00:00, 06:00, 12:00
	 * and 18:00.
	 */
	private void getDayList(Date data1,Date data2,ArrayList<Date> list){
		list.clear();
		Date starttime = data1;
		Date endtime = data2;
		
		if(data2 == null){
			cal.setTime(data1);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			cal.setTimeInMillis(0);
			cal.set(year, month, day, 0, 0, 0);
			starttime = cal.getTime();
			cal.add(Calendar.DAY_OF_YEAR, 1);
			endtime = cal.getTime();
		}
		
		if(starttime.after(endtime)){
			starttime = data2;
			endtime = data1;
		}
		
		long time = endtime.getTime() - starttime.getTime();
		
		int count = 4;
		// A span under 4000 ms is raised to 4000, so each unit is at least 1000 ms and the ticks
		// never collapse onto one instant.
		if(time < 4000){
			time = 4000;
		}
		long unittime = time/count;
		for(int i=0;i<count;i++){
			long newtime = unittime*i+starttime.getTime();
			Date temp = new Date(newtime);
			list.add(temp);
		}
	}
	
	/**
	 * Milliseconds from the first tick to time, or -1 when time is null or no ticks have been
	 * built.
	 */
	public long getTimeDifference(Date time){
		if(time != null && datalist.size() > 0){
			return time.getTime() - datalist.get(0).getTime();
		}
		return -1;
	}
	
	/**
	 * Only one field of the first tick is compared: day of month for Day, day of week for Week,
	 * month for Mouth. Two dates in different months with the same day of month therefore also
	 * match in Day mode.
	 */
	public boolean iscompareTo(Date time,EnumTimeType type){
		boolean flag = false;
		if(time != null && datalist.size() > 0){
			Date time1 = getFirstTime();
			cal.setTime(time1);
			
			switch (type) {
				case Day:
					int day = cal.get(Calendar.DATE);
					cal.setTime(time);
					if(day == cal.get(Calendar.DATE)){
						flag = true;
					}
					break;
				case Week:
					int week = cal.get(Calendar.DAY_OF_WEEK);
					cal.setTime(time);
					if(week == cal.get(Calendar.DAY_OF_WEEK)){
						flag = true;
					}
					break;
				case Mouth:
					int month = cal.get(Calendar.MONTH);
					cal.setTime(time);
					if(month == cal.get(Calendar.MONTH)){
						flag = true;
					}
					break;
				default:
					break;
			}
		}
		return flag;
	}
	
	public ArrayList<Date> getTimeList() {
		return timeList;
	}
	
	/**
	 * Week and Mouth use only data1. None stores the two given dates as they are.
	 */
	public ArrayList<Date> getDataList(EnumTimeType type,Date data1,Date data2) {
		switch (type) {
		case Day:
			getDayList(data1, data2, datalist);
			break;
		case Week:
			getWeekList(data1, datalist);
			break;
		case Mouth:
			getMouthList(data1, datalist);
			break;
		case None:
			datalist.clear();
			datalist.add(data1);
			datalist.add(data2);
			break;
		default:
			break;
		}
		return datalist;
	}

}
