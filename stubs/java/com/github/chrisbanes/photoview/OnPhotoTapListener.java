/*
 * Shim for the PhotoView 2.x name (2.x is served by no registry): the tap listener the app
 * implements, handed on by PhotoView to PhotoView 1.2.4 (uk.co.senab.photoview).
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
	void onPhotoTap(ImageView view, float x, float y);
}
