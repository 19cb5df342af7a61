/*
 * Lets a row slide sideways to reveal a delete area behind it, but only after setUsed(true).
 * dispatchTouchEvent spots a horizontal drag past the touch slop, sets isSlide and stops the
 * parent from intercepting. onTouchEvent then scrolls the content left, up to maxLength. On
 * release, Scroller animates the content fully open (isDelete) or closed, driven by computeScroll.
 * An open row snaps shut when a new gesture moves past the slop or when reset is called.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 
 * 此类用于可水平滑动的LinearLayout，滑出后可显示删除操作
 * 
 */
public class MyLinearLayout extends LinearLayout
{

    /**
     * 布局移动的最远距离
     * 
     */
    private int maxLength;

    /**
     * 记录相对应的触屏点上次的X坐标
     */
    private int mlastX = 0;

    /**
     * 记录Down事件的X坐标
     */
    private int downX;

    /**
     * 记录Down事件的Y坐标
     */
    private int downY;

    /**
     * 一个触屏最小值
     */
    private int mTouchSlop;

    /**
     * 自带的滑动类
     */
    private Scroller mScroller;

    /**
     * Set in dispatchTouchEvent, read in onTouchEvent to route moves to scrolling, and cleared on
     * up or cancel.
     */
    private boolean isSlide = false;

    /**
     * True while the row rests fully open at maxLength.
     */
    public boolean isDelete = false;

    /**
     * While false, every touch method behaves like a plain LinearLayout.
     */
    private boolean isUsed = false;

    public void setUsed(boolean isUsed)
    {
        this.isUsed = isUsed;
    }

    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The linear interpolator makes the snap animation run at constant speed.
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
        // 通过ViewConfiguration得到TouchSlop值
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 120dp converted to pixels; at density 3 this is 360.
        maxLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (isUsed)
        {
            switch(ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:

                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    // Starts drag tracking at the down point, so the first move measures from
                    // there.
                    mlastX = downX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 处理自动隐藏的效果
                    if (isDelete)
                    {
                        // Closes the open row at once, without animation, when the finger moves
                        // past the slop on either axis, then feeds onTouchEvent a synthetic cancel
                        // so its handling of this gesture ends.
                        if (Math.abs(ev.getX() - downX) > mTouchSlop || Math.abs(ev.getY() - downY) > mTouchSlop)
                        {
                            isDelete = false;
                            // 隐藏
                            scrollTo(0, 0);
                            MotionEvent newEvent = MotionEvent.obtain(ev);
                            newEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            onTouchEvent(newEvent);
                            newEvent.recycle();
                        }
                    }
                    // 说明在水平方向移动了则做出相应处理
                    if (Math.abs(ev.getX() - downX) > mTouchSlop && Math.abs(ev.getY() - downY) < mTouchSlop)
                    {
                        // Only a mostly horizontal move counts as a slide: x beyond the slop while
                        // y stays under it.
                        isSlide = true;
                        // 禁止父控件拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
        }

        }
        // Always dispatched normally, so children and onTouchEvent still receive the event.
        return super.dispatchTouchEvent(ev);
    }

    public void reset()
    {
        if (isUsed)
        {
            if (isDelete)
            {
                // Jumps closed without animation and clears the open state.
                scrollTo(0, 0);
                isDelete = false;
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean consume = true;
        if (isUsed)
        {
            if (isSlide)
            {
                // 获取相应的X坐标
                int x = (int) ev.getX();
                switch(ev.getAction())
                {
                    case MotionEvent.ACTION_MOVE:

                        // 计算偏移量，因为layout的滑动要知道上次滑动的位置，所以要对上次位置进行记录
                        int scrolledX = getScrollX();
                        // New scroll = current scroll + distance moved left since the last event:
                        // scrollX 50, last x 300, x 280 gives 70, then clamped to 0..maxLength.
                        int deltaX = mlastX + scrolledX - x;
                        // 边界处理，有左右两边的边界，分开处理
                        if (deltaX < 0)
                        {
                            deltaX = 0;
                        }
                        else if (deltaX > maxLength)
                        {
                            deltaX = maxLength;
                        }

                        // 滚动
                        scrollTo(deltaX, 0);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        int scrollX = getScrollX();
                        int dx;
                        // Snaps by half of maxLength: with 360, a scrollX of 200 opens to 360 and
                        // 150 closes to 0.
                        if (scrollX > maxLength / 2)
                        {
                            dx = maxLength;
                            isDelete = true;
                        }
                        else
                        {
                            dx = 0;
                        }

                        // Animates from the current offset to the target; invalidate triggers the
                        // redraw in which computeScroll applies each step.
                        mScroller.startScroll(scrollX, 0, dx - scrollX, 0);
                        invalidate();

                        // Cleared so the next gesture must pass the slop test again before it
                        // scrolls.
                        isSlide = false;
                        // 释放事件透传
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // 记录每次触屏事件的横坐标，以便能正常拖动
                mlastX = x;
            }
            else
            {
                // When not sliding, LinearLayout handles the event, so ordinary clicks still work.
                consume = super.onTouchEvent(ev);
            }
        }
        else
        {
            consume = super.onTouchEvent(ev);
        }

        return consume;
    }

    @Override
    public void computeScroll()
    {
        // computeScrollOffset returns true while the animation runs, and each frame moves the
        // content to the current position.
        if (mScroller.computeScrollOffset())
        {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
        invalidate();
    }

}
