/*
 * A GridView that measures to its full content height so it never scrolls by itself, opens the
 * image dialog when a cell is tapped, and reports taps on the empty space after a part-filled last
 * row. setNum must be given the image count for that blank-area test. setImageDiag registers the
 * click handler, and the GridImageAdapter overload of setAdapter keeps the adapter whose list the
 * dialog gets. The blank-area bounds are computed once and cached in a static SparseArray that all
 * instances share.
 */
package com.norribex.babyfish.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

public class GridViewNoScroll extends GridView implements
		AdapterView.OnItemClickListener {
	/**
	 * 用来监听点击空白区域的接口
	 */
	public interface BlankListener {
		void handleBlankClick();
	}

	public BlankListener mBlankListener;
	// 点击坐标
	int lastX, lastY;
	private DataView_showImage imagedialog;
	/**
	 * Image count; it decides whether a last-row blank exists and how its bounds are computed.
	 */
	int num = 0;
	/**
	 * Cache keys: 0 is the width, 5 is the height when num is under 6, 1 and 2 are the left edges
	 * for remainders 1 and 2, and 3 and 4 are the top edges for num under 6 and for num of 6 or
	 * more. Static, so values last across instances.
	 */
	static SparseArray<Integer> tmpData = new SparseArray<Integer>();
	private GridImageAdapter dataAdapter;

	public GridViewNoScroll(Context context) {
		super(context);
		this.context = context;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public GridViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	Context context;

	public GridViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * A plain ListAdapter leaves dataAdapter unset, so taps on cells then open nothing.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Chosen at compile time when the argument's declared type is GridImageAdapter.
	 */
	public void setAdapter(GridImageAdapter adapter) {
		this.dataAdapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * Clicks do nothing until this is called, because it is where the item-click listener is set.
	 */
	public void setImageDiag(DataView_showImage imagedialog) {
		this.imagedialog = imagedialog;
		setOnItemClickListener(this);
	}

	// 让GridView按全部内容的高度显示，不再滚动
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets the grid take the height of all its rows; the shift
		// keeps the size within the bits a MeasureSpec holds.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter must have been set through the GridImageAdapter overload and must hold at
		// least one image.
		if (dataAdapter != null && dataAdapter.getCount() > 0) {
			List<ListImage_object> datalist = dataAdapter.getImageData();
			imagedialog.Show(datalist, position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every touch means child cells never get touch events; this view's onTouchEvent
		// handles them all.
		return true;
	}

	public void setBlankListener(BlankListener mBlankListener) {
		this.mBlankListener = mBlankListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only counts with a part-filled last row of three are tested: 5, 7, 8, 10, 11 and so on.
		// 4 is left out because the adapter lays it out two to a row.
		if (num > 3 && num != 4 && num % 3 != 0) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A press and release less than 8 px apart on both axes counts as a tap.
				if (Math.abs(ev.getX() - lastX) < 8 && Math.abs(ev.getY() - lastY) < 8) {
					if (isUse((int) ev.getX(), (int) ev.getY())
							&& mBlankListener != null) {
						mBlankListener.handleBlankClick();
					}
				}
				break;
			}
		}
		// The grid still handles the event, so item clicks still fire.
		return super.onTouchEvent(ev);
	}

	int width = -1;
	int minWidth = -1;
	int minHeight = -1;
	int height = -1;

	/**
	 * 判断位置是否符合自定义的范围
	 */
	private boolean isUse(int w, int h) {
		// Width is the window width minus the left and right margins, computed once and then read
		// from key 0.
		if (tmpData.get(0) == null) {
			width = Utils.getWindowWidth(context)
					- Utils.dpToPx(context, Utils.marginLeft)
					- Utils.dpToPx(context, Utils.marginRight);
			tmpData.put(0, width);
		} else {
			width = tmpData.get(0);
		}
		// With fewer than 6 images the height is the width less one third-width cell and 4 dp;
		// otherwise it is the width itself.
		if (num < 6) {
			if (tmpData.get(5) == null) {
				height = width - Utils.getThreePerWidth(context)
						- Utils.dpToPx(context, 4);
				tmpData.put(5, height);
			} else {
				height = tmpData.get(5);
			}
		} else {
			height = width;
		}
		if (num % 3 == 1) {
			if (num < 6) {
				if (tmpData.get(3) == null) {
					int[] result = caculateLocation(num, width, height);
					minWidth = result[0];
					minHeight = result[1];
					tmpData.put(1, minWidth);
					tmpData.put(3, minHeight);
				} else {
					minWidth = tmpData.get(1);
					minHeight = tmpData.get(3);
				}
			} else {
				// Recomputes if either the left edge or the top edge is missing from the cache.
				if (tmpData.get(4) == null || tmpData.get(1) == null) {
					int[] result = caculateLocation(num, width, height);
					minWidth = result[0];
					minHeight = result[1];
					tmpData.put(1, minWidth);
					tmpData.put(4, minHeight);
				} else {
					minWidth = tmpData.get(1);
					minHeight = tmpData.get(4);
				}
			}
		} else if (num % 3 == 2) {
			// Remainder 2 stores its left edge under key 2 and its top edge under key 3 or 4.
			if (tmpData.get(2) == null || tmpData.get(num < 6 ? 3 : 4) == null) {
				int[] result = caculateLocation(num, width, height);
				minWidth = result[0];
				minHeight = result[1];
				tmpData.put(2, minWidth);
				tmpData.put(num < 6 ? 3 : 4, minHeight);
			} else {
				minWidth = tmpData.get(2);
				minHeight = tmpData.get(num < 6 ? 3 : 4);
			}
		}
		// The test is inclusive on all four sides of the rectangle from (minWidth, minHeight) to
		// (width, height).
		if (w >= minWidth && w <= width) {
			return (h >= minHeight && h <= height);
		}
		return false;
	}

	/**
	 * 计算最后一行空白区域的起始坐标
	 */
	private int[] caculateLocation(int num, int distanceX, int distanceY) {
		// Example: with remainder 1 the last row holds one cell, so the blank starts at width
		// minus two cells minus padding; with remainder 2 it starts at width minus one cell minus
		// padding. The top edge is height minus one cell minus padding in both cases.
		int loactions[] = new int[2];
		if (num % 3 == 1) {
			loactions[1] = distanceY - Utils.getThreePerWidth(context)
					- Utils.dpToPx(context, Utils.paddingX);
			loactions[0] = distanceX - Utils.getThreePerWidth(context) * 2
					- Utils.dpToPx(context, Utils.paddingX);
		} else if (num % 3 == 2) {
			loactions[1] = distanceY - Utils.getThreePerWidth(context)
					- Utils.dpToPx(context, Utils.paddingX);
			loactions[0] = distanceX - Utils.getThreePerWidth(context)
					- Utils.dpToPx(context, Utils.paddingX);
		}
		return loactions;
	}
}
