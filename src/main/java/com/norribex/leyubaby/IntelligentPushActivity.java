/*
 * Runs a screen with three collapsible sections, each opened and closed by tapping its header row,
 * which also swaps that header's arrow image between the push_right and push_up drawables. Section
 * one shows one bundled HTML page. Section two offers three options, each revealing its own page,
 * and at most one of those pages is open at a time. Section three is a grid of option rows that
 * toggle their pages independently and shows a shared hint text while any page is open. All taps
 * pass through the one onClick switch on view id, and every visibility change goes through
 * showView and goneView.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * setBackground was added in API level 16 (Jelly Bean), so this annotation tells lint that the
 * calls to it throughout the class are expected.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class IntelligentPushActivity extends Base_Bar_Activity implements
		OnClickListener {

	/**
	 * Header row of section one; tapping it runs showPushOne.
	 */
	private RelativeLayout push_rl1;
	/**
	 * Content area of section one; its GONE or VISIBLE state is the open or closed state that
	 * showPushOne tests.
	 */
	private LinearLayout push_ll1_ll1;

	/* *push2--start--* */
	private RelativeLayout push_rl2;
	/**
	 * Content area of section two; its visibility decides whether showPushTwo opens or collapses
	 * the section.
	 */
	private LinearLayout push_ll2_ll1;
	/**
	 * Option rows of section two, each wired to one of showPushTwoOne, showPushTwoTwo or
	 * showPushTwoThree.
	 */
	private RelativeLayout push2_rl1, push2_rl2, push2_rl3;
	/**
	 * Check images for the three option rows, in the same order as push2_rl1 to push2_rl3.
	 */
	private ImageView iv1, iv2, iv3;
	/**
	 * Containers for the three section-two pages; a GONE container is a closed page.
	 */
	private LinearLayout webLayout1, webLayout2, webLayout3;
	private WebView push_webview2_1, push_webview2_2, push_webview2_3;
	/* *push2--end--* */

	private RelativeLayout push_rl3;

	/**
	 * Content area of section three; its visibility decides whether showPushThree opens or
	 * collapses it.
	 */
	private LinearLayout push_ll3_ll1;
	/**
	 * Root of section three's layout; findPushThreeView searches only below this view.
	 */
	private View push3View;
	/**
	 * Option rows of section three, named by grid row (ll1 to ll5) and column (rl1 to rl3).
	 */
	private RelativeLayout push3_ll1_rl1, push3_ll1_rl2, push3_ll1_rl3,
			push3_ll2_rl1, push3_ll2_rl2, push3_ll2_rl3, push3_ll3_rl1,
			push3_ll3_rl2, push3_ll3_rl3, push3_ll4_rl1, push3_ll4_rl2,
			push3_ll4_rl3, push3_ll5_rl1, push3_ll5_rl2, push3_ll5_rl3;
	/**
	 * Containers for the fourteen section-three pages; showWebView toggles them and
	 * hidePushThreeToast reads them.
	 */
	private LinearLayout push3_webview_ll1, push3_webview_ll2,
			push3_webview_ll3, push3_webview_ll4, push3_webview_ll5,
			push3_webview_ll6, push3_webview_ll7, push3_webview_ll8,
			push3_webview_ll9, push3_webview_ll10, push3_webview_ll11,
			push3_webview_ll12, push3_webview_ll13, push3_webview_ll14;
	/**
	 * Check images of section three, named to match the option rows above.
	 */
	private ImageView push3_ll1_iv1, push3_ll1_iv2, push3_ll1_iv3,
			push3_ll2_iv1, push3_ll2_iv2, push3_ll2_iv3, push3_ll3_iv1,
			push3_ll3_iv2, push3_ll3_iv3, push3_ll4_iv1, push3_ll4_iv2,
			push3_ll4_iv3, push3_ll5_iv1, push3_ll5_iv2, push3_ll5_iv3;
	/**
	 * Hint text shown while at least one section-three page is open.
	 */
	private TextView push3_toast;

	// push3 webview
	private WebView push3_webview3_1, push3_webview3_2, push3_webview3_3,
			push3_webview3_4, push3_webview3_5, push3_webview3_6,
			push3_webview3_7, push3_webview3_8, push3_webview3_9,
			push3_webview3_10, push3_webview3_11, push3_webview3_12,
			push3_webview3_13, push3_webview3_14;

	private WebView push_webview1; // push1 webview

	/**
	 * Each arrow shows push_right while its section is closed and push_up while it is open.
	 */
	private ImageView push_rl1_iv2, push_rl2_iv2, push_rl3_iv2; // push1-3的右箭头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, or every findViewById would find
		// nothing.
		setContentView(R.layout.intelligentpush_layout);
		// initView runs before initListener because the listeners are attached to fields that
		// initView assigns.
		initView();
		initListener();
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		// After the base class handles the tap, the left action bar button behaves like the back
		// key.
		onBackPressed();
	}

	private void initListener() {
		push_rl1.setOnClickListener(this);
		push_rl2.setOnClickListener(this);
		push_rl3.setOnClickListener(this);

		push2_rl1.setOnClickListener(this);
		push2_rl2.setOnClickListener(this);
		push2_rl3.setOnClickListener(this);
	}

	/**
	 * The views are looked up first, then the initial arrows and check images are set, then every
	 * bundled page is loaded. All pages load here, so a page already has its content when its
	 * section is opened later.
	 */
	private void initView() {
		setActionBarTitle(R.string.intelligent_push);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);

		push_rl1_iv2 = (ImageView) findViewById(R.id.push_rl1_iv2);
		push_rl2_iv2 = (ImageView) findViewById(R.id.push_rl2_iv2);
		push_rl3_iv2 = (ImageView) findViewById(R.id.push_rl3_iv2);

		// Every section starts closed, so each arrow starts in the right-pointing state.
		push_rl1_iv2.setBackground(getResources().getDrawable(
				R.drawable.push_right));
		push_rl2_iv2.setBackground(getResources().getDrawable(
				R.drawable.push_right));
		push_rl3_iv2.setBackground(getResources().getDrawable(
				R.drawable.push_right));

		push_rl1 = (RelativeLayout) findViewById(R.id.push_rl1);
		push_rl2 = (RelativeLayout) findViewById(R.id.push_rl2);
		push_rl3 = (RelativeLayout) findViewById(R.id.push_rl3);

		push_ll1_ll1 = (LinearLayout) findViewById(R.id.push_ll1_ll1);
		push_webview1 = (WebView) findViewById(R.id.push_webview1);
		push_webview1.loadUrl("file:///android_asset/hospital.html");

		push_ll2_ll1 = (LinearLayout) findViewById(R.id.push_ll2_ll1);

		webLayout1 = (LinearLayout) findViewById(R.id.push_ll2_webvie1);
		webLayout2 = (LinearLayout) findViewById(R.id.push_ll2_webvie2);
		webLayout3 = (LinearLayout) findViewById(R.id.push_ll2_webvie3);

		push2_rl1 = (RelativeLayout) findViewById(R.id.push2_rl1);
		push2_rl2 = (RelativeLayout) findViewById(R.id.push2_rl2);
		push2_rl3 = (RelativeLayout) findViewById(R.id.push2_rl3);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		// This call must stay after the assignments of iv1 to iv3, because it sets their
		// backgrounds.
		initPushTwoCheckState();

		push_webview2_1 = (WebView) findViewById(R.id.push_webview2_1);
		push_webview2_2 = (WebView) findViewById(R.id.push_webview2_2);
		push_webview2_3 = (WebView) findViewById(R.id.push_webview2_3);
		push_webview2_1.loadUrl("file:///android_asset/fever1.html");
		push_webview2_2.loadUrl("file:///android_asset/fever2.html");
		push_webview2_3.loadUrl("file:///android_asset/fever3.html");

		initPushThreeView();
	}

	/**
	 * Needs push3View assigned before any findPushThreeView call. The hint text is hidden at once
	 * because no page is open at start.
	 */
	private void initPushThreeView() {
		push_ll3_ll1 = (LinearLayout) findViewById(R.id.push_ll3_ll1);
		push3View = findViewById(R.id.push3_layout);
		push3_toast = (TextView) findPushThreeView(R.id.push3_toast);
		goneView(push3_toast);

		push3_ll1_rl1 = (RelativeLayout) findPushThreeView(R.id.push3_ll1_rl1);
		push3_ll1_rl2 = (RelativeLayout) findPushThreeView(R.id.push3_ll1_rl2);
		push3_ll1_rl3 = (RelativeLayout) findPushThreeView(R.id.push3_ll1_rl3);
		push3_ll2_rl1 = (RelativeLayout) findPushThreeView(R.id.push3_ll2_rl1);
		push3_ll2_rl2 = (RelativeLayout) findPushThreeView(R.id.push3_ll2_rl2);
		push3_ll2_rl3 = (RelativeLayout) findPushThreeView(R.id.push3_ll2_rl3);
		push3_ll3_rl1 = (RelativeLayout) findPushThreeView(R.id.push3_ll3_rl1);
		push3_ll3_rl2 = (RelativeLayout) findPushThreeView(R.id.push3_ll3_rl2);
		push3_ll3_rl3 = (RelativeLayout) findPushThreeView(R.id.push3_ll3_rl3);
		push3_ll4_rl1 = (RelativeLayout) findPushThreeView(R.id.push3_ll4_rl1);
		push3_ll4_rl2 = (RelativeLayout) findPushThreeView(R.id.push3_ll4_rl2);
		push3_ll4_rl3 = (RelativeLayout) findPushThreeView(R.id.push3_ll4_rl3);
		push3_ll5_rl1 = (RelativeLayout) findPushThreeView(R.id.push3_ll5_rl1);
		push3_ll5_rl2 = (RelativeLayout) findPushThreeView(R.id.push3_ll5_rl2);
		push3_ll5_rl3 = (RelativeLayout) findPushThreeView(R.id.push3_ll5_rl3);

		push3_ll1_rl1.setOnClickListener(this);
		push3_ll1_rl2.setOnClickListener(this);
		push3_ll1_rl3.setOnClickListener(this);
		push3_ll2_rl1.setOnClickListener(this);
		push3_ll2_rl2.setOnClickListener(this);
		push3_ll2_rl3.setOnClickListener(this);
		push3_ll3_rl1.setOnClickListener(this);
		push3_ll3_rl2.setOnClickListener(this);
		push3_ll3_rl3.setOnClickListener(this);
		push3_ll4_rl1.setOnClickListener(this);
		push3_ll4_rl2.setOnClickListener(this);
		push3_ll4_rl3.setOnClickListener(this);
		push3_ll5_rl1.setOnClickListener(this);
		push3_ll5_rl2.setOnClickListener(this);
		push3_ll5_rl3.setOnClickListener(this);

		push3_ll1_iv1 = (ImageView) findPushThreeView(R.id.push3_ll1_iv1);
		push3_ll1_iv2 = (ImageView) findPushThreeView(R.id.push3_ll1_iv2);
		push3_ll1_iv3 = (ImageView) findPushThreeView(R.id.push3_ll1_iv3);
		push3_ll2_iv1 = (ImageView) findPushThreeView(R.id.push3_ll2_iv1);
		push3_ll2_iv2 = (ImageView) findPushThreeView(R.id.push3_ll2_iv2);
		push3_ll2_iv3 = (ImageView) findPushThreeView(R.id.push3_ll2_iv3);
		push3_ll3_iv1 = (ImageView) findPushThreeView(R.id.push3_ll3_iv1);
		push3_ll3_iv2 = (ImageView) findPushThreeView(R.id.push3_ll3_iv2);
		push3_ll3_iv3 = (ImageView) findPushThreeView(R.id.push3_ll3_iv3);
		push3_ll4_iv1 = (ImageView) findPushThreeView(R.id.push3_ll4_iv1);
		push3_ll4_iv2 = (ImageView) findPushThreeView(R.id.push3_ll4_iv2);
		push3_ll4_iv3 = (ImageView) findPushThreeView(R.id.push3_ll4_iv3);
		push3_ll5_iv1 = (ImageView) findPushThreeView(R.id.push3_ll5_iv1);
		push3_ll5_iv2 = (ImageView) findPushThreeView(R.id.push3_ll5_iv2);
		push3_ll5_iv3 = (ImageView) findPushThreeView(R.id.push3_ll5_iv3);

		// push3 webview
		push3_webview3_1 = (WebView) findPushThreeView(R.id.push3_webview3_1);
		push3_webview3_2 = (WebView) findPushThreeView(R.id.push3_webview3_2);
		push3_webview3_3 = (WebView) findPushThreeView(R.id.push3_webview3_3);
		push3_webview3_4 = (WebView) findPushThreeView(R.id.push3_webview3_4);
		push3_webview3_5 = (WebView) findPushThreeView(R.id.push3_webview3_5);
		push3_webview3_6 = (WebView) findPushThreeView(R.id.push3_webview3_6);
		push3_webview3_7 = (WebView) findPushThreeView(R.id.push3_webview3_7);
		push3_webview3_8 = (WebView) findPushThreeView(R.id.push3_webview3_8);
		push3_webview3_9 = (WebView) findPushThreeView(R.id.push3_webview3_9);
		push3_webview3_10 = (WebView) findPushThreeView(R.id.push3_webview3_10);
		push3_webview3_11 = (WebView) findPushThreeView(R.id.push3_webview3_11);
		push3_webview3_12 = (WebView) findPushThreeView(R.id.push3_webview3_12);
		push3_webview3_13 = (WebView) findPushThreeView(R.id.push3_webview3_13);
		push3_webview3_14 = (WebView) findPushThreeView(R.id.push3_webview3_14);

		// push3 webview 加载内容
		push3_webview3_1.loadUrl("file:///android_asset/symptom1.html");
		push3_webview3_2.loadUrl("file:///android_asset/symptom2.html");
		push3_webview3_3.loadUrl("file:///android_asset/symptom3.html");
		push3_webview3_4.loadUrl("file:///android_asset/symptom4.html");
		push3_webview3_5.loadUrl("file:///android_asset/symptom5.html");
		push3_webview3_6.loadUrl("file:///android_asset/symptom6.html");
		push3_webview3_7.loadUrl("file:///android_asset/symptom7.html");
		push3_webview3_8.loadUrl("file:///android_asset/symptom8.html");
		push3_webview3_9.loadUrl("file:///android_asset/symptom9.html");
		push3_webview3_10.loadUrl("file:///android_asset/symptom10.html");
		push3_webview3_11.loadUrl("file:///android_asset/symptom11.html");
		push3_webview3_12.loadUrl("file:///android_asset/symptom12.html");
		push3_webview3_13.loadUrl("file:///android_asset/symptom13.html");
		push3_webview3_14.loadUrl("file:///android_asset/symptom14.html");

		push3_webview_ll1 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll1);
		push3_webview_ll2 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll2);
		push3_webview_ll3 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll3);
		push3_webview_ll4 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll4);
		push3_webview_ll5 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll5);
		push3_webview_ll6 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll6);
		push3_webview_ll7 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll7);
		push3_webview_ll8 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll8);
		push3_webview_ll9 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll9);
		push3_webview_ll10 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll10);
		push3_webview_ll11 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll11);
		push3_webview_ll12 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll12);
		push3_webview_ll13 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll13);
		push3_webview_ll14 = (LinearLayout) findPushThreeView(R.id.push3_webview_ll14);

		// Runs last, after every check image field in this method has been assigned.
		initPushThreeCheckState();
	}

	/**
	 * Looks up an id below push3View instead of the whole activity; calling it before push3View is
	 * set would throw a NullPointerException.
	 */
	public View findPushThreeView(int id) {
		return push3View.findViewById(id);
	}

	/** 初始化第三个跳转 的 check状态 */
	private void initPushThreeCheckState() {
		push3_ll1_iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll1_iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll1_iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll2_iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll2_iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll2_iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll3_iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll3_iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll3_iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll4_iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll4_iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll4_iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll5_iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll5_iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		push3_ll5_iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));

	}

	/** 初始化第二个跳转 的 check状态 */
	private void initPushTwoCheckState() {
		iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
	}

	/**
	 * 修改check的状态了
	 * 
	 * @param view
	 * @param state
	 *            0 未选中 1 选中
	 */
	private void setCheckState(View view, int state) {
		// Any state value other than 0 or 1 matches no case and leaves the background unchanged.
		switch (state) {
		case 0:
			view.setBackground(getResources().getDrawable(
					R.drawable.intelligent_uncheck));
			break;
		case 1:
			view.setBackground(getResources().getDrawable(
					R.drawable.intelligent_check));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; an id with no case falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.push_rl1:
			showPushOne();
			break;
		case R.id.push_rl2:
			showPushTwo();
			break;
		case R.id.push2_rl1:
			showPushTwoOne();
			break;
		case R.id.push2_rl2:
			showPushTwoTwo();
			break;
		case R.id.push2_rl3:
			showPushTwoThree();
			break;
		case R.id.push_rl3:
			showPushThree();
			break;
		// Section-three rows map to page containers in reading order: grid row r, column c opens
		// container (r-1)*3+c. For example, push3_ll2_rl3 gives 1*3+3 = 6, so it opens
		// push3_webview_ll6.
		case R.id.push3_ll1_rl1:
			showWebView(push3_webview_ll1, push3_ll1_iv1);
			break;
		case R.id.push3_ll1_rl2:
			showWebView(push3_webview_ll2, push3_ll1_iv2);
			break;
		case R.id.push3_ll1_rl3:
			showWebView(push3_webview_ll3, push3_ll1_iv3);
			break;
		case R.id.push3_ll2_rl1:
			showWebView(push3_webview_ll4, push3_ll2_iv1);
			break;
		case R.id.push3_ll2_rl2:
			showWebView(push3_webview_ll5, push3_ll2_iv2);
			break;
		case R.id.push3_ll2_rl3:
			showWebView(push3_webview_ll6, push3_ll2_iv3);
			break;
		case R.id.push3_ll3_rl1:
			showWebView(push3_webview_ll7, push3_ll3_iv1);
			break;
		case R.id.push3_ll3_rl2:
			showWebView(push3_webview_ll8, push3_ll3_iv2);
			break;
		case R.id.push3_ll3_rl3:
			showWebView(push3_webview_ll9, push3_ll3_iv3);
			break;
		case R.id.push3_ll4_rl1:
			showWebView(push3_webview_ll10, push3_ll4_iv1);
			break;
		case R.id.push3_ll4_rl2:
			showWebView(push3_webview_ll11, push3_ll4_iv2);
			break;
		case R.id.push3_ll4_rl3:
			showWebView(push3_webview_ll12, push3_ll4_iv3);
			break;
		case R.id.push3_ll5_rl1:
			showWebView(push3_webview_ll13, push3_ll5_iv1);
			break;
		case R.id.push3_ll5_rl2:
			showWebView(push3_webview_ll14, push3_ll5_iv2);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param v
	 *            显示当前的webview
	 * @param iv
	 *            设置check 的状态
	 */
	private void showWebView(View v, ImageView iv) {
		// Only GONE counts as closed here; since goneView hides views as GONE, a page closed by
		// this class always reopens on the next tap.
		if (v.getVisibility() == View.GONE) {
			setCheckState(iv, 1);
			showView(v);
			// Opening any page makes sure the hint is visible; showView does nothing if it is
			// already shown.
			showView(push3_toast);
		} else {
			setCheckState(iv, 0);
			goneView(v);
		}
		// Runs after both branches. Example: with only container 1 open, tapping its row hides it,
		// every container is now GONE, and the hint is hidden. If container 2 were still open, the
		// hint would stay.
		hidePushThreeToast();
	}

	/** 如果 push3_webview_ll1-14 是gone状态，则隐藏push3_toast */
	private void hidePushThreeToast() {
		if (push3_webview_ll1.getVisibility() == View.GONE
				&& push3_webview_ll2.getVisibility() == View.GONE
				&& push3_webview_ll3.getVisibility() == View.GONE
				&& push3_webview_ll4.getVisibility() == View.GONE
				&& push3_webview_ll5.getVisibility() == View.GONE
				&& push3_webview_ll6.getVisibility() == View.GONE
				&& push3_webview_ll7.getVisibility() == View.GONE
				&& push3_webview_ll8.getVisibility() == View.GONE
				&& push3_webview_ll9.getVisibility() == View.GONE
				&& push3_webview_ll10.getVisibility() == View.GONE
				&& push3_webview_ll11.getVisibility() == View.GONE
				&& push3_webview_ll12.getVisibility() == View.GONE
				&& push3_webview_ll13.getVisibility() == View.GONE
				&& push3_webview_ll14.getVisibility() == View.GONE) {
			goneView(push3_toast);
		}
	}

	/**
	 * Toggles the first section-two page as part of an accordion: opening it closes the other two
	 * pages.
	 */
	private void showPushTwoOne() {

		if (webLayout1.getVisibility() == View.GONE) {
			setCheckState(iv1, 1);
			showView(webLayout1);
			goneView(webLayout2);
			goneView(webLayout3);
		} else {
			goneView(webLayout1);
			setCheckState(iv1, 0);
		}
		// The other two check images are cleared in both branches, so at most one option in
		// section two is ever checked.
		setCheckState(iv2, 0);
		setCheckState(iv3, 0);
	}

	@SuppressLint("NewApi")
	private void showPushTwoTwo() {
		// Same accordion rule as showPushTwoOne, centred on the second page.
		if (webLayout2.getVisibility() == View.GONE) {
			setCheckState(iv2, 1);
			showView(webLayout2);
			goneView(webLayout1);
			goneView(webLayout3);
		} else {
			goneView(webLayout2);
			setCheckState(iv2, 0);
		}
		setCheckState(iv1, 0);
		setCheckState(iv3, 0);
	}

	private void showPushTwoThree() {
		// Same accordion rule as showPushTwoOne, centred on the third page.
		if (webLayout3.getVisibility() == View.GONE) {
			setCheckState(iv3, 1);
			showView(webLayout3);
			goneView(webLayout1);
			goneView(webLayout2);
		} else {
			goneView(webLayout3);
			setCheckState(iv3, 0);
		}
		setCheckState(iv1, 0);
		setCheckState(iv2, 0);
	}

	/**
	 * Section one has no options, so its toggle only swaps the arrow image and shows or hides the
	 * content.
	 */
	public void showPushOne() {
		if (push_ll1_ll1.getVisibility() == View.GONE) {
			push_rl1_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_up));
			showView(push_ll1_ll1);
		} else {
			push_rl1_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_right));
			goneView(push_ll1_ll1);
		}
	}

	public void showPushTwo() {
		if (push_ll2_ll1.getVisibility() == View.GONE) {
			push_rl2_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_up));
			showView(push_ll2_ll1);
			// Collapsing hides the pages but leaves the check images as they were, so reopening
			// clears them. Example: if option one was checked when the section closed, iv1 is
			// unchecked here to match its now hidden page.
			initPushTwoCheckState();
		} else {
			push_rl2_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_right));
			goneView(push_ll2_ll1);
			// All three pages are closed, so the section reopens with no page showing.
			goneView(webLayout1);
			goneView(webLayout2);
			goneView(webLayout3);
		}
	}

	public void showPushThree() {
		if (push_ll3_ll1.getVisibility() == View.GONE) {
			push_rl3_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_up));
			showView(push_ll3_ll1);
			// Clears the check images left from before, to match the pages that
			// goneAllPushThreeWebView closed when the section collapsed.
			initPushThreeCheckState();
		} else {
			push_rl3_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_right));
			goneView(push_ll3_ll1);
			// Closes every page and the hint, so the section reopens with nothing expanded.
			goneAllPushThreeWebView();
		}
	}

	/** 隐藏 pushthreeview内所有的webview */
	private void goneAllPushThreeWebView() {
		goneView(push3_webview_ll1);
		goneView(push3_webview_ll2);
		goneView(push3_webview_ll3);
		goneView(push3_webview_ll4);
		goneView(push3_webview_ll5);
		goneView(push3_webview_ll6);
		goneView(push3_webview_ll7);
		goneView(push3_webview_ll8);
		goneView(push3_webview_ll9);
		goneView(push3_webview_ll10);
		goneView(push3_webview_ll11);
		goneView(push3_webview_ll12);
		goneView(push3_webview_ll13);
		goneView(push3_webview_ll14);
		// The hint is hidden directly here, since every page was just closed.
		goneView(push3_toast);
	}

	/** 隐藏view 调用 */
	protected void hideView(final View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/** 显示view 调用 */
	protected void showView(View view) {
		// Acts only on a non-null view that is INVISIBLE or GONE, so it is harmless to call on a
		// view that is already showing.
		if (view != null
				&& (view.getVisibility() == View.INVISIBLE || view
						.getVisibility() == View.GONE)) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/** 删除view 调用 */
	protected void goneView(View view) {
		// Only a VISIBLE view becomes GONE; an INVISIBLE view stays INVISIBLE, so the GONE checks
		// used by the toggles would treat it as open.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

}
