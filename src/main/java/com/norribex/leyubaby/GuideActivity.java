/*
 * Shows the first-use guide as swipeable text pages built in code, one per entry of TEXTS, each
 * with the background at the same index of COLORS, so the two arrays must stay the same length.
 * The start button appears only on the last page. Tapping it routes by the saved user id and the
 * cached user info, then closes the guide.
 */
package com.norribex.leyubaby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norribex.leyuobject.UserBean;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.ToolUtil;

/**
 * 首次使用的引导页。LoadingActivity 已清除首次使用标记；最后一页的“立即体验”
 * 按 LoadingActivity 的规则进入 CommunityActivity、AddbabyActivity 或 LoginActivity。
 */
public class GuideActivity extends Activity {

	private static final int[] TEXTS = { R.string.scr_guide_page1, R.string.scr_guide_page2, R.string.scr_guide_page3 };
	private static final int[] COLORS = { R.color.scr_guide1, R.color.scr_guide2, R.color.scr_guide3 };

	private View startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which is the latest point at
		// which a window feature can be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		// Preferences must be ready before route reads the user id.
		LeYuPrefsClass.getInstance().Init(getApplicationContext());
		startButton = findViewById(R.id.scr_guide_start);
		ViewPager pager = (ViewPager) findViewById(R.id.scr_guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return TEXTS.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are keyed by their own view, because instantiateItem returns the TextView
				// it adds.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuideActivity.this);
				page.setText(TEXTS[position]);
				page.setTextSize(20);
				page.setTextColor(Color.WHITE);
				page.setGravity(Gravity.CENTER);
				// setPadding takes raw pixels, 40 on each side, while setTextSize(20) above is in
				// sp.
				page.setPadding(40, 0, 40, 0);
				page.setBackgroundResource(COLORS[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only page changes fire this, so on the first page the button keeps whatever
				// visibility the layout gives it.
				startButton.setVisibility(position == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				route();
			}
		});
	}

	/**
	 * 与 LoadingActivity 相同：已登录且有宝宝进入主界面，已登录无宝宝去添加宝宝，否则去登录。
	 */
	private void route() {
		// Login is the fallback whenever either check fails, for example a saved id with no cached
		// user info.
		Intent intent = new Intent(this, LoginActivity.class);
		if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getUserId())) {
			UserBean userinfo = GlobalUserInfo.getInstance().getUserInfo();
			if (userinfo != null && ToolUtil.checkString(userinfo.getUser_id())) {
				if (userinfo.getBabies() != null && userinfo.getBabies().length > 0) {
					intent = new Intent(this, CommunityActivity.class);
					intent.setType("AutoLogin");
				} else {
					intent = new Intent(this, AddbabyActivity.class);
					intent.setType(Content.AddBabyReg);
				}
			}
		}
		startActivity(intent);
		// Finishing stops the back key from returning to the guide.
		finish();
	}
}
