/*
 * Collects free-text feedback and sends it with the current user's id. The action-bar text acts as
 * the send button: afterTextChanged stores the text and makes the button clickable only when the
 * text is non-empty, and its click handler checks again before calling suggestion. Success shows a
 * dialog whose two buttons both leave the screen; failure shows nothing.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.ui.dialog.BaseAlertDialog;

/**
 * 意见反馈 Activity
 * */
public class FeedbackActivity extends Base_Bar_Activity {
	private EditText feedback_hint;
	private TextView questTv;
	private TextView textview;
	private String feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();

	}

	/**
	 * Only success is handled; on failure the screen stays as it is and the typed text is kept.
	 */
	private void suggestion() {
		NetInfoHandle.getInstance().getSuggestionInfo(this,
				GlobalUserInfo.getInstance().getUserInfo().getUser_id(),
				feedback, new NetInfoHandle.OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean isSucess, T info) {
						if (isSucess) {
							suggerAlert();
						}
					}
				});
	}

	/**
	 * Both buttons go back, so confirming and cancelling end the screen the same way;
	 * setCancelable(false) blocks any other way of dismissing it.
	 */
	protected void suggerAlert() {
		BaseAlertDialog alertDialog = new BaseAlertDialog(FeedbackActivity.this)
				.builder()
				.setBackground(R.drawable.toast_alert_bg)
				.setMsg(R.string.setting_user_feedback_title)
				.setMsg2(R.string.setting_user_feedback_msg)
				.setPositiveButton(R.string.ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				})
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	public void initView() {
		setActionBarTitle(R.string.setting_user_feedback);

		textview = (TextView) findViewById(R.id.actionbar_right_text);
		textview.setText(R.string.complete);
		// Starts unclickable because the feedback field is empty.
		textview.setClickable(false);
		textview
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again because feedback is null until the first text change.
						if (feedback != null && feedback.length() > 0) {
							suggestion();
						}
					}
				});
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		questTv = (TextView) findViewById(R.id.feedback_tv);
		questTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the help page in AllWebViewActivity, tagged with WEBVIEW_QUESTION as its
				// type, with the URL taken from main_info_url.
				Intent intent = new Intent();
				intent.setClass(v.getContext(), AllWebViewActivity.class);
				intent.setType(Content.WEBVIEW_QUESTION);
				intent.putExtra(Content.WEBVIEW_URL,
						FeedbackActivity.this.getString(R.string.main_info_url));
				startActivity(intent);
			}
		});
		feedback_hint = (EditText) findViewById(R.id.feedback_hint);
		feedback_hint.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit replaces the stored text, so a send always uses the latest content.
				feedback = s.toString();
				if (s.toString().length() > 0) {
					textview.setClickable(true);
				} else {
					textview.setClickable(false);
				}
			}
		});
	}

}
