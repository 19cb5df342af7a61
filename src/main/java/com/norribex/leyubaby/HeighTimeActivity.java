/*
 * Shows a screen where the baby's height and weight are picked on two scroll wheels, pre-set from
 * a built-in table of age- and gender-based ranges, with an optional note and a privacy choice.
 * onCreate builds the wheel value lists, then initView wires the views and calls initAvergeData,
 * which moves both wheels to the table average. Touching the ranking area sends the picked height
 * in metres and weight in kilograms to NetInfoHandle.selectHeighRank and shows the returned
 * percentiles once. The right action-bar button returns height, weight, note and privacy to the
 * caller through setResult and closes the screen.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.HeighNumericAdapter;
import com.norribex.leyubaby.adapter.WeightNumericAdapter;
import com.norribex.leyuobject.HeightRankBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.pullview.KeyLinearLayout;
import com.norribex.ui.wheelview.OnWheelChangedListener;
import com.norribex.ui.wheelview.UpdateWheelView;
import com.norribex.ui.wheelview.WheelView;

/**  
 * 排名（身高时间）
 */
public class HeighTimeActivity extends Base_Bar_Activity implements View.OnTouchListener,View.OnClickListener{


    private TextView heigh_tv,weight_tv; //显示身高体重结果
    private View ranking_rl ;//排名的的布局的RL
    private View ranking_ll ;//排名的结果显示布局LL
    private View heigh_rl ;//高度箭头的布局
    private View weight_rl ;//体重箭头的布局
    private ImageView open_heigh;//开启高度箭头的图片
    private ImageView open_weight ;//开启体重箭头的图片
    private EditText postscript_more; //添加显示心情的EDITTEXT
    private ImageView heigh_delete;
    private TextView postscript_tv2;
    
    private String[] weightAttr;//体重的最大值和最小值
    private String[] heighAttr;  //高度的最大值和最小值
    /**
     * Wheel labels built in onCreate; a wheel's current item is an index straight into these
     * arrays, so their order and step must match the index maths in initAvergeData.
     */
    private String[] heighArray,weightArray; //高度的集合 ，体重的集合
    /**
     * Last label picked on each wheel, set only by updateHeigh and updateWeight.
     */
    private String heighString,weightString; //要显示的高度的
    
    //隐私设置
    private TextView privacyContent; //文字描述
    private RelativeLayout privacy;
    
    private WeightNumericAdapter<String> weightAdapter;
    private HeighNumericAdapter<String> heighAdapter;

    //滑动控件
    private UpdateWheelView heigh_wheelView;
    private UpdateWheelView weight_wheelView;

    //高度和体重要显示的结果
    private TextView ranking_heigh_tv,ranking_weight_tv,ranking_avg_tv;
    
    //身高和体重的默认值
    private TextView baby_gender,average_heigh,average_weight;//性别，平均身高，平局体重
    /**
     * Starting wheel positions: index 10 reads 40 on the height list and 3.0 on the weight list,
     * until initAvergeData moves both wheels.
     */
    private int  currentHeighItem = 10 , currentWeightItem = 10;
    private int VISABLEITEMS = 6;
	/**
	 * Guards the ranking request so only one is in flight; set when a request is sent and cleared
	 * again only on failure.
	 */
	private boolean isTouch = false;

	//隐私设置
	private PrivacyDialog mDialog;
	/**
	 * Privacy position from PrivacyDialog: 0 shows 公开, 2 shows 好友, any other value shows 私密; sent
	 * back unchanged under the "privacy" key.
	 */
	private int privacyPosition = 0;  //隐私设置（默认公开)
	
