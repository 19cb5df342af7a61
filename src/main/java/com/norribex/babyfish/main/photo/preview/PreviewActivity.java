/*
 * Full-screen preview of a list of local photos passed in the Intent. onCreate sets the layout,
 * then initView builds the AlbumViewPager adapter from the list and sets a "current/total" title.
 * initListener then wires back navigation and keeps that title in step with the selected page.
 */
package com.norribex.babyfish.main.photo.preview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.main.photo2.util.LocalImageHelper;
import com.norribex.babyfish.main.photo2.view.AlbumViewPager;
import com.norribex.leyubaby.R;

import java.util.ArrayList;

/**
 * 相片放大预览
 *
 */
public class PreviewActivity extends BaseActivity{
    /**
     * 放大预览用的AlbumViewPager
     */
	AlbumViewPager mViewPager;
	/**
	 * 从Intent传过来的集合，传递给AlbumViewPager的适配器，
	 * 并将该集合的数量显示在顶部
	 */
	private ArrayList<LocalImageHelper.LocalFile> checkedItems;
	/**
	 * Page counter text such as "3/5", rebuilt on every page change.
	 */
	private String centerTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.preview_layout);
		// initView must run before initListener, because the page listener is attached to the
		// mViewPager that initView looks up.
		initView();
		initListener();
	}

	public void initView(){
		setLeftTitle(R.string.photo_dia_camera_file);
		hidebtn_center();
		setbtn_rightRes(getResources().getDrawable(R.drawable.record_check));
		mViewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		// The list is read under the key "LocalFile"; if that extra is absent, checkedItems is
		// null and the size() call below throws.
		checkedItems = (ArrayList<LocalImageHelper.LocalFile>) getIntent().getSerializableExtra("LocalFile");
		// LocalViewPagerAdapter is an inner class of AlbumViewPager, so it is created through the
		// pager instance.
		AlbumViewPager.LocalViewPagerAdapter adapter = mViewPager.new LocalViewPagerAdapter(checkedItems);
		// The pager opens on its first page, so the counter starts at 1; with 4 photos it reads
		// "1/4".
		centerTitle = 1+"/"+checkedItems.size();
		mViewPager.setAdapter(adapter);
		setCenterTitle(centerTitle);
	}

	public void initListener(){
		setView_leftLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so selecting the third of 4 pages sets the title to
				// "3/4".
				centerTitle = (position+1)+"/"+checkedItems.size();
				setCenterTitle(centerTitle);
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
	protected void onDestroy() {
		super.onDestroy();
	}

}
