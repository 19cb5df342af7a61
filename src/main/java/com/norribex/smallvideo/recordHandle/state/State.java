/*
 * Declares the camera actions a state object handles. These are preview start and stop on a
 * SurfaceHolder with a screen ratio, focus at a point with a callback, camera switch, restart and
 * capture. It also covers recording to a Surface and stopping it with a short flag and a duration,
 * cancel, confirm, zoom with a type, and flash mode.
 */
package com.norribex.smallvideo.recordHandle.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.norribex.smallvideo.recordHandle.CameraInterface;

public interface State {

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int type);

    void flash(String mode);

}
