/*
 * Links a third-party sign-in to a phone number in two panels: the first takes a mobile number and
 * a six-character SMS code, and the second takes a password. Tapping the code button checks the
 * number with CheckUserName; on success the callback requests the SMS, and a sent SMS starts a
 * 120-second countdown whose ticks reach the UI through mHandler. A verified code swaps
 * bindphone_rl for bindphone_rl2. Confirming the password chains newLoginSaveThirdInfo,
 * newThirdBindMobile, Login and getUserInfoFromServer, each step started from the previous step's
 * callback registered in initBind, while one LoadingDialog stays open across the chain. Text
 * watchers keep the accountOk, codeOk and pwOk flags that onClick consults.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.MyAlertDialog;

public class NewThirdBindPhoneActivity extends Base_Bar_Activity implements
		View.OnClickListener {
	private int lastFocus = -1;
	private EditText bindphone_code_tv, bindphone_code_tv2,bindphone_password_tv;
	private ImageView delete_iv,delete_iv2,delete_iv3;
	private TextView new_bindphone_tv, register_next1,bindphone_password_ok;
	private RelativeLayout bindphone_rl,bindphone_rl2;
	private Typeface typeFace;

	/**
	 * Set by the text watchers: accountOk when ToolUtil.isValidMobile accepts the number, codeOk
	 * when the trimmed code is exactly 6 characters long, and pwOk when the untrimmed password is
	 * 6 to 20 characters long.
	 */
	private boolean codeOk,accountOk,pwOk;
	private boolean accountChange,codeChange,pwChange;
	private String userAccountStr = "", userCodeStr = "", userPwStr = "";
	private MyAlertDialog errorAlert,noticeAlert;
	private AsyncUtil asyncUtil;
	/**
	 * Becomes true only in the CheckUserName success callback and is cleared when the number
	 * becomes invalid or empty. The code-submit button needs it together with codeOk.
	 */
	private boolean accountUsefull ;
	private LeYuLogin registerClass;
	private LoadingDialog registerDialog;
	/**
	 * resume is true between onResume and onStop, and netErrorShow stays silent otherwise. showRl2
	 * is true while the password panel is showing, and the back and confirm buttons behave
	 * differently then.
	 */
	private boolean resume,showRl2;
	/**
	 * Written and decremented by the countdown thread, and reset to 120 each time setCountdown
	 * runs.
	 */
	private int mCount = 0;
	/**
	 * True when no countdown is running. The code button ignores taps while it is false, so a
	 * second SMS can't be requested during the countdown.
	 */
	private boolean isExprie = true;
	private int secondsLeft = 0;
	/**
	 * Message.what tag that marks countdown ticks for mHandler.
	 */
	private int Identifying_Over = 10;
	/**
	 * 0 when the launching intent has no "thirdtype" extra, and both password-submit paths do
	 * nothing in that case.
	 */
	private int thirdType = 0;
	private ThirdpartAcountBean thirdpartAcountBean ;
	private Thread countdownThread;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * countdown thread's messages update the views on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Identifying_Over) {
				// arg1 carries the remaining seconds. For example, 120 shows "120" followed by the
				// suffix string, and 0 shows the resend text, marks the countdown expired and
				// colours the button by whether the current number is valid.
				secondsLeft = msg.arg1;
				if (secondsLeft > 0) {
					new_bindphone_tv.setText(secondsLeft
							+ getResources().getString(
									R.string.new_register_text10));
				} else {
					isExprie = true;
					new_bindphone_tv.setText(R.string.identifying_code_again);
					if(accountOk){
					new_bindphone_tv.setTextColor(getResources().getColor(
							R.color.thirdbindphone_color));
					}else{
						new_bindphone_tv.setTextColor(getResources().getColor(
								R.color.thirdbindphone_color2));
					}
				}

			}
			super.handleMessage(msg);
		};
	};
	
	
	private void initListener() {
		delete_iv.setOnClickListener(this);
		delete_iv2.setOnClickListener(this);
		delete_iv3.setOnClickListener(this);
		new_bindphone_tv.setOnClickListener(this);
		register_next1.setOnClickListener(this);
		new_bindphone_tv.setOnClickListener(this);
		// Must come after setOnClickListener, which makes a view clickable. The button stays
		// disabled until the code watcher sees 6 characters.
		register_next1.setClickable(false);
		bindphone_password_ok.setOnClickListener(this);


		bindphone_code_tv.addTextChangedListener(new TextWatcher() {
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
				userAccountStr = s.toString();
				if (userAccountStr.trim().length() > 0) {
					accountChange = true;
					showView(delete_iv);
					// A valid number enables the code button. An invalid one also clears
					// accountUsefull, so a check that passed for an earlier number doesn't carry
					// over.
					if (ToolUtil.isValidMobile(userAccountStr)) {
						accountOk = true;
						new_bindphone_tv.setClickable(true);
						new_bindphone_tv.setTextColor(getResources().getColor(
								R.color.thirdbindphone_color));

					} else {
						accountOk = false;
						accountUsefull = false;
						new_bindphone_tv.setClickable(false);
						new_bindphone_tv.setTextColor(getResources().getColor(
								R.color.thirdbindphone_color2));

					}
				} else {
					accountChange = false;
					accountUsefull = false;
					accountOk = false;
					goneView(delete_iv);

				}
			}

		});


		bindphone_code_tv2.addTextChangedListener(new TextWatcher() {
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
				userCodeStr = s.toString();
				if (userCodeStr.trim().length() > 0) {
					codeChange = true;
					showView(delete_iv2);
					// Entering a code hides the phone field's clear icon.
					goneView(delete_iv);
					// Only length is checked after trimming. For example, "123456" enables submit,
					// while "12345" or " 12345 " (5 after trimming) disables it.
					if (s.toString().trim().length() == 6) {
						codeOk = true;
						register_next1.setClickable(true);
						register_next1.setTextColor(getResources().getColor(
								R.color.thirdbindphone_color));
					} else {
						codeOk = false;
						register_next1.setClickable(false);
						register_next1.setTextColor(getResources().getColor(
								R.color.thirdbindphone_color2));

					}
				} else {
					goneView(delete_iv2);
					codeChange = false;
					codeOk = false;
				}
			}
		});

		bindphone_password_tv.addTextChangedListener(new TextWatcher() {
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
				userPwStr = s.toString();
				if (userPwStr.trim().length() > 0) {
					pwChange = true;
					showView(delete_iv3);
					
					// The length counts spaces because the check uses the untrimmed string, so
					// "abcde" (5) fails and "abcdef" (6) passes. Trimming only decides whether the
					// field counts as empty.
					if(userPwStr.length()>=6&&userPwStr.length()<=20){
						pwOk = true;
					}else{
						pwOk = false;
					}
				} else {
					pwChange = false;
					pwOk = false;
					goneView(delete_iv3);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.delete_iv2:
			if (bindphone_code_tv2 != null) {
				bindphone_code_tv2.setText("");
				codeChange = false;
				goneView(delete_iv2);
			}
			break;
		case R.id.delete_iv:
			if (bindphone_code_tv != null) {
				bindphone_code_tv.setText("");
				accountChange = false;
				goneView(delete_iv);
			}
			break;

		case R.id.delete_iv3:
			if (bindphone_password_tv != null) {

				bindphone_password_tv.setText("");
				pwChange = false;
				pwOk = false;
				goneView(delete_iv3);
			}
			break;
		case R.id.new_bindphone_tv:
			
			   // During a countdown isExprie is false and the tap is ignored. Otherwise the dialog
			   // opens here and stays open until the SMS callback or a failed name check dismisses
			   // it.
			   if(isExprie){
				   if(accountOk)
					{
					// 检测账号是否可用
	
					registerDialog.show();
					registerClass.CheckUserName(userAccountStr, 2);
	
					}else{
						ToastUtil.toastShow(this,R.string.net_error_code_bind_mobile1);
					}	   
			   }
			break;
		case R.id.register_next1:
			// The branch order decides the message. For example, a valid number that hasn't been
			// checked yet shows the already-used toast even when the code is also incomplete.
			if (accountUsefull && codeOk) {
				registerDialog.show();
				registerClass.checkPhoneCode(userAccountStr, userCodeStr);

			} else if (!accountUsefull && accountOk) {
				ToastUtil.toastShow(this,R.string.net_error_code_has_used_mobile1);
			} else if (!accountOk) {
				ToastUtil.toastShow(this,R.string.net_error_code_bind_mobile);
			} else if (!codeOk) {
				ToastUtil.toastShow3(this,
						R.string.register_info4,R.string.register_info6, 50, 30, 50, 50);
			}
			
			break;
		case R.id.bindphone_password_ok:
			// Acts only on the password panel with a known third-party type, and a password of the
			// wrong length only gets a toast.
			if(showRl2&&thirdType!=0){
				if(pwOk){
					registerDialog.show();
					registerClass.newLoginSaveThirdInfo(thirdType, thirdpartAcountBean);
				}else{
					Toast.makeText(this, R.string.new_thirdbind_phone_hint5, Toast.LENGTH_SHORT).show();
				}
			}
			
			
		default:
			break;
		}
	}

	private void initView() {
		// Loads the font from the app's assets and applies it to every input and button below.
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		bindphone_rl = (RelativeLayout) findViewById(R.id.bindphone_rl);
		bindphone_rl2 = (RelativeLayout) findViewById(R.id.bindphone_rl2);
		bindphone_code_tv = (EditText) findViewById(R.id.bindphone_code_tv);
		bindphone_code_tv2 = (EditText) findViewById(R.id.bindphone_code_tv2);
		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		delete_iv2 = (ImageView) findViewById(R.id.delete_iv2);
		new_bindphone_tv = (TextView) findViewById(R.id.new_bindphone_tv);
		register_next1 = (TextView) findViewById(R.id.register_next1);
		bindphone_password_tv = (EditText) findViewById(R.id.bindphone_password_tv);
		delete_iv3 = (ImageView) findViewById(R.id.delete_iv3);
		bindphone_password_ok = (TextView) findViewById(R.id.bindphone_password_ok);

		bindphone_code_tv.setTypeface(typeFace);
		bindphone_code_tv2.setTypeface(typeFace);
		new_bindphone_tv.setTypeface(typeFace);
		register_next1.setTypeface(typeFace);
		bindphone_password_tv.setTypeface(typeFace);
		bindphone_password_ok.setTypeface(typeFace);

        noticeAlert = new MyAlertDialog(this).builder().setCancelable(false)
                .setMsgColor(getResources().getColor(R.color.black))
                .setBackground(getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
                .setPositiveButton(getResources().getString(R.string.register_and_login_positive), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });


        // Built once here, and showErrorAlert later sets its texts, sizes and colour before each
        // show.
        errorAlert = new MyAlertDialog(this).builder()
                .setMsgColor(getResources().getColor(R.color.black))
                .setMsgColor2(getResources().getColor(R.color.black))
                .setBackground(getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
                .setPositiveButton(getResources().getString(R.string.register_and_login_positive), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton(getResources().getString(R.string.register_and_login_negative), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newthird_bindphone_layout);
		// The type and account bean come from the launching intent, and without the "thirdtype"
		// extra both keep their defaults (0 and null).
		if(getIntent()!=null&&getIntent().hasExtra("thirdtype")){
			thirdType = getIntent().getIntExtra("thirdtype", 0);
			thirdpartAcountBean = (ThirdpartAcountBean) getIntent().getSerializableExtra("thirdpartaccountbean");
		}
		
		// initView must run before initListener because the listeners attach to the views it looks
		// up. initBind creates registerDialog and registerClass, which the click handlers use.
		initBarView();
		initView();
		initListener();
		initBind();
	}


	private void initBind() {

        // AsyncUtil and LeYuLogin are singletons obtained here and initialised with this activity
        // before their callbacks are set.
        asyncUtil = AsyncUtil.getInstance();
        asyncUtil.initAsync(this);
        registerDialog = new LoadingDialog(this);

        registerClass = LeYuLogin.getInstance();
        registerClass.InitLoginClass(this);

        registerClass.setCheckUserNameListener(new NetInfoHandle.OnUserNetWorkListener() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void handleResult(boolean flag, T str) {
                // Step two of the code request: a usable number leads straight to the SMS request,
                // and the dialog stays open for that call.
                if (flag) {
                    accountUsefull = true;
                    registerClass.getIdentifyingCode(userAccountStr);
                } else {
                    accountUsefull = false;
                    registerDialog.dismiss();
                    netErrorShow((SuccuceBean) str);
                }
            }
        });


        registerClass.setOnSendSmsListener(new NetInfoHandle.OnUserNetWorkListener() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void handleResult(boolean flag, T str) {
                // Closes the dialog opened by the code button. On success it clears isExprie and
                // starts the countdown.
                registerDialog.dismiss();
                if (flag) {
                    isExprie = false;
                    setCountdown();
                } else {
                    netErrorShow((SuccuceBean) str);
                }
            }
        });


        registerClass.setCheckPhoneCodeCallback(new NetInfoHandle.OnUserNetWorkListener() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void handleResult(boolean flag, T str) {
                registerDialog.dismiss();
                // A verified code switches to the password panel and shows the bar title, which
                // initBarView set to the password-step text.
                if (flag) {
                    showRl2 = true;
                    if (bindphone_rl != null && bindphone_rl.getVisibility() != View.GONE) {
                        bindphone_rl.setVisibility(View.GONE);
                    }
                    if (bindphone_rl != null && bindphone_rl.getVisibility() != View.VISIBLE) {
                        bindphone_rl2.setVisibility(View.VISIBLE);
                    }
                    setShowActionBarTitle(true);
                } else {
                    netErrorShow((SuccuceBean) str);
                }
            }
        });
        
        
        registerClass.setNewLoginSaveThirdInfoCallback(new NetInfoHandle.OnMultiNetWorkListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void handleResult(T t, T flag, T read) {
				// The first argument is cast to Boolean as the save result. On success the bind
				// call sends the upper-cased MD5 of the password, and the dialog stays open for
				// it.
				if ((Boolean) t) {
					registerClass.newThirdBindMobile(userAccountStr,userCodeStr,ToolUtil.md5Encode(userPwStr).toUpperCase());
				} else {
					registerDialog.dismiss();
				}
			}
		});
        
        registerClass.setNewThirdBindMobileCallback(new NetInfoHandle.OnUserNetWorkListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if(flag){
					// The dialog title changes to the login text, and login sends the MD5 of the
					// password without the upper-casing used in the bind call.
					registerDialog.setTitle(R.string.Login_info5);
					registerClass.Login(2,userAccountStr,ToolUtil.md5Encode(userPwStr));
				}else{
					registerDialog.dismiss();
				}
				
			}
		});
        
        registerClass.setMultiNetWorkListener(new NetInfoHandle.OnMultiNetWorkListener() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void handleResult(T t, T dataflag, T dataInfo) {
                // Handles the login result. Success changes the dialog title and fetches the user
                // info. On failure, one specific response code opens errorAlert, and any other
                // code gets a toast with the server message, or an empty one when the bean is
                // null.
                SuccuceBean bea = (SuccuceBean) dataInfo;
                if ((Boolean) t) {
                    registerDialog.setTitle(R.string.Login_info6);
                    asyncUtil.getUserInfoFromServer(registerClass);
                } else {

                    registerDialog.dismiss();
                    if (bea != null && bea.getRes_code() != null && bea.getRes_code().equals("E_0000_0002")) {
                        showErrorAlert(R.string.Login_info10, 18, R.string.Login_info9,16,18, R.color.blue);
                    } else {
                        ToastUtil.toastShow4(NewThirdBindPhoneActivity.this,
                                R.string.net_error_code_login, bea != null ? bea.getRes_msg() : "");
                    }
                }
            }
        });
        registerClass.setUserInfoListener(new NetInfoHandle.OnUserNetWorkListener() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void handleResult(boolean flag, T str) {
                if (flag) {
    
                    // Saves the account name. Only when the user has no babies does it close other
                    // activities, open AddbabyActivity with the Content.AddBabyReg type and finish
                    // this screen; otherwise nothing more happens here.
                    LeYuPrefsClass.getInstance().saveUserName(userAccountStr);
					if (GlobalUserInfo.getInstance().getBabiesInfo().size() <= 0) {
			             registerDialog.dismiss();
			             AppManager.getInstance().finishOtherAllActivity();
						 Intent mIntent = new Intent(
								 NewThirdBindPhoneActivity.this,
									AddbabyActivity.class);
							mIntent.setType(Content.AddBabyReg);
							startActivity(mIntent);
							finish();
						}
                } else {
                    registerDialog.dismiss();
                    SuccuceBean bea = (SuccuceBean) str;
                    ToastUtil.toastShow4(NewThirdBindPhoneActivity.this,
                            R.string.net_error_code_login, bea.getRes_msg());

                }
            }
        });
	}
	
	/**
	 * Starts at 120 and posts one tick a second, from 120 down to 0, which is 121 messages. The
	 * loop ends when mCount reaches -1, or when an interrupt during sleep throws and the catch
	 * exits the thread.
	 */
	private void setCountdown() {
		mCount = 120;
		countdownThread = new Thread(new Runnable() {

			public void run() {
				try {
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
		});
		countdownThread.start();
	}
	

	/**
	 * Shown only while the activity is resumed. Three response codes map to toasts, and every
	 * other code, including the two with empty branches, shows nothing.
	 */
	protected void netErrorShow(SuccuceBean bean) {
		if (resume == true) {
			if (bean.getRes_code().equals("E_0000_0008")) {
				ToastUtil.toastShow(this,R.string.net_error_code_has_used_mobile1);
			} else if (bean.getRes_code().equals("E_0000_0046")) {
					ToastUtil.toastShow3(this,
							R.string.new_thirdbind_phone_hint6,R.string.new_thirdbind_phone_hint6, 50, 30, 50, 50);	
			}else if (bean.getRes_code().equals("E_60000")) {
			} else if (bean.getRes_code().equals("E_500000")) {
			} else if (bean.getRes_code().equals(
					"E_0000_0003")) {
					ToastUtil.toastShow3(this,
							R.string.register_info3,R.string.register_info4, 50, 30, 50, 50);
			} 
		}
	}
	
	/**
	 * Reconfigures the shared errorAlert with a title string, a body string, their sizes, a button
	 * size and a button colour resource, then shows it as non-cancelable.
	 */
	private void showErrorAlert(int title, int titleSize, int strRes, int contentSize, int buttonSize, int buttonColor) {
        errorAlert.setCancelable(false)
                .setMsgSize(titleSize)
                .setMsg(getResources().getString(title))
                .setMsgSize2(contentSize)
                .setMsg2(getResources().getString(strRes))
                .setButtonSize(buttonSize)
                .setButtonColor(getResources().getColor(buttonColor))
                .show();
    }
	
	/**
	 * On the password panel, back returns to the phone panel and hides the title. On the phone
	 * panel it leaves the screen.
	 */
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		if(showRl2){
			if (bindphone_rl != null
					&& bindphone_rl.getVisibility() != View.VISIBLE) {
				bindphone_rl.setVisibility(View.VISIBLE);
			}
			if (bindphone_rl != null
					&& bindphone_rl.getVisibility() != View.GONE) {
				bindphone_rl2.setVisibility(View.GONE);
			}
			showRl2 = false;
			setShowActionBarTitle(false);
		}else{
            onBackPressed();
		}
	}
	
	/**
	 * Starts the same save-and-bind chain as the confirm button on the password panel, but without
	 * checking pwOk.
	 */
	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		if(showRl2&&thirdType!=0){
			registerDialog.show();
			registerClass.newLoginSaveThirdInfo(thirdType, thirdpartAcountBean);
		}
	}

	/**
	 * The back arrow is shown, the right icon and text are hidden, and the title is set but hidden
	 * until the code is verified.
	 */
	private void initBarView() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		setShowActionBarRighttext(false);
		setActionBarTitle(R.string.new_thirdbind_phone_hint7);
		setShowActionBarTitle(false);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * The three visibility helpers accept null and call setVisibility only when the state actually
	 * changes.
	 */
	protected void hideView(View view) {
		if (view != null && view.getVisibility() != View.INVISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	protected void showView(View view) {
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	protected void goneView(View view) {
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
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
	
	@Override
	protected void onDestroy() {
		// The interrupt wakes the countdown thread from sleep so it ends. Clearing the handler's
		// queue drops pending ticks so they don't update views after the activity is destroyed.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
