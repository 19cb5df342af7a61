/*
 * Inflates one row layout, stores itself in the row's tag, and caches child views by id so each id
 * is looked up once per row. get reuses a passed-in row only when its tag is a holder for the same
 * layout.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的 ViewHolder：缓存行里按 id 找到的子 View。行 View 只在布局相同时复用。
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final int mLayoutId;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mLayoutId = layoutId;
		// parent supplies layout params, and false leaves the row unattached so the list can add
		// it itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** convertView 是同一布局的行时复用它，否则新建一行 */
	public static ViewHolder get(Context context, int layoutId, ViewGroup parent, View convertView) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder
				&& ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getCovertView() {
		return mConvertView;
	}

	/** 行里 id 为 viewId 的 View */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that is not found is cached as null, so it is looked up again on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
