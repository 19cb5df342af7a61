/*
 * Shows a modal message with refuse and agree buttons. Each button toasts its label, passes 0 for
 * refuse or 1 for agree to the listener if one is set, and then dismisses the dialog. The layout
 * is inflated in the constructor, so setText works right after creation.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.R;

public class FamilyDialog extends Dialog {

	private TextView content, refuse, agree;

	private Context context;
	/**
	 * Public and optional: with no listener, both buttons only toast and dismiss.
	 */
	public onFamilyListener mListener;

	public FamilyDialog(Context context) {
		super(context, R.style.FDialog);
		this.context = context;
		init();
	}

	public void setFamilyListener(onFamilyListener mListener) {
		this.mListener = mListener;
	}

	private void init() {
		View contentView = View.inflate(context, R.layout.family, null);
		setContentView(contentView);
		// An empty click handler makes the root view clickable, so taps on it are consumed.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		content = (TextView) contentView.findViewById(R.id.family_content);
		refuse = (TextView) contentView.findViewById(R.id.family_refuse);
		agree = (TextView) contentView.findViewById(R.id.family_agree);
		refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "拒绝", 500).show();
				if (mListener != null) {
					mListener.handle(0);
				}
				dismiss();
			}
		});
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "同意", 500).show();
				if (mListener != null) {
					mListener.handle(1);
				}
				dismiss();
			}
		});
		// With outside touches ignored, the dialog closes only through a button or the back key.
		setCanceledOnTouchOutside(false);
	}

	public void setText(String text) {
		content.setText(text);
	}

	public interface onFamilyListener {
		void handle(int a); // a=0代表拒绝 1代表同意
	}

}
