package com.norribex.babyfish.splash.addbaby.birth;

/**
 * Adapter interface for <code>WheelView</code>
 */
public interface WheelAdapter {

    /**
     * String representation
     * @param index the item index
     * @return the item string representation, or null of there is no such item
     */
    public String getItem(int index);

    /**
     *
     * @return the length of the longest item
     */
    int getMaximumLength();

    /**
     * @return the items count
     */
    public int getItemsCount();
}
