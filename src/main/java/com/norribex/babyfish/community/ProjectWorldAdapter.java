/*
 * Backs the article list view with a list it keeps by reference, so the activity and this adapter
 * see the same entries. Each row shows the title, the text, an optional picture, and the author's
 * name and avatar. The two merge methods remove entries that are about to be replaced, append a
 * new page and sort with the beans' own ordering.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.ProjectWorldBean;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class ProjectWorldAdapter extends BaseAdapter {
	private List<ProjectWorldBean> mBeans;
	private Context mContext;
	private RefreshListview lv;

	public ProjectWorldAdapter(List<ProjectWorldBean> mBeans, Context mContext,
			RefreshListview lv) {
		this.mBeans = mBeans;
		this.mContext = mContext;
		this.lv = lv;
	}

	/**
	 * 1、清除重复信息 2、添加新List数据
	 * 
	 * @param tmpBeans
	 */
	public void clearAndAdd(List<ProjectWorldBean> tmpBeans) {
		// sum starts at the smaller of the two sizes and only the first sum positions of mBeans
		// are searched, dropping by one per removal. Example: mBeans a,b,c,d and tmpBeans b,e give
		// sum 2. b is found at position 1 and removed, then e checks position 0 only. The list
		// becomes a,c,d,b,e before sorting.
		int sum = 0;
		if (mBeans.size() > tmpBeans.size()) {
			sum = tmpBeans.size();
			for (int i = 0; i < tmpBeans.size() && sum > 0; i++) {
				ProjectWorldBean tB = tmpBeans.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getArticle_id().equals(
							mBeans.get(j).getArticle_id())) {
						mBeans.remove(mBeans.get(j));
						sum--;
						break;
					}
				}
			}
		} else {
			sum = mBeans.size();
			for (int i = 0; i < tmpBeans.size() && sum > 0; i++) {
				ProjectWorldBean tB = tmpBeans.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getArticle_id().equals(
							mBeans.get(j).getArticle_id())) {
						mBeans.remove(mBeans.get(j));
						sum--;
						break;
					}
				}
			}
		}

		mBeans.addAll(tmpBeans);
		Collections.sort(mBeans);
	}

	public void newClearAndAddData(List<ProjectWorldBean> tmpBeans) {
		// 接收的一页数据中最后一条数据的创建时间，用于移除重复的旧条目
		long tmpCreateTime = tmpBeans.get(tmpBeans.size() - 1).getCreate_date();
		// index is the first existing item older than the new page's last one, and everything
		// before it is treated as covered by the page. Example: page dates 100, 90, 80 and list
		// dates 95, 85, 70, 60 give index 2. So 95 and 85 are removed and 70 and 60 stay before
		// the page is added and sorted.
		int index = -1;
		for (int i = 0; i < mBeans.size(); i++) {
			if (mBeans.get(i).getCreate_date() < tmpCreateTime) {
				index = i;
				break;
			}
		}
		// An index of 0, or -1 when no item is older, clears the whole list, so the new page
		// replaces it.
		if (index > 0) {
			for (int i = 0; i < index; i++) {
				mBeans.remove(0); // 移除index之前的条目
			}
		} else {
			mBeans.clear();
		}
		mBeans.addAll(tmpBeans);

		Collections.sort(mBeans);
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public ProjectWorldBean getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectWorldBean bean = getItem(position);
		UserBean uBean = bean.getUser();
		ViewHolder vh = null;
		// Rows are recycled. A new view is inflated only when none is passed in, and its child
		// views are cached in a ViewHolder tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.project_word_layout_item, parent, false);
			vh.content = (TextView) convertView
					.findViewById(R.id.id_world_content);
			vh.title = (TextView) convertView.findViewById(R.id.id_world_title);
			vh.imv = (ImageView) convertView.findViewById(R.id.id_word_imv);
			vh.icon = (ImageView) convertView.findViewById(R.id.id_world_icon);
			vh.name = (TextView) convertView.findViewById(R.id.id_world_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.title.setText(bean.getTitle());
		vh.content.setText(bean.getText());
		if (bean.getPic_url() != null && !bean.getPic_url().isEmpty()) {
			LoadLocalImageUtil.getInstance().displayImage(
					DataView_enum.ImageType.URL, bean.getPic_url(), vh.imv, 2);
		} else {
			// A recycled row would otherwise keep the previous item's picture.
			vh.imv.setImageDrawable(null);
		}

		if (uBean.getNickname() != null && !uBean.getNickname().isEmpty()) {
			vh.name.setText(uBean.getNickname());
		} else {
			vh.name.setText("");
		}
		// The small icon is preferred. The full icon is used only when the small one is null or
		// empty.
		if (uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty()) {

			ImageLoader.getInstance()
					.displayImage(uBean.getIcon_small(), vh.icon,
							ToolUtil.getRoundImageOptions());
		} else if (uBean.getIcon() != null && !uBean.getIcon().isEmpty()) {

			ImageLoader.getInstance().displayImage(uBean.getIcon(), vh.icon,
					ToolUtil.getRoundImageOptions());
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView title;
		private ImageView imv;
		private TextView content;
		private ImageView icon;
		private TextView name;
	}
}
