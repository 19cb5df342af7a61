/*
 * Forwards each call to one MyAlertDialog that is created up front. Resource ids are turned into
 * strings, colors or drawables with the stored context before they are passed on. builder must be
 * called before any setter, show or dismiss, because those reach views that the wrapped dialog
 * creates only in builder.
 */
package com.norribex.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 与 MyAlertDialog 相同的提示框，参数取资源 id：文字为字符串 id，颜色为颜色资源 id，背景为 drawable id。
 */
public class BaseAlertDialog {

	private Context context;
	private MyAlertDialog alert;

	public BaseAlertDialog(Context context) {
		this.context = context;
		alert = new MyAlertDialog(context);
	}

	public BaseAlertDialog builder() {
		alert.builder();
		return this;
	}

	public BaseAlertDialog setMsg(int resId) {
		alert.setMsg(context.getString(resId));
		return this;
	}

	public BaseAlertDialog setMsg2(int resId) {
		// Passes the id unchanged, and MyAlertDialog's int overload resolves it.
		alert.setMsg2(resId);
		return this;
	}

	public BaseAlertDialog setMsgColor2(int colorId) {
		// getColor turns the color resource id into an ARGB value, because the wrapped setter
		// expects a color and not an id.
		alert.setMsgColor2(context.getResources().getColor(colorId));
		return this;
	}

	public BaseAlertDialog setButtonColor(int colorId) {
		alert.setButtonColor(context.getResources().getColor(colorId));
		return this;
	}

	public BaseAlertDialog setBackground(int drawableId) {
		return setBackground(context.getResources().getDrawable(drawableId));
	}

	public BaseAlertDialog setBackground(Drawable drawable) {
		alert.setBackground(drawable);
		return this;
	}

	public BaseAlertDialog setBackgroundAlpha(float alpha) {
		alert.setBackgroundAlpha(alpha);
		return this;
	}

	public BaseAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
		// The id is passed unchanged to MyAlertDialog's int overload, which looks up the string.
		alert.setPositiveButton(resId, listener);
		return this;
	}

	public BaseAlertDialog setNegativeButton(int resId, View.OnClickListener listener) {
		alert.setNegativeButton(context.getString(resId), listener);
		return this;
	}

	/**
	 * Returns void, so it must come last in a call chain.
	 */
	public void setCancelable(boolean cancel) {
		alert.setCancelable(cancel);
	}

	public void show() {
		alert.show();
	}

	public void dismiss() {
		alert.dismiss();
	}

	public boolean isShowing() {
		return alert.isShowing();
	}
}
