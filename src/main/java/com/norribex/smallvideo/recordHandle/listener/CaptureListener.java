/*
 * Callbacks for photo capture, recording start, short or full stop with duration, zoom and error.
 */
package com.norribex.smallvideo.recordHandle.listener;

public interface CaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
