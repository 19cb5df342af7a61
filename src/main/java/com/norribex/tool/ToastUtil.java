/*
 * Shows centered messages either as Toasts, built in code or inflated from layouts, or through one
 * shared BaseAlertDialog. Every public method is gated by the static isShow flag, so setting it
 * false silences them all. Toast methods share the static toast field: each checks it is null,
 * builds and shows a new Toast, then sets it back to null, so no Toast object is kept between
 * calls. The dialog methods instead keep a BaseAlertDialog in myAlertDialog and reconfigure it
 * through builder() on each call. Code-built toasts use a vertical LinearLayout on the
 * toast_alert_bg1 drawable with white centered text.
 */
package com.norribex.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.R;
import com.norribex.ui.dialog.BaseAlertDialog;

@SuppressLint("NewApi")  
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)  
public class ToastUtil {
	/**
	 * One dialog is shared by every caller. lowTempToast builds it again when called with a
	 * different Context; otherwise it is reused for later calls.
	 */
	private static BaseAlertDialog myAlertDialog;
	/**
	 * Context that lowTempToast last built the shared dialog with; compared by reference, not
	 * equals, to decide on a rebuild.
	 */
	private static Context dialogContext;
	/**
	 * Set only while a method builds and shows a Toast, and reset to null before that method
	 * returns.
	 */
	private static Toast toast;
	private static long oneTime=0;
	private static long twoTime=0;
	/**
	 * Public and mutable, so any caller can switch all toasts and dialogs here off or back on.
	 */
	public  static boolean isShow=true;

	/**
	 * Throwing here, not just hiding the constructor, also stops creation through reflection.
	 */
	private ToastUtil() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Short Toast moved to the screen centre; the CharSequence is shown as given.
	 */
	public static void showShort(Context context, CharSequence message) {
			if(isShow){
				// The field is cleared after every show(), so this check passes for each call made
				// on one thread; every call makes a new Toast and earlier ones are not cancelled.
				if (toast==null) {
					toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					toast=null;
				}
			}
	}

	/**
	 * Here message is a string resource id, which Toast.makeText resolves; an unknown id makes
	 * makeText throw.
	 */
	public static void showShort(Context context, int message) {
			if(isShow){
				if (toast==null) {
					toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					toast=null;
				}
			}
	}

	/**
	 * Same as showShort but with LENGTH_LONG.
	 */
	public static void showLong(Context context, CharSequence message) {
			if(isShow){
				if (toast==null) {
					toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					toast=null;
				}
			}
	}

	public static void showLong(Context context, int message) {
			if(isShow){
				if (toast==null) {
					toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					toast=null;
				}
			}
	}

	/**
	 * Duration goes straight to Toast.makeText and gravity is not set, so this toast keeps the
	 * platform's default position rather than the centre.
	 */
	public static void show(Context context, CharSequence message, int duration) {
			if(isShow){
				if (toast==null) {
					toast = Toast.makeText(context, message, duration);
					toast.show();
					toast=null;
				}
			}
	}

	/**
	 * Resource-id counterpart of the CharSequence show.
	 */
	public static void show(Context context, int message, int duration) {
			if(isShow){
				if (toast==null) {
					toast = Toast.makeText(context, message, duration);
					toast.show();
					toast=null;
				}
			}
	}

