package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MessageTagListBean;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists message categories. The last row is always the private message entry; every other row is
 * one MessageTagListBean.
 */
public class MessgeTagListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageTagListBean > mDatas;

	private ListView lv;
	public MessgeTagListAdapter(Context mContext, List<MessageTagListBean > mDatas, ListView lv) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.lv = lv;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Updates a single visible row without a full notifyDataSetChanged. The child index counts
	 * from the first visible row, e.g. Pos 7 with first visible 5 gives child 2.
	 */
	public void updateItem(int Pos) {
		int firstPosition = lv.getFirstVisiblePosition();
		final View view = lv.getChildAt(Pos - firstPosition);
		MessgeViewHolder holder = (MessgeViewHolder) view.getTag();
		// Category rows have their unread count set to 0 and saved to the database. The last row,
		// the private message entry, only loses its dot.
		if (Pos<mDatas.size()-1) {
			MessageTagListBean obj = mDatas.get(Pos);
			obj.setNew_msg(0);
			LeyuDB.getInstance().saveOrUpdateMessageList(obj);
			holder.badgeView.setBadgeCount(0);
		}else
		{
			holder.badgeView.setCircleText(0);
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageTagListBean obj = mDatas.get(position);
		MessgeViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
			holder = new MessgeViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.id_message_title);
			holder.content = (TextView) convertView.findViewById(R.id.id_message_content);
			holder.imv = (ImageView) convertView.findViewById(R.id.id_message_icon);
			// One BadgeView is made per inflated row and attached to the icon, so recycled rows
			// reuse it.
			holder.badgeView = new BadgeView(mContext);
			holder.badgeView.setTargetView(holder.imv);
			convertView.setTag(holder);
		} else {
			holder = (MessgeViewHolder) convertView.getTag();
		}
		if (ToolUtil.checkString(obj.getTitle())) 
		{
			holder.title.setText(obj.getTitle());
		}
		// An empty description removes the line with GONE, so the title takes the row alone.
		if (obj==null||obj.getDescription()==null||obj.getDescription().equals("")) {
			if (holder.content.getVisibility()!=View.GONE) {
				holder.content.setVisibility(View.GONE);
			}
		}else
		{
			if (holder.content.getVisibility()==View.GONE) {
				holder.content.setVisibility(View.VISIBLE);
			}
			holder.content.setText(obj.getDescription());
		}
		// 最后一项为私信入口
		if (position == (mDatas.size() - 1)) {
			// The private message entry uses a local drawable and shows only a dot, set when the
			// stored unread count is above 0, instead of a number.
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.message_person, holder.imv, ToolUtil.getImageOptions());
			if (LeYuPrefsClass.getInstance().getNum("leyu_unread_person_message") > 0)
			{
				holder.badgeView.setCircleText(1);
			}
			else
			{
				holder.badgeView.setCircleText(0);
			}
		}else
		{
			holder.badgeView.setBadgeCount(obj.getNew_msg());
			ImageLoader.getInstance().displayImage(obj.getImg_url(), holder.imv, ToolUtil.getImageOptions());
		}
		return convertView;
	}

	static class MessgeViewHolder {
		private TextView title;
		private TextView content;
		private ImageView imv;
		private BadgeView badgeView;
	}

}
