/*
 * A popup holding a single delete button, shown next to a list row. show highlights the row and
 * saves its old background so that setDefaulBackground can restore it. selectObj carries the row's
 * item for the click listener set through setOnClickCallback.
 */
package com.norribex.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norribex.leyubaby.R;

@SuppressLint("NewApi")
public class DeletePopupWindow extends PopupWindow{
	private Button popDelete;
	private ChartListSectionedAdapter.ListItemView selectObj;
	private Drawable selectviewDefaul;
	private View selectView;
	public DeletePopupWindow(Context context) {
		super(context);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background, so the popup takes input and a touch
		// outside dismisses it.
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		
		Drawable drawable = context.getDrawable(R.drawable.popdelbackground);
		setBackgroundDrawable(drawable);
		
		LayoutInflater inflate = LayoutInflater.from(context);
		View view = inflate.inflate(R.layout.delete_popupwindow_layout, null, false); 
		popDelete = (Button) view.findViewById(R.id.popDelete);
		setContentView(view);
	}
	
	public ChartListSectionedAdapter.ListItemView getSelectObj() {
		return selectObj;
	}
	
	public void setDefaulBackground(){
		if(selectView != null){
			selectView.setBackground(selectviewDefaul);
		}
	}
	
	public void setSelectObj(ChartListSectionedAdapter.ListItemView selectObj) {
		this.selectObj = selectObj;
	}
	
	public void show(View parent,int X,int Y){
		selectView = parent;
		if(selectView != null){
			// The old background is saved before the highlight replaces it; setDefaulBackground
			// needs it to undo the highlight.
			selectviewDefaul = selectView.getBackground();
			selectView.setBackgroundResource(R.color.alertdialog_line);
		}
		// getWidth still returns the negative WRAP_CONTENT value set in the constructor, so the
		// content is measured unconstrained to get its real width.
		int width = getWidth();
		if(width < 0){
			View content = getContentView();
			content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			width = content.getMeasuredWidth();
		}
		// Offsetting by X - width puts the popup's right edge at X, so it opens to the left of the
		// touch point.
		showAsDropDown(parent, X - width, Y, Gravity.START);	
	}
	
	public void setOnClickCallback(View.OnClickListener OnClickCallback){
		if(popDelete != null){
			popDelete.setOnClickListener(OnClickCallback);
		}
	}
}
