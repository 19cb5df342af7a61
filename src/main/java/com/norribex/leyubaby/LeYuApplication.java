/*
 * Sets up process-wide services when the app starts: the database, the image loader, a
 * network-change receiver and a static application Context. getProxy lazily creates one video
 * cache proxy, held on the Application object.
 */
package com.norribex.leyubaby;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.norribex.network.NetStateReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * 应用入口：初始化数据库、图片加载器，注册网络变化接收器，提供全局 Context 和视频缓存代理。
 */
public class LeYuApplication extends Application {
	private static Context mContext;
	public static ImageLoader mImageLoader;
	private HttpProxyCacheServer proxy;

	@Override
	public void onCreate() {
		super.onCreate();
		// Kept static so code without a Context can read it through getContext once onCreate has
		// run.
		mContext = getApplicationContext();
		LitePal.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mImageLoader = ImageLoader.getInstance();
		// 网络恢复时上传推送别名：Android 7.0 起网络变化只送给运行时注册的接收器
		registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static Context getContext() {
		return mContext;
	}

	/** 视频边下边播的缓存代理，每个应用一个 */
	public static HttpProxyCacheServer getProxy(Context context) {
		// Works from any Context of this app, because it resolves the Application first.
		LeYuApplication app = (LeYuApplication) context.getApplicationContext();
		if (app.proxy == null) {
			app.proxy = new HttpProxyCacheServer(app);
		}
		return app.proxy;
	}
}
