/*
 * Lets the user pick a low and a high temperature for one of four targets, using two scroll
 * wheels; the target comes from the launching intent's type. onCreate runs switchType to set
 * typeCode and fill both label arrays, then initView, which wraps those arrays in adapters and
 * restores the saved wheel positions, then initListener. Each wheel's change listener copies its
 * selected index and label into shared fields and the row text. Complete saves both indices under
 * the target's preference keys unless the low is not below the high. Cancel and Back close without
 * saving.
 */
package com.norribex.babyfish.info.meter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.babyfish.base.dialog.MyAlertDialog;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.addbaby.birth.OnWheelChangedListener;
import com.norribex.babyfish.splash.addbaby.birth.UpdateWheelView;
import com.norribex.babyfish.splash.addbaby.birth.WheelView;
import com.norribex.leyubaby.R;

public class TempSettingActivity extends BaseInfoActivity {

	private View lowest_rl, highest_rl;

	private ImageView open_lowest, open_highest;

	private ImageView tempsetting_guide;

	/**
	 * Wheel positions restored in initView from preferences or per-target defaults; they are
	 * indices into the label arrays, not degrees.
	 */
	private int currentHighItem = 10, currentLowItem = 10;

	private TextView tempsetting_tv;

	private TextView lowest_tv, highest_tv;

	private UpdateWheelView lowest_wheelview, highest_wheelview;

	private int VISABLEITEMS = 6;

	private String[] lowestArray;

	private String[] highestArray;

	private LowestNumericAdapter<String> lowestAdapter;

	private HighestNumericAdapter<String> highestAdapter;

	private String lowestString, highestString;

	/**
	 * Indices last reported by the wheels' change listeners; these, not the labels, are what
	 * Complete compares and saves.
	 */
	private int lowestNum, highestNum;

	private String type;

