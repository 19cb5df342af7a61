/*
 * Shows a full-screen splash, sometimes with a cached advertise image and a circular countdown,
 * then sends the user to the guide, community, add-baby or login screen and finishes. onCreate
 * reads the push URL, the stored user id and the advertise record. onResume decides whether to
 * show the ad, then posts loadRunnable on mHandler: after 1000 ms without an ad, or 3000 ms after
 * the ad appears. While the ad shows, a Timer drives MyTask to fill circleProgressBar. Tapping the
 * bar skips the wait and tapping the image opens its link, while onDestroy cancels the handler,
 * timer and task.
 */
package com.norribex.leyubaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.AdvertiseBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.CircleProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {
	private LeYuPrefsClass leyuPrefs;
	private String user_id = null;

	private Handler mHandler;
	private int delayTime;
	private Intent mIntent;
	private RelativeLayout advertiseRl;
	private AdvertiseBean bean;
	private ImageView advertiseImv;
	private CircleProgressBar circleProgressBar;
	
	/**
	 * Tick counter for MyTask; it is reset to 0 each time the countdown starts.
	 */
	private int num=0;
	
	/**
	 * Passed on only to CommunityActivity, when the user is logged in and has babies.
	 */
	private String pushUrl=null;
	
	private long totalDelayTime=3000;//进度条总时间 ms
	/**
	 * With these two values the countdown has 3000 / 10 = 300 ticks, each adding 1.2 of the 360
	 * degrees.
	 */
	private int durRefreshTime=10;//进度条更新时的时间
	private MyTask mTask;
	private Timer timer;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading_layout);
		
		if (getIntent()!=null&&getIntent().hasExtra("pushUrl")) {
			pushUrl=getIntent().getStringExtra("pushUrl");
		}
		
		leyuPrefs = LeYuPrefsClass.getInstance();
		// Prefs are initialised here because loadRunnable and onResume read first-use, user id and
		// advertise time from them.
		leyuPrefs.Init(getApplicationContext());
		user_id = leyuPrefs.getUserId();
		mHandler = new Handler();
		delayTime = 1000;
		advertiseRl=(RelativeLayout) findViewById(R.id.id_advertise_rl);
		circleProgressBar=(CircleProgressBar) findViewById(R.id.id_advertise_progress);
		advertiseImv=(ImageView) findViewById(R.id.id_advertise);
		// When this is null, onResume skips the ad and posts the 1000 ms route.
		bean= LeyuDB.getInstance().getAdvertise();
	}
	/**
	 * Picks the next screen: the guide on first use, clearing the flag so it shows once. Otherwise
	 * the stored user id and the cached global user choose between community, add-baby and login.
	 * Every branch ends in finish so back does not return to the splash.
	 */
	private Runnable loadRunnable = new Runnable() {
		public void run() {

			if (leyuPrefs.isFirstUse()) {
				leyuPrefs.saveFirstUse(false);
				openActivity(GuideActivity.class);
				animOpen(android.R.anim.fade_in,android.R.anim.fade_out);
				
			} else if (ToolUtil.checkString(user_id)) {
				UserBean userinfo = GlobalUserInfo.getInstance().getUserInfo();
				if (userinfo != null) {
					String userId = userinfo.getUser_id();
					if (ToolUtil.checkString(userId)) {
						// A user with at least one baby goes to the community; a null or empty
						// baby array leads to adding a baby.
						if (userinfo.getBabies()!=null&&userinfo.getBabies().length>0) {
							
							mIntent = new Intent(LoadingActivity.this,CommunityActivity.class);
							if (ToolUtil.checkString(pushUrl)) {
								mIntent.putExtra("pushUrl", pushUrl);
							}
							mIntent.setType("AutoLogin");
						
						}else{
							mIntent = new Intent(LoadingActivity.this,AddbabyActivity.class);
							mIntent.setType(Content.AddBabyReg);
							
						}
						
						
						startActivity(mIntent);
						
					} else {
						openActivity(LoginActivity.class);
					}
				} else {
					openActivity(LoginActivity.class);
				}
			} else {
				openActivity(LoginActivity.class);
			}
			finish();
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Drops any route posted by an earlier resume so loadRunnable is not queued twice.
		mHandler.removeCallbacksAndMessages(null);
		if (bean!=null) {
			// The ad shows only if its term allows it and either none was recorded (time 0) or
			// more than 180 seconds passed, compared in seconds; e.g. stored 1000 and now 1181
			// gives 181, so it shows.
			if (ToolUtil.isShowAdvertise(bean.getTerm())&&(leyuPrefs.getAdvertiseTime()==0||
					(System.currentTimeMillis()/1000-leyuPrefs.getAdvertiseTime()>180)
					)) {
				
				// The image file is named by the advertise version; if it is not on disk the plain
				// route below runs instead.
				if (new File(BitmapUtil.getRealFilePath("Leyu/.advertise", bean.getVersion()+".jpg")).exists()) {
					// After 500 ms the ad is revealed and the route is pushed back by
					// totalDelayTime.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							advertiseRl.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage("file://"+BitmapUtil.getRealFilePath("Leyu/.advertise", bean.getVersion()+".jpg"), advertiseImv,ToolUtil.getImageOptions());
							// 启动主页
							mHandler.postDelayed(loadRunnable,	totalDelayTime);
							//显示时间
							
							circleProgressBar.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 启动主页
									if (mTask!=null) {
										mTask.cancel();
										mTask=null;
									}
									
									if (timer!=null) {
										timer.cancel();
										timer=null;
									}
									
									// The pending loadRunnable is removed first so the next screen
									// is not started twice; the same user checks as loadRunnable
									// then choose the screen, without the first-use step.
									mHandler.removeCallbacks(loadRunnable);
									if (ToolUtil.checkString(user_id)) {
										UserBean userinfo = GlobalUserInfo.getInstance().getUserInfo();
										if (userinfo != null) {
											String userId = userinfo.getUser_id();
											if (ToolUtil.checkString(userId)) {
												if (userinfo.getBabies()!=null&&userinfo.getBabies().length>0) {
													mIntent = new Intent(LoadingActivity.this,CommunityActivity.class);
													if (ToolUtil.checkString(pushUrl)) {
														mIntent.putExtra("pushUrl", pushUrl);
													}
													mIntent.setType("AutoLogin");
												}else{
													mIntent = new Intent(LoadingActivity.this,AddbabyActivity.class);
													mIntent.setType(Content.AddBabyReg);
													
												}
												startActivity(mIntent);
											} else {
												openActivity(LoginActivity.class);
											}
										} else {
											openActivity(LoginActivity.class);
										}
									} else {
										openActivity(LoginActivity.class);
									}
									finish();
								}
							});
							// Any earlier timer is cancelled and num reset so the bar fills from
							// zero, one tick every 10 ms.
							if (timer!=null) {
								timer.cancel();
							}
							num=0;
							timer=new Timer();
							mTask=new MyTask();
							timer.schedule(mTask, 0, durRefreshTime);
							// The image is clickable only when the advertise has a non-empty link.
							if (ToolUtil.checkString(bean.getExplain())) {
								advertiseImv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mHandler.removeCallbacks(loadRunnable);
										//调转链接
										Intent intent=new Intent(LoadingActivity.this,RankActivity.class);
										intent.putExtra("url", bean.getExplain());//链接
										intent.setType(ToolUtil.ADVERTISE);//穿入标记
										startActivity(intent);
										finish();
									}
								});
							}
						}
					}, 500);
					// Returning skips the default 1000 ms post below, since the ad runnable posts
					// loadRunnable itself.
					return; 
				}
				
			}
			
		}
		
		if (mHandler!=null) {
			// 启动主页
			mHandler.postDelayed(loadRunnable, delayTime);
		}
	}

	/**
	 * Starts the class with no extras and request code 0, which means a plain startActivity.
	 */
	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null, 0);
	}
	protected void animOpen(int trans,int stay) {
		overridePendingTransition(trans, stay);
	}
	/**
	 * mIntent is overwritten on each call; a non-zero requestCode starts the screen for a result
	 * instead.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle,
			int requestCode) {
		mIntent = new Intent(this, pClass);
		if (pBundle != null) {
			mIntent.putExtras(pBundle);
		}
		if (requestCode == 0) {
			startActivity(mIntent);
		} else {
			startActivityForResult(mIntent, requestCode);
		}
	}
	/**
	 * Cancels pending routes and the countdown so nothing starts a screen or touches the bar after
	 * destruction, then releases the share SDK.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (timer!=null) {
			timer.cancel();
		}
		if (mTask!=null) {
			mTask.cancel();
		}
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so UMShareAPI can complete its own share or login callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Runs on the Timer thread every durRefreshTime ms. Ticks 1 to 300 set the angle to 1.2 × num,
	 * so tick 150 gives 180 degrees, and tick 301 cancels the task and the timer.
	 */
	private class MyTask extends TimerTask {
        @Override
        public void run() {
            num++;
            if (num>(totalDelayTime/durRefreshTime)) {
				cancel();
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
			}else {
				circleProgressBar.setProgress(360.0F/(totalDelayTime/durRefreshTime)*num);
			}
           
        }
    }
}
