/*
 * Collects a baby's nickname, gender, birth date and optional head photo and uploads them as one
 * multipart request, in a flow chosen by the launching intent's type. The types AddBabyReg and
 * AddBabySet decide which arrow shows, what back does, which request is built and where a success
 * is stored: slot 1 followed by a jump to MainActivity, or slot 2 followed by a plain finish. The
 * birth wheels keep the shared age string current through updateDays. The clip layer fills
 * headBitmap and haveHead, which the request methods read to pick the icon part. Layout callbacks
 * record two coordinates that showBird later uses to drop the bird onto the nickname row.
 */
package com.norribex.babyfish.splash.addbaby;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiRequest;
import com.android.volley.toolbox.MultipartEntity;
import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.StringUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.info.setting.UpdateActivity;
import com.norribex.babyfish.info.setting.view.CircleImageView;
import com.norribex.babyfish.info.setting.view.ClipImageView;
import com.norribex.babyfish.info.setting.view.ClipView;
import com.norribex.babyfish.main.MainActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.addbaby.birth.DateNumericAdapter;
import com.norribex.babyfish.splash.addbaby.birth.OnWheelChangedListener;
import com.norribex.babyfish.splash.addbaby.birth.WheelView;
import com.norribex.babyfish.splash.login.BirdAnimatableView;
import com.norribex.babyfish.splash.login.BirdPointEvaluator;
import com.norribex.leyubaby.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddBabyActivity extends BaseActivity implements View.OnClickListener {
	// 年龄
	private static int AGE = 12;
	/**
	 * Gender code sent to the server and saved locally: 0 while the toggle is unchecked (girl, the
	 * default), 1 when checked (boy).
	 */
	private int SEXNUMBER = 0;
	private EditText nicknamEditText;
	private ToggleButton sex_toggle;
	private ImageView rightArrow, leftArrow;
	private Button complete_btn;
	private TextView sexTextView;
	private RelativeLayout baby_head_rl, baby_nickname_rl;
	private String babyNickname;
	private String babyBirth;
	private String babyGender;
	private String age;
	private ImageView head_outside_circle;
	private CircleImageView babyhead;
	// 生日选择控件
	private View birthView;
	private TextView birthTextView;
	private Button submit, cancel;
	private ImageView delete_iv, addbaby_bag_iv;// 删除键,默认背景图片
	private WheelView year, month, day;// 年，月，日
	private View circle_head;
	// 截屏控件
	private ClipView clipView;
	private ClipImageView clipImageView;
	private Button btn_left, btn_right;
	private Bitmap clipBitmap;
	private ImageView headImageView;
	private DateNumericAdapter yearAdapter, dayAdapter, monthAdapter;
	// 日历
	private Calendar calendar;
	private String[] dateType;
	/**
	 * Starting wheel indexes rather than calendar values; all 0, so the year wheel starts AGE
	 * years back, the month at the first month and the day at 1.
	 */
	private int mCurYear = 0, mCurMonth = 0, mCurDay = 0;
	private String type;
	/**
	 * True only when the trimmed nickname has at least one character; the complete button refuses
	 * to submit while false.
	 */
	private boolean editChanged = false;// 昵称输入框改变状态
	private Animation anim;
	/**
	 * Chooses the icon part of the upload: true sends headBitmap, false sends the default head
	 * drawable.
	 */
	private boolean haveHead = false;// 头像是否有截屏过
	/** 小鸟页面 */
	private ImageView bird;
	private BirdAnimatableView bird_atv = null;
	/** 定义小鸟初始位置 的 x坐标 */
	float bird_x;
	/** 宝宝昵称栏顶部的y坐标 */
	float nick_rl_y;
	private Bitmap headBitmap;
	/**
	 * Pixel height of the decoded bird drawable; the animation starts one bird height above the
	 * top and ends one bird height above nick_rl_y.
	 */
	float birdHeight;
	/** 小鸟最终动画结束的y坐标 */
	float bird_y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbaby_layout);
		intent = getIntent();
		type = intent.getType();
		initView();
		initListener();
		// type must be set by whoever starts this screen; a null type makes these equals calls
		// throw. Types other than these two leave both arrows as the layout sets them.
		if (type.equals(Content.AddBabySet)) {
			showView(rightArrow);
			hideView(leftArrow);
		} else if (type.equals(Content.AddBabyReg)) {
			hideView(rightArrow);
			showView(leftArrow);
		}
		// showBird reads bird_x and nick_rl_y, which stay 0 until the first layout pass runs the
		// listeners in initView; the delay gives that pass time to happen.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showBird();
			}
		}, 500);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 视图初始化
	 *
	 */
	public void initView() {
		addbaby_bag_iv = (ImageView) findViewById(R.id.addbaby_bag_iv);// 默认背景图片
		loadLocalImageUtil.LoadplayImage(R.drawable.addbaby_bg, addbaby_bag_iv);
		bird = (ImageView) findViewById(R.id.bird);
		bird_atv = new BirdAnimatableView(bird);
		baby_nickname_rl = (RelativeLayout) findViewById(R.id.baby_nickname_rl);
		baby_head_rl = (RelativeLayout) findViewById(R.id.baby_head_rl);
		headImageView = (ImageView) findViewById(R.id.addbaby_head);
		head_outside_circle = (ImageView) findViewById(R.id.head_outside_circle);
		complete_btn = (Button) findViewById(R.id.complete_btn);
		birthTextView = (TextView) findViewById(R.id.baby_birth_et);
		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		nicknamEditText = (EditText) findViewById(R.id.baby_nickname_et);
		sex_toggle = (ToggleButton) findViewById(R.id.sex_toggle);
		sexTextView = (TextView) findViewById(R.id.baby_sex_et);
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		initBirthView();// 生日选择控件
		initHeadView();// 头像控件
		// 获取宝宝头像布局右边的坐标
		baby_head_rl.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removing the listener inside its own callback makes it run once, so
						// later layout passes do not overwrite the recorded coordinate.
						baby_head_rl.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						bird_x = baby_head_rl.getRight();
					}
				});
		// 获取宝宝昵称的点
		baby_nickname_rl.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						baby_nickname_rl.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						nick_rl_y = baby_nickname_rl.getTop();
					}
				});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Makes the bird visible and animates its point from off-screen straight down to rest on the
	 * nickname row, with an overshoot that makes it bounce past and settle. The bitmap is decoded
	 * only to read its height. Example: nick_rl_y 400 and a bird 80 pixels tall give a path from
	 * (bird_x, -80) to (bird_x, 320) over 1.5 seconds.
	 */
	private void showBird() {
		try {
			Thread.sleep(500);
			bird.setAlpha(1f);
			bird.setVisibility(View.VISIBLE);
			Bitmap bmp_bird = BitmapFactory.decodeResource(getResources(),
					R.drawable.bird);
			birdHeight = bmp_bird.getHeight();
			bird_y = nick_rl_y - birdHeight;
			ObjectAnimator anim = ObjectAnimator.ofObject(bird_atv, "point",
					new BirdPointEvaluator(), new PointF(bird_x, -birdHeight),
					new PointF(bird_x, bird_y));
			anim.setDuration(1500);
			anim.setInterpolator(new OvershootInterpolator());
			anim.start();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 宝宝头像控件初始化
	 */
	private void initHeadView() {
		babyhead = (CircleImageView) findViewById(R.id.mybabyhead);
		circle_head = findViewById(R.id.circle_head_layout);
		clipView = (ClipView) circle_head.findViewById(R.id.clipview);
		clipImageView = (ClipImageView) circle_head
				.findViewById(R.id.src_pic);
		btn_left = (Button) circle_head
				.findViewById(R.id.btn_left);
		btn_right = (Button) circle_head
				.findViewById(R.id.btn_right);
	}

	/**
	 * 宝宝选择生日增控件初始
	 */
	private void initBirthView() {
		birthView = findViewById(R.id.birthday_layout);
		submit = (Button) birthView.findViewById(R.id.birth_submit);
		cancel = (Button) birthView.findViewById(R.id.birth_cancel);
		year = (WheelView) birthView.findViewById(R.id.birth_year);
		month = (WheelView) birthView.findViewById(R.id.birth_month);
		day = (WheelView) birthView.findViewById(R.id.birth_day);
		calendar = Calendar.getInstance();
		// day
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};
		// month
		int curYear = calendar.get(Calendar.YEAR);
		dateType = getResources().getStringArray(R.array.date);
		// Month values run from 1 to AGE, which as 12 matches the number of months.
		monthAdapter = new DateNumericAdapter(this, 1, AGE, 5);
		monthAdapter.setTextType(dateType[1]);
		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(mCurMonth);
		month.addChangingListener(listener);
		// year
		yearAdapter = new DateNumericAdapter(this, curYear - AGE, curYear,
				curYear);
		yearAdapter.setTextType(dateType[0]);
		year.setViewAdapter(yearAdapter);
		year.setCurrentItem(mCurYear);
		year.addChangingListener(listener);
		// set current time
		updateDays(year, month, day);
		day.setCurrentItem(mCurDay);
		updateDays(year, month, day);
		day.addChangingListener(listener);
	}

	// 日
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// A fresh Calendar is taken on each call, so the day limits always come from the current
		// year.
		calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// The month wheel index is 0-based, which matches Calendar.MONTH. Only the day and month
		// are set, so the year stays the current one and February's length follows the current year.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Because the day was first forced to 1, a shorter month cannot roll over: on the 31st,
		// setting February directly would spill the date into March.
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day wheel is given a new adapter on every wheel change, sized 1 to maxDays for the
		// chosen month.
		dayAdapter = new DateNumericAdapter(this, 1, maxDays,
				today - 1);
		dayAdapter.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter);
		// Keeps the selected day inside the new month. Example: day index 30 (the 31st) with April
		// chosen gives min(30, 31) = 30, so the wheel moves to index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		// The year index is turned back into a year; index AGE is the current year and index 0 is
		// AGE years back.
		int years = calendar.get(Calendar.YEAR) - AGE + year.getCurrentItem();
		// Builds an unpadded year-month-day string, e.g. month index 2 and day index 6 give "-3-7"
		// after the year. This string is what gets shown and sent.
		age = years + "-" + (month.getCurrentItem() + 1) + "-"
				+ (day.getCurrentItem() + 1);
	}

	/**
	 * 事件监听初始化
	 *
	 */
	public void initListener() {
		nicknamEditText.setOnClickListener(this);
		baby_nickname_rl.setOnClickListener(this);
		birthTextView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		complete_btn.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		// The gender defaults to girl before the toggle listener is attached, so setChecked(false)
		// here does not run the listener.
		TextChangeListener();
		sex_toggle.setChecked(false);
		sexTextView.setText(getResources().getString(
				R.string.add_baby_sex_girl));
		babyGender = getResources().getString(R.string.add_baby_sex_girl);
		sex_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sexTextView.setCursorVisible(false);
						if (isChecked) {
							sexTextView.setText(getResources().getString(
									R.string.add_baby_sex_boy));
							babyGender = getResources().getString(
									R.string.add_baby_sex_boy);
							SEXNUMBER = 1;
						} else {
							sexTextView.setText(getResources().getString(
									R.string.add_baby_sex_girl));
							babyGender = getResources().getString(
									R.string.add_baby_sex_girl);
							SEXNUMBER = 0;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbaby_head:// 选择头像
			// The keyboard is closed first so it does not sit over the photo choice dialog.
			if (softInptIsShow()) {
				hideSoftInput(v);
			}
			showPhotoChooseDialog();
			break;
		case R.id.baby_nickname_rl:// 昵称输入框
		case R.id.baby_nickname_et:// 昵称输入框
			nicknamEditText.setFocusable(true);
			nicknamEditText.requestFocus();
			nicknamEditText.setFocusableInTouchMode(true);
			break;
		case R.id.delete_iv:// 清空控件
			if (nicknamEditText != null) {
				// Clearing the text also runs afterTextChanged, which sets editChanged to false as
				// well.
				nicknamEditText.setText("");
			}
			editChanged = false;
			break;
		case R.id.baby_birth_et:// 选择生日控件
			nicknamEditText.setFocusable(false);
			if (softInptIsShow()) {
				hideSoftInput(v);
			}
			birthViewShow();
			break;
		case R.id.complete_btn:// 完成
			// Checks run in order: missing nickname refocuses the field and opens the keyboard; an
			// empty birth field opens the picker; only when both pass is anything sent.
			if (editChanged == false) {// 昵称没有输入
				nicknamEditText.setFocusable(true);
				nicknamEditText.requestFocus();
				nicknamEditText.setFocusableInTouchMode(true);
				showSoftInput(v);
				break;
			}
			if (birthTextView.getText().toString() == null
					|| birthTextView.getText().toString().length() == 0) {
				nicknamEditText.setFocusable(false);
				nicknamEditText.setFocusableInTouchMode(false);
				birthViewShow();
				break;
			}
			// babyBirth takes the wheels' current age string, the same value birth_submit copies
			// into the text field.
			babyBirth = age;
			if (NetWorkUtil.isNetworkAvailable(context)) {
				// Only the AddBabyReg and AddBabySet types send a request; any other type does
				// nothing here.
				if (type.equals(Content.AddBabyReg)) {
					// 请求服务器添加宝宝请求
					addBabayOneRequest();
				} else if (type.equals(Content.AddBabySet)) {
					addBabayTwoRequest();
				}

			} else {
				// 显示网络未开打的Toast
				ToastUtil.toastShow(context, R.string.net_error_code_checknet);
			}

			break;
		case R.id.right_arrow:// 右箭头
			onBackPressed();
			break;
		case R.id.left_arrow:// 用户未添加宝宝信息，左箭头，返回主界面
			backToMain();
			break;
		case R.id.birth_cancel:// 取消宝宝生日
			birthViewHide();
			break;
		case R.id.birth_submit:// 完成宝宝生日
			// Filling the text field here is what lets the empty-birth check on complete pass.
			birthTextView.setText(age);
			birthViewHide();
			break;
		case R.id.btn_left:// 取消
			// Picking again keeps haveHead true only when an earlier clip already produced
			// headBitmap, so an existing head still gets uploaded.
			haveHead = headBitmap != null;
			openPhotos();
			circle_head.setVisibility(View.GONE);
			break;
		case R.id.btn_right:// 使用头像
			showTopView();
			anim = AnimationUtils.loadAnimation(this,
					R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			// The clipped bitmap becomes the uploaded head and is shown in the circle; the outer
			// ring is hidden once a photo is set.
			headBitmap = clipImageView.clip();
			babyhead.setImageDrawable(BitmapUtil.bitmapToDrawable(headBitmap));
			head_outside_circle.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	private void startUpdate() {
		intent = new Intent(context, UpdateActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.unzoom_in, R.anim.login_down_close);
		finish();
	}

	private void backToMain() {
		intent = new Intent(context, MainActivity.class);
		intent.setType(Content.addBabyFail);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// In the AddBabySet flow back leads to UpdateActivity and closes this screen instead of
		// simply popping it.
		if (type.equals(Content.AddBabySet)) {
			startUpdate();
		} else
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For AddBabyReg and ThirdReigster the first back press is consumed by returning true, so
		// these flows are not left with the back key; held repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return type.equals(Content.AddBabyReg)
					|| type.equals(Content.ThirdReigster);
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 向服务器添加宝宝的请求，两种情况的处理使用两个请求
	 */
	private void addBabayOneRequest() {
		try {
			loadingDialog.show();
			// The request carries the stored cookie in its headers; when none is stored the
			// literal fallback string is sent instead.
			MultiRequest request = new MultiRequest(
					"https://api.kidcloud.example/mCloud_User/v1/users/add_baby", addBabyOneResponseListener(),
					errorListener()) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put(
							"Cookie",
							sharedPreferencesUtil.getString("Cookie",
									"JSESSIONID"));
					return headers;
				}
			};
			MultipartEntity multi = request.getMultipartEntity();
			LogUtil.e(tag, "user_id==add1===" + user_id);
			// Every field is added as a string part; the stored app id and token fall back to
			// their own key names when absent.
			multi.addStringPart("app_id", sharedPreferencesUtil.getString("leyu_app_id", "leyu_app_id"));
			multi.addStringPart("access_token",sharedPreferencesUtil.getString("leyu_access_token", "leyu_access_token"));
			multi.addStringPart("user_id", user_id);
			multi.addStringPart("nickname", babyNickname);
			multi.addStringPart("birth", babyBirth);
			multi.addStringPart("gender", Integer.toString(SEXNUMBER));
			if (haveHead) {
				multi.addBitmapPart("icon",
						BitmapUtil.bitmapToBytes(headBitmap));
			} else {
				// With no chosen head the decoded clip source is no longer needed, so its memory
				// is released before the default icon is attached.
				if (clipBitmap != null && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}
				multi.addBitmapPart("icon", BitmapUtil
						.drawableToBytes(getResources().getDrawable(
								R.drawable.addbaby_default_head)));
			}

			// 15-second timeout, one retry and a backoff multiplier of 1.0, so the retry also
			// waits 15 seconds; a worst case of about 30 seconds before errorListener runs.
			request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
			executeRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/*
	 * 本人添加宝宝成功后返回的结果
	 */
	private Response.Listener<String> addBabyOneResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Only the result code "E_0000" counts as success; every other code reaches the
				// failure branch at the end of this method.
				if (JsonUtil.getResCode(response).equals("E_0000")) {
					LogUtil.e(tag, "addBabyOneResponseListener=="
							+ response.toString());
					String baby_id = JsonUtil.getBabyIdByAdd(response);
					// When the reply carries an icon, a PNG named after the new baby id is saved:
					// the clipped head if both bitmaps exist, otherwise the default head drawable.
					if (JsonUtil.hasBabyIcon(response)) {
						icon = JsonUtil.getBabyIcon(response);
						if (clipBitmap != null && headBitmap != null) {
							savePictureToDisk(baby_id + ".png",
									headBitmap);
						} else {
							savePictureToDisk(baby_id + ".png",BitmapUtil.readBitMap(context,R.drawable.addbaby_default_head));
						}

					}
					// Slot 1 preference keys are used for a baby added during registration.
					sharedPreferencesUtil.putString("baby1Name", babyNickname);
					sharedPreferencesUtil.putInt("gender1", SEXNUMBER);
					sharedPreferencesUtil.putString("baby1Age", babyBirth);
					sharedPreferencesUtil.putString("baby_id1", baby_id);
					// currentBaby is filled only when nothing is stored yet, so an earlier
					// selection is kept.
					if (sharedPreferencesUtil
							.getString("currentBaby", null) == null) {
						sharedPreferencesUtil.putString("currentBaby", baby_id);
					}
					// BmpSourcePath is the path last set by the camera or gallery result and is
					// stored alongside the server's icon value.
					leyuDB.saveBabyInfo(user_id, babyNickname, babyBirth,
							Integer.toString(SEXNUMBER), BmpSourcePath,
							baby_id, icon, icon_small, null,
							null);
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// The jump to MainActivity waits one second after the dialog is dismissed;
					// AddBabyOk and the extras tell MainActivity a first baby was added.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							intent = new Intent(AddBabyActivity.this,
									MainActivity.class);
							intent.setType(Content.AddBabyOk);
							intent.putExtra("babyNumber", 1);
							intent.putExtra("babyNickName", babyNickname);
							intent.putExtra("birth", babyBirth);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_up_open,
									R.anim.unzoom_out);
							finish();
						}
					}, 1000);
				} else if (JsonUtil.getResCode(response).equals("E_0000_0014")) {

				}
				// The failure toast appears only while the loading dialog is still showing.
				if (!JsonUtil.getResCode(response).equals("E_0000")
						&& loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					ToastUtil.toastShow(context, R.string.addbaby_baby_fail);
				}

			}
		};
	}

	/*
	 * 从设置页添加宝宝的请求
	 */
	private void addBabayTwoRequest() {
		try {
			loadingDialog.show();
			MultiRequest request = new MultiRequest(
					"https://api.kidcloud.example/mCloud_User/v1/users/add_baby", addBabyTwoResponseListener(),
					errorListener()) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put(
							"Cookie",
							sharedPreferencesUtil.getString("Cookie",
									"JSESSIONID"));
					return headers;
				}
			};
			// The cookie is also passed through addHeader, on top of the getHeaders override
			// above.
			request.addHeader("Cookie", sharedPreferencesUtil.getString("Cookie",
					"JSESSIONID"));
			MultipartEntity multi = request.getMultipartEntity();
			LogUtil.e(tag, "user_id==add2===" + user_id);
			multi.addStringPart("app_id", sharedPreferencesUtil.getString("leyu_app_id", "leyu_app_id"));
			multi.addStringPart("access_token",sharedPreferencesUtil.getString("leyu_access_token", "leyu_access_token"));
			multi.addStringPart("user_id", user_id);
			multi.addStringPart("birth", babyBirth);
			multi.addStringPart("gender", Integer.toString(SEXNUMBER));
			multi.addStringPart("nickname", babyNickname);
			if (haveHead) {
				multi.addBitmapPart("icon",
						BitmapUtil.bitmapToBytes(headBitmap));
			} else {
				if (clipBitmap != null && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}
				multi.addBitmapPart("icon", BitmapUtil
						.drawableToBytes(getResources().getDrawable(
								R.drawable.addbaby_default_head)));
			}
			request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			executeRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network or server error closes the loading dialog and shows the
				// check-network message.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.toastShow(context, R.string.net_error_code_checknet);
			}
		};
	}

	private Response.Listener<String> addBabyTwoResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "addBabyTwoResponseListener======"
						+ response.toString());
				// Same success handling as the registration flow, but results go to the slot 2
				// keys and currentBaby is left unchanged.
				if (JsonUtil.getResCode(response).equals("E_0000")) {
					String baby_id = JsonUtil.getBabyIdByAdd(response);
					if (JsonUtil.hasBabyIcon(response)) {
						icon = JsonUtil.getBabyIcon(response);
						if (clipBitmap != null && headBitmap != null) {
							savePictureToDisk(baby_id + ".png",
									headBitmap);
						} else {
							savePictureToDisk(baby_id + ".png",BitmapUtil.readBitMap(context,R.drawable.addbaby_default_head));
						}

					}
					sharedPreferencesUtil.putString("baby2Name", babyNickname);
					sharedPreferencesUtil.putInt("gender2", SEXNUMBER);
					sharedPreferencesUtil.putString("baby2Age", babyBirth);
					sharedPreferencesUtil.putString("baby_id2", baby_id);
					leyuDB.saveBabyInfo(user_id, babyNickname, babyBirth,
							Integer.toString(SEXNUMBER), BmpSourcePath,
							baby_id, icon, icon_small, null,
							null);
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// Finishing returns to the screen that opened this one instead of starting
					// MainActivity.
					finish();
				} else if (JsonUtil.getResCode(response).equals("E_0000_0014")) {

				}
				if (!JsonUtil.getResCode(response).equals("E_0000")
						&& loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					ToastUtil.toastShow(context, R.string.addbaby_baby_fail);
				}

			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both bitmaps are recycled once the screen is destroyed; isRecycled guards against
		// recycling one already released by a request method.
		if (clipBitmap != null && !clipBitmap.isRecycled()) {
			clipBitmap.recycle();
			System.gc();
		}
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			System.gc();
		}
		haveHead = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave the clip layer hidden and change nothing.
		if (resultCode == Activity.RESULT_OK) {
			//有效操作
			try{
				circle_head.setVisibility(View.VISIBLE);
				hideTopView();
				// The previous clip source is released before a new one replaces it.
				if (clipBitmap != null && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}
				// Request code 100 reads the image from the existing BmpSourcePath and labels the
				// buttons redo and use.
				if (requestCode == 100) {
					btn_left.setText(getResources().getString(
							R.string.settting_update_head_redo));
					btn_right.setText(getResources().getString(
							R.string.settting_update_head_use));
					clipBitmap = BitmapUtil.getBitpMap(this, BmpSourcePath,ScreenUtil.SCREENWIDTH);
					clipImageView.setImageBitmap(clipBitmap);
					haveHead = true;
				} else if (requestCode == 200) {
					// Request code 200 comes from the gallery: the returned Uri is turned into a
					// file path, stored in BmpSourcePath, and decoded with the screen width passed
					// in.
					btn_left.setText(getResources().getString(
							R.string.settting_update_head_cancle));
					btn_right.setText(getResources().getString(
							R.string.settting_update_head_check));
					Uri originalUri = data.getData();
					BmpSourcePath = StringUtil.getRealPathFromURI(this,originalUri);
					clipBitmap = BitmapUtil.getBitpMap(this, BmpSourcePath,ScreenUtil.SCREENWIDTH);
					clipImageView.setImageBitmap(clipBitmap);
					haveHead = true;
				}
			}catch(Exception e){
				e.printStackTrace();
				// If loading fails the clip layer is closed and the top views come back, so the
				// form stays usable.
				circle_head.setVisibility(View.GONE);
				showTopView();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 隐藏宝宝生日时间选择页面
	 *
	 */
	public void birthViewHide() {
		// setAnimation plus the visibility change lets the slide play when the view is next drawn.
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.addbaby_bir_slide_down_out);
		birthView.setAnimation(anim);
		birthView.setVisibility(View.GONE);
	}

	/**
	 * 显示宝宝生日时间选择页面
	 *
	 */
	public void birthViewShow() {
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.addbaby_bir_slide_up_in);
		birthView.setAnimation(anim);
		birthView.setVisibility(View.VISIBLE);
	}

	/**
	 * 昵称输入文字改变事件监听器
	 */
	private void TextChangeListener() {
		nicknamEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// babyNickname keeps the raw text, spaces included; only the editChanged check
				// trims it.
				babyNickname = s.toString();
				if (babyNickname.trim().length() > 0)
					editChanged = true;
				else
					editChanged = false;
			}
		});

	}
}
