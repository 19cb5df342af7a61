/*
 * Shows five collapsible sections, each made of a header row, an arrow icon and an embedded web
 * page whose address comes from a string resource. onActivityCreated stores the activity as the
 * context, looks up every view through that activity and starts loading all five pages, then
 * registers this fragment as the click listener of the five headers. A header click goes through
 * onClick to one toggle method, which opens or closes that section's inner panel and hides or
 * restores the four other sections, so an opened section is shown alone. The open or closed state
 * is kept only in the inner panel's visibility; no separate field tracks it.
 */
package com.norribex.leyubaby.tieba;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norribex.leyubaby.R;
import com.norribex.leyubaby.fragment.BaseFragment;

public class CoolFragment extends BaseFragment implements OnClickListener{
	
	/**
	 * Outer panels llN hide or show a whole section, and inner panels llN_ll are what header rlN
	 * opens and closes; the digit N ties together rlN, llN, llN_ll, arrowN and webViewN.
	 */
	private LinearLayout ll1, ll1_ll, ll2,ll2_ll,ll3,ll3_ll,
	ll4, ll4_ll,ll5, ll5_ll;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5;
	private ImageView arrow1, arrow2, arrow3, arrow4, arrow5;
	private WebView webView1, webView2, webView3, webView4, webView5;
	
	private TranslateAnimation mShowAction, mHiddenAction;
	
	// The system makes the fragment with this after a rotation or restart; onActivityCreated gives it its context.
	public CoolFragment() {
		this(null);
	}

	public CoolFragment(Context cxt) {
		super(cxt);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contactsLayout is inherited from BaseFragment; attachToRoot is false because the
		// fragment manager adds the returned view to the container itself.
		contactsLayout = inflater.inflate(R.layout.frag_cool_layout, container, false);
		return contactsLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView casts mContext to Activity and reads resources from it, so it must be assigned
		// first; the lookups go through the activity, so they find these views only once this
		// fragment's layout is part of the activity's view hierarchy, as it is by this callback.
		mContext = getActivity();
		
		initView();
		// initListener must come after initView, because the rl fields stay null until initView
		// assigns them.
		initListener();
	}

	private void initListener() {
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
		mShowAction.setDuration(500);
		
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, 
				Animation.RELATIVE_TO_SELF, 0.0F, 
				Animation.RELATIVE_TO_SELF, -1.0F);
		mHiddenAction.setDuration(500);
		
		// Each id must name a view of the cast type, or the cast throws ClassCastException; an id
		// with no view gives null, which fails later when it is used.
		rl1 = (RelativeLayout)((Activity)mContext).findViewById(R.id.cool_rl1);
		rl2 = (RelativeLayout)((Activity)mContext).findViewById(R.id.cool_rl2);
		rl3 = (RelativeLayout)((Activity)mContext).findViewById(R.id.cool_rl3);
		rl4 = (RelativeLayout)((Activity)mContext).findViewById(R.id.cool_rl4);
		rl5 = (RelativeLayout)((Activity)mContext).findViewById(R.id.cool_rl5);
		
