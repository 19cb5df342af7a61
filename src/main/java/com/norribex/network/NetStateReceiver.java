/*
 * Handles a broadcast by checking connectivity and, when a network is available, registering this
 * device for push. It makes sure the preferences singleton is initialised, reads the JPush UDID
 * and sets it as the alias, passing ToolUtil.id along. It stores the UDID under "bd_channel_id"
 * and reports it to the server through NetInfoHandle.updatePushToken, logging a non-null reply on
 * success. Without a network it only logs.
 */
package com.norribex.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import com.velvonex.Tools.log;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (ToolUtil.isNetworkAvailable(context)) {
            LogUtil.e("提示", "网络连接成功！！！");
            if (!LeYuPrefsClass.getInstance().isInit()) {
                LeYuPrefsClass.getInstance().Init(context.getApplicationContext());
            }

            // 获取极光推送的设备ID
            String appid = JPushInterface.getUdid(context);
            JPushInterface.setAlias(context, ToolUtil.id, appid);
            log.e(appid);

            // 保存到本地
            if (null != appid) {
                if (!LeYuPrefsClass.getInstance().isInit()) {
                    LeYuPrefsClass.getInstance().Init(context.getApplicationContext());
                }
                LeYuPrefsClass.getInstance().save("bd_channel_id", appid);
            }
            // This call runs even when appid is null, so the server receives whatever getUdid
            // returned.
            NetInfoHandle.getInstance().updatePushToken(context, appid, new NetInfoHandle.OnUserNetWorkListener() {
                @Override
                public <T> void handleResult(boolean flag, T result) {
                    if (flag && (String) result != null) {
                        Log.e("创建百度推送返回信息", (String) result);
                    }
                }
            });


        } else {
            LogUtil.e("提示", "当前没有网络连接！！！");
        }
    }
}
