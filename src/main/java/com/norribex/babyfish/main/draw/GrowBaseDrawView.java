/*
 * Base view for the temperature growth charts. It keeps layout settings (margins, colors, text
 * sizes, view size) behind getters and setters, and offers drawing helpers that subclasses call
 * from their own drawing code. algorithm_YTextLine turns bheight, blwidh, pjsize and the margins
 * into seven horizontal scale lines and label positions. The line and point helpers both shift x
 * left by 20, so markers sit on the polyline. Most helpers draw with the shared paint field, which
 * this class assigns only in drawMaxMinTemp, so a subclass must set it before drawing. The save
 * methods write the view's drawing cache as a PNG.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.norribex.leyubaby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
* @Description: 成长的温度曲线的基类
*/
public class GrowBaseDrawView extends View
{

	protected static final int RECT_SIZE = 10;

	/**
	 * Shared by most drawing helpers; any color, alpha, style or text settings a previous call
	 * left on it carry over to the next draw.
	 */
	protected Paint paint;

	/**
	 * Static, so one instance is shared by every chart view; saveToFile1 creates it lazily if it
	 * is still null.
	 */
	protected static Calendar calendar;

	//一天和一周的秒数
	protected static double day_second = 86400.0;
	/**
	 * Seconds in seven days, 604800.0, derived from day_second.
	 */
	protected static double week_second = 7.0 * day_second;

	//Y轴温度刻度文本
	protected static String[] yStr = { "35℃", "36℃", "37℃", "38℃", "39℃", "40℃", "41℃" };

	protected ArrayList<String> bitmapSrcs;

	//接口数据数据源，那个控件调用这个，就取那个数据源里面的值，我这里同一个值，多个控件取的
	protected ArrayList<DrawItem> outDrawitem = new ArrayList<DrawItem>();

	//白兔转换的X轴数据坐标
	protected Point[] Points_Xtext;
	//白兔转换的线坐标点集合
	protected Point[] Points_startLine = new Point[7];
	/**
	 * These arrays, with Points_startLine above, hold seven entries each, one per yStr label;
	 * algorithm_YTextLine fills index 0 at the bottom (35℃) and index 6 at the top (41℃).
	 */
	protected Point[] Points_endLine = new Point[7];
	protected Point[] Points_Ytext = new Point[7];
	protected Point[] mPoints;
	//白兔转换的画点坐标的集合
	protected Point[] Points_Xweek;

	//获取当前时间各个点和时间文本的算法实体对象
	protected AlgorithmDate algorithmDate = AlgorithmDate.getInstance();
	protected String[] xStrs;
	////获取到最大温度和下标数据
	protected int max_index = 0, min_index = 0;
	//这里是给上面这个幅度文本提供数据
	protected float max_Temper = 35.0f, min_Temper = 41.0f;

	//计算星期x轴文本
	protected String[] xStr_week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	protected int maxTemperColor = Color.rgb(215, 0, 0);
	protected SimpleDateFormat formatch = new SimpleDateFormat("yyyy年MM月dd日");
	protected SimpleDateFormat formatSick = new SimpleDateFormat("yyyyMMdd");
	/**
	 * SimpleDateFormat keeps internal state and is not thread-safe, so these instances should only
	 * be used from the thread that draws this view.
	 */
	protected SimpleDateFormat formatHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	//设置刻度值的最少值跟最高值
	protected int maxTemperature = 41, minTemperature = 35;
	//刻度的分度数
	protected int pjsize = maxTemperature - minTemperature;

	private int temppointColor;

	public int getTemppointr()
	{
		return temppointr;
	}

	public void setTemppointr(int temppointr)
	{
		this.temppointr = temppointr;
	}

	//设置线条颜色和透明度
	private int lineColor = Color.WHITE;
	/**
	 * Alpha on the 0–255 scale; the default 50 is roughly 20% opacity.
	 */
	private int lineAlpha = 50;
	//设置线条背景的颜色
	private int backColor, temppointr = 2;
	protected String unitString = "℃";

	//第二版的依赖基线
	private int margintop = 60, marginbottom = 66, marginleft = 25, marginright = 10, linewith = 2,
			lineYWidth = 3;
	/**
	 * bheight is the distance from the top margin down to the lowest scale line, and blwidh is the
	 * left band where scale lines start; algorithm_YTextLine reads both, so they must be set
	 * before it runs.
	 */
	protected int viewWidth = 0, viewHeight = 0, bheight = 0, blwidh = 0;

