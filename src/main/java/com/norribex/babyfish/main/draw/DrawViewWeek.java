/*
 * Renders the week chart into a bitmap of the given size. It uses the same steps as the list
 * version, and firstDay is passed along with the sorted items to anchor the week.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;

public class DrawViewWeek extends WeekTempView{

	public DrawViewWeek(Context context) {
		super(context);
		
	}
	
	
	public Bitmap ViewToBitmap(int width,int height,ArrayList<DrawItem> drawItem,String firstDay){
	     // ARGB_4444 uses 16 bits per pixel, half the memory of ARGB_8888.
	     Bitmap bmp= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
	     
	          
	     this.setViewWidth(width);
	     this.setViewHeight(height);
	    
	     this.setViewAttribute();
	     
	      //初始化
	      Collections.sort(drawItem);
	      
		 this.addDataList(drawItem,firstDay);
	     
		 Canvas canvas = new Canvas(bmp);

			/** 把每块布局绘制到CANVAS上 */
		 this.drawLinelist(canvas);
		 return bmp;
	    
}

}
