/*
 * An Android screen that edits one field, chosen by the launching Intent's type: the user's name,
 * or the name, sex or birthday of the first or second baby. onCreate reads the Intent, registers
 * result callbacks on LeyuModifyData, builds the views and a year/month/day wheel picker, then
 * hides every row except the chosen one and preloads its current value. The action bar's right
 * button sends the edited value through LeyuModifyData. On success the screen closes and an
 * AddBabyEvent is posted on EventBus; on failure a toast is shown. For birthdays the value comes
 * from the wheels, which keep birth_et in step through updateDays.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norribex.leyubaby.face.DateNumericAdapter;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToastUtil;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.norribex.ui.wheelview.OnWheelChangedListener;
import com.norribex.ui.wheelview.UpdateWheelView;
import com.norribex.ui.wheelview.WheelView;
import com.norribex.update.LeyuModifyData;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：和用户相关的名字性别和生日
 */
public class UpdateNameSexBirthActivity extends Base_Bar_Activity implements android.view.View.OnClickListener {
	/**
	 * Launching intent. Its MIME type (getType) picks the field to edit, and its extras carry the
	 * current values.
	 */
	private Intent mIntent;
	
	private View update_name_rl;
	private View update_sex_rl;
	private View update_birth_rl;
	private EditText name_et;
	private ImageView update_name_delete;
	private ToggleButton sex_toggle;
	private TextView sex_et;
	private TextView birth_et;
	/**
	 * Current value, read from the extra whose key is the type itself. It fills the text views
	 * and, for birthdays, is parsed as "yyyy-MM-dd".
	 */
	private String name; // 姓名
	private String type;
	/**
	 * Stays -1 unless set from the sexNum/sexNum2 extra or by the toggle: 0 means girl, 1 means
	 * boy.
	 */
	private int sexNum = -1; // 性别
	private String babyName,babyName2;
	private MyAlertDialog noticeAlert; // 相关提示
	private LoadingDialog loadingDialog;
	private String birthYear; // 生日的年
	private String birthMonth; // 生日的月
	private String birthDay; // 生日的日
	private LeyuModifyData modifyDataClass; 
	/**
	 * Set from type in onCreate's Runnable and read by ActionbarRightClick to choose the
	 * submission branch.
	 */
	private ModifyType modifyType;
	/**
	 * Used by updateDays and getStart/getEnd. getStart/getEnd format a date to its day, then
	 * reparse it with a fixed time of day.
	 */
	protected SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
	protected SimpleDateFormat formatHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** 定义年龄 */
	private static int AGE = 18;
	/**
	 * These stay 0 and serve only as starting wheel positions: month index 0 is January and day
	 * index 0 is the 1st.
	 */
	private int mCurYear = 0;
	private int mCurMonth = 0;
	private int mCurDay = 0;
	/**
	 * Parsed from name. The year is later replaced by its index on the year wheel.
	 */
	private int birthYearItem = -1;
	private int birthMonthItem = -1;
	private int birthDayItem = -1;
	/**
	 * Year at the time initBirthView runs. The year wheel spans curYear-AGE to curYear.
	 */
	private int curYear = -1;
	private Calendar calendar;
	/**
	 * Today's month (0-based) and day of month. updateDays uses them to reset the wheels when a
	 * future date is picked.
	 */
	private int curStartYear, curStartMonth, curStartDay;

	/** define views and adapters */
	private DateNumericAdapter monthAdapter, dayAdapter, yearAdapter;
	private UpdateWheelView monthView, dayView, yearView;
	private View birthView;
	/**
	 * Loaded from R.array.date. Entries 0, 1 and 2 are the unit labels for the year, month and day
	 * adapters.
	 */
	private String[] dateType; // and units
	/**
	 * Last "yyyy-MM-dd" string built by updateDays from the wheel positions.
	 */
	private String birthDate;
	private GlobalUserInfo userInfo; //全局对象信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_name_layout);
		// Order matters: initIntentType must run before initView, which shows name and defaults
		// the baby names. initView must run before initListener, which attaches to the views it
		// finds.
		initIntentType();
		initUserInfo();
		initModify();
		initView();
		initListener();
		
