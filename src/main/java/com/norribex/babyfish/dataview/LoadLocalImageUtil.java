package com.norribex.babyfish.dataview;

import android.widget.ImageView;

import com.welnora.babyfish.app.BabyApplication;
import com.norribex.babyfish.base.util.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载本地图片
 */
public class LoadLocalImageUtil
{
	/**
	 * Created lazily by getInstance; because the getter is synchronized, concurrent first calls
	 * still produce a single object.
	 */
	private static LoadLocalImageUtil instance = null;
	/**
	 * Read from the application's static loader when the single instance is constructed, so every
	 * method here works on whatever loader that field held at that moment.
	 */
	public ImageLoader mImageLoader = BabyApplication.mImageLoader;

	/**
	 * 
	 * @return the instance of LoadLocalImageUtil
	 */
	public static synchronized LoadLocalImageUtil getInstance()
	{
		if (instance == null)
			instance = new LoadLocalImageUtil();
		return instance;
	}

	private LoadLocalImageUtil()
	{
	}

	public void displayImage(DataView_enum.ImageType type, String filepath, ImageView imageView, int picType)
	{
		switch (type)
		{
		case URL:
			displayFromUrl(filepath, imageView,picType);
			break;
		case SDFile:
			displayFromSDCard(filepath, imageView,picType);
			break;
		case Assets:
			dispalyFromAssets(filepath, imageView,picType);
			break;
		case Content:
			displayFromContent(filepath, imageView,picType);
			break;
		}
	}

	/**
	 * 带listener的接口，监听加载进度
	 * 
	 * @param type
	 * @param filepath
	 * @param imageView
	 * @param lostener
	 * @param picType
	 */
	public void displayImage(DataView_enum.ImageType type, String filepath, ImageView imageView, ImageLoadingListener lostener,
	        int picType)
	{
		// Same routing as the overload above, but each helper forwards the listener as the
		// loader's last argument.
		switch (type)
		{
		case URL:
			displayFromUrl(filepath, imageView, lostener,picType);
			break;
		case SDFile:
			displayFromSDCard(filepath, imageView, lostener,picType);
			break;
		case Assets:
			dispalyFromAssets(filepath, imageView, lostener,picType);
			break;
		case Content:
			displayFromContent(filepath, imageView, lostener,picType);
			break;
		}

	}

	/**
	 * 清除缓存
	 */
	public void ClearMemory()
	{
		// Only the loader's in-memory cache is dropped; files cached on disk stay until
		// ClearDiskCache is called.
		mImageLoader.clearMemoryCache();
	}
	public void ClearDiskCache()
	{
		mImageLoader.clearDiskCache();;
	}

	/**
	 * 加载少量的已知图片
	 * 
	 * @param drawableId
	 * @param imageView
	 */
	public void displayImage(int drawableId, ImageView imageView)
	{
		// Uses the loader's default display options, since the two-argument helper passes none.
		displayFromDrawable(drawableId, imageView);
	}

	/**
	 * 同步加载drawable文件夹中的图片资源
	 * 
	 * @param drawableId
	 * @param imageView
	 */
	public void LoadplayImage(int drawableId, ImageView imageView)
	{
		// Blocks the calling thread until the bitmap is decoded, then sets it directly on the
		// view.
		LoadFromDrawable(drawableId, imageView);
	}

	public void displayImage(int drawableId, ImageView imageView, ImageLoadingListener lostener,int picType)
	{
		// Unlike the two-argument drawable overload, this one chooses options by picType and
		// reports progress to the listener.
		displayFromDrawable(drawableId, imageView, lostener,picType);
	}


	/**
	 * 取消下载
	 * 
	 * @param imageView
	 */
	public void CancelDownload(ImageView imageView)
	{
		// Stops the pending display task that the loader has bound to this view.
		mImageLoader.cancelDisplayTask(imageView);
	}

	/**
	 * 从sd卡加载
	 * 
	 * @param filepath
	 *            文件路径
	 * @param imageView
	 */
	private void displayFromSDCard(String filepath, ImageView imageView,int picType)
	{
		// picType 1 selects the user-image options; any other value, including 0, falls back to
		// the general image options.
		if (picType==1) {
			mImageLoader.displayImage("file://" + filepath, imageView, ToolUtil.getUserImageOptions());
		}else {
			mImageLoader.displayImage("file://" + filepath, imageView, ToolUtil.getImageOptions());
		}
		
	}

