/*
 * Composite layout that shows a temperature curve (SickTempView) or the same readings as a list,
 * with a toggle row and a date-range label, all inflated from one layout. Tapping the toggle flips
 * state between CURVEMODE and LISTMODE, swaps the button icon and text, and reports 1 or 0 to
 * changeListener. The curve and list change visibility only through showListView and hideListView.
 * setDrawAdapter must run before notifyDataSetChanged: it builds the list adapter and, on the next
 * global layout, gives the curve its measured size and the items.
 */
package com.norribex.babyfish.main.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.main.grow.adapter.ShareDrawAdapter;
import com.norribex.babyfish.main.view.InnerListView;
import com.norribex.leyubaby.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
* @Description: 用户体温曲线制作
*/
public class SickShareDrawView extends RelativeLayout
{

	/**
	 * Must be set before the user taps the toggle row, because the click handler calls it without
	 * a null check.
	 */
	public onSickViewChangeListener changeListener;

	/**
	 * These match the values passed to onChange: 0 for the curve, 1 for the list.
	 */
	private static final int CURVEMODE = 0;

	private static final int LISTMODE = 1;

	private View contactsLayout;
	private Context mContext;
	/**
	* 切换按钮
	*/
	private RelativeLayout state_rlLayout;
	private ImageView state_btn;
	private TextView state_tx, date_tx;
	private String tag = "SickShareDrawView";
	private SickTempView sickTempView;
	private InnerListView listView;
	/**
	 * Holds -1 until initView sets CURVEMODE; every constructor calls initView, so the click
	 * handler never sees -1.
	 */
	private int state = -1;
	/**
	 * Filled by SickTempView's path callback; it stays null until that callback runs.
	 */
	private String temp_path;
	private Bitmap temp_bit;
	private ShareDrawAdapter adapter;

	/**
	 * Only stored and returned; the curve and list are fed from the list passed to setDrawAdapter.
	 */
	private ArrayList<DrawItem> drawItems = new ArrayList<DrawItem>();
	protected int viewWidth = 0, viewHeight = 0;
	/**
	 * formatDay and formatch build the range label: the start with its year, the end as month and
	 * day only.
	 */
	protected SimpleDateFormat formatch = new SimpleDateFormat("MM月dd日");
	protected SimpleDateFormat formatHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected SimpleDateFormat formatDay = new SimpleDateFormat("yyyy年MM月dd日");

	public String getTemp_path()
	{
		return temp_path;
	}

	public void setTemp_path(String temp_path)
	{
		this.temp_path = temp_path;
	}

	public Bitmap getTemp_bit()
	{
		return temp_bit;
	}

	public void setTemp_bit(Bitmap temp_bit)
	{
		this.temp_bit = temp_bit;
	}

	public int getViewWidth()
	{
		return viewWidth;
	}

	public void setViewWidth(int viewWidth)
	{
		this.viewWidth = viewWidth;
		// Pushes the size to the curve and redraws it; the curve is looked up in initView, so this
		// works once the view is constructed.
		sickTempView.setViewWidth(viewWidth);
		sickTempView.invalidate();
	}

	public int getViewHeight()
	{
		return viewHeight;
	}

	public void setViewHeight(int viewHeight)
	{
		this.viewHeight = viewHeight;
		sickTempView.setViewHeight(viewHeight);
		sickTempView.invalidate();
	}

	public ArrayList<DrawItem> getDrawItems()
	{
		return drawItems;
	}

	public void setDrawItems(ArrayList<DrawItem> drawItems)
	{
		this.drawItems = drawItems;
	}

	public interface onSickViewChangeListener
	{

		void onChange(int state);

		void onState(int state, View v);

	}

	public void setOnSickViewChangeListner(onSickViewChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}

