/*
 * Carries a single type string, set at construction and changeable by setter.
 */
package com.norribex.leyuobject;

public class RemoveFamilyEvent {

	private String type;
	
	public RemoveFamilyEvent(String addType){
		this.type = addType;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
