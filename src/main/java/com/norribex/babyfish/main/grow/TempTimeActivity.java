/*
 * Shows a weekly temperature chart for the baby whose id is stored under "currentBaby", lets the
 * user add a note, and returns the result to the caller. initView loads the records. initListener
 * waits for the chart's first layout and then hands it the week's items and the file path. The
 * chart reports back through callbacks: labels, the image path, a bitmap that is written to that
 * path, and the interval bounds. "Complete" returns code 100 with the note, image path and
 * interval; with no week data the chart is replaced by a message and "Complete" is disabled.
 */
package com.norribex.babyfish.main.grow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.main.draw.WeekTempView;
import com.norribex.leyubaby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempTimeActivity extends BaseActivity implements View.OnTouchListener{
	private TextView time_interval_tx,maxtemp_tx;
	private WeekTempView weektempview;
	private EditText temp_more;
	/**
	 * Set by the chart's path callback and returned under "path"; stays null if the chart never
	 * reports one.
	 */
	private String view_path;
	private Bitmap view_bit;
	/**
	 * Interval bounds are the chart's reported values divided by 1000 with integer division, so
	 * 1700000000999 becomes 1700000000.
	 */
	private long startTimeStamp;
	private long endTimeStamp;
	private TextView noDataView;
	/**
	 * Target file for the chart bitmap, taken from the "curPath" extra; it is also passed to the
	 * chart with the data.
	 */
	String path;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.temptime_layout);
		this.path = getIntent().getStringExtra("curPath");
		initView();
		initListener();
	}

	public void initView(){
		setLeftTitle(R.string.cancel);
		setCenterTitle(R.string.temp);
		setRightTitle(R.string.complete);
		hideAll_btn();
		time_interval_tx=(TextView)findViewById(R.id.time_interval_tx);
		maxtemp_tx=(TextView)findViewById(R.id.maxtemp_tx);
		temp_more=(EditText)findViewById(R.id.temp_more);
		weektempview=(WeekTempView)findViewById(R.id.weektempview);
		noDataView=(TextView) findViewById(R.id.id_temptime_nodata);
		// Week items are derived only when the baby has records; initListener treats a null or
		// empty tempItems as "no data".
		dayitems=loadDataFromDataBase(sharedPreferencesUtil.getString("currentBaby", null));
		if(dayitems.size()>0){
			tempItems= loadLastWeekDataFromDataBase(dayitems);
		}
		
	}

	public void initListener() {
		temp_more.setOnTouchListener(this);
		if(tempItems!=null && tempItems.size()>0){
			// The chart needs its measured width and height, which are not known during onCreate,
			// so setup is deferred until the first layout pass.
			weektempview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					int mHeaderViewHeight = weektempview.getHeight();
					int mHeaderViewWidth  = weektempview.getWidth();
					weektempview.setViewWidth(mHeaderViewWidth);
					weektempview.setViewHeight(mHeaderViewHeight);
					weektempview.setViewAttribute();
					weektempview.addDataList(tempItems,path);//传递数据列表
					// Removing the listener stops the data list being added again on every later
					// layout pass.
					weektempview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

			});
			weektempview.setOnDateCallBack(new WeekTempView.OnDateCallBack() {

				@Override
				public void onMaxTempCallBack(float maxtemp) {
					maxtemp_tx.setText(maxtemp+"℃");
				}

				@Override
				public void onDateCallBack(String one, String two) {
					time_interval_tx.setText(one+"-"+two+"的体温数据");
				}

				@Override
				public void onDateIntervalCallBack(String one, String two) {
				}

				@Override
				public void onPathCallBack(String path) {
					view_path=path;
				}

				@Override
				public void onBitmapCallBack(Bitmap bitamp) {
					view_bit=bitamp;
					try {
						saveToFile(bitamp);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onDateIntervalTimeCallBack(long one, long two) {
					startTimeStamp=one/1000;
					endTimeStamp=two/1000;
				}
			});
			// The "Complete" handler is attached only when there is data to return.
			setView_rightLis(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent();
					Bundle b = new Bundle();
					String text = temp_more.getText().toString();
					b.putString("content", text);
					b.putString("path", view_path);
					b.putString("startStamp", String.valueOf(startTimeStamp));
					b.putString("endStamp", String.valueOf(endTimeStamp));
					intent.putExtras(b);
					setResult(100, intent);
					finish();
				}
			});
		}else{
			// With no data the right title is greyed out and made unclickable, so the activity can
			// only be left by cancelling.
			weektempview.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			top_rightTextView.setClickable(false);
			top_rightTextView.setTextColor(Color.GRAY);
		}

		setView_leftLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
	/**
	 * Overwrites any existing file at path with the bitmap as PNG; I/O errors are only printed,
	 * and the path is returned either way.
	 */
	public String saveToFile(Bitmap bmp) throws FileNotFoundException {
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(path);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	@Override
	protected void onStop() {
		super.onStop();
		tempItems.clear();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.grow_activity_up_open, R.anim.grow_activity_down_close);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the last bitmap the chart delivered, once the activity is gone.
		if(view_bit!=null&&!view_bit.isRecycled())
			view_bit.recycle();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean returnVal = false;
		if (v.getId() == R.id.temp_more) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			// Masking drops the pointer-index bits so multi-touch events still match ACTION_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		} else {
			returnVal = true;
		}

		return returnVal;
	}

}
