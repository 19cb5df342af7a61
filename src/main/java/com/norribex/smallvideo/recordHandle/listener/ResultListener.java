/*
 * One no-argument callback for signalling a result.
 */
package com.norribex.smallvideo.recordHandle.listener;

public interface ResultListener {
    void callback();
}
