/*
 * Builds a full-screen center-cropped image from the cached advertisement file for the given
 * version. Only when ToolUtil.checkString accepts explain does a tap open RankActivity with that
 * link.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norribex.leyubaby.RankActivity;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;

/**
 * 全屏显示已缓存的广告图 Leyu/.advertise/&lt;version&gt;.jpg。有链接（explain）时点击图片打开链接，
 * 关闭对话框并通知 OnAdvertiseListener（传入的 context 实现它时）。
 */
public class AdvertiseDialog extends Dialog {

	public interface OnAdvertiseListener {
		void advertise();
	}

	public AdvertiseDialog(final Context context, final String explain, int version) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// decodeFile gives null when the file is missing or cannot be decoded, which leaves the
		// image blank.
		image.setImageBitmap(BitmapFactory.decodeFile(BitmapUtil.getRealFilePath("Leyu/.advertise", version + ".jpg")));
		setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (ToolUtil.checkString(explain)) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RankActivity.class);
					intent.putExtra("url", explain);
					// The type tag travels with the url extra to RankActivity.
					intent.setType(ToolUtil.ADVERTISE);
					context.startActivity(intent);
					// The activity starts first, and then the dialog is dismissed and the listener
					// is called.
					dismiss();
					// The listener can only come from the context itself, because there is no
					// setter.
					if (context instanceof OnAdvertiseListener) {
						((OnAdvertiseListener) context).advertise();
					}
				}
			});
		}
	}
}
