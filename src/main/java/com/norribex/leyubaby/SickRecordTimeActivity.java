/*
 * Collects one illness record: a sick name, symptoms as free text plus tappable tags, medicines
 * with comma-separated autocomplete, needle and infusion toggles, hospital, note, privacy level, a
 * start and end date picked on wheels, and up to nine photos. Each wheel scroll rebuilds a
 * "yyyy/MM/dd" string, parses it into a Date bound and reloads the temperature chart when a bound
 * changed. The chart's load callback reaches mHandler, which shows either the chart or a
 * placeholder text. Text watchers and tag clicks keep sickFlag and syptomFlag, which both gate the
 * Complete action that bundles every field into an Intent. The photo list keeps a trailing empty
 * entry as its "add" slot below nine photos, and shares counters and delete lists with picker and
 * preview screens through LocalImageHelper, applied in onNewIntent and onResume.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norribex.chart.ChartArrayView;
import com.norribex.chart.ChartTempObj;
import com.norribex.chart.ProcessView;
import com.norribex.leyubaby.adapter.PhotoAdapter;
import com.norribex.leyubaby.face.DateNumericAdapter;
import com.norribex.leyuobject.SickTag;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.LogUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.popwindow.SickPopWindow;
import com.norribex.ui.pullview.KeyLinearLayout;
import com.norribex.ui.pullview.LocalImageHelper;
import com.norribex.ui.pullview.NewFlowLayout;
import com.norribex.ui.wheelview.OnWheelScrollListener;
import com.norribex.ui.wheelview.UpdateWheelView;
import com.norribex.ui.wheelview.WheelView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens for clicks, touches and grid item clicks on its own views; the action bar buttons arrive
 * through the base class callbacks ActionbarLeftClick and ActionbarRightClick.
 */
public class SickRecordTimeActivity extends Base_Bar_Activity implements View.OnClickListener, View.OnTouchListener,AdapterView.OnItemClickListener{

	private Context mContext;
	private UpdateWheelView year_start,month_start,day_start;
	private UpdateWheelView year_end,month_end,day_end;
	/**
	 * Replaced by a fresh Calendar.getInstance() on every updateStartDays/updateEndDays call, so
	 * it holds "now" plus the last month set there rather than a selected date.
	 */
	private Calendar calendar;// 用来装日期的
	private TextView disease_start,disease_end,grow_sicktempTextView;
	/**
	 * formatSick only produces the initial strings in initView; formatHour parses the wheel
	 * strings once a time of day is appended.
	 */
	protected SimpleDateFormat formatSick = new SimpleDateFormat("yyyy/MM/dd");
	protected SimpleDateFormat formatHour = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private String start_date,end_date;
	private String Slash = "/";// 文字描述
	/**
	 * Upper bound for both month adapters, so the month wheels show 1 to 12 while their item index
	 * runs 0 to 11.
	 */
	private int MONTHS = 12;
	private View startView,endView;
	private String[] dateType;
	private DateNumericAdapter yearAdapter_start,yearAdapter_end,monthAdapter_start,monthAdapter_end,dayAdapter_start,dayAdapter_end;
	/**
	 * startYears/endYears are minStartYear/minEndYear plus the year wheel index; startDays/endDays
	 * are the clamped 1-based day of month.
	 */
	int curStartYear,curStartMonth,curStartDay,curEndYear,curEndMonth,curEndDay,startYears,endYears,startDays,endDays;
	int minStartYear,maxStartYear,minEndYear,maxEndYear;
	/**
	 * Wheel positions captured at the end of each updateStartDays call.
	 */
	private int startYearIndex,startMonthIndex,startDayIndex;
	private boolean dateIsShow = false;
	private ImageView disease_up,needle_check,situation_check;
	private MultiAutoCompleteTextView medicine;
	private TextView needle_more,situation_more;
	private View needle_ll,situation_ll;
	private View medical_record_entry_rl;
	/**
	 * Toggled by the needle and infusion rows and sent on completion as "1" for true and "0" for
	 * false.
	 */
	private boolean isNeedle = false;
	private boolean isSituation = false;
	private EditText sick,syptom,hospital,content;
	/**
	 * Rebuilt from scratch in each pop-up selection, so the sick and hospital pop-ups can share it
	 * without leaking text between fields.
	 */
	private StringBuilder sickBuilder;
	/**
	 * Stays false while initView builds the wheels, so the first updateStartDays/updateEndDays
	 * calls only compute dates; once the initial chart load is made it becomes true and later
	 * wheel changes may trigger reloads.
	 */
	private boolean first = false;
	/**
	 * Written by the chart load callback and read by mHandler when message 1 arrives.
	 */
	private boolean hasData = false;
	/**
	 * 整体布局
	 */
	private ScrollView mScrollView;
	
	/**
	 * Reports layout size changes or keyboard state through one of two listeners chosen in
	 * initView.
	 */
	private KeyLinearLayout mLinearLayout;
	
	private RelativeLayout privacy;
	private TextView privacyContent;
	private PrivacyDialog mDialog;
	/**
	 * 0 means public, 2 friends, any other value private; sent unchanged as the "privacy" extra.
	 */
	private int privacyPosition = 0;
	
