/*
 * Static helpers that show toasts centred on screen. Some are plain text toasts from
 * Toast.makeText. Others use a view built in code or inflated from a layout, with white text on
 * the toast_alert_bg1 background. Every method first checks the global isShow switch. The static
 * toast field holds the instance only while it is built and shown. Each method sets it back to
 * null right after show, so the next call starts from a new Toast.
 */
package com.norribex.babyfish.base.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.R;

public class ToastUtil {

	/**
	 * Throwing here, not just making the constructor private, also blocks creation by reflection.
	 */
	private ToastUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	private static Toast toast;
	private static long oneTime = 0;
	private static long twoTime = 0;

	/**
	 * Setting this to false makes every method return without showing anything.
	 */
	public static boolean isShow = true;

	/**
	 * 短时间显示Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, CharSequence message) {
		// The CharSequence overload; the int overload below takes a string resource id instead.
		if (isShow) {
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * 短时间显示Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, int message) {
		if (isShow) {
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * 长时间显示Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, CharSequence message) {
		if (isShow) {
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * 长时间显示Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, int message) {
		if (isShow) {
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * 自定义显示Toast时间
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, CharSequence message, int duration) {
		// No setGravity call here, so the toast appears at the system's default position, unlike
		// the showShort and showLong methods.
		if (isShow) {
			if (toast == null) {
				toast = Toast.makeText(context, message, duration);
				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * 自定义显示Toast时间
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, int message, int duration) {
		if (isShow) {
			if (toast == null) {
				toast = Toast.makeText(context, message, duration);
				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * Builds a vertical LinearLayout holding one TextView, with 16 sp white text, padding 40, 55,
	 * 40, 70 and the text centred.
	 */
	public static void toastShow(Context context, int str_id) {
		if (isShow) {
			if (toast == null) {
				toast = new Toast(context);
				LinearLayout llMain = new LinearLayout(context);
				toast.getView();
				llMain.setOrientation(LinearLayout.VERTICAL);
				llMain.setGravity(Gravity.CENTER);
				// View alpha also applies to the children, so both the background and the text are
				// drawn at 10 percent opacity.
				llMain.setAlpha(0.1f);
				llMain.setBackground(context.getResources().getDrawable(
						R.drawable.toast_alert_bg1));

				TextView tvMsg = new TextView(context);
				tvMsg.setText(context.getResources().getString(str_id));
				tvMsg.setTextSize(16);
				tvMsg.setPadding(40, 55, 40, 70);
				tvMsg.setGravity(Gravity.CENTER);
				tvMsg.setTextColor(Color.WHITE);
				llMain.addView(tvMsg);

				toast.setView(llMain);
				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * Despite the parameter name, the string is displayed as given, not looked up as a resource.
	 */
	public static void toastShow(Context context, String str_id) {
		if (isShow) {
			if (toast == null) {
				toast = new Toast(context);
				LinearLayout llMain = new LinearLayout(context);
				toast.getView();
				llMain.setOrientation(LinearLayout.VERTICAL);
				llMain.setGravity(Gravity.CENTER);
				llMain.setAlpha(0.1f);
				llMain.setBackground(context.getResources().getDrawable(
						R.drawable.toast_alert_bg1));

				TextView tvMsg = new TextView(context);
				tvMsg.setText(str_id);
				tvMsg.setTextSize(16);
				tvMsg.setPadding(40, 55, 40, 70);
				tvMsg.setGravity(Gravity.CENTER);
				tvMsg.setTextColor(Color.WHITE);
				llMain.addView(tvMsg);

				toast.setView(llMain);
				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * Stacks an 18 sp title over a 15 sp message. The padding is split so the inner gap is half
	 * the bottom plus half the top. For example, top 40 and bottom 60 give the title 40/30 and the
	 * message 20/60, a gap of 50.
	 */
	public static void toastShow3(Context context, int title_str_id,
			int msg_str_id, int left, int top, int right, int bottom) {
		if (isShow) {
			if (toast == null) {
				toast = new Toast(context);
				LinearLayout llMain = new LinearLayout(context);
				toast.getView();
				llMain.setOrientation(LinearLayout.VERTICAL);
				llMain.setGravity(Gravity.CENTER);
				llMain.setAlpha(0.1f);
				llMain.setBackground(context.getResources().getDrawable(
						R.drawable.toast_alert_bg1));

				TextView tvMsg1 = new TextView(context);
				tvMsg1.setText(context.getResources()
						.getString(title_str_id));
				tvMsg1.setTextSize(18);
				tvMsg1.setPadding(left, top, right, bottom / 2);
				tvMsg1.setGravity(Gravity.CENTER);
				tvMsg1.setTextColor(Color.WHITE);
				llMain.addView(tvMsg1);

				TextView tvMsg = new TextView(context);
				tvMsg.setText(context.getResources().getString(
						msg_str_id));
				tvMsg.setTextSize(15);
				tvMsg.setPadding(left, top / 2, right, bottom);
				tvMsg.setGravity(Gravity.CENTER);
				tvMsg.setTextColor(Color.WHITE);
				llMain.addView(tvMsg);

				toast.setView(llMain);
				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();
				toast = null;
			}
		}
	}

	/**
	 * Inflates toast_view and fills its message and both button labels from string resource ids.
	 * Each id must exist, or getString throws.
	 */
	public static void toastShow2(Context context, int str_id, int leftstr,
			int rightstr, int width, int height, int padding_left,
			int padding_right) {
		if (isShow) {
			if (toast == null) {
				toast = new Toast(context);

				View view = LayoutInflater.from(context).inflate(
						R.layout.toast_view, null);

				Button btn_neg = (Button) view.findViewById(R.id.toast_btn_neg);
				Button btn_pos = (Button) view.findViewById(R.id.toast_btn_pos);
				TextView txt_msg = (TextView) view
						.findViewById(R.id.toast_txt_msg);

				txt_msg.setText(context.getResources().getString(str_id));
				btn_neg.setText(context.getResources().getString(leftstr));
				btn_pos.setText(context.getResources().getString(rightstr));
				toast.setView(view);

				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(3000);
				toast.show();
				toast = null;

			}
		}
	}

}
