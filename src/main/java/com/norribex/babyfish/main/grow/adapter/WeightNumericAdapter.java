package com.norribex.babyfish.main.grow.adapter;

import android.content.Context;

import com.norribex.babyfish.splash.addbaby.birth.ArrayWheelAdapter;

/**
 * @param <T>
 */
public class WeightNumericAdapter<T> extends ArrayWheelAdapter<T> {
	 // Default length
    public static final int DEFAULT_LENGTH = -1;
    
    private T[] items;
    // Length to be displayed
    private int length;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
	public WeightNumericAdapter(Context context, T[] items) {
		super(context, items);
	}
	
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     * @param length the text length
     */
    public WeightNumericAdapter(Context context, T[] items, int length) {
        super(context, items);

        this.items = items;
        this.length = length;
    }
}
