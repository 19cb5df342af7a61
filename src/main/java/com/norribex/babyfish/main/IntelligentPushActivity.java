/*
 * Builds a screen of three expandable sections whose content is bundled HTML pages from the app's
 * assets, shown in WebViews. onCreate loads a string array and a color table, looks up every view
 * and loads every page at once, then registers this activity as the click listener, so all taps go
 * through onClick by view id. Tapping a header toggles its section and swaps its arrow icon. In
 * section two the three sub-items act as a single choice. In section three each handled cell
 * toggles its own page independently, and a hint view stays shown while any of those pages is
 * open. Collapsing a section hides its open pages, and expanding a section resets its check icons.
 */
package com.norribex.babyfish.main;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.leyubaby.R;

/**
 * 智能推送类
 */
public class IntelligentPushActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout push_ll1;
	private LinearLayout push_ll2;
	/**
	 * Arrow icons of the three section headers. Each shows push_right while its section is
	 * collapsed and push_up while it is expanded.
	 */
	private ImageView push_rl1_iv2;
	private ImageView push_rl2_iv2;
	private ImageView push_rl3_iv2;
	/**
	 * Header rows of the three sections. A click toggles the matching section through showPushOne,
	 * showPushTwo or showPushThree.
	 */
	private RelativeLayout push_rl1;
	private RelativeLayout push_rl2;
	private RelativeLayout push_rl3;

	/**
	 * Content container of section one. Its GONE state decides which branch showPushOne takes.
	 */
	private LinearLayout push_ll1_ll1;
	private WebView push_webview1;

	/**
	 * Section two pages. Each is loaded once in initView with fever1, fever2 or fever3.html and is
	 * never reloaded by a click.
	 */
	private WebView push_webview2_1;
	private WebView push_webview2_2;
	private WebView push_webview2_3;
	/**
	 * Content container of section two. Its visibility is toggled by showPushTwo.
	 */
	private LinearLayout push_ll2_ll1;

	/**
	 * Check icons of the three section two sub-items. The showPushTwoX methods leave at most one
	 * of them checked.
	 */
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	/**
	 * Clickable sub-item rows of section two. Clicks go to showPushTwoOne, showPushTwoTwo and
	 * showPushTwoThree.
	 */
	private RelativeLayout push2_rl1;
	private RelativeLayout push2_rl2;
	private RelativeLayout push2_rl3;
	private String[] push2_Strings;
	private int[] push2_colors;

	/**
	 * Parents of the three section two pages. These layouts, not the WebViews, are what gets shown
	 * or hidden.
	 */
	private LinearLayout webLayout1, webLayout2, webLayout3;

	// // 第三个内容
	// 布局
	private LinearLayout push_ll3_ll1;
	// 弹出的浮动按钮
	private TextView push3_toast;
	// 第3个页面的view
	private View push3View;
	// 数据
	private String[] push3_Strings;
	// 颜色
	private int[] push3_colors;
	// RL
	private RelativeLayout push3_ll1_rl1, push3_ll1_rl2, push3_ll1_rl3;
	/**
	 * Cells are named by row (ll1 to ll5) and column (rl1 to rl3), giving fifteen clickable cells
	 * in a five by three grid.
	 */
	private RelativeLayout push3_ll2_rl1, push3_ll2_rl2, push3_ll2_rl3;
	private RelativeLayout push3_ll3_rl1, push3_ll3_rl2, push3_ll3_rl3;
	private RelativeLayout push3_ll4_rl1, push3_ll4_rl2, push3_ll4_rl3;
	private RelativeLayout push3_ll5_rl1, push3_ll5_rl2, push3_ll5_rl3;

	// 选中的小图标
	private ImageView push3_ll1_iv1, push3_ll1_iv2, push3_ll1_iv3;
	/**
	 * The iv index matches the rl index of the same row, so push3_llN_ivK is the check icon of
	 * cell push3_llN_rlK.
	 */
	private ImageView push3_ll2_iv1, push3_ll2_iv2, push3_ll2_iv3;
	private ImageView push3_ll3_iv1, push3_ll3_iv2, push3_ll3_iv3;
	private ImageView push3_ll4_iv1, push3_ll4_iv2, push3_ll4_iv3;
	private ImageView push3_ll5_iv1, push3_ll5_iv2, push3_ll5_iv3;
	// webview 的父Layout
	private LinearLayout push3_webview_ll1, push3_webview_ll2,
			push3_webview_ll3, push3_webview_ll4, push3_webview_ll5,
			push3_webview_ll6, push3_webview_ll7, push3_webview_ll8,
			push3_webview_ll9, push3_webview_ll10, push3_webview_ll11,
			push3_webview_ll12, push3_webview_ll13, push3_webview_ll14;
	/**
	 * WebView N is loaded with symptomN.html and sits inside push3_webview_llN, so all three share
	 * the same index.
	 */
	private WebView push3_webview3_1, push3_webview3_2, push3_webview3_3,
			push3_webview3_4, push3_webview3_5, push3_webview3_6,
			push3_webview3_7, push3_webview3_8, push3_webview3_9,
			push3_webview3_10, push3_webview3_11, push3_webview3_12,
			push3_webview3_13, push3_webview3_14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content layout is set before the init calls run, because every findViewById below
		// depends on it.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.intelligentpush_layout);
		// The order matters: initListener dereferences the header rows that initView assigns, so
		// swapping the two would throw a NullPointerException.
		initAdapterData();
		initView();
		initListener();
	}

	/**
	 * 初始化适配器信息
	 */
	private void initAdapterData() {
		// Reads the item labels from resources and pairs them with fourteen color resource ids.
		// These are ids, not resolved color values.
		push3_Strings = getResources().getStringArray(R.array.push_item_arr);
		push3_colors = new int[] { R.color.grid_color1, R.color.grid_color2,
				R.color.grid_color3, R.color.grid_color4, R.color.grid_color5,
				R.color.grid_color6, R.color.grid_color7, R.color.grid_color8,
				R.color.grid_color9, R.color.grid_color10,
				R.color.grid_color11, R.color.grid_color12,
				R.color.grid_color13, R.color.grid_color14 };
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// Every header and section two row uses the activity itself as listener, so any new row
		// must also get a case in onClick.
		push_rl1.setOnClickListener(this);
		push_rl2.setOnClickListener(this);
		push_rl3.setOnClickListener(this);
		push2_rl1.setOnClickListener(this);
		push2_rl2.setOnClickListener(this);
		push2_rl3.setOnClickListener(this);
		// The left title-bar button is wired to onBackPressed, so it behaves like the system back
		// key.
		setView_leftLis(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 
	 * @return void
	 * @throws
	 * @Description: 初始化控件
	 */
	private void initView() {
		setCenterTitle(R.string.intelligent_push);
		hideView_right();
		hideleftTitleView();
		// The arrow icons start as push_right, matching the collapsed branch in the showPush
		// methods.
		push_rl1_iv2 = (ImageView) findViewById(R.id.push_rl1_iv2);
		push_rl2_iv2 = (ImageView) findViewById(R.id.push_rl2_iv2);
		push_rl3_iv2 = (ImageView) findViewById(R.id.push_rl3_iv2);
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
		// The section one page is loaded eagerly, so its content is ready before the section is
		// first expanded.
		push_webview1 = (WebView) findViewById(R.id.push_webview1);
		push_webview1.loadUrl("file:///android_asset/hospital.html");

		push_ll2_ll1 = (LinearLayout) findViewById(R.id.push_ll2_ll1);
		// The layout ids spell webvie without the final w. They must stay exactly as declared in
		// the layout resources.
		webLayout1 = (LinearLayout) findViewById(R.id.push_ll2_webvie1);
		webLayout2 = (LinearLayout) findViewById(R.id.push_ll2_webvie2);
		webLayout3 = (LinearLayout) findViewById(R.id.push_ll2_webvie3);

		push2_rl1 = (RelativeLayout) findViewById(R.id.push2_rl1);
		push2_rl2 = (RelativeLayout) findViewById(R.id.push2_rl2);
		push2_rl3 = (RelativeLayout) findViewById(R.id.push2_rl3);

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);

		// Must run after iv1 to iv3 are assigned above, since it sets their backgrounds directly.
		initPushTwoCheckState();

		push_webview2_1 = (WebView) findViewById(R.id.push_webview2_1);
		push_webview2_2 = (WebView) findViewById(R.id.push_webview2_2);
		push_webview2_3 = (WebView) findViewById(R.id.push_webview2_3);
		push_webview2_1.loadUrl("file:///android_asset/fever1.html");
		push_webview2_2.loadUrl("file:///android_asset/fever2.html");
		push_webview2_3.loadUrl("file:///android_asset/fever3.html");
		// Section three setup runs last and relies on no view looked up above.
		initPushThreeView();
	}

	/**
	 * 
	 * @return void
	 * @throws
	 * @Description: 初始化第三个页面的内容
	 */
	private void initPushThreeView() {
		push_ll3_ll1 = (LinearLayout) findViewById(R.id.push_ll3_ll1);
		// push3View must be assigned before any findPushThreeView call, because those lookups
		// search inside it.
		push3View = findViewById(R.id.push3_layout);
		push3_toast = (TextView) findPushThreeView(R.id.push3_toast);
		// The hint starts hidden; showWebView reveals it when a cell page is opened.
		goneView(push3_toast);
		// //RL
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

		// All fifteen cells get this activity as listener, and the action taken depends on the
		// cases present in onClick.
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

		// //LLs IV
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
		// WEBVIEW VIEW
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
		// Load File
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
		// LL 子项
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
		// Set State;
		initPushThreeCheckState();

	}

	/**
	 * Looks the id up only within push3View's subtree. It returns null when the id is not under
	 * that subtree and throws if push3View has not been assigned yet.
	 */
	public View findPushThreeView(int id) {
		return push3View.findViewById(id);
	}

	/**
	 * 
	 * @return void
	 * @throws
	 * @Description: 初始化push_three 的 checkbox 的状态
	 */
	private void initPushThreeCheckState() {
		// Resets all fifteen section three icons to unchecked. The parent layouts are not touched,
		// so callers must hide the pages themselves if needed.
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

	/**
	 * 
	 * @return void
	 * @throws
	 * @Description:初始化智能推送的第二个页面的选中状态
	 */
	private void initPushTwoCheckState() {
		// Resets only the icons. The three webLayouts keep whatever visibility they had.
		iv1.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		iv2.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));
		iv3.setBackground(getResources().getDrawable(
				R.drawable.intelligent_uncheck));

	}

	/**
	 * 
	 * @param view
	 * @param state
	 *            0 未选中 1 选中
	 * @return void
	 * @throws
	 * @Description: 设置选中与未选中的图标
	 */
	private void setCheckState(View view, int state) {
		// State 0 shows the unchecked drawable and state 1 the checked one. Any other value
		// matches no case and leaves the background unchanged.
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
		// Dispatches on the clicked view's id. Ids with no case fall through the switch and do
		// nothing.
		switch (v.getId()) {
		case R.id.push_rl1:
			// 展开第一个
			showPushOne();
			break;

		case R.id.push_rl2:
			// 第2个view的 展开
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
		//展开第三个
		case R.id.push_rl3:
			// 展开第三个布局
			showPushThree();
			break;

		/**
		 * 智能推送的第三条目的 item
		 */
		case R.id.push3_ll1_rl1:
			// 展开选中的内容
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

		}

	}

	/**
	 * 
	 * @param view
	 * @param check
	 * @return void
	 * @throws
	 * @Description: 智能推送第三条目的 子项目的监听
	 */
	private void showWebView(View view, ImageView check) {
		// Unlike section two, cells toggle independently, so several pages can be open at once.
		// The else branch runs for both VISIBLE and INVISIBLE.
		if (view.getVisibility() == View.GONE) {
			setCheckState(check, 1);
			showView(view);
			// Opening any cell shows the hint. Closing does not hide it here, and that check is
			// left to hidePushThreeToast.
			showView(push3_toast);
		} else {
			setCheckState(check, 0);
			goneView(view);
		}
		// Runs after every toggle. If cells 1 and 4 are open and cell 1 is closed, ll4 is not
		// GONE, so the hint stays.
		hidePushThreeToast();

	}

	/**
	 * 
	 * @return void
	 * @throws
	 * @Description:隐藏敲点击条目的提示
	 */
	private void hidePushThreeToast() {
		// The && chain stops at the first layout that is not GONE. The hint is hidden only when
		// all fourteen page layouts are GONE.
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
	 * 智能推送第二条目下子项的点击事件
	 */
	private void showPushTwoOne() {
		// Single choice: opening sub-item one hides the other two pages. Either way, iv2 and iv3
		// are unchecked below, so at most one icon stays checked.
		if (webLayout1.getVisibility() == View.GONE) {
			setCheckState(iv1, 1);
			showView(webLayout1);
			goneView(webLayout2);
			goneView(webLayout3);
		} else {
			goneView(webLayout1);
			setCheckState(iv1, 0);
		}

		// These run in both branches. Example: with page two open, clicking row one checks iv1,
		// shows page one, hides pages two and three, and unchecks iv2 and iv3. Clicking row one
		// again hides page one and leaves all three icons unchecked.
		setCheckState(iv2, 0);
		setCheckState(iv3, 0);
	}

	/**
	 * Mirror of showPushTwoOne for the second sub-item: it opens webLayout2 exclusively or closes
	 * it.
	 */
	private void showPushTwoTwo() {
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

	/**
	 * Mirror of showPushTwoOne for the third sub-item: it opens webLayout3 exclusively or closes
	 * it.
	 */
	private void showPushTwoThree() {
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

	// 智能推送第一条目的
	public void showPushOne() {
		// The arrow drawable is swapped in the same branch as the visibility change, so icon and
		// state stay paired.
		if (push_ll1_ll1.getVisibility() == View.GONE) {
			// 设置下拉 和向上的图标
			push_rl1_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_up));
			showView(push_ll1_ll1);
		} else {
			push_rl1_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_right));
			goneView(push_ll1_ll1);
		}

	}

	// 智能推送第2条目的
	public void showPushTwo() {
		// Expanding resets the icons and collapsing hides the pages. Together these mean a
		// reopened section starts with no sub-item page open and every icon unchecked.
		if (push_ll2_ll1.getVisibility() == View.GONE) {
			// 设置下拉 和向上的图标
			push_rl2_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_up));
			showView(push_ll2_ll1);
			// 初始化checkState
			initPushTwoCheckState();
		} else {
			push_rl2_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_right));
			// The sub-item pages are hidden along with their container. Otherwise one would still
			// report non-GONE on reopen, and the next click on its row would take the close
			// branch.
			goneView(push_ll2_ll1);
			goneView(webLayout1);
			goneView(webLayout2);
			goneView(webLayout3);

		}

	}

	// 智能推送第3条目的;
	public void showPushThree() {
		// Follows the same pattern as showPushTwo: expanding resets all fifteen icons, and
		// collapsing hides every page and the hint.
		if (push_ll3_ll1.getVisibility() == View.GONE) {
			// 设置下拉 和向上的图标
			push_rl3_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_up));
			showView(push_ll3_ll1);
			initPushThreeCheckState();
		} else {
			push_rl3_iv2.setBackground(getResources().getDrawable(
					R.drawable.push_right));
			goneView(push_ll3_ll1);
			goneAllPushThreeWebView();
		}

	}

	/**
	 * 
	 * @return void
	 * @throws
	 * @Description: 关闭所有的第三个条目的 项目
	 */
	private void goneAllPushThreeWebView() {
		// Hides all fourteen page layouts, then the hint. The hint is hidden directly because
		// hidePushThreeToast is not called on this path.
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
		goneView(push3_toast);
	}

}
