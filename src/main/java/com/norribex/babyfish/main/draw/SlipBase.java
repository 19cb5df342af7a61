/*
 * Base RelativeLayout for the temperature-curve slider, holding the state its subclasses share:
 * child view references, the selected date range, the reading lists, and the style and slide
 * constants. The date formatters and the calendar are static, so one instance of each serves every
 * view and subclass. The methods here choose a face icon from a temperature, place the indicator
 * lines at an x position and build share parameters.
 */
package com.norribex.babyfish.main.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.dialog.ShareDialog;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.main.draw.adapter.DrawDelPinnedListView;
import com.norribex.babyfish.main.draw.adapter.DrawViewPager;
import com.norribex.leyubaby.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <br>Description: 体温曲线滑动控件 
 */
@SuppressLint("NewApi")
public class SlipBase extends RelativeLayout{

	/**
	 * SLIDE_RIGHT and STYLE_WEEK share the value 2, so compare a value only against constants of
	 * one group.
	 */
	public static final int   SLIDE_LEFT = 0 ;         // 自左向右滑动
	public static final int   STYLE_DAY = 1 ;         //日

	public static final int   SLIDE_RIGHT = 2 ;        // 自右向左滑动
	public static final int   STYLE_WEEK = 2 ;         //周

	public static final int   STYLE_MONTH = 3;         //月
	
	protected static final int UPDATE_NOWDATE = 4;     //更新时间
	
	protected DrawViewPager mVPActivity;
	protected int     mposition;
	protected DrawDelPinnedListView delPinnedListView;
	
	protected LinearLayout lineardata;
	protected ImageView  drawView_buttondown;    // 箭头
	
	  protected  Button  daybtn;
      protected  Button  weekbtn;
      protected  Button  monthbtn;
      protected  Button  sharebtn;
      protected  Button  sharebtn2;

	/**
	 * Starts in day mode, matching mstype = STYLE_DAY.
	 */
	protected    DrawBase.Mstyle  modeMstyle = DrawBase.Mstyle.day;
	
	protected  DrawEmptyView drawLeftView;  
	
	protected  DrawEmptyView drawRightView;
	
	protected  DrawView  drawCenterView;
	
    protected   TextView tvDate;
    
	protected   TextView time_interval;   //底部时间
	
    protected  TextView  tvTemperature;
    
    protected  TextView temp_sum;        //总天数
    
    protected TextView temp_num;         //有效天数
    
    protected TextView maxmin_temp;      //最大最小值
    
    protected    ShareDialog  shareDialog;
    
    
    
	
	/**
	 * 开始日期 结束日期 当前日期
	 */
	protected Date  start =new Date();
    /**
     * start, end and daydate hold the construction time until a range is chosen.
     */
    protected Date  end =new Date();
    protected Date  daydate=new  Date();
	/**
	 * Null until set through the setters.
	 */
	protected  String  endDate, startDate,nowDate;
	
	/**
	 * 当前页页面（选则页面）
	 */
	protected    ArrayList<DrawItem>  dayitems =new ArrayList<DrawItem>();
	/**
	 * The getters return these lists themselves, so changes made by callers show up here.
	 */
	protected    ArrayList<DrawItem>  nowitems =new ArrayList<DrawItem>();
	protected    DrawObj    weekObj=new DrawObj();  //周曲线高亮切换


	
	protected String  tag = this.getClass().getName();
	/**
	 * Holds STYLE_DAY, STYLE_WEEK or STYLE_MONTH.
	 */
	protected int    mstype = STYLE_DAY ;//日曲线
	
	protected String    unitString="℃";
	//设置缓存 日期格式
	protected static  SimpleDateFormat  formatDay=new  SimpleDateFormat("yyyy-MM-dd");
	//设置缓存 日期格式
	protected static  SimpleDateFormat  formatHour=new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Compact 14-digit timestamp form.
	 */
	protected static  SimpleDateFormat  formatSave=new  SimpleDateFormat("yyyyMMddHHmmss");
	
    protected RelativeLayout   draw_rl;
    protected ImageView 	faceImage;

	protected RelativeLayout   relativeline;
	protected ImageView 	    ivLine;

	/**
	 * Static and created lazily by the SlipAlgorithm helpers, then shared by every instance, so
	 * each use sets its time first. Calendar and SimpleDateFormat keep working state inside the
	 * instance, so calls on these shared objects must stay on one thread.
	 */
	protected static Calendar           calendar;

	/**
	 * Scratch field that the SlipAlgorithm string helpers overwrite with each parsed date.
	 */
	protected Date date;

	protected  int   YEAR_THREE=3;
	protected  int   MONTH_TWO =2;
	protected  int   DAY_ONE=1;

	int mHeaderViewHeight = 0;
	int mHeaderViewWidth = 0;

	/**
	 * Stored by every constructor; subclasses use it for resource lookups.
	 */
	protected  Context context;
	
	protected LayoutInflater mLi;

	protected View white_line;

	
	public  SlipBase(Context context){
		super(context);
		this.context = context;
	}
	
	public SlipBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SlipBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ArrayList<DrawItem> getDayitems() {
		return dayitems;
	}

	public void setDayitems(ArrayList<DrawItem> dayitems) {
		this.dayitems = dayitems;
	}

	public ArrayList<DrawItem> getNowitems() {
		return nowitems;
	}

	public void setNowitems(ArrayList<DrawItem> nowitems) {
		this.nowitems = nowitems;
	}

	
	

	public String getNowDate() {
		return nowDate;
	}

	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}	
	
	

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
	
	
	// 根据体温展示表情
	protected void setColor(float value){
		// Readings of 37.5 and above show the crying face and lower ones the smiling face;
		// faceImage must be set before this is called.
		if(value >= 37.5){
			 LoadLocalImageUtil.getInstance().LoadplayImage(R.drawable.crying, faceImage);
		}else{
			LoadLocalImageUtil.getInstance().LoadplayImage(R.drawable.smiling, faceImage);
		}
	}
	
	/**
	 * Centres both indicator views on wx. Widths are 0 before layout, so a call made then puts
	 * their left edges at wx.
	 */
	protected   void  setXLine(int wx,int  wy){
		// 设置Xline
		int wd = wx - ivLine.getWidth() / 2 ;
		// The casts require ivLine and white_line to sit in a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams9 =  (LayoutParams)ivLine.getLayoutParams() ;
		layoutParams9.setMargins(wd  , 0, 0, 0);
		ivLine.setLayoutParams(layoutParams9);

		// This equals wx - width/2 for even widths but is one pixel further left for odd ones;
		// width 5 gives wx - 3. wy becomes the bottom margin.
		int wd2 = wx - white_line.getWidth()+white_line.getWidth()/2  ;
		RelativeLayout.LayoutParams layoutParams8 =  (LayoutParams)white_line.getLayoutParams() ;
		layoutParams8.setMargins(wd2  , 0, 0, wy);
		white_line.setLayoutParams(layoutParams8);
	}

	/**
	 * inner_type is stored as its decimal string, so the map holds only strings.
	 */
	protected static Map<String, String> getParmShare(String share_id, int inner_type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_id", share_id);
		map.put("inner_type", Integer.toString(inner_type));
		return map;
	}

	/**
	 * shareDialog must have been created by a subclass before this is called.
	 */
	public void hideShareDialog() {
		shareDialog.dismiss();
	}
}
