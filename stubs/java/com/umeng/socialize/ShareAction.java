/*
 * Stand-in for the Umeng share/login SDK (served by no registry). share() reaches no platform
 * client, so it reports an error ("not installed") to the caller's listener.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		if (listener != null) {
			listener.onStart(platform);
			listener.onError(platform, UMShareAPI.notInstalled(platform));
		}
	}
}
