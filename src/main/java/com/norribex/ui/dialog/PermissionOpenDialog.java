package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 权限已被拒绝时提示去系统设置打开：“去设置”回调 open()，“关闭”回调 close()。
 */
public class PermissionOpenDialog extends Dialog {

	public interface OnPermissionOpenListener {
		void close();

		void open();
	}

	private OnPermissionOpenListener mListener;

	public PermissionOpenDialog(Context context) {
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_permission_ask);
		((TextView) findViewById(R.id.scr_perm_msg)).setText(R.string.scr_perm_open_msg);
		TextView left = (TextView) findViewById(R.id.scr_perm_left);
		TextView right = (TextView) findViewById(R.id.scr_perm_right);
		left.setText(R.string.scr_perm_close);
		right.setText(R.string.scr_perm_go_setting);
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

	public void setOnPermissionOpenListener(OnPermissionOpenListener listener) {
		mListener = listener;
	}
}
