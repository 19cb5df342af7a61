/*
 * Backs a single-choice list of strings and marks the chosen row by showing its check image.
 * mLastPosition holds the chosen row (0 by default). getView shows the check only on that row and
 * remembers its view in mLastView. Selection changes in one of two ways. setLastPosition stores
 * the position and redraws every row through notifyDataSetChanged. changeImageVisable flips check
 * images directly on the tapped row view and on the remembered one, without a refresh.
 */
package com.norribex.ui.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;

import java.util.ArrayList;

/**
 * 弹出列表的单选适配器
 */
public class MainPopAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> arrayList;
    private String tag = "GrowPopAdapter";

    /**
     * Written only by getItemId, so getIndex returns the last position whose id was asked for, or
     * -1 before any such call.
     */
    private int index = -1;
    private int mLastPosition = 0;

    /**
     * Leaves inflater and list null; getCount then reports 0.
     */
    public MainPopAdapter() {
    }

    public MainPopAdapter(Context context, ArrayList<String> list) {
        inflater = LayoutInflater.from(context);
        arrayList = list;
    }

    public int getIndex() {
        return index;
    }

    public void setLastPosition(int position){
        mLastPosition = position;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Side effect: every id lookup records its position in index.
        index = position;
        return position;
    }

    protected final class ViewHolder {
        public TextView content;
        public ImageView check;
    }

    private View mLastView;

    private View getLastView() {
        return mLastView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled. A row is inflated and its holder stored as the tag only when
        // convertView is null; otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grow_pop_item, null);
            holder.check = (ImageView) convertView.findViewById(R.id.pop_check_iv);
            holder.content = (TextView) convertView.findViewById(R.id.pop_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(arrayList.get(position));
        // A recycled row may still show a check from its old position, so every row that is not
        // chosen is explicitly set invisible.
        if (position == mLastPosition) {
            holder.check.setVisibility(View.VISIBLE);
            mLastView = convertView;
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void changeImageVisable(View chageView ,int changePosition) {
        // The remembered row loses its check only when a different row is tapped; tapping the same
        // row skips this and reaches the toggle below.
        if(mLastView != null && mLastPosition != changePosition){
            ViewHolder holder = (ViewHolder) mLastView.getTag();
            switch (holder.check.getVisibility()) {
                case View.VISIBLE:
                    holder.check.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        mLastPosition = changePosition;
        mLastView = chageView;
        ViewHolder holder = (ViewHolder) chageView.getTag();
        // Toggle on the tapped row. Tapping row 2 twice shows and then hides its check, while
        // mLastPosition stays 2.
        switch (holder.check.getVisibility()) {
            case View.VISIBLE:
                holder.check.setVisibility(View.INVISIBLE);
                break;
            case View.INVISIBLE:
                holder.check.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置选中项并刷新列表
     */
    private void changeImageVisable(int position) {
        if (position != mLastPosition) {
            mLastPosition = position;
        } else {
            mLastPosition = position;
        }
        notifyDataSetChanged();
    }

}
