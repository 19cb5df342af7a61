/*
 * Declares an activity whose behavior comes entirely from Umeng's WBShareCallBackActivity
 * share-callback base class.
 */
package com.norribex.leyubaby;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
