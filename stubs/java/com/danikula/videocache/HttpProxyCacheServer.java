/*
 * Replacement for the AndroidVideoCache library (served by no registry): no local proxy and no
 * cache; the proxy URL is the given URL as it is, so the video streams straight from it.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

	public HttpProxyCacheServer(Context context) {
	}

	public String getProxyUrl(String url) {
		return url;
	}
}
