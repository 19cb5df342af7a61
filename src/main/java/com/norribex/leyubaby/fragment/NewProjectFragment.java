/*
 * Hosts a two-page pager, with ProjectFragment first and ActivityFragment second, under a header
 * with two tab labels, an underline and right-side buttons. currentPostion records the selected
 * page and is updated both by swipes (onPageSelected) and by tab clicks. changeState then
 * recolours the tabs, slides the underline and swaps which right-side button shows. saveInfo and
 * checkLayout forward only to the page at currentPostion. mContext is taken from the activity
 * before initView, which needs it for status bar padding.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.MyActivityActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.SearchProjectActivity;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class NewProjectFragment extends MyBaseFragment implements View.OnClickListener {
	ProjectFragment mProjectFragment;
	ActivityFragment mActivityFragment;
	private FragmentPagerAdapter adapter;
	private ViewPager mViewPager;
	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	private ImageView back, search;
	private TextView project, activity, myActivity;
	private RelativeLayout line;
	/**
	 * 0 means the project page and 1 the activity page; both the page listener and onClick keep it
	 * in step.
	 */
	int currentPostion = 0;
	private Context mContext;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view;
		// Assigned before initView because the header padding is computed from it.
		mContext = getActivity();
		// On restored state the base class view is returned and the pager, tabs and listeners are
		// not set up.
		if (savedInstanceState == null) {
			view = inflater.inflate(R.layout.new_project_layout, container, false);
			initView(view);
			initListener();
			initData();
		} else {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();
		mProjectFragment = new ProjectFragment();
		mActivityFragment = new ActivityFragment();
		fragments.add(mProjectFragment);
		fragments.add(mActivityFragment);
		fragmentManager = getChildFragmentManager();
		// The page list is fixed at these two fragments once built.
		adapter = new FragmentPagerAdapter(fragmentManager) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipes update the stored position before the header is redrawn.
				currentPostion = position;
				changeState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initListener() {
		back.setOnClickListener(this);
		project.setOnClickListener(this);
		activity.setOnClickListener(this);
		myActivity.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	private void initView(View v) {
		LinearLayout topRl = (LinearLayout) v.findViewById(R.id.id_show_project_rl);
		topRl.setPadding(0, ToolUtil.getStatusBarHeight(mContext), 0, 0);
		back = (ImageView) v.findViewById(R.id.id_left);
		project = (TextView) v.findViewById(R.id.id_project);
		activity = (TextView) v.findViewById(R.id.id_activity);
		line = (RelativeLayout) v.findViewById(R.id.project_line);
		myActivity = (TextView) v.findViewById(R.id.id_right);
		search = (ImageView) v.findViewById(R.id.id_right_search);
		mViewPager = (ViewPager) v.findViewById(R.id.id_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_project:
			// A click on the tab already selected does nothing; otherwise the header changes first
			// and setCurrentItem then fires onPageSelected, which calls changeState again with the
			// same value.
			if (currentPostion != 0) {
				currentPostion = 0;
				changeState(0);
				mViewPager.setCurrentItem(0);
			}
			break;
		case R.id.id_activity:
			if (currentPostion != 1) {
				currentPostion = 1;
				changeState(1);
				mViewPager.setCurrentItem(1);
			}
			break;
		case R.id.id_right:
			// Opens MyActivityActivity; this label is visible only while the activity page is
			// selected.
			Intent intent = new Intent(mContext, MyActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.id_right_search:
			Intent mIntent = new Intent(mContext, SearchProjectActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	public void changeState(int num) {
		// Both tabs are reset to "#efefef" first so only the selected one ends up white.
		project.setTextColor(Color.parseColor("#efefef"));
		activity.setTextColor(Color.parseColor("#efefef"));
		if (num == 0) {
			project.setTextColor(Color.WHITE);
			line.scrollTo(0, 0);
			myActivity.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
		} else {
			activity.setTextColor(Color.WHITE);
			// The negative scroll offset moves the underline's content right by 60 dp converted to
			// pixels, under the second tab.
			line.scrollTo(-ToolUtil.dpTopx(mContext, 60), 0);
			myActivity.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the page currently selected is asked to save; the other keeps its state unsaved.
	 */
	public void saveInfo() {
		if (currentPostion == 0 && mProjectFragment != null) {
			mProjectFragment.saveInfo();
		}
		if (currentPostion == 1 && mActivityFragment != null) {
			mActivityFragment.saveInfo();
		}
	}

	public void checkLayout() {
		if (currentPostion == 0 && mProjectFragment != null) {
			mProjectFragment.checkLayout();
		}
		if (currentPostion == 1 && mActivityFragment != null) {
			mActivityFragment.checkLayout();
		}
	}
}
