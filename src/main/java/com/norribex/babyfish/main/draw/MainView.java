/*
 * Hosts a temperature chart and a list of readings in one inflated layout. A three-page pager
 * draws readings only on its centre page; the side pages are empty placeholders that serve as
 * swipe targets. Full histories come in through the list constructor or updateDayItems and pass
 * through a loadData overload, which cuts the current day, week or month slice into nowitems and
 * hands it to the pinned list and the centre chart. Single readings go through addDataItem and a
 * background task. Mode buttons, swipes and loaders share the inherited fields mstype, nowDate,
 * start, end and nowitems, and report period changes to the host through OnDataUpdateCallBack.
 * Share buttons save a snapshot and then upload it after a delay, or export the slice as CSV.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.dialog.ShareDialog;
import com.norribex.babyfish.base.util.CSVutils;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.main.OnButtonClickListener;
import com.norribex.babyfish.main.draw.adapter.DrawDelPinnedListView;
import com.norribex.babyfish.main.draw.adapter.DrawSlideSectionAdapter;
import com.norribex.babyfish.main.draw.adapter.DrawViewPager;
import com.norribex.babyfish.main.draw.adapter.ViewPagerAdapter;
import com.norribex.leyubaby.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainView extends SlipAlgorithm implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Host listener. Swipe settling, the mode buttons, addDataItem, the styled loaders, shareTemp
	 * and LoadDataAsyncTask call it without a null check, so it must be set before any of them
	 * run; only the delete, adapter-share and down-button paths check for null.
	 */
	public OnDataUpdateCallBack onDataUpdateCallBack;
	/**
	 * Set to true once addDataItem has switched the UI into day mode, and set back to false by the
	 * week and month buttons. It starts false, so the first added reading always runs that switch.
	 */
	boolean isday;
	/**
	 * Path returned by saveToFile on the latest share click. CsvTask reads it later to attach the
	 * same snapshot next to the CSV.
	 */
	String bitmapSrcs;
	/**
	 * Records which pane showLeft or showRight last revealed; true means the data list pane.
	 */
	boolean rightshow = false;

	public void setOnDataUpdateCallBack(
			OnDataUpdateCallBack onDataUpdateCallBack) {
		this.onDataUpdateCallBack = onDataUpdateCallBack;
	}

	/**
	 * Swaps in the current slice without redrawing. The new list only takes effect the next time a
	 * swipe, a mode click or the CSV export reads nowitems.
	 */
	public void updateNowItems(ArrayList<DrawItem> itemsList) {
		nowitems = itemsList;
		Log.e(tag, "==updateNowItems==151==");
	}

	/**
	 * The single-argument loadData always returns to day mode on the newest reading's day, and
	 * does not call onTimeCallBack.
	 */
	public void updateDayItems(ArrayList<DrawItem> dayitems) {
		this.dayitems = dayitems;
		loadData(dayitems);
		Log.e(tag, "==updateDayItems==157==");
	}

	/**
	 * Style 1, 2 and 3 select day, week and month. The list must be non-empty: its last element is
	 * read here, before addSimpleToDrawView's own try block can catch anything.
	 */
	public void updateDayItems(ArrayList<DrawItem> dayitems, int style) {
		this.dayitems = dayitems;
		loadData(dayitems, style);
		addSimpleToDrawView(dayitems.get(dayitems.size() - 1));
	}

	/**
	 * Same reload as the style overload, but the header shows the given item instead of the newest
	 * reading.
	 */
	public void updateDayItems(ArrayList<DrawItem> dayitems, int style,
			DrawItem item) {
		this.dayitems = dayitems;
		loadData(dayitems, style);
		addSimpleToDrawView(item);
	}

	/**
	 * Used after a deletion. The slice is anchored on dataobj's time rather than on the newest
	 * reading, so the view stays on the period the removed item belonged to.
	 */
	public void updateDeleteDayItems(ArrayList<DrawItem> dayitems,
			DrawItem dataobj, int style) {
		this.dayitems = dayitems;
		loadData(dayitems, dataobj, style);
	}

	/**
	 * Only this constructor runs loadXML, which binds the child views, builds the pager pages and
	 * loads itemsList. Views made through the other constructors only inflate the layout and leave
	 * those fields unset.
	 */
	public MainView(Context context, ArrayList<DrawItem> itemsList) {
		super(context);
		this.context = context;
		dayitems = itemsList;
		LayoutInflater.from(context).inflate(R.layout.draw_main, this);
		loadXML();
	}

	public MainView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.draw_main, this);
	}

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.draw_main, this);
	}

	public MainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.draw_main, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 设置ViewPager切换子页
	 * 
	 * @param index
	 *            子页位置
	 */
	public void setCurrentIndex(int index) {
		// The adapter holds three pages: 0 is left, 1 is centre and 2 is right. The true argument
		// makes the change a smooth scroll.
		mVPActivity.setCurrentItem(index, true);
	}

	@SuppressWarnings("deprecation")
	private void loadXML() {
		getDayitems();

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainrelative);
		mVPActivity = (DrawViewPager) findViewById(R.id.draw_viewpager);
		relativeline = (RelativeLayout) findViewById(R.id.relativeline);
		drawView_buttondown = (ImageView) findViewById(R.id.drawView_buttondown);
		draw_rl = (RelativeLayout) findViewById(R.id.draw_rl);
		lineardata = (LinearLayout) findViewById(R.id.lineardata);
		faceImage = (ImageView) findViewById(R.id.faceImage);

		LoadLocalImageUtil
				.getInstance()
				.LoadplayImage(R.drawable.smiling, faceImage);
		white_line = findViewById(R.id.white_line);
		delPinnedListView = (DrawDelPinnedListView) findViewById(R.id.MyListView);
		tvDate = (TextView) findViewById(R.id.headDate);
		// The header hint depends only on whether the constructor list holds readings; loadData
		// later sets the same hint again by the same rule.
		if (dayitems != null && dayitems.size() > 0) {
			tvDate.setText(R.string.more_temp_info);
		} else {
			tvDate.setText(R.string.no_temp_info);
		}
		time_interval = (TextView) findViewById(R.id.time_interval);

		temp_num = (TextView) findViewById(R.id.temp_num);
		maxmin_temp = (TextView) findViewById(R.id.maxmin_temp);
		temp_sum = (TextView) findViewById(R.id.temp_sum);
		tvTemperature = (TextView) findViewById(R.id.headTemperature);
		tvTemperature.setText("");
		ivLine = (ImageView) findViewById(R.id.ivLine);

		monthbtn = (Button) findViewById(R.id.monthview);
		weekbtn = (Button) findViewById(R.id.weekview);
		daybtn = (Button) findViewById(R.id.dayview);
		sharebtn = (Button) findViewById(R.id.sharebtn);
		sharebtn2 = (Button) findViewById(R.id.sharebtn2);

		// Day is the starting mode: its button gets white text, and the other two get the green
		// used for unselected buttons.
		monthbtn.setTextColor(Color.rgb(63, 144, 30));
		weekbtn.setTextColor(Color.rgb(63, 144, 30));
		daybtn.setTextColor(Color.rgb(255, 255, 255));

		drawView_buttondown.setOnClickListener(this);
		monthbtn.setOnClickListener(this);
		weekbtn.setOnClickListener(this);
		daybtn.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		sharebtn2.setOnClickListener(this);
		initView();
		// The share dialog is built once and reused; every share click replaces its button
		// listener.
		shareDialog = new ShareDialog(context, 1).builder();
	}

	private void initView() {
		// Only the centre page is a DrawView that plots readings. The side pages are DrawEmptyView
		// instances fed empty lists, so a swipe shows a blank page while the neighbouring period
		// loads.
		drawLeftView = new DrawEmptyView(context);
		drawCenterView = new DrawView(context);
		drawRightView = new DrawEmptyView(context);

		drawLeftView.setMstyle(DrawBase.Mstyle.day);
		drawCenterView.setMstyle(DrawBase.Mstyle.day);
		drawRightView.setMstyle(DrawBase.Mstyle.day);

		drawLeftView.addDataList(new ArrayList<DrawItem>(), DrawBase.Mstyle.day);
		drawRightView.addDataList(new ArrayList<DrawItem>(), DrawBase.Mstyle.day);

		delPinnedListView
				.setOnDataAdapterCallback(new DrawSlideSectionAdapter.OnDrawAdapterCallback() {

					@Override
					public void onRemoveItemCallback(DrawItem dataobj) {
						// The host is told first, with the mode then in force. The item is then
						// dropped from both the full list and the visible slice, so later redraws
						// and exports no longer include it.
						if (onDataUpdateCallBack != null) {
							onDataUpdateCallBack.onDeleteTemp(dataobj, mstype);
						}
						dayitems.remove(dataobj);
						nowitems.remove(dataobj);
					}

					@Override
					public void onItemCallback(DrawItem dataobj, int isselect) {

					}

					@Override
					public void onContentCallback(DrawItem dataobj, int isselect) {

					}

					@Override
					public void onShare(View v, String imageUrl, String title,
							String descrip, int shareType) {
						if (onDataUpdateCallBack != null) {
							onDataUpdateCallBack.onShare(v, imageUrl, title,
									descrip, shareType);
						}
					}
				});

		// Insertion order fixes the pager positions that onPageScrollStateChanged and addData rely
		// on: 0 left, 1 centre, 2 right.
		ArrayList<View> views = new ArrayList<View>();
		views.add(drawLeftView);
		views.add(drawCenterView);
		views.add(drawRightView);

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(context, views);
		mVPActivity.setAdapter(viewPagerAdapter);
		mVPActivity.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			/**
			 * mPosition = 0 left mPosition = 1 center mPosition = 2 right
			 * 
			 * @param position
			 *            当前页
			 */
			@Override
			public void onPageSelected(int position) {
				mposition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Re-parsed on every state change, so adjacent ranges are always computed from the
				// current nowDate, which loaders and the background task can move.
				daydate = stringToDate(nowDate, formatHour);
				// 滑动停止在左右页时，切换到相邻时间段
				if (state == 0 && mposition != 1) {

					showLine(false);
					switch (mstype) {
					case 1:// 天
						switch (mposition) {
						case 0:
							// Bounds of the previous day. The left page is cleared so points from
							// an earlier period are not shown while the host loads.
							start = getStartOrEndDate(daydate, -1, -1);
							end = getStartOrEndDate(daydate, -1, 1);
							ArrayList<DrawItem> days = new ArrayList<DrawItem>();
							drawLeftView.addDataList(days, DrawBase.Mstyle.day);
							break;
						case 2:
							start = getStartOrEndDate(daydate, 1, -1);
							end = getStartOrEndDate(daydate, 1, 1);
							ArrayList<DrawItem> days1 = new ArrayList<DrawItem>();
							drawRightView.addDataList(days1, DrawBase.Mstyle.day);
							break;

						}
						// nowitems is read only after this call returns, so a list the host passes
						// back through updateNowItems during onStartEndTime is what gets listed
						// and drawn. addData returns to the centre page only when that list is
						// non-empty.
						onDataUpdateCallBack.onStartEndTime(start, end, state,
								1, nowDate, mposition);
						delPinnedListView.showNowData(nowitems);

						addData(nowitems, 1, mposition);
						break;
					case 2:// 周
						switch (mposition) {
						case 0:
							start = getLastWeekStart(daydate);
							end = getLastWeekEnd(daydate);
							ArrayList<DrawItem> weeks = new ArrayList<DrawItem>();
							drawLeftView.addDataList(weeks, DrawBase.Mstyle.week);
							break;
						case 2:
							start = getNextWeekStart(daydate);
							end = getNextWeekEnd(daydate);
							ArrayList<DrawItem> weeks1 = new ArrayList<DrawItem>();
							drawRightView.addDataList(weeks1, DrawBase.Mstyle.week);
							break;

						}
						onDataUpdateCallBack.onStartEndTime(start, end, state,
								2, nowDate, mposition);

						delPinnedListView.showNowData(nowitems);

						addData(nowitems, 2, mposition);
						break;
					case 3:// month
						switch (mposition) {
						case 0:
							start = getMonthFirstDate(daydate, -1);
							end = getLastMonthLastDate(daydate);
							ArrayList<DrawItem> al1 = new ArrayList<DrawItem>();
							drawLeftView.addDataList(al1, DrawBase.Mstyle.month);
							break;
						case 2:
							start = getMonthFirstDate(daydate, 1);
							end = getNextMonthLastDate(daydate);
							ArrayList<DrawItem> al = new ArrayList<DrawItem>();
							drawRightView.addDataList(al, DrawBase.Mstyle.month);
							break;

						}
						onDataUpdateCallBack.onStartEndTime(start, end, state,
								3, nowDate, mposition);
						delPinnedListView.showNowData(nowitems);

						addData(nowitems, 3, mposition);
						break;
					}
				} else {
					// Covers every case other than a settled side swipe: dragging, settling, or
					// idle on the centre page. start and end are reset to the bounds of the
					// current period and the host is not called.
					switch (mstype) {
					case 1:// 天
						start = SlipAlgorithm.getStart(daydate);
						end = SlipAlgorithm.getEnd(daydate);
						break;
					case 2:// 周
						start = getCurrentWeekStart(daydate);
						end = getCurrentWeekEnd(daydate);
						break;
					case 3:// month
						start = getCurrentMonthFirstDay(daydate);
						end = getCurrentMonthLastDay(daydate);
						break;
					}
				}
				// When a drag begins, the host hides its bottom time display and the marker line
				// is hidden.
				if (state == 1) {
					onDataUpdateCallBack.onBottomTimeShow(false);
					showLine(false);
				}
			}
		});
		
		// Loads before the chart has a size. The layout listener below draws nowitems again once
		// the centre view has been measured.
		loadData(dayitems);
		mVPActivity.setCurrentItem(1, true);
		// Width and height read as zero until the first layout pass, so the sizing and the first
		// draw wait for this listener. It then unregisters itself so later layouts do not redraw.
		drawCenterView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 在这里可以得到控件的宽高
						mHeaderViewHeight = drawCenterView.getHeight();
						mHeaderViewWidth = drawCenterView.getWidth();
						drawCenterView.setViewWidth(mHeaderViewWidth);
						drawCenterView.setViewHeight(mHeaderViewHeight);
						initAddData(nowitems, 1);
						drawCenterView.postInvalidate();
						getViewTreeObserver().removeOnGlobalLayoutListener(
								this);
					}
				});
		drawCenterView.setOnLineTouchCallBack(new DrawBase.OnLineTouchCallBack() {
			/**
			 * linTx 传递的温度线的x值 linTy 传递的温度线的y值
			 */
			@Override
			public void onLineCallBack(int linTx, int linTy) {
				setXLine(linTx, linTy);
			}

			/**
			 * 温度
			 */
			@Override
			public void onTempCallBack(DrawItem item) {
				// If fullTime is laid out as yyyy-MM-dd HH:mm:ss, dashes become dots; characters
				// 10 to 18 (" HH:mm:ss") form the first line and characters 0 to 9 ("yyyy.MM.dd")
				// the second. Any string shorter than 19 characters throws at this substring.
				String texItem = item.getFullTime().replace("-", ".");
				tvDate.setText(texItem.substring(10, 10 + 9) + "\n"
						+ texItem.substring(0, 10));

				// The text and its colour both come from the reading's temperature, with
				// unitString appended as the unit.
				tvTemperature.setText(item.getTemp() + unitString);
				tvTemperature.setTextColor(ToolUtil.getCircleCounterColor(item
						.getTemp()));
				setColor(item.getTemp());
			}

			/**
			 * 显示时间线
			 */
			@Override
			public void onLineShowCallBack(boolean flage) {
				// This callback only ever shows the line. Hiding it is left to showLine(false),
				// which touches outside the chart, mode changes and swipes call.
				if (flage) {
					if (ivLine.getVisibility() != View.VISIBLE) {
						ivLine.setVisibility(View.VISIBLE);
						white_line.setVisibility(View.VISIBLE);
					}
				}
			}

			/**
			 * 最高和最低体温信息
			 * 
			 * @param maxTempItem
			 * @param minTempItem
			 */
			@Override
			public void onMaxMinCallBack(DrawItem maxTempItem,
					DrawItem minTempItem) {
				// Produces two lines, maximum first, each giving the temperature in degrees
				// Celsius and that item's getAcountTime value.
				maxmin_temp.setText("最高温"
						+ maxTempItem.getTemp()
						+ "℃  "
						+ maxTempItem.getAcountTime()
						+ "\n最低温"
						+ minTempItem.getTemp()
						+ "℃  "
						+ minTempItem.getAcountTime());
			}

			/**
			 * 时间段
			 */
			@Override
			public void onTimeInterval(String timea) {
				time_interval.setText(timea);
			}

			/**
			 * 正常、低烧、中烧、高烧的次数及共计
			 */
			@Override
			public void onTempStatistics(int normalCount, int lowCount,
					int mediumCount, int highCount, int sum) {
				// Each label is non-empty only when its count is non-zero. The chain below handles
				// every non-zero combination: with three or four kinds present the text wraps onto
				// a second line, otherwise it stays on one. Example: high 2, medium 0, low 1,
				// normal 3 matches the second branch, giving the high and low labels on line one
				// and the normal label on line two.
				String str0 = "";
				String str1 = "";
				String str2 = "";
				String str3 = "";
				String str4 = "";
				if(highCount != 0){
					str0 = "高烧(" + highCount + ")次";
				}
				if(mediumCount != 0){
					str1 = "中烧(" + mediumCount + ")次";
				}
				if(lowCount != 0){
					str2 = "低烧(" + lowCount + ")次";
				}
				if(normalCount != 0){
					str3 = "正常(" + normalCount + ")次";
				}
				if(highCount == 0
						&& mediumCount != 0
						&& lowCount != 0
						&& normalCount != 0){
					str4 = str1 + " " + str2 + "\n" + str3;
				}else if(highCount != 0 
						&& mediumCount == 0
						&& lowCount != 0
						&& normalCount != 0){
					str4 = str0 + " " + str2 + "\n" + str3;
				}else if(highCount != 0 
						&& mediumCount != 0
						&& lowCount != 0
						&& normalCount != 0){
					str4 = str0 + " " + str1 + "\n" + str2 + " " + str3;
				}else if(highCount != 0 
						&& mediumCount != 0
						&& (lowCount != 0 || normalCount != 0)){
					str4 = str0 + " " + str1 + "\n" + str2 + str3;
				}else if(highCount == 0
						&& mediumCount == 0
						&& lowCount != 0
						&& normalCount != 0){
					str4 = str2 + " " + str3;
				}else if(highCount != 0 
						&& mediumCount != 0
						&& lowCount == 0
						&& normalCount == 0){
					str4 = str0 + " " + str1;
				}else if(highCount == 0 
						&& mediumCount != 0
						&& lowCount == 0
						&& normalCount != 0){
					str4 = str1 + " " + str3;
				}else if(highCount == 0 
						&& mediumCount != 0
						&& lowCount != 0
						&& normalCount == 0){
					str4 = str1 + " " + str2;
				}else if(highCount != 0
						&& mediumCount == 0
						&& lowCount == 0
						&& normalCount != 0){
					str4 = str0 + " " + str3;
				}else if(highCount != 0
						&& mediumCount == 0
						&& lowCount != 0
						&& normalCount == 0){
					str4 = str0 + " " + str2;
				}else if(highCount != 0 
						&& mediumCount == 0
						&& lowCount == 0
						&& normalCount == 0){
					str4 = str0;
				}else if(highCount == 0
						&& mediumCount != 0
						&& lowCount == 0
						&& normalCount == 0){
					str4 = str1;
				}else if(highCount == 0
						&& mediumCount == 0
						&& lowCount != 0
						&& normalCount == 0){
					str4 = str2;
				}else if(highCount == 0
						&& mediumCount == 0
						&& lowCount == 0
						&& normalCount != 0){
					str4 = str3;
				}
				// When all four counts are zero, str4 stays empty and the line is cleared. The
				// total shows sum as passed in, not the sum of the four counts.
				temp_num.setText(str4);
				temp_sum.setText("共计" + sum+ "次");
			}

		});
	}

	public void notifyDataSetChanged() {
		// The null check covers calls made before loadXML has bound the list view.
		if (delPinnedListView != null)
			delPinnedListView.notifyDataSetChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// event coordinates are relative to this view. Adding this view's window offset puts
			// them in the same window space as the chart's rectangle, and a press outside that
			// rectangle hides the marker line.
			int[] location = new int[2];
			drawCenterView.getLocationInWindow(location); // 获取在整个窗口中的绝对坐标
			int[] selfLocation = new int[2];
			getLocationInWindow(selfLocation);
			float touchX = event.getX() + selfLocation[0];
			float touchY = event.getY() + selfLocation[1];
			if (touchX < location[0] || touchY < location[1]
					|| touchX > location[0] + drawCenterView.getWidth()
					|| touchY > location[1] + drawCenterView.getHeight())
				showLine(false);

			break;
		default:
			break;
		}
		// The event still goes on to default handling, so this method never consumes touches on
		// its own.
		return super.onTouchEvent(event);
	}

	/**
	 * INVISIBLE keeps the space of both line views in the layout, unlike GONE.
	 */
	public void showLine(boolean flage) {
		if (flage) {
			ivLine.setVisibility(View.VISIBLE);
			white_line.setVisibility(View.VISIBLE);
		} else {
			ivLine.setVisibility(View.INVISIBLE);
			white_line.setVisibility(View.INVISIBLE);
		}
	}

	public void addDataItem(DrawItem item) {

		try {
			// The reading is appended before anything can throw. It therefore stays in dayitems
			// even if the header update fails and the catch below swallows the error.
			dayitems.add(item);
			String texItem = item.getFullTime().replace("-", ".");
			tvDate.setText(texItem.substring(10, 10 + 9) + "\n"
					+ texItem.substring(0, 10));
			tvTemperature.setText(item.getTemp() + unitString);
			tvTemperature.setTextColor(ToolUtil.getCircleCounterColor(item
					.getTemp()));
			setColor(item.getTemp());
			// Switches to day mode only on the first call or after a week or month button was
			// used. startDate is then set one day before the first reading via AddDay.
			if (!isday) {
				monthbtn.setBackground(getResources().getDrawable(
						R.drawable.draw_month));
				weekbtn.setBackground(getResources().getDrawable(
						R.drawable.draw_week));
				daybtn.setBackground(getResources().getDrawable(
						R.drawable.draw_day_select));
				monthbtn.setTextColor(Color.rgb(63, 144, 30));
				weekbtn.setTextColor(Color.rgb(63, 144, 30));
				daybtn.setTextColor(Color.rgb(255, 255, 255));
				isday = true;
				mstype = 1;
				onDataUpdateCallBack.onSelectItem(mstype);
				startDate = AddDay(dayitems.get(0).getFullTime(), -1);
				drawLeftView.setMstyle(DrawBase.Mstyle.day);
				drawCenterView.setMstyle(DrawBase.Mstyle.day);
				drawRightView.setMstyle(DrawBase.Mstyle.day);
			}
			// The new slice and range are computed off the UI thread. Until onPostExecute runs,
			// the chart and list keep showing the previous data.
			new LoadDataAsyncTask().execute(dayitems);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same header update as the chart's temperature callback, without the mode switch. Any
	 * failure, such as a time string that is too short, is printed and ignored.
	 */
	public void addSimpleToDrawView(DrawItem item) {
		try {
			String texItem = item.getFullTime().replace("-", ".");
			tvDate.setText(texItem.substring(10, 10 + 9) + "\n"
					+ texItem.substring(0, 10));
			tvTemperature.setText(item.getTemp() + unitString);

			tvTemperature.setTextColor(ToolUtil.getCircleCounterColor(item
					.getTemp()));
			setColor(item.getTemp());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnDataUpdateCallBack {
		/**
		 * The host receives 1 for day, 2 for week and 3 for month, matching mstype.
		 */
		public void onSelectItem(int mstype);

		public void onUpView(boolean isup);

		/**
		 * Sent after a settled side swipe, carrying the adjacent period's bounds, the pager state,
		 * the mode, the current nowDate and the page index.
		 */
		public void onStartEndTime(Date start, Date end, int state, int mstype,
				String nowTime, int mposition);

		/**
		 * Sent by the mode buttons with the bounds of the current period.
		 */
		public void onStartEndDate(Date start, Date end);

		public void onTimeCallBack(String nowTime);

		public void onBottomTimeShow(boolean isShow);

		public void onDeleteTemp(DrawItem dataobj, int mstype);

		public void onShare(View v, String url, String title, String descrip,
				int shareType);

		/**
		 * Sent by LoadDataAsyncTask once it has moved the current day to the newest reading.
		 */
		public void onReturnNewStartEnd(Date start, Date end);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.drawView_buttondown:
			if (onDataUpdateCallBack != null) {
				onDataUpdateCallBack.onUpView(true);
			}
			break;
		case R.id.sharebtn:
		case R.id.sharebtn2:
			// Logs an analytics event, redraws, and saves a snapshot to a file. Its bytes are read
			// once and reused for whichever share target is picked.
			MobclickAgent.onEvent(context, "Sharing_body_temperature_data");
			try {
				invalidate();
				bitmapSrcs = saveToFile(context);
				final byte[] bit = getBytes(bitmapSrcs);
				shareDialog.show();
				shareDialog.setOnButtonClickListener(new OnButtonClickListener() {

					@Override
					public void onButtonClick(View v, int id) {
						switch (v.getId()) {
						// Share types 11 to 15 tell the host's onShare which of the five upload
						// targets was picked. The sixth button skips the upload and exports
						// nowitems as CSV alongside the snapshot.
						case R.id.share_btn1:
							shareTemp(v,context,bit, 11);
							break;
						case R.id.share_btn2:
							shareTemp(v,context,bit, 12);
							break;
						case R.id.share_btn3:
							shareTemp(v,context,bit, 13);
							break;
						case R.id.share_btn4:
							shareTemp(v,context,bit, 14);
							break;
						case R.id.share_btn5:
							shareTemp(v,context,bit, 15);
							break;
						case R.id.share_btn6:
							new CsvTask().execute(nowitems);
							break;
						}

					}
				});
			} catch (Exception e) {
				// If saving or reading the snapshot throws, the dialog has not yet been shown, and
				// the exception text appears in a long toast instead.
				Toast.makeText(context, "保存失败！\n" + e, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.monthview:
			MobclickAgent.onEvent(context, "Temperature_curve");
			isday = false;
			showLine(false);
			modeMstyle = DrawBase.Mstyle.month;
			monthbtn.setBackground(getResources().getDrawable(
					R.drawable.draw_month_select));
			weekbtn.setBackground(getResources().getDrawable(
					R.drawable.draw_week));
			daybtn.setBackground(getResources()
					.getDrawable(R.drawable.draw_day));

			monthbtn.setTextColor(Color.rgb(255, 255, 255));
			weekbtn.setTextColor(Color.rgb(63, 144, 30));
			daybtn.setTextColor(Color.rgb(63, 144, 30));

			// The calendar month around nowDate is sent to the host before the mode fields change.
			// The mposition of -1 makes addData draw on the centre page even when the slice is
			// empty.
			daydate = stringToDate(nowDate, formatHour);
			start = getCurrentMonthFirstDay(daydate);
			end = getCurrentMonthLastDay(daydate);
			onDataUpdateCallBack.onStartEndDate(start, end);
			delPinnedListView.showNowData(nowitems);
			if (nowDate != null) {
				mstype = 3;
				onDataUpdateCallBack.onSelectItem(mstype);
				drawLeftView.setMstyle(DrawBase.Mstyle.month);
				drawCenterView.setMstyle(DrawBase.Mstyle.month);
				drawRightView.setMstyle(DrawBase.Mstyle.month);
				addData(nowitems, 3, -1);
			}
			break;
		case R.id.weekview:
			MobclickAgent.onEvent(context, "Temperature_curve");
			isday = false;
			showLine(false);
			modeMstyle = DrawBase.Mstyle.week;
			monthbtn.setBackground(getResources().getDrawable(
					R.drawable.draw_month));
			weekbtn.setBackground(getResources().getDrawable(
					R.drawable.draw_week_select));
			daybtn.setBackground(getResources()
					.getDrawable(R.drawable.draw_day));

			monthbtn.setTextColor(Color.rgb(63, 144, 30));
			weekbtn.setTextColor(Color.rgb(255, 255, 255));
			daybtn.setTextColor(Color.rgb(63, 144, 30));

			// Same sequence as the month button, using the bounds of the current week and mode 2.
			daydate = stringToDate(nowDate, formatHour);
			start = getCurrentWeekStart(daydate);
			end = getCurrentWeekEnd(daydate);
			onDataUpdateCallBack.onStartEndDate(start, end);
			delPinnedListView.showNowData(nowitems);
			if (nowDate != null) {
				mstype = 2;
				onDataUpdateCallBack.onSelectItem(mstype);
				drawLeftView.setMstyle(DrawBase.Mstyle.week);
				drawCenterView.setMstyle(DrawBase.Mstyle.week);
				drawRightView.setMstyle(DrawBase.Mstyle.week);
				addData(nowitems, 2, -1);
			}
			break;
		case R.id.dayview:
			MobclickAgent.onEvent(context, "Temperature_curve");
			// The line is hidden only when arriving from another mode, so repeated day clicks
			// leave the marker where it is.
			if (modeMstyle != DrawBase.Mstyle.day) {
				showLine(false);
				modeMstyle = DrawBase.Mstyle.day;
			}
			monthbtn.setBackground(getResources().getDrawable(
					R.drawable.draw_month));
			weekbtn.setBackground(getResources().getDrawable(
					R.drawable.draw_week));
			daybtn.setBackground(getResources().getDrawable(
					R.drawable.draw_day_select));

			monthbtn.setTextColor(Color.rgb(63, 144, 30));
			weekbtn.setTextColor(Color.rgb(63, 144, 30));
			daybtn.setTextColor(Color.rgb(255, 255, 255));

			daydate = stringToDate(nowDate, formatHour);
			start = getStart(daydate);
			end = getEnd(daydate);
			onDataUpdateCallBack.onStartEndDate(start, end);
			delPinnedListView.showNowData(nowitems);
			if (nowDate != null) {
				mstype = 1;
				onDataUpdateCallBack.onSelectItem(mstype);
				drawLeftView.setMstyle(DrawBase.Mstyle.day);
				drawCenterView.setMstyle(DrawBase.Mstyle.day);
				drawRightView.setMstyle(DrawBase.Mstyle.day);
				addData(nowitems, 1, -1);
			}

			break;
		}
	}

	/**
	 * Runs on the CsvTask worker thread. Each row is a LinkedHashMap keyed "1" to "4", so its
	 * columns keep insertion order: a 1-based sequence number, the temperature with ℃,
	 * getFullTime2, and a status text resolved from the temperature through a string resource.
	 * Example: the third item gets sequence number 3.
	 */
	public void CSVinput(ArrayList<DrawItem> csvItems) {
		CSVutils csVutils = new CSVutils(context);
		Locale.getDefault().getLanguage();
		List<Map<Object, Object>> exportData = new ArrayList<Map<Object, Object>>();
		for (int i = 0; i < csvItems.size(); i++) {
			Map<Object, Object> row = new LinkedHashMap<Object, Object>();
			DrawItem textItem = csvItems.get(i);
			row.put("1", i + 1);
			row.put("2", textItem.getTemp() + "℃");
			row.put("3", textItem.getFullTime2());
			row.put("4", context.getResources().getString(ToolUtil.getfeverToast(textItem.getTemp())));			
			exportData.add(row);
		}

		// The header row uses the same four keys in the same order as the data rows. The base name
		// "temp" in the Leyu folder is where CsvTask later looks for temp.csv.
		LinkedHashMap<Object, Object> rowHead = new LinkedHashMap<Object, Object>();
		rowHead.put("1", "序号");
		rowHead.put("2", "温度");
		rowHead.put("3", "时间");
		rowHead.put("4", "状态");
		csVutils.createCSVFile(exportData, rowHead, "/sdcard/Leyu/",
				"temp");

	}
	
	public void shareTemp(final View v,final Context context,final byte[] bit,final int shareType){
		// Waits 1500 ms on a Handler bound to the calling thread's looper; the dialog click that
		// calls this runs on the UI thread. On success, title, image URL and description are
		// parsed from the response and passed with shareType to the host's onShare. A failed
		// request only logs, and the error listener does nothing.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
		        RequestUtil.getRequestUtil()
						.addShareTempRequest(context, 1, "https://api.vendor.example/mCloud_Social/v1/moments/share", bit, new RequestUtil.MyResponseListenr() {

									@Override
									public void responseData(String response,
											boolean succeed) {
										if (succeed) {

											try {
												String title = JsonUtil.getShareTitle(response);
												String imageUrl = JsonUtil.getShareUrl(response);
												String descrip = JsonUtil.getShareDescription(response);
												LogUtil.e("返回来的消息", "response===" + response);
												onDataUpdateCallBack.onShare(v, imageUrl, title, descrip, shareType);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											LogUtil.e("网络请求延误","网络请求延误了");
										}
									}
								}, new RequestUtil.MyErrorResponseListener() {

									@Override
									public void errorResponse(String errorMessage) {

									}
								});
			}
		}, 1500);
        
	}
	
	private void addData(ArrayList<DrawItem> nowItems, int mstype, int mposition) {
		// With a non-empty slice the pager always returns to the centre page and draws there, but
		// only if nowDate has at least 10 characters. The host receives the first 10 characters of
		// nowDate in day mode and the first 7 in week or month mode.
		if (nowItems.size() > 0) {
			mVPActivity.setCurrentItem(1, true);
			if (nowDate.length() >= 10) {

				switch (mstype) {
				case 1:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0,
							10));
					drawCenterView.addDataList(nowItems, DrawBase.Mstyle.day);
					break;
				case 2:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawCenterView.addDataList(nowItems, DrawBase.Mstyle.week);
					break;
				case 3:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawCenterView.addDataList(nowItems, DrawBase.Mstyle.month);
					break;
				}
			}

		} else {

			// With an empty slice, the page named by mposition gets the empty list: -1 draws on
			// the centre page, while 0 and 2 stay on that side page. Any other position draws
			// nothing.
			switch (mposition) {
			case -1:
				switch (mstype) {
				case 1:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0,
							10));
					drawCenterView.addDataList(nowItems, DrawBase.Mstyle.day);
					break;
				case 2:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawCenterView.addDataList(nowItems, DrawBase.Mstyle.week);
					break;
				case 3:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawCenterView.addDataList(nowItems, DrawBase.Mstyle.month);
					break;
				}
				break;
			case 0:
				mVPActivity.setCurrentItem(0, true);
				switch (mstype) {
				case 1:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0,
							10));
					drawLeftView.addDataList(nowItems, DrawBase.Mstyle.day);
					break;
				case 2:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawLeftView.addDataList(nowItems, DrawBase.Mstyle.week);
					break;
				case 3:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawLeftView.addDataList(nowItems, DrawBase.Mstyle.month);
					break;
				}
				break;
			case 2:
				mVPActivity.setCurrentItem(2, true);
				switch (mstype) {
				case 1:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0,
							10));
					drawRightView.addDataList(nowItems, DrawBase.Mstyle.day);
					break;
				case 2:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawRightView.addDataList(nowItems, DrawBase.Mstyle.week);
					break;
				case 3:
					onDataUpdateCallBack.onTimeCallBack(nowDate.substring(0, 7));
					drawRightView.addDataList(nowItems, DrawBase.Mstyle.month);
					break;
				}
				break;
			}
		}
	}
	private void initAddData(ArrayList<DrawItem> nowItems, int mstype) {
		// Called once from the layout listener: it selects the centre page, refreshes the list and
		// draws. Any mode other than 2 or 3 is drawn as day.
		mVPActivity.setCurrentItem(1, true);
		delPinnedListView.showNowData(nowItems);
		LogUtil.e("初始化添加数据", "初始化添加数据");
		switch (mstype) {
		case 1:
			drawCenterView.addDataList(nowItems, DrawBase.Mstyle.day);
			break;
		case 2:
			drawCenterView.addDataList(nowItems, DrawBase.Mstyle.week);
			break;
		case 3:
			drawCenterView.addDataList(nowItems, DrawBase.Mstyle.month);
			break;
		default:
			drawCenterView.addDataList(nowItems, DrawBase.Mstyle.day);
			break;
		}

	}

	class CsvTask extends AsyncTask<ArrayList<DrawItem>, Void, Void> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(ArrayList<DrawItem>... params) {

			// The file is written on the worker thread; the share intent is built only afterwards
			// on the UI thread, so the CSV exists before it is attached.
			CSVinput(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Both attachments are file URIs: the snapshot from the latest share click, and the
			// CSV under external storage at Leyu/temp.csv.
			File file = new File(bitmapSrcs);
			Uri uri = Uri.fromFile(file);
			String historyPath = "/Leyu/temp.csv";
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			imageUris.add(uri);

			historyPath = Environment.getExternalStorageDirectory()
					+ historyPath;
			imageUris.add(Uri.parse("file://" + historyPath));
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/jpeg");
			// The second setType replaces the first, so the intent goes out with a type that
			// covers both the image and the CSV.
			intent.setType("*/*");
			if (!"".equals(bitmapSrcs) && !"".equals(historyPath)) {
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						imageUris);
			}
			context.startActivity(intent);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	public void showLeft() {
		// Shows the chart pane and its controls and hides the data list pane.
		relativeline.setVisibility(VISIBLE);
		draw_rl.setVisibility(VISIBLE);
		lineardata.setVisibility(View.GONE);

		rightshow = false;
	}

	public void showRight() {

		// Reverse of showLeft: the data list pane is shown and the chart pane is hidden.
		relativeline.setVisibility(View.GONE);
		draw_rl.setVisibility(View.GONE);
		lineardata.setVisibility(View.VISIBLE);
		rightshow = true;

	}

	public boolean rightShow() {

		return rightshow;
	}

	protected class LoadDataAsyncTask extends
			AsyncTask<ArrayList<DrawItem>, Integer, ArrayList<DrawItem>> {

		/**
		 * Written on the worker thread and read in onPostExecute, which runs only after
		 * doInBackground returns, so the UI thread never sees half-computed values.
		 */
		private String newEndDate;
		private String newNowDate;
		private Date newDaydate;
		private Date newStart;
		private Date newEnd;

		@Override
		protected void onPreExecute() {

		}

		/**
		 * This runs on the worker thread. It computes the new endDate, nowDate, daydate, start
		 * and end there, and onPostExecute stores them and calls onReturnNewStartEnd on the UI
		 * thread. The result
		 * is null when the list is empty or the time fails to parse, and that null is what
		 * onPostExecute passes to the list and the chart.
		 */
		@Override
		protected ArrayList<DrawItem> doInBackground(
				ArrayList<DrawItem>... params) {
			ArrayList<DrawItem> tempBeans = params[0];
			ArrayList<DrawItem> items = null;
			try {
				if (tempBeans.size() > 0) {
					// Same rule as loadData: the range end is one day after the newest reading,
					// which must be the last element.
					newEndDate = AddDay(
							tempBeans.get(tempBeans.size() - 1).getFullTime(),
							1);
					String lastTime = tempBeans.get(tempBeans.size() - 1).getFullTime();
					// The newest reading's day becomes the new current day. daydate is parsed with
					// formatHour, while the day slice bounds come from formatDay.
					newDaydate = stringToDate(lastTime, SlipBase.formatHour);
					newStart = SlipAlgorithm.getStart(newDaydate);
					newEnd = SlipAlgorithm.getEnd(newDaydate);
					newNowDate = lastTime;
					items = getCurrentItems(
							SlipAlgorithm.getStart(SlipBase.formatDay
									.parse(lastTime)),
							SlipAlgorithm.getEnd(SlipBase.formatDay
									.parse(lastTime)), tempBeans);
				}
			} catch (ParseException e) {
				Log.e("View", e.toString());
				e.printStackTrace();
			}
			return items;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(ArrayList<DrawItem> result) {
			// newNowDate also acts as a flag that the background step got past computing the
			// range. If it did not, the shared fields keep their old values, but the list and
			// chart are still given result.
			if (newNowDate != null) {
				endDate = newEndDate;
				nowDate = newNowDate;
				daydate = newDaydate;
				start = newStart;
				end = newEnd;
				onDataUpdateCallBack.onReturnNewStartEnd(start, end);
			}
			// nowitems is not replaced here. Swipes and exports keep using the slice from the last
			// loadData until another one runs.
			delPinnedListView.showNowData(result);
			drawCenterView.addDataList(result, DrawBase.Mstyle.day);
		}

	}

	/**
	 * 数据的加载
	 */
	protected void loadData(ArrayList<DrawItem> dayitems) {
		try {
			if (dayitems != null && dayitems.size() > 0) {
				// The list is read as oldest first: startDate is one day before the first reading
				// and endDate one day after the last. nowDate is the newest reading's time, and
				// nowitems holds the readings on that day.
				startDate = AddDay(dayitems.get(0).getFullTime(), -1);
				endDate = AddDay(
						dayitems.get(dayitems.size() - 1).getFullTime(), 1);
				nowDate = dayitems.get(dayitems.size() - 1).getFullTime();
				nowitems = getCurrentItems(getStart(formatDay.parse(nowDate)),
						getEnd(formatDay.parse(nowDate)), dayitems);
				delPinnedListView.showNowData(nowitems);
				tvDate.setText(R.string.more_temp_info);
			} else if (dayitems != null && dayitems.size() == 0) {

				// An empty list centres the range and nowDate on the current time, and a null list
				// leaves every field untouched. nowitems is not reassigned in either case.
				startDate = formatHour.format(getStart(new Date()));
				endDate = formatHour.format(getEnd(new Date()));
				nowDate = formatHour.format(new Date());
				tvDate.setText(R.string.no_temp_info);
			}
			tvTemperature.setText("");

			if (nowDate != null) {
				mstype = 1;
				drawLeftView.setMstyle(DrawBase.Mstyle.day);
				drawCenterView.setMstyle(DrawBase.Mstyle.day);
				drawRightView.setMstyle(DrawBase.Mstyle.day);
				// With readings present, drawing also needs nowDate to be at least 10 characters
				// long; a shorter value leaves the chart as it was.
				if (nowitems.size() > 0) {
					mVPActivity.setCurrentItem(1, true);
					if (nowDate.length() >= 10) {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.day);
						LogUtil.e("loadData===", "nowDate ==767==" + nowDate);
					}
				} else {
					drawCenterView.addDataList(nowitems, DrawBase.Mstyle.day);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	protected void loadData(ArrayList<DrawItem> dayitems, int style) {
		try {
			if (dayitems != null && dayitems.size() > 0) {
				startDate = AddDay(dayitems.get(0).getFullTime(), -1);
				endDate = AddDay(
						dayitems.get(dayitems.size() - 1).getFullTime(), 1);
				if (style == 2) {
					// Week mode anchors on the existing nowDate, not on the list. nowDate becomes
					// the last day of its current week, formatted with formatDay, and the slice
					// covers that whole week, so nowDate must already hold a value formatDay can
					// parse.
					nowDate = formatDay.format(getCurrentWeekEnd(formatDay
							.parse(nowDate)));
					nowitems = getCurrentItems(
							getCurrentWeekStart(formatDay.parse(nowDate)),
							getCurrentWeekEnd(formatDay.parse(nowDate)),
							dayitems);
				} else if (style == 3) {
					// Month and day modes anchor on the newest reading and take its month or day
					// as the slice.
					nowDate = dayitems.get(dayitems.size() - 1).getFullTime();
					nowitems = getCurrentItems(
							getCurrentMonthFirstDay(formatDay.parse(nowDate)),
							getCurrentMonthLastDay(formatDay.parse(nowDate)),
							dayitems);
				} else {
					nowDate = dayitems.get(dayitems.size() - 1).getFullTime();
					nowitems = getCurrentItems(getStart(formatDay.parse(nowDate)),
							getEnd(formatDay.parse(nowDate)), dayitems);
				}
				delPinnedListView.showNowData(nowitems);
				tvDate.setText(R.string.more_temp_info);
			} else if (dayitems != null && dayitems.size() == 0) {

				startDate = formatHour.format(getStart(new Date()));
				endDate = formatHour.format(getEnd(new Date()));
				nowDate = formatHour.format(new Date());
				tvDate.setText(R.string.no_temp_info);
			}
			tvTemperature.setText("");

			if (nowDate != null) {

				// A style other than 1, 2 or 3 updates the range, the list and the header hint,
				// but leaves the mode and the chart unchanged.
				switch (style) {
				case 1:
					mstype = 1;
					drawLeftView.setMstyle(DrawBase.Mstyle.day);
					drawCenterView.setMstyle(DrawBase.Mstyle.day);
					drawRightView.setMstyle(DrawBase.Mstyle.day);
					if (nowitems.size() > 0) {
						mVPActivity.setCurrentItem(1, true);
						if (nowDate.length() >= 10) {
							// Unlike the single-argument loadData, this overload reports the new
							// time to the host, and it does so without a null check.
							onDataUpdateCallBack.onTimeCallBack(nowDate
									.substring(0, 10));
							drawCenterView.addDataList(nowitems, DrawBase.Mstyle.day);
							LogUtil.e("loadData===", "nowDate ==816==" + nowDate);
						}
					} else {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.day);
					}
					break;
				case 2:
					mstype = 2;
					drawLeftView.setMstyle(DrawBase.Mstyle.week);
					drawCenterView.setMstyle(DrawBase.Mstyle.week);
					drawRightView.setMstyle(DrawBase.Mstyle.week);
					if (nowitems.size() > 0) {
						mVPActivity.setCurrentItem(1, true);
						if (nowDate.length() >= 10) {
							onDataUpdateCallBack.onTimeCallBack(nowDate
									.substring(0, 7));
							drawCenterView.addDataList(nowitems, DrawBase.Mstyle.week);
						}
					} else {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.week);
					}
					break;
				case 3:
					mstype = 3;
					drawLeftView.setMstyle(DrawBase.Mstyle.month);
					drawCenterView.setMstyle(DrawBase.Mstyle.month);
					drawRightView.setMstyle(DrawBase.Mstyle.month);
					if (nowitems.size() > 0) {
						mVPActivity.setCurrentItem(1, true);
						if (nowDate.length() >= 10) {
							onDataUpdateCallBack.onTimeCallBack(nowDate
									.substring(0, 7));
							drawCenterView.addDataList(nowitems, DrawBase.Mstyle.month);
						}
					} else {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.month);
					}
					break;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	protected void loadData(ArrayList<DrawItem> dayitems, DrawItem dataobj,
			int style) {
		try {
			if (dayitems != null && dayitems.size() > 0) {
				startDate = AddDay(dayitems.get(0).getFullTime(), -1);
				endDate = AddDay(
						dayitems.get(dayitems.size() - 1).getFullTime(), 1);
				if (style == 2) {
					// Week mode anchors on the deleted item's time; nowDate moves to the last day
					// of that item's week.
					nowDate = formatDay.format(getCurrentWeekEnd(formatDay
							.parse(dataobj.getFullTime())));
					nowitems = getCurrentItems(
							getCurrentWeekStart(formatDay.parse(nowDate)),
							getCurrentWeekEnd(formatDay.parse(nowDate)),
							dayitems);
				} else if (style == 3) {
					// Month and day modes use the deleted item's own time as nowDate, so the slice
					// stays on the period that item was in.
					nowDate = dataobj.getFullTime();
					nowitems = getCurrentItems(
							getCurrentMonthFirstDay(formatDay.parse(nowDate)),
							getCurrentMonthLastDay(formatDay.parse(nowDate)),
							dayitems);
				} else {
					nowDate = dataobj.getFullTime();
					nowitems = getCurrentItems(
							getStart(formatDay.parse(nowDate)),
							getEnd(formatDay.parse(nowDate)), dayitems);
				}
				delPinnedListView.showNowData(nowitems);
				tvDate.setText(R.string.more_temp_info);
			} else if (dayitems != null && dayitems.size() == 0) {

				startDate = formatHour.format(getStart(new Date()));
				endDate = formatHour.format(getEnd(new Date()));
				nowDate = formatHour.format(new Date());
				tvDate.setText(R.string.no_temp_info);
			}
			tvTemperature.setText("");

			if (nowDate != null) {

				// From here on, behaviour matches the style overload: the mode is applied to all
				// three pages and the centre page is redrawn with the new slice.
				switch (style) {
				case 1:
					mstype = 1;
					drawLeftView.setMstyle(DrawBase.Mstyle.day);
					drawCenterView.setMstyle(DrawBase.Mstyle.day);
					drawRightView.setMstyle(DrawBase.Mstyle.day);
					if (nowitems.size() > 0) {
						mVPActivity.setCurrentItem(1, true);
						if (nowDate.length() >= 10) {
							onDataUpdateCallBack.onTimeCallBack(nowDate
									.substring(0, 10));
							drawCenterView.addDataList(nowitems, DrawBase.Mstyle.day);
							LogUtil.e("loadData===", "nowDate ==816==" + nowDate);
						}
					} else {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.day);
					}
					break;
				case 2:
					mstype = 2;
					drawLeftView.setMstyle(DrawBase.Mstyle.week);
					drawCenterView.setMstyle(DrawBase.Mstyle.week);
					drawRightView.setMstyle(DrawBase.Mstyle.week);
					if (nowitems.size() > 0) {
						mVPActivity.setCurrentItem(1, true);
						if (nowDate.length() >= 10) {
							onDataUpdateCallBack.onTimeCallBack(nowDate
									.substring(0, 7));
							drawCenterView.addDataList(nowitems, DrawBase.Mstyle.week);
						}
					} else {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.week);
					}
					break;
				case 3:
					mstype = 3;
					drawLeftView.setMstyle(DrawBase.Mstyle.month);
					drawCenterView.setMstyle(DrawBase.Mstyle.month);
					drawRightView.setMstyle(DrawBase.Mstyle.month);
					if (nowitems.size() > 0) {
						mVPActivity.setCurrentItem(1, true);
						if (nowDate.length() >= 10) {
							onDataUpdateCallBack.onTimeCallBack(nowDate
									.substring(0, 7));
							drawCenterView.addDataList(nowitems, DrawBase.Mstyle.month);
						}
					} else {
						drawCenterView.addDataList(nowitems, DrawBase.Mstyle.month);
					}
					break;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
