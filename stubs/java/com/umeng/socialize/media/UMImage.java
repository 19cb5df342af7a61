/*
 * Stand-in for the Umeng share/login SDK (served by no registry): an image to share, only held.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public enum CompressStyle {
		SCALE
	}

	public CompressStyle compressStyle;

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}

	public void setThumb(UMImage thumb) {
	}
}
