/*
 * Edits a single profile field, either the account nickname or a baby's nickname, sex or birthday,
 * for one of two babies. The intent's type picks the field: onCreate stores it, builds the views
 * through initView and wires them in initListener, then hides the rows the field does not use and
 * preloads the current value. The birthday row uses three wheels whose positions updateDays turns
 * into a date string in birth_et. Tapping the right title button posts the edited value, and on
 * success the same value is written to shared preferences and the local database before the screen
 * closes.
 */
package com.norribex.babyfish.info.setting;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.addbaby.birth.DateNumericAdapter;
import com.norribex.babyfish.splash.addbaby.birth.OnWheelChangedListener;
import com.norribex.babyfish.splash.addbaby.birth.UpdateWheelView;
import com.norribex.babyfish.splash.addbaby.birth.WheelView;
import com.norribex.leyubaby.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UpdateNameSexBirthActivity extends BaseInfoActivity {

	private View update_name_rl;
	private ImageView update_name_delete;
	private EditText name_et;
	private TextView sex_et ;
	private ToggleButton sex_toggle ;
	private TextView birth_et;
	private String name;
	/**
	 * The intent's type string does two jobs: it is the extra key under which the current value
	 * arrives, and it selects which field this screen edits.
	 */
	private String type;
	private String url;
	private String babyName;
	private String babyName2;
	private View update_sex_rl;
	private View update_birth_rl;
	/**
	 * The year wheel spans AGE + 1 years, from curYear - AGE to curYear, so item AGE is the
	 * current year. The month adapter also uses it as its upper bound of 12.
	 */
	private static int AGE = 12;
	private int mCurYear = 0;
	private int mCurMonth = 0;
	private int mCurDay = 0;
	private String birthYear;
	private int birthYearItem = -1;
	private String birthMonth;
	private int birthMonthItem = -1;
	private String birthDay;
	private int birthDayItem = -1;
	private int curYear = -1;
	private int curStartYear ;
	private int curStartMonth ;
	private int curStartDay ;
	private View birthView;
	/**
	 * Set to 0 for the user nickname, 1 to 3 for the first baby's nickname, sex and birth, and 4
	 * to 6 for the same fields of the second baby. It stays -1 when the type matches none of
	 * these.
	 */
	private int itemIndex = -1;
	private UpdateWheelView yearView;
	private UpdateWheelView monthView;
	private UpdateWheelView dayView; 
	private DateNumericAdapter yearAdapter;
	private DateNumericAdapter monthAdapter;
	private DateNumericAdapter dayAdapter;
	private Calendar calendar;
	private String age;
	private String[] dateType;

	/**
	 * 1 means boy and 0 means girl. It stays -1 until it is read from the intent or the toggle
	 * changes, and updateBabyInfo sends it as "gender" for every index.
	 */
	private int sexNum = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.update_name_layout);
		// intent is a field inherited from BaseInfoActivity.
		intent = getIntent();
		type = intent.getType();
		try {
			if(type != null){
				name = intent.getStringExtra(type);
			}
		} catch (Exception e) {

		}
		babyName = intent.getStringExtra(Content.BabyName);
		babyName2 = intent.getStringExtra(Content.BabyName2);
		// initView must run before the Runnable below, because the Runnable uses the views that
		// initView looks up.
		initView();
		initListener();
		// Since onCreate runs on the UI thread, runOnUiThread runs this block at once, after the
		// views and listeners exist.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(type != null){
						if (type.equals(Content.UserName)){
							itemIndex = 0;
							setCenterTitle(R.string.setting_update_name);
							name_et.setHint(R.string.setting_update_name);
							update_sex_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
						}else if (type.equals(Content.BabyName)){
							itemIndex = 1;
							setCenterTitle(R.string.setting_update_baby_nickname);
							name_et.setHint(R.string.setting_update_baby_nickname);
							update_sex_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
						}else if (type.equals(Content.Sex)){
							itemIndex = 2;
							setCenterTitle(R.string.settting_update_baby_sex);
							update_name_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
							sexNum = intent.getIntExtra("sexNum", -1);
						}else if (type.equals(Content.Birthday)){
							itemIndex = 3;
							setCenterTitle(babyName+getResources().getString(R.string.setting_update_baby_birthday));
							update_sex_rl.setVisibility(View.GONE);
							update_name_rl.setVisibility(View.GONE);
							// The value is read as yyyy-MM-dd. Characters 0-4 give the year, 5-7
							// the month and 8-10 the day.
							if (name!=null && !name.equals("")) {
								birthYear = name.substring(0, 4);
								birthMonth = name.substring(5, 7);
								birthDay = name.substring(8, 10);
								birthYearItem = Integer.parseInt(birthYear);
								birthMonthItem = Integer.parseInt(birthMonth);
								birthDayItem = Integer.parseInt(birthDay);
								// turn the birth year into its position on the year wheel
								for(int i=0;i<=AGE;i++){
									if(birthYearItem == curYear-i){
										birthYearItem = AGE-i;
									}
								}
								yearView.setCurrentItem(birthYearItem);
								// Month and day wheels are zero-based, so month 05 becomes item 4.
								monthView.setCurrentItem(birthMonthItem-1);
								dayView.setCurrentItem(birthDayItem-1);
							}
						}else if (type.equals(Content.BabyName2)){
							itemIndex = 4;
							setCenterTitle(R.string.setting_update_baby_nickname);
							name_et.setHint(R.string.setting_update_baby_nickname);
							update_sex_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
						}else if (type.equals(Content.Sex2)){
							itemIndex = 5;
							setCenterTitle(R.string.settting_update_baby_sex);
							update_name_rl.setVisibility(View.GONE);
							update_birth_rl.setVisibility(View.GONE);
							birthView.setVisibility(View.GONE);
							sexNum = intent.getIntExtra("sexNum2", -1);
						}else if (type.equals(Content.Birthday2)){
							itemIndex = 6;
							setCenterTitle(babyName2 + getResources().getString(R.string.setting_update_baby_birthday));
							update_sex_rl.setVisibility(View.GONE);
							update_name_rl.setVisibility(View.GONE);
							if (name!=null && !name.equals("")) {
								birthYear = name.substring(0, 4);
								birthMonth = name.substring(5, 7);
								birthDay = name.substring(8, 10);
								birthYearItem = Integer.parseInt(birthYear);
								birthMonthItem = Integer.parseInt(birthMonth);
								birthDayItem = Integer.parseInt(birthDay);
								// turn the birth year into its position on the year wheel
								for(int i=0;i<=AGE;i++){
									if(birthYearItem == curYear-i){
										birthYearItem = AGE-i;
									}
								}
								yearView.setCurrentItem(birthYearItem);
								monthView.setCurrentItem(birthMonthItem-1);
								dayView.setCurrentItem(birthDayItem-1);
							}
						}
						// For -1, which is the value on the name and birthday screens, neither
						// case matches and the toggle keeps its default state. Calling setChecked
						// also fires the toggle listener when the state changes, and that listener
						// sets the same text and sexNum.
						switch (sexNum) {
						case 1:
							sex_toggle.setChecked(true);
							sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_boy));
							break;
						case 0:
							sex_toggle.setChecked(false);
							sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_girl));
							break;
						}
					}
				} catch (Exception e) {

				}

			}
		});

	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initView() {
		hidebtn_center();
		hidebtn_right();
		setRightTitle(R.string.complete);
		// An empty string keeps the birthday title from showing "null" when the name extra is
		// missing.
		if(babyName == null){
			babyName = "";
		}
		if (babyName2 == null) {
			babyName2 = "";
		}
		update_name_rl = findViewById(R.id.update_name_rl);
		update_sex_rl = findViewById(R.id.update_sex_rl);
		update_birth_rl = findViewById(R.id.update_birth_rl);
		sex_toggle = (ToggleButton)findViewById(R.id.sex_toggle);
		name_et = (EditText)findViewById(R.id.name_et);
		sex_et = (TextView)findViewById(R.id.sex_et);
		birth_et = (TextView)findViewById(R.id.birth_et);
		// birth_et has to be looked up first, because initBirthView calls updateDays, which writes
		// into it.
		initBirthView();
		if(name!=null){
			name_et.setText(name);
			name_et.setSelection(name.length());
			sex_et.setText(name);
			// The same incoming value fills all three fields. This replaces the date text that
			// updateDays wrote during initBirthView.
			birth_et.setText(name);
		}
		update_name_delete = (ImageView)findViewById(R.id.update_name_delete);
	}
	private void initBirthView() {
		birthView = findViewById(R.id.birthday_layout);
		yearView = (UpdateWheelView)birthView.findViewById(R.id.birth_year);
		monthView = (UpdateWheelView)birthView.findViewById(R.id.birth_month);
		dayView = (UpdateWheelView)birthView.findViewById(R.id.birth_day);
		calendar = Calendar.getInstance();
		curStartYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so it can be used directly as a month wheel index when a
		// future date is reset.
		curStartMonth = calendar.get(Calendar.MONTH);
		curStartDay = calendar.get(Calendar.DAY_OF_MONTH);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(yearView, monthView, dayView);
			}
		};
		curYear = calendar.get(Calendar.YEAR);
		// dateType supplies the year, month and day suffix texts at indexes 0, 1 and 2. It must be
		// loaded before updateDays runs.
		dateType = getResources().getStringArray(R.array.date);

		// month
		int curMonth = mCurMonth;

		monthAdapter = new DateNumericAdapter(this, 1, AGE, 5);
		monthAdapter.setTextType(dateType[1]);
		monthView.setViewAdapter(monthAdapter);
		// mCurMonth is 0 here, so the month wheel starts on January.
		monthView.setCurrentItem(curMonth);
		monthView.addChangingListener(listener);

		// year
		yearAdapter = new DateNumericAdapter(this, curYear - AGE, curYear, curYear);
		yearAdapter.setTextType(dateType[0]);
		yearView.setViewAdapter(yearAdapter);
		yearView.addChangingListener(listener);

		// day
		updateDays(yearView, monthView, dayView);
		dayView.setCurrentItem(mCurDay);
		updateDays(yearView, monthView, dayView);
		dayView.addChangingListener(listener);
	}

	/**
	 * The day count comes from day 1 of the chosen year and month. This also rebuilds the date string shown in birth_et, which is the value
	 * later sent as "birth".
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {

		calendar = Calendar.getInstance();
		Calendar monthCalendar = Calendar.getInstance();
		monthCalendar.clear();
		// Wheel items map to real values: year item n is the current year - AGE + n, month item m
		// is month m + 1, and the day is fixed to 1 only to count the days in that month.
		monthCalendar.set(calendar.get(Calendar.YEAR) - AGE + year.getCurrentItem(), month.getCurrentItem(), 1);

		int maxDays = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter);
		// This clamps the day when the month gets shorter. Example: day item 30, which is the
		// 31st, followed by a switch to a 30-day month gives min(30, 31) = 30, which is item 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		int years = calendar.get(Calendar.YEAR)-AGE + year.getCurrentItem();
		String monthString = null;
		// Items 0 to 8 stand for months 1 to 9 and get a leading zero, so the result always has
		// two digits, as in "2024-03-07".
		if(month.getCurrentItem()>=0 && month.getCurrentItem()< 9){
			monthString = "0"+(month.getCurrentItem()+1);
		}else{
			monthString = String.valueOf(month.getCurrentItem()+1);
		}
		String dayString = null;
		if(day.getCurrentItem()>=0 && day.getCurrentItem()<9){
			dayString = "0"+(day.getCurrentItem()+1);
		}else{
			dayString = String.valueOf(day.getCurrentItem()+1);
		}
		age = years + "-" + monthString + "-" + dayString;
		try {
			// a date in the future falls back to today
			if(getStart(formatDay.parse(age)).getTime() > getEnd(new Date()).getTime()){
				age = formatDay.format(new Date());
				// Item 12 equals AGE, which is the current year. The month and day are set from
				// the values read in initBirthView.
				year.setCurrentItem(12);
				month.setCurrentItem(curStartMonth);
				day.setCurrentItem(curStartDay-1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		birth_et.setText(age);

	}

	public void initListener() {
		update_name_delete.setOnClickListener(this);
		TopViewListener();
		setView_rightLis(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no intent type nothing is sent. An unmatched type leaves itemIndex at -1,
				// and updateBabyInfo then sends only user_id and gender.
				if(type!=null){
					sex_et.getText().toString();
					if(itemIndex == 0){
						// url must be set before either update method runs, because both read this
						// field when they build the request.
						url = "https://api.vendor.example/mCloud_User/v1/users/change_info";
						updateUserInfo();
					}else{
						url = "https://api.vendor.example/mCloud_User/v1/users/update_baby";
						updateBabyInfo(itemIndex);
					}
					
				}
			}
		});
		name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The delete icon shows only while the name field has focus. Losing focus also
				// hides the soft keyboard.
				if(v.hasFocus()){
					update_name_delete.setVisibility(View.VISIBLE);
					// 131072 is InputType.TYPE_TEXT_FLAG_MULTI_LINE; 1 is InputType.TYPE_CLASS_TEXT.
					name_et.setInputType(1 | 131072);
				}else{
					update_name_delete.setVisibility(View.INVISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);            
					imm.hideSoftInputFromWindow(name_et.getWindowToken(), 0);
				}
			}
		});

		sex_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// sexNum is the value that updateBabyInfo sends and stores, and the text only
				// mirrors it.
				sex_et.setCursorVisible(false);
				if (isChecked) {
					sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_boy));
					sexNum=1;
				} else {
					sex_et.setText(getResources().getString(R.string.settting_update_baby_sex_girl));
					sexNum=0;
				}
			}
		});
	}
	protected void updateBabyInfo(final int index) {
		try {

			// parmMap, user_id, context and sharedPreferencesUtil are fields inherited from the
			// base class. A new map is built for each request, so keys from an earlier tap are not
			// carried over.
			parmMap = new HashMap<String, String>();
			parmMap.put("user_id", user_id);
			parmMap.put("gender", Integer.toString(sexNum));
			switch (index) {
			case 1:
				parmMap.put("nickname", name_et.getText().toString());
				// Indexes 1 to 3 use the first baby's stored id and 4 to 6 use the second's. If
				// the id is missing, the default "babyid" is sent.
				parmMap.put("baby_id", sharedPreferencesUtil.getString("baby_id1", "babyid"));
				break;
			case 2:
				parmMap.put("baby_id", sharedPreferencesUtil.getString("baby_id1", "babyid"));
				break;
			case 3:
				parmMap.put("birth", birth_et.getText().toString());
				parmMap.put("baby_id", sharedPreferencesUtil.getString("baby_id1", "babyid"));
				break;
			case 4:
				parmMap.put("nickname", name_et.getText().toString());
				parmMap.put("baby_id", sharedPreferencesUtil.getString("baby_id2", "babyid"));
				break;
			case 5:
				parmMap.put("baby_id", sharedPreferencesUtil.getString("baby_id2", "babyid"));
				break;
			case 6:
				parmMap.put("birth", birth_et.getText().toString());
				parmMap.put("baby_id", sharedPreferencesUtil.getString("baby_id2", "babyid"));
				break;
			default:
				break;
			}

			// Any exception thrown while the request is built or queued is caught and ignored, so
			// the screen stays open with no message.
			RequestUtil.getRequestUtil().addRequest(context,
					1,
					url, parmMap,
					new RequestUtil.MyResponseListenr() {

						@Override
						public void responseData(String result, boolean success) {
							// On success the local copy is updated before the screen closes. The
							// ContentValues carry only the field that was edited. On failure the
							// server message is shown and the screen stays open.
							if (success) {
								ContentValues values = new ContentValues();
								// The column matches the field edited: 1 and 4 edit the nickname,
								// 2 and 5 the gender, and 3 and 6 the birthday. The date string is
								// stored under "birthday", although the request sends it as
								// "birth".
								if (index == 1 || index == 4) values.put("nickname", name_et.getText().toString());
								if (index == 2 || index == 5) values.put("gender", Integer.toString(sexNum));
								if (index == 3 || index == 6) values.put("birthday", birth_et.getText().toString());
								switch (index) {
								case 1:
									sharedPreferencesUtil.putString("baby1Name", name_et.getText().toString());
									leyuDB.updateBabyInfo(values,sharedPreferencesUtil.getString("baby_id1", "babyid"));
									break;
								case 2:
									sharedPreferencesUtil.putInt("gender1", 	sexNum);
									leyuDB.updateBabyInfo(values,sharedPreferencesUtil.getString("baby_id1", "babyid"));
									break;
								case 3:
									sharedPreferencesUtil.putString("baby1Age", birth_et.getText().toString());
									leyuDB.updateBabyInfo(values,sharedPreferencesUtil.getString("baby_id1", "babyid"));
									break;
								case 4:
									sharedPreferencesUtil.putString("baby2Name", name_et.getText().toString());
									leyuDB.updateBabyInfo(values,sharedPreferencesUtil.getString("baby_id2", "babyid"));
									break;
								case 5:
									sharedPreferencesUtil.putInt("gender2", 	sexNum);
									leyuDB.updateBabyInfo(values,sharedPreferencesUtil.getString("baby_id2", "babyid"));
									break;
								case 6:
									sharedPreferencesUtil.putString("baby2Age", birth_et.getText().toString());
									leyuDB.updateBabyInfo(values,sharedPreferencesUtil.getString("baby_id2", "babyid"));
									break;

								default:
									break;
								}

								// The screen closes only after both local stores have been
								// updated.
								onBackPressed();
							}else {
								ToastUtil.toastShow(context,
										JsonUtil.getResMsg(result));
							}
						}

					}, new RequestUtil.MyErrorResponseListener() {

						@Override
						public void errorResponse(String error) {
							// A network-level error shows a fixed connectivity message no matter
							// what the error text says. The screen stays open so the user can
							// retry.
							ToastUtil.toastShow(context,
									R.string.net_error_code_checknet);
						}
					}); 
		} catch (Exception e) {
		}
	}

	protected void updateUserInfo() {
		try {

			// Only user_id and the nickname are sent. The sex and birthday views play no part on
			// this path.
			parmMap = new HashMap<String, String>();

			parmMap.put("user_id", user_id);
			parmMap.put("nickname", name_et.getText().toString());


			RequestUtil.getRequestUtil().addRequest(context,
					1,
					url, parmMap,
					new RequestUtil.MyResponseListenr() {

						@Override
						public void responseData(String result, boolean success) {
							if (success) {
								ContentValues values = new ContentValues();
								values.put("nickname", name_et.getText().toString());
								// The nickname goes to shared preferences and to the account row
								// keyed by user_id before the screen closes.
								sharedPreferencesUtil.putString("leyu_user_nickname", name_et.getText().toString());
								leyuDB.updateAccountInfo(values,user_id);
								onBackPressed();
							}else {
								ToastUtil.toastShow(context,
										JsonUtil.getResMsg(result));
							}
						}

					}, new RequestUtil.MyErrorResponseListener() {

						@Override
						public void errorResponse(String error) {
							ToastUtil.toastShow(context,
									R.string.net_error_code_checknet);
						}
					}); 
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first, and this method then handles the delete
		// icon.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.update_name_delete:
			if (name_et!=null) {
				// After clearing the name, the icon hides until the field gains focus again.
				name_et.setText("");
			}
			update_name_delete.setVisibility(View.INVISIBLE);
			break;
		}
	}


}
