/*
 * Shows five collapsible sections, each with a tappable header row, an arrow image and a detail
 * panel holding a WebView that loads a bundled HTML page. The layout is inflated in onCreateView,
 * but every view is looked up through the hosting activity in onActivityCreated, so that lookup
 * needs the fragment's view to be attached already. Each header click goes through onClick to one
 * toggle method. That method opens its own panel and hides the other four sections, or on the next
 * click closes the panel and restores them.
 */
package com.norribex.babyfish.info.tieba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.leyubaby.R;

public class CoolFragment extends BaseV4Fragment implements View.OnClickListener{
	/**
	 * Outer container of each section; the toggle methods hide these so only the open section
	 * stays on screen.
	 */
	private LinearLayout ll1 ,ll2 ,ll3 ,ll4 ,ll5 ;
	/**
	 * Detail panel inside each section; whether it is GONE is the only record of that section
	 * being open or closed.
	 */
	private LinearLayout ll1_ll ,ll2_ll ,ll3_ll ,ll4_ll ,ll5_ll ;
	/**
	 * Header rows that receive clicks; onClick tells them apart by view id.
	 */
	private RelativeLayout rl1 ,rl2 ,rl3 ,rl4 ,rl5 ;
	private TranslateAnimation mShowAction ;
	private TranslateAnimation mHiddenAction ;
	private ImageView arrow1 ,arrow2 ,arrow3 ,arrow4 ,arrow5 ;
	/**
	 * One WebView per section, each loaded once in initView with its own asset page.
	 */
	private WebView webView1 ,webView2 ,webView3 ,webView4 ,webView5 ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root goes into an inherited field; attachToRoot is false so the fragment manager
		// does the attaching.
		contactsLayout = inflater.inflate(R.layout.frag_cool_layout, container,
				false);
		return contactsLayout ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because initListener uses the header fields it fills; the other
		// order would throw a NullPointerException.
		initView();
		initListener() ;
	}
	
	private void initListener() {
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
	}

	private void initView() {
		// Show slide: Y goes from -1.0 of the view's own height to 0 over 500 ms, so a 200 px
		// panel moves from -200 px to its place.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f) ;
		mShowAction.setDuration(500);
		// Hide slide is the reverse, from 0 to -1.0 of the own height, also 500 ms.
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f) ;
		mHiddenAction.setDuration(500);
		
		// Found through the activity rather than the fragment root, so these ids must be unique in
		// the whole activity hierarchy.
		rl1 = (RelativeLayout) getActivity().findViewById(R.id.cool_rl1) ;
		rl2 = (RelativeLayout) getActivity().findViewById(R.id.cool_rl2) ;
		rl3 = (RelativeLayout) getActivity().findViewById(R.id.cool_rl3) ;
		rl4 = (RelativeLayout) getActivity().findViewById(R.id.cool_rl4) ;
		rl5 = (RelativeLayout) getActivity().findViewById(R.id.cool_rl5) ;
		ll1 = (LinearLayout) getActivity().findViewById(R.id.cool_ll1) ;
		ll2 = (LinearLayout) getActivity().findViewById(R.id.cool_ll2) ;
		ll3 = (LinearLayout) getActivity().findViewById(R.id.cool_ll3) ;
		ll4 = (LinearLayout) getActivity().findViewById(R.id.cool_ll4) ;
		ll5 = (LinearLayout) getActivity().findViewById(R.id.cool_ll5) ;
		ll1_ll = (LinearLayout) getActivity().findViewById(R.id.cool_ll1_ll1) ;
		ll2_ll = (LinearLayout) getActivity().findViewById(R.id.cool_ll2_ll1) ;
		ll3_ll = (LinearLayout) getActivity().findViewById(R.id.cool_ll3_ll1) ;
		ll4_ll = (LinearLayout) getActivity().findViewById(R.id.cool_ll4_ll1) ;
		ll5_ll = (LinearLayout) getActivity().findViewById(R.id.cool_ll5_ll1) ;
		
		arrow1 = (ImageView) getActivity().findViewById(R.id.cool_rl1_iv2) ;
		arrow2 = (ImageView) getActivity().findViewById(R.id.cool_rl2_iv2) ;
		arrow3 = (ImageView) getActivity().findViewById(R.id.cool_rl3_iv2) ;
		arrow4 = (ImageView) getActivity().findViewById(R.id.cool_rl4_iv2) ;
		arrow5 = (ImageView) getActivity().findViewById(R.id.cool_rl5_iv2) ;
		// Every section starts with the arrow_right drawable; the toggles later switch between
		// push_up and push_right.
		arrow1.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_right)) ;
		arrow2.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_right)) ;
		arrow3.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_right)) ;
		arrow4.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_right)) ;
		arrow5.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_right)) ;
		
		webView1 = (WebView) getActivity().findViewById(R.id.cool_webview1) ;
		webView2 = (WebView) getActivity().findViewById(R.id.cool_webview2) ;
		webView3 = (WebView) getActivity().findViewById(R.id.cool_webview3) ;
		webView4 = (WebView) getActivity().findViewById(R.id.cool_webview4) ;
		webView5 = (WebView) getActivity().findViewById(R.id.cool_webview5) ;
		
		// Loading starts for all five pages at once, whether or not their panels are visible.
		webView1.loadUrl("file:///android_asset/hospital.html") ;
		webView2.loadUrl("file:///android_asset/yihuo.html") ;
		webView3.loadUrl("file:///android_asset/feversection.html") ;
		webView4.loadUrl("file:///android_asset/wulijiangwen.html") ;
		webView5.loadUrl("file:///android_asset/yinshizhaohu.html") ;
	}

	@Override
	public void onClick(View v) {
		// Only the five header rows register this listener; any other id falls to default and does
		// nothing.
		switch(v.getId()){
			case R.id.cool_rl1 : 
				showCoolOne() ;
				break ;
			case R.id.cool_rl2 :
				showCoolTwo() ;
				break ;
			case R.id.cool_rl3 : 
				showCoolThree() ;
				break ;
			case R.id.cool_rl4 : 
				showCoolFour() ;
				break ;
			case R.id.cool_rl5 : 
				showCoolFive() ;
				break ;
			default : break ;
		}
	}

	/**
	 * Toggles section one. When its panel is GONE, the panel becomes visible, sections two to five
	 * go GONE and the arrow shows push_up. Otherwise the panel goes GONE, the other four become
	 * VISIBLE again and the arrow shows push_right. Example: a first tap on header one leaves only
	 * section one on screen with its panel open, and a second tap brings back all five sections
	 * collapsed.
	 */
	private void showCoolOne() {
		if(ll1_ll.getVisibility() == View.GONE){
			ll1_ll.setVisibility(View.VISIBLE) ;
			
			ll2.setVisibility(View.GONE) ;
			ll3.setVisibility(View.GONE) ;
			ll4.setVisibility(View.GONE) ;
			ll5.setVisibility(View.GONE) ;
			arrow1.setBackground(getResources().getDrawable(R.drawable.push_up)) ;
		}else{
			ll1_ll.setVisibility(View.GONE) ;
			
			ll2.setVisibility(View.VISIBLE) ;
			ll3.setVisibility(View.VISIBLE) ;
			ll4.setVisibility(View.VISIBLE) ;
			ll5.setVisibility(View.VISIBLE) ;
			arrow1.setBackground(getResources().getDrawable(R.drawable.push_right)) ;
		}
		
	}
	/**
	 * Same toggle for section two, hiding or restoring sections one, three, four and five.
	 */
	private void showCoolTwo() {
		if(ll2_ll.getVisibility() == View.GONE){
			ll2_ll.setVisibility(View.VISIBLE) ;
			
			ll1.setVisibility(View.GONE) ;
			ll3.setVisibility(View.GONE) ;
			ll4.setVisibility(View.GONE) ;
			ll5.setVisibility(View.GONE) ;
			arrow2.setBackground(getResources().getDrawable(R.drawable.push_up)) ;
		}else{
			ll2_ll.setVisibility(View.GONE) ;
			
			ll1.setVisibility(View.VISIBLE) ;
			ll3.setVisibility(View.VISIBLE) ;
			ll4.setVisibility(View.VISIBLE) ;
			ll5.setVisibility(View.VISIBLE) ;
			arrow2.setBackground(getResources().getDrawable(R.drawable.push_right)) ;
		}
	}
	/**
	 * Same toggle for section three, acting on sections one, two, four and five.
	 */
	private void showCoolThree() {
		if(ll3_ll.getVisibility() == View.GONE){
			ll3_ll.setVisibility(View.VISIBLE) ;
			
			ll2.setVisibility(View.GONE) ;
			ll1.setVisibility(View.GONE) ;
			ll4.setVisibility(View.GONE) ;
			ll5.setVisibility(View.GONE) ;
			arrow3.setBackground(getResources().getDrawable(R.drawable.push_up)) ;
		}else{
			ll3_ll.setVisibility(View.GONE) ;
			
			ll2.setVisibility(View.VISIBLE) ;
			ll1.setVisibility(View.VISIBLE) ;
			ll4.setVisibility(View.VISIBLE) ;
			ll5.setVisibility(View.VISIBLE) ;
			arrow3.setBackground(getResources().getDrawable(R.drawable.push_right)) ;
		}
		
	}
	/**
	 * Same toggle for section four, acting on sections one, two, three and five.
	 */
	private void showCoolFour() {
		if(ll4_ll.getVisibility() == View.GONE){
			ll4_ll.setVisibility(View.VISIBLE) ;
			
			ll2.setVisibility(View.GONE) ;
			ll3.setVisibility(View.GONE) ;
			ll1.setVisibility(View.GONE) ;
			ll5.setVisibility(View.GONE) ;
			arrow4.setBackground(getResources().getDrawable(R.drawable.push_up)) ;
		}else{
			ll4_ll.setVisibility(View.GONE) ;
			
			ll2.setVisibility(View.VISIBLE) ;
			ll3.setVisibility(View.VISIBLE) ;
			ll1.setVisibility(View.VISIBLE) ;
			ll5.setVisibility(View.VISIBLE) ;
			arrow4.setBackground(getResources().getDrawable(R.drawable.push_right)) ;
		}
	}
	/**
	 * Same toggle for section five, acting on sections one to four.
	 */
	private void showCoolFive() {
		if(ll5_ll.getVisibility() == View.GONE){
			ll5_ll.setVisibility(View.VISIBLE) ;
			
			ll2.setVisibility(View.GONE) ;
			ll3.setVisibility(View.GONE) ;
			ll4.setVisibility(View.GONE) ;
			ll1.setVisibility(View.GONE) ;
			arrow5.setBackground(getResources().getDrawable(R.drawable.push_up)) ;
		}else{
			ll5_ll.setVisibility(View.GONE) ;
			
			ll2.setVisibility(View.VISIBLE) ;
			ll3.setVisibility(View.VISIBLE) ;
			ll4.setVisibility(View.VISIBLE) ;
			ll1.setVisibility(View.VISIBLE) ;
			arrow5.setBackground(getResources().getDrawable(R.drawable.push_right)) ;
		}
		
	}
	
}
