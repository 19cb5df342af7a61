/*
 * A LoadingDialog whose text line shows the given text from construction onward.
 */
package com.norribex.ui.dialog;

import android.content.Context;

/**
 * 带给定提示文字（如“正在分享”）的等待框。
 */
public class LoadDialog extends LoadingDialog {

	public LoadDialog(Context context, String text) {
		super(context);
		setTitle(text);
	}
}
