package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.PersonMessageBean;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists private message conversations with a per-row unread badge.
 */
public class PersonAdapter extends BaseAdapter {

	private List<PersonMessageBean> beans = null;
	private Context context;

	private OnPersonDeleteListener mListener;

	public void setOnPersonDeleteListener(OnPersonDeleteListener l) {
		this.mListener = l;
	}

	public interface OnPersonDeleteListener {
		public void personDeleteHandle(int position);
	}

	public PersonAdapter(Context context, List<PersonMessageBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		PersonMessageBean bean = beans.get(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_item_msg_layouot, parent, false);
			holder = new ViewHolder();
			//头像
			holder.icon = (ImageView) convertView.findViewById(R.id.id_person_item_icon);
			//名字
			holder.name = (TextView) convertView.findViewById(R.id.id_person_item_name);
			//内容
			holder.content = (TextView) convertView.findViewById(R.id.id_person_item_content);
			//时间
			holder.time = (TextView) convertView.findViewById(R.id.id_person_item_time);
			holder.holder = (RelativeLayout) convertView.findViewById(R.id.holder);
			
			// The BadgeView is made once per inflated row and pinned to the avatar.
			holder.badgeView = new BadgeView(context);
			holder.badgeView.setTargetView(holder.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Without an icon url, the default head is set as a background.
		if (ToolUtil.checkString(bean.getIcon())) {
			ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon, ToolUtil.getCircleImageOptions());
		} else {
			holder.icon.setBackgroundResource(R.drawable.addbaby_default_head);
		}

		// The badge shows new_messages for this conversation.
		holder.badgeView.setBadgeCount(bean.getNew_messages());
		holder.name.setText(bean.getNick_name());
		holder.content.setText(bean.getText());
		holder.time.setText(ToolUtil.getPersonTime(bean.getCreate_date()));

		// A tap on the delete strip that the swipe uncovers is passed to personDeleteHandle with the
		// row position. A fresh listener each bind keeps that position current on recycled rows.
		holder.holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.personDeleteHandle(position);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView content;
		private TextView time;

		private RelativeLayout holder;
		private BadgeView badgeView;
	}
}
