/*
 * Update prompt that cannot be closed by touching outside it. It shows a message, closes on the
 * close icon, and passes the update button tap to a registered listener without dismissing itself.
 */
package com.norribex.ui.updataapp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class CemUpdataDialog extends Dialog {
	private Context context;
	private Button update;
	private ImageView close;
	private TextView content;
	/**
	 * May be null, in which case the update tap does nothing.
	 */
	private OnCemUpdateListener mListener;

	public void setOnCemUpdateListener(OnCemUpdateListener mListener) {
		this.mListener = mListener;
	}

	public CemUpdataDialog(Context context) {
		super(context, R.style.updataDialog);
		this.context = context;
		initView();
	}

	public interface OnCemUpdateListener {
		void update();
	}

	private void initView() {
		View v = LayoutInflater.from(context).inflate(R.layout.updata_layout, null);
		close = (ImageView) v.findViewById(R.id.updata_close);
		content = (TextView) v.findViewById(R.id.updata_content);
		update = (Button) v.findViewById(R.id.updata_update);
		setContentView(v);
		setCanceledOnTouchOutside(false);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open here, so the listener decides whether to dismiss it.
				if (mListener != null) {
					mListener.update();
				}
			}
		});
	}

	public void setDialogContent(String info) {
		// Works at any time after construction, since the views are bound in the constructor.
		content.setText(info);
	}
}
