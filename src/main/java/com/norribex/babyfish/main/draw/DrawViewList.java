/*
 * Renders the list-style chart off-screen, with no window attached. It sets the target size,
 * applies the view attributes, sorts and loads the items, then draws onto a Canvas backed by a new
 * bitmap.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;

public class DrawViewList extends  SickTempView {

	public DrawViewList(Context context) {
		super(context);
	}
	
	

	public Bitmap ViewToBitmap(int width,int height,ArrayList<DrawItem> drawItem){
		     // ARGB_4444 uses 16 bits per pixel, so colours are coarser than with ARGB_8888.
		     Bitmap bmp= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		     
		     this.setViewWidth(width);
		     this.setViewHeight(height);
		    
		     this.setViewAttribute();
		     //初始化
		     Collections.sort(drawItem);
			 this.addDataList(drawItem);
		     
			 Canvas canvas = new Canvas(bmp);

				/** 把每块布局绘制到CANVAS上 */
			 this.drawLinelist(canvas);
			 return bmp;
		    
	}


}
