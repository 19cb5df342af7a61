/*
 * Backs a popup list of strings, inflating grow_pop_item rows and reusing them through a
 * ViewHolder kept in each row's tag. At most one row shows its check image: the row at
 * mLastPosition. changeImageVisable moves that mark and forces the list to rebind.
 */
package com.norribex.babyfish.main.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class GrowPopAdapter extends BaseAdapter {
	
	private static String tag = GrowPopAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;
	private String[] list;
	/**
	 * Set as a side effect whenever the list calls getItemId, so getIndex returns the last id
	 * requested, not necessarily a chosen row.
	 */
	private int index = -1;
	
	private View mLastView;
	/**
	 * Starts at 6, so the seventh row is checked until changeImageVisable is called; with fewer
	 * than seven strings, no row is checked.
	 */
	private int mLastPosition = 6;
	
	public GrowPopAdapter() {}
	
	public GrowPopAdapter(Context context , String[] list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public int getCount() {
		// A null array from the no-argument constructor yields an empty list rather than an
		// exception.
		return list!=null ? list.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		index = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grow_pop_item, null);
			holder.check = (ImageView) convertView.findViewById(R.id.pop_check_iv);
			holder.content = (TextView) convertView.findViewById(R.id.pop_tx);
			convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
		holder.content.setText(list[position]);
		if(position == mLastPosition) {
			holder.check.setVisibility(View.VISIBLE);
		}else {
			holder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	public void changeImageVisable(int position) {
		// Both branches store the position, so every call moves the mark and notifies, even for
		// the row already checked.
		if(position != mLastPosition) {
			mLastPosition = position;
		}else {
			mLastPosition = position;
		}
		notifyDataSetChanged();
	}
	
	public void showCheck(int index) {
	}
	
	public final class ViewHolder {
		public ImageView check;
		public TextView content;
	}

}
