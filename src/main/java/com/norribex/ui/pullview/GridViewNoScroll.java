/*
 * Lays out every row of an image grid at full height so the grid itself never scrolls, and treats
 * taps specially. It takes every touch from its children; a short tap in the empty part of the
 * last row calls BlankListener, while item taps open the dialog given to setImageDiag with the
 * adapter's image list. Blank-area detection depends on the count set by setNum, not on the
 * adapter. isUse builds the blank rectangle from screen and cell sizes through caculateLocation
 * and keeps the results in the static tmpData, so every instance shares them.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.norribex.leyubaby.adapter.GridImageAdapter;
import com.norribex.tool.ToolUtil;

import java.util.List;

/**
 * 重写GridView
 * 不滚动，显示全部行
 */
public class GridViewNoScroll extends GridView implements AdapterView.OnItemClickListener {
    /**
     * Called only by onTouchEvent, after a tap lands in the blank area; while null, blank taps do
     * nothing.
     */
    public BlankListener mBlankListener;

    /**
     * Set only by the GridImageAdapter overload of setAdapter; the ListAdapter overload leaves it
     * as it was, and onItemClick reads its image list.
     */
    private GridImageAdapter dataAdapter;
    /**
     * Receives the image list and tapped position in onItemClick; assigned together with the click
     * listener in setImageDiag.
     */
    private DataView_showImage imagedialog;


    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    int lastX;
    int lastY;

    /**
     * Set only through setNum; decides whether blank taps are checked and which last-row layout
     * isUse assumes.
     */
    int num = 0; //图片总数

    Context context;

    public interface BlankListener {
        void handleBlankClick();
    }

    /**
     * Static cache shared by every instance. Keys: 0 is the usable width and 5 the image-area
     * height when there are fewer than 6 images. Keys 1 and 2 hold the minimum x for one or two
     * images in the last row, and keys 3 and 4 the minimum y for fewer than 6 and for 6 or more
     * images. Once stored, a value is never recomputed, even if num changes; the minimum y for 6
     * or more images is recomputed from the row count instead of read from key 4.
     */
    static SparseArray<Integer> tmpData = new SparseArray<Integer>(); //缓存计算出的区域尺寸

    /**
     * Bounds written by isUse: a tap counts as blank when minWidth <= x <= width and minHeight <=
     * y <= height.
     */
    int minWidth = -1;
    int width = -1;
    int minHeight = -1;
    int height = -1;


    public GridViewNoScroll(Context context) {
        super(context);
        this.context = context;
    }

