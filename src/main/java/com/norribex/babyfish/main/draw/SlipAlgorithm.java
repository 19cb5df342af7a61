/*
 * Date arithmetic for the chart slider, plus a few file and view utilities. The string methods
 * parse and format with the shared formatHour pattern and return an empty string when parsing
 * fails. The Date methods shift a date and snap it to the start (00:00:00) or end (23:59:59) of a
 * day through getStart and getEnd. getCurrentWeekStart and getCurrentWeekEnd treat weeks as Sunday
 * to Saturday, and the next-week methods reuse them. Every calendar method uses the static
 * calendar from SlipBase, created on first use and given a time with setTime before each
 * computation.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <br>Description: 所有算法
 */
public class SlipAlgorithm extends SlipBase{
	

	
	public SlipAlgorithm(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public SlipAlgorithm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SlipAlgorithm(Context context) {
		super(context);
	}
	

	
	/**
	 * Log tag for AddMonth; inside this class it hides the tag field of SlipBase.
	 */
	protected String       tag = "SlipAlgorithm ===>";
	
	
	
	/*****************************************************************************
	 	算法
	 * ***************************************************************************/
	
	/**
	 * 日期 +n天
	 */
	protected  String  AddDay(String    day,int  number){
		 // Adds number days (a negative number goes back) and keeps the time of day; for example,
		 // 10:00:00 on the 30th of a 31-day month plus 3 gives 10:00:00 on the 2nd of the next
		 // month.
		 String  string="";
			try {
				date = formatHour.parse(day);	
				if (calendar == null) {
					calendar = Calendar.getInstance();
				}
				calendar.setTime(date);
				calendar.add(Calendar.DATE, number);//n天数后的日期
				string=formatHour.format(calendar.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return  string;
		}
	
	/**
	 * 月 type 大于0代表 +月 其他代表-月
	 */
	protected  String  AddMonth(String   day,int type){
		
		// time only feeds the two elapsed-millisecond log lines.
		long  time=System.currentTimeMillis();
		LogUtil.e(tag, "AddMonth ===436==="+(System.currentTimeMillis()-time));
		 String  string="";
			try {
				date = formatHour.parse(day);	
				if (calendar == null) {
					calendar = Calendar.getInstance();
				}
				calendar.setTime(date);
				
					// A positive type gives the first day of the next month at 00:00:01; any other
					// value gives the last day of the previous month at 23:59:59.
					if (type > 0) {
						calendar.add(Calendar.MONTH, 1);// 下个月第一天
						  
						// Setting day 1 after the add makes the month-end clamping of add
						// irrelevant; from the 31st the result is still the 1st.
						calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),1,0,0,1);
					}
					else {
						calendar.add(Calendar.MONTH, -1);// 上个月最后一天
						
						// Read after the move, so this is the length of the previous month, such
						// as 28 or 29 for February.
						int  MaxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						
						calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),MaxDay,23,59,59);
					}
				string=formatHour.format(calendar.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			LogUtil.e(tag, "AddMonth ===459==="+(System.currentTimeMillis()-time));
			
			
			return  string;
		}
	
	
	
	/**
	 * 小时 +n小时 +N秒
	 */
	protected  String  AddHour(String   day,int number,int  min){
		 // min is a count of seconds; both amounts are added, so 10:00:00 with number 2 and min 90
		 // gives 12:01:30.
		 String  string="";
			try {
				date = formatHour.parse(day);	
				if (calendar == null) {
					calendar = Calendar.getInstance();
				}
				calendar.setTime(date);
				
				calendar.add(Calendar.SECOND, min);
				calendar.add(Calendar.HOUR_OF_DAY, number);//n小时后的时间
				string=formatHour.format(calendar.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return  string;
		}
	
	// 判断两个日期是否为同一天（bo为false时判断是否为同一月）
	protected boolean isSameDay(String  day1,String day2,boolean bo){
		
		// Compares text prefixes: 10 characters (yyyy-MM-dd) when bo is true, 7 (yyyy-MM)
		// otherwise. This relies on zero-padded formatDay or formatHour strings, and a shorter
		// string throws StringIndexOutOfBoundsException.
		boolean  bool=false;
		     
		if(bo){  day1=day1.substring(0, 10);
			     day2=day2.substring(0, 10);
		    }else{
			day1=day1.substring(0, 7);
			     day2=day2.substring(0, 7);
		    }
		
		if(day1.equals(day2)){
			bool=true;
		}else{
			bool=false;
		}
		    
		
		return bool;
		
	}
	
    /**将控件绘图缓存保存为PNG文件
	 * @throws FileNotFoundException  */
   
    protected String  saveToFile(Context context) throws FileNotFoundException {
		// The file is named after the current millisecond inside the directory from
		// createSaveFilePath. name2 is set before writing, so an IOException still returns the
		// path.
		String path = createSaveFilePath(context);
		String name2 = null;
		try {
        	Bitmap bm = null;
        	
        	if(calendar == null){
        		calendar = Calendar.getInstance();
        	}
        	
			String  name=System.currentTimeMillis()+ ".png";
			name2 = path + name;
			
            // buildDrawingCache refreshes the cache so the bitmap shows the current drawing; PNG
            // is lossless, so the quality argument of 100 has no effect.
            buildDrawingCache();
			 bm= getDrawingCache();
			FileOutputStream fos = new FileOutputStream(name2);   

			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return name2;
		
	}
    
    protected  String createSaveFilePath(Context context){
    	
    	// Ends with a slash so saveToFile can append the file name directly.
    	String  head= BitmapUtil.getRealDirPath(context,"Leyu/tmp")+"/";
    	return  head;
    }
    
    /**
     * Left and top become x and y, and right and bottom become x + width and y + height from the
     * current params. v must already have layout params, and the new params are RelativeLayout
     * ones.
     */
    protected static void setLayout(View v,int x,int y)
    {
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
            margin.setMargins(x, y, x + margin.width, y + margin.height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
            v.setLayoutParams(layoutParams);
    }
    
    
    /**
	 * 将字符串转为时间
	 */
	public Date stringToDate(String nowdate, SimpleDateFormat sdf) {
		// When parsing fails, this returns the current time rather than null.
		Date date;
		try {
			date = sdf.parse(nowdate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * 得到当天往后或往前推 style 天的日期，style 为正往后推，为负往前推
	 * flag -1 取该天的开始时间，1 取该天的结束时间，其他不处理
	 */
	public static Date getNextOrLastDay(Date nowDate, int style, int flag) {
		// Moves style days; flag -1 snaps to 00:00:00, 1 to 23:59:59, and any other value keeps
		// the time. Being static, it shares the static calendar with the instance methods.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.setTime(nowDate);

		calendar.add(Calendar.DATE, style);// 整数往后推,负数往前移动

		Date date = calendar.getTime();
		switch (flag) {
		case -1:
			date =getStart(date);
			break;
		case 1:
			date = getEnd(date);
			break;

		default:
			break;
		}
		return date;
	}

	/**
	 * Drops the time of day by formatting with formatDay and reparsing with " 00:00:00" appended,
	 * so milliseconds become zero; a parse failure returns the current time.
	 */
	public static Date getStart(Date nowDate) {
		Date date;
		try {
			date = formatHour.parse(formatDay.format(nowDate)
					+ " 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}

		return date;
	}
	
	/**
	 * Works like getStart but gives 23:59:59.000, so a later moment within that last second falls
	 * after it.
	 */
	public static Date getEnd(Date nowDate) {
		Date date;
		try {
			date = formatHour.parse(formatDay.format(nowDate)
					+ " 23:59:59");
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}

		return date;
	}

	/**
	 * 同 getNextOrLastDay
	 */
	public Date getStartOrEndDate(Date now, int style, int flag) {
		return getNextOrLastDay(now, style, flag);
	}

	/**
	 * 取得相对当前月偏移 style 个月的月份第一天
	 */
	public Date getMonthFirstDate(Date nowDate, int style) {
		// Moves style months, then to day 1; style 0 gives this month's first day at 00:00:00.
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowDate);
			calendar.add(Calendar.MONTH, style);
			calendar.set(Calendar.DATE, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getStart(calendar.getTime());
	}

	/**
	 * 取得上一个月的最后一天
	 */
	public Date getLastMonthLastDate(Date nowDate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Day 0 rolls back to the last day of the previous month; any day in March gives the end
		// of the last day of February.
		calendar.set(Calendar.DATE, 0);
		return getEnd(calendar.getTime());
	}

	/**
	 * Moves one month ahead and takes that month's last day. If anything throws, the end of the
	 * current day is returned, because lastDate starts as now.
	 */
	public Date getNextMonthLastDate(Date nowDate) {
		Date lastDate = new Date();
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowDate);
			calendar.add(Calendar.MONTH, 1);
			
			int lastDay =  calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			lastDate = calendar.getTime();
			// setDate changes the day of month on the Date returned by getTime, not on calendar.
			lastDate.setDate(lastDay);
		} catch (Exception e) {

		}
		return getEnd(lastDate);
	}

	public Date getCurrentMonthFirstDay(Date nowDate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowDate);
			// Adding zero months changes nothing; only the reset to day 1 matters.
			calendar.add(Calendar.MONTH, 0);
			calendar.set(Calendar.DATE, 1);
		} catch (Exception e) {

		}
		return getStart(calendar.getTime());
	}

	public Date getCurrentMonthLastDay(Date nowDate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowDate);
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} catch (Exception e) {

		}
		return getEnd(calendar.getTime());
	}

	/**
	 * Counts days from nowDate back to the Monday of its week, with Sunday as the last day of the
	 * week: Sunday gives -6, Monday 0, Wednesday -2 and Saturday -5.
	 */
	public int getMondayPlus(Date nowDate) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.setTime(nowDate);

		// 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		if (dayOfWeek == 1) {
			return -6;
		} else {
			return 2 - dayOfWeek;
		}
	}

	/**
	 * 取得当前日期所在周的第一天
	 */
	public Date getCurrentWeekStart(Date nowdate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowdate);
			int mondayPlus = getMondayPlus(nowdate);
			// Sunday's -6 becomes +1, and the next line steps back a day, so the result is the
			// Sunday on or before nowdate. A Wednesday goes back 2 to Monday and then to Sunday; a
			// Sunday goes forward to Monday and back to itself.
			calendar.add(Calendar.DATE, mondayPlus == -6 ? 1 : mondayPlus);// 本周一
			calendar.add(Calendar.DATE, -1);
		} catch (Exception e) {

		}

		return getStart(calendar.getTime());// 这个就是本周的第一天的start
	}

