/*
 * Shows banner images in a ViewPager, with a row of page dots and a close button on each page.
 * setData and updateModels call refresh, which rebuilds the dots and installs a fresh pager
 * adapter. Page changes recolor the dots, and image loading is handed to the XBannerAdapter. Auto
 * play reposts one Runnable on the main-thread Handler every 3 seconds until stopAutoPlay runs or
 * the view is detached. The model list is held by reference, so its current size sets the page and
 * dot counts.
 */
package com.norribex.ui.autoviewpager.trance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 轮播图：每页一张图(由 XBannerAdapter 加载)，右上角有关闭按钮，底部是页码圆点；
 * startAutoPlay 后每 AUTO_PLAY_INTERVAL 毫秒翻到下一页，到最后一页后回到第一页。
 * 图片列表用调用者给的那个 List：调用者从中删掉一项后调 updateModels 刷新。
 */
public class XBanner extends RelativeLayout {

	private static final int AUTO_PLAY_INTERVAL = 3000;

	private final ViewPager mViewPager;
	private final LinearLayout mPointContainer;
	/**
	 * A main-looper Handler, so the auto-play task touches views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Pixels per dp, truncated by the int cast; all sizes in this view are multiples of it.
	 */
	private final int dp;
	private List<?> mModels;
	private XBannerAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Cleared by stopAutoPlay; the task reposts itself only while it is true.
	 */
	private boolean mAutoPlaying;

	private final Runnable mAutoPlayTask = new Runnable() {
		@Override
		public void run() {
			int count = getCount();
			// With one page or none the task ends without reposting, so startAutoPlay must be
			// called again after new data arrives.
			if (mAutoPlaying && count > 1) {
				// The modulo wraps the last page to the first: with 3 pages, page 2 goes to 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
				mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
			}
		}
	};

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPointContainer = new LinearLayout(context);
		mPointContainer.setGravity(Gravity.CENTER);
		LayoutParams pointParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pointParams.addRule(ALIGN_PARENT_BOTTOM);
		pointParams.bottomMargin = 8 * dp;
		addView(mPointContainer, pointParams);
		// Keeps the dots in step with both swipes and auto play.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	public void setmAdapter(XBannerAdapter adapter) {
		mAdapter = adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 设置图片数据；tips 是每页的文字说明，本控件不显示文字，可传 null */
	public void setData(List<?> models, List<String> tips) {
		mModels = models;
		refresh(0);
	}

	/** 数据列表里删掉第 position 项后调用：重建各页，停在原位置(越界则停在最后一页) */
	public void updateModels(int position) {
		// Example: with 3 pages and item 2 removed, 2 items remain, so min(2, 1) = 1; an emptied
		// list gives min(p, -1) = -1, which max raises to 0.
		refresh(Math.max(0, Math.min(position, getCount() - 1)));
	}

	public void setPointsIsVisible(boolean visible) {
		mPointContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void startAutoPlay() {
		// Clearing first keeps repeated calls from queuing the task twice.
		stopAutoPlay();
		mAutoPlaying = true;
		mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
	}

	public void stopAutoPlay() {
		mAutoPlaying = false;
		mHandler.removeCallbacks(mAutoPlayTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending task so a detached banner stops posting to the Handler.
		stopAutoPlay();
	}

	private int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	private void refresh(int current) {
		// One dot per model; selectPoint sets their colors.
		mPointContainer.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6 * dp, 6 * dp);
			params.leftMargin = params.rightMargin = 3 * dp;
			mPointContainer.addView(point, params);
		}
		// A new adapter makes the pager rebuild every page, which also replaces click listeners
		// that captured old positions.
		mViewPager.setAdapter(new BannerPagerAdapter());
		mViewPager.setCurrentItem(current, false);
		// Called directly because the dots were just recreated without color, and a page-change
		// callback may not fire when the item does not change.
		selectPoint(current);
	}

	private void selectPoint(int position) {
		for (int i = 0; i < mPointContainer.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The selected dot is opaque white; the others are half-transparent white (alpha
			// 0x80).
			dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
			mPointContainer.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return XBanner.this.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout page = new FrameLayout(getContext());
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(XBanner.this, position);
					}
				}
			});
			// 关闭按钮：深色半透明圆底上的白色"×"
			TextView close = new TextView(getContext());
			close.setText("×");
			close.setTextColor(Color.WHITE);
			close.setGravity(Gravity.CENTER);
			GradientDrawable closeBackground = new GradientDrawable();
			closeBackground.setShape(GradientDrawable.OVAL);
			closeBackground.setColor(0x80000000);
			close.setBackgroundDrawable(closeBackground);
			FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(22 * dp, 22 * dp,
					Gravity.TOP | Gravity.RIGHT);
			closeParams.topMargin = closeParams.rightMargin = 6 * dp;
			page.addView(close, closeParams);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onCloseClick(XBanner.this, position);
					}
				}
			});
			if (mAdapter != null) {
				// Reads the model at this page's position; the loader receives this banner and the
				// ImageView to fill.
				mAdapter.loadBanner(XBanner.this, mModels.get(position), image, position);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(XBanner banner, int position);

		/** 点了第 position 页的关闭按钮 */
		void onCloseClick(XBanner banner, int position);
	}

	public interface XBannerAdapter {
		/** 把 model 的图片加载到 view(ImageView)里 */
		void loadBanner(XBanner banner, Object model, View view, int position);
	}
}
