/*
 * Binds a list of ActivityBean entries to rows showing a picture, a participant count, and either
 * an ended label or the days left. The list passed to the constructor is held, not copied, and
 * newClearAndAddData appends to it. getView reads the list by position and reuses each row's views
 * through an ActivityViewHolder kept in the row's tag.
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
import com.norribex.leyuobject.ActivityBean;
import com.norribex.tool.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends BaseAdapter{

	private Context mContext;
	private List<ActivityBean> beans;
	
	public ActivityAdapter(Context mContext, List<ActivityBean> beans) {
		super();
		this.mContext = mContext;
		this.beans = beans;
	}
	
	/**
	 * Drops from tmpBeans every entry whose activity_id equals one already held, then appends the
	 * rest, so the caller's tmpBeans is changed too. Example: held ids {1,2} and incoming {2,3}
	 * leave tmpBeans as {3}, and the list becomes {1,2,3}.
	 */
	public void newClearAndAddData(List<ActivityBean> tmpBeans){
		for (int i = 0; i < tmpBeans.size(); i++) {
			ActivityBean tmpBean = tmpBeans.get(i);
			for (int j = 0; j < beans.size(); j++) {
				if(tmpBean.getActivity_id().equals(beans.get(j).getActivity_id())){
					tmpBeans.remove(i);
					// the next element has shifted into slot i
					i--;
					break;
				}
			}
		}
		if(tmpBeans.size()>0)
			beans.addAll(tmpBeans);
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public ActivityBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ActivityViewHolder viewHolder;
		final ActivityBean bean = beans.get(position);
		if(convertView == null){
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_item_layout, parent, false);
			 
			 viewHolder = new ActivityViewHolder();
			 viewHolder.imv = (ImageView) convertView.findViewById(R.id.id_activity_item_imv);
			 viewHolder.time= (TextView) convertView.findViewById(R.id.id_activity_bottom_time_tv);
			 viewHolder.num = (TextView) convertView.findViewById(R.id.id_activity_bottom_num_tv);
			 convertView.setTag(viewHolder);
		}else{
			viewHolder = (ActivityViewHolder) convertView.getTag();
		}
		
		if(ToolUtil.checkString(bean.getPic1()))
			ImageLoader.getInstance().displayImage(bean.getPic1(), viewHolder.imv,
					ToolUtil.getImageOptions());
		else{
			// With no picture, any pending load is cancelled and the drawable cleared, so a
			// recycled row neither keeps nor later receives another entry's image.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imv);
			viewHolder.imv.setImageDrawable(null);
		}
		
		viewHolder.num.setText(bean.getCount()+" 人参加");
        	// Either flag at 1 shows the ended label whatever the end time is.
        	if(bean.getIsEnd()==1 || bean.getIsaward()==1){
        		viewHolder.time.setText("已结束");
        	}else{
        		// remaining days until the end time, rounded up
        		double time = (-System.currentTimeMillis()/1000*1.0+bean.getEndtime())*1.0/(60*60*24);
        		if(time>0){
        			if(time>(int)time){
        				time = (int)time+1;
        			}else{
        				time = (int)time;
        			}
        			viewHolder.time.setText("剩余时间：  "+(int)time+"天");
        		}else{
        			viewHolder.time.setText("已结束");
        		}
        	}
		return convertView;
	}
	
	
  static class ActivityViewHolder{
	    private ImageView imv;
	    private TextView  time,num;
	}

}
