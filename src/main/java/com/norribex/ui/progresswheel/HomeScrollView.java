package com.norribex.ui.progresswheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的竖直滚动容器。
 */
public class HomeScrollView extends ScrollView {

	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
