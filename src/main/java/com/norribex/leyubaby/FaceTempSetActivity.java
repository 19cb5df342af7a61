/*
 * Lets the user pick a lowest and a highest temperature for one of four kinds of measurement,
 * chosen by the launching Intent's type, and saves the choices as wheel positions. onCreate finds
 * the guide image and lets switchType build the two label arrays and set typeCode. initView then
 * loads the stored positions for that kind into two wheels and their text views. Turning a wheel
 * updates its text and the index kept in lowestNum or highestNum, and tapping a row opens its
 * wheel and closes the other. The right action-bar button saves both indexes only when the lowest
 * is below the highest, and otherwise shows an alert.
 */
package com.norribex.leyubaby;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.face.HighestNumericAdapter;
import com.norribex.leyubaby.face.LowestNumericAdapter;
import com.norribex.setting.Content;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.ui.dialog.BaseAlertDialog;
import com.norribex.ui.wheelview.OnWheelChangedListener;
import com.norribex.ui.wheelview.UpdateWheelView;
import com.norribex.ui.wheelview.WheelView;

public class FaceTempSetActivity extends Base_Bar_Activity implements
		View.OnClickListener {
	private TextView tempsetting_tv;
	private View lowest_rl;
	private View highest_rl;
	private ImageView tempsetting_guide;
	private ImageView open_lowest;
	private ImageView open_highest;
	private String lowestString;
	private String highestString;

	/**
	 * Start positions for the two wheels; initView replaces them with the stored positions when
	 * typeCode is 1 to 4.
	 */
	private int currentHighItem = 10;
	private int currentLowItem = 10;
	/**
	 * 1 milk, 2 bath water, 3 bathroom, 4 bed, as set by switchType; stays -1 when no known type
	 * arrives.
	 */
	private int typeCode = -1;
	private UpdateWheelView lowest_wheelview;
	private UpdateWheelView highest_wheelview;
	private LowestNumericAdapter<String> lowestAdapter;
	private HighestNumericAdapter<String> highestAdapter;
	private String[] lowestArray;
	private String[] highestArray;
	private TextView lowest_tv;
	private TextView highest_tv;
	/**
	 * Wheel indexes, not degrees, last read by updateLowest and updateHighest; these are the
	 * values compared and saved.
	 */
	private int lowestNum;
	private int highestNum;
	private BaseAlertDialog alertDialog;
	private LeYuPrefsClass leyuPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facesetting_layout);
		setShowActionBarLeft(false);

		leyuPrefs = LeYuPrefsClass.getInstance();

		// Empty defaults so the adapters in initView still receive an array when the Intent
		// carries no recognised type.
		lowestArray = new String[] {};
		highestArray = new String[] {};

		Intent mIntent = getIntent();

		// Must be found before switchType runs, because switchType sets this view's guide
		// background.
		tempsetting_guide = (ImageView) this.findViewById(R.id.tempsetting_guide);

		if (mIntent != null && mIntent.getType() != null) {
			String type = mIntent.getType();
			switchType(type);
		}

		initView();
		initListener();
	}

	/**
	 * 奶温 35-42
	 * 水温 35-42
	 * 室温 18-30
	 * 睡温 18-30
	 */
	private void switchType(String type) {
		if (type == null || type.equals(""))
			return;

		if (type.equals(Content.FACE_SET_MILK)) {
			// 奶温
			typeCode = 1;
			setBackgroudRes(tempsetting_guide, R.drawable.img_milk_info);
			// Index i holds i + 35 degrees, so the 8 entries run from 35 at index 0 to 42 at index
			// 7; both wheels get the same list.
			lowestArray = new String[8];
			highestArray = new String[8];
			
			for (int i = 0; i < 8; i++) {

				lowestArray[i] = (i + 35) + " " + Content.CENTIGRADE;

				highestArray[i] = (i + 35) + " " + Content.CENTIGRADE;
			}
		} else if (type.equals(Content.FACE_SET_BATHWATER)) {
			// 水温
			typeCode = 2;
			setBackgroudRes(tempsetting_guide, R.drawable.img_water_info);
			lowestArray = new String[8];
			highestArray = new String[8];

			for (int i = 0; i < 8; i++) {
				lowestArray[i] = (i + 35) + " " + Content.CENTIGRADE;
				highestArray[i] = (i + 35) + " " + Content.CENTIGRADE;
			}
		} else if (type.equals(Content.FACE_SET_BATHROOM)) {
			typeCode = 3;
			// 室温
			setBackgroudRes(tempsetting_guide, R.drawable.img_bathroom_info);
			// 13 entries from 18 to 30 degrees: index 0 is 18 and index 12 is 30.
			lowestArray = new String[13];
			highestArray = new String[13];
			for (int i = 0; i < 13; i++) {
				lowestArray[i] = (i + 18) + " " + Content.CENTIGRADE;
				highestArray[i] = (i + 18) + " " + Content.CENTIGRADE;
			}
		} else if (type.equals(Content.FACE_SET_BED)) {
			typeCode = 4;
			// 睡温
			setBackgroudRes(tempsetting_guide, R.drawable.img_bed_info);
			lowestArray = new String[13];
			highestArray = new String[13];
			for (int i = 0; i < 13; i++) {
				lowestArray[i] = (i + 18) + " " + Content.CENTIGRADE;
				highestArray[i] = (i + 18) + " " + Content.CENTIGRADE;
			}
		}
	}

	@TargetApi(16)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the image backgrounds and references once the activity is gone; open_lowest and
		// open_highest were found in initView during onCreate.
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
		// Each time the activity becomes visible, both arrows are reset to the up image, which
		// onClick uses for a closed wheel.
		setBackgroudRes(open_lowest, R.drawable.dia_up);
		setBackgroudRes(open_highest, R.drawable.dia_up);
	}

	public void initView() {
		setActionBarLefttext(R.string.facetemp_cancel, R.color.statusbar_titleColor);
		setActionBarTitle(R.string.facetemp_tempscope);
		setActionBarRigthtext(R.string.facetemp_complete, R.color.statusbar_titleColor);

		tempsetting_tv = (TextView) findViewById(R.id.tempsetting_tv);
		lowest_rl = findViewById(R.id.lowest_rl);
		highest_rl = findViewById(R.id.highest_rl);
		open_lowest = (ImageView) findViewById(R.id.open_lowest);
		open_highest = (ImageView) findViewById(R.id.open_highest);

		lowest_tv = (TextView) findViewById(R.id.lowest_tv);
		highest_tv = (TextView) findViewById(R.id.highest_tv);

		lowest_wheelview = (UpdateWheelView) findViewById(R.id.lowest_wheelview);
		highest_wheelview = (UpdateWheelView) findViewById(R.id.highest_wheelview);

		// Both adapters take the arrays built by switchType, so each wheel position is the same
		// index into lowestArray or highestArray.
		lowestAdapter = new LowestNumericAdapter<String>(this, lowestArray);
		lowest_wheelview.setViewAdapter(lowestAdapter);

		highestAdapter = new HighestNumericAdapter<String>(this, highestArray);
		highest_wheelview.setViewAdapter(highestAdapter);

		// Each change of a wheel reads its current position back through updateLowest or
		// updateHighest.
		lowest_wheelview.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateLowest(lowest_wheelview);
			}
		});

		highest_wheelview
				.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						updateHighest(highest_wheelview);
					}
				});

		// Stored values are wheel indexes saved by ActionbarRightClick; for milk, a stored max of
		// 5 selects 40 degrees (35 + 5).
		switch (typeCode) {
		case 1:
			// 奶温
			currentHighItem = leyuPrefs.getMilkMax();
			currentLowItem = leyuPrefs.getMilkMin();
			tempsetting_tv.setText(R.string.facetemp_range_milk);
			break;
		case 2:
			currentHighItem = leyuPrefs.getWaterMax();
			currentLowItem = leyuPrefs.getWaterMin();
			tempsetting_tv.setText(R.string.facetemp_range_bathwater);
			break;
		case 3:
			currentHighItem = leyuPrefs.getRoomMax();
			currentLowItem = leyuPrefs.getRoomMin();
			tempsetting_tv.setText(R.string.facetemp_range_bathroom);
			break;
		case 4:
			currentHighItem = leyuPrefs.getBedMax();
			currentLowItem = leyuPrefs.getBedMin();
			tempsetting_tv.setText(R.string.facetemp_range_bed);
			break;
		default:
			break;
		}

		// The stored index must fall inside the array for this kind: 0 to 7 for milk or water, 0
		// to 12 for bathroom or bed.
		lowest_tv.setText(lowestArray[currentLowItem]);
		highest_tv.setText(highestArray[currentHighItem]);

		lowest_wheelview.setCurrentItem(currentLowItem);
		highest_wheelview.setCurrentItem(currentHighItem);
	}

	/**
	 * Updates the lowest value and its text from the wheel
	 * 
	 * @param lowest_wheelview
	 */
	protected void updateLowest(WheelView lowest_wheelview) {
		// The label and the index both come from the wheel's current position, so they always
		// match.
		lowestString = lowestArray[(lowest_wheelview.getCurrentItem())];
		lowestNum = lowest_wheelview.getCurrentItem();
		lowest_tv.setText(lowestString);
	}

	/**
	 * Updates the highest value and its text from the wheel
	 * 
	 * @param highest_wheelview
	 */
	protected void updateHighest(WheelView highest_wheelview) {
		highestString = highestArray[(highest_wheelview.getCurrentItem())];
		highestNum = highest_wheelview.getCurrentItem();
		highest_tv.setText(highestString);
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);

		// Equal values are rejected too: low index 3 and high index 3 (38 and 38 degrees for milk)
		// show the alert, nothing is saved and the activity stays open.
		if (lowestNum >= highestNum) {
			// Dismisses any alert still showing so that two do not stack.
			if (alertDialog != null && alertDialog.isShowing())
				alertDialog.dismiss();

			alertDialog = new BaseAlertDialog(FaceTempSetActivity.this)
					.builder()
					.setBackground(R.drawable.toast_alert_bg)
					.setMsg2(R.string.facetemp_setting_alert)
					.setNegativeButton(R.string.facetemp_no_toast, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			alertDialog.setCancelable(false);
			alertDialog.show();

		}
		else {
			// typeCode picks which pair of preference keys receives the indexes; with -1 nothing
			// is saved but the activity still closes.
			switch (typeCode) {
			case 1:
				// 奶温
				leyuPrefs.saveMilkMax(highestNum);
				leyuPrefs.saveMilkMin(lowestNum);
				break;
			case 2:
				leyuPrefs.saveWaterMax(highestNum);
				leyuPrefs.saveWaterMin(lowestNum);
				break;
			case 3:
				leyuPrefs.saveRoomMax(highestNum);
				leyuPrefs.saveRoomMin(lowestNum);
				break;
			case 4:
				leyuPrefs.saveBedMax(highestNum);
				leyuPrefs.saveBedMin(lowestNum);
				break;
			default:
				break;
			}

			// Closes with the same animation pair that onBackPressed uses.
			finish();
			overridePendingTransition(R.anim.activity_stay_back, R.anim.activity_down_close);
		}

	}

	public void initListener() {
		lowest_rl.setOnClickListener(this);
		highest_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lowest_rl:
			// Only one wheel is open at a time: opening this one hides the other and turns its
			// arrow back up; a second tap closes this one.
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
		// Finishes directly so the close animation pair below is applied instead of the default
		// transition.
		finish();
		overridePendingTransition(R.anim.activity_stay_back,
				R.anim.activity_down_close);
	}

	@TargetApi(16)
	protected void setBackgroudRes(View view, int res) {
		// Null views are skipped; setBackground needs API level 16, as the annotation declares.
		if (view != null)
			view.setBackground(getResources().getDrawable(res));
	}
}
