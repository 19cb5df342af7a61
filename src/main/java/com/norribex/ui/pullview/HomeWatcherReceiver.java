/*
 * Broadcast receiver that calls the registered OnHomeListener when a close-system-dialogs
 * broadcast carries the reason "homekey". All other actions and reasons are ignored.
 */
package com.norribex.ui.pullview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听 Home 键：系统关闭对话框的广播里 reason 为 "homekey" 时通知监听者。
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	public interface OnHomeListener {
		void home();
	}

	private OnHomeListener listener;

	public void setOnHomeListener(OnHomeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If no listener has been set, the broadcast is dropped.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
			listener.home();
		}
	}
}
