/*
 * Lists who praised an item, one CareAndCommentDetailBean per row, showing the user's name and
 * avatar and splitting create_date into month/day text and hour:minute text. addData appends new
 * beans to the shared list and re-sorts everything in the reverse of the bean's natural order
 * before notifying.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.CareAndCommentDetailBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.RefreshListview;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 点赞列表
 */
public class ShowPraiseListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CareAndCommentDetailBean> mBeans;
    private RefreshListview lv;
    /**
     * Both formatters are created once per adapter and reused for every row. They use the device's
     * default time zone and locale.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat  hFormat =new SimpleDateFormat("HH:mm");

    public ShowPraiseListAdapter(Context mContext, List<CareAndCommentDetailBean> mBeans,RefreshListview lv) {
        inflater = LayoutInflater.from(mContext);
        this.mBeans =mBeans;
        this.lv =lv;
    }

    public void addData(List<CareAndCommentDetailBean> beans){
        mBeans.addAll(beans);
        // reverseOrder inverts the bean's compareTo, so whatever ranks last under that ordering is
        // shown first. Entries already in the list are kept even if the same ones arrive again.
        Collections.sort(mBeans, Collections.<CareAndCommentDetailBean>reverseOrder());
        notifyDataSetChanged();
    }

    static class ViewHolder{
        ImageView userIcon;
        TextView date,time,name ;
    }
    /**
     * create_date is treated as seconds and scaled to milliseconds. For example, 3600 becomes
     * 3600000 ms, which getShowTime prints as 01:00 on a device set to UTC.
     */
    private String getShowDate(long time){
        Date date = new Date(time*1000l);
        return mFormat.format(date);
    }
    private String getShowTime(long time){
        Date date = new Date(time*1000l);
        return hFormat.format(date);
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CareAndCommentDetailBean bean =(CareAndCommentDetailBean) getItem(position);
        UserBean uBean =bean.getUser();
        ViewHolder vh =null;
        if(convertView ==null){
            convertView =inflater.inflate(R.layout.comment_list_layout_item, viewGroup, false);
            vh =new ViewHolder();
            vh.userIcon =(ImageView) convertView.findViewById(R.id.id_imv_userIcon);
            vh.name =(TextView) convertView.findViewById(R.id.id_tv_userName);
            vh.date =(TextView) convertView.findViewById(R.id.id_tv_dateMD);
            vh.time =(TextView) convertView.findViewById(R.id.id_tv_dateHM);
            convertView.setTag(vh);
        }else{
            vh =(ViewHolder) convertView.getTag();
        }

        vh.name.setText(uBean.getNickname());
        vh.date.setText(getShowDate(bean.getCreate_date()));
        vh.time.setText(getShowTime(bean.getCreate_date()));
        // The default head is set first so a recycled row never shows the previous user's avatar.
        // It stays in place when both icon_small and icon are empty, and icon_small is preferred
        // over icon.
        vh.userIcon.setImageResource(R.drawable.addbaby_default_head);
        if(uBean.getIcon_small()!=null&&!uBean.getIcon_small().isEmpty()){
            LoadLocalImageUtil.getInstance().displayImage(1,uBean.getIcon_small(), vh.userIcon , 1);
        }else if(uBean.getIcon()!=null&&!uBean.getIcon().isEmpty()){
            LoadLocalImageUtil.getInstance().displayImage(1,uBean.getIcon(), vh.userIcon , 1);
        }

        return convertView;
    }
}
