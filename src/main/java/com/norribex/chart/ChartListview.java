/*
 * Wraps a CEMDrawView chart and a pinned-header list of the same readings, switched by a checkbox.
 * AddTemp loads readings into the chart and sets a title from their first and last times. Checking
 * the box copies the chart's shown data into the list, so the list reflects the chart as of that
 * moment. lastWeekData reads the latest stored reading on a background task, loads a week of
 * readings around it, and passes them to AddTemp on the UI thread.
 */
package com.norribex.chart;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.TempBean;
import com.norribex.tool.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartListview extends RelativeLayout implements CompoundButton.OnCheckedChangeListener
{
	private ChartShowPinnedHeaderListView listview;
	private CEMDrawView chartVIew;
	private CheckBox mSwitch;
	private boolean isSick = false;
	private TextView titletime;
	private SimpleDateFormat sdfTime;
	private boolean isAvgTemp;
	private Context mContext;
	public  ChartListview(Context context)
	{
		super(context);
		mContext=context;
		initView();
	}
	public ChartListview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext=context;
		initView();
	}

	public ChartListview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext=context;
		initView();
	}
	
	public void setSick(boolean isSick)
	{
		this.isSick = isSick;
	}
	public boolean isAvgTemp()
	{
		return isAvgTemp;
	}
	
	/**
	 * Passes the flag to the chart as well. The stored flag decides how the next lastWeekData
	 * spaces the points.
	 */
	public void setAvgTemp(boolean isAvgTemp)
	{
		this.isAvgTemp = isAvgTemp;
		chartVIew.setAvgTemp(isAvgTemp);
	}
	
	private void initView()
	{
		sdfTime = new SimpleDateFormat(getResources().getString(R.string.app_time_format_ymd_ch));

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chartlist_layout,null);
		// The layout must be attached before loadUI, because loadUI looks its views up through
		// this view's own findViewById.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadUI();
	}
	
	public void loadUI()
	{
		mSwitch = (CheckBox) findViewById(R.id.char_list_Switch);
		mSwitch.setOnCheckedChangeListener(this);
		chartVIew = (CEMDrawView) findViewById(R.id.char_view);
		chartVIew.setDrawSelectobj(false);
		listview = (ChartShowPinnedHeaderListView) findViewById(R.id.list_view);
		listview.setShowHeard(false);
		// The list shows month, day and time, while the title uses the format from resources.
		listview.setSimpleDateFormat(new SimpleDateFormat("MM/dd HH:mm"));
		listview.setLongClick(false);
		titletime = (TextView) findViewById(R.id.char_list_time);
	}
	
	public ListView getListView()
	{
		return listview;
	}
	
	public boolean isListView()
	{
		return listview.getVisibility() == View.VISIBLE ? true : false;
	}
	
	public void setShowType(EnumTimeType timetype)
	{
		chartVIew.setTimetype(timetype);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The list is refilled only at the moment it is shown; calling AddTemp while the list is
		// visible does not refresh it.
		if(isChecked)
		{
			listview.setVisibility(View.VISIBLE);
			chartVIew.setVisibility(View.GONE);
			buttonView.setText(R.string.chart_text);
			updataList();
		}
		else
		{
			chartVIew.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			buttonView.setText(R.string.list_text);
		}
	}

	private void updataList()
	{
		listview.setShowData(chartVIew.isUpdata(), chartVIew.getShowDataList(), chartVIew.getTimetype());
	}

	public void  AddTemp(List<ChartTempObj> listobj)
	{
		chartVIew.AddTemp(listobj);
		chartVIew.UpdataAll();
	
		String strtime = "";
		if(listobj!=null)
		{
			List<Date> date = new ArrayList<Date>();
			if(date !=null && date.size()>0)
			{
				date.clear();
			}
			for(int i=0;i<listobj.size();i++) {
				date.add(listobj.get(i).getTime());
			}
			if(date!=null&&date.size()>0) {
				// The title range uses the first and last readings in list order. A null or empty
				// list leaves the title empty.
				strtime = sdfTime.format(date.get(0)) + " - " + sdfTime.format(date.get(date.size() - 1));
			}

		}
		titletime.setText(strtime);
	}
	public void lastWeekData()
	{
		// The current isAvgTemp is captured at start, so a later setAvgTemp does not change a task
		// that is already running.
		new ReadDBTask(isAvgTemp).execute();
	}
	private class ReadDBTask extends AsyncTask<Void, Void, List<TempBean>>
	{
		private Enum_ChartOrientation orientation = Enum_ChartOrientation.None;
		private EnumTimeType timetype = EnumTimeType.Week;
		private boolean isAvg;
		public ReadDBTask(boolean isAvg)
		{
			this.isAvg = isAvg;
		}
		@Override
		protected List<TempBean> doInBackground(Void... params)
		{
			// Runs off the UI thread. With no stored reading it returns null, and onPostExecute
			// then passes null to AddTemp, which clears the title.
			LeyuDB leyuDB = LeyuDB.getInstance();
			TempBean temp = leyuDB.getLastTempInfo();
			List<TempBean> templist = null;
			if(temp!=null)
			{
				// The latest reading's time anchors the query, with orientation None and time type
				// Week as set in the fields above.
				templist = leyuDB.getTempInfo(ToolUtil.StringToDate(temp.getTime_created()), orientation, timetype);
			}
			return templist;
		}
		@Override
		protected void onPostExecute(List<TempBean> result)
		{
			List<ChartTempObj> listobj = null;
			if (result != null) {
				listobj = new ArrayList<ChartTempObj>();
				// Average mode keeps each reading's real time but sets a separate draw time, so
				// the points are spaced evenly between the first and last.
				if (isAvg) {
					long startTime = Long.parseLong(result.get(0).getTime_created());
					long endTime = Long.parseLong(result.get(result.size() - 1).getTime_created());

					// For example, 4 points from 0 to 12000 give avg 4000. The inner points are
					// drawn at 4000 and 8000, and the last stays at 12000.
					long avg = (endTime - startTime) / Math.max(1, result.size() - 1);
					for (int i = 0; i < result.size(); i++) {
						ChartTempObj obj = new ChartTempObj();
						obj.setTemp(ToolUtil.StringToTemp(result.get(i).getTemperature()));
						obj.setTime(ToolUtil.StringToDate(result.get(i).getTime_created()));
						// first and last points keep their real time, the rest are spaced evenly
						if (i == 0 || i == result.size() - 1) {
							obj.setDrawTime(ToolUtil.StringToDate(result.get(i).getTime_created()));
						} else {
							obj.setDrawTime(new Date(i * avg + startTime));
						}
						obj.setImage(result.get(i).getImage());
						obj.setId(result.get(i).getId());
						obj.setE_id(result.get(i).getE_id());
						listobj.add(obj);
					}
				} else {
					for (TempBean tempBean : result) {
						ChartTempObj obj = new ChartTempObj();
						obj.setTemp(ToolUtil.StringToTemp(tempBean.getTemperature()));
						obj.setTime(ToolUtil.StringToDate(tempBean.getTime_created()));
						obj.setImage(tempBean.getImage());
						obj.setId(tempBean.getId());
						obj.setE_id(tempBean.getE_id());
						listobj.add(obj);
					}
				}
			}
			// Runs on the UI thread, so AddTemp can update the chart and title directly.
			AddTemp(listobj);
			super.onPostExecute(result);
		}
	}
}
