/*
 * Runs the screen where a user types a six-character code and finishes registration with the phone
 * number, user name and password taken from the intent extras. A background thread counts down 120
 * seconds and posts one message per second to mHandler. The handler updates the validity text, and
 * at zero it marks the code as expired and relabels the confirm button. The confirm button then
 * either requests a new code or submits the registration through the LeYuLogin singleton. Both
 * requests report back through the listeners set in initRegister. A successful send restarts the
 * countdown, and a successful registration opens AddbabyActivity.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.tool.AppManager;
import com.norribex.tool.ToastUtil;
import com.norribex.ui.dialog.BaseAlertDialog;
import com.norribex.ui.dialog.LoadingDialog;

public class CheckPhoneActivity extends BaseNoActionBarActivity {

	private ImageView backButton;
	private Button ok_btn;
	private Typeface typeFace;
	private EditText checkphone_et;
	/**
	 * Mirrors the code field's text on every edit; the confirm button accepts it only when it is
	 * exactly six characters long.
	 */
	private String sms_verify_code = "";
	private TextView checkphone_notice, checkphone_notice2, checkphone_iv,
			checkphone_tv;
	private String notice1, notice2;
	/**
	 * Seconds remaining, reset to 120 by setCountdown and decremented by the countdown thread
	 * after each posted tick.
	 */
	private int mCount = 0;
	private int secondsLeft = 0;
	/**
	 * Message code that marks countdown ticks, both when the thread posts them and when onDestroy
	 * removes queued ones.
	 */
	private int Identifying_Over = 10;
	private ImageView delete_iv;
	private boolean codeChange;
	/**
	 * Set by a press of the confirm button and cleared after each registration result, so a
	 * success opens AddbabyActivity only when it follows a press made here.
	 */
	private boolean clickRegister;
	private String moiblesStr, userNameStr, psWordStr;
	private LeYuLogin registerClass;
	private LoadingDialog registerDialog;
	/**
	 * Becomes true when the handler receives the zero tick, and false only after a new code has
	 * been sent; while true, the confirm button asks for a new code instead of registering.
	 */
	private boolean isExprie;
	private Thread countThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkphone_layout2);
		mIntent = getIntent();
		// An empty extra is treated like a missing one, so the matching field stays null.
		if (mIntent != null) {
			if (mIntent.getStringExtra(Content.MobilePhone) != null
					&& !mIntent.getStringExtra(Content.MobilePhone).equals("")) {
				moiblesStr = mIntent.getStringExtra(Content.MobilePhone);
			}
			if (mIntent.getStringExtra(Content.UserName) != null
					&& !mIntent.getStringExtra(Content.UserName).equals("")) {
				userNameStr = mIntent.getStringExtra(Content.UserName);
			}
			if (mIntent.getStringExtra(Content.PassWord) != null
					&& !mIntent.getStringExtra(Content.PassWord).equals("")) {
				psWordStr = mIntent.getStringExtra(Content.PassWord);
			}
		}
		initView();
		initListener();
		initRegister();

	}

	// 初始化注册
	private void initRegister() {
		registerDialog = new LoadingDialog(this);
		registerClass = LeYuLogin.getInstance();
		registerClass.InitLoginClass(this);
		registerClass
				.setOnRegisterListener(new NetInfoHandle.OnUserNetWorkListener() {
					
					@Override
					public <T> void handleResult(boolean flag, T result) {
						registerDialog.setTitle(R.string.register_info1);
						if (flag) {
							// Navigation happens only when the success follows a press of the
							// confirm button; AppManager is asked to finish the other activities
							// before the new one starts.
							if (clickRegister) {
								AppManager.getInstance().finishOtherAllActivity();
								mIntent = new Intent(CheckPhoneActivity.this, AddbabyActivity.class);
								mIntent.setType(Content.AddBabyReg);
								startActivity(mIntent);
							}
							
						} else {
							// On failure the result is cast to SuccuceBean so netErrorShow can
							// read its response code.
							SuccuceBean bean = (SuccuceBean) result;
							netErrorShow(bean);
						}
						// Reset after every result, success or failure, so a later result without
						// a new press does not navigate.
						clickRegister = false;
						registerDialog.dismiss();
					}
				});
		
		//获取到了新验证码
		registerClass.setOnSendSmsListener(new NetInfoHandle.OnUserNetWorkListener() {
			
			@Override
			public <T> void handleResult(boolean flag, T result) {
				showLog("收到验证码");
				// Only a sent code clears the expired state and restarts the countdown, so after a
				// failure the button still asks for a new code.
				if (flag) {
					isExprie = false;
					setCountdown();
				} else {
					netErrorShow((SuccuceBean) result);
				}
				
			}
		});

	}

	/**
	 * 初始化控件
	 */

	private void initView() {
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");

		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		backButton = (ImageView) findViewById(R.id.checkphone_back_iv);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		checkphone_et = (EditText) findViewById(R.id.checkphone_et);
		checkphone_notice = (TextView) findViewById(R.id.checkphone_notice);
		// Without a phone number notice1 stays null and the notice shows no text.
		if (moiblesStr != null && moiblesStr.length() > 0) {
			notice1 = getStringText(R.string.identifying_code_tx1) + moiblesStr
					+ getStringText(R.string.identifying_code_tx2);
		}
		checkphone_notice.setText(notice1);
		checkphone_notice2 = (TextView) findViewById(R.id.checkphone_notice2);
		checkphone_iv = (TextView) findViewById(R.id.checkphone_iv);
		checkphone_tv = (TextView) findViewById(R.id.checkphone_tv);
		ok_btn.setTypeface(typeFace);
		checkphone_notice.setTypeface(typeFace);
		checkphone_notice2.setTypeface(typeFace);
		checkphone_et.setTypeface(typeFace);
		checkphone_iv.setTypeface(typeFace);
		checkphone_tv.setTypeface(typeFace);

		// The countdown starts as soon as the views are built, before any send request is made
		// from this screen.
		setCountdown();
	}

	private void setCountdown() {
		mCount = 120;
		countThread = new Thread() {
			public void run() {
				// The whole loop sits inside the try, so an interrupt from onDestroy during sleep
				// ends the thread.
				try {
					// Starting from 120, the loop posts 121 ticks carrying 120 down to 0, one per
					// second; the first arrives after one second and the zero tick after about 121
					// seconds, then mCount reaches -1 and the loop exits.
					while (mCount <= 120 && mCount >= 0) {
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
			// Interrupting makes the pending sleep throw, which ends the countdown thread.
			countThread.interrupt();
		}
		// Ticks already queued are dropped so no view is updated after the activity is destroyed.
		mHandler.removeMessages(Identifying_Over);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Identifying_Over) {
				secondsLeft = msg.arg1;
				// Any positive tick shows the seconds left and keeps the confirm label; the zero
				// tick marks the code expired and turns the button into a request for a new code.
				if (secondsLeft > 0) {
					notice2 = getStringText(R.string.identifying_code_validity)
							+ secondsLeft
							+ getStringText(R.string.identifying_code_second);
					ok_btn.setText(R.string.big_ok);
				} else {
					isExprie = true;
					notice2 = getStringText(R.string.identifying_code_overdue);
					ok_btn.setText(R.string.identifying_code_again);
				}
				checkphone_notice2.setText(notice2);
			}
			super.handleMessage(msg);
		};
	};

	private void initListener() {
		backButton.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		checkphone_et.addTextChangedListener(new TextWatcher() {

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
				sms_verify_code = s.toString();
				// Non-empty text shows the delete icon in place of checkphone_tv; clearing the
				// text swaps them back.
				if (sms_verify_code.length() > 0) {
					goneView(checkphone_tv);
					showView(delete_iv);
					codeChange = true;
				} else {
					codeChange = false;
					goneView(delete_iv);
					showView(checkphone_tv);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_iv:
			if (checkphone_et != null) {
				// Clearing the text also fires afterTextChanged, which shows checkphone_tv again.
				checkphone_et.setText("");
				codeChange = false;
				goneView(delete_iv);
			}
			break;
		case R.id.ok_btn:
			clickRegister = true;
			// With an expired code the press only sends a new request, and the send listener
			// restarts the countdown once it succeeds.
			if (isExprie) {
				registerClass.getIdentifyingCode(moiblesStr);
				return;
			}
			// Exactly six characters go to registration; any other length, including empty, opens
			// the error dialog.
			if (sms_verify_code != null && sms_verify_code.length() == 6) {
				// 注册
				registerClass.registeLeYu(moiblesStr, userNameStr, psWordStr,
						sms_verify_code);
			} else {
				errCodeDialog();
			}
			break;
		case R.id.checkphone_back_iv:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void errCodeDialog() {
		BaseAlertDialog alertDialog = new BaseAlertDialog(this)
				.builder()
				.setBackground(R.drawable.toast_alert_bg)
				.setMsg(R.string.register_info5)
				.setMsg2(R.string.register_info6)
				.setPositiveButton(R.string.ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons only reopen the keyboard on the code field so the user can
						// type the code again.
						showSoftInput();
					}
				})
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSoftInput();
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	// 显示软键盘
	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(checkphone_et, InputMethodManager.SHOW_FORCED);
	}

	protected String getStringText(int stringId) {
		return getResources().getString(stringId);
	}

	// 网络错误的提示
	protected void netErrorShow(SuccuceBean bean) {
		// Only one response code produces a message, a toast built from two string resources;
		// every other code, including the two tested first, shows nothing.
		if (bean.getRes_code().equals("E_60000")
				|| bean.getRes_code().equals("E_500000")) {
			// 服务器错误时不提示
		} else if (bean.getRes_code().equals("E_0000_0003")) {
			ToastUtil.toastShow3(this, R.string.register_info3,
					R.string.register_info4, 50, 30, 50, 50);
		}
	}

}
