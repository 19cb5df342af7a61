/*
 * Adapts CameraMeterDialog to the BLE library's device state type and adds a teardown hook for its
 * preview view.
 */
package com.norribex.ui.camera;

import android.content.Context;
import android.view.View;

import com.bluetooth.blueble.BleDeviceState;
import com.norribex.bluetooth.BluetoothStateClass;
import com.norribex.leyubaby.R;
import com.norribex.ui.dialog.CameraMeterDialog;

/**
 * 首页的带温度拍照界面，即 CameraMeterDialog，另加按体温计设备状态设定能否拍照，
 * 以及关闭后释放相机。
 */
public class CustomCamera extends CameraMeterDialog {

	public CustomCamera(Context context) {
		super(context);
	}

	/** 设备已连好(INITIALIZED)时拍照按钮才会拍照 */
	public void setBleState(BleDeviceState state) {
		// Any state other than INITIALIZED counts as Disconnect, and so does null.
		setBleState(state == BleDeviceState.INITIALIZED ? BluetoothStateClass.Connected
				: BluetoothStateClass.Disconnect);
	}

	/**
	 * 释放相机：把预览的 SurfaceView 隐藏，它的 surface 随之销毁，CameraMeterDialog 在
	 * surfaceDestroyed 里 release 相机。之后不应再 show。
	 */
	public void releaseCamera() {
		View surfaceView = findViewById(R.id.surfaceView);
		// findViewById returns null when the view is not in the content, and the call then does
		// nothing.
		if (surfaceView != null) {
			surfaceView.setVisibility(View.GONE);
		}
	}
}
