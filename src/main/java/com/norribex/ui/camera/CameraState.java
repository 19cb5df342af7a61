package com.norribex.ui.camera;

/**
 * 拍照界面的状态：on 表示温度在范围内、正准备自动拍照，off 表示没有。
 */
public enum CameraState {
	on, off
}
