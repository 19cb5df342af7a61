/*
 * Builds a full-width popup menu in code, with one centred text row per ITEMS entry in a white
 * vertical list and the last row in grey. Tapping any row dismisses the popup. Rows other than the
 * last also pass their index to the registered listener, so the last row only closes the menu.
 */
package com.norribex.smallvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 添加视频的选择菜单：第 0 项拍摄视频，第 1 项选择本地视频，最后一项取消。
 * 点前两项时关闭菜单并把序号交给 OnCameraClickListener。
 */
public class PhotoPopupWindow extends PopupWindow {

    private static final String[] ITEMS = { "拍摄视频", "本地视频", "取消" };

    private OnCameraClickListener mListener;

    public PhotoPopupWindow(Context context) {
        super(context);
        // Converts 14 dp to pixels for the current screen density, for use as padding on all four
        // sides of every row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so each click handler keeps its own row index instead of
            // reading the loop variable.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(i == ITEMS.length - 1 ? Color.GRAY : Color.BLACK);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The index is compared with the last position rather than a fixed number, so
                    // entries added before the cancel row still reach the listener. With no
                    // listener set, a tap only closes the menu.
                    if (position < ITEMS.length - 1 && mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a non-null background, lets a tap outside
        // the menu or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCameraClickListener(OnCameraClickListener listener) {
        mListener = listener;
    }

    public interface OnCameraClickListener {
        /** 0 拍摄视频，1 本地视频 */
        void onItemClick(int position);
    }
}
