/*
 * Supplies numbered labels to a wheel view, from minValue to maxValue inclusive, each followed by
 * the unit set with setTextType.
 */
package com.norribex.leyubaby.face;

import android.content.Context;

import com.norribex.ui.wheelview.AbstractWheelTextAdapter;

/**
 * 年、月、日轮盘的数字适配器：第 index 项是 minValue + index，后面接 setTextType 给的单位，
 * 例如 minValue 1、单位"月"时第 0 项是"1月"。
 */
public class DateNumericAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	/** 显示在数字后面的单位(年/月/日) */
	private String textType = "";

	/**
	 * current 是调用者眼中的当前值，选中哪一项由轮盘的 setCurrentItem 决定，这里不用它。
	 */
	public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setTextType(String textType) {
		// A null unit becomes empty, so labels never end in "null".
		this.textType = textType == null ? "" : textType;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Indexes outside the range give null.
		if (index >= 0 && index < getItemsCount()) {
			return (minValue + index) + textType;
		}
		return null;
	}
}
