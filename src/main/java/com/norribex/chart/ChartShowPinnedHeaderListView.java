/*
 * Shows temperature records grouped into day sections, with a summary header above the list. Each
 * constructor runs initview, which builds the adapter and a DataViewArrayList, inflates and
 * attaches the header, then builds the date formats. setShowData refills the grouped list when
 * asked to or when it is empty, hands it to the adapter, and, if the header is shown, calls
 * updataInfo. updataInfo writes the time range, per-state counts, highest and lowest readings and
 * the total into the header, or hides the header when the list is empty. dataStats holds the
 * per-state tallies, which updataInfo clears and rebuilds.
 */
package com.norribex.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartShowPinnedHeaderListView extends PinnedHeaderListView {

	private ChartListSectionedAdapter adapter;
	private TextView Chart_listView_info;
	private TextView Chart_listView_count;
	private ImageView sharebtn;
	private ChartListSectionedAdapter.onDelDataCallBack ondelCallback;
	private SimpleDateFormat sdfday;
	private SimpleDateFormat sdfmonth;
	private SimpleDateFormat sdfminTime;
	private View headerView;
	private DataViewArrayList datalist;
	private boolean showHeader = true;
	
	private Map<String, Integer> dataStats;

	public ChartShowPinnedHeaderListView(Context context) {
		super(context);
		initview();
	}

	public ChartShowPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	public ChartShowPinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initview();
	}

	private void initview() {
		adapter = new ChartListSectionedAdapter();
		datalist = new DataViewArrayList();
		// The header is added before setAdapter, which older Android versions require of
		// addHeaderView.
		loadHeader();
		this.setAdapter(adapter);
		sdfday = new SimpleDateFormat("HH:mm:ss");
		sdfmonth = new SimpleDateFormat(getResources()
				.getString(R.string.app_time_format_ymd));
		sdfminTime = new SimpleDateFormat(getResources().getString(R.string.app_time_format_md) + " HH:mm:ss");
		
		dataStats = new HashMap<String, Integer>();
	}
	
	public void setSimpleDateFormat(SimpleDateFormat sdf){
		if(adapter != null){
			adapter.setSimpleDateFormat(sdf);
		}
	}
	
	public void setLongClick(boolean longClick){
		if(adapter != null){
			adapter.setLongClick(longClick);
		}
	}

	/**
	 * 是否显示数据描述头。
	 * @param show true显示，否则不显示。
	 */
	public void setShowHeard(boolean show) {
		showHeader = show;
		if (showHeader) {
			// getHeaderViewsCount counts every header, so repeated show calls never attach this
			// header a second time.
			if(getHeaderViewsCount() < 1){
				this.addHeaderView(headerView);
			}
		} else {
			this.removeHeaderView(headerView);
		}
		// The adapter gets the same flag, so its own behaviour follows whether the header is
		// shown.
		adapter.setShowPaing(show);
	}

	public void setOnDeleteDataCallcack(
			ChartListSectionedAdapter.onDelDataCallBack callback) {
		ondelCallback = callback;
		adapter.setOnDelCallBack(callback);
	}
	
	private void loadHeader() {
		headerView = (View) inflate(this.getContext(),
				R.layout.chart_listview_header, null);
		addHeaderView(headerView);
		
		Chart_listView_info = (TextView) headerView
				.findViewById(R.id.Chart_listView_info);
		Chart_listView_count = (TextView) headerView
				.findViewById(R.id.Chart_listView_count);
		sharebtn = (ImageView) headerView.findViewById(R.id.Chart_List_sharebtn);
	}

	public void setOnShartCallback(View.OnClickListener callback) {
		// sharebtn is found in loadHeader during construction, so it exists by the time this is
		// called.
		sharebtn.setOnClickListener(callback);
	}


	public void setShowData(boolean updata, List<ChartTempObj> listdata, EnumTimeType type) {

		// The grouped list is rebuilt only on request or when it holds nothing; otherwise the
		// current rows stay and only the header text is refreshed.
		if (updata || datalist.getAllCount() < 1) {
			datalist.removeAll();
			for (ChartTempObj chartTempObj : listdata) {
				if(!dataStats.containsKey(chartTempObj.getState())){
					dataStats.put(chartTempObj.getState(), 1);
				}else{
					int count = dataStats.get(chartTempObj.getState());
					count++;
					dataStats.put(chartTempObj.getState(), count);
				}
				
				datalist.add(chartTempObj);
			}
			adapter.setDataList(datalist);
			adapter.notifyDataSetChanged();
		}
		if(showHeader) {
			updataInfo(listdata, type);
		}	
	}

	public void updataInfo(List<ChartTempObj> listdata, EnumTimeType type) {
		if (listdata != null && listdata.size() > 0) {
			// Tallies are cleared first, so the counts describe only this listdata.
			dataStats.clear();
			
			// Only the first and last items set the range, and they are swapped if reversed, so
			// the text always reads earlier ~ later for a list sorted either way.
			Date starttime = listdata.get(0).getTime();
			Date endtime = listdata.get(listdata.size() - 1).getTime();

			if (starttime.after(endtime)) {
				starttime = listdata.get(listdata.size() - 1).getTime();
				endtime = listdata.get(0).getTime();
			}
			
			StringBuffer strarr = new StringBuffer();
			// Day mode shows clock times only, since both ends fall on one day; other modes show
			// dates in the app_time_format_ymd pattern.
			if (type == EnumTimeType.Day) {
				
				strarr.append(sdfday.format(starttime));
				strarr.append(" ~ ");
				strarr.append(sdfday.format(endtime));
				
			} else {
				strarr.append(sdfmonth.format(starttime));
				strarr.append(" ~ ");
				strarr.append(sdfmonth.format(endtime));
			}
			
			strarr.append("\n");
			
			ChartTempObj maxTempObj=null,minTempObj=null;
			for (ChartTempObj chartTempObj : listdata) {
				if(!dataStats.containsKey(chartTempObj.getState())){
					dataStats.put(chartTempObj.getState(), 1);
				}else{
					int count = dataStats.get(chartTempObj.getState());
					count++;
					dataStats.put(chartTempObj.getState(), count);
				}
				
				// The first item seeds both max and min; later items replace them only when
				// strictly higher or lower, so on a tie the item that comes first in the list is
				// kept.
				if(maxTempObj!=null&&minTempObj!=null){
					if(chartTempObj.getTemp()>maxTempObj.getTemp()){
						maxTempObj = chartTempObj;
					}
					if(chartTempObj.getTemp()<minTempObj.getTemp()){
						minTempObj = chartTempObj;
					}
				}else{
					maxTempObj = chartTempObj;
					minTempObj = chartTempObj;
				}
			}
			

			// States are laid out two per line, each pair joined by two spaces. For example, A(3),
			// B(1) and C(2) give "A(3)… B(1)…\nC(2)… ", and the check below then adds the missing
			// newline. HashMap iteration order is not defined, so the order of states can vary.
			int index = 0;
			for (String key: dataStats.keySet()) {
				int value = dataStats.get(key);
				index++;
				strarr.append(key + "(" + value + ")" + getResources().getString(R.string.chart_count));
				if(index%2 == 0){
					strarr.append("\n");
				}else{
					strarr.append("  ");
				}
			}
			
			// Makes sure the highest-reading line starts on a new line whether the state count was
			// odd or even.
			if(strarr.lastIndexOf("\n") != strarr.length() - 1){
				strarr.append("\n");
			}
			
			// With a non-empty list, max and min are both set, so both lines always appear here.
			if(maxTempObj!=null){
				strarr.append(getResources().getString(R.string.chart_maxtemp) 
						+ maxTempObj.getShowTemp()
						+ " " 
						+ sdfminTime.format(maxTempObj.getTime()));
				
				strarr.append("\n");
			}
			
			
			if(minTempObj!=null){
				strarr.append(getResources().getString(R.string.chart_mintemp) 
						+ minTempObj.getShowTemp()
						+ " "
						+ sdfminTime.format(minTempObj.getTime()));
			}
			
			Chart_listView_info.setText(strarr.toString());
			Chart_listView_count.setText(getResources().getString(R.string.chart_alldata) + " " + listdata.size() + " " 
					+ getResources().getString(R.string.chart_count));
			if(headerView.getVisibility() != View.VISIBLE){
				headerView.setVisibility(View.VISIBLE);
			}
		} else {
			// Empty or null data hides the whole header instead of showing blank text.
			headerView.setVisibility(View.GONE);
		}
	}
}
