/*
 * Opens one MediaMetadataRetriever on the path at construction. Callers take frames from it and
 * then call release, as both video activities do.
 */
package com.norribex.smallvideo.videohandle;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 从本地视频取帧。
 */
public class ExtractVideoInfoUtil {
	private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	public ExtractVideoInfoUtil(String path) {
		retriever.setDataSource(path);
	}

	/** timeMs 处最近的关键帧，取不到时为 null */
	public Bitmap extractFrame(long timeMs) {
		// getFrameAtTime takes microseconds, hence the factor of 1000: 5000 ms becomes 5000000 µs.
		return retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
	}

	public void release() {
		try {
			retriever.release();
		} catch (Exception e) {
			// 释放失败只影响这一个取帧器
		}
	}
}
