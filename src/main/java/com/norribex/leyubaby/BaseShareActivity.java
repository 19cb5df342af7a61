/*
 * Base for title-bar screens that share through UMShareAPI: it owns the share dialogs, the shared
 * ThirdShareUtil and a listener that shows a toast on success, failure or cancel. onActivityResult
 * must reach UMShareAPI, otherwise the platforms' results never arrive at mListener.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.widget.Toast;

import com.norribex.network.ThirdShareUtil;
import com.norribex.ui.dialog.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 带分享功能的标题栏界面。子类在 onCreate 中创建 shareDialog / cameraShareDialog，
 * 通过 mShareUtil.startShare(..., mListener, type) 分享，结果由 mListener 提示。
 */
public class BaseShareActivity extends Base_Bar_Activity {

	protected ShareDialog shareDialog;
	protected ShareDialog cameraShareDialog;
	protected ThirdShareUtil mShareUtil = ThirdShareUtil.getInstance();

	protected UMShareListener mListener = new UMShareListener() {
		// The start of a share needs no feedback, so this is left empty.
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(BaseShareActivity.this, R.string.scr_share_success, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BaseShareActivity.this, R.string.scr_share_fail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BaseShareActivity.this, R.string.scr_share_cancel, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so the base activity's own result handling still takes place.
		super.onActivityResult(requestCode, resultCode, data);
		// 分享平台的回调经由 UMShareAPI 交给 mListener
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
