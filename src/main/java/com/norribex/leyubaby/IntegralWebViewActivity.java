/*
 * Loads a URL from the launching intent into a ProgressWebView, choosing the cache mode by
 * connectivity. When the intent also carries a type, a login helper is set up whose callback
 * parses a JSON reply and opens AllWebViewActivity with its "url" value. The right action bar
 * button logs an analytics event for the integral type.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.norribex.leyubaby.view.ProgressWebView;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.tool.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class IntegralWebViewActivity extends Base_Bar_Activity {
	
	private ProgressWebView mWebView;
	private String url = "";
	private String intentType;
	private int goldtotal;
	private LeYuLogin loginClass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allwebview_layout);
		
		// Extras are read only when the URL extra is non-empty; otherwise url stays "" and
		// intentType null, so the login setup is skipped.
		if(getIntent() != null && getIntent().getStringExtra(Content.WEBVIEW_URL) != null && 
				(!getIntent().getStringExtra(Content.WEBVIEW_URL).equals("") )){
			intentType =  getIntent().getType();
			url = getIntent().getStringExtra(Content.WEBVIEW_URL);
			goldtotal = getIntent().getIntExtra("integral_gold", 0);
		}
		initView();
		initData();
	
	}


	protected void initView() {
		setShowActionBarLeft(false);
		setActionBarLefttext(R.string.back, R.color.white);
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		mWebView.setProgressCallback(new ProgressWebView.ProgressCallBack() {
			@Override
			public void onProgressChanged(int newProgress) {


			}
		});
		// Any non-null intent type switches the bar to an arrow and the integral-rule title and
		// wires the redirect callback.
		if (intentType != null ) {
			loginClass = LeYuLogin.getInstance();
			loginClass.InitLoginClass(IntegralWebViewActivity.this);
			setShowActionBarLeft(true, R.drawable.jiantou_left);
			setShowActionBarLefttext(false);
			setActionBarTitle(R.string.set_integral_rule);
			loginClass.setMyduibaUrlCallback(new NetInfoHandle.OnUserNetWorkListener() {
				@Override
				public <T> void handleResult(boolean success, T object) {
					// Any failure, such as a non-string result or malformed JSON, is logged and no
					// screen is opened.
					try {
						String retString = (String) object;
						if (success) {
							JSONObject japObject = new JSONObject(retString);
							if (japObject.has("url")) {
								String duiBaUrl = japObject.getString("url");
								Intent mIntent = new Intent(IntegralWebViewActivity.this,AllWebViewActivity.class);
								mIntent.setType(Content.WEBVIEW_FIRSTUSE);
								mIntent.putExtra(Content.WEBVIEW_URL,duiBaUrl);
								startActivity(mIntent);
							}
						}
					}catch (Exception e){
						Log.e("IntegralWebViewActivity", "Could not handle the redirect URL response", e);

					}
				}
			});
		}
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}
	
	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		if (intentType != null && intentType.equals(Content.WEBVIEW_INTEGRAL)) {
			MobclickAgent.onEvent(IntegralWebViewActivity.this, "integralShoppingMall");
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_stay_back, R.anim.activity_right_close );
	}

	private void initData() {
		if (ToolUtil.isNetworkAvailable(IntegralWebViewActivity.this)) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control获取数据。
			
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 没网，则从本地获取，即离线加载
		}
		// Runs even when url is still the empty default.
		mWebView.loadUrl(url);
		
	}
}
