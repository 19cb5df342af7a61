/*
 * Shows one of two question panels, chosen by the type string of the launching Intent
 * ("Push_takecare" or "Push_analysis"), and passes the user's choice on to a web view screen.
 * onCreate finds the shared views, then binds texts and click listeners for the chosen panel only.
 * In the first panel one of three topics sets url, and a final tap launches AllWebViewActivity. In
 * the second, fourteen entries toggle independently, and a final tap sends all fourteen flags to
 * PushWebViewActivity. Each launch first swaps the panel for an animated overlay and waits 2000 ms
 * on mHandler; onResume and onStop undo that overlay.
 */
package com.norribex.leyubaby;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.setting.Content;
import com.norribex.ui.temp.textview.SpaceTextView;

/**
 * Implements OnClickListener itself, so every clickable entry in both panels is routed to the
 * single onClick switch by view id.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NewIntelligentActivity extends Base_Bar_Activity implements
		View.OnClickListener {

	/**
	 * Root views of the two panels; onCreate shows one and hides the other, and the child views
	 * below are looked up inside these roots rather than in the whole window.
	 */
	private View push_item1;
	private View push_item2;
	/**
	 * Panel one: push_item1_tv is the heading, tv1 to tv3 are three mutually exclusive topics, and
	 * tv4 starts the launch.
	 */
	private SpaceTextView push_item1_tv;
	private SpaceTextView push_item1_tv1;
	private SpaceTextView push_item1_tv2;
	private SpaceTextView push_item1_tv3;
	private SpaceTextView push_item1_tv4;

	/**
	 * Panel two: push_item2_tv is the heading, tv1 to tv14 are independent toggles, and tv15
	 * starts the launch.
	 */
	private SpaceTextView push_item2_tv;
	private SpaceTextView push_item2_tv1;
	private SpaceTextView push_item2_tv2;
	private SpaceTextView push_item2_tv3;
	private SpaceTextView push_item2_tv4;
	private SpaceTextView push_item2_tv5;
	private SpaceTextView push_item2_tv6;
	private SpaceTextView push_item2_tv7;
	private SpaceTextView push_item2_tv8;
	private SpaceTextView push_item2_tv9;
	private SpaceTextView push_item2_tv10;
	private SpaceTextView push_item2_tv11;
	private SpaceTextView push_item2_tv12;
	private SpaceTextView push_item2_tv13;
	private SpaceTextView push_item2_tv14;
	private SpaceTextView push_item2_tv15;

	/**
	 * Overlay with a frame animation, shown during the 2000 ms wait before either launch;
	 * animationDrawable is the image's drawable, started at launch and stopped in onStop.
	 */
	private RelativeLayout push_anim_rl;
	private ImageView push_anim_icon;
	private AnimationDrawable animationDrawable;

	private int position = -1;
	/**
	 * Type string read from the launching Intent; only the two values compared in onCreate select
	 * a panel.
	 */
	private String intentType;
	/**
	 * Set once in onCreate for the chosen panel so that onResume can restore that panel after the
	 * overlay.
	 */
	private boolean toItem1;
	private boolean toItem2;
	/**
	 * Selection state of the analysis entries. checked1 to checked14 follow push_item2_tv1 to tv14
	 * and are sent on as the extras "webview1" to "webview14".
	 */
	private boolean checked1;
	private boolean checked2;
	private boolean checked3;
	private boolean checked4;
	private boolean checked5;
	private boolean checked6;
	private boolean checked7;
	private boolean checked8;
	private boolean checked9;
	private boolean checked10;
	private boolean checked11;
	private boolean checked12;
	private boolean checked13;
	private boolean checked14;

	/**
	 * Rebuilt for each launch inside the delayed Runnable.
	 */
	private Intent mIntent;
	/**
	 * Built with the no-argument constructor while the activity is created, so the delayed
	 * launches run on the UI thread, and onStop can cancel all of them at once.
	 */
	private final Handler mHandler = new Handler();
	private String[] arr_item2;
	/**
	 * Page of the chosen topic in panel one; it starts empty, so tapping tv4 does nothing until
	 * tv1, tv2 or tv3 has been picked.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newintelligent_layout);
		// initView must come first, because the panel roots it finds are the parents that
		// initItem1 and initItem2 search.
		initView();
		if (getIntent() != null) {
			intentType = getIntent().getType();
			// The intentType != null test keeps a launch without a type from throwing; any other
			// type leaves both panels unbound with no listeners, and both flags false, so onResume
			// changes nothing.
			if (intentType != null && intentType.equals("Push_takecare")) {
				toItem1 = true;
				// Binding comes before initItemOneListener, which dereferences the text fields
				// that initItem1 fills.
				initItem1();
				showView(push_item1);
				goneView(push_item2);
				initItemOneListener();
			} else if (intentType != null
					&& intentType.equals("Push_analysis")) {
				toItem2 = true;
				initItem2();
				showView(push_item2);
				goneView(push_item1);
				initItemTwoListener();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return from a launched web view, this shows the chosen panel again and removes the
		// overlay left by onClick. On first start, showView and goneView only change views whose
		// visibility differs, so it repeats the onCreate result. url and checked1 to checked14
		// survive the round trip, so the panel comes back with the highlights it was left with.
		if (toItem1) {
			showView(push_item1);
			goneView(push_item2);
			goneView(push_anim_rl);
		}
		if (toItem2) {
			showView(push_item2);
			goneView(push_item1);
			goneView(push_anim_rl);
		}
	}

	/**
	 * Looks up panel one's texts inside push_item1, calls setSpacing(2.0f) on each and sets its
	 * string resource.
	 */
	private void initItem1() {
		push_item1_tv = (SpaceTextView) push_item1
				.findViewById(R.id.push_item1_tv);
		push_item1_tv1 = (SpaceTextView) push_item1
				.findViewById(R.id.push_item1_tv1);
		push_item1_tv2 = (SpaceTextView) push_item1
				.findViewById(R.id.push_item1_tv2);
		push_item1_tv3 = (SpaceTextView) push_item1
				.findViewById(R.id.push_item1_tv3);
		push_item1_tv4 = (SpaceTextView) push_item1
				.findViewById(R.id.push_item1_tv4);

		push_item1_tv.setSpacing(2.0f);
		push_item1_tv1.setSpacing(2.0f);
		push_item1_tv2.setSpacing(2.0f);
		push_item1_tv3.setSpacing(2.0f);
		push_item1_tv4.setSpacing(2.0f);

		push_item1_tv.setText(R.string.intelligent_push_title);
		push_item1_tv1.setText(R.string.how_to_takecare_baby_toast1);
		push_item1_tv2.setText(R.string.how_to_takecare_baby_toast2);
		push_item1_tv3.setText(R.string.how_to_takecare_baby_toast3);
		push_item1_tv4.setText(R.string.intelligent_push_call);
	}
	
	/**
	 * Same binding as initItem1 for panel two's sixteen texts: the heading, fourteen toggles
	 * taking the toast3_1 to toast3_14 strings, and the launch entry, which shows the same string
	 * as panel one's tv4.
	 */
	private void initItem2() {
		arr_item2 = getResources().getStringArray(R.array.push_item_content);
		push_item2_tv = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv);
		push_item2_tv1 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv1);
		push_item2_tv2 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv2);
		push_item2_tv3 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv3);
		push_item2_tv4 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv4);
		push_item2_tv5 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv5);
		push_item2_tv6 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv6);
		push_item2_tv7 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv7);
		push_item2_tv8 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv8);
		push_item2_tv9 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv9);
		push_item2_tv10 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv10);
		push_item2_tv11 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv11);
		push_item2_tv12 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv12);
		push_item2_tv13 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv13);
		push_item2_tv14 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv14);
		push_item2_tv15 = (SpaceTextView) push_item2
				.findViewById(R.id.push_item2_tv15);
		
		push_item2_tv.setSpacing(2.0f);
		push_item2_tv1.setSpacing(2.0f);
		push_item2_tv2.setSpacing(2.0f);
		push_item2_tv3.setSpacing(2.0f);
		push_item2_tv4.setSpacing(2.0f);
		push_item2_tv5.setSpacing(2.0f);
		push_item2_tv6.setSpacing(2.0f);
		push_item2_tv7.setSpacing(2.0f);
		push_item2_tv8.setSpacing(2.0f);
		push_item2_tv9.setSpacing(2.0f);
		push_item2_tv10.setSpacing(2.0f);
		push_item2_tv11.setSpacing(2.0f);
		push_item2_tv12.setSpacing(2.0f);
		push_item2_tv13.setSpacing(2.0f);
		push_item2_tv14.setSpacing(2.0f);
		push_item2_tv15.setSpacing(2.0f);

		push_item2_tv.setText(R.string.intelligent_push_title);
		push_item2_tv1.setText(R.string.how_to_takecare_baby_toast3_1);
		push_item2_tv2.setText(R.string.how_to_takecare_baby_toast3_2);
		push_item2_tv3.setText(R.string.how_to_takecare_baby_toast3_3);
		push_item2_tv4.setText(R.string.how_to_takecare_baby_toast3_4);
		push_item2_tv5.setText(R.string.how_to_takecare_baby_toast3_5);
		push_item2_tv6.setText(R.string.how_to_takecare_baby_toast3_6);
		push_item2_tv7.setText(R.string.how_to_takecare_baby_toast3_7);
		push_item2_tv8.setText(R.string.how_to_takecare_baby_toast3_8);
		push_item2_tv9.setText(R.string.how_to_takecare_baby_toast3_9);
		push_item2_tv10.setText(R.string.how_to_takecare_baby_toast3_10);
		push_item2_tv11.setText(R.string.how_to_takecare_baby_toast3_11);
		push_item2_tv12.setText(R.string.how_to_takecare_baby_toast3_12);
		push_item2_tv13.setText(R.string.how_to_takecare_baby_toast3_13);
		push_item2_tv14.setText(R.string.how_to_takecare_baby_toast3_14);
		push_item2_tv15.setText(R.string.intelligent_push_call);
	}
	
	/**
	 * Sends the bar's left button to the normal back behavior after the base class has handled it.
	 */
	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		onBackPressed();
	}

	/**
	 * The heading push_item1_tv gets no listener, so taps on it never reach onClick.
	 */
	private void initItemOneListener() {
		push_item1_tv1.setOnClickListener(this);
		push_item1_tv2.setOnClickListener(this);
		push_item1_tv3.setOnClickListener(this);
		push_item1_tv4.setOnClickListener(this);
	}

	/**
	 * All fifteen entries except the heading report to onClick.
	 */
	private void initItemTwoListener() {
		push_item2_tv1.setOnClickListener(this);
		push_item2_tv2.setOnClickListener(this);
		push_item2_tv3.setOnClickListener(this);
		push_item2_tv4.setOnClickListener(this);
		push_item2_tv5.setOnClickListener(this);
		push_item2_tv6.setOnClickListener(this);
		push_item2_tv7.setOnClickListener(this);
		push_item2_tv8.setOnClickListener(this);
		push_item2_tv9.setOnClickListener(this);
		push_item2_tv10.setOnClickListener(this);
		push_item2_tv11.setOnClickListener(this);
		push_item2_tv12.setOnClickListener(this);
		push_item2_tv13.setOnClickListener(this);
		push_item2_tv14.setOnClickListener(this);
		push_item2_tv15.setOnClickListener(this);
	}

	/**
	 * Sets up the action bar, then finds the two panel roots and the overlay. The cast requires
	 * the overlay image's drawable to be an AnimationDrawable; otherwise a ClassCastException is
	 * thrown here.
	 */
	private void initView() {
		setActionBarTitle(R.string.intelligent_push);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);

		push_item1 = findViewById(R.id.push_item1);
		push_item2 = findViewById(R.id.push_item2);
		push_anim_rl = (RelativeLayout) findViewById(R.id.push_anim_rl);
		push_anim_icon = (ImageView) findViewById(R.id.push_anim_icon);
		animationDrawable = (AnimationDrawable) push_anim_icon.getDrawable();
	}

	@Override
	public void onClick(View v) {
		// Panel one's cases make tv1 to tv3 act like radio buttons: the tapped one is painted as
		// chosen, the other two as unchosen, and url is overwritten. For example, tapping tv2 and
		// then tv3 leaves url at fever3.html, with only tv3 highlighted. Panel two's cases flip
		// one flag and repaint only that entry.
		switch (v.getId()) {
		case R.id.push_item1_tv1:

			// 更改Html网页
			url = "file:///android_asset/fever1.html";
			push_item1_tv1.setTextColor(getResources().getColor(R.color.white));
			push_item1_tv1.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_choose_bg));

			push_item1_tv2.setTextColor(getResources().getColor(
					R.color.push_color));
			push_item1_tv2.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));

			push_item1_tv3.setTextColor(getResources().getColor(
					R.color.push_color));
			push_item1_tv3.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));

			break;
		case R.id.push_item1_tv2:

			// 更改Html网页
			url = "file:///android_asset/fever2.html";
			push_item1_tv2.setTextColor(getResources().getColor(R.color.white));
			push_item1_tv2.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_choose_bg));

			push_item1_tv1.setTextColor(getResources().getColor(
					R.color.push_color));
			push_item1_tv1.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));

			push_item1_tv3.setTextColor(getResources().getColor(
					R.color.push_color));
			push_item1_tv3.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));

			break;
		case R.id.push_item1_tv3:

			// 更改Html网页
			url = "file:///android_asset/fever3.html";
			push_item1_tv3.setTextColor(getResources().getColor(R.color.white));
			push_item1_tv3.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_choose_bg));

			push_item1_tv2.setTextColor(getResources().getColor(
					R.color.push_color));
			push_item1_tv2.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));

			push_item1_tv1.setTextColor(getResources().getColor(
					R.color.push_color));
			push_item1_tv1.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));
			break;

		case R.id.push_item1_tv4:
			// An empty url means no topic has been chosen, so the tap is ignored and no overlay
			// appears.
			if (url != null && !url.equals("")) {

				showView(push_anim_rl);
				// A GONE view takes no touches, so once the panel is hidden tv4 cannot queue a
				// second delayed launch.
				goneView(push_item1);
				if (animationDrawable != null) {
					animationDrawable.start();
				}
				// url is read when the Runnable runs, 2000 ms after the tap; if the screen stops
				// first, onStop removes the Runnable and nothing launches.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mIntent = new Intent(NewIntelligentActivity.this,
								AllWebViewActivity.class);
						// Marks the launch with type "IntelligentPush", the same Intent slot from
						// which this activity reads its own mode.
						mIntent.setType("IntelligentPush");
						mIntent.putExtra(Content.WEBVIEW_URL, url);
						startActivity(mIntent);
					}
				}, 2000);

			}

			break;
		case R.id.push_item2_tv1:
			// Every toggle case follows this pattern: the flag picks the branch, is inverted, and
			// the entry is repainted to match, so flag and look stay in step. Two taps on tv1
			// return checked1 to false and restore the unchosen style.
			if (!checked1) {
				checked1 = true;
				checkState(push_item2_tv1);
			} else {
				checked1 = false;
				unCheckState(push_item2_tv1);
			}
			break;

		case R.id.push_item2_tv2:
			if (!checked2) {
				checked2 = true;
				checkState(push_item2_tv2);
			} else {
				checked2 = false;
				unCheckState(push_item2_tv2);
			}
			break;
		case R.id.push_item2_tv3:
			if (!checked3) {
				checked3 = true;
				checkState(push_item2_tv3);
			} else {
				checked3 = false;
				unCheckState(push_item2_tv3);
			}
			break;
		case R.id.push_item2_tv4:
			if (!checked4) {
				checked4 = true;
				checkState(push_item2_tv4);
			} else {
				checked4 = false;
				unCheckState(push_item2_tv4);
			}
			break;
		case R.id.push_item2_tv5:
			if (!checked5) {
				checked5 = true;
				checkState(push_item2_tv5);
			} else {
				checked5 = false;
				unCheckState(push_item2_tv5);
			}
			break;
		case R.id.push_item2_tv6:
			if (!checked6) {
				checked6 = true;
				checkState(push_item2_tv6);
			} else {
				checked6 = false;
				unCheckState(push_item2_tv6);
			}
			break;
		case R.id.push_item2_tv7:
			if (!checked7) {
				checked7 = true;
				checkState(push_item2_tv7);
			} else {
				checked7 = false;
				unCheckState(push_item2_tv7);
			}
			break;
		case R.id.push_item2_tv8:
			if (!checked8) {
				checked8 = true;
				checkState(push_item2_tv8);
			} else {
				checked8 = false;
				unCheckState(push_item2_tv8);
			}
			break;
		case R.id.push_item2_tv9:
			if (!checked9) {
				checked9 = true;
				checkState(push_item2_tv9);
			} else {
				checked9 = false;
				unCheckState(push_item2_tv9);
			}
			break;
		case R.id.push_item2_tv10:
			if (!checked10) {
				checked10 = true;
				checkState(push_item2_tv10);
			} else {
				checked10 = false;
				unCheckState(push_item2_tv10);
			}
			break;
		case R.id.push_item2_tv11:
			if (!checked11) {
				checked11 = true;
				checkState(push_item2_tv11);
			} else {
				checked11 = false;
				unCheckState(push_item2_tv11);
			}
			break;
		case R.id.push_item2_tv12:
			if (!checked12) {
				checked12 = true;
				checkState(push_item2_tv12);
			} else {
				checked12 = false;
				unCheckState(push_item2_tv12);
			}
			break;
		case R.id.push_item2_tv13:
			if (!checked13) {
				checked13 = true;
				checkState(push_item2_tv13);
			} else {
				checked13 = false;
				unCheckState(push_item2_tv13);
			}
			break;
		case R.id.push_item2_tv14:
			if (!checked14) {
				checked14 = true;
				checkState(push_item2_tv14);
			} else {
				checked14 = false;
				unCheckState(push_item2_tv14);
			}
			break;
		case R.id.push_item2_tv15:
			// Unlike tv4 there is no precondition: the launch proceeds even when no entry is
			// checked, and then sends fourteen false flags.
			showView(push_anim_rl);
			goneView(push_item2);
			if (animationDrawable != null) {
				animationDrawable.start();
			}

			// The flags are read when the Runnable runs; the panel is already gone by then, so
			// they still hold the values from the moment of the tap.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIntent = new Intent(NewIntelligentActivity.this,
							PushWebViewActivity.class);
					mIntent.putExtra("webview1", checked1);
					mIntent.putExtra("webview2", checked2);
					mIntent.putExtra("webview3", checked3);
					mIntent.putExtra("webview4", checked4);
					mIntent.putExtra("webview5", checked5);
					mIntent.putExtra("webview6", checked6);
					mIntent.putExtra("webview7", checked7);
					mIntent.putExtra("webview8", checked8);
					mIntent.putExtra("webview9", checked9);
					mIntent.putExtra("webview10", checked10);
					mIntent.putExtra("webview11", checked11);
					mIntent.putExtra("webview12", checked12);
					mIntent.putExtra("webview13", checked13);
					mIntent.putExtra("webview14", checked14);
					startActivity(mIntent);

				}
			}, 2000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the animation and drops any pending launch when the screen leaves. onResume
		// hides its overlay and shows the panel again on return.
		mHandler.removeCallbacksAndMessages(null);
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	/**
	 * Paints an entry as chosen, with white text on the chosen background, and skips a null view.
	 * Panel two uses it, while panel one's cases set the same styles inline.
	 */
	private void checkState(TextView tv){
		if(tv!=null){
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_choose_bg));
		}
	}
	
	/**
	 * Reverses checkState, with push_color text on the unchosen background.
	 */
	private void unCheckState(TextView tv){
		if(tv!=null){
			tv.setTextColor(getResources().getColor(R.color.push_color));
			tv.setBackground(getResources().getDrawable(
					R.drawable.intelligentpush_nochoose_bg));
		}
	}
	
	/**
	 * Turns only a VISIBLE view INVISIBLE, keeping its layout space; a GONE view stays GONE.
	 */
	protected void hideView(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Makes a view VISIBLE from either hidden state; a null or already visible view is left alone.
	 */
	protected void showView(View view) {

		if (view != null
				&& (view.getVisibility() == View.INVISIBLE || view
						.getVisibility() == View.GONE)) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes only a VISIBLE view to GONE, which frees its space; an INVISIBLE view stays
	 * INVISIBLE, so this does not reverse hideView.
	 */
	protected void goneView(View view) {

		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}
}
