/*
 * Lets the user ask for a password reset for an account typed as either an email address or a
 * mobile number. A text watcher copies the field into userName and sets nameChange, and the OK
 * button passes userName to findPassword. That method validates the input, shows the loading
 * dialog and calls the shared LeYuLogin instance with kind 1 for email or 2 for mobile. The
 * listener registered in initForget dismisses the dialog, shows a toast and, on success, closes
 * the screen. onCreate must run initView first, because both the listeners and the result callback
 * use the views and loadingDialog it creates.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.LoadingDialog;

public class ForgetPwActivity extends BaseNoActionBarActivity
{

	private EditText phone_et;
	private Button ok_btn;
	private ImageView delete_iv;
	private ImageView forget_back_iv;
	
	/**
	 * Raw text of the field, refreshed on every edit; it stays empty until the first edit.
	 */
	private String userName = "";
	/**
	 * True only when the trimmed text is non-empty; it decides whether OK submits or just focuses
	 * the field.
	 */
	private boolean nameChange;
	
	/**
	 * Shared singleton from LeYuLogin.getInstance(), so it can outlive this activity.
	 */
	private LeYuLogin forgetClass;
	
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpw_layout);
		initView();
		initListener();
		initForget();
	}

	@Override
	protected void onDestroy() {
		if(forgetClass != null){
			// Swaps in a do-nothing listener so a late reply from the shared instance cannot reach
			// this destroyed activity and its dialog.
			forgetClass.setFindPassworkListener(emptyListener());
		}
		super.onDestroy();
	}

	private static NetInfoHandle.OnUserNetWorkListener emptyListener() {
		return new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
			}
		};
	}

	private void initForget() {
		forgetClass = LeYuLogin.getInstance();
		forgetClass.InitLoginClass(this);
		forgetClass.setFindPassworkListener(new NetInfoHandle.OnUserNetWorkListener() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void handleResult(boolean flag, T str) {
				// Dismissed before branching, so the dialog closes on both success and failure.
				loadingDialog.dismiss();
				if(flag){
					// Uses the same validators as findPassword, so the message names the channel
					// the request was sent through.
					if(ToolUtil.isValidEmail(userName)){
						ToastUtil.forgetPwToast(ForgetPwActivity.this, 
								getResources().getString(R.string.findpw_password_toemail)+userName+"\n"+getResources().getString(R.string.findpw_check_newps),
								Toast.LENGTH_SHORT);
					} else if(ToolUtil.isValidMobile(userName)){
						ToastUtil.forgetPwToast(ForgetPwActivity.this, 
								getResources().getString(R.string.findpw_password_tomobile)+userName+"\n"+getResources().getString(R.string.findpw_check_newps),
								Toast.LENGTH_SHORT);
					}
					// The screen closes 500 ms after the toast is posted, not at once.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ForgetPwActivity.this.finish();
						}
					}, 500);
				}else{
					// On failure the result is cast to SuccuceBean; only these two result codes
					// show the server's message, and any other failure just dismisses the dialog.
					if(((SuccuceBean)str).getRes_code().equals("E_0000_0025") || ((SuccuceBean)str).getRes_code().equals("E_0000_0027")){
						ToastUtil.forgetPwToast(ForgetPwActivity.this, R.string.findpw_request_fail, ((SuccuceBean)str).getRes_msg(), 30, 15, 30, 20);
					}
				}
			}
		});
	}

	public void initView(){
		loadingDialog = new LoadingDialog(this);
		loadingDialog.hideContentView();
		forget_back_iv = (ImageView) findViewById(R.id.forget_back_iv);
		phone_et = (EditText) findViewById(R.id.phone_email_et);
		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		ok_btn = (Button) findViewById(R.id.ok_btn);
	}
	
	public void initListener(){
		// The activity itself handles these clicks in onClick below.
		delete_iv.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		forget_back_iv.setOnClickListener(this);
		phone_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				userName = s.toString();
				// Whitespace-only input such as "  " leaves nameChange false and hides the delete
				// icon, though userName keeps the spaces.
				if(userName.trim().length()>0){
					nameChange = true;
					showView(delete_iv);
				} else {
					nameChange = false;
					hideView(delete_iv);
				}
			}
		});
		phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showView(delete_iv);
				} else {
					// When focus is lost with text present, the delete icon and keyboard are
					// hidden; with no text, nothing changes.
					if(nameChange){
						hideView(delete_iv);
						hideSoftInput(phone_et);
						phone_et.clearFocus();
					}
				}
			}
		});
		phone_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handle = false;
				// Only the Done action is consumed (returns true); any other action returns false
				// so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					try {
						if(nameChange){
							hideView(delete_iv);
							hideSoftInput(phone_et);
							phone_et.clearFocus();
						}
					} catch(Exception e) {}
					handle = true;
				}
				return handle;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_iv:
			if(phone_et!=null){
				// Clearing the text also fires afterTextChanged, which resets nameChange and hides
				// the icon.
				phone_et.setText("");
			}
			nameChange = false;
			break;
		case R.id.ok_btn:
			findPassword(userName);
			break;
		case R.id.forget_back_iv:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void findPassword(String userName){
		// The email check runs first, so input that passes both checks is sent as kind 1. Empty
		// input instead focuses the field and raises the keyboard.
		if(nameChange){
			if(ToolUtil.isValidEmail(userName)){
				loadingDialog.show();
				forgetClass.findPassword(userName, 1);
			} else if(ToolUtil.isValidMobile(userName)){
				loadingDialog.show();
				forgetClass.findPassword(userName, 2);
			} else {
				ToastUtil.forgetPwToast(ForgetPwActivity.this, null, R.string.findpw_wrong_account);
			}
		} else {
			phone_et.setFocusable(true);
			phone_et.requestFocus();
			phone_et.setFocusableInTouchMode(true);
			showSoftInput(phone_et);
		}
	}
	
	public void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 点击输入框以外时取消焦点
			int[] location = new int[2];
			phone_et.getLocationInWindow(location);
			// Compares the touch point with the field's window position; for example, with the
			// field at (40,200) and 300x50 in size, a touch at (20,220) is left of it and clears
			// focus.
			if (event.getX() < location[0]
					|| event.getY() < location[1]
					|| event.getX() > location[0] + phone_et.getWidth()
					|| event.getY() > location[1] + phone_et.getHeight()) {
				phone_et.clearFocus();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
