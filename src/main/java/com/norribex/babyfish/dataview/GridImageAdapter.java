/*
 * Backs a grid of images with one ImageView cell per ListImage_object. Each cell is square, with
 * its side chosen from the total number of images, and shows the big-image path through
 * LoadLocalImageUtil. setImageData swaps the list and redraws the grid.
 */
package com.norribex.babyfish.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norribex.leyubaby.R;

import java.util.List;

public class GridImageAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflator;
	private List<ListImage_object> data;
	private LoadLocalImageUtil loadimage;
	public GridImageAdapter(Context context, List<ListImage_object> data) {
		super();
		this.context = context;
		this.inflator = LayoutInflater.from(context);
		this.data = data;
		loadimage=LoadLocalImageUtil.getInstance();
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
		// A null list gives an empty grid.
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
	/**
	 * Shared by all cells. It is set for each cell shown, from the current number of images.
	 */
	int size=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListImage_object imageboj = getItem(position);
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = inflator.inflate(R.layout.showdata_img_item, parent,
					false);
			viewHolder.imageView = ((ImageView) convertView
					.findViewById(R.id.dataShow_user_img));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// Side by count: 1 image uses the one-per width; 2 or 4 use the two-per width; 3, or 5 and
		// more, use the three-per width. Example: 4 images take the two-per width, so they sit two
		// to a row.
		if(data.size()==1){
			size=Utils.getOnePerWidth(context);
		}else if (data.size() == 2||data.size() == 4) {
			size = Utils.getRealTwoWidth(context);
		}else if (data.size() >= 3) {
			size = Utils.getRealThreeWidth(context);
		}
		// Width and height are both size, so every cell is square.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(size, size);
		viewHolder.imageView.setLayoutParams(lp);
		if (imageboj != null) {
			// URL, SDFile, Assets and Content all load the big image the same way; any other type
			// starts no load for this cell.
			switch (imageboj.getBigImageType()) {
			case URL:
				loadimage.displayImage(imageboj.getBigImageType(),imageboj.getBigimagePath(),
						((ImageView) viewHolder.imageView), 2);
				break;
			case SDFile:
			case Assets:
			case Content:
				loadimage.displayImage(imageboj.getBigImageType(),imageboj.getBigimagePath(),
						((ImageView) viewHolder.imageView), 2);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	public class MyGridViewHolder{
		public ImageView imageView;
	}
}
