/*
 * Shows and edits the signed-in user's profile and up to two babies' profiles, read from the
 * shared GlobalUserInfo singleton each time the screen resumes. Tapping a text row opens
 * UpdateNameSexBirthActivity with the current value in the Intent. Tapping an icon row records a
 * ModifyType and opens a menu to preview, shoot or pick a picture. The picked picture comes back
 * through onActivityResult into a crop overlay; the confirm button clips it, shows a blocking
 * loading dialog and hands the bitmap to LeyuModifyData. Callbacks registered in initModify
 * dismiss the dialog, redisplay the icon after clearing the image cache, and save the clipped
 * bitmap to local storage in the background.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.UpdateIconEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.circleimage.ClipImageView;
import com.norribex.ui.circleimage.ClipView;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.BaseAlertDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.update.LeyuModifyData;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料页面
 * 
 */
public class UpdateActivity extends Base_Bar_Activity implements View.OnClickListener {

	/**
	 * The tag is the runtime simple class name, so a subclass would log under its own name.
	 */
	private String tag = getClass().getSimpleName();
	/**
	 * Last loaded values, passed as extras to the edit screen; birth and birth2 keep the raw
	 * stored string, not the padded text shown in the views.
	 */
	private String myname, babyname, babyname2, sex, sex2, birth, birth2;
	private TextView title, account_tv, name_tv, sex_tv, birth_tv, baby_name_tv, left_babyName, sex_tv2, birth_tv2, baby_name_tv2, left_babyName2;
	private ImageView myhead, babyhead, babyhead2, myhead_circle, babyhead_circle, babyhead_circle2;
	private View update_rl1, update_rl2, update_rl3, update_rl4, update_rl5, update_rl6, update_rl7, update_rl8, update_rl9, update_rl10, update_rl11,
			update_rl12;
	private View line1, line2, line3;
	private LinearLayout baby_info_ll2;
	private LeyuModifyData modifyDataClass;
	private AsyncUtil asyncUtil;
	private GlobalUserInfo userInfo;
	private List<BabyBean> babylist;
	private ImageLoader imgLoader;
	/**
	 * When false, showLog writes nothing; when true, every message goes out at error level.
	 */
	private boolean show = true;
	private LoadingDialog loadingDialog;
	private String userUrl, babyUrl, babyUrl2;
	/**
	 * headBitmap is the latest crop from the overlay, used by the upload and by the save task in
	 * the result callbacks; clipBitmap is the decoded source image, recycled before each
	 * replacement.
	 */
	private Bitmap userBitmap, baby1Bitmap, baby2Bitmap, clipBitmap, headBitmap;
	/**
	 * Set by the camera menu item before capture, or resolved from the gallery Uri on return; read
	 * when decoding the crop source and by the user icon upload.
	 */
	private String bmpSourcePath;// 本地地址
	private View circle_head;
	private Button btn_right, btn_left;
	private ClipView clipView;
	private ClipImageView clipImageView;
	private Animation anim;
	private Intent mIntent;
	/**
	 * -1 means no gender loaded yet; only 0 and 1 change the gender text.
	 */
	private int sexNum = -1; // 保存Baby1的性别
	private int sexNum2 = -1; // 保存Baby2的性别
	/**
	 * Set by the icon rows before the picture menu opens, and read only when the crop is
	 * confirmed.
	 */
	private ModifyType modifyType; // 标志修改类型

	private void showLog(String msg) {
		if (show) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Which head picture the current crop is for; it picks the upload call on confirm and the
	 * preview URL in the picture menu.
	 */
	public enum ModifyType {
		UserIcon, BabyOneIcon, BabyTwoIcon
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		imgLoader = ImageLoader.getInstance();
		initUserInfo();
		// initModify runs before initView, but its callbacks touch loadingDialog only when an
		// upload finishes, which can start only after initView has built it.
		initModify();
		// initListener must follow initView, because btn_left and btn_right are looked up in
		// initHeadView.
		initView();
		initBar();
		initListener();
	}

	/**
	 * 初始化Action Bar
	 */
	private void initBar() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		setActionBarTitle(R.string.setting_update);
	}