	/**
	 * Set to 1 to 4 in switchType for milk, bath water, bathroom and bed; both switch statements
	 * key on it to choose preference keys.
	 */
	private int typeCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.tempsetting_layout);
		// The intent's type field carries the target name that switchType compares against the
		// Content constants.
		intent = getIntent();
		type = intent.getType();

		tempsetting_guide = (ImageView) findViewById(R.id.tempsetting_guide);
		// switchType must run before initView, because initView builds adapters over lowestArray
		// and highestArray and indexes into them.
		switchType(type);
		initView();
		initListener();

		getWindow().setWindowAnimations(R.style.sharedialogstyle); // 设置窗口弹出动画

	}

	/**
	 * Both arrays of a target get identical labels, so an index means the same temperature on
	 * either wheel. In i + 35 + " ", addition runs left to right, so the int sum is formed before
	 * concatenation: i = 0 gives "35", then a space and the unit.
	 */
	private void switchType(String type) {
		if (type.equals(Content.Milk)) {
			typeCode = 1;
			tempsetting_guide.setBackground(getResources().getDrawable(R.drawable.img_milk_info));
			// Milk uses 8 labels, from 35 to 42 degrees.
			lowestArray = new String[8];
			highestArray = new String[8];
			for (int i = 0; i < 8; i++) {
				lowestArray[i] = i + 35 + " " + Content.CENTIGRADE;
				highestArray[i] = i + 35 + " " + Content.CENTIGRADE;
			}
		} else if (type.equals(Content.Bathwater)) {
			typeCode = 2;

			tempsetting_guide.setBackground(getResources().getDrawable(R.drawable.img_water_info));
			// Bath water uses the same 35 to 42 range as milk.
			lowestArray = new String[8];
			highestArray = new String[8];
			for (int i = 0; i < 8; i++) {
				lowestArray[i] = i + 35 + " " + Content.CENTIGRADE;
				highestArray[i] = i + 35 + " " + Content.CENTIGRADE;
			}
		} else if (type.equals(Content.Bathroom)) {
			typeCode = 3;
			tempsetting_guide.setBackground(getResources().getDrawable(R.drawable.img_bathroom_info));
			// Bathroom uses 13 labels, from 18 to 30 degrees.
			lowestArray = new String[13];
			highestArray = new String[13];
			for (int i = 0; i < 13; i++) {
				lowestArray[i] = i + 18 + " " + Content.CENTIGRADE;
				highestArray[i] = i + 18 + " " + Content.CENTIGRADE;
			}
		} else if (type.equals(Content.Bed)) {
			typeCode = 4;
			tempsetting_guide.setBackground(getResources().getDrawable(R.drawable.img_bed_info));
			// Bed uses the same 18 to 30 range as the bathroom.
			lowestArray = new String[13];
			highestArray = new String[13];
			for (int i = 0; i < 13; i++) {
				lowestArray[i] = i + 18 + " " + Content.CENTIGRADE;
				highestArray[i] = i + 18 + " " + Content.CENTIGRADE;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the drawable backgrounds and drops the view references so the images are not kept
		// attached after the activity ends.
		tempsetting_guide.setBackground(null);
		tempsetting_guide = null;
		open_lowest.setBackground(null);
		open_lowest = null;
		open_highest.setBackground(null);
		open_highest = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both arrows are reset to the up icon on every start.
		open_lowest.setBackground(getResources().getDrawable(R.drawable.dia_up));
		open_highest.setBackground(getResources().getDrawable(R.drawable.dia_up));

	}

	public void initView() {
		hideAll_btn();
		setLeftTitle(R.string.cancel);
		setCenterTitle(R.string.left_frag_metertemp_tempscope);
		setRightTitle(R.string.complete);

		tempsetting_tv = (TextView) findViewById(R.id.tempsetting_tv);
		lowest_rl = findViewById(R.id.lowest_rl);
		highest_rl = findViewById(R.id.highest_rl);
		open_lowest = (ImageView) findViewById(R.id.open_lowest);
		open_highest = (ImageView) findViewById(R.id.open_highest);
		lowest_tv = (TextView) findViewById(R.id.lowest_tv);
		highest_tv = (TextView) findViewById(R.id.highest_tv);
		lowest_wheelview = (UpdateWheelView) findViewById(R.id.lowest_wheelview);
		highest_wheelview = (UpdateWheelView) findViewById(R.id.highest_wheelview);

		// Each wheel gets its own adapter over its own array, so the two wheels scroll
		// independently.
		lowestAdapter = new LowestNumericAdapter<String>(this, lowestArray);

		lowest_wheelview.setViewAdapter(lowestAdapter);
		highestAdapter = new HighestNumericAdapter<String>(this, highestArray);
		highest_wheelview.setViewAdapter(highestAdapter);
		lowest_wheelview.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateLowest(lowest_wheelview);

			}
		});

		highest_wheelview.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateHighest(highest_wheelview);
			}
		});

		// Stored values are indices, so the defaults map to degrees through the arrays: milk low 2
		// and high 5 give 37 and 40, bath water 1 and 5 give 36 and 40, bathroom 7 and 10 give 25
		// and 28, bed 4 and 8 give 22 and 26. The contains check and the getInt default supply the
		// same fallback.
		switch (typeCode) {
		case 1:
			if (sharedPreferencesUtil.contains(Content.Milk_HIGHT)) {
				currentHighItem = sharedPreferencesUtil.getInt(Content.Milk_HIGHT, 5);
			} else {
				currentHighItem = 5;
			}
			if (sharedPreferencesUtil.contains(Content.Milk_LOW)) {
				currentLowItem = sharedPreferencesUtil.getInt(Content.Milk_LOW, 2);
			} else {
				currentLowItem = 2;
			}
			tempsetting_tv.setText(getResources().getString(R.string.left_frag_metertemp_range_milk));
			break;

		case 2:
			if (sharedPreferencesUtil.contains(Content.Bathwater_HIGHT)) {
				currentHighItem = sharedPreferencesUtil.getInt(Content.Bathwater_HIGHT, 5);
			} else {
				currentHighItem = 5;
			}
			if (sharedPreferencesUtil.contains(Content.Bathwater_LOW)) {
				currentLowItem = sharedPreferencesUtil.getInt(Content.Bathwater_LOW, 1);
			} else {
				currentLowItem = 1;
			}
			tempsetting_tv.setText(getResources().getString(R.string.left_frag_metertemp_range_bathwater));
			break;

		case 3:
			if (sharedPreferencesUtil.contains(Content.Bathroom_HIGHT)) {
				currentHighItem = sharedPreferencesUtil.getInt(Content.Bathroom_HIGHT, 10);
			} else {
				currentHighItem = 10;
			}
			if (sharedPreferencesUtil.contains(Content.Bathroom_LOW)) {
				currentLowItem = sharedPreferencesUtil.getInt(Content.Bathroom_LOW, 7);
			} else {
				currentLowItem = 7;
			}
			tempsetting_tv.setText(getResources().getString(R.string.left_frag_metertemp_range_bathroom));
			break;

		case 4:
			if (sharedPreferencesUtil.contains(Content.Bed_HIGHT)) {
				currentHighItem = sharedPreferencesUtil.getInt(Content.Bed_HIGHT, 8);
			} else {
				currentHighItem = 8;
			}
			if (sharedPreferencesUtil.contains(Content.Bed_LOW)) {
				currentLowItem = sharedPreferencesUtil.getInt(Content.Bed_LOW, 4);
			} else {
				currentLowItem = 4;
			}
			tempsetting_tv.setText(getResources().getString(R.string.left_frag_metertemp_range_bed));
			break;


		}

		// The restored indices must lie in 0 to 7 for milk and bath water, or 0 to 12 for bathroom
		// and bed, or the array lookup throws.
		lowest_tv.setText(lowestArray[currentLowItem]);
		// 初始化界面显示的数据
		highest_tv.setText(highestArray[currentHighItem]);
		lowest_wheelview.setCurrentItem(currentLowItem);
		highest_wheelview.setCurrentItem(currentHighItem);
	}

	/**
	 * Takes the wheel's current index, keeps it in lowestNum for saving, and shows the matching
	 * label. The parameter shadows the field of the same name.
	 */
	protected void updateLowest(WheelView lowest_wheelview) {
		lowestString = lowestArray[lowest_wheelview.getCurrentItem()];
		lowestNum = lowest_wheelview.getCurrentItem();
		lowest_tv.setText(lowestString);

	}

	/**
	 * Same as updateLowest, but for the high wheel, highestNum and highest_tv.
	 */
	protected void updateHighest(WheelView highest_wheelview) {
		highestString = highestArray[highest_wheelview.getCurrentItem()];
		highestNum = highest_wheelview.getCurrentItem();
		highest_tv.setText(highestString);
	}

	public void initListener() {
		lowest_rl.setOnClickListener(this);
		highest_rl.setOnClickListener(this);

		// 返回
		setView_leftLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// 完成
		setView_rightLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Equal indices are rejected too, so the low must be strictly below the high.
				// Because both arrays share labels, index order is temperature order: for milk,
				// low 40 and high 38 are indices 5 and 3 and raise the alert.
				if (lowestNum >= highestNum) { // 警告弹框

					// Dismisses any alert still showing, so repeated taps on Complete replace the
					// dialog instead of stacking new ones.
					if (myAlertDialog != null && myAlertDialog.isShowing()) {
						myAlertDialog.dismiss();
					}

					myAlertDialog = new MyAlertDialog(TempSettingActivity.this).builder().setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg))
							.setMsg2(getResources().getString(R.string.tempsetting_alert))
							.setNegativeButton(getResources().getString(R.string.temp_no_toast), new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
					myAlertDialog.setCancelable(false);
					myAlertDialog.show(); 

				} else {
					// Writes the indices under the target's keys, which initView reads back the
					// next time this screen opens.
					switch (typeCode) {
					case 1:
						sharedPreferencesUtil.putInt(Content.Milk_HIGHT, highestNum);
						sharedPreferencesUtil.putInt(Content.Milk_LOW, lowestNum);

						break;

					case 2:
						sharedPreferencesUtil.putInt(Content.Bathwater_HIGHT, highestNum);
						sharedPreferencesUtil.putInt(Content.Bathwater_LOW, lowestNum);

						break;

					case 3:
						sharedPreferencesUtil.putInt(Content.Bathroom_HIGHT, highestNum);
						sharedPreferencesUtil.putInt(Content.Bathroom_LOW, lowestNum);

						break;

					case 4:

						sharedPreferencesUtil.putInt(Content.Bed_HIGHT, highestNum);
						sharedPreferencesUtil.putInt(Content.Bed_LOW, lowestNum);

						break;
					}
					// Closes only after saving, with the same slide-down transition that
					// onBackPressed uses.
					finish();
					overridePendingTransition(R.anim.activity_stay_back, R.anim.activity_down_close);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lowest_rl:
			if (lowest_wheelview.getVisibility() == View.GONE) {
				lowest_wheelview.setVisibility(View.VISIBLE);
				open_lowest.setBackgroundResource(R.drawable.dia_down);
				highest_wheelview.setVisibility(View.GONE);
				open_highest.setBackgroundResource(R.drawable.dia_up);

			} else {
				open_lowest.setBackgroundResource(R.drawable.dia_up);
				lowest_wheelview.setVisibility(View.GONE);

			}

			break;
		case R.id.highest_rl:
			if (highest_wheelview.getVisibility() == View.GONE) {
				highest_wheelview.setVisibility(View.VISIBLE);
				open_highest.setBackgroundResource(R.drawable.dia_down);
				lowest_wheelview.setVisibility(View.GONE);
				open_lowest.setBackgroundResource(R.drawable.dia_up);

			} else {
				open_highest.setBackgroundResource(R.drawable.dia_up);
				highest_wheelview.setVisibility(View.GONE);

			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back closes without writing preferences, so wheel changes made since the screen opened
		// are dropped.
		finish();
		overridePendingTransition(R.anim.activity_stay_back, R.anim.activity_down_close);
	}
}
