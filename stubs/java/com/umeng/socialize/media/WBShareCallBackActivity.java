/*
 * Stand-in for the Umeng share/login SDK (served by no registry): the Weibo callback screen the
 * app's WBShareActivity extends. No Weibo client calls back here.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
