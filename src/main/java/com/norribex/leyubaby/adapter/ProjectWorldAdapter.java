/*
 * Lists MomentBean posts in a RefreshListview using the project_word_layout_item row: title, text,
 * the first photo's small image path and the author's nickname. Each bean must carry a non-null
 * user, because getView calls getNickname on it without a check. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.RefreshListview;

import java.util.List;

public class ProjectWorldAdapter extends BaseAdapter{

	private Context mContext;
	private List<MomentBean> mBeans;
	private RefreshListview lv;

	public ProjectWorldAdapter(List<MomentBean> beans,Context context,RefreshListview listview) { 
		mBeans = beans;
		mContext =context;
		lv =listview;
		
	}
	public int getCount() {
		return mBeans.size();
	}

	public MomentBean getItem(int position) {
		return mBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder{
		private TextView title,content,name;
		private ImageView icon,imv;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MomentBean bean =getItem(position);
		UserBean uBean =bean.getUser();
		ViewHolder vh ;
		if(convertView ==null){
			vh =new ViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.project_word_layout_item, parent, false);
			vh.content =(TextView) convertView.findViewById(R.id.id_world_content);
			vh.title =(TextView) convertView.findViewById(R.id.id_world_title);
			vh.imv =(ImageView) convertView.findViewById(R.id.id_word_imv);
			vh.icon =(ImageView) convertView.findViewById(R.id.id_world_icon);
			vh.name =(TextView) convertView.findViewById(R.id.id_world_name);
			convertView.setTag(vh);
		}else{
			vh =(ViewHolder) convertView.getTag();
		}

		vh.title.setText(bean.getTitle());
		vh.content.setText(bean.getText());//设置文字

		
		//设置图片
		if(bean.getPhotoPic()!=null&&!bean.getPhotoPic().isEmpty()){
			// Only the first photo is shown.
			LoadLocalImageUtil.getInstance().displayImage(1,bean.getPhotoPic().get(0).getSmallImagePath(), vh.imv,2);
		}else{
			// A moment without photos clears the image, so a recycled row does not keep the
			// previous moment's photo.
			vh.imv.setImageDrawable(null);
		}

		// An empty or null nickname clears the name view.
		if(uBean.getNickname()!=null&&!uBean.getNickname().isEmpty()){
			vh.name.setText(uBean.getNickname());
		}else{
			// The explicit empty string is needed because a recycled row would otherwise keep an
			// older nickname.
			vh.name.setText("");
		}
		return convertView;
	}


}
