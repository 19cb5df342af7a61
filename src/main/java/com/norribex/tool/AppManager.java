/*
 * Process-wide singleton that keeps activities in the order they were added. Every method locks on
 * the instance.
 */
package com.norribex.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面栈（BaseActivity 创建时加入、销毁时移除），用于一次关闭多个页面。
 */
public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void delActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭除最上面（当前）页面以外的所有页面 */
	public synchronized void finishOtherAllActivity() {
		// Starts at size - 2 to keep the last-added entry. With A, B, C it finishes B, then A, and
		// leaves only C in the list.
		for (int i = activities.size() - 2; i >= 0; i--) {
			finish(activities.remove(i));
		}
	}

	/** 关闭最上面的两个页面 */
	public synchronized void finishTwoActivity() {
		// Removes and finishes the newest entries first, and stops early if fewer than two remain.
		for (int i = 0; i < 2 && !activities.isEmpty(); i++) {
			finish(activities.remove(activities.size() - 1));
		}
	}

	private static void finish(Activity activity) {
		// The isFinishing check skips activities that are already closing.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
