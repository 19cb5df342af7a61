/*
 * Callback interface with one method, handleRequest, which takes no arguments and returns nothing.
 */
package com.norribex.network;

public interface OnHandleListener {
    public void handleRequest();
}
