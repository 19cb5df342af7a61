/*
 * Lets the user set a child's height and weight with two wheel pickers and add a note, then
 * returns all three to the calling screen. On creation it builds the wheel label arrays, wires the
 * wheels and views, and fills the height and weight fields from a reference table chosen by the
 * current baby's gender and age. Touching the ranking area sends the displayed values to the
 * server once and shows the returned percentile ranks and a status label. The right title button
 * packs the displayed height, weight and note into the result intent, and the left one goes back.
 */
package com.norribex.babyfish.main.grow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.main.grow.adapter.HeighNumericAdapter;
import com.norribex.babyfish.main.grow.adapter.WeightNumericAdapter;
import com.norribex.babyfish.splash.addbaby.birth.OnWheelChangedListener;
import com.norribex.babyfish.splash.addbaby.birth.UpdateWheelView;
import com.norribex.babyfish.splash.addbaby.birth.WheelView;
import com.norribex.leyubaby.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HeighTimeActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private View ranking_rl;
	private View ranking_ll;
	private View heigh_rl;
	private ImageView heigh_delete;
	private ImageView open_heigh;
	private View weight_rl;
	private ImageView open_weight;
	/**
	 * Wheel labels for weight: index i shows (i + 20) / 10.0 followed by Content.KG, so the 480
	 * entries run from 2.0 at index 0 to 49.9 at index 479 in steps of 0.1.
	 */
	private String[] weightArray = new String[480];
	/**
	 * Wheel labels for height: index i shows i + 30 followed by Content.CM, so the 140 entries run
	 * from 30 to 169 in whole steps.
	 */
	private String[] heighArray = new String[140];
	private UpdateWheelView weight_wheelView;
	private UpdateWheelView heigh_wheelView;
	private WeightNumericAdapter<String> weightAdapter;
	private HeighNumericAdapter<String> heighAdapter;
	/**
	 * Starting wheel indices; index 10 maps to 40 in heighArray and to 3.0 in weightArray.
	 */
	private int currentHeighItem = 10;
	private int currentWeightItem = 10;
	private int VISABLEITEMS = 6;
	private String[] heighAttr;
	private String[] weightAttr;
	private String heighString;
	private String weightString;
	private TextView weight_tv;
	private TextView heigh_tv;
	private TextView baby_gender;
	private TextView average_heigh;
	private TextView average_weight;
	private TextView ranking_heigh_tv;
	private TextView ranking_weight_tv;
	private TextView ranking_avg_tv;
	private EditText postscript_more;
	/**
	 * Set while a ranking request is in flight so repeated touches do not send duplicates; cleared
	 * again only when the reply is null or cannot be parsed.
	 */
	private boolean isTouch = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.heigh_layout);
		// The label arrays must be filled before initView, because the wheel adapters are built
		// from them there.
		for (int i = 0; i < 480; i++) {
			weightArray[i] = Math.round(i + 20) / 10.0 + Content.KG;
		}
		for (int i = 0; i < 140; i++) {
			heighArray[i] = i + 30 + Content.CM;
		}
		// initView comes first because initListener attaches handlers to the views it looks up.
		initView();
		initListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Both arrow icons are reset each time the screen starts, whichever wheel was left open.
		open_heigh.setBackgroundResource(R.drawable.dia_up);
		open_weight.setBackgroundResource(R.drawable.dia_up);
	}
	public void initView() {
		setLeftTitle(R.string.cancel);
		setCenterTitle(R.string.heigh);
		setRightTitle(R.string.complete);
		hideAll_btn();
		ranking_rl = findViewById(R.id.ranking_rl);
		ranking_ll = findViewById(R.id.ranking_ll);
		open_heigh = (ImageView) findViewById(R.id.open_heigh);
		open_weight = (ImageView) findViewById(R.id.open_weight);
		heigh_rl = findViewById(R.id.heigh_rl);
		weight_rl = findViewById(R.id.weight_rl);
		heigh_tv = (TextView) findViewById(R.id.heigh_tv);
		weight_tv = (TextView) findViewById(R.id.weight_tv);
		heigh_wheelView = (UpdateWheelView) findViewById(R.id.heigh_wheelview);
		weight_wheelView = (UpdateWheelView) findViewById(R.id.weight_wheelview);

		heighAttr = getResources().getStringArray(R.array.heigh);
		// 用数组形式显示上下滚动的值
		heighAdapter = new HeighNumericAdapter<String>(this, heighArray);
		// The change listener is added after setCurrentItem, so setting the start position cannot
		// reach updateHeigh; the height text is set by initAvergeData instead.
		this.heigh_wheelView.setViewAdapter(heighAdapter);
		heigh_wheelView.setCurrentItem(currentHeighItem);
		// Each wheel movement copies the selected label into heigh_tv, replacing any value set
		// from the averages.
		heigh_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateHeigh(heigh_wheelView);
			}

		});

		weightAttr = getResources().getStringArray(R.array.weight);
		weightAdapter = new WeightNumericAdapter<String>(this, weightArray);
		this.weight_wheelView.setViewAdapter(weightAdapter);
		weight_wheelView.setCurrentItem(currentWeightItem);
		// Same wiring as the height wheel: each movement writes the chosen weight label into
		// weight_tv.
		weight_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateWeight(weight_wheelView);
			}
		});
		baby_gender = (TextView) findViewById(R.id.id_gender_baby);
		average_heigh = (TextView) findViewById(R.id.average_heigh);
		average_weight = (TextView) findViewById(R.id.average_weight);
		ranking_heigh_tv = (TextView) findViewById(R.id.ranking_heigh_tv);
		ranking_weight_tv = (TextView) findViewById(R.id.ranking_weight_tv);
		ranking_avg_tv = (TextView) findViewById(R.id.ranking_avg_tv);
		postscript_more= (EditText) findViewById(R.id.postscript_more);
		heigh_delete = (ImageView) findViewById(R.id.heigh_delete);
		// Runs last because it writes into baby_gender, the average fields and heigh_tv/weight_tv,
		// which must already be looked up.
		initAvergeData();
	}
	/**
	 * 初始化平均值数据
	 */
	private void initAvergeData() {
		String avgHeight = null;
		String avgWeigh = null;
		int age = 0;
		int gender = 0;
		// The baby whose stored id equals "currentBaby" as baby_id1 supplies the baby1 age and
		// gender keys; any other match falls back to the baby2 keys.
		if(sharedPreferencesUtil.getString("currentBaby", null).equals(sharedPreferencesUtil.getString("baby_id1", null))){
		age = ToolUtil.calculateBabyAge(sharedPreferencesUtil.getString("baby1Age", null));
		gender = sharedPreferencesUtil.getInt("gender1", 0);
		}else{
		 age = ToolUtil.calculateBabyAge(sharedPreferencesUtil.getString("baby2Age", null));
		 gender = sharedPreferencesUtil.getInt("gender2", 0);
		}
		// Gender 1 selects the boy table, 0 the girl table; any other value leaves both averages
		// null.
		if (gender == 1) {
			baby_gender.setText(R.string.ranking_tandard_boy);
			// Case labels run 0–11, then in blocks of 100 (100–111, 200–211 and so on up to 1211);
			// within each block they are grouped in threes or twelves, e.g. an age value of 104
			// falls into the 103–105 group.
			switch (age) {
			case 0:
				avgHeight = "45.2-55.8(平均50.4)cm";
				avgWeigh = "2.26-4.66(平均3.32)kg";
				break;
			case 1:
				avgHeight = "48.7-61.2(平均54.8)cm";
				avgWeigh = "3.09-6.33(平均4.51)kg";
				break;
			case 2:
				avgHeight = "52.2-65.7(平均58.7)cm";
				avgWeigh = "3.94-7.97(平均5.68)kg";
				break;
			case 3:
				avgHeight = "55.3-69.0(平均62.0)cm";
				avgWeigh = "4.69-9.37(平均6.70)kg";
				break;
			case 4:
				avgHeight = "57.9-71.7(平均64.6)cm";
				avgWeigh = "5.25-10.39(平均7.45)kg";
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				avgHeight = "63.9-78.9(平均71.2)cm";
				avgWeigh = "6.46-12.6(平均9.05)kg";
				break;
			case 9:
				avgHeight = "65.2-80.5(平均72.6)cm";
				avgWeigh = "6.67-12.99(平均9.33)kg";
				break;
			case 10:
				avgHeight = "66.4-82.1(平均74.0)cm";
				avgWeigh = "6.68-13.34(平均9.58)kg";
				break;
			case 11:
				avgHeight = "67.5-83.6(平均75.3)cm";
				avgWeigh = "7.04-13.68(平均9.83)kg";
				break;
			case 100:
			case 101:
			case 102:
				avgHeight = "68.6-85.0(平均76.5)cm";
				avgWeigh = "7.21-14.00(平均10.05)kg";
				break;
			case 103:
			case 104:
			case 105:
				avgHeight = "71.2-88.9(平均79.8)cm";
				avgWeigh = "7.68-14.88(平均10.68)kg";
				break;
			case 106:
			case 107:
			case 108:
				avgHeight = "73.6-92.4(平均82.7)cm";
				avgWeigh = "8.13-15.75(平均11.29)kg";
				break;
			case 109:
			case 110:
			case 111:
				avgHeight = "76.0-95.9(平均85.6)cm";
				avgWeigh = "8.61-16.66(平均11.93)kg";
				break;
			case 200:
			case 201:
			case 202:
				avgHeight = "78.3-99.5(平均88.5)cm";
				avgWeigh = "9.06-17.54(平均12.54)kg";
				break;
			case 203:
			case 204:
			case 205:
				avgHeight = "80.5-102.5(平均91.1)cm";
				avgWeigh = "9.47-18.36(平均13.11)kg";
				break;
			case 206:
			case 207:
			case 208:
				avgHeight = "82.4-105.0(平均93.3)cm";
				avgWeigh = "9.86-19.13(平均13.64)kg";
				break;
			case 209:
			case 210:
			case 211:
				avgHeight = "84.4-107.2(平均95.4)cm";
				avgWeigh = "10.24-19.89(平均14.15)kg";
				break;
			case 300:
			case 301:
			case 302:
				avgHeight = "86.3-109.4(平均97.5)cm";
				avgWeigh = "10.61-20.64(平均14.65)kg";
				break;
			case 303:
			case 304:
			case 305:
				avgHeight = "87.5-110.7(平均98.8)cm";
				avgWeigh = "10.97-21.39(平均15.15)kg";
				break;
			case 306:
			case 307:
			case 308:
				avgHeight = "89.3-112.7(平均100.6)cm";
				avgWeigh = "11.31-22.13(平均15.63)kg";
				break;
			case 309:
			case 310:
			case 311:
				avgHeight = "90.9-114.6(平均102.4)cm";
				avgWeigh = "11.66-22.91(平均16.13)kg";
				break;
			case 400:
			case 401:
			case 402:
				avgHeight = "92.5-116.5(平均104.1)cm";
				avgWeigh = "12.01-23.73(平均16.64)kg";
				break;
			case 403:
			case 404:
			case 405:
				avgHeight = "94.0-118.5(平均105.9)cm";
				avgWeigh = "12.37-24.63(平均17.18)kg";
				break;
			case 406:
			case 407:
			case 408:
				avgHeight = "95.6-120.6(平均107.7)cm";
				avgWeigh = "12.74-25.61(平均17.75)kg";
				break;
			case 409:
			case 410:
			case 411:
				avgHeight = "97.1-122.6(平均109.5)cm";
				avgWeigh = "13.12-26.68(平均18.35)kg";
				break;
			case 500:
			case 501:
			case 502:
				avgHeight = "98.7-124.7(平均111.3)cm";
				avgWeigh = "13.50-27.85(平均18.98)kg";
				break;
			case 503:
			case 504:
			case 505:
				avgHeight = "100.2-126.7(平均113.0)cm";
				avgWeigh = "13.86-29.04(平均19.60)kg";
				break;
			case 506:
			case 507:
			case 508:
				avgHeight = "101.6-128.6(平均114.7)cm";
				avgWeigh = "14.18-30.22(平均20.18)kg";
				break;
			case 509:
			case 510:
			case 511:
				avgHeight = "103.0-130.4(平均116.3)cm";
				avgWeigh = "14.48-31.43(平均20.75)kg";
				break;
			case 600:
			case 601:
			case 602:
				avgHeight = "104.1-132.1(平均117.7)cm";
				avgWeigh = "14.74-32.57(平均21.26)kg";
				break;
			case 603:
			case 604:
			case 605:
				avgHeight = "105.3-133.8(平均119.2)cm";
				avgWeigh = "15.01-33.89(平均21.82)kg";
				break;
			case 606:
			case 607:
			case 608:
				avgHeight = "106.5-135.6(平均120.7)cm";
				avgWeigh = "15.30-35.41(平均22.45)kg";
				break;
			case 609:
			case 610:
			case 611:
				avgHeight = "107.9-137.6(平均122.3)cm";
				avgWeigh = "15.66-37.39(平均23.24)kg";
				break;
			case 700:
			case 701:
			case 702:
			case 703:
			case 704:
			case 705:
			case 706:
			case 707:
			case 708:
			case 709:
			case 710:
			case 711:
				avgHeight = "115-135(平均125)cm";
				avgWeigh = "19-34(平均26.5)kg";
				break;
			case 800:
			case 801:
			case 802:
			case 803:
			case 804:
			case 805:
			case 806:
			case 807:
			case 808:
			case 809:
			case 810:
			case 811:
				avgHeight = "120-140(平均130)cm";
				avgWeigh = "22-38(平均30)kg";
				break;
			case 900:
			case 901:
			case 902:
			case 903:
			case 904:
			case 905:
			case 906:
			case 907:
			case 908:
			case 909:
			case 910:
			case 911:
				avgHeight = "125-145(平均135)cm";
				avgWeigh = "24-41(平均32.5)kg";
				break;
			case 1000:
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
			case 1007:
			case 1008:
			case 1009:
			case 1010:
			case 1011:
				avgHeight = "130-150(平均140)cm";
				avgWeigh = "26-46(平均36)kg";
				break;
			case 1100:
			case 1101:
			case 1102:
			case 1103:
			case 1104:
			case 1105:
			case 1106:
			case 1107:
			case 1108:
			case 1109:
			case 1110:
			case 1111:
				avgHeight = "135-155(平均145)cm";
				avgWeigh = "29-50(平均39.5)kg";
				break;
			case 1200:
			case 1201:
			case 1202:
			case 1203:
			case 1204:
			case 1205:
			case 1206:
			case 1207:
			case 1208:
			case 1209:
			case 1210:
			case 1211:
				avgHeight = "140-160(平均150)cm";
				avgWeigh = "32-55(平均43.5)kg";
				break;
			default:
				break;
			}

		} else if (gender == 0) {
			baby_gender.setText(R.string.ranking_tandard_girl);
			switch (age) {
			case 0:
				avgHeight = "44.7-55.0(平均49.7)cm";
				avgWeigh = "2.26-4.65(平均3.21)kg";
				break;
			case 1:
				avgHeight = "47.9-59.9(平均53.7)cm";
				avgWeigh = "2.98-6.05(平均4.20)kg";
				break;
			case 2:
				avgHeight = "51.1-64.1(平均57.4)cm";
				avgWeigh = "3.72-7.46(平均5.21)kg";
				break;
			case 3:
				avgHeight = "54.2-67.5(平均60.6)cm";
				avgWeigh = "4.40-8.71(平均6.13)kg";
				break;
			case 4:
				avgHeight = "56.7-70.0(平均63.1)cm";
				avgWeigh = "4.93-9.66(平均6.83)kg";
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				avgHeight = "62.5-77.3(平均69.6)cm";
				avgWeigh = "6.13-11.80(平均8.41)kg";
				break;
			case 9:
				avgHeight = "63.7-78.9(平均71.0)cm";
				avgWeigh = "6.34-12.18(平均8.69)kg";
				break;
			case 10:
				avgHeight = "64.9-80.5(平均72.4)cm";
				avgWeigh = "6.53-12.52(平均8.94)kg";
				break;
			case 11:
				avgHeight = "66.1-82.0(平均73.7)cm";
				avgWeigh = "6.71-12.85(平均9.18)kg";
				break;
			case 100:
			case 101:
			case 102:
				avgHeight = "67.2-83.4(平均75.0)cm";
				avgWeigh = "6.87-13.15(平均9.40)kg";
				break;
			case 103:
			case 104:
			case 105:
				avgHeight = "70.2-87.4(平均78.5)cm";
				avgWeigh = "7.34-14.02(平均10.02)kg";
				break;
			case 106:
			case 107:
			case 108:
				avgHeight = "72.8-91.0(平均81.5)cm";
				avgWeigh = "7.79-14.90(平均10.65)kg";
				break;
			case 109:
			case 110:
			case 111:
				avgHeight = "75.1-94.5 (平均84.4)cm";
				avgWeigh = "8.26-15.85(平均11.30)kg";
				break;
			case 200:
			case 201:
			case 202:
				avgHeight = "77.3-98.0(平均87.2)cm";
				avgWeigh = "8.70-16.77(平均11.92)kg";
				break;
			case 203:
			case 204:
			case 205:
				avgHeight = "79.3-101.2(平均89.8)cm";
				avgWeigh = "9.10-17.63(平均12.50)kg";
				break;
			case 206:
			case 207:
			case 208:
				avgHeight = "81.4-103.8(平均92.1)cm";
				avgWeigh = "9.48-18.47(平均13.05)kg";
				break;
			case 209:
			case 210:
			case 211:
				avgHeight = "83.4-106.1(平均94.3)cm";
				avgWeigh = "9.86-19.29(平均13.59)kg";
				break;
			case 300:
			case 301:
			case 302:
				avgHeight = "85.4-108.1(平均96.3)cm";
				avgWeigh = "10.23-20.10(平均14.13)kg";
				break;
			case 303:
			case 304:
			case 305:
				avgHeight = "86.6-109.4(平均97.5)cm";
				avgWeigh = "10.60-20.90(平均14.65)kg";
				break;
			case 306:
			case 307:
			case 308:
				avgHeight = "88.4-111.3(平均99.4)cm";
				avgWeigh = "10.95-21.69(平均15.16)kg";
				break;
			case 309:
			case 310:
			case 311:
				avgHeight = "90.1-113.3(平均101.2)cm";
				avgWeigh = "11.29-22.49(平均15.67)kg";
				break;
			case 400:
			case 401:
			case 402:
				avgHeight = "91.7-115.3(平均103.1)cm";
				avgWeigh = "11.62-23.3(平均16.17)kg";
				break;
			case 403:
			case 404:
			case 405:
				avgHeight = "93.2-117.4(平均104.9)cm";
				avgWeigh = "11.96-24.14(平均16.69)kg";
				break;
			case 406:
			case 407:
			case 408:
				avgHeight = "94.8-119.5(平均106.7)cm";
				avgWeigh = "12.30-25.04(平均17.22)kg";
				break;
			case 409:
			case 410:
			case 411:
				avgHeight = "96.4-121.6(平均108.5)cm";
				avgWeigh = "12.62-25.96(平均17.75)kg";
				break;
			case 500:
			case 501:
			case 502:
				avgHeight = "97.8-123.4(平均110.2)cm";
				avgWeigh = "12.93-26.87(平均18.26)kg";
				break;
			case 503:
			case 504:
			case 505:
				avgHeight = "99.3-125.3(平均111.9)cm";
				avgWeigh = "13.23-27.84(平均18.78)kg";
				break;
			case 506:
			case 507:
			case 508:
				avgHeight = "100.7-127.2(平均113.5)cm";
				avgWeigh = "13.54-28.89(平均19.33)kg";
				break;
			case 509:
			case 510:
			case 511:
				avgHeight = "102.0-129(平均115.2)cm";
				avgWeigh = "13.84-29.95(平均19.88)kg";
				break;
			case 600:
			case 601:
			case 602:
				avgHeight = "103.2-130.8(平均116.6)cm";
				avgWeigh = "14.11-30.94(平均20.37)kg";
				break;
			case 603:
			case 604:
			case 605:
				avgHeight = "104.4-132.5(平均118.0)cm";
				avgWeigh = "14.38-32.00(平均20.89)kg";
				break;
			case 606:
			case 607:
			case 608:
				avgHeight = "105.5-134.2(平均119.4)cm";
				avgWeigh = "14.66-33.14(平均21.44)kg";
				break;
			case 609:
			case 610:
			case 611:
				avgHeight = "106.7-136.1(平均121.0)cm";
				avgWeigh = "14.96-34.40(平均22.03)kg";
				break;
			case 700:
			case 701:
			case 702:
			case 703:
			case 704:
			case 705:
			case 706:
			case 707:
			case 708:
			case 709:
			case 710:
			case 711:
				avgHeight = "115-135(平均125)cm";
				avgWeigh = "19-33(平均26)kg";
				break;
			case 800:
			case 801:
			case 802:
			case 803:
			case 804:
			case 805:
			case 806:
			case 807:
			case 808:
			case 809:
			case 810:
			case 811:
				avgHeight = "120-140(平均130)cm";
				avgWeigh = "21-37(平均29)kg";
				break;
			case 900:
			case 901:
			case 902:
			case 903:
			case 904:
			case 905:
			case 906:
			case 907:
			case 908:
			case 909:
			case 910:
			case 911:
				avgHeight = "125-145(平均135)cm";
				avgWeigh = "23-41(平均32)kg";
				break;
			case 1000:
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
			case 1007:
			case 1008:
			case 1009:
			case 1010:
			case 1011:
				avgHeight = "130-150(平均140)cm";
				avgWeigh = "26-45(平均35.5)kg";
				break;
			case 1100:
			case 1101:
			case 1102:
			case 1103:
			case 1104:
			case 1105:
			case 1106:
			case 1107:
			case 1108:
			case 1109:
			case 1110:
			case 1111:
				avgHeight = "136-156(平均146)cm";
				avgWeigh = "29-51(平均40)kg";
				break;
			case 1200:
			case 1201:
			case 1202:
			case 1203:
			case 1204:
			case 1205:
			case 1206:
			case 1207:
			case 1208:
			case 1209:
			case 1210:
			case 1211:
				avgHeight = "142-162(平均152)cm";
				avgWeigh = "33-57(平均45)kg";
				break;
			default:
				break;
			}
		}
		// A gender other than 0 or 1, or an age past the table, leaves the averages unset.
		if (avgHeight == null || avgWeigh == null) {
			return;
		}
		average_weight.setText("体重：" + avgWeigh);
		average_heigh.setText("身高：" + avgHeight);
		// Each string must contain "均" followed later by ")".
		int hStartIndex = avgHeight.indexOf("均");
		int hEndIndex = avgHeight.indexOf(")");
		int wStartIndex = avgWeigh.indexOf("均");
		int wEndIndex = avgWeigh.indexOf(")");
		// Takes the text between "均" and the first ")" and truncates it to a whole number; for
		// "45.2-55.8(平均50.4)cm" this gives "50.4", then 50, shown as "50cm".
		String height =  String.valueOf((int) (Float.valueOf(avgHeight.substring(hStartIndex+1, hEndIndex)).floatValue()*1));
		// Keeps one decimal by truncating: for "2.26-4.66(平均3.32)kg" the value 3.32 becomes 33.2,
		// then 33, then 3.3, shown as "3.3kg".
		String weight =  String.valueOf(( (int) ((Float.valueOf(avgWeigh.substring(wStartIndex+1, wEndIndex)).floatValue()) * 10)* 1 / 10.0));
		weight_tv.setText(weight+"kg");
		heigh_tv.setText(height+"cm");
	}

	protected void updateHeigh(WheelView heigh_wheelView) {
		// The wheel index maps directly into the label array built in onCreate, so wheel position
		// 10 shows 40 plus Content.CM.
		heighString = heighArray[heigh_wheelView.getCurrentItem()];
		heigh_tv.setText(heighString);
		LogUtil.e(tag, "heigh is " + heighString);
	}

	protected void updateWeight(WheelView weight_wheelView) {
		weightString = weightArray[weight_wheelView.getCurrentItem()];
		weight_tv.setText(weightString);
		LogUtil.e(tag, "weight is " + weightString);
	}

	public void initListener() {
		ranking_rl.setOnTouchListener(this);
		weight_rl.setOnClickListener(this);
		heigh_rl.setOnClickListener(this);
		heigh_delete.setOnClickListener(this);
		// While the note field is being touched, the parent is asked not to intercept touches so
		// the field can scroll its own text; the parent takes over again on ACTION_UP.
		postscript_more.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.postscript_more) {
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            switch (event.getAction() & MotionEvent.ACTION_MASK) {
		            case MotionEvent.ACTION_UP:
		                v.getParent().requestDisallowInterceptTouchEvent(false);
		                break;
		     }
		 }
		 // Returning false lets the EditText still handle the event itself, for focus, cursor and
		 // scrolling.
		 return false;
			}
			
		});
		postscript_more.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String str = s.toString();
				// The clear icon shows only when the note has non-whitespace text, so a note of
				// spaces alone keeps it hidden.
				if(str.trim().length()>0){
					heigh_delete.setVisibility(View.VISIBLE);
				}else{
					heigh_delete.setVisibility(View.INVISIBLE);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		setView_leftLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setView_rightLis(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Returns whatever the two fields show, whether it came from the averages or from
				// a wheel, without converting it to numbers.
				String height = heigh_tv.getText().toString();
				String weight = weight_tv.getText().toString();
				String text = postscript_more.getText().toString();
				intent = new Intent();
				intent.putExtra("heigh",height);
				intent.putExtra("weight",weight);
				intent.putExtra("text",text);
				// Hides the keyboard before finishing so it does not stay open over the calling
				// screen.
				InputMethodManager mInputMethodManager = (InputMethodManager) HeighTimeActivity.this.getSystemService(HeighTimeActivity.this.INPUT_METHOD_SERVICE);
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.hideSoftInputFromWindow(postscript_more.getWindowToken(), 0);
                }
				// The caller receives result code 400 with the extras "heigh", "weight" and
				// "text".
				setResult(400, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ranking_rl:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first ACTION_DOWN starts a request; later touches are ignored while
				// isTouch is true.
				if(!isTouch){
					String[] contents = new String[3];
					// Reads the number before the first "c" and converts centimetres to metres:
					// "50cm" gives 50 / 100.0, sent as "0.5".
					contents[0] = String.valueOf(Float.valueOf(heigh_tv.getText().toString().split("c")[0]).floatValue()*1/100.0);
					LogUtil.e("TTTTT", "触摸了排名！！高度为:"+contents[0]);
					// Reads the number before the first "k"; "3.3kg" is sent as "3.3".
					contents[1] = String.valueOf(Float.valueOf(weight_tv.getText().toString().split("k")[0]).floatValue()*1);
					contents[2] =postscript_more.getText().toString();
					if(NetWorkUtil.isNetworkAvailable(this)){
						// The flag is set only when a network is available; without one, a toast
						// is shown and the flag stays clear, so the next touch tries again.
						isTouch = true;
					PublishMessageUtil.selectHeightRank(contents,context,user_id,curBabyId,new PublishMessageUtil.OnNetWorkListener(){

						@Override
						public void handleResult(String handleResult) {
							LogUtil.e("返回排名成功了", "信息为:"+handleResult);
							if(handleResult != null){
								try {
								JSONObject jObject = new JSONObject(handleResult);
								int state = jObject.getInt("state");
								// Turns each rank fraction into a percentage with one decimal:
								// 0.8567 × 1000 = 856.7, rounded to 857, then 85.7, shown as
								// "85.7%的儿童".
								String weight_rank = String.valueOf(Math.round(Float.valueOf(jObject.getString("weight_rank")).floatValue()*1000) /10.0f)+"%的儿童";	
								String heigh_rank = String.valueOf(Math.round(Float.valueOf(jObject.getString("height_rank")).floatValue()*1000)/10.0f)+"%的儿童";
								ranking_weight_tv.setText(weight_rank);
								ranking_heigh_tv.setText(heigh_rank);
								// State 0 maps to a normal label, 1 to a heavier one and -1 to a
								// lighter one; any other state leaves the previous label
								// unchanged.
								if(state ==0){
									ranking_avg_tv.setText("宝宝正常");
								}else if(state==1){
									ranking_avg_tv.setText("宝宝偏胖");
								}else if(state == -1){
									ranking_avg_tv.setText("宝宝偏瘦");
								}
								ranking_ll.setVisibility(View.VISIBLE);
								// After a successful reply the listener is removed and the area
								// made unclickable, so the ranking is fetched once per screen.
								ranking_rl.setOnTouchListener(null);
								ranking_rl.setClickable(false);
								} catch (JSONException e) {
									e.printStackTrace();
									// Clearing the flag after a parse failure lets the user touch
									// again to retry.
									isTouch = false;
								}
							}else{
								// A null reply also clears the flag so the request can be
								// repeated.
								isTouch = false;
							}
						}
						
					});
				}else{
					Toast.makeText(this, R.string.network_hint,1000).show();
				}
				}
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:

				break;
			}
			break;
		}

		// Returns true for every view and action, so this listener consumes all touch events it
		// receives.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heigh_rl:
			// Acts like an accordion: opening one wheel hides the other and resets that wheel's
			// arrow, while touching the open row again closes it.
			if (heigh_wheelView.getVisibility() == View.GONE) {
				heigh_wheelView.setVisibility(View.VISIBLE);
				weight_wheelView.setVisibility(View.GONE);
				open_heigh.setBackgroundResource(R.drawable.dia_down);
				open_weight.setBackgroundResource(R.drawable.dia_up);
			} else {
				open_heigh.setBackgroundResource(R.drawable.dia_up);
				heigh_wheelView.setVisibility(View.GONE);
			}
			break;
		case R.id.weight_rl:
			if (weight_wheelView.getVisibility() == View.GONE) {
				weight_wheelView.setVisibility(View.VISIBLE);
				heigh_wheelView.setVisibility(View.GONE);
				open_weight.setBackgroundResource(R.drawable.dia_down);
				open_heigh.setBackgroundResource(R.drawable.dia_up);
			} else {
				open_weight.setBackgroundResource(R.drawable.dia_up);
				weight_wheelView.setVisibility(View.GONE);
			}
			break;
		case R.id.heigh_delete:
			// Clearing the note triggers onTextChanged with empty text, which hides this clear
			// icon again.
			postscript_more.setText("");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition must be set right after super.onBackPressed so it applies to the closing
		// of this screen.
		overridePendingTransition(R.anim.grow_activity_up_open, R.anim.grow_activity_down_close);
	}
}
