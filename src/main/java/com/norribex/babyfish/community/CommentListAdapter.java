/*
 * Shows one row per comment bean, with the author's nickname, an age computed from the first
 * baby's birth date, the comment text, a display time and an avatar. The whole list is replaced
 * through addAllDatas, and getView binds recycled rows held by a ViewHolder. Tapping an avatar
 * opens GrowingTimeActivity with a bundle built from that author and their babies.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.CareAndCommentBean;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.info.website.GrowingTimeActivity;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private List<CareAndCommentBean> mBeans = new ArrayList<CareAndCommentBean>();
	private Context mContext;
	private LayoutInflater inflater;
	private ListView lv;

	public CommentListAdapter(Context mContext, ListView lv) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.lv = lv;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after replacing the
	 * data.
	 */
	public void addAllDatas(List<CareAndCommentBean> list){
		mBeans.clear();
		mBeans.addAll(list);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		CareAndCommentBean bean = (CareAndCommentBean) getItem(position);
		// The user bean feeds the text, the avatar and the click target, so every comment bean
		// must carry a user.
		final UserBean uBean = bean.getUser();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.userIcon = (ImageView) convertView
					.findViewById(R.id.id_comment_item_imv);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.id_comment_item_fName);
			viewHolder.babyAge = (TextView) convertView
					.findViewById(R.id.id_comment_item_babyinfo);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.id_comment_item_content);
			viewHolder.createDate = (TextView) convertView
					.findViewById(R.id.id_comment_item_infoTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.content.setText(bean.getText());
		viewHolder.userName.setText(uBean.getNickname());
		// Every user must have at least one baby, since only the first entry of the babies array
		// is read here.
		viewHolder.babyAge.setText(ToolUtil.calculateAge(uBean.getBabies()[0]
				.getBirth()));
		viewHolder.createDate.setText(ToolUtil
				.getShowTime(bean.getCreate_date()));

		// The default head is set first on every bind, so a recycled row never shows the previous
		// user's avatar while the new icon loads or when the user has none.
		viewHolder.userIcon.setImageBitmap(BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.addbaby_default_head));
		LogUtil.e("CommentListAdapter--getview", "sssssssssssssssssssssssssss");
		if (uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty()) {
			LogUtil.e("CommentListAdapter--getview", "地址："
					+ uBean.getIcon_small());
			LogUtil.e("CommentListAdapter--getview",
					"Tag：" + bean.getComment_id());
			LoadLocalImageUtil.getInstance().displayImage(
					DataView_enum.ImageType.URL, uBean.getIcon_small(), viewHolder.userIcon,
					1);
		}

		// A fresh listener is attached on each bind, so it captures this row's user rather than
		// the one the recycled view showed last.
		viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(mContext,
						GrowingTimeActivity.class);
				Bundle b = MomentUtil.entranceGrowTimeActivity(uBean,
						uBean.getBabies());
				localIntent.putExtras(b);
				mContext.startActivity(localIntent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView createDate;
		private TextView babyAge;
		private ImageView userIcon;
		private TextView userName;
		private TextView content;
	}
}
