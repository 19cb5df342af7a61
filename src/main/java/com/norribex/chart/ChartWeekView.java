/*
 * A CEMDrawView set to week mode, with selection drawing turned off, that loads the week of the
 * latest stored reading. lastWeekData starts ReadDBTask. doInBackground finds the last reading in
 * LeyuDB and queries the week around it. onPostExecute runs on the UI thread, turns each TempBean
 * into a ChartTempObj, then calls AddTemp and UpdataAll.
 */
package com.norribex.chart;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.TempBean;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartWeekView extends CEMDrawView {

	public ChartWeekView(Context context) {
		super(context);
		initWeekView();
	}

	public ChartWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWeekView();
	}

	public ChartWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initWeekView();
	}

	private void initWeekView() {
		timetype = EnumTimeType.Week;
		drawSelectobj = false;
	}
	
	public void lastWeekData(){
		new ReadDBTask().execute();
	}

	private class ReadDBTask extends AsyncTask<Void, Void, List<TempBean>>{

		private Enum_ChartOrientation orientation = Enum_ChartOrientation.None;
		/**
		 * This field shadows the view's timetype inside the task, so the query always uses week
		 * mode.
		 */
		private EnumTimeType timetype = EnumTimeType.Week;
		@Override
		protected List<TempBean> doInBackground(Void... arg0) {
			LeyuDB leyuDB = LeyuDB.getInstance();
			TempBean temp = leyuDB.getLastTempInfo();
			List<TempBean> templist= null;
			
			// With no stored reading, templist stays null.
			if(temp != null){
				templist = leyuDB.getTempInfo(
						ToolUtil.StringToDate(temp.getTime_created()), orientation, timetype);
			}
			return templist;
		}
		
		@Override
		protected void onPostExecute(List<TempBean> result) {
			// A null result leaves listobj null, and AddTemp is still called with it.
			List<ChartTempObj> listobj = null;
			if (result != null){
				listobj = new ArrayList<ChartTempObj>();
				for (TempBean tempBean : result) {
					ChartTempObj obj = new ChartTempObj();
					// Text fields are parsed through ToolUtil into the numeric temperature and the
					// Date that the chart uses.
					obj.setTemp(ToolUtil.StringToTemp(tempBean.getTemperature()));
					obj.setTime(ToolUtil.StringToDate(tempBean.getTime_created()));
					obj.setImage(tempBean.getImage());
					obj.setId(tempBean.getId());
					obj.setE_id(tempBean.getE_id());
					
					listobj.add(obj);
				}
			}

			AddTemp(listobj);
			UpdataAll();
			super.onPostExecute(result);
		}
	}
}
