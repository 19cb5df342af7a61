/*
 * A WheelView variant with the same structure as the birth picker wheel, but with its own center
 * image and a plain white background. Constructors chain to the parent and then call initData. The
 * resource hook creates any missing drawable before setting the background.
 */
package com.norribex.ui.wheelview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.norribex.leyubaby.R;

public class UpdateWheelView extends WheelView {


	public UpdateWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public UpdateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public UpdateWheelView(Context context) {
		super(context);
		initData(context);
	}

	/**
     * Initializes resources if it is necessary
     */
    @Override
    protected void initResourcesIfNecessary() {
        if (centerDrawable == null) {
        	centerDrawable = getContext().getResources().getDrawable(R.drawable.birth_picker_wheelbg3);
        	centerDrawable.setAlpha(128);
        }
        if (topShadow == null) {
        	topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shad_color);
        }
        if (bottomShadow == null) {
        	bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shad_color);
        }
        
        // This runs on every call of the hook, even when all three drawables already exist, so the
        // white background is reapplied each time.
        setBackgroundResource(R.color.white);
    }
	

}