		//初始化姓名/生日/性别
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (type != null) {
						if(type.equals(Content.UserName)) {
							modifyType = ModifyType.UserName;
							setActionBarTitle(R.string.setting_update_name);	
							name_et.setHint(R.string.setting_update_name_max);
							update_sex_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
						}else if(type.equals(Content.BabyName)) {
							modifyType = ModifyType.BabyOneName;
							setActionBarTitle(R.string.setting_update_baby_nickname);	
							name_et.setHint(R.string.setting_update_name_max);
							update_sex_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);	
							birthView.setVisibility(View.GONE);
						}else if(type.equals(Content.Sex)) {
							modifyType = ModifyType.BabyOneSex;
							setActionBarTitle(R.string.settting_update_baby_sex);	
							update_name_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
							sexNum = 	mIntent.getIntExtra("sexNum", -1);
						}else if(type.equals(Content.Birthday)) {
							modifyType = ModifyType.BabyOneBirth;
							setActionBarTitle(babyName+getResources().getString(R.string.setting_update_baby_birthday));
							update_sex_rl.setVisibility(View.GONE);
							update_name_rl.setVisibility(View.GONE);
							if (name != null && !name.equals("")) {
								// Expects "yyyy-MM-dd": characters 0-4, 5-7 and 8-10. For example,
								// "2015-03-09" gives 2015, 03 and 09, which parse to 2015, 3 and
								// 9.
								birthYear = name.substring(0, 4);
								birthMonth = name.substring(5, 7);
								birthDay = name.substring(8, 10);
								birthYearItem = Integer.parseInt(birthYear);
								birthMonthItem = Integer.parseInt(birthMonth);
								birthDayItem = Integer.parseInt(birthDay);
								// Converts the year into a wheel index. If the birth year is
								// curYear-3, it matches at i=3 and the index becomes 18-3=15, the
								// slot for that year on a wheel starting at curYear-18.
								for (int i = 0; i <= AGE; i++) {
									if (birthYearItem == curYear - i) {
										birthYearItem = AGE - i;
									}
								}
								yearView.setCurrentItem(birthYearItem);
								// The month and day wheels are 0-based, so the 1-based values are
								// shifted down by one.
								monthView.setCurrentItem(birthMonthItem - 1);
								dayView.setCurrentItem(birthDayItem - 1);
							}
						}else if(type.equals(Content.BabyName2)) {
							modifyType = ModifyType.BabyTwoName;
							setActionBarTitle(R.string.setting_update_baby_nickname);	
							name_et.setHint(R.string.setting_update_baby_nickname);
							update_sex_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);	
							birthView.setVisibility(View.GONE);
						}else if(type.equals(Content.Sex2)) {
							modifyType = ModifyType.BabyTwoSex;
							setActionBarTitle(R.string.settting_update_baby_sex);	
							update_name_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
							sexNum = 	mIntent.getIntExtra("sexNum2", -1);
						}else if(type.equals(Content.Birthday2)) {
							modifyType = ModifyType.BabyTwoBirth;
							setActionBarTitle(babyName2+getResources().getString(R.string.setting_update_baby_birthday));
							update_sex_rl.setVisibility(View.GONE);
							update_name_rl.setVisibility(View.GONE);
							if (name != null && !name.equals("")) {
								birthYear = name.substring(0, 4);
								birthMonth = name.substring(5, 7);
								birthDay = name.substring(8, 10);
								birthYearItem = Integer.parseInt(birthYear);
								birthMonthItem = Integer.parseInt(birthMonth);
								birthDayItem = Integer.parseInt(birthDay);
								for (int i = 0; i <= AGE; i++) {
									if (birthYearItem == curYear - i) {
										birthYearItem = AGE - i;
									}
								}
								yearView.setCurrentItem(birthYearItem);
								monthView.setCurrentItem(birthMonthItem - 1);
								dayView.setCurrentItem(birthDayItem - 1);
							}
						}
						// Only the two sex types set sexNum, so for other types it stays -1 and
						// neither case runs. setChecked(true) fires the toggle listener from
						// initListener, which sets the same value again.
						switch(sexNum) {
							case 0: //女
								sex_toggle.setChecked(false);
								sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_girl));
								break;
							case 1: //男
								sex_toggle.setChecked(true);
								sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_boy));
								break;
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 初始化传递的字段
	 */
	private void initIntentType() {
		mIntent = getIntent();
		// The type doubles as the extra key for the current value; the baby names are read under
		// their own keys for the birthday titles.
		type = mIntent.getType(); 
		try {
			if(type!=null) {
				name = mIntent.getStringExtra(type);
				babyName = mIntent.getStringExtra(Content.BabyName);
				babyName2 = mIntent.getStringExtra(Content.BabyName2);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 获取用户数据
	 */
	private void initUserInfo() {
		userInfo = GlobalUserInfo.getInstance();
	}
	
	/**
	 * 初始化修改个人信息类
	 */
	private void initModify() {
		// Both callbacks dismiss loadingDialog, which every submission branch in modifyData shows
		// before sending.
		modifyDataClass = LeyuModifyData.getInstance();
		modifyDataClass.initModifyClass(this);
		//修改宝贝信息
		modifyDataClass.setModifyBabyData(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean isSucess, T result) {
				loadingDialog.dismiss();
				if(isSucess) {
					// The screen is closed first; then listeners are told through AddBabyEvent
					// that baby or user data changed.
					UpdateNameSexBirthActivity.this.onBackPressed();
					EventBus.getDefault().post(new AddBabyEvent(Content.AddBabySet));
				} else {
					ToastUtil.toastShow(UpdateNameSexBirthActivity.this, R.string.net_error_code_system_busy);
				}
			}
		});
		//修改用户信息
		modifyDataClass.setModifyUserName(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean isSucess, T result) {
				loadingDialog.dismiss();
				if(isSucess) {
					UpdateNameSexBirthActivity.this.onBackPressed();
					EventBus.getDefault().post(new AddBabyEvent(Content.AddBabySet));
				} else {
					ToastUtil.toastShow(UpdateNameSexBirthActivity.this, R.string.net_error_code_system_busy);
				}
			}
		});
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		UpdateNameSexBirthActivity.this.onBackPressed();
	}
	
	@Override
	protected void ActionbarRightClick(View v) {
		super.ActionbarRightClick(v);
		// A null type means no field was chosen, so nothing is submitted.
		if(type!=null) {
			modifyData(modifyType);
		}
	}
	
	public enum ModifyType {
		UserName,
		BabyOneName,BabyOneSex,BabyOneBirth, 
		BabyTwoName,BabyTwoSex,BabyTwoBirth
	}
	
	/**
	 * 修改信息
	 */
	private void modifyData(ModifyType type) {
		// Each baby branch resends the whole record: id, birth, gender and nickname. Only the
		// edited field is replaced, and the rest comes from GlobalUserInfo. List index 0 is the
		// first baby and 1 the second.
		switch(type) {
		case UserName:
			if(name_et.getText().toString() != null && name_et.getText().toString().length() > 0) {//昵称
				// A name containing the app_name string is rejected with the notice dialog and is
				// not sent.
				if(name_et.getText().toString().contains(getResources().getString(R.string.app_name))){
					animShowNotice(R.string.register_and_login_toast0,R.string.register_and_login_toast8);
				}else {
					loadingDialog.setTitle(R.string.addbaby_issubmit);
					loadingDialog.show();
					modifyDataClass.modifyUserData(name_et.getText().toString());
				}
			}else {
				Toast.makeText(this,getResources().getString(R.string.setting_update_username_null), 2000).show();
			}
			break;
		case BabyOneName://宝宝昵称
			if(name_et.getText().toString() != null && name_et.getText().toString().length() > 0) {
				if(name_et.getText().toString().contains(getResources().getString(R.string.app_name))){
					animShowNotice(R.string.register_and_login_toast0,R.string.register_and_login_toast8);
				}else {
					loadingDialog.setTitle(R.string.addbaby_issubmit);
					loadingDialog.show();
					modifyBaby(userInfo.getBabiesInfo().get(0).getBaby_id(),userInfo.getBabiesInfo().get(0).getBirth(),
							userInfo.getBabiesInfo().get(0).getGender(), name_et.getText().toString());
				}
			}else {
				Toast.makeText(this,getResources().getString(R.string.setting_update_name_null), 2000).show();
			}
			break;
		case BabyOneSex://宝宝性别
			// Sends sexNum as it stands: the value from the extra, or the toggle's last state.
			loadingDialog.setTitle(R.string.addbaby_issubmit);
			loadingDialog.show();
			modifyBaby(userInfo.getBabiesInfo().get(0).getBaby_id(),userInfo.getBabiesInfo().get(0).getBirth(),
					sexNum, userInfo.getBabiesInfo().get(0).getNickname());
			break;
		case BabyOneBirth://宝宝生日
			// birth_et holds the date last written by updateDays or initView, so it is normally
			// non-empty here.
			if(birth_et.getText().toString() != null && birth_et.getText().toString().length() > 0) {
				loadingDialog.setTitle(R.string.addbaby_issubmit);
				loadingDialog.show();
				modifyBaby(userInfo.getBabiesInfo().get(0).getBaby_id(),birth_et.getText().toString(),
						userInfo.getBabiesInfo().get(0).getGender(), userInfo.getBabiesInfo().get(0).getNickname());
			}
			break;
		case BabyTwoName://宝宝2昵称
			if(name_et.getText().toString() != null && name_et.getText().toString().length() > 0) {
				if(name_et.getText().toString().contains(getResources().getString(R.string.app_name))){
					animShowNotice(R.string.register_and_login_toast0,R.string.register_and_login_toast8);
				}else {
					loadingDialog.setTitle(R.string.addbaby_issubmit);
					loadingDialog.show();
					modifyBaby(userInfo.getBabiesInfo().get(1).getBaby_id(),userInfo.getBabiesInfo().get(1).getBirth(),
							userInfo.getBabiesInfo().get(1).getGender(), name_et.getText().toString());
				}
			}else {
				Toast.makeText(this,getResources().getString(R.string.setting_update_name_null), 2000).show();
			}
			break;
		case BabyTwoSex://宝宝2性别
			loadingDialog.setTitle(R.string.addbaby_issubmit);
			loadingDialog.show();
			modifyBaby(userInfo.getBabiesInfo().get(1).getBaby_id(),userInfo.getBabiesInfo().get(1).getBirth(),
					sexNum, userInfo.getBabiesInfo().get(1).getNickname());
			break;
		case BabyTwoBirth://宝宝2生日
			if(birth_et.getText().toString() != null && birth_et.getText().toString().length() > 0) {
				loadingDialog.setTitle(R.string.addbaby_issubmit);
				loadingDialog.show();
				modifyBaby(userInfo.getBabiesInfo().get(1).getBaby_id(),birth_et.getText().toString(),
						userInfo.getBabiesInfo().get(1).getGender(), userInfo.getBabiesInfo().get(1).getNickname());
			}
			break;
		}
	}
	
	/**
	 * 相关信息提示
	 * 
	 * @param leftId
	 * @param contentId
	 */
	protected void animShowNotice(int leftId, int contentId) {
		 // The dialog's setters return the dialog itself, so the two messages are set and shown in
		 // one chain.
		 noticeAlert
		 .setMsg(getResources().getString(leftId))
		 .setMsg2(getResources().getString(contentId))
		 .show();
	}
	
	/**
	 * 修改宝宝信息
	 */
	private void modifyBaby(String baby_id,String birth,int gender,String newName) {
		// The outcome arrives asynchronously in the setModifyBabyData callback registered in
		// initModify.
		modifyDataClass.modifyBabyData(baby_id, birth, gender, newName);
	}

	/**
	 * 初始化相关控件
	 */
	private void initView() {
		// The positive button has an empty click handler. The dialog is not cancelable, so
		// setCancelable(false) keeps back presses from dismissing it.
		noticeAlert =  new MyAlertDialog(this).builder()
				.setCancelable(false)
				.setMsgColor(getResources().getColor(R.color.black))
				.setBackground(getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
				.setPositiveButton(getResources().getString(R.string.register_and_login_positive), new View.OnClickListener(){
					@Override
					public void onClick(View v) {	
					}
				}); 
		loadingDialog = new LoadingDialog(this);
		//ActionBar
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarRigthtext(R.string.complete, R.color.statusbar_titleColor);
		// Replaces missing names with empty strings so the birthday title concatenation never
		// shows "null".
		if(babyName==null) {
			babyName = "";
		}
		if(babyName2==null) {
			babyName2 = "";
		}
		update_name_rl = this.findViewById(R.id.update_name_rl);
		update_sex_rl = this.findViewById(R.id.update_sex_rl);
		update_birth_rl = this.findViewById(R.id.update_birth_rl);
		sex_toggle = (ToggleButton)findViewById(R.id.sex_toggle);
		name_et = (EditText)findViewById(R.id.name_et);
		sex_et = (TextView)findViewById(R.id.sex_et);
		birth_et = (TextView)findViewById(R.id.birth_et);
		initBirthView();
		// The same value goes into all three text views, since only the row matching the type
		// stays visible.
		if (name != null) {
			name_et.setText(name);
			name_et.setSelection(name.length());
			sex_et.setText(name);
			birth_et.setText(name);
		}
		update_name_delete = (ImageView)findViewById(R.id.update_name_delete);
	}
	
	/**
	 * 初始化生日页面
	 */
	private void initBirthView() {
		// birthday
		birthView = findViewById(R.id.birthday_layout);
		// The wheels sit inside birthday_layout, which onCreate hides for every non-birthday type.
		yearView = (UpdateWheelView) birthView.findViewById(R.id.birth_year);
		monthView = (UpdateWheelView) birthView.findViewById(R.id.birth_month);
		dayView = (UpdateWheelView) birthView.findViewById(R.id.birth_day);
		// 获取系统默认时间
		calendar = Calendar.getInstance();
		curStartYear = calendar.get(Calendar.YEAR);
		curStartMonth = calendar.get(Calendar.MONTH);
		curStartDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 滚动监听器
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(yearView, monthView, dayView);
			}
		};
		// set current time
		curYear = calendar.get(Calendar.YEAR);
		dateType = getResources().getStringArray(R.array.date);
		// month，设置Month的最大值为12
		monthAdapter = new DateNumericAdapter(this, 1, 12, 5);
		monthAdapter.setTextType(dateType[1]);
		monthView.setViewAdapter(monthAdapter);
		monthView.setCurrentItem(mCurMonth);
		monthView.addChangingListener(listener);

		// year,设置Year的范围为当前年份的18年前到当前年份
		yearAdapter = new DateNumericAdapter(this, curYear - AGE, curYear, curYear);
		yearAdapter.setTextType(dateType[0]);
		yearView.setViewAdapter(yearAdapter);
		yearView.addChangingListener(listener);
		// Called once before the day wheel is positioned so that it has an adapter, then again
		// after, to clamp and display the date.
		updateDays(yearView, monthView, dayView);
		// day,设置Day根据Year和Month而定
		dayView.setCurrentItem(mCurDay);
		updateDays(yearView, monthView, dayView);
		dayView.addChangingListener(listener);
	}
	
	/**
	 * 更新生日日期
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// 通过日历计算
		calendar = Calendar.getInstance();
		Calendar monthCalendar = Calendar.getInstance();
		// clear() zeroes the time fields, so the set call fixes the first day of the chosen month
		// with nothing left over from now.
		monthCalendar.clear();
		monthCalendar.set(curYear - AGE + year.getCurrentItem(), month.getCurrentItem(), 1);
		// Days in the chosen month: February of a leap year gives 29, and April gives 30.
		int maxium = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Set actual values
		dayAdapter = new DateNumericAdapter(this, 1, maxium, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter);
		// Clamps the day. If day 31 (index 30) is selected and the month changes to April, min(30,
		// 31) = 30 and the index becomes 29.
		int curDay = Math.min(maxium, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);

		// Uses a fresh calendar's year, which equals curYear unless the year has changed while the
		// screen was open.
		int years = (calendar.get(Calendar.YEAR) - AGE + year.getCurrentItem());
		String monthString;
		// Pads to two digits: index 2 gives "03", and index 9 gives "10" unpadded.
		if (month.getCurrentItem() >= 0&& month.getCurrentItem() < 9) {
			monthString = "0" + (month.getCurrentItem() + 1);
		} else {
			monthString = String.valueOf(month.getCurrentItem() + 1);
		}
		String dayString;
		if (day.getCurrentItem() >= 0 && day.getCurrentItem() < 9) {
			dayString = "0" + (day.getCurrentItem() + 1);
		} else {
			dayString = String.valueOf(day.getCurrentItem() + 1);
		}
		birthDate = years + "-" + monthString + "-" + dayString;
		// 若选择的时间比当前时间晚的情况
		try {
			// Compares the start of the picked day with the end of today, so today itself passes.
			// A later date is replaced by today's date, and the wheels move to index AGE, the
			// current month and day.
			if (getStart(formatDay.parse(birthDate)).getTime() > (getEnd(new Date())).getTime()) {
				birthDate = formatDay.format(new Date());
				year.setCurrentItem(AGE);
				month.setCurrentItem(curStartMonth);
				day.setCurrentItem(curStartDay - 1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Keeps the text that modifyData submits for birthdays in step with the wheels.
		birth_et.setText(birthDate);
	}

	private void initListener() {
		update_name_delete.setOnClickListener(this);
		name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus, shows the clear icon and enables multi-line text input. On blur, hides
				// the icon and closes the soft keyboard.
				if (v.hasFocus()) {
					update_name_delete.setVisibility(View.VISIBLE);
					name_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				} else {
					update_name_delete.setVisibility(View.INVISIBLE);
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(name_et.getWindowToken(), 0);
				}
			}
		});
		//性别Toggle
		sex_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			    sex_et.setCursorVisible(false);
		        // Checked means boy (1) and unchecked means girl (0), matching how onCreate maps
		        // sexNum onto the toggle.
		        if(isChecked){
		        	sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_boy));
		        	sexNum = 1;
		        } else {
		        	sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_girl));
		        	sexNum = 0;
		        }
			}
		}); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_name_delete:
			// Clears the name and hides the clear icon until the field regains focus.
			if (name_et != null) {
				name_et.setText("");
			}
			update_name_delete.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 得到相应日期的0：00分处
	 * 
	 * @param date
	 * @return 
	 */
	private Date getStart(Date date) {
		Date dateTemp;
		try {
			// Drops the time of day by formatting to "yyyy-MM-dd" and reparsing with 00:00:00. On
			// a parse failure it returns the current instant.
			dateTemp = formatHour.parse(formatDay.format(date) + " 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
			dateTemp = new Date();
		}
		return dateTemp;
	}

	/**
	 * 得到相应日期的23:59分处
	 * 
	 * @param date
	 * @return
	 */
	private Date getEnd(Date date) {
		Date dateTemp;
		try {
			// Same as getStart but pinned to 23:59:59, the last whole second of the day.
			dateTemp = formatHour.parse(formatDay.format(date) + " 23:59:59");
		} catch (ParseException e) {
			e.printStackTrace();
			dateTemp = new Date();
		}
		return dateTemp;
	}

}
