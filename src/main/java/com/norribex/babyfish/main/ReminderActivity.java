/*
 * Shows a web page inside the activity, with a left title button that goes back. The page address
 * comes from the launching intent or from a string resource.
 */
package com.norribex.babyfish.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.leyubaby.R;

public class ReminderActivity extends BaseActivity{

	private WebView reminder_bag_iv;
	private WebSettings mWebSettings;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initListener run after the layout is set, because they look up views in it.
		setContentLayout(R.layout.reminder_layout);
		
		initView();
		initListener();
	}
	
	public void initView() {
		hideView_right();
		hidebtn_center();
		
		reminder_bag_iv = (WebView) findViewById(R.id.reminder_bag_iv);
		
		url = "http://h5.m.taobao.com/awp/core/detail.htm?id=524815739394&spm=0.0.0.0.l0bgq4&sid=SESSION_ID_PLACEHOLDER&rn=b125365abf177787721129e0bb85476a&abtest=29";
		
		// When the intent type is firstuse, the page is the url extra; otherwise it is the
		// main_info_url string resource.
		if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("firstuse")) {
			reminder_bag_iv.loadUrl(getIntent().getStringExtra("url"));
		} else {
			reminder_bag_iv.loadUrl(getString(R.string.main_info_url));
		}
		reminder_bag_iv.setWebViewClient( new WebViewClient());
		
		mWebSettings = reminder_bag_iv.getSettings();
		// Scripts on the loaded pages run only because of this setting.
		mWebSettings.setJavaScriptEnabled(true);
		
		// 保证点击 WebView里面的链接还是在当前的WebView里跳转
		reminder_bag_iv.setWebViewClient(new WebViewClient()); 
	}
	
	public void initListener() {
		
		setView_leftLis(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left button behaves like the system back key.
				ReminderActivity.this.onBackPressed();
			}
		});
	}

}
