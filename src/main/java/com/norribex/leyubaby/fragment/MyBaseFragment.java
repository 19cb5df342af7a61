package com.norribex.leyubaby.fragment;

import android.content.Context;

/**
 * 主界面各页的基础 fragment：由无参构造创建，依附到 Activity 时取得 mContext（即该 Activity）。
 */
public class MyBaseFragment extends BaseFragment {

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
}
