/*
 * Forces its height from the width it is given: width / 2.7 when type is 0 and width / 2.23 for
 * any other type, rounded to the nearest pixel. setType switches the ratio and requests a new
 * layout.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 描述：限制宽高比例
 **/

public class BannerRelativeLayout extends RelativeLayout {

	private int type=0;
	private float circleScale=2.7f;
	private float projectScale=2.23f;

	public BannerRelativeLayout(Context context) {
		super(context);
	}

	public BannerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heigh;
		if(type==0){
			// Example: a width of 1080 gives 1080 / 2.7 + 0.5 = 400.5, which is truncated to 400;
			// the other ratio gives 484.
			heigh= (int) (width / circleScale  + 0.5);
		}
		else {
			heigh= (int) (width / projectScale + 0.5);
		}
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(heigh, MeasureSpec.EXACTLY));
	}
	public void setType(int type)
	{
		this.type=type;
		requestLayout();
	}

}
