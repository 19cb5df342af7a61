/*
 * Lists ProjectBean search results, showing each title and text with every found occurrence of the
 * search terms coloured #7ddb42 through ForegroundColorSpan, plus the picture from pic_url. Terms
 * come from setSearchContent, which only stores the list, so the caller must refresh the list for
 * new terms to appear. Each term is searched on its own, so overlapping terms each add their own
 * span.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.RefreshListview;

import java.util.List;

public class ProjectSearchAdapter extends BaseAdapter{

	private Context mContext;
	private List<ProjectBean> mBeans;
	private RefreshListview lv;
	private List<String> searchContent;

	public ProjectSearchAdapter(List<ProjectBean> beans,Context context,RefreshListview listview) {
		mBeans = beans;
		mContext =context;
		lv =listview;
		
	}
	
	public void setSearchContent(List<String> names){
		searchContent=names;
	}
	
	public int getCount() {
		return mBeans.size();
	}

	public ProjectBean getItem(int position) {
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
		ProjectBean bean =mBeans.get(position);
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

		String title = bean.getTitle();
		SpannableString ss = new SpannableString(title);
		if(searchContent!=null&&searchContent.size()>0){
			for(int i = 0; i < searchContent.size(); i++) {
				int j = 0;
				int k = 0;
				// The scan resumes just past each match while the start offset k is at most 20 and
				// below the title length minus the term length. For title "abcab" and term "ab",
				// it spans 0-2 and then 3-5; k becomes 5 and the loop ends. A title equal to the
				// term gets no span, since 0 is not below 0. Empty terms are skipped so that
				// indexOf cannot keep returning k and loop forever.
				while (j >= 0 && searchContent.get(i).length() > 0 && k < title.length() - searchContent.get(i).length() && k <= 20) {
					j = title.indexOf(searchContent.get(i), k);
					if (j < 0) {
						break;
					}
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7ddb42")), j, j + searchContent.get(i).length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					k = j + searchContent.get(i).length();
				}
			}
		}
		vh.title.setText(ss);

		String content = bean.getText();
		SpannableString ss1 = new SpannableString(content);
		if(searchContent!=null&&searchContent.size()>0){
			for(int i = 0; i < searchContent.size(); i++) {
				int j = 0;
				int k = 0;
				// Same bounded scan as for the title, applied to the bean's text.
				while (j >= 0 && searchContent.get(i).length() > 0 && k < bean.getText().length() - searchContent.get(i).length() && k <= 20) {
					j = content.indexOf(searchContent.get(i), k);
					if (j < 0) {
						break;
					}
					ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#7ddb42")), j, j + searchContent.get(i).length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					k = j + searchContent.get(i).length();
				}
			}
		}
		vh.content.setText(ss1);

		if(ToolUtil.checkString(bean.getPic_url())){
			//图片下载工具类
			LoadLocalImageUtil.getInstance().displayImage(1,bean.getPic_url(), vh.imv,2);
		}else{
			// Clearing the drawable keeps a recycled row from showing another result's picture.
			vh.imv.setImageDrawable(null);
		}
		return convertView;
	}


}
