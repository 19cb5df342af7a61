/*
 * Empty activity whose behaviour all comes from the inherited WXCallbackActivity.
 */
package com.norribex.leyubaby.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
