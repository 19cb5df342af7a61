/*
 * Serves several account tasks from one screen, chosen by the type of the launching Intent:
 * binding an email, binding a mobile number, adding a family member, and changing the login
 * password. initView runs once in onCreate and configures the two input rows and the action bar
 * for that type. It also sets itemIndex, which ActionbarRightClick later switches on. Text
 * watchers copy each field into editString1/editString2 and keep the text1Change/text2Change
 * flags. Those fields and flags feed validation before a NetInfoHandle request, whose callback
 * shows a toast and finishes, closes the screen, or opens VerifyCodeActivity.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MyAlertDialog;

public class EmailAndFamilyActivity extends Base_Bar_Activity{
	private Intent mIntent;
	public enum AccountManType {UpdatePassWord, AddFolk, BindQQ, BindSina, BindWeChat};
	private TextView addfamily_hint;
	private EditText accountman_more_tv1;
	private EditText accountman_more_tv2;
	private TextView accountman_more_tv3;
	private ImageView delete1,delete2;
	private RelativeLayout accountman_more_rl1;
	private RelativeLayout accountman_more_rl2;
	/**
	 * Stays -1 until the initView runnable picks 0 to 3 from the type; values with no case in
	 * ActionbarRightClick, including -1, reach default and do nothing.
	 */
	private int itemIndex = -1;
	private String type;

	/**
	 * editString1/editString2 are updated only in afterTextChanged, so each stays null until its
	 * field is first edited.
	 */
	private String editString1,editString2,part1,part2;
	/**
	 * textNChange is true while field N holds non-blank text; hasLostFocusN is set once field N
	 * loses focus, and a later refocus with text wipes the field.
	 */
	private boolean text1Change,text2Change,hasLostFocus1,hasLostFocus2;
	private boolean emailOk = false;
	private boolean mobileOk = false;
	private MyAlertDialog myAlertDialog;
	/**
	 * When true, the bind flows keep the second row visible and use it as a password field that is
	 * checked and sent with the mobile number.
	 */
	private boolean isThirdBind = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountman_more_layout);
		this.mIntent = this.getIntent();
		// Read from the Intent type rather than an extra; a null type leaves the layout as
		// inflated and itemIndex at -1, so the right button does nothing.
		type = mIntent.getType();
		isThirdBind = mIntent.getBooleanExtra("isThirdLogin", false);
		initView();
		initListener();
	}

	public void initView(){
		setActionBarRigthtext(R.string.complete, R.color.statusbar_titleColor);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		addfamily_hint =  (TextView) findViewById(R.id.addfamily_hint);
		accountman_more_tv1 =  (EditText) findViewById(R.id.accountman_more_tv1);
		accountman_more_tv2 =  (EditText) findViewById(R.id.accountman_more_tv2);
		accountman_more_rl1 =  (RelativeLayout) findViewById(R.id.accountman_more_rl1);
		accountman_more_rl2 =  (RelativeLayout) findViewById(R.id.accountman_more_rl2);
		
		delete1 = (ImageView)findViewById(R.id.delete_iv1);
		delete2 = (ImageView)findViewById(R.id.delete_iv2);
		accountman_more_tv3 =  (TextView) findViewById(R.id.accountman_more_tv3);
		
		// Activity.runOnUiThread runs the task at once when called on the UI thread, as here in
		// onCreate, so itemIndex is set before initListener attaches the listeners.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(type != null){
					// 邮箱绑定
					if(type.equals(Content.BindEmail)){
						if(!isThirdBind){
							hideView(addfamily_hint);
							hideView(accountman_more_rl2);
							setActionBarTitle(R.string.setting_update_account_bindemail);
							// Visible-password variation shows the typed text unmasked and turns
							// off keyboard suggestions.
							accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							accountman_more_tv1.setHint(R.string.setting_update_account_email_hint);
						
							itemIndex = 0;
						}else {
							addfamily_hint.setText("请分别输入绑定的乐鱼邮箱帐号和密码!!!");
							setActionBarTitle(R.string.setting_update_account_bindemail);
							accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							accountman_more_tv1.setHint(R.string.setting_update_account_email_hint);
							// In the third-party bind case the second row stays shown, so the hint
							// marks it as the password input.
							accountman_more_tv2.setHint("填写密码(不少于6位)");
							itemIndex = 0;
						}
					// 手机号绑定
					}else if(type.equals(Content.BindMobile)){
						if(!isThirdBind){
							hideView(addfamily_hint);
							hideView(accountman_more_rl2);
							setActionBarTitle(R.string.setting_update_account_bindmobile);
							// Right button reads as a next step, because a successful check leads
							// to VerifyCodeActivity rather than finishing here.
							setActionBarRigthtext(R.string.setting_update_account_nextstep);
							accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							accountman_more_tv1.setHint(R.string.setting_update_account_addfamily_hint3);
							itemIndex = 1;
						}else {
							addfamily_hint.setText("请分别输入绑定的乐鱼手机号和密码!!!");
							setActionBarTitle(R.string.setting_update_account_bindmobile);
							setActionBarRigthtext(R.string.setting_update_account_nextstep);
							accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							accountman_more_tv1.setHint(R.string.setting_update_account_addfamily_hint3);
							accountman_more_tv2.setHint("填写密码(不少于6位)");
							itemIndex = 1;
						}
					}else if(type.equals(Content.AddFamily)){
						setActionBarTitle(R.string.setting_update_account_addfamily);
						accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						accountman_more_tv1.setHint(R.string.setting_update_account_addfamily_hint2);
						hideView(accountman_more_rl2);
						showView(accountman_more_tv3);
						itemIndex = 2;
					}else{
						setActionBarTitle(R.string.setting_update_account_password);
						hideView(addfamily_hint);
						accountman_more_tv1.setHint(R.string.setting_update_account_password_hint1);
						accountman_more_tv2.setHint(R.string.setting_update_account_password_hint2);
						itemIndex = 3;
					}
				}
			}
		});

	}

	public void initListener(){
		editOneListener();
		editTwoListener();
		delete1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher, which clears text1Change and hides both
				// delete icons.
				accountman_more_tv1.setText("");
				goneView(delete1);
			}
		});
		delete2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				accountman_more_tv2.setText("");
				goneView(delete2);
			}
		});
	}
	/**
	 * Blocks duplicate add-family requests: set before the call and cleared when the callback
	 * arrives, whether it succeeded or failed.
	 */
	private boolean netFlag = false;
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		switch(itemIndex){
			// 绑定手机号
			case 1:
					// With an empty field the tap does nothing, with no message shown.
					if(text1Change){
						accountman_more_tv1.clearFocus();
						if(!ToolUtil.isValidMobile(editString1)){
							showAlertDialog(accountman_more_tv1, R.string.net_error_code_bind_mobile, R.string.net_error_code_bind_mobile1);
						}else{
							if(isThirdBind){
								// In the third-party case the password must be 6 to 20 characters
								// inclusive before the mobile number is checked remotely.
								if(editString2 != null && editString2.length() >= 6 && editString2.length() <= 20){
									validMobileRequest();
								}else{
									Toast.makeText(EmailAndFamilyActivity.this, "密码格式错误，请重新输入！", Toast.LENGTH_SHORT).show();
								}
							}else{
								validMobileRequest();
							}
						}
					}
				break;
			// 添加家庭成员
			case 2:
				
				if(!netFlag){
					netFlag = true;
					accountman_more_tv1.clearFocus();
					NetInfoHandle.getInstance().addFamily(this, editString1, new NetInfoHandle.OnUserNetWorkListener() {
						
						@Override
						public <T> void handleResult(boolean aFlag, T result) {
							netFlag = false;
							if(aFlag){
								String message = null;
								// On success the result is treated as an Integer; 1 means the
								// request was sent and the screen closes, and any other value
								// shows the error toast.
								if((Integer)result == 1){
									message = "请求发出成功";
									ToastUtil.show(EmailAndFamilyActivity.this, message,Toast.LENGTH_SHORT);
									onBackPressed();
								}else{
									ToastUtil.show(EmailAndFamilyActivity.this, R.string.accountman_addfamily_error,Toast.LENGTH_SHORT);
								}
							}else{
								ToastUtil.show(EmailAndFamilyActivity.this, "请求发出失败，请重试",Toast.LENGTH_SHORT);
							}
						}
					});
				}	
				
				break;
			// 修改登录密码
			case 3:
					accountman_more_tv1.clearFocus();
					accountman_more_tv2.clearFocus();
					// The old password must be 6 to 20 characters; a 5-character entry goes
					// straight to the wrong-old-password dialog.
					if(editString1 != null && editString1.length() >= 6  && editString1.length() <= 20 && text1Change){
						if(text1Change){
							// The trimmed input is MD5-hashed and upper-cased, then compared with
							// the stored password. A match therefore needs the stored value in
							// that same uppercase hash form.
							if(ToolUtil.md5Encode(editString1.trim().toString()).toUpperCase().equals(GlobalUserInfo.getInstance().getUserInfo().getPassword())){
								// Connectivity is checked only after the old password matches, so
								// a wrong password is reported even when offline.
								if(!NetWorkUtil.isNetworkAvailable(this)){
									ToastUtil.toastShow3(this, R.string.net_error_code_updatepassword_fail, R.string.net_error_code_checknet, 30, 20, 30, 20);
								}else{
									// The new password must have been typed and be 6 to 20
									// characters; otherwise the dialog points at the second field.
									if(text2Change && editString2.length() >= 6 && editString2.length() <= 20){
										// A new password identical to the old one is refused
										// before any request is made.
										if(editString2.equals(editString1)){
											showAlertDialog(accountman_more_tv1, R.string.net_error_wrong_new_old_password, R.string.net_error_right_new_old_password);
										}else{
											changePassWordRequest();
										}
									}else{
										showAlertDialog(accountman_more_tv2, R.string.net_error_wrong_new_password, R.string.net_error_right_new_password);
									}
								}
							}else{
								showAlertDialog(accountman_more_tv1, R.string.net_error_wrong_old_password, R.string.net_error_right_old_password);
							}
						}
						
					}else{
						showAlertDialog(accountman_more_tv1, R.string.net_error_wrong_old_password, R.string.net_error_right_old_password);
					}
				break;
			default:
				break;
		}
	}






	/**
	 * The positive button clears the given field, and through its watcher resets that field's
	 * change flag; the negative button only dismisses. The dialog is not cancelable, so one of the
	 * two buttons must be pressed.
	 */
	public void showAlertDialog(final TextView view,int msgRes,int msg2Res){
		myAlertDialog = new MyAlertDialog(this)
		.builder()
		.setMsg(getResources().getString(msgRes))
		.setMsg2(getResources().getString(msg2Res))
		.setBackground(getResources().getDrawable(R.drawable.toast_alert_bg))
		.setPositiveButton("", new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			view.setText("");
			   
		}
		  })
		  .setNegativeButton("",
		  new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			 
		
		 }
		});
		myAlertDialog.setCancelable(false);
		myAlertDialog.show();
	}

	protected void validMobileRequest() {
			// On success it passes the number to VerifyCodeActivity and closes this screen. In the
			// third-party case it also passes the uppercase MD5 of the password. On failure the
			// result is read as a SuccuceBean and its message is toasted.
			NetInfoHandle.getInstance().checkMobile(this, editString1, new NetInfoHandle.OnUserNetWorkListener() {
				
				@Override
				public <T> void handleResult(boolean aFlag, T result) {
					if(aFlag){
						Intent intent = new Intent(EmailAndFamilyActivity .this, VerifyCodeActivity.class);
						intent.putExtra(Content.MobilePhone, editString1);
						if(isThirdBind){
							intent.putExtra("password", ToolUtil.md5Encode(editString2).toUpperCase());
						}
						startActivity(intent);
						finish();
					}else{
						SuccuceBean bean = (SuccuceBean) result;
						Toast.makeText(EmailAndFamilyActivity.this, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
	}
	private void editOneListener() {
		accountman_more_tv1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing in the first field always hides the second field's delete icon, so at
				// most one delete icon is visible.
				goneView(delete2);
				if(s.toString().trim().length() > 0){
					showView(delete1);
					text1Change = true;
				}else{
					text1Change = false;
					goneView(delete1);
					goneView(delete2);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editString1 = s.toString();
			}
		});
		
		accountman_more_tv1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(text1Change){
						// Returning to a filled field after it once lost focus empties it, so the
						// user retypes; the setText call also resets text1Change through the
						// watcher.
						if(hasLostFocus1){
							accountman_more_tv1.setText("");
						}else{
							accountman_more_tv1.setCursorVisible(true);
							showView(delete1);
							goneView(delete2);
						}
					}else{
						goneView(delete1);
					}
				}else{
					goneView(delete1);
					hasLostFocus1 = true;
				}
			}
		});
		
		
		accountman_more_tv1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
	                try{
	                	// Done and Next both hide the keyboard and drop focus; any exception in
	                	// that block is ignored, and the action is still reported as handled.
	                	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		            	accountman_more_tv1.clearFocus();
		    			accountman_more_tv1.setCursorVisible(false);
	                	goneView(delete1);
		    			// Marking focus lost here means the next tap into this field clears its
		    			// text.
		    			hasLostFocus1 = true;
	                }catch(Exception e){
	                	
	                }
	            	handled = true;
	            }
	            return handled;
	        }
	    });
	}
	private void editTwoListener(){
		accountman_more_tv2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is shown on every change and hidden again at once if the trimmed
				// text is blank.
				showView(delete2);
				goneView(delete1);
				if(s.toString().trim().length() > 0){
					text2Change = true;
				}else{
					text2Change = false;
					goneView(delete2);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editString2 = s.toString();
			}
		});
		
		accountman_more_tv2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(text2Change){
						if(hasLostFocus2){
							// Same rule as the first field: refocusing after a focus loss empties
							// the text.
							accountman_more_tv2.setText("");
						}else{
							accountman_more_tv2.setCursorVisible(true);
							showView(delete2);
							goneView(delete1);
						}
					}
				}else{
					goneView(delete2);
					hasLostFocus2 = true;
				}
			}
		});
		
		accountman_more_tv2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
	                try{
	                	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		            	// clearFocus fires the focus listener above, which sets hasLostFocus2.
		            	accountman_more_tv2.clearFocus();
		            	accountman_more_tv2.setCursorVisible(false);
	                	goneView(delete2);
	                }catch(Exception e){
	                	
	                }
	            	handled = true;
	            }
	            return handled;
	        }
	    }); 
	}

	protected void changePassWordRequest() {
		// Both passwords are sent as uppercase MD5 hashes, old first and new second; a failure
		// result is read as a SuccuceBean for its message.
		NetInfoHandle.getInstance().changePassword(
				this, ToolUtil.md5Encode(editString1).toUpperCase(),ToolUtil.md5Encode(editString2).toUpperCase(), new NetInfoHandle.OnUserNetWorkListener() {
					
					@Override
					public <T> void handleResult(boolean aFlag, T result) {
						if(aFlag){
							ToastUtil.show(EmailAndFamilyActivity.this, getResources().getString(R.string.net_error_code_updatepassword_ok), Toast.LENGTH_SHORT);
							finish();
						}else{
							SuccuceBean bean = (SuccuceBean) result;
							ToastUtil.show(EmailAndFamilyActivity.this, bean.getRes_msg(), Toast.LENGTH_SHORT);
						}
					}
				});
	}

	protected void bindEmail() {
		
	}

	private void getIdentifyingCode() {
		
	}

	/**
	 * Makes a visible view INVISIBLE, so it keeps its layout space; null and already-hidden views
	 * are left untouched.
	 */
	protected void hideView(View view){
		if(view !=null && view.getVisibility() == View.VISIBLE){
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only views that are INVISIBLE or GONE are made VISIBLE; null is ignored.
	 */
	protected void showView(View view){
		if(view !=null && (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE)){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Unlike hideView, it uses GONE, so the view stops taking layout space; only a visible view is
	 * changed.
	 */
	protected void goneView(View view){
		if(view !=null && view.getVisibility() == View.VISIBLE){
			view.setVisibility(View.GONE);
		}
	}

}
