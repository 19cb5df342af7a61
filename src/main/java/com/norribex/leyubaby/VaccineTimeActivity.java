/*
 * Lets the user pick a vaccine and an adverse reaction from two scroll wheels, add a free-text
 * note and choose a visibility level, then returns those choices to the caller. onCreate loads the
 * two string arrays before initView binds them to wheel adapters and mirrors each wheel's current
 * item into a label. initListener then wires the rows that show or hide the wheels and the note's
 * clear button. The complete button packs the label texts, note and privacyPosition into the
 * result Intent, while back or cancel asks for confirmation through a TextDialog when the note
 * passes ToolUtil.checkString.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.adapter.EffecNumericAdapter;
import com.norribex.leyubaby.adapter.InjectNumericAdapter;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.wheelview.OnWheelChangedListener;
import com.norribex.ui.wheelview.UpdateWheelView;
import com.norribex.ui.wheelview.WheelView;

public class VaccineTimeActivity extends Base_Bar_Activity implements View.OnClickListener {

	private View inject_rl, effec_rl;
	private TextView inject_tv, effec_tv;
	private UpdateWheelView inject_wheelview, effec_wheelview;
	private EffecNumericAdapter<String> effecAdapter;
	private InjectNumericAdapter<String> injectAdapter;
	private String[] effecAttr, injectAttr;
	private String effecString, injectString;
	/**
	 * Starting wheel positions; both are 0, which matches the labels that initView fills from
	 * index 0 of each array.
	 */
	private int currentInjectItem = 0, currentEffecItem = 0;
	private int VISABLEITEMS = 4;
	private ImageView vaccine_delete;
	private EditText vaccine_more;
	private String intentType;
	private PrivacyDialog mDialog;
	private RelativeLayout privacy;
	private TextView privacyContent;
	/**
	 * Last position reported by PrivacyDialog and sent back as the "privacy" extra; it stays 0
	 * until the dialog reports a choice.
	 */
	private int privacyPosition = 0;
	private TextDialog mTextDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vaccinetime_layout);
		effecAttr = getResources().getStringArray(R.array.effec);
		injectAttr = getResources().getStringArray(R.array.inject);
		if (getIntent() !=null) {
			intentType = getIntent().getType();
		}
		initView();
		initListener();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	public void initView() {
		setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
		setActionBarTitle(R.string.vaccine);
		setActionBarRigthtext(R.string.complete, R.color.statusbar_titleColor);
		setShowActionBarLeft(false);
		setShowActionBarRigth(false);
		privacy = (RelativeLayout)findViewById(R.id.id_privacy);
		privacyContent = (TextView)findViewById(R.id.id_privacy_content);
		mDialog = new PrivacyDialog(this);
		mDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {
			
			@Override
			public void handlePrivacy(int position) {
				// Position 0 shows 公开 (public) and 2 shows 好友 (friends); any other position,
				// including 1, shows 私密 (private).
				privacyPosition = position;
				if (position == 0) {
					privacyContent.setText("公开");
				}else if (position == 2) {
					privacyContent.setText("好友");
				}else {
					privacyContent.setText("私密");
				}
			}
		});
		privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		
		inject_rl = findViewById(R.id.inject_rl);
		effec_rl = findViewById(R.id.effec_rl);
		inject_tv = (TextView) findViewById(R.id.inject_tv);
		effec_tv = (TextView) findViewById(R.id.effec_tv);
		inject_wheelview = (UpdateWheelView) findViewById(R.id.inject_wheelview);
		effec_wheelview = (UpdateWheelView) findViewById(R.id.effec_wheelview);
		vaccine_delete = (ImageView) findViewById(R.id.vaccine_delete);
		vaccine_more = (EditText) findViewById(R.id.vaccine_more);
		injectAdapter = new InjectNumericAdapter<String>(this, injectAttr);
		inject_wheelview.setViewAdapter(injectAdapter);
		inject_wheelview.setCurrentItem(currentInjectItem);
		// Inject entries are shown by their second space-separated token, so every entry in
		// R.array.inject needs at least one space; for an entry "A B" the label shows "B".
		String[] info = injectAttr[0].split(" ");
		inject_tv.setText(info[1]);
		// Reads the wheel's current item on each change instead of using newValue, so the label
		// always matches what the wheel reports.
		inject_wheelview.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateInject(inject_wheelview);
			}
		});
		effecAdapter = new EffecNumericAdapter<String>(this, effecAttr);
		effec_wheelview.setViewAdapter(effecAdapter);
		effec_wheelview.setCurrentItem(currentEffecItem);
		effec_tv.setText(effecAttr[0]);
		effec_wheelview.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateEffec(effec_wheelview);
			}
		});
	}

	protected void updateEffec(WheelView effec_wheelview) {
		// The full array entry is stored and shown unchanged, unlike the inject label, which shows
		// only one token.
		effecString = effecAttr[effec_wheelview.getCurrentItem()];
		effec_tv.setText(effecString);
	}

	protected void updateInject(WheelView inject_wheelview) {
		injectString = injectAttr[inject_wheelview.getCurrentItem()];
		String[] info = injectString.split(" ");
		inject_tv.setText(info[1]);
	}
	
	public void initListener() {
		inject_rl.setOnClickListener(this);
		effec_rl.setOnClickListener(this);
		vaccine_delete.setOnClickListener(this);
		vaccine_more.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Whitespace-only text counts as empty, so the clear icon stays hidden for it;
				// INVISIBLE keeps the icon's layout space.
				if (str.trim().length() > 0) {
					vaccine_delete.setVisibility(View.VISIBLE);
				}else {
					vaccine_delete.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
	}
	
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}
	
	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The result carries the displayed label texts rather than wheel indices, so "vaccine"
		// holds only the second token of the chosen entry.
		b.putString("vaccine", inject_tv.getText().toString());
		b.putString("adverse_reaction", effec_tv.getText().toString());
		b.putString("text", vaccine_more.getText().toString());
		b.putInt("privacy", privacyPosition);
		intent.putExtras(b);
		// Hides the keyboard opened for the note field before the activity finishes.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
		if (mInputMethodManager.isActive()) {    
			mInputMethodManager.hideSoftInputFromWindow(vaccine_more.getWindowToken(), 0);    
		}
		setResult(500, intent);
		finish();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inject_rl:
			// Only one wheel is shown at a time: opening one hides the other, and tapping the row
			// of an open wheel collapses it.
			if (inject_wheelview.getVisibility()==View.GONE) {
				inject_wheelview.setVisibility(View.VISIBLE);
				effec_wheelview.setVisibility(View.GONE);
			}else {
				inject_wheelview.setVisibility(View.GONE);
			}
			break;

		case R.id.effec_rl:
			if (effec_wheelview.getVisibility()==View.GONE) {
				effec_wheelview.setVisibility(View.VISIBLE);
				inject_wheelview.setVisibility(View.GONE);
			} else {
				effec_wheelview.setVisibility(View.GONE);
			}
			break;
		case R.id.vaccine_delete:
			// Clearing the note fires the TextWatcher, which hides this clear icon again.
			vaccine_more.setText("");
			break;

		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// The dialog is built on first use and reused afterwards; its listener calls finish
		// directly instead of returning here, so confirming does not show the prompt again.
		if (ToolUtil.checkString(vaccine_more.getText().toString())) {
			if (mTextDialog==null) {
				mTextDialog = new TextDialog(this);
				mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {
					
					@Override
					public void handle() {
						finish();
					}
				});
			}
			mTextDialog.show();
		}else {
			super.onBackPressed();
		}
	}
	
}
