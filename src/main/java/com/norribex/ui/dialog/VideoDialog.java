/*
 * A LoadingDialog preset with the video-processing message. Dialog.setTitle(int) resolves the id
 * and calls the overridden text setter.
 */
package com.norribex.ui.dialog;

import android.content.Context;

import com.norribex.leyubaby.R;

/**
 * 压缩视频时的等待框。
 */
public class VideoDialog extends LoadingDialog {

	public VideoDialog(Context context) {
		super(context);
		setTitle(R.string.scr_video_handling);
	}
}
