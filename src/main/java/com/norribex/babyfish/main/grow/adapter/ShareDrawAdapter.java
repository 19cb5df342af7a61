/*
 * Turns a list of DrawItem temperature records into list rows, one row per item. getView inflates
 * share_drawview_list_item_layout once per new row and caches its three text views in a ViewHolder
 * stored as the view's tag. It fills them with the temperature in degrees Celsius, a fever message
 * and background colour that ToolUtil picks from that temperature, and a short timestamp. The list
 * is stored, not copied.
 */
package com.norribex.babyfish.main.grow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.leyubaby.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ShareDrawAdapter extends BaseAdapter{

	private ArrayList<DrawItem> drawItems;
	/**
	 * Output format for the row's date: two-digit month, a slash, then two-digit day.
	 */
	protected SimpleDateFormat formatSick = new SimpleDateFormat("MM/dd");
	/**
	 * Every getFullTime() value must match this pattern to be parsed.
	 */
	protected SimpleDateFormat formatHour = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * The list must not be null, because getCount, getItem and getView use it directly.
	 */
	public ShareDrawAdapter(ArrayList<DrawItem> drawItem) {
		drawItems = drawItem;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return drawItems.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return drawItems.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0, so rows cannot be told apart by id.
		return 0;
	}
	
	/**
	 * 解析Item的时间
	 * 
	 * @param position
	 * @return
	 */
	private String covertToTime(int position) {
		// Builds the same time label that getView sets. It returns an empty string if the full
		// time fails to parse.
		String fulltime = drawItems.get(position).getFullTime();
		String time = "";
		try {
			time = formatSick.format(formatHour.parse(fulltime)) + " "
					+ drawItems.get(position).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 解析Item的温度
	 * 
	 * @param position
	 * @return
	 */
	private String covertToTemp(int position) {
		return drawItems.get(position).getTemp() + "℃";
	}

	/**
	 * 解析Item的提示的语句
	 * 
	 * @param position
	 * @return
	 */
	private String converToToast(int position, ViewGroup parent) {
		return parent.getContext().getResources()
				.getString(ToolUtil.getfeverToast(drawItems.get(position).getTemp()));
	}

	/**
	 * 解析Item的图标的背景颜色
	 * 
	 * @param position
	 * @return
	 */
	private int covertToColor(int position) {
		return ToolUtil.getCircleCounterColor(drawItems.get(position).getTemp());
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so one is inflated and its views are
		// found once. Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.share_drawview_list_item_layout, null);
			viewHolder.grow_tvTemp = (TextView) convertView
					.findViewById(R.id.grow_tvTemp);
			viewHolder.grow_tvToast = (TextView) convertView
					.findViewById(R.id.grow_tvToast);
			viewHolder.grow_tvTime = (TextView) convertView
					.findViewById(R.id.grow_tvTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item = drawItems.get(position);
		viewHolder.grow_tvTemp.setText(viewHolder.item.getTemp() + "℃");
		// The message resource id and the background colour both come from the same temperature
		// value.
		viewHolder.grow_tvToast.setText(parent.getContext().getResources()
				.getString(ToolUtil.getfeverToast(viewHolder.item.getTemp())));
		viewHolder.grow_tvToast.setBackgroundColor(ToolUtil
				.getCircleCounterColor(viewHolder.item.getTemp()));
		try {
			// The full time is parsed, reformatted as month/day, and followed by a space and
			// getTime(). On ParseException the stack trace is printed and this view's text is not
			// set.
			viewHolder.grow_tvTime.setText(formatSick.format(formatHour
					.parse(viewHolder.item.getFullTime()))
					+ " "
					+ viewHolder.item.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView grow_tvTemp;
		public TextView grow_tvToast;
		public TextView grow_tvTime;
		public DrawItem item;
	}

}