		ll1 = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll1);
		ll2 = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll2);
		ll3 = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll3);
		ll4 = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll4);
		ll5 = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll5);
		
		ll1_ll = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll1_ll1);
		ll2_ll = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll2_ll1);
		ll3_ll = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll3_ll1);
		ll4_ll = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll4_ll1);
		ll5_ll = (LinearLayout)((Activity)mContext).findViewById(R.id.cool_ll5_ll1);
		
		arrow1 = (ImageView)((Activity)mContext).findViewById(R.id.cool_rl1_iv2);
		arrow2 = (ImageView)((Activity)mContext).findViewById(R.id.cool_rl2_iv2);
		arrow3 = (ImageView)((Activity)mContext).findViewById(R.id.cool_rl3_iv2);
		arrow4 = (ImageView)((Activity)mContext).findViewById(R.id.cool_rl4_iv2);
		arrow5 = (ImageView)((Activity)mContext).findViewById(R.id.cool_rl5_iv2);
		// All arrows start as arrow_right, while the toggles later switch them between push_up and
		// push_right.
		setBack(arrow1, R.drawable.arrow_right);
		setBack(arrow2, R.drawable.arrow_right);
		setBack(arrow3, R.drawable.arrow_right);
		setBack(arrow4, R.drawable.arrow_right);
		setBack(arrow5, R.drawable.arrow_right);
		
		webView1 = (WebView) ((Activity)mContext).findViewById(R.id.cool_webview1);
		webView2 = (WebView) ((Activity)mContext).findViewById(R.id.cool_webview2);
		webView3 = (WebView) ((Activity)mContext).findViewById(R.id.cool_webview3);
		webView4 = (WebView) ((Activity)mContext).findViewById(R.id.cool_webview4);
		webView5 = (WebView) ((Activity)mContext).findViewById(R.id.cool_webview5);
		// Every page starts loading here, once per onActivityCreated, whether or not its section
		// is open.
		webView1.loadUrl(mContext.getResources().getString(R.string.tieba_cool_url1));
		webView2.loadUrl(mContext.getResources().getString(R.string.tieba_cool_url2));
		webView3.loadUrl(mContext.getResources().getString(R.string.tieba_cool_url3));
		webView4.loadUrl(mContext.getResources().getString(R.string.tieba_cool_url4));
		webView5.loadUrl(mContext.getResources().getString(R.string.tieba_cool_url5));
	}

	@Override
	public void onClick(View v) {
		// Clicks from views other than the five headers match no case and do nothing.
		switch(v.getId()) {
		case R.id.cool_rl1:
			showCoolOne();
			break;
		case R.id.cool_rl2:
			showCoolTwo();
			break;
		case R.id.cool_rl3:
			showCoolThree();
			break;
		case R.id.cool_rl4:
			showCoolFour();
			break;
		case R.id.cool_rl5:
			showCoolFive();
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showCoolOne() {
		// A GONE inner panel means closed: opening shows it, hides the other four sections and
		// sets push_up, while closing hides it, restores the four and sets push_right; e.g. from
		// all closed, one click on header one leaves only section one, a second click brings back
		// all five.
		if(ll1_ll.getVisibility()==View.GONE) {
			ll1_ll.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
			setBack(arrow1, R.drawable.push_up);
		}else {
			ll1_ll.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			ll4.setVisibility(View.VISIBLE);
			ll5.setVisibility(View.VISIBLE);
			setBack(arrow1, R.drawable.push_right);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showCoolTwo() {
		// Same toggle for section two, which hides or restores sections one, three, four and five.
		if(ll2_ll.getVisibility()==View.GONE) {
			ll2_ll.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
			setBack(arrow2, R.drawable.push_up);
		}else {
			ll2_ll.setVisibility(View.GONE);
			ll1.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			ll4.setVisibility(View.VISIBLE);
			ll5.setVisibility(View.VISIBLE);
			setBack(arrow2, R.drawable.push_right);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showCoolThree() {
		// Same toggle for section three, acting on sections one, two, four and five.
		if(ll3_ll.getVisibility()==View.GONE) {
			ll3_ll.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll1.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
			setBack(arrow3, R.drawable.push_up);
		}else {
			ll3_ll.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			ll4.setVisibility(View.VISIBLE);
			ll5.setVisibility(View.VISIBLE);
			setBack(arrow3, R.drawable.push_right);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showCoolFour() {
		// Same toggle for section four, acting on sections one, two, three and five.
		if(ll4_ll.getVisibility()==View.GONE) {
			ll4_ll.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll1.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
			setBack(arrow4, R.drawable.push_up);
		}else {
			ll4_ll.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			ll5.setVisibility(View.VISIBLE);
			setBack(arrow4, R.drawable.push_right);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showCoolFive() {
		// Same toggle for section five, acting on sections one to four.
		if(ll5_ll.getVisibility()==View.GONE) {
			ll5_ll.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll1.setVisibility(View.GONE);
			setBack(arrow5, R.drawable.push_up);
		}else {
			ll5_ll.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			ll4.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			setBack(arrow5, R.drawable.push_right);
		}
	}

	private void setBack(ImageView view, int res) {
		// setBackground exists only from API 16 (Jelly Bean), so the version check uses it there
		// and falls back to setBackgroundDrawable below; both set the same drawable.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			view.setBackground(getResources().getDrawable(res));
		else
			view.setBackgroundDrawable(getResources().getDrawable(res));
	}

}
