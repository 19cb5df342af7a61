/*
 * A pager for previewing local images. Its inner adapter creates a new PhotoView for each page and
 * loads the file through Universal Image Loader as a file URI. It marks every page as changed on
 * refresh.
 */
package com.norribex.ui.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norribex.ui.pullview.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图预览的 ViewPager：每页一张可缩放的本地图片。
 */
public class AlbumViewPager extends ViewPager {

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 缩放图片时多指触摸可能让 ViewPager 抛 IllegalArgumentException，当作未拦截
		try {
			// Only the interception step is guarded. onTouchEvent is inherited unchanged.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * 本地图片的页适配器；列表变化后 notifyDataSetChanged 会重建所有页。
	 */
	public class LocalViewPagerAdapter extends PagerAdapter {

		private List<LocalImageHelper.LocalFile> paths;

		public LocalViewPagerAdapter(List<LocalImageHelper.LocalFile> paths) {
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return paths == null ? 0 : paths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			ImageLoader.getInstance().displayImage("file://" + paths.get(position).getPath(), photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every refresh therefore reloads the image of every live page.
			return POSITION_NONE;
		}
	}
}
