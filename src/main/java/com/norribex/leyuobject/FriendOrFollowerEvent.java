/*
 * Event object carrying two int values, myfriend and myfollower, set together by the constructor
 * and changeable one at a time by the setters.
 */
package com.norribex.leyuobject;

public class FriendOrFollowerEvent {
    private int myfriend;
    private int myfollower;

    public FriendOrFollowerEvent(int myfriend, int myfollower) {
        super();
        this.myfriend = myfriend;
        this.myfollower = myfollower;
    }

    public int getMyfriend() {
        return myfriend;
    }

    public void setMyfriend(int myfriend) {
        this.myfriend = myfriend;
    }

    public int getMyfollower() {
        return myfollower;
    }

    public void setMyfollower(int myfollower) {
        this.myfollower = myfollower;
    }

}
