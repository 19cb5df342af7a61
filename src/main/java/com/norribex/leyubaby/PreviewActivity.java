/*
 * Displays the list of LocalFile items passed in the "LocalFile" intent extra as swipeable pages,
 * and keeps the action bar title at "current/total". The title is set once in initView and then
 * updated on every page change.
 */
package com.norribex.leyubaby;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norribex.ui.photo.AlbumViewPager;
import com.norribex.ui.pullview.LocalImageHelper;

import java.util.ArrayList;

public class PreviewActivity extends Base_Bar_Activity {
	AlbumViewPager mViewPager;
	private ArrayList<LocalImageHelper.LocalFile> checkedItems;
	private String centerTitle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_layout);
		
		initView();
		initListener();
	}

	public void initView(){
		setActionBarLefttext(R.string.photo_dia_camera_file, R.color.statusbar_titleColor);

		setShowActionBarLeft(false);
		setShowActionBarRigth(true, R.drawable.record_check);

		mViewPager=(AlbumViewPager) findViewById(R.id.albumviewpager);

		/** viewpager适配器相关 */
		/** 使用自定义LocalFile类*/
		checkedItems = (ArrayList<LocalImageHelper.LocalFile>) getIntent().getSerializableExtra("LocalFile");
		// LocalViewPagerAdapter is an inner class of AlbumViewPager, so it is created through the
		// pager instance.
		AlbumViewPager.LocalViewPagerAdapter adapter = mViewPager.new LocalViewPagerAdapter(checkedItems);
		// The pager opens on the first page, so the count starts at 1.
		centerTitle = 1+"/"+ checkedItems.size();
		mViewPager.setAdapter(adapter);
		setActionBarTitle(centerTitle);

	}

	public void initListener(){
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Converts the zero-based page index to a one-based count, for example the third
				// of five pages shows "3/5".
				centerTitle = position + 1 + "/" + checkedItems.size();
				setActionBarTitle(centerTitle);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		// The left action bar button behaves like the system back button.
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
