/*
 * Binds a chat conversation to a list, one row per PersonMessageContentBean. The bean's type picks
 * both the view type and the layout. Type 1 is inflated from person_message_item_normal and shows
 * the logged-in user's avatar from GlobalUserInfo. Type 2 is inflated from
 * person_message_item_from and shows the receiver_icon passed to the constructor. Because
 * getItemViewType returns that same type, the list only hands getView a recycled row with a
 * matching layout, so the ViewHolder in its tag can be reused as is; both layouts use the same
 * view ids, so one ViewHolder class serves either.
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
import com.norribex.leyuobject.PersonMessageContentBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonContentAdapter extends BaseAdapter{ // 聊天内容适配器，通过布局文件类型进行区分

	private Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes reach getCount and getView once
	 * notifyDataSetChanged is called.
	 */
	private List<PersonMessageContentBean> beans = null;
	/**
	 * Avatar URL shown on every type 2 row; when it fails ToolUtil.checkString the default head
	 * drawable is used instead.
	 */
	private String receiver_icon;//接收人头像


	static class ViewHolder {
		private ImageView icon;
		private TextView content;
		private TextView time;
	}

	public PersonContentAdapter(Context context, List<PersonMessageContentBean> beans, String receiver_icon) {
		this.context = context;
		this.beans = beans;
		this.receiver_icon = receiver_icon;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) { // 选择加载哪个group
		return beans.get(position).getType();
	}

	/**
	 * Types are used directly as view-type indices, which must lie in 0..count-1; returning 3
	 * leaves room for 0, 1 and 2, so a type 2 bean goes to the third recycling pool.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 得到每个view
		ViewHolder vh = null;
		PersonMessageContentBean bean = beans.get(position);
		if(bean.getType() == 1) { //发送者
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.person_message_item_normal, parent, false);
				vh = new ViewHolder();
				vh.icon = (ImageView) convertView.findViewById(R.id.id_person_icon);
				vh.content = (TextView) convertView.findViewById(R.id.id_person_content);
				vh.time = (TextView) convertView.findViewById(R.id.id_person_date);
				convertView.setTag(vh);
			}
			else { vh = (ViewHolder) convertView.getTag();}
		}
		else if(bean.getType() == 2) { //接收者
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.person_message_item_from, parent, false);
				vh = new ViewHolder();
				vh.icon = (ImageView) convertView.findViewById(R.id.id_person_icon);
				vh.content = (TextView) convertView.findViewById(R.id.id_person_content);
				vh.time = (TextView) convertView.findViewById(R.id.id_person_date);
				convertView.setTag(vh);
			}
			else {vh = (ViewHolder) convertView.getTag();}
		}
		// The current user's avatar prefers icon_small, falls back to icon, and otherwise sets the
		// default head drawable as the background.
		if(bean.getType() == 1) {
			if (ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getIcon_small())) {
				ImageLoader.getInstance().displayImage(GlobalUserInfo.getInstance().getUserInfo().getIcon_small(), vh.icon, ToolUtil.getCircleImageOptions());
			} else if (ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getIcon())) {
				ImageLoader.getInstance().displayImage(GlobalUserInfo.getInstance().getUserInfo().getIcon(), vh.icon, ToolUtil.getCircleImageOptions());
			} else {
				vh.icon.setBackgroundResource(R.drawable.addbaby_default_head);
			}
			vh.content.setText(bean.getText());
			vh.time.setText(ToolUtil.getPersonTime(bean.getCreate_date()));
		} else if(bean.getType() == 2) {
			if (ToolUtil.checkString(receiver_icon)) {
				ImageLoader.getInstance().displayImage(receiver_icon, vh.icon, ToolUtil.getCircleImageOptions());
			} else {
				vh.icon.setBackgroundResource(R.drawable.addbaby_default_head);
			}
			vh.content.setText(bean.getText());
			vh.time.setText(ToolUtil.getPersonTime(bean.getCreate_date()));
		}
		return convertView;
	}
}
