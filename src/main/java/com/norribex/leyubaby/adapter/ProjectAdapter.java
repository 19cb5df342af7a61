/*
 * Backs the community group list, where each ProjectBean row shows one picture from pic_url loaded
 * through LoadLocalImageUtil. The bean list is replaced by addListData or merged by the
 * clearAndAdd methods and newClearAndAddData, and each merge leaves it sorted by ProjectBean's
 * natural order. Only addListData and clearAndAdd call notifyDataSetChanged, so after the other
 * two the caller has to notify before the list redraws.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.ui.pullview.LoadLocalImageUtil;

import java.util.Collections;
import java.util.List;

//社区小组列表item适配器
public class ProjectAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<ProjectBean> beans ;
	private ListView lv;

	public ProjectAdapter(Context mContext, List<ProjectBean> mBeans,ListView lv) {
		this.mContext = mContext;
		this.lv =lv;
		beans = mBeans;
	}
	
   public void addListData(List<ProjectBean> beans){
	   this.beans =beans;
	   notifyDataSetChanged();
   }


	/**
	 * Merge: remove old entries whose project_id matches an incoming one, append all incoming
	 * entries, then re-sort by ProjectBean's own ordering. sum starts at the smaller of the two
	 * sizes and drops by one on each removal; all positions of beans are searched until it
	 * reaches 0.
	 */
	public void clearAndAdd(List<ProjectBean> tmpBeans) {
		// Worked example: beans with ids A, B, C and incoming B, D take the first branch with sum
		// 2. B is found at index 1 and removed, so sum drops to 1, and D matches nothing. Beans
		// becomes A, C, B, D before sorting. Only the first match per incoming id is removed.
		int sum =0;
		if(beans.size()>tmpBeans.size()){
			sum=tmpBeans.size();
			for(int i=0;(i<tmpBeans.size())&&(sum>0);i++){
				ProjectBean tB =tmpBeans.get(i);
				for(int j=0;j<beans.size();j++){
					if(tB.getProject_id().equals(beans.get(j).getProject_id())){
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}else{
			sum=beans.size();
			for(int i=0;(i<tmpBeans.size())&&(sum>0);i++){
				ProjectBean tB =tmpBeans.get(i);
				// Bounding j by sum is the same as bounding it by beans.size(), since both start
				// equal and each removal lowers both by one.
				for(int j=0;j<sum;j++){
					if(tB.getProject_id().equals(beans.get(j).getProject_id())){
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
		notifyDataSetChanged();
	}

	/**
	 * Same merge as clearAndAdd, but without notifyDataSetChanged.
	 */
	public void clearAndAdd1(List<ProjectBean> tmpBeans) {
		int sum =0;
		if(beans.size()>tmpBeans.size()){
			sum=tmpBeans.size();
			for(int i=0;(i<tmpBeans.size())&&(sum>0);i++){
				ProjectBean tB =tmpBeans.get(i);
				for(int j=0;j<beans.size();j++){
					if(tB.getProject_id().equals(beans.get(j).getProject_id())){
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}else{
			sum=beans.size();
			for(int i=0;(i<tmpBeans.size())&&(sum>0);i++){
				ProjectBean tB =tmpBeans.get(i);
				for(int j=0;j<sum;j++){
					if(tB.getProject_id().equals(beans.get(j).getProject_id())){
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}

	/**
	 * 直接清除掉原来的数据
	 * @param tmpBeans
	 */
	public void newClearAndAddData(List<ProjectBean> tmpBeans){
		// tmpBeans must not be empty. Its last entry's create_date is the cut-off, and index
		// becomes the first position in beans that holds an older entry.
		long tmpCreateTime = tmpBeans.get(tmpBeans.size()-1).getCreate_date();
		int index = -1;
		for(int i=0;i<beans.size();i++){
			if(beans.get(i).getCreate_date()<tmpCreateTime){
				index = i;
				break;
			}
		}
		// Worked example: beans dated 50, 40, 30 with a cut-off of 45 give index 1, so only the
		// entry dated 50 is dropped. An index of 0 or -1 empties beans entirely.
		if(index>0){
			for(int j=0;j<index;j++){
				beans.remove(0);
			}
		}else{
			beans.clear();
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}
	public int getCount() {
		return beans.size();
	}

	public ProjectBean getItem(int position) {
		return beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		ImageView imv;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectBean bean =getItem(position);
		ViewHolder vh =null;
		if(convertView ==null){
			convertView =LayoutInflater.from(mContext).inflate(R.layout.community_project_item, parent, false);
			vh =new ViewHolder();
			vh.imv =(ImageView) convertView.findViewById(R.id.id_project_imv);
			convertView.setTag(vh);
		}else{
			vh =(ViewHolder) convertView.getTag();
		}

		if(bean.getPic_url()!=null&&!bean.getPic_url().isEmpty()){
			LoadLocalImageUtil.getInstance().displayImage(1,bean.getPic_url(), vh.imv,2);
		}else{
			// Clearing the drawable keeps a recycled row from showing the previous item's picture
			// when this item has none.
			LoadLocalImageUtil.getInstance().CancelDownload(vh.imv);
			vh.imv.setImageDrawable(null);
		}
		return convertView;
	}

	
	
}
