package com.norribex.leyuobject;

/**
 * EventBus event: the baby page changed state.
 */
public class StateMsgEvent {

	private int state;

	public StateMsgEvent(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