    private ScrollView mScrollView;
	private KeyLinearLayout mLinearLayout;
	/**
	 * True while the soft keyboard is seen as open, so the scroll nudge runs once per opening
	 * rather than on every layout change.
	 */
	private boolean isShow =false;
	private Handler handler;
	/**
	 * Height drop, in pixels, that counts as the keyboard opening or closing; set to a third of
	 * the screen height in initView.
	 */
	private int keyHeight; 
   /**
    * The value arrays must exist before initView, because the adapters wrap them, and initListener
    * must run after initView, because it uses the views found there.
    */
   protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  this.setContentView(R.layout.heigh_layout);
	  handler = new Handler();
	  // 480 weight steps of 0.1 kg and 140 height steps of 1 cm.
	  weightArray = new String[480]; heighArray = new String[140];
	  for (int i = 0; i < weightArray.length; i++) {
		  int a = i +20;
		  // Index i maps to (i + 20) / 10: i = 0 gives 2.0, i = 13 gives 3.3 and i = 479 gives
		  // 49.9, each followed by the kilogram suffix.
		  weightArray[i] =   Math.round(a)/10.0 + Content.KG;
	  }
	  for (int i = 0; i <  heighArray.length; i++) {
		  // Index i maps to i + 30: i = 0 gives 30 and i = 139 gives 169, each followed by the
		  // centimetre suffix.
		  heighArray[i] = (i+30) +  Content.CM;
	  }
	  initView();
	  initListener();
   }
   

   /**
    * Resets both arrow icons to the closed state each time the screen becomes visible; the wheels'
    * visibility is left as it was.
    */
   @Override
    protected void onStart() {
	   super.onStart();
    	//初始化点击全测
    	open_heigh.setBackgroundResource(R.drawable.dia_up);
    	open_weight.setBackgroundResource(R.drawable.dia_up);
    }
   
   /**
    * 初始化控件
    */
   public void initView(){
	   
	   // Sets up the action bar, keyboard handling, privacy dialog and both wheels; initAvergeData
	   // is called last because it writes to the text views and wheels found here.
	   setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
	   setActionBarTitle(R.string.heigh);
	   setActionBarRigthtext(R.string.complete, R.color.statusbar_titleColor);
       //设置头部的按钮显示
       setShowActionBarLeft(false);
       setShowActionBarRigth(false);
       postscript_tv2 = (TextView) findViewById(R.id.postscript_tv2);
       
       //初始化SCROLLVIEW 是否能滑动
       mScrollView = (ScrollView) this.findViewById(R.id.id_height_sv);
	   mLinearLayout = (KeyLinearLayout) this.findViewById(R.id.id_height_layout);
			keyHeight = ToolUtil.SCREENHEIGHT/3;                //高度变化超过屏幕的三分之一视为键盘开关
	       // The inherited isStatusBarChange flag picks which of two KeyLinearLayout callbacks
	       // reports keyboard changes: one passes the old and new sizes, the other only a
	       // shown/hidden flag.
	       if (!isStatusBarChange) {
		   			mLinearLayout.setOnKeyBoardListener(new KeyLinearLayout.OnKeyBoardListener() {
			
						@Override
						public void handleBoardChange(int w, int h, int oldw, int oldh) {
							Log.e("测试了","h="+h+"  ;oldh="+oldh+"  ;keyHeight="+keyHeight);
							// A height loss of more than a third of the screen is read as the
							// keyboard opening. For example, on a 1920 px screen keyHeight is 640,
							// so a drop from 1800 to 1000 counts, while a 200 px change from other
							// layout shifts does not.
							if ((oldh - h) > keyHeight) {  //打开键盘了
								LogUtil.e("测试","22222222222222222222222222222");
								if (!isShow) {
									 // The 100 ms delay lets the resized layout settle before the
									 // view is scrolled a further 20 dp, so the field being typed
									 // into moves up above the keyboard.
									 handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												mScrollView.scrollTo(0, mScrollView.getScrollY() +  ToolUtil.dpTopx(HeighTimeActivity.this, 20)  );
											}
									 }, 100);
									isShow = true;
								}
							} else if ((h - oldh) > keyHeight) {//键盘收起了
								// Growing back by more than keyHeight clears the flag, so the next
								// opening scrolls again.
								isShow = false;
							}
						}
			      }); 
	  } else {
			   mLinearLayout.setOnKeyBoardOtherListener(new KeyLinearLayout.OnKeyBoardOtherListener() {
					@Override
					public void handleBoardChangeOther(boolean isChange) {
						// Same handling as the size-based listener, but the layout itself reports
						// whether the keyboard is showing.
						if (isChange) { //打开键盘了
							LogUtil.e("测试","OnKeyBoardOtherListener22222222222222222222222222222");
							if (!isShow) {
								 handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mScrollView.scrollTo(0, mScrollView.getScrollY() +  ToolUtil.dpTopx(HeighTimeActivity.this, 20)  );
										}
								 }, 100);
								isShow = true;
							}
						} else {//键盘收起了
							LogUtil.e("测试","OnKeyBoardOtherListener333333333333333333333333");
							isShow = false;
						}
					}
				});
	     } 
       privacy =  (RelativeLayout) findViewById(R.id.id_privacy);
   	   privacyContent =   (TextView) findViewById(R.id.id_privacy_content); 
       
	   // The dialog is made once here and reused; each choice updates privacyPosition and the
	   // label text together.
	   mDialog = new PrivacyDialog(this);
	   mDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {
		   @Override
		   public void handlePrivacy(int position) {
			   privacyPosition = position;
			   if (position == 0 ) {
				   privacyContent.setText("公开");
			   } else if (position ==2 ) {
				   privacyContent.setText("好友");
			   } else {
				   privacyContent.setText("私密");
			   }
		   }
	   });
	   
	   privacy .setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			   mDialog.show();
		}
	});
	   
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
 	   
 	   //初始化身高 滑动控件
 	   heighAttr = this.getResources().getStringArray(R.array.heigh);
	   // The height wheel shows heighArray through its adapter, and every change rewrites heigh_tv
	   // through updateHeigh.
	   heighAdapter = new HeighNumericAdapter<String>(this, heighArray);
	   heigh_wheelView.setViewAdapter(heighAdapter);
	   heigh_wheelView.setCurrentItem(currentHeighItem);
	   heigh_wheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateHeigh(heigh_wheelView);
			}
		});
 	   
	   //初始化体重 滑动控件
 	   weightAttr = this.getResources().getStringArray(R.array.weight);
	   weightAdapter = new WeightNumericAdapter<String>(this, weightArray);
	   weight_wheelView.setViewAdapter(weightAdapter);
	   weight_wheelView.setCurrentItem(currentWeightItem);
	   // Each change of the weight wheel rewrites weight_tv through updateWeight, the same way as
	   // for height.
	   weight_wheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				  updateWeight(weight_wheelView);
			}
	   });
	   
	    //显示平均身高体重
 	   baby_gender = (TextView) findViewById(R.id.id_gender_baby);
 	   average_heigh = (TextView) findViewById(R.id.average_heigh);
 	   average_weight = (TextView) findViewById(R.id.average_weight);
 	   
 	   //设置结果
 	   ranking_heigh_tv = (TextView) findViewById(R.id.ranking_heigh_tv);
 	   ranking_weight_tv = (TextView) findViewById(R.id.ranking_weight_tv);
 	   ranking_avg_tv = (TextView) findViewById(R.id.ranking_avg_tv);
 	   
 	   postscript_more = (EditText) findViewById(R.id.postscript_more);
 	   heigh_delete = (ImageView) findViewById(R.id.heigh_delete);
 	   
       
     //初始化平均身高
 	   initAvergeData();
   }
   
   //初始化平均身高，体重
   private void initAvergeData() {
	   // Picks the current baby's age and gender, finds the matching table row, shows the ranges,
	   // then uses the average in that row to pre-fill both text views and wheel positions.
	   int gender ;  //性别
	   int ageMonth ;  //宝宝月龄 (岁+月）
	   
	   String string1 = null; //身高
	   String string2 = null; //体重
	   // The current baby is compared with the first baby in the list only; any other id reads the
	   // second entry, so the list needs at least two babies in that case.
	   String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
       if(GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id().equals(babyId)){
    	   ageMonth = ToolUtil.calculateBabyAge(GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBirth()) ;
		   gender = GlobalUserInfo.getInstance().getBabiesInfo().get(0).getGender();
    	} else {
    		ageMonth = ToolUtil.calculateBabyAge(GlobalUserInfo.getInstance().getBabiesInfo().get(1).getBirth()) ;
    		gender = GlobalUserInfo.getInstance().getBabiesInfo().get(1).getGender();
    	}
      
	   //1男 0女
	   if (gender == 1){  //男孩
		   // 1 selects the boys' table and 0 the girls' table; any other gender leaves both
		   // strings null, so the method returns without touching the wheels.
		   baby_gender.setText(R.string.ranking_tandard_boy);
		   // Case labels run 0–11, then 100–111 and so on up to 1200–1211, matching the 岁+月 form
		   // noted on ageMonth: the hundreds go up once per year and the low two digits hold
		   // months 0 to 11. Ages between 5 and 8 months, and from 7 years on, share one row for a
		   // range of ages.
		   switch (ageMonth) {
			case 0:
				string1 = "45.2-55.8(平均50.4)cm";
				string2 = "2.26-4.66(平均3.32)kg";
				break;
			case 1:
				string1 = "48.7-61.2(平均54.8)cm";
				string2 = "3.09-6.33(平均4.51)kg";
				break;
			case 2:
				string1 = "52.2-65.7(平均58.7)cm";
				string2 = "3.94-7.97(平均5.68)kg";
				break;
			case 3:
				string1 = "55.3-69.0(平均62.0)cm";
				string2 = "4.69-9.37(平均6.70)kg";
				break;
			case 4:
				string1 = "57.9-71.7(平均64.6)cm";
				string2 = "5.25-10.39(平均7.45)kg";
				break;
			case 5:
			case 6:
			case 7:	
			case 8: 
				string1 = "63.9-78.9(平均71.2)cm";
				string2 = "6.46-12.6(平均9.05)kg";
				break;
			case 9:
				string1 = "65.2-80.5(平均72.6)cm";
				string2 = "6.67-12.99(平均9.33)kg";
				break;
			case 10:
				string1 = "66.4-82.1(平均74.0)cm";
				string2 = "6.68-13.34(平均9.58)kg";
				break;
			case 11:
				string1 = "67.5-83.6(平均75.3)cm";
				string2 = "7.04-13.68(平均9.83)kg";
				break;
			case 100:
			case 101:
			case 102:
				string1 = "68.6-85.0(平均76.5)cm";
				string2 = "7.21-14.00(平均10.05)kg";
				break;
			case 103:
			case 104:
			case 105:
				string1 = "71.2-88.9(平均79.8)cm";
				string2 = "7.68-14.88(平均10.68)kg";
				break;
			case 106:
			case 107:
			case 108:
				string1 = "73.6-92.4(平均82.7)cm";
				string2 = "8.13-15.75(平均11.29)kg";
				break;
			case 109:
			case 110:
			case 111:
				string1 = "76.0-95.9(平均85.6)cm";
				string2 = "8.61-16.66(平均11.93)kg";
				break;
			case 200:
			case 201:
			case 202:
				string1 = "78.3-99.5(平均88.5)cm";
				string2 = "9.06-17.54(平均12.54)kg";
				break;
			case 203:
			case 204:
			case 205:
				string1 = "80.5-102.5(平均91.1)cm";
				string2 = "9.47-18.36(平均13.11)kg";
				break;
			case 206:
			case 207:
			case 208:
				string1 = "82.4-105.0(平均93.3)cm";
				string2 = "9.86-19.13(平均13.64)kg";
				break;
			case 209:
			case 210:
			case 211:
				string1 = "84.4-107.2(平均95.4)cm";
				string2 = "10.24-19.89(平均14.15)kg";
				break;
			case 300:
			case 301:
			case 302:
				string1 = "86.3-109.4(平均97.5)cm";
				string2 = "10.61-20.64(平均14.65)kg";
				break;
			case 303:
			case 304:
			case 305:
				string1 = "87.5-110.7(平均98.8)cm";
				string2 = "10.97-21.39(平均15.15)kg";
				break;
			case 306:
			case 307:
			case 308:
				string1 = "89.3-112.7(平均100.6)cm";
				string2 = "11.31-22.13(平均15.63)kg";
				break;
			case 309:
			case 310:
			case 311:
				string1 = "90.9-114.6(平均102.4)cm";
				string2 = "11.66-22.91(平均16.13)kg";
				break;
			case 400:
			case 401:
			case 402:
				string1 = "92.5-116.5(平均104.1)cm";
				string2 = "12.01-23.73(平均16.64)kg";
				break;
			case 403:
			case 404:
			case 405:
				string1 = "94.0-118.5(平均105.9)cm";
				string2 = "12.37-24.63(平均17.18)kg";
				break;
			case 406:
			case 407:
			case 408:
				string1 = "95.6-120.6(平均107.7)cm";
				string2 = "12.74-25.61(平均17.75)kg";
				break;
			case 409:
			case 410:
			case 411:
				string1 = "97.1-122.6(平均109.5)cm";
				string2 = "13.12-26.68(平均18.35)kg";
				break;
			case 500:
			case 501:
			case 502:
				string1 = "98.7-124.7(平均111.3)cm";
				string2 = "13.50-27.85(平均18.98)kg";
				break;
			case 503:
			case 504:
			case 505:
				string1 = "100.2-126.7(平均113.0)cm";
				string2 = "13.86-29.04(平均19.60)kg";
				break;
			case 506:
			case 507:
			case 508:
				string1 = "101.6-128.6(平均114.7)cm";
				string2 = "14.18-30.22(平均20.18)kg";
				break;
			case 509:
			case 510:
			case 511:
				string1 = "103.0-130.4(平均116.3)cm";
				string2 = "14.48-31.43(平均20.75)kg";
				break;
			case 600:
			case 601:
			case 602:
				string1 = "104.1-132.1(平均117.7)cm";
				string2 = "14.74-32.57(平均21.26)kg";
				break;
			case 603:
			case 604:
			case 605:
				string1 = "105.3-133.8(平均119.2)cm";
				string2 = "15.01-33.89(平均21.82)kg";
				break;
			case 606:
			case 607:
			case 608:
				string1 = "106.5-135.6(平均120.7)cm";
				string2 = "15.30-35.41(平均22.45)kg";
				break;
			case 609:
			case 610:
			case 611:
				string1 = "107.9-137.6(平均122.3)cm";
				string2 = "15.66-37.39(平均23.24)kg";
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
				string1 = "115-135(平均125)cm";
				string2 = "19-34(平均26.5)kg";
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
				string1 = "120-140(平均130)cm";
				string2 = "22-38(平均30)kg";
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
				string1 = "125-145(平均135)cm";
				string2 = "24-41(平均32.5)kg";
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
				string1 = "130-150(平均140)cm";
				string2 = "26-46(平均36)kg";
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
				string1 = "135-155(平均145)cm";
				string2 = "29-50(平均39.5)kg";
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
				string1 = "140-160(平均150)cm";
				string2 = "32-55(平均43.5)kg";
				break;
			default:
				break;
			}
	   } else if (gender == 0){
			   // The girls' table uses the same age codes as the boys' table, so both switches
			   // must be changed together.
			   baby_gender.setText(R.string.ranking_tandard_girl);
			   switch (ageMonth) {
				case 0: 
					string1 = "44.7-55.0(平均49.7)cm";
					string2 = "2.26-4.65(平均3.21)kg";
					break;
				case 1:
					string1 = "47.9-59.9(平均53.7)cm";
					string2 = "2.98-6.05(平均4.20)kg";
					break;
				case 2:
					string1 = "51.1-64.1(平均57.4)cm";
					string2 = "3.72-7.46(平均5.21)kg";
					break;
				case 3:
					string1 = "54.2-67.5(平均60.6)cm";
					string2 = "4.40-8.71(平均6.13)kg";
					break;
				case 4:
					string1 = "56.7-70.0(平均63.1)cm";
					string2 = "4.93-9.66(平均6.83)kg";
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					string1 = "62.5-77.3(平均69.6)cm";
					string2 = "6.13-11.80(平均8.41)kg";
					break;
				case 9:
					string1 = "63.7-78.9(平均71.0)cm";
					string2 = "6.34-12.18(平均8.69)kg";
					break;
				case 10:
					string1 = "64.9-80.5(平均72.4)cm";
					string2 = "6.53-12.52(平均8.94)kg";
					break;
				case 11:
					string1 = "66.1-82.0(平均73.7)cm";
					string2 = "6.71-12.85(平均9.18)kg";
					break;
				case 100:
				case 101:
				case 102:
					string1 = "67.2-83.4(平均75.0)cm";
					string2 = "6.87-13.15(平均9.40)kg";
					break;
				case 103:
				case 104:
				case 105:
					string1 = "70.2-87.4(平均78.5)cm";
					string2 = "7.34-14.02(平均10.02)kg";
					break;
				case 106:
				case 107:
				case 108:
					string1 = "72.8-91.0(平均81.5)cm";
					string2 = "7.79-14.90(平均10.65)kg";
					break;
				case 109:
				case 110:
				case 111:
					string1 = "75.1-94.5 (平均84.4)cm";
					string2 = "8.26-15.85(平均11.30)kg";
					break;
				case 200:
				case 201:
				case 202:
					string1 = "77.3-98.0(平均87.2)cm";
					string2 = "8.70-16.77(平均11.92)kg";
					break;
				case 203:
				case 204:
				case 205:
					string1 = "79.3-101.2(平均89.8)cm";
					string2 = "9.10-17.63(平均12.50)kg";
					break;
				case 206:
				case 207:
				case 208:
					string1 = "81.4-103.8(平均92.1)cm";
					string2 = "9.48-18.47(平均13.05)kg";
					break;
				case 209:
				case 210:
				case 211:
					string1 = "83.4-106.1(平均94.3)cm";
					string2 = "9.86-19.29(平均13.59)kg";
					break;
				case 300:
				case 301:
				case 302:
					string1 = "85.4-108.1(平均96.3)cm";
					string2 = "10.23-20.10(平均14.13)kg";
					break;
				case 303:
				case 304:
				case 305:
					string1 = "86.6-109.4(平均97.5)cm";
					string2 = "10.60-20.90(平均14.65)kg";
					break;
				case 306:
				case 307:
				case 308:
					string1 = "88.4-111.3(平均99.4)cm";
					string2 = "10.95-21.69(平均15.16)kg";
					break;
				case 309:
				case 310:
				case 311:
					string1 = "90.1-113.3(平均101.2)cm";
					string2 = "11.29-22.49(平均15.67)kg";
					break;
				case 400:
				case 401:
				case 402:
					string1 = "91.7-115.3(平均103.1)cm";
					string2 = "11.62-23.3(平均16.17)kg";
					break;
				case 403:
				case 404:
				case 405:
					string1 = "93.2-117.4(平均104.9)cm";
					string2 = "11.96-24.14(平均16.69)kg";
					break;
				case 406:
				case 407:
				case 408:
					string1 = "94.8-119.5(平均106.7)cm";
					string2 = "12.30-25.04(平均17.22)kg";
					break;
				case 409:
				case 410:
				case 411:
					string1 = "96.4-121.6(平均108.5)cm";
					string2 = "12.62-25.96(平均17.75)kg";
					break;
				case 500:
				case 501:
				case 502:
					string1 = "97.8-123.4(平均110.2)cm";
					string2 = "12.93-26.87(平均18.26)kg";
					break;
				case 503:
				case 504:
				case 505:
					string1 = "99.3-125.3(平均111.9)cm";
					string2 = "13.23-27.84(平均18.78)kg";
					break;
				case 506:
				case 507:
				case 508:
					string1 = "100.7-127.2(平均113.5)cm";
					string2 = "13.54-28.89(平均19.33)kg";
					break;
				case 509:
				case 510:
				case 511:
					string1 = "102.0-129(平均115.2)cm";
					string2 = "13.84-29.95(平均19.88)kg";
					break;
				case 600:
				case 601:
				case 602:
					string1 = "103.2-130.8(平均116.6)cm";
					string2 = "14.11-30.94(平均20.37)kg";
					break;
				case 603:
				case 604:
				case 605:
					string1 = "104.4-132.5(平均118.0)cm";
					string2 = "14.38-32.00(平均20.89)kg";
					break;
				case 606:
				case 607:
				case 608:
					string1 = "105.5-134.2(平均119.4)cm";
					string2 = "14.66-33.14(平均21.44)kg";
					break;
				case 609:
				case 610:
				case 611:
					string1 = "106.7-136.1(平均121.0)cm";
					string2 = "14.96-34.40(平均22.03)kg";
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
					string1 = "115-135(平均125)cm";
					string2 = "19-33(平均26)kg";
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
					string1 = "120-140(平均130)cm";
					string2 = "21-37(平均29)kg";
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
					string1 = "125-145(平均135)cm";
					string2 = "23-41(平均32)kg";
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
					string1 = "130-150(平均140)cm";
					string2 = "26-45(平均35.5)kg";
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
					string1 = "136-156(平均146)cm";
					string2 = "29-51(平均40)kg";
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
					string1 = "142-162(平均152)cm";
					string2 = "33-57(平均45)kg";
					break;
				default:
					break;
				}
		   }
	   
	   // An age code that matches no case, for example one past 1211, leaves the strings null and
	   // the screen keeps its layout defaults and the starting wheel positions.
	   if (string1 == null || string2 == null) {
		   return;
	   }
	   average_weight.setText("体重：" + string2);
	   average_heigh.setText("身高：" + string1);
	   
	   // The average is cut out between "均" and the next ")", so every table string must keep the
	   // "平均N)" form. An age or gender that matched no case returned above.
	   int hIndex = string1.indexOf("均");
	   int hIndex2 = string1.indexOf(")");
	   
	   int wIndex = string2.indexOf("均");
	   int wIndex2 = string2.indexOf(")");
	   
	   String hStr = string1.substring(hIndex+1, hIndex2);  //高度
	   String wStr = string2.substring(wIndex+1, wIndex2); //体重（千克）
	   
	    // The height average is cut to whole centimetres: "45.2-55.8(平均50.4)cm" gives hStr "50.4",
	    // so h becomes "50".
	    String h = String.valueOf((int) (Float.valueOf(hStr) *1.0f));
		// The weight average is cut to one decimal: "3.32" times 10 is 33.2, which becomes 33 and
		// then 3.3, so w becomes "3.3".
		String w = String.valueOf((int)(Float.valueOf(wStr) * 10f) *1.0/10);
		 
		 weight_tv.setText(w + "kg");
		 heigh_tv.setText(h + "cm");
	    
		// Height index is centimetres minus 30, the first value in heighArray: 50 cm gives index
		// 20, whose label is again 50.
		int hi = Integer.valueOf(h)  - 30;
		heigh_wheelView.setCurrentItem(hi);
		
	   //体重列表从2.0kg开始，每格0.1kg
	   int wi = (int) Math.round((Float.valueOf(w) - 2.0) * 10.0) ;
	   
	   // Math.round is needed because 3.3 as a float is just under 3.3: (3.3 − 2.0) × 10 comes to
	   // about 12.9999, which rounds to 13, the index whose label is 3.3, while a plain cast would
	   // give 12.
	   weight_wheelView.setCurrentItem(wi);
	   
	   
   }
   
   /**
    * 更新高度
    */
   protected void updateHeigh(WheelView heigh_wheelView) {   
       // The wheel index reads the label straight from the array, so index 20 gives 50 plus the
       // centimetre suffix.
       heighString = heighArray[heigh_wheelView.getCurrentItem()]; 
       heigh_tv.setText(heighString);
    }

	
	   /**
	    * 更新体重
	    */
	   protected void updateWeight(WheelView weight_wheelView) {   
	      // Index 13 gives 3.3 plus the kilogram suffix, following the (i + 20) / 10 rule.
	      weightString = weightArray[weight_wheelView.getCurrentItem()];
	      weight_tv.setText(weightString);
	    }
	   
	   
   /**
    * 初始化监听
    */
   public void initListener(){
	   // The ranking area uses a touch listener rather than a click listener, so the request
	   // starts on ACTION_DOWN.
	   ranking_rl.setOnTouchListener(this);
	   weight_rl.setOnClickListener(this);
	   heigh_rl.setOnClickListener(this);
	   heigh_delete.setOnClickListener(this);
	   
         // While the note field is touched, its parent is told not to intercept the event, so a
         // drag scrolls the text inside the field instead of the outer ScrollView; the block is
         // lifted on ACTION_UP.
         postscript_more.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				  if (v.getId() == R.id.postscript_more) {
				    	v.getParent().requestDisallowInterceptTouchEvent(true);  
				    	switch ( event.getAction() & MotionEvent.ACTION_MASK) {  
				            case MotionEvent.ACTION_UP:  
				            	v.getParent().requestDisallowInterceptTouchEvent(false);    
				            break;  
				        }  
				    }  
				// Returning false lets the EditText still handle the event itself for focus, the
				// cursor and its own scrolling.
				return false;
			}
		});
         //字体监听
         postscript_more.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // Text that is only whitespace counts as empty: the delete icon is hidden and the
				 // hint text postscript_tv2 is shown again.
				 String string = s.toString();
				 if (string.trim().length() > 0 ){ //有内容
					 heigh_delete.setVisibility(View.VISIBLE);
					 postscript_tv2.setVisibility(View.INVISIBLE);
				 } else { //无内容
					 heigh_delete.setVisibility(View.INVISIBLE);
					 postscript_tv2.setVisibility(View.VISIBLE);
				 }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
   }
   


   
   /**
    * Cancel goes through onBackPressed, so an unsaved note still brings up the confirmation
    * dialog.
    */
   @Override
