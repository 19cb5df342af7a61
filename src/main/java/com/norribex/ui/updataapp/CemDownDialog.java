/*
 * Shows a download progress dialog that cannot be closed by touching outside it. A bar view's
 * width follows a percentage of a track line's width, and the percent is shown as text.
 */
package com.norribex.ui.updataapp;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class CemDownDialog extends Dialog{
	private Context context;
	private View line1,line2;
	private int lineWidth;
	private TextView progressTv;
	private  RelativeLayout.LayoutParams lp;
	public CemDownDialog(Context context) {
		super(context,R.style.updataDialog);
		this.context = context;
		initView();
	}
	public interface OnCemUpdateListener{
		void update();
	}
	private void initView(){
		View v = LayoutInflater.from(context).inflate(R.layout.updata_down_layout, null);
		line1 = v.findViewById(R.id.updata_down_line);
		line2 = v.findViewById(R.id.updata_down_line2);
		progressTv = (TextView) v.findViewById(R.id.updata_down_progress);
		// The track width is known only after layout, so it is read once on the first layout pass;
		// until then lineWidth is 0 and every bar width comes out 0.
		line1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				line1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				 lineWidth = line1.getMeasuredWidth();
				Log.e("测试1", ""+lineWidth);
			}
		});
		// The same params object is changed and reapplied on each update.
		lp = (RelativeLayout.LayoutParams) line2.getLayoutParams();
		setContentView(v);
		setCanceledOnTouchOutside(false);
	}
	public void setProgress(int num){
		// Example: num 40 with a 500 px track gives a 200 px bar.
		int currentWidth = (int) (num*1.0f/100 * lineWidth);
		
		progressTv.setText(num+"%");
		lp.width = currentWidth;
		line2.setLayoutParams(lp);
		// At 100 the bar is reset to zero before dismissing, so a reused dialog starts empty.
		if (num==100) {
			lp.width = 0;
			line2.setLayoutParams(lp);
			dismiss();
		}
		
	}
}
