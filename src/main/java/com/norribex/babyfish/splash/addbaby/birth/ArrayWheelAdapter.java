package com.norribex.babyfish.splash.addbaby.birth;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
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
        super(context);
        
        //Contains the same object. Doesn't clone them.
        this.items = items;
    }

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     * @param length the length
     */
    public ArrayWheelAdapter(Context context, T items[], int length) {
        super(context);
        this.items = items;
        this.length = length;
    }
    
    @Override 
    public CharSequence getItemText(int index) {
    	CharSequence result=null;
        // An index outside the array yields null rather than throwing; CharSequence items are
        // returned as they are, any other item through toString().
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
            	result=(CharSequence) item;
            } else {
            	result=item.toString();
            }
        }
        return result;
    }
    
    @Override 
    public int getItemsCount() {
        // The count always follows the full array, so every element can be shown.
        return items.length;
    }
    
}
