package com.norribex.babyfish.main.grow.adapter;

import android.content.Context;

import com.norribex.babyfish.splash.addbaby.birth.ArrayWheelAdapter;

/**
 * @param <T>
 */
public class EffecNumericAdapter<T> extends ArrayWheelAdapter<T> {
	
    // Default length
    public static final int DEFAULT_LENGTH = -1;
    
    private T[] items;
    // Length to be displayed
    private int leng;
    
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param items
	 *            the list of items
	 */
	public EffecNumericAdapter(Context context, T[] items) {
		// Here items stays null and leng stays 0.
		super(context, items);
	}
	
    /**
     * Constructor
     * @param context
     * @param items the items
     * @param leng the text length
     */
    public EffecNumericAdapter(Context context, T[] items, int leng) {
        super(context, items);

        // Only this constructor sets the local copies of items and leng.
        this.items = items;
        this.leng = leng;
    }
}
