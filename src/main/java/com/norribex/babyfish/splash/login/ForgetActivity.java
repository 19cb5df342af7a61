/*
 * Runs the forgot-password screen: the user enters a phone number or email, the entry is checked
 * against the server, and a password-reset request is posted when the check passes.
 * afterTextChanged keeps mobileEmail and textChange in step with the field. Leaving the field runs
 * checkPhoneEmail, which only validates. Pressing ok_btn sets okClick first, so the validation
 * callback goes on to post the reset request. Both validation callbacks reset okClick, so a later
 * focus-loss check never posts on its own.
 */
package com.norribex.babyfish.splash.login;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.dialog.LoadingDialog;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.main.content.Content;
import com.norribex.leyubaby.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码页面
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
	private ImageView delete_iv;
	private Button forget_back_btn;
	private Button ok_btn;
	private EditText phone_et;
	/**
	 * Current text of phone_et, set on every text change; it is the value sent by both the
	 * validation and reset requests.
	 */
	private String mobileEmail;
	/**
	 * Outcome of the last email validation response; it is false until a response arrives.
	 */
	private boolean emailOk;
	/**
	 * Outcome of the last mobile validation response; it is false until a response arrives.
	 */
	private boolean mobileOk;
	private RelativeLayout ok_rl;
	private TextView ok_tv;

	/**
	 * Set only by ok_btn; the validation callbacks read it to decide whether to post the reset
	 * request or to show an error toast.
	 */
	boolean okClick = false;
	/**
	 * True while the field holds non-blank text, as set by afterTextChanged; it gates both
	 * validation and the ok_btn action.
	 */
	boolean textChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_layout);
		initView();
		initListener();
	}

	public void initView() {
		// The dialog must exist before any request runs, because the post methods show it and the
		// response listeners dismiss it.
		loadingDialog = new LoadingDialog(this);
		forget_back_btn = (Button) findViewById(R.id.forget_back_btn);
		delete_iv = (ImageView) findViewById(R.id.delete_iv);

		ok_btn = (Button) findViewById(R.id.ok_btn);
		phone_et = (EditText) findViewById(R.id.phone_email_et);
	}

	public void initListener() {
		delete_iv.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		forget_back_btn.setOnClickListener(this);
		TextChangeListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_back_btn:
			onBackPressed();
			break;
		case R.id.delete_iv:
			if (phone_et != null) {
				phone_et.setText("");
			}
			// Clearing the text also fires afterTextChanged, which sets this flag to false as
			// well.
			textChange = false;
			break;
		case R.id.ok_btn:
			if (textChange) {
				okClick = true;
				hideView(delete_iv);

				// Email is tried before mobile here, while checkPhoneEmail tries mobile first;
				// text accepted by both helpers takes a different path in each.
				if (emailRight(mobileEmail)) {
					if (NetWorkUtil.isNetworkAvailable(context)) {
						validByEmail();
					} else {
						ToastUtil.toastShow3(context,
								R.string.net_error_request_fail,
								R.string.net_error_code_checknet, 30, 15, 30, 20);
					}
				} else if (mobileRight(mobileEmail)) {
					if (NetWorkUtil.isNetworkAvailable(context)) {
						validByMobile();
					} else {
						ToastUtil.toastShow3(context,
								R.string.net_error_request_fail,
								R.string.net_error_code_checknet, 30, 15, 30, 20);
					}
				} else {
					ToastUtil.toastShow(context,
							R.string.net_error_wrong_account);
				}

			} else {
				// With no text entered, the button only puts focus on the field and opens the
				// keyboard.
				phone_et.setFocusable(true);
				phone_et.requestFocus();
				phone_et.setFocusableInTouchMode(true);
				showSoftInput(phone_et);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Validates on focus loss with okClick normally false, so the callbacks only record mobileOk
	 * or emailOk and show no toast.
	 */
	private void checkPhoneEmail() {
		if (textChange) {
			if (mobileRight(mobileEmail)) {
				validByMobile();
			} else if (emailRight(mobileEmail)) {
				validByEmail();
			}
		}
		hideView(delete_iv);
	}

	private void postNewPasswordByMobile() {
		try {
			// The dialog stays up until findByMobileResponseListener handles a reply; errors go to
			// the inherited errorListener().
			loadingDialog.show();
			StringRequest newPsByMobileRequest = new StringRequest(Method.POST,
					"https://api.app.example/mCloud_User/v1/users/forgotpswbysms",
					findByMobileResponseListener(), errorListener()) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley calls getParams when it builds the request body, so the address is
					// also saved under Content.FindPassWord at send time.
					parmMap = new HashMap<String, String>();
					parmMap.put("mobile", mobileEmail);
					parmMap.put("country_code", "0086");
					sharedPreferencesUtil
							.putString(Content.FindPassWord, mobileEmail);
					return parmMap;
				};

				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> superResponse = super
							.parseNetworkResponse(response);
					// This runs on Volley's worker thread before delivery. The first cookie
					// segment, as returned by RequestUtil.substring with the "" and ";" markers,
					// is stored under both keys for later requests.
					String rawCookies = response.headers.get("Set-Cookie");
					if (rawCookies != null) {
						try {
							String part1 = RequestUtil.substring(rawCookies,
									"", ";");
							RequestUtil.substring(rawCookies, "\n", ";");
							sharedPreferencesUtil.putString(
									Content.FindPassWordCookie, part1);
							sharedPreferencesUtil.putString("Cookie", part1);
						} catch (Exception e) {
						}
					}
					return superResponse;
				}
			};
			// 5000 ms timeout with one retry and multiplier 1.0: Volley grows the timeout by 5000
			// * 1.0, so the retry waits 10000 ms.
			newPsByMobileRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			executeRequest(newPsByMobileRequest);
		} catch (Exception e) {
		}
	}

	private Response.Listener<String> findByMobileResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				LogUtil.e(tag,
						"VolleyApi.USER_FORGOT_PSW_BY_SMS ===" + response);
				// Only the E_0000 code shows the confirmation text, which is the resource string
				// followed by the entered number; every reply dismisses the dialog.
				if (JsonUtil.getResCode(response).equals("E_0000")) {
					loadingDialog.dismiss();
					ToastUtil.show(
							context,
							context.getResources().getString(
									R.string.net_error_password_tomobile)
									+ mobileEmail, 2000);

				} else {
					loadingDialog.dismiss();
				}
			}

		};
	}

	private void postNewPasswordByEmail() {
		try {
			loadingDialog.show();
			StringRequest newPsByEmailRequest = new StringRequest(Method.POST,
					"https://api.app.example/mCloud_User/v1/users/forgotpswbygetmail",
					findByEmailResponseListener(), errorListener()) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Same flow as the mobile request, but the form sends only the email with no
					// country code.
					parmMap = new HashMap<String, String>();
					parmMap.put("email", mobileEmail);
					sharedPreferencesUtil
							.putString(Content.FindPassWord, mobileEmail);
					return parmMap;

				};

				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> superResponse = super
							.parseNetworkResponse(response);
					String rawCookies = response.headers.get("Set-Cookie");
					if (rawCookies != null) {
						try {
							String part1 = RequestUtil.substring(rawCookies,
									"", ";");
							RequestUtil.substring(rawCookies, "\n", ";");

							sharedPreferencesUtil.putString(
									Content.FindPassWordCookie, part1);
							sharedPreferencesUtil.putString("Cookie", part1);
						} catch (Exception e) {
						}
					}
					return superResponse;
				}
			};
			newPsByEmailRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			executeRequest(newPsByEmailRequest);
		} catch (Exception e) {
		}
	}

	private Response.Listener<String> findByEmailResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				LogUtil.e(tag,
						"VolleyApi.USER_FORGOT_PSW_BY_GETMAIL ===" + response);
				// E_0000 shows the confirmation text followed by the entered email; any other code
				// just dismisses the dialog.
				if (JsonUtil.getResCode(response).equals("E_0000")) {
					loadingDialog.dismiss();
					ToastUtil.show(
							context,
							context.getResources().getString(
									R.string.net_error_password_toemail)
									+ mobileEmail, 2000);
				} else {
					loadingDialog.dismiss();
				}

			}
		};

	}

	/**
	 * Asks the server whether the number is registered, with country code 0086. The reply code
	 * E_0000_0008 counts as valid, and any other code counts as not registered.
	 */
	private void validByMobile() {
		try {
			parmMap = new HashMap<String, String>();
			parmMap.put("mobile", mobileEmail);
			parmMap.put("country_code", "0086");
			RequestUtil.getRequestUtil().addRequest(context, Method.POST,
					"https://api.app.example/mCloud_User/v1/users/valid_mobile", parmMap, null, null,
					new RequestUtil.MyResponseListenr() {

						@Override
						public void responseData(String response, boolean isPost) {

							LogUtil.e(tag, "VolleyApi.USER_VALID_MOBILE ==="
									+ response);
							if (JsonUtil.getResCode(response).equals(
									"E_0000_0008")) {
								// 账号有效
								mobileOk = true;
								if (okClick) {
									postNewPasswordByMobile();
								}
							} else {
								mobileOk = false;
								if (okClick) {
									ToastUtil.toastShow3(context,
											R.string.net_error_request_fail,
											R.string.net_error_not_leyu_mobile,
											30, 15, 30, 20);
								}
							}

							// Any reply, valid or not, sets isOnServer and clears okClick. Network
							// errors clear okClick too, so the next focus-loss check cannot post a
							// reset.
							isOnServer = true;
							okClick = false;
						}
					}, new RequestUtil.MyErrorResponseListener() {

						@Override
						public void errorResponse(String e) {
							isOnServer = false;
							okClick = false;
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Email counterpart of validByMobile. The reply code E_0000_0007 counts as a registered email.
	 */
	private void validByEmail() {
		try {
			parmMap = new HashMap<String, String>();
			parmMap.put("email", mobileEmail);
			RequestUtil.getRequestUtil().addRequest(context, Method.POST,
					"https://api.app.example/mCloud_User/v1/users/valid_email", parmMap, null, null,
					new RequestUtil.MyResponseListenr() {

						@Override
						public void responseData(String response, boolean isPost) {

							LogUtil.e(tag, "VolleyApi.USER_VALID_EMAIL ==="
									+ response);
							if (JsonUtil.getResCode(response).equals(
									"E_0000_0007")) {
								// 账号有效
								emailOk = true;
								if (okClick) {
									postNewPasswordByEmail();
								}
							} else {
								emailOk = false;
								if (okClick) {
									ToastUtil.toastShow3(context,
											R.string.net_error_request_fail,
											R.string.net_error_not_leyu_email,
											30, 15, 30, 20);
								}
							}

							// As with mobile, any reply ends the ok_btn round by clearing okClick.
							isOnServer = true;
							okClick = false;
						}
					}, new RequestUtil.MyErrorResponseListener() {

						@Override
						public void errorResponse(String e) {
							isOnServer = false;
							okClick = false;
						}
					});
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press outside phone_et's window rectangle clears its focus, which fires onFocusChange
		// and thus checkPhoneEmail. For example, a field at (40, 300) with size 600x120 keeps
		// focus only for presses with x in 40..640 and y in 300..420.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int[] location = new int[2];
			phone_et.getLocationInWindow(location);
			if (event.getX() < location[0]
					|| event.getY() < location[1]
					|| event.getX() > location[0] + phone_et.getWidth()
					|| event.getY() > location[1] + phone_et.getHeight()) {
				phone_et.clearFocus();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void TextChangeListener() {
		phone_et.addTextChangedListener(new TextWatcher() {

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
				mobileEmail = s.toString();
				// A whitespace-only entry such as "  " counts as empty, so textChange stays false
				// and the delete icon is hidden.
				if (mobileEmail.trim().length() > 0) {
					textChange = true;
					showView(delete_iv);
				} else {
					textChange = false;
					hideView(delete_iv);
				}
			}
		});

		// Gaining focus shows the delete icon even when the field is empty; losing focus starts a
		// validation-only check.
		phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkPhoneEmail();
				} else {
					showView(delete_iv);
				}
			}
		});

		phone_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				try {
					// Only the Done action is consumed, returning true, and only when textChange
					// is set does it act. Other actions return false so the default handling still
					// runs.
					switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						if (textChange) {
							// When accountRight returns true, a wrong-account toast is shown and
							// focus stays. Otherwise the keyboard is hidden and focus is cleared,
							// which starts validation through the focus listener.
							if (accountRight(mobileEmail)) {
								hideView(delete_iv);
								ToastUtil
										.toastShow(context,
												R.string.net_error_wrong_account);
							} else {
								hideView(delete_iv);
								InputMethodManager imm = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										0); // 隐藏键盘
								phone_et.clearFocus();
							}
						}
						break;
					default:
						return false;
					}
				} catch (Exception e) {
				}
				// This is also reached after a caught exception, so Done is reported as handled
				// even then.
				return true;
			}
		});

	}
}
