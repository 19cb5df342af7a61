/*
 * Plain Serializable holder, so one item can be put in an Intent extra and read back with
 * getSerializableExtra.
 */
package com.norribex.smallvideo.videohandle;

import java.io.Serializable;

/**
 * 相册里的一个视频：路径、时长（毫秒）、宽高；state 为列表中是否选中。
 */
public class VideoItem implements Serializable {
	/**
	 * A fixed id lets serialized items read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String path;
	private long duration;
	private int width;
	private int height;
	private boolean state;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isState() {
		return state;
	}

	@Override
	public String toString() {
		// state is left out of the text form.
		return "VideoItem [path=" + path + ", duration=" + duration + ", width=" + width + ", height=" + height + "]";
	}
}
