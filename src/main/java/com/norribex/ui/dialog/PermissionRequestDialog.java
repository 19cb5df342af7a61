/*
 * Inflates one shared layout, fills its message and two button labels from string ids, and routes
 * taps to the overridable onLeft and onRight hooks. Subclasses redirect those hooks to their own
 * listeners. No button dismisses the dialog, so listeners must close it themselves.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 请求读写存储权限的说明框：“允许”回调 open()，“拒绝”回调 close()。
 */
public class PermissionRequestDialog extends Dialog {

	public interface OnPermissionListener {
		void close();

		void open();
	}

	private OnPermissionListener mListener;

	public PermissionRequestDialog(Context context) {
		// The public constructor uses the storage-request message with refuse on the left and
		// allow on the right.
		this(context, R.string.scr_perm_request_msg, R.string.scr_perm_refuse, R.string.scr_perm_allow);
	}

	/** 三个权限提示框共用的布局：一段说明，左右两个按钮 */
	protected PermissionRequestDialog(Context context, int msg, int leftText, int rightText) {
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_permission_ask);
		((TextView) findViewById(R.id.scr_perm_msg)).setText(msg);
		TextView left = (TextView) findViewById(R.id.scr_perm_left);
		TextView right = (TextView) findViewById(R.id.scr_perm_right);
		left.setText(leftText);
		right.setText(rightText);
		// Taps go through overridable methods, so a subclass's overrides apply instead of the base
		// listener.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeft();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRight();
			}
		});
		// 只能通过两个按钮关闭，由调用方决定关闭后的去向
		setCancelable(false);
	}

	/**
	 * In the base behaviour, a tap does nothing when no listener is set.
	 */
	protected void onLeft() {
		if (mListener != null) {
			mListener.close();
		}
	}

	protected void onRight() {
		if (mListener != null) {
			mListener.open();
		}
	}

	public void setOnPermissionListener(OnPermissionListener listener) {
		mListener = listener;
	}
}
