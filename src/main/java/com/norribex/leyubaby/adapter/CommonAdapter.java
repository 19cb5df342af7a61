/*
 * Base list adapter: getView fetches a reused or new ViewHolder for the single row layout, then
 * calls the subclass's convert to fill it.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，子类在 convert 里把数据填进 ViewHolder。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context mContext, List<T> mDatas, int mItemLayoutId) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mItemLayoutId = mItemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, mItemLayoutId, parent, convertView);
		// convert runs for reused rows too, so it must set every view it uses, or values from the
		// row's previous item remain.
		convert(viewHolder, getItem(position), position);
		return viewHolder.getCovertView();
	}

	/** 把第 position 项的数据 item 填到这一行 */
	public abstract void convert(ViewHolder viewHolder, T item, int position);
}
