/*
 * Inflates a fixed layout with a title, content and a button. The button is exposed as a public
 * field so the caller can attach its action. Cancelling is turned off, so Back does not close the
 * dialog.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 添加家人成功后要求重新登录的对话框。调用方给 relogin 设置点击事件，对话框不能被取消。
 */
public class FamilyReloginDialog extends Dialog {

	private TextView title, content;
	public TextView relogin;

	public FamilyReloginDialog(Context context) {
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_family_relogin);
		title = (TextView) findViewById(R.id.scr_relogin_title);
		content = (TextView) findViewById(R.id.scr_relogin_content);
		relogin = (TextView) findViewById(R.id.scr_relogin_btn);
		setCancelable(false);
	}

	@Override
	public void setTitle(CharSequence text) {
		// Writes into the layout's title view instead of the window title.
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}
}
