/*
 * Runs the login screen. A login starts from a phone or email account with a password, or from a
 * QQ, WeChat or Sina button, and sets off a chain of asynchronous calls on the shared LeYuLogin
 * and AsyncUtil instances, whose listeners are wired in initLoginListener. A password login first
 * checks the account name, then logs in with the MD5 of the password and fetches user info. When
 * babies exist it then syncs temperature data before opening CommunityActivity; with no babies it
 * opens AddbabyActivity instead. The loading dialog stays up across the chain and is dismissed by
 * each branch that ends it, while storage permission dialogs form a separate loop driven by a
 * saved read-permission flag.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.permission.HiPermission;
import com.norribex.permission.PermissionCallback;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.LogUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.norribex.ui.dialog.PermissionChooseDialog;
import com.norribex.ui.dialog.PermissionOpenDialog;
import com.norribex.ui.dialog.PermissionRequestDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends BaseNoActionBarActivity {
	private String tag = getClass().getSimpleName();

	private TextView regist_btn;// 注册按钮
	private LeYuLogin loginClass;// 登陆api
	private TextView login_btn, forget_btn;

	private PermissionOpenDialog permissionOpenDialog;//授权打开权限提示框
	private PermissionRequestDialog permissionRequestDialog;//授权文件读取权限请求框
	private PermissionChooseDialog permissionChooseDialog;//授权文件读写取消提示框


	private TextView qq_btn, weichat_btn, sina_btn;
	private TextView protocol2_btn;// 注册协议
	private EditText userTextView, pwTextView;
	/**
	 * Track whether the account and password fields hold non-blank text; the text watchers set
	 * them, the clear icons reset them, and pwChange gates the login button.
	 */
	private boolean pwChange, accountChange;

	private LoadingDialog loginDialog;
	private ImageView delete_iv1, delete_iv2;

	private LeYuPrefsClass leyuPrefs;
	private AsyncUtil asyncUtil;
	/**
	 * Start of the first temperature sync window in seconds, computed in the user info listener
	 * and later saved by the sync listener, so it carries state between two callbacks.
	 */
	private long midTime = 0;
	/**
	 * Code of the last third-party button pressed (3, 5 or 4 as set in onClick), passed to
	 * NewThirdBindPhoneActivity when the server asks for phone binding.
	 */
	private int thirdType = 0;
	private TextView third_login, ps_tv;
	private Typeface typeFace;

	/**
	 * True only between a login button press and the next name check result, so a check triggered
	 * by focus loss never starts a login.
	 */
	private boolean clickLogin;
	private MyAlertDialog errorAlert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_layout);


		initView();
		initListener();
		// initLogin must run here, before onResume, because initLoginListener dereferences
		// loginClass and asyncUtil.
		initLogin();
		loginDialog = new LoadingDialog(LoginActivity.this);
		loginDialog.setCancelable(false);
		leyuPrefs = LeYuPrefsClass.getInstance();
		leyuPrefs.Init(getApplicationContext());


		// Closing the multi-permission prompt finishes the activity; the other callbacks take no
		// action.
		HiPermission.create(this)
				.animStyle(R.style.PermissionAnimFade)
				.checkMutiPermission(new PermissionCallback() {
					@Override
					public void onClose() {
						finish();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onDeny(String permission, int position) {
					}

					@Override
					public void onGuarantee(String permission, int position) {
					}
				});
	}

	private void showToast(String data) {
		Toast.makeText(LoginActivity.this, data, Toast.LENGTH_SHORT).show();
	}

