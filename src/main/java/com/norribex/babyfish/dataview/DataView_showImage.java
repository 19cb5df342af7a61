/*
 * Shows a list of images in one reusable full-screen dialog, with a swipeable pager, a
 * "page/total" counter and a button that saves the current image as a JPEG on external storage.
 * getInstance keeps one static instance, and Show hands it a list and a start index, shows the
 * dialog and rebuilds every page. Each page loads its image through LoadLocalImageUtil and caches
 * the loaded bitmap under its position in tmpBitmaps. The save button reads that cache using the
 * position kept by the page-change listener. Tapping a photo cancels its load and closes the
 * dialog.
 */
package com.norribex.babyfish.dataview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 点击一个条目时显示的dialog
 */
public class DataView_showImage {

	/**
	 * Flags seen so far, shared by every caller because the list is static.
	 */
	private static List<Long> flags = new ArrayList<Long>();
	/**
	 * Scratch value used only inside getInstance, which sets it back to false before returning so
	 * the next call starts clear.
	 */
	private static boolean result = false;

	/**
	 * Removes the first entry equal to flag, after unboxing; a later getInstance with that flag
	 * then counts as new and builds a fresh instance.
	 */
	public void removeFlag(int flag) {// 用来只能保存一个此类
		for (int i = 0; i < flags.size(); i++) {
			if (flags.get(i) == flag) {
				flags.remove(i);
				break;
			}
		}
	}

	/**
	 * Only one instance is kept at a time. A new flag registers itself and builds a fresh instance
	 * bound to this context. A known flag returns the current instance, building one if none
	 * exists yet or the current one is bound to another context. Synchronized because the list
	 * and the instance are static.
	 */
	public synchronized static DataView_showImage getInstance(long flag,
			Context context) {// 用来只能保存一个此类
		// Example: getInstance(5, a) twice returns the same instance the second time;
		// getInstance(7, a) after that builds a new one even for the same context, because 7 was
		// not yet listed.
		for (int i = 0; i < flags.size(); i++) {
			if (flags.get(i) == flag) {
				result = true;
				break;
			}
		}
		if (!result) {
			flags.add(flag);
		}
		if (mdataimage == null || !result || mdataimage.context != context) {
			mdataimage = new DataView_showImage(context);
		}
		result = false;
		return mdataimage;
	}

	/**
	 * The single shared instance; it holds its Context for as long as it is kept here.
	 */
	private static DataView_showImage mdataimage;

	private ViewPagerFixed mViewPager;
	private CustomDialog mDialog;
	private List<ListImage_object> mimagedata;
	private MyPagerAdapter myviewAdapter;
	private Context context;
	private int imge_index;
	private TextView save_tv;
	private ImageView save_imv;
	/**
	 * sum is the total shown in the counter; position is the selected page, which the save button
	 * reads.
	 */
	private int sum = 0, position = 0;
	// 缓存每张图片的bitmap
	private Map<Integer, Bitmap> tmpBitmaps;

	private DataView_showImage(Context context) {
		this.context = context;
		intiview();
	}

	private void intiview() {
		// Keys are page positions in the list last passed to Show.
		tmpBitmaps = new HashMap<Integer, Bitmap>();
		mDialog = new CustomDialog(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_layout, null, true);
		RelativeLayout mContent = (RelativeLayout) v
				.findViewById(R.id.id_dialog_layout);
		save_imv = (ImageView) v.findViewById(R.id.id_dialog_save);
		save_tv = (TextView) v.findViewById(R.id.id_dialog_tv);

		mViewPager = new ViewPagerFixed(context);
		WindowManager.LayoutParams viewpageparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		mViewPager.setLayoutParams(viewpageparams);

		mContent.addView(mViewPager);
		// The adapter is attached before any data exists; getCount returns 0 until Show sets the
		// list.
		myviewAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(myviewAdapter);
		mDialog.setContentView(v);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				LogUtil.e("dialog图片位置为：", page + "");
				// Keeps the save target in step with the visible page; the counter is 1-based, so
				// page 0 of 5 reads "1/5".
				position = page;
				save_tv.setText((page + 1) + "/" + sum);
			}

