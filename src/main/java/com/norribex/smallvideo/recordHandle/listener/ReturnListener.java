/*
 * One no-argument callback for a return action.
 */
package com.norribex.smallvideo.recordHandle.listener;

public interface ReturnListener {
    void onReturn();
}
