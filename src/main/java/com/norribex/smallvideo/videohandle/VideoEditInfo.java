/*
 * Serializable holder of a video path and a time value, with a toString that lists both.
 */
package com.norribex.smallvideo.videohandle;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;//视频地址
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" + "path='" + path + '\'' +
                ", time='" + time + '\'' + '}';
    }
}
