/*
 * Account screen that shows the signed-in user, up to two babies and the first family member, and
 * lets the user edit these. Data comes from the GlobalUserInfo singleton in loadUserInfo, and the
 * values shown are kept in fields that onClick forwards to the edit screens. A head change runs in
 * order: a head click sets modifyType and opens the photo sheet, camera or gallery returns through
 * onActivityResult into the crop overlay, and btn_right crops and uploads through LeyuModifyData.
 * The upload listeners set in initModify close the loading dialog, refresh the image and save the
 * crop to disk with HeadLoadAsync.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.RemoveFamilyEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.UpdateIconEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.circleimage.ClipImageView;
import com.norribex.ui.circleimage.ClipView;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.BaseAlertDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.update.LeyuModifyData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvonex.Tools.log;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息Activity
 */
public class UserInfoActivity extends Base_Bar_Activity implements View.OnClickListener {

	/**
	 * Log tag taken from the runtime class's simple name.
	 */
	private String tag = this.getClass().getSimpleName();
	/** 显示调试Log */
	private boolean show = false;

	/**
	 * Writes at error level only while show is true; show starts false and is never changed here,
	 * so every showLog call is silent.
	 */
	private void showLog(String str) {
		if (show) {
			Log.e(tag, str);
		}
	}

	private TextView name_tv, account_tv, add_folk_tv;
	private ImageView myhead, myfolkhead, babyhead2, babyhead;
	private TextView baby_name_tv, sex_tv, birth_tv, left_babyName, babyhead_tv, update_baby_name_iv, update_sex_iv,
			update_birth_iv;
	private TextView baby_name_tv2, sex_tv2, birth_tv2, left_babyName2, babyhead_tv2, update_baby_name_iv2,
			update_sex_iv2, update_birth_iv2;
	/**
	 * Values from the last loadUserInfo pass; onClick sends them as extras to the edit screens,
	 * and showPhotoDialog uses the URLs for the large-image view.
	 */
	private String myname, babyname, babyUrl, userUrl, sex;
	private LinearLayout baby_info_ll2;
	private Typeface typeFace;
	private String babyname2;
	private String sex2;
	private View update_rl1, update_rl2, update_rl3, update_rl8, update_rl4, update_rl5, update_rl6, update_rl7,
			update_rl9, update_rl10, update_rl11, update_rl12;
	private TextView title, addbaby_tv, update_name_tx;
	private ImageLoader imgLoader;
	private GlobalUserInfo userInfo;
	private List<BabyBean> babylist;
	private View line1, line2, line3;
	private Intent mIntent;
	private String birth;
	private String birth2;
	private String babyUrl2;
	/**
	 * Recycled in onDestroy when non-null and not already recycled.
	 */
	private Bitmap userBitmap, baby1Bitmap, baby2Bitmap;// 头像bitmap

	// 头像更改
	private LeyuModifyData modifyDataClass;
	/**
	 * Shown by btn_right before an upload starts; each upload listener in initModify dismisses it,
	 * whether the upload worked or not.
	 */
	private LoadingDialog loadingDialog;
	// 头像操作
	private Button btn_left, btn_right;
	/**
	 * Crop overlay holding clipView and clipImageView; onActivityResult makes it visible and hides
	 * the action bar, btn_left and btn_right hide it again.
	 */
	private View circle_head;
	private ClipView clipView;
	private ClipImageView clipImageView;
	/**
	 * clipBitmap is the decoded source photo given to the crop view and is recycled before the
	 * next one replaces it; headBitmap is the crop result that is uploaded and then saved by
	 * HeadLoadAsync.
	 */
	private Bitmap clipBitmap, headBitmap;
	/**
	 * Path of the photo to crop: set by BitmapUtil.takePhotos when the camera opens, or resolved
	 * from the gallery Uri in onActivityResult. updateMyHead also uploads with it.
	 */
	private String bmpSourcePath;
	private Animation anim;

	/**
	 * Set only by the myhead, update_rl4 and update_rl9 clicks; btn_right reads it to choose the
	 * upload.
	 */
	private ModifyType modifyType;// 修改类型

