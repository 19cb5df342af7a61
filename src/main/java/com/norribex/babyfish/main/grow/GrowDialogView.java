/*
 * A panel of eight buttons that slides a given parent view up into sight or down out of sight. The
 * constructor inflates grow_dialog_layout, finds the eight buttons and routes their clicks to this
 * view. show() and close() move parentView vertically by the given pixel height over one second,
 * switch its visibility, and then notify the open or close listener. A button click, when a button
 * listener is set, closes the panel first and then reports the clicked view and its id. Size
 * changes of this view are passed on to a SizeChangeListener.
 */
package com.norribex.babyfish.main.grow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norribex.babyfish.main.OnButtonClickListener;
import com.norribex.leyubaby.R;

public class GrowDialogView extends RelativeLayout implements View.OnClickListener {

	public GrowDialogCloseListener getDialogCloseListener() {
		return dialogCloseListener;
	}

	public void setDialogCloseListener(GrowDialogCloseListener dialogCloseListener) {
		this.dialogCloseListener = dialogCloseListener;
	}

	public GrowDialogOpenListener getDialogOpenListener() {
		return dialogOpenListener;
	}

	public void setDialogOpenListener(GrowDialogOpenListener dialogOpenListener) {
		this.dialogOpenListener = dialogOpenListener;
	}

	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;

	/**
	 * close() calls this without a null check, so it must be set before close() runs, and every
	 * handled button click runs close().
	 */
	private GrowDialogCloseListener dialogCloseListener;
	private GrowDialogOpenListener dialogOpenListener;

	private LayoutInflater inflater;
	private Context context;

	/**
	 * The view that show() and close() animate and hide or reveal; it is the view passed to the
	 * constructor, not this panel itself.
	 */
	View parentView;
	/**
	 * Slide distance in pixels, taken from px_H; for example, 300 makes close() move parentView
	 * from its place to 300 px lower.
	 */
	int height;
	private TranslateAnimation hideAnim;
	private TranslateAnimation showAnim;
	private OnButtonClickListener onButtonClickListener;

	public GrowDialogView(Context context, LayoutInflater inflater, View v, int px_H) {
		super(context);
		this.inflater = inflater;
		this.context = context;
		parentView = v;
		height = px_H;
		// The layout is inflated with no root, so its own root layout params are dropped; the
		// params set below give it full width and wrapped height inside this RelativeLayout.
		View view = inflater.inflate(R.layout.grow_dialog_layout, null);

		btn1 = (Button) view.findViewById(R.id.dia_dia_btn1);
		btn2 = (Button) view.findViewById(R.id.dia_dia_btn2);
		btn3 = (Button) view.findViewById(R.id.dia_dia_btn3);
		btn4 = (Button) view.findViewById(R.id.dia_dia_btn4);
		btn5 = (Button) view.findViewById(R.id.dia_dia_btn5);
		btn6 = (Button) view.findViewById(R.id.dia_dia_btn6);
		btn7 = (Button) view.findViewById(R.id.dia_dia_btn7);
		btn8 = (Button) view.findViewById(R.id.dia_dia_btn8);
		
		RelativeLayout.LayoutParams restartlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(restartlayoutParams);

		initListener();
		addView(view);

	}

	private void initListener() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		
		
	}
	
	public void close() {
		// Translates only on Y, from 0 to height, so the panel slides down out of view over 1000
		// ms while its visibility becomes GONE.
		hideAnim = new TranslateAnimation(0, 0, 0, height);
		hideAnim.setDuration(1000);
		parentView.setAnimation(hideAnim);
		parentView.setVisibility(View.GONE);
		dialogCloseListener.growDialogClose();
	}

	public void show() {
		// The reverse of close(): it starts height pixels below and ends at rest while the view
		// becomes VISIBLE, and the open listener is called without a null check.
		showAnim = new TranslateAnimation(0, 0, height, 0);
		showAnim.setDuration(1000);
		parentView.setAnimation(showAnim);
		parentView.setVisibility(View.VISIBLE);
		dialogOpenListener.growDialogOpen();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forwarded without a null check, so a size listener must be set before the first layout,
		// which reports the change from a size of zero.
		sizeChangeListener.sizeChanged(w, h, oldw, oldh);

	}
	
	public void setSizeChangeListener(SizeChangeListener sizeChangeListener){
		
		this.sizeChangeListener = sizeChangeListener;
		
		
	}
	
	SizeChangeListener sizeChangeListener;

	

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}




	@Override
	public void onClick(View v) {
		// Each of the eight cases acts only when a button listener is set: the panel closes first,
		// then the listener gets the clicked view and its id. With no listener, a click leaves the
		// panel open.
		switch (v.getId()) {
		case R.id.dia_dia_btn1:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn1);
			}
			break;
		case R.id.dia_dia_btn2:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn2);
			}
			break;
		case R.id.dia_dia_btn3:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn3);
			}
			break;
		case R.id.dia_dia_btn4:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn4);
			}
			break;
		case R.id.dia_dia_btn5:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn5); 
			}
			break;
		case R.id.dia_dia_btn6:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn6);
			}
			break;
		case R.id.dia_dia_btn7:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn7);
			}
			break;
		case R.id.dia_dia_btn8:
			if (onButtonClickListener != null) {
				close();
				onButtonClickListener.onButtonClick(v, R.id.dia_dia_btn8);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Receives this view's new and old width and height in pixels from onSizeChanged.
	 */
	public interface SizeChangeListener {
		public void sizeChanged(int w, int h, int oldw, int oldh);
	}

}
