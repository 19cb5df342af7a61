package com.norribex.ui.wheelview;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	// length
	private int length;

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {		
		// The items array is kept as given; the length field stays 0 with this constructor.
		super(context);

		this.items = items;
	}

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 * @param length the max items length
	 */
	public ArrayWheelAdapter(Context context, T items[], int length) {
		super(context);

		this.items = items;
		this.length = length;

	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// CharSequence items are returned unchanged, so any styling they carry is kept.
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
