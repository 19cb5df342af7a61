/*
 * Lays a full-screen overlay over the activity's content frame that holds a menu four fifths of
 * the screen wide, and decides each touch by whether the menu is open. While the menu is closed,
 * it claims only a down event inside a narrow strip at the left edge, and opens after a rightward
 * drag of three touch slops. While the menu is open, it claims every touch and closes on a release
 * to the right of the menu. toggle flips the single menuShowing flag and, with it, the menu's
 * visibility, the dim background and the top padding.
 */
package com.norribex.ui.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧滑出菜单(内容是 LeftMenuView)：盖在 Activity 内容之上。菜单关着时只接收从屏幕左边缘开始、
 * 向右滑的手势，滑过一段距离即打开；开着时点菜单外的半透明区域或调 toggle 关闭。
 * 须在 setContentView 之后创建。
 */
public class LeftSlidingMenu extends FrameLayout {

	/**
	 * Translucent black drawn behind the menu over the content while it is open; toggle swaps it
	 * for transparent on close.
	 */
	private static final int DIM_COLOR = 0x66000000;

	private final LeftMenuView menuView;
	/**
	 * The strip is 20 dp in pixels. For example, density 3 gives 60 px, so a closed menu claims
	 * only downs with x below 60.
	 */
	private final int edgeWidth;
	private final int touchSlop;
	private boolean menuShowing;
	private float downX;
	/** 这次按下时菜单已开着 */
	private boolean downWhileShowing;

	public LeftSlidingMenu(Context context) {
		super(context);
		edgeWidth = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuView = new LeftMenuView(context);
		// The menu is four fifths of the screen width, e.g. 864 px on a 1080 px screen. The close
		// test on release compares against the menu's laid-out width.
		addView(menuView, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
				LayoutParams.MATCH_PARENT));
		// The menu starts hidden, and menuShowing starts false to match; only toggle changes both.
		menuView.setVisibility(GONE);
		((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(this,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		menuShowing = !menuShowing;
		// 菜单放在标题栏下面：顶上让出与 Activity 布局(fitsSystemWindows)相同的高度
		setPadding(0, ((ViewGroup) getParent()).getChildAt(0).getPaddingTop(), 0, 0);
		menuView.setVisibility(menuShowing ? VISIBLE : GONE);
		setBackgroundColor(menuShowing ? DIM_COLOR : Color.TRANSPARENT);
	}

	public void setHeadBack(String path) {
		menuView.setHeadBack(path);
	}

	public void setOnLeftMenuTypeCallbak(LeftMenuView.OnLeftMenuItemListener listener) {
		menuView.setOnLeftMenuItemListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Saved so that a release closes only a menu that was already open at the down.
			// Without it, the drag that opened the menu would close it again on release.
			downWhileShowing = menuShowing;
			// 关着时只接左边缘的按下，其余交给下面的内容
			return menuShowing || downX < edgeWidth;
		case MotionEvent.ACTION_MOVE:
			// The threshold is three slops, e.g. 24 px for an 8 px slop, measured from the down
			// point. A leftward drag never opens the menu.
			if (!menuShowing && event.getX() - downX > touchSlop * 3) {
				toggle();
			}
			// Once the down was claimed, the rest of the gesture stays here, including moves after
			// the menu has opened.
			return true;
		case MotionEvent.ACTION_UP:
			// 开着时点到菜单以外(菜单自己的点击不会到这里)就关闭
			if (downWhileShowing && menuShowing && event.getX() > menuView.getWidth()) {
				toggle();
			}
			return true;
		default:
			return true;
		}
	}
}
