/*
 * Supplies a ViewPager with one zoomable PhotoView page per LocalFile. Each page decodes its
 * file's original URI into a bitmap when it is created, and the view is removed when the pager
 * destroys it. The adapter remembers the last position it built and returns that from
 * getItemPosition.
 */
package com.norribex.babyfish.main.photo.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.main.photo2.util.LocalImageHelper;

import java.util.List;

public class PreviewAdapter extends PagerAdapter {
	private Context context;
	private List<LocalImageHelper.LocalFile> checkedItems;
	/**
	 * Holds -1, PagerAdapter.POSITION_UNCHANGED, until the first page is built; after that it
	 * holds the position last passed to instantiateItem.
	 */
	private int position = -1;

	public PreviewAdapter() {
	}

	public PreviewAdapter(Context context, List<LocalImageHelper.LocalFile> checkedItems) {
		this.context = context;
		this.checkedItems = checkedItems;
	}

	@Override
	public int getCount() {
		return checkedItems.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is the view itself, so identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		Log.e(PreviewAdapter.class.getSimpleName(), "Position=="+position);
		return position;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView imageview = new PhotoView(container.getContext());
		this.position = position;
		try {
			String src = checkedItems.get(position).getOriginalUri();
			// decodeBitmap is called twice on the same source: once for the bytes and once for
			// their length.
			Bitmap bmp = BitmapFactory.decodeByteArray(BitmapUtil.decodeBitmap(src), 0,
					BitmapUtil.decodeBitmap(src).length);
			imageview.setImageBitmap(bmp);
		} catch (OutOfMemoryError e) {}
		container.addView(imageview, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		return imageview;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
