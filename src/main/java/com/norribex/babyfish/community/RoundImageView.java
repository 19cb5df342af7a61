/*
 * Draws a bitmap clipped to a circle (type 1) or a rounded rectangle (type 2), and otherwise uses
 * normal ImageView drawing. The bitmap, type and radius come from initData, through the
 * four-argument constructor or setBitmap. onMeasure, onSizeChanged and onDraw share mWidth, r and
 * mRect, and each draw builds a shader that scales the bitmap before painting the shape.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norribex.tool.LogUtil;

public class RoundImageView extends ImageView {
	private int mWidth;
	private int mRadius;
	private Bitmap bmp;//原图
	private RectF mRect;
	private Paint mBitmapPaint;//绘图画笔
	private BitmapShader bitmapShader;
	private Matrix matrix;
	private int r;
	private int type;//1：圆形，2：圆角矩形
	
	public RoundImageView(Context context, AttributeSet attributeSet) // 这个构造函数是必须的
	{
		super(context, attributeSet);
	}

	public RoundImageView(Context context,int type,int mRadius ,Bitmap bmp) //这个构造函数也是必须的
	{
		super(context);
		this.initData(type,mRadius,bmp);
	}
	
	/**
	 * Recreates the matrix and paint on each call, so this must have run before a type 1 or 2 draw
	 * reaches setUpShader.
	 */
	private void initData(int type,int mRadius ,Bitmap bmp)
	{
		this.type=type;
		this.mRadius = mRadius;
		this.bmp=bmp;
		matrix = new Matrix(); 
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
	}
	
	public void setBitmap(int type,int mRadius ,Bitmap bmp)
	{
		this.initData(type,mRadius,bmp);
		// The type decides the measured size, so a view measured with another type is measured again.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/**
		 * 如果是绘制圆形，则宽高都为直径
		 */
		if(type==1)
		{
			 // For a 300x200 view, mWidth becomes 200, r becomes 100 and the view is measured as
			 // 200x200.
			 mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight()); 
			r = mWidth / 2;
			setMeasuredDimension(mWidth, mWidth);
		}else if(type==2)
		{
			mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight()); 
			// Only the first of onMeasure, onSizeChanged or onDraw to find mRect null sets its
			// bounds; later size changes leave it as it is.
			if (mRect == null) {
				mRect = new RectF(0, 0, mWidth, mWidth);
			}
		}
	}


	/**
	 * 初始化BitmapShader
	 */
	private void setUpShader()
	{
		bitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
		if(type==1){
			//拿到bitmap宽或高的小值
			int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
			// Fits the bitmap's shorter side to the diameter: a 400x600 bitmap in a 200-wide
			// circle gets 0.5, becomes 200x300, and the circle covers its top 200x200 part.
			scale = mWidth * 1.0f / bSize;
		}else if(type==2)
		{
			 // The larger ratio makes the bitmap cover the whole view: a 100x100 bitmap in a
			 // 300x200 view gets max(3, 2) = 3.
			 scale = Math.max(getWidth()*1.0f/ bmp.getWidth(),
                     getHeight()*1.0f / bmp.getHeight());
		}
       
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        // 设置变换矩阵
        bitmapShader.setLocalMatrix(matrix);
        // 设置shader
        mBitmapPaint.setShader(bitmapShader);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(type==1)
		{
			setUpShader();
			canvas.drawCircle(r, r, r, mBitmapPaint);
		}else if(type==2)
		{
			setUpShader();
				if (mRect == null) {
					LogUtil.e("崩溃测试", "sssssssssssssssssssss");
					mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
					mRect = new RectF(0, 0, mWidth, mWidth);
				}
				canvas.drawRoundRect(mRect, mRadius, mRadius, mBitmapPaint);
		}else{
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 圆角矩形的绘制区域
		if(type==2)
		{
			if (mRect == null) {
				mRect = new RectF(0, 0, w, h);
			}
		}
		
	}
}