	public SickShareDrawView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	public SickShareDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();

	}

	public SickShareDrawView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initView()
	{
		// Inflating with this as root attaches the layout's children to this RelativeLayout and
		// returns it, so contactsLayout is this view itself.
		contactsLayout = View.inflate(mContext, R.layout.sickshare_drawview_layout, SickShareDrawView.this);
		state_rlLayout = (RelativeLayout) contactsLayout.findViewById(R.id.sickstate_rl);
		state_btn = (ImageView) contactsLayout.findViewById(R.id.sickstate_btn);
		state_btn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_fg_list));
		state_tx = (TextView) contactsLayout.findViewById(R.id.sickstate_tx);
		state_tx.setText(mContext.getResources().getString(R.string.sick_fg_list));
		date_tx = (TextView) contactsLayout.findViewById(R.id.sickdate_tx);
		sickTempView = (SickTempView) contactsLayout.findViewById(R.id.sickshare_drawview_weektempview);
		listView = (InnerListView) contactsLayout.findViewById(R.id.sickshare_drawview_listview);
		// Starts in curve mode with the list hidden, matching the icon and text set above.
		state = CURVEMODE;
		listView.setVisibility(View.GONE);

		state_rlLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the state, icon, text and listener change here; neither the curve nor the
				// list changes visibility.
				if (state == CURVEMODE)
				{
					changeListener.onChange(1);
					state_btn
							.setBackground(mContext.getResources().getDrawable(R.drawable.btn_fg_chat));
					state_tx.setText(mContext.getResources().getString(R.string.sick_fg_chat));
					state = LISTMODE;
				}
				else
				{
					changeListener.onChange(0);
					state_btn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_fg_list));
					state_tx.setText(mContext.getResources().getString(R.string.sick_fg_list));
					state = CURVEMODE;
				}

			}
		});

		sickTempView.setOnViewShowCallBack(new SickTempView.OnViewShowCallBack()
		{

			@Override
			public void setOnViewShow(boolean b)
			{
			}

			@Override
			public void onPathCallBack(String str)
			{
				temp_path = str;
			}

			@Override
			public void onBitmapCallBack(Bitmap bit)
			{
				temp_bit = bit;
			}

			@Override
			public void onDateIntervalTimeCallBack(long statime, long endtime)
			{
				// java.sql.Date is only used as a Date for the formatters; both arguments are
				// milliseconds since the epoch.
				Date sDate = new java.sql.Date(statime);
				Date eDate = new java.sql.Date(endtime);
				// The start is printed with its year and the end with month and day only, joined
				// by 至.
				date_tx.setText(formatDay.format(sDate) + "至" + formatch.format(eDate));
			}
		});
	}

	/**
	* @Description: 动态设置兼容相应的listview
	*/
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			// pre-condition  
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++)
		{ // listAdapter.getCount()返回数据项的数目  
			// Each row view is built fresh, with no recycled view, only so it can be measured.
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
			// regardless of the list's width.
			listItem.measure(0, 0); // 计算子项View 的宽高  
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
		}
		// The list must already have layout params, which it gets from a parent layout, or the
		// height assignment below fails.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Total height = rows + dividers between them. Example: 3 rows of 100 with a 2-pixel
		// divider gives 2·2 + 300 = 304. With no rows it comes to 0.
		params.height = (int) (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1) + totalHeight); // listView.getDividerHeight()获取子项间分隔符占用的高度  
		// params.height最后得到整个ListView完整显示需要的高度  
		listView.setLayoutParams(params);
	}

	public void setDrawAdapter(final ArrayList<DrawItem> items, final ListView parent, int maxHeight)
	{

		// The curve's size is only known after layout, so it is sized and given its items on the
		// first global layout rather than now.
		sickTempView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				int mHeaderViewHeight = sickTempView.getHeight();
				int mHeaderViewWidth = sickTempView.getWidth();
				sickTempView.setViewWidth(mHeaderViewWidth);
				sickTempView.setViewHeight(mHeaderViewHeight);
				sickTempView.setViewAttribute();
				sickTempView.addDataList(items);
				// Unregisters itself after the first run so later layouts do not add the items
				// again.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		// A new adapter is built on every call and replaces any earlier one; the list and the
		// curve share the same items list.
		adapter = new ShareDrawAdapter(items);
		listView.setAdapter(adapter);
		listView.setParentListView(parent);
		listView.setMaxHeight(maxHeight);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged()
	{
		// Throws NullPointerException if setDrawAdapter has not run yet, because the adapter is
		// created there.
		adapter.notifyDataSetChanged();
	}

	public void hideListView()
	{
		// Both views are found in initView; these calls only swap which of the curve and the list
		// is visible.
		if (listView != null && sickTempView != null)
		{
			sickTempView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	public void showListView()
	{
		if (listView != null && sickTempView != null)
		{
			sickTempView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
}
