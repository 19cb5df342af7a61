package com.norribex.babyfish.main;

import android.view.View;

/**
 * 按钮的点击接口
 */
public interface OnButtonClickListener {
	
	/**
	 * 点击事件回调
	 * @param which 返回的哪个按钮的index值
	 */
	public void onButtonClick(View v, int which);

}
