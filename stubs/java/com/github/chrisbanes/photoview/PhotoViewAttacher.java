/*
 * Shim for the PhotoView 2.x name (2.x is served by no registry): the scale calls the app makes,
 * handed on to the attacher of PhotoView 1.2.4 (uk.co.senab.photoview).
 */
package com.github.chrisbanes.photoview;

import uk.co.senab.photoview.IPhotoView;

public class PhotoViewAttacher {
	private final IPhotoView attacher;

	PhotoViewAttacher(IPhotoView attacher) {
		this.attacher = attacher;
	}

	public float getScale() {
		return attacher.getScale();
	}

	public float getMaximumScale() {
		return attacher.getMaximumScale();
	}

	public float getMinimumScale() {
		return attacher.getMinimumScale();
	}

	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		attacher.setScale(scale, focalX, focalY, animate);
	}
}
