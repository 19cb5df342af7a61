/*
 * Presents a chooser of seven moment tiles under a date header and reports the user's choice as an
 * integer through OnMomentListener. The constructor builds everything once and fills the header
 * with the current date. show(type) first resets every tile icon through resetBg and then
 * highlights one tile, and onClick maps each tile id to a code. Every dismissal, including a tap
 * on the root layout, also reports code 10 through the same listener.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.tool.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShowMomentDialog implements View.OnClickListener {

	private TextView day_tv, week_tv, year_tv, birth_tv;
	private RelativeLayout rl;
	private Context mContext;
	private DisplayMetrics outMetrics;
	private Dialog dialog;
	private RelativeLayout tempture, picture, text, height, sick, vaccine,video;
	private ImageView tempImv,picImv,textImv,heightImv,sickImv,vaccineImv,videoImv;
	/**
	 * The video tile's background as inflated from the layout. resetBg restores this saved
	 * drawable, while the other six tiles get fixed drawables.
	 */
	private Drawable videoBg;
	private SimpleDateFormat sdfTime,sdfTime2;

	private OnMomentListener mListener;

	public interface OnMomentListener {
		void handleMoment(int num);
	}

	public void setOnMomentListener(OnMomentListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Builds the whole dialog right away, so setMomentInfo, setBackground and show can be called
	 * straight after construction.
	 */
	public ShowMomentDialog(Context context) {
		mContext = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		outMetrics = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(outMetrics);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.publish_moment_dialog, null);
		sdfTime = new SimpleDateFormat("dd");
		sdfTime2 = new SimpleDateFormat("yyyy/MM");
		dialog = new Dialog(mContext, R.style.camera_temp_style);
		dialog.setContentView(view);

		rl = (RelativeLayout) view.findViewById(R.id.id_moment_dialog);
		// A tap on the root layout closes the dialog; tile taps go to onClick and leave the dialog
		// open.
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		// Runs on every dismissal, whatever triggered it, so a listener receives 10 after any tile
		// codes it got while the dialog was open.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mListener != null) {
					mListener.handleMoment(10);
				}
			}
		});

		tempture = (RelativeLayout) view.findViewById(R.id.id_tempture_ll);
		picture = (RelativeLayout) view.findViewById(R.id.id_image_ll);
		text = (RelativeLayout) view.findViewById(R.id.id_text_ll);
		height = (RelativeLayout) view.findViewById(R.id.id_heigh_ll);
		sick = (RelativeLayout) view.findViewById(R.id.id_sick_ll);
		vaccine = (RelativeLayout) view.findViewById(R.id.id_vaccine_ll);
		video = (RelativeLayout) view.findViewById(R.id.id_video_ll);
		
		tempImv= (ImageView)view.findViewById(R.id.id_tempture_imv);
		picImv= (ImageView)view.findViewById(R.id.id_image_imv);
		textImv= (ImageView)view.findViewById(R.id.id_text_imv);
		heightImv= (ImageView)view.findViewById(R.id.id_heigh_imv);
		sickImv= (ImageView)view.findViewById(R.id.id_sick_imv);
		vaccineImv= (ImageView)view.findViewById(R.id.id_vaccine_imv);
		videoImv= (ImageView)view.findViewById(R.id.id_video_imv);
		videoBg = videoImv.getBackground();

		tempture.setOnClickListener(this);
		picture.setOnClickListener(this);
		text.setOnClickListener(this);
		height.setOnClickListener(this);
		sick.setOnClickListener(this);
		vaccine.setOnClickListener(this);
		video.setOnClickListener(this);

		day_tv = (TextView) view.findViewById(R.id.day_tv);
		week_tv = (TextView) view.findViewById(R.id.week_tv);
		year_tv = (TextView) view.findViewById(R.id.year_tv);
		birth_tv = (TextView) view.findViewById(R.id.birth_tv);
		
		// The header is filled only here, so it keeps the date from construction time: the day of
		// month as two digits, then year/month, then the weekday label.
		day_tv.setText(sdfTime.format(new Date()));
		year_tv.setText(sdfTime2.format(new Date()));
		week_tv.setText(getDayWeek(getDayofweek("")));

	}

	public void setMomentInfo(String birth) {
		birth_tv.setText(birth);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to their labels; any
	 * other value yields an empty string.
	 */
	private String getDayWeek(int week) {
		String weekStr = "";
		switch (week) {
		case 1:
			weekStr = "星期日";
			break;
		case 2:
			weekStr = "星期一";
			break;
		case 3:
			weekStr = "星期二";
			break;
		case 4:
			weekStr = "星期三";
			break;
		case 5:
			weekStr = "星期四";
			break;
		case 6:
			weekStr = "星期五";
			break;
		case 7:
			weekStr = "星期六";
			break;
		}
		return weekStr;
	}


	/**
	 * An empty string means today. Any other value is parsed as yyyy-MM-dd by getDateByStr, which
	 * returns null when parsing fails.
	 */
	private int getDayofweek(String date) {
		Calendar cal = Calendar.getInstance();
		if (date.equals("")) {
			cal.setTime(new Date(System.currentTimeMillis()));
		} else {
			cal.setTime(new Date(getDateByStr(date).getTime()));
		}
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	private Date getDateByStr(String dd) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sd.parse(dd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public void show() {
		if (dialog != null){
			dialog.show();
		}
	}
	
	/**
	 * The type numbering differs from the codes onClick reports. For example, show(3) highlights
	 * tempImv, whose tile reports 0, while show(1) highlights picImv, whose tile reports 1. A type
	 * outside 1 to 7 shows the dialog with every tile reset.
	 */
	public void show(int type) {
		// Resetting first keeps at most one tile highlighted when the dialog is reused with a
		// different type.
		resetBg();
		
		switch (type) {
		case 1:
			picImv.setBackgroundResource(R.drawable.xiangpian_light);
			break;
		case 2:
			sickImv.setBackgroundResource(R.drawable.bingli_light);
			break;
		case 3:
			tempImv.setBackgroundResource(R.drawable.wendu_light);
			break;
		case 4:
			heightImv.setBackgroundResource(R.drawable.shenggao_light);
			break;
		case 5:
			vaccineImv.setBackgroundResource(R.drawable.yumiao_light);
			break;
		case 6:
			textImv.setBackgroundResource(R.drawable.wenben_light);
			break;
		case 7:
			videoImv.setBackgroundResource(R.drawable.shenggao_light);
			break;

		default:
			break;
		}
		
		if (dialog != null){
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void setBackground(BitmapDrawable drawable) {
		rl.setBackground(drawable);
	}

	@Override
	public void onClick(View v) {
		// Codes by tile id: id_tempture_ll 0, id_image_ll 1, id_text_ll 2, id_heigh_ll 3,
		// id_sick_ll 4, id_vaccine_ll 5, id_video_ll 6. Any other view reports nothing.
		switch (v.getId()) {
		case R.id.id_video_ll:
			if (mListener != null) {
				LogUtil.e("showmomentDialog", "66666666666666666666666");
				mListener.handleMoment(6);
			}
			break;
		case R.id.id_image_ll:
			if (mListener != null) {
				mListener.handleMoment(1);
			}
			break;
		case R.id.id_tempture_ll:
			if (mListener != null) {
				mListener.handleMoment(0);
			}
			break;
		case R.id.id_sick_ll:
			if (mListener != null) {
				mListener.handleMoment(4);
			}
			break;
		case R.id.id_text_ll:
			if (mListener != null) {
				mListener.handleMoment(2);
			}
			break;
		case R.id.id_heigh_ll:
			if (mListener != null) {
				mListener.handleMoment(3);
			}
			break;
		case R.id.id_vaccine_ll:
			if (mListener != null) {
				mListener.handleMoment(5);
			}
			break;
		}
	}
	
	public void resetBg() {
		
		tempImv.setBackgroundResource(R.drawable.wendu);
		picImv.setBackgroundResource(R.drawable.xiangpian);
		textImv.setBackgroundResource(R.drawable.wenben);
		heightImv.setBackgroundResource(R.drawable.shenggao);
		sickImv.setBackgroundResource(R.drawable.bingli);
		vaccineImv.setBackgroundResource(R.drawable.yumiao);
		videoImv.setBackground(videoBg);
		
	}

}
