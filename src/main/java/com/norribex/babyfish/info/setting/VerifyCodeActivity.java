/*
 * Lets the user bind the mobile number passed in the launching Intent: they request an SMS code,
 * type it in, and confirm with the right title button. The get-code button posts a request. On
 * result code E_0000, a background thread counts down from 120 and sends each remaining second to
 * mHandler, which updates the validity notice on the UI thread. When a password extra is present,
 * confirming uses the third-party path through PublishMessageUtil; otherwise it posts a Volley
 * bind request. Either success clears flag to stop the countdown, posts a BindEvent and finishes.
 * The counting thread reads flag and mCount while the UI thread writes them, so both are volatile.
 */
package com.norribex.babyfish.info.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.main.eventbus.BindEvent;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeActivity extends BaseInfoActivity {

	private String type;

	private EditText verify_code_tv; // 验证码的输入框

	private TextView verify_code_notice; // 验证码有效时间的提示

	private Button getCode; // 获取验证码按钮

	/**
	 * Seconds left in the countdown. setNotice sets it to 120 and the counting thread decrements
	 * it; onDestroy sets it to -1 so the loop test fails.
	 */
	private volatile int mCount = 0;

	private String notice; // 验证码有效时间文字内容

	/**
	 * Last second count delivered to mHandler.
	 */
	private int temp = 0;

	private String verifyCode; // 验证码

	/**
	 * Set true by mHandler when the countdown message carries zero, and reset to false whenever a
	 * new code is issued.
	 */
	private boolean isExprie = false;

	/**
	 * True only while the input holds exactly six characters, so both bind paths refuse to send a
	 * shorter or longer code.
	 */
	private boolean checkCode = false;

	private String mobileString; // 进行绑定的手机号

	private volatile boolean flag = true; // 验证码时间循环 开关

	private String password; // 非空时为第三方登陆用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.verify_code_layout);

		intent = this.getIntent();
		if (intent != null) {
			type = intent.getType();
			mobileString = intent.getStringExtra(Content.MobilePhone); // 获取手机
			password = intent.getStringExtra("password"); // 获取密码
		}

		initView();

		initListener();
	}

	private void initView() {
		this.hidebtn_center();
		this.hidebtn_right();

		this.setCenterTitle(R.string.setting_update_account_input_code);
		this.setRightTitle(R.string.setting_update_account_bind);

		verify_code_tv = (EditText) findViewById(R.id.verify_code_tv);
		verify_code_notice = (TextView) findViewById(R.id.verify_code_notice);
		getCode = (Button) findViewById(R.id.get_verify_code);

	}

	private void initListener() {
		setView_rightLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 绑定手机请求
				if (password != null && !password.isEmpty()) {
					// A non-empty password sends binding through PublishMessageUtil together with
					// that password. A null or empty one falls through to the plain Volley
					// request.
					thirdBindMobile();
				} else {
					bindMobile();
				}

			}
		});

		setView_leftLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VerifyCodeActivity.this.finish();
			}
		});
		//获取验证码
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkUtil.isNetworkAvailable(context)) {
					loadingDialog.show();
					// 获取验证码请求
					getIdentifyingCode();
					// The button stays disabled until the request fails, the reply is not E_0000,
					// or the countdown reaches zero. This keeps repeated taps from starting
					// overlapping requests and counting threads.
					getCode.setClickable(false);
				} else {
					Toast.makeText(context, R.string.network_hint, 500).show();
				}
			}
		});

		verify_code_tv.addTextChangedListener(new TextWatcher() {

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
				verifyCode = s.toString();

				// For example, typing the sixth digit sets checkCode to true, and deleting one
				// sets it back to false.
				if (verifyCode.length() == 6) {
					checkCode = true;
				} else {
					checkCode = false;
				}

			}
		});

	}

	/**
	 * 第三方登陆用户绑定手机号
	 */
	protected void thirdBindMobile() {

		if (checkCode) {
			loadingDialog.show();
			// Sends the number, password, the constant 2, the typed code and country code 0086.
			// Any non-null, non-empty reply is treated as a successful bind.
			PublishMessageUtil.thirdBindMobile(context, user_id, mobileString,
					password, 2, verifyCode, "0086",
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String res) {
							loadingDialog.dismiss();
							if (res != null && !res.isEmpty()) {
								// 更新手机绑定状态
								flag = false;

								// Clearing flag first makes the counting thread's loop test fail,
								// so it stops before the activity closes.
								EventBus.getDefault().post(
										new BindEvent(2,
												null, mobileString));
								VerifyCodeActivity.this.finish();
							} else {
								Toast.makeText(context, "验证码输入错误, 请重新输入!",
										500).show();
							}
						}
					});

		} else {
			Toast.makeText(context, "验证码输入错误, 请重新输入!", 500).show();
		}
	}

	/**
	 * 绑定手机号请求
	 */
	protected void bindMobile() {
		if (checkCode) {
			loadingDialog.show();
			// 访问绑定手机请求
			bindMobileRequest();
		} else {
			Toast.makeText(context, "验证码输入错误, 请重新输入!", 500).show();
		}
	}

	/**
	 * 绑定手机请求
	 */
	private void bindMobileRequest() {
		try {
			// Form-encoded POST whose body comes from getParams and whose session comes from
			// getHeaders. Success and failure land on the UI thread listeners below.
			StringRequest stringRequest = new StringRequest(Method.POST,
					"https://api.cloud-service.example/mCloud_User/v1/users/lock_mobile",
					bindMobileResponseListener(),
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							loadingDialog.dismiss();
							Toast.makeText(context, "验证码输入错误, 请重新输入!", 500).show();
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// The user id is read from the stored key leyu_user_id and falls back to
					// "leyu" when absent. The code is the text last seen by the TextWatcher.
					Map<String, String> params = new HashMap<String, String>();
					// 获取userId
					String userId = SharedPreferencesUtil.getInstance(context)
							.getString("leyu_user_id", "leyu");

					params.put("mobile", mobileString); // 手机号
					params.put("user_id", userId);
					params.put("country_code", "0086");
					params.put("sms_verify_code", verifyCode);

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// Sends the stored session cookie, or the literal "JSESSIONID" when none is
					// saved.
					hashMap.put(
							"Cookie",
							sharedPreferencesUtil
									.getString("Cookie", "JSESSIONID"));
					return hashMap;
				}
			};
			// 15-second timeout with one retry and a backoff multiplier of 1.0, so the request
			// makes at most two attempts.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			executeRequest(stringRequest);

		} catch (Exception e) {
		}
	}

	/**
	 * 绑定手机请求返回监听
	 * 
	 * @return
	 */
	private Response.Listener<String> bindMobileResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag,
						"bindMobileResponseListener======" + response.toString());
				loadingDialog.dismiss();

				// Only the result code E_0000 counts as bound. Every other code gets the same
				// wrong-code toast and leaves the screen open.
				if (JsonUtil.getResCode(response).equals(
						"E_0000")) {
					// 更新手机绑定状态
					flag = false;

					EventBus.getDefault().post(
							new BindEvent(2, null,mobileString));

					VerifyCodeActivity.this.finish();
				} else {
					Toast.makeText(context, "验证码输入错误, 请重新输入!", 500).show();
				}
			}
		};
	}

	/**
	 * 获取短信验证码
	 */
	private void getIdentifyingCode() {
		try {
			StringRequest stringRequest = new StringRequest(Method.POST,
					"https://api.cloud-service.example/mCloud_User/v1/users/getsms_verify_code",
					smsResponseListener(),
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// A failed code request re-enables the button so the user can try
							// again.
							loadingDialog.dismiss();
							// 弹框提示
							Toast.makeText(context, "获取验证码失败，请重新获取！", 500).show();
							getCode.setClickable(true);
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", mobileString); // 手机号
					params.put("country_code", "0086");
					return params;
				}

			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			executeRequest(stringRequest);

		} catch (Exception e) {
		}
	}

	/**
	 * 异步请求验证码求返回监听
	 * 
	 * @return
	 */
	private Response.Listener<String> smsResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "smsResponseListener======" + response.toString());
				loadingDialog.dismiss();

				if (JsonUtil.getResCode(response).equals(
						"E_0000")) {
					// Resets the expiry marker and shows the notice at the full 120 seconds before
					// the first tick arrives.
					isExprie = false;
					verify_code_notice.setVisibility(View.VISIBLE);
					// 重新设置时间
					String textNotice = getStringText(R.string.identifying_code_validity)
							+ "120"
							+ getStringText(R.string.identifying_code_second);
					verify_code_notice.setText(textNotice);
					// flag must be true again here, because an earlier bind or cleanup may have
					// cleared it, and the loop in setNotice exits at once when it is false.
					flag = true;
					// 设置验证码有效等待时间
					setNotice();

				} else {
					// 弹框提示
					Toast.makeText(context, "获取验证码失败，请重新获取！", 500).show();
					getCode.setClickable(true);
				}
			}

		};
	}

	/**
	 * Starts a thread that, after each one-second sleep, posts the current mCount to mHandler and
	 * then decrements it. The first message carries 120 and the last carries 0, after which mCount
	 * is -1. That makes 121 messages over about 121 seconds.
	 */
	private void setNotice() {
		mCount = 120;
		new Thread() {
			public void run() {

				try {
					// 每秒发送一次剩余秒数，直到倒计时结束或被停止
					while (mCount <= 120 && mCount >= 0 && flag) {
						Thread.sleep(1000);
						Message msg = Message.obtain();
						msg.what = Content.Identifying_Over;
						msg.arg1 = mCount;
						mHandler.sendMessage(msg);
						mCount--;
					}
				} catch (Exception e) {

				}
			}
		}.start();
	}

	/**
	 * 计时进度显示 继承handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For a count above zero, the notice becomes the validity prefix, the number and the
			// seconds suffix. At zero, the code is marked expired and the button is re-enabled,
			// and notice keeps its previous text.
			if (msg.what == Content.Identifying_Over) {
				temp = msg.arg1;

				if (temp > 0) {
					String text = getStringText(R.string.identifying_code_validity)
							+ temp
							+ getStringText(R.string.identifying_code_second);
					notice = text;
				} else {
					isExprie = true;
					getCode.setClickable(true);
				}
				verify_code_notice.setText(notice);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Either change alone ends the counting loop within one second, so no further messages reach
	 * the handler after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		//把相关置位
		flag = false;
		mCount = -1;
		
		super.onDestroy();
	}

}
