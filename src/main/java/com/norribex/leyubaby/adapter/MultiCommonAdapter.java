/*
 * Extends CommonAdapter so one list can mix row layouts, asking an OnMultiAdapterListener for each
 * item's view type, the number of types and the layout to inflate. The base constructor gets
 * layout id 0, and getView picks the real layout for each item before passing the ViewHolder to
 * convert.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiCommonAdapter<T> extends CommonAdapter<T> {

	public interface OnMultiAdapterListener<T> {
		/**
		 * 获取一共有多少layout
		 * 
		 * @return
		 */
		int getTypeCount();

		/**
		 * 获取给定对象的type
		 * 
		 * @param obj
		 * @return
		 */
		int getViewType(T obj);

		/**
		 * 根据给定对象，返回layout Id
		 * 
		 * @param obj
		 * @return
		 */
		int getLayoutId(T obj);
	}

	private OnMultiAdapterListener<T> mListener;

	public MultiCommonAdapter(Context mContext, List<T> mDatas, OnMultiAdapterListener<T> mListener) {
		super(mContext, mDatas, 0);
		this.mListener = mListener;
	}

	@Override
	public int getItemViewType(int position) {
		// With no listener, both type methods fall back to the base adapter's answers.
		if (mListener != null) {
			return mListener.getViewType(mDatas.get(position));
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		if (mListener != null) {
			return mListener.getTypeCount();
		}
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView needs a non-null listener, because it asks the listener for each row's layout id
		// with no fallback.
		int layoutId = mListener.getLayoutId(mDatas.get(position));
		Log.e("layoutId","结果为："+layoutId);
		// The layout id from the listener, not the 0 given to the base class, is what
		// ViewHolder.get receives together with the recycled convertView.
		ViewHolder viewHolder = ViewHolder.get(mContext, layoutId, parent, convertView);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getCovertView();
	}
}
