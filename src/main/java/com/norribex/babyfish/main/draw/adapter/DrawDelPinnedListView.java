/*
 * Shows drawing records as a sectioned list with pinned headers and rows that slide open to reveal
 * a delete button. The view owns a DrawViewArrayList and builds a DrawSlideSectionAdapter over it.
 * Every add, remove or reload call changes that list first and then tells the adapter to redraw.
 * On a touch-down, the row under the finger is looked up, and its SlideView gets the events of
 * that gesture before the list's own handling. The adapter callback is stored here so that a
 * replacement adapter can be given it again.
 */
package com.norribex.babyfish.main.draw.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.main.draw.DrawItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawDelPinnedListView extends PinnedHeaderListView
{
	protected SimpleDateFormat formatSecond = new SimpleDateFormat("mm:ss:SSS");
	/**
	 * Row view chosen on the last ACTION_DOWN; it receives every following event of the gesture
	 * until the next down picks again, or null when nothing was hit.
	 */
	private SlideView mFocusedItemView;
	private String TAG="ListViewCompat";

	private DrawViewArrayList drawlist;
	private DrawSlideSectionAdapter sectionedAdapter;
    /**
     * Kept so setDrawlist can attach the same listener to the new adapter it creates.
     */
    private DrawSlideSectionAdapter.OnDrawAdapterCallback ondrawCallback;//回调
	Context mContext;
	public DrawDelPinnedListView(Context context)
	{
		super(context);
		initData();
	}
	public DrawDelPinnedListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext=context;
		initData();
	}
	public DrawDelPinnedListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext=context;
		initData();
	}
	
	/**
	 * Called from each constructor. The two- and three-argument constructors set mContext before
	 * calling it, so the adapter gets their context; the one-argument constructor leaves it null.
	 */
	private void initData()
	{
		if (drawlist == null)
			drawlist = new DrawViewArrayList();
		else
			drawlist.removeAll();

		sectionedAdapter = new DrawSlideSectionAdapter(drawlist, this,mContext);
		setAdapter(sectionedAdapter);
	}
	public DrawViewArrayList getDrawlist()
	{
		return drawlist;
	}
	/**
	 * Replacing the list builds a new adapter over it, so the rows shown follow the new list.
	 */
	public void setDrawlist(DrawViewArrayList drawList)
	{
		this.drawlist = drawList;
		sectionedAdapter = new DrawSlideSectionAdapter(drawlist, this,mContext);
		if (ondrawCallback != null)
			sectionedAdapter.setOnDataAdapterCallback(ondrawCallback);
		setAdapter(sectionedAdapter);
	}
	public void setSequence(DataView_enum.Sequence_data param)
	{
		drawlist.setSequence(param);
	}
	public void addDrawData(DrawItem data)
	{
		drawlist.addDrawItem(data);
		notifyDataSetChanged();
	}
	/**
	 * A null list is ignored; otherwise the rows are refreshed once after all items are added
	 * rather than once per item.
	 */
	public void addDrawData(List<DrawItem> datas)
	{
		if (datas != null)
		{
			for (int i = 0; i < datas.size(); i++)
			{
				drawlist.addDrawItem(datas.get(i));
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * 显示当天的数据
	 * <p>@param nowdata
	 * @return void
	 */
	public void showNowData(ArrayList<DrawItem> nowdata)
	{
		// The list is emptied before loading so rows from the previous day, week or month do not
		// remain alongside the new ones.
		drawlist.removeAll();
		drawlist.showNowData(nowdata);
		notifyDataSetChanged();
	}
	/**
	 * [查询选择日数据]
	 * <p>@param param
	 * <p>@param nowdata
	 * @return void
	 */
	public void showSelcetDayData(String param,ArrayList<DrawItem> nowdata)
	{
		drawlist.removeAll();
		drawlist.showSelcetDayData(param,nowdata);
		notifyDataSetChanged();
	}
	/**
	 * Returns whatever string the list's week loader produces, after the rows have been refreshed.
	 */
	public String showSelcetWeekData(String param,ArrayList<DrawItem> nowdata)
	{
		drawlist.removeAll();
		String date=drawlist.showSelcetWeekData(param,nowdata);
		notifyDataSetChanged();
		return date;
	}
	public String showSelcetMonData(String param, ArrayList<DrawItem> mDrawlist)
	{
		drawlist.removeAll();
		String date=drawlist.showSelcetMonthData(param,mDrawlist);
		notifyDataSetChanged();
		return date;
	}
	public DrawItem getData(int num)
	{
		return drawlist.getindex(num);
	}
	public void removeData(int num)
	{
		drawlist.removeindex(num);
		Log.e(TAG, "removeindex==" + num);
		notifyDataSetChanged();
	}
	public void removeAll()
	{
		drawlist.removeAll();
		notifyDataSetChanged();
	}
	public int getDrawListSize()
	{
		// Counts one row per header as well as per item, e.g. 3 sections holding 5 items in total
		// give 8.
		return drawlist.getAllCount()+drawlist.getSectionSize();
	}
	/**
	 * All the mutating methods refresh through here, so the adapter must exist, which the
	 * constructors ensure.
	 */
	public void notifyDataSetChanged()
	{
		sectionedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置回调的监听
	 * <p>@param onTdAdapterCallback
	 * @return void
	 */
	public void setOnDataAdapterCallback(DrawSlideSectionAdapter.OnDrawAdapterCallback onTdAdapterCallback)
	{
		this.ondrawCallback = onTdAdapterCallback;
		sectionedAdapter.setOnDataAdapterCallback(onTdAdapterCallback);
	}
	
	/**
	 * [判断所在行是否需要收缩 并进行操作]
	 * <p>@param position 所在行
	 * <p>@return void
	 */
	public void shrinkListItem(int position) {
		// getChildAt indexes visible children, so the adapter position is offset by the first
		// visible position; section header children are not SlideViews, so the cast fails and is
		// only logged.
		View item = getChildAt(position - getFirstVisiblePosition());

		if (item != null) {
			try {
				((SlideView) item).shrink();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Collapses the row touched last; does nothing if the last touch-down hit no item.
	 */
	public void shrinkListItem() {
		if(mFocusedItemView!=null)
		mFocusedItemView.shrink();
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// pointToPosition gives a flat list position that includes header rows, and it is
			// passed unchanged to getData.
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int item = pointToPosition(x, y);
			if (item != AdapterView.INVALID_POSITION) {
				int position = item;
				DrawItem hItem = getData(position);
				if (hItem != null) {
					mFocusedItemView = hItem.getSlideView();
				} else {
					mFocusedItemView = null;
				}
			} else {
				mFocusedItemView = null;
			}

			break;
		}
		// Forwarded for every action, not only the down, and before super so that the list still
		// scrolls and handles clicks.
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

}
