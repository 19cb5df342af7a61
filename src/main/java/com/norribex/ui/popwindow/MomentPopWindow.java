/*
 * Shows a fixed menu of seven text items and highlights one of them. Every tap goes through
 * onClick, which compares the tapped view id with currentPostion. For a different item, it
 * repaints all seven items plain, reports the item's zero-based index to the listener (item1 is 0,
 * item7 is 6), and paints that item in the selected colours. Every tap, new or not, dismisses the
 * window. setPosition moves the highlight without reporting anything. A listener must be set
 * before any new item is tapped, because onClick calls it unconditionally.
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

public class MomentPopWindow extends PopupWindow implements View.OnClickListener{
	
	private View conentView;
	private Context mContext;
	
	public MomentPopWindow(Context context){
		super(context);
		mContext = context;
		initView();
	}
	
	/**
	 * item1 to item7 map to indexes 0 to 6 in both onClick and setPosition.
	 */
	private TextView item1;
	private TextView item2;
	private TextView item3;
	private TextView item4;
	private TextView item5;
	private TextView item6;
	private TextView item7;
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.moment_content_dialog, null);
		
		item1 = (TextView) conentView.findViewById(R.id.item1);
		item2 = (TextView) conentView.findViewById(R.id.item2);
		item3 = (TextView) conentView.findViewById(R.id.item3);
		item4 = (TextView) conentView.findViewById(R.id.item4);
		item5 = (TextView) conentView.findViewById(R.id.item5);
		item6 = (TextView) conentView.findViewById(R.id.item6);
		item7 = (TextView) conentView.findViewById(R.id.item7);
		
		// All seven items share this window's single onClick, which tells them apart by view id.
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		
		
		// 设置弹窗的View  
		this.setContentView(conentView);
		// The width is 150 passed through ToolUtil.dpTopx; the height follows the content.
		this.setWidth(ToolUtil.dpTopx(mContext, 150));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true); 
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个透明的ColorDrawable  
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);			
		// 设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
	}
	
	
	
	public void setOnMomentSelectListner(OnMomentSelectListner listner){
		mOnItemSelectListner = listner;
	}
	
	/**
	 * Called without a null check in onClick, so it must be set before a new item is tapped.
	 */
	protected OnMomentSelectListner mOnItemSelectListner;
	
	public interface OnMomentSelectListner{
		 void returnItem(int pos);
	}

	/**
	 * Holds the view id of the highlighted item. It starts at item7, so tapping item7 first
	 * reports nothing. Both onClick and setPosition update it.
	 */
	int currentPostion = R.id.item7;
	@Override
	public void onClick(View v) {
		// Tapping the item that is already current reports and repaints nothing; only the dismiss
		// below runs.
		if(currentPostion != v.getId()){
			currentPostion = v.getId();
			// reset has to come before the painting, since it repaints all seven items plain,
			// including the one being selected.
			reset();
			switch (v.getId()) {
			case R.id.item1:
				// The listener runs before the item is repainted, so a throw there leaves every
				// item plain while currentPostion already holds the new id.
				mOnItemSelectListner.returnItem(0);
				item1.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item1.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			case R.id.item2:
				mOnItemSelectListner.returnItem(1);
				item2.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			case R.id.item3:
				mOnItemSelectListner.returnItem(2);
				item3.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item3.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			case R.id.item4:
				mOnItemSelectListner.returnItem(3);
				item4.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item4.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			case R.id.item5:
				mOnItemSelectListner.returnItem(4);
				item5.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item5.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			case R.id.item6:
				mOnItemSelectListner.returnItem(5);
				item6.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item6.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			case R.id.item7:
				mOnItemSelectListner.returnItem(6);
				item7.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
				item7.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
				break;
			default:
				break;
			}
		}
		// Every tap closes the window, whether or not the selection changed.
		dismiss();
	}
	
	/**
	 * Sets every item to the jx background and the jx_content_color text, which are the unselected
	 * colours.
	 */
	private void reset(){
		item1.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item1.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		item2.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		item3.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item3.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		item4.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item4.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		item5.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item5.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		item6.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item6.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
		item7.setBackgroundColor(mContext.getResources().getColor(R.color.jx));
		item7.setTextColor(mContext.getResources().getColor(R.color.jx_content_color));
	}

	/**
	 * Moves the highlight silently. If pos is outside 0 to 6, currentPostion stays View.NO_ID and
	 * nothing is highlighted, so the next tap on any item counts as new and is reported.
	 */
	public void setPosition(int pos){
		reset();
		// Cleared first so that an unmatched pos matches no item id.
		currentPostion = View.NO_ID;
		switch (pos) {
		case 0:
			currentPostion = R.id.item1;
			item1.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item1.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;
		case 1:
			currentPostion = R.id.item2;
			item2.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item2.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;
		case 2:
			currentPostion = R.id.item3;
			item3.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item3.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;
		case 3:
			currentPostion = R.id.item4;
			item4.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item4.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;
		case 4:
			currentPostion = R.id.item5;
			item5.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item5.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;
		case 5:
			currentPostion = R.id.item6;
			item6.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item6.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;
		case 6:
			currentPostion = R.id.item7;
			item7.setBackgroundColor(mContext.getResources().getColor(R.color.jx_select));
			item7.setTextColor(mContext.getResources().getColor(R.color.jx_content_color_select));
			break;

		default:
			break;
		}

	}
	
}
