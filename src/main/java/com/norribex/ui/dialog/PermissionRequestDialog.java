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
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_permission_ask);
		((TextView) findViewById(R.id.scr_perm_msg)).setText(R.string.scr_perm_request_msg);
		TextView left = (TextView) findViewById(R.id.scr_perm_left);
		TextView right = (TextView) findViewById(R.id.scr_perm_right);
		left.setText(R.string.scr_perm_refuse);
		right.setText(R.string.scr_perm_allow);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.close();
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.open();
				}
			}
		});
		// 只能通过两个按钮关闭，由调用方决定关闭后的去向
		setCancelable(false);
	}

	public void setOnPermissionListener(OnPermissionListener listener) {
		mListener = listener;
	}
}
