/*
 * Lays out tip labels in wrapped rows and tracks which one is selected. initViews inflates one
 * label per tip, measures it and adds it to a horizontal row until the running width passes the
 * screen width, then starts a new row; each finished row is added to this vertical layout. Tapping
 * a label reports its tip index to the caller and highlights it after resetting every label in
 * viewList. The first label starts highlighted, and the screen width comes from the context cast
 * to Activity.
 */
package com.norribex.ui.sys.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索建议（热门关注）
 */
public class SearchTipsGroupView extends LinearLayout {

    public SearchTipsGroupView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Gains a label on each inflation, so a tip that wraps to a new row is present twice, and
     * entries from earlier initViews calls stay.
     */
    private List<TextView> viewList = new ArrayList<>();
    private Context context;

    /**
     * 初始化面板
     *
     * @param tips           建议内容
     * @param typeface       字体
     * @param onItemClickListener 点击监听
     */
    public void initViews(final String[] tips, Typeface typeface, final OnItemClick onItemClickListener) {
        LinearLayout layout = null;
        LinearLayout.LayoutParams layoutLp = null;
        boolean newLine = true;

        int length = 0;//控件总长度
        int screenWidth = getScreenWidth();

        for (int i = 0; i < tips.length; i++) {
            if (newLine) {//换行时，需要重新创建所对应的布局
                layout = new LinearLayout(context);
                layout.setOrientation(HORIZONTAL);
                layoutLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutLp.topMargin = 20;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.teiba_item_textview_layout, null);
            final TextView itemView = (TextView) view.findViewById(R.id.text);
            if (typeface != null)
                itemView.setTypeface(typeface);
            itemView.setText(tips[i]);
            viewList.add(itemView);

            // Re-applied on every pass; it marks the first label inflated as selected before any
            // tap.
            viewList.get(0).setTextColor(getResources().getColor(R.color.white));
            viewList.get(0).setBackground(getResources().getDrawable(R.drawable.tieba_itemdown_selector));

            // j captures the tip index, so the callback receives the position in tips, not in
            // viewList.
            final int j = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlighting happens only when a listener was given; without one, taps
                    // change nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(j);
                        initColor();
                        itemView.setTextColor(getResources().getColor(R.color.white));
                        itemView.setBackground(getResources().getDrawable(R.drawable.tieba_itemdown_selector));
                    }
                }
            });
            LinearLayout.LayoutParams itemViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemViewLp.leftMargin = 20;

            // Example: on a 1080-pixel screen with tips 300 wide, length runs 320, 640, 960, then
            // 1280 on the fourth, which wraps; that tip is retried with length reset to 0 and
            // reaches 320 on the new row.
            length += getViewWidth(itemView) + 20;

            if (length > screenWidth && !newLine) {//换行
                // The same tip is retried on a fresh row. A tip that is already first on its
                // row stays there even when it is wider than the screen.
                i--;
                newLine = true;
                length = 0;
                addView(layout, layoutLp);
                continue;
            } else {
                newLine = false;
            }

            layout.addView(view, itemViewLp);
        }

        // Adds the last, partly filled row. With no tips, no row exists here.
        if (layout != null)
            addView(layout, layoutLp);
    }


    private void initColor() {
        for (TextView view : viewList) {
            view.setTextColor(getResources().getColor(R.color.black));
            view.setBackground(getResources().getDrawable(R.drawable.tieba_item_selector));
        }
    }

    /**
     * 初始化面板 详见{@link #initViews(String[], Typeface, OnItemClick)}
     *
     * @param tips      建议内容
     * @param onItemClickListener 点击监听
     */
    public void initViews(List<String> tips, OnItemClick onItemClickListener) {
        // The list is copied into an array and no typeface is applied.
        initViews(tips.toArray(new String[0]), null, onItemClickListener);
    }


    /**
     * The row limit is the full display width, not this view's own width, and it needs an Activity
     * context.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getViewWidth(View view) {
        // UNSPECIFIED lets the label report its natural width before it is attached to any parent;
        // only the TextView is measured, not the inflated view around it.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredWidth();
    }

    /**
     * position is the index into the tips given to initViews.
     */
    public interface OnItemClick {
        void onClick(int position);
    }
}