	/**
	 * Set once the keyboard is judged open, so the 20 dp scroll nudge runs once per opening;
	 * cleared when it is judged closed.
	 */
	private boolean isShow = false;
	
	protected ActionSheetDialog actionSheetDialog;
	private TextDialog mTextDialog;
	private SickPopWindow mPopWindow;
	private SickPopWindow hospitalPop;
	private ChartArrayView mChartArrayView;
	private Bitmap view_bit;
	private String view_path;
	/**
	 * Holds the value returned by BitmapUtil.takePhotos for the camera capture.
	 */
	private String bmpSourcePath;
	/**
	 * MIME-style type of the launching Intent; on completion "communityactivity" routes to
	 * CommunityActivity and anything else to UserGrowTimeActivity.
	 */
	private String intentType;
	
	private GridView gridView;
	
	private PhotoAdapter adapter;
	/**
	 * Grid model: real photos in order, followed by one LocalFile with no path while fewer than
	 * nine photos are present; that empty entry is the "add" cell.
	 */
	private List<LocalImageHelper.LocalFile> paths = new ArrayList<LocalImageHelper.LocalFile>();
	private LocalImageHelper mHelper;
	
	private TextView syptomsTv,postscript_tv2;
	
	private NewFlowLayout mFlowLayout;
	/**
	 * flowTags keeps resource order so a SickTag index maps back to its text; selectTags keeps
	 * tags in the order they were selected.
	 */
	private List<String> flowTags,selectTags;
	
	/**
	 * sickFlag tracks text in the sick field; syptomFlag tracks symptom text or selected tags.
	 * Both must be true for Complete to proceed.
	 */
	private boolean sickFlag = false,syptomFlag = false;
	/**
	 * A height change larger than a third of the screen is treated as the keyboard opening or
	 * closing.
	 */
	private int keyHeight;
	
	/**
	 * currentStart/currentEnd are the parsed bounds; the last* copies hold what the chart was last
	 * loaded with, so reloads only happen on a real change.
	 */
	private Date currentStart,currentEnd,lastCurrentStart,lastCurrentEnd;
	/**
	 * Filled on completion with the non-empty photo paths and sent as the "path" extra.
	 */
	private ArrayList<String> picPaths;
	private long startTimeStamp,endTimeStamp;
    /** 图片的高度 */
    private int bmpHeight;
	
	/**
	 * Reads the Intent type before building views; initView must run before initListener because
	 * every listener targets views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sickrecord_layout);
		if (getIntent() != null) {
			intentType = getIntent().getType();
		}
		mContext = this;
		initView();
		initListener();
	}

	@SuppressLint("NewApi")
	public void initView() {
		setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
		setActionBarTitle(R.string.record);
		setActionBarRigthtext(R.string.complete,R.color.statusbar_titleColor_un);
		setShowActionBarLeft(false);
		setShowActionBarRigth(false);
		
		mScrollView = (ScrollView) findViewById(R.id.sick_scroll);
		mLinearLayout = (KeyLinearLayout) findViewById(R.id.id_sick_layout);
		
		// E.g. a 1920 px screen gives keyHeight 640, so only a shrink or growth beyond 640 px
		// counts as a keyboard change.
		keyHeight = ToolUtil.SCREENHEIGHT/3;
		
		// isStatusBarChange is an inherited flag choosing between size-based detection and a
		// listener that reports open or closed directly.
		if (!isStatusBarChange) {
			mLinearLayout.setOnKeyBoardListener(new KeyLinearLayout.OnKeyBoardListener() {
				
				@Override
				public void handleBoardChange(int w, int h,int oldW,int oldH) {
					Log.e("测试了", "h="+h+"  ;oldh="+oldH+"  ;keyHeight="+keyHeight);
					// Height dropping by more than keyHeight means the keyboard opened; e.g. 1800
					// to 1000 is a drop of 800, over 640.
					if(oldH-h>keyHeight){
						LogUtil.e("测试","22222222222222222222222222222");
						if (!isShow) {
							// After 100 ms on mHandler, scrolls 20 dp further from the current
							// scroll position, once per keyboard opening.
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mScrollView.scrollTo(0, mScrollView.getScrollY()+ToolUtil.dpTopx(SickRecordTimeActivity.this, 20));
								}
							}, 100);
							isShow = true;
						}
					}else if(h-oldH>keyHeight){
						isShow = false;
					}
				}
			});
		}else {
			mLinearLayout.setOnKeyBoardOtherListener(new KeyLinearLayout.OnKeyBoardOtherListener() {
				
				@Override
				public void handleBoardChangeOther(boolean isChange) {
					if(isChange){
						//弹出
						LogUtil.e("测试","OnKeyBoardOtherListener22222222222222222222222222222");
						if (!isShow) {
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mScrollView.scrollTo(0, mScrollView.getScrollY()+ToolUtil.dpTopx(SickRecordTimeActivity.this, 20));
								}
							}, 100);
							isShow = true;
						}
					}else {
						LogUtil.e("测试","OnKeyBoardOtherListener333333333333333333333333");
						isShow = false;
					}
				}
			});
		}
		
		privacy = (RelativeLayout) findViewById(R.id.id_privacy);
		privacyContent = (TextView) findViewById(R.id.id_privacy_content);
		mDialog = new PrivacyDialog(this);
		// Keeps the chosen position for submission and shows the label for 0, for 2, or for every
		// other position.
		mDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {
			
			@Override
			public void handlePrivacy(int position) {
				privacyPosition = position;
				if(position==0){
					privacyContent.setText("公开");
				}else if (position==2) {
					privacyContent.setText("好友");
				}else {
					privacyContent.setText("私密");
				}
			}
		});
		privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		
		disease_start = (TextView) findViewById(R.id.disease_start);
		disease_end = (TextView) findViewById(R.id.disease_end);
		
		/**
		 * 剂量控制
		 */
		needle_ll = findViewById(R.id.needle_ll);
		situation_ll = findViewById(R.id.situation_ll);
		needle_more = (TextView) findViewById(R.id.needle_more);
		situation_more = (TextView) findViewById(R.id.situation_more);
		needle_check = (ImageView) findViewById(R.id.needle_check);
		situation_check = (ImageView) findViewById(R.id.situation_check);
		medical_record_entry_rl = findViewById(R.id.medical_record_entry_rl);
		