	private int lineYColor, maxminColor, textColor;

	protected Context context;
	private int tempTextSize, dateTextSize;

	/**
	 * Each constructor only stores the context; paint and the point entries are left for
	 * subclasses to fill.
	 */
	public GrowBaseDrawView(Context context)
	{
		super(context);
		this.context = context;
	}

	public GrowBaseDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public GrowBaseDrawView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public int getLineYWidth()
	{
		return lineYWidth;
	}

	public void setLineYWidth(int lineYWidth)
	{
		this.lineYWidth = lineYWidth;
	}

	public int getTemppointColor()
	{
		return temppointColor;
	}

	public void setTemppointColor(int temppointColor)
	{
		this.temppointColor = temppointColor;
	}

	public int getTempTextSize()
	{
		return tempTextSize;
	}

	public void setTempTextSize(int tempTextSize)
	{
		this.tempTextSize = tempTextSize;
	}

	public int getDateTextSize()
	{
		return dateTextSize;
	}

	public void setDateTextSize(int dateTextSize)
	{
		this.dateTextSize = dateTextSize;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public int getLineYColor()
	{
		return lineYColor;
	}

	public void setLineYColor(int lineYColor)
	{
		this.lineYColor = lineYColor;
	}

	public int getMaxminColor()
	{
		return maxminColor;
	}

	public void setMaxminColor(int maxminColor)
	{
		this.maxminColor = maxminColor;
	}

	public int getBackColor()
	{
		return backColor;
	}

	public void setBackColor(int backColor)
	{
		this.backColor = backColor;
	}

	public int getLineColor()
	{
		return lineColor;
	}

	public void setLineColor(int lineColor)
	{
		this.lineColor = lineColor;
	}

	public int getViewWidth()
	{
		return viewWidth;
	}

	public void setViewWidth(int viewWidth)
	{
		this.viewWidth = viewWidth;
	}

	public int getViewHeight()
	{
		return viewHeight;
	}

	public void setViewHeight(int viewHeight)
	{
		this.viewHeight = viewHeight;
	}

	public int getLineAlpha()
	{
		return lineAlpha;
	}

	public void setLineAlpha(int lineAlpha)
	{
		this.lineAlpha = lineAlpha;
	}

	public int getLinewith()
	{
		return linewith;
	}

	public void setLinewith(int linewith)
	{
		this.linewith = linewith;
	}

	public int getMargintop()
	{
		return margintop;
	}

	public void setMargintop(int margintop)
	{
		this.margintop = margintop;
	}

	public int getMarginbottom()
	{
		return marginbottom;
	}

	public void setMarginbottom(int marginbottom)
	{
		this.marginbottom = marginbottom;
	}

	public int getMarginleft()
	{
		return marginleft;
	}

	public void setMarginleft(int marginleft)
	{
		this.marginleft = marginleft;
	}

	public int getMarginright()
	{
		return marginright;
	}

	public void setMarginright(int marginright)
	{
		this.marginright = marginright;
	}

	/**
	* 画整个控件的背景
	* 
	* @param canvas
	*/
	protected void drawBackgroud(Canvas canvas)
	{
		//本界面是个透明，不需要真实的下面的边框，这里对他透明
		paint.setColor(getBackColor());
		// Overrides the alpha carried in backColor, so the fill is always about 20% opaque
		// whatever color is set.
		paint.setAlpha(50);
		paint.setStyle(Paint.Style.FILL);
		// Uses the stored viewWidth and viewHeight rather than the measured size, so while both
		// are 0 the rectangle is empty.
		canvas.drawRect(new Rect(0, 0, getViewWidth(), getViewHeight()), paint);
	}

	/**
	* 画底部文本
	*/
	protected void drawBottomTime(String text, int x, int y, Canvas canvas)
	{

		// Draws the text 50 px below the given y, with x as given.
		canvas.drawText(text, x, y + 50, paint);
	}

	/**
	* 画底部
	*/
	protected void drawSickBottomTime(String text, int x, int y, Canvas canvas)
	{
		// Shifted 50 px right and 50 px down from the given point.
		canvas.drawText(text, x + 50, y + 50, paint);
	}

	/**
	* 画竖线
	* 
	* @param start
	* @param end
	* @param canvas
	* @param paint
	*/
	protected void drawVericalLine(Point start, Point end, Canvas canvas, Paint paint)
	{
		//这里是画竖线 非格子
		canvas.drawLine(start.x, start.y, end.x, end.y, paint);
	}

	/**
	* 画文本
	*/
	protected void drawHorizontalLineText(String text, int x, int y, Canvas canvas)
	{

		// Offsets the label 10 px right and 10 px down from the given point.
		canvas.drawText(text, x + 10, y + 10, paint);
	}

	/**
	* 画线
	*/
	protected void drawline(Point[] ps, Canvas canvas)
	{
		@SuppressWarnings("unused")
		Point startp = new Point(), endp = new Point();
		// Joins consecutive points; a null entry leaves a gap instead of throwing, and an array
		// with fewer than two points draws nothing.
		for (int i = 0; i < ps.length - 1; i++)
		{
			startp = ps[i];
			endp = ps[i + 1];
			if (startp == null || endp == null)
				continue;
			// The -20 x shift matches the one in drawPointCicle and drawSickPoint, so the markers
			// land on this line.
			canvas.drawLine(startp.x - 20, startp.y, endp.x - 20, endp.y, paint);
		}

	}

	/**
	* 画空心圆
	*/
	protected void drawPointCicle(Point point, float r, Canvas canvas, Paint paint)
	{
		//根据画的点坐标 定义 重新计算的画圆的坐标。之所以这样是因为把体温温度点记录成metadata 这样画和删除点 和其他操作比较方便
		canvas.drawCircle(pointToRect(point).centerX() - 20, pointToRect(point).centerY(), r, paint);
	}

	/**
	* 画圆点
	*/
	protected void drawSickPoint(Point point, float r, Canvas canvas)
	{
		//根据画的点坐标 定义 重新计算的画圆的坐标。之所以这样是因为把体温温度点记录成metadata 这样画和删除点 和其他操作比较方便
		canvas.drawCircle(pointToRect(point).centerX() - 20, pointToRect(point).centerY(), r, paint);
	}

	/**
	* 画线
	*/
	protected void drawSickline(Point[] ps, Canvas canvas)
	{
		@SuppressWarnings("unused")
		Point startp = new Point(), endp = new Point();
		// Same walk as drawline: null entries are skipped and x is shifted left by 20.
		for (int i = 0; i < ps.length - 1; i++)
		{
			startp = ps[i];
			endp = ps[i + 1];
			if (startp == null || endp == null)
				continue;
			canvas.drawLine(startp.x - 20, startp.y, endp.x - 20, endp.y, paint);
		}

	}

	/**
	* @Description: 绘制最低温度和最高温度，type为1时画最高温度，否则画最低温度
	*/
	protected void drawMaxMinTemp(int moveX, int moveY, Float temp, Float x, Float y, Canvas canvas,
			int type)
	{
		// Replaces the shared paint field, so helpers called after this draw with 30 px centered
		// text in textColor until paint is reassigned.
		paint = new Paint();
		paint.setTextSize(30f);
		paint.setColor(getTextColor());
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		String text;
		// type 1 picks the maximum label and any other value picks the minimum; the text is the
		// label, the Float as printed (38.5 gives "38.5"), then the unit.
		if (type == 1)
			text = getResources().getString(R.string.maximum) + temp + unitString;
		else
			text = getResources().getString(R.string.minimum) + temp + unitString;
		// With CENTER alignment, x + moveX is the middle of the text; moveX and moveY move it away
		// from the point at (x, y).
		canvas.drawText(text, x + moveX, y + moveY, paint);
	}

	/**
	* 计算Y轴刻度线和刻度文本的坐标
	*/
	protected void algorithm_YTextLine()
	{
		// One pass per yStr label, so with pjsize 6 index i is 35 + i degrees; labels sit at x =
		// blwidh / 2, at the same y as their line.
		for (int i = 0; i < 7; i++)
		{
			//x轴坐标点固定，这里是算每个温度间隙的步进值这个为基准计算线 和 对应点坐标
			Points_startLine[i] = new Point(blwidh + getMarginleft(), bheight - bheight / pjsize * i
					+ getMargintop());
			// Example: bheight 600, pjsize 6 and margintop 60 give a step of 100, so i = 0 is at y
			// 660 and i = 6 at y 60. The step uses integer division, so bheight 605 still gives
			// 100 and the top line lands at 65. pjsize is fixed from the field values at
			// construction and must not be 0, or the division throws.
			Points_endLine[i] = new Point(getViewWidth() - getMarginright(), bheight - bheight / pjsize
					* i + getMargintop());
			//步进值
			Points_Ytext[i] = new Point(blwidh / 2, bheight - bheight / pjsize * i + getMargintop());
		}
	}

	/**
	 * 点转换成矩形
	 */
	protected RectF pointToRect(Point p)
	{
		// A 10 x 10 box centered on p; its center is p again, so the circle helpers draw at (p.x -
		// 20, p.y).
		return new RectF(p.x - 5, p.y - 5, p.x + 5, p.y + 5);
	}

	/**
	* @Description: 保存的文件以momentId命名，没有时以当前时间戳命名
	*/
	public String saveToFile1(String momentId) throws FileNotFoundException
	{
		// Null means external storage is not mounted; nothing is written then.
		String path = createSaveFilePath();
		if (path == null)
			return null;
		String imageFile = null;
		try
		{
			String name;
			if (calendar == null)
				calendar = Calendar.getInstance();
			// The same momentId always maps to the same name, so saving it again overwrites the
			// file; without one, the millisecond timestamp gives a new name on each call.
			if (momentId != null)
			{
				name = momentId + ".png";
			}
			else
			{
				name = System.currentTimeMillis() + ".png";
			}
			// The folder path ends in a slash, so the name is appended directly.
			imageFile = path + name;
			// Renders the view into its drawing cache; the bitmap belongs to that cache and is not
			// recycled here.
			buildDrawingCache();
			Bitmap bitmap = getDrawingCache();
			FileOutputStream fos = new FileOutputStream(imageFile);
			try
			{
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			}
			finally
			{
				// Closed in finally so the stream is released even if compress or flush throws.
				fos.close();
			}
		}
		catch (IOException e)
		{
			// FileNotFoundException is an IOException, so it is caught here too; the path is still
			// returned, even though no complete file may exist.
			e.printStackTrace();
		}
		return imageFile;
	}

	/**
	* 保存储存成文件
	*/
	public String saveToFile(String path) throws FileNotFoundException
	{
		try
		{
			File file = new File(path);
			if (file.exists())
			{
				file.delete();
			}
			buildDrawingCache();
			Bitmap bitmap = getDrawingCache();
			FileOutputStream fos = new FileOutputStream(path);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Returns the given path even when writing failed and the exception was only printed.
		return path;
	}

	/**
	* @Description: 动态生成相应文件路径的保存的路径
	* @return 初始化保存的路径(/Leyu/Grow/image/)，没有外部存储时为null
	*/
	protected String createSaveFilePath()
	{
		String FileDIR = null;
		// Only mounted external storage counts; otherwise the method returns null and callers must
		// skip saving.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File sdcardDir = Environment.getExternalStorageDirectory();
			FileDIR = sdcardDir.getPath() + "/Leyu/Grow/image/";
			File path = new File(FileDIR);
			if (!path.exists())
			{
				System.out.println("==创建目录===" + path);
				path.mkdirs();
			}
		}
		return FileDIR;
	}

	/**
	* 转换成bitmap
	* 
	* @return
	*/
	public Bitmap viewToBitmap()
	{
		// Returns the view's cached bitmap, the same one the save methods compress, not a copy.
		buildDrawingCache();
		Bitmap bitmap = getDrawingCache();
		return bitmap;
	}

	/**
	* @Description: 通过化View到bitmap
	*/
	public static Bitmap convertViewToBitmap(View view)
	{
		if (view == null)
		{
			return null;
		}
		// RGB_565 has no alpha channel, so transparent parts of the view come out opaque, and it
		// takes half the memory of ARGB_8888. The view must already be laid out, because a zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565); //这里使用RGB_565
		Canvas c = new Canvas(bitmap);
		view.draw(c);
		return bitmap;
	}

}
