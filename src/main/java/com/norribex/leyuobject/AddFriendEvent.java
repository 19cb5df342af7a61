/*
 * Event object carrying one type string, set by the constructor and changeable through setType.
 */
package com.norribex.leyuobject;

public class AddFriendEvent {
    private String type;

    public AddFriendEvent(String type) {
        super();
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
