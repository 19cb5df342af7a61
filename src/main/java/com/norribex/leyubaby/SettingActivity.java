/*
 * Settings screen that opens the update, account, about and feedback screens, shows a share
 * dialog, stores the voice switch and logs the user out. onCreate fetches the LeYuPrefsClass and
 * LeYuLogin singletons and initialises the login object with this activity before building views,
 * then binds listeners and the share dialog. The click handler and the toggle listener depend on
 * those fields being set first. Logging out ends the other activities and replaces this one with
 * LoginActivity.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.norribex.login.LeYuLogin;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ShareDialog;

public class SettingActivity extends BaseShareActivity implements View.OnClickListener
{
	private ToggleButton voice_toggle ;
	private Button exitButton;
	private Intent mIntent ;
	private LeYuPrefsClass leyuPrefs ;
	private LeYuLogin loginOutClass ;
	private View setting_rl1 ,setting_rl2 ,setting_rl3 ,setting_rl4,setting_rl5,setting_rl6;
	/**
	 * Order matters here: initView must run before initListener, because initListener dereferences
	 * every view that initView looks up, and InitLoginClass must run before any exit click reaches
	 * loginOut.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		leyuPrefs = LeYuPrefsClass.getInstance();
		loginOutClass = LeYuLogin.getInstance() ;
		loginOutClass.InitLoginClass(this);
		initView();
		initListener() ;
		initThirdShare();
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed() ;
	}

	/**
	 * Builds the inherited shareDialog and binds its buttons; the three strings are read once here
	 * and captured by the listener. Buttons 1 to 5 call the inherited mShareUtil with the codes 2,
	 * 3, 0, 1 and 4 in that order, so moving a button means moving its code with it.
	 */
	private void initThirdShare() {
		shareDialog = new ShareDialog(this,4).builder() ;
		final String title = getResources().getString(
				R.string.share_email_subject) ;
		final String descrip = getResources().getString(
				R.string.share_email_text) ;
		final String url = getResources().getString(
				R.string.share_url) ;
		shareDialog.setOnButtonClickListener(new ShareDialog.OnButtonClickListener() {

			@Override
			public void onButtonClick(View v, int id) {
				switch(v.getId())
				{
				case R.id.share_btn1:
					mShareUtil.startShare(title,descrip, url, SettingActivity.this,mListener,2);
					break;
				case R.id.share_btn2:
					mShareUtil.startShare(title,descrip, url, SettingActivity.this,mListener,3);
					break;
				case R.id.share_btn3:
					mShareUtil.startShare(title, descrip, url, SettingActivity.this,mListener,0);
					break;
				case R.id.share_btn4:
					mShareUtil.startShare(title, descrip, url, SettingActivity.this,mListener,1);
					break ;
				case R.id.share_btn5:
					mShareUtil.startShare(title, descrip, url, SettingActivity.this,mListener,4);
					break;
				case R.id.share_btn6:
					// The mail and SMS buttons do not go through mShareUtil: mail attaches the
					// file resolved from the Leyu/userInfo folder and leyu.png, and SMS sends only
					// the text resource.
					String path = BitmapUtil.getRealFilePath(SettingActivity.this,
							 "Leyu/userInfo","leyu.png") ;
					ToolUtil.sendMail(SettingActivity.this, R.string.share_email_subject, 
							R.string.share_email_content, path) ;
					break;
				case R.id.share_btn7:
					ToolUtil.sendSMS(SettingActivity.this, getResources().getString(R.string.share_message_content));
					break ;
				default:break ;
				}
			}
		}) ;
	}

	public void initView()
	{
		setActionBarTitle(R.string.setting);
		setShowActionBarLeft(true, R.drawable.jiantou_left) ;

		// The toggle is set from the saved preference before initListener attaches its change
		// listener, so this initial setChecked does not write the value back.
		voice_toggle = (ToggleButton) findViewById(R.id.voice_toggle);
		if (leyuPrefs.isVoiceOn()) {
			voice_toggle.setChecked(true);
		}else {
			voice_toggle.setChecked(false);
		}

		exitButton = (Button) findViewById(R.id.app_exit);
		setting_rl1 = findViewById(R.id.setting_rl1);
		setting_rl2 = findViewById(R.id.setting_rl2);
		setting_rl3 = findViewById(R.id.setting_rl3);
		setting_rl4 = findViewById(R.id.setting_rl4);
		setting_rl5 = findViewById(R.id.setting_rl5);
		setting_rl6 = findViewById(R.id.setting_rl6);
	}

	public void initListener()
	{
		exitButton.setOnClickListener(this);
		setting_rl1.setOnClickListener(this);
		setting_rl2.setOnClickListener(this);
		setting_rl3.setOnClickListener(this);
		setting_rl4.setOnClickListener(this);
		setting_rl5.setOnClickListener(this);
		setting_rl6.setOnClickListener(this);
		// Each change writes the new state straight to preferences; there is no separate save step
		// when leaving the screen.
		voice_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
			{
				if (isChecked) {
					leyuPrefs.saveVoiceOn(true);
				} else {
					leyuPrefs.saveVoiceOn(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.setting_rl1:
			mIntent = new Intent(this,UpdateActivity.class) ;
			startActivity(mIntent);
			break;
		case R.id.setting_rl2:
			mIntent = new Intent(this,AccountManActivity.class) ;
			startActivity(mIntent);
			break;
		case R.id.setting_rl3:
			mIntent = new Intent(this,AboutActivity.class) ;
			startActivity(mIntent);
			break;
		case R.id.setting_rl4:{
			shareDialog.show() ;
		}break;
		case R.id.setting_rl5:
			mIntent = new Intent(this,FeedbackActivity.class) ;
			startActivity(mIntent);
			break;
		// Logout signs out, sets the no-dot flag, ends the other activities tracked by AppManager,
		// then opens LoginActivity and finishes this activity last.
		case R.id.app_exit:
			loginOutClass.loginOut(false);
			leyuPrefs.saveNoDot(true) ;
			AppManager.getInstance().finishOtherAllActivity();
			mIntent = new Intent(this,LoginActivity.class) ;
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
