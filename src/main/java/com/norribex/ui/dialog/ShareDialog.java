/*
 * Shows a share sheet anchored to the bottom of the screen, with up to ten icon slots, five
 * labels, a divider and a cancel button. The constructor only stores the context and a layout
 * variant. builder() inflates the views, creates the Dialog, wires clicks and applies the variant
 * through goneView. It must therefore run before show, dismiss, isShowing or goneView, because all
 * of them use fields it fills. Taps on slots 1 to 8 go through one shared listener to the caller's
 * OnButtonClickListener, while the cancel button closes the sheet directly.
 */
package com.norribex.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class ShareDialog {

	private Context context;
	private Dialog dialog;
	private ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8,btn9,btn0;
	private TextView textView6, textView7, textView8,textView9,textView0;
	private View shareLine;
	private LinearLayout shareLl2;
	private Button cancleButton;
	private boolean showDialog = false;
	private Display display;
	/**
	 * Layout variant stored at construction and passed to goneView when builder() runs; values
	 * outside 1 to 7 keep the layout as inflated.
	 */
	private int style;
	
	private OnButtonClickListener onButtonClickListener;
	
	
	
	/**
	 * The View argument is the tapped slot, so implementations tell slots apart by that view (for
	 * example its id), since btnListener passes 1 as the position for every slot.
	 */
	public interface OnButtonClickListener {
		public abstract void onButtonClick(View v, int position);
	}

	public ShareDialog(Context context, int style) {
		this.context = context;
		this.style = style;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Returns this so calls can be chained, e.g. new ShareDialog(ctx, 5).builder().show(). Each
	 * call inflates a fresh layout and replaces the Dialog, so a dialog from an earlier call is no
	 * longer reached by dismiss() or isShowing().
	 */
	public ShareDialog builder() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.dia_share_layout, null);

		btn1 = (ImageView) view.findViewById(R.id.share_btn1);
		btn2 = (ImageView) view.findViewById(R.id.share_btn2);
		btn3 = (ImageView) view.findViewById(R.id.share_btn3);
		btn4 = (ImageView) view.findViewById(R.id.share_btn4);
		btn5 = (ImageView) view.findViewById(R.id.share_btn5);
		btn6 = (ImageView) view.findViewById(R.id.share_btn6);
		btn7 = (ImageView) view.findViewById(R.id.share_btn7);
		btn8 = (ImageView) view.findViewById(R.id.share_btn8);
		btn9 = (ImageView) view.findViewById(R.id.share_btn9);
		btn0 = (ImageView) view.findViewById(R.id.share_btn0);


		textView6 = (TextView) view.findViewById(R.id.share_tv6);
		textView7 = (TextView) view.findViewById(R.id.share_tv7);
		textView8 = (TextView) view.findViewById(R.id.share_tv8);
		textView9 = (TextView) view.findViewById(R.id.share_tv9);
		textView0 = (TextView) view.findViewById(R.id.share_tv0);

		cancleButton = (Button) view.findViewById(R.id.cancel_btn);
		shareLine = view.findViewById(R.id.share_line);
		shareLl2 = (LinearLayout) view.findViewById(R.id.share_line2_ll);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		dialogWindow.setWindowAnimations(R.style.sharedialogstyle);
		
		
	
		// Only slots 1 to 8 are wired to btnListener.
		btn1.setOnClickListener(btnListener);
		btn2.setOnClickListener(btnListener);
		btn3.setOnClickListener(btnListener);
		btn4.setOnClickListener(btnListener);
		btn5.setOnClickListener(btnListener);
		btn6.setOnClickListener(btnListener);
		btn7.setOnClickListener(btnListener);
		btn8.setOnClickListener(btnListener);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// goneView runs after the listeners are attached, so its setClickable(false) calls stay in
		// effect. Calling setOnClickListener on those slots afterwards would make them clickable
		// again, because that call sets clickable to true.
		goneView(style);
		
		
		return this;
	}
	
	/**
	 * May be called before or after builder(); btnListener reads this field at click time, so the
	 * latest listener wins, and null makes slot taps do nothing.
	 */
	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}
	
	View.OnClickListener btnListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonClick(v, 1);
            }
        }
    };
    
    

	/**
	 * Clears showDialog, but isShowing() asks the Dialog itself rather than this flag.
	 */
	public void dismiss(){
		dialog.dismiss();
		showDialog = false;
		
	}
	
	public void show(){
		dialog.show();
		showDialog = true;
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
	
	/**
	 * Reworks the second row (slots 6 to 8) for one layout variant. Values outside 1 to 7 leave
	 * the layout unchanged. INVISIBLE keeps a slot's space so the other slots stay in place; GONE
	 * collapses it.
	 */
	@SuppressLint("NewApi") 
	public void goneView(int style){
		// Nothing here is undone by a later call. For example, goneView(2) followed by goneView(3)
		// leaves btn7 GONE, because case 3 swaps its icon and text but never makes it visible
		// again.
		switch (style) {
		// Slot 6 becomes the email action; slots 7 and 8 keep their space but are hidden and made
		// unclickable.
		case 1:
//			只有email和cancle
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_email_selector));
			}else {
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_email_selector));
			}
		
			textView6.setText(context.getResources().getString(R.string.share_email));
			textView7.setVisibility(View.INVISIBLE);
			textView8.setVisibility(View.INVISIBLE);
			btn7.setVisibility(View.INVISIBLE);
			btn7.setClickable(false);
			btn8.setClickable(false);
			btn8.setVisibility(View.INVISIBLE);
			
			break;
			
		// Slot 6 becomes the report action; slot 7 collapses with GONE, while slot 8 stays
		// INVISIBLE and keeps its room.
		case 2:
			
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_report_selector));
			}else {
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_report_selector));
			}
			textView6.setText(context.getResources().getString(R.string.share_report));		
			
			textView7.setVisibility(View.GONE);
			btn7.setVisibility(View.GONE);
			
			textView8.setVisibility(View.INVISIBLE);
			btn8.setVisibility(View.INVISIBLE);
			btn8.setClickable(false);
			
			break;
			
		// Slots 6 and 7 get new icons and labels, leaving two actions in the row; only slot 8 is
		// hidden.
		case 3:
			
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_privacy_selector));
				btn7.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_delete_selector));
			}else {
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_privacy_selector));
				btn7.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_delete_selector));
			}
			textView6.setText(context.getResources().getString(R.string.share_privacy));	
			textView7.setText(context.getResources().getString(R.string.share_delete));
			
			textView8.setVisibility(View.INVISIBLE);
			btn8.setVisibility(View.INVISIBLE);
			btn8.setClickable(false);
			
			break;
		// Applies the same changes as case 1.
		case 4:
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_email_selector));
			}else {
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_email_selector));
			}
			textView6.setText(context.getResources().getString(R.string.share_email));
			
			textView7.setVisibility(View.INVISIBLE);
			textView8.setVisibility(View.INVISIBLE);
			btn7.setVisibility(View.INVISIBLE);
			btn7.setClickable(false);
			btn8.setVisibility(View.INVISIBLE);
			btn8.setClickable(false);
			break;
		// Removes the divider entirely and blanks the whole second row while keeping its height,
		// so the sheet does not shrink.
		case 5:
			shareLine.setVisibility(View.GONE);
			shareLl2.setVisibility(View.INVISIBLE);
			break;
		// Same as case 1, except that slot 6 becomes the delete action.
		case 6:
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_delete_selector));
			}else {
				btn6.setImageDrawable(context.getResources().getDrawable(R.drawable.share_item_delete_selector));
			}
			textView6.setText(context.getResources().getString(R.string.share_delete));
			
			textView7.setVisibility(View.INVISIBLE);
			textView8.setVisibility(View.INVISIBLE);
			btn7.setVisibility(View.INVISIBLE);
			btn8.setVisibility(View.INVISIBLE);
			btn7.setClickable(false);
			btn8.setClickable(false);
			
			break;
		// Hides all three slots of the row. Unlike the other cases, it leaves their clickable
		// state and label text as they were.
		case 7:
			textView6.setVisibility(View.INVISIBLE);
			textView7.setVisibility(View.INVISIBLE);
			textView8.setVisibility(View.INVISIBLE);
			btn6.setVisibility(View.INVISIBLE);
			btn7.setVisibility(View.INVISIBLE);
			btn8.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	
}
