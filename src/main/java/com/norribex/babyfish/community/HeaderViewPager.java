/*
 * ViewPager that, once an outer ViewGroup is given through setParent, settles for each gesture
 * whether it or that parent scrolls. On the first move past the system touch slop, a mainly
 * horizontal drag asks the parent not to intercept, and any other drag past the slop leaves
 * interception allowed. The choice holds until the finger lifts or the gesture is cancelled, when
 * flag is reset. With no parent set it behaves as a plain ViewPager.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norribex.babyfish.base.util.LogUtil;

/**
 *
 * @function 简单来说，ViewPager内部检测横向滑动与纵向滑动的Touch事件，作为针对Touch事件的入口。 针对横向滑动则交给ViewPager处理，
 *           将该Touch消息消化掉。针对纵向滑动则交给上一层View进行处理，哪怕ViewPager具有上下滑动功能也不处理。
 */
public class HeaderViewPager extends ViewPager  {

	/**
	 * True until a MOVE beyond the touch slop decides who scrolls; UP and CANCEL set it back.
	 */
	private boolean flag = true;
	private int lastX;
	private int lastY;
	/**
	 * Touch slop in pixels from ViewConfiguration; smaller movements are not taken as a drag.
	 */
	private int mTouchTop;
	public ViewGroup parent;
	
	public HeaderViewPager(Context context) {
		super(context);
		mTouchTop  = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchTop  = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	
	public void setParent( ViewGroup parent  ){
		this.parent = parent;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Records the down point at dispatch so lastX and lastY are set even when a child consumes
		// ACTION_DOWN and onTouchEvent never sees it.
		if( parent != null ){
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
				
				break;
	
			
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//手指抬起或者取消事件时，让外层的view可以继续拦截事件
				parent.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if( parent != null  ){
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
				break;
	
			
			
			case MotionEvent.ACTION_MOVE:
				int currentX = (int) ev.getX();
				int currentY = (int) ev.getY();

				 
				 
					 //横向、纵向的移动距离
					 int x = Math.abs(currentX - lastX );
					 int y = Math.abs(currentY - lastY );
					 
					 LogUtil.e("宽高", "x="+x+"  ;y="+y+"  ;mTouchTop="+mTouchTop);
					 if( flag ){
						 
						 // x above the slop ensures x > 0, so y == 0 gives Infinity and still
						 // counts as horizontal; the first MOVE beyond the slop decides.
						 if( x > mTouchTop  &&  x*1.0/y > 0.5 ){
							 LogUtil.e("111111111", "11111111111111");
							 
							 parent.requestDisallowInterceptTouchEvent(true);
							 flag = false;
						 }else if( x > mTouchTop  ||  y > mTouchTop ){
							 parent.requestDisallowInterceptTouchEvent(false);
							 flag = false;
						 }
						 
					 }
				  break;
				  
				  
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resets so the next gesture is judged afresh.
				flag = true;
		     	parent.requestDisallowInterceptTouchEvent(false);   
				break;
			}
		
		}
		return super.onTouchEvent(ev);
	}
	
}
