/*
 * A message input bar with a text field, a privacy toggle and a slide-up panel of six option
 * buttons, all reported through an OnOperationListener. Its views are found and wired in
 * onFinishInflate. The dialog button toggles the panel: showing it hides the soft keyboard, waits,
 * then slides message_rl up and makes faceLayout visible; hiding it slides four views down by
 * dialogH. Enter sends the text, panel buttons report their index from 1 to 6, and the toggle
 * reports its state. Focusing or clicking the text field hides an open panel at once, and the
 * static isKeyboard flag records the keyboard state as this code sets it.
 */
package com.norribex.babyfish.main.grow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.Map;

public class MessageInputToolBox extends RelativeLayout implements View.OnClickListener {

	private OnOperationListener onOperationListener;

	private LinearLayout messageToolBox;
	private EditText messageEditText;
	private Button dialogButton;
	/**
	 * Each instance holds the faceLayout found in its own view tree.
	 */
	private RelativeLayout faceLayout;
	private LinearLayout message_rl;
	// 隐私， 对话框
	private ToggleButton privateButton;
	private View line;
	private RelativeLayout open_private_rl;

	
	private View grow_content_layout;

	private Map<Integer, ArrayList<String>> faceData;

	/**
	 * Height in pixels of the show_dialog_bg bitmap, read once in initView; every slide animation
	 * uses it as its vertical distance.
	 */
	private int dialogH;
	private Animation animation;
	private Context context;
	
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	
	/**
	 * Set true when the text field gains focus or is clicked, and never cleared here; it makes the
	 * dialog button use showFaceLayout (200 ms wait) instead of showFaceDialog (50 ms wait).
	 */
	private boolean isOpen = false;
	
	/**
	 * Only the first focus gain closes an open panel; later focus gains skip that step, and the
	 * click handler covers them.
	 */
	private boolean isFirstFocus  = true;
	
	/**
	 * Static, so every instance and the static helpers share it: it is set true on focus or click
	 * of the text field, and false only when hideKeyboard really hides the keyboard.
	 */
	public static boolean isKeyboard = false;

