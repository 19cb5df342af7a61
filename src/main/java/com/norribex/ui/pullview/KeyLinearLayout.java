/*
 * Tracks layout changes to report soft-keyboard state to two optional listeners. Each size change
 * forwards the old and new dimensions to OnKeyBoardListener. Each layout pass computes
 * isSoftKeyboardShow and passes the result to OnKeyBoardOtherListener. Measure, layout and size
 * changes are also logged.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;

/**
 * 
 * 此类用于监控键盘弹起状态
 *
 */
public class KeyLinearLayout extends LinearLayout
{

	public KeyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KeyLinearLayout(Context context)
	{
		super(context);
	}

	private OnKeyBoardListener mListener;
	private OnKeyBoardOtherListener mOtherListener;

	public void setOnKeyBoardListener(OnKeyBoardListener mListener) {
		this.mListener = mListener;
	}

	public void setOnKeyBoardOtherListener(OnKeyBoardOtherListener mOtherListener) {
		this.mOtherListener = mOtherListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		LogUtil.e("KeyLinearLayout", "onMeasure: 11111111111111111111111");

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LogUtil.e("KeyLinearLayout", "onLayout: 11111111111111111111111");
		// Runs on every layout pass, not only when the keyboard changes, so the listener may get
		// the same value several times in a row.
		if (mOtherListener != null)
			mOtherListener.handleBoardChangeOther(isSoftKeyboardShow());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtil.e("KeyLinearLayout", "onSizeChanged: 11111111111111111111111");
		// Sends the raw dimensions; the listener has to decide for itself what the change means.
		if (mListener != null)
			mListener.handleBoardChange(w, h, oldw, oldh);
	}


	/**
	 * 判断软键盘是否弹出
	 * @return
	 */
	public boolean isSoftKeyboardShow() {
		int screenHeight = ToolUtil.SCREENHEIGHT;
		// Integer division; for a screen height of 1920, threshold is 640.
		int threshold = screenHeight/3; // 阈值设置为屏幕高度的1/3
		// 获取界面的布局高度
		int rootViewBottom = this.getBottom();
		// 获取屏幕的可见区域 高度
		Rect visibleBounds = new Rect();
		this.getWindowVisibleDisplayFrame(visibleBounds);
		int visibleBottom = visibleBounds.bottom;

		// Compares this view's bottom edge with the bottom of the visible window frame; for
		// example, 1800 - 1000 = 800.
		int heightDiff = rootViewBottom - visibleBottom;

		LogUtil.e("测试", "----> rootViewBottom=" + rootViewBottom + ",visibleBottom=" + visibleBottom);
		LogUtil.e("测试", "----> heightDiff=" + heightDiff + ",threshold=" + threshold);
		// 根据高度差来判断是否弹出了软件盘
		boolean isKeyboardShowing = heightDiff > threshold;
		return isKeyboardShowing;
	}

	/**
	 *
	 * 回调接口，手机弹出键盘时键盘的大小变化，以达到切换实现不同的布局
	 *
	 */
	public interface OnKeyBoardListener
	{
		void handleBoardChange(int w, int h, int oldw, int oldh);
	}

	/**
	 *
	 * 回调接口，手机键盘弹出的状态变化，以达到切换实现不同的布局
	 *
	 */
	public interface OnKeyBoardOtherListener
	{
		void handleBoardChangeOther(boolean isShow);
	}
}