	/**
	 * 取得当前日期所在周的最后一天
	 */
	public Date getCurrentWeekEnd(Date nowdate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowdate);
			int mondayPlus = getMondayPlus(nowdate);
			// The same offset plus 6, then minus a day, lands on the Saturday on or after nowdate.
			// For a Wednesday, -2 + 6 = 4 days reaches Sunday, and one day back gives Saturday.
			calendar.add(Calendar.DATE, (mondayPlus == -6 ? 1 : mondayPlus) + 6);// 本周日
			calendar.add(Calendar.DATE, -1);
		} catch (Exception e) {

		}

		return getEnd(calendar.getTime());// 这个就是本周的最后一天的end
	}

	/**
	 * 取得上周第一天
	 */
	public Date getLastWeekStart(Date nowdate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowdate);
			calendar.add(Calendar.WEEK_OF_YEAR, -1);// 一周
			// Which Monday this picks depends on the locale's first day of the week; stepping back
			// a day then gives the Sunday before it.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			calendar.add(Calendar.DATE, -1);
		} catch (Exception e) {

		}
		return getStart(calendar.getTime());
	}

	/**
	 * 取得上周的最后一天
	 */
	public Date getLastWeekEnd(Date nowdate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowdate);
			// Which Sunday this picks depends on the locale's first day of the week; one day
			// earlier is the Saturday returned.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			calendar.add(Calendar.DATE, -1);
		} catch (Exception e) {

		}
		return getEnd(calendar.getTime());
	}

	/**
	 * 取得下周第一天
	 */
	public Date getNextWeekStart(Date nowdate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowdate);
			// Adding one WEEK_OF_MONTH moves seven days, and getCurrentWeekStart then finds the
			// Sunday of that week.
			calendar.add(Calendar.WEEK_OF_MONTH, 1);
		} catch (Exception e) {

		}
		return getStart(getCurrentWeekStart(calendar.getTime()));
	}

	/**
	 * 取得下周最后一天
	 */
	public Date getNextWeekEnd(Date nowdate) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTime(nowdate);
			calendar.add(Calendar.WEEK_OF_MONTH, 1);
		} catch (Exception e) {

		}
		// Seven days ahead, then the Saturday of that week.
		return getEnd(getCurrentWeekEnd(calendar.getTime()));
	}
	
	/**
	 * Keeps the items whose time is strictly between start and end, in input order; items exactly
	 * on either bound are dropped. A parse failure stops the scan and returns what was collected
	 * so far, and a null list gives an empty result.
	 */
	protected ArrayList<DrawItem> getCurrentItems(Date start,Date end,List<DrawItem> dayItems){
		ArrayList<DrawItem> drawItems = new ArrayList<DrawItem>();
		try {
			Iterator<DrawItem> tmpItems = dayItems.iterator(); 
			DrawItem item;
			while(tmpItems.hasNext()){
				item = tmpItems.next();
				if(formatHour.parse(item.getFullTime()).before(end) && formatHour.parse(item.getFullTime()).after(start)){
					drawItems.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawItems;
	}
	
	

    //通过path获取到byte数组
    public byte[] getBytes( String filePath ) {
    	// Reads the whole file in 2 KB chunks and returns null if the file is missing or a read
    	// fails.
    	byte [] buffer = null ;
    	try {
    		File file = new File( filePath );
    		FileInputStream   fis = new FileInputStream( file );
    		ByteArrayOutputStream bos = new ByteArrayOutputStream( 2048 );
    		byte [] b = new byte [2 * 1024] ;
    		int n;
    		while ((n = fis.read(b)) != -1 ) {
    			bos.write(b, 0 , n);
    		}
    		fis.close();
    		bos.close();
    		buffer = bos.toByteArray();
    	}
    	catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e ) {
    		e.printStackTrace();
    		}
    	return buffer;
    }
}
