/*
 * Shows three selectable rows, each a clickable container holding two text lines, and reports
 * which row was picked. onClick first repaints every row plain. Then, only if the tapped row
 * differs from currentPos, it stores that row's index (0, 1 or 2), tells the listener, and paints
 * that row selected. Nothing here dismisses the window. No row is painted selected at
 * construction, even though currentPos starts at 0.
 */
package com.norribex.ui.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.tool.ToolUtil;

public class SelectionPopWindow extends PopupWindow implements View.OnClickListener{
	
	private View conentView;
	private Context mContext;
	
	public SelectionPopWindow(Context context){
		super(context);
		mContext = context;
		initView();
	}
	
	private TextView item1_1;
	private TextView item1_2;
	private TextView item2_1;
	private TextView item2_2;
	private TextView item3_1;
	private TextView item3_2;
	/**
	 * The clickable containers receive the taps; the item text views inside them are only
	 * recoloured.
	 */
	private View select_all_ll;
	private View select_selec_ll;
	private View select_friend_ll;

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.select_pop_layout, null);
		select_all_ll = conentView.findViewById(R.id.select_all_ll);
		select_selec_ll = conentView.findViewById(R.id.select_selec_ll);
		select_friend_ll = conentView.findViewById(R.id.select_friend_ll);
		item1_1 = (TextView) conentView.findViewById(R.id.item1_1);
		item1_2 = (TextView) conentView.findViewById(R.id.item1_2);
		item2_1 = (TextView) conentView.findViewById(R.id.item2_1);
		item2_2 = (TextView) conentView.findViewById(R.id.item2_2);
		item3_1 = (TextView) conentView.findViewById(R.id.item3_1);
		item3_2 = (TextView) conentView.findViewById(R.id.item3_2);
		select_all_ll.setOnClickListener(this);
		select_selec_ll.setOnClickListener(this);
		select_friend_ll.setOnClickListener(this);
		// 设置弹窗的View  
		this.setContentView(conentView);
		// The width is 180 passed through ToolUtil.dpTopx; the height follows the content.
		this.setWidth(ToolUtil.dpTopx(mContext, 180));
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
	
	/**
	 * Called without a null check in onClick, so it must be set before a new row is tapped.
	 */
	protected OnItemSelectListner mOnItemSelectListner;
	
	public interface OnItemSelectListner{
		 void returnItem(int pos);
	}

	/**
	 * Starts at 0, so tapping the first row before any other row reports nothing and leaves it
	 * plain.
	 */
	private int currentPos = 0;
	@Override
	public void onClick(View v) {
		// reset runs before the comparison. Tapping the current row therefore clears every
		// highlight: tapping row 1 twice leaves nothing highlighted while currentPos stays 1.
		reset();
		switch (v.getId()) {
		case R.id.select_all_ll:
			if(currentPos != 0){
				currentPos = 0;
				// The listener is told before the row is repainted, so a throw there leaves all
				// rows plain with currentPos already changed.
				mOnItemSelectListner.returnItem(0);
				select_all_ll.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item1_1.setTextColor(mContext.getResources().getColor(R.color.jx_title_color_select));
				item1_2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			}
			break;

		case R.id.select_selec_ll:
			if(currentPos != 1){
				currentPos = 1;
				mOnItemSelectListner.returnItem(1);
				select_selec_ll.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item2_1.setTextColor(mContext.getResources().getColor(R.color.jx_title_color_select));
				item2_2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			}
			break;
		case R.id.select_friend_ll:
			if(currentPos != 2){
				currentPos = 2;
				mOnItemSelectListner.returnItem(2);
				select_friend_ll.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item3_1.setTextColor(mContext.getResources().getColor(R.color.jx_title_color_select));
				item3_2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets every container to the jx background, titles to jx_title_color and subtitles to
	 * jx_content_color.
	 */
	private void reset(){
		select_all_ll.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item1_1.setTextColor(mContext.getResources().getColor(R.color.jx_title_color));
		item1_2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		select_selec_ll.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item2_1.setTextColor(mContext.getResources().getColor(R.color.jx_title_color));
		item2_2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		select_friend_ll.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item3_1.setTextColor(mContext.getResources().getColor(R.color.jx_title_color));
		item3_2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
	}
	
	
}
