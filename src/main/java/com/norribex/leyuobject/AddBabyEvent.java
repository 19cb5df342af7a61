/*
 * Event object carrying one type string, set by the constructor and changeable through setType.
 */
package com.norribex.leyuobject;

public class AddBabyEvent {
    private String type;

    public AddBabyEvent(String type) {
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
