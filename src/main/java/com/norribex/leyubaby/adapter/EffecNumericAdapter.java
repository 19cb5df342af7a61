package com.norribex.leyubaby.adapter;

import android.content.Context;

import com.norribex.ui.wheelview.ArrayWheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class EffecNumericAdapter<T> extends ArrayWheelAdapter<T>
{
    // Values
	private T[] items;
    // Default length
    public static final int DEFAULT_LENGTH = -1;
    private int leng;
    /**
     * Constructor
     * @param context the current context
     * @param items the wheel items
     */
    public EffecNumericAdapter(Context context, T[] items) {
    	super(context, items);
    }
    
    /** 
     * Constructor
     * @param context the current context
     * @param items the wheel items
     * @param leng the length value
     */
    public EffecNumericAdapter(Context context, T[] items, int leng) {
        super(context, items);
        this.items = items;
        this.leng = leng;
    }

}