	/**
	 * 返回键
	 */
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		// The back arrow behaves like the system back key.
		onBackPressed();
	}

	/**
	 * 初始化修改个人资料类
	 */
	private void initModify() {
		// Both helpers are singletons initialised with this activity before any result listener is
		// set on them.
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(this);
		modifyDataClass = LeyuModifyData.getInstance();
		modifyDataClass.initModifyClass(this);
		// 修改个人头像结果--回调
		modifyDataClass.setModifyUserIcon(new NetInfoHandle.OnUserNetWorkListener() {

			// On success the value is the response JSON string; on failure it is a SuccuceBean. If
			// parsing fails, userUrl keeps its previous value, and that value is displayed and
			// broadcast.
			@SuppressWarnings("unchecked")
			@Override
			public <T> void handleResult(boolean flag, T value) {
				loadingDialog.dismiss();
				if (flag) {
					try {
						// The icon URL is parsed from the response after every upload.
						JSONObject obj = new JSONObject((String) value);
						userUrl = obj.getString("icon");
						showLog("修改头像=============" + userUrl);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Both caches are emptied first, so the URL is fetched again instead of being
					// served from a cached copy.
					imgLoader.clearMemoryCache();
					imgLoader.clearDiskCache();
					imgLoader.displayImage(userUrl, myhead, ToolUtil.getCircleImageOptions());

					// 发出头像更新的消息
					EventBus.getDefault().post(new UpdateIconEvent(userUrl));
					// Saves the cropped bitmap, not the downloaded one, as usericon.png off the
					// main thread.
					new HeadLoadAsync(headBitmap, "usericon.png", myhead).execute();
				} else {
					netErrorShow((SuccuceBean) value);
				}
			}
		});

		// 修改宝宝一头像结果--回调
		modifyDataClass.setModifyBabyOneIcon(new NetInfoHandle.OnUserNetWorkListener() {

			// Unlike the user callback, the response is not parsed; babyUrl keeps the URL loaded
			// in setBabyOne and is redisplayed after the caches are cleared.
			@Override
			public <T> void handleResult(boolean flag, T value) {
				showLog("修改头像===" + value);
				loadingDialog.dismiss();
				if (flag) {
					imgLoader.clearMemoryCache();
					imgLoader.clearDiskCache();
					imgLoader.displayImage(babyUrl, babyhead, ToolUtil.getCircleImageOptions());
					new HeadLoadAsync(headBitmap, "babyicon.png", babyhead).execute();
				} else {
					netErrorShow((SuccuceBean) value);
				}
			}
		});

		// 修改宝宝二头像结果--回调
		modifyDataClass.setModifyBabyTwoIcon(new NetInfoHandle.OnUserNetWorkListener() {

			// Same flow as baby one, with babyUrl2, babyhead2 and babyicon2.png.
			@Override
			public <T> void handleResult(boolean flag, T value) {
				loadingDialog.dismiss();
				showLog("修改头像===" + value);
				if (flag) {
					imgLoader.clearMemoryCache();
					imgLoader.clearDiskCache();
					imgLoader.displayImage(babyUrl2, babyhead2, ToolUtil.getCircleImageOptions());
					new HeadLoadAsync(headBitmap, "babyicon2.png", babyhead2).execute();
				} else {
					netErrorShow((SuccuceBean) value);
				}
			}
		});
	}

	/**
	 * 错误的结果提示
	 * 
	 * @param bean
	 */
	protected void netErrorShow(SuccuceBean bean) {
		// Only these two codes show a toast; any other code shows nothing.
		if (bean.getRes_code().equals("E_60000")) {
			ToastUtil.toastShow(this, R.string.net_error_code_system_busy);
		} else if (bean.getRes_code().equals("E_500000")) {
			ToastUtil.toastShow(this, R.string.net_error_code_checknet);
		}
	}

	/**
	 * 获取界面控件及初始化
	 */
	public void initView() {

		// One dialog with a fixed title is reused for all three uploads.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle(R.string.addbaby_issubmit);
		initAccountInfo();
		initBabyOne();
		initBabyTwo();
		initHeadView();
	}

	/**
	 * 个人信息View
	 */
	private void initAccountInfo() {
		name_tv = (TextView) findViewById(R.id.update_name_tv);
		account_tv = (TextView) findViewById(R.id.account_tv);
		update_rl1 = findViewById(R.id.update_rl1);
		update_rl2 = findViewById(R.id.update_rl2);
		update_rl3 = findViewById(R.id.update_rl3);
		update_rl8 = findViewById(R.id.update_rl8);
	}

	/**
	 * 初始化宝宝一的View
	 */
	private void initBabyOne() {
		update_rl4 = findViewById(R.id.update_rl4);
		update_rl5 = findViewById(R.id.update_rl5);
		update_rl6 = findViewById(R.id.update_rl6);
		update_rl7 = findViewById(R.id.update_rl7);

		baby_name_tv = (TextView) findViewById(R.id.update_baby_name_tv);
		sex_tv = (TextView) findViewById(R.id.update_sex_tv);
		birth_tv = (TextView) findViewById(R.id.update_birth_tv);

		left_babyName = (TextView) findViewById(R.id.setting_text_left_babyname);

	}

	/**
	 * 初始化宝宝二的View
	 */
	private void initBabyTwo() {
		// The separator lines and the second block are toggled in loadUserInfo according to the
		// baby count.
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
	}

	/**
	 * 设置事件监听
	 */
	public void initListener() {
		update_rl1.setOnClickListener(this);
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

		// Both buttons belong to the crop overlay and are routed through the same onClick.
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	/**
	 * 获取全局保存的个人信息
	 */
	private void initUserInfo() {
		// babylist is read once here and is used only to choose one or two babies; setbabyInfo
		// reads the list again from userInfo.
		userInfo = GlobalUserInfo.getInstance();
		babylist = userInfo.getBabiesInfo();
	}

	/**
	 * Reloading here refreshes the screen after returning from the edit and add-baby screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	/**
	 * 加载个人信息，并显示
	 */
	private void loadUserInfo() {

		String user_account = "";

		// Types 1 and 2 show the stored account; 3, 4 and 5 show a localised label; any other type
		// leaves account_tv as it was.
		switch (userInfo.getUserInfo().getLoginType()) {
		// 账号登录
		case 1:
		case 2:
			user_account = userInfo.getUserInfo().getAccount();
			break;

		// QQ登录
		case 3:
			user_account = getResources().getString(R.string.loginbyQQ);
			break;

		// 微博登录
		case 4:
			user_account = getResources().getString(R.string.loginbyWeibo);
			break;
		// 微信登录
		case 5:
			user_account = getResources().getString(R.string.loginbyWeChat);
			break;

		default:
			break;
		}

		// A null or empty account leaves the previous text in place.
		if (user_account != null && !user_account.equals("")) {
			account_tv.setText(user_account);
		}

		myname = userInfo.getUserInfo().getNickname();
		if (myname != null) {
			name_tv.setText(myname);
		}

		userUrl = userInfo.getUserInfo().getIcon();
		if (userUrl != null && !userUrl.equals("")) {
			imgLoader.displayImage(userUrl, myhead, ToolUtil.getCircleImageOptions());
		}

		// With two or more babies, the second block is shown and the add-baby row and separators
		// are hidden. With one baby or none, only the first baby is filled and the add-baby row is
		// offered.
		if (babylist != null && babylist.size() > 1) {
			setbabyInfo(2);
			goneView(line1);
			goneView(line2);
			goneView(line3);
			goneView(update_rl8);
			showView(baby_info_ll2);
		} else {
			setbabyInfo(1);
			goneView(baby_info_ll2);
			showView(update_rl8);
		}

	}

	/**
	 * 判断本地图片是否存在
	 * 
	 * @param file
	 * @return
	 */
	public boolean fileIsExists(String file) {

		// Returns false for a missing file and for any exception, such as a null path, which the
		// File constructor rejects with NullPointerException.
		try {
			File f = new File(file);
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
		// Each bitmap is recycled only if it is present and not already recycled.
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

	/**
	 * 根据宝贝数量，获取宝贝数据
	 * 
	 * @param num
	 */
	protected void setbabyInfo(int num) {

		// 若没有宝宝的信息，则信息丢失，需要获取个人资料
		if (userInfo.getBabiesInfo() == null || userInfo.getBabiesInfo().size() <= 0) {
			// Whether or not this call runs, the list is then read fresh from userInfo, not from
			// the local babylist.
			LeyuDB.getInstance().getAccountInfo();
		}

		if (userInfo.getBabiesInfo() != null && userInfo.getBabiesInfo().size() > 0) {

			// Baby two is filled first, and only when num is 2; index 1 is read here without a
			// size check, so callers pass 2 only when at least two babies exist.
			if (num == 2) {
				sexNum2 = userInfo.getBabiesInfo().get(1).getGender();
				setBabyTwo();
			}

			sexNum = userInfo.getBabiesInfo().get(0).getGender();
			setBabyOne();
		}
	}

	/**
	 * 修改生日格式 例：2014年6月9日 ——>>2014-06-09
	 * 
	 * @param baby_bir
	 */
	private String formatBirth(String baby_bir) {
		// Pads a one-digit month and day to two digits, chosen by length after the characters are
		// turned into dashes. For example, 2014年6月9日 becomes 2014-6-9 (length 8), which gives
		// 2014-06-09. Input shorter than four characters throws; other lengths, such as an already
		// padded 2014-12-19, pass through with only the replacements.
		String update_birth;
		// 去掉年月日的“字”
		update_birth = baby_bir.replace("年", "-");
		update_birth = update_birth.replace("月", "-");
		update_birth = update_birth.replace("日", "");

		String birthYear = update_birth.substring(0, 4);
		if (update_birth.length() == 8) {
			String birthMonth = update_birth.substring(5, 6);
			String birthDay = update_birth.substring(7, 8);

			birthMonth = "0" + birthMonth;
			birthDay = "0" + birthDay;
			update_birth = birthYear + "-" + birthMonth + "-" + birthDay;

		} else if (update_birth.length() == 9) {
			String birthMonth;
			String birthDay;

			birthMonth = update_birth.substring(5, 7);

			if (birthMonth.endsWith("-")) {
				birthMonth = update_birth.substring(5, 6);
				birthMonth = "0" + birthMonth;
				birthDay = update_birth.substring(7, 9);
			} else {
				birthMonth = update_birth.substring(5, 7);
				birthDay = update_birth.substring(8, 9);
				birthDay = "0" + birthDay;
			}

			update_birth = birthYear + "-" + birthMonth + "-" + birthDay;

		}
		return update_birth;
	}

	/**
	 * 设置宝宝一基本信息
	 */
	protected void setBabyOne() {

		// Reads index 0 directly; setbabyInfo calls this only after checking that the list is
		// non-empty.
		String nickname = userInfo.getBabiesInfo().get(0).getNickname();

		String birth = userInfo.getBabiesInfo().get(0).getBirth();

		// Any gender other than 0 or 1 leaves the previous text.
		if (sexNum == 0) {
			sex_tv.setText(R.string.settting_update_baby_sex_girl);
		} else if (sexNum == 1) {
			sex_tv.setText(R.string.settting_update_baby_sex_boy);
		}

		if (nickname != null) {
			baby_name_tv.setText(nickname);
			left_babyName.setText(nickname);
			babyname = nickname;
		}

		if (birth != null) {
			// The view gets the padded date, while the field keeps the raw string that the
			// birthday editor receives.
			birth_tv.setText(formatBirth(birth));
			this.birth = birth;

		}

		// A null or empty icon URL leaves whatever babyhead already shows.
		babyUrl = userInfo.getBabiesInfo().get(0).getIcon();
		if (babyUrl != null && !babyUrl.equals("")) {
			imgLoader.displayImage(babyUrl, babyhead, ToolUtil.getCircleImageOptions());
		}
	}

	/**
	 * 设置宝宝二基本信息
	 */
	protected void setBabyTwo() {
		String nickname2 = userInfo.getBabiesInfo().get(1).getNickname();
		String birth2 = userInfo.getBabiesInfo().get(1).getBirth();

		if (sexNum2 == 0) {
			sex_tv2.setText(R.string.settting_update_baby_sex_girl);
		} else if (sexNum2 == 1) {
			sex_tv2.setText(R.string.settting_update_baby_sex_boy);
		}

		if (nickname2 != null) {
			baby_name_tv2.setText(nickname2);
			left_babyName2.setText(nickname2);
			babyname2 = nickname2;
		}

		if (birth2 != null) {
			birth_tv2.setText(formatBirth(birth2));
			this.birth2 = birth2;
		}

		// The icon is loaded only when a second baby is present; a null or empty URL leaves
		// babyhead2 unchanged.
		if (userInfo.getBabiesInfo().size() > 1) {
			babyUrl2 = userInfo.getBabiesInfo().get(1).getIcon();
			if (babyUrl2 != null && !babyUrl2.equals("")) {
				imgLoader.displayImage(babyUrl2, babyhead2, ToolUtil.getCircleImageOptions());
			}
		}

	}

	/**
	 * 显示照片提示框
	 * 
	 * @param type
	 *            设置头像类型，是用户还是宝贝
	 */
	public void showPhotoDialog(ModifyType type) {

		// Each case passes the same type value 1 and differs only in which held URL is offered for
		// preview.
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

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Closes the crop overlay with the slide-out animation and restores the action bar,
		// without uploading.
		case R.id.btn_left:
			getActionBar().show();
			anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			break;

		case R.id.btn_right:
			getActionBar().show();
			anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			// The crop is taken before the dialog shows; whichever result callback fires later
			// saves this headBitmap to disk.
			headBitmap = clipImageView.clip();
			loadingDialog.show();
			// The dialog cannot be cancelled. Only the three result callbacks registered in
			// initModify, or a failure to start the upload, dismiss it.
			loadingDialog.setCancelable(false);

			try {
				// Any exception raised while starting the upload is caught below, so the
				// non-cancellable dialog is dismissed rather than left open.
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

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				loadingDialog.dismiss();
			}

			break;

		case R.id.update_rl1:
			// 修改用户头像
			modifyType = ModifyType.UserIcon;
			showPhotoDialog(modifyType);

			break;

		case R.id.update_rl3:
			/**
			 * 修改父母昵称
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			// The Intent type tells UpdateNameSexBirthActivity which field to edit, and the extra
			// under the same key carries the current value; the other edit rows follow this
			// pattern.
			mIntent.setType(Content.UserName);
			mIntent.putExtra(Content.UserName, myname);
			startActivity(mIntent);
			break;

		case R.id.update_rl4:
			// 修改宝宝一头像
			modifyType = ModifyType.BabyOneIcon;
			showPhotoDialog(modifyType);
			break;

		case R.id.update_rl5:
			/**
			 * 修改宝宝一姓名
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.BabyName);
			mIntent.putExtra(Content.BabyName, babyname);
			startActivity(mIntent);
			break;

		case R.id.update_rl6:
			/**
			 * 修改宝宝一性别
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Sex);
			mIntent.putExtra(Content.Sex, sex);
			// The numeric gender travels separately under the key sexNum, next to the Content.Sex
			// extra.
			mIntent.putExtra("sexNum", sexNum);
			startActivity(mIntent);
			break;

		case R.id.update_rl7:
			/**
			 * 修改宝宝一生日
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Birthday);
			mIntent.putExtra(Content.Birthday, birth);
			// The birthday editor also receives the baby's name, as the baby-two birthday row
			// does.
			mIntent.putExtra(Content.BabyName, babyname);
			startActivity(mIntent);
			break;

		case R.id.update_rl8:// 添加宝宝
			mIntent = new Intent(v.getContext(), AddbabyActivity.class);
			mIntent.setType(Content.AddBabySet);
			startActivity(mIntent);
			// 设置Activity的切换动画
			overridePendingTransition(R.anim.activity_up_open, R.anim.unzoom_out);
			break;

		case R.id.update_rl9:
			// 修改宝宝二头像
			modifyType = ModifyType.BabyTwoIcon;
			showPhotoDialog(modifyType);
			break;

		case R.id.update_rl10:
			/**
			 * 修改宝宝二姓名
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.BabyName2);
			mIntent.putExtra(Content.BabyName2, babyname2);
			startActivity(mIntent);
			break;

		case R.id.update_rl11:
			/**
			 * 修改宝宝二性别
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Sex2);
			mIntent.putExtra(Content.Sex2, sex2);
			mIntent.putExtra("sexNum2", sexNum2);
			startActivity(mIntent);
			break;

		case R.id.update_rl12:
			/**
			 * 修改宝宝二生日
			 */
			mIntent = new Intent(v.getContext(), UpdateNameSexBirthActivity.class);
			mIntent.setType(Content.Birthday2);
			mIntent.putExtra(Content.Birthday2, birth2);
			mIntent.putExtra(Content.BabyName2, babyname2);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示头像图片
	 */
	public void displayIcon(String path, ImageView view) {
		showLog("显示本地图片");
		imgLoader.displayImage(path, view, ToolUtil.getCircleImageOptions());

	}

	/**
	 * 更新用户头像
	 */
	private void updateMyHead() {
		// The user upload sends the source photo path with the crop, whereas the baby uploads send
		// a fixed path under Leyu/userInfo.
		modifyDataClass.modifyUserIcon(bmpSourcePath, headBitmap);
	}

	/**
	 * 更新宝贝的头像
	 */
	private void updateBabyHead(int index) {
		switch (index) {
		case 0:

			// The baby id is read from the global list at the moment the crop is confirmed.
			modifyDataClass.modifyBabyOneIcon(userInfo.getBabiesInfo().get(0).getBaby_id(), BitmapUtil.SAVE_SDCARD + "Leyu/userInfo/babyicon.png", headBitmap);

			break;

		case 1:

			modifyDataClass.modifyBabyTwoIcon(userInfo.getBabiesInfo().get(1).getBaby_id(), BitmapUtil.SAVE_SDCARD + "Leyu/userInfo/babyicon2.png", headBitmap);

			break;

		default:
			break;
		}
	}

	/**
	 * 修改头像的相关View
	 */
	private void initHeadView() {

		// The overlay's views are looked up inside circle_head, so only its subtree is searched
		// for these ids.
		circle_head = this.findViewById(R.id.circle_head_layout);
		clipView = (ClipView) circle_head.findViewById(R.id.clipview);
		clipImageView = (ClipImageView) circle_head.findViewById(R.id.src_pic);
		btn_left = (Button) circle_head.findViewById(R.id.btn_left);
		btn_right = (Button) circle_head.findViewById(R.id.btn_right);

		myhead = (ImageView) this.findViewById(R.id.myhead);// 个人头像
		myhead_circle = (ImageView) this.findViewById(R.id.myhead_circle);// 个人头像外加圆环
		babyhead = (ImageView) this.findViewById(R.id.babyhead);// 宝宝头像
		babyhead_circle = (ImageView) this.findViewById(R.id.babyhead_circle);// 宝宝头像外加圆环
		babyhead2 = (ImageView) this.findViewById(R.id.babyhead2);// 宝宝头像2
		babyhead_circle2 = (ImageView) this.findViewById(R.id.babyhead_circle2);// 宝宝头像外加圆环2

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks change nothing here; super is called for every result.
		if (resultCode == RESULT_OK) {
			try {
				getActionBar().hide();
				circle_head.setVisibility(View.VISIBLE);

				// The previous source image is recycled before a new one is decoded, so at most
				// one is held.
				if (clipBitmap != null && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}

				// 100: 拍照, 200: 相册
				if (requestCode == 100) {

					btn_left.setText(R.string.settting_update_head_redo);
					btn_right.setText(R.string.settting_update_head_use);

				} else if (requestCode == 200) {

					btn_left.setText(R.string.settting_update_head_cancle);
					btn_right.setText(R.string.settting_update_head_check);

					// 照片的原始资源地址
					Uri originalUri = data.getData();
					bmpSourcePath = BitmapUtil.getRealPathFromURI(this, originalUri);
				}

				// For a camera result, bmpSourcePath is the file path the camera menu item stored
				// before capture; for a gallery result it was just resolved from the Uri.
				clipBitmap = BitmapUtil.getBitpMap(this, bmpSourcePath, 200);
				clipImageView.setImageBitmap(clipBitmap);
			} catch (Exception e) {
				// Any failure, including a null Intent on a gallery result, clears the crop view,
				// hides the overlay and restores the action bar.
				e.printStackTrace();
				clipImageView.setImageBitmap(null);
				circle_head.setVisibility(View.GONE);
				getActionBar().show();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 隐藏View
	 */
	protected void hideView(View view) {
		// hideView keeps the layout space (INVISIBLE) and goneView drops it; both act only on a
		// visible non-null view, and showView acts only on a hidden one.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示View
	 */
	protected void showView(View view) {
		if (view != null && (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE)) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏 View
	 */
	protected void goneView(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示图片选择菜单
	 */
	public void showPhotoChooseDialog(final Context context, final int type, final String path, final ModifyType moditype) {

		// The preview item opens the big image only for a non-empty path. For the user icon, a
		// null path shows the no-icon alert instead, while an empty string shows nothing.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(getString(R.string.photo_dia_bigimg), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (path != null && !path.equals("")) {
							BitmapUtil.showBigImg(context, type, path);
						}
						if (moditype == ModifyType.UserIcon && path == null) {
							showNoIconAlert(context);
						}
					}
				}).addSheetItem(getString(R.string.photo_dia_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The returned path is kept because the camera branch of onActivityResult
						// reads nothing from the result Intent.
						bmpSourcePath = BitmapUtil.takePhotos(context, "Leyu/userInfo");
					}
				}).addSheetItem(getString(R.string.photo_dia_file), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						BitmapUtil.openPhotos(context);
					}
				});
		actionSheetDialog.show();
	}

	/**
	 * 无用户头像的提示
	 * 
	 * @param con
	 */
	private void showNoIconAlert(Context con) {
		// The alert's only button has an empty click handler.
		BaseAlertDialog alertDialog = new BaseAlertDialog(con)
				.builder()
				.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg))
				.setMsg(R.string.photo_dia_toast1)
				.setMsg2(R.string.photo_dia_toast2)

				.setNegativeButton(R.string.photo_dia_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	/**
	 * 存储头像到本地
	 * 
	 */
	class HeadLoadAsync extends AsyncTask<Void, Void, String> {

		/**
		 * Holds the bitmap reference and file name given at creation, so a later crop that
		 * replaces headBitmap does not change what this task saves.
		 */
		private Bitmap bitmap;
		private String name;
		private ImageView headView;

		/* 头像加载异步加载类 */
		public HeadLoadAsync(Bitmap icon, String name, ImageView head) {
			bitmap = icon;
			this.name = name;
			headView = head;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread and writes the bitmap under Leyu/userInfo with the given
			// name; the returned string is only logged in onPostExecute.
			String result = BitmapUtil.savePhotoDisk(bitmap, "Leyu/userInfo", name);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			showLog("Result====" + result);
		}

	}

}
