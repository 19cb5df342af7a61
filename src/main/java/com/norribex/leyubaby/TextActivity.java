/*
 * Screen for writing a text post with a privacy level and returning it to the caller. The complete
 * button starts greyed and is recoloured after each edit. Completion returns the text and privacy
 * with result code 100 only when the text passes ToolUtil.checkString, and back asks for
 * confirmation when it does.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;

/**
 * 文字分享界面
 * 
 */
public class TextActivity extends Base_Bar_Activity implements PrivacyDialog.OnPrivacyListener {
	private PrivacyDialog mDialog;
	private EditText content;
	private RelativeLayout privacy;
	private TextView privacyContent;
	private TextDialog mTextDialog;
	private int privacyPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_layout);
		initView();
		initListener();
	}

	private void initListener() {
		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The colour only signals state; ActionbarRightClick runs the same check itself, so
			// the button stays inert while the check fails.
			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				if (ToolUtil.checkString(s.toString())) {
					setActionBarRigthtextColor(R.color.statusbar_titleColor);
				} else {
					setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
				}
			}
		});
	}

	private void initView() {
		setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
		setActionBarTitle(R.string.text);
		setActionBarRigthtext(R.string.complete, R.color.statusbar_titleColor_un);
		setShowActionBarLeft(false);
		setShowActionBarRigth(false);

		content = (EditText) findViewById(R.id.id_text_tv);
		privacy = (RelativeLayout) findViewById(R.id.id_privacy);
		privacyContent = (TextView) findViewById(R.id.id_privacy_content);

		// The activity is its own privacy listener, so handlePrivacy below receives each choice.
		mDialog = new PrivacyDialog(this);
		mDialog.setOnPrivacyListener(this);
	}

	@Override
	public void handlePrivacy(int position) {
		privacyPosition = position;
		if (position == 0) {
			privacyContent.setText("公开");
		} else if (position == 2) {
			privacyContent.setText("好友");
		} else {
			privacyContent.setText("私密");
		}
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		// Nothing happens when the text fails the check; otherwise the caller gets 'text' and
		// 'privacy' extras with result code 100.
		if (ToolUtil.checkString(content.getText().toString())) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("text", content.getText().toString());
			b.putInt("privacy", privacyPosition);
			intent.putExtras(b);
			setResult(100, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The TextDialog is created on the first back press with text and then reused; its
		// callback finishes the screen, while text that fails the check takes the default back.
		if (ToolUtil.checkString(content.getText().toString())) {
			if (mTextDialog == null) {
				mTextDialog = new TextDialog(this);
				mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {

					@Override
					public void handle() {
						TextActivity.this.finish();
					}
				});
			}
			mTextDialog.show();
		} else {
			super.onBackPressed();
		}

	}
}
