/*
 * Collects an SMS verification code for a phone number passed in the Intent and uses it to bind
 * that number to the account. Tapping the code button requests an SMS through NetInfoHandle, and
 * on success setNotice starts a background thread that posts one message per second to mHandler.
 * The handler counts the button text down and re-enables the button at zero. The right action-bar
 * button sends a plain or a third-party bind request, chosen by the password extra, once exactly
 * six characters are typed, and a successful bind posts a BindEvent on EventBus and closes the
 * screen.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norribex.leyuobject.BindEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

public class VerifyCodeActivity extends Base_Bar_Activity{

	private EditText verify_code_tv; //验证码
	private Button getCode; //获取验证码
	private String verifyCode, notice; //验证码，提示消息
	/**
	 * Seconds remaining; it is written by the countdown thread and set to -1 in onDestroy, hence
	 * volatile.
	 */
	private volatile int mCount = 0;	//定义验证码有效时间
	private int secondsLeft = 0;
	/**
	 * isFlag blocks repeat code requests while one is pending or the countdown runs; checkCode is
	 * true only when the typed text has exactly six characters.
	 */
	private boolean checkCode = false, isFlag = true; //判断验证码是否正确
	/**
	 * Cleared in onDestroy so the countdown loop stops at its next check.
	 */
	private volatile boolean flag = true;
	private LoadingDialog mDialog; //状态提示框
	private String mobileString, password; // 手机号码
	private String type; //用于判断具体来自哪里
	Intent intent;
	
	/**
	 * Bound to the thread that created the activity, so the countdown thread changes the button
	 * only through messages handled here.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Content.Identifying_Over) {
				secondsLeft = msg.arg1;
				if (secondsLeft > 0) {
					notice = getResources().getString(R.string.identifying_code_validity)+ secondsLeft + getResources().getString(R.string.identifying_code_second);
					getCode.setText(notice);
				}else {
					getCode.setClickable(true);
					isFlag = true;
					getCode.setBackgroundResource(R.drawable.normal_bind_mobile_shape);
					getCode.setText("重新获取验证码");
				}
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_bind_layout);
		intent = getIntent();
		if (intent!=null) {
			type =intent.getType();
			mobileString = intent.getStringExtra(Content.MobilePhone);
			password = intent.getStringExtra("password"); //用于判断是否是第三方登录
		}
		initView();
		initListener();
		mDialog = new LoadingDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	private void initView() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(R.string.setting_update_account_input_code);
		setActionBarRigthtext(R.string.setting_update_account_bind, R.color.statusbar_titleColor);
		setShowActionBarRigth(false);
		verify_code_tv = (EditText)findViewById(R.id.verify_code_tv);
		getCode = (Button)findViewById(R.id.get_verify_code);
	}
	
	@Override
	protected void ActionbarLeftClick(View view) {
		finish();
	}
	
	@Override
	protected void ActionbarRightClick(View view) {
		// A password extra accepted by ToolUtil.checkString marks a third-party login and selects
		// thirdBindMobile.
		if (!ToolUtil.checkString(password)) {
			bindMobile();
		}else {
			thirdBindMobile();
		}
	}
	
	private void initListener(){
		getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isFlag) {
					isFlag = false;
					if (NetWorkUtil.isNetworkAvailable(VerifyCodeActivity.this)) {
						mDialog.show();
						getIdentifyingCode(); //获取验证码
						getCode.setClickable(false);
					}else {
						Toast.makeText(VerifyCodeActivity.this, R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();
						isFlag = true;
					}
				}
			}
		});
		verify_code_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				verifyCode = s.toString();
				// Only the length is checked here; the code itself is sent along with the bind
				// request.
				if (verifyCode.length()==6) {
					checkCode = true;
				}else {
					checkCode = false;
				}
			}
		});
	}
	
	/**
	 * 第三方绑定手机号吗
	 */
	protected void thirdBindMobile() {
		if (checkCode) {
			mDialog.show();
		     // The country code is fixed to "0086", and the password travels with the mobile
		     // number and code.
		     NetInfoHandle.getInstance().thirdBindMobile(this, mobileString, "0086", verifyCode, password, new NetInfoHandle.OnUserNetWorkListener() {
				
				@Override
				public <T> void handleResult(boolean flag, T str) {
					mDialog.dismiss();
					if (flag) {
						EventBus.getDefault().post(new BindEvent(2, null, mobileString));
						finish();
					}else {
						// On failure the result object is cast to SuccuceBean and its res_msg is
						// shown.
						SuccuceBean bean=(SuccuceBean) str;
					    Toast.makeText(VerifyCodeActivity.this, bean.getRes_msg(),Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else {
			Toast.makeText(this, "验证码输入错误, 请重新输入!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 绑定手机号
	 */
	protected void bindMobile() {
		if (checkCode) {
			bindMobileRequest(); //发送绑定的请求
		}else {
			//验证码错误
			Toast.makeText(this, "验证码输入错误, 请重新输入!", 500).show();
		}
	}

	/**
	 * 发送绑定手机号的请求
	 */
	private void bindMobileRequest() {
		mDialog.show();
		NetInfoHandle.getInstance().bindMobile(this, mobileString, "0086", verifyCode, new NetInfoHandle.OnUserNetWorkListener() {
			
			@Override
			public <T> void handleResult(boolean flag, T str) {
				mDialog.dismiss();
				if (flag) {
					// Subscribers learn of the new number through BindEvent(2, null, mobile)
					// before this screen closes.
					EventBus.getDefault().post(new BindEvent(2, null, mobileString));
					finish();
				}else {
					SuccuceBean bean=(SuccuceBean) str;
				    Toast.makeText(VerifyCodeActivity.this, bean.getRes_msg(),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 请求获取验证码
	 */
	private void getIdentifyingCode() {
		NetInfoHandle.getInstance().getSmsInfo(this, mobileString, new NetInfoHandle.OnUserNetWorkListener() {
			
			@Override
			public <T> void handleResult(boolean flag, T str) {
				mDialog.dismiss();
				if (flag) {
					// The text is set to 120 seconds at once because the first countdown message
					// only arrives after a one-second sleep.
					getCode.setBackgroundResource(R.drawable.press_bind_mobile_shape);
					getCode.setText(getResources().getString(R.string.identifying_code_validity)+"120"+ getResources().getString(R.string.identifying_code_second));
					setNotice();
				}else {
					//提示错误信息
					getCode.setClickable(true);
					isFlag = true;
					getCode.setBackgroundResource(R.drawable.normal_bind_mobile_shape);
					getCode.setText("重新获取验证码");
					SuccuceBean bean = (SuccuceBean)str;
					Toast.makeText(VerifyCodeActivity.this, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 设置提示文字相关
	 */
	private void setNotice() {
		mCount = 120;
		new Thread(){
			public void run() {
				try {
					// Starting at 120, each pass sleeps one second, sends the current count, then
					// decrements, so ticks 120, 119, … 0 arrive about a second apart; after 0 is
					// sent mCount becomes -1 and the loop ends.
					while (mCount<=120 && mCount>=0 && flag) {
						Thread.sleep(1000);
						Message message = Message.obtain();
						message.what = Content.Identifying_Over;
						message.arg1 = mCount;
						mHandler.sendMessage(message);
						mCount --;
					}
				} catch (Exception e) {
				}
			};
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		// Both fields end the countdown loop, so no further ticks are sent once the activity is
		// destroyed.
		flag = false;
		mCount = -1;
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
}
