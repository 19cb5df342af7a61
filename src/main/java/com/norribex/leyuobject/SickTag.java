package com.norribex.leyuobject;

/**
 * One selectable tag of the illness record screen.
 */
public class SickTag {

	private int num;
	private boolean selected;

	public SickTag(int num, boolean selected) {
		this.num = num;
		this.selected = selected;
	}

	public int getNum() {
		return num;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
