/*
 * Interactive temperature curve. onDraw refreshes the size when algorithm_falg is set, then draws
 * the gray grid and the bottom time labels, the connecting line, the ordinary dots and finally the
 * max and min dots with their value labels. onTouchEvent consumes ACTION_DOWN so that ACTION_UP
 * arrives. On release it snaps the tap to the nearest point through CompareX_MiniMum and
 * CompareY_MiniMum. An exact match fires the callbacks with the chosen item and the indicator line
 * position.
 */
package com.norribex.babyfish.main.draw;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ToolUtil;

@TargetApi(16)
public class DrawView extends AlgorithmDraw {
	
	float dx=0;
	float mx=0;
	public DrawView(Context context) {
		super(context);
		this.context = context;
		this.setViewAttribute();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		paint = new Paint();

		// The size is refreshed only once per flag set; later frames reuse the stored viewWidth
		// and viewHeight.
		if (algorithm_falg) {
			
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			
			// Example: a view 720 wide stores 720 - 25 = 695.
			viewWidth = viewWidth - this.getLeftspacing();

			algorithm_falg = false;
		}

		

		// 绘制左边温度底色线。 temp
		// 绘制 温度渐变 坐标区 根据渐变阀值生成不同颜色文字。
		if (mGraphDrawYList != null) {

			// -----初始化 画笔
			paint.setTextSize(getTempTextSize());
			paint.setColor(this.getTextColor());
			paint.setTextAlign(Paint.Align.CENTER);

			// -----初始化画笔

			Paint paint2 = new Paint();
			paint2.setColor(Color.rgb(199, 199, 199));// 灰色。
			paint2.setAlpha(255);
			paint2.setStrokeWidth(this.getLinewith());
			paint2.setStyle(Paint.Style.STROKE);

			for (GraphDrawYObj obj : mGraphDrawYList) {
				this.drawHorizontalLine(canvas, obj, paint2);
			}
		}
		// dateTextSize
		
		paint.setTextSize(getDateTextSize());
		paint.setColor(getTextColor());
		paint.setTextAlign(Paint.Align.CENTER);
		
		// Week mode adds a second label per object through drawWeekBottomTime; a null point is
		// skipped, not drawn at the origin.
		if(this.getMstyle()==Mstyle.week&&mGraphDrawTimeList!=null){

			for (GraphDrawTimeObj obj : mGraphDrawTimeList) {
				if(obj!=null&&obj.getPoint1()!=null)
				this.drawBottomTime(canvas,obj.getPointStr1(),obj.getPoint1());
				if(obj!=null&&obj.getPoint2()!=null)
				this.drawWeekBottomTime(canvas,obj.getPointStr2(),obj.getPoint2());
			}		
			
		}
		else{
			
			if(mGraphDrawTimeList!=null){
				for (GraphDrawTimeObj obj : mGraphDrawTimeList) {
					if(obj!=null&&obj.getPoint1()!=null)
					this.drawBottomTime(canvas,obj.getPointStr1(),obj.getPoint1());
				}

			}
			
		}
		
		// 启动绘制曲线。 line 画笔
		LogUtil.e("======>", "绘制曲线");
		// Everything below uses max_index and min_index, so it runs only when at least one point
		// exists.
		if (outDrawitem != null && outDrawitem.size() > 0) {

			this.drawline(outDrawitem, canvas);// 进行 点的连接

			// 画点。point
			
			paint.setStrokeWidth(4);
			paint.setColor(getTemppointColor());
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			// 画一般的点。
			for (int i = 0; i < outDrawitem.size(); i++) {

				// The max and min points are left out here because they are redrawn afterwards in
				// a temperature-dependent colour.
				if (i != max_index && i != min_index)
					canvas.drawCircle(
							this.pointToRect(outDrawitem.get(i).getPoint())
									.centerX(),
							this.pointToRect(outDrawitem.get(i).getPoint())
									.centerY(), 5, paint);// 使用 Rect 镇中点／
														// 画笔的笔头大小
														// stroke's woth
														// /笔头尺寸。
														// paint
			}

			// 画最大值和最小值。--- 最大 最小 的点。
			Paint paint2 = new Paint();
			paint2.setStrokeWidth(4);
			paint2.setStyle(Paint.Style.FILL_AND_STROKE);
			int x = 0, y = 0;

			if (outDrawitem.get(max_index) != null) {
				// x 小于 view宽度的时候
				// -y 向上。
				if (max_Temper > 41) {
					x = 80;
					y = -10;
				} else {
					x = 80;
					y = -10;

				}

				// x 大于 view宽度的时候
				if (pointToRect(outDrawitem.get(max_index).getPoint())
						.centerX() > blwidh - 80) {
					x = -20;
				}

				paint2.setColor(ToolUtil.getCircleCounterColor(outDrawitem.get(max_index)
						.getTemp()));

				// The final argument is 1 for the max call and 0 for the min call.
				drawMaxMinTemp(
						x,
						y,
						max_Temper,
						pointToRect(outDrawitem.get(max_index).getPoint())
								.centerX(),
						pointToRect(outDrawitem.get(max_index).getPoint())
								.centerY(), canvas, 1);

				// 画最高 点的 圆点位置。
				canvas.drawCircle(
						pointToRect(outDrawitem.get(max_index).getPoint())
								.centerX(),
						pointToRect(outDrawitem.get(max_index).getPoint())
								.centerY(), 5, paint2);

			}

			// 画最小值 数值。

			if (outDrawitem.size() > 1 && max_index != min_index) {

				if (outDrawitem.get(min_index) != null) {

					// Both branches place the min label 80 to the right and 25 below the point.
					if (min_Temper < 35) {
						x = 80;
						y = 25;
					} else {
						x = 80;
						y = 25;
					}
					
					// The min label moves left when the min point is near the right edge.
					if (pointToRect(outDrawitem.get(min_index).getPoint())
							.centerX() > blwidh - 80) {
						x = -20;
					}

					paint2.setColor(ToolUtil.getCircleCounterColor(outDrawitem
							.get(min_index).getTemp()));

					drawMaxMinTemp(
							x,
							y,
							min_Temper,
							pointToRect(outDrawitem.get(min_index).getPoint())
									.centerX(),
							pointToRect(outDrawitem.get(min_index).getPoint())
									.centerY(), canvas, 0);

					// 画最低 点的 圆点位置。
					canvas.drawCircle(
							pointToRect(outDrawitem.get(min_index).getPoint())
									.centerX(),
							pointToRect(outDrawitem.get(min_index).getPoint())
									.centerY(), 5, paint2);
				}

			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		// Returning true here claims the gesture; without it the view would not receive ACTION_UP.
		case MotionEvent.ACTION_DOWN:
			

			return true;
		case MotionEvent.ACTION_UP:

			
			if (outDrawitem != null) {

				int point_x = (int) event.getX();// 手指点击的 X轴数值;
				int point_y = (int) event.getY();// 手指点击的 Y轴数值;

			

				dx=point_x;
				
				// Raw finger coordinates are replaced with the nearest point's coordinates, so the
				// equality test below can match exactly.
				touch_pointX = this.CompareX_MiniMum(point_x);

				touch_pointY = this.CompareY_MiniMum(touch_pointX, point_y);

				for (int i = 0; i < outDrawitem.size(); i++) {

					int x2 = outDrawitem.get(i).getPoint().x;
					int y2 = outDrawitem.get(i).getPoint().y;

					// Only an exact match fires the callbacks; the loop stops at the first match.
					if (touch_pointX == x2 && touch_pointY == y2) {

						onLineTouchCallBack.onTempCallBack(outDrawitem.get(i));
						// Passes the point x plus 2 and the distance from the view bottom to the
						// first grid line's start y.
						onLineTouchCallBack.onLineCallBack(
								touch_pointX + 2,
								viewHeight - (int) mGraphDrawYList.get(0)
										.getStartPoint().y);// 刷新界面。

						onLineTouchCallBack.onLineShowCallBack(true);

						break;
					}
				}

				
			}
			
			break;
		default:
			break;
		}

		// ACTION_UP and other actions are also handed to the superclass after handling.
		return super.onTouchEvent(event);
	}
}
