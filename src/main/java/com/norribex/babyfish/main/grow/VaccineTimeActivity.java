/*
 * Lets the user pick an injection entry and an effect entry from two wheel pickers filled from
 * string arrays, plus a free-text note. Tapping a header row toggles that row's wheel and hides
 * the other, so at most one wheel is open at a time, with the arrow icons tracking which one is
 * open. Turning a wheel copies its selected string into the row's label. "Complete" returns code
 * 500 with both labels and the note, hiding the keyboard first. A delete icon appears while the
 * note has non-blank text and clears it.
 */
package com.norribex.babyfish.main.grow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.main.grow.adapter.EffecNumericAdapter;
import com.norribex.babyfish.main.grow.adapter.InjectNumericAdapter;
import com.norribex.babyfish.splash.addbaby.birth.OnWheelChangedListener;
import com.norribex.babyfish.splash.addbaby.birth.UpdateWheelView;
import com.norribex.babyfish.splash.addbaby.birth.WheelView;
import com.norribex.leyubaby.R;

public class VaccineTimeActivity extends BaseActivity implements View.OnClickListener{
	private UpdateWheelView inject_wheelview,effec_wheelview;
	private TextView inject_tv,effec_tv;
	private String effecString,injectString;

	private InjectNumericAdapter<String> injectAdapter;
	private EffecNumericAdapter<String> effecAdapter;
	/**
	 * Both arrays are loaded in onCreate before initView, because the adapters and the initial
	 * labels index into them.
	 */
	private String []effecAttr,injectAttr;
	private View inject_rl,effec_rl;
	private ImageView open_inject,open_effec,vaccine_delete;
	private EditText vaccine_more;
	/**
	 * Starting wheel positions; initView also sets each label to element 0 to match.
	 */
	private int currentInjectItem=0;
	private int currentEffecItem=0;
	private int VISABLEITEMS=4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.vaccinetime_layout);
		effecAttr=getResources().getStringArray(R.array.effec);
		injectAttr=getResources().getStringArray(R.array.inject);
		initView();
		initListener();	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the activity becomes visible, both arrows are reset to the closed icon; the
		// wheels' visibility is left as it is.
		open_inject.setBackgroundResource(R.drawable.dia_up);
		open_effec.setBackgroundResource(R.drawable.dia_up);
	}

	public void initView(){
		setLeftTitle(R.string.cancel);
		setCenterTitle(R.string.vaccine);
		setRightTitle(R.string.complete);
		hideAll_btn();
		open_inject=(ImageView)findViewById(R.id.open_inject);
		open_effec=(ImageView)findViewById(R.id.open_effec);
		inject_rl=findViewById(R.id.inject_rl);
		effec_rl=findViewById(R.id.effec_rl);
		inject_tv=(TextView)findViewById(R.id.inject_tv);
		effec_tv=(TextView)findViewById(R.id.effec_tv);
		inject_wheelview=(UpdateWheelView)findViewById(R.id.inject_wheelview);
		effec_wheelview=(UpdateWheelView)findViewById(R.id.effec_wheelview);
		vaccine_delete=(ImageView)findViewById(R.id.vaccine_delete);
		vaccine_more=(EditText)findViewById(R.id.vaccine_more);
		injectAdapter=new InjectNumericAdapter<String>(this,injectAttr);
		inject_wheelview.setViewAdapter(injectAdapter);
		inject_wheelview.setCurrentItem(currentInjectItem);
		// The change listener fires only when the wheel moves, so the label is seeded with the
		// first entry here; this needs a non-empty array.
		inject_tv.setText(injectAttr[0]);
		inject_wheelview.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateInject(inject_wheelview);
			}
		});
		effecAdapter=new EffecNumericAdapter<String>(this,effecAttr);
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
		// Reads the wheel's current index rather than the listener's newValue; index 2 shows
		// effecAttr[2].
		effecString=effecAttr[effec_wheelview.getCurrentItem()];
		effec_tv.setText(effecString);
	}

	protected void updateInject(WheelView inject_wheelview) {
		// Same lookup as updateEffec, for the injection wheel and label.
		injectString=injectAttr[inject_wheelview.getCurrentItem()];
		inject_tv.setText(injectString);
	}

	public void initListener() {
		inject_rl.setOnClickListener(this);
		effec_rl.setOnClickListener(this);
		vaccine_delete.setOnClickListener(this);
		vaccine_more.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String str=s.toString();
				// Trimming keeps the icon hidden for blank input such as "   "; INVISIBLE keeps
				// the icon's space in the layout.
				if(str.trim().length()>0){
					vaccine_delete.setVisibility(View.VISIBLE);
				}else{
					vaccine_delete.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setView_leftLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setView_rightLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent();
				// Values come from the labels, not the wheels, so an untouched wheel still returns
				// its first entry.
				intent.putExtra("inject_content", inject_tv.getText().toString());
				intent.putExtra("effect_content", effec_tv.getText().toString());
				intent.putExtra("content", vaccine_more.getText().toString());
				InputMethodManager mInputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				// Hides the keyboard from the note field's window before the activity finishes.
				if(mInputMethodManager.isActive()){  
					mInputMethodManager.hideSoftInputFromWindow(vaccine_more.getWindowToken(), 0);  
				} 
				setResult(500, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.vaccine_delete:
			// Clearing the text fires the watcher, which then hides this icon.
			vaccine_more.setText("");
			break;
		case R.id.inject_rl:
			// Opening the injection wheel closes the effect wheel and resets its arrow; dia_down
			// marks the open row.
			if(inject_wheelview.getVisibility()==View.GONE){
				inject_wheelview.setVisibility(View.VISIBLE);
				open_inject.setBackgroundResource(R.drawable.dia_down);
				open_effec.setBackgroundResource(R.drawable.dia_up);
				effec_wheelview.setVisibility(View.GONE);
			}else{
				open_inject.setBackgroundResource(R.drawable.dia_up);
				inject_wheelview.setVisibility(View.GONE);
			}
			break;
		case R.id.effec_rl:
			// Mirror of the injection case: opening the effect wheel closes the injection wheel.
			if(effec_wheelview.getVisibility()==View.GONE){
				effec_wheelview.setVisibility(View.VISIBLE);
				inject_wheelview.setVisibility(View.GONE);
				open_effec.setBackgroundResource(R.drawable.dia_down);
				open_inject.setBackgroundResource(R.drawable.dia_up);
			}else{
				open_effec.setBackgroundResource(R.drawable.dia_up);
				effec_wheelview.setVisibility(View.GONE);
			}
			break;
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so this exit animation replaces the default transition.
		overridePendingTransition(R.anim.grow_activity_up_open, R.anim.grow_activity_down_close);
	}
}
