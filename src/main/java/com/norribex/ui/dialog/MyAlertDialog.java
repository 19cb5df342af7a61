/*
 * Wraps a plain Dialog around an inflated alert layout. builder creates both, and it must run
 * before any setter, show or dismiss, because those use the fields it fills. isShowing is the one
 * method that works before builder has run. Title and message lines hide themselves for null or
 * empty text. A button becomes visible only once its setter is called, and the divider is
 * rechecked each time.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 居中的提示框：msg 为标题行，msg2 为内容行，下方一个或两个按钮。
 * 先调用 builder()，再用链式的 set 方法设置，最后 show()。点击任一按钮先回调再关闭。
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout bg;
	private TextView msg, msg2, negButton, posButton;
	private View buttonLine;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_builder, null);
		bg = (LinearLayout) view.findViewById(R.id.scr_alert_bg);
		msg = (TextView) view.findViewById(R.id.scr_alert_msg);
		msg2 = (TextView) view.findViewById(R.id.scr_alert_msg2);
		negButton = (TextView) view.findViewById(R.id.scr_alert_neg);
		posButton = (TextView) view.findViewById(R.id.scr_alert_pos);
		buttonLine = view.findViewById(R.id.scr_alert_btn_line);
		// 宽度取屏幕宽的 0.8
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		dialog = new Dialog(context, R.style.ScrDialog);
		dialog.setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(int resId) {
		return setMsg(context.getString(resId));
	}

	public MyAlertDialog setMsg(String text) {
		msg.setText(text);
		// Null or empty text hides the line, so no blank gap remains.
		msg.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
		return this;
	}

	public MyAlertDialog setMsg2(String text) {
		msg2.setText(text);
		msg2.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
		return this;
	}

	public MyAlertDialog setMsg2(int resId) {
		return setMsg2(context.getString(resId));
	}

	public MyAlertDialog setMsgColor(int color) {
		msg.setTextColor(color);
		return this;
	}

	public MyAlertDialog setMsgColor(int color, Typeface typeface) {
		msg.setTypeface(typeface);
		// Applies the typeface first and then the color through the one-argument overload.
		return setMsgColor(color);
	}

	public MyAlertDialog setMsgColor2(int color) {
		msg2.setTextColor(color);
		return this;
	}

	public MyAlertDialog setMsgSize(int sp) {
		// setTextSize with a plain number takes sp units.
		msg.setTextSize(sp);
		return this;
	}

	public MyAlertDialog setMsgSize2(int sp) {
		msg2.setTextSize(sp);
		return this;
	}

	public MyAlertDialog setButtonColor(int color) {
		negButton.setTextColor(color);
		posButton.setTextColor(color);
		return this;
	}

	public MyAlertDialog setButtonSize(int sp) {
		negButton.setTextSize(sp);
		posButton.setTextSize(sp);
		return this;
	}

	public MyAlertDialog setBackground(Drawable drawable) {
		bg.setBackgroundDrawable(drawable);
		return this;
	}

	public MyAlertDialog setBackgroundAlpha(float alpha) {
		// Alpha applies to the whole background layout, including its text and buttons.
		bg.setAlpha(alpha);
		return this;
	}

	public MyAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * text 为空时按钮显示“确定”
	 */
	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(posButton, text, R.string.scr_ok, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
		return setPositiveButton(context.getString(resId), listener);
	}

	/**
	 * text 为空时按钮显示“取消”
	 */
	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negButton, text, R.string.scr_cancel, listener);
		return this;
	}

	private void setButton(TextView button, String text, int defaultText, final View.OnClickListener listener) {
		// Null or empty text falls back to the given string resource.
		button.setText(text == null || text.isEmpty() ? context.getString(defaultText) : text);
		button.setVisibility(View.VISIBLE);
		// Each call replaces the previous click handler on that button.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so the dialog is still showing while it runs.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		// 两个按钮都显示时才要中间的分隔线
		boolean both = negButton.getVisibility() == View.VISIBLE && posButton.getVisibility() == View.VISIBLE;
		// This is checked after the current button is made visible. Example: after only
		// setPositiveButton, the line stays hidden unless the negative button was already shown.
		buttonLine.setVisibility(both ? View.VISIBLE : View.GONE);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
