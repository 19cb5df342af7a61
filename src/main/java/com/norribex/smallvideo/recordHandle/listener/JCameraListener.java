/*
 * Result callbacks: a captured bitmap, or a recorded video's url with its first frame.
 */
package com.norribex.smallvideo.recordHandle.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
