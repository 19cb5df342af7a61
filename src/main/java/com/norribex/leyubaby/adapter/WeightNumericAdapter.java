package com.norribex.leyubaby.adapter;

import android.content.Context;

import com.norribex.ui.wheelview.ArrayWheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class WeightNumericAdapter<T> extends ArrayWheelAdapter<T> {
    public static final int DEFAULT_LENGTH = -1;

    // Values
    private T[] items;

    // Length of text
    private int length;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the wheel items
     */
    public WeightNumericAdapter(Context context,T[] items) {
        // With this constructor the local items and length stay null and 0. Only the
        // three-argument constructor stores them.
        super(context, items);
    }

    /**
     * Constructor
     * @param context the current context
     * @param items the wheel items
     * @param length the text length
     */
    public WeightNumericAdapter(Context context, T[] items, int length) {
        super(context, items);
        this.items = items;
        this.length = length;
    }
}
