/*
 * Holds one shared LeyuAdd that remembers a Context and a result listener and forwards add-baby
 * calls, with both, to NetInfoHandle.addBabyRequest. initAddClass and setOnAddListener must run
 * before addBaby, because it passes whatever was last set, null included.
 */
package com.norribex.addbaby;

import android.content.Context;
import android.graphics.Bitmap;

import com.norribex.network.NetInfoHandle;

/**
 * 添加宝宝：经 NetInfoHandle.addBabyRequest 调用 users/add_baby，结果交给 setOnAddListener 设置的监听。
 */
public class LeyuAdd {
	private static LeyuAdd addClass;
	private NetInfoHandle netclass = NetInfoHandle.getInstance();
	private NetInfoHandle.OnUserNetWorkListener addListener;
	private Context context;

	public static LeyuAdd getInstance() {
		// Created lazily, without locking.
		if (addClass == null) {
			addClass = new LeyuAdd();
		}
		return addClass;
	}

	/**
	 * 在 addBaby 之前调用，请求使用这个 Context
	 */
	public void initAddClass(Context context) {
		this.context = context;
	}

	public void setOnAddListener(NetInfoHandle.OnUserNetWorkListener addListener) {
		this.addListener = addListener;
	}

	public void addBaby(String bmpPath, Bitmap bitmap, String babyName, String babyBirth, int gender, int number) {
		netclass.addBabyRequest(context, bmpPath, bitmap, babyName, babyBirth, gender, number, addListener);
	}
}
