/*
 * Binds three parallel string arrays to a list, one row per index, and shows that index's three
 * strings in three text views. getView inflates a row only when none is recycled and keeps its
 * text views in a ViewHolder tag, so reused rows need no fresh lookups.
 */
package com.norribex.leyubaby.tieba;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class TiebaAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * arr1 sets the row count, so arr2 and arr3 must have at least as many entries or getView
	 * throws ArrayIndexOutOfBoundsException.
	 */
	String[] arr1,arr2,arr3;
	
	public TiebaAdapter(Context cxt, String[] a1, String[] a2, String[] a3) {
		mContext = cxt;
		inflater = LayoutInflater.from(mContext);
		arr1= a1; arr2 = a2; arr3 = a3;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the first column's string for the row.
		return arr1[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return arr1.length;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(contentView==null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.medicine_list_item_layout, null);
			viewHolder.meicine_name = (TextView)contentView.findViewById(R.id.medicine_item_tx1);
			viewHolder.meicine_age = (TextView)contentView.findViewById(R.id.medicine_item_tx2);
			viewHolder.meicine_otc = (TextView)contentView.findViewById(R.id.medicine_item_tx3);
			
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		
		// Every bind sets all three texts, so a recycled row never keeps text from its earlier
		// position.
		viewHolder.meicine_name.setText(arr1[position]);
		viewHolder.meicine_age.setText(arr2[position]);
		viewHolder.meicine_otc.setText(arr3[position]);
		return contentView;
	}
	
	public final class ViewHolder {
		public TextView meicine_name;
		public TextView meicine_age;
		public TextView meicine_otc;
		public ImageView arrow;
	}

}
