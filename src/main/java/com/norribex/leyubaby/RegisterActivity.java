/*
 * Runs a two-step sign-up screen. Step one (register_rl1) collects a mobile number and a password,
 * and step two (register_rl2) collects the SMS code. Local checks and server replies set the
 * accountOk and pwOk flags, and the screen only moves to step two once both are true. All server
 * work goes through the LeYuLogin singleton, whose replies come back to the listeners set in
 * initRegister. A background countdown thread posts ticks to mHandler, which marks the code as
 * expired. Third-party login follows a chain: login result, then user info, then temperature sync
 * through AsyncUtil, and it ends on CommunityActivity or AddbabyActivity.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle.OnMultiNetWorkListener;
import com.norribex.network.NetInfoHandle.OnUserNetWorkListener;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.AsyncUtil.AsyncState;
import com.norribex.tool.AsyncUtil.OnTempSyncListener;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.BaseAlertDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseNoActionBarActivity {
	private RelativeLayout register_rl1;
	private RelativeLayout register_rl2, third_login_rl, third_login_rl2;
	private ImageView register_back;
	private EditText accountEt, pwEt, codeEt;
	private ImageView delete_iv1, delete_iv2, delete_iv3;
	private TextView new_register_text5, register_next1;
	private TextView new_register_text7, new_register_text9, register_next2;
	private TextView qq_btn, sina_btn, weichat_btn, third_login;

	/**
	 * True while the step-one panel is visible; the back button reads it to choose between leaving
	 * the screen and returning to step one.
	 */
	private boolean rl1_show = true;
	/**
	 * Replaced when registration is sent and saved to preferences by the user-info listener, so a
	 * third-party login that follows no registration saves this initial value.
	 */
	private String userName = "鱼宝_";
	private LeYuLogin registerClass;
	private AsyncUtil asyncUtil;
	/**
	 * True only between onResume and onStop; netErrorShow shows nothing while it is false.
	 */
	private boolean resume;
	/**
	 * Records which field last gained focus: -1 for none yet, 1 for the account, 2 for the
	 * password. It lets the focus listeners and checkRegisterInfo validate the field the user just
	 * left.
	 */
	private int lastFocus = -1;
	/**
	 * Each *Change flag means the field holds non-blank text, and each *Ok flag means it passed
	 * its check. The password needs at least 6 trimmed characters, the code exactly 6, and the
	 * account must be confirmed by the server.
	 */
	private boolean accountChange, pwChange, accountOk, pwOk, codeChange, codeOk;
	/**
	 * Latest raw text of the three fields, copied by the text watchers on every edit.
	 */
	private String userAccountStr = "", userCodeStr = "", userPwStr = "";
	private LoadingDialog loginDialog, registerDialog;
	/**
	 * mCount is the countdown value shared with the background thread; Identifying_Over is used
	 * only as the message "what" that mHandler matches.
	 */
	private int mCount = 0, secondsLeft = 0, Identifying_Over = 10;
	/**
	 * isExprie turns true when the countdown reaches 0. clickRegister marks that register_next2
	 * was tapped, so the register listener navigates only after a user tap.
	 */
	private boolean isExprie, clickRegister;
	private Thread countThread;

	private MyAlertDialog noticeAlert, errorAlert;
	private Typeface typeFace;
	/**
	 * Lower bound of the first temperature sync; the user-info listener sets it and the sync
	 * listener reads it later.
	 */
	private long midTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initView();
		initListener();
		// Creates registerDialog and registerClass and sets every network listener; it must run
		// before any click, because onClick calls registerClass directly.
		initRegister();

		loginDialog = new LoadingDialog(RegisterActivity.this);
		// Not cancelable: it stays up until a listener in initRegister dismisses it.
		loginDialog.setCancelable(false);

		// Request code 1 must match the value checked in onRequestPermissionsResult.
		if (!PermissionUtil.selfPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			PermissionUtil.requestActivityPermission(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					1);
		} else {
			ToolUtil.getLocation(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The activity is the single click listener for every view wired in initListener.
		switch (v.getId()) {
		case R.id.delete_iv1:
			if (accountEt != null) {
				// Clearing the text also fires the field's afterTextChanged, which resets the same
				// flag and icon.
				accountEt.setText("");
				accountChange = false;
				goneView(delete_iv1);
			}
			break;
		case R.id.delete_iv2:
			if (pwEt != null) {
				pwEt.setText("");
				pwChange = false;
				goneView(delete_iv2);
			}
			break;
		case R.id.delete_iv3:
			if (codeEt != null) {
				codeEt.setText("");
				codeChange = false;
				goneView(delete_iv3);
			}
			break;
		// The three third-party buttons pass login types 3, 5 and 4. Their outcome arrives in the
		// multi-network listener, which either dismisses loginDialog or moves the login chain on.
		case R.id.qq:
			loginDialog.setTitle(R.string.Login_info5);
			loginDialog.show();
			registerClass.Login(3, null, null);
			break;
		case R.id.wechat:
			loginDialog.setTitle(R.string.Login_info5);
			loginDialog.show();
			registerClass.Login(5, null, null);
			break;
		case R.id.sina:
			loginDialog.setTitle(R.string.Login_info5);
			loginDialog.show();
			registerClass.Login(4, null, null);
			break;
		case R.id.register_next1:
			// Logs an analytics event before validating, so every tap is counted whether or not
			// validation passes.
			MobclickAgent.onEvent(RegisterActivity.this, "register");
			checkRegisterInfo();
			break;
		case R.id.register_back_iv:
			// On step two, back returns to step one and clears all three fields and all six flags,
			// so the account has to be checked by the server again.
			if (rl1_show) {
				onBackPressed();
			} else {
				goneView(register_rl2);
				showView(register_rl1);
				showView(third_login_rl);
				showView(third_login_rl2);
				accountChange = false;
				accountOk = false;
				pwChange = false;
				pwOk = false;
				codeChange = false;
				codeOk = false;
				accountEt.setText("");
				pwEt.setText("");
				codeEt.setText("");
				rl1_show = true;
			}
			break;
		case R.id.new_register_text5:
			Intent mIntent = new Intent(this, AllWebViewActivity.class);
			mIntent.setType(Content.WEBVIEW_PROTOCOL);
			mIntent.putExtra(Content.WEBVIEW_URL, this.getResources().getString(R.string.register_protocol_url));
			this.startActivity(mIntent);
			overridePendingTransition(R.anim.activity_up_open, R.anim.activity_stay_back);
			break;
		case R.id.new_register_text9:
			// registerDialog stays visible until the SMS listener dismisses it, on success or
			// failure.
			registerDialog.show();
			registerDialog.setTitle(R.string.new_register_text9);
			if (registerClass != null) {
				registerClass.getIdentifyingCode(userAccountStr);
			}
			break;
		case R.id.register_next2:
			// Set before the request so the register listener knows to open the add-baby screen on
			// success.
			clickRegister = true;
			// After the countdown expires, this button resends the code instead of registering.
			if (isExprie) {
				registerClass.getIdentifyingCode(userAccountStr);
			} else {
				// Checks the untrimmed length, unlike codeOk: " 12345" has 6 characters and passes
				// here.
				if (userCodeStr != null && userCodeStr.length() == 6) {
					String time = System.currentTimeMillis() + "";
					// Builds the nickname from "鱼宝_" and the last 6 digits of the current millisecond
					// time. Example: "1700000123456" gives "鱼宝_123456", on every try.
					userName = "鱼宝_" + time.substring(time.length() - 6, time.length());
					registerClass.registeLeYu(userAccountStr, userName, userPwStr, userCodeStr);
				} else {
					errCodeDialog();
				}
			}
			break;
		}
	}

	/**
	 * Chooses an action from the four combinations of accountOk and pwOk. accountOk only turns
	 * true later, in the check-user-name listener, so the first tap with valid input may only
	 * start the server check. A second tap then moves to step two.
	 */
	private void checkRegisterInfo() {
		if (accountOk && !pwOk) {
			if (pwChange) {
				animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast6);
			} else {
				animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast5);
			}
		} else if (!accountOk && pwOk) {
			// Account not yet confirmed but password fine. A blank account shows a notice, a valid
			// mobile is sent for the server check, and anything else shows the invalid-number
			// notice.
			if (!accountChange) {
				animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast);
			} else {
				if (ToolUtil.isValidMobile(userAccountStr)) {
					registerClass.CheckUserName(userAccountStr, 2);
				} else {
					animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast1);
				}
			}
		} else if (!accountOk && !pwOk) {
			// Neither field passes: only the field that last had focus is checked; with no focus
			// yet (-1) the account is checked.
			switch (lastFocus) {
			case 1:
				checkAccontNull();
				checkAccountInfo();
				break;
			case 2:
				checkPwNull();
				checkPwInfo();
				break;
			default:
				checkAccontNull();
				checkAccountInfo();
				break;
			}
		} else if (accountOk && pwOk) {
			// Both pass: hide step one and the third-party rows, show step two, and append the
			// account to the prompt text.
			rl1_show = false;
			goneView(register_rl1);
			showView(register_rl2);
			goneView(third_login_rl);
			goneView(third_login_rl2);
			new_register_text7.setText(this.getResources().getString(R.string.new_register_text7) + userAccountStr);
		}
	}

	protected void initView() {
		// Loads a font from the app assets once and applies it to every text view below.
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		register_back = (ImageView) this.findViewById(R.id.register_back_iv);

		register_rl1 = (RelativeLayout) this.findViewById(R.id.register_rl1);
		accountEt = (EditText) this.findViewById(R.id.phone_email_et);
		pwEt = (EditText) this.findViewById(R.id.pw_et);
		delete_iv1 = (ImageView) this.findViewById(R.id.delete_iv1);
		delete_iv2 = (ImageView) this.findViewById(R.id.delete_iv2);
		new_register_text5 = (TextView) this.findViewById(R.id.new_register_text5);
		new_register_text5.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		register_next1 = (TextView) this.findViewById(R.id.register_next1);

		register_rl2 = (RelativeLayout) this.findViewById(R.id.register_rl2);
		codeEt = (EditText) this.findViewById(R.id.register_code_et);
		delete_iv3 = (ImageView) this.findViewById(R.id.delete_iv3);
		register_next2 = (TextView) this.findViewById(R.id.register_next2);

		new_register_text7 = (TextView) this.findViewById(R.id.new_register_text7);
		new_register_text9 = (TextView) this.findViewById(R.id.new_register_text9);

		third_login_rl = (RelativeLayout) this.findViewById(R.id.third_login_rl);
		third_login_rl2 = (RelativeLayout) this.findViewById(R.id.third_login_rl2);
		qq_btn = (TextView) this.findViewById(R.id.qq);
		sina_btn = (TextView) this.findViewById(R.id.sina);
		weichat_btn = (TextView) this.findViewById(R.id.wechat);

		third_login = (TextView) this.findViewById(R.id.third_login);
		accountEt.setTypeface(typeFace);
		pwEt.setTypeface(typeFace);
		new_register_text5.setTypeface(typeFace);
		register_next1.setTypeface(typeFace);
		codeEt.setTypeface(typeFace);
		register_next2.setTypeface(typeFace);
		new_register_text7.setTypeface(typeFace);
		new_register_text9.setTypeface(typeFace);
		third_login.setTypeface(typeFace);
		weichat_btn.setTypeface(typeFace);
		qq_btn.setTypeface(typeFace);
		sina_btn.setTypeface(typeFace);

		// Shared notice dialog whose content animShowNotice replaces on each call; its button
		// handler is empty.
		noticeAlert = new MyAlertDialog(this).builder().setCancelable(false)
				.setMsgColor(this.getResources().getColor(R.color.black))
				.setBackground(this.getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
				.setPositiveButton(this.getResources().getString(R.string.register_and_login_positive), new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

		// Its positive button opens LoginActivity with the typed account as "loginAccount" and
		// finishes this screen; the negative handler is empty.
		errorAlert = new MyAlertDialog(this).builder().setMsgColor(this.getResources().getColor(R.color.black))
				.setMsgColor2(this.getResources().getColor(R.color.black))
				.setBackground(this.getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
				.setPositiveButton(this.getResources().getString(R.string.register_and_login_positive), new OnClickListener() {
					@Override
					public void onClick(View v) {
						mIntent = new Intent(RegisterActivity.this, LoginActivity.class);
						mIntent.putExtra("loginAccount", accountEt.getText().toString());
						RegisterActivity.this.startActivity(mIntent);
						RegisterActivity.this.finish();
					}
				}).setNegativeButton(this.getResources().getString(R.string.register_and_login_negative), new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
	}

	protected void initListener() {
		register_next1.setOnClickListener(this);
		register_next2.setOnClickListener(this);
		delete_iv1.setOnClickListener(this);
		delete_iv2.setOnClickListener(this);
		delete_iv3.setOnClickListener(this);
		register_back.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
		sina_btn.setOnClickListener(this);
		weichat_btn.setOnClickListener(this);
		new_register_text5.setOnClickListener(this);
		new_register_text9.setOnClickListener(this);
		// Focus and text listeners keep the Change/Ok flags and delete icons in step with the
		// fields.
		textFocusChangeListener();
		textChangeListener();
	}

	private void textChangeListener() {
		accountEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The account watcher only tracks non-blank text; accountOk is left to the server
				// check.
				userAccountStr = s.toString();
				if (userAccountStr.trim().length() > 0) {
					accountChange = true;
					showView(delete_iv1);
				} else {
					accountChange = false;
					goneView(delete_iv1);
				}
			}
		});
		pwEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				userPwStr = s.toString();
				if (userPwStr.trim().length() > 0) {
					pwChange = true;
					showView(delete_iv2);
					// The password passes at 6 or more trimmed characters: "  abc  " trims to 3
					// and fails.
					if (s.toString().trim().length() >= 6) {
						pwOk = true;
					} else {
						pwOk = false;
					}
				} else {
					goneView(delete_iv2);
					pwChange = false;
					pwOk = false;
				}
			}
		});
		codeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				userCodeStr = s.toString();
				if (userCodeStr.trim().length() > 0) {
					codeChange = true;
					showView(delete_iv3);
					// The code passes only at exactly 6 trimmed characters.
					if (s.toString().trim().length() == 6) {
						codeOk = true;
					} else {
						codeOk = false;
					}
				} else {
					goneView(delete_iv3);
					codeChange = false;
					codeOk = false;
				}
			}
		});
	}

	private void textFocusChangeListener() {
		accountEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the delete icon; gaining focus shows it again only if the
				// field has text.
				if (!hasFocus) {
					hideView(delete_iv1);
				} else {
					// Coming from the password field (lastFocus 2) checks the password that was
					// just left.
					if (lastFocus != 1) {
						switch (lastFocus) {
						case 2:
							checkPwInfo();
							break;
						default:
							break;
						}
					}
					if (accountChange) {
						showView(delete_iv1);
					}
					lastFocus = 1;
				}
			}
		});
		pwEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Each time the password field gains focus from elsewhere, its text is wiped.
					// The setText also resets pwOk through the watcher, and then the account just
					// left is checked.
					if (lastFocus != 2) {
						pwEt.setText("");
						pwChange = false;
						switch (lastFocus) {
						case 1:
							checkAccountInfo();
							break;
						default:
							break;
						}
					}
					lastFocus = 2;
				}
			}
		});
	}

	private void checkAccountInfo() {
		// Blank input does nothing here. A valid mobile goes to the server, and only that listener
		// sets accountOk to true.
		if (accountChange) {
			if (!ToolUtil.isValidMobile(userAccountStr)) {
				accountOk = false;
				animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast1);
			} else {
				registerClass.CheckUserName(userAccountStr, 2);
			}
		}
	}

	private void checkPwInfo() {
		// Only a non-blank password shorter than 6 trimmed characters gets a notice; a longer one
		// is left unchanged.
		if (pwChange) {
			if (userPwStr.trim().length() < 6) {
				pwOk = false;
				animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast6);
			}
		}
	}

	private void checkAccontNull() {
		// Shows the blank-account notice and clears accountOk; non-blank input is left to
		// checkAccountInfo.
		if (!accountChange) {
			animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast);
			accountOk = false;
		}
	}

	private void checkPwNull() {
		if (!pwChange) {
			pwOk = false;
			animShowNotice(R.string.register_and_login_toast0, R.string.register_and_login_toast5);
		}
	}

	protected void animShowNotice(int title, int content) {
		// Both arguments are string resource ids resolved at call time.
		noticeAlert.setMsg(this.getResources().getString(title)).setMsg2(this.getResources().getString(content)).show();
	}

	private void initRegister() {
		// Both singletons are initialised with this activity before any listener is set, since
		// every request below goes through them.
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(this);
		registerDialog = new LoadingDialog(RegisterActivity.this);
		registerClass = LeYuLogin.getInstance();
		registerClass.InitLoginClass(RegisterActivity.this);

		registerClass.setCheckUserNameListener(new OnUserNetWorkListener() {
			// Success only sets accountOk; the panel switch waits for the next tap on
			// register_next1.
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag) {
					accountOk = true;
				} else {
					netErrorShow((SuccuceBean) str);
				}
			}
		});

		registerClass.setOnSendSmsListener(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
				showLog("收到验证码");
				registerDialog.dismiss();
				// On success, starts the countdown and recolours the resend text; the handler
				// restores the other colour when time runs out.
				if (flag) {
					setCountdown();
					new_register_text9.setTextColor(getResources().getColor(R.color.register_text_color));
				} else {
					netErrorShow((SuccuceBean) str);
				}
			}
		});
		registerClass.setOnRegisterListener(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
				// Retitles the dialog before dismissing it. clickRegister is always cleared
				// afterwards, so a later reply without a new tap does not navigate.
				registerDialog.setTitle(R.string.register_info1);
				if (flag) {
					if (clickRegister) {
						AppManager.getInstance().finishOtherAllActivity();
						mIntent = new Intent(RegisterActivity.this, AddbabyActivity.class);
						mIntent.setType(Content.AddBabyReg);
						RegisterActivity.this.startActivity(mIntent);
					}
				} else {
					netErrorShow((SuccuceBean) str);
				}
				clickRegister = false;
				registerDialog.dismiss();
			}
		});
		registerClass.setMultiNetWorkListener(new OnMultiNetWorkListener() {
			@Override
			public <T> void handleResult(T t, T flag, T read) {
				SuccuceBean bea = (SuccuceBean) read;
				if ((Boolean) t) {
					loginDialog.setTitle(R.string.Login_info6);
					asyncUtil.getUserInfoFromServer(registerClass);
				} else {
					loginDialog.dismiss();
					if (bea != null && bea.getRes_code() != null && bea.getRes_code().equals("E_0000_0002")) {
						showErrorAlert(R.string.Login_info10, 18, R.string.Login_info9, 16, 18, R.color.blue);
					} else {
						ToastUtil.toastShow4(RegisterActivity.this, R.string.net_error_code_login, bea.getRes_msg());
					}
				}
			}
		});

		registerClass.setUserInfoListener(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag) {
					LeYuPrefsClass.getInstance().saveUserName(userName);
					// With babies on record, a temperature sync window is built. tempTime is the
					// current temperature timestamp. syncLast is the last sync timestamp, or, if
					// that is 0, the temperature timestamp minus 2678400. The result becomes 0 if
					// it falls before the start timestamp or if the start is 0. Example: temp
					// 10000000 and start 3000000 give 7321600, while temp 5000000 gives 2321600,
					// which is below the start, so 0.
					if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
						loginDialog.setTitle(R.string.Login_info7);
						String tempTime;
						String syncLast;
						tempTime = GlobalUserInfo.getInstance().getUserInfo().getTemp_timestamp() + "";
						if (GlobalUserInfo.getInstance().getUserInfo().getLast_temp_timestamp() == 0) {
							midTime = GlobalUserInfo.getInstance().getUserInfo().getTemp_timestamp() - 2678400;
							if (midTime < GlobalUserInfo.getInstance().getUserInfo().getStart_temp_timestamp() || GlobalUserInfo.getInstance().getUserInfo().getStart_temp_timestamp() == 0) {
								midTime = 0;
							}
							syncLast = midTime + "";
						} else {
							syncLast = GlobalUserInfo.getInstance().getUserInfo().getLast_temp_timestamp() + "";
						}
						registerClass.syncUserTempFromServe(tempTime, syncLast);
					} else {
						// With no babies, every other activity is closed and the add-baby screen
						// opens.
						loginDialog.dismiss();
						AppManager.getInstance().finishOtherAllActivity();
						mIntent = new Intent(RegisterActivity.this, AddbabyActivity.class);
						mIntent.setType(Content.AddBabyReg);
						RegisterActivity.this.startActivity(mIntent);
						RegisterActivity.this.finish();
					}
				} else {
					loginDialog.dismiss();
					SuccuceBean bea = (SuccuceBean) str;
					ToastUtil.toastShow4(RegisterActivity.this, R.string.net_error_code_login, bea.getRes_msg());
				}
			}
		});

		registerClass.setsyncUserDataListener(new OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag && str != null) {
					// On the first sync, the lower bound computed earlier is stored as the mid
					// timestamp before the data is handed to AsyncUtil.
					if (GlobalUserInfo.getInstance().getUserInfo().getLast_temp_timestamp() == 0) {
						GlobalUserInfo.getInstance().getUserInfo().setMid_temp_timestamp(midTime);
					}
					asyncUtil.getTempFromServer2((String) str);
				} else {
					// A failed sync or null data still finishes the login and opens
					// CommunityActivity.
					loginDialog.dismiss();
					AppManager.getInstance().finishOtherAllActivity();
					mIntent = new Intent(RegisterActivity.this, CommunityActivity.class);
					RegisterActivity.this.startActivity(mIntent);
					RegisterActivity.this.finish();
				}
			}
		});
		asyncUtil.setOnTempSyncCallBack(new OnTempSyncListener() {
			@Override
			public void returnAsyncState(AsyncState state, boolean sync) {
				// Only the Post state is handled; it closes the dialog and opens
				// CommunityActivity.
				switch (state) {
				case Post:
					loginDialog.dismiss();
					AppManager.getInstance().finishOtherAllActivity();
					mIntent = new Intent(RegisterActivity.this, CommunityActivity.class);
					RegisterActivity.this.startActivity(mIntent);
					RegisterActivity.this.finish();
					break;
				}
			}
		});
	}

	private void setCountdown() {
		// a freshly sent code is valid again
		isExprie = false;
		// Counts from 120. Each loop sleeps one second, sends the current value, then decrements.
		// The ticks run 120 down to 0, which is 121 messages, and the first one arrives after one
		// second.
		mCount = 60 * 2;
		countThread = new Thread() {
			@Override
			public void run() {
				try {
					// The loop stops when mCount drops to -1; an interrupt during sleep throws,
					// lands in the empty catch, and ends the thread.
					while (mCount <= 60 * 2 && mCount >= 0) {
						Thread.sleep(1000);
						Message message = Message.obtain();
						message.what = Identifying_Over;
						message.arg1 = mCount;
						mHandler.sendMessage(message);
						mCount--;
					}
				} catch (Exception e) {

				}
			}
		};
		countThread.start();
	}

	@Override
	protected void onDestroy() {
		if (countThread != null) {
			// Interrupting ends the sleep loop, and removing queued ticks keeps the handler from
			// touching views after destroy.
			countThread.interrupt();
		}
		mHandler.removeMessages(Identifying_Over);
		super.onDestroy();
	}

	/**
	 * Built during field setup on the thread that creates the activity, so ticks are handled on
	 * that thread's looper, where views may be updated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Identifying_Over) {
				secondsLeft = msg.arg1;
				// A positive value is shown followed by the countdown suffix; 0 marks the code
				// expired, so register_next2 will resend it.
				if (secondsLeft > 0) {
					new_register_text9.setText(secondsLeft + RegisterActivity.this.getResources().getString(R.string.new_register_text10));
				} else {
					isExprie = true;
					new_register_text9.setText(R.string.identifying_code_again);
					new_register_text9.setTextColor(getResources().getColor(R.color.register_text_color2));
				}
			}
			super.handleMessage(msg);
		}
	};

	private void showErrorAlert(int title, int titleSize, int strRes, int contentSize, int buttonSize, int buttonColor) {
		// Reuses errorAlert, whose positive button goes to the login screen; the sizes and colour
		// are applied before each show.
		errorAlert.setCancelable(false).setMsgSize(titleSize).setMsg(this.getResources().getString(title))
				.setMsgSize2(contentSize).setMsg2(this.getResources().getString(strRes)).setButtonSize(buttonSize)
				.setButtonColor(this.getResources().getColor(buttonColor)).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resume = false;
	}

	protected void netErrorShow(SuccuceBean bean) {
		// Feedback appears only while the screen is resumed. E_0000_0008 opens the error alert,
		// E_0000_0003 shows a toast, and E_60000, E_500000 and any other code show nothing.
		if (resume) {
			if (bean.getRes_code().equals("E_0000_0008")) {
				showErrorAlert(R.string.register_and_login_toast0, 20, R.string.register_and_login_toast2, 16, 18, R.color.bluecolor);
			} else if (bean.getRes_code().equals("E_60000") || bean.getRes_code().equals("E_500000")) {

			} else if (bean.getRes_code().equals("E_0000_0003")) {
				ToastUtil.toastShow3(this, R.string.register_info3, R.string.register_info4, 50, 30, 50, 50);
			}
		}
	}

	private void errCodeDialog() {
		// Both buttons reopen the keyboard on the code field so the user can retype the code.
		BaseAlertDialog alertDialog = new BaseAlertDialog(this).builder().setBackground(R.drawable.toast_alert_bg)
				.setMsg(R.string.register_info5).setMsg2(R.string.register_info6)
				.setPositiveButton(R.string.ok, new OnClickListener() {
					@Override
					public void onClick(View v) {
						showSoftInput();
					}
				}).setNegativeButton(R.string.cancel, new OnClickListener() {
					@Override
					public void onClick(View v) {
						showSoftInput();
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard to open for codeEt even if no key was pressed.
		imm.showSoftInput(codeEt, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// Granted fetches the location. On denial, if PermissionUtil reports no rationale
			// should be shown, an alert is displayed; otherwise the permission is requested again
			// with the same code.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ToolUtil.getLocation(this);
			} else {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					PermissionUtil.shouldShowRequestAlert(this, R.string.permission_location, R.string.permission_ok, R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(this,
							new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
				}
			}
		} else {
			// Other request codes are passed to the base class unchanged.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
