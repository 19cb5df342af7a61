/*
 * Data holder for a ranking result: a last-modified string, a circle value and an array of
 * MomentPicBean entries. toString prints the array element by element, using each entry's own
 * toString.
 */
package com.norribex.leyuobject;

import java.util.Arrays;

public class BabyRankBean {
    private String last_modified;

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public long getCircle() {
        return circle;
    }

    public void setCircle(long circle) {
        this.circle = circle;
    }

    public MomentPicBean[] getRank() {
        return rank;
    }

    public void setRank(MomentPicBean[] rank) {
        this.rank = rank;
    }

    /**
     * Declared after the accessors, but these are ordinary instance fields like last_modified.
     */
    private long circle;
    private MomentPicBean[] rank;

    @Override
    public String toString() {
        return "BabyRankBean [last_modified=" + last_modified + ", circle=" + circle + ", rank=" + Arrays.toString(rank)
                + "]";
    }

}
