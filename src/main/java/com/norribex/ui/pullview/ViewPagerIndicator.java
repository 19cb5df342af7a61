/*
 * Builds a row of title TextViews with setTabItemTitles and makes it follow a ViewPager attached
 * with setViewPager. The pager's scroll callbacks move an underline and scroll this row so the
 * current title stays near the centre. Page selection recolours the titles. All three pager
 * callbacks are also passed on to an optional PageChangeListener. Tapping a title sets the pager's
 * current page. mTranslationX holds the underline position shared between scroll and dispatchDraw.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;

import java.util.List;

/**
 * ViewPager 上方的标题栏：每页一个标题，选中的标题变色，下面的横线随翻页移动；
 * 点标题翻到那一页。标题多于 VISIBLE_TAB_COUNT 个时横向滚动，让选中的标题留在视野里。
 */
public class ViewPagerIndicator extends LinearLayout {

	private static final int VISIBLE_TAB_COUNT = 4;
	private static final int COLOR_NORMAL = Color.GRAY;

	private final int mColorSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mLineHeight;
	/**
	 * Width of each title, fixed when the titles are set. Both the scrolling and the underline are
	 * computed from it.
	 */
	private int mTabWidth;
	private float mTranslationX;
	private ViewPager mViewPager;
	private PageChangeListener mListener;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mColorSelected = getResources().getColor(R.color.top_bar_color);
		mPaint.setColor(mColorSelected);
		mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		mListener = listener;
	}

	/** 每个标题建一个 TextView，点击翻到对应页 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		// Before the first layout, the screen width is used instead of the view's width.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// At most four titles share the width, and an empty list divides by one. For example, 1080
		// px with six titles gives 270 px each, with two titles off screen.
		mTabWidth = width / Math.max(1, Math.min(VISIBLE_TAB_COUNT, titles.size()));
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setMaxLines(1);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
				}
			});
			addView(tab, new LayoutParams(mTabWidth, LayoutParams.MATCH_PARENT));
		}
		// Titles set before a pager is attached start with page 0 highlighted.
		int current = mViewPager == null ? 0 : mViewPager.getCurrentItem();
		highlight(current);
		scroll(current, 0);
	}

	/** 跟随 pager 翻页，并把 pos 设为当前页 */
	public void setViewPager(ViewPager pager, int pos) {
		mViewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scroll(position, positionOffset);
				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				highlight(position);
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Highlight and scroll are also applied here directly rather than through a pager
		// callback.
		pager.setCurrentItem(pos);
		highlight(pos);
		scroll(pos, 0);
	}

	private void highlight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == position ? mColorSelected : COLOR_NORMAL);
			}
		}
	}

	private void scroll(int position, float offset) {
		// The underline offset is the tab width times the fractional page position, so the
		// underline slides smoothly between tabs.
		mTranslationX = mTabWidth * (position + offset);
		int width = getWidth() > 0 ? getWidth() : mTabWidth * VISIBLE_TAB_COUNT;
		int maxScroll = Math.max(0, mTabWidth * getChildCount() - width);
		// Aims to centre the underlined tab, clamped to the row. For example, 1080 px wide with
		// six 270 px tabs at position 2.5: translation 675, target 675 - 405 = 270, which is
		// within 0..540, so the row scrolls to 270.
		int target = (int) (mTranslationX - (width - mTabWidth) / 2);
		scrollTo(Math.max(0, Math.min(maxScroll, target)), 0);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			// Drawn in content coordinates, so the row's scroll moves the underline with the tabs.
			// It covers the middle three fifths of a tab.
			float left = mTranslationX + mTabWidth / 5f;
			canvas.drawRect(left, getHeight() - mLineHeight, left + mTabWidth * 3 / 5f, getHeight(), mPaint);
		}
	}

	public interface PageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
