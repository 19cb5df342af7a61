/*
 * A ViewPager whose pages come from a caller-supplied list of views and whose scrolling can be
 * switched off. The inner adapter reads mList directly, so setPageViewList swaps the list and then
 * tells that adapter to refresh. While isCanScroll is false, touch events are declined and
 * scrollTo calls are dropped.
 */
package com.norribex.ui.hvview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可禁止滑动的自定义viewpager
 */
public class MyViewPager extends ViewPager{
    private HistoryAdapter adapter;
    private List<View> mList;
    /**
     * Starts true, so paging works until setIsCanScroll(false) is called.
     */
    private boolean isCanScroll = true;
	public MyViewPager(Context context) {
		super(context);
		initview();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}
	public void setIsCanScroll(boolean canScroll){
		isCanScroll = canScroll;
	}

	private void initview(){
		adapter = new HistoryAdapter();
		setAdapter(adapter);
	}
	
	
	public void setPageViewList(List<View> list){
		this.mList = list;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {	
	    // Returning false declines the event instead of consuming it.
	    return isCanScroll ? super.onTouchEvent(ev) : false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    return isCanScroll ? super.onInterceptTouchEvent(ev) : false;

	}
	
	@Override
	public void scrollTo(int x, int y) {
		if (isCanScroll) {
			super.scrollTo(x, y);
		}
	}
	
	public class HistoryAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// A null list, as before setPageViewList is called, gives zero pages.
			return mList!=null ? mList.size() : 0 ;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view itself, so identity comparison is enough.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		    // The list's view is added to the container and also returned as the key that
		    // isViewFromObject matches.
		    container.addView(mList.get(position),0);
		    return mList.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Only the container loses the view; it stays in mList and is added again when the
			// page comes back.
			container.removeView((View) object);
		}
	}
	
}
