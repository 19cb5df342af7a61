/*
 * Lists search-history terms one per row; each row is a single-line TextView built in code and
 * reused when the list passes it back.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索历史列表：每行一条历史搜索词。
 */
public class ProjectHistoryAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mDatas;

	public ProjectHistoryAdapter(Context context, List<String> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter creates only TextView rows.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			// Converts 12 dp to pixels for the device, for example 24 px at density 2.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			textView = new TextView(mContext);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// The explicit sp unit makes the text follow the user's font scale.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.DKGRAY);
			textView.setSingleLine(true);
		}
		// The text is set outside the creation branch so reused rows show their new term.
		textView.setText(mDatas.get(position));
		return textView;
	}
}