	/**
	 * -1 until setbabyInfo reads a gender; setBabyOne and setBabyTwo treat 0 as girl and 1 as boy.
	 */
	private int sexNum = -1, sexNum2 = -1;
	private AsyncUtil asyncUtil;
	/**
	 * Which of the three heads the current crop replaces.
	 */
	public enum ModifyType {
		UserIcon, BabyOneIcon, BabyTwoIcon
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initUserInfo fills userInfo and babylist before loadUserInfo reads them,
		// and initView must run before initListener, which attaches to views such as myhead and
		// btn_right found in initHeadView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_layout);
		imgLoader = ImageLoader.getInstance();
		initUserInfo();
		initModify();
		initView();
		initBar();
		initListener();
		loadUserInfo();// 加載用戶信息
	}

	private void initBar() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(R.string.user_info);
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		onBackPressed();
	}

	private void initModify() {
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(this);
		modifyDataClass = LeyuModifyData.getInstance();
		modifyDataClass.initModifyClass(this);
		// User head upload: on success the new icon URL is read from the response, the image
		// caches are cleared, the head is reloaded, an UpdateIconEvent with the URL is posted and
		// the crop is saved as usericon.png. On failure the result is a SuccuceBean passed to
		// netErrorShow.
		modifyDataClass.setModifyUserIcon(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean res, T str) {
				loadingDialog.dismiss();
				if (res) {
					try {
						// The icon URL is read from the JSON response after every upload.
						JSONObject obj = new JSONObject((String) str);
						userUrl = obj.getString("icon");
						showLog("修改头像=============" + userUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Both caches are cleared so the loader fetches the new image instead of a
					// cached copy stored under the same URL.
					imgLoader.clearMemoryCache();
					imgLoader.clearDiskCache();
					imgLoader.displayImage(userUrl, myhead, ToolUtil.getCircleImageOptions(R.drawable.set_head));
					EventBus.getDefault().post(new UpdateIconEvent(userUrl));
					new HeadLoadAsync(headBitmap, "usericon.png", myhead).execute();
				} else {
					netErrorShow((SuccuceBean) str);
				}
			}
		});
		// Baby one upload: no URL is read from the response, so babyhead is reloaded from the
		// babyUrl already held, after clearing the caches; the crop is saved as babyicon.png.
		modifyDataClass.setModifyBabyOneIcon(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean res, T str) {
				showLog("修改头像===" + str);
				loadingDialog.dismiss();
				if (res) {
					imgLoader.clearMemoryCache();
					imgLoader.clearDiskCache();
					imgLoader.displayImage(babyUrl, babyhead, ToolUtil.getCircleImageOptions(R.drawable.set_head));
					new HeadLoadAsync(headBitmap, "babyicon.png", babyhead).execute();
				} else {
					netErrorShow((SuccuceBean) str);
				}
			}
		});
		// Same as baby one, but for babyUrl2, babyhead2 and babyicon2.png.
		modifyDataClass.setModifyBabyTwoIcon(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean res, T str) {
				loadingDialog.dismiss();
				showLog("修改头像===" + str);
				if (res) {
					imgLoader.clearMemoryCache();
					imgLoader.clearDiskCache();
					imgLoader.displayImage(babyUrl2, babyhead2, ToolUtil.getCircleImageOptions(R.drawable.set_head));
					new HeadLoadAsync(headBitmap, "babyicon2.png", babyhead2).execute();
				} else {
					netErrorShow((SuccuceBean) str);
				}
			}
		});
	}

	/**
	 * Only the two codes shown produce a toast; any other failure code shows nothing.
	 */
	protected void netErrorShow(SuccuceBean bean) {
		if (bean.getRes_code().equals("E_60000")) {
			ToastUtil.toastShow(this, R.string.net_error_code_system_busy);
		} else if (bean.getRes_code().equals("E_500000")) {
			ToastUtil.toastShow(this, R.string.net_error_code_checknet);
		}
	}

	public void initView() {
		// The font is loaded before the init methods below because each one applies it to its text
		// views.
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle(R.string.addbaby_issubmit);
		// initHeadView comes last but finds the head views that initListener and loadUserInfo
		// need.
		initAccountInfo();
		initBabyOne();
		initBabyTwo();
		initHeadView();
	}

	private void initAccountInfo() {
		name_tv = (TextView) findViewById(R.id.update_name_tv);
		account_tv = (TextView) findViewById(R.id.account_tv);
		add_folk_tv = (TextView) findViewById(R.id.add_folk_tv);
		update_rl1 = findViewById(R.id.update_rl1);
		update_rl2 = findViewById(R.id.update_rl2);
		update_rl3 = findViewById(R.id.update_rl3);
		update_rl8 = findViewById(R.id.update_rl8);
		addbaby_tv = (TextView) findViewById(R.id.addbaby_tv);
		update_name_tx = (TextView) findViewById(R.id.update_name_tx);
		name_tv.setTypeface(typeFace);
		update_name_tx.setTypeface(typeFace);
		addbaby_tv.setTypeface(typeFace);
	}

	private void initBabyOne() {
		update_rl4 = findViewById(R.id.update_rl4);
		update_rl5 = findViewById(R.id.update_rl5);
		update_rl6 = findViewById(R.id.update_rl6);
		update_rl7 = findViewById(R.id.update_rl7);
		baby_name_tv = (TextView) findViewById(R.id.update_baby_name_tv);
		sex_tv = (TextView) findViewById(R.id.update_sex_tv);
		birth_tv = (TextView) findViewById(R.id.update_birth_tv);
		left_babyName = (TextView) findViewById(R.id.setting_text_left_babyname);
		babyhead_tv = (TextView) findViewById(R.id.babyhead_tv);
		update_baby_name_iv = (TextView) findViewById(R.id.update_baby_name_iv);
		update_sex_iv = (TextView) findViewById(R.id.update_sex_iv);
		update_birth_iv = (TextView) findViewById(R.id.update_birth_iv);
		baby_name_tv.setTypeface(typeFace);
		sex_tv.setTypeface(typeFace);
		birth_tv.setTypeface(typeFace);
		left_babyName.setTypeface(typeFace);
		babyhead_tv.setTypeface(typeFace);
		update_baby_name_iv.setTypeface(typeFace);
		update_sex_iv.setTypeface(typeFace);
		update_birth_iv.setTypeface(typeFace);

	}

	/**
	 * line1 to line3 are dividers that loadUserInfo hides when a second baby is shown.
	 */
	private void initBabyTwo() {
		line1 = findViewById(R.id.update_line1);
		line2 = findViewById(R.id.update_line2);
		line3 = findViewById(R.id.update_line3);
		baby_info_ll2 = (LinearLayout) findViewById(R.id.baby_info_ll2);
		update_rl9 = findViewById(R.id.update_rl9);
		update_rl10 = findViewById(R.id.update_rl10);
		update_rl11 = findViewById(R.id.update_rl11);
		update_rl12 = findViewById(R.id.update_rl12);
		baby_name_tv2 = (TextView) findViewById(R.id.update_baby_name_tv2);
		sex_tv2 = (TextView) findViewById(R.id.update_sex_tv2);
		birth_tv2 = (TextView) findViewById(R.id.update_birth_tv2);
		left_babyName2 = (TextView) findViewById(R.id.setting_text_left_babyname2);
		babyhead_tv2 = (TextView) findViewById(R.id.babyhead_tv2);
		update_baby_name_iv2 = (TextView) findViewById(R.id.update_baby_name_iv2);
		update_sex_iv2 = (TextView) findViewById(R.id.update_sex_iv2);
		update_birth_iv2 = (TextView) findViewById(R.id.update_birth_iv2);
		baby_name_tv2.setTypeface(typeFace);
		sex_tv2.setTypeface(typeFace);
		birth_tv2.setTypeface(typeFace);
		left_babyName2.setTypeface(typeFace);
		babyhead_tv2.setTypeface(typeFace);
		update_baby_name_iv2.setTypeface(typeFace);
		update_sex_iv2.setTypeface(typeFace);
		update_birth_iv2.setTypeface(typeFace);
	}

	/***
	 * 点击事件
	 ***/
	public void initListener() {
		// update_rl1 gets no listener, so only the rows listed here react to clicks.
		myfolkhead.setOnClickListener(this);
		myhead.setOnClickListener(this);
		update_rl2.setOnClickListener(this);
		update_rl3.setOnClickListener(this);
		update_rl4.setOnClickListener(this);
		update_rl5.setOnClickListener(this);
		update_rl6.setOnClickListener(this);
		update_rl7.setOnClickListener(this);
		update_rl8.setOnClickListener(this);

		update_rl9.setOnClickListener(this);
		update_rl10.setOnClickListener(this);
		update_rl11.setOnClickListener(this);
		update_rl12.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);

	}

	private void initUserInfo() {
		userInfo = GlobalUserInfo.getInstance();
		// babylist holds the list reference from the singleton; loadUserInfo decides between one
		// and two babies from its size.
		babylist = userInfo.getBabiesInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 添加宝宝返回时重新加载信息 **/
	public void onEventMainThread(AddBabyEvent event) {
		if (event == null) {
			return;
		}
		if (event.getType().equals(Content.AddBabySet)) {
			loadUserInfo();
		}
	}

	/** 移除家人后刷新家人头像 **/
	public void onEventMainThread(RemoveFamilyEvent event) {
		if (event == null) {
			return;
		}
		// Only type "remove" is handled. With folks left, the first one's icon is shown (default
		// head if checkString rejects it) and the add hint is hidden; with none, the add icon and
		// hint return.
		if (event.getType().equals("remove")) {
			if (userInfo.getFolks().size() > 0) {
				if(ToolUtil.checkString(userInfo.getFolks().get(0).getIcon())){
					imgLoader.displayImage(userInfo.getFolks().get(0).getIcon(), myfolkhead, ToolUtil.getCircleImageOptions(R.drawable.set_head));
				}else{
					myfolkhead.setImageResource(R.drawable.set_head);
				}
				
				add_folk_tv.setVisibility(View.GONE);
			} else {
				myfolkhead.setImageResource(R.drawable.icon_add);
				add_folk_tv.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadUserInfo() {
		String user_account = "";
		// Login types 1 and 2 show the stored account, 3 to 5 show a fixed label for the
		// third-party login, and any other value leaves user_account empty.
		switch (userInfo.getUserInfo().getLoginType()) {
		case 1:
		case 2:
			// 1 邮箱 2电话
			user_account = userInfo.getUserInfo().getAccount();
			break;
		case 3:
			// qq用户
			user_account = getResources().getString(R.string.loginbyQQ);
			break;
		case 4:
			// weibo用户
			user_account = getResources().getString(R.string.loginbyWeibo);
			break;
		case 5:
			// 微信用户
			user_account = getResources().getString(R.string.loginbyWeChat);
			break;

		}
		// A null or empty account leaves account_tv with the text it already had.
		if (user_account == null || user_account.equals("")) {
		} else {
			account_tv.setText(user_account);
		}
		myname = userInfo.getUserInfo().getNickname();

		if (myname != null) {
			// Nicknames longer than 11 characters go through ToolUtil.checkName before display, so
			// a 12-character name is changed while an 11-character one is shown as is.
			if (myname.length() > 11) {
				myname = ToolUtil.checkName(myname);
			}
			name_tv.setText(myname);
		}

		userUrl = userInfo.getUserInfo().getIcon();
		// With no icon URL the default head drawable is set instead of loading.
		if (userUrl == null || userUrl.equals("")) {
			myhead.setImageResource(R.drawable.set_head);
		} else {
			imgLoader.displayImage(userUrl, myhead, ToolUtil.getCircleImageOptions(R.drawable.set_head));
		}

		if (userInfo.getFolks().size() > 0) {
			if(ToolUtil.checkString(userInfo.getFolks().get(0).getIcon())){
				imgLoader.displayImage(userInfo.getFolks().get(0).getIcon(), myfolkhead, ToolUtil.getCircleImageOptions(R.drawable.set_head));
			}else{
				myfolkhead.setImageResource(R.drawable.set_head);
			}
			add_folk_tv.setVisibility(View.GONE);
		} else {
			myfolkhead.setImageResource(R.drawable.icon_add);
			add_folk_tv.setVisibility(View.VISIBLE);
		}

		// With two or more babies the second block is shown and the dividers and add-baby row are
		// hidden, so no third baby can be added here; with one or none, the second block is hidden
		// and the add-baby row shown.
		if (babylist.size() > 1) {
			// 两个宝宝
			setbabyInfo(2);
			goneView(line1);
			goneView(line2);
			goneView(line3);
			goneView(update_rl8);
			showView(baby_info_ll2);
		} else {
			// 一个宝宝
			setbabyInfo(1);
			goneView(baby_info_ll2);
			showView(update_rl8);
		}

	}

	/**
	 * 是否有此文件
	 * **/
	public boolean fileIsExists(String strFile) {
		// Returns true only if the file exists; any exception, such as the one thrown for a null
		// path, gives false.
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it was created and is not already recycled.
		if (userBitmap != null && !userBitmap.isRecycled()) {
			userBitmap.recycle();
		}
		if (baby1Bitmap != null && !baby1Bitmap.isRecycled()) {
			baby1Bitmap.recycle();
		}
		if (baby2Bitmap != null && !baby2Bitmap.isRecycled()) {
			baby2Bitmap.recycle();
		}
		System.gc();
	}

	/** 设置宝宝(1个或2个)数据 **/
	protected void setbabyInfo(int num) {
		// If the babies list is null or empty, the account is read from the database and the list
		// is checked again; nothing is shown unless it is non-empty then.
		if (userInfo.getBabiesInfo() == null || userInfo.getBabiesInfo().size() <= 0) {
			LeyuDB.getInstance().getAccountInfo();
		}
		if (userInfo.getBabiesInfo() != null && userInfo.getBabiesInfo().size() > 0) {
			// num 2 also reads index 1, so it must only be passed when at least two babies exist;
			// baby one is always filled.
			if (num == 2) {
				sexNum2 = userInfo.getBabiesInfo().get(1).getGender();
				setBabyTwo();
			}
			sexNum = userInfo.getBabiesInfo().get(0).getGender();
			setBabyOne();
		}
	}

	/***
	 * 生日格式化
	 * 
	 * @param baby_bir
	 *            宝宝生日
	 * @return
	 */
	private String formatBirth(String baby_bir) {
		// Turns the year, month and day markers into dashes and zero-pads short parts. Example:
		// the marked form of 2015, 3, 5 becomes "2015-3-5" (length 8) and returns "2015-03-05";
		// "2015-3-15" (length 9, month slice "3-") gives "2015-03-15"; "2015-12-5" gives
		// "2015-12-05". A length-10 result such as "2015-12-15" is returned unchanged.
		String replaced = baby_bir.replace("年", "-").replace("月", "-").replace("日", "");
		String year = replaced.substring(0, 4);
		if (replaced.length() == 8) {
			String month = replaced.substring(5, 6);
			String day = replaced.substring(7, 8);
			month = "0" + month;
			day = "0" + day;
			baby_bir = year + "-" + month + "-" + day;
		} else if (replaced.length() == 9) {
			String month = null, day = null;
			month = replaced.substring(5, 7);
			if (month.endsWith("-")) {
				month = "0" + replaced.substring(5, 6);
				day = replaced.substring(7, 9);
			} else {
				month = replaced.substring(5, 7);
				day = "0" + replaced.substring(8, 9);
			}
			baby_bir = year + "-" + month + "-" + day;
		} else {
			baby_bir = replaced.replace("年", "-").replace("月", "-").replace("日", "");
		}
		return baby_bir;
	}

	protected void setBabyOne() {
		String nickname = userInfo.getBabiesInfo().get(0).getNickname();
		String birth = userInfo.getBabiesInfo().get(0).getBirth();
		// A gender other than 0 or 1 leaves the sex text as it was.
		if (sexNum == 0) {
			sex_tv.setText(R.string.settting_update_baby_sex_girl);
		} else if (sexNum == 1) {
			sex_tv.setText(R.string.settting_update_baby_sex_boy);
		}
		if (nickname != null) {
			if (nickname.length() > 11) {
				nickname = ToolUtil.checkName(nickname);
			}
			baby_name_tv.setText(nickname);
			// Side label is the prefix string, the shortened nickname, then the suffix string.
			String leftname = getString(R.string.setting_update_baby) + nickname
					+ getString(R.string.setting_update_baby_info);
			left_babyName.setText(leftname);
			babyname = nickname;
		}
		if (birth != null) {
			birth_tv.setText(formatBirth(birth));
			// The unformatted birth value is kept, and that raw value is what the birthday edit
			// screen receives.
			this.birth = birth;
		}
		babyUrl = userInfo.getBabiesInfo().get(0).getIcon();
		// An empty baby icon URL leaves babyhead with whatever image it already shows.
		if (babyUrl == null || babyUrl.equals("")) {
		} else {
			imgLoader.displayImage(babyUrl, babyhead, ToolUtil.getCircleImageOptions(R.drawable.set_head));
		}
	}

	protected void setBabyTwo() {
		String nickname2 = userInfo.getBabiesInfo().get(1).getNickname();
		String birth2 = userInfo.getBabiesInfo().get(1).getBirth();
		if (sexNum2 == 0) {
			sex_tv2.setText(R.string.settting_update_baby_sex_girl);
		} else if (sexNum2 == 1) {
			sex_tv2.setText(R.string.settting_update_baby_sex_boy);
		}
		if (nickname2 != null) {
			if (nickname2.length() > 11) {
				nickname2 = ToolUtil.checkName(nickname2);
			}
			baby_name_tv2.setText(nickname2);
			String leftname2 = getString(R.string.setting_update_baby) + nickname2
					+ getString(R.string.setting_update_baby_info);
			left_babyName2.setText(leftname2);
			babyname2 = nickname2;
		}
		if (birth2 != null) {
			birth_tv2.setText(formatBirth(birth2));
			this.birth2 = birth2;
		}
		// Guards index 1 so a single-baby list does not fail here.
		if (userInfo.getBabiesInfo().size() > 1) {
			babyUrl2 = userInfo.getBabiesInfo().get(1).getIcon();
			if (babyUrl2 == null || babyUrl2.equals("")) {
			} else {
				imgLoader.displayImage(babyUrl2, babyhead2, ToolUtil.getCircleImageOptions(R.drawable.set_head));
			}
		}
	}

	/**
	 * 显示对应头像的照片选择框
	 * **/
	public void showPhotoDialog(ModifyType type) {
		// All three heads use display type 1; they differ only in the URL used for the large-image
		// view.
		switch (type) {
		case UserIcon:
			showLog("修改头像000===" + userUrl);
			showPhotoChooseDialog(this, 1, userUrl, type);
			break;
		case BabyOneIcon:
			showLog("修改头像111===" + babyUrl);
			showPhotoChooseDialog(this, 1, babyUrl, type);
			break;
		case BabyTwoIcon:
			showLog("修改头像222===" + babyUrl2);
			showPhotoChooseDialog(this, 1, babyUrl2, type);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retake/cancel: hides the crop overlay with a slide-down animation and restores the
		// action bar; the source photo is not reopened.
		case R.id.btn_left:// 重拍
			getActionBar().show();
			anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			break;
		case R.id.btn_right:// 使用
			getActionBar().show();
			anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			// The crop is taken before the loading dialog appears, and the dialog cannot be
			// cancelled until an upload listener dismisses it.
			headBitmap = clipImageView.clip();
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			try {
				// modifyType is set by the myhead, update_rl4 or update_rl9 click before the photo
				// dialog opens. It picks which head the crop is uploaded for. An exception while
				// starting the upload closes the loading dialog.
				switch (modifyType) {
				case UserIcon:
					updateMyHead();
					break;
				case BabyOneIcon:
					updateBabyHead(0);
					break;
				case BabyTwoIcon:
					updateBabyHead(1);
					break;
				}
			} catch (Exception e) {
				loadingDialog.dismiss();
			}
			break;
		case R.id.myhead:// 头像
			modifyType = ModifyType.UserIcon;
			showPhotoDialog(modifyType);
			break;
		// Each edit row opens UpdateNameSexBirthActivity; the intent type names the field and the
		// same key carries the current value.
		case R.id.update_rl3:// 带入用户信息界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.UserName);
			mIntent.putExtra(Content.UserName, myname);
			startActivity(mIntent);
			break;
		case R.id.update_rl4:// 头像
			MobclickAgent.onEvent(this, "modifyMyBabyIcon");
			modifyType = ModifyType.BabyOneIcon;
			showPhotoDialog(modifyType);
			break;
		case R.id.update_rl5:// 带入宝宝姓名界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.BabyName);
			mIntent.putExtra(Content.BabyName, babyname);
			startActivity(mIntent);
			break;
		case R.id.update_rl6:// 带入宝宝性别界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Sex);
			mIntent.putExtra(Content.Sex, sex);
			// The numeric gender goes along with the text so the edit screen can preselect it; -1
			// means none was loaded.
			mIntent.putExtra("sexNum", sexNum);
			startActivity(mIntent);
			break;
		case R.id.update_rl7:// 带入生日界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Birthday);
			mIntent.putExtra(Content.Birthday, birth);
			// The birthday screens also receive the baby's name for that baby.
			mIntent.putExtra(Content.BabyName, babyname);
			startActivity(mIntent);
			break;
		case R.id.update_rl8:// 添加宝宝
			mIntent = new Intent(v.getContext(), AddbabyActivity.class);
			mIntent.setType(Content.AddBabySet);
			startActivity(mIntent);
			// Adding a baby sends type AddBabySet; the AddBabyEvent handler reloads this screen
			// for that type.
			overridePendingTransition(R.anim.activity_up_open, R.anim.unzoom_out);
			break;
		case R.id.update_rl9:// 头像
			MobclickAgent.onEvent(this, "modifyMyBabyIcon");
			modifyType = ModifyType.BabyTwoIcon;
			showPhotoDialog(modifyType);
			break;
		case R.id.update_rl10:// 带入宝宝姓名界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.BabyName2);
			mIntent.putExtra(Content.BabyName2, babyname2);
			startActivity(mIntent);
			break;
		case R.id.update_rl11:// 带入宝宝性别界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Sex2);
			mIntent.putExtra(Content.Sex2, sex2);
			mIntent.putExtra("sexNum2", sexNum2);
			startActivity(mIntent);
			break;
		case R.id.update_rl12:// 带入生日界面
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Birthday2);
			mIntent.putExtra(Content.Birthday2, birth2);
			mIntent.putExtra(Content.BabyName2, babyname2);
			startActivity(mIntent);
			break;
		case R.id.myfolkhead:
			// With at least one family member the family list opens; otherwise the invite screen
			// opens with type InviteFamily.
			if (userInfo.getFolks().size() > 0) {
				mIntent = new Intent(v.getContext(), FamilyActivity.class);
			} else {
				mIntent = new Intent(v.getContext(), InviteCodeActivity.class);
				mIntent.setType(Content.InviteFamily);
			}
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * Loads any path or URL into the given view as a circle, with the default head as placeholder.
	 */
	public void displayIcon(String path, ImageView view) {
		showLog("显示本地图片");
		imgLoader.displayImage(path, view, ToolUtil.getCircleImageOptions(R.drawable.set_head));
	}

	/** 修改用户头像 **/
	private void updateMyHead() {
		// The user head is uploaded with the source photo path and the cropped bitmap.
		modifyDataClass.modifyUserIcon(bmpSourcePath, headBitmap);
	}

	/** 修改宝宝头像(0: 宝宝1, 1: 宝宝2) **/
	private void updateBabyHead(int i) {
		// i is the index into the babies list; 1 needs two babies, and its trigger update_rl9 sits
		// in the second-baby block that is only shown then. The baby heads use fixed file paths
		// under BitmapUtil.SAVE_SDCARD.
		switch (i) {
		case 0:
			modifyDataClass.modifyBabyOneIcon(userInfo.getBabiesInfo().get(0).getBaby_id(), BitmapUtil.SAVE_SDCARD
					+ "Leyu/userInfo/babyicon.png", headBitmap);
			break;
		case 1:
			modifyDataClass.modifyBabyTwoIcon(userInfo.getBabiesInfo().get(1).getBaby_id(), BitmapUtil.SAVE_SDCARD
					+ "Leyu/userInfo/babyicon2.png", headBitmap);
			break;

		}
	}

	private void initHeadView() {
		// The crop controls are looked up inside the overlay so their ids resolve within it.
		circle_head = findViewById(R.id.circle_head_layout);
		clipView = (ClipView) circle_head.findViewById(R.id.clipview);
		clipImageView = (ClipImageView) circle_head.findViewById(R.id.src_pic);
		btn_left = (Button) circle_head.findViewById(R.id.btn_left);
		btn_right = (Button) circle_head.findViewById(R.id.btn_right);
		myhead = (ImageView) findViewById(R.id.myhead);
		myfolkhead = (ImageView) findViewById(R.id.myfolkhead);
		babyhead = (ImageView) findViewById(R.id.babyhead);
		babyhead2 = (ImageView) findViewById(R.id.babyhead2);
	}

	/** 头像处理结果 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results do nothing. Request code 100 is the camera, whose file path was stored
		// when it opened; 200 is the gallery, whose path is resolved from the returned Uri. Any
		// other code with RESULT_OK still decodes the last bmpSourcePath.
		if (resultCode == Activity.RESULT_OK) {
			try {
				getActionBar().hide();
				circle_head.setVisibility(View.VISIBLE);
				// The previous source bitmap is recycled before a new one is decoded into the crop
				// view.
				if (clipBitmap != null && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}
				if (requestCode == 100) {
					// 拍照
					btn_left.setText(R.string.settting_update_head_redo);
					btn_right.setText(R.string.settting_update_head_use);
				} else if (requestCode == 200) {
					// 相册选图
					btn_left.setText(R.string.settting_update_head_cancle);
					btn_right.setText(R.string.settting_update_head_check);
					Uri originalUri = data.getData(); // 获得图片的uri
					bmpSourcePath = BitmapUtil.getRealPathFromURI(this, originalUri);
				}
				clipBitmap = BitmapUtil.getBitpMap(this, bmpSourcePath, 200);
				clipImageView.setImageBitmap(clipBitmap);
			} catch (Exception e) {
				e.printStackTrace();
				getActionBar().show();
				circle_head.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** View进行隐藏 **/
	protected void hideView(View view) {
		// Sets INVISIBLE, keeping the view's space, and only when it is visible; null is ignored.
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/** View进行显示 **/
	protected void showView(View view) {
		// Shows a view that is INVISIBLE or GONE; null is ignored.
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/** View进行隐藏 **/
	protected void goneView(View view) {
		// Sets GONE, removing the view from layout, and only when it is visible; null is ignored.
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 配置照片选择界面
	 */
	public void showPhotoChooseDialog(final Context context, final int type, final String path,
			final ModifyType moditype) {
		// Three entries: large image, camera, gallery. The large image opens only for a non-empty
		// path; for the user head a null path shows the no-icon alert instead, while an empty path
		// does nothing. The gallery choice comes back through onActivityResult under request code
		// 200.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(getString(R.string.photo_dia_bigimg), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (path != null && !path.equals("")) {
									BitmapUtil.showBigImg(context, type, path);
								}
								if (moditype == ModifyType.UserIcon) {
									if (path == null) {
										showNoIconAlert(context);
									}
								}
							}
						})
				.addSheetItem(getString(R.string.photo_dia_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Without camera permission a request with code 2 is made and
								// onRequestPermissionsResult opens the camera once it is granted.
								if (!PermissionUtil.selfPermissionGranted(context, Manifest.permission.CAMERA)) {
									PermissionUtil.requestActivityPermission(UserInfoActivity.this, new String[] { Manifest.permission.CAMERA }, 2);
								} else {
									bmpSourcePath = BitmapUtil.takePhotos(context, "Leyu/userInfo");
								}
								
							}
						})
				.addSheetItem(getString(R.string.photo_dia_file), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								BitmapUtil.openPhotos(context);
							}
						});
		actionSheetDialog.show();
	}

	private void showNoIconAlert(Context con) {
		// The alert cannot be cancelled, so only its negative button, which has no action, closes
		// it.
		BaseAlertDialog alertDialog = new BaseAlertDialog(con).builder()
				.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg)).setMsg(R.string.photo_dia_toast1)
				.setMsg2(R.string.photo_dia_toast2).setNegativeButton(R.string.photo_dia_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// Request code 2 matches the camera request made in showPhotoChooseDialog and below.
			// An empty grantResults means the request was interrupted and is ignored.
			if (grantResults.length == 0) {
				break;
			}
			// Granted opens the camera. When denied, a false result from the rationale check shows
			// the camera permission alert; a true result makes the same request again.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				bmpSourcePath = BitmapUtil.takePhotos(UserInfoActivity.this, "Leyu/userInfo");
			} else {
				if(!PermissionUtil.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.CAMERA)){
					PermissionUtil.shouldShowRequestAlert(UserInfoActivity.this, R.string.permission_camera, R.string.permission_ok, R.string.permission_cancel);
				}else{
					PermissionUtil.requestActivityPermission(UserInfoActivity.this, new String[] { Manifest.permission.CAMERA }, 2);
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
		// Only writes a marker log; the new intent changes no state.
		log.e("=11111111111111111111==");
	}
	
	/**
	 * Saves a head bitmap under Leyu/userInfo with the given file name off the main thread; the
	 * result returned by savePhotoDisk is only logged.
	 */
	class HeadLoadAsync extends AsyncTask<Void, Void, String> {
		private Bitmap bitmap;
		private ImageView headView;
		private String name;

		public HeadLoadAsync(Bitmap icon, String name, ImageView head) {
			this.bitmap = icon;
			this.name = name;
			headView = head;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Uses the bitmap captured when the task was built, so a later crop replacing
			// headBitmap does not change what this task saves.
			return BitmapUtil.savePhotoDisk(bitmap, "Leyu/userInfo", name);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			showLog("Result====" + result);
		}
	}

}
