/*
 * Adapts a list of CareAndCommentBean entries for a list view. Each row shows the user's nickname,
 * the creation time split into a month/day label and an hour:minute label, and an avatar. addData
 * appends a page of entries and re-sorts the whole list before refreshing. getView reuses recycled
 * rows through ViewHolder, so it rebinds every field on each call.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.CareAndCommentBean;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.leyubaby.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ShowPraiseListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addData changes the caller's list as well.
	 */
	private List<CareAndCommentBean> mBeans;
	private LayoutInflater inflater;
	private RefreshListview lv;
	private Context mContext;

	public ShowPraiseListAdapter(Context context, List<CareAndCommentBean> beans, RefreshListview lv) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.mBeans = beans;
		this.lv = lv;
	}

	public void addData(List<CareAndCommentBean> beans) {
		mBeans.addAll(beans);

		// reverseOrder flips the beans' own Comparable order, so every element must be comparable
		// with the others. Because the whole list is re-sorted on each append, newly added entries
		// are placed among the existing ones rather than at the end.
		Collections.sort(mBeans, Collections.reverseOrder());
		this.notifyDataSetChanged();
	}

	/**
	 * The argument is in seconds and is scaled to milliseconds for Date. For example, 60 becomes
	 * 60000 ms. It is formatted in the device's default time zone.
	 */
	private String getShowDate(long seconds) {
		Date date = new Date(seconds * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		return sdf.format(date);
	}

	private String getShowTime(long seconds) {
		Date date = new Date(seconds * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView name;
		TextView date;
		TextView time;
		ImageView userIcon;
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
		// The id is just the position, so it changes whenever addData re-sorts the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CareAndCommentBean bean = (CareAndCommentBean) getItem(position);
		UserBean uBean = bean.getUser();
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_layout_item, parent, false);

			holder = new ViewHolder();
			holder.userIcon = (ImageView) convertView.findViewById(R.id.id_imv_userIcon);
			holder.name = (TextView) convertView.findViewById(R.id.id_tv_userName);
			holder.date = (TextView) convertView.findViewById(R.id.id_tv_dateMD);
			holder.time = (TextView) convertView.findViewById(R.id.id_tv_dateHM);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(uBean.getNickname());

		holder.date.setText(getShowDate(bean.getCreate_date()));
		holder.time.setText(getShowTime(bean.getCreate_date()));
		// The default head is set first so a recycled row never keeps the previous user's avatar
		// when this user has no icon URL.
		holder.userIcon.setImageResource(R.drawable.addbaby_default_head);
		// The small icon is preferred and the full icon is the fallback. If both are null or
		// empty, the default head stays.
		if (uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty()) {
			LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL, uBean.getIcon_small(),
					holder.userIcon, 1);
		} else if (uBean.getIcon() != null && !uBean.getIcon().isEmpty()) {
			LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL, uBean.getIcon(), holder.userIcon,
					1);
		}
		return convertView;
	}

}
