/*
 * Backs a ListView with rows built from a list of CircleBean objects, each row showing a title, a
 * description and an optional picture. The constructor keeps the list it is given by reference,
 * and every add method changes that list in place and then re-sorts it by CircleBean's natural
 * order. addListData33, addListData11 and addListData22 only edit and sort the list, so the caller
 * must call notifyDataSetChanged before the ListView shows the change. getView reuses row views
 * through a ViewHolder stored as the view tag.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.CircleBean;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class CircleAdapter extends BaseAdapter {
    /**
     * The caller's own list, so every change the add methods make is visible to the caller too.
     */
    private List<CircleBean> beans;
    private Context mContext;
    private ListView lv;

    public CircleAdapter(Context context, List<CircleBean> beans, ListView lv) {
        this.mContext = context;
        this.beans = beans;
        this.lv = lv;
    }

    /**
     * Appends without checking circle_id, so two beans with the same id both appear as rows.
     */
    public void addListData(List<CircleBean> mBeans) {
        beans.addAll(mBeans);
        Collections.sort(beans);
        notifyDataSetChanged();
    }

    public void addListData33(List<CircleBean> mBeans) {
        beans.addAll(mBeans);
        Collections.sort(beans);
    }

    /**
     * Replaces the whole contents with the incoming beans instead of appending.
     */
    public void addListData1(List<CircleBean> mBeans) {
        beans.clear();
        beans.addAll(mBeans);
        Collections.sort(beans);
        notifyDataSetChanged();
    }

    public void addListData11(List<CircleBean> mBeans) {
        beans.clear();
        beans.addAll(mBeans);
        Collections.sort(beans);
    }

    /**
     * Removes beans whose circle_id matches an incoming one, then appends all incoming beans. All
     * entries of beans are searched until as many matches as the smaller list holds are found. A
     * null circle_id on an incoming bean throws on equals.
     */
    public void addListData2(List<CircleBean> mBeans) {
        int sum;
        // In this branch sum counts the removals still allowed, and the break lets each incoming
        // bean remove at most one existing bean. Example: existing A,B,C with incoming B,D gives
        // sum 2. B is removed at j 1 and sum drops to 1. D finds no match, and addAll yields
        // A,C,B,D before sorting.
        if (beans.size() > mBeans.size()) {
            sum = mBeans.size();
            for (int i = 0; i < mBeans.size() && sum > 0; i++) {
                CircleBean tB = mBeans.get(i);
                for (int j = 0; j < beans.size(); j++) {
                    if (tB.getCircle_id().equals(beans.get(j).getCircle_id())) {
                        beans.remove(beans.get(j));
                        sum--;
                        break;
                    }
                }
            }
        }
        else {
            // sum starts at beans.size() and drops by one with each removal, so it stays equal to
            // the current size. The bound j < sum therefore scans the whole shrinking list, and
            // the outer loop stops once every existing bean is gone.
            sum = beans.size();
            for (int i = 0; i < mBeans.size() && sum > 0; i++) {
                CircleBean tB = mBeans.get(i);
                for (int j = 0; j < sum; j++) {
                    if (tB.getCircle_id().equals(beans.get(j).getCircle_id())) {
                        beans.remove(beans.get(j));
                        sum--;
                        break;
                    }
                }
            }
        }
        // Incoming beans are added whether or not they matched, so an id not already present
        // becomes a new row.
        beans.addAll(mBeans);
        Collections.sort(beans);
        notifyDataSetChanged();
    }

    /**
     * Performs the same circle_id merge as addListData2, but without notifying the adapter.
     */
    public void addListData22(List<CircleBean> mBeans) {
        int sum;
        if (beans.size() > mBeans.size()) {
            sum = mBeans.size();
            for (int i = 0; i < mBeans.size() && sum > 0; i++) {
                CircleBean tB = mBeans.get(i);
                for (int j = 0; j < beans.size(); j++) {
                    if (tB.getCircle_id().equals(beans.get(j).getCircle_id())) {
                        beans.remove(beans.get(j));
                        sum--;
                        break;
                    }
                }
            }
        }
        else {
            sum = beans.size();
            for (int i = 0; i < mBeans.size() && sum > 0; i++) {
                CircleBean tB = mBeans.get(i);
                for (int j = 0; j < sum; j++) {
                    if (tB.getCircle_id().equals(beans.get(j).getCircle_id())) {
                        beans.remove(beans.get(j));
                        sum--;
                        break;
                    }
                }
            }
        }
        beans.addAll(mBeans);
        Collections.sort(beans);
    }

    @Override
    public int getCount() {

        return beans.size();
    }

    @Override
    public CircleBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id changes with every re-sort and does not
        // identify a bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleBean bean = getItem(position);
        ViewHolder vh;
        // Only a new row is inflated and has its child views looked up; a recycled row gets them
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_circle_item, parent, false);
            vh = new ViewHolder();
            vh.imv = (ImageView) convertView.findViewById(R.id.id_frag_circle_pic);
            vh.title = (TextView) convertView.findViewById(R.id.id_frag_circle_title);
            vh.content = (TextView) convertView.findViewById(R.id.id_frag_circle_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.title.setText(bean.getTitle());
        vh.content.setText(bean.getDescription());
        if(bean.getPic_url() != null && !bean.getPic_url().isEmpty())
        LoadLocalImageUtil.getInstance().displayImage(1, bean.getPic_url(),
                vh.imv, 2);
        else {
            // A recycled row may still be loading or showing the previous bean's picture, so the
            // pending load is cancelled and the image is cleared.
            ImageLoader.getInstance().cancelDisplayTask(vh.imv);
            vh.imv.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * Caches a row's three child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        private ImageView imv;
        private TextView title;
        private TextView content;

    }
}