		sick = (EditText) findViewById(R.id.sickrecord_more);
		syptom = (EditText) findViewById(R.id.symptoms_more);
		medicine = (MultiAutoCompleteTextView) findViewById(R.id.medicine_more);
		medicine.setDropDownBackgroundResource(R.drawable.toast_actionsheet_single_pressed);
		// With CommaTokenizer each comma-separated token in the medicine field autocompletes on
		// its own from the resource list.
		ArrayAdapter<String> autoAdapter = new ArrayAdapter<String>(SickRecordTimeActivity.this,android.R.layout.simple_dropdown_item_1line,getResources().getStringArray(R.array.sick_medicine_pop_content));
		medicine.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		medicine.setAdapter(autoAdapter);
		hospital = (EditText) findViewById(R.id.hospital_more);
		content = (EditText) findViewById(R.id.postscript_more);
		
		// Both date strings start as today; initDataView_start/_end overwrite them from the wheels
		// straight after.
		calendar = Calendar.getInstance();
		start_date = formatSick.format(calendar.getTime());
		startView = findViewById(R.id.birthday_layout);
		year_start = (UpdateWheelView) startView.findViewById(R.id.birth_year);
		month_start = (UpdateWheelView) startView.findViewById(R.id.birth_month);
		day_start = (UpdateWheelView) startView.findViewById(R.id.birth_day);
		
		end_date = formatSick.format(calendar.getTime());
		endView = findViewById(R.id.birthday2_layout);
		year_end = (UpdateWheelView) endView.findViewById(R.id.birth_year);
		month_end = (UpdateWheelView) endView.findViewById(R.id.birth_month);
		day_end = (UpdateWheelView) endView.findViewById(R.id.birth_day);
		
		// Must run before LoadListData below, because these calls set currentStart and currentEnd.
		initDataView_start();
		initDataView_end();
		
		grow_sicktempTextView = (TextView) findViewById(R.id.grow_sicktemptx);
		grow_sicktempTextView.setVisibility(View.VISIBLE);
		mChartArrayView = (ChartArrayView) findViewById(R.id.grow_sicktempview);
		mChartArrayView.setVisibility(View.GONE);
		
