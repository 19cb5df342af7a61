/*
 * Turns three parallel string arrays into list rows with three text fields each, taken from the
 * same index of each array. The row count and getItem use only the first array, so the other two
 * must be at least as long. Rows are reused through a ViewHolder stored as the row view's tag.
 */
package com.norribex.babyfish.info.tieba;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class TiebaAdapter extends BaseAdapter {
	private LayoutInflater inflater ;
	private Context context ;
	String[] arr1 ;
	String[] arr2 ;
	String[] arr3 ;
	
	public TiebaAdapter(Context context,String[] arr1,String[] arr2,String[] arr3){
		this.context = context ;
		inflater = LayoutInflater.from(context);
		this.arr1 = arr1 ;
		this.arr2 = arr2 ;
		this.arr3 = arr3 ;
	}
	
	@Override
	public Object getItem(int position) {
		return arr1[position];
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// A null first array throws here; an empty one gives an empty list.
		return arr1.length ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null ;
		// A row is inflated only when the list has no recycled view; caching its three TextViews
		// in the holder lets reuse skip findViewById.
		if(convertView == null){
			viewHolder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.medicine_list_item_layout, null);
			viewHolder.meicine_name = (TextView) convertView.findViewById(R.id.medicine_item_tx1) ;
			viewHolder.meicine_age = (TextView) convertView.findViewById(R.id.medicine_item_tx2) ;
			viewHolder.meicine_otc = (TextView) convertView.findViewById(R.id.medicine_item_tx3) ;
			
			convertView.setTag(viewHolder) ;
		}else{
			// A recycled row carries the holder set by setTag when it was first built.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// recycled rows must be refilled with the current position's texts
		viewHolder.meicine_name.setText(arr1[position]) ;
		viewHolder.meicine_age.setText(arr2[position]) ;
		viewHolder.meicine_otc.setText(arr3[position]) ;
		return convertView ;
	}
	
	
	/**
	 * Caches one row's text views and is tied to the row with setTag.
	 */
	public final class ViewHolder
	{
		public TextView meicine_name ;
		public TextView meicine_age ;
		public TextView meicine_otc ;
		public ImageView arrow ;
	}
	
}
