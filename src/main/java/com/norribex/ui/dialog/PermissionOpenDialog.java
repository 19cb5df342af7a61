/*
 * Reuses the two-button permission layout with its own message and labels. It overrides the left
 * and right hooks to call this class's listener, so the base listener is never used.
 */
package com.norribex.ui.dialog;

import android.content.Context;

import com.norribex.leyubaby.R;

/**
 * 权限已被拒绝时提示去系统设置打开：“去设置”回调 open()，“关闭”回调 close()。
 */
public class PermissionOpenDialog extends PermissionRequestDialog {

	public interface OnPermissionOpenListener {
		void close();

		void open();
	}

	private OnPermissionOpenListener mListener;

	public PermissionOpenDialog(Context context) {
		super(context, R.string.scr_perm_open_msg, R.string.scr_perm_close, R.string.scr_perm_go_setting);
	}

	@Override
	protected void onLeft() {
		// Without a listener a tap does nothing, and the dialog stays open because no button
		// dismisses it.
		if (mListener != null) {
			mListener.close();
		}
	}

	@Override
	protected void onRight() {
		// The right button, labelled as the way to settings, calls open.
		if (mListener != null) {
			mListener.open();
		}
	}

	public void setOnPermissionOpenListener(OnPermissionOpenListener listener) {
		mListener = listener;
	}
}
