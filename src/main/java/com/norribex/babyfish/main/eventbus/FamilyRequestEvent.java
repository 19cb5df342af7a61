/*
 * Carries an int request code, a name and an optional fork_user_id, each of which a setter can
 * change. toString prints all three fields, showing null for any field that was never set.
 */
package com.norribex.babyfish.main.eventbus;

public class FamilyRequestEvent {

	private int request;
	private String name;
	private String fork_user_id;

	public String getFork_user_id() {
		return fork_user_id;
	}

	public void setFork_user_id(String fork_user_id) {
		this.fork_user_id = fork_user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FamilyRequestEvent(int request, String name, String fork_user_id) {
		this.request = request;
		this.name = name;
		this.fork_user_id = fork_user_id;
	}
	
	/**
	 * Leaves fork_user_id null until setFork_user_id is called.
	 */
	public FamilyRequestEvent(int request, String name) {
		this.request = request;
		this.name = name;
	}

	public int getRequest() {
		return request;
	}

	public void setRequest(int request) {
		this.request = request;
	}

	@Override
	public String toString() {
		return "FamilyRequestEvent [request=" + request + ", name=" + name
				+ ", fork_user_id=" + fork_user_id + "]";
	}

}
