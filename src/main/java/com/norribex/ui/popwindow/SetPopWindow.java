/*
 * Shows a three-row menu sized to a fraction of the display and forwards each row tap as an index
 * to the listener: the family row gives 0, invite gives 1 and input gives 2. It keeps no selection
 * state and does not dismiss itself on a tap. The context must be an Activity, since the width is
 * read from its window manager.
 */
package com.norribex.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norribex.leyubaby.R;

public class SetPopWindow extends PopupWindow implements View.OnClickListener{
	
	private View conentView;
	private Context mContext;
	
	public SetPopWindow(Context context){
		super(context);
		mContext = context;
		initView();
	}
	
	private View select_family_ll;
	private View select_invite_ll;
	private View select_input_ll;
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.set_pop_layout, null);
		select_family_ll = conentView.findViewById(R.id.select_family_ll);
		select_invite_ll = conentView.findViewById(R.id.select_invite_ll);
		select_input_ll = conentView.findViewById(R.id.select_input_ll);
		select_family_ll.setOnClickListener(this);
		select_invite_ll.setOnClickListener(this);
		select_input_ll.setOnClickListener(this);
		int w = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(); 
		// 设置弹窗的View  
		this.setContentView(conentView);
		// The width is the display width divided by 3.15; a 1080-pixel display gives (int) 342.9 =
		// 342 pixels.
		this.setWidth((int) (w/3.15F)); 
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true); 
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个透明的ColorDrawable  
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);			
		// 设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
	}
	
	
	
	public void setOnItemSelectListner(OnItemSelectListner listner){
		mOnItemSelectListner = listner;
	}
	
	protected OnItemSelectListner mOnItemSelectListner;
	
	public interface OnItemSelectListner{
		 void returnItem(int pos);
	}

	@Override
	public void onClick(View v) {
		// Called without a null check, so a listener must be set before any row is tapped; ids
		// other than the three rows are ignored.
		switch (v.getId()) {
		case R.id.select_family_ll:
			mOnItemSelectListner.returnItem(0);
			break;

		case R.id.select_invite_ll:
			mOnItemSelectListner.returnItem(1);
			break;
		case R.id.select_input_ll:
			mOnItemSelectListner.returnItem(2);
			break;
		default:
			break;
		}
	}
	
	
}
