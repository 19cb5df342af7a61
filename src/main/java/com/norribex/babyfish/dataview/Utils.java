/*
 * Static helpers that size image grids from the screen width: they read display metrics, convert
 * dp to pixels, and split the usable width (screen width minus marginLeft and marginRight in dp)
 * into one, two or three columns. updateGridViewLayoutParams picks the column count from the
 * adapter's item count and sets the grid width from the matching per-column helper. The margin and
 * padding fields are mutable statics shared by every caller; marginLeft and marginRight start at 0
 * and must be set before widths are computed.
 */
package com.norribex.babyfish.dataview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.norribex.ui.pullview.GridViewNoScroll;

public class Utils {
	/**
	 * Gap between cells in dp; only the getReal width helpers subtract it.
	 */
	public static int paddingX = 4;
	public static int paddingY = 4;
	
	public static int marginLeft ;
	public static int marginRight ;
	
	/**
	 * Full width of the default display in pixels, read fresh on each call.
	 */
	public static int getWindowWidth(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getWindowHeight(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public static int dpToPx(Context context, int dp) {

		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 每张图片占的宽度
	 */
	public static int getThreePerWidth(Context context) {
		int width = Utils.getWindowWidth(context);
		// Example: a 1080 px screen with both margins 0 gives 1080 / 3 = 360 px per column.
		int perWidth = (width - Utils.dpToPx(context, marginLeft)
				- Utils.dpToPx(context,marginRight))/3;
		return perWidth;
	}
	
	public static int getRealThreeWidth(Context context){
		// The multiply happens before the divide: paddingX 4 dp at density 3 is 12 px, 12 * 2 / 3
		// = 8, so 360 becomes 352.
		return getThreePerWidth(context)-Utils.dpToPx(context, paddingX)*2/3;
	}
	
	/**
	 * 每张图片占的宽度
	 */
	public static int getTwoPerWidth(Context context) {
		int width = Utils.getWindowWidth(context);
		int perWidth = (width - Utils.dpToPx(context, marginLeft)
				- Utils.dpToPx(context, marginRight))/2;
		return perWidth;
	}
	
	public static int getRealTwoWidth(Context context){
		// Subtracts half the padding in pixels, e.g. 12 px padding takes 6 px off each of two
		// columns.
		return getTwoPerWidth(context)-Utils.dpToPx(context, paddingX)/2;
	}
	
	/**
	 * 单张图片占的宽度
	 */
	public static int getOnePerWidth(Context context) {
		int width = Utils.getWindowWidth(context);
		int perWidth = width - Utils.dpToPx(context, marginLeft)
				- Utils.dpToPx(context, marginRight);
		// A further 70 dp is reserved; at density 3 that is 210 px, so a 1080 px screen with no
		// margins gives 870.
		perWidth -= Utils.dpToPx(context, 70);
		return perWidth;
	}

	/**
	 * 更新gridview的布局
	 */
	public static void updateGridViewLayoutParams(Context mContext,
			GridViewNoScroll gv) {
		// Expects an adapter already set on the grid; the count decides both columns and width.
		int count = gv.getAdapter().getCount();

		// With no items the grid's layout is left untouched.
		if (count > 0) {
			ViewGroup.LayoutParams lp = gv.getLayoutParams();
			if (count == 1) {
				gv.setNumColumns(1);
				lp.width = Utils.getOnePerWidth(mContext);
			} else if (count == 2 || count == 4) {
				gv.setNumColumns(2);
				// Integer division can drop a pixel, e.g. 1081 / 2 = 540, so the grid is 1080 px
				// wide.
				lp.width = Utils.getTwoPerWidth(mContext) * 2;
			} else {
				gv.setNumColumns(3);
				lp.width = Utils.getThreePerWidth(mContext) * 3;
			}
			// Reassigning the params makes the view apply the new width on its next layout pass.
			gv.setLayoutParams(lp);
		}

	}

}
