/*
 * Base fragment that keeps a context, a layout view and an Intent for subclasses; only the Context
 * constructor fills mContext and creates mIntent.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 基础的fragment
 */
public class BaseFragment extends Fragment{
	/**
	 * 上下文
	 */
	protected Context mContext;
	protected View contactsLayout;
	protected Intent mIntent;
	
	public BaseFragment(){
		super();
	}
	public BaseFragment(Context mContext){
		this.mContext = mContext;
		mIntent = new Intent();
	}

}
