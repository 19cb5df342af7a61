/*
 * Hands an item array to ArrayWheelAdapter for a wheel picker; the three-argument constructor also
 * keeps the array and a length in local fields.
 */
package com.norribex.babyfish.info.meter;

import android.content.Context;

import com.norribex.babyfish.splash.addbaby.birth.ArrayWheelAdapter;

public class HighestNumericAdapter<T> extends ArrayWheelAdapter<T>{
	// Default length
    public static final int DEFAULT_LENGTH = -1;
    
    private  T[] items;
    private   int leng;
    
    public HighestNumericAdapter(Context context,T[] items){
        super(context,items);
   
    } 
    /**
     * The two-argument constructor leaves items and leng at their Java defaults, null and zero.
     */
    public HighestNumericAdapter(Context context,T[] items,int length){
    	super(context,items);
        this.items=items;
        this.leng=length;
        
    }
}
