/*
 * Runs the phone-verification step of registration, using the mobile number, user name and
 * password passed in by the starting Intent. A background thread counts down 120 seconds and posts
 * one message per second to mHandler, which updates the notice text and flips isExprie once the
 * count reaches zero. The OK button then either requests a new SMS code (which restarts the
 * countdown) or posts the six-character code with the account data to the register endpoint. On
 * the server result E_0000, the account is written to preferences and the local database before
 * MainActivity opens.
 */
package com.norribex.babyfish.splash.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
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
import com.norribex.leyubaby.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册手机号验证类
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener{
	private Button backButton,ok_btn;
	/**
	 * Kept equal to the whole EditText content by the TextWatcher; it starts empty, so pressing OK
	 * before typing shows the error dialog.
	 */
	private String sms_verify_code = "";
	private EditText checkphone_et;
	private boolean sendSmsOk;
	private TextView checkphone_notice,checkphone_notice2;
	/**
	 * mCount is set on the UI thread and decremented by the counting thread; temp holds the last
	 * value the handler received.
	 */
	private int mCount = 0,temp = 0;
	private String notice1,notice2,moiblesStr,userNameStr,psWordStr;
	/**
	 * Set by the handler when the countdown reaches zero and cleared only after a successful SMS
	 * re-request; while it is set, OK asks for a new code instead of registering.
	 */
	private boolean isExprie = false;
	private Thread countThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkphone_layout);
		// The three extras are read before initView, because initView builds the first notice from
		// moiblesStr.
		intent = getIntent();
		moiblesStr = intent.getStringExtra(Content.MobilePhone);
		userNameStr = intent.getStringExtra(Content.UserName);
		psWordStr = intent.getStringExtra(Content.PassWord);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the thread from sleep, and the swallowed InterruptedException ends
		// its loop; removing queued ticks keeps the handler from touching views after destroy.
		if (countThread != null)
			countThread.interrupt();
		mHandler.removeMessages(Content.Identifying_Over);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkphone_back_btn:
			onBackPressed();
			break;
			
		case R.id.ok_btn:
			// The expiry check comes before the length check, so an expired code is never
			// submitted. Otherwise the code must be exactly 6 characters: "12345" or "1234567"
			// opens the dialog.
			if(NetWorkUtil.isNetworkAvailable(context)){
				if(isExprie){//失效
					getIdentifyingCodeRequest();
				}else if(sms_verify_code != null && sms_verify_code.length() == 6){//成功
					registerMobileRequest();
				}else{
					createDialog();
				}
			}else
				ToastUtil.toastShow3(
						context,
						R.string.net_error_code_register,
						R.string.net_error_code_checknet,
						30, 15, 30, 20);
			
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getIdentifyingCodeRequest() {
		try {
			Map<String, String> parmMap = new HashMap<String, String>();
			parmMap.put("mobile",moiblesStr);
			// The number is always sent with the fixed country code 0086.
			parmMap.put("country_code", "0086");
			RequestUtil.getRequestUtil().addRequest(
					context, 1,
					"https://api.service.example/mCloud_User/v1/users/getsms_verify_code",
					parmMap,
					null,
					null,
					new RequestUtil.MyResponseListenr() {
						@Override
						public void responseData(String response,
								boolean isSuccess) {
							LogUtil.e(tag, "VolleyApi.USER_GETSMS_VERIFY_CODE ===" + response);
							if (isSuccess) {
								// 隐藏进度条
								loadingDialog.dismiss();
								// Clearing expiry and calling setNotice2 resets mCount to 120 and
								// starts a new countdown thread; the old thread has already ended
								// because its count went below zero.
								isExprie = false;
								setNotice2();
							} else {
								ToastUtil.toastShow3(context, R.string.net_error_code_register, R.string.net_error_code_checknet, 30, 15, 30, 20);
							}
							sendSmsOk = isSuccess;
						}
					}, new RequestUtil.MyErrorResponseListener() {
						@Override
						public void errorResponse(String response) {
							ToastUtil.toastShow3(context, R.string.net_error_code_register, R.string.net_error_code_checknet, 30, 15, 30, 20);
						}
					});
		} catch (Exception e) {
			ToastUtil.toastShow3(context, R.string.net_error_code_register, R.string.net_error_code_checknet, 30, 15, 30, 20);
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// A tick with arg1 of 5 shows the validity text with 5 seconds. The final tick carries
			// 0, which marks the code expired and relabels the button to request it again.
			if (msg.what == Content.Identifying_Over) {
				temp = msg.arg1;
				if(temp>0){
					notice2 = getStringText(R.string.identifying_code_validity) + temp + getStringText(R.string.identifying_code_second);
					ok_btn.setText(getStringText(R.string.big_ok));
				}else{
					isExprie = true;
					notice2 = getStringText(R.string.identifying_code_overdue);
					ok_btn.setText(getStringText(R.string.identifying_code_again));
				}
				checkphone_notice2.setText(notice2);
			}
			super.handleMessage(msg);
		}
	};
	
	private void initView() {
		backButton = (Button) findViewById(R.id.checkphone_back_btn);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		checkphone_et = (EditText)findViewById(R.id.checkphone_et);
		checkphone_notice = (TextView)findViewById(R.id.checkphone_notice);
		// With a null or empty number, notice1 stays null when it is set on the view.
		if(moiblesStr != null&&moiblesStr.length() > 0)
			notice1 = getStringText(R.string.identifying_code_tx1) + moiblesStr + getStringText(R.string.identifying_code_tx2);
		checkphone_notice.setText(notice1);
		// The countdown starts as soon as the views exist, without waiting for any request.
		setNotice2();
	}

	
	private void setNotice2() {
		mCount = 120;
		// The view is looked up here, before the thread starts, so it is assigned by the time the
		// first tick reaches the handler one second later.
		checkphone_notice2 = (TextView)findViewById(R.id.checkphone_notice2);
		// 每秒递减一次倒计时并通知界面刷新
    	countThread = new Thread(){
    		public void run() {
    			 try {
					// The first message is sent after one second with 120 and the last with 0, so
					// 121 ticks cover about 121 seconds; after the last tick mCount is -1 and the
					// loop exits.
					while (mCount <= 120 && mCount>= 0) {  
					     Thread.sleep(1000);  
					     Message message = Message.obtain();  
					     message.what =Content.Identifying_Over;  
					     message.arg1 = mCount;   
					     mHandler.sendMessage(message);  
					     mCount--;  
					} 
				} catch (Exception e) {
				}  
    		};
    	};
    	countThread.start();
	}

	private void initListener() {
		backButton.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		checkphone_et.addTextChangedListener(new TextWatcher(){    
		    public void afterTextChanged(Editable s) {
		    	// The whole text is copied on every edit, so the field never lags the input.
		    	sms_verify_code = s.toString();  
		    }    
		    public void beforeTextChanged(CharSequence s, int start,    
		            int count, int after) {    
		    }

		    public void onTextChanged(CharSequence s, int start, int before,    
		            int count) {    
		    }
		});
	}
	
	private void createDialog(){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.ic_launcher);
		ab.setTitle("验证码输入不正确\n请确认您的验证码");
		// Both buttons have empty listeners, so clicking either one only closes the dialog.
		ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		ab.create().show();
	}
	
	/**
	 * 请求服务器注册
	 */
	private void registerMobileRequest() {
		try {
			loadingDialog.show();
			StringRequest request = new StringRequest(Request.Method.POST,
					"https://api.service.example/mCloud_User/v1/users/register", registerResponseListener(),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley calls getParams when it builds the POST body, so the values read here
					// are the ones current when the request is sent. The type is the fixed string
					// "2", and the password goes as the upper-cased md5Encode result.
					Map<String, String> params = new HashMap<String, String>();
					params.put("login_name",moiblesStr);
					params.put("type",Integer.toString(2));
					params.put("nickname",userNameStr);
					params.put("sms_verify_code",sms_verify_code);
					params.put("password",ToolUtil.md5Encode(psWordStr).toUpperCase());
					return params;
				}

				@Override
				protected Response<String> parseNetworkResponse(NetworkResponse response) {
					Response<String> superResponse = super.parseNetworkResponse(response);
					// This runs on Volley's network thread before the listener is called; the
					// session cookie is saved from the Set-Cookie header, cut with ";" as the end
					// marker by RequestUtil.substring.
					String rawCookies = response.headers.get("Set-Cookie"); 
					LogUtil.e(tag, "rawCookies===" + (rawCookies != null));
					if(rawCookies!=null){
						try {
							String cookie = RequestUtil.substring(rawCookies, "", ";");
							RequestUtil.substring(rawCookies, "\n", ";");
							sharedPreferencesUtil.putString("Cookie", cookie);
						} catch (Exception e) {
							
						}
					}
			        // The parsed response is returned even if cookie handling throws, so a cookie
			        // problem does not fail the registration.
			        return superResponse;
			    }
			};
			// The timeout is 15 seconds with one retry and a backoff multiplier of 1.0, so the
			// retry also waits 15 seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			executeRequest(request);
		} catch (Exception ex) {

		}
	}

	/*
	 * 获取服务器注册信息的监听接口
	 */
	private Response.Listener<String> registerResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "response.toString()======" + response.toString());
				// E_0000 is the only code handled as success; any other code is reported as a
				// wrong verification code.
				if(JsonUtil.getResCode(response).equals("E_0000")){
					
					loadingDialog.dismiss();
					ToastUtil.show(
							context,
							context.getResources().getString(
									R.string.net_error_register_success),
							500);
					ToastUtil.show(
							context,
							context.getResources().getString(
									R.string.net_error_register_update),
							500);
					user_id = JsonUtil.getUserId(response);
					status = JsonUtil.getStatus(response);
					user_profile_timestamp = JsonUtil.getUserProfileTimestamp(response);
					temp_timestamp = JsonUtil.getTempTimestamp(response);
					//保存当前登陆的默认账号信息
					sharedPreferencesUtil.putString("leyu_login_type", "mobile");
					sharedPreferencesUtil.putString("leyu_user_id", user_id);
					sharedPreferencesUtil.putString("leyu_user_nickname", userNameStr);
					sharedPreferencesUtil.putString("leyu_account", moiblesStr);
					sharedPreferencesUtil.putString("leyu_user_mobile", moiblesStr);
					// The preference keeps the md5Encode result as is, while the request and the
					// database row use the upper-cased form.
					sharedPreferencesUtil.putString("leyu_password", ToolUtil.md5Encode(psWordStr));
					sharedPreferencesUtil.putLong("leyu_user_profile_timestamp", user_profile_timestamp);
					sharedPreferencesUtil.putLong("leyu_temp_timestamp", temp_timestamp);
					savePictureToDisk(user_id + ".png", BitmapUtil.readBitMap(context, R.drawable.addbaby_default_head));
					// The 3-second delay lets the two toasts show before the screen changes; the
					// status read from the response must parse as an integer for the database
					// save.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							//注册成功后，更新本地数据库
							leyuDB.saveRegisterAccount(moiblesStr, userNameStr, ToolUtil.md5Encode(psWordStr).toUpperCase(), 1,user_id,temp_timestamp, user_profile_timestamp, temp_timestamp,Integer.parseInt(status));
							intent = new Intent(CheckPhoneActivity.this, MainActivity.class);
							// The Content.AddBabyReg type is set on the Intent that opens
							// MainActivity, and this screen then finishes.
							intent.setType(Content.AddBabyReg);
							ActivitySplitAnimationUtil.startActivity(CheckPhoneActivity.this,intent);
							finish();
						}
					}, 3000);
				}else{
					loadingDialog.dismiss();
					ToastUtil.toastShow3(
							context,
							R.string.net_error_code_register,
							R.string.net_error_code_register_wrong_code,
							30, 15, 30, 20);
				}
			}
		};
	}
}
