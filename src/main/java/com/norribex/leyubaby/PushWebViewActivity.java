/*
 * Shows a screen of fourteen LinearLayout sections and fourteen WebViews, and each WebView loads
 * its own local HTML asset. The launching intent carries boolean extras "webview1" to "webview14",
 * and these decide which sections stay visible. onCreate first inflates the layout, then initView
 * sets up the action bar and binds and loads every view, and only then does check apply the
 * extras. That order matters: check works on the fields initView fills, and the show and gone
 * helpers quietly skip null views, so calling check earlier would change nothing on screen.
 */
package com.norribex.leyubaby;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 *@ClassName PushWebViewActivity
 *@描述 宝小乐智能推送
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PushWebViewActivity extends Base_Bar_Activity {	
	
	  /**
	   * Section containers. The number N in each name pairs it with the intent extra "webviewN"
	   * that check reads. All of them are bound in initPushWebView.
	   */
	  private LinearLayout push3_webview_ll1;
	  private LinearLayout push3_webview_ll2;
	  private LinearLayout push3_webview_ll3;
	  private LinearLayout push3_webview_ll4;
	  private LinearLayout push3_webview_ll5;
	  private LinearLayout push3_webview_ll6;
	  private LinearLayout push3_webview_ll7;
	  private LinearLayout push3_webview_ll8;
	  private LinearLayout push3_webview_ll9;
	  private LinearLayout push3_webview_ll10;
	  private LinearLayout push3_webview_ll11;
	  private LinearLayout push3_webview_ll12;
	  private LinearLayout push3_webview_ll13;
	  private LinearLayout push3_webview_ll14;

	  /**
	   * The number N in each name matches the asset file jibingN.html that initPushWebView loads
	   * into it from the app's asset folder.
	   */
	  private WebView push3_webview3_1;
	  private WebView push3_webview3_2;
	  private WebView push3_webview3_3;
	  private WebView push3_webview3_4;
	  private WebView push3_webview3_5;
	  private WebView push3_webview3_6;
	  private WebView push3_webview3_7;
	  private WebView push3_webview3_8;
	  private WebView push3_webview3_9;
	  private WebView push3_webview3_10;
	  private WebView push3_webview3_11;
	  private WebView push3_webview3_12;
	  private WebView push3_webview3_13;
	  private WebView push3_webview3_14;
	

	/**
	 * Steps run in a fixed order: layout, then view binding and page loading, then visibility from
	 * the intent extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushwebview_layout);
		initView();
		// check runs only when there is an intent; without one, every section keeps the visibility
		// set in the layout.
		if (getIntent()!=null) {
			Intent i=getIntent();
			check(i);
		}
			
	}

	/**
	 * Makes the action bar's left arrow act the same as the system back key.
	 */
	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		onBackPressed();
	}

	
	/**
	 * Sets a fixed title, shows the left arrow, hides the right action bar item, and then binds
	 * the content views.
	 */
	private void initView() {
		setActionBarTitle(R.string.intelligent_push);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		initPushWebView();
	}

	
	/**
	 * Binds all twenty-eight views first and then starts the fourteen page loads, so each WebView
	 * is non-null by the time its loadUrl runs.
	 */
	private void initPushWebView() {
		  push3_webview_ll1 =(LinearLayout) findViewById(R.id.push3_webview_ll1);
		  push3_webview_ll2 =(LinearLayout) findViewById(R.id.push3_webview_ll2);
		  push3_webview_ll3 =(LinearLayout) findViewById(R.id.push3_webview_ll3);
		  push3_webview_ll4 =(LinearLayout) findViewById(R.id.push3_webview_ll4);
		  push3_webview_ll5 =(LinearLayout) findViewById(R.id.push3_webview_ll5);
		  push3_webview_ll6 =(LinearLayout) findViewById(R.id.push3_webview_ll6);
		  push3_webview_ll7 =(LinearLayout) findViewById(R.id.push3_webview_ll7);
		  push3_webview_ll8 =(LinearLayout) findViewById(R.id.push3_webview_ll8);
		  push3_webview_ll9 =(LinearLayout) findViewById(R.id.push3_webview_ll9);
		  push3_webview_ll10 =(LinearLayout) findViewById(R.id.push3_webview_ll10);
		  push3_webview_ll11 =(LinearLayout) findViewById(R.id.push3_webview_ll11);
		  push3_webview_ll12 =(LinearLayout) findViewById(R.id.push3_webview_ll12);
		  push3_webview_ll13 =(LinearLayout) findViewById(R.id.push3_webview_ll13);
		  push3_webview_ll14 =(LinearLayout) findViewById(R.id.push3_webview_ll14);
		  
		  push3_webview3_1=(WebView) findViewById(R.id.push3_webview3_1);
		  push3_webview3_2=(WebView) findViewById(R.id.push3_webview3_2);
		  push3_webview3_3=(WebView) findViewById(R.id.push3_webview3_3);
		  push3_webview3_4=(WebView) findViewById(R.id.push3_webview3_4);
		  push3_webview3_5=(WebView) findViewById(R.id.push3_webview3_5);
		  push3_webview3_6=(WebView) findViewById(R.id.push3_webview3_6);
		  push3_webview3_7=(WebView) findViewById(R.id.push3_webview3_7);
		  push3_webview3_8=(WebView) findViewById(R.id.push3_webview3_8);
		  push3_webview3_9=(WebView) findViewById(R.id.push3_webview3_9);
		  push3_webview3_10=(WebView) findViewById(R.id.push3_webview3_10);
		  push3_webview3_11=(WebView) findViewById(R.id.push3_webview3_11);
		  push3_webview3_12=(WebView) findViewById(R.id.push3_webview3_12);
		  push3_webview3_13=(WebView) findViewById(R.id.push3_webview3_13);
		  push3_webview3_14=(WebView) findViewById(R.id.push3_webview3_14);
		  // Loads start before check decides visibility, so all fourteen pages load even for
		  // sections that end up hidden.
		  push3_webview3_1.loadUrl("file:///android_asset/jibing1.html");
		  push3_webview3_2.loadUrl("file:///android_asset/jibing2.html");
		  push3_webview3_3.loadUrl("file:///android_asset/jibing3.html");
		  push3_webview3_4.loadUrl("file:///android_asset/jibing4.html");
		  push3_webview3_5.loadUrl("file:///android_asset/jibing5.html");
		  push3_webview3_6.loadUrl("file:///android_asset/jibing6.html");
		  push3_webview3_7.loadUrl("file:///android_asset/jibing7.html");
		  push3_webview3_8.loadUrl("file:///android_asset/jibing8.html");
		  push3_webview3_9.loadUrl("file:///android_asset/jibing9.html");
		  push3_webview3_10.loadUrl("file:///android_asset/jibing10.html");
		  push3_webview3_11.loadUrl("file:///android_asset/jibing11.html");
		  push3_webview3_12.loadUrl("file:///android_asset/jibing12.html");
		  push3_webview3_13.loadUrl("file:///android_asset/jibing13.html");
		  push3_webview3_14.loadUrl("file:///android_asset/jibing14.html");

	}
	
	/**
	 * Each extra that is missing defaults to false, which hides its section. For example, an
	 * intent holding only webview3=true leaves ll3 visible and sets the other thirteen to GONE.
	 */
	private void check(Intent i){
		
		  if (i.getBooleanExtra("webview1", false)) {
			showView(push3_webview_ll1);
		}else {
			goneView(push3_webview_ll1);
		}
		  if (i.getBooleanExtra("webview2", false)) {
			showView(push3_webview_ll2);
		}else {
			goneView(push3_webview_ll2);
		}
		  if (i.getBooleanExtra("webview3", false)) {
			showView(push3_webview_ll3);
		}else {
			goneView(push3_webview_ll3);
		}
		  if (i.getBooleanExtra("webview4", false)) {
			showView(push3_webview_ll4);
		}else {
			goneView(push3_webview_ll4);
		}
		  if (i.getBooleanExtra("webview5", false)) {
			showView(push3_webview_ll5);
		}else {
			goneView(push3_webview_ll5);
		}
		  if (i.getBooleanExtra("webview6", false)) {
			showView(push3_webview_ll6);
		}else {
			goneView(push3_webview_ll6);
		}
		  if (i.getBooleanExtra("webview7", false)) {
			showView(push3_webview_ll7);
		}else {
			goneView(push3_webview_ll7);
		}
		  if (i.getBooleanExtra("webview8", false)) {
			showView(push3_webview_ll8);
		}else {
			goneView(push3_webview_ll8);
		}
		  if (i.getBooleanExtra("webview9", false)) {
			showView(push3_webview_ll9);
		}else {
			goneView(push3_webview_ll9);
		}
		  if (i.getBooleanExtra("webview10", false)) {
			showView(push3_webview_ll10);
		}else {
			goneView(push3_webview_ll10);
		}
		  if (i.getBooleanExtra("webview11", false)) {
			showView(push3_webview_ll11);
		}else {
			goneView(push3_webview_ll11);
		}
		  if (i.getBooleanExtra("webview12", false)) {
			showView(push3_webview_ll12);
		}else {
			goneView(push3_webview_ll12);
		}
		  if (i.getBooleanExtra("webview13", false)) {
			showView(push3_webview_ll13);
		}else {
			goneView(push3_webview_ll13);
		}
		  if (i.getBooleanExtra("webview14", false)) {
			showView(push3_webview_ll14);
		}else {
			goneView(push3_webview_ll14);
		}
		
		
	}


	/**
	 * Switches only a VISIBLE view to INVISIBLE, so it keeps its layout space. Null views and
	 * views that are already hidden are left alone.
	 */
	protected void hideView(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Makes a view VISIBLE again whether it was INVISIBLE or GONE. A null view is ignored.
	 */
	protected void showView(View view) {
		if (view != null && (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE)) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes only a VISIBLE view to GONE. A view that is already INVISIBLE stays INVISIBLE and
	 * keeps taking up space.
	 */
	protected void goneView(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	

}
