/*
 * Collects a new baby's nickname, sex, birth date and optional head photo, then submits them
 * through the shared LeyuAdd instance, whose result listener routes the user according to the
 * intent type read in onCreate. The birth date comes from three wheels whose positions updateDays
 * turns into the strings age and ageStr; submitting the wheel panel copies these into birth and
 * the birth field. The head photo comes from the camera or gallery through onActivityResult, is
 * cropped in an overlay, and is kept in headBitmap, with a default icon used otherwise. A new
 * intent to this activity starts a re-login chain that ends by opening CommunityActivity.
 */
package com.norribex.leyubaby;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.addbaby.LeyuAdd;
import com.norribex.leyubaby.face.DateNumericAdapter;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.AppManager;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.norribex.ui.circleimage.ClipImageView;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.norribex.ui.wheelview.BirthWheelView;
import com.norribex.ui.wheelview.OnWheelChangedListener;
import com.norribex.ui.wheelview.WheelView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加宝贝
 *
 */
public class AddbabyActivity extends BaseNoActionBarActivity {

	private ImageView addbaby_back_iv, head_outside_circle;

	private CircleImageView babyhead;

	private TextView birthTextView, complete_btn, invite_btn;

	private RelativeLayout baby_invite_rl, baby_nickname_rl;

	private ImageView delete_iv;

	private EditText nicknamEditText;

	private CheckBox checkBox1;

	private CheckBox checkBox2;

	private Intent mIntent;

	/**
	 * True once the nickname holds at least one non-blank character; set by the text watcher and
	 * cleared by the delete button.
	 */
	private boolean nameChange;

	/**
	 * False when the nickname contains the app_name string; only read when nameChange is true.
	 */
	private boolean nameOk;

	private Animation anim;

	private MyAlertDialog noticeAlert;

	/**
	 * Holds the full photo loaded for cropping, or the default icon when no crop was accepted;
	 * recycled before each replacement and in onDestroy.
	 */
	private Bitmap clipBitmap;

	private LoadingDialog loading;

	/**
	 * Set only when the crop overlay's confirm button stores a cropped image in headBitmap;
	 * decides which bitmap the add request receives.
	 */
	private boolean hasIcon;

	private String babyName;

	private Button btn_left, btn_right;

	private View circle_head;

	private ClipImageView clipImageView;

	/**
	 * The cropped head image produced by clipImageView.clip(); sent instead of clipBitmap when
	 * hasIcon is true.
	 */
	private Bitmap headBitmap;

	private LeyuAdd addClass;

	/**
	 * File path of the last photo taken or picked; filled by takePhotos for the camera and by the
	 * URI lookup for the gallery, and sent with the add request.
	 */
	private String bmpSourcePath;

	/**
	 * Taken from the launching intent's type; compared against Content.AddBabyReg and
	 * Content.AddBabySet to pick where to go after a successful add and on back.
	 */
	private String intentType;

	private LoadingDialog loginDialog;

	private AsyncUtil asyncUtil;

	private LeYuLogin loginClass;
	
	private LeYuLogin loginOutClass;

	// 出生年月wheelView
	private BirthWheelView year;

	private BirthWheelView month;

	private BirthWheelView day;

	private View birthView;

	private Button submit;

	private Button cancel;

	private Calendar calendar;

	// 年、月、日adapter
	private DateNumericAdapter yearAdapter;

	private DateNumericAdapter monthAdapter;

	private DateNumericAdapter dayAdapter;

	// 当前宝宝出生年、月、日
	private int mCurYear = 0;

	private int mCurMonth = 0;

	private int mCurDay = 0;

	/**
	 * Width of the year range: the year wheel spans the current year minus AGE up to the current
	 * year, so index AGE is the current year.
	 */
	private static int AGE = 18;

	/**
	 * Today's date captured when the birth panel is built; used to move the wheels back to today
	 * when a future date is chosen.
	 */
	private int curStartYear;

	private int curStartMonth;

	private int curStartDay;

	/**
	 * Unit suffixes from R.array.date; index 0 is used for the year wheel, 1 for month and 2 for
	 * day.
	 */
	private String[] dateType;

