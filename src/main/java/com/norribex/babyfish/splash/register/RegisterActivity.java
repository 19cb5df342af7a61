/*
 * Drives the account sign-up screen. Three text fields feed watcher-kept strings and flags, and
 * checkRegisterInfo checks them in order before it picks a mobile route or an email route. The
 * account is checked against the server when its field loses focus or when register is tapped, and
 * the mobileOk, emailOk and accountChecked flags hold that result until the account text changes
 * again. A mobile account asks for an SMS code and passes the entered data to CheckPhoneActivity.
 * An email account is registered directly, and on success its identity and timestamps go to
 * preferences and the local database before MainActivity opens.
 */
package com.norribex.babyfish.splash.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.main.MainActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.login.LoginActivity;
import com.norribex.leyubaby.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView delete_iv1;

	private ImageView delete_iv2;

	private ImageView register_back,register_back_iv;

	private EditText userTextView;

	private EditText nameTextView;

	private EditText pwTextView;

	private Button regist_btn;

	private Button login_btn;
	
	private String mobiles;

	private String userNameStr;

	private String userAccountStr;

	private String psWordStr;

	private String nikeName;

	
	/**
	 * Each of these three flags is true only while its field holds at least one non-blank
	 * character. "   " counts as empty even though the matching string field still holds the
	 * spaces.
	 */
	boolean text1Change = false;

	boolean text2Change = false;

	boolean text3Change = false;

	private ToggleButton pw_toggle;
	
	private TextView register_notice;

	/**
	 * emailOk and mobileOk become true only after a successful validation reply for the current
	 * account text. Any edit of the account field resets them to false.
	 */
	private boolean emailOk;
	
	private boolean mobileOk;
	
	/**
	 * Set after any validation reply, whether the account was accepted or rejected. A network
	 * error leaves it false, so the next register tap validates again instead of reporting the
	 * account as taken.
	 */
	private boolean accountChecked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		// The intent's type string marks which flow opened this screen. onClick, onBackPressed and
		// the line below compare it with Content constants.
		type = getIntent().getType();
		// initView must run before initListener, because every listener is attached to a view that
		// initView looks up.
		initView();
		initListener();
		if(type!=null&&type.equals(Content.ThirdReigster))
		{
			hideView(register_back);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The background image is loaded again on every start, not just on create.
		loadLocalImageUtil.LoadplayImage(R.drawable.login_bg,register_back_iv);
	}

	public void initListener() {
		regist_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		delete_iv1.setOnClickListener(this);
		delete_iv2.setOnClickListener(this);
		register_back.setOnClickListener(this);
		// The focus, text and toggle listeners are attached after the click listeners. Each reads
		// the view fields that initView filled.
		TextFocusChangeListener();
		TextChangeListener();
		CheckChangeListener();
		TextEditorActionListener();
	}

	public void initView() {
		register_back = (ImageView) findViewById(R.id.register_back_iv);
		register_notice = (TextView) findViewById(R.id.register_notice);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
		userTextView = (EditText) findViewById(R.id.phone_email_et);
		nameTextView = (EditText) findViewById(R.id.nickname_et);
		pwTextView = (EditText) findViewById(R.id.pw_et);
		delete_iv1 = (ImageView) findViewById(R.id.delete_iv1);
		delete_iv2 = (ImageView) findViewById(R.id.delete_iv2);
		pw_toggle = (ToggleButton) findViewById(R.id.pw_toggle);
		register_back_iv = (ImageView) findViewById(R.id.register_bag_iv);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_iv1:
			// break leaves the switch, so the clearing code after it empties the account field,
			// resets text1Change and hides the notice.
			break;
		case R.id.delete_iv2:
			if (nameTextView != null) {
				nameTextView.setText("");
			}
			text2Change = false;
			hideView(register_notice);
			return;
		case R.id.regist_btn:
			MobclickAgent.onEvent(this, "register");
			checkRegisterInfo();
			return;
		case R.id.login_btn:
			if(type!=null&&type.equals(Content.TypeLogin))
			{
				startLogin();
			}
			else
			{
				startLogin();
			}
			// break, not return, so after opening login the account field is also cleared by the
			// code below the switch.
			break;
		case R.id.register_back_iv:
			startEntrance();
			return;
		default:
			return;
		}
		if (userTextView != null) {
			userTextView.setText("");
		}
		text1Change = false;
		hideView(register_notice);
	}

	private void checkRegisterInfo() {
		try{
			// The checks run in a fixed order and only the first failure is shown: blank account,
			// then accountRight, then blank nickname, then blank password. Only then is the
			// account sorted as mobile or email.
			if (!text1Change) {
				animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast));
			}
			else if(accountRight(userAccountStr))
			{
				animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast1));
			}
			else if (!text2Change)
			{
				animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast4));
			}
			else if (!text3Change)
			{
				animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast5));
			}
			else if(mobileRight(userAccountStr))
			{
				if(NetWorkUtil.isNetworkAvailable(context))
				{
					// The first tap on an account not yet validated only starts validByMobile. The
					// user has to tap again once the reply has set mobileOk or accountChecked.
					if(mobileOk)
					{
						// checkPassWord sets passwordSizeOk, so it must run before the flag is
						// read.
						checkPassWord();
						if(passwordSizeOk)
						{
							loadingDialog.show();
							getIdentifyingCode();
						}
					}
					else if(!accountChecked)
					{
						validByMobile();
					}
					else
					{
						ToastUtil.toastShow3(context,R.string.net_error_code_has_used_mobile,R.string.net_error_code_has_used_mobile1,50,20,50,20);
					}
				}
				else
				{
					ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_checknet,30,15,30,20);
				}
			}
			else if(emailRight(userAccountStr))
			{
				if(NetWorkUtil.isNetworkAvailable(context))
				{
					if(emailOk)
					{
						checkPassWord();
						if(passwordSizeOk)
						{
							// Four preference flags are saved before removeAll and written back
							// after it. A key that is missing counts as true, except
							// leyu_body_lowtoast. A stored true sets the flag, and a stored false
							// leaves the flag at its current value.
							if (sharedPreferencesUtil.contains("face_meter_run")) {
								if(sharedPreferencesUtil.getBoolean("face_meter_run",true))
									prefFace=true;
							} else{
								prefFace = true;
							}
							if (sharedPreferencesUtil.contains("main_meter_run")) {
								if(sharedPreferencesUtil.getBoolean("main_meter_run",true))
									prefTemp=true;
							} else{
								prefTemp = true;
							}
							if (sharedPreferencesUtil.contains("leyu_voice_on")) {
								if(sharedPreferencesUtil.getBoolean("leyu_voice_on",true))
									prefVoice=true;
							} else{
								prefVoice = true;
							}
							if (sharedPreferencesUtil.contains("leyu_body_lowtoast")) {
								if(sharedPreferencesUtil.getBoolean("leyu_body_lowtoast",false))
									prefLowToast=true;
							}
							// Clears every stored preference, then marks first run as done and
							// restores the four saved flags before registration starts.
							sharedPreferencesUtil.removeAll();
							sharedPreferencesUtil.putBoolean("leyu_first_run", false);
							sharedPreferencesUtil.putBoolean("face_meter_run", prefFace);
							sharedPreferencesUtil.putBoolean("main_meter_run", prefTemp);
							sharedPreferencesUtil.putBoolean("leyu_voice_on", prefVoice);
							sharedPreferencesUtil.putBoolean("leyu_body_lowtoast", prefLowToast);
							registerByEmail();
						}
					}
					else if(!accountChecked)
					{
						validByEmail();
					}
					else
					{
						ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_has_used_email,50,20,50,20);
					}
				}
				else
				{
					ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_checknet,30,15,30,20);
				}
			}
		}catch (Exception e){
		}

	}

	/**
	 * 邮箱注册
	 */
	private void registerByEmail() {
		try
		{
			loadingDialog.show();
			// A POST form request to the register endpoint. The anonymous subclass supplies the
			// form fields and captures the session cookie from the response.
			StringRequest registerRequest = new StringRequest(Request.Method.POST, "https://api.babyapp.example/mCloud_User/v1/users/register",
					registerResponseListener(), errorListener()){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String>	map = new HashMap<String, String>();
					map.put("login_name",userAccountStr);
					// Type 1 is the value this screen sends for an email sign-up.
					// saveRegisterAccount is also given 1 after success.
					map.put("type", Integer.toString(1));
					map.put("nickname", userNameStr);
					// The password is sent as the upper-cased md5Encode result. The success
					// handler stores that same form in preferences and the database.
					map.put("password", ToolUtil.md5Encode(psWordStr).toUpperCase());
					return map;
				}
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					// The base parse runs first, so the body is still handed to the response
					// listener whether or not a cookie is found.
					Response<String> volleyResponse = super.parseNetworkResponse(response);
					NetworkResponse reponse = response;
					String rawCookies = reponse.headers.get("Set-Cookie");
					LogUtil.e(tag, "rawCookies==="+rawCookies);
					if(rawCookies!=null)
					{
						try{
							// RequestUtil.substring is called with "" and ";" as bounds, and its
							// result is stored under the "Cookie" preference. A parse exception is
							// swallowed and the response still goes through.
							String part1= RequestUtil.substring(rawCookies, "", ";");
							RequestUtil.substring(rawCookies, "\n", ";");
							sharedPreferencesUtil.putString("Cookie", part1);
						}catch (Exception e){
						}
					}
					return volleyResponse;
				}
			};
			// 15-second timeout, one retry, backoff multiplier 1.0. Volley grows the timeout by
			// timeout × multiplier, so the retry waits 15 + 15 × 1.0 = 30 seconds.
			registerRequest.setRetryPolicy(new DefaultRetryPolicy(15*1000,1,1.0f));
			executeRequest(registerRequest);
		}
		catch (Exception e){
		}
	}
	
	@Override
	protected Response.ErrorListener errorListener() {
	return	new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_checknet,30,15,30,20);
			}	
		};
	}
	
	private Response.Listener<String> registerResponseListener() {
	return	new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "response===="+response);
				// "E_0000" means success and "E_0000_0007" means the email is already in use. Any
				// other code gets the check-network toast. Every branch closes the loading dialog.
				if(JsonUtil.getResCode(response).equals("E_0000"))
				{
					loadingDialog.dismiss();
					ToastUtil.show(context,context.getResources().getString(R.string.net_error_register_success),500);
					ToastUtil.show(context, context.getResources().getString(R.string.net_error_register_update), 500);
					// user_id, status and both timestamps are parsed from the reply. The temp
					// timestamp also seeds the last-sync time.
					user_id = JsonUtil.getUserId(response);
					status =JsonUtil.getStatus(response);
					user_profile_timestamp =JsonUtil.getUserProfileTimestamp(response);
					temp_timestamp =JsonUtil.getTempTimestamp(response);
					sharedPreferencesUtil.putString("leyu_login_type", "email");
					sharedPreferencesUtil.putString("leyu_user_id", user_id);
					sharedPreferencesUtil.putString("leyu_user_nickname", userNameStr);
					sharedPreferencesUtil.putString("leyu_account", userAccountStr);
					sharedPreferencesUtil.putString("leyu_user_email", userAccountStr);
					sharedPreferencesUtil.putString("leyu_password", ToolUtil.md5Encode(psWordStr).toUpperCase());
					sharedPreferencesUtil.putLong("leyu_user_profile_timestamp", user_profile_timestamp);
					sharedPreferencesUtil.putLong("leyu_temp_timestamp", temp_timestamp);
					sharedPreferencesUtil.putLong("leyu_time_lastsync", temp_timestamp);
					// Saves a default head image to disk, named after the new user id, so the
					// account has a picture from the start.
					savePictureToDisk(user_id+".png", BitmapUtil.readBitMap(context,R.drawable.addbaby_default_head));
					// status is parsed with Integer.parseInt, so a non-numeric status throws here,
					// before the delayed move to the main screen is posted.
					leyuDB.saveRegisterAccount(userAccountStr,userNameStr, ToolUtil.md5Encode(psWordStr).toUpperCase(), 1,user_id,temp_timestamp,user_profile_timestamp,temp_timestamp, Integer.parseInt(status));
					// The 3000 ms delay leaves time for the two success toasts before MainActivity
					// opens with the AddBabyReg type and this screen finishes.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							intent = new Intent(RegisterActivity.this,MainActivity.class);
							intent.setType(Content.AddBabyReg);
							ActivitySplitAnimationUtil.startActivity(RegisterActivity.this,intent);
							finish();
						}
					}, 3000);
				}
				else if(JsonUtil.getResCode(response).equals("E_0000_0007"))
				{
					loadingDialog.dismiss();
					ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_has_used_email,30,15,30,20);
				}
				else
				{
					loadingDialog.dismiss();
					ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_checknet,30,15,30,20);
				}
			}
		};
	}

	/**
	 * 通过网络获取验证码
	 */
	private void getIdentifyingCode() {
		parmMap = new HashMap<String, String>();
		parmMap.put("mobile", userAccountStr);
		// The country code is fixed, so only numbers under that code get an SMS through this
		// screen.
		parmMap.put("country_code", "0086");
		RequestUtil.getRequestUtil().addRequest(context, Request.Method.POST, "https://api.babyapp.example/mCloud_User/v1/users/getsms_verify_code",
						parmMap, null, null,
				new RequestUtil.MyResponseListenr() {
					@Override
					public void responseData(String response, boolean isSucced) {
						LogUtil.e(tag,"VolleyApi.USER_GETSMS_VERIFY_CODE ==="+response);
						if(isSucced)
						{
							loadingDialog.dismiss();
							// On success the mobile number, nickname and plain-text password are
							// passed to CheckPhoneActivity. This activity is not finished, so it
							// stays on the back stack.
							intent = new Intent(RegisterActivity.this,CheckPhoneActivity.class);
							intent.putExtra(Content.MobilePhone, userAccountStr);
							intent.putExtra(Content.UserName, userNameStr);
							intent.putExtra(Content.PassWord, psWordStr);
							startActivity(intent);
						}
						else
						{
							loadingDialog.dismiss();
							ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_checknet,30,15,30,20);
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {
					
					@Override
					public void errorResponse(String response) {
						loadingDialog.dismiss();
						ToastUtil.toastShow3(context,R.string.net_error_code_register,R.string.net_error_code_checknet,30,15,30,20);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// super runs first. Afterwards a non-null type other than ThirdReigster also opens the
		// entrance screen, while a null type does nothing more.
		super.onBackPressed();
		if(type!=null&&!type.equals(Content.ThirdReigster))
		{
			startEntrance();
		}
	}
	
	private void startEntrance() {
		intent = new Intent(RegisterActivity.this,EntranceActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.unzoom_in,R.anim.login_down_close);
		// Finishes every activity the stack manager tracks, so the entrance screen is left as the
		// only one.
		mStackManager.finishAllActivity();
	}

	private void startLogin(){
		intent = new Intent(RegisterActivity.this,LoginActivity.class);
		intent.setType(Content.TypeRegister);
		startActivity(intent);
		// Tags login with TypeRegister and finishes only the activity that the stack manager
		// currently tracks as top.
		mStackManager.finishActivity();
	}

	/**
	 * Opens login with no type tag, plays a slide animation and finishes this activity directly
	 * instead of through the stack manager.
	 */
	private void startLoginWithAnim(){
		intent = new Intent(RegisterActivity.this,LoginActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.activity_right_close,
				R.anim.activity_left_open);
		finish();
	}

	// 输入结束事件
	private void TextEditorActionListener() {
		// Returning false from each handler lets the keyboard action get its default handling.
		userTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				return false;
			}
		});
		nameTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				return false;
			}
		});
		pwTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView paramTextView,
					int paramInt, KeyEvent paramKeyEvent) {
				return false;
			}
		});
	}

	private void TextFocusChangeListener() {
		userTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				// Leaving the account field starts server validation through checkUserName.
				// Returning to it shows the clear icon again if it has text.
				if (!hasFocus) {
					checkUserName();
				} else {
					if (text1Change) {
						showView(delete_iv1);
					}
				}
			}
		});
		nameTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					hideView(delete_iv2);
				} else {
					if (text2Change) {
						showView(delete_iv2);
					}
				}
			}
		});
		pwTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					checkPassWord();
				} else {
					// Focusing the password field clears it, which fires the watcher and sets
					// text3Change to false, so the password must be typed again.
					pwTextView.setText("");
				}
			}
		});
	}
	
	protected void checkPassWord() {
		hideView(register_notice);
		if (text3Change) {
			// Both bounds are inclusive. For example, "abc12" (5 characters) fails with toast6,
			// while 6 to 20 characters set passwordSizeOk.
			if (psWordStr.length()>=6&&psWordStr.length()<=20) {
				passwordSizeOk=true;
			}
			else
			{
				passwordSizeOk=false;
				animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast6));
			}
		}
		else
		{
			animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast5));
		}
	}
	
	protected void checkUserName() {
		// Without a network nothing runs, including the hiding of the clear icon.
		if(NetWorkUtil.isNetworkAvailable(context))
		{
			if (text1Change) {
				// Mobile is tested before email, so a string both helpers accept is validated as a
				// mobile number.
				if(mobileRight(userAccountStr))
				{
					validByMobile();
				}
				else if(emailRight(userAccountStr))
				{
					validByEmail();
				}
				else
				{
					animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast1));
				}
			}
			else
			{
				animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast));
			}
			hideView(delete_iv1);
		}
	}
	
	private void validByMobile() {
		try{
			parmMap = new HashMap<String, String>();
			parmMap.put("mobile", userAccountStr);
			parmMap.put("country_code", "0086");
			RequestUtil.getRequestUtil().addRequest(context, Request.Method.POST, "https://api.babyapp.example/mCloud_User/v1/users/valid_mobile",
					parmMap, null, null, new RequestUtil.MyResponseListenr() {
						@Override
						public void responseData(String response, boolean isSucced) {
							LogUtil.e(tag,"VolleyApi.USER_VALID_MOBILE ==="+response);
							if(isSucced)
							{
								// isSucced true is read as the number being free to register.
								// false shows toast2, and accountChecked makes later register taps
								// show the already-used toast.
								mobileOk=true;
							}
							else
							{
								mobileOk=false;
								animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast2));
							}
							accountChecked=true;
							isOnServer=true;
						}
					}, new RequestUtil.MyErrorResponseListener() {
						@Override
						public void errorResponse(String response) {
							// Only isOnServer is cleared, so accountChecked stays false and a
							// later register tap repeats the validation.
							isOnServer=false;
						}
					});
		}catch (Exception e){
		}
	}

	private void validByEmail() {
		try{
			parmMap = new HashMap<String, String>();
			parmMap.put("email", userAccountStr);
			RequestUtil.getRequestUtil().addRequest(context, Request.Method.POST, "https://api.babyapp.example/mCloud_User/v1/users/valid_email",
					parmMap, null, null, new RequestUtil.MyResponseListenr() {
						@Override
						public void responseData(String response, boolean isSucced) {
							LogUtil.e(tag,"VolleyApi.USER_VALID_EMAIL ==="+response);
							if(isSucced)
							{
								// Same as the mobile reply: true allows registration, false shows
								// toast3, and either way the account is marked as checked.
								emailOk=true;
							}
							else
							{
								emailOk=false;
								animShowNotice(register_notice, context.getResources().getString(R.string.register_and_login_toast3));
							}
							accountChecked=true;
							isOnServer=true;
						}
					}, new RequestUtil.MyErrorResponseListener() {
						@Override
						public void errorResponse(String response) {
							isOnServer=false;
						}
					});
		}catch (Exception e){
		}
	}

	private void TextChangeListener() {
		userTextView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so the validation flags are reset
				// before userAccountStr takes the new text.
				userAccountStr = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				hideView(register_notice);
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mobiles = s.toString();
				// Any edit to the account drops the earlier validation result, so the server is
				// asked again about the new text.
				mobileOk = false;
				emailOk = false;
				accountChecked = false;
				if (mobiles.trim().length() > 0) {
					text1Change = true;
					showView(delete_iv1);
				} else {
					text1Change = false;
					hideView(delete_iv1);
				}
			}
		});
		nameTextView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				userNameStr = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				hideView(register_notice);
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				nikeName = s.toString();
				// The trimmed length decides text2Change, but the untrimmed text is what gets sent
				// and stored as the nickname.
				if (nikeName.trim().length() > 0) {
					text2Change = true;
					showView(delete_iv2);
				} else {
					text2Change = false;
					hideView(delete_iv2);
				}
			}
		});
		pwTextView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				psWordStr = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				hideView(register_notice);
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pswrod = s.toString();
				// Only the blank test is done here. The 6 to 20 length rule is enforced by
				// checkPassWord.
				if (pswrod.trim().length() > 0) {
					text3Change = true;
				} else {
					text3Change = false;
				}
			}
		});
	}
	
	private void CheckChangeListener()
	{
		pw_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	          {
	        	  // The cursor is hidden on every toggle. The checked state switches the field to
	        	  // input type 0x90 and the unchecked state to 0x81.
	        	  pwTextView.setCursorVisible(false);
	            if (isChecked) {
	            	pwTextView.setInputType(0x90);
	            } else {
	            	pwTextView.setInputType(0x81);
	            }
	          }
	   });
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try{
			if(register_notice!=null)
				register_notice.setVisibility(View.INVISIBLE);
		}catch (Exception e){
		}
	}
}
