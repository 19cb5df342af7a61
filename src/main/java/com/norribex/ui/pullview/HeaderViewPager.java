/*
 * Reports to an optional listener whether a finger is on the pager: true on down and move, false
 * on up and cancel. The report is sent before normal dispatch, so a parent can react before the
 * pager scrolls. viewOfClickOnScreen finds the child under a touch point.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 通过接口通知Viewpager的触摸状态
 *
 */
public class HeaderViewPager extends ViewPager {

	private int lastX;
	private int lastY;

	/** 一个触屏最小值 */
	private int mTouchTop;
	public ViewGroup parent;

	private boolean flag = true;

	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchTop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public HeaderViewPager(Context context) {
		super(context);
		mTouchTop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnHeaderViewpagerListener{
		void headerPageEvent(boolean isTouchViewpage);
	}

	private HeaderViewPager.OnHeaderViewpagerListener mListener;

	public void setOnHeaderViewpagerListener(HeaderViewPager.OnHeaderViewpagerListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Only these four plain actions report; secondary-pointer actions such as
		// ACTION_POINTER_DOWN match no case and send nothing.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (mListener!=null)
					mListener.headerPageEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mListener!=null)
					mListener.headerPageEvent(false);
				break;
		}

		// The listener is notified first, and the pager's own result is returned unchanged.
		return super.dispatchTouchEvent(event);
	}


	/**
	 * 返回被点击到的子View，竖直方向以本控件的上下边界为范围
	 *
	 * @param ev
	 * @return
	 */
	private View viewOfClickOnScreen(MotionEvent ev) {
		// Each child's horizontal range starts at its on-screen left edge from getLocationOnScreen
		// and spans its width, while the vertical range is this pager's getTop to getBottom; the
		// first child that strictly contains the point is returned, or null when none does.
		int childCount = getChildCount();
		View child = null;
		int[] location = new int[2];
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			child.getLocationOnScreen(location);
			int minX = location[0];
			int minY = getTop();
			int maxX = location[0] + child.getWidth();
			int maxY = getBottom();
			float x = ev.getX();
			float y = ev.getY();
			if (x > minX && x < maxX && y > minY && y < maxY) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
