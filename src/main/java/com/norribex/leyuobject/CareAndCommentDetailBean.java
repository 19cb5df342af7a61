/*
 * Data holder for one care or comment entry: creation time, user, id and text. Entries are ordered
 * by create_date in ascending order, so sorting a list of them puts the oldest first, and
 * Serializable lets an entry be written out whole.
 */
package com.norribex.leyuobject;

import java.io.Serializable;

public class CareAndCommentDetailBean implements Comparable<CareAndCommentDetailBean>, Serializable {

    /**
     * Fixed value, so serialized forms count as compatible across builds until it is changed.
     */
    private static final long serialVersionUID = 1540918974485955174L;

    private long create_date;

    private UserBean user;

    private String comment_id;

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;

    @Override
    public String toString() {
        // A null user is printed as "null".
        return "CareAndCommentDetailBean [create_date=" + create_date + ", user=" + user + ", comment_id="
                + comment_id + ", text=" + text + "]";
    }

    @Override
    public int compareTo(CareAndCommentDetailBean another) {
        // Long.compare gives the sign without subtracting; for example, 5 against 9 is negative,
        // so 5 sorts first. Equal times give 0, and a null argument throws NullPointerException.
        return Long.compare(getCreate_date(), another.getCreate_date());
    }

}
