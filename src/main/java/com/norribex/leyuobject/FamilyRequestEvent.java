/*
 * Event object carrying a request code, a name and an optional fork_user_id. toString prints all
 * three, showing null for an unset fork_user_id.
 */
package com.norribex.leyuobject;

public class FamilyRequestEvent {
    private int request;
    private String name;
    private String fork_user_id;

    public FamilyRequestEvent(int request, String name, String fork_user_id) {
        super();
        this.request = request;
        this.name = name;
        this.fork_user_id = fork_user_id;
    }

    /**
     * Leaves fork_user_id null; getFork_user_id returns null until setFork_user_id is called.
     */
    public FamilyRequestEvent(int request, String name) {
        super();
        this.request = request;
        this.name = name;
    }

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

    public int getRequest() {
        return request;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "FamilyRequestEvent [request=" + request + ", name=" + name + ", fork_user_id=" + fork_user_id + "]";
    }

}
