/*
 * Data holder for the care and comment state of one item. It holds two arrays of
 * CareAndCommentDetailBean entries, more_cares and more_comments values, and isfavorite and readed
 * flags stored as ints. The accessors store and return values unchanged.
 */
package com.norribex.leyuobject;

import java.util.Arrays;

public class CareAndCommentBean {

    private int more_cares;
    private int isfavorite;
    private int readed;
    /**
     * Both arrays are passed by reference and stay null until set, so callers that loop over
     * getCares or getComments must check for null.
     */
    private CareAndCommentDetailBean[] comments;
    private CareAndCommentDetailBean[] cares;
    private int more_comments;

    public int getMore_cares() {
        return more_cares;
    }

    public void setMore_cares(int more_cares) {
        this.more_cares = more_cares;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public CareAndCommentDetailBean[] getCares() {
        return cares;
    }

    public void setCares(CareAndCommentDetailBean[] cares) {
        this.cares = cares;
    }

    public CareAndCommentDetailBean[] getComments() {
        return comments;
    }

    public void setComments(CareAndCommentDetailBean[] comments) {
        this.comments = comments;
    }

    public int getMore_comments() {
        return more_comments;
    }

    public void setMore_comments(int more_comments) {
        this.more_comments = more_comments;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    /**
     * Prints cares before more_cares, not in field order, and shows each detail entry through its
     * own toString.
     */
    @Override
    public String toString() {
        return "CareAndCommentBean [cares=" + Arrays.toString(cares) + ", more_cares=" + more_cares + ", isfavorite="
                + isfavorite + ", readed=" + readed + ", comments=" + Arrays.toString(comments) + ", more_comments="
                + more_comments + "]";
    }

}
