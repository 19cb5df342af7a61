/*
 * Base wheel adapter whose items are centred, single-line, black 18 sp TextViews; subclasses
 * supply only the item count and each item's text. getItem and getEmptyItem reuse a passed-in
 * TextView and only change its text, so styling is applied once, when newTextView creates a view.
 * Data-set observers are kept in a DataSetObservable.
 */
package com.norribex.ui.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字轮盘适配器：每一项是一个居中的 TextView，子类只需给出项数和每项的文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	/**
	 * Holds the observers the wheel registers through the two methods at the end.
	 */
	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 第 index 项的文字 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the item range returns null instead of a view; WheelView skips null
		// items when drawing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Null, or a view that is not a TextView, gets a freshly styled TextView; a reused
		// TextView keeps whatever style it already had.
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		CharSequence text = getItemText(index);
		// A null item text shows as an empty row.
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText("");
		return view;
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setMaxLines(1);
		// 复用已排过版的项再 setText 时 TextView 要读布局参数
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
