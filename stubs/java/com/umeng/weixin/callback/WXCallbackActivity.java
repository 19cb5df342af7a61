/*
 * Stand-in for the Umeng share/login SDK (served by no registry): the WeChat callback screen the
 * app's WXEntryActivity extends. No WeChat client calls back here.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
