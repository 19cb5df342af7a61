/*
 * Wheel adapter that hands an array of values to ArrayWheelAdapter; only the three-argument
 * constructor also stores the array and a length in its own fields, which otherwise stay null and
 * 0.
 */
package com.norribex.leyubaby.face;

import android.content.Context;

import com.norribex.ui.wheelview.ArrayWheelAdapter;

/**
 * 最大数值适配器
 */
public class HighestNumericAdapter<T> extends ArrayWheelAdapter<T> {

	public static final int DEFAULT_LENGTH = -1;
	private T[] items;
	private int length;
	
	public HighestNumericAdapter(Context context,
			T[] items) {
		super(context, items);
	}
	
	public HighestNumericAdapter(Context context,
			T[] items, int length) {
		super(context, items);
		this.items = items;
		this.length = length;
		
	}
	
}
