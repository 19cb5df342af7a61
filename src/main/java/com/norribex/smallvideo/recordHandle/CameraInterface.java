package com.norribex.smallvideo.recordHandle;

/**
 * 录像相机的操作入口；目前只提供对焦回调的类型，供 state.State 声明对焦方法。
 */
public class CameraInterface {

	/** 对焦回调，State.foucs 的参数类型 */
	public interface FocusCallback {
	}
}
