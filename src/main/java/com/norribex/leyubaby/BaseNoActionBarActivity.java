/*
 * Base for screens without a title bar: it removes the title before BaseActivity sets up the
 * window. It also gives subclasses shortcuts for starting screens, logging under the subclass's
 * simple name, and changing view visibility.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norribex.tool.LogUtil;

/**
 * 无标题栏的基础界面（登录、注册、添加宝宝等）。子类用 setOnClickListener(this) 接收点击。
 */
public class BaseNoActionBarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the intent most recently built by openActivity.
	 */
	protected Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 必须在 BaseActivity 设置状态栏（会装载窗口）之前去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Empty by default; subclasses override it to handle clicks.
	 */
	@Override
	public void onClick(View v) {
	}

	protected void openActivity(Class<?> pClass) {
		// Starts with no extras and without waiting for a result.
		openActivity(pClass, null, 0);
	}

	/**
	 * requestCode 为 0 时直接启动，不等待结果
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		mIntent = new Intent(this, pClass);
		if (pBundle != null) {
			mIntent.putExtras(pBundle);
		}
		if (requestCode == 0) {
			startActivity(mIntent);
		} else {
			startActivityForResult(mIntent, requestCode);
		}
	}

	protected void showLog(String msg) {
		LogUtil.e(getClass().getSimpleName(), msg);
	}

	protected void showView(View view) {
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	protected void hideView(View view) {
		// Acts only on visible views, so a GONE view stays GONE rather than becoming INVISIBLE.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	protected void goneView(View view) {
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}
}
