/*
 * Hosts the temperature chart screen: it inflates a two-tab layout with a paging chart and a
 * pinned-header list, and sends user actions to a single registered callback. Construction runs
 * the loaders in a fixed order, because loadChart and loadList read tab 0 of the TabHost that
 * loadTab sets up. Readings added through AddTemp go to the pager's middle view, and the list is
 * rebuilt only while the list tab is showing. Selecting a point updates the header date,
 * temperature, face image and trendline. Sharing captures this whole view as a bitmap.
 */
package com.norribex.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrawScrollView extends RelativeLayout {

	private ChartDrawViewPager mDrawview;
	private LeyuChartCallBack callback;
	private Context mContext;
	public DrawScrollView(Context context) {
		super(context);
		mContext=context;
		initView();
	}
	public DrawScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}

	public DrawScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initView();
	}

	/**
	 * The date formats are built first because setStatus and onLoadData use them. A click on the
	 * layout itself clears the chart selection and hides the trendline.
	 */
	private void initView() {
		sdfTime = new SimpleDateFormat("HH:mm:ss\n"
				+ getResources().getString(R.string.app_time_format_ymd));
		sdfDay = new SimpleDateFormat(
				getResources().getString(R.string.app_time_format_ymd));
		sdfMonth = new SimpleDateFormat(
				getResources().getString(R.string.app_time_format_ym));
		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.chart_layout, null);
		addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadTab();
		loadUI();
		loadChart();
		loadList();
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Chart_trendline.setVisibility(View.INVISIBLE);
				mDrawview.setUserSelectObj(null);
			}
		});
	}

	/**
	 * Tab 0 holds the chart group and tab 1 the list, and the getCurrentTab()==1 and setCurrentTab
	 * checks elsewhere depend on this add order. setup() must run before addTab because this
	 * TabHost is not hosted by a TabActivity.
	 */
	private void loadTab() {
		tabHost = (TabHost) this.findViewById(R.id.tabHost);
		tabHost.setup();
		TabHost.TabSpec chartTab = tabHost.newTabSpec("Tab 1");
		chartTab.setContent(R.id.Chart_grouph);
		chartTab.setIndicator("1");
		TabHost.TabSpec listTab = tabHost.newTabSpec("Tab 2");
		listTab.setIndicator("2");
		listTab.setContent(R.id.Chart_list);

		tabHost.addTab(chartTab);
		tabHost.addTab(listTab);
	}
	private void loadUI(){
		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.Chart_tab_group);
		tabGroup.setOnCheckedChangeListener(new groupOnCheck());
		Chart_bottom_time = (TextView) findViewById(R.id.Chart_bottom_time);
	}
	private void loadChart() {
		View view = tabHost.getChildAt(0);
		mDrawview = (ChartDrawViewPager) view.findViewById(R.id.cemdrawview);
		Chart_trendline = (ImageView) view.findViewById(R.id.Chart_trendline);
		// A range change from the pager hides the trendline and forwards start, end, orientation
		// and time type to the callback, if one is set.
		mDrawview
				.setOnDrawViewDataChangeCallback(new ChartDrawViewPager.DrawViewDataChangeCallback() {

					@Override
					public void onChange(Enum_ChartOrientation orientation,
							EnumTimeType timetype, Date start, Date end) {
						Chart_trendline.setVisibility(View.INVISIBLE);
						if (callback != null) {
							callback.onRequestData(start, end, orientation,
									timetype);
						}
					}
				});
		SegmentedGroup radioGroup = (SegmentedGroup) findViewById(R.id.Chart_segmented);
		// The segmented group and the tab group share groupOnCheck, which tells them apart by the
		// checked id.
		radioGroup.setOnCheckedChangeListener(new groupOnCheck());
		mDrawview.setOnChartDataCallBack(new onChartClick());
		Chart_headDate = (TextView) view.findViewById(R.id.Chart_headDate);
		Chart_headTemperature = (TextView) view
				.findViewById(R.id.Chart_headTemperature);
		ImageView Chart_sharebtn = (ImageView) view
				.findViewById(R.id.Chart_sharebtn);
		Chart_faceImage = (ImageView) view.findViewById(R.id.Chart_faceImage);
		Chart_sharebtn.setOnClickListener(new viewClick());
	}

	/**
	 * Read only by AddTemp(List), to choose the header message when a non-null list arrives.
	 */
	private boolean nomore;

	public void setNoMoreTemp(boolean isno) {
		nomore = isno;
	}

	public CEMDrawView getDrawView() {
		return mDrawview.getMiddleVIew();
	}

	/**
	 * The previous share bitmap is recycled before a new capture, so a bitmap handed to a caller
	 * becomes invalid on the next share. The copy made by createBitmap keeps its pixels after the
	 * drawing cache is disabled.
	 */
	private Bitmap getViewBitmap() {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}

		setDrawingCacheEnabled(true);
		buildDrawingCache();
		shareBitmap = Bitmap.createBitmap(getDrawingCache());
		setDrawingCacheEnabled(false);
		return shareBitmap;
	}

	public void AddTemp(float temp) {
		AddTemp(temp, null);
	}

	public void AddTemp(float temp, String imagepath) {
		ChartTempObj info = new ChartTempObj();
		info.setTemp(temp);
		// Each reading added this way is stamped with the current time.
		info.setTime(new Date());
		info.setImage(imagepath);
		AddTemp(info);
	}

	public void AddTemp(ChartTempObj mData) {
		mDrawview.getMiddleVIew().AddTemp(mData);
		// While the chart tab is showing, the list is not rebuilt here; it is refreshed when the
		// list button switches to tab 1.
		if (tabHost.getCurrentTab() == 1) {
			updataList();
		}
	}

	/**
	 * A null list shows chart_info2 and clears the bottom time. A non-null list shows a message
	 * chosen by nomore and clears the temperature text. The list, null included, is still passed
	 * to the middle view.
	 */
	public void AddTemp(List<ChartTempObj> mData) {
		if (mData == null) {
			Chart_headDate.setText(R.string.chart_info2);
			Chart_bottom_time.setText("");

		} else {
			if (nomore) {
				Chart_headDate.setText(R.string.chart_no_temp_data);
			} else {
				Chart_headDate.setText(R.string.chart_info1);
			}

			Chart_headTemperature.setText("");
		}
		mDrawview.getMiddleVIew().AddTemp(mData);
		if (tabHost.getCurrentTab() == 1) {
			updataList();
		}
	}

	public void ClearAll() {
		mDrawview.getMiddleVIew().ClearAll();
	}

	public void UpdataAll() {
		mDrawview.getMiddleVIew().UpdataAll();
	}

	class groupOnCheck implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every checked change, tab switches included, logs the same analytics event.
			MobclickAgent.onEvent(mContext, "Temperature_curve");
			switch (checkedId) {
			case R.id.Chart_month:
				mDrawview.setTimetype(EnumTimeType.Mouth);
				mDrawview.setUserSelectObj(null);
				break;
			case R.id.Chart_week:
				mDrawview.setTimetype(EnumTimeType.Week);
				mDrawview.setUserSelectObj(null);
				break;
			case R.id.Chart_day:
				mDrawview.setTimetype(EnumTimeType.Day);
				mDrawview.setUserSelectObj(null);
				break;
			// Switching back to the chart tab leaves the list untouched.
			case R.id.Chart_group_button:
				tabHost.setCurrentTab(0);
				
				break;
			case R.id.Chart_list_button:
				tabHost.setCurrentTab(1);
				updataList();
				break;
			}
		}

	}
	
	private ChartShowPinnedHeaderListView listView_show;
	private void loadList() {
		listView_show = (ChartShowPinnedHeaderListView) tabHost.getChildAt(0)
				.findViewById(R.id.Chart_pinnedListView);
		listView_show
				.setOnDeleteDataCallcack(new ChartListSectionedAdapter.onDelDataCallBack() {

					@Override
					public void onDelete(ChartTempObj tempobj) {
						// The pager drops the item first, so the selection check and the list
						// refresh both see the state after the deletion. The callback is notified
						// last.
						mDrawview.DelectTemp(tempobj);
						if (mDrawview.getUserSelectObj() == null) {
							Chart_trendline.setVisibility(View.INVISIBLE);
						}
						listView_show.updataInfo(mDrawview.getShowDataList(),
								mDrawview.getTimetype());
						if (callback != null) {
							callback.onDeleteData(tempobj);
						}
					}

					@Override
					public void onClick(ChartTempObj obj) {
						if (callback != null) {
							callback.onListClick(obj);
						}
					}
				});
		// The list's share button uses the same viewClick, which switches on the view id.
		listView_show.setOnShartCallback(new viewClick());

	}
	private void updataList() {
		// Passes the pager's isUpdata flag along with its current data and time type.
		listView_show.setShowData(mDrawview.isUpdata(),
				mDrawview.getShowDataList(), mDrawview.getTimetype());
	}

	private SimpleDateFormat sdfDay;
	private SimpleDateFormat sdfMonth;
	private SimpleDateFormat sdfTime;
	private TextView Chart_headDate;
	private ImageView Chart_faceImage;
	private TextView Chart_headTemperature;
	private TextView Chart_bottom_time;
	private ImageView Chart_trendline;
	/**
	 * Half the trendline image width, cached on the first selection. A value of 0 means it has not
	 * been measured, so it is taken again the next time.
	 */
	private float Chart_trendline_whith;

	private void setStatus(ChartTempObj obj) {
		String date;
		String Chart_headBody;
		int col;
		if (obj != null) {
			date = sdfTime.format(obj.getTime());
			Chart_headBody = obj.getShowTemp();
			col = obj.getTempColr();
			if (Chart_trendline_whith == 0) {
				Chart_trendline_whith = Chart_trendline.getWidth() / 2f;
			}
			if (Chart_trendline.getVisibility() != View.VISIBLE) {
				Chart_trendline.setVisibility(View.VISIBLE);
			}
			// Left padding centres the line on the point: with an image width of 40 the half is
			// 20, so a point at x=150 gives a padding of 130.
			Chart_trendline.setPadding(
					(int) (obj.getTempPoint().x - Chart_trendline_whith),
					Chart_trendline.getPaddingTop(),
					Chart_trendline.getPaddingRight(),
					Chart_trendline.getPaddingBottom());
			if (Chart_trendline.getVisibility() != View.VISIBLE) {
				Chart_trendline.setVisibility(View.VISIBLE);
			}
			// Readings of 37.5 or more show the crying face; all other readings show the smiling
			// one.
			if (obj.getTemp() >= 37.5) {
				Chart_faceImage.setImageResource(R.drawable.crying);
			} else {
				Chart_faceImage.setImageResource(R.drawable.smiling);
			}
		} else {
			// With no selection the header shows chart_info2 and clears the temperature. Colour 0
			// is fully transparent in Android's ARGB.
			date = getResources().getString(R.string.chart_info2);
			Chart_headBody = null;
			col = 0;
			Chart_trendline.setVisibility(View.INVISIBLE);
			Chart_faceImage.setImageResource(R.drawable.smiling);
		}
		Chart_headDate.setText(date);
		Chart_headTemperature.setText(Chart_headBody);
		Chart_headTemperature.setTextColor(col);
	}

	class onChartClick implements ProcessView.ChartDataCallBack {

		@Override
		public void onSelectObject(ChartTempObj obj) {
			setStatus(obj);
		}

		@Override
		public void onLoadData(Date date) {
			String text;
			// Day mode shows the year-month-day format, while week and month modes show
			// year-month.
			if (mDrawview.getTimetype() == EnumTimeType.Day) {
				text = sdfDay.format(date);
			} else {
				text = sdfMonth.format(date);
			}
			Chart_bottom_time.setText(text);
		}

	}

	private TabHost tabHost;
	// 分享
	private Bitmap shareBitmap;

	class viewClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Both share paths capture the whole view and send the pager's show data list; only
			// the share type differs. With no callback set, no bitmap is captured.
			switch (v.getId()) {
			case R.id.Chart_sharebtn:
				if (callback != null) {
					callback.onShare(Enum_ShareType.Chart, getViewBitmap(),
							mDrawview.getShowDataList());
				}
				break;
			case R.id.Chart_List_sharebtn:
				if (callback != null) {
					callback.onShare(Enum_ShareType.List, getViewBitmap(),
							mDrawview.getShowDataList());
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Holds one callback: a new call replaces the old one, and null stops all forwarding.
	 */
	public void setOnLeyuChartCallBack(LeyuChartCallBack callback) {
		this.callback = callback;
	}

	public interface LeyuChartCallBack {
		public void onDeleteData(ChartTempObj tempobj);

		public void onShare(Enum_ShareType type, Bitmap bitmap,
				List<ChartTempObj> list);

		public void onRequestData(Date start, Date end,
				Enum_ChartOrientation orientation, EnumTimeType timetype);

		public void onListClick(ChartTempObj obj);
	}
}
