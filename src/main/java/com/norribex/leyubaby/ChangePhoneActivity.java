/*
 * Drives a four-panel flow for replacing the account's mobile number. The user first proves
 * ownership either with an SMS code sent to the current number (panel 2) or by re-entering the
 * password, which is checked through a login request (panel 4). Either success reveals panel 3,
 * where the new number is checked for availability through LeYuLogin, an SMS code is sent to it,
 * and, once the server accepts that code, changeMobile is called; its callback posts a BindEvent
 * and closes the activity. Text watchers keep the entered values and validity flags in fields that
 * onClick reads. The show flags track the visible panel for back navigation, and a countdown
 * thread for each number feeds its button label through one of two Handlers.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.BindEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.RequestUtil;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.LoadingDialog;
import com.velvonex.Tools.log;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码界面
 */
public class ChangePhoneActivity extends Base_Bar_Activity implements
		View.OnClickListener {
	/**
	 * Shared singleton holding the signed-in user's profile; the old mobile, the account name and
	 * the stored password are all read from it.
	 */
	private GlobalUserInfo userInfo;
	/**
	 * Login helper whose two listeners, set in initChangePhone, receive the availability-check
	 * result and the mobile-change result.
	 */
	private LeYuLogin accountClass;

	private TextView change_phone_tv2, change_phone_tv3, change_phone_tv4,
			change_phone_tv5, change_phone_tv6, change_phone_tv7,
			change_phone_tv8, change_phone_next, change_phone_next2,
			change_phone_next3;

	private RelativeLayout changephone_rl1, changephone_rl2, changephone_rl3,
			changephone_rl4;

	private EditText change_phone_et, change_phone_et2, change_phone_et3,
			change_phone_et4;
	
	/**
	 * One loading dialog is shared by every request, and each response or error path is
	 * responsible for dismissing it.
	 */
	private LoadingDialog changeDialog;
	private int mCount = 0;
	private Thread oldCountdown, newCountdown;
	private int secondsLeft = 0;
	/**
	 * Message codes that tell the two countdown handlers which timer a tick came from.
	 */
	private int Identifying_Over = 10;
	private int Identifying_Over2 = 11;
	/**
	 * After any showRlN call exactly one of the four show flags is true, and ActionbarLeftClick
	 * reads them to decide where back goes. Panel 1 is visible first, so show1 starts true.
	 */
	private boolean show1 = true;
	private boolean show2, show3, show4;
	/**
	 * Set only by the availability check for the new number, and cleared whenever that number
	 * stops being a valid mobile. change_phone_next2 needs it to be true.
	 */
	private boolean phoneUsefull;
	/**
	 * Validity flags kept current by the text watchers and checked before the matching request is
	 * sent.
	 */
	private boolean newPhoneOk,newCodeOk,oldCodeOk;
	private String oldCode,newCode,newPhone,oldPhone;
	private String password,newpassword;
	private boolean isExprie;
	private boolean isExprie2;

	public enum InvalType {
		NONE, MMS, PASSWORD
	}

	/**
	 * Records which proof path led to panel 3, so that back from panel 3 returns to the SMS panel
	 * or the password panel. It is reset to NONE on panel 1.
	 */
	private InvalType invaltype = InvalType.NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_layout);
		userInfo = GlobalUserInfo.getInstance();
		 accountClass = LeYuLogin.getInstance();
		changeDialog = new LoadingDialog(this);
		oldPhone=userInfo.getUserInfo().getMobile();
		password=userInfo.getUserInfo().getPassword();
		// initView needs oldPhone already read so it can fill the labels, and initListener needs
		// the views that initView finds, so these calls must stay in this order.
		initView();
		initListener();
		initChangePhone();
	}
	
	private void initChangePhone(){
		   // Runs after CheckUserName(newPhone, 2) is called from change_phone_tv7. A passed check
		   // marks the number usable and at once requests an SMS code for it; a failed check shows
		   // the already-used message and clears phoneUsefull.
		   accountClass.setCheckUserNameListener(new NetInfoHandle.OnUserNetWorkListener() {
		          @Override
		          public       <T> void  handleResult(boolean isSuccess, T result) {
		              //进行下一步操作
			  log.e("====验证新手机号是否被使用====="+isSuccess);

			  if(isSuccess){
				  phoneUsefull=true;
				  Map<String, String> parmMap2 = new HashMap<>();
				  parmMap2.put("mobile", newPhone);
				  parmMap2.put("country_code","0086");
                  // The dialog stays up until the SMS response or the error callback dismisses it.
                  changeDialog.show();
				  RequestUtil.getRequestUtil().addRequest(ChangePhoneActivity.this,
						  1, "https://api.babycloud.example/mCloud_User/v1/users/getsms_verify_code",parmMap2 ,null, 0,
						  new RequestUtil.MyResponseListener() {

							  @Override
							  public void responseData(String data, SuccuceBean sBean) {
								  log.e("====获取新手机号的验证码2====="+data);
								  changeDialog.dismiss();
								// A null body or bean counts as a network failure. A non-null
								// reply with any result code other than E_0000 gets no message
								// here.
								if (data!=null&&sBean!=null) {
									if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
										try {
											// 响应中必须带有 expired_seconds 才开始倒计时
											new JSONObject(data).getInt("expired_seconds");
											// false selects the new-number timer, which drives the
											// change_phone_tv7 label.
											setCountdown(false);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
							}else{
								Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
							}
								  }
							  }, new RequestUtil.MyErrorResponseListener() {

								  @Override
								  public void errorResponse(SuccuceBean sBean) {
									  changeDialog.dismiss();
									  Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
								  }
							  });
				  
			  }else {
				  Toast.makeText(ChangePhoneActivity.this,R.string.net_error_code_has_used_mobile1,Toast.LENGTH_SHORT).show();
				  phoneUsefull=false;
				  changeDialog.dismiss();
			  }
		          }
		      });
		   // Final step of the flow: on success the new number is posted on the default EventBus
		   // inside a BindEvent and the activity closes. On failure only the dialog is dismissed,
		   // and the user stays on panel 3.
		   accountClass.setChangeMobileCallback(new NetInfoHandle.OnUserNetWorkListener() {
		          @Override
		          public       <T> void  handleResult(boolean isSuccess, T result) {
		              //进行下一步操作
				  changeDialog.dismiss();
		          if (isSuccess) {
					EventBus.getDefault().post(new BindEvent(3,null,newPhone));
						finish();
					}
		          }
		      });
	}


	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_phone_next://手机号验证
			// Nothing is sent until the old-number code field holds exactly six characters after
			// trimming.
			if (oldCodeOk) {
			  Map<String, String> parmMap3 = new HashMap<>();
				  parmMap3.put("mobile", oldPhone);
				  parmMap3.put("country_code","0086");
				  parmMap3.put("sms_verify_code", oldCode);
				  changeDialog.show();
				  RequestUtil.getRequestUtil().addRequest(ChangePhoneActivity.this,
						  1, "https://api.babycloud.example/mCloud_User/v1/users/validate_phonecode",parmMap3 ,null, 0,
						  new RequestUtil.MyResponseListener() {
							  @Override
							  public void responseData(String data, SuccuceBean sBean) {
								  log.e("=======验证老手机号和验证码1是否匹配======="+data);
								  changeDialog.dismiss();
								if (data!=null&&sBean!=null) {
									if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
										// The old number is proven, so the new-number panel is
										// shown.
										showRl3();
									}else{
										Toast.makeText(ChangePhoneActivity.this,R.string.net_error_code_register_wrong_code,Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
								}
								  }
							  }, new RequestUtil.MyErrorResponseListener() {

								  @Override
								  public void errorResponse(SuccuceBean sBean) {
									  changeDialog.dismiss();
									  Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
								  }
							  });
				
			}
			break;
		// Each of the two choices on panel 1 records which proof path was taken before switching
		// panels.
		case R.id.change_phone_tv3:
			invaltype = InvalType.MMS;
			showRl2();
			break;
		case R.id.change_phone_tv4:
			invaltype = InvalType.PASSWORD;
			showRl4();
			break;
		case R.id.change_phone_tv6:
			// Requests an SMS code for the current number, and on acceptance starts the old-number
			// timer on change_phone_tv6. A repeat tap sends a new request, and on success
			// setCountdown stops the running timer and starts a fresh 120-second one.
			Map<String, String> parmMap = new HashMap<>();
			parmMap.put("mobile", oldPhone);
			parmMap.put("country_code","0086");
            changeDialog.show();
			RequestUtil.getRequestUtil().addRequest(ChangePhoneActivity.this,
					1, "https://api.babycloud.example/mCloud_User/v1/users/getsms_verify_code",parmMap ,null, 0,
					new RequestUtil.MyResponseListener() {

						@Override
						public void responseData(String data, SuccuceBean sBean) {
							log.e("====获取验证码1====="+data);
							changeDialog.dismiss();
						if (data!=null&&sBean!=null) {
							if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
								try {
									// 响应中必须带有 expired_seconds 才开始倒计时
									new JSONObject(data).getInt("expired_seconds");
									setCountdown(true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
					}else{
						Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
					}
						 
						}

					}, new RequestUtil.MyErrorResponseListener() {

						@Override
						public void errorResponse(SuccuceBean sBean) {
							changeDialog.dismiss();
							Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
						}

					});

			break;
		case R.id.change_phone_tv7:
			 // The availability check runs only for a well-formed mobile. The SMS request for the
			 // new number follows in the check-username listener, not here.
			 if (newPhoneOk) {
				 accountClass.CheckUserName(newPhone, 2);
				
			}

			break;
		case R.id.change_phone_next2:
           // Both a six-character code and a passed availability check are needed before the new
           // code is validated.
           if (newCodeOk&&phoneUsefull) {//验证输入的验证码2
       		Map<String, String> parmMap4 = new HashMap<>();
			parmMap4.put("mobile", newPhone);
			parmMap4.put("country_code","0086");
			parmMap4.put("sms_verify_code", newCode);
            changeDialog.show();
			RequestUtil.getRequestUtil().addRequest(ChangePhoneActivity.this,
					1, "https://api.babycloud.example/mCloud_User/v1/users/validate_phonecode",parmMap4 ,null, 0,
					new RequestUtil.MyResponseListener() {

						@Override
						public void responseData(String data, SuccuceBean sBean) {
							log.e("======验证新手机号和验证码2是否匹配========"+data);
						// When the code matches, the dialog is not dismissed here; the
						// change-mobile callback dismisses it when changeMobile reports back.
						if (data!=null&&sBean!=null) {
							if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
								// The cached password is hashed with md5Encode and uppercased,
								// then sent together with the new number and its code.
								accountClass.changeMobile(newPhone, newCode, ToolUtil.md5Encode(userInfo.getUserInfo().getPassword()).toUpperCase());
							}else {
								changeDialog.dismiss();
								Toast.makeText(ChangePhoneActivity.this,R.string.net_error_code_register_wrong_code,Toast.LENGTH_SHORT).show();
							}
							
						}else{
							changeDialog.dismiss();
							Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
						}
						 
						}

					}, new RequestUtil.MyErrorResponseListener() {

						@Override
						public void errorResponse(SuccuceBean sBean) {
							changeDialog.dismiss();
							Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
						}

					});
			}
			break;

		case R.id.change_phone_tv8:
			// Opens the forgotten-password screen, passing "changephone" through setType, which
			// fills the intent's MIME type field.
			Intent mIntent = new Intent(this, ForgetPwActivity.class);
			mIntent.setType("changephone");
			startActivity(mIntent);
			break;
		case R.id.change_phone_next3:
			// An empty password shows a prompt. An account that is neither an email nor a mobile
			// (type -1) makes the click do nothing.
			if (!TextUtils.isEmpty(newpassword)) {
				int type=chlckUserName();
				if (type!=-1) {
					changeDialog.show();
					Map<String, String> parmMap5 = new HashMap<>();
					// The password is verified by replaying a login with the account name, its
					// type code from chlckUserName and the md5 of the typed password. The location
					// keys are put with null values, which HashMap accepts.
					parmMap5.put("login_name", userInfo.getUserInfo().getAccount());
					parmMap5.put("type",Integer.toString(type));
					parmMap5.put("password", ToolUtil.md5Encode(newpassword));
					parmMap5.put("place_lon", null);
					parmMap5.put("place_lat", null);
					RequestUtil.getRequestUtil().specialRequest(ChangePhoneActivity.this, 1,
							"https://api.babycloud.example/mCloud_User/v1/users/login",parmMap5,  new RequestUtil.MyResponseListener() {
								@Override
								public void responseData(String data, SuccuceBean sBean) {
									log.e("============验证找回密码是和帐号是否匹配==========="+data);
									changeDialog.dismiss();
								if (data!=null&&sBean!=null) {
									if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
										// Success also replaces the cached password with the md5
										// of the typed one and persists the profile, so later
										// steps such as changeMobile read this new value.
										showRl3();
										userInfo.getUserInfo().setPassword(ToolUtil.md5Encode(newpassword));
										LeyuDB.getInstance().saveOrUpdateUserInfo(userInfo.getUserInfo());
									}else if (sBean.getRes_code().equalsIgnoreCase("E_0000_0002")) {
										Toast.makeText(ChangePhoneActivity.this,R.string.Login_info12,Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
								}
								}
							}, new RequestUtil.MyErrorResponseListener() {
								@Override
								public void errorResponse(SuccuceBean sBean) {
									changeDialog.dismiss();
									Toast.makeText(ChangePhoneActivity.this,R.string.code_netwrok_fail,Toast.LENGTH_SHORT).show();
								}
							});
				}

			}else{
				Toast.makeText(this,R.string.Login_info4,Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}


	/**检验用户名：1 邮箱，2 手机号，-1 无效*/
	private int chlckUserName() {
		 // Email is tested first, so a name that passes both checks is reported as 1. Example: a
		 // valid email gives 1, a valid mobile gives 2, and anything else gives -1.
		 int type = -1;
		String userName=userInfo.getUserInfo().getAccount();
		    if (ToolUtil.isValidEmail(userName)) {
		        type = 1;

		    } else if (ToolUtil.isValidMobile(userName)) {
		        type = 2;
		    }
		return type;
	}
	
	private void initListener() {
		change_phone_tv3.setOnClickListener(this);
		change_phone_tv4.setOnClickListener(this);
		change_phone_tv6.setOnClickListener(this);
		change_phone_tv7.setOnClickListener(this);
		change_phone_tv8.setOnClickListener(this);
		change_phone_next.setOnClickListener(this);
		change_phone_next2.setOnClickListener(this);
		change_phone_next3.setOnClickListener(this);
		// Each watcher copies its field's text into a member on every edit, and the click handler
		// reads these members instead of the views.
		change_phone_et.addTextChangedListener(new TextWatcher() {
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
				oldCode = s.toString();
				// A code is accepted when its trimmed length is exactly 6, but the text stored in
				// oldCode is the untrimmed one.
				if (s.toString().trim().length() == 6) {
					oldCodeOk=true;
				}else {
					oldCodeOk=false;
				}
			}

		});
		change_phone_et2.addTextChangedListener(new TextWatcher() {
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
				// Any edit that leaves an invalid number also clears phoneUsefull, so
				// change_phone_next2 stays blocked until the availability check passes again.
				newPhone = s.toString();
				if (ToolUtil.isValidMobile(newPhone)) {
					newPhoneOk=true;
				}else{
					newPhoneOk = false;
					phoneUsefull = false;
				}
			}

		});
		change_phone_et3.addTextChangedListener(new TextWatcher() {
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
				newCode = s.toString();
				if (s.toString().trim().length() == 6) {
					newCodeOk=true;
				}else {
					newCodeOk=false;
				}
			}

		});
		change_phone_et4.addTextChangedListener(new TextWatcher() {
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
				// No check is made here; change_phone_next3 rejects an empty value.
				newpassword = s.toString();
			}

		});
	}

	public void initView() {
		setActionBarTitle(R.string.setting_update_account_update_phone);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		change_phone_tv2 = (TextView) this.findViewById(R.id.change_phone_tv2);
		change_phone_tv3 = (TextView) this.findViewById(R.id.change_phone_tv3);
		change_phone_tv4 = (TextView) this.findViewById(R.id.change_phone_tv4);
		change_phone_tv5 = (TextView) this.findViewById(R.id.change_phone_tv5);
		change_phone_tv6 = (TextView) this.findViewById(R.id.change_phone_tv6);
		change_phone_tv7 = (TextView) this.findViewById(R.id.change_phone_tv7);
		change_phone_tv8 = (TextView) this.findViewById(R.id.change_phone_tv8);
		change_phone_next = (TextView) this
				.findViewById(R.id.change_phone_next);
		change_phone_next2 = (TextView) this
				.findViewById(R.id.change_phone_next2);
		change_phone_next3 = (TextView) this
				.findViewById(R.id.change_phone_next3);
		changephone_rl1 = (RelativeLayout) this
				.findViewById(R.id.changephone_rl1);
		changephone_rl2 = (RelativeLayout) this
				.findViewById(R.id.changephone_rl2);
		changephone_rl3 = (RelativeLayout) this
				.findViewById(R.id.changephone_rl3);
		changephone_rl4 = (RelativeLayout) this
				.findViewById(R.id.changephone_rl4);
		change_phone_et = (EditText) this.findViewById(R.id.change_phone_et);
		change_phone_et2 = (EditText) this.findViewById(R.id.change_phone_et2);
		change_phone_et3 = (EditText) this.findViewById(R.id.change_phone_et3);
		change_phone_et4 = (EditText) this.findViewById(R.id.change_phone_et4);
		// The labels show the current number only when the profile has one; otherwise they keep
		// their layout text.
		if (!TextUtils.isEmpty(oldPhone)) {
			change_phone_tv2.setText(oldPhone);
			change_phone_tv5.setText(getResources()
					.getString(R.string.new_register_text7) + oldPhone);
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		// The flags are tested one by one, but because only one is true at a time, a single branch
		// acts. Panel 1 leaves the screen, panels 2 and 4 go back to panel 1, and panel 3 goes
		// back to whichever proof panel invaltype records.
		if (show1) {
			ChangePhoneActivity.this.onBackPressed();
		}
		if (show2) {
			showRl1();
		}
		if (show4) {
			showRl1();
		}
		if (show3) {
			if (invaltype == InvalType.MMS) {
				showRl2();
			} else if (invaltype == InvalType.PASSWORD) {
				showRl4();
			}
		}
	}

	/** 显示第1个界面 */
	private void showRl1() {
		// Only views whose visibility differs are changed. showRl1 also clears invaltype, since no
		// proof path is chosen on panel 1.
		if (changephone_rl1.getVisibility() != View.VISIBLE) {
			changephone_rl1.setVisibility(View.VISIBLE);
		}
		if (changephone_rl2.getVisibility() != View.GONE) {
			changephone_rl2.setVisibility(View.GONE);
		}
		if (changephone_rl3.getVisibility() != View.GONE) {
			changephone_rl3.setVisibility(View.GONE);
		}
		if (changephone_rl4.getVisibility() != View.GONE) {
			changephone_rl4.setVisibility(View.GONE);
		}

		show1 = true;
		show2 = false;
		show3 = false;
		show4 = false;
		invaltype = InvalType.NONE;

	}

	/** 显示第2个界面 */
	private void showRl2() {
		// showRl2, showRl3 and showRl4 follow the same pattern: one panel visible, the other three
		// gone, and the flags updated to match. Unlike showRl1, they leave invaltype unchanged.
		if (changephone_rl1.getVisibility() != View.GONE) {
			changephone_rl1.setVisibility(View.GONE);
		}
		if (changephone_rl2.getVisibility() != View.VISIBLE) {
			changephone_rl2.setVisibility(View.VISIBLE);
		}
		if (changephone_rl3.getVisibility() != View.GONE) {
			changephone_rl3.setVisibility(View.GONE);
		}
		if (changephone_rl4.getVisibility() != View.GONE) {
			changephone_rl4.setVisibility(View.GONE);
		}
		show1 = false;
		show2 = true;
		show3 = false;
		show4 = false;
	}

	/** 显示第3个界面 */
	private void showRl3() {
		if (changephone_rl1.getVisibility() != View.GONE) {
			changephone_rl1.setVisibility(View.GONE);
		}
		if (changephone_rl2.getVisibility() != View.GONE) {
			changephone_rl2.setVisibility(View.GONE);
		}
		if (changephone_rl3.getVisibility() != View.VISIBLE) {
			changephone_rl3.setVisibility(View.VISIBLE);
		}
		if (changephone_rl4.getVisibility() != View.GONE) {
			changephone_rl4.setVisibility(View.GONE);
		}

		show1 = false;
		show2 = false;
		show3 = true;
		show4 = false;
	}

	/** 显示第4个界面 */
	private void showRl4() {
		if (changephone_rl1.getVisibility() != View.GONE) {
			changephone_rl1.setVisibility(View.GONE);
		}
		if (changephone_rl2.getVisibility() != View.GONE) {
			changephone_rl2.setVisibility(View.GONE);
		}
		if (changephone_rl4.getVisibility() != View.VISIBLE) {
			changephone_rl4.setVisibility(View.VISIBLE);
		}
		if (changephone_rl3.getVisibility() != View.GONE) {
			changephone_rl3.setVisibility(View.GONE);
		}

		show1 = false;
		show2 = false;
		show3 = false;
		show4 = true;
	}

	/**
	 * Starts a 120-step countdown for the old number (true) or the new one (false). Any earlier
	 * thread for the same number is interrupted first: its sleep throws InterruptedException, the
	 * empty catch swallows it and that thread ends, so it stops posting ticks.
	 */
	private void setCountdown(final boolean oldcode) {
		 mCount = 120;
		Thread last = oldcode ? oldCountdown : newCountdown;
		if (last != null) {
			last.interrupt();
		}
		Thread countdown = new Thread() {
			@Override
			public void run() {
				// Timing example: each pass sleeps one second and then posts the current count.
				// The label reads 120 after about 1 s and 1 after about 120 s, and the final tick,
				// carrying 0, arrives after about 121 s, for 121 messages in total.
				int count = 120;
				try {
					while (count <= 120 && count >= 0) {
						Thread.sleep(1000);
						// Message.obtain takes a message from the shared pool; arg1 carries the
						// remaining seconds, and what names the timer.
						Message message = Message.obtain();
						message.arg1 = count;
						if (oldcode) {
							message.what = Identifying_Over;
							mHandler.sendMessage(message);
						} else {
							message.what = Identifying_Over2;
							mHandler2.sendMessage(message);
						}
						count--;
					}
				} catch (Exception e) {}
			}
		};
		if (oldcode) {
			oldCountdown = countdown;
		} else {
			newCountdown = countdown;
		}
		countdown.start();
	}

	/** 旧手机发送验证码的计时 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Identifying_Over) {
				secondsLeft = msg.arg1;
				// A positive count shows the seconds plus a suffix string. Zero marks the code
				// expired and restores the resend label.
				if (secondsLeft > 0) {
					change_phone_tv6.setText(secondsLeft+ getResources().getString(R.string.new_register_text10));
				} else {
					isExprie = true;
					change_phone_tv6.setText(R.string.new_register_text9);
				}
			}
			super.handleMessage(msg);
		};
	};

	/** 新手机发送验证码的计时 */
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Identifying_Over2) {
				secondsLeft = msg.arg1;
				if (secondsLeft > 0) {
					change_phone_tv7.setText(secondsLeft+ getResources().getString(R.string.new_register_text10));
				} else {
					isExprie2 = true;
					change_phone_tv7.setText(R.string.new_register_text9);
				}
			}
			super.handleMessage(msg);
		};
	};

	
}
