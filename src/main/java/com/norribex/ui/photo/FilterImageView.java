/*
 * Adds a dark overlay that can be switched on and off on top of the image content.
 */
package com.norribex.ui.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册格子里的图片：选中时蒙上一层半透明灰色。
 */
public class FilterImageView extends ImageView {

	public FilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 蒙上灰色 */
	public void setFilter() {
		// Black at alpha 120 of 255 with SRC_ATOP tints only the image's opaque pixels and leaves
		// transparent areas alone.
		setColorFilter(Color.argb(120, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
	}

	/** 去掉灰色 */
	public void removeFilter() {
		clearColorFilter();
	}
}
