/*
 * Runs the settings screen. Rows open the update, account, about and feedback screens, one row
 * opens a share dialog, a toggle stores the voice preference, and the exit button logs the user
 * out. On logout, any third-party sign-out is posted to the handler and a logout request is sent
 * to the server when a network is available. Stored preferences are then wiped, with a few device
 * settings carried across, and the app returns to the entrance screen after the stacked activities
 * are finished. Touch handling repeats the row navigation and switches between pressed and
 * released backgrounds.
 */
package com.norribex.babyfish.info.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.android.pushservice.PushManager;
import com.norribex.babyfish.base.dialog.ShareDialog;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.ThirdLoginUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.OnButtonClickListener;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.register.EntranceActivity;
import com.norribex.leyubaby.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for every row and the exit button; as a touch listener it
 * consumes every event.
 */
public class SettingActivity extends BaseInfoActivity implements View.OnTouchListener{

    /**
     * Six setting rows, looked up in initView; setting_rl6 has no onClick case, so a click on it
     * only reaches super.onClick.
     */
    private View setting_rl1,setting_rl2,setting_rl3,setting_rl4,setting_rl5,setting_rl6;
    private Button exitButton;
    private ToggleButton voice_toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.setting_layout);
        // initView must run before initListener, because initListener dereferences the views that
        // initView looks up.
        initView();
        initListener();
    }

    public void initView() {
        hideView_right();
        hidebtn_center();
        setCenterTitle(R.string.setting);
        voice_toggle = (ToggleButton)findViewById(R.id.voice_toggle);
        // An absent key counts as voice on and is written as true, so later reads, including the
        // carry-over on logout, find a stored value.
        if(sharedPreferencesUtil.contains("leyu_voice_on")){
        	if(sharedPreferencesUtil.getBoolean("leyu_voice_on", true)){
        		voice_toggle.setChecked(true);
        	}else{
        		voice_toggle.setChecked(false);
        	}
        }else{
        	sharedPreferencesUtil.putBoolean("leyu_voice_on", true);
        	voice_toggle.setChecked(true);
        }
        exitButton = (Button) findViewById(R.id.app_exit);
        setting_rl1 = findViewById(R.id.setting_rl1);
        setting_rl2 = findViewById(R.id.setting_rl2);
        setting_rl3 = findViewById(R.id.setting_rl3);
        setting_rl4 = findViewById(R.id.setting_rl4);
        setting_rl5 = findViewById(R.id.setting_rl5);
        setting_rl6 = findViewById(R.id.setting_rl6);
    }

    public void initListener() {
        exitButton.setOnClickListener(this);
        setting_rl1.setOnClickListener(this);
        setting_rl2.setOnClickListener(this);
        setting_rl3.setOnClickListener(this);
        setting_rl4.setOnClickListener(this);
        setting_rl5.setOnClickListener(this);
        setting_rl6.setOnClickListener(this);
        TopViewListener();
        // The listener is attached after initView calls setChecked, so showing the initial state
        // writes nothing; each user toggle stores the new checked state.
        voice_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
				if(paramBoolean){
					sharedPreferencesUtil.putBoolean("leyu_voice_on", true);
				}else{
					sharedPreferencesUtil.putBoolean("leyu_voice_on", false);
				}
			}
		});
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Rows 1, 2, 3 and 5 each open a new screen, reusing the inherited intent field.
		switch (v.getId()) {
		case R.id.setting_rl1:
			intent = new Intent(this,UpdateActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_rl2:
			intent = new Intent(this,AccountManActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_rl3:
			intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_rl4:
			// These are final locals so the anonymous dialog listener can capture them; they feed
			// the first five share targets, while mail and SMS read their own strings.
			final String title = getResources().getString(R.string.share_email_subject);
			final String descrip = getResources().getString(R.string.share_email_text);
			final String url = getResources().getString(R.string.share_url);
			// The dialog's listener dispatches on the tapped button's id; its value argument is
			// not read.
			shareDialog = new ShareDialog(context, 4).builder();
			shareDialog.show();
			shareDialog.setOnButtonClickListener(new OnButtonClickListener() {

				@Override
				public void onButtonClick(View v, int value) {
					switch (v.getId()) {
					case R.id.share_btn1:
						mShareUtil.startShareWeixin(title, descrip, url, SettingActivity.this, mListener, null);
						break;
						
					case R.id.share_btn2:
						mShareUtil.startShareWeixinCircle(title, descrip, url, SettingActivity.this, mListener, null);
						break;
						
					case R.id.share_btn3:
						mShareUtil.startShareQQ(title, descrip, url, SettingActivity.this, mListener, null);
						break;
						
					case R.id.share_btn4:
						mShareUtil.startShareQzone(title, descrip, url, SettingActivity.this, mListener, null);
						break;
						
					case R.id.share_btn5:
						mShareUtil.startShareSina(title, descrip, url, SettingActivity.this, mListener, null);
						break;
						
					case R.id.share_btn6:
						// Mail attaches the image file resolved under the Leyu/userInfo folder as
						// leyu.png.
						String path = BitmapUtil.getRealFilePath(context, "Leyu/userInfo",
								"leyu.png");
						ToolUtil.sendMail(SettingActivity.this, getResources().getString(R.string.share_email_subject),
								getResources().getString(R.string.share_email_content), path);
						break;
						
					case R.id.share_btn7:
						ToolUtil.sendSMS(SettingActivity.this, getResources().getString(R.string.share_message_content));
						break;
					}
				}
			});
			break;
		case R.id.setting_rl5:
			intent = new Intent(this,FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.app_exit:
			// Without a network, the server logout and third-party sign-outs are skipped, but the
			// local wipe and the return to the entrance screen below still happen.
			if(NetWorkUtil.isNetworkAvailable(this)){
				boolean isThird = false;
				LogUtil.e("注销", "wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww::"+sharedPreferencesUtil.getString(Content.LoginType, "loginType"));
				// Each third-party login type queues its sign-out on mHandler, so it runs after
				// this click handler returns, and sets isThird before logOut is called.
				if(sharedPreferencesUtil.getString("leyu_login_type", "loginType").equals("weibo")){
					//取消授权
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							LogUtil.e("sina注销", "1111111111111111111111111");
							ThirdLoginUtil.getInstance().weiboLoginOut(SettingActivity.this);
						}
					});
					isThird = true;
				}else if(sharedPreferencesUtil.getString("leyu_login_type", "loginType").equals("qq")){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							LogUtil.e("qq注销", "222222222222222222222");
							ThirdLoginUtil.getInstance().qqLoginOut(SettingActivity.this);
						}
					});
					isThird = true;
				}else if(sharedPreferencesUtil.getString("leyu_login_type", "loginType").equals("wechat")){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							LogUtil.e("weichat注销", "333333333333333333333333");
							ThirdLoginUtil.getInstance().wxLoginOut(SettingActivity.this);
						}
					});
					isThird = true;
				}
				logOut(isThird);
			}
			
			// Push stops whether or not the network check passed.
			PushManager.stopWork(getApplicationContext());
			// Each carried-over flag is set to true when its key is absent or stored as true, and
			// otherwise keeps its earlier value; for example, no face_meter_run key gives prefFace
			// true. The low-toast flag works the other way: only an existing true value sets it.
			if(!(sharedPreferencesUtil.contains("face_meter_run"))||sharedPreferencesUtil.getBoolean("face_meter_run", true)){
				prefFace = true;
			}
			if(!(sharedPreferencesUtil.contains("main_meter_run"))||sharedPreferencesUtil.getBoolean("main_meter_run", true)){
				prefTemp = true;
			}
			if(!(sharedPreferencesUtil.contains("leyu_voice_on"))||sharedPreferencesUtil.getBoolean("leyu_voice_on", true)){
				prefVoice = true;
			}
			if(sharedPreferencesUtil.contains("leyu_body_lowtoast")&&sharedPreferencesUtil.getBoolean("leyu_body_lowtoast", false)){
				prefLowToast = true;
			}
			// keep device-level preferences across the logout wipe
			String channelId = sharedPreferencesUtil.getString("bd_channel_id", null);
			// removeAll must come after every read above, since it erases the values being carried
			// over; the writes that follow put them back along with the first-run and user-exit
			// markers.
			sharedPreferencesUtil.removeAll();
			sharedPreferencesUtil.putBoolean("leyu_first_run", false);
			sharedPreferencesUtil.putBoolean("leyu_user_exit", true);
			sharedPreferencesUtil.putBoolean("face_meter_run", prefFace);
			sharedPreferencesUtil.putBoolean("main_meter_run", prefTemp);
			sharedPreferencesUtil.putBoolean("leyu_voice_on", prefVoice);
			sharedPreferencesUtil.putBoolean("leyu_body_lowtoast", prefLowToast);
			sharedPreferencesUtil.putString("bd_channel_id", channelId);
			intent = new Intent(context, EntranceActivity.class);
			startActivity(intent);
			// The entrance screen is started first, then finishAllActivity and finish close the
			// stacked screens and this one.
			mStackManager.finishAllActivity();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts a logout for user_id as form parameters, with the saved session cookie sent as the
	 * Cookie header; the response body is ignored and failures go to the inherited errorListener.
	 */
	private void logOut(final boolean isThird) {
		// getParams returns this field as it stands when Volley encodes the request body.
		parmMap = new HashMap<String, String>();
		parmMap.put("user_id", user_id);
		// The Cookie is read now, before the preferences are cleared on logout.
		final String cookie = sharedPreferencesUtil.getString("Cookie", "JSESSIONID");
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://api.babycare.example/mCloud_User/v1/users/logout", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}}, errorListener())
				{

					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return parmMap;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> localHashMap = new HashMap<String, String>();
						localHashMap.put("Cookie", cookie);
						return localHashMap;
					}
		};
		// The policy sets a 5000 ms initial timeout, one retry and a multiplier of 1.0; Volley
		// adds timeout times multiplier before the retry, so the second attempt waits up to 10000
		// ms, two attempts in all.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		executeRequest(request);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.setting_rl1:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				intent = new Intent(this,UpdateActivity.class);
				startActivity(intent);
				upBg(setting_rl1);
				break;
			case MotionEvent.ACTION_DOWN:
				downBg(setting_rl1);
				break;
			default:
				break;
			}

			break;

		case R.id.setting_rl2:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				intent = new Intent(this,AccountManActivity.class);
				startActivity(intent);
				upBg(setting_rl2);
				break;
			case MotionEvent.ACTION_DOWN:
				downBg(setting_rl2);
				break;
			default:
				break;
			}
			break;
		case R.id.setting_rl3:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				intent = new Intent(this,AboutActivity.class);
				startActivity(intent);
				upBg(setting_rl3);
				break;
			case MotionEvent.ACTION_DOWN:
				downBg(setting_rl3);
				break;
			default:
				break;
			}
			break;
		case R.id.setting_rl4:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				upBg(setting_rl4);
				break;
			case MotionEvent.ACTION_DOWN:
				downBg(setting_rl4);
				break;
			default:
				break;
			}
			break;
		case R.id.setting_rl5:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				intent = new Intent(this,FeedbackActivity.class);
				startActivity(intent);
				upBg(setting_rl5);
				break;
			case MotionEvent.ACTION_DOWN:
				downBg(setting_rl5);
				break;
			default:
				break;
			}
			break;

		case R.id.setting_rl6:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				upBg(setting_rl6);
				break;
			case MotionEvent.ACTION_DOWN:
				downBg(setting_rl6);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// Returning true consumes every touch, whatever the view or action.
		return true;
	}

}
