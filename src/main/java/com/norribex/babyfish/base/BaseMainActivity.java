/*
 * Base activity for the home screen and its sliding side menu. onCreate installs the left menu
 * fragment, configures the menu, and inflates the two horizontal pages and their vertical
 * sub-pages for subclasses to put into pagers. Each temperature reading goes to addSimpleTemp2,
 * which sorts it into a Lo, normal or Hi band and updates the shared readout widgets through
 * tempSet. addSimpleTempView and addCameraTempView store in-range readings in dayitems and pass
 * them to SyncTempService. Growth-record lists are filtered per baby and type by filterDataList
 * and shown by showMoment. The camera is owned by SurfaceCallback, while MyPictureCallback shows
 * the captured shot for clipping.
 */
package com.norribex.babyfish.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.dialog.MyAlertDialog;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.IntentUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_listView;
import com.norribex.babyfish.dataview.DataView_showImage;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.info.setting.view.CircleImageView;
import com.norribex.babyfish.info.setting.view.ClipImageView;
import com.norribex.babyfish.info.setting.view.ClipView;
import com.norribex.babyfish.main.LeftFragment;
import com.norribex.babyfish.main.SyncTempService;
import com.norribex.babyfish.main.adapter.BasePagerAdapter;
import com.norribex.babyfish.main.adapter.MainViewPager;
import com.norribex.babyfish.main.adapter.VerticalAdapter;
import com.norribex.babyfish.main.adapter.VerticalViewPager;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.draw.MainView;
import com.norribex.babyfish.main.progresswheel.ProgressWheel;
import com.norribex.babyfish.main.view.ArcMenu;
import com.norribex.leyubaby.R;
import com.master.slidingmenu.lib.SlidingMenu;
import com.master.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页，滑动菜单父类
 */
@SuppressLint({ "ShowToast", "SimpleDateFormat" })
public class BaseMainActivity extends SlidingFragmentActivity {

	protected MainViewPager basePager;
	protected VerticalViewPager 		verticalPager1;
	protected VerticalViewPager verticalPager2;
	protected BasePagerAdapter baseAdapter;
	protected VerticalAdapter vAdapter1;
	protected VerticalAdapter vAdapter2;
	// Buffer reused by filterDataList, which clears and refills it on every call, so a list
	// returned earlier for a specific type changes when the next filter runs.
	protected List<ShowListItem_object> mTmpItems = new ArrayList<ShowListItem_object>();
	protected ImageView select_page, select_page2;
	protected ArcMenu arcMenu;
	
	/** 单位  */
	protected TextView tempunit_tx;
	protected DataView_listView datalistView;
	protected List<View> pageViews;
	protected List<View> verticalViews1;
	protected List<View> verticalViews2;
	protected View item1, item2, item3;
	protected View meterView, growTimeView;
	/** 在数据库查询得到的条目集合 */
	protected Map<String, List<ShowListItem_object>> itemArrays;
	/** 缓存ShowImage昵称和索引 */
	protected Map<String, Integer> showItemType;
	public SlidingMenu sm;

	protected View main_top_rl;
	protected View top_center_ll;
	protected FrameLayout photoFramLayout;

	protected LeftFragment mFrag;
	protected ProgressWheel blue_circle;

	/** 圆形头像 */
	protected CircleImageView main_icon;
	protected ImageView id_button, arc_back_dark_rl, left_iv, right_iv;
	protected ImageView dingbu_daoying, ready_iv;
	protected TextView cameratemp_title, time_tx, temp_tx, cameratemp_center_tv;
	protected TextView cameratemp_tx;
	protected TextView cameratempunit_tx;
	protected Button normal_btn, right_btn, left_btn;
	protected ImageView main_bag_iv, cameratemp_back;

	protected RelativeLayout camera_rl, arc_rl, cameraView_rl;
	protected String main_icon_path;
	protected String clipBitmapPath;
	protected String BmpSourcePath;
	protected Bitmap clipBitmap, headBitmap;
	protected SurfaceView surfaceView;

	protected Button cameratemp_takephoto, cameratemp_btn_left, cameratemp_btn_right;
	protected ClipView cameratemp_clipview;
	protected ClipImageView cameratemp_clipImageView;

