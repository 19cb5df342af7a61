/*
 * Stand-in for the Umeng share/login SDK (served by no registry). No platform client (QQ, WeChat,
 * Weibo) can be reached here, so nothing is ever authorized and every login or revoke reports an
 * error through the caller's own listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void release() {
	}

	public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(platform, 0, notInstalled(platform));
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, 0, notInstalled(platform));
	}

	static Throwable notInstalled(SHARE_MEDIA platform) {
		return new IllegalStateException("stand-in: no " + platform + " client is installed");
	}
}
