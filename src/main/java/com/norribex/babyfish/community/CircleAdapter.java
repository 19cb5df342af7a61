/*
 * Backs a ListView of circle entries from one list, which it re-sorts by the beans' natural order
 * after every add or replace. addListData, addListData1 and addListData2 call notifyDataSetChanged
 * themselves. addListData33, addListData11 and addListData22 make the same changes silently and
 * leave the refresh to the caller. getView binds title, description and an optional picture into
 * recycled rows held by a ViewHolder.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.LeyuCircleBean;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.List;

public class CircleAdapter extends BaseAdapter {

	/**
	 * This is the same list object the constructor received, so every add or clear here also
	 * changes the caller's list.
	 */
	private List<LeyuCircleBean> beans;
	private Context mContext;

	/**
	 * Appends without removing anything, so an entry already present with the same circle_id ends
	 * up in the list twice.
	 */
	public void addListData(List<LeyuCircleBean> mBeans) {
		this.beans.addAll(mBeans);
		Collections.sort(this.beans);
		notifyDataSetChanged();
	}

	public void addListData33(List<LeyuCircleBean> mBeans) {
		this.beans.addAll(mBeans);
		Collections.sort(this.beans);
	}

	public void addListData1(List<LeyuCircleBean> mBeans) {
		// Replaces the whole content; an empty input leaves the list empty.
		this.beans.clear();
		this.beans.addAll(mBeans);
		Collections.sort(this.beans);
		notifyDataSetChanged();
	}

	public void addListData11(List<LeyuCircleBean> mBeans) {
		this.beans.clear();
		this.beans.addAll(mBeans);
		Collections.sort(this.beans);
	}

	/**
	 * Merges by circle_id: existing entries matching an incoming id are removed, then all incoming
	 * entries are appended and the list is re-sorted. All existing positions are scanned, and sum
	 * starts at the existing size. For example, with 5 existing and 2 incoming, positions 0 to 4
	 * are searched.
	 */
	public void addListData2(List<LeyuCircleBean> mBeans) {
		// Both branches run the same removal loop, so the outcome does not depend on which list is
		// longer.
		if (this.beans.size() > mBeans.size()) {
			LeyuCircleBean tB = null;
			// sum tracks the current list size. Each removal shrinks the list by one and
			// decrements sum, so the inner loop never reads past the end, and the outer loop stops
			// once the list is empty. Example: with existing ids A, B, C and incoming B, D, B is
			// found at index 1 and removed (sum becomes 2). D then scans A and C and matches
			// nothing. B and D are appended, giving four entries before sorting.
			int sum = this.beans.size();
			for (int i = 0; i < mBeans.size(); i++) {
				if (sum > 0) {
					tB = mBeans.get(i);
					for (int j = 0; j < sum; j++) {
						if (tB.getCircle_id().equals(
								this.beans.get(j).getCircle_id())) {
							this.beans.remove(this.beans.get(j));
							sum--;
							// The break removes at most one existing entry per incoming bean, so
							// if the existing list holds an id twice, only the first copy is
							// dropped.
							break;
						}
					}
				} else {
					break;
				}
			}

		} else {
			LeyuCircleBean tB = null;
			int sum = this.beans.size();
			for (int i = 0; i < mBeans.size(); i++) {
				if (sum > 0) {
					tB = mBeans.get(i);
					for (int j = 0; j < sum; j++) {
						if (tB.getCircle_id().equals(
								this.beans.get(j).getCircle_id())) {
							this.beans.remove(this.beans.get(j));
							sum--;
							break;
						}
					}
				} else {
					break;
				}
			}
		}
		this.beans.addAll(mBeans);
		Collections.sort(this.beans);
		notifyDataSetChanged();
	}

	public void addListData22(List<LeyuCircleBean> mBeans) {
		// Same merge as addListData2, but without notifyDataSetChanged.
		if (this.beans.size() > mBeans.size()) {
			LeyuCircleBean tB = null;
			int sum = this.beans.size();
			for (int i = 0; i < mBeans.size(); i++) {
				if (sum > 0) {
					tB = mBeans.get(i);
					for (int j = 0; j < sum; j++) {
						if (tB.getCircle_id().equals(
								this.beans.get(j).getCircle_id())) {
							this.beans.remove(this.beans.get(j));
							sum--;
							break;
						}
					}
				} else {
					break;
				}
			}

		} else {
			LeyuCircleBean tB = null;
			int sum = this.beans.size();
			for (int i = 0; i < mBeans.size(); i++) {
				if (sum > 0) {
					tB = mBeans.get(i);
					for (int j = 0; j < sum; j++) {
						if (tB.getCircle_id().equals(
								this.beans.get(j).getCircle_id())) {
							this.beans.remove(this.beans.get(j));
							sum--;
							break;
						}
					}
				} else {
					break;
				}
			}
		}
		this.beans.addAll(mBeans);
		Collections.sort(this.beans);
	}

	private ListView lv;

	public CircleAdapter(Context mContext, List<LeyuCircleBean> beans,
			ListView mListView) {
		this.mContext = mContext;
		this.beans = beans;
		this.lv = mListView;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public LeyuCircleBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final LeyuCircleBean bean = getItem(position);

		// A new row is inflated only when no recycled view is offered; the holder is kept in the
		// view's tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_circle_item, parent, false);
			holder.imv = (ImageView) convertView
					.findViewById(R.id.id_frag_circle_pic);
			holder.title = (TextView) convertView
					.findViewById(R.id.id_frag_circle_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.id_frag_circle_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(bean.getTitle());
		holder.content.setText(bean.getDescription());
		// An image is requested only for a non-empty pic_url. Otherwise the row's ImageView is
		// cleared, so a recycled row does not keep the previous entry's picture.
		if (bean.getPic_url() != null && !bean.getPic_url().isEmpty()) {
			LoadLocalImageUtil.getInstance().displayImage(
					DataView_enum.ImageType.URL, bean.getPic_url(), holder.imv,
					2);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imv);
			holder.imv.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView imv;
		private TextView title;
		private TextView content;
	}

	private void loadBitmap(final String url) {
		ImageLoader.getInstance().loadImage(url,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bmp) {
						ImageView imv = (ImageView) lv.findViewWithTag(url);
						if (bmp != null) {
							imv.setImageBitmap(bmp);
						}
					}
				});
	}
}
