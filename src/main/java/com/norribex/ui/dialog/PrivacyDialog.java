/*
 * Takes three rows from the layout and gives each a click handler bound to its index. The index is
 * used both to recolor the rows and as the value passed to the listener. Row 0 starts highlighted.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.R;

/**
 * 选择动态的可见范围：0 公开，1 私密，2 好友。当前选项用绿色显示，点击后回调 handlePrivacy 并关闭。
 */
public class PrivacyDialog extends Dialog {

	public interface OnPrivacyListener {
		void handlePrivacy(int position);
	}

	private OnPrivacyListener mListener;
	private TextView[] rows = new TextView[3];

	public PrivacyDialog(Context context) {
		super(context, R.style.ScrDialog);
		setContentView(R.layout.dialog_privacy_choose);
		rows[0] = (TextView) findViewById(R.id.scr_privacy_public);
		rows[1] = (TextView) findViewById(R.id.scr_privacy_private);
		rows[2] = (TextView) findViewById(R.id.scr_privacy_friend);
		for (int i = 0; i < rows.length; i++) {
			final int which = i;
			rows[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recolors the rows before dismissing, so the chosen row stays highlighted the
					// next time this instance is shown.
					setPosition(which);
					dismiss();
					if (mListener != null) {
						mListener.handlePrivacy(which);
					}
				}
			});
		}
		setPosition(0);
	}

	public void setOnPrivacyListener(OnPrivacyListener listener) {
		mListener = listener;
	}

	public void setPosition(int position) {
		for (int i = 0; i < rows.length; i++) {
			// A position outside 0 to 2 leaves every row in the normal color.
			rows[i].setTextColor(getContext().getResources().getColor(i == position ? R.color.scr_green : R.color.scr_text));
		}
	}
}