		//第一次加载数据
		mChartArrayView.setOnChartListLoadCallBack(new ProcessView.ChartListLoadCallBack() {
			
			@Override
			public void onLoad(List<ChartTempObj> listobj) {
				Message message = Message.obtain();
				if(listobj != null&&listobj.size()>0){
					hasData = true;
				}else {
					hasData = false;
				}
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		
		//默认显示的方式是平均温度
		mChartArrayView.setAvgTemp(true);
		// Initial load for the wheel-derived range; the last* copies and first=true that follow
		// let the update methods reload only when a bound actually changes.
		mChartArrayView.LoadListData(currentStart, currentEnd,true);
		lastCurrentStart = currentStart;
		lastCurrentEnd = currentEnd;
		first = true;
		
		postscript_tv2 = (TextView) findViewById(R.id.postscript_tv2);
		
		/**
		 * 图片添加
		 */
		bmpHeight = getResources().getDimensionPixelSize(R.dimen.bitmap_height);
		gridView = (GridView)findViewById(R.id.sickrecord_gv);
		
		// Centres a four-column grid once it is laid out: margin = (screen width − 4 × bmpHeight −
		// 3 × 10 dp − 2 × 20 dp) / 2. E.g. 1080 px, bmpHeight 200, 10 dp = 30 px gives (1080 − 800
		// − 90 − 120) / 2 = 35. The listener removes itself after the first run.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				int widthSpace = (ToolUtil.SCREENWIDTH-bmpHeight*4 - ToolUtil.dpTopx(mContext, 10) * 3 - ToolUtil.dpTopx(mContext, 20) * 2)/2;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
				lp.leftMargin = widthSpace;
				lp.rightMargin = widthSpace;
				gridView.setLayoutParams(lp);
				gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        // Seeds the grid with only the empty "add" entry.
        paths.add(new LocalImageHelper.LocalFile());
        adapter = new PhotoAdapter(this,paths);
        gridView.setAdapter(adapter);
        
        picPaths = new ArrayList<String>();
        
        // Shared singleton whose checked items, delete list, remaining-slot count and change flag
        // are also used by the album and preview screens.
        mHelper = LocalImageHelper.getInstance(this);
		
        syptomsTv = (TextView) findViewById(R.id.symptoms_more_tv);
        mFlowLayout = (NewFlowLayout) findViewById(R.id.symptoms_user_ll);
        createFlowLayout();
        
        //疾病选择的弹出框
        mPopWindow = new SickPopWindow(SickRecordTimeActivity.this);
        mPopWindow.addData(getResources().getStringArray(R.array.sick_pop_content));
        mPopWindow.setOnSickSelectListner(new SickPopWindow.OnSickSelectListner() {
			
			@Override
			public void returnItem(String content) {
				// Appends the picked item to the sick field, separated by ";" if it already had
				// text, e.g. "A" plus "B" gives "A;B", then moves the cursor to the end.
				sickBuilder = new StringBuilder();
				sickBuilder.append(sick.getText().toString());
				if(sickBuilder.toString() != null && sickBuilder.toString().length() > 0 ){
					sickBuilder.append(";");
				}
				sickBuilder.append(content);
				sick.setText(sickBuilder.toString());
				sick.setSelection(sickBuilder.toString().length());
			}
		});
        
        hospitalPop = new SickPopWindow(this);
        hospitalPop.addData(getResources().getStringArray(R.array.sick_hospital_pop_content));
        hospitalPop.setOnSickSelectListner(new SickPopWindow.OnSickSelectListner() {
			
			@Override
			public void returnItem(String content) {
				// Same append rule as the sick pop-up, applied to the hospital field.
				sickBuilder = new StringBuilder();
				sickBuilder.append(hospital.getText().toString());
				if(sickBuilder.toString() != null && sickBuilder.toString().length() > 0 ){
					sickBuilder.append(";");
				}
				sickBuilder.append(content);
				hospital.setText(sickBuilder.toString());
				hospital.setSelection(sickBuilder.toString().length());
			}
		});
        
	}
	
	/**
	 * Creates one styled TextView per tag resource string, each tagged with a SickTag holding its
	 * index and a selected flag that FlowClick toggles. All views share one MarginLayoutParams
	 * instance.
	 */
	private void createFlowLayout(){
		flowTags = new ArrayList<String>();
		selectTags = new ArrayList<String>();
		String tags[] = getResources().getStringArray(R.array.sick_flowtags);
		for (String s : tags) {
			flowTags.add(s);
		}
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < flowTags.size(); i++) {
			TextView tv = new TextView(this);
			tv.setText(flowTags.get(i));
			tv.setTextSize(14);
			tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//长度不能超过四个字
			tv.setMaxLines(1);   
			tv.setEllipsize(TextUtils.TruncateAt.END);//超过的用...代替
			lp.bottomMargin = ToolUtil.dpTopx(mContext, 10);
			lp.rightMargin = ToolUtil.dpTopx(mContext, 10);
			tv.setLayoutParams(lp);
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundResource(R.drawable.sick_syptom_shape);
			SickTag tag = new SickTag(i, false);
			tv.setTag(tag);
			tv.setOnClickListener(new FlowClick());
			mFlowLayout.addView(tv, i);
		}
	}
	
	/**
	 * 检测信息完整性
	 */
	public void checkInfo(){
		if(selectTags.size()>0){
			StringBuilder builder = new StringBuilder();
			for(int i = 0;i<selectTags.size();i++){
				if (i==0) {
					builder.append(selectTags.get(i));
				}else {
					builder.append(";");
					builder.append(selectTags.get(i));
				}
			}
			syptomsTv.setText(builder);
			syptomFlag = true;
		}else {
			syptomsTv.setText(getResources().getString(R.string.growtime_dia_disease_symptoms_hint_tv));
			// Clearing the tags keeps syptomFlag set while the symptom field still has text.
			if(!ToolUtil.checkString(syptom.getText().toString())){
				syptomFlag = false;
			}
		}
		checkComplete();
	}
	
	/**
	 * 每次输入检测是否符合条件
	 */
	@SuppressLint("ResourceAsColor")
	private void checkComplete(){
		if(sickFlag&&syptomFlag){
			setActionBarRigthtextColor(R.color.statusbar_titleColor);
		}else {
			setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
		}
	}
	
    /**
     * 初始化轮盘控件，对于开始和结束
     */
	private void initDataView_start() {
		OnWheelScrollListener listener_start_scroll = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateStartDays(year_start, month_start, day_start);
			}
		};
		curStartYear = calendar.get(Calendar.YEAR);
		curStartMonth = calendar.get(Calendar.MONTH);
		curStartDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Year wheel spans last year to this year, so index 0 is last year and index 1 this year.
		minStartYear = curStartYear-1;
		dateType = getResources().getStringArray(R.array.date);
		
		// Months run from 1 to MONTHS, i.e. 1 to 12.
		monthAdapter_start = new DateNumericAdapter(this, 1, MONTHS, 5);
		monthAdapter_start.setTextType(dateType[1]);
		month_start.setViewAdapter(monthAdapter_start);
		
