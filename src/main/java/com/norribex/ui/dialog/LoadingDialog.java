/*
 * Shows the spinner layout and keeps its text view so the line can be changed or hidden later.
 * Touches outside do not close the dialog, but Back still can.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 网络操作时的等待框：转圈和一行提示文字。setTitle 改提示文字，hideContentView 只留转圈。
 */
public class LoadingDialog extends Dialog {

	private TextView content;

	public LoadingDialog(Context context) {
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_progress_spinner);
		content = (TextView) findViewById(R.id.scr_progress_text);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Setting a title also shows the line again if hideContentView had hidden it.
		content.setText(title);
		content.setVisibility(View.VISIBLE);
	}

	public void hideContentView() {
		content.setVisibility(View.GONE);
	}
}