	protected int progress, progressTop, circleTop;
	protected Date tempdate;
	protected boolean cameraTemp;

	protected ProgressWheel progressWheel;
	protected PowerManager.WakeLock wakeLock;
	protected Date startDate = new Date();
	protected Date endDate = new Date();
	protected Animation cameratempanim;
	protected Animation scaleAnim;

	// speed starts at -1 and is set by addSimpleTemp2: 2 below 35, 4 from 35 up to 37.5 inclusive,
	// 5 above 37.5; a Hi reading leaves it unchanged.
	protected int pageIndex = 0, blue_progress = 0, speed = -1;

	/** 主界面上的绘画view */
	protected MainView drawView;

	protected int barWidth;

	// Records an analytics event for any click, then switches the curve view and the toggle
	// images; only the left_iv and right_iv ids change anything.
	public View.OnClickListener drawListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			MobclickAgent.onEvent(BaseMainActivity.this, "Temperature_curve");
			
			switch (v.getId()) {

			case R.id.left_iv:
				drawView.showLeft();
				setLeftView();
				break;
			case R.id.right_iv:
				drawView.showRight();
				setRightView();
				break;
			}

		}
	};
	
	// Stays -1 until a page is selected; addSimpleTempView redraws the curve right away only when
	// this equals 1.
	protected int verticalPagePosition = -1;
	// Opened in SurfaceCallback.surfaceCreated and released and nulled in surfaceDestroyed, so the
	// null checks in surfaceChanged tell whether a camera is held.
	protected Camera camera = null;
	protected Camera.Parameters parameters = null;
	protected int cyclic = 1;
	// Set to true by addSimpleTemp2 for each in-range reading and to false once addSimpleTempView
	// has pushed the new item into the curve.
	protected boolean hasNew = true;
	protected boolean tempIcon = false;
	protected View photoView = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The behind layout supplies the menu_frame container that the left fragment is placed in
		// below, so it must be set before the transaction.
		setBehindContentView(R.layout.menu_frame_layout);

		// Only a fresh start commits a new LeftFragment; after recreation the fragment manager has
		// already restored it, so it is looked up by container id instead of being added a second
		// time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.fragmentManager.beginTransaction();
			mFrag = new LeftFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (LeftFragment) this.fragmentManager.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(2);

		// 获得启动的intent
		intent = getIntent();
		// Kept in a field so the page layouts below and later code share one inflater.
		inflater = (LayoutInflater) BaseMainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/************ 翻页设置 *************/
		pageViews = new ArrayList<View>();

		// 添加垂直翻页 数据
		verticalViews1 = new ArrayList<View>();
		verticalViews2 = new ArrayList<View>();

		// item1 and item2 become the pages of the first vertical pager and item3 the only page of
		// the second; they are inflated without a parent because the pager adapters attach them
		// later.
		item1 = inflater.inflate(R.layout.item01, null);
		verticalViews1.add(item1);

		item2 = inflater.inflate(R.layout.item02, null);
		verticalViews1.add(item2);

		item3 = inflater.inflate(R.layout.item03, null);
		verticalViews2.add(item3);

		// 添加水平翻页 数据
		meterView = inflater.inflate(R.layout.frag_meter_layout, null);
		growTimeView = inflater.inflate(R.layout.frag_time_layout, null);

		pageViews.add(meterView);
		pageViews.add(growTimeView);

		// The vertical pagers are looked up inside the inflated horizontal pages rather than the
		// activity content, because those pages are not attached to the window yet.
		verticalPager1 = (VerticalViewPager)meterView.findViewById(R.id.pager1);
		verticalPager2 = (VerticalViewPager)growTimeView.findViewById(R.id.pager2);
	}

	/** 页面跳转（不带参数） */
	public void openActivity(Class<?> pClass) {
		// A request code of 0 marks a plain launch where no result is expected.
		openActivity(pClass, null, 0);
	}

	/** 页面跳转（无参） */
	public void openActivityForResult(Class<?> pClass, int requestCode) {
		openActivity(pClass, null, requestCode);
	}

	/** 页面跳转（有参） */
	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		// Reassigns the shared intent field, so the launch intent stored in onCreate is no longer
		// available through it afterwards.
		intent = new Intent(this, pClass);
		if (pBundle != null)
			intent.putExtras(pBundle);
		if (requestCode == 0) {
			IntentUtil.startPreviewActivity(this, intent, 0);
		} else {
			IntentUtil.startPreviewActivity(this, intent, requestCode);
		}
	}

	/**
	 * 将一个秒级时间戳转换成年月日时分秒格式
	 */
	protected String getShowTime(long time) {
		// Converts seconds to milliseconds in long arithmetic, so 90 becomes 90000 ms; the time
		// zone is the device default. A new formatter is built per call because SimpleDateFormat
		// is not thread-safe.
		Date date = new Date(time * 1000);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String t = formatter.format(date);
		return t;
	}

	/**
	 * 从数据库的查询结果集合中获取并显示需要显示的子数据集合
	 * @param type 子数据集合类型 
	 * @return 返回条目集合
	 */
	public List<ShowListItem_object> filterDataList(int type) {

		// Returns null when no current baby is stored or it has no entry. For type -1 or 6 it
		// returns the stored list itself. For any other type it returns mTmpItems holding only
		// matching items, so types [0,3,3] filtered by 3 give two items.
		List<ShowListItem_object> mShowItems = null;
		// The list view is emptied first, so it is cleared even when the result is null.
		datalistView.removeAll();

		if (mTmpItems.size() > 0) {
			mTmpItems.clear();
		}
		// The current baby id read from preferences is the key into itemArrays.
		String mBabyId = sharedPreferencesUtil.getString("currentBaby", null);
		if (mBabyId != null && itemArrays.containsKey(mBabyId)) {
			mShowItems = itemArrays.get(mBabyId);
			if (type != -1 && type != 6) {
				for (int i = 0; i < mShowItems.size(); i++) {
					ShowListItem_object mItem = mShowItems.get(i);
					if (mItem.getType() == type) {
						mTmpItems.add(mItem);
					}

				}
				mShowItems = mTmpItems;

			}

		}
		return mShowItems;
	}

	/**
	 * 显示成长记录
	 * @param index 子数据集合类型，
	 * @param resId 无数据时显示的帧布局内容
	 */
	public void showMoment(int index, int resId) {
		// The type is also handed to the list view. A null or empty result shows the resId
		// placeholder over the frame instead of list rows.
		List<ShowListItem_object> result = filterDataList(index);
		datalistView.setFilterTyep(index);
		if (result != null && result.size() > 0) {
			photoFramLayout.setVisibility(View.GONE);
			datalistView.addListData(result);
		} else {
			// After removeAll in filterDataList this redraws the now empty list.
			datalistView.notifyDataSetChanged();
			photoFramLayout.setBackgroundResource(resId);
			photoFramLayout.setVisibility(View.VISIBLE);
		}
	}

	/*** 显示文字列表 */
	protected void showText() {
		// Type codes 0 to 6 select text, photo, height and weight, vaccine, temperature, illness
		// and all; code 6 skips filtering in filterDataList.
		showMoment(0, R.drawable.img_norec_text);
	}

	/*** 显示图片列表 */
	protected void showPhoto() {
		showMoment(1, R.drawable.img_norec_photo);
	}

	/*** 显示身高体重列表 */
	protected void showHeightWeight() {
		showMoment(2, R.drawable.img_norec_wh);
	}

	/***显示疫苗接种列表 */
	protected void showVaccine() {
		showMoment(3, R.drawable.img_norec_yimiao);
	}

	/*** 显示日常体温列表 */
	protected void showTemp() {
		showMoment(4, R.drawable.img_norec_temp);
	}

	/***显示患病记录列表 */
	protected void showRecord() {
		showMoment(5, R.drawable.img_norec_ill);
	}

	/***显示全部列表	*/
	protected void showAll() {
		showMoment(6, R.drawable.img_norec);
	}

	/** 隐藏滑动菜单 */
	protected void hideLeftMenu() {
		sm.showMenu(false);
	}

	/** 过滤集合得到当日的条目（参数为集合，开始日期和结束日期） */
	protected ArrayList<DrawItem> getCurrentItems(Date start, Date end, List<DrawItem> dayItems) {
		// Keeps items whose parsed time is strictly after start and strictly before end, so an
		// item exactly at start or end is left out. A ParseException ends the loop and returns the
		// items collected up to that point.
		ArrayList<DrawItem> drawItems = new ArrayList<DrawItem>();
		try {
			for (DrawItem item : dayItems) {
				// 比较当前的item和开始日期和结束日期
				if (formatHour.parse(item.getFullTime()).before(end) && formatHour.parse(item.getFullTime()).after(start)) {
					drawItems.add(item);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return drawItems;
	}

	/** 设置点击左切换的显示效果：当点击左切换按钮则将左按钮高亮显示，右按钮暗色显示 */
	protected void setLeftView() {
		// Left image switches to its selected state and the right one to its normal state;
		// setRightView does the reverse.
		loadLocalImageUtil.LoadplayImage(R.drawable.draw_left_select, left_iv);
		loadLocalImageUtil.LoadplayImage(R.drawable.draw_right, right_iv);
	}

	/** 设置点击右切换的显示效果：当点击右切换按钮则将左按钮暗色显示，右按钮高亮显示*/
	protected void setRightView() {
		loadLocalImageUtil.LoadplayImage(R.drawable.draw_left, left_iv);
		loadLocalImageUtil.LoadplayImage(R.drawable.draw_right_select, right_iv);
	}

	/** 显示照相界面 */
	protected void takePhotos() {
		// A millisecond timestamp names the file under Leyu/tmp, and the path is kept in
		// clipBitmapPath so the file written by the camera can be found after capture.
		long time = Calendar.getInstance().getTimeInMillis();
		clipBitmapPath = BitmapUtil.getRealFilePath(context, "Leyu/tmp", time + ".jpg");

		HashMap<String, Object> mMaps = new HashMap<String, Object>();
		// EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
		// a thumbnail.
		mMaps.put(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(clipBitmapPath)));
		this.startActivityAtAnimation(MediaStore.ACTION_IMAGE_CAPTURE, null, R.anim.grow_activity_up_open1, R.anim.activity_stay_back, null, true, 120, mMaps);
	}

	/** 显示本地图库 */
	protected void openPhotos() {
		// Opens the picker on the external image store, without the transition animations used for
		// capture.
		startActivityAtAnimation(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, 0, null, false, 0, null);
	}

	/** 拍照：直接拍照显示拍照后的bitmap */
	protected void takeTempPhoto() {
		// 显示照相机
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 首先通过这一名字生成一个图像文件
		long time = Calendar.getInstance().getTimeInMillis();
		// Stored in BmpSourcePath, separate from clipBitmapPath, so this capture does not
		// overwrite the path used by takePhotos.
		BmpSourcePath = BitmapUtil.getRealFilePath(context, "Leyu/tmp", time + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(BmpSourcePath))); // 获得现在拍照后的图片Uri，并把它传递给拍照的那个Intent
		intent.putExtra(Content.Camera, "Camrea");
		startActivityForResult(intent, 100);
		// Called right after starting the activity so that the given enter and exit animations
		// replace the default transition.
		overridePendingTransition(R.anim.grow_activity_up_open1, R.anim.activity_stay_back);

	}

	/** 当数据提交后则重置圆环进度 */
	protected void resetProgress() {
		progress = 0;
	}

	/** 当数据提交后，同步时首先重置蓝色的progress */
	protected void resetBluePro() {
		blue_progress = 0;
	}

	/** 记录一条普通体温：播报、加入当日数据并同步，在曲线页时刷新曲线 */
	protected void addSimpleTempView(float temperature, Date date) {
		try {
			// Playback does not depend on the range check, so readings outside 35 to 42 are still
			// announced.
			if (isVoiceOn() && isOnBodyTemp) {
				mSoundPlay.PlayTemp(temperature);
			}
			// Only readings from 35.0 to 42.0 inclusive, and only outside camera mode, are stored:
			// 34.9 is ignored, 42.0 is kept.
			if (temperature >= 35.0f && temperature <= 42.0f && !cameraTemp) {
				item = new DrawItem();
				item.setTemp(temperature);
				item.setTime(formatHour.format(date));
				item.setImgUrl("");
				main_icon.setVisibility(View.INVISIBLE);
				dayitems.add(item);
				SyncTempService.startAddSimpleTemp(context, user_id, curBabyId, item);
				// The curve is redrawn at once only while vertical page 1 is showing; otherwise
				// the item waits in dayitems and hasNew stays true.
				switch (verticalPagePosition) {
					case 1:
						if (dayitems.size() > 0) {
							drawView.updateDayItems(dayitems, cyclic, item);
							hasNew = false;
						}
						break;
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so an item already added to dayitems stays
			// there even if a later step throws.
			e.printStackTrace();
		}
	}

	/** 记录一条带照片的体温并同步 */
	protected void addCameraTempView(float temperature, Date date, String path) {
		// Uses the same 35 to 42 range but ignores cameraTemp, shows the photo icon and does not
		// redraw the curve.
		if(temperature >= 35.0f && temperature <= 42.0f) {
			try {
				item = new DrawItem();
				item.setTemp(temperature);
				item.setTime(formatHour.format(date));
				item.setImgPath(path);
				main_icon.setVisibility(View.VISIBLE);
				dayitems.add(item);
				SyncTempService.startAddSimpleTemp(context, user_id, curBabyId, item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	protected void addSimpleTemp2(float temperature, Date date) {
		// Any open alert is closed first so a new reading never stacks a second dialog on top of
		// an old one.
		if (myAlertDialog != null && myAlertDialog.isShowing()) {
			myAlertDialog.dismiss();
			myAlertDialog = null;
		}
		// The first reading replaces the ready image with the temperature readout, time, advice
		// button and unit.
		if (ready_iv.getVisibility() == View.VISIBLE) {
			hideView(ready_iv);
			showView(temp_tx);
			showView(time_tx);
			showView(normal_btn);
			showView(tempunit_tx);
		}
		
		// Below 35 shows "Lo" in blue, sets speed 2, hides the dark arc background and closes the
		// arc menu.
		if (temperature < 35.0f) {
			speed = 2;
			goneView(arc_back_dark_rl);
			if(arcMenu.getmCurrentStatus()==ArcMenu.Status.OPEN)
				arcMenu.setmCurrentStatus(ArcMenu.Status.CLOSE);
			// Both low-temperature dialogs share the leyu_body_lowtoast flag, which the "no
			// notice" button sets, so choosing it once silences both.
			if(!sharedPreferencesUtil.getBoolean("leyu_body_lowtoast", false) && !cameraTemp) {
				myAlertDialog = new MyAlertDialog(context).builder()
					.setMsg2(getResources().getString(R.string.temp_low_toast))
					.setMsgColor2(getResources().getColor(R.color.white))
					.setButtonColor(getResources().getColor(R.color.white))
					.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg1))
					.setBackgroundAlpha(0.7f)
					.setPositiveButton(getResources().getString(R.string.no_notice),new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							sharedPreferencesUtil.putBoolean("leyu_body_lowtoast", true);
						}
					}).setNegativeButton(getResources().getString(R.string.big_ok), new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
						}
					});
				myAlertDialog.setCancelable(false);
				myAlertDialog.show();
			}
			if (!cameraTemp)
				main_icon.setVisibility(View.INVISIBLE);
			
			// Passing false for showNormal hides the advice button, since there is no advice text
			// for an out-of-range value.
			tempSet(formatHour.format(date), "Lo", Color.rgb(0, 183, 238), false, cameraTemp, "Lo", "℃");
		} else if (temperature > 42.0f) {
			// Above 42 a toast is shown outside camera mode and "Hi" appears in red; the arc menu
			// and speed are left unchanged.
			if (!cameraTemp) {
				ToastUtil.toastShow(context, R.string.temp_high_toast);
				main_icon.setVisibility(View.INVISIBLE);
			}
			
			tempSet(formatHour.format(date), "Hi", Color.rgb(239, 36, 36), false, cameraTemp, "Hi", "℃");
		} else if (temperature <= 42.0f && temperature >= 35.0f) {
			hasNew = true;
			// Readings from 35 up to just below 36 get the second low-temperature dialog, unless
			// it is silenced or camera mode is on.
			if(temperature < 36 && !sharedPreferencesUtil.getBoolean("leyu_body_lowtoast", false) && !cameraTemp) {
				myAlertDialog = new MyAlertDialog(context).builder()
					.setMsg2(getResources().getString(R.string.temp_low_toast1))
					.setMsgColor2(getResources().getColor(R.color.white))
					.setButtonColor(getResources().getColor(R.color.white))
					.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg1))
					.setPositiveButton(getResources().getString(R.string.no_notice),new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sharedPreferencesUtil.putBoolean("leyu_body_lowtoast", true);
						}
					}).setNegativeButton(getResources().getString(R.string.big_ok), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
				myAlertDialog.setCancelable(false);
				myAlertDialog.show();
			}
			if(!cameraTemp)
				main_icon.setVisibility(View.INVISIBLE);
			// Only values strictly above 37.5 start the scale animation with speed 5; 37.5 itself
			// takes the else branch with speed 4 and closes an open arc menu.
			if (temperature > 37.5) {
				speed = 5;
				scaleAnim();
				if(arcMenu.getmCurrentStatus()==ArcMenu.Status.OPEN)
					arcMenu.setmCurrentStatus(ArcMenu.Status.OPEN);
			} else {
				speed = 4;
				goneView(arc_back_dark_rl);
				if(arcMenu.getmCurrentStatus()==ArcMenu.Status.OPEN) {
					arcMenu.setmCurrentStatus(ArcMenu.Status.CLOSE);
					arcMenu.hideChideView2(300,ArcMenu.Status.CLOSE);
				}
			}
			// One color derived from the temperature is applied to the text, unit, progress wheel
			// and advice button; "" + temperature prints 37.2f as "37.2".
			int color = ToolUtil.getCircleCounterColor(temperature);
			tempSet(formatHour.format(date), "" + temperature, color, true, cameraTemp, "" + temperature, "℃");
			normal_btn.setText(getResources().getString(ToolUtil.getfeverToast(temperature)));
			// The button background must be a GradientDrawable or this cast throws. The shape is
			// recolored and set back after setBackgroundColor, so it keeps its shape.
			GradientDrawable drawable = (GradientDrawable) normal_btn.getBackground();
			drawable.setColor(color);
			normal_btn.setBackgroundColor(color);
			normal_btn.setBackground(drawable);
		}
	}

	// Does nothing when scaleAnim is null.
	public void scaleAnim() {
		if (scaleAnim != null)
			id_button.startAnimation(scaleAnim);
	}

	// Always updates the main readout; the camera readout is written only when camera is true.
	private void tempSet(String time, String temp, int tempColor, boolean showNormal, boolean camera, String camTemp,
			String cameUnit) {
		time_tx.setText(time);
		temp_tx.setText(temp);
		temp_tx.setTextColor(tempColor);
		tempunit_tx.setTextColor(tempColor);
		progressWheel.setBarColor(tempColor);
		if (!showNormal) {
			hideView(normal_btn);
		} else {
			showView(normal_btn);
		}

		if (camera) {
			cameratemp_tx.setText(camTemp);
			cameratempunit_tx.setText(cameUnit);
		}
	}

	public int getPreviewDegree(Activity activity) {
		int degree = 0;
		// Maps the display rotation to a preview rotation: ROTATION_0 gives 90 and ROTATION_180
		// gives 270; an unlisted value leaves 0.
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	protected void showTopView() {
		// The null check allows layouts without a header view.
		if (main_top_rl != null)
			main_top_rl.setVisibility(View.VISIBLE);
	}

	protected void hideTopView() {
		if (main_top_rl != null)
			main_top_rl.setVisibility(View.GONE);
	}

	/** 显示拍照页面的surfaceView */
	public final class SurfaceCallback implements SurfaceHolder.Callback {
		/** 当surfaceView的尺寸发生变化时执行 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (camera != null) {
				// Preview and picture size both follow the surface width and height, so every size
				// change rebuilds the parameters.
				parameters = camera.getParameters();
				parameters.setPictureFormat(PixelFormat.JPEG);// 图片格式
				parameters.setPreviewSize(width, height);// 预览尺寸
				parameters.setPreviewFrameRate(5); // 每秒5幁
				parameters.setPictureSize(width, height);
				parameters.setJpegQuality(100);// 照片质量
				try {
					// The preview is stopped before the new parameters are applied; if
					// setParameters throws, the error is printed and preview restarts with the
					// parameters already in place.
					camera.stopPreview();
					camera.setParameters(parameters);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				camera.startPreview();
			}
		}

		/** 当surfaceView创建时执行 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// If opening or starting the preview throws, the error is printed and the camera
				// field may stay null, which the other callbacks check for.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);// 预览图像显示在
				camera.setDisplayOrientation(getPreviewDegree(BaseMainActivity.this));
				camera.startPreview();// 开始预览
				// The focus result is ignored; the call only starts one focus pass when the
				// preview begins.
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 当surfaceView销毁时执行 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				// Releasing here frees the camera for other apps, and nulling it keeps
				// surfaceChanged from using a released camera.
				camera.release();
				camera = null;
			}
		}
	}

	public final class MyPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera2) {
			try {
				// Swaps the live preview and shutter controls for the clip view, its confirm and
				// cancel buttons and the center label.
				surfaceView.setVisibility(View.GONE);
				cameratemp_back.setVisibility(View.GONE);
				cameratemp_takephoto.setVisibility(View.GONE);
				cameratemp_center_tv.setVisibility(View.VISIBLE);
				cameratemp_btn_left.setVisibility(View.VISIBLE);
				cameratemp_btn_right.setVisibility(View.VISIBLE);
				cameratemp_clipImageView.setVisibility(View.VISIBLE);
				cameratemp_clipview.setVisibility(View.VISIBLE);
				
				// The JPEG bytes are always rotated by a fixed 90 degrees, matching the portrait
				// preview orientation.
				cameratemp_clipImageView.setImageBitmap(BitmapUtil.getRotateBitmap(data, 90.0f));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 显示图片 */
	protected void showBigImg(Context context, String path, DataView_enum.ImageType type) {
		DataView_showImage imagedialog = null;
		// Builds a one-item list that uses the same path for the small and the large image, and
		// shows it from index 0.
		List<ListImage_object> strLists = new ArrayList<ListImage_object>();
		ListImage_object obj = new ListImage_object();
		obj.setSmallImagePath(type, path);
		obj.setBigimagePath(type, path);
		strLists.add(obj);
		if (0 == 0 && strLists.size() > 0) {
			imagedialog = DataView_showImage.getInstance(2L, context);
		}
		imagedialog.Show(strLists, 0);
	}

	private void loadImageByAsyncTask(String url, int id) {

		DownloadTask task = new DownloadTask();
		// The view id travels as a string because all AsyncTask parameters here are Strings;
		// doInBackground parses it back.
		task.execute(id + "", url);
	}

	class DownloadTask extends AsyncTask<String, Integer, Drawable> {
		int id;

		@Override
		protected Drawable doInBackground(String... params) {
			// 获取背景图片
			Drawable drawable = null;
			// The id is kept in a field because onPostExecute runs later on the UI thread and
			// needs it to find the target view.
			id = Integer.parseInt(params[0]);
			try {
				// 第一步new一个URL对象
				URL url = new URL(params[1]);
				// 第二步openStream()打开一个流，将网络上的图片当做流一样的传过程中作为一个JPEG对象　
				// 第三步Drawable.createFromStream将这个流转换成Drawable类的对象
				InputStream is = url.openStream();
				try {
					// The finally block closes the stream even when decoding throws; any failure
					// leaves drawable null.
					drawable = Drawable.createFromStream(is, ".jpg");
				} finally {
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 返回该对象
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a null result is passed to setImageDrawable, which clears the
			// image.
			ImageView iv = (ImageView) findViewById(id);
			iv.setImageDrawable(result);
		}

		@Override
		protected void onPreExecute() {
			// Adds nothing to the superclass; onProgressUpdate below likewise only delegates.
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);

		}
	}
}