/***********************权限授权************************************************************************/
	private void initPermission(){
		// Builds the three storage permission dialogs and links them: declining the request or
		// settings prompt shows the exit choice, and cancelling that choice reruns
		// checkReadPermission, so the user loops until access is granted or they exit.
		permissionRequestDialog = new PermissionRequestDialog(this);
		permissionChooseDialog = new PermissionChooseDialog(this);
		permissionOpenDialog = new PermissionOpenDialog(this);

		permissionRequestDialog.setOnPermissionListener(new PermissionRequestDialog.OnPermissionListener() {
			public void open() {//同意请求权限
				permissionRequestDialog.hide();
				// Requests read and write together under code 4; onRequestPermissionsResult routes
				// the answer.
				PermissionUtil.requestActivityPermission(LoginActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
			}

			public void close() { //关闭读权限请求框
				permissionRequestDialog.hide();
				if(permissionChooseDialog != null){
					permissionChooseDialog.show();
				}
			}
		});

		permissionOpenDialog.setOnPermissionOpenListener(new PermissionOpenDialog.OnPermissionOpenListener() {
			@Override
			public void open() {//同意打开读权限
				permissionOpenDialog.hide();
				// Opens this app's system details page so the user can grant storage there, then
				// finishes the login screen.
				Intent intent=new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				finish();
			}

			@Override
			public void close() { //关闭打开权限提示框
				permissionOpenDialog.hide();
				if(permissionChooseDialog != null){
					permissionChooseDialog.show();
				}
			}
		});

		permissionChooseDialog.setOnPermissionChooseListener(new PermissionChooseDialog.OnPermissionChooseListener() {

			@Override
			public void sure() { //确认退出
				finish();
			}

			@Override
			public void cancle() { //关闭读权限选择框
				permissionChooseDialog.hide();
				checkReadPermission();
			}
		});
	}

//	检查读权限
	private void checkReadPermission(){
		// A false flag sends the user to the settings prompt, a true flag allows the in-app
		// request dialog, and an already granted read permission just stores true.
		if(!LeYuPrefsClass.getInstance().isReadPermission()){
			if(!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
				if(permissionOpenDialog != null){
					permissionOpenDialog.show();
				}
			}
		} else{
			if(!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
				if(permissionRequestDialog != null){
					permissionRequestDialog.show();
				}
			} else{
				LeYuPrefsClass.getInstance().saveReadPermission(true);
			}
		}
	}


	private void openReadPermission(){
		// Runs after a denied code 4 request. When no rationale should be shown the system will
		// not prompt again, so the flag is stored false and the settings prompt appears; otherwise
		// the request dialog is offered again.
		if(!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				LeYuPrefsClass.getInstance().saveReadPermission(false);
				if(permissionOpenDialog != null){
					permissionOpenDialog.show();
				}
			}else{
				if(permissionRequestDialog != null){
					permissionRequestDialog.show();
				}
			}
		}
	}


