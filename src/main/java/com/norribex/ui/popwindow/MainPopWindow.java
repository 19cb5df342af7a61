/*
 * Drops down a list of strings below an anchor view and reports the tapped row. It wraps a
 * MainPopAdapter over the list. A row tap toggles that row's check through the adapter, dismisses
 * the window, and then passes the position to the OnIntemSelectListner if one is set. setDefault
 * preselects a row by position. The context must be an Activity, because the width is computed
 * from its display.
 */
package com.norribex.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norribex.leyubaby.R;

import java.util.ArrayList;

public class MainPopWindow extends PopupWindow{
	
	private View conentView;
	private Context mContext;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ListView listView;
	private MainPopAdapter adapter;
	
	public MainPopWindow(Context context, ArrayList<String> arrayList){
		super(context);
		mContext = context;
		this.arrayList = arrayList;
		initView();
	}

	public MainPopWindow(Context context, String[] strArrayList){
		super(context);
		mContext = context;
		// transList copies the array elements into a new ArrayList in order.
		this.arrayList = transList(strArrayList);
		initView();
	}
	
	public void setDefault(int position){
	    adapter.setLastPosition(position);
	}
	
	private void initView(){
		adapter = new MainPopAdapter(mContext, arrayList);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.grow_pop_layout, null);
		listView =(ListView) conentView.findViewById(R.id.pop_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                showCheck(view, position);
                dismiss();
                // The listener runs after dismiss, so the window is already closed when it is told
                // the position.
                if(mOnIntemSelectListner != null){
                    mOnIntemSelectListner.returnItem(position);
                }
            }
        });
		
		// The cast fails unless the context passed in is an Activity.
		int w = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(); 
		// 设置弹窗的View  
		this.setContentView(conentView);
		
		// The width is the display width divided by 2.15; a 1080-pixel display gives (int) 502.3 =
		// 502 pixels.
		this.setWidth((int) (w/2.15F)); 
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		this.setFocusable(true); 
		this.setOutsideTouchable(true);
		
		this.update();
		// 实例化一个透明的ColorDrawable  
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);			
		// 设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
	}
	
	private ArrayList<String> transList(String[] lis){
		ArrayList<String> array = new ArrayList<String>();
		for(String c : lis){
			array.add(c);
		}
		return array;
	}
	
	/**
	 * Returns the adapter's last id-lookup position, not the checked row.
	 */
	private int getSelectItem(){
	    return adapter.getIndex();
	}
	private void invalidate(){
	    adapter.notifyDataSetChanged();
	    listView.invalidate();
	}
	
	
	
	private void showCheck(View v ,int positon){
	    adapter.changeImageVisable(v,positon);
	}
	
	
	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Uses a default vertical offset of 40 pixels below the anchor.
		showPopupWindow(parent, 40);
	}

	/**
	 * Acts as a toggle: it shows the window if hidden and dismisses it otherwise. The x offset
	 * centres the window under the anchor; a 300-wide anchor and a 502-wide window give 150 - 251
	 * = -101.
	 */
	public void showPopupWindow(View parent, int sp) {
		if (!isShowing()) {
			// 以下拉方式显示popupwindow

			this.showAsDropDown(parent, parent.getWidth() / 2 - this.getWidth()/2,
					sp);
		} else {
			this.dismiss();
		}
	}
	
	protected OnIntemSelectListner mOnIntemSelectListner;
	public interface OnIntemSelectListner{
		 void returnItem(int position);
	}
	
	public void setOnIntemSelectListner(OnIntemSelectListner listner){
		mOnIntemSelectListner = listner;
	}
	
}