	public MessageInputToolBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.message_input_tool_box, this);
	}

	public MessageInputToolBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.message_input_tool_box, this);
	}

	public MessageInputToolBox(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.message_input_tool_box, this);
	}

	@Override
	protected void onFinishInflate() {
		// Android calls onFinishInflate when this view is inflated from XML, so the fields below
		// are set only for instances built from a layout.
		super.onFinishInflate();
		// Views are looked up before listeners are attached, because initListener uses the fields
		// that initView fills.
		initView();
		initListener();
	}

	private void initListener() {

		dialogButton.setOnClickListener(this);
		messageEditText.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);

		/**
		 * 监听实体键盘回车事件
		 */
		messageEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isHandle = false;
				// Acts only on the Enter key's down event: non-empty text is sent and the keyboard
				// hidden, and the field is cleared even when nothing was sent. Returning true
				// consumes the event; other keys and the Enter up event pass through.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					String content = messageEditText.getText().toString();
					if (onOperationListener != null && content != null && content.length() > 0) {
						onOperationListener.send(content);
						hideKeyboard(context);
					}
					messageEditText.setText("");
					isHandle = true;
				}
				return isHandle;
			}
		});

		/**
		 * 监听键盘内容改变
		 */
		messageEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && !"".equals(s.toString().trim())) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		messageEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus marks the keyboard as open; losing focus changes nothing.
				if (hasFocus) {
					isOpen = true; 
					isKeyboard = true;
					if(isFirstFocus){
						isFirstFocus = false ;
						if(isDialogShow()){
							hideGrowDialog1();
						}
					}
				}
			}
		});

		privateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Both branches pass the new state on, so every change of the toggle, including
				// one made by setPravicy, reaches privateItem when a listener is set.
				if (isChecked) {

					if (onOperationListener != null) {
						onOperationListener.privateItem(isChecked);
					}
				} else {
					if (onOperationListener != null) {
						onOperationListener.privateItem(isChecked);
					}
				}

			}
		});
	}

	private void initView() {
		message_rl = (LinearLayout) findViewById(R.id.message_rl);

		// The bitmap is decoded only to measure its height for the slide distance.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.show_dialog_bg);
		dialogH = bitmap.getHeight();

		privateButton = (ToggleButton) findViewById(R.id.private_toggle);
		open_private_rl = (RelativeLayout) findViewById(R.id.open_private_rl);

		line = findViewById(R.id.growtime_input_line);

		messageEditText = (EditText) findViewById(R.id.messageEditText);
		dialogButton = (Button) findViewById(R.id.showDialogButton);

		messageToolBox = (LinearLayout) findViewById(R.id.messageToolBox);
		faceLayout = (RelativeLayout) findViewById(R.id.faceLayout);

		grow_content_layout = findViewById(R.id.grow_content_layout);
		
		// The six option buttons are looked up inside grow_content_layout rather than across the
		// whole tree.
		btn1 = (Button) grow_content_layout.findViewById(R.id.dia_dia_btn1);
		btn2 = (Button) grow_content_layout.findViewById(R.id.dia_dia_btn2);
		btn3 = (Button) grow_content_layout.findViewById(R.id.dia_dia_btn3);
		btn4 = (Button) grow_content_layout.findViewById(R.id.dia_dia_btn4);
		btn5 = (Button) grow_content_layout.findViewById(R.id.dia_dia_btn5);
		btn6 = (Button) grow_content_layout.findViewById(R.id.dia_dia_btn6);
		
		
	}

	public void setPravicy(int pravicy) {

		// A value of 0 checks the toggle and any other value unchecks it; setChecked fires the
		// change listener only when the state really changes.
		if (pravicy == 0) {
			
			privateButton.setChecked(true);
		} else {
			
			privateButton.setChecked(false);
		}

	}

	/**
	 * 显示表情区域
	 */
	public void showFaceLayout() {
		//软键盘
		hideKeyboard(context);
		// Waits 200 ms after asking for the keyboard to hide before sliding the panel in.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showGrowDialog();
			}
		}, 200);

		
	}

	/**
	 * 隐藏表情区域
	 */
	public void hideFaceLayout() {
		// Hides faceLayout after 50 ms with no animation.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				faceLayout.setVisibility(View.GONE);
			}
		}, 50);
	}

	public void showFaceDialog() {
		hideKeyboard(context);
		// Same as showFaceLayout, but with a 50 ms wait.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showGrowDialog();
			}
		}, 50);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Buttons 1 to 6 each slide the panel out and then report their own number, from 1 to 6,
		// to selectedItem.
		case R.id.dia_dia_btn1:
			hideGrowDialog();
			if (onOperationListener != null) {
				onOperationListener.selectedItem(1);
			}
			break;
			
		case R.id.dia_dia_btn2:
			hideGrowDialog();
			if (onOperationListener != null) {
				onOperationListener.selectedItem(2);
			}
			break;
			
		case R.id.dia_dia_btn3:
			hideGrowDialog();
			if (onOperationListener != null) {
				onOperationListener.selectedItem(3);
			}
			break;
			
		case R.id.dia_dia_btn4:
			hideGrowDialog();
			if (onOperationListener != null) {
				onOperationListener.selectedItem(4);
			}
			break;
			
		case R.id.dia_dia_btn5:
			hideGrowDialog();
			if (onOperationListener != null) {
				onOperationListener.selectedItem(5);
			}
			break;
			
		case R.id.dia_dia_btn6:
			hideGrowDialog();
			if (onOperationListener != null) {
				onOperationListener.selectedItem(6);
			}
			break;

		case R.id.messageEditText:
				// A tap in the text field closes an open panel at once and marks the keyboard as
				// open.
				if(isDialogShow()){
					hideGrowDialog1();
				}
				isOpen = true;
				isKeyboard = true;
			break;

		case R.id.showDialogButton:

			// When the panel is visible, the keyboard is hidden and the panel slides out;
			// otherwise it is shown, with the longer wait once the text field has had focus or a
			// click.
			if (faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.VISIBLE);
				hideKeyboard(context);
				hideGrowDialog();
			} else {

				if(isOpen){
					showFaceLayout();
				}else{
					showFaceDialog();
				}
				

			}

			break;
		default:

			break;
		}
	}

	private void showGrowDialog() {

		// message_rl starts dialogH pixels lower and rises to rest in 400 ms; fillAfter keeps it
		// at the end position, and the panel turns visible at once without waiting.
		animation = new TranslateAnimation(0, 0, dialogH, 0);
		animation.setFillAfter(true);
		animation.setDuration(400);
		message_rl.startAnimation(animation);

		faceLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideGrowDialog() {

		// One shared 400 ms animation slides four views down by dialogH. faceLayout turns GONE
		// only when the animation ends, so isDialogShow still returns true during the slide.
		animation = new TranslateAnimation(0, 0, 0, dialogH);
		animation.setFillAfter(false);
		animation.setDuration(400);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				faceLayout.setVisibility(View.GONE);
			}
		});
		open_private_rl.startAnimation(animation);
		faceLayout.startAnimation(animation);
		messageToolBox.startAnimation(animation);
		line.startAnimation(animation);
	}
	
	public void hideGrowDialog1() {

		// Hides faceLayout at once, then plays the same slide in only 50 ms with an empty end
		// callback.
		faceLayout.setVisibility(View.GONE);
		
		animation = new TranslateAnimation(0, 0, 0, dialogH);
		animation.setFillAfter(false);
		animation.setDuration(50);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
			}
		});
		open_private_rl.startAnimation(animation);
		faceLayout.startAnimation(animation);
		messageToolBox.startAnimation(animation);
		line.startAnimation(animation);
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
	 */
	public boolean isDialogShow() {
		boolean isShow = false;
		if (faceLayout.getVisibility() == View.VISIBLE) {
			isShow = true;
		}

		return isShow;
	}

	public void hide() {
		hideKeyboard(context);
	}

	public static void hideKeyboard(Context context) {
		// The context is cast to Activity, so it must be one. The keyboard is hidden only when the
		// input manager is active and a view has focus, and only then is isKeyboard cleared.
		Activity activity = (Activity) context;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				isKeyboard = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first Back press, not auto-repeats, closes a visible panel and consumes the
		// key; every other key goes to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (faceLayout.getVisibility() == View.VISIBLE) {
				hideGrowDialog();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 显示键盘
	 * 
	 * @param context
	 */
	public static void showKeyboard(Context context) {

		Activity activity = (Activity) context;
		// Does nothing unless some view in the activity has focus, since the keyboard is shown for
		// that view.
		if (activity != null && activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.getCurrentFocus(), 0);
		}
	}

	public OnOperationListener getOnOperationListener() {
		return onOperationListener;
	}

	public void setOnOperationListener(OnOperationListener onOperationListener) {
		this.onOperationListener = onOperationListener;
	}

	public Map<Integer, ArrayList<String>> getFaceData() {
		return faceData;
	}

	public void setFaceData(Map<Integer, ArrayList<String>> faceData) {
		this.faceData = faceData;
	}

}
