/*
 * Shows local photos from a list of LocalImageHelper.LocalFile entries, one ImageView per row, and
 * loads each thumbnail through Universal Image Loader with the album options from ToolUtil. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norribex.leyubaby.R;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class PhotoAdapter extends BaseAdapter{

	private Context context;
	private List<LocalImageHelper.LocalFile> mPaths;

	public PhotoAdapter( Context context,List<LocalImageHelper.LocalFile> paths) {
		this.context = context;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalImageHelper.LocalFile file = mPaths.get(position);
		ViewHolder vh = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_item_layout, parent, false);
			vh = new ViewHolder();
			vh.imv = (ImageView) convertView.findViewById(R.id.id_photo_item_imv);
			convertView.setTag(vh);
		}
	else {
		vh = (ViewHolder) convertView.getTag();
	}

	if(ToolUtil.isEmpty(file.getThumbnailUri())){

	ImageLoader.getInstance().displayImage("drawable://2130837521", vh.imv, ToolUtil.getAlbumImageOptions());}
	else{
		// Wrapping the view in ImageViewAware allows the five-argument overload, here with no
		// loading listener and no progress listener.
		ImageLoader.getInstance().displayImage("file://"+file.getThumbnailUri(), new ImageViewAware(vh.imv),
				ToolUtil.getAlbumImageOptions(),null,null); }
		return convertView;
	}

	static class ViewHolder {
		private ImageView imv;
	}
}