	/**
	 * Toast浮出框自定义文字
	 */
	public static void toastShow(Context context, int message) {
			// One-line custom view: a white 16sp TextView with padding 40,55,40,70 px inside the
			// background layout, shown with LENGTH_LONG.
			if(isShow){
				if (toast==null) {
					toast=new Toast(context);
					LinearLayout llMain=new LinearLayout(context);
					toast.getView();
					llMain.setOrientation(LinearLayout.VERTICAL);
					llMain.setGravity(Gravity.CENTER);
					// View.setBackground exists only from API 16 (JELLY_BEAN); older releases use
					// the deprecated setBackgroundDrawable, which does the same.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
						llMain.setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
					}
					else
					{
						llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
					}
					TextView tvMsg=new TextView(context);
					tvMsg.setText(message);
					tvMsg.setTextSize(16);
					tvMsg.setPadding(40, 55, 40, 70);
					tvMsg.setGravity(Gravity.CENTER);
					tvMsg.setTextColor(Color.WHITE);
					llMain.addView(tvMsg);
					toast.setView(llMain);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
					toast=null;
				}
			}
	}

	/**
	 * Same view as the resource-id form, but no duration is set, so the Toast keeps its default.
	 */
	public static void toastShow(Context context, String message) {
			if(isShow){
				if (toast==null) {
					toast=new Toast(context);
					LinearLayout llMain=new LinearLayout(context);
					toast.getView();
					llMain.setOrientation(LinearLayout.VERTICAL);
					llMain.setGravity(Gravity.CENTER);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
						llMain.setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
					}
					else
					{
						llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
					}
					TextView tvMsg=new TextView(context);
					tvMsg.setText(message);
					tvMsg.setTextSize(16);
					tvMsg.setPadding(40, 55, 40, 70);
					tvMsg.setGravity(Gravity.CENTER);
					tvMsg.setTextColor(Color.WHITE);
					llMain.addView(tvMsg);
					toast.setView(llMain);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					toast=null;
				}
			}
	}
	/**
	 * 两行提示显示
	 * @param context
	 * @param top 标题
	 * @param left 内容
	 */
	public static void toastShow4(Context context, int top, String left) {
		// Worked with these defaults: the title gets padding 20,15,30,10 and the body 20,7,30,20,
		// because bottomOffset / 2 and topOffset / 2 use integer division (15 / 2 = 7).
		toastShow4(context, top, left, 20, 15, 30, 20);
	}
	/**
	 * 
	 * @param context
	 * @param top 标题
	 * @param left 内容
	 * @param leftOffset 左偏移量
	 * @param topOffset 上偏移量
	 * @param rightOffset 右偏移量
	 * @param bottomOffset 下偏移量
	 */
	public static void toastShow4(Context context, int top, String left, int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		// Builds a two-line view: first an 18sp line from a string resource id, then a 15sp line
		// from the String, both white and centered.
		if(isShow&&toast==null){
			toast=new Toast(context);
			LinearLayout llMain=new LinearLayout(context);
			toast.getView();
			llMain.setOrientation(LinearLayout.VERTICAL);
			llMain.setGravity(Gravity.CENTER);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				llMain.setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			else
			{
				llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			
			TextView tvMsg = new TextView(context);
			tvMsg.setText(top);
			tvMsg.setTextSize(18);
			// Halving the bottom padding here and the top padding below keeps the gap between the
			// lines near one offset; with the defaults it is 10 + 7 = 17 px.
			tvMsg.setPadding(leftOffset, topOffset, rightOffset, bottomOffset / 2);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(Color.WHITE);
			llMain.addView(tvMsg);
			
			TextView tvMsg1=new TextView(context);
			tvMsg1.setText(left);
			tvMsg1.setTextSize(15);
			tvMsg1.setPadding(leftOffset, topOffset / 2, rightOffset, bottomOffset);
			tvMsg1.setGravity(Gravity.CENTER);
			tvMsg1.setTextColor(Color.WHITE);
			llMain.addView(tvMsg1);
			
			toast.setView(llMain);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			toast=null;
		}
	}
	/**
	 * 两行提示
	 * @param context
	 * @param top  第一行显示
	 * @param left 第二行显示
	 */
	public static void toastShow3(Context context, int top, int left) {
		// Uses the same default offsets as the two-line toastShow4, so both look alike.
		toastShow3(context, top, left, 20, 15, 30, 20);
	}
	/**
	 * 两行提示
	 * @param context
	 * @param top 第一行显示
	 * @param left 第二行显示
	 * @param leftOffset 左偏移量
	 * @param topOffset 上偏移量
	 * @param rightOffset 右偏移量
	 * @param bottomOffset 下偏移量
	 */
	public static void toastShow3(Context context, int top, int left, int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		// Same layout and padding arithmetic as the two-line toastShow4; only the second line
		// comes from a resource id instead of a String.
		if(isShow&&toast==null){
			toast=new Toast(context);
			LinearLayout llMain=new LinearLayout(context);
			toast.getView();
			llMain.setOrientation(LinearLayout.VERTICAL);
			llMain.setGravity(Gravity.CENTER);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				llMain.setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			else
			{
				llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			
			TextView tvMsg = new TextView(context);
			tvMsg.setText(top);
			tvMsg.setTextSize(18);
			tvMsg.setPadding(leftOffset, topOffset, rightOffset, bottomOffset / 2);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(Color.WHITE);
			llMain.addView(tvMsg);
			
			TextView tvMsg1=new TextView(context);
			tvMsg1.setText(left);
			tvMsg1.setTextSize(15);
			tvMsg1.setPadding(leftOffset, topOffset / 2, rightOffset, bottomOffset);
			tvMsg1.setGravity(Gravity.CENTER);
			tvMsg1.setTextColor(Color.WHITE);
			llMain.addView(tvMsg1);
			
			toast.setView(llMain);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			toast=null;
		}
	}
	/**
	 * Toast浮出框自定义布局
	 */
	public static void toastShow4(Context context, int top, int left, int right,
			int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		if(isShow){
			if (toast==null) {
				toast = new Toast(context);

				// Inflated with a null parent, so layout params on the layout's root are not
				// applied; the view is shown as the layout defines it.
				final View toastRoot = LayoutInflater.from(context).inflate(
						R.layout.toast_view_alertdialog, null);
				toast.setView(toastRoot);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(3000);
				toast.show();
				toast=null;
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @param top  提示信息
	 * @param left  左按钮文字
	 * @param right  右按钮文字
	 * @param leftOffset
	 * @param topOffset
	 * @param rightOffset
	 * @param bottomOffset
	 */
	public static void toastShow2(Context context, int top, int left, int right,
			int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		if(isShow){
			if (toast==null) {
				toast = new Toast(context);

				// toast_view must contain toast_txt_msg, toast_btn_neg and toast_btn_pos; if one
				// is missing, findViewById returns null and the setText below throws.
				final View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
				Button btn_neg=(Button) toastRoot.findViewById(R.id.toast_btn_neg);
				Button btn_pos=(Button) toastRoot.findViewById(R.id.toast_btn_pos);
				TextView txt_msg=(TextView) toastRoot.findViewById(R.id.toast_txt_msg);
				// top, left and right are all string resource ids; no click listeners are
				// attached, so the buttons act only as labels.
				txt_msg.setText(top);
				btn_neg.setText(left);
				btn_pos.setText(right);
				toast.setView(toastRoot);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
				toast=null;
			}
		}
	}

	/**
	 * 低温提示弹窗
	 * @param context
	 * @param msg
	 * @param positive
	 * @param negative
	 */
	@SuppressLint("ResourceAsColor")
	public static void lowTempToast(Context context, int msg, int positive, int negative) {
		if(isShow){
			// Created again when the Context changes. Otherwise later calls reconfigure the same dialog instance.
			if(myAlertDialog==null||dialogContext!=context){
				myAlertDialog = new BaseAlertDialog(context);
				dialogContext=context;
			}
			// Each call runs builder() again and reapplies the message, white text and button
			// colours, the toast_alert_bg1 background at alpha 1f, and both buttons with empty
			// listeners.
			myAlertDialog.builder().setMsg2(msg).setMsgColor2(R.color.white).setButtonColor(R.color.white).setBackground(R.drawable.toast_alert_bg1).setBackgroundAlpha(1f)
					.setPositiveButton(positive, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setNegativeButton(negative, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			myAlertDialog.setCancelable(false);
			myAlertDialog.show();
		}
	}
	
	public static void showLowPower(final Context context, int msg, int msgtxId, int background, int positive) {
		if(isShow){
			// Creates the dialog only when none exists; it neither compares nor records
			// dialogContext, so after lowTempToast(a), a call here with b still shows the dialog
			// built on a.
			if(myAlertDialog==null){
				myAlertDialog = new BaseAlertDialog(context);
			}
			 // msgtxId sets both the message and button colour, background is a drawable id, and
			 // only a negative button is set, labelled by positive.
			 myAlertDialog.builder().setMsg2(msg).setMsgColor2(msgtxId).setButtonColor(msgtxId).setBackground(background).setNegativeButton(positive, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			myAlertDialog.setCancelable(false);
			myAlertDialog.show();
		}
	}
	/**
	 * 忘记密码弹窗
	 * @param context
	 * @param t1 标题
	 * @param t2 内容
	 * @param leftOffset 左间隔
	 * @param topOffset 上间隔
	 * @param rightOffset 右间隔
	 * @param bottomOffset 下间隔
	 */
	public static void forgetPwToast(Context context, int t1, String t2, int leftOffset,
			int topOffset, int rightOffset, int bottomOffset) {
		// Same two-line layout as toastShow4 with explicit offsets: t1 is the title's resource id
		// and t2 the body String.
		if(isShow&&toast==null){
			toast=new Toast(context);
			LinearLayout llMain=new LinearLayout(context);
			toast.getView();
			llMain.setOrientation(LinearLayout.VERTICAL);
			llMain.setGravity(Gravity.CENTER);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				llMain.setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			else
			{
				llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			
			TextView tvMsg = new TextView(context);
			tvMsg.setText(t1);
			tvMsg.setTextSize(18);
			tvMsg.setPadding(leftOffset, topOffset, rightOffset, bottomOffset / 2);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(Color.WHITE);
			llMain.addView(tvMsg);
			
			TextView tvMsg1=new TextView(context);
			tvMsg1.setText(t2);
			tvMsg1.setTextSize(15);
			tvMsg1.setPadding(leftOffset, topOffset / 2, rightOffset, bottomOffset);
			tvMsg1.setGravity(Gravity.CENTER);
			tvMsg1.setTextColor(Color.WHITE);
			llMain.addView(tvMsg1);
			
			toast.setView(llMain);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			toast=null;
		}
	}
	/**
	 * 忘记密码弹窗
	 * @param context
	 * @param text
	 * @param res
	 */
	public static void forgetPwToast(Context context, String text, int res) {
		// Single-line variant: uses text when it is non-null and non-empty, otherwise res when it
		// is non-zero; with neither, e.g. (null, 0), only the padded background is shown.
		if(isShow&&toast==null){
			toast=new Toast(context);
			LinearLayout llMain=new LinearLayout(context);
			llMain.setOrientation(LinearLayout.VERTICAL);
			llMain.setGravity(Gravity.CENTER);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				llMain.setBackground(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			else
			{
				llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_alert_bg1));
			}
			TextView tvMsg=new TextView(context);
			if(text!=null&&!text.equals("")){
				tvMsg.setText(text);
			}else{
				if(res!=0){
					tvMsg.setText(res);
				}
			}
			tvMsg.setTextSize(16);
			// Smaller padding than toastShow (20,35,20,50 against 40,55,40,70), so this box is
			// more compact.
			tvMsg.setPadding(20, 35, 20, 50);
			tvMsg.setGravity(Gravity.CENTER);
			tvMsg.setTextColor(Color.WHITE);
			llMain.addView(tvMsg);
			toast.setView(llMain);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			toast=null;
		}
	}
	/**
	 * 好评弹窗toast
	 * @param context
	 */
	public static void showPriseToast(Context context) {
		// Inflates prise_toast_layout with nothing filled in and shows it short and centered.
		if(isShow&&toast==null){
			LayoutInflater inflater  = LayoutInflater.from(context);  
			View v = inflater.inflate(R.layout.prise_toast_layout, null);  
			toast=new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(v);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			toast=null;
		}
	}
	/**
	 * 反馈弹窗toast
	 * @param context
	 */
	public static void showMessageToast(Context context) {
		// Same as showPriseToast, but shows message_toast_layout.
		if(isShow&&toast==null){
			LayoutInflater inflater  = LayoutInflater.from(context);  
			View v = inflater.inflate(R.layout.message_toast_layout, null);  
			toast=new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(v);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			toast=null;
		}
	}
}
