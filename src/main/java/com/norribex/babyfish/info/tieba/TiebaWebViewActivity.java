/*
 * Shows one web page in a WebView with JavaScript enabled, taking the address from the "url"
 * string extra of the launching intent, which the list fragments set. A plain WebViewClient keeps
 * link navigation inside the view.
 */
package com.norribex.babyfish.info.tieba;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.leyubaby.R;

@SuppressLint("JavascriptInterface")
public class TiebaWebViewActivity extends BaseInfoActivity {
	private WebView mWebView ;
	private String url ;
	private WebSettings mWebSettings ;
	private ProgressBar bar ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.tieba_webview_layout);
		
		// Null when the extra is missing; initListener then skips loading and the view stays
		// empty.
		url = getIntent().getStringExtra("url") ;
		
		initView() ;
		initListener() ;
	}
	
	private void initView() {
		// Hides the left title view only when the intent's MIME type equals one fixed string; a
		// null type skips the check.
		if(getIntent().getType() != null && getIntent().getType().equals("http://wap.91160.com")){
			hideleftTitleView();
		}
		setLeftTitle(R.string.teiba) ;
		bar = (ProgressBar) findViewById(R.id.web_bar);
		bar.setMax(100);
		mWebView = (WebView) findViewById(R.id.webview) ;
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Without a WebViewClient, clicked links would be handed to another app instead of loading
		// here.
		mWebView.setWebViewClient(new WebViewClient());
	}

	private void initListener() {
		if(url != null){
			mWebView.loadUrl(url);
		}
		TopViewListener();
	}
	
}
