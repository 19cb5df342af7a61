package com.norribex.leyuobject;

/**
 * EventBus event: the family links changed.
 */
public class FamilyBindInfoEvent {

	private int type;

	public FamilyBindInfoEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
