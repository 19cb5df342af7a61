/*
 * Builds a red, rounded TextView badge in code and places it over the top-right corner of a target
 * view. When the target's parent is not a FrameLayout, the target is first wrapped in a new
 * FrameLayout. The badge starts hidden. setBadgeCount and setCircleText both go through setBadge,
 * which sizes the badge as either a fixed dot or a pill that grows with its text, then shows or
 * hides it.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标 View 右上角的红色角标。setBadgeCount 显示数字，setCircleText 只显示一个红点；
 * 数量为 0 时隐藏。
 */
public class BadgeView extends TextView {

	/**
	 * Pixels per dp, truncated to an int; every size in the badge is a multiple of it.
	 */
	private int dp;

	public BadgeView(Context context) {
		super(context);
		dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// A radius of 9 dp is half the 18 dp height used for numbers, so short text draws as a
		// circle and longer text as a pill.
		background.setCornerRadius(9 * dp);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
	}

	/** 显示数字；0 或负数时隐藏 */
	public void setBadgeCount(int count) {
		setBadge(count > 0, String.valueOf(count));
	}

	/** 大于 0 时显示一个不带数字的红点，否则隐藏 */
	public void setCircleText(int count) {
		setBadge(count > 0, "");
	}

	private void setBadge(boolean show, String text) {
		setText(text);
		ViewGroup.LayoutParams params = getLayoutParams();
		if (text.length() == 0) {
			// 红点：固定 8dp 的圆
			params.width = 8 * dp;
			params.height = 8 * dp;
			setPadding(0, 0, 0, 0);
		} else {
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = 18 * dp;
			// A minimum width equal to the height keeps a one-digit count round instead of narrow.
			setMinWidth(18 * dp);
			setPadding(5 * dp, 0, 5 * dp, 0);
		}
		setLayoutParams(params);
		setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 把角标放到 target 上：target 的父布局是 FrameLayout 时直接加进去，否则用一个同样布局参数的
	 * FrameLayout 把 target 包起来再加(target 保留自己的 id)。重复调用会先从原处移走。
	 */
	public void setTargetView(View target) {
		// The badge is detached first, because adding a view that already has a parent throws.
		// This lets the badge be moved to another target.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		// A null target leaves the badge detached from any layout.
		ViewParent parent = target == null ? null : target.getParent();
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) parent;
			int index = parentGroup.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parentGroup.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			// The wrapper takes the target's old index and layout params, so the surrounding
			// layout is unchanged. The target then fills the wrapper, and the badge is drawn over
			// it as the later child.
			parentGroup.addView(container, index, params);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}
}
