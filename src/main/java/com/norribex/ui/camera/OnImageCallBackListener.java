package com.norribex.ui.camera;

import android.graphics.Bitmap;

/**
 * 带温度拍照界面的回调。
 */
public interface OnImageCallBackListener {
	/** 照片已保存：保存路径、拍照时的温度、裁好的图 */
	void returnPath(String path, float temp, Bitmap bitmap);

	/** 按下了拍照按钮 */
	void returnClick(boolean click);

	/** 拍照状态变化 */
	void returnState(CameraState state);
}
