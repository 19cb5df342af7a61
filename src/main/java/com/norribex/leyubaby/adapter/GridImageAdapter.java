/*
 * Shows a list of image objects as square grid cells sized by the number of images, loading each
 * picture through LoadLocalImageUtil. setImageData swaps in a new list and refreshes the grid.
 * getImageData returns the list object currently held.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norribex.leyubaby.R;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.LoadLocalImageUtil;

import java.util.List;

public class GridImageAdapter extends BaseAdapter{
	/**
	 * Cell side length for LayoutParams. It is kept between calls and recomputed only when a new
	 * cell is inflated.
	 */
	int size = 0;
	Context context; 
	LayoutInflater inflator;
	private List<ListImage_object> data;
	private LoadLocalImageUtil loadimage;

	public GridImageAdapter(Context context, List<ListImage_object> data) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.data = data;
		loadimage = LoadLocalImageUtil.getInstance();
	}

	public List<ListImage_object> getImageData() {
		return data;
	}

	public void setImageData(List<ListImage_object> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return data == null ? 0 : data.size();
	}

	@Override
	public ListImage_object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListImage_object imageboj = getItem(position);
		MyGridViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = inflator.inflate(R.layout.showdata_img_item, parent,false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.dataShow_user_img);
			// One image takes the single-image width, 2 or 4 images take the two-column width, and
			// 3 or 5 and more take the three-column width. With an empty list, size keeps its last
			// value, and a recycled cell keeps the size set when it was inflated.
			if(data.size() == 1)
				size = ToolUtil.getOnePerWidth(context);
			else if(data.size() == 2 || data.size() == 4)
				size = ToolUtil.getRealTwoWidth(context);
			else if(data.size() >= 3)
				size = ToolUtil.getRealThreeWidth(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,size);
			viewHolder.imageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (MyGridViewHolder) convertView.getTag();
		// 显示 图片
		if (null != imageboj) {
			// Only types 1, 2, 3 and 5 are loaded, and the type is passed on to the loader. A cell
			// of any other type gets no load call.
			switch (imageboj.getBigImageType()) {
			case 1:
			case 2:
			case 3:
			case 5:
				loadimage.displayImage(imageboj.getBigImageType(),
						imageboj.getBigimagePath(), viewHolder.imageView,
						2);

				break;
			}
		}
		return convertView;
	}

	public class MyGridViewHolder {
		public ImageView imageView;
	}
}
