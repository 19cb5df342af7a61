/*
 * Stand-in for the Umeng share/login SDK (served by no registry): the Weibo callback screen the
 * app's WBShareActivity extends. No Weibo client calls back here, so there is no reply to hand on:
 * the screen closes at once, as the SDK's does once it has handed one on.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
