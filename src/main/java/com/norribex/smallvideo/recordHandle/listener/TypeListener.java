/*
 * Two no-argument callbacks: cancel and confirm.
 */
package com.norribex.smallvideo.recordHandle.listener;

public interface TypeListener {
    void cancel();

    void confirm();
}
