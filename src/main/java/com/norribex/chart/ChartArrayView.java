/*
 * Loads temperature records from LeyuDB on a background thread and passes them to AddTemp for
 * plotting. LoadListData loads records between two dates, and lastWeekData runs the Week query
 * anchored at the time of the newest record. In onPostExecute, on the UI thread, each task turns
 * every TempBean into a ChartTempObj. With isSSE, the interior points get evenly spaced draw times
 * between the first and last record, while the endpoints keep their real times. Without isSSE, no
 * draw time is set. A null query result reaches AddTemp as null.
 */
package com.norribex.chart;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.TempBean;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartArrayView extends CEMDrawView {

    /**
     * ReadDBTask reads these fields when doInBackground runs, not when the task is created.
     */
    private Date data1, data2;

    public ChartArrayView(Context context) {
        super(context);
        initArrayView();
    }

    public ChartArrayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initArrayView();
    }

    public ChartArrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrayView();
    }

    /**
     * This runs after the ChartBaseView constructor, so it replaces those defaults: selection and
     * max/min drawing are off, and timetype is None.
     */
    private void initArrayView() {
        timetype = EnumTimeType.None;
        drawSelectobj = false;
        drawMaxMin = false;
    }

    /**
     * 加载日期之间的数据
     */
    public void LoadListData(Date data1, Date data2, boolean isSSE) {
        this.data1 = data1;
        this.data2 = data2;
        // If either date is null, no task starts, so AddTemp is not called and the chart keeps its
        // data.
        if (data1 != null && data2 != null)
            new ReadDBTask(isSSE).execute();
    }

    /**
     * 加载最后一周的数据
     */
    public void lastWeekData(boolean isSSE) {
        new ReadLastWeekDBTask(isSSE).execute();
    }

    private class ReadDBTask extends AsyncTask<Void, Void, List<TempBean>> {
        private boolean isSSE;

        public ReadDBTask(boolean isSSE) {
            this.isSSE = isSSE;
        }

        @Override
        protected List<TempBean> doInBackground(Void... params) {
            LeyuDB leyuDB = LeyuDB.getInstance();
            List<TempBean> tempbeans = leyuDB.getTemp(data1, data2);
            return tempbeans;
        }

        @Override
        protected void onPostExecute(List<TempBean> result) {
            List<ChartTempObj> listobj = null;
            if (result != null) {
                listobj = new ArrayList<ChartTempObj>();
                if (isSSE) {
                    // time_created is parsed as a millisecond count, which is the form in which
                    // Obj_DataPackage writes it.
                    long time1 = Long.parseLong(result.get(0).getTime_created());
                    long time2 = Long.parseLong(result.get(result.size() - 1).getTime_created());
                    // Step is span divided by count minus one, e.g. times 0 and 10000 over 5 records
                    // give 2500, so points 1 to 3 draw at 2500, 5000 and 7500.
                    long timet = result.size() > 1 ? (time2 - time1) / (result.size() - 1) : 0;
                    for (int i = 0; i < result.size(); i++) {
                        ChartTempObj obj = new ChartTempObj();
                        obj.setTemp(ToolUtil.StringToTemp(result.get(i).getTemperature()));
                        obj.setTime(ToolUtil.StringToDate(result.get(i).getTime_created()));
                        // Only interior points get synthetic draw times; setTime above still
                        // records each record's real time.
                        if (i != 0 && i != result.size() - 1) {
                            obj.setDrawTime(new Date(i * timet + time1));
                        } else {
                            obj.setDrawTime(ToolUtil.StringToDate(result.get(i).getTime_created()));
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
            // This runs on the UI thread even when result is null, and in that case it passes null
            // on.
            AddTemp(listobj);
            super.onPostExecute(result);
        }
    }

    private class ReadLastWeekDBTask extends AsyncTask<Void, Void, List<TempBean>> {
        /**
         * These fixed values are the query parameters; timetype here shadows the view's own field.
         */
        private Enum_ChartOrientation orientation = Enum_ChartOrientation.None;
        private EnumTimeType timetype = EnumTimeType.Week;
        private boolean isSSE;

        public ReadLastWeekDBTask(boolean isSSE) {
            this.isSSE = isSSE;
        }

        @Override
        protected List<TempBean> doInBackground(Void... params) {
            LeyuDB leyuDB = LeyuDB.getInstance();
            TempBean temp = leyuDB.getLastTempInfo();
            List<TempBean> tempbeans = null;
            // When the database has no latest record, the list stays null and AddTemp receives
            // null.
            if (temp != null) {
                tempbeans = leyuDB.getTempInfo(ToolUtil.StringToDate(temp.getTime_created()), orientation, timetype);
            }
            return tempbeans;
        }

        @Override
        protected void onPostExecute(List<TempBean> result) {
            List<ChartTempObj> listobj = null;
            if (result != null) {
                listobj = new ArrayList<ChartTempObj>();
                if (isSSE) {
                    long time1 = Long.parseLong(result.get(0).getTime_created());
                    long time2 = Long.parseLong(result.get(result.size() - 1).getTime_created());
                    // The step is computed the same way as in ReadDBTask: the span divided by the
                    // count minus one, or 0 for a single record.
                    long timet = result.size() > 1 ? (time2 - time1) / (result.size() - 1) : 0;
                    for (int i = 0; i < result.size(); i++) {
                        ChartTempObj obj = new ChartTempObj();
                        obj.setTemp(ToolUtil.StringToTemp(result.get(i).getTemperature()));
                        obj.setTime(ToolUtil.StringToDate(result.get(i).getTime_created()));
                        if (i != 0 && i != result.size() - 1) {
                            obj.setDrawTime(new Date(i * timet + time1));
                        } else {
                            obj.setDrawTime(ToolUtil.StringToDate(result.get(i).getTime_created()));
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

            AddTemp(listobj);
            super.onPostExecute(result);
        }
    }

}
