/*
 * Stand-in for the Umeng share/login SDK (served by no registry): the WeChat callback screen the
 * app's WXEntryActivity extends. No WeChat client calls back here, so there is no reply to hand on:
 * the screen closes at once, as the SDK's does once it has handed one on.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
