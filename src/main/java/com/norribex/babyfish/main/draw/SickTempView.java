/*
 * Draws a temperature curve: a background, horizontal guide lines with their labels, a bottom
 * time-range label, a polyline through the readings and a dot on each reading. setViewAttribute
 * sets colours, text sizes, margins and the chart box (blwidh, bheight), and it must run before
 * addDataList, whose point maths reads those values. addDataList turns DrawItem readings into
 * screen points in mPoints and fills xStr and point_Xtext. It then reports no-data, a bitmap and
 * the first and last times through OnViewShowCallBack, and asks for a redraw. onDraw only reads
 * that stored state.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;

import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.leyubaby.R;

import java.text.ParseException;
import java.util.ArrayList;

public class SickTempView extends GrowBaseDrawView {
	

	/**
	 * Bottom label text: empty for a single reading, otherwise the first and last reading times in
	 * formatSick form joined by a dash. It stays null until algorithm first parses both times.
	 */
	protected String xStr;

	/**
	 * Where drawSickBottomTime places xStr. algorithm_XTextLine derives it from blwidh and
	 * bheight, so it goes stale if those change without new data.
	 */
	protected Point point_Xtext;
	
	/**
	 * Callbacks fired from addDataList and algorithm; setOnViewShow(false) means the data list was
	 * empty.
	 */
	public interface OnViewShowCallBack{
		public  void  onBitmapCallBack(Bitmap  _bm);
		/*
		 * 是否显示“没数据的布局”
		 * */
		public   void  setOnViewShow(boolean  show) ;
		public  void  onDateIntervalTimeCallBack(long  _startTime,long  _endTime);
		public   void  onPathCallBack(String  path);
	}
	
	/**
	 * May be null; every shown call site checks it before use.
	 */
	public    OnViewShowCallBack   onViewShowCallBack;
	
	public    void  setOnViewShowCallBack( OnViewShowCallBack   onViewShowCallBack){
		
		this.onViewShowCallBack= onViewShowCallBack;
	}
    public SickTempView(Context context) {
        super(context);
    }

    public SickTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SickTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All chart drawing happens after super.onDraw, so the curve paints over whatever the base
        // class draws.
        drawLinelist(canvas);
        
    }
    
    
    protected void drawLinelist(Canvas canvas){
    	// mPoints stays null until algorithm runs with at least one reading, so until then even
    	// the background is skipped.
    	if(mPoints == null){
         	 return;
         }
    	      // A fresh Paint on each pass drops the fill style, point colour and stroke width
    	      // that the previous pass set for the dots.
    	      paint  =  new Paint();
         	  drawBackgroud(canvas);//背景
         	
         	 // 画线中的文本
         	 paint.setTextSize(getTempTextSize());
			 paint.setColor(getTextColor()); 
			 paint.setTextAlign(Paint.Align.CENTER);
         	//颜色
         	Paint  paint3= new Paint();
         	paint3.setColor(getLineYColor());
         	paint3.setAlpha(getLineAlpha());
         	paint3.setStrokeWidth(getLinewith());
         	paint3.setStyle(Paint.Style.STROKE);
         	
         	//-----
         	if(Points_startLine != null && Points_Ytext != null){
         		// The loop length comes from Points_startLine, so yStr, Points_Ytext and
         		// Points_endLine must hold at least as many entries.
         		for(int i = 0; i < Points_startLine.length; i++){
         			drawHorizontalLineText(yStr[i] , (Points_Ytext[i].x), Points_Ytext[i].y, canvas);

         			drawVericalLine(Points_startLine[i], Points_endLine[i], canvas , paint3);
         		}
         	}
         	
         	paint.setTextSize(getTempTextSize());
			paint.setColor(getTextColor());
       	 	// Skipped until algorithm has set both the label and its position.
       	 	if(point_Xtext != null && xStr != null){
       	 	drawSickBottomTime(xStr, point_Xtext.x,point_Xtext.y, canvas);
       	 	}
         	
         	//画出折线
         	if(mPoints != null && mPoints.length > 0){
         		
         		// The curve is drawn first and the dots after it, so each dot sits on top of the
         		// line.
         		paint.setStrokeWidth(getLinewith());
         		paint.setColor(getLineColor());
         		drawSickline(mPoints, canvas);
         		//画点
         		paint.setColor(getTemppointColor());
         		paint.setStrokeWidth(getTemppointr());
         		paint.setStyle(Paint.Style.FILL_AND_STROKE);
         		
         		for(int i = 0; i < mPoints.length; i++){
         		drawSickPoint(mPoints[i], 3, canvas);
         		}
         	}
    }
    
    /**
     * Fixed pixel sizes and margins are set here, and algorithm reads blwidh, bheight and these
     * margins, so this must be called before addDataList.
     */
    public void setViewAttribute(){
    	setBackColor(context.getResources().getColor(R.color.draw_backColor));
    	setTextColor(context.getResources().getColor(R.color.draw_textColor));
    	setLineColor(context.getResources().getColor(R.color.draw_lineColor));
    	setLineYColor(context.getResources().getColor(R.color.draw_lineYColor));    	
    	setMaxminColor(context.getResources().getColor(R.color.draw_maxminColor));
    	setTemppointColor(context.getResources().getColor(R.color.draw_pointColor));
    	setDateTextSize(24);
        setTempTextSize(35);
        setLineAlpha(50);
        setLinewith(5);
        setMarginbottom(100);
        setMargintop(60);
        setMarginleft(5);
        setMarginright(20);
        blwidh = ScreenUtil.dip2px(context, 30);
        // Chart height is the view height less the 100 px bottom margin; for example, a 600 px
        // view gives bheight 500. It is read once here, so a size change needs another call.
        bheight  = getViewHeight() - getMarginbottom();
        algorithm_YTextLine();
    }
    
    /**
     * 页面展示
     * 
     */  
    public void addDataList(ArrayList<DrawItem> drawItem ){
    	
    	// Any exception, including the NullPointerException from a null list, is swallowed; the
    	// remaining callbacks are skipped but postInvalidate still runs.
    	try {
    		
    		// An empty list leaves mPoints, xStr and point_Xtext from the previous call in place.
    		if(drawItem.size() > 0){
    			 algorithm(drawItem);///算法处理
    			
    			 if(onViewShowCallBack!=null){
    				 onViewShowCallBack.setOnViewShow(true);
    			 }
        	}else{
        		
        		 if(onViewShowCallBack!=null){
				 onViewShowCallBack.setOnViewShow(false);
        		 }
        		
        	}
    		
    		 if(onViewShowCallBack!=null){
    			 // The bitmap is taken in both branches, after the points are computed but before
    			 // the redraw is requested.
    			 onViewShowCallBack.onBitmapCallBack(viewToBitmap());
    		 }
		} catch (Exception e) {
			
		}
    	
    	// postInvalidate may be called from any thread and schedules onDraw.
    	postInvalidate();
    }
    
    /**
     * 计算底部时间文本的位置
     */
      private  void  algorithm_XTextLine(){
      
		// The label is centred in the width right of the label column. drawSickBottomTime moves
		// it 50 px right and 50 px down, so x takes those 50 px off; it lands 90 px below the
		// chart bottom.
		int point_X = blwidh + (getViewWidth() - blwidh)/2 - 50;
		// Example: a 720 px wide view with blwidh 90 gives x = 90 + 315 - 50 = 355, and bheight
		// 500 gives y = 540.
		point_Xtext = new Point(point_X,bheight+40);
	}

    /**
     * Rebuilds mPoints and outDrawitem from the readings in list order. The first and last items
     * are taken as the range ends, so xStr and the interval callback give the real range only for
     * a list in time order. Null or empty input changes nothing.
     */
    private void algorithm(ArrayList<DrawItem> inDrawitem) {
        if (inDrawitem != null && inDrawitem.size() > 0) {
            //点坐标数组初始化
        	if(outDrawitem.size() > 0){
        		
        		outDrawitem.clear();
        		
        	}
        	
            mPoints = new Point[inDrawitem.size()];
            // A parse failure leaves xStr as before and skips the interval callback, but the
            // points below are still computed.
            try {
            	// X 时间坐标
            	 if(inDrawitem.size()==1){
                 	 xStr="";
                  }else{
                      xStr= formatSick.format(formatHour.parse(inDrawitem.get(0).getFullTime()))
                      		+"-"
                      		+formatSick.format(formatHour.parse(inDrawitem.get(inDrawitem.size() - 1).getFullTime()));
                  }
                 
                 if (onViewShowCallBack != null) {
					
                	 onViewShowCallBack.onDateIntervalTimeCallBack(formatHour.parse(inDrawitem.get(0).getFullTime()).getTime(),
							  			 formatHour.parse(inDrawitem.get(inDrawitem.size() - 1).getFullTime()).getTime());
                 }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Temperatures map linearly onto bheight. With bheight 500, a range of 35 to 42 and a
            // reading of 38.5, the offset is 500 * 3.5 / 7 = 250, so y = 500 - 250 + 60 = 310 with
            // the 60 px top margin.
            int Spacing = maxTemperature - minTemperature;
            for (int i = 0; i < inDrawitem.size(); i++) {
                float temperature = inDrawitem.get(i).getTemp();
               
                int point_x;
                int point_y;   
                
                if (inDrawitem.size() == 1) {
                    // A single reading sits 30 px right of the left margin plus blwidh instead of
                    // being spread across the width.
                    point_x = getMarginleft() + blwidh +30;
                    point_y = bheight - (int) (bheight * (temperature - minTemperature) / Spacing) + getMargintop();
                } else {
                	
                	long l = algorithmDate.getSeconds(inDrawitem.get(0).getFullTime(), inDrawitem.get(i).getFullTime()) + 1;
                    // Points are spaced by index, not by time, over size slots, so the last point
                    // stops one slot short of the right edge. Example: usable width 605 and four
                    // readings give 0, 151, 302 and 453 before the offset.
                    point_x = (getViewWidth() - blwidh - getMarginleft() - getMarginright()) * (i) / (inDrawitem.size());
                    // The offset is the left margin + blwidh + 30; with 5 and 90, those four
                    // points land at 125, 276, 427 and 578.
                    point_x = getMarginleft() + blwidh + point_x +30;
                    point_y = bheight - (int) (bheight * (temperature - minTemperature) / Spacing) + getMargintop();
                }
                
                mPoints[i] = new Point(point_x, point_y);
                
                // outDrawitem pairs each reading with its screen point; it is cleared at the start
                // of each call so it matches mPoints.
                DrawItem drawItem = new  DrawItem();
                drawItem.setPoint(mPoints[i]);
                drawItem.setTemp(temperature);
                drawItem.setTime(inDrawitem.get(i).getFullTime());
                outDrawitem.add(drawItem); 
            }
            
            if(outDrawitem.size() > 0){
            	algorithm_XTextLine();
            } 
        }
    }
    
    
    
}