		// Calendar.MONTH is 0-based, which matches the wheel index whose label is month + 1.
		month_start.setCurrentItem(curStartMonth);
		month_start.addScrollingListener(listener_start_scroll);

		yearAdapter_start = new DateNumericAdapter(this, minStartYear, curStartYear, curStartYear);
		yearAdapter_start.setTextType(dateType[0]);
		year_start.setViewAdapter(yearAdapter_start);
		// Index 1 selects the current year.
		year_start.setCurrentItem(1);
		year_start.addScrollingListener(listener_start_scroll);

		// First call installs a day adapter sized for the selected month so the day index set
		// below is in range; the second call then derives start_date from that day.
		updateStartDays(year_start, month_start, day_start);

		day_start.setCurrentItem(curStartDay - 1);
		updateStartDays(year_start, month_start, day_start);
		day_start.addScrollingListener(listener_start_scroll);
	}
	
	/**
	 * Mirror of initDataView_start for the end wheels.
	 */
	private void initDataView_end() {
		OnWheelScrollListener listener_end_scroll = new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateEndDays(year_end, month_end, day_end);
			}
		};
		
		curEndYear = calendar.get(Calendar.YEAR);
		curEndMonth = calendar.get(Calendar.MONTH);
		curEndDay = calendar.get(Calendar.DAY_OF_MONTH);
		minEndYear = curEndYear-1;
		
		dateType = getResources().getStringArray(R.array.date);
		
		monthAdapter_end = new DateNumericAdapter(this, 1, MONTHS, 5);
		monthAdapter_end.setTextType(dateType[1]);
		month_end.setViewAdapter(monthAdapter_end);
		
		month_end.setCurrentItem(curEndMonth);
		month_end.addScrollingListener(listener_end_scroll);
		
		yearAdapter_end = new DateNumericAdapter(this, minEndYear, curEndYear, curEndYear);
		yearAdapter_end.setTextType(dateType[0]);
		year_end.setViewAdapter(yearAdapter_end);
		// Index 1 selects the current year.
		year_end.setCurrentItem(1);
		year_end.addScrollingListener(listener_end_scroll);
		
		updateEndDays(year_end, month_end, day_end);
		
		day_end.setCurrentItem(curEndDay - 1);
		updateEndDays(year_end, month_end, day_end);
		day_end.addScrollingListener(listener_end_scroll);
		
	}
	
	/**
	 * 根据当前月份更新天数
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	protected void updateStartDays(WheelView year, WheelView month, WheelView day) {
		calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Day is set to 1 before the month so a date such as the 31st cannot roll over into the
		// next month while changing month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, maxDays));
		dayAdapter_start = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter_start.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter_start);
		// Clamps the day, e.g. day index 30 (the 31st) with a 30-day month selected gives
		// startDays 30 and re-selects index 29.
		startDays = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(startDays - 1, true);

		startYears = minStartYear+year.getCurrentItem();
		String monthString;
		// Zero-pads months: index 8 gives "09", index 9 gives "10".
		if((month.getCurrentItem()) < 9){
			monthString = "0"+(month.getCurrentItem()+1);
		}else {
			monthString = ""+(month.getCurrentItem()+1);
		}
		String dayString;
		if (startDays < 10) {
			dayString = "0"+startDays;
		}else {
			dayString = String.valueOf(startDays);
		}
		start_date = startYears+Slash+monthString+Slash+dayString;

		startYearIndex = year_start.getCurrentItem();
		startMonthIndex = month_start.getCurrentItem();
		startDayIndex = day_start.getCurrentItem();
		
		currentStart = getStart();
		Log.e("当前起始时间", "时间："+start_date+"  ;date="+currentStart);
		disease_start.setText(start_date);
		
		if(first){
			// Date.equals compares the instant, so scrolling back to the same day does not reload.
			if(!currentStart.equals(lastCurrentStart)){
				Log.e("传递时间", "start："+currentStart+"  ;end:"+currentEnd);
				lastCurrentStart = currentStart;
				mChartArrayView.LoadListData(currentStart, currentEnd,true);
			}
		}
	}
	
	/**
	 * 根据当前月份更新天数
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	protected void updateEndDays(WheelView year, WheelView month, WheelView day) {
		calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, maxDays));
		dayAdapter_end = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter_end.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter_end);
		endDays = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(endDays - 1, true);

		endYears = minEndYear+year.getCurrentItem();
		String monthString;
		if((month.getCurrentItem()) < 9){
			monthString = "0"+(month.getCurrentItem()+1);
		}else {
			monthString = ""+(month.getCurrentItem()+1);
		}
		String dayString;
		if (endDays < 10) {
			dayString = "0"+endDays;
		}else {
			dayString = String.valueOf(endDays);
		}
		end_date = endYears+Slash+monthString+Slash+dayString;

		currentEnd = getEnd();
		Log.e("当前结束时间", "时间："+end_date+"  ;date="+currentEnd);
		disease_end.setText(end_date);
		if(first){
			// Reloads with the current start and the new end only when the end instant changed.
			if(!currentEnd.equals(lastCurrentEnd)){
				Log.e("传递时间", "start："+currentStart+"  ;end:"+currentEnd);
				lastCurrentEnd = currentEnd;
				mChartArrayView.LoadListData(currentStart, currentEnd,true);
			}
		}
	}


	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		// Both flags must be set. syptomFlag follows the symptom field and tags; sickFlag follows
		// the sick field.
		if(syptomFlag&&sickFlag){
			String sickName=sick.getText().toString().trim();
			String medicineName = medicine.getText().toString().trim();
			StringBuilder syptomBuilder = new StringBuilder();
			String syptomName = syptom.getText().toString().trim();
			// The symptom value is free text, then ";", then the joined tag text, e.g. "x" with
			// tags a,b gives "x;a;b".
			if (ToolUtil.checkString(syptomName)) {
				syptomBuilder.append(syptomName);
			}
			if (selectTags.size()>0) {
				if (ToolUtil.checkString(syptomName)) {
					syptomBuilder.append(";");
				}
				syptomBuilder.append(syptomsTv.getText().toString());
			}
			int needleName = 0;
			if (isNeedle) {
				needleName = 1;
			}
			int influsionName=0;
			if(isSituation){
				influsionName = 1;
			}
			String hospitalName=hospital.getText().toString().trim();
			String contentName = content.getText().toString().trim();
			Intent intent = new Intent();
			if (intentType.equals("communityactivity")) {
				intent.setClass(this,CommunityActivity.class);
			}else {
				intent.setClass(this,UserGrowTimeActivity.class);
			}
			Bundle b =new Bundle();
			b.putString("sick", sickName);  
			b.putString("syptom", syptomBuilder.toString());
			b.putString("medicine", medicineName);
			b.putString("needle", String.valueOf(needleName));
			b.putString("influsion", String.valueOf(influsionName));
			b.putString("hospital", hospitalName);
			// Date bounds are sent as Unix seconds from getTime() / 1000.
			b.putString("startStamp", String.valueOf(currentStart.getTime()/1000));
			b.putString("endStamp", String.valueOf(currentEnd.getTime()/1000));
			b.putString("text", contentName);
			b.putInt("privacy", privacyPosition);
			// Entries without a path, such as the "add" slot, are skipped.
			for(int i = 0;i<paths.size();i++){
				if (ToolUtil.checkString(paths.get(i).getPath())) {
					picPaths.add(paths.get(i).getPath());
				}
			}
			if (picPaths.size()>0) {
				b.putStringArrayList("path", picPaths);
			}
			
			intent.putExtras(b);
			intent.setType("sick");
			// Hides the keyboard using the focused view's window token before leaving.
			InputMethodManager mInputMethodManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (mInputMethodManager.isActive()) {
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			startActivity(intent);
			finish();
		}else if (!sickFlag) {
			sick.setFocusable(true);
			sick.requestFocus();
			sick.setFocusableInTouchMode(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
		}else if (!syptomFlag) {
			syptom.setFocusable(true);
			syptom.requestFocus();
			syptom.setFocusableInTouchMode(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}

	/**
	 * Wires input listeners; must run after initView created the views.
	 */
	public void initListener(){
		disease_start.setOnClickListener(this);
		disease_end.setOnClickListener(this);
		needle_ll.setOnClickListener(this);
		situation_ll.setOnClickListener(this);
		medical_record_entry_rl.setOnTouchListener(this);
		content.setOnTouchListener(this);
		
		hospital.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the hospital suggestions directly under the field.
				hospitalPop.showAsDropDown(hospital, 0, ToolUtil.dpTopx(mContext, 0));
			}
		});
		
		sick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopWindow.showAsDropDown(sick, 0, ToolUtil.dpTopx(mContext, 0));
			}
		});
		
		syptom.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				// Text in the symptom field sets syptomFlag. When the field is empty, the flag stays
				// set only if a tag is selected.
				if (ToolUtil.checkString(s.toString())) {
					syptomFlag = true;
				}else {
					if (selectTags.size()<=0) {
						syptomFlag = false;
					}
				}
				checkComplete();
			}
		});
		
        sick.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				// sickFlag follows whether the sick field has text.
				if (ToolUtil.checkString(s.toString())) {
					sickFlag = true;
				}else {
					sickFlag = false;
				}
				checkComplete();
			}
		});
        
        gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.disease_start:
			if(startView.getVisibility() == View.GONE){
				startView.setVisibility(View.VISIBLE);
				endView.setVisibility(View.GONE);
				dateIsShow = true;
				disease_start.setTextColor(getResources().getColor(R.color.green));
				disease_end.setTextColor(getResources().getColor(R.color.black));
			}else {
				disease_start.setTextColor(getResources().getColor(R.color.black));
				startView.setVisibility(View.GONE);
			}
			break;

		case R.id.disease_end:
			if(endView.getVisibility() == View.GONE){
			    endView.setVisibility(View.VISIBLE);
			    startView.setVisibility(View.GONE);
			    dateIsShow = true;
			    disease_end.setTextColor(getResources().getColor(R.color.green));
			    disease_start.setTextColor(getResources().getColor(R.color.black));
			}else {
				disease_end.setTextColor(getResources().getColor(R.color.black));
			    endView.setVisibility(View.GONE);
			}
			break;
			
		case R.id.needle_ll:
			if (isNeedle) {
				isNeedle = false;
			}else {
				isNeedle = true;
			}
			checkNeedle(isNeedle);
			break;
		case R.id.situation_ll:
			if(isSituation){
				isSituation = false;
			}else {
				isSituation = true;
			}
			checkSituation(isSituation);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 滚动支持
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean flag = false;
		switch (view.getId()) {
		case R.id.postscript_more:
			view.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				view.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			return flag;
		case R.id.medical_record_entry_rl:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				//显示添加照片的弹出
				showPhotoChooseDialog();
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Only message 1 is handled: it shows the chart when the last load returned points, otherwise
	 * the placeholder text.
	 */
	Handler mHandler = new Handler(){
  		public void handleMessage(android.os.Message msg) {
  			if (msg!=null) {
				switch (msg.what) {
				
				case 1:
					if(hasData){
						grow_sicktempTextView.setVisibility(View.GONE);
						mChartArrayView.setVisibility(View.VISIBLE);
					}else {
						grow_sicktempTextView.setVisibility(View.VISIBLE);
						mChartArrayView.setVisibility(View.GONE);
					}
					break;
					
				default:
					break;
				}
			}
  		};
  	};
	
	/**
	 * 显示拍照或者相册选择的dialog
	 */
	public void showPhotoChooseDialog(){
		if(actionSheetDialog ==null){
			actionSheetDialog =new ActionSheetDialog(SickRecordTimeActivity.this).builder()
					  .setCancelable(true).setCanceledOnTouchOutside(true)
					  // 照相
					  .addSheetItem(getString(R.string.photo_dia_camera), ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									
									if(!PermissionUtil.selfPermissionGranted(SickRecordTimeActivity.this, Manifest.permission.CAMERA)) {
										PermissionUtil.requestActivityPermission(SickRecordTimeActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
									}else {
										bmpSourcePath = BitmapUtil.takePhotos(SickRecordTimeActivity.this, "Leyu/userInfo");
									}
								}
					   })
					  // 从相册选择
				     .addSheetItem(getString(R.string.photo_dia_file), ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									BitmapUtil.openPhotos(SickRecordTimeActivity.this);
								}
					    });
			actionSheetDialog.showComment(1);
		}else {
			actionSheetDialog.showComment(0);
		}
	}
	
	/**
	 * 权限处理回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			if (grantResults.length == 0) {
				break;
			}
			if (grantResults[0]==PackageManager.PERMISSION_GRANTED) {
				bmpSourcePath = BitmapUtil.takePhotos(SickRecordTimeActivity.this, "Leyu/tmp");
			}else {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(SickRecordTimeActivity.this, Manifest.permission.CAMERA)) {
					PermissionUtil.shouldShowRequestAlert(SickRecordTimeActivity.this, R.string.permission_camera, R.string.permission_ok, R.string.permission_cancel);
				}else {
					PermissionUtil.requestActivityPermission(SickRecordTimeActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
				}
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
			if(intent!=null&&intent.getStringExtra("type")!=null){
			if(intent.getStringExtra("type").equals("add")){//将数据导入adapter中
				if(mHelper.getCheckedItems().size()>0){
					addData(mHelper.getCheckedItems());
					mHelper.getCheckedItems().clear();
				}
			}else if(intent.getStringExtra("type").equals("camera")){//相机返回
				LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
				file.setPath(intent.getStringExtra("path"));
				file.setThumbnailUri(intent.getStringExtra("path"));
				file.setOriginalUri(intent.getStringExtra("path"));
				addData(file);
			}
		}
		mHelper.hasPreviewActivityChange = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mHelper!=null&&mHelper.hasPreviewActivityChange){
			mHelper.hasPreviewActivityChange = false;
			for(int i=0;i<mHelper.deleteItems.size();i++){
				for(int j=0;j<paths.size();j++){
					if(paths.get(j).getPath().equals(mHelper.deleteItems.get(i))){
						paths.remove(j);
						break;
					}
				}
			}
			mHelper.totolSize = mHelper.totolSize + mHelper.deleteItems.size();
			mHelper.deleteItems.clear();
			// The "add" entry is appended only if the list is empty or its last entry is a real
			// photo, so it is never duplicated.
			if (paths.size() == 0 || !ToolUtil.isEmpty(paths.get(paths.size()-1).getPath())) {
				paths.add(new LocalImageHelper.LocalFile());
			}
			/**
			 * 修改图片高度
			 */
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			// Grid height by entry count: up to 4 is one row, up to 8 two rows plus one 10 dp gap,
			// more three rows plus two gaps; e.g. 6 entries, bmpHeight 200, 10 dp = 30 px gives
			// 430.
			if (paths.size()<=4) {
				lp.height = bmpHeight;
			}else if(paths.size()<=8){
				lp.height = bmpHeight*2 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 10);
			}else {
				lp.height = bmpHeight*3 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 20);
			}
			gridView.setLayoutParams(lp);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Drops the trailing "add" entry, appends the new photos and sets totolSize to the slots left
	 * out of nine. E.g. 3 photos + add (4 entries) plus 2 gives 5 photos, totolSize 4, then a new
	 * add entry makes 6 and two rows.
	 */
	@SuppressLint("ResourceAsColor") protected void addData(List<LocalImageHelper.LocalFile> mdatas) {
		if (paths.size()>0) {
			paths.remove(paths.size()-1);
		}
		paths.addAll(mdatas);
		mHelper.totolSize = 9 - paths.size();
		/**
		 * 修改图片高度
		 */
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		// At exactly nine photos no "add" entry is re-added and the grid is three rows.
		if (paths.size()==9) {
			lp.height = bmpHeight*3 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 20);
		}else {
			paths.add(new LocalImageHelper.LocalFile());
			if (paths.size()<=4) {
				lp.height = bmpHeight;
			}else if(paths.size()<=8){
				lp.height = bmpHeight*2 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 10);
			}else {
				lp.height = bmpHeight*3 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 20);
			}
		}
		gridView.setLayoutParams(lp);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Single-file version of the list addData with the same slot and height rules.
	 */
	@SuppressLint("ResourceAsColor") protected void addData(LocalImageHelper.LocalFile data) {
		if (paths.size()>0) {
			paths.remove(paths.size()-1);
		}
		paths.add(data);
		mHelper.totolSize = 9 - paths.size();
		/**
		 * 修改图片高度
		 */
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		if (paths.size()==9) {
			lp.height = bmpHeight*3 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 20);
		}else {
			paths.add(new LocalImageHelper.LocalFile());
			if (paths.size()<=4) {
				lp.height = bmpHeight;
			}else if(paths.size()<=8){
				lp.height = bmpHeight*2 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 10);
			}else {
				lp.height = bmpHeight*3 + ToolUtil.dpTopx(SickRecordTimeActivity.this, 20);
			}
		}
		gridView.setLayoutParams(lp);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Toggles the tapped tag's SickTag, swaps its colours and adds or removes its text in
	 * selectTags, then recomputes the symptom summary and flag.
	 */
	class FlowClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SickTag tag = (SickTag) v.getTag();
			String info = flowTags.get(tag.getNum());
			tag.setSelected(!tag.isSelected());
			TextView mView = (TextView) v;
			if (tag.isSelected()) {
				mView.setTextColor(Color.WHITE);
				mView.setBackgroundResource(R.drawable.sick_syptom_shape_press);
	            selectTags.add(info);
			}else {
				mView.setTextColor(Color.BLACK);
				mView.setBackgroundResource(R.drawable.sick_syptom_shape);
				selectTags.remove(info);
			}
			checkInfo();
		}
	}
	
	/**
	 * Shows the "with use" text and checked icon when true, otherwise the "without use" text and
	 * normal icon.
	 */
	private void checkNeedle(boolean needle){
		if(needle){
			LogUtil.e("", "有肌肉针");
			needle_more.setText(R.string.growtime_with_use);
			needle_check.setImageDrawable(getResources().getDrawable(R.drawable.privacy_check));
		}else {
			needle_more.setText(R.string.growtime_without_use);
			needle_check.setImageDrawable(getResources().getDrawable(R.drawable.check_normal));
		}
	}

	
	private void checkSituation(boolean situation){
		if(situation){
			LogUtil.e("", "有点滴情况");
			situation_more.setText(R.string.growtime_with_use);
			situation_check.setImageDrawable(getResources().getDrawable(R.drawable.privacy_check));
		}else {
			situation_more.setText(R.string.growtime_without_use);
			situation_check.setImageDrawable(getResources().getDrawable(R.drawable.check_normal));
		}
	}
	
	@Override
	public void onBackPressed() {
		if (ToolUtil.checkString(syptom.getText().toString())) {
			if (mTextDialog==null) {
				mTextDialog = new TextDialog(this);
				mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {
					
					@Override
					public void handle() {
						finish();
					}
				});
			}
			mTextDialog.show();
		}else {
			super.onBackPressed();
		}
    }
	
	@Override
		protected void onDestroy() {
			super.onDestroy();
			if (view_bit!=null&&!view_bit.isRecycled()) {
				view_bit.recycle();
				System.gc();
			}
			mHelper.totolSize = 9;
			mHelper.clearCachePath();
			mHelper.deleteItems.clear();
		}
	
	/**
	 * Appends " 00:00:00" so the string matches formatHour; an empty string or parse failure falls
	 * back to the current time.
	 */
	public Date getStart(){
		try {
			if (ToolUtil.checkString(start_date)) {
				return formatHour.parse(start_date+" 00:00:00");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}
	
	/**
	 * Uses 23:59:59 so the range includes the whole end day; falls back to now like getStart.
	 */
	public Date getEnd(){
		try {
			if (ToolUtil.checkString(end_date)) {
				return formatHour.parse(end_date+" 23:59:59");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (ToolUtil.isEmpty(paths.get(position).getThumbnailUri())) {
			Intent intent = new Intent(this,NewAlbumDetailActivity.class);
			intent.putExtra("typeActivity", 4);
			startActivity(intent);
		}else {
			Intent intent = new Intent(this,NewPreviewActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("delete",true);
			intent.putExtra("data", (Serializable)paths);
			startActivity(intent);
		}
	}
	
}
