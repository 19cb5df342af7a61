/*
 * Shows a web page in a progress-reporting WebView whose URL comes from the launching Intent.
 * onCreate reads the URL and the Intent type, loads the title strings, and then runs initView and
 * initData in that order. initView configures the action bar and the WebView, and lets the Intent
 * type pick the title and back-button style through editIntentType. initData picks a cache mode
 * from network availability and loads the URL.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.norribex.leyubaby.view.ProgressWebView;
import com.norribex.login.LeYuLogin;
import com.norribex.setting.Content;
import com.norribex.tool.ToolUtil;

public class AllWebViewActivity extends Base_Bar_Activity {

	private ProgressWebView mWebView;
	/**
	 * Starts as an empty string, so when no usable URL extra arrives, initData still calls loadUrl
	 * with "".
	 */
	private String url="";
	/**
	 * Loaded in onCreate before initView, because editIntentType reads indexes 1 to 8. The
	 * newtieba_arr resource must therefore hold at least nine entries.
	 */
	private String[] items;
	private String intentType;
	private LeYuLogin loginClass;
	private View measureDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.allwebview_layout);
		// The Intent type is read only when a non-empty URL extra is present. Otherwise intentType
		// stays null and initView skips editIntentType entirely.
		if(getIntent()!=null&&getIntent().getStringExtra(Content.WEBVIEW_URL)!=null&&!getIntent().getStringExtra(Content.WEBVIEW_URL).equals("")){
			intentType=getIntent().getType();
			
			
			url=getIntent().getStringExtra(Content.WEBVIEW_URL);
		}
		
		items = getResources().getStringArray(R.array.newtieba_arr);
		initView();
		initData();
	}

	protected void initView() {
		setShowActionBarLeft(false);
		setActionBarLefttext(R.string.back, R.color.white);
		
		measureDay = findViewById(R.id.measuredays);
		// The shortcut view appears only when the "measureRecordDays" extra exists. Tapping it
		// opens MainActivity and finishes this page instead of going back.
		if (getIntent().hasExtra("measureRecordDays")) {
			measureDay.setVisibility(View.VISIBLE);
			measureDay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AllWebViewActivity.this,
							MainActivity.class));
					finish();
				}
			});
		}
		// Runs before editIntentType, so a title passed as an extra is replaced for any type whose
		// branch sets its own title, such as DOCTOR or PROTOCOL.
		if (getIntent().hasExtra("title")) 
		{
			setActionBarTitle(getIntent().getStringExtra("title"));
		}

		mWebView = (ProgressWebView) findViewById(R.id.webview);

		WebSettings mWebSettings = mWebView.getSettings();
		// Wide-viewport mode honours the page's viewport width. Overview mode then zooms out so
		// that width fits the screen.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);

		mWebView.setProgressCallback(new ProgressWebView.ProgressCallBack() {
			@Override
			public void onProgressChanged(int progress) {
				
			}
		});
		
		if (intentType!=null) {
			editIntentType(intentType);
		}
	}
	
	/**
	 * Only changes action-bar chrome. Several recognised types have empty branches and keep the
	 * defaults from initView, and an unrecognised type falls through every branch with no effect.
	 */
	private void editIntentType(String type) {
		
		
	
		if (type.equals(Content.WEBVIEW_FIRSTUSE)) {
			
		} else if(type.equals(Content.WEBVIEW_PROTOCOL)){
			setActionBarTitle(R.string.protocol);
			
		} else if (type.equals(Content.WEBVIEW_REMIND)) {
			
			

		} else if (type.equals(Content.WEBVIEW_MEDICINE)) {
			
			setActionBarLefttext(R.string.teiba);
			

		} else if (type.equals(Content.WEBVIEW_DISEASES)) {
			
			setActionBarLefttext(R.string.teiba);
			
			
		} else if (type.equals(Content.WEBVIEW_RESERVATION)) {
			

		} else if (type.equals(Content.WEBVIEW_QUESTION)) {
			

		} else if (type.equals("DOCTOR")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(R.string.ask_for_doctor);
		} else if (type.equals("MEASUREMENT")) {
			// For the topic types, each branch swaps the back text for an arrow icon and takes its
			// title from items. For example, MEASUREMENT uses items[1] and THERMOREGULATION uses
			// items[8].
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[1]);
		} else if (type.equals("PUZZLED")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[2]);
		} else if (type.equals("FEVER")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[3]);
		} else if (type.equals("ILLNESS")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[4]);
		} else if (type.equals("FEBRIFUGE")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[5]);
		} else if (type.equals("COOLING")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[6]);
		} else if (type.equals("LOOKAFTER")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[7]);
		} else if (type.equals("THERMOREGULATION")) {
			setShowActionBarLeft(true,R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(items[8]);
		}else if (type.equals("IntelligentPush")){
			
		} else if (type.equals(Content.WEBVIEW_INTEGRAL)){
			
		} 

	}
	@Override
		protected void ActionbarLeftClick(View view) {
			super.ActionbarLeftClick(view);
			// Routes the left action-bar button through onBackPressed so it plays the same close
			// animation as the system back key.
			onBackPressed();
		}
	@Override
		protected void ActionbarRightClick(View view) {
			super.ActionbarRightClick(view);
		}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Called after super.onBackPressed, which finishes the activity, so this pair of
		// animations replaces the default exit transition.
		overridePendingTransition(R.anim.activity_stay_back, R.anim.activity_right_close);
		
		
	}
	private void initData() {
		
		// 判断网络状态 设置缓存加载模式
		if (ToolUtil.isNetworkAvailable(this)) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// When offline, cached content is used even if stale, and the network is tried only
			// when nothing is cached.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mWebView.loadUrl(url);

	}

}
