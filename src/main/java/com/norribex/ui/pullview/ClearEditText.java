/*
 * Edit text with a clear button on the right. Both a text watcher and a focus listener toggle the
 * button, so it shows only while the field is focused and not empty. Releasing a touch over the
 * button clears the text. Drawables on the other three sides are kept whenever the button is shown
 * or hidden.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除按钮，点它清空文字。
 * 文字每次变化都把当前长度告诉 OnClearTextListener。
 * 清除按钮用布局给的右侧 drawable，没有给时用一个灰色圆点。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private OnClearTextListener mListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right-hand compound drawable, if the layout sets one.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			int size = (int) (18 * getResources().getDisplayMetrics().density);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(Color.GRAY);
			dot.setSize(size, size);
			mClearDrawable = dot;
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here. The
		// gray dot's intrinsic size is the 18 dp passed to setSize.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, including the one made by a clear tap, so after clearing
				// the listener receives length 0.
				setClearIconVisible(hasFocus() && s.length() > 0);
				if (mListener != null) {
					mListener.handleClearText(s.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(android.view.View v, boolean hasFocus) {
				setClearIconVisible(hasFocus && getText().length() > 0);
			}
		});
	}

	public void setOnClearTextListener(OnClearTextListener listener) {
		mListener = listener;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除按钮上就清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still reaches EditText, so normal cursor and focus handling still happen.
		return super.onTouchEvent(event);
	}

	public interface OnClearTextListener {
		/** 文字变化后的长度 */
		void handleClearText(int length);
	}
}
