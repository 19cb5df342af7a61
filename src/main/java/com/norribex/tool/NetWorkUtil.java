/*
 * Returns true as soon as any network listed by ConnectivityManager is both available and
 * CONNECTED; false when none matches or the list is null.
 */
package com.norribex.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mConnMgr = (ConnectivityManager) context.getApplicationContext()
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo [] mInfos=mConnMgr.getAllNetworkInfo();
		if (mInfos!=null) {
			for (int j = 0; j < mInfos.length; j++) {
				if (mInfos[j].isAvailable()&&mInfos[j].getState()==NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
	    return false;
	  }
}