//	申请 写权限
	private void checkWritePermission(){
		if(!PermissionUtil.selfPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			// Code 5 asks for read and write together, although only write was found missing.
			PermissionUtil.requestActivityPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},5);
		}
	}

	private void openWritePermission(){
		if(!PermissionUtil.selfPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Same rule as openReadPermission, but the rationale case re-requests directly instead
			// of showing a dialog, and the read flag is left unchanged.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				if(permissionOpenDialog != null){
					permissionOpenDialog.show();
				}
			}else{
				checkWritePermission();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Only grantResults[0], the read permission in both requests, decides the branch; a grant
		// on code 4 moves on to the write check, a denial on either code goes to the matching open
		// method, and an empty result counts as a denial.
		switch (requestCode) {
			case 4:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkWritePermission();
				} else {
					openReadPermission();
				}
				break;
			case 5:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					openWritePermission();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Fills the account field from the loginAccount extra, shows its clear icon, puts the
		// cursor at the end and stores the name so initView restores it next time.
		if (null != intent && null != intent.getStringExtra("loginAccount")) {
			userTextView.setText(intent.getStringExtra("loginAccount"));
			showView(delete_iv1);
			accountChange = true;
			userTextView.setSelection(intent.getStringExtra(
					"loginAccount").length());
			LeYuPrefsClass.getInstance().saveUserName(
					intent.getStringExtra("loginAccount"));

		}
	}

	/**
	 * Only contentStrID is used, shown as a toast via showErrorToast; the title, size and colour
	 * arguments are not read.
	 */
	private void showErrorAlert(int title, int titleSize, int contentStrID, int contentSize, int buttonSize, int strcolor) {
		showErrorToast(contentStrID);
}

	private void showErrorToast(int contentStrID){
		ToastUtil.toastShow(LoginActivity.this, contentStrID);

	}
	/**
	 * Wires the four login stages and the temperature sync on the shared instances; called from
	 * onResume, so the listeners are set again each time this activity returns to the foreground.
	 */
	private void initLoginListener() {
		loginClass
				.setCheckUserNameListener(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T str) {
						LogUtil.e(" flag" + flag + "str:" + str);
						// A false name check result continues to loginUser only after a button
						// press; a true result ends the attempt with the Login_info2 message.
						if (!flag) {
							if (clickLogin) {
								loginUser();
							}
						} else {

							loginDialog.dismiss();
							showErrorAlert(R.string.Login_info10, 18, R.string.Login_info2, 16, 18,R.color.bluecolor);
						}
						// Reset after every result so one press leads to at most one login.
						clickLogin = false;
					}
				});
		loginClass.setMultiNetWorkListener(new NetInfoHandle.OnMultiNetWorkListener() {

			@Override
			public <T> void handleResult(T flag1, T flag2, T str) {
				SuccuceBean bea = (SuccuceBean) str;
				// flag1 is the login outcome; on success the dialog title changes and user info is
				// fetched, whose result lands in the user info listener below.
				if ((Boolean) flag1) {
					loginDialog.setTitle(R.string.Login_info6);
					asyncUtil.getUserInfoFromServer(loginClass);
				} else {
					loginDialog.dismiss();
					if (bea != null && bea.getRes_code() != null && bea.getRes_code().equals("E_0000_0002")){
						showErrorAlert(R.string.Login_info10, 18, R.string.Login_info9, 16, 18,R.color.blue);
					} else if(bea != null && bea.getRes_code() != null && bea.getRes_code().equalsIgnoreCase("E_0000_0062")){//第三方登录需要绑定手机号
						mIntent = new Intent(LoginActivity.this, NewThirdBindPhoneActivity.class);
						mIntent.putExtra("thirdtype",thirdType);
						// In this branch flag2 carries the third-party account data, forwarded
						// with thirdType to the binding screen; the loading dialog was already
						// dismissed above.
						ThirdpartAcountBean bean = (ThirdpartAcountBean)flag2;
						mIntent.putExtra("thirdpartaccountbean",bean);
						startActivity(mIntent);
						overridePendingTransition(R.anim.activity_up_open, R.anim.activity_stay_back);
					}else{
						// Any other failure shows the server message, or an empty one when no bean
						// arrived.
						ToastUtil.toastShow4(LoginActivity.this, R.string.net_error_code_login, bea != null ? bea.getRes_msg() : "");
					}
				}
			}
		});
		loginClass.setUserInfoListener(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag) {
					// The name is saved before any navigation so initView can prefill it next
					// launch; for third-party logins this is whatever text the field holds.
					if (userTextView.getText() != null){
						LeYuPrefsClass.getInstance().saveUserName(
								userTextView.getText().toString().trim());
					}

					// With at least one baby, temperature data is synced; localTime is the user's
					// temp timestamp and serverTime the point to sync from.
					if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
						loginDialog.setTitle(R.string.Login_info7);

						String localTime = "" + GlobalUserInfo.getInstance()
								.getUserInfo().getTemp_timestamp();

						String serverTime = "";
						if (GlobalUserInfo.getInstance().getUserInfo()
								.getLast_temp_timestamp() == 0) {
							// 首次同步时只取最近31天的数据
							midTime = GlobalUserInfo.getInstance().getUserInfo()
									.getTemp_timestamp()
									- (86400L * 31);
							// A window start before the first stored temperature, or no start at
							// all (0), becomes 0. Example: temp 5,000,000 minus 2,678,400 gives
							// 2,321,600; with start 3,000,000 it drops to 0, with start 2,000,000
							// it stays 2,321,600.
							if ((midTime < GlobalUserInfo.getInstance().getUserInfo()
									.getStart_temp_timestamp())
									|| (GlobalUserInfo.getInstance()
									.getUserInfo()
									.getStart_temp_timestamp() == 0)) {
								midTime = 0;
							}
							serverTime = String.valueOf(midTime);
						} else {
							// After the first sync, the server's last temp timestamp is the
							// starting point.
							serverTime = String.valueOf(GlobalUserInfo
									.getInstance().getUserInfo()
									.getLast_temp_timestamp());
						}
						loginClass.syncUserTempFromServe(localTime, serverTime);
					} else {
						// 没有宝宝个人信息
						loginDialog.dismiss();
						// Other activities are cleared before opening the add-baby screen, typed
						// as AddBabyReg.
						AppManager.getInstance().finishOtherAllActivity();
						mIntent = new Intent(LoginActivity.this,
								AddbabyActivity.class);
						mIntent.setType(Content.AddBabyReg);
						startActivity(mIntent);
						finish();
					}

				} else {
					loginDialog.dismiss();
					// On failure the server message is read from the SuccuceBean in str.
					SuccuceBean bea = (SuccuceBean) str;
					ToastUtil.toastShow4(LoginActivity.this, R.string.net_error_code_login, bea.getRes_msg());
				}

			}

		});

		loginClass
				.setsyncUserDataListener(new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T str) {
						if (flag) {
							// A non-null str is the synced data handed to getTempFromServer2; the
							// window start is saved as mid_temp_timestamp only on a first sync,
							// while last_temp_timestamp is still 0.
							if (str != null) {
								if (GlobalUserInfo.getInstance().getUserInfo()
										.getLast_temp_timestamp() == 0) {
									GlobalUserInfo
											.getInstance()
											.getUserInfo()
											.setMid_temp_timestamp(midTime);
								}
								asyncUtil
										.getTempFromServer2((String) str);

							} else {
								// No data still completes the login and opens CommunityActivity.
								loginDialog.dismiss();
								AppManager.getInstance().finishOtherAllActivity();
								mIntent = new Intent(LoginActivity.this,
										CommunityActivity.class);
								startActivity(mIntent);
								finish();
							}
						} else {
							// A failed sync does not block login; it opens CommunityActivity the
							// same way.
							loginDialog.dismiss();
							AppManager.getInstance().finishOtherAllActivity();
							mIntent = new Intent(LoginActivity.this,
									CommunityActivity.class);
							startActivity(mIntent);
							finish();
						}

					}
				});

		asyncUtil
				.setOnTempSyncCallBack(new AsyncUtil.OnTempSyncListener() {

					@Override
					public void returnAsyncState(AsyncUtil.AsyncState state,
												 boolean isError) {
						// Only the Post state ends the flow; other states, and the isError flag,
						// leave the dialog up.
						switch (state) {
							case Post:
								loginDialog.dismiss();
								AppManager.getInstance().finishOtherAllActivity();
								mIntent = new Intent(LoginActivity.this,
										CommunityActivity.class);
								startActivity(mIntent);
								finish();
								break;

							default:
								break;
						}
					}
				});

	}

	private void initLogin() {
		// Both are shared instances bound to this activity; initLoginListener depends on them.
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(LoginActivity.this);
		loginClass = LeYuLogin.getInstance();
		loginClass.InitLoginClass(LoginActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initLoginListener();
	}

	private void initView() {
		// The negative button's click handler is empty; error paths show toasts through
		// showErrorAlert rather than this dialog.
		errorAlert = new MyAlertDialog(this)
				.builder()
				.setMsgColor2(getResources().getColor(R.color.black))
				.setButtonColor(getResources().getColor(R.color.black))
				.setMsgColor(getResources().getColor(R.color.black))
				.setButtonColor(getResources().getColor(R.color.black))
				.setBackground(
						getResources().getDrawable(
								R.drawable.toast_actionsheet_single_normal))
				.setCancelable(false)
				.setNegativeButton(
						getResources().getString(R.string.Login_info11),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
		// Custom font loaded from assets and applied to the inputs and third-party labels below.
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		regist_btn = (TextView) findViewById(R.id.regist_btn);
		login_btn = (TextView) findViewById(R.id.login_btn);
		forget_btn = (TextView) findViewById(R.id.forget_btn);
		delete_iv1 = (ImageView) findViewById(R.id.delete_iv1);
		delete_iv2 = (ImageView) findViewById(R.id.delete_iv2);
		userTextView = (EditText) findViewById(R.id.phone_email_et);
		pwTextView = (EditText) findViewById(R.id.pw_et);
		protocol2_btn = (TextView) findViewById(R.id.protocol2_btn);
		qq_btn = (TextView) findViewById(R.id.qq);
		sina_btn = (TextView) findViewById(R.id.sina);
		weichat_btn = (TextView) findViewById(R.id.wechat);
		third_login =(TextView) findViewById(R.id.third_login);
		ps_tv = (TextView) findViewById(R.id.ps_tv);
		weichat_btn.setTypeface(typeFace);
		qq_btn.setTypeface(typeFace);
		sina_btn.setTypeface(typeFace);
		ps_tv.setTypeface(typeFace);
		userTextView.setTypeface(typeFace);
		pwTextView.setTypeface(typeFace);
		forget_btn.setTypeface(typeFace);
		third_login.setTypeface(typeFace);

		// A non-empty remembered name is restored with its clear icon shown and the cursor at the
		// end.
		if (LeYuPrefsClass.getInstance().getUserName() != null
				&& !LeYuPrefsClass.getInstance().getUserName().equals("")) {
			userTextView.setText(LeYuPrefsClass.getInstance().getUserName());
			showView(delete_iv1);
			accountChange = true;
			userTextView.setSelection(userTextView.getText().toString()
					.length());

		}
	}

	/**
	 * Email is tested before mobile. Returns 1 for an email, 2 for a mobile number, and -1 for
	 * empty text or anything else; a valid address gives 1 without reaching the mobile check.
	 */
	private int chlckUserName() {
		int type = -1;
		if (userTextView.getText() != null && userTextView.getText().length() > 0) {
			String userName = userTextView.getText().toString();
			if (ToolUtil.isValidEmail(userName)) {
				type = 1;
			} else if (ToolUtil.isValidMobile(userName)) {
				type = 2;
			}
		}
		return type;
	}

	/**
	 * Sends the account type, the name and the MD5 hash of the password to loginClass.Login; an
	 * empty account or password dismisses the loading dialog.
	 */
	private void loginUser() {
		if (userTextView.getText() != null && userTextView.getText().length() > 0) {
			String userName = userTextView.getText().toString();
			if (pwTextView.getText() != null && pwTextView.getText().length() > 0) {
				String userPasswork = pwTextView.getText().toString();
				int type = chlckUserName();
				if (type != -1) {
					loginClass.Login(type, userName,
							ToolUtil.md5Encode(userPasswork));
				}
			} else {
				loginDialog.dismiss();
			}
		} else {
			loginDialog.dismiss();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void initListener() {
		regist_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		forget_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
		sina_btn.setOnClickListener(this);
		weichat_btn.setOnClickListener(this);
		delete_iv1.setOnClickListener(this);
		delete_iv2.setOnClickListener(this);
		protocol2_btn.setOnClickListener(this);
		userTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Acts on focus loss: a valid name is checked with the server (clickLogin is
				// false, so no login follows), otherwise the bad-account message appears after 500
				// ms; the clear icon hides whenever focus leaves.
				if (!userTextView.hasFocus()) { // 失去焦点时校验账号
					int type = chlckUserName();
					if (type != -1) {
						String userName = userTextView.getText().toString();
						loginClass.CheckUserName(userName, type);
					} else {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								loginDialog.dismiss();
								showErrorAlert(R.string.Login_info10, 18, R.string.Login_info8, 16, 18, R.color.blue);
							}
						}, 500);

					}
					goneView( delete_iv1);
				} else if (accountChange) {
					showView( delete_iv1);
				} else {
					goneView(delete_iv1);
				}
			}
		});
		pwTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The password clear icon shows only while focused and non-empty.
				if(!hasFocus){
					goneView(delete_iv2);
				}else{
					if (pwChange) {
						showView( delete_iv2);
					} else {
						goneView(delete_iv2);
					}
				}
			}
		});
		userTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Whitespace-only text counts as empty for both the icon and the flag.
				if (str.trim().length() > 0) {
					showView( delete_iv1);
					accountChange = true;
				} else {
					accountChange = false;
					goneView( delete_iv1);
				}
			}
		});
		pwTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.trim().length() > 0) {
					pwChange = true;
					showView( delete_iv2);
				} else {
					pwChange = false;
					goneView(delete_iv2);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.delete_iv1:
				if (userTextView != null) {
					userTextView.setText("");
					accountChange = false;
					goneView( delete_iv1);
				}
				break;
			case R.id.delete_iv2:
				if (pwTextView != null) {
					pwTextView.setText("");
					pwChange = false;
					goneView(delete_iv2);
				}
				break;

			case R.id.protocol2_btn: {

				mIntent = new Intent(this, AllWebViewActivity.class);
				mIntent.setType(Content.WEBVIEW_PROTOCOL);
				mIntent.putExtra(Content.WEBVIEW_URL,
						getResources().getString(R.string.register_protocol_url));
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_up_open,
						R.anim.activity_stay_back);
				break;
			}

			case R.id.regist_btn:

				openActivity(RegisterActivity.class, null, 0);
				break;
			case R.id.login_btn:
				// The analytics event is logged before validation, so every press counts.
				MobclickAgent.onEvent(this, "Land");
				loginDialog.setTitle(R.string.Login_info5);
				loginDialog.show();
				clickLogin = true;
				int type = chlckUserName();
				// pwChange is true only when the password has non-blank text; an invalid account
				// or blank password shows Login_info9 after 500 ms.
				if (type != -1 && pwChange) {
					String userName = userTextView.getText().toString();
					loginClass.CheckUserName(userName, type);
				} else {
					clickLogin = false;
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loginDialog.dismiss();
							showErrorAlert(R.string.Login_info10, 18, R.string.Login_info9, 16, 18, R.color.blue);
						}
					}, 500);
				}
				break;
			case R.id.forget_btn:
				openActivity(ForgetPwActivity.class);
				break;
			// Third-party buttons skip the name check and call Login with their code and no
			// credentials; results arrive in the multi listener, where thirdType is used if
			// binding is needed.
			case R.id.qq:
				thirdType = 3;
				loginDialog.setTitle(R.string.Login_info5);
				loginDialog.show();
				loginClass.Login(3, null, null);
				break;
			case R.id.wechat:
				thirdType = 5;
				loginDialog.setTitle(R.string.Login_info5);
				loginDialog.show();
				loginClass.Login(5, null, null);
				break;
			case R.id.sina:
				thirdType = 4;
				loginDialog.setTitle(R.string.Login_info5);
				loginDialog.show();
				loginClass.Login(4, null, null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Stores the current time in whole seconds as the advertise time, e.g. 123,456,789 ms
		// becomes 123,456.
		LeYuPrefsClass.getInstance().saveAdvertiseTime((int) (System.currentTimeMillis() / 1000));
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards results to UMShareAPI so third-party login screens can report back.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API and sets the read flag back to true, so the next
		// checkReadPermission offers the in-app request again; the permission dialogs are then
		// dismissed and cleared.
		UMShareAPI.get(this).release();
		LeYuPrefsClass.getInstance().saveReadPermission(true);

		if(permissionChooseDialog != null){
			permissionChooseDialog.dismiss();
			permissionChooseDialog = null;
		}
		if(permissionRequestDialog != null){
			permissionRequestDialog.dismiss();
			permissionRequestDialog = null;
		}
		if(permissionOpenDialog != null){
			permissionOpenDialog.dismiss();
			permissionOpenDialog = null;
		}
	}

}
