/*
 * Shows the signed-in user's account details and the profiles of one or two babies, and lets the
 * user edit them. All values are read from shared preferences on every onStart, so edits made on
 * other screens appear on return. Tapping a row does one of three things: it opens
 * UpdateNameSexBirthActivity with the field's key as the intent type and its current value as an
 * extra, it opens AddBabyActivity, or it opens a photo chooser for one of three heads. A picked
 * photo returns through onActivityResult into a clip overlay. Confirming the clip sets headBitmap,
 * and viewId decides which upload runs; a success reply then saves the picture to disk and updates
 * the local database.
 */
package com.norribex.babyfish.info.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiRequest;
import com.android.volley.toolbox.MultipartEntity;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.StringUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.info.setting.view.CircleImageView;
import com.norribex.babyfish.info.setting.view.ClipImageView;
import com.norribex.babyfish.info.setting.view.ClipView;
import com.norribex.babyfish.main.HeadPicEvent;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.addbaby.AddBabyActivity;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改帐号，宝宝信息
 * 
 */
public class UpdateActivity extends BaseInfoActivity {
	private TextView name_tv, account_tv, baby_name_tv, sex_tv, birth_tv;
	private TextView baby_name_tv2, sex_tv2, birth_tv2;
	private TextView left_babyName, left_babyName2;
	/**
	 * Cropped head from the last confirmed clip. Both upload methods read it.
	 * updateMyHeadResponseListener reads this field again when the reply arrives, while
	 * updateBabyHeadResponseListener copies it when the request is built.
	 */
	Bitmap headBitmap;

