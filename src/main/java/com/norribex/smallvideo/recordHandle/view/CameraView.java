/*
 * Calls a camera screen offers: reset or confirm by type, show a picture, play or stop a video,
 * set a tip, start the preview callback, and handle a focus tap.
 */
package com.norribex.smallvideo.recordHandle.view;

import android.graphics.Bitmap;

public interface CameraView {
    void resetState(int type);

    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap bitmap, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);
}
