/*
 * Shows a full-screen dialog that cancels on the menu key and on a touch-down outside its content
 * view. Either setContentView overload records the content root for that hit test.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.norribex.leyubaby.R;

public class CustomDialog extends Dialog {

	private View contentView;
	/**
	 * Private and never reassigned here, so outside touches always cancel.
	 */
	private boolean mCanceledOnTouchOutside = true;
	/**
	 * Private and never reassigned, so the menu key always cancels.
	 */
	private boolean mIsMenu = true;

	public CustomDialog(Context context) {
		this(context, R.style.dataView_image_dialog);
	}

	protected CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// A layout id gives no View back, so the inflated root is read as the first child of the
		// content frame.
		this.contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	@Override
	public void setContentView(View view) {
		// Both overloads record contentView, which isOutOfBounds needs.
		this.contentView = view;
		super.setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && mIsMenu) {
			Log.e("Dialog后退", "xxxxxxxxxxxxxxxxxxxx");
			// 按菜单键
			cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only a touch-down outside cancels, and it is consumed. Every other touch returns false
		// without reaching Dialog's own handler.
		if (mCanceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(event)) {
			Log.e("Dialog点击", "yyyyyyyyyyyyyyyyyyyyyyy");
			cancel();
			return true;
		}

		return false;
	}

	/**
	 * 判断点击的点是否超过了dialog边界
	 */
	private boolean isOutOfBounds(MotionEvent event) {
		// Edges count as inside: with a content view from 0 to 600 wide, x = 600 stays and x = 601
		// cancels. If no content view was set, this throws.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		return (x < contentView.getLeft()) || (y < contentView.getTop())
				|| (x > contentView.getRight())
				|| (y > contentView.getBottom());
	}

}