	/**
	 * The selected date in yyyy-MM-dd form, rebuilt on every wheel change and copied into birth
	 * only when the panel is submitted.
	 */
	private String age;

	private String birth;

	private String ageStr;

	/**
	 * formatDay and formatHour are paired by getStart and getEnd, which format a day and re-parse
	 * it with a fixed time appended.
	 */
	protected SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");

	protected SimpleDateFormat formatHour = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private long midTime = 0;

	/**
	 * Sex sent with the add request: 1 when checkBox1 was last clicked, 0 for checkBox2; starts at
	 * 1.
	 */
	private int MY_PERMISSIONS_REQUEST_CAMERA = 1;

	private int SEXNUMBER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbaby_layout);
		initView();
		initListener();
		if (getIntent() != null && getIntent().getType() != null) {
			intentType = getIntent().getType();
		}
		initAddBaby();
		BitmapUtil.setScreen(this);// 屏幕设置，用于相机布局
	}

	/**
	 * Registers the add-result listener on the shared LeyuAdd instance, which is bound to this
	 * activity before use.
	 */
	private void initAddBaby() {
		addClass = LeyuAdd.getInstance();
		addClass.initAddClass(this);
		addClass.setOnAddListener(new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean state, T read) {
				// The loading dialog was shown right after addBaby was called, so it is closed on
				// both success and failure.
				loading.dismiss();
				if (state) {
					// 判断 登录类型
					if (intentType.equals(Content.AddBabyReg)) {
						mIntent = new Intent(AddbabyActivity.this,CommunityActivity.class);// 进入朋友圈
						mIntent.setType(Content.AddBabyReg);
						startActivity(mIntent);
						finish();
					} else if (intentType.equals(Content.AddBabySet)) {
						EventBus.getDefault().post(
								new AddBabyEvent(Content.AddBabySet));
						onBackPressed();
					}
				} else {
					Toast.makeText(AddbabyActivity.this,
							R.string.addbaby_baby_fail, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		loginOutClass = LeYuLogin.getInstance();
		loginOutClass.InitLoginClass(this);
	}

	@TargetApi(16)
	public void initView() {
		// 网络请求
		loginDialog = new LoadingDialog(this);
		loginDialog.setCancelable(false);
		// The notice alert is built once and reused by animShowNotice, which only swaps its two
		// message lines; its positive button does nothing beyond closing it.
		noticeAlert = new MyAlertDialog(this).builder().setCancelable(false)
				.setMsgColor(getResources().getColor(R.color.black))
				.setBackground(getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
				.setPositiveButton(getResources().getString(R.string.register_and_login_positive),
						new View.OnClickListener() {
							public void onClick(View v) {
							}
						});

		loading = new LoadingDialog(this);

		addbaby_back_iv = ((ImageView) findViewById(R.id.addbaby_back_iv));

		baby_invite_rl = ((RelativeLayout) findViewById(R.id.baby_invite_rl));
		invite_btn = ((TextView) findViewById(R.id.invite_btn));

		baby_nickname_rl = ((RelativeLayout) findViewById(R.id.baby_nickname_rl));
		nicknamEditText = ((EditText) findViewById(R.id.baby_nickname_et));
		delete_iv = ((ImageView) findViewById(R.id.delete_iv));

		head_outside_circle = (ImageView) findViewById(R.id.head_outside_circle);
		babyhead = ((CircleImageView) findViewById(R.id.mybabyhead));

		complete_btn = ((TextView) findViewById(R.id.complete_btn));

		birthTextView = (TextView) findViewById(R.id.baby_birth_et);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		initBirthView();
		initHeadView();

	}

	public void initListener() {
		addbaby_back_iv.setOnClickListener(this);
		invite_btn.setOnClickListener(this);
		nicknamEditText.setOnClickListener(this);
		birthTextView.setOnClickListener(this);
		complete_btn.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		// 出生
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// 照片
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		head_outside_circle.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		// 昵称输入监听
		textChangeListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbaby_back_iv:
			// In the registration flow, or when the stored user has no babies yet, back logs out
			// and returns to LoginActivity instead of a normal back.
			if(intentType.equals(Content.AddBabyReg)||(GlobalUserInfo.getInstance().getUserInfo().getBabies().length<1)){
					GlobalUserInfo.getInstance().getUserInfo().getLoginType();
					GlobalUserInfo.getInstance().getUserInfo().getUser_id();
					loginOutClass.loginOut(false);
					mIntent = new Intent(this, LoginActivity.class);
					startActivity(mIntent);
					finish();
			}else{
				onBackPressed();
			}
			
			break;
		case R.id.invite_btn:// 输入邀请码
			mIntent = new Intent(this, InviteActivity.class);
			mIntent.setType(Content.InputFamilyCode);
			mIntent.putExtra("addbaby", true);
			startActivity(mIntent);
			break;
		// A CheckBox toggles itself on click, so it is forced back to checked here and the other
		// box cleared, making the pair act like radio buttons.
		case R.id.checkBox1:
			SEXNUMBER = 1;
			checkBox1.setChecked(true);
			checkBox1.setTextColor(getResources().getColor(R.color.addbaby_check_color));
			if (checkBox2.isChecked()) {
				checkBox2.setChecked(false);
				checkBox2.setTextColor(getResources().getColor(R.color.addbaby_check_color2));
			}
			break;
		case R.id.checkBox2:
			SEXNUMBER = 0;
			checkBox2.setChecked(true);
			checkBox2.setTextColor(getResources().getColor(R.color.addbaby_check_color));
			if (checkBox1.isChecked()) {
				checkBox1.setChecked(false);
				checkBox1.setTextColor(getResources().getColor(R.color.addbaby_check_color2));
			}
			break;
		case R.id.baby_nickname_rl:// 宝宝昵称输入
		case R.id.baby_nickname_et:
			// 设置EditText可以获取焦点
			nicknamEditText.setFocusable(true);
			nicknamEditText.requestFocus();
			nicknamEditText.setFocusableInTouchMode(true);
			break;
		case R.id.delete_iv:// 删除文本
			// Clearing the text also fires the text watcher, which sets nameChange false and hides
			// delete_iv; the lines below do the same directly.
			if (nicknamEditText != null) {
				nicknamEditText.setText("");
			}
			nameChange = false;
			if (delete_iv.getVisibility() != View.INVISIBLE) {
				delete_iv.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.baby_birth_et:
			// Stops the nickname field from taking focus so the keyboard can be closed while the
			// birth panel slides up.
			nicknamEditText.setFocusable(false);
			if (softInptIsShow()) {
				hideSoftInput(v);
			}
			birthViewShow();
			break;
		case R.id.head_outside_circle:// 出生化头像点击
			if (softInptIsShow()) {
				hideSoftInput(v);
			}
			showPhotoChooseDialog();
			break;
		case R.id.complete_btn:// 添加宝贝
			// Checked in order: an empty or blank name, then a name containing the app name, then
			// an empty birth field, which opens the birth panel instead of sending.
			if (!nameChange) {
				// 设置EditText获取焦点
				nicknamEditText.setFocusable(true);
				nicknamEditText.requestFocus();
				nicknamEditText.setFocusableInTouchMode(true);
				animShowNotice(R.string.register_and_login_toast0,
						R.string.new_addbaby_text8);
				showSoftInput(v);

			} else if (nameChange && !nameOk) {
				nicknamEditText.setFocusable(true);
				nicknamEditText.requestFocus();
				nicknamEditText.setFocusableInTouchMode(true);
				animShowNotice(R.string.register_and_login_toast0,
						R.string.register_and_login_toast8);
			} else {
				// 生日
				if (birthTextView.getText().toString() != null
						&& birthTextView.getText().toString().length() != 0) {
					if (!hasIcon) {// 设置默认头像
						// Without a cropped photo, the default baby icon is converted to a bitmap
						// and sent instead.
						clipBitmap = BitmapUtil
								.drawableToBitmap(getResources().getDrawable(
										R.drawable.default_baby_icon));
					}
					// Example: a 30-character name is cut to its first 25 characters before being
					// sent.
					if (babyName.length() > 25) {
						babyName = babyName.substring(0, 25);// 宝宝昵称限制长度25字符
					}
					// 添加宝宝请求
					addClass.addBaby(bmpSourcePath, hasIcon ? headBitmap : clipBitmap, babyName, birth,
							SEXNUMBER, 0);
					loading.setTitle(R.string.addbaby_issubmit);// 网络操作提示
					loading.show();
				} else {
					nicknamEditText.setFocusable(false);
					nicknamEditText.setFocusableInTouchMode(false);
					birthViewShow();
				}
			}
			break;
		case R.id.birth_cancel:
			birthViewHide();
			break;
		case R.id.birth_submit:
			// Only a submit commits the wheel choice; cancel leaves birth and the field unchanged,
			// so birth keeps its last submitted value.
			birthTextView.setText(ageStr);
			birth = age;
			birthViewHide();
			break;
		case R.id.btn_left: // 相册或相机
			// Hides the crop overlay without cropping, so hasIcon and headBitmap keep their
			// previous values.
			circle_head.setVisibility(View.GONE);
			break;
		case R.id.btn_right:
			anim = AnimationUtils.loadAnimation(AddbabyActivity.this,
					R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			// 裁剪的图片
			headBitmap = clipImageView.clip();
			babyhead.setImageDrawable(new BitmapDrawable(headBitmap));
			hasIcon = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Finds the crop overlay and its image and buttons; the overlay is shown by onActivityResult
	 * after a photo arrives.
	 */
	private void initHeadView() {
		babyhead = (CircleImageView) findViewById(R.id.mybabyhead);
		circle_head = (View) findViewById(R.id.circle_head_layout);
		clipImageView = (ClipImageView) circle_head.findViewById(R.id.src_pic);
		btn_left = (Button) circle_head.findViewById(R.id.btn_left);
		btn_right = (Button) circle_head.findViewById(R.id.btn_right);
	}

	/**
	 * Sets up the birth panel's three wheels and a shared listener that recalculates the day range
	 * and date strings whenever any wheel moves.
	 */
	private void initBirthView() {
		birthView = (View) findViewById(R.id.birthday_layout);
		submit = (Button) birthView.findViewById(R.id.birth_submit);
		cancel = (Button) birthView.findViewById(R.id.birth_cancel);
		year = (BirthWheelView) birthView.findViewById(R.id.birth_year);
		month = (BirthWheelView) birthView.findViewById(R.id.birth_month);
		day = (BirthWheelView) birthView.findViewById(R.id.birth_day);
		calendar = Calendar.getInstance();
		curStartYear = calendar.get(Calendar.YEAR);
		curStartMonth = calendar.get(Calendar.MONTH);
		curStartDay = calendar.get(Calendar.DAY_OF_MONTH);
		// 添加年、月、日变换的监听事件
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};
		// 获取当前的年份
		int curYear = calendar.get(Calendar.YEAR);
		// 初始化年份
		dateType = getResources().getStringArray(R.array.date);
		// 设置月的范围
		monthAdapter = new DateNumericAdapter(this, 1, 12, 5);
		monthAdapter.setTextType(dateType[1]);
		month.setViewAdapter(monthAdapter);
		// 设置当前月
		month.setCurrentItem(mCurMonth);
		// 添加月变化的监听事件
		month.addChangingListener(listener);

		// 设置年的范围
		yearAdapter = new DateNumericAdapter(this, (curYear - AGE), curYear,
				curYear);
		yearAdapter.setTextType(dateType[0]);
		year.setViewAdapter(yearAdapter);
		// 设置当前年
		year.setCurrentItem(mCurYear);
		// 添加数据的监听事件
		year.addChangingListener(listener);

		// 更新日
		updateDays(year, month, day);

		// 设置当前日
		day.setCurrentItem(mCurDay);
		// Run again after the day is set so age and ageStr reflect the starting day position as
		// well.
		updateDays(year, month, day);
		// 添加日变化的监听事件
		day.addChangingListener(listener);
	}

	// 更新日
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// 获取当前时间
		calendar = Calendar.getInstance();
		// Month wheel indexes are 0-based, the same as Calendar.MONTH, so index 1 is February.
		// The day count is read from day 1 of the selected year and month; calendar stays today.
		Calendar monthCalendar = Calendar.getInstance();
		monthCalendar.clear();
		monthCalendar.set(calendar.get(Calendar.YEAR) - AGE + year.getCurrentItem(),
				month.getCurrentItem(), 1);
		// 获取一个月的最大天数
		int maxDays = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 设置日的范围
		dayAdapter = new DateNumericAdapter(this, 1, maxDays,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter);
		// Example: day index 30 (the 31st) with a 30-day month gives curDay 30, so the wheel moves
		// to index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);

		int years = calendar.get(Calendar.YEAR) - AGE + year.getCurrentItem();
		// 月份加1
		String monthString;
		// 日加1
		String dayString;
		// Indexes 0 to 8 become "01" to "09" by adding a leading zero; index 9 becomes "10"
		// without one.
		if (month.getCurrentItem() >= 0 && month.getCurrentItem() < 9) {
			monthString = "0" + (month.getCurrentItem() + 1);
		} else {
			monthString = String.valueOf(month.getCurrentItem() + 1);
		}
		if (day.getCurrentItem() >= 0 && day.getCurrentItem() < 9) {
			dayString = "0" + (day.getCurrentItem() + 1);
		} else {
			dayString = String.valueOf(day.getCurrentItem() + 1);
		}
		// age is the machine form and ageStr the form shown on screen; on submit they are copied
		// into birth, which the add request sends, and into the birth field.
		age = years + "-" + monthString + "-" + dayString;
		ageStr = years + "年" + monthString + "月" + dayString;
		// 出生时间大于当前时间时重置为当天
		try {
			// The chosen day's midnight is compared with today's last second, so choosing today
			// passes and any later day is reset.
			if (getStart(formatDay.parse(age)).getTime() > getEnd(new Date())
					.getTime()) {
				// Resets age to today's date and moves the wheels to today's year, month and day;
				// ageStr is not rebuilt in this branch.
				age = formatDay.format(new Date());
				year.setCurrentItem(AGE);
				month.setCurrentItem(curStartMonth);
				day.setCurrentItem(curStartDay - 1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns midnight of the given day by formatting it as yyyy-MM-dd and parsing it back with
	 * 00:00:00; on a parse error it falls back to the current time.
	 */
	private Date getStart(Date d) {
		Date date = null;
		try {
			date = formatHour.parse(formatDay.format(d) + " 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	// 获取当天结束时间
	private Date getEnd(Date d) {
		Date date = null;
		try {
			date = formatHour.parse(formatDay.format(d) + " 23:59:59");
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * Fills the shared notice alert with a title and a detail string from resources and shows it.
	 */
	protected void animShowNotice(int nameTitle, int nameContent) {
		noticeAlert.setMsg(getResources().getString(nameTitle))
				.setMsg2(getResources().getString(nameContent)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (clipBitmap != null && !clipBitmap.isRecycled()) {
			clipBitmap.recycle();
			System.gc();
		}
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			System.gc();
		}
		hasIcon = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		} else {
			try {
				// 头像操作界面显示
				circle_head.setVisibility(View.VISIBLE);
				// The previous photo is recycled before a new one is loaded into clipBitmap.
				if (clipBitmap != null && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}
				// Request code 100 is handled as a camera capture and reads the file whose path
				// takePhotos stored in bmpSourcePath; 200 is handled as a gallery pick whose path
				// comes from the returned URI.
				if (requestCode == 100) {// 拍照
					btn_left.setText(R.string.settting_update_head_redo);
					btn_right.setText(R.string.settting_update_head_use);
					// 获取拍照图像bitmap
					clipBitmap = BitmapUtil.getBitpMap(this, bmpSourcePath,
							BitmapUtil.SCREENWIDTH);
					clipImageView.setImageBitmap(clipBitmap);
				} else if (requestCode == 200) {// 从相册获取图像
					btn_left.setText(R.string.settting_update_head_cancle);
					btn_right.setText(R.string.settting_update_head_check);
					Uri originalUri = data.getData();// 获得图片的uri
					// 获得图片的路径
					bmpSourcePath = BitmapUtil.getRealPathFromURI(this,
							originalUri);
					clipBitmap = BitmapUtil.getBitpMap(this, bmpSourcePath,
							BitmapUtil.SCREENWIDTH);
					clipImageView.setImageBitmap(clipBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				circle_head.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 出生化页面隐藏
	public void birthViewHide() {
		Animation slideDown = AnimationUtils.loadAnimation(this,
				R.anim.addbaby_bir_slide_down_out);
		birthView.setAnimation(slideDown);
		birthView.setVisibility(View.GONE);
	}

	// 出生化页面显示
	public void birthViewShow() {
		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.addbaby_bir_slide_up_in);
		birthView.setAnimation(slideUp);
		birthView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps nameChange, nameOk and the delete button in step with the nickname after each edit,
	 * and stores the raw text in babyName for the submit path.
	 */
	private void textChangeListener() {
		// 昵称输入监听
		nicknamEditText.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						babyName = s.toString();
						String appName = getResources().getString(
								R.string.app_name);
						// A name of only spaces counts as empty, so nameChange stays false and
						// submit asks for a name.
						if (babyName.trim().length() > 0) {
							nameChange = true;
							if (delete_iv.getVisibility() != View.VISIBLE) {
								delete_iv.setVisibility(View.VISIBLE);
							}
							if (babyName.contains(appName)) {
								nameOk = false;
							} else {
								nameOk = true;
							}
						} else {
							nameChange = false;
							if (delete_iv.getVisibility() != View.INVISIBLE) {
								delete_iv.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
	}

	// 添加头像Dialog
	public void showPhotoChooseDialog() {
		ActionSheetDialog pathSheetDialog = new ActionSheetDialog(AddbabyActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								if (PermissionUtil.selfPermissionGranted(AddbabyActivity.this, "android.permission.CAMERA")) {
									bmpSourcePath = BitmapUtil.takePhotos(AddbabyActivity.this, "Leyu/userInfo");
								} else {
									PermissionUtil.requestActivityPermission(AddbabyActivity.this, new String[]{"android.permission.CAMERA"}, 2);
								}
							}
						})
				.addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								BitmapUtil.openPhotos(AddbabyActivity.this);
							}
						});
		pathSheetDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length == 0) {
					break;
				}
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {    // 权限被授权
					bmpSourcePath = BitmapUtil.takePhotos(AddbabyActivity.this, "Leyu/userInfo");
				} else {
					// When no rationale may be shown, a prompt is displayed instead of asking
					// again; otherwise the permission is requested again.
					if (!PermissionUtil.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {    //用户选择了"不再询问",提示用户手动打开权限
						PermissionUtil.shouldShowRequestAlert(this, R.string.permission_camera,
								R.string.permission_ok, R.string.permission_cancel);
					} else {
						PermissionUtil.requestActivityPermission(AddbabyActivity.this, new String[]{"android.permission.CAMERA"}, 2);
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void hideSoftInput(View v) {
		// 隐藏键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void showSoftInput(View v) {
		// 显示键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Used to decide whether hideSoftInput needs to run before opening a panel or the photo
	 * dialog.
	 */
	public boolean softInptIsShow() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return inputMethodManager.isActive();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent != null) {
			initLogin();
		}
	}

	/**
	 * Logs in again with the stored account and password, then chains user info, temperature sync
	 * and a final data fetch through listeners, and ends in CommunityActivity.
	 */
	public void initLogin() {
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(this);
		loginClass = LeYuLogin.getInstance();
		loginClass.InitLoginClass(this);

		// 服务器信息
		String name = GlobalUserInfo.getInstance().getUserInfo().getAccount();
		String psword = GlobalUserInfo.getInstance().getUserInfo().getPassword();
		// 邮箱判断
		int nameType = chlckUserName(name);
		loginDialog.show();

		loginClass.setMultiNetWorkListener(new NetInfoHandle.OnMultiNetWorkListener() {
			public <T> void handleResult(T state, T state1, T read) {
				SuccuceBean bea = ((SuccuceBean) read);
				// On success the dialog title changes and user info is fetched, which leads to the
				// user info listener below; on failure the error message is shown except for one
				// result code.
				if (((Boolean) state)) {
					loginDialog.setTitle(R.string.Login_info6);// 服务器获取数据
					// 获取用户数据
					asyncUtil.getUserInfoFromServer(loginClass);
				} else {
					loginDialog.dismiss();
					if (!bea.getRes_code().equals("E_0000_0002")) {
						ToastUtil.toastShow4(AddbabyActivity.this,
								R.string.net_error_code_login, bea.getRes_msg());
					}
				}
			}
		});

		loginClass.setUserInfoListener(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean state, T read) {
				if (state) {
					// The sync request is made only when at least one baby is stored.
					if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
						loginDialog.setTitle(R.string.Login_info7);
						String recor = String.valueOf(GlobalUserInfo
								.getInstance().getUserInfo()
								.getTemp_timestamp());
						String timestamp;
						// With no last timestamp, the start point is temp_timestamp minus 2678400;
						// example: 3000000 gives 321600, and that becomes 0 if it is below a
						// non-zero start timestamp, or if the start timestamp is 0.
						if (GlobalUserInfo.getInstance().getUserInfo()
								.getLast_temp_timestamp() == 0) {
							midTime = GlobalUserInfo.getInstance()
									.getUserInfo().getTemp_timestamp()
									- 2678400L;
							if (midTime < GlobalUserInfo.getInstance()
									.getUserInfo().getStart_temp_timestamp()
									|| GlobalUserInfo.getInstance()
											.getUserInfo()
											.getStart_temp_timestamp() == 0) {
								midTime = 0;
							}
							timestamp = String.valueOf(midTime);
						} else {
							timestamp = String.valueOf(GlobalUserInfo
									.getInstance().getUserInfo()
									.getLast_temp_timestamp());
						}
						loginClass.syncUserTempFromServe(recor, timestamp);
					}
				} else {
					loginDialog.dismiss();
					SuccuceBean bea = ((SuccuceBean) read);
					ToastUtil.toastShow4(AddbabyActivity.this,
							R.string.net_error_code_login, bea.getRes_msg());
				}
			}
		});

		loginClass.setsyncUserDataListener(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean state, T read) {
				// On success, the computed midTime is saved as the mid timestamp when there was no
				// last timestamp, then the returned data is handed to getTempFromServer2.
				if (state && read != null) {
					if (GlobalUserInfo.getInstance().getUserInfo()
							.getLast_temp_timestamp() == 0) {
						GlobalUserInfo.getInstance().getUserInfo()
								.setMid_temp_timestamp(midTime);
					}
					asyncUtil.getTempFromServer2((String) read);
				} else {
					// On failure, every other activity is closed and CommunityActivity is opened
					// in place of this one.
					loginDialog.dismiss();
					AppManager.getInstance().finishOtherAllActivity();// 结束其他所有页面
					mIntent = new Intent(AddbabyActivity.this,
							CommunityActivity.class);
					startActivity(mIntent);
					finish();
				}
			}
		});

		asyncUtil.setOnTempSyncCallBack(new AsyncUtil.OnTempSyncListener() {
			@Override
			public void returnAsyncState(AsyncUtil.AsyncState state, boolean first) {
				switch (state) {
				// Only the Post state ends the chain; it closes the dialog, clears other
				// activities and opens CommunityActivity.
				case Post:
					loginDialog.dismiss();
					AppManager.getInstance().finishOtherAllActivity();// 结束其他所有页面
					mIntent = new Intent(AddbabyActivity.this,
							CommunityActivity.class);
					startActivity(mIntent);
					finish();
					break;
				default:
					break;
				}
			}
		});
		// A login is sent only when the account is an email or mobile number and both fields are
		// non-empty. Login hands over the listeners set before it, so it comes after them.
		if (nameType != -1 && name != null && !name.equals("") && psword != null && !psword.equals("")) {
			loginClass.Login(nameType, name, psword);
		} else {
			loginDialog.dismiss();
		}
	}

	/**
	 * Returns 1 for an email address, 2 for a mobile number and -1 otherwise; email is checked
	 * first, so a string matching both counts as email.
	 */
	private int chlckUserName(String name) {
		int nameType = -1;
		// 邮箱
		if (ToolUtil.isValidEmail(name)) {
			nameType = 1;// 邮箱
		}
		// 手机号码
		else if (ToolUtil.isValidMobile(name)) {
			nameType = 2;// 手机号码
		}
		return nameType;
	}
}
