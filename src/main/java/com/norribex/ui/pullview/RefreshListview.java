/*
 * A ListView that tells a pull container whether it may be pulled, and in type 1 lets a row be
 * dragged sideways to reveal up to 120dp. dispatchTouchEvent records the down point and row and
 * detects a horizontal slide; onTouchEvent then scrolls that row and on release snaps it open or
 * shut. mOpenView holds the open row, which canPullUp, canPullDown and later movement close first.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;


public class RefreshListview extends ListView implements IPullable
{
	private boolean mCanPullUp = true;
	private boolean mCanPullDown = true;
	private int type = 0;// 0:下拉刷新、上拉加载，1:微信删除

	private boolean isSlide = false;// 是否横向滑动
	private int mTouchSlop; // 用来检测滑动的
	public View mOpenView = null;

	private int downX; // 按下时的X
	private int downY; // 按下时的Y
	private int slidePosition; // 当前点击的item

	private int mMaxDistance;
	private View itemView;

	public RefreshListview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mMaxDistance = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources()
						.getDisplayMetrics());// 最大距离
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setPullUp(boolean pull)
	{
		mCanPullUp = pull;
	}

	public void setPullDown(boolean pull)
	{
		mCanPullDown = pull;
	}

	/**
	 * True for an empty list, or when the last item is shown and its bottom fits within the
	 * measured height; an open row is closed instead and the pull refused.
	 */
	@Override
	public boolean canPullUp()
	{
		if (mOpenView != null)
		{
			mOpenView.scrollTo(0, 0);
			mOpenView = null;
			return false;
		}
		if (!mCanPullUp)
			return false;
		if (getCount() == 0)
		{
			return true;
		} else if (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getLastVisiblePosition()
						- getFirstVisiblePosition()) != null
				&& getChildAt(
						getLastVisiblePosition() - getFirstVisiblePosition())
						.getBottom() <= getMeasuredHeight())
		{
			return true;
		}

		return false;
	}

	/**
	 * Mirrors canPullUp at the top: position 0 must be shown with its top not above the view's top
	 * edge.
	 */
	@Override
	public boolean canPullDown()
	{
		if (mOpenView != null)
		{
			mOpenView.scrollTo(0, 0);
			mOpenView = null;
			return false;
		}
		if (!mCanPullDown)
			return false;
		if (getCount() == 0)
		{
			return true;
		} else if (getFirstVisiblePosition() == 0
				&& getChildAt(0) != null
				&& getChildAt(getFirstVisiblePosition()) != null
				&& getChildAt(getFirstVisiblePosition())
						.getTop() >= 0)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag;
		if (type == 1) {
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				// itemView keeps the row under the finger for onTouchEvent; a touch outside any
				// row returns early and leaves the previous row in itemView.
				slidePosition = pointToPosition(downX, downY);

				if (slidePosition == AdapterView.INVALID_POSITION) {
					return super.dispatchTouchEvent(ev);
				}

				itemView = getChildAt(slidePosition - getFirstVisiblePosition());
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (mOpenView != null) {
					float x = ev.getX(), y = ev.getY();
					if (Math.abs(x - downX) > mTouchSlop
							|| Math.abs(y - downY) > mTouchSlop) {
						mOpenView.scrollTo(0, 0);
						mOpenView = null;
						// A copy turned into ACTION_CANCEL is passed to onTouchEvent so the
						// gesture that closed the open row ends the handling under way.
						MotionEvent e = MotionEvent.obtain(ev);
						e.setAction((ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
								| MotionEvent.ACTION_CANCEL);
						onTouchEvent(e);
						e.recycle();
					}
				}
				// A slide needs horizontal movement past the slop with vertical movement still
				// under it. isSlide stays set until ACTION_UP or ACTION_CANCEL.
				if (Math.abs(ev.getX() - downX) > mTouchSlop
						&& Math.abs(ev.getY() - downY) < mTouchSlop) {
					isSlide = true;
				}

				break;
			}
			}
			flag = super.dispatchTouchEvent(ev);
		} else {
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}

	


	@Override

	public boolean onTouchEvent(MotionEvent ev) {
		if (type == 1) {
			if (!isSlide || slidePosition == AdapterView.INVALID_POSITION) {
				return super.onTouchEvent(ev);
			}
			
			int action = ev.getAction();
			int x = (int) ev.getX();
			int scrollX = getScrollX();
			int newScrollX = 0;
			int deltaX = 0;
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				// The list's own horizontal scroll minus the drag, clamped to 0..mMaxDistance:
				// with the list unscrolled, dragging 50 px left gives deltaX -50 and scrolls the
				// row 50 px.
				deltaX = x - downX;
				newScrollX = scrollX - deltaX;
				if (deltaX != 0) {
					if (newScrollX < 0) {
						newScrollX = 0;
					} else if (newScrollX > mMaxDistance) {
						newScrollX = mMaxDistance;
					}
					itemView.scrollTo(newScrollX, 0);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				int scollx = itemView.getScrollX();
				// Opens past half the reveal width: at density 2, mMaxDistance is 240 px, so a row
				// scrolled more than 120 px opens fully and becomes mOpenView.
				if (scollx - mMaxDistance * 0.5 > 0.0) {
					itemView.scrollTo(mMaxDistance, 0);
					mOpenView = itemView;
				} else {
					itemView.scrollTo(0, 0);
				}
				isSlide = false;
				break;
			}

			// While sliding, each event is consumed here, so it never reaches the list's own
			// scrolling.
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
		
	}

}
