/*
 * A ListView whose rows can be dragged left to uncover up to 120 dp of hidden content, with one
 * row open at a time. dispatchTouchEvent records the press point and the row under it. Once the
 * finger travels past the touch slop, it closes any open row, and it sets isSlide when the drag is
 * mainly horizontal. onTouchEvent then scrolls that row and, on release, snaps it fully open or
 * shut. setComment must be called before any touch, since both methods compare the press position
 * against the comment count.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norribex.leyuobject.CareAndCommentDetailBean;

import java.util.List;

public class MySlideCutListView extends ListView {
	
	/**
	 * Only its size is used, so that positions 0 and size()+1 are never slid.
	 */
	private  List<CareAndCommentDetailBean> myCommentBeans;
	// 子项可向左滑动的最大距离
	private int mMaxDistance;

	/**
	 * 是否响应滑动，默认为不响应
	 */
	private boolean isSlide = false;
	
	/**
	 * 手指按下X的坐标
	 */
	private int downX;
	private int downY;
	/**
	 * 认为是用户滑动的最小距离
	 */
	private int mTouchSlop;
	/**
	 * 当前已向左滑开的Item
	 */
	public View mOpenView = null;
	/**
	 * Adapter position under the press, set on ACTION_DOWN and reused by onTouchEvent for the rest
	 * of the gesture.
	 */
	private int slidePosition;
	public MySlideCutListView(Context context) {
		this(context, null);
	}
	
	public void setComment(List<CareAndCommentDetailBean> myCommentBeans){
		this.myCommentBeans = myCommentBeans;
	}
	public MySlideCutListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private View itemView;
	public MySlideCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// 120 dp converted to pixels for the current screen, for example 240 px at density 2.
		mMaxDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, context.getResources().getDisplayMetrics());
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();

			slidePosition = pointToPosition(downX, downY);
			// A press outside any row, on the first position or on the one just past the last
			// comment is left to the list; itemView then keeps the row from an earlier press.
			if (slidePosition == AdapterView.INVALID_POSITION||slidePosition==0||slidePosition==this.myCommentBeans.size()+1) {
				return super.dispatchTouchEvent(ev);
			}
			
			// 获取滑动的子控件
			itemView = getChildAt(slidePosition - getFirstVisiblePosition());

			break;
			
		case MotionEvent.ACTION_MOVE:
			// 取消掉其他的滑动事件
			if (mOpenView != null) {
				if (Math.abs(ev.getX() - downX) > mTouchSlop
						|| Math.abs(ev.getY() - downY) > mTouchSlop) {
					mOpenView.scrollTo(0, 0);
					mOpenView = null;
					// A copy of this event recast as ACTION_CANCEL, keeping the pointer index
					// bits, is fed through onTouchEvent so the current gesture is wound down; the
					// copy is recycled right after.
					MotionEvent ev2 = MotionEvent.obtain(ev);
					ev2.setAction((ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
							| MotionEvent.ACTION_CANCEL);
					onTouchEvent(ev2);
					ev2.recycle();
				}
			}
			// Horizontal travel must pass the slop while vertical travel stays under it. Once set,
			// isSlide stays true until ACTION_UP or ACTION_CANCEL in onTouchEvent.
			if (Math.abs(ev.getX() - downX)  > mTouchSlop && Math.abs(ev.getY() - downY) < mTouchSlop){
				isSlide = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		

			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean back = true;

		// When not sliding, or on an excluded row, the event goes to the normal list handling.
		if (!isSlide ||slidePosition==AdapterView.INVALID_POSITION||slidePosition==0||slidePosition==this.myCommentBeans.size()+1) {
			back = super.onTouchEvent(ev);
			return back;
		}
		
		
		
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		int scrollX = getScrollX();

		switch (action) {
		case MotionEvent.ACTION_MOVE:
				// The list's own scrollX minus the finger's offset from the press point gives the
				// row's scroll, clamped to 0..mMaxDistance; for example scrollX 0, press at 300
				// and finger at 200 give deltaX -100 and newScrollX 100, so the row shifts 100 px
				// left.
				int deltaX = x  - downX;
				int newScrollX = scrollX - deltaX ;
				Log.e("当前结果","scrollX="+scrollX+"  ;deltaX="+deltaX);
				if (deltaX != 0) {
					if (newScrollX < 0) {
						newScrollX = 0;
					} else if (newScrollX > mMaxDistance) {
						newScrollX = mMaxDistance;
					}
					itemView.scrollTo(newScrollX , 0);
				}
			
			break;

		case MotionEvent.ACTION_UP:
			
			// 判断子控件的滚动位置
			if (itemView.getScrollX() - mMaxDistance*0.5 > 0) {
				itemView.scrollTo(mMaxDistance, 0);
				// 打开右侧菜单控件记录下来
				mOpenView = itemView;
			} else {
				// 闭合右侧菜单控件
				itemView.scrollTo(0, 0);
			}
			isSlide=false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// 手势被取消时闭合子控件
			itemView.scrollTo(0, 0);
			isSlide=false;
			break;
		}
		
		return back;
	} 

}
