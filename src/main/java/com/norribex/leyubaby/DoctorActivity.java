/*
 * Shows an online consultation page in a WebView with JavaScript and DOM storage turned on. The
 * back key and the title bar's left button both step back through the page history before leaving
 * the screen.
 */
package com.norribex.leyubaby;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在线问医生：在页面内打开 extra "url" 给出的问诊页面（html5_url）。
 */
public class DoctorActivity extends Base_Bar_Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(R.string.ask_for_doctor);
		mWebView = (WebView) findViewById(R.id.scr_doctor_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// 页面内的链接留在本界面打开
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// Without a url extra the view stays blank.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Walks the web history first, so pages opened inside the view are left one at a time.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
