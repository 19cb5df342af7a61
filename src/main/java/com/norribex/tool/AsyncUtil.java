/*
 * Runs the app's background jobs on AsyncTask and hands their results back through listener
 * fields. One shared instance keeps the Context given to initAsync. The CSV export, the sharing
 * step, the icon save and the moment parsing all use it, so initAsync must run before those jobs.
 * Each public starter method builds a new task and executes it: doInBackground does the database,
 * file or JSON work, and onPostExecute calls the matching listener on the main thread. Each
 * listener slot holds one listener, so a later setter call replaces the earlier one for every task
 * that reports through that slot.
 */
package com.norribex.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.norribex.chart.ChartTempObj;
import com.norribex.chart.EnumTimeType;
import com.norribex.chart.Enum_ChartOrientation;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.ui.hvview.MainViewPageType;
import com.norribex.ui.pullview.ListImage_object;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class AsyncUtil {

	/**
	 * Set by initAsync and read by tasks on both the main and background threads; it is null until
	 * then.
	 */
	private Context mContext;
	private String tag = getClass().getSimpleName();
	/**
	 * Created lazily on first request and then returned by every later getInstance call.
	 */
	private static AsyncUtil async = null;

	private AsyncUtil() {

	}

	/**
	 * The method itself is synchronized, so concurrent first calls create only one instance; the
	 * inner locked check repeats the same test.
	 */
	public static synchronized AsyncUtil getInstance() {
		if (async == null) {
			synchronized (AsyncUtil.class) {
				if (async == null) {
					async = new AsyncUtil();
				}
			}
		}
		return async;
	}

	/**
	 * Stores the Context that later tasks use; it stays until another call replaces it.
	 */
	public void initAsync(Context context) {
		this.mContext = context;
	}

	/**
	 * Runs the login object's getAllInfo off the main thread; nothing is reported back.
	 */
	public void getUserInfoFromServer(LeYuLogin loginClass) {
		new GetServerUserInfoAsyn(loginClass).execute();
	}

	/**
	 * Applies server temperature JSON in the background, then reports Post with sync false to the
	 * temp sync listener.
	 */
	public void getTempFromServer2(String json) {
		new GetServerTempAsyn2(json).execute();
	}

	/**
	 * Writes one or two babies' server temperature records into the local database. The babies
	 * list must hold at least one entry, because the first id is read unconditionally. The JSON is
	 * keyed by baby id, and each entry may carry "created" and "deleted" lists; a baby id absent
	 * from the object is skipped.
	 */
	public void getServerTemp(String json) {
		try {
			// 这是保存宝宝的临时数据
			String babyId1 = GlobalUserInfo.getInstance().getBabiesInfo()
					.get(0).getBaby_id();
			// Only a babies list of exactly two entries brings in a second id; any other size is
			// handled as one baby.
			String babyId2 = null;
			if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 2)
				babyId2 = GlobalUserInfo.getInstance().getBabiesInfo().get(1)
						.getBaby_id();

			JSONObject obj = new JSONObject(json);
			// 转化成的对象
			ArrayList<TempBean> beans = new ArrayList<TempBean>();
			List<TempBean> dBeans;
			// Checked before saving: a baby that already has stored rows goes through
			// saveListTemp, and one with none goes through firstSaveListTemp.
			boolean falg = DataSupport.isExist(TempBean.class, "baby_id=?",
					babyId1);
			if (obj.has(babyId1)) {
				JSONObject obj1 = obj.getJSONObject(babyId1);
				if (obj1.has("created")) {
					beans = ToolUtil.parseToBean(obj1.getString("created"),
							babyId1);

					if (falg) {
						LeyuDB.getInstance().saveListTemp(beans);
					} else {
						LeyuDB.getInstance().firstSaveListTemp(beans);
					}

					beans.clear();

				}

				// Deleted records arrive as a JSON array of TempBean fields and are removed
				// through LeyuDB.deleteListTemp.
				if (obj1.has("deleted")) {
					dBeans = GsonUtils.gsonToList(obj1
							.getString("deleted"), TempBean.class);
					LeyuDB.getInstance().deleteListTemp(dBeans);
				}

			}
			// 这是保存第二个宝宝的临时数据
			if (babyId2 != null) {
				if (obj.has(babyId2)) {
					JSONObject obj2 = obj.getJSONObject(babyId2);

					boolean falg2 = DataSupport.isExist(TempBean.class,
							"baby_id=?", babyId2);

					if (obj2.has("created")) {
						beans = ToolUtil.parseToBean(obj2.getString("created"),
								babyId2);

						if (falg2) {
							LeyuDB.getInstance().saveListTemp(beans);
						} else {
							LeyuDB.getInstance().firstSaveListTemp(beans);
						}
						beans.clear();

					}
					if (obj2.has("deleted")) {
						dBeans = GsonUtils.gsonToList(obj2
								.getString("deleted"), TempBean.class);
						LeyuDB.getInstance().deleteListTemp(dBeans);
					}

				}
			}
			// Reached only when both babies parse without a JSONException; a parse failure skips
			// it, so the last sync stamp keeps its old value and the user info is not saved.
			GlobalUserInfo
					.getInstance()
					.getUserInfo()
					.setLast_temp_timestamp(
							GlobalUserInfo.getInstance().getUserInfo()
									.getTemp_timestamp());
			LeyuDB.getInstance().saveOrUpdateUserInfo(
					GlobalUserInfo.getInstance().getUserInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存设备同步的温度数据后的回调
	 */
	private OnDeviceTempSyncListener onDeviceTempSyncCallBack;

	/**
	 * Receives Post together with the same list once a device batch has been saved.
	 */
	public interface OnDeviceTempSyncListener {
		public void returnAsyncState(AsyncState state, List<TempBean> beans);
	}

	/**
	 * Replaces any earlier device sync listener; SaveDeviceSyncAsyn checks for null before calling
	 * it.
	 */
	public void setOnDeviceTempSyncCallBack(
			OnDeviceTempSyncListener onTempSyncCallBack) {
		this.onDeviceTempSyncCallBack = onTempSyncCallBack;
	}

	/**
	 * Saves a batch read from a device for one baby in the background, then hands the list to the
	 * device sync listener.
	 */
	public void saveDeviceSync(ArrayList<TempBean> list, String babyid) {
		new SaveDeviceSyncAsyn(list, babyid).execute();
	}

	/**
	 * Uploads locally pending created and deleted records through loginClass; the sync flag is
	 * only passed back to the temp sync listener.
	 */
	public void putTempToServer(LeYuLogin loginClass, boolean sync) {
		new GetLocalTempSyncAsyn(loginClass, sync).execute();
	}

	/**
	 * Loads temperatures for a view page; Left orientation queries from end, and any other
	 * orientation queries from start.
	 */
	public void readDBTask(Date start, Date end, Enum_ChartOrientation orientation,
			EnumTimeType timetype, MainViewPageType viewtype) {
		new ReadDBTask(start, end, orientation, timetype, viewtype).execute();
	}

	/**
	 * Writes the chart points to a CSV file and the bitmap to a JPEG in the background, then
	 * starts a multi-file send intent for both.
	 */
	public void importCSV(List<ChartTempObj> listchartdata, Bitmap bmp) {

		new CsvTask(listchartdata, bmp).execute();

	}

	/**
	 * Builds one row per chart point, keyed "1" to "4" to match the header keys, and writes the
	 * rows with CSVutils into the Leyu folder under external storage with the name "temp". CsvTask
	 * later shares /Leyu/temp.csv, so this folder and name must stay in step with that path.
	 */
	private void CSVinput(List<ChartTempObj> items) {

		// Uses a 24-hour clock with year first, formatted in the default locale.
		SimpleDateFormat formatsdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		CSVutils csVutils = new CSVutils(mContext);
		Locale.getDefault().getLanguage();
		// 导出文件列表集合------2
		List<Map<Object, Object>> exportData = new ArrayList<Map<Object, Object>>();

		for (int i = 0; i < items.size(); i++) {
			Map<Object, Object> row = new LinkedHashMap<Object, Object>();
			ChartTempObj item = items.get(i);
			// Row numbers start at 1, so the third point gets 3.
			row.put("1", i + 1);
			row.put("2", item.getShowTemp());
			row.put("3", formatsdf.format(item.getTime()));
			row.put("4", item.getState());
			exportData.add(row);

		}

		// save csv file operate;
		// 导出文件表头集合--------1
		LinkedHashMap<Object, Object> rowHeader = new LinkedHashMap<Object, Object>();
		// Header texts come from string resources, so they follow the app's language resources.
		rowHeader.put("1", mContext.getResources()
				.getString(R.string.csv_no));
		rowHeader.put("2", mContext.getResources().getString(
				R.string.csv_temp));
		rowHeader.put("3", mContext.getResources().getString(
				R.string.csv_time));
		rowHeader.put("4", mContext.getResources().getString(
				R.string.csv_state));
		csVutils.createCSVFile(exportData, rowHeader, Environment.getExternalStorageDirectory() + "/Leyu/", "temp");
	}

	/**
	 * Saves one reading in the background and passes the stored bean to the save listener.
	 */
	public void saveSimpleTemp(String serial_id, long time_created,
			float bodyTemp, String path) {
		new SaveAsync(serial_id, time_created, bodyTemp, path).execute();
	}

	public void saveAppIcon() {
		new SaveAppIconAsync().execute();
	}

	/**
	 * Phases passed to the sync listeners; the tasks here send only Pre and Post.
	 */
	public enum AsyncState {
		Pre, Post, Background
	}

	/**
	 * SaveAsync calls this without a null check, so it must be set before saveSimpleTemp.
	 */
	private OnSaveSimpeListener onSaveSimpeListener;

	public interface OnSaveSimpeListener {
		public void returnBean(TempBean bean);
	}

	public void setOnSaveSimpeCallBack(OnSaveSimpeListener onSaveSimpeListener) {
		this.onSaveSimpeListener = onSaveSimpeListener;
	}

	/**
	 * Optional, because ReadDBTask checks for null before each call.
	 */
	private OnReadDBListener onReadDBCallBack;

	public interface OnReadDBListener {
		public void returnPre();

		public void
				returnBeanList(List<TempBean> beans, Enum_ChartOrientation orientation);
	}

	public void setOnReadDBCallBack(OnReadDBListener onReadDBCallBack) {
		this.onReadDBCallBack = onReadDBCallBack;
	}

	/**
	 * Shared by GetLocalTempSyncAsyn and GetServerTempAsyn2, and both check it for null.
	 */
	private OnTempSyncListener onTempSyncCallBack;

	public interface OnTempSyncListener {

		public void returnAsyncState(AsyncState state, boolean sync);
	}

	public void setOnTempSyncCallBack(OnTempSyncListener onTempSyncCallBack) {
		this.onTempSyncCallBack = onTempSyncCallBack;
	}

	/**
	 * ModifyMomentAsync calls this without a null check, and only for a non-empty result, so set
	 * it before modifyMoment.
	 */
	private OnModifyMomentListener onModifyMomentListener;

	public interface OnModifyMomentListener {

		public void returnBean(List<MomentBean> beans);
	}

	public void setOnModifyMomentListener(
			OnModifyMomentListener onModifyMomentListener) {
		this.onModifyMomentListener = onModifyMomentListener;
	}

	/**
	 * Parses a moment change set in the background and passes the changed moments, sorted, to the
	 * modify listener.
	 */
	public void modifyMoment(String moment) {
		new ModifyMomentAsync(moment).execute();
	}

	// 将moment 获取到的列表装换成bean
	private OnModifyEarlierMomentListener onModifyEarlyMomentListener;

	public interface OnModifyEarlierMomentListener {

		public void returnBean(List<MomentBean> beans);
	}

	public void setOnModifyEarlierMomentListener(
			OnModifyEarlierMomentListener onModifyEarlyMomentListener) {
		this.onModifyEarlyMomentListener = onModifyEarlyMomentListener;
	}

	/**
	 * Parses one page of earlier moments; entries with a type above 6 are dropped.
	 */
	public void modifyEarlierMoment(String moment) {
		new ModifyEarlyMomentAsync(moment).execute();
	}

	// 将moment 数据保存到数据库，同时返回可以显示 bean；
	private OnGrowInfoListener onGrowInfoListener;

	/**
	 * Receives the list that SaveGrowInfoAsync stored; the call is made without a null check.
	 */
	public interface OnGrowInfoListener {

		public void returnBean(List<MomentBean> beans);
	}

	public void setOnGrowInfoCallBack(OnGrowInfoListener onGrowInfoListener) {
		this.onGrowInfoListener = onGrowInfoListener;
	}

	/**
	 * Sorts the given list in place, serializes photo and temperature lists into their string
	 * fields, and saves or updates every moment.
	 */
	public void saveGrowInfo(List<MomentBean> beans) {
		new SaveGrowInfoAsync(beans).execute();
	}

	/**
	 * Parses the same per-baby JSON as getServerTemp but stores nothing. It appends the first
	 * baby's created records to beans1 and the second baby's to beans2. A JSONException stops
	 * parsing but keeps whatever was appended before it.
	 */
	public void parseServerTemp(String json, List<TempBean> beans1,
			List<TempBean> beans2) {
		try {
			// 解析第一个宝宝的温度数据
			String babyId1 = GlobalUserInfo.getInstance().getBabiesInfo()
					.get(0).getBaby_id();
			String babyId2 = null;
			if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 2)
				babyId2 = GlobalUserInfo.getInstance().getBabiesInfo().get(1)
						.getBaby_id();

			JSONObject obj = new JSONObject(json);
			// 转化成的对象
			ArrayList<TempBean> beans = new ArrayList<TempBean>();
			if (obj.has(babyId1)) {
				JSONObject obj1 = obj.getJSONObject(babyId1);
				if (obj1.has("created")) {
					beans = ToolUtil.parseToBean(obj1.getString("created"),
							babyId1);
					// addAll copies the references before clear empties the parsed list, so beans1
					// keeps its entries.
					beans1.addAll(beans);
					beans.clear();
				}
			}
			// 解析第二个宝宝的温度数据
			if (babyId2 != null) {
				if (obj.has(babyId2)) {
					JSONObject obj2 = obj.getJSONObject(babyId2);
					if (obj2.has("created")) {
						beans = ToolUtil.parseToBean(obj2.getString("created"),
								babyId2);

						beans2.addAll(beans);
						beans.clear();
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 将温度数据导出为CSV文件，并与图表图片一起分享
	private class CsvTask extends AsyncTask<Void, Void, Void> {
		List<ChartTempObj> list;
		/**
		 * Absolute image path from BitmapUtil.savePhotoDisk; it is set in the background and read
		 * in onPostExecute.
		 */
		String bitmapSrcs;
		Bitmap csvBit;

		public CsvTask(List<ChartTempObj> listchartdata,
				Bitmap bit) {
			this.list = listchartdata;
			this.csvBit = bit;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The CSV is written first and then the image; both steps run off the main thread
			// before sharing begins.
			CSVinput(list);
			// Uses a fixed folder and file name, Leyu/tmp/Image-0.jpg, for every export.
			bitmapSrcs = BitmapUtil.savePhotoDisk(csvBit, "Leyu/tmp",
					"Image-0.jpg");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			File file = new File(bitmapSrcs);

			Uri uri = Uri.fromFile(file);
			String historyPath = "/Leyu/temp.csv";

			// The image Uri is added first and the CSV Uri second.
			ArrayList<Uri> fileUri = new ArrayList<Uri>();
			// 第一个文件
			fileUri.add(uri);
			// 第二个文件
			historyPath = Environment.getExternalStorageDirectory()
					+ historyPath;
			fileUri.add(Uri.parse("file://" + historyPath));

			// 多文件分享
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			// A wildcard type, since the intent carries a JPEG and a CSV together.
			intent.setType("*/*");
			if (!"".equals(bitmapSrcs) && !"".equals(historyPath)) {
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						fileUri);
			}
			// Started through the stored Context on the main thread.
			mContext.startActivity(intent);
		}
	}

	/**
	 * Writes the app icon to disk through BitmapUtil using the stored Context; no result is
	 * reported.
	 */
	class SaveAppIconAsync extends AsyncTask<Void, Void, Void> {

		public SaveAppIconAsync() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			BitmapUtil.saveAppIconToDisk(mContext);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds one TempBean from a single reading, stores it, and returns it to the main thread.
	 */
	class SaveAsync extends AsyncTask<Void, Void, TempBean> {
		private String serial_id;
		private long time_created;
		private float bodyTemp;
		private String path;

		public SaveAsync(String serial_id, long time_created, float bodyTemp,
				String path) {
			this.serial_id = serial_id;
			this.time_created = time_created;
			this.bodyTemp = bodyTemp;
			this.path = path;
		}

		@Override
		protected TempBean doInBackground(Void... params) {
			TempBean bean = new TempBean();
			// Truncates to whole seconds but keeps millisecond form, so 1234567 becomes "1234000".
			bean.setTime_created(String.valueOf(time_created / 1000) + "000");
			// Stored as whole tenths of a degree and truncated, so 36.57f becomes 365.
			bean.setTemperature(String.valueOf((int) (bodyTemp * 10f)));
			bean.setBaby_id(GlobalUserInfo.getInstance().getCurrentBabyId());
			bean.setDev_serial(serial_id);
			// Without a path, the bean's url stays at its default.
			if (path != null) {
				bean.setUrl(path);
			}
			// Latitude and longitude come from ToolUtil's static fields, narrowed to float.
			bean.setPlace_lat((float) ToolUtil.place_lat);
			bean.setPlace_lon((float) ToolUtil.place_lon);
			bean.setFlag(0);
			LeyuDB.getInstance().saveTemp(bean);
			return bean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(TempBean result) {
			super.onPostExecute(result);
			onSaveSimpeListener.returnBean(result);
		}
	}

	private class ReadDBTask extends AsyncTask<Void, Void, List<TempBean>> {

		private Date start, end;
		private Enum_ChartOrientation orientation;
		private EnumTimeType timetype;
		private MainViewPageType viewtype;

		public ReadDBTask(Date start, Date end,
				Enum_ChartOrientation orientation, EnumTimeType timetype,
				MainViewPageType viewtype) {
			this.start = start;
			this.end = end;
			this.orientation = orientation;
			this.timetype = timetype;
			this.viewtype = viewtype;
		}

		@Override
		protected List<TempBean> doInBackground(Void... params) {
			List<TempBean> templist = null;
			// Left orientation passes end to getTempInfo, and every other orientation passes
			// start.
			switch (orientation) {
			case Left:
				templist = LeyuDB.getInstance().getTempInfo(end, orientation,
						timetype);
				break;
			default:
				templist = LeyuDB.getInstance().getTempInfo(start, orientation,
						timetype);
				break;
			}
			return templist;
		}

		@Override
		protected void onPreExecute() {
			// Only the chart page is told that loading has begun; other pages receive only the
			// result.
			if (viewtype == MainViewPageType.Chart) {
				if (onReadDBCallBack != null) {
					onReadDBCallBack.returnPre();
				}
			}
		}

		@Override
		protected void onPostExecute(List<TempBean> result) {
			if (onReadDBCallBack != null) {
				onReadDBCallBack.returnBeanList(result, orientation);
			}
			super.onPostExecute(result);
		}
	}

	class GetServerUserInfoAsyn extends AsyncTask<Void, Void, Void> {

		private LeYuLogin loginClass;

		public GetServerUserInfoAsyn(LeYuLogin loginClass) {
			this.loginClass = loginClass;
		}

		/**
		 * Runs getAllInfo on the background thread, so that call may block without stalling the
		 * UI.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			loginClass.getAllInfo();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	private class SaveDeviceSyncAsyn extends
			AsyncTask<Void, Void, List<TempBean>> {
		private ArrayList<TempBean> list;
		private String babyid;

		public SaveDeviceSyncAsyn(ArrayList<TempBean> list, String babyid) {
			this.list = list;
			this.babyid = babyid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<TempBean> doInBackground(Void... params) {
			// Saved under the given baby id; the same list object is then passed on to the
			// listener.
			LeyuDB.getInstance().saveListTemp(list, babyid);
			return list;
		}

		@Override
		protected void onPostExecute(List<TempBean> result) {
			super.onPostExecute(result);
			if (onDeviceTempSyncCallBack != null) {
				onDeviceTempSyncCallBack
						.returnAsyncState(AsyncState.Post, result);
			}
		}
	}

	// push the local temp to the server

	protected class GetLocalTempSyncAsyn extends
			AsyncTask<Void, Void, List<TempBean>> {

		private LeYuLogin loginClass;
		/**
		 * Not used for the upload; it is only handed back to the listener with Pre and Post.
		 */
		private boolean sycn;
		private ArrayList<TempBean> list;

		public GetLocalTempSyncAsyn(LeYuLogin loginClass, boolean sync) {
			this.loginClass = loginClass;
			this.sycn = sync;
		}

		@Override
		protected List<TempBean> doInBackground(Void... params) {
			// Selector 2 fills the delete list and selector 0 the create list. With one baby the
			// current baby id is used; with two the first pair is read again for the first baby.
			List<TempBean> deleteInfo1 = LeyuDB.getInstance()
					.getCreateOrDeleteTempInfo(
							GlobalUserInfo.getInstance().getCurrentBabyId(), 2);
			List<TempBean> createInfo1 = LeyuDB.getInstance()
					.getCreateOrDeleteTempInfo(
							GlobalUserInfo.getInstance().getCurrentBabyId(), 0);

			// With one baby, the upload runs only when something is waiting to be created or
			// deleted. A babies count other than one or two sends nothing, yet the listener still
			// receives Post.
			if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 1) {
				if (createInfo1.size() > 0 || deleteInfo1.size() > 0) {

					loginClass.syncUserTempToServe(deleteInfo1, createInfo1,
							null, null, 1);

				}
			} else if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 2) {
				deleteInfo1 = LeyuDB.getInstance()
						.getCreateOrDeleteTempInfo(
								GlobalUserInfo.getInstance().getBabiesInfo()
										.get(0).getBaby_id(), 2);
				createInfo1 = LeyuDB.getInstance()
						.getCreateOrDeleteTempInfo(
								GlobalUserInfo.getInstance().getBabiesInfo()
										.get(0).getBaby_id(), 0);
				List<TempBean> deleteInfo2 = LeyuDB.getInstance()
						.getCreateOrDeleteTempInfo(
								GlobalUserInfo.getInstance().getBabiesInfo()
										.get(1).getBaby_id(), 2);
				List<TempBean> createInfo2 = LeyuDB.getInstance()
						.getCreateOrDeleteTempInfo(
								GlobalUserInfo.getInstance().getBabiesInfo()
										.get(1).getBaby_id(), 0);

				// Both babies go in one call, even when only one of them has pending changes.
				if (createInfo1.size() > 0 || deleteInfo1.size() > 0
						|| createInfo2.size() > 0 || deleteInfo2.size() > 0) {
					loginClass.syncUserTempToServe(deleteInfo1, createInfo1,
							deleteInfo2, createInfo2, 1);

				}
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<TempBean> result) {
			super.onPostExecute(result);
			if (onTempSyncCallBack != null) {
				onTempSyncCallBack.returnAsyncState(AsyncState.Post, sycn);
			}
		}

		@Override
		protected void onPreExecute() {
			// Pre reaches the listener on the main thread before the background upload starts.
			super.onPreExecute();
			if (onTempSyncCallBack != null) {
				onTempSyncCallBack.returnAsyncState(AsyncState.Pre, sycn);
			}
		}

	}

	/**
	 * Background wrapper for getServerTemp; onPostExecute does not read the returned string.
	 */
	class GetServerTempAsyn2 extends AsyncTask<Void, Void, String> {

		private String json;

		public GetServerTempAsyn2(String json) {
			this.json = json;
		}

		@Override
		protected String doInBackground(Void... params) {
			getServerTemp(json);
			return "time_lastsync";
		}

		@Override
		protected void onPostExecute(String result) {
			if (onTempSyncCallBack != null) {
				// Reports Post with sync false whether or not the JSON parsed.
				onTempSyncCallBack.returnAsyncState(AsyncState.Post, false);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Turns a moment change set into display beans.
	 */
	class ModifyMomentAsync extends AsyncTask<Void, Void, List<MomentBean>> {

		private String content;

		public ModifyMomentAsync(String content) {
			this.content = content;
		}

		@Override
		protected List<MomentBean> doInBackground(Void... params) {
			// Starts empty, so updates and deletes can only match moments created in this same
			// response.
			List<MomentBean> currentBeans = new ArrayList<MomentBean>();
			try {
				JSONObject jObj = new JSONObject(content);

				// The update time is stored in preferences under the current baby id, formatted by
				// ToolUtil.getShowTime.
				if (jObj.has("update_date")) {
					LeYuPrefsClass.getInstance().save(
							GlobalUserInfo.getInstance().getCurrentBabyId(),
							ToolUtil.getShowTime(jObj.getLong("update_date")));
				}
				// 分别解析新增、更新和删除的数据
				List<MomentBean> cBeans = new ArrayList<MomentBean>();
				List<MomentBean> uBeans = new ArrayList<MomentBean>();
				List<MomentBean> dBeans = new ArrayList<MomentBean>();

				if (jObj.has("created")
						&& ToolUtil.checkString(jObj.getString("created"))) {
					JSONArray jArray = jObj.getJSONArray("created");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = jArray.getJSONObject(i);
						// A null bean from momentToBean is skipped. Every kept bean is stamped
						// with the current user, its header time, the user id and the current baby
						// id.
						MomentBean mBean = NetInfoHandle
								.getInstance()
								.momentToBean(object.toString(),
										object.getInt("type"), false, mContext);
						if (null == mBean)
							continue;

						mBean.setUser(GlobalUserInfo.getInstance()
								.getUserInfo());
						mBean.setHeadTime(ToolUtil.getHeadTime(mBean
								.getCreate_date()));

						mBean.setUser_id(GlobalUserInfo.getInstance()
								.getUserInfo().getUser_id());

						mBean.setBaby_id(GlobalUserInfo.getInstance()
								.getCurrentBabyId());

						cBeans.add(mBean);

					}
				}
				if (jObj.has("updated")
						&& ToolUtil.checkString(jObj.getString("updated"))) {
					JSONArray jArray = jObj.getJSONArray("updated");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = jArray.getJSONObject(i);

						MomentBean mBean = NetInfoHandle
								.getInstance()
								.momentToBean(object.toString(),
										object.getInt("type"), false, mContext);
						if (null == mBean)
							continue;

						mBean.setUser(GlobalUserInfo.getInstance()
								.getUserInfo());
						mBean.setHeadTime(ToolUtil.getHeadTime(mBean
								.getCreate_date()));

						mBean.setUser_id(GlobalUserInfo.getInstance()
								.getUserInfo().getUser_id());

						mBean.setBaby_id(GlobalUserInfo.getInstance()
								.getCurrentBabyId());

						uBeans.add(mBean);

					}
				}
				if (jObj.has("deleted")
						&& ToolUtil.checkString(jObj.getString("deleted"))) {
					dBeans = GsonUtils.gsonToList(jObj.getString("deleted"),
							MomentBean.class);
					// Deleted moments are removed from the database here; this task does not save
					// created or updated moments.
					LeyuDB.getInstance().deleteMoment(dBeans);
				}

				boolean isRefresh = false;

				if (ToolUtil.checkList(cBeans)) {
					isRefresh = true;
					currentBeans.addAll(cBeans);
				}
				if (ToolUtil.checkList(uBeans)) {
					isRefresh = true;
					// Each updated moment replaces the first list entry with the same moment_id,
					// and the updated copies are then appended. For example, created A and B plus
					// updated B' gives A, B'; a deleted A then leaves only B'.
					for (MomentBean bean : uBeans) {
						for (int i = 0; i < currentBeans.size(); i++) {
							if (bean.getMoment_id().equals(
									currentBeans.get(i).getMoment_id())) {
								currentBeans.remove(i);
								break;
							}
						}
					}
					currentBeans.addAll(uBeans);
				}
				if (ToolUtil.checkList(dBeans)) {
					isRefresh = true;
					for (MomentBean bean : dBeans) {
						for (int i = 0; i < currentBeans.size(); i++) {
							if (bean.getMoment_id().equals(
									currentBeans.get(i).getMoment_id())) {
								currentBeans.remove(i);
								break;
							}
						}
					}
				}

				if (isRefresh) {
					// Sorting follows MomentBean's own ordering and runs only when at least one of
					// the three lists was non-empty.
					Collections.sort(currentBeans);
				}

			} catch (Exception e) {
				// Any failure, JSON or otherwise, ends parsing and returns what was gathered so
				// far, possibly unsorted.
				e.printStackTrace();
			}

			return currentBeans;
		}

		@Override
		protected void onPostExecute(List<MomentBean> result) {
			super.onPostExecute(result);
			// An empty result produces no callback at all.
			if (ToolUtil.checkList(result)) {
				onModifyMomentListener.returnBean(result);
			}
		}
	}

	/**
	 * Converts one page of older moments without touching the database.
	 */
	class ModifyEarlyMomentAsync extends
			AsyncTask<Void, Void, List<MomentBean>> {

		private String content;

		public ModifyEarlyMomentAsync(String content) {
			this.content = content;
		}

		@Override
		protected List<MomentBean> doInBackground(Void... params) {
			List<MomentBean> cBeans = new ArrayList<MomentBean>();
			try {
				JSONObject jObj = new JSONObject(content);
				if (jObj.has("nextpage")) {
					jObj.getBoolean("nextpage");
				}

				if (jObj.has("moments")
						&& ToolUtil.checkString(jObj.getString("moments"))) {
					JSONArray jArray = jObj.getJSONArray("moments");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = jArray.getJSONObject(i);
						// 只处理类型不大于6的动态
						if (object.getInt("type") > 6)
							continue;

						// Types above 6 are skipped before conversion; the remaining beans are
						// stamped the same way as in ModifyMomentAsync.
						MomentBean mBean = NetInfoHandle
								.getInstance()
								.momentToBean(object.toString(),
										object.getInt("type"), false, mContext);

						if (null == mBean)
							continue;

						mBean.setUser(GlobalUserInfo.getInstance()
								.getUserInfo());
						mBean.setHeadTime(ToolUtil.getHeadTime(mBean
								.getCreate_date()));

						mBean.setUser_id(GlobalUserInfo.getInstance()
								.getUserInfo().getUser_id());

						mBean.setBaby_id(GlobalUserInfo.getInstance()
								.getCurrentBabyId());

						cBeans.add(mBean);

					}
				}
			} catch (Exception e) {
				// A failure partway through returns the moments converted before it.
				e.printStackTrace();
			}

			return cBeans;
		}

		@Override
		protected void onPostExecute(List<MomentBean> result) {
			super.onPostExecute(result);
			if (ToolUtil.checkList(result)) {
				onModifyEarlyMomentListener.returnBean(result);
			}
		}
	}

	class SaveGrowInfoAsync extends
			AsyncTask<Void, Void, List<MomentBean>> {
		private List<MomentBean> dBeans;

		public SaveGrowInfoAsync(List<MomentBean> beans) {
			this.dBeans = beans;
		}

		@Override
		protected List<MomentBean> doInBackground(Void... params) {
			List<MomentBean> saveBeans = new ArrayList<MomentBean>();

			// Sorting reorders the caller's own list before anything is saved.
			Collections.sort(dBeans);
			if (dBeans.size() > 0) {
				MomentBean bean;
				for (int i = 0; i < dBeans.size(); i++) {
					bean = dBeans.get(i);
					// 带图片的动态：把图片列表序列化后保存
					if (bean.getType() == 1
							|| (bean.getType() == 5 && bean
									.getPhotoPic() != null && bean
									.getPhotoPic().size() > 0)
							|| bean.getType() == 6) {
						// Types 1 and 6 always have their photo list serialized; type 5 only when
						// it holds at least one photo.
						List<ListImage_object> objs = bean.getPhotoPic();
						String picUrlContent = GsonUtils.gsonString(objs);
						bean.setPic_url_content(picUrlContent);
					}

					// 带温度的动态：把温度列表序列化后保存
					if ((bean.getType() == 4 || bean.getType() == 5)
							&& bean.getTemperatures() != null) {
						// Types 4 and 5 that carry a temperature list have it serialized into
						// temperatures_content.
						bean.setTemperatures_content(GsonUtils
								.gsonString(bean.getTemperatures()));
					}

					saveBeans.add(bean);
				}
			}
			// Called even for an empty list; every input bean is passed on, whether or not it was
			// modified.
			LeyuDB.getInstance().saveOrUpdateMoment(saveBeans);
			return saveBeans;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MomentBean> dbeans) {
			super.onPostExecute(dbeans);
			// Called without a null check, so setOnGrowInfoCallBack must come before saveGrowInfo.
			onGrowInfoListener.returnBean(dbeans);
		}
	}
}
