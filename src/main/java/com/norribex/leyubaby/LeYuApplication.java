package com.norribex.leyubaby;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * 应用入口：初始化数据库、图片加载器，提供全局 Context 和视频缓存代理。
 */
public class LeYuApplication extends Application {
	private static Context mContext;
	public static ImageLoader mImageLoader;
	private HttpProxyCacheServer proxy;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		LitePal.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mImageLoader = ImageLoader.getInstance();
	}

	public static Context getContext() {
		return mContext;
	}

	/** 视频边下边播的缓存代理，每个应用一个 */
	public static HttpProxyCacheServer getProxy(Context context) {
		LeYuApplication app = (LeYuApplication) context.getApplicationContext();
		if (app.proxy == null) {
			app.proxy = new HttpProxyCacheServer(app);
		}
		return app.proxy;
	}
}