	private ClipImageView clipImageView;
	private ClipView clipView;
	private Button btn_left, btn_right;
	private CircleImageView myhead, babyhead, babyhead2;
	private ImageView myhead_circle, babyhead_circle, babyhead_circle2;
	private Button btn_cam, btn_dcim, btn_cancle;
	private View update_rl1, update_rl2, update_rl3, update_rl4, update_rl5,
			update_rl6, update_rl7, update_rl8, update_rl9, update_rl10,
			update_rl11, update_rl12;
	private View circle_head, line1;
	private LinearLayout baby_info_ll2;
	private Animation anim;
	/**
	 * Photo decoded at screen width for the clip overlay; any live instance is recycled before the
	 * next decode in onActivityResult.
	 */
	Bitmap clipBitmap;
	private String myname;
	private String baby_id1;
	private String baby_id2;
	private String babyname, babyname2;
	private String sex, sex2;
	/**
	 * Stays -1 until read from "gender1"; setBabyOne treats 0 as girl and 1 as boy, and any other
	 * value leaves the sex text as it was.
	 */
	private int sexNum = -1;
	private int sexNum2 = -1;
	private String birth, birth2;
	/**
	 * Avatar bitmaps shown in the head views, recycled in onDestroy.
	 */
	private Bitmap userBitmap, baby1Bitmap, baby2Bitmap;
	private TextView title;
	/**
	 * Id of the row whose photo chooser was opened last; compared on clip confirm and captured by
	 * updateBabyHeadResponseListener.
	 */
	private int viewId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.update_layout);
		initView();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading here rather than in onCreate re-reads the preferences each time the user comes
		// back from an edit screen or from AddBabyActivity.
		loadUserInfo();
	}

	private void loadUserInfo() {
		setUserInfo();
		baby_id1 = sharedPreferencesUtil.getString("baby_id1", null);
		baby_id2 = sharedPreferencesUtil.getString("baby_id2", null);

		// A stored second baby id shows the second baby section and hides the divider and the
		// add-baby row update_rl8; without it only baby one is shown, plus the add row. Both
		// branches fill baby one.
		if (baby_id2 != null) {
			setbabyInfo(2);
			goneView(line1);
			goneView(update_rl8);
			showView(baby_info_ll2);
		} else {
			setbabyInfo(1);
			goneView(baby_info_ll2);
			showView(update_rl8);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (userBitmap != null && !userBitmap.isRecycled()) {
			userBitmap.recycle();
			System.gc();
		}
		if (baby1Bitmap != null && !baby1Bitmap.isRecycled()) {
			baby1Bitmap.recycle();
			System.gc();
		}
		if (baby2Bitmap != null && !baby2Bitmap.isRecycled()) {
			baby2Bitmap.recycle();
			System.gc();
		}
	}

	/**
	 * 设置宝宝信息
	 * @param num 宝宝数量，为2时同时设置宝宝二信息
	 */
	protected void setbabyInfo(int num) {
		// The sex numbers are read before setBabyTwo and setBabyOne run, because those methods
		// pick the sex text from the sexNum fields.
		if (num == 2) {
			sexNum2 = sharedPreferencesUtil.getInt("gender2", -1);
			setBabyTwo();
		}
		sexNum = sharedPreferencesUtil.getInt("gender1", -1);
		setBabyOne();

	}

	/**
	 * Turns a stored birth string into year-month-day with two-digit parts. Example: "2015年3月5日"
	 * becomes "2015-3-5", which has length 8, so it becomes "2015-03-05". The input needs at least
	 * four characters, or substring(0, 4) throws.
	 */
	private String formatBirth(String baby_bir) {
		String baby_birth = baby_bir.replace("年", "-").replace("月", "-")
				.replace("日", "");

		String bir1 = baby_birth.substring(0, 4);
		String baby1 = null;
		if (baby_birth.length() == 8) {
			String bir2 = baby_birth.substring(5, 6);
			String bir3 = baby_birth.substring(7, 8);
			bir2 = "0" + bir2;
			bir3 = "0" + bir3;
			baby1 = bir1 + "-" + bir2 + "-" + bir3;
		} else if (baby_birth.length() == 9) {
			String bir2 = baby_birth.substring(5, 7);
			if (bir2.endsWith("-")) {
				bir2 = "0" + baby_birth.substring(5, 6);
				String bir3 = baby_birth.substring(7, 9);
				baby1 = bir1 + "-" + bir2 + "-" + bir3;
			} else {
				bir2 = baby_birth.substring(5, 7);
				String bir3 = "0" + baby_birth.substring(8, 9);
				baby1 = bir1 + "-" + bir2 + "-" + bir3;
			}
		} else {
			// Any other length, such as the ten characters of "2015-12-15", is returned already
			// converted, as is.
			baby1 = baby_birth.replace("年", "-").replace("月", "-")
					.replace("日", "");
		}
		return baby1;
	}

	protected void setUserInfo() {
		String user_account = null;
		//读取账号XML设置账号名，昵称
		if (sharedPreferencesUtil.getString("leyu_login_type", "loginType")
				.equals("qq")) {
			user_account = getResources().getString(R.string.loginbyQQ);
		} else if (sharedPreferencesUtil.getString("leyu_login_type",
				"loginType").equals("weibo")) {
			user_account = getResources().getString(R.string.loginbyWeibo);
		} else if (sharedPreferencesUtil.getString("leyu_login_type",
				"loginType").equals("wechat")) {
			user_account = getResources().getString(R.string.loginbyWeChat);
		} else {
			user_account = sharedPreferencesUtil
					.getString("leyu_account", null);
		}
		myname = sharedPreferencesUtil.getString("leyu_user_nickname", null);

		if (user_account != null) {
			account_tv.setText(user_account);
		}

		if (myname != null) {
			name_tv.setText(myname);
		}
		//根据用户ID读取用户头像
		String user_icon = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
				user_id + ".png");
		File file = new File(user_icon);
		if (file.exists()) {
			userBitmap = BitmapUtil.getImageThumbnail(user_icon, 100, 100);
		} else {
			userBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.addbaby_default_head);
		}
		myhead.setImageBitmap(userBitmap);
	}
	/**
	 * 设置宝宝一信息
	 */
	protected void setBabyOne() {
		//读取宝宝XML配置文件，设置宝宝名字，生日，性别
		String nickname = sharedPreferencesUtil.getString("baby1Name", null);
		// This local variable shadows the birth field. The raw, unformatted string is what gets
		// copied into the field below.
		String birth = sharedPreferencesUtil.getString("baby1Age", null);
		if (sexNum == 0) {
			sex_tv.setText(getResources().getString(
					R.string.settting_update_baby_sex_girl));
		} else if (sexNum == 1) {
			sex_tv.setText(getResources().getString(
					R.string.settting_update_baby_sex_boy));
		}
		//根据宝宝ID设置头像
		String baby1_icon = BitmapUtil.getRealFilePath(context,
				"Leyu/userInfo", baby_id1 + ".png");
		File file = new File(baby1_icon);
		// The picture saved by updateBabyHeadResponseListener under baby_id1 is found here on the
		// next onStart.
		if (file.exists()) {
			baby1Bitmap = BitmapUtil.getBitpMap(context, baby1_icon, 100);
		} else {
			baby1Bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.addbaby_default_head);
		}
		babyhead.setImageDrawable(BitmapUtil.bitmapToDrawable(baby1Bitmap));

		if (nickname != null) {
			baby_name_tv.setText(nickname);
			left_babyName.setText(nickname);
			babyname = nickname;
		}

		if (birth != null) {
			birth_tv.setText(formatBirth(birth));
			// The raw stored string, not the formatted one, is kept so the birthday editor
			// receives it unchanged.
			this.birth = birth;
		}
	}
	/**
	 * 设置宝宝二信息
	 */
	protected void setBabyTwo() {
		String nickname2 = sharedPreferencesUtil.getString("baby2Name", null);
		String birth2 = sharedPreferencesUtil.getString("baby2Age", null);
		if (sexNum2 == 0) {
			sex_tv2.setText(getResources().getString(
					R.string.settting_update_baby_sex_girl));
		} else if (sexNum2 == 1) {
			sex_tv2.setText(getResources().getString(
					R.string.settting_update_baby_sex_boy));
		}

		// Same lookup as for baby one, keyed by baby_id2, so the file written for the second baby
		// after a successful upload is shown here.
		String baby2_icon = BitmapUtil.getRealFilePath(context,
				"Leyu/userInfo", baby_id2 + ".png");
		File file = new File(baby2_icon);
		if (file.exists()) {
			baby2Bitmap = BitmapUtil.getBitpMap(context, baby2_icon, 100);
		} else {
			baby2Bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.addbaby_default_head);
		}
		babyhead2.setImageDrawable(BitmapUtil.bitmapToDrawable(baby2Bitmap));

		if (nickname2 != null) {
			baby_name_tv2.setText(nickname2);
			left_babyName2.setText(nickname2);
			babyname2 = nickname2;
		}

		if (birth2 != null) {
			birth_tv2.setText(formatBirth(birth2));
			this.birth2 = birth2;
		}
	}

	/**
	 * Every view lookup must finish here, before initListener attaches listeners in onCreate and
	 * before onStart fills the views.
	 */
	public void initView() {
		hideView_right();
		hidebtn_center();
		setCenterTitle(R.string.setting_update);

		initAccountInfo();
		initBabyOne();
		initBabyTwo();
		// initHeadView finds btn_left and btn_right, which initListener needs.
		initHeadView();
	}

	private void initAccountInfo() {
		name_tv = (TextView) findViewById(R.id.update_name_tv);
		account_tv = (TextView) findViewById(R.id.account_tv);
		update_rl1 = findViewById(R.id.update_rl1);
		update_rl2 = findViewById(R.id.update_rl2);
		update_rl3 = findViewById(R.id.update_rl3);
		update_rl8 = findViewById(R.id.update_rl8);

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

	}

	private void initBabyTwo() {
		line1 = findViewById(R.id.update_line1);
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
	 * Records which row asked for a photo so the later clip confirm knows whose head to upload.
	 * personNum 1, 2 and 3 pick the path of the user, baby one or baby two picture, falling back
	 * to "default.png" when the checked path is null. Any other number passes an empty path to
	 * showPhotoChooseDialog1.
	 */
	public void showPhotoDialog(int viewId, int personNum) {
		this.viewId = viewId;
		String path = "";
		switch (personNum) {
		case 1:
			if (BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
					user_id + ".png") != null) {
				path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
						user_id + ".png");
			} else {
				path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
						"default" + ".png");
			}
			break;
		case 2:
			if (BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
					user_id + ".png") != null) {
				path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
						baby_id1 + ".png");
			} else {
				path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
						"default" + ".png");
			}
			break;
		case 3:
			if (BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
					user_id + ".png") != null) {
				path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
						baby_id2 + ".png");
			} else {
				path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
						"default" + ".png");
			}
			break;
		default:
			break;
		}
		showPhotoChooseDialog1(context, path);
	}


	/**
	 * All twelve rows and both clip buttons route to this activity's onClick; TopViewListener
	 * wires the top bar.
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

		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		TopViewListener();
	}
	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the switch below only acts on ids from this
		// layout.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left://取消裁剪返回图像选择框
			// Cancel hides the overlay without clipping, so headBitmap keeps its previous value.
			anim = AnimationUtils.loadAnimation(this, R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			showTopView();
			break;
		case R.id.btn_right://确定裁剪
			showTopView();
			anim = AnimationUtils.loadAnimation(this, R.anim.head_slide_down_out);
			circle_head.startAnimation(anim);
			circle_head.setVisibility(View.GONE);
			// The upload and the preview are chosen by viewId and run at once, without waiting for
			// the server reply. Both upload methods rethrow failures as RuntimeException; the
			// catch ends the branch there, so the preview line after a failing upload call is not
			// reached.
			headBitmap = clipImageView.clip();
			try {
				if (viewId == R.id.update_rl1) {//当前的头像是母亲，上传母亲头像给服务器
					updateMyHead();
					myhead.setImageDrawable(BitmapUtil
							.bitmapToDrawable(headBitmap));
				} else if (viewId == R.id.update_rl4) {//当前的头像是宝宝一头像，上传给服务器
					updateBabyHead(1);
					babyhead.setImageDrawable(BitmapUtil
							.bitmapToDrawable(headBitmap));
				} else if (viewId == R.id.update_rl9) {//当前的头像是宝宝二头像，上传给服务器
					updateBabyHead(2);
					babyhead2.setImageDrawable(BitmapUtil
							.bitmapToDrawable(headBitmap));
				}
			} catch (Exception e) {
				
			}
			break;
		case R.id.update_rl1: //选择母亲头像
			showPhotoDialog(R.id.update_rl1, 1);
			break;
		case R.id.update_rl3:// 用户名称设置按钮
			// The intent type names the field to edit and the extra carries its current value; the
			// new value is picked up again in onStart.
			intent = new Intent();
			intent.setType(Content.UserName);
			intent.putExtra(Content.UserName, myname);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;
		case R.id.update_rl4://裁剪宝宝一的头像
			showPhotoDialog(R.id.update_rl4, 2);
			break;
		case R.id.update_rl5://宝宝一名字设置按钮
			intent = new Intent();
			intent.setType(Content.BabyName);
			intent.putExtra(Content.BabyName, babyname);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;
		case R.id.update_rl6://宝宝一性别设置
			intent = new Intent();
			intent.setType(Content.Sex);
			intent.putExtra(Content.Sex, sex);
			// The numeric sex value is passed as well as the text extra.
			intent.putExtra("sexNum", sexNum);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;

		case R.id.update_rl7: //宝宝一生日设置
			intent = new Intent();
			intent.setType(Content.Birthday);
			// The birthday editor receives the raw stored birth string together with the baby's
			// name.
			intent.putExtra(Content.Birthday, birth);
			intent.putExtra(Content.BabyName, babyname);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;
		case R.id.update_rl8://没有宝宝二时，跳转到添加宝宝界面
			// The AddBabySet type goes to AddBabyActivity; after it closes, onStart reloads and
			// shows the second baby section if baby_id2 was stored.
			intent = new Intent(UpdateActivity.this, AddBabyActivity.class);
			intent.setType(Content.AddBabySet);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_up_open,
					R.anim.unzoom_out);
			break;
		case R.id.update_rl9: //剪切宝宝二头像
			showPhotoDialog(R.id.update_rl9, 3);
			break;
		case R.id.update_rl10://宝宝二名字设置
			intent = new Intent();
			intent.setType(Content.BabyName2);
			intent.putExtra(Content.BabyName2, babyname2);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;
		case R.id.update_rl11:   //宝宝二性别设置按钮
			intent = new Intent();
			intent.setType(Content.Sex2);
			intent.putExtra(Content.Sex2, sex2);
			intent.putExtra("sexNum2", sexNum2);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;
		case R.id.update_rl12://宝宝二生日设置按钮
			intent = new Intent();
			intent.setType(Content.Birthday2);
			intent.putExtra(Content.Birthday2, birth2);
			intent.putExtra(Content.BabyName2, babyname2);
			intent.setClass(UpdateActivity.this, UpdateNameSexBirthActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.toastShow(context, R.string.net_error_code_checknet);
			}
		};
	}

	/**
	 * Sends user_id and the PNG bytes of headBitmap as a multipart request. The Cookie header is
	 * read from preferences each time Volley asks for headers.
	 */
	private void updateMyHead() {
		try {
			MultiRequest updateMyHeadRequest = new MultiRequest(
					"https://api.babycloud.example/mCloud_User/v1/users/change_user_icon",
					updateMyHeadResponseListener(), errorListener()) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put(
							"Cookie",
							sharedPreferencesUtil.getString("Cookie",
									"JSESSIONID"));
					return headers;
				}

			};
			MultipartEntity multi = updateMyHeadRequest.getMultipartEntity();
			multi.addStringPart("user_id", user_id);
			multi.addBitmapPart("icon",
					BitmapUtil.bitmapToBytes(headBitmap));

			// Timeout of 15000 ms with one retry and a multiplier of 1.0, so the retry waits 15000
			// + 15000 × 1.0 = 30000 ms.
			updateMyHeadRequest.setRetryPolicy(new DefaultRetryPolicy(
					15000,
					1,
					1.0F));
			executeRequest(updateMyHeadRequest);
		} catch (Exception e) {
			ToastUtil.toastShow(context, R.string.net_error_code_checknet);
			throw new RuntimeException(e);
		}
	}

	/**
	 * "E_0000" is the success code. On success the cropped head is saved as user_id.png, a
	 * HeadPicEvent carries it to EventBus subscribers, and both returned icon URLs are written to
	 * the account row in the local database. Any other code only shows a toast.
	 */
	private Response.Listener<String> updateMyHeadResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "updateMyHeadResponseListener==" + response.toString());
				if (JsonUtil.getResCode(response).equals("E_0000")) {

					String user_icon  = JsonUtil.getUserIconUrl(response);
					String small_icon  =JsonUtil.getUserSmallIconUrl(response);
		
					savePictureToDisk(user_id + ".png", headBitmap);
					EventBus.getDefault().post(new HeadPicEvent(headBitmap));
					ContentValues values = new ContentValues();
					values.put("iconUrl", user_icon);
					values.put("smallIconUrl", small_icon);
					leyuDB.updateAccountInfo(values, user_id);
				} else {
					ToastUtil.toastShow(context, R.string.net_error_code_checknet);
				}
			}

		};
	}

	private void updateBabyHead(final int babyNum) {
		try {
			MultiRequest updateBabyRequest = new MultiRequest(
					"https://api.babycloud.example/mCloud_User/v1/users/change_baby_icon",
					updateBabyHeadResponseListener(),
					errorListener()) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put(
							"Cookie",
							sharedPreferencesUtil.getString("Cookie",
									"JSESSIONID"));
					return headers;
				}

			};
			MultipartEntity multi = updateBabyRequest.getMultipartEntity();
			multi.addStringPart("user_id", user_id);
			multi.addBitmapPart("icon",
					BitmapUtil.bitmapToBytes(headBitmap));
			// babyNum selects which baby id is sent; any value other than 1 or 2 sends no baby_id
			// part.
			switch (babyNum) {
			case 1:
				multi.addStringPart("baby_id", baby_id1);
				break;
			case 2:
				multi.addStringPart("baby_id", baby_id2);
				break;

			default:
				break;
			}
			// A 2500 ms timeout with zero retries means a single attempt before errorListener
			// runs.
			updateBabyRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 0,
					1.0F));
			executeRequest(updateBabyRequest);
		} catch (Exception e) {
			ToastUtil.toastShow(context, R.string.net_error_code_checknet);
			throw new RuntimeException(e);
		}

	}

	/**
	 * The captured row id picks which baby id is updated in the database and which file name is
	 * written.
	 */
	private Response.Listener<String> updateBabyHeadResponseListener() {
		final int targetViewId = viewId;
		final Bitmap targetBitmap = headBitmap;
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "updateBabyHeadResponseListener==" + response.toString());
				if (JsonUtil.getResCode(response).equals("E_0000")) {
					ContentValues values = new ContentValues();
					String baby_icon = null;
					// This picks the baby and bitmap captured when the request was built, so a
					// head tapped again before the reply does not change the target.
					switch (targetViewId) {
					case R.id.update_rl4:
						// The stored iconUrl for a baby is the string produced from the bitmap by
						// convertIconToString, not a URL from the response.
						baby_icon = BitmapUtil.convertIconToString(targetBitmap);
						values.put("iconUrl", baby_icon);
						leyuDB.updateAccountInfo(values, baby_id1);
						savePictureToDisk(baby_id1 + ".png", targetBitmap);
						break;
					case R.id.update_rl9:
						baby_icon = BitmapUtil.convertIconToString(targetBitmap);
						values.put("iconUrl", baby_icon);
						leyuDB.updateAccountInfo(values, baby_id2);
						savePictureToDisk(baby_id2 + ".png", targetBitmap);

						break;

					default:
						break;
					}
				} else {
					ToastUtil.toastShow(context, R.string.net_error_code_checknet);
				}
			}

		};
	}

	/**
	 * 处理图片选择框，当图像裁剪，选择头像显示框
	 */
	private void initHeadView() {
		// The clip overlay and its two buttons are looked up inside circle_head; the three head
		// views are looked up in the whole layout.
		circle_head = findViewById(R.id.circle_head_layout);
		clipView = (ClipView) circle_head.findViewById(R.id.clipview);
		clipImageView = (ClipImageView) circle_head.findViewById(R.id.src_pic);
		btn_left = (Button) circle_head.findViewById(R.id.btn_left);
		btn_right = (Button) circle_head.findViewById(R.id.btn_right);
		//图像选择框中的头像框，母亲，宝宝一，宝宝二
		myhead = (CircleImageView) findViewById(R.id.myhead);
		myhead_circle = (ImageView) findViewById(R.id.myhead_circle);
		babyhead = (CircleImageView) findViewById(R.id.babyhead);
		babyhead_circle = (ImageView) findViewById(R.id.babyhead_circle);
		babyhead2 = (CircleImageView) findViewById(R.id.babyhead2);
		babyhead_circle2 = (ImageView) findViewById(R.id.babyhead_circle2);
	}

	/**
	 * 获取图像选择过后的路径，显示图像剪裁界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled or failed pick leaves the overlay hidden. Otherwise the overlay is shown and
		// the top bar hidden before decoding, and a decode failure reverses both.
		if (resultCode == RESULT_OK) {
			circle_head.setVisibility(View.VISIBLE);
			hideTopView();
			if (clipBitmap != null && !clipBitmap.isRecycled()) {
				clipBitmap.recycle();
			}

			switch (requestCode) {
			// Camera result: the photo is decoded from BmpSourcePath as it stands, and the buttons
			// read redo and use.
			case 100: // 拍照
				try {
					btn_left.setText(getResources().getString(
							R.string.settting_update_head_redo));
					btn_right.setText(getResources().getString(
							R.string.settting_update_head_use));
					clipBitmap = BitmapUtil.getBitpMap(this,
							BmpSourcePath, ScreenUtil.SCREENWIDTH);
					clipImageView.setImageDrawable(BitmapUtil
							.bitmapToDrawable(clipBitmap));
				} catch (Exception e) {
					circle_head.setVisibility(View.GONE);
					showTopView();
				}
				break;
			// Gallery result: the returned Uri is first resolved into BmpSourcePath, then decoded
			// at screen width, and the buttons read cancel and check.
			case 200: // 相册选择
				try {
					btn_left.setText(getResources().getString(
							R.string.settting_update_head_cancle));
					btn_right.setText(getResources().getString(
							R.string.settting_update_head_check));
					if(clipBitmap!=null&&!clipBitmap.isRecycled()){
						clipBitmap.recycle();
					}
					Uri originalUri = data.getData();// 获得图片的uri
					BmpSourcePath = StringUtil.getRealPathFromURI(
							this, originalUri);
					clipBitmap = BitmapUtil.getBitpMap(this,
							BmpSourcePath, ScreenUtil.SCREENWIDTH);
					clipImageView.setImageDrawable(BitmapUtil
							.bitmapToDrawable(clipBitmap));
				} catch (Exception e) {
					circle_head.setVisibility(View.GONE);
					showTopView();
				}
				break;
			}
		}
		// Every request code is passed on to the base class as well.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
