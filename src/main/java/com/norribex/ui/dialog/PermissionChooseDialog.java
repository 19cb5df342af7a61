package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 不给权限时确认是否退出：“确定退出”回调 sure()，“取消”回调 cancle()。
 */
public class PermissionChooseDialog extends Dialog {

	public interface OnPermissionChooseListener {
		void cancle();

		void sure();
	}

	private OnPermissionChooseListener mListener;

	public PermissionChooseDialog(Context context) {
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_permission_ask);
		((TextView) findViewById(R.id.scr_perm_msg)).setText(R.string.scr_perm_choose_msg);
		TextView left = (TextView) findViewById(R.id.scr_perm_left);
		TextView right = (TextView) findViewById(R.id.scr_perm_right);
		left.setText(R.string.scr_cancel);
		right.setText(R.string.scr_perm_exit);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.cancle();
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.sure();
				}
			}
		});
		// 只能通过两个按钮关闭，由调用方决定关闭后的去向
		setCancelable(false);
	}

	public void setOnPermissionChooseListener(OnPermissionChooseListener listener) {
		mListener = listener;
	}
}
