/*
 * Reuses the two-button permission layout with its own message and labels. It overrides the left
 * and right hooks to call this class's listener, so the base listener is never used.
 */
package com.norribex.ui.dialog;

import android.content.Context;

import com.norribex.leyubaby.R;

/**
 * 不给权限时确认是否退出：“确定退出”回调 sure()，“取消”回调 cancle()。
 */
public class PermissionChooseDialog extends PermissionRequestDialog {

	public interface OnPermissionChooseListener {
		void cancle();

		void sure();
	}

	private OnPermissionChooseListener mListener;

	public PermissionChooseDialog(Context context) {
		super(context, R.string.scr_perm_choose_msg, R.string.scr_cancel, R.string.scr_perm_exit);
	}

	@Override
	protected void onLeft() {
		// Without a listener a tap does nothing, and the dialog stays open because no button
		// dismisses it.
		if (mListener != null) {
			mListener.cancle();
		}
	}

	@Override
	protected void onRight() {
		// The right button, labelled as the exit action, calls sure.
		if (mListener != null) {
			mListener.sure();
		}
	}

	public void setOnPermissionChooseListener(OnPermissionChooseListener listener) {
		mListener = listener;
	}
}
