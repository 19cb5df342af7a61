/*
 * A temperature card that, after onFinishInflate, holds the value, unit, status, user and time
 * text views; every setter dereferences them unguarded. The float setTempInfo gets the status text
 * and colour from ToolUtil and reveals the status and unit views. initInterface shows a no-data
 * placeholder with today's date and hides them. lowHightShow shows a message and also hides them.
 * setTypeface applies one font to all five views.
 */
package com.norribex.ui.temp.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.tool.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeView extends RelativeLayout {

	private TextView home_tempvalue, home_tempuser, home_temptime, home_unit,
			home_tempstatus;
	/**
	 * A date-only pattern in the default locale, used only by initInterface.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public HomeView(Context context) {
		super(context);
	}

	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.homeview_layout, this);
		home_tempvalue = (TextView) v.findViewById(R.id.home_tempvalue);// 宝宝体温
		home_tempuser = (TextView) v.findViewById(R.id.home_tempuser);// 体温信息的用户名
		home_temptime = (TextView) v.findViewById(R.id.home_temptime);// 体温记录时间
		home_unit = (TextView) v.findViewById(R.id.home_unit);// 单位
		home_tempstatus=(TextView)v.findViewById(R.id.home_tempstatus);//体温状态text

		// The value starts at home_view_value_size2, set twice with the same dimension.
		home_tempvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.home_view_value_size2));

		home_tempvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.home_view_value_size2));
	}

	/**
	 * 显示用户名
	 */
	public void setUser(String user) {
		home_tempuser.setText(user);
	}

	/**
	 * 显示用户名并设置颜色
	 */
	public void setUser(String user, int dra) {
		// dra is used as a colour int, not a drawable.
		home_tempuser.setText(user);
		home_tempuser.setTextColor(dra);
	}

	/**
	 * 设置字体
	 */
	public void setTypeface(Typeface tf) {
		home_tempvalue.setTypeface(tf);
		home_temptime.setTypeface(tf);
		home_tempuser.setTypeface(tf);
		home_unit.setTypeface(tf);
		home_tempstatus.setTypeface(tf);
	}

	/**
	 * 体温信息
	 */
	public void setTempInfo(String value, String time) {
		home_tempvalue.setText(value); //体温值
		home_temptime.setText(time); //体温时间
	}

	/**
	 * 体温信息
	 */
	public void setTempInfo(float value, String time) {
		home_tempvalue.setText(value + "");
		home_temptime.setText(time);
		home_tempstatus.setText(ToolUtil.getFeverStatusStr(value));//体温状态值
		home_tempstatus.setTextColor(ToolUtil.getFeverStatusColor(value));//体温状态值颜色

		if(home_tempstatus.getVisibility() == GONE)
			home_tempstatus.setVisibility(VISIBLE);
		if(home_unit.getVisibility() == GONE)
			home_unit.setVisibility(VISIBLE);
	}
	/**
	 * 设置体温显示,并将色值响应的改变
	 */
	public void setTempInfo(String value, String time, int valueDra,int timeDra) {

		home_tempvalue.setText(value);
		home_temptime.setText(time);

		home_tempvalue.setTextColor(valueDra);
		home_temptime.setTextColor(timeDra);
	}

	/**
	 * 初始化（没有获取到数据）
	 */
	public void initInterface() {

		home_tempvalue.setText(R.string.home_no_tempdata);

		home_tempvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.home_view_novalue_size));
		
		// Today's date in the yyyy-MM-dd pattern stands in for a reading time.
		home_temptime.setText(format.format(new Date()));
		
		home_tempstatus.setVisibility(View.GONE);
		home_unit.setVisibility(View.GONE);
	}

	/**
	 * 展示高温/低温
	 */
	public void lowHightShow(String res) {
		home_tempvalue.setText(res);
		home_tempstatus.setVisibility(View.GONE);
		home_unit.setVisibility(View.GONE);

	}
}
