/*
 * Holds a surface type with its low and high bounds. equals and hashCode use only the type, so two
 * objects with different bounds but the same type compare equal, and a set keeps at most one range
 * per type.
 */
package com.norribex.sound;

/**
 * 一种表面测温对象（奶瓶、洗澡水、澡间、婴儿床）的适宜温度范围；同类型视为同一项。
 */
public class SurfaceTemp {
	private Enum_SurfaceType type;
	private float lowTemp;
	private float highTemp;

	public Enum_SurfaceType getType() {
		return type;
	}

	public void setType(Enum_SurfaceType type) {
		this.type = type;
	}

	public float getLowTemp() {
		return lowTemp;
	}

	public void setLowTemp(float lowTemp) {
		this.lowTemp = lowTemp;
	}

	public float getHighTemp() {
		return highTemp;
	}

	public void setHighTemp(float highTemp) {
		this.highTemp = highTemp;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof check makes a null argument unequal, while two objects with null types
		// are equal.
		return o instanceof SurfaceTemp && ((SurfaceTemp) o).type == type;
	}

	@Override
	public int hashCode() {
		return type == null ? 0 : type.hashCode();
	}
}
