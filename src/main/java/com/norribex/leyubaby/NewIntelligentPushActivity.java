/*
 * Offers three questions and opens the screen for the one tapped. The first two both start
 * NewIntelligentActivity, passing "Push_takecare" or "Push_analysis" as the Intent type to pick
 * which panel that activity shows. The third opens AllWebViewActivity on a bundled asset page with
 * type "DOCTOR". Each choice logs an analytics event first.
 */
package com.norribex.leyubaby;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.norribex.setting.Content;
import com.norribex.ui.temp.textview.SpaceTextView;
import com.umeng.analytics.MobclickAgent;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NewIntelligentPushActivity extends Base_Bar_Activity implements
		View.OnClickListener {

	private SpaceTextView push_tv;
	private SpaceTextView push_tv1;
	private SpaceTextView push_tv2;
	private SpaceTextView push_tv3;

	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newintelligentpush_layout);
		initView();
		// initView must run first, since initListener dereferences the fields it fills.
		initListener();
	}
	
	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		onBackPressed();
	}

	private void initListener() {
		push_tv1.setOnClickListener(this);
		push_tv2.setOnClickListener(this);
		push_tv3.setOnClickListener(this);
	}

	/**
	 * push_tv is the question heading and gets no listener; push_tv1 to push_tv3 are the three
	 * choices.
	 */
	private void initView() {
		setActionBarTitle(R.string.intelligent_push);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);

		push_tv = (SpaceTextView) findViewById(R.id.push_tv);
		push_tv1 = (SpaceTextView) findViewById(R.id.push_tv1);
		push_tv2 = (SpaceTextView) findViewById(R.id.push_tv2);
		push_tv3 = (SpaceTextView) findViewById(R.id.push_tv3);

		push_tv.setSpacing(2.0f);
		push_tv1.setSpacing(2.0f);
		push_tv2.setSpacing(2.0f);
		push_tv3.setSpacing(2.0f);

		push_tv.setText(R.string.intelligent_push_ask);
		push_tv1.setText(R.string.how_to_takecare_baby);
		push_tv2.setText(R.string.disease_analysis);
		push_tv3.setText(R.string.baby_go_hospital);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_tv1:
			
			intelligent("Push_takecare");

			break;
		case R.id.push_tv2:

			intelligent("Push_analysis");

			break;
		case R.id.push_tv3:
			// MobclickAgent.onEvent records a named event with Umeng analytics before the page
			// opens.
			MobclickAgent.onEvent(this, "smartfish_needhospital");
			mIntent = new Intent(this, AllWebViewActivity.class);
			mIntent.putExtra(Content.WEBVIEW_URL, "file:///android_asset/fs_1.html");
			mIntent.setType("DOCTOR");
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both panel choices share this path, so they log the same event "smartfish_fevercare"; only
	 * the type differs.
	 */
	private void intelligent(String type){
		MobclickAgent.onEvent(this, "smartfish_fevercare");
		mIntent = new Intent(this, NewIntelligentActivity.class);
		mIntent.setType(type);
		startActivity(mIntent);
	}
}
