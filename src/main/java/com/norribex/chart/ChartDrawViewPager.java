/*
 * Shows a three-page pager of CEMDrawView charts in which the middle page (index 1) is treated as
 * current. Swiping to page 0 or 2 asks the listener for the earlier or later time range of the
 * middle view. The pager then snaps back to page 1 without animation, so the user can keep paging
 * in either direction. Getters and DelectTemp act on the view at getCurrentItem(), while setters
 * are applied to all three views.
 */
package com.norribex.chart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velvonex.Tools.log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartDrawViewPager extends ViewPager
{
	/**
	 * Holds the three views built in initView. Index 1 is the middle page, and every load request
	 * reads its time range from it.
	 */
	private ArrayList<CEMDrawView> drawviewList;
	private DrawViewDataChangeCallback callback;
	public ChartDrawViewPager(Context context)
	{
		super(context);
		initView();
	}

	public ChartDrawViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	
	private void initView()
	{
		drawviewList = new ArrayList<CEMDrawView>();
		for(int i=0;i<3;i++)
		{
			CEMDrawView view = new CEMDrawView(getContext());
			drawviewList.add(view);
		}
		MyPagerAdapter adapter = new MyPagerAdapter();
		setAdapter(adapter);
		// Starts on the middle page so there is a page on each side to swipe to. The callback is
		// still null at this point, so the LoadMiddleData call below only computes a range and
		// reports it to no one.
		setCurrentItem(1);
		LoadMiddleData(Enum_ChartOrientation.None);
		addOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				Enum_ChartOrientation ori = Enum_ChartOrientation.None;
				switch (position)
				{
					case 0:
						ori = Enum_ChartOrientation.Left;
						break;
					case 2:
						ori = Enum_ChartOrientation.Right;
						break;
				}
				// Page 1 is skipped because updata's snap-back selects it again. Without this
				// check, each return to the middle would fire another request.
				if(position!=1)
				{
					LoadMiddleData(ori);
					if(ori==Enum_ChartOrientation.Right )
					{
						log.e("=========同步仪表体温68========"+position);
						// Only the Right path clears the middle view before snapping back, and it
						// snaps back sooner: 200 ms, against 500 ms for Left.
						drawviewList.get(1).ClearAll();
						updata(200);
					}
					else if(ori == Enum_ChartOrientation.Left)
					{
						updata(500);
					}
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{}
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}
	private void updata(int time)
	{
		// Runs on the UI thread after the delay. setCurrentItem with smoothScroll false jumps
		// straight to the middle page, and the onPageSelected(1) that follows does nothing.
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				setCurrentItem(1, false);
			}
		}, time);
		
	}
	
	
	public CEMDrawView getMiddleVIew()
	{
		return drawviewList.size()>1 ? drawviewList.get(1):null;
	}
	public void setUserSelectObj(ChartTempObj obj)
	{
		if(getMiddleVIew()!=null)
		{
			getMiddleVIew().setUserSelectObj(obj);
		}
	}
	
	private void LoadMiddleData(Enum_ChartOrientation orientation)
	{
		RequestData(drawviewList.get(1),orientation);
	}
	
	
	public void setOnChartDataCallBack(ProcessView.ChartDataCallBack callback)
	{
		for(CEMDrawView view:drawviewList)
		{
			view.setOnChartDataCallBack(callback);
		}
	}
	
	public void DelectTemp(ChartTempObj obj)
	{
		drawviewList.get(getCurrentItem()).DelectTemp(obj);
	}
	
	public ChartTempObj getUserSelectObj()
	{
		return drawviewList.get(getCurrentItem()).getUserSelectObj();
	}
	public List<ChartTempObj>  getShowDataList()
	{
		return drawviewList.get(getCurrentItem()).getShowDataList();
	}
	
	
	public EnumTimeType getTimetype()
	{
		return drawviewList.get(getCurrentItem()).getTimetype();
	}
	
	public void setTimetype(EnumTimeType timetype)
	{
		for(CEMDrawView view:drawviewList)
		{
			view.setTimetype(timetype);
		}
		LoadMiddleData(Enum_ChartOrientation.None);
	}
	
	public  boolean isUpdata()
	{
		return drawviewList.get(getCurrentItem()).isUpdata();
	}
	
	
	private void RequestData(CEMDrawView mDrawview,Enum_ChartOrientation ori)
	{
		ArrayList<Date> timelist = null;
		switch (ori)
		{
			case Right:
				timelist = mDrawview.getNextTime();
				break;
			case Left:
				timelist = mDrawview.getUpTime();
				break;
			default:
				timelist = mDrawview.getCurrentTime();
				break;
		}
		// The range sent is the first and last element of the list in its stored order. The
		// callback gets it together with the view's time type.
		Date first = timelist.get(0);
		Date end = timelist.get(timelist.size()-1);
		if(callback!=null)
		{
			callback.onChange(ori, mDrawview.getTimetype(), first, end);
		}
	}
	
	
	public void setOnDrawViewDataChangeCallback(DrawViewDataChangeCallback callback) {
		this.callback = callback;
	}
	public interface DrawViewDataChangeCallback
	{
		public void onChange(Enum_ChartOrientation mEnum_ChartOrientation,EnumTimeType timetype,Date firstDate,Date endDate);
	}



	public class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return drawviewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position)
		{
			CEMDrawView drawview = drawviewList.get(position);
			// Only adds a view while fewer than three are attached.
			if (container.getChildCount() < drawviewList.size())
			{
				container.addView(drawview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			return drawview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(drawviewList.get(position));
		}

	}

}
