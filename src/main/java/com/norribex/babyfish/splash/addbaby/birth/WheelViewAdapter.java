package com.norribex.babyfish.splash.addbaby.birth;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view.
 */
public interface WheelViewAdapter {

    /**
     * Get the total amount of the list items.
     *
     * @return the amount of the list items.
     * @see #getItem(int,View,ViewGroup)
     */
    int getItemsCount();

    /**
     * Gets a list item.
     *
     * @param position the index of the item
     * @param convertView the old view to reuse, if possible
     * @param context the parent view group
     * @return the item view
     */
    View getItem(int position, View convertView, ViewGroup context);

    /**
     * Register an observer that is called when changes happen to the data
     * used by this adapter.
     *
     * @param wheelViewObserver the observer to register
     */
    void registerDataSetObserver(DataSetObserver wheelViewObserver);

    /**
     * Unregister an observer that has previously been registered.
     * 
     * @param wheelViewObserver the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver wheelViewObserver);

    /**
     * Gets an empty item.
     * 
     * @param context the old view to reuse, if possible
     * @param parent the parent view group
     * @return the empty view as a <code>View</code>.
     * @see #getItem(int, View, ViewGroup)
     */
    View getEmptyItem(View context, ViewGroup parent);
}
