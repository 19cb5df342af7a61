/*
 * Shows a plain list of strings, one per item_sick_layout row, with each string put in the
 * item_sick TextView. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged for the rows to update.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.leyubaby.R;

import java.util.List;

public class SickContentAdapter extends BaseAdapter {

	private List<String> datas;
	private Context context;
	private ListView lv;

	public SickContentAdapter(Context context,List<String> datas,ListView lv) {
		this.context = context;
		this.datas = datas;
		this.lv =lv; 
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	static class SickViewHolder{
		TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String info = datas.get(position);
		SickViewHolder viewHolder;
		// Inflation and the findViewById lookup happen only for a new row; a recycled row gets its
		// SickViewHolder back from the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sick_layout, parent, false);
			viewHolder = new SickViewHolder();

			viewHolder.tv = (TextView) convertView.findViewById(R.id.item_sick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SickViewHolder) convertView.getTag();
		}
		viewHolder.tv.setText(info);
		return convertView;
	}

}
