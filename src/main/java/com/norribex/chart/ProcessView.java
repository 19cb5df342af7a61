/*
 * Draws a temperature-over-time chart in an Android view: time labels along the bottom,
 * temperature labels on the left, and a screen point for each sample. Samples come in through the
 * AddTemp overloads or the delete methods and are kept in chartObjList. Layout always runs
 * getBottomTime, then getLeftTemp, then TempObjUpdata, because each step reads what the step
 * before stored (timeCount, bottomTimeList positions, drawTempRect, tempTextHight). A tap picks
 * the nearest sample as userSelectObj, which also anchors paging through ChartTimeTool. viewRect,
 * paint, textSize, minTemp, maxTemp, tempUnit and timetype are inherited state that every step
 * shares.
 */
package com.norribex.chart;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norribex.leyubaby.R;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ProcessView extends ChartBaseView{
    /**
     * Rebuilt from scratch on every layout: one entry per tick in Day mode, a day number plus
     * weekday per day in Week mode, one entry per fourth day in Mouth mode, and a single
     * date-range label in None mode.
     */
    protected ArrayList<ChartTextObj> bottomTimeList;//时间刻度集合
    protected ArrayList<ChartTextObj> leftTempList;//左边温度集合
    /**
     * Samples currently plotted; TempObjUpdata fills in each one's screen point, colour and state
     * text, and getShowDataList and loadCallback hand out this same list.
     */
    protected ArrayList<ChartTempObj> chartObjList;//画布数据
    /**
     * Collects samples dated today across calls; ClearAll leaves it alone, so AddTemp can restore
     * today's samples into chartObjList later.
     */
    protected ArrayList<ChartTempObj> TodaychartObjList;//当天数据
    private int paddingNum = 10;//画布
    private ChartTimeTool timeTool;
    private int tempTextHight;//温度字体高度
    protected Rect drawTempRect;//画温度按钮区域
    /**
     * Millisecond span mapped onto the drawing width; it is zero in None mode when the first and
     * last dates are equal.
     */
    private long timeCount;//总时间长度毫秒
    /**
     * Set when getBottomTime starts, so the log line in TempObjUpdata reports how long the layout
     * took.
     */
    protected long viewDrawTime;//计算所画图形耗时
    protected ChartDataCallBack callback;
    protected ChartListLoadCallBack loadCallback;
    private SimpleDateFormat sdfDay;
    private SimpleDateFormat sdfWeek;
    private SimpleDateFormat sdfMouth;
    private SimpleDateFormat sdfNone;
    protected ChartTempObj maxTempObj;//最高温
    protected String maxstr = "最高";//最高温度显示内容
    protected ChartTempObj minTempObj;//最低温
    protected String minstr = "最低";//最低温度显示内容
    protected Rect maxStrRect;//最大温度采样具体描述
    protected Rect minStrRect;//最小温度采样具体描述
    /**
     * When true, points are placed by each sample's draw time instead of its recorded time.
     */
    private boolean isAvgTemp;//选择绘制平均温度图表,还是原始数据图表
    protected ChartTempObj userSelectObj;//用户选择温度点
    /**
     * Set by setTimetype: true when a sample was selected at the moment the time type changed.
     */
    protected boolean updataSelectPoint;//更新用户选择的温度点值
    /**
     * Last known size, taken from onSizeChanged or setViewRect; while it is 0, TempObjUpdata
     * places no points.
     */
    protected int viewWith;
    protected int viewHight;
    /**
     * Y positions of horizontal guide lines, one per left label, each half a label height above
     * that label's baseline.
     */
    protected ArrayList<Float> grouphLine;//辅助线

    /**view主动实体更改会记录*/
    private boolean isUpdata;
    /**
     * onLoadData gets the first sample's time on each layout that has data; onSelectObject gets
     * the selected sample, which may be null after a tap.
     */
    public interface ChartDataCallBack{
        public void onLoadData(Date timestart);
        public void onSelectObject(ChartTempObj data);
    }

    public interface ChartListLoadCallBack{
        /**
         * Called with chartObjList itself after a bulk load.
         */
        public void onLoad(List<ChartTempObj> objList);
    }

    public ProcessView(Context context) {
        super(context);
        init();
    }

    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isAvgTemp() {
        return isAvgTemp;
    }

    public void setAvgTemp(boolean avgTemp) {
        isAvgTemp = avgTemp;
    }

    /**
     * Creates the lists and builds one left label per whole degree from minTemp up to, but not
     * including, maxTemp. For example, 35 and 42 give the labels 35 to 41. Formatters: sdfDay for
     * clock-time ticks, sdfWeek for weekday names, sdfMouth for day of month, sdfNone for the
     * compact date range.
     */
    private void init() {
        TodaychartObjList=new ArrayList<>();
        chartObjList=new ArrayList<>();
        leftTempList=new ArrayList<>();
        bottomTimeList=new ArrayList<>();
        grouphLine=new ArrayList<>();
        for (float i=minTemp;i< maxTemp;i=i+1){
            ChartTextObj textObj=new ChartTextObj();
            textObj.setText1((int) i+"");
            leftTempList.add(textObj);
        }
        drawTempRect = new Rect();
        timeTool=new ChartTimeTool();
        sdfDay=new SimpleDateFormat("HH:mm:ss");
        sdfWeek=new SimpleDateFormat("E");
        sdfMouth=new SimpleDateFormat("d");
        sdfNone=new SimpleDateFormat("yyyyMMdd");
    }

    /**获取时间描述及坐标位置*/
    private void getBottomTime() {
        paint.setTextSize(textSize);
        viewDrawTime=System.currentTimeMillis();
        Date data1=null;
        Date data2=null;
        if (chartObjList.size()>0){
                data1=chartObjList.get(0).getTime();
            if (chartObjList.size()>1) {
                data2 = chartObjList.get(chartObjList.size() - 1).getTime();
            }
        }
        if (data1==null){
            data1=new Date();
        }
        // The tick dates for the current time type.
        ArrayList<Date> timelist=timeTool.getDataList(getTimetype(),data1,data2);
        if (bottomTimeList.size()>timelist.size()){
            for (int i=timelist.size();i<bottomTimeList.size();i++){
                bottomTimeList.remove(i);
            }
        }
        //刻度步长的分母
        long timeCurr=0;
        switch (getTimetype()){
            case Day:
                //timelist 这是24小时
                timeCurr=timelist.size();
                // Day span is the time between the first and last sample, or a full 24 hours when
                // there are fewer than two samples.
                if (data2 != null) {
                    timeCount = Math.abs(data2.getTime() - data1.getTime());
                }else {
                    timeCount=1000 * 60 * 60 * 24;
                }
                break;
            case Week:
                // Week sets a smaller text size and then falls through into Mouth, so both compute
                // timeCount the same way.
                paint.setTextSize(dip2px(12));
            case Mouth:
                // First-to-last tick plus one day, so the last day gets a full column. Seven daily
                // ticks span 6 days, plus 1, which gives 7 days in milliseconds.
                timeCount=Math.abs(timelist.get(timelist.size()-1).getTime()-timelist.get(0).getTime()) + 1000 * 60 * 60 * 24;
                timeCurr=timeCount;
                break;
            // None mode shows only one label, for example "20240101-20240107", with x at half of
            // the width left over after the text, then leaves the method before the shared tick
            // layout below.
            case None:
                //日期段
                if (data2==null){
                    data2=data1;
                }
                timeCount=Math.abs(data2.getTime()-data1.getTime());//时间差
                bottomTimeList.clear();
                ChartTextObj timeObj=new ChartTextObj();
                timeObj.setText1(sdfNone.format(data1)+"-"+sdfNone.format(data2));
                Rect lefttemtextrect=getTextRect(leftTempList.get(0).getText1());//左边格式文本
                int leftTempWith=lefttemtextrect.width();
                float viewWith=viewRect.width()-leftTempWith-paddingNum;
                //最后内容长度
                Rect timerect=getTextRect(timeObj.getText1());
                float textX= viewWith-timerect.width();
                float textY=viewRect.bottom-timerect.height();
                timeObj.setPoint1(textX/2,textY);
                timeObj.setText2(null);
                bottomTimeList.add(timeObj);
                if (bottomTimeList!=null){
                    return;
                }
                break;
        }
        // Every label's x offset starts after the width of the first left label, which is measured
        // with the paint's current text size.
        bottomTimeList.clear();
        Rect textrect=getTextRect(leftTempList.get(0).getText1());//左边格式文本
        int leftTempWith=textrect.width();
        //时间刻度位置
        float viewWith=viewRect.width()-leftTempWith-paddingNum;
        // Day example: a 600 px width and a timeCurr of 24 give 25 px per tick, so tick i sits at
        // left plus label width plus 25×i.
        double timeStep= (double)viewWith/timeCurr;
        int texthight1=0;
        int texthight2=0;
        for (int i=0;i<timelist.size();i++){
            Date time=timelist.get(i);
            ChartTextObj textObj;
            if (bottomTimeList.size()<=i){
                textObj=new ChartTextObj();
                bottomTimeList.add(textObj);
            }else {
                textObj=bottomTimeList.get(i);
            }
            switch (getTimetype()){
                case Day:
                    String timestr=sdfDay.format(time);
                    textObj.setText1(timestr);
                    if (texthight1==0){
                        texthight1=viewRect.bottom-getTextRect(timestr).height();
                    }
                    float x= (float) (viewRect.left+leftTempWith+i*timeStep);
                    float y=texthight1;
                    textObj.setPoint1(x,y);
                    textObj.setText2(null);
                    break;
                case Week:
                    String week=sdfWeek.format(time);
                    String day=sdfMouth.format(time);
                    textObj.setText1(day);
                        // Weekday text goes on the bottom row and the day number one row above it,
                        // lifted by both text heights plus padding.
                        textObj.setText2(week);
                    if (texthight1==0){
                        texthight1=viewRect.bottom-getTextRect(week).height();
                    }
                    if (texthight2==0){
                        texthight2=viewRect.bottom-(getTextRect(week).height()+getTextRect(day).height());
                    }
                    float weekPointy=texthight1;
                    float dayPointy=texthight2-paddingNum;
                    float weekPointx,dayPointx;
                    // One day in milliseconds times the per-millisecond step is the width of one
                    // day column. For 7 days over 700 px, that is 100 px per day.
                    weekPointx = (float) (viewRect.left+leftTempWith+(1000*60*60*24)*timeStep*i);
                    dayPointx = weekPointx;
                    textObj.setPoint1(dayPointx,dayPointy);
                    textObj.setPoint2(weekPointx,weekPointy);
                    break;
                case Mouth:
                    // Only every fourth day gets a label; i+3 together with the loop's i++ jumps
                    // to the next multiple of four, so list entries stay packed with no gaps.
                    if (i%4==0) {
                        String daymouth=sdfMouth.format(time);
                        textObj.setText1(daymouth);
                        if (texthight1==0){
                            texthight1=viewRect.bottom-getTextRect(daymouth).height();
                        }
                        float monthPointx,monthPointy;
                        monthPointx = (float) (viewRect.left + leftTempWith +(1000*60*60*24) * timeStep * i);
                        monthPointy = texthight1;
                        textObj.setPoint1(monthPointx, monthPointy);
                        textObj.setText2(null);
                        i=i+3;
                    }
                    break;
            }
        }
        //如果是按周类型，最后一个显示不完整则修改字体大小
        if (getTimetype()==EnumTimeType.Week &&
            bottomTimeList!= null && bottomTimeList.size()>0){
            ChartTextObj textObj=bottomTimeList.get(bottomTimeList.size()-1);
            if (textObj.getText2()!=null){
                int lastw=getTextRect(textObj.getText2()).width();
                if (textObj.getPoint2().x+lastw>=viewRect.width()-10){
                    paint.setTextSize(dip2px(10));
                }
            }
        }
    }

    /**获取温度描述及坐标位置*/
    private void getLeftTemp() {
        if (bottomTimeList.size()<0){
            getBottomTime();
        }
        if (bottomTimeList.size()>0){
            ChartTextObj textobj = bottomTimeList.get(0);
            float bottomHigth = textobj.getPoint1().y;
            Rect textRect = getTextRect(leftTempList.get(0).getText1());
            tempTextHight = textRect.height();
            Rect textRect_bottom = getTextRect(textobj.getText1());
            int textHight = textRect_bottom.height() + paddingNum;
            drawTempRect.left = viewRect.left + textRect.width() + paddingNum;
            drawTempRect.top = viewRect.top;
            drawTempRect.right = viewRect.right - paddingNum;
            drawTempRect.bottom = (int) (bottomHigth - textHight);

            float viewhight = drawTempRect.height();
            grouphLine.clear();
            // Height per label row. For a 350 px rect and 7 labels, the step is 50, so label 2
            // sits 100 px above the lowest one, which itself sits one label height plus padding
            // above the time labels.
            float tempStep = viewhight / leftTempList.size();
            for (int i = 0; i < leftTempList.size(); i++) {
                ChartTextObj obj = leftTempList.get(i);
                float x = viewRect.left;
                float y = bottomHigth - i * tempStep - textHight;
                obj.setPoint1(x, y);
                grouphLine.add(y - tempTextHight / 2.0F);
            }
        }
    }

    /**根据类型测试时间*/
    public void UpdataChart(){
        if (getTimetype()==EnumTimeType.Day){
            getBottomTime();
        }
        TempObjUpdata();
        invalidate();
    }

    /**下一页  返回时间列表*/
    public  ArrayList<Date> getNextTime(){
        Date time=null;
        if (userSelectObj!=null){
            time=userSelectObj.getTime();
        }else if (chartObjList==null || chartObjList.size()<1){
            return timeTool.getTimeList();
        }else {
            time=timeTool.getEndTime();
        }
        userSelectObj=null;
        return timeTool.getNextTime(getTimetype(),time);
    }

    /**上一页  返回时间列表*/
    public ArrayList<Date> getUpTime(){
        Date time=null;
        if (userSelectObj!=null){
            time=userSelectObj.getTime();
        }else if (chartObjList==null || chartObjList.size()<1){
            return timeTool.getTimeList();
        }else {
            time=timeTool.getFirstTime();
        }
        userSelectObj=null;
        return timeTool.getUpTime(getTimetype(),time);
    }

    /**点击当前按钮 返回时间列表  */
    public ArrayList<Date> getCurrentTime() {
        Date time=null;
        if (userSelectObj!=null){
            time=userSelectObj.getTime();
        }else if (chartObjList!=null && chartObjList.size()>0){
            time=chartObjList.get(0).getTime();
        }
        return timeTool.getCurrentTime(getTimetype(),time);
    }

    /**更新画布内点位置*/
    private void TempObjUpdata() {
        maxTempObj = null;
        minTempObj = null;
        if (chartObjList != null && viewWith > 0 && chartObjList.size() > 0) {
            int viewWith = drawTempRect.width();
            int viewHight = drawTempRect.height();
            float texthiget = tempTextHight / 2.0F;
            double timeStep = (double) viewWith / timeCount;// 毫秒
            double tempStup = (double) viewHight / leftTempList.size();

            if (callback!=null) {   callback.onLoadData(chartObjList.get(0).getTime()); }
            for (ChartTempObj obj : chartObjList) {
                long timec;
                if (isAvgTemp) {
                    timec = timeTool.getTimeDifference(obj.getDrawTime());//获取时间差
                } else {
                    timec = timeTool.getTimeDifference(obj.getTime());//获取时间差
                }

                if (maxTempObj == null || minTempObj == null ) {
                    maxTempObj = obj;
                    minTempObj = obj;
                } else {
                    // Strict comparisons, so on ties the earliest sample stays max or min.
                    if (obj.getTemp() > maxTempObj.getTemp()) {
                        maxTempObj = obj;
                    }
                    if (obj.getTemp() < minTempObj.getTemp()) {
                        minTempObj = obj;
                    }
                }
                //等于0表示数据集中只有一个点，则直接在时候时间轴中间画点
                float x;
                // A zero span with a zero offset means a single instant, so the point is centred
                // instead of dividing by zero.
                if (timec == 0 && timeCount == 0) {
                    x = drawTempRect.left + drawTempRect.width() / 2;
                } else {
                    x = (float) drawTempRect.left + (float) (timec * timeStep);
                }
                float y = (float) drawTempRect.bottom - (float) ((obj.getTemp() - minTemp) * tempStup) - texthiget;
                obj.setTempPoint(x, y);

                int tempcolor=getFeverStatusColor(obj.getTemp());
                obj.setTempColr(tempcolor);
                obj.setState(getFeverStatusStr(obj.getTemp()));
            }
        }

        // When there are no samples, the earlier max and min strings and rects are kept.
        if (maxTempObj != null) {
            maxstr= getResources().getString(R.string.chart_maxtemp1) + maxTempObj.getTemp() + tempUnit;
            maxStrRect = getTextRect(maxstr);
        }
        if (minTempObj != null ) {
            minstr = getResources().getString(R.string.chart_mintemp1) + minTempObj.getTemp() + tempUnit;
            minStrRect=getTextRect(minstr);
        }
        LogUtil.e("CEMDrawView","计算耗时："+(System.currentTimeMillis()-viewDrawTime));
    }

    private String getFeverStatusStr(float temp) {
        return ToolUtil.getFeverStatusStr(temp);
    }

    private int getFeverStatusColor(float temp) {
        return ToolUtil.getFeverStatusColor(temp);
    }

    /**追加一个点**/
    public void AddTemp(ChartTempObj obj) {
        if (obj !=null){
            //当日记录一下
            Date today=new Date();
            boolean isday=equalsDay(today,obj.getTime());
            if (isday){
                if (chartObjList.size()>0){
                    Date time=chartObjList.get(chartObjList.size()-1).getTime();
                    if (!equalsDay(time,today)){
                        ClearAll();
                        for (ChartTempObj objt:TodaychartObjList){
                            chartObjList.add(objt);
                        }
                    }
                }else {
                    for (ChartTempObj objt:TodaychartObjList){
                        chartObjList.add(objt);
                    }
                }
            }
            isUpdata = true;
            obj.setShowTemp(possTemp(obj.getTemp()));
            chartObjList.add(obj);
            if (isday && !TodaychartObjList.contains(obj)){
                TodaychartObjList.add(obj);
            }
            userSelectObj=obj;
            UpdataTemp();
            if (callback != null){
                callback.onSelectObject(userSelectObj);
            }
        }

    }

    /**追加温度点集合**/
    public void AddTemp(List<ChartTempObj> obj) {
        ClearAll();
        if (obj!=null && obj.size()>0) {
            Date today=new Date();
            boolean isday=equalsDay(today,obj.get(0).getTime());
            for (ChartTempObj chartTempObj : obj) {
                chartTempObj.setShowTemp(possTemp(chartTempObj.getTemp()));
                chartObjList.add(chartTempObj);
                if (isday && !TodaychartObjList.contains(chartTempObj)){
                    TodaychartObjList.add(chartTempObj);
                }
            }
            obj.clear();
        }
        isUpdata = true;
        UpdataAll();
        if (loadCallback!=null){
            loadCallback.onLoad(chartObjList);
        }
    }

    /**
     * Compares year, month and day of month in local time; time of day is ignored.
     */
    private boolean equalsDay(Date today, Date objday) {
        return objday.getYear() == today.getYear()
                && objday.getMonth() == today.getMonth()
                    && objday.getDate() == today.getDate();
    }

    /**删除一个点**/
    public void DelectTemp(int index) {
        if (chartObjList.size()>index){
            isUpdata = true;
            ChartTempObj obj=chartObjList.get(index);
            if (userSelectObj!=null && userSelectObj.equals(obj)){
                userSelectObj=null;
            }
            chartObjList.remove(index);
            UpdataChart();
        }
    }

    /**
     * Removal goes by equals; even when nothing matches, the chart is still marked changed and
     * relaid out.
     */
    public void DelectTemp(ChartTempObj obj) {
        if (obj != null){
            if (userSelectObj != null && userSelectObj.equals(obj)){
                userSelectObj = null;
            }
            chartObjList.remove(obj);
            isUpdata = true;
            UpdataChart();
        }
    }

    /**清除所有点**/
    public void ClearAll() {
        chartObjList.clear();
    }

    public ChartTempObj getUserSelectObj() {
        return userSelectObj;
    }

    /**设置用户选择的点*/
    public void setUserSelectObj(ChartTempObj userSelectObj) {
        this.userSelectObj = userSelectObj;
        invalidate();
    }

    public ChartTempObj getMaxTempObj() {
        return maxTempObj;
    }

    public ChartTempObj getMinTempObj() {
        return minTempObj;
    }

    /**返回画布上显示数据集*/
    public List<ChartTempObj> getShowDataList(){
        isUpdata = false;
        return chartObjList;
    }

    public EnumTimeType getTimetype() {
        return timetype;
    }

    /**
     * Setting the same type does nothing; otherwise a full relayout runs for the new type.
     */
    public void setTimetype(EnumTimeType timetype) {
        if (timetype != this.timetype){
            isUpdata = true;
            this.timetype = timetype;
            if (userSelectObj != null){
                updataSelectPoint = true;

            }else {
                updataSelectPoint = false;
            }
            updataAll(true);
            invalidate();
        }
    }

    public boolean isUpdata() {
        return isUpdata;
    }

    /**更新画布*/
    public void UpdataAll() {
        updataAll(true);
    }

    /**
     * Skips getLeftTemp, so drawTempRect and the left labels keep their last full-layout values.
     */
    public void UpdataTemp(){
        getBottomTime();
        TempObjUpdata();
        invalidate();
    }

    /**
     * Readings from minTemp up to 42 inclusive show as value plus unit, for example 36.5 followed
     * by the unit; anything else shows "OL".
     */
    private String possTemp(float temp) {
        String showtemp;
        if (temp>=minTemp && temp<=42){
            showtemp=temp+tempUnit;
        }else {
            showtemp="OL";
        }
        return showtemp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewWith!=getWidth() || viewHight != getHeight()){
            viewWith=getWidth();
            viewHight=getHeight();
            viewRect.left=getPaddingLeft();
            viewRect.top=getPaddingTop();
            viewRect.right=viewWith-getPaddingRight();
            viewRect.bottom=viewHight-getPaddingBottom();
            updataAll(false);
        }
    }

    /**
     * Fixes viewRect with a paddingNum left inset and no other padding, without laying out again;
     * UpdataAll must follow for the new size to take effect.
     */
    public void setViewRect(int viewWith,int viewHight){
        this.viewWith=viewWith;
        this.viewHight=viewHight;
        viewRect.left=paddingNum;
        viewRect.top=0;
        viewRect.right=viewWith;
        viewRect.bottom=viewHight;
    }

    /**
     * The order matters: getLeftTemp reads bottom label positions, and TempObjUpdata reads
     * drawTempRect, tempTextHight and timeCount.
     */
    private void updataAll(boolean isDraw) {
        getBottomTime();
        getLeftTemp();
        TempObjUpdata();
        if (isDraw){
            invalidate();
        }
    }

    /**
     * Measures with the paint's current settings, so results depend on the text size getBottomTime
     * last set.
     */
    private Rect getTextRect(String text){
        Rect rect=new Rect();
        paint.getTextBounds(text,0,text.length(),rect);
        return rect;
    }

    /**
     * Touch-down position and the movement limit for a tap.
     */
    private float downX,downY,down_Up_Dis=20;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                downY=event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap when the finger moved less than 20 px on both axes.
                // A null result clears the selection and is still reported.
                if (Math.abs(event.getX() - downX) < down_Up_Dis &&
                        Math.abs(event.getY() - downY) < down_Up_Dis ){
                    //用户手动点边界情况下，用户点选取消
                    //与最大最小点无关
                        userSelectObj=getPointObj(event.getX(),event.getY());
                        if (callback != null){
                            callback.onSelectObject(userSelectObj);
                        }
                        invalidate();
                }
                break;
        }
        // Always returns true so the view keeps getting the rest of the gesture, including
        // ACTION_UP.
        super.onTouchEvent(event);
        return true;
    }

    /**绘制点中相应的实体*/
    private ChartTempObj getPointObj(float x, float y) {
        ChartTempObj obj = null;
        if (chartObjList!=null && chartObjList.size()>0){
            int rec=10;//点响应区域
            float dis=200000;
            x=x-viewRect.left;
            y=y-viewRect.top;
            for (ChartTempObj tempobj : chartObjList) {
                PointF tempPoint = tempobj.getTempPoint();
                if (tempPoint.x < x+rec && tempPoint.x > x-rec
                        && tempPoint.y <y+rec && tempPoint.y > y-rec){
                    obj = tempobj;
                    break;
                }else{
                    float d=Math.abs(x-tempPoint.x);
                    if (d < dis){
                        dis = d;
                        obj = tempobj;
                    }else if (dis != d){
                        break;
                    }
                }
            }
        }

        return obj;
    }
    /**
     * Straight-line distance between two points.
     */
    private float TwoPointDis(float x1, float y1, float x2, float y2) {
        float dis=(float)Math.sqrt(Math.pow(x1-x2,2)+Math.pow(y1-y2,2));
        return dis;
    }

    /**
     * Replaces any earlier listener; null turns off notifications.
     */
    public void setOnChartDataCallBack(ChartDataCallBack callback){
        this.callback = callback;
    }

    /**
     * Replaces any earlier bulk-load listener; null turns it off.
     */
    public void setOnChartListLoadCallBack(ChartListLoadCallBack callback){
        this.loadCallback = callback;
    }
}
