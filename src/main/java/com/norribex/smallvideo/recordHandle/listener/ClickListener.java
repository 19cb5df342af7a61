/*
 * A single no-argument click callback.
 */
package com.norribex.smallvideo.recordHandle.listener;

public interface ClickListener {
    void onClick();
}
