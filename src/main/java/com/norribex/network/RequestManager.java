/*
 * Keeps one Volley request queue for the whole app, built on first use from the application
 * context and an OkHttp stack. addRequest tags each request with the calling Context so that
 * cancelAll with the same Context drops that page's pending requests.
 */
package com.norribex.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norribex.leyubaby.LeYuApplication;
import com.squareup.okhttp.OkHttpClient;

/**
 * Volley 请求队列管理：请求经 OkHttpStack 发出，以发起页面的 Context 为标记，页面退出时按标记取消。
 */
public class RequestManager {

	/**
	 * Null until the first addRequest, so a cancelAll before any request does nothing.
	 */
	private static RequestQueue mRequestQueue;

	private RequestManager() {
	}

	public static synchronized void addRequest(Request<?> request, Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(LeYuApplication.getContext(), new OkHttpStack(new OkHttpClient()));
		}
		if (context != null) {
			request.setTag(context);
		}
		mRequestQueue.add(request);
	}

	public static synchronized void cancelAll(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
