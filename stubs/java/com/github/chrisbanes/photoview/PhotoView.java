/*
 * Shim for the PhotoView 2.x name (2.x is served by no registry): the served PhotoView 1.2.4
 * (uk.co.senab.photoview) does the work; this adds the 2.x forms the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoViewAttacher getAttacher() {
		return new PhotoViewAttacher(getIPhotoViewImplementation());
	}

	public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				listener.onPhotoTap((ImageView) view, x, y);
			}
		});
	}
}