protected void ActionbarLeftClick(View view) {
	super.ActionbarLeftClick(view);
	onBackPressed();
}
   
   @Override
protected void ActionbarRightClick(View view) {
	super.ActionbarRightClick(view);
	
	// The values are read as shown on screen, units included, for example "50cm" and "3.3kg", so
	// the caller gets the labels rather than bare numbers.
	String height = heigh_tv.getText().toString();
	String weight = weight_tv.getText().toString();
	String text = postscript_more.getText().toString();
	
	//把数据传到主界面
    Intent intent = new Intent();
	Bundle b = new Bundle();
    b.putString("height",height);
    b.putString("weight",weight);
    b.putString("text",text);
    b.putInt("privacy", privacyPosition);
   //把选中的数据放到intent
    intent.putExtras(b); 
    //关闭键盘
	InputMethodManager mInputMethodManager = 
		    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
	// The keyboard is hidden before finishing, using the note field's window token.
	if (mInputMethodManager.isActive()) {
		mInputMethodManager.hideSoftInputFromWindow(postscript_more.getWindowToken(), 0);
	}
	// Result code 400 with the bundle is what the calling screen receives.
	setResult(400,intent);
	finish();
 
}
   
   /**
    * Handles only touches on ranking_rl and always returns true, consuming every event it is
    * given, including ACTION_UP.
    */
   @Override
   public boolean onTouch(View v, MotionEvent event) {
	   switch (v.getId()) {
	   case R.id.ranking_rl:
		   switch (event.getAction()) {
		   case MotionEvent.ACTION_UP:
			   break;
		   case MotionEvent.ACTION_DOWN:
			   // isTouch blocks a second request while one is pending; a failed request clears it
			   // so the user can touch again.
			   if (!isTouch) {
				//获取输入的身高，体重，备注
				   String[] data = new String[3];
				   // The number is the text before the first "c": "50cm" gives "50", which is
				   // divided by 100 to send 0.5 m.
				   String heighs[] = heigh_tv.getText().toString().split("c");
				   
				   // The division is done as a double, so 51 cm becomes 0.51.
				   data[0] = String.valueOf(Float.valueOf(heighs[0]) * 1.0/100); //页面显示的是单位是CM 需转M
				   LogUtil.e("TTTTT", "触摸了排名！！高度为:" + data[0]);
				   String weights[] = weight_tv.getText().toString().split("k");
				   data[1] = String.valueOf(Float.valueOf(weights[0]) * 1.0) ;
				   data[2] = postscript_more.getText().toString();
				   // isTouch is set only when a request is actually sent; with no network a toast
				   // is shown and the flag stays false, so a later touch can try again.
				   if (NetWorkUtil.isNetworkAvailable(this)) { //网络可用
					   isTouch = true;
					   //网络请求
					   NetInfoHandle.getInstance().selectHeighRank(this,data[0],data[1], new NetInfoHandle.OnUserNetWorkListener() {
							@Override
							public <T> void handleResult(boolean flag, T str) {
								if (flag) {
									HeightRankBean resultBean = (HeightRankBean) str;
									int state  = resultBean.getState();
									///////////////计算体重百分比
									String weightString = String.valueOf(Math.round( Float.valueOf(resultBean.getWeight_rank()) * 1000) /10f) +"%的儿童";
									String heighString = String.valueOf(Math.round( Float.valueOf(resultBean.getHeight_rank()) * 1000) /10f) +"%的儿童";
									ranking_weight_tv.setText(weightString);
									ranking_heigh_tv.setText(heighString);
									// State 0, 1 and −1 map to normal, heavier and lighter; any
									// other state leaves the previous text.
									if (state == 0) {
										ranking_avg_tv.setText("宝宝正常");
									} else if (state == 1){
										ranking_avg_tv.setText("宝宝偏胖");
									} else if (state == -1) {
										ranking_avg_tv.setText("宝宝偏瘦");
									}
									//显示排名结果，不再响应触摸
									ranking_ll.setVisibility(View.VISIBLE);
									// After a successful result the touch listener is removed and
									// the area made non-clickable, so the request runs at most
									// once per screen.
									ranking_rl.setOnTouchListener(null);
									ranking_rl.setClickable(false);
								} else {
									//网络失败,需要恢复到未滑动状态
								    isTouch =false;
								}
							}
						});
					} else {
						  Toast.makeText(this, R.string.code_netwrok_fail, 1000).show();
					   }
			   }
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
 * Each arrow row toggles its own wheel; opening one wheel hides the other and resets the other
 * arrow, and the arrow icon follows its wheel's state.
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.heigh_rl:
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
	case R.id.heigh_delete:  //删除
		// Clearing the text fires the text watcher, which hides this delete icon and shows the
		// hint again.
		postscript_more.setText("");
		break;

	default:
		break;
	} 
}
   
@Override
public void onBackPressed() {
	// When the note holds text per ToolUtil.checkString, the confirmation dialog is shown instead
	// of leaving at once; otherwise the default back action runs.
	if (ToolUtil.checkString(postscript_more.getText().toString()) ) {  //有未保存的内容时弹出提示
		// The dialog is made on first need and reused; its finish callback closes the screen
		// without returning a result.
		if (mTextDialog == null) {
			mTextDialog = new TextDialog(this);
			mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {
				@Override
				public void handle() {
					finish();
				}
			});
		}
		mTextDialog.show();
	} else {
		super.onBackPressed();
	}
}
/**
 * Created lazily in onBackPressed and kept for later back presses.
 */
private TextDialog mTextDialog;

}
