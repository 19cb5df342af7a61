package com.norribex.leyuobject;

/**
 * EventBus event: the user's icon changed; path is the new icon.
 */
public class UpdateIconEvent {

	private String path;

	public UpdateIconEvent(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