	private void displayFromSDCard(String filepath, ImageView imageView, ImageLoadingListener lostener, int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("file://" + filepath, imageView, ToolUtil.getUserImageOptions(), lostener);
		}else {
			mImageLoader.displayImage("file://" + filepath, imageView, ToolUtil.getImageOptions(), lostener);
		}
		
	}

	/**
	 * assest加载
	 * 
	 * @param filepath
	 *            文件路径
	 * @param imageView
	 */
	private void dispalyFromAssets(String filepath, ImageView imageView,int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("assets://" + filepath, imageView, ToolUtil.getUserImageOptions());
		}else {
			mImageLoader.displayImage("assets://" + filepath, imageView, ToolUtil.getImageOptions());
		}
		
	}

	/**
	 * 带listener的接口，监听加载进度
	 * 
	 * @param filepath
	 *            文件路径
	 * @param imageView
	 * @param lostener
	 */
	private void dispalyFromAssets(String filepath, ImageView imageView, ImageLoadingListener lostener,int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("assets://" + filepath, imageView, ToolUtil.getUserImageOptions(), lostener);
		}else {
			mImageLoader.displayImage("assets://" + filepath, imageView, ToolUtil.getImageOptions(), lostener);
		}
		
	}

	/**
	 * 少量本地图片加载
	 * 
	 * @param drawable
	 *            图片资源id
	 * @param imageView
	 */
	private void displayFromDrawable(int drawable, ImageView imageView)
	{
		mImageLoader.displayImage("drawable://" + drawable, imageView);
	}
	/**
	 * 加载个人头像
	 * @param drawable
	 * @param imageView
	 */
	public void displayFromDrawable(int drawable, ImageView imageView,int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("drawable://" + drawable, imageView, ToolUtil.getUserImageOptions());
		}
		
	}

	private void displayFromDrawable(int drawable, ImageView imageView, ImageLoadingListener lostener, int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("drawable://" + drawable, imageView, ToolUtil.getUserImageOptions(), lostener);
		}else {
			mImageLoader.displayImage("drawable://" + drawable, imageView, ToolUtil.getImageOptions(), lostener);
		}
		
	}

	/**
	 * 同步加载drawable文件夹中的图片资源
	 * 
	 * @param drawable
	 * @param imageView
	 */
	private void LoadFromDrawable(int drawable, ImageView imageView)
	{
		// Goes through ImageLoader.getInstance() rather than the mImageLoader field, and returns
		// only after the bitmap has been loaded.
		imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync("drawable://" + drawable));
	}

	/**
	 * 通过contentprovider加载
	 * 
	 * @param URI
	 * @param imageView
	 */
	private void displayFromContent(String URI, ImageView imageView,int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("content://" + URI, imageView, ToolUtil.getUserImageOptions());
		}else {
			mImageLoader.displayImage("content://" + URI, imageView, ToolUtil.getImageOptions());
		}
		
	}

	/**
	 * 带listener的接口，监听加载进度
	 * 
	 * @param URI
	 * @param imageView
	 * @param lostener
	 */
	private void displayFromContent(String URI, ImageView imageView, ImageLoadingListener lostener,int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage("content://" + URI, imageView, ToolUtil.getUserImageOptions(), lostener);
		}else {
			mImageLoader.displayImage("content://" + URI, imageView, ToolUtil.getImageOptions(), lostener);
		}
		
	}

	/**
	 * url加载
	 * 
	 * @param URI
	 * @param imageView
	 * @param picType 1：个人头像、宝宝头像
	 */
	private void displayFromUrl(String URI, ImageView imageView,int picType)
	{
		if (picType==1) {
			// URL paths are passed through unchanged, so they must already carry their own scheme.
			mImageLoader.displayImage(URI, imageView, ToolUtil.getUserImageOptions());
		}else {
			mImageLoader.displayImage(URI, imageView, ToolUtil.getImageOptions());
		}
		
	}

	/**
	 * 带listener的接口，监听加载进度
	 * 
	 * @param URI
	 * @param imageView
	 * @param lostener
	 */
	private void displayFromUrl(String URI, ImageView imageView, ImageLoadingListener lostener,int picType)
	{
		if (picType==1) {
			mImageLoader.displayImage(URI, imageView, ToolUtil.getUserImageOptions(), lostener);
		}else {
			mImageLoader.displayImage(URI, imageView, ToolUtil.getImageOptions(), lostener);
		}
		
	}

}
