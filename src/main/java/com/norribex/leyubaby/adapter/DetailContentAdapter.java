/*
 * Binds a list of comment beans to comment rows, showing each author's name, baby age, time, icon
 * and text, and coloring a leading "@name:" mention. Tapping the icon opens GrowingTimeActivity
 * for that author. Tapping the row's holder area calls OnDetailListener.handle with the row
 * position, passing 1 when the author matches user_id and 0 otherwise. The constructor stores the
 * caller's list itself, so addAllDatas refills that same list in place and deleteData removes from
 * it before refreshing.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.CareAndCommentDetailBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.MySlideCutListView;

import java.util.ArrayList;
import java.util.List;

public class DetailContentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CareAndCommentDetailBean> mBeans = new ArrayList<CareAndCommentDetailBean>();
	private MySlideCutListView lv;
	private Context mContext;
	private OnDetailListener mListener;
	private String user_id;
	
	/**
	 * Keeps the caller's list object rather than a copy, so addAllDatas and deleteData change that
	 * same list. user_id identifies the viewing user and decides each row's action label.
	 */
	public DetailContentAdapter(Context cxt,MySlideCutListView lv,String user_id,List<CareAndCommentDetailBean> beans) {
		mContext = cxt; 
		inflater = LayoutInflater.from(cxt); 
		this.lv = lv;
		this.user_id = user_id;
		mBeans = beans;
	}
	
	public void setOnDetailListener(OnDetailListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Replaces the contents in place instead of swapping the reference, so the list given to the
	 * constructor changes too. No refresh happens here; the rows redraw only once
	 * notifyDataSetChanged is called.
	 */
	public void addAllDatas(List<CareAndCommentDetailBean> mBeans)
	{
		this.mBeans.clear();
		this.mBeans.addAll(mBeans);
	}
	
	/**
	 * position is an adapter index, the same value passed to OnDetailListener.handle. An index
	 * outside 0..getCount()-1 throws from List.remove.
	 */
	public void deleteData(int position)
	{
		this.mBeans.remove(position);
		this.notifyDataSetChanged();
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
	public View getView(final int position,View convertView,ViewGroup parent) {
		final CareAndCommentDetailBean bean = (CareAndCommentDetailBean)getItem(position);
		final UserBean uBean = bean.getUser(); 
		ViewHolder viewHolder = null; 
		if(convertView == null) 
		{
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (ImageView)convertView.findViewById(R.id.id_comment_item_imv);
			viewHolder.userName = (TextView)convertView.findViewById(R.id.id_comment_item_fName);
			viewHolder.babyAge = (TextView)convertView.findViewById(R.id.id_comment_item_babyinfo);
			viewHolder.content = (TextView)convertView.findViewById(R.id.id_comment_item_content);
			viewHolder.createDate = (TextView)convertView.findViewById(R.id.id_comment_item_infoTime);
			viewHolder.delete_lv = (RelativeLayout)convertView.findViewById(R.id.holder);
			viewHolder.delete_tv = (TextView)convertView.findViewById(R.id.holder_delete);
			convertView.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder)convertView.getTag();
		
		String content = bean.getText();
		// Only text that starts with "@" and contains a colon is colored. For "@Tom:hi" the colon
		// is at index 4, so characters 0 to 4, "@Tom:", get the green span. A colon-free text such
		// as "@Tom hi" is set plain.
		if(content.startsWith("@") && content.contains(":"))
		{
			int index = content.indexOf(":");
			SpannableString spannableString = new SpannableString(content);  
	        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4da657"));  
	        spannableString.setSpan(span, 0, index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//高亮"@...:"前缀，结束位置不包含在内
			viewHolder.content.setText(spannableString); 
		}else {
			viewHolder.content.setText(content); 
		}
		
		String userName = uBean.getNickname();
		// Names longer than 9 characters are cut to their first and last 4 characters joined by
		// "..", so the 12-character "abcdefghijkl" becomes "abcd..ijkl".
		if(userName.length() > 9)
			userName = userName.substring(0, 4) + ".." + userName.substring(userName.length()-4,userName.length());
		viewHolder.userName.setText(userName);
		// Only the first baby's birth date sets the age line. With no babies the field is cleared,
		// so a recycled row does not keep another user's age.
		if(uBean.getBabies() != null && uBean.getBabies().length > 0)
			viewHolder.babyAge.setText(ToolUtil.calculateAge(uBean.getBabies()[0].getBirth()));
		else
			viewHolder.babyAge.setText("");
		
		viewHolder.createDate.setText(ToolUtil.getDetailTime1(bean.getCreate_date()));
		
		// The default head is set before any load, so a recycled row never shows the previous
		// author's picture while loading or when the author has no icon. icon_small is tried
		// before icon.
		viewHolder.userIcon.setImageResource(R.drawable.addbaby_default_head);
		if(uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty())
			LoadLocalImageUtil.getInstance().displayImage(1, uBean.getIcon_small(), viewHolder.userIcon, 1);
		else if(uBean.getIcon() != null && !uBean.getIcon().isEmpty())
			LoadLocalImageUtil.getInstance().displayImage(1, uBean.getIcon(), viewHolder.userIcon, 1);
		
		// A fresh listener is attached on every bind so it captures this row's author. That author
		// bean is put into the Intent under the key "info".
		viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putSerializable("info", uBean);
				Intent intent = new Intent(mContext,GrowingTimeActivity.class);
				intent.putExtras(b);
				mContext.startActivity(intent);
			}
		});
		
		// The label uses the same test as the click action below: a row counts as the viewer's own
		// only when both ids are non-null and equal.
		if(bean != null && bean.getUser() != null)
		{
			if(bean.getUser().getUser_id() != null && user_id != null && user_id.equals(bean.getUser().getUser_id()))
				viewHolder.delete_tv.setText("删除");
			else
				viewHolder.delete_tv.setText("举报");
		}
		
		// Taps are dropped while no listener is set. The type passed always matches the label
		// chosen above.
		viewHolder.delete_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mListener != null)
				{
					if(user_id != null && user_id.equals(bean.getUser().getUser_id()))
						mListener.handle(position,1);//删除
					else {
						mListener.handle(position,0);//举报
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Receives the adapter position and 1 for delete or 0 for report. The adapter removes nothing
	 * itself; a caller can use deleteData for that.
	 */
	public interface OnDetailListener
	{
		void handle(int position,int type);
	}
	
	/**
	 * Cached in the row view's tag, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		private TextView userName,babyAge,content,createDate,delete_tv;
		private ImageView userIcon;
		private RelativeLayout delete_lv;
	}
}
