/*
 * A LoadingDialog that shows only the spinner, because the text line is hidden at construction.
 */
package com.norribex.ui.dialog;

import android.content.Context;

/**
 * 加载列表、动态时的等待框，只有转圈。
 */
public class MomentDialog extends LoadingDialog {

	public MomentDialog(Context context) {
		super(context);
		hideContentView();
	}
}