			@Override
			public void onPageScrolled(int page, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		save_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sdcard = Environment.getExternalStorageDirectory()
						.toString();
				// A name taken from the current milliseconds gives each save its own file.
				File f = new File(sdcard + "/cem/babyfish/savaImage/"
						+ System.currentTimeMillis() + ".jpg");
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				// Clears any file already at that name so createNewFile starts from an empty file.
				if (f.exists()) {
					f.delete();
				}
				try {
					f.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				String path = f.getParentFile().getPath();

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(f);
					// The bitmap comes from the cache that onLoadingComplete fills for this
					// position, at full JPEG quality.
					tmpBitmaps.get(position).compress(Bitmap.CompressFormat.JPEG,
							100, fos);
					fos.close();
					// The toast names the folder, not the file.
					Toast.makeText(context, "保存在：" + path + "中", 2000).show();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * context must be an Activity, because it is cast; the dialog is shown only when it is not
	 * already showing and the activity is not finishing.
	 */
	public void Show(List<ListImage_object> mimagedata, int index) {
		this.mimagedata = mimagedata;
		this.imge_index = index;
		if(((Activity)context).isFinishing()){}
		if (!mDialog.isShowing() &&!((Activity)context).isFinishing()) {
			mDialog.show();
		}
		sum = mimagedata.size();
		save_tv.setText((index + 1) + "/" + mimagedata.size());
		// Cached bitmaps are keyed by position in the old list, so they are dropped before the
		// pages for the new list are built.
		tmpBitmaps.clear();
		// getItemPosition returns POSITION_NONE, so this call makes the pager rebuild every page
		// for the new list.
		myviewAdapter.notifyDataSetChanged();
		// Runs after the refresh so that the start page exists in the new list.
		mViewPager.setCurrentItem(imge_index);
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// No pages until Show has set a list.
			return mimagedata != null ? mimagedata.size() : 0;
		}

		class View_Item {
			View view;
			PhotoView PhotoView;
			ProgressBar spinner;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Builds the page, starts its load, then adds it; the returned view is the object that
			// isViewFromObject matches.
			View_Item item = curview(container.getContext(), position);
			downImage(mimagedata.get(position), item, position);
			container.addView(item.view, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			return item.view;
		}

		/**
		 * A RelativeLayout that the photo fills, with a spinner centred over it and hidden until a
		 * load starts.
		 */
		private View_Item curview(Context context, int position) {
			View_Item item = new View_Item();
			RelativeLayout showview = new RelativeLayout(
					context);
			PhotoView photoView = new PhotoView(context);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			photoView
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							// Cancels any load still pending for this view before closing the
							// dialog.
							LoadLocalImageUtil.getInstance().CancelDownload(
									(PhotoView) view);
							if(mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
					});
			final ProgressBar spinner = new ProgressBar(context);
			RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			spinner.setLayoutParams(relLayoutParams);

			spinner.setVisibility(View.GONE);
			showview.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			showview.addView(spinner);
			item.view = showview;
			item.PhotoView = photoView;
			item.spinner = spinner;
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes every existing page count as gone on each refresh, so pages are always rebuilt
			// rather than reused.
			return POSITION_NONE;
		}

		/**
		 * Only types other than Bitmap and Drawable load here; for those two the PhotoView is left
		 * empty.
		 */
		private void downImage(ListImage_object imageobj, final View_Item item,
				final int positions) {
			PhotoView photoView = item.PhotoView;
			// Bitmap和Drawable类型的大图不在这里加载
			if (imageobj.getBigImageType() != DataView_enum.ImageType.Bitmap) {
				LoadLocalImageUtil imageload = LoadLocalImageUtil.getInstance();
				if (imageobj.getBigImageType() != DataView_enum.ImageType.Drawable) {
					String url = imageobj.getBigimagePath();
					imageload.displayImage(
							imageobj.getBigImageType(),
							url,
							photoView,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									item.spinner.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									item.spinner.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bmp) {
									// 保存bitmap
									if (null != bmp
											&& null == tmpBitmaps
													.get(positions)) {
										tmpBitmaps.put(positions, bmp);
									}
									item.spinner.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									item.spinner.setVisibility(View.GONE);
								}
							}, 2);
				}
			}
		}
	}
}
