/*
 * Shows members with icon, name, age and a follow button, keeping the button in step with each
 * member's follow state. getView picks the button's label and style from canCare, the list type
 * and the member's status and login_isfollow fields. It hides the button for the logged-in user's
 * own entry, read from GlobalUserInfo. Taps on the button or icon go to OnMyCareListener with the
 * row position. updateItem lets a caller change one member's follow state and repaint its visible
 * row directly, without rebinding the whole list.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MemberBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendOrFollowerAdapter extends BaseAdapter{
	
	private Context context;
	private List<MemberBean> beans;
	private RefreshListview lv;
	private boolean isMyUser;
	private int type;
	private OnMyCareListener mListener;
	
	public void setOnCareListener(OnMyCareListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * canCare is stored as isMyUser. Together with type, it selects the labeling rules in getView;
	 * type 1 labels members by status instead of by login_isfollow.
	 */
	public FriendOrFollowerAdapter(Context context,List<MemberBean> beans,RefreshListview lv,boolean canCare,int type)
	{
		this.context = context;
		this.beans = beans;
		this.lv = lv;
		isMyUser = canCare;
		this.type = type;
	}
	
	/**
	 * num 1 marks the member as followed; any other value clears both login_isfollow and status.
	 * Here the type parameter, not the field, decides whether a followed member gets the mutual
	 * label when isMyUser holds.
	 */
	public void updateItem(int position,int type,int num)
	{
		MemberBean obj = beans.get(position);
		//位置变量都是RefreshListview的，而不是adapter中的
		int first = lv.getFirstVisiblePosition(); 
        lv.getLastVisiblePosition(); 
		// With first=3 and position=5 the row is child 2. A row scrolled out of view gives null,
		// so only the bean changes, and getView shows the new state when the row is bound again.
		View v = lv.getChildAt(position-first);
		if(num == 1)
			obj.setLogin_isfollow(1);
		else
		{
			obj.setLogin_isfollow(0);
			obj.setStatus(0);
		}
		if(v != null)
		{
			FriendViewHolder viewHolder = (FriendViewHolder)v.getTag();
			if(num == 1)
			{
				viewHolder.care_imv.setVisibility(View.GONE);
				if(isMyUser)
				{
					if(type == 2)
						viewHolder.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete_all));
					else
						viewHolder.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete));
				}else {
					viewHolder.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete));
				}
			}else
			{
				viewHolder.care_imv.setVisibility(View.VISIBLE);
				viewHolder.care_tv.setText(context.getResources().getString(R.string.growtime_care));
			}
		}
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
		MemberBean bean = beans.get(position);
		FriendViewHolder vh = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_follower_item_layout, parent, false);
			vh = new FriendViewHolder();
			vh.icon = (ImageView)convertView.findViewById(R.id.icon);
			vh.name = (TextView)convertView.findViewById(R.id.name);
			vh.age = (TextView)convertView.findViewById(R.id.age);
			vh.care_ll = (LinearLayout)convertView.findViewById(R.id.care);
			vh.care_imv = (ImageView)convertView.findViewById(R.id.care_imv);
			vh.care_tv = (TextView)convertView.findViewById(R.id.care_tv);
			convertView.setTag(vh);
		}else {
			vh = (FriendViewHolder)convertView.getTag();
		}
		
		// icon_small is tried before icon, each checked with ToolUtil.checkString. The default
		// head is the last resort.
		if(ToolUtil.checkString(bean.getIcon_small()))
			ImageLoader.getInstance().displayImage(bean.getIcon_small(), vh.icon, ToolUtil.getCircleImageOptions());
		else if(ToolUtil.checkString(bean.getIcon()))
			ImageLoader.getInstance().displayImage(bean.getIcon(), vh.icon, ToolUtil.getCircleImageOptions());
		else
			vh.icon.setImageResource(R.drawable.addbaby_default_head);
		vh.name.setText(bean.getNickname());
		vh.age.setText(ToolUtil.calculateAge(bean.getBirth()));
		
		// The logged-in user's own entry gets no follow button at all.
		if(bean.getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id()))
			vh.care_ll.setVisibility(View.GONE);
		else {
			vh.care_ll.setVisibility(View.VISIBLE);
			// The clickable background is reset on every bind because the followed branches below
			// swap in the unclickable one and views are recycled.
			vh.care_ll.setBackgroundResource(R.drawable.user_pic_border);
			
			if(isMyUser)
			{
				// In the type 1 list login_isfollow is not consulted and the care image is always
				// hidden. Status 1 gives the mutual label; any other status gives the plain
				// followed label.
				if(type == 1)//登陆用户的关注列表，按status显示为互相关注或已关注
				{
					if(bean.getStatus() == 1)
						vh.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete_all));
					else
						vh.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete));
					if(vh.care_imv.getVisibility() == View.VISIBLE)
						vh.care_imv.setVisibility(View.GONE);
					
				}else if(bean.getLogin_isfollow() == 0)//登录用户如果没有关注的话，字体显示为关注
				{
					if(vh.care_imv.getVisibility() == View.GONE)
						vh.care_imv.setVisibility(View.VISIBLE);
					vh.care_tv.setText(context.getResources().getString(R.string.growtime_care));
				}else if(bean.getLogin_isfollow() == 1)//登录用户如果已经关注的话，显示为已关注样式
				{
					if(vh.care_imv.getVisibility() == View.VISIBLE)
						vh.care_imv.setVisibility(View.GONE);
					vh.care_ll.setBackgroundResource(R.drawable.user_pic_border_unclick);
					vh.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete));
				}
			}else {
				// Without canCare, the status field is ignored and only login_isfollow values 0
				// and 1 change the button.
				if(bean.getLogin_isfollow() == 0)//登录用户如果没有关注的话，字体显示为关注
				{
					if(vh.care_imv.getVisibility() == View.GONE)
						vh.care_imv.setVisibility(View.VISIBLE);
					vh.care_tv.setText(context.getResources().getString(R.string.growtime_care));
				}else if(bean.getLogin_isfollow() == 1)//登录用户如果已经关注的话，显示为已关注样式
				{
					if(vh.care_imv.getVisibility() == View.VISIBLE)
						vh.care_imv.setVisibility(View.GONE);
					vh.care_ll.setBackgroundResource(R.drawable.user_pic_border_unclick);
					vh.care_tv.setText(context.getResources().getString(R.string.growtime_care_complete));
				}
			}
		}
		
		// Listeners are reattached on every bind so they report this row's position. Taps are
		// dropped while no listener is set.
		vh.care_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mListener != null)
					mListener.handleCare(position);
			}
		});
		
		vh.icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.handleIcon(position);
			}
		});
		return convertView;
	}
	
	public interface OnMyCareListener
	{
		void handleCare(int position);
		void handleIcon(int position);
	}
	
	/**
	 * Views cached in the row's tag by getView; updateItem reads the same tag to repaint a visible
	 * row.
	 */
	static class FriendViewHolder 
	{
		ImageView icon,care_imv;
		TextView name,age,care_tv;
		LinearLayout care_ll;
	}
}
