/*
 * Shows the doctor-consultation screen. On start it reads the stored user and baby ids and asks
 * the server for the consultation details while a rotating indicator spins, then fills the text
 * views from the parsed reply. The ask button does nothing until a reply has been parsed with a
 * non-empty page URL and a false data-success flag. Once that holds, a tap uploads the user's
 * data, opens DoctorActivity with that URL and closes this screen. Offline, the indicator just
 * stops, and the button stays inert because no bean is ever set.
 */
package com.norribex.babyfish.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.DoctorBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.norribex.babyfish.base.dialog.ActionSheetDialog;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.info.setting.AccountManActivity;
import com.norribex.leyubaby.R;
import com.master.slidingmenu.lib.app.CalculateBaseActivity;

public class AskDoctorActivity extends CalculateBaseActivity implements
		View.OnClickListener {

	private TextView content;
	private TextView note;
	private Button askButton;
	private ImageView back;
	private RotateAnimation mAnim;
	private ImageView refreshing;
	/**
	 * Parsed server reply. It stays null until handleData runs, and onClick relies on that to
	 * ignore taps before any data has arrived.
	 */
	private DoctorBean mBean;
	private String html5_url;

	private SharedPreferencesUtil mPreferencesUtil;
	private String user_id;
	private String baby_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_doc_layout);
		// initView must run before initData, because both the request callback and the offline
		// branch stop and hide the refreshing view.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.id_ask_back);
		content = (TextView) findViewById(R.id.id_ask_content);
		note = (TextView) findViewById(R.id.id_ask_note);
		askButton = (Button) findViewById(R.id.id_ask_bt);

		refreshing = (ImageView) findViewById(R.id.id_doctor_refreshing);
		mAnim = (RotateAnimation) AnimationUtils.loadAnimation(this,
				R.anim.rotating);
		refreshing.setAnimation(mAnim);
	}

	private void initData() {
		mPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		// Either id is null when its preference is absent; it is passed on unchanged to the
		// request and later to the upload.
		user_id = mPreferencesUtil.getString("leyu_user_id", null);
		baby_id = mPreferencesUtil.getString("currentBaby", null);
		if (NetWorkUtil.isNetworkAvailable(this)) {
			PublishMessageUtil.requestDoctorService(this, user_id, baby_id,
					new PublishMessageUtil.OnNetWorkListener() {
						@Override
						public void handleResult(String result) {
							// The indicator is stopped on every reply, success or failure, so it
							// does not keep spinning after the request ends.
							refreshing.clearAnimation();
							refreshing.setVisibility(View.GONE);
							if (result != null) {
								handleData(result);
							} else {
								Toast.makeText(AskDoctorActivity.this,
										"请求服务器失败！", 1000).show();
							}
						}
					});
		} else {
			refreshing.clearAnimation();
			refreshing.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		askButton.setOnClickListener(this);
	}

	private void handleData(String data) {
		mBean = GsonUtils.gsonToBean(data, DoctorBean.class);
		LogUtil.e("实体结果", "结果为：" + mBean.toString());
		content.setText(mBean.getInformation());
		note.setText(mBean.getNote());
		html5_url = mBean.getHtml5_url();
		// When the server reports no remaining consultation service, the user is told and the
		// button is made non-clickable; the information and note texts are still shown.
		if (!mBean.isChunyu_server()) {
			Toast.makeText(this, "本月请求服务已经用完！！", 2000).show();
			askButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_ask_back:
			finish();
			break;
		case R.id.id_ask_bt:
			// The tap is acted on only with a parsed bean, a non-empty URL to load and
			// isData_success false; otherwise it is ignored with no message.
			if (mBean != null && html5_url != null && !html5_url.isEmpty()
					&& !mBean.isData_success()) {
				PublishMessageUtil
						.uploadDataToDoctor(this, user_id, baby_id);
				intent = new Intent(this, DoctorActivity.class);
				intent.putExtra("url", html5_url);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void initDialog() {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("请先到左边栏->设置->帐号管理中绑定手机号",
						ActionSheetDialog.SheetItemColor.GRAY, null)
				.addSheetItem("现在就去", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										AskDoctorActivity.this,
										AccountManActivity.class);
								startActivity(intent);
							}
						});
		actionSheetDialog.show();
	}
}
