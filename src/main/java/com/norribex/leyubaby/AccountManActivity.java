/*
 * Screen where a signed-in user manages how the account is reached: email, mobile, password, one
 * linked family member, and QQ, Weibo and WeChat binding. onCreate takes the shared user info,
 * registers LeYuLogin callbacks, then finds views and fills each row from GlobalUserInfo according
 * to the login type. Row taps open follow-up screens or start a third-party bind, while taps on a
 * row's holder view call NetInfoHandle to unlink and revert that row. Bind outcomes return through
 * the third-party callback and through onEventMainThread for mobile events. UMShareAPI receives
 * every activity result and is released when the screen is destroyed.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.BindEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.LogUtil;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.pullview.MyLinearLayout;
import com.umeng.socialize.UMShareAPI;

public class AccountManActivity extends Base_Bar_Activity implements View.OnClickListener {

	/**
	 * Email, mobile and password rows, in that order, going by what initListener writes into them
	 * and what onClick opens for them.
	 */
	private View						account_man_rl1;
	private View						account_man_rl2;
	private View						account_man_rl3;

	/**
	 * Each MyLinearLayout row is paired with a RelativeLayout holder: tapping the row binds or
	 * adds when it is not used, and tapping the holder unlinks.
	 */
	private MyLinearLayout				familyMyLinearLayout;
	private RelativeLayout				familyDelete;
	private MyLinearLayout				qqMyLinearLayout;
	private RelativeLayout				qqDelete;
	private MyLinearLayout				wbMyLinearLayout;
	private RelativeLayout				wbDelete;
	private MyLinearLayout				wxMyLinearLayout;
	private RelativeLayout				wxDelete;

	private Intent						mIntent;
	private TextView					rl1_tv;
	private TextView					rl2_tv;
	private TextView					rl4_tv;
	private TextView					rl5_tv;
	private TextView					rl6_tv;
	private TextView					rl7_tv;
	private GlobalUserInfo				userInfo;
	/**
	 * Restored on a row after a successful unbind. Its bounds are set just before use because
	 * setCompoundDrawables draws only within the drawable's own bounds.
	 */
	private Drawable					rightArrow;
	private LeYuLogin					accountClass;
	private TextView					rl1_left_tv;
	private TextView					rl2_left_tv;
	private ScrollView					sc;
	private View						line1;
	private View						line3;
	private TextView					folk_follow;
	private ImageView					addFolkiView;
	private LoadingDialog				mDialog;

	/**
	 * Order matters: userInfo must be set before initListener reads it, and initView must run
	 * before initListener uses the views. mDialog is created last, but the bind callback uses it
	 * only after a row tap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountman_layout);
		initUserInfo();
		initAccountMan();
		initBar();
		initView();
		initListener();
		mDialog = new LoadingDialog(this);
	}

	/**
	 * Only the third-party bind callback updates this screen; the add-family, email, mobile and
	 * password callbacks are registered with empty bodies.
	 */
	private void initAccountMan() {
		accountClass = LeYuLogin.getInstance();
		accountClass.InitLoginClass(this);
		accountClass.setAddFamilyCallback(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean bb, T t) {

			}
		});
		accountClass.setBindEmailCallback(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean bb, T t) {

			}
		});
		accountClass.setBindMobileCallback(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean bb, T t) {

			}
		});
		accountClass.setChangePasswordCallback(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean bb, T t) {

			}
		});
		accountClass.setThirdBindCallback(new NetInfoHandle.OnMultiNetWorkListener() {

			// t is the success flag, t2 the bind type and t3 a failure payload. t must be a
			// non-null Boolean, and on success t2 a non-null Integer, or unboxing throws. The
			// dialog is dismissed before the outcome is checked, for success and failure alike.
			@Override
			public <T> void handleResult(T t, T t2, T t3) {
				mDialog.dismiss();
				if ((Boolean) t) {
					int bindType = (Integer) t2;
					// Type 3 updates the QQ row, 4 the Weibo row and 5 the WeChat row. Any other
					// type changes no row but still shows the success toast.
					if (bindType == 3) {
						qqMyLinearLayout.setUsed(true);
						rl4_tv.setText(R.string.setting_update_account_binded);
						rl4_tv.setCompoundDrawables(null, null, null, null);
					} else if (bindType == 4) {
						wbMyLinearLayout.setUsed(true);
						rl5_tv.setText(R.string.setting_update_account_binded);
						rl5_tv.setCompoundDrawables(null, null, null, null);
					} else if (bindType == 5) {
						wxMyLinearLayout.setUsed(true);
						rl6_tv.setText(R.string.setting_update_account_binded);
						rl6_tv.setCompoundDrawables(null, null, null, null);
					}
					Toast.makeText(AccountManActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				} else if (t3 instanceof SuccuceBean) {
					SuccuceBean succuceBean = (SuccuceBean) t3;
					Toast.makeText(AccountManActivity.this, succuceBean.getRes_msg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initUserInfo() {
		userInfo = GlobalUserInfo.getInstance();
	}

	private void initBar() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		setActionBarTitle(R.string.setting_manager_account);
	}

	@Override
	protected void ActionbarLeftClick(View mView) {
		super.ActionbarLeftClick(mView);
		onBackPressed();
	}

	public void initView() {
		sc = (ScrollView) findViewById(R.id.id_accountman_sc);
		familyMyLinearLayout = (MyLinearLayout) findViewById(R.id.account_man_rl7);
		familyDelete = (RelativeLayout) findViewById(R.id.account_man_rl7_holder);

		qqMyLinearLayout = (MyLinearLayout) findViewById(R.id.account_man_rl4);
		qqDelete = (RelativeLayout) findViewById(R.id.account_man_rl4_holder);
		wbMyLinearLayout = (MyLinearLayout) findViewById(R.id.account_man_rl5);
		wbDelete = (RelativeLayout) findViewById(R.id.account_man_rl5_holder);
		wxMyLinearLayout = (MyLinearLayout) findViewById(R.id.account_man_rl6);
		wxDelete = (RelativeLayout) findViewById(R.id.account_man_rl6_holder);
		// Drawables from getDrawable start with empty bounds, so each unbind callback sets them
		// before attaching this arrow.
		rightArrow = getResources().getDrawable(R.drawable.arrow_right);

		line1 = findViewById(R.id.line1);
		line3 = findViewById(R.id.line3);
		account_man_rl1 = findViewById(R.id.account_man_rl1);
		account_man_rl2 = findViewById(R.id.account_man_rl2);
		account_man_rl3 = findViewById(R.id.account_man_rl3);

		rl1_tv = (TextView) findViewById(R.id.account_man_rl1_tv);
		rl2_tv = (TextView) findViewById(R.id.account_man_rl2_tv);
		rl4_tv = (TextView) findViewById(R.id.account_man_rl4_tv);
		rl5_tv = (TextView) findViewById(R.id.account_man_rl5_tv);
		rl6_tv = (TextView) findViewById(R.id.account_man_rl6_tv);
		rl7_tv = (TextView) findViewById(R.id.account_man_rl7_tv);
		rl1_left_tv = (TextView) findViewById(R.id.account_man_email);
		rl2_left_tv = (TextView) findViewById(R.id.account_man_mobile);

		folk_follow = (TextView) findViewById(R.id.id_folk_follow);
		addFolkiView = (ImageView) findViewById(R.id.my_folks);
	}

	/**
	 * A platform counts as bound whenever its value is non-null, even an empty string. Each such
	 * row is marked used, shows the bound text and loses its arrow.
	 */
	private void checkThirdBind() {
		if (userInfo.getQq() != null) {
			qqMyLinearLayout.setUsed(true);
			rl4_tv.setText(R.string.setting_update_account_binded);
			rl4_tv.setCompoundDrawables(null, null, null, null);
		}

		if (userInfo.getWeibo() != null) {
			wbMyLinearLayout.setUsed(true);
			rl5_tv.setText(R.string.setting_update_account_binded);
			rl5_tv.setCompoundDrawables(null, null, null, null);
		}

		if (userInfo.getWechat() != null) {
			wxMyLinearLayout.setUsed(true);
			rl6_tv.setText(R.string.setting_update_account_binded);
			rl6_tv.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Rows 2 and 3 and all four swipe rows always get this listener. Row 1 is wired per login type
	 * below. A login type outside 1 to 5 leaves rows unset and skips checkThirdBind.
	 */
	public void initListener() {
		account_man_rl3.setOnClickListener(this);
		familyMyLinearLayout.setOnClickListener(this);
		familyDelete.setOnClickListener(this);
		qqMyLinearLayout.setOnClickListener(this);
		qqDelete.setOnClickListener(this);
		wbMyLinearLayout.setOnClickListener(this);
		wbDelete.setOnClickListener(this);
		wxMyLinearLayout.setOnClickListener(this);
		wxDelete.setOnClickListener(this);
		account_man_rl2.setOnClickListener(this);

		switch (userInfo.getUserInfo().getLoginType()) {
		// For an email login, row 1 gets no listener and shows the email. The mobile row is filled
		// only when the mobile is non-empty.
		case 1:
			// 邮箱注册
			account_man_rl1.setClickable(false);
			rl1_tv.setText(userInfo.getUserInfo().getEmail());
			rl1_tv.setCompoundDrawables(null, null, null, null);
			if (userInfo.getUserInfo().getMobile() != null && !userInfo.getUserInfo().getMobile().equals("")) {
				rl2_tv.setText(userInfo.getUserInfo().getMobile());
			}
			checkThirdBind();
			break;
		// For a mobile login, row 2 shows the login account. When there is no email, row 1 and its
		// divider are removed.
		case 2:
			// 手机注册
			account_man_rl1.setOnClickListener(this);
			rl2_tv.setText(userInfo.getUserInfo().getAccount());
			rl2_tv.setCompoundDrawables(null, null, null, null);
			if (userInfo.getUserInfo().getEmail() != null && !userInfo.getUserInfo().getEmail().equals("")) {
				rl1_tv.setText(userInfo.getUserInfo().getEmail());
				rl1_tv.setCompoundDrawables(null, null, null, null);
			} else {
				rl1_tv.setCompoundDrawables(null, null, null, null);
				account_man_rl1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
			}
			checkThirdBind();
			break;
		// Types 3, 4 and 5 are handled identically. Example: email "" and mobile null hides row 1
		// with line1 and row 3 with line3, and row 2 keeps its layout text.
		case 3:
			account_man_rl1.setOnClickListener(this);
			checkThirdBind();
			if (userInfo.getUserInfo().getEmail() == null || userInfo.getUserInfo().getEmail().equals("")) {
				account_man_rl1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				if (userInfo.getUserInfo().getMobile() == null || userInfo.getUserInfo().getMobile().equals("")) {
					line3.setVisibility(View.GONE);
					account_man_rl3.setVisibility(View.GONE);
				} else {
					rl2_tv.setText(userInfo.getUserInfo().getMobile());
					rl2_tv.setCompoundDrawables(null, null, null, null);
				}
			} else {
				rl1_tv.setText(userInfo.getUserInfo().getEmail());
				rl1_tv.setCompoundDrawables(null, null, null, null);
				// This must follow setOnClickListener, which turns clickable back on; the reverse
				// order would leave the email row tappable.
				account_man_rl1.setClickable(false);
			}
			break;
		case 4:
			account_man_rl1.setOnClickListener(this);
			checkThirdBind();
			if (userInfo.getUserInfo().getEmail() == null || userInfo.getUserInfo().getEmail().equals("")) {
				account_man_rl1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				if (userInfo.getUserInfo().getMobile() == null || userInfo.getUserInfo().getMobile().equals("")) {
					line3.setVisibility(View.GONE);
					account_man_rl3.setVisibility(View.GONE);
				} else {
					rl2_tv.setText(userInfo.getUserInfo().getMobile());
					rl2_tv.setCompoundDrawables(null, null, null, null);
				}
			} else {
				rl1_tv.setText(userInfo.getUserInfo().getEmail());
				rl1_tv.setCompoundDrawables(null, null, null, null);
				account_man_rl1.setClickable(false);
			}
			break;
		case 5:
			account_man_rl1.setOnClickListener(this);
			checkThirdBind();
			if (userInfo.getUserInfo().getEmail() == null || userInfo.getUserInfo().getEmail().equals("")) {
				account_man_rl1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				if (userInfo.getUserInfo().getMobile() == null || userInfo.getUserInfo().getMobile().equals("")) {
					line3.setVisibility(View.GONE);
					account_man_rl3.setVisibility(View.GONE);
				} else {
					rl2_tv.setText(userInfo.getUserInfo().getMobile());
					rl2_tv.setCompoundDrawables(null, null, null, null);
				}
			} else {
				rl1_tv.setText(userInfo.getUserInfo().getEmail());
				rl1_tv.setCompoundDrawables(null, null, null, null);
				account_man_rl1.setClickable(false);
			}
			break;

		}
		// Only the first folk is shown. getFolks() must be non-null here.
		if (userInfo.getFolks().size() > 0) {
			familyMyLinearLayout.setUsed(true);
			rl7_tv.setText(userInfo.getFolks().get(0).getNickname());
			hideView(addFolkiView);
			showView(folk_follow);
		}
		// Any touch on the scroll view collapses every swipe row. Returning false lets the
		// ScrollView still handle the touch and scroll.
		sc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkAllReset();
				return false;
			}
		});
	}

	protected void checkAllReset() {
		familyMyLinearLayout.reset();
		qqMyLinearLayout.reset();
		wbMyLinearLayout.reset();
		wxMyLinearLayout.reset();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改手机
		case R.id.account_man_rl2:
		// With no mobile on record, the bind-mobile screen opens, flagged isThirdLogin when the
		// login type is above 2. Otherwise the change-phone screen receives the current number.
		if(userInfo.getUserInfo().getMobile()==null||userInfo.getUserInfo().getMobile().equals("")){
			mIntent = new Intent(this, EmailAndFamilyActivity.class);
			mIntent.setType(Content.BindMobile);
			if(GlobalUserInfo.getInstance().getUserInfo().getLoginType()>2){
				mIntent.putExtra("isThirdLogin", true);
			}	
		}else{
			mIntent = new Intent(this, ChangePhoneActivity.class);
			mIntent.putExtra("changephone", userInfo.getUserInfo().getMobile());
		}
			startActivity(mIntent);
			break;
		// 修改密码
		case R.id.account_man_rl3:
			// 设置密码
			mIntent = new Intent(this, EmailAndFamilyActivity.class);
			mIntent.setType(Content.UpdatePassword);
			startActivity(mIntent);
			break;
		case R.id.account_man_rl7:
			// With no folk linked, a prefs value of 0 opens the add-family screen. Any other value
			// means a request is already pending, and a toast asks the user to wait.
			if (userInfo.getFolks().size() <= 0) {
				if (LeYuPrefsClass.getInstance().getFamilyRequest() == 0) {
					mIntent = new Intent(this, EmailAndFamilyActivity.class);
					mIntent.setType(Content.AddFamily);
					startActivity(mIntent);
				} else {
					Toast.makeText(this, "关联请求已经发出，请等待返回消息!", Toast.LENGTH_SHORT).show();
				}
			} else {
				familyMyLinearLayout.reset();
			}
			break;
		case R.id.account_man_rl7_holder:
			familyMyLinearLayout.reset();
			// Reads the folk at index 0, so the list must be non-empty when the holder is tapped.
			// On success, row 7 returns to its add-family state.
			NetInfoHandle.getInstance().removeFamily(this, GlobalUserInfo.getInstance().getFolks().get(0).getUser_id(),
					new NetInfoHandle.OnUserNetWorkListener() {

						@Override
						public <T> void handleResult(boolean bb, T t) {
							if (bb) {// 解除关联成功
								rl7_tv.setText(R.string.setting_update_account_addfamily);
								showView(addFolkiView);
								hideView(folk_follow);
								familyMyLinearLayout.setUsed(false);
							} else {
								Toast.makeText(AccountManActivity.this, "解除关联失败,请重试！", Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		case R.id.account_man_rl4:
			// The dialog shown here is closed only by the third-bind callback set up in
			// initAccountMan. Bind type 3 matches the QQ branch there.
			if (userInfo.getQq() == null) {
				mDialog.show();
				accountClass.thirdBind(3);
			} else {
				qqMyLinearLayout.reset();
			}
			break;
		case R.id.account_man_rl4_holder:
			qqMyLinearLayout.reset();
			// On success the QQ row reverts to unbound with its arrow restored. On failure it only
			// shows a retry toast.
			NetInfoHandle.getInstance().unThirdBind(this, 3, new NetInfoHandle.OnUserNetWorkListener() {

				@Override
				public <T> void handleResult(boolean bb, T t) {
					if (bb) {// 解绑成功
						rl4_tv.setText(R.string.setting_update_account_nobind);
						rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
						rl4_tv.setCompoundDrawables(null, null, rightArrow, null);
						qqMyLinearLayout.setUsed(false);
					} else {
						Toast.makeText(AccountManActivity.this, "解绑失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		// Same flow as QQ with type 4, which the bind callback maps to the Weibo row.
		case R.id.account_man_rl5:
			if (userInfo.getWeibo() == null) {
				mDialog.show();
				accountClass.thirdBind(4);
			} else {
				wbMyLinearLayout.reset();
			}
			break;
		// Weibo counterpart of the QQ unbind, using type 4.
		case R.id.account_man_rl5_holder:
			wbMyLinearLayout.reset();
			NetInfoHandle.getInstance().unThirdBind(this, 4, new NetInfoHandle.OnUserNetWorkListener() {

				@Override
				public <T> void handleResult(boolean bb, T t) {
					if (bb) {// 解绑成功
						rl5_tv.setText(R.string.setting_update_account_nobind);
						rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
						rl5_tv.setCompoundDrawables(null, null, rightArrow, null);
						wbMyLinearLayout.setUsed(false);
					} else {
						Toast.makeText(AccountManActivity.this, "解绑失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		// Same flow as QQ with type 5, which the bind callback maps to the WeChat row.
		case R.id.account_man_rl6:
			LogUtil.e("111111111111111", "11111111111111111");
			if (userInfo.getWechat() == null) {
				mDialog.show();
				accountClass.thirdBind(5);
			} else {
				wxMyLinearLayout.reset();
			}
			break;
		// WeChat counterpart of the QQ unbind, using type 5.
		case R.id.account_man_rl6_holder:
			wxMyLinearLayout.reset();
			NetInfoHandle.getInstance().unThirdBind(this, 5, new NetInfoHandle.OnUserNetWorkListener() {

				@Override
				public <T> void handleResult(boolean bb, T t) {
					if (bb) {// 解绑成功
						rl6_tv.setText(R.string.setting_update_account_nobind);
						rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
						rl6_tv.setCompoundDrawables(null, null, rightArrow, null);
						wxMyLinearLayout.setUsed(false);
					} else {
						Toast.makeText(AccountManActivity.this, "解绑失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * INVISIBLE keeps the view's space in the layout. Only a VISIBLE view changes, and null is
	 * ignored.
	 */
	protected void hideView(View view) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE)
				view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Makes an INVISIBLE or GONE view VISIBLE. Null is ignored.
	 */
	protected void showView(View view) {
		if (view != null) {
			if ((view.getVisibility() == View.INVISIBLE) || (view.getVisibility() == View.GONE))
				view.setVisibility(View.VISIBLE);
		}
	}

	protected void goneView(View view) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE)
				view.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定
	 */
	public void onEventMainThread(BindEvent bindEvent) {
		// Type 2 means a mobile was bound, with a different toast when the login type is above 2.
		// Type 3 means the phone was changed, which also replaces the login account. Every
		// non-null event, whatever its type, then writes its mobile into user info and saves it
		// through LeyuDB.
		if (bindEvent != null) {
			if (bindEvent.getType() == 2) {
				if(GlobalUserInfo.getInstance().getUserInfo().getLoginType()>2){
				rl2_tv.setText(bindEvent.getMobile());
				rl2_tv.setCompoundDrawables(null, null, null, null);
				Toast.makeText(this, "乐鱼帐号注册成功，可用帐号进行登录!", Toast.LENGTH_SHORT).show();
				}else{
				rl2_tv.setText(bindEvent.getMobile());
				rl2_tv.setCompoundDrawables(null, null, null, null);
				Toast.makeText(this, "乐鱼手机帐号绑定成功，可用手机进行登录!", Toast.LENGTH_SHORT).show();
				}
			} else if (bindEvent.getType() == 3) {
				Toast.makeText(this, "更换手机成功", Toast.LENGTH_SHORT).show();
				rl2_tv.setText(bindEvent.getMobile());
				GlobalUserInfo.getInstance().getUserInfo().setAccount(bindEvent.getMobile());
			}
			GlobalUserInfo.getInstance().getUserInfo().setMobile(bindEvent.getMobile());
			LeyuDB.getInstance().saveOrUpdateUserInfo(GlobalUserInfo.getInstance().getUserInfo());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to UMShareAPI after the base handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the UMShareAPI instance tied to this activity once the screen is destroyed.
		UMShareAPI.get(this).release();
	}

}