    public GridViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GridViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    public void setNum(int num) {
        this.num = num;
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Java picks this overload at compile time when the argument's static type is
     * GridImageAdapter, which is the only way onItemClick gets an adapter.
     */
    public void setAdapter(GridImageAdapter adapter) {
        dataAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * 设置图片详细显示dialog
     *
     * @param imagedialog
     */
    public void setImageDiag(DataView_showImage imagedialog) {
        this.imagedialog = imagedialog;
        // Items respond to clicks only after this call, because this is where the view registers
        // itself as its own listener.
        this.setOnItemClickListener(this);
    }


    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A MeasureSpec keeps its size in 30 bits, so MAX_VALUE >> 2 is the largest size that
        // fits; with AT_MOST, GridView measures all rows and grows to show them instead of
        // scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing when no GridImageAdapter was set or it holds no items.
        if (null != dataAdapter && dataAdapter.getCount() > 0) {
            List<ListImage_object> datalist = dataAdapter.getImageData();
            imagedialog.Show(datalist, position);
        }
    }

    /**
     * 拦截所有触摸事件，由本控件处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every gesture to this view's onTouchEvent, so children never see
        // touches; item clicks still come through super.onTouchEvent.
        return true;
    }

    public void setBlankListener(BlankListener mBlankListener) {
        this.mBlankListener = mBlankListener;
    }

    /**
     * 点击最后一排的空白区域时回调BlankListener
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //只有是3以上的才支持
        if (num > 3 && num != 4 && num % 3 != 0) {
            // Tracking runs only when num % 3 is 1 or 2 and num is 5 or at least 7; for example 5
            // leaves two images in the last row and 7 leaves one.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Counts as a tap only when the finger moved less than 8 pixels on both axes
                    // between down and up.
                    if (Math.abs(ev.getX() - lastX) < 8 && Math.abs(ev.getY() - lastY) < 8) {
                        // 满足点击间距小于8，且在空白区域范围内才触发
                        if (isUse((int) ev.getX(), (int) ev.getY())) {
                            if (mBlankListener != null)
                                mBlankListener.handleBlankClick();
                        }
                    }
                    break;
            }

        }

        // Always passed on, so GridView's item selection and click handling still run, even after
        // a blank tap.
        return super.onTouchEvent(ev);
    }


    /**
     * 判断此位置是否在空白区域内
     *
     * @param x
     * @param y
     * @return true可用， false不可用
     */
    private boolean isUse(int x, int y) {

        //可用区域宽度
        if (tmpData.get(0)==null) {
            // Width available to the grid: screen width minus the left and right margins,
            // converted from dp to pixels.
            width = ToolUtil.SCREENWIDTH-ToolUtil.dpTopx(context, ToolUtil.marginLeft)-ToolUtil.dpTopx(context, ToolUtil.marginRight);
            tmpData.put(0, width);
        } else {
            width = tmpData.get(0);
        }

        //有图片的范围的高度
        if (num<6) {
            if (tmpData.get(5)==null) {
                // With fewer than 6 images, height is width minus one cell and 4dp; with width
                // 1000, a cell of 300 and 4dp as 12, height is 688.
                height = width-ToolUtil.getThreePerWidth(context)-ToolUtil.dpTopx(context, 4);
                tmpData.put(5, height);
            } else {
                height = tmpData.get(5);
            }
        }else{
            // For 6 or more images, each row beyond the second adds a cell plus 4dp: num 7 gives
            // (6/3 - 2) = 0, so height = width; num 10 gives 1 extra row.
            height = width + ((num - 1) / 3 - 2) * (ToolUtil.getThreePerWidth(context) + ToolUtil.dpTopx(context, 4));
        }

        //最后一排只有一张图片时的空白范围
        if (num%3 == 1) {
            if (num < 6) {

                // The first call fills keys 1 and 3; later calls with fewer than 6 images read
                // both from the cache.
                if (tmpData.get(3)==null) {
                    int [] result = caculateLocation(num, width, height);
                    minWidth = result[0];
                    minHeight = result[1];
                    tmpData.put(1, minWidth);
                    tmpData.put(3, minHeight);
                } else {

                    minWidth = tmpData.get(1);
                    minHeight = tmpData.get(3);
                }
            } else {
                // The x bound comes from the cache, but the y bound is recomputed on each call,
                // because height depends on the row count.
                if (tmpData.get(4)==null || tmpData.get(1)==null) {
                    int [] result = caculateLocation(num, width, height);
                    minWidth = result[0];
                    minHeight = result[1];
                    tmpData.put(1, minWidth);
                    tmpData.put(4, minHeight);
                } else {
                    minWidth = tmpData.get(1);
                    minHeight = caculateLocation(num, width, height)[1];
                }
            }
        }
        //最后一排有两张图片时的空白范围
        if (num%3==2){
            // The y bound is stored under key 3 or key 4 depending on num < 6, and only the key 3
            // value is reused when read back.
            if (tmpData.get(2)==null || tmpData.get(num<6 ? 3 : 4)==null) {
                int [] result = caculateLocation(num, width, height);
                minWidth = result[0];
                minHeight = result[1];
                tmpData.put(2, minWidth);
                tmpData.put(num<6 ? 3 : 4, minHeight);

            } else {
                minWidth = tmpData.get(2);
                minHeight = num<6 ? tmpData.get(3) : caculateLocation(num, width, height)[1];
            }
        }
        // x and y come from MotionEvent.getX/getY, so they are relative to this view, as are all
        // the bounds.
        return (x>=minWidth) && (x<=width) && (y>=minHeight) && (y<=height);
    }


    /**
     * 根据输入的不同数字计算不同的区域范围
     * @param num
     */
    private int[] caculateLocation(int num, int distanceX, int distanceY) {
        // Returns {minX, minY}; any num % 3 other than 1 or 2 leaves both at 0. minY is one cell
        // plus paddingX dp above distanceY. With distanceX 1000, a cell of 300 and padding 12, one
        // image in the last row gives minX 388 (two cells removed) and two images give 688 (one
        // cell removed).
        int[] loactions = new int[2];
        //最后一排空出两个位置
        if (num%3==1) {
            loactions[1] = distanceY - ToolUtil.getThreePerWidth(context) - ToolUtil.dpTopx(context, ToolUtil.paddingX);
            loactions[0] = distanceX - ToolUtil.getThreePerWidth(context) * 2 - ToolUtil.dpTopx(context, ToolUtil.paddingX);
        } else if(num%3==2) {
            loactions[1] = distanceY - ToolUtil.getThreePerWidth(context) - ToolUtil.dpTopx(context, ToolUtil.paddingX);
            loactions[0] = distanceX - ToolUtil.getThreePerWidth(context) - ToolUtil.dpTopx(context, ToolUtil.paddingX);
        }

        return loactions;
        
    }


}
