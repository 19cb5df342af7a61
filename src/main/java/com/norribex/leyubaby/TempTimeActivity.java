/*
 * Screen for sharing a week of temperature readings with a note and a privacy level. The
 * ChartArrayView loads last week's averaged data and reports it through a callback, which stores
 * the readings and posts to mHandler. The handler then fills the date range and maximum labels, or
 * shows an empty-state view and disables completion. On completion the chart is redrawn off
 * screen, saved as a PNG at the 'curPath' extra, and the note, path, time range and privacy are
 * returned with result code 100.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norribex.chart.ChartArrayView;
import com.norribex.chart.ChartTempObj;
import com.norribex.chart.ProcessView;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.pullview.KeyLinearLayout;
import com.velvonex.Tools.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 温度分享界面
 * 
 */
public class TempTimeActivity extends Base_Bar_Activity implements View.OnTouchListener {
	private ChartArrayView mChartWeekView;
	private EditText temp_more;
	private TextView time_interval_tx, maxtemp_tx;
	private PrivacyDialog mDialog;
	private RelativeLayout privacy;
	private TextView privacyContent;
	private ImageView delete;
	/**
	 * Gates the complete button; it starts true, and mHandler sets it false when the chart reports
	 * no readings.
	 */
	private boolean isClick = true;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
	private TextDialog mTextDialog;
	private int privacyPosition = 0;
	private KeyLinearLayout mLinearLayout;
	private int keyHeight;
	private boolean isShow = false;
	private Handler handler = new Handler();
	private ScrollView mScrollView;
	private TextView postscript_tv2, noDataView;
	private String path;
	private List<Date> dates;
	private List<ChartTempObj> datas;
	private long startTimeStamp, endTimeStamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temptime_layout);
		path = getIntent().getStringExtra("curPath");
		// initView must come before the listener setup below, which uses temp_more, delete and
		// mChartWeekView found there.
		initView();
		initListener();
		// datas keeps the chart objects for redrawing, and dates keeps only their times in the
		// same order, so index 0 and the last index give the range ends. The outcome goes to
		// mHandler as what 0 for data or 1 for none, and the labels are updated in handleMessage.
		mChartWeekView.setOnChartListLoadCallBack(new ProcessView.ChartListLoadCallBack() {

			@Override
			public void onLoad(List<ChartTempObj> listobj) {
				Log.e("1111", "111111111111111大小为：" + listobj.size());
				datas = listobj;
				dates = new ArrayList<Date>();
				if (dates != null && dates.size() > 0) {
					dates.clear();
				}
				for (int i = 0; i < listobj.size(); i++) {
					dates.add(listobj.get(i).getTime());
				}
				Message message = Message.obtain();
				if (datas != null && datas.size() > 0) {
					message.what = 0;
				} else {
					message.what = 1;
				}
				mHandler.sendMessage(message);
			}
		});
		// Set after initListener, so this listener replaces the activity's own onTouch on
		// temp_more; both act the same for this view.
		temp_more.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.temp_more) {
					// While a finger is on the note field, the parent is told not to intercept
					// touches, so the field can scroll its own text; the request is lifted on
					// ACTION_UP, and returning false lets the EditText still handle the event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
		temp_more.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty: the clear icon shows only when trimmed
				// text remains, and postscript_tv2 swaps visibility with it.
				if (s.toString().trim().length() > 0) {
					delete.setVisibility(View.VISIBLE);
					postscript_tv2.setVisibility(View.INVISIBLE);
				} else {
					delete.setVisibility(View.INVISIBLE);
					postscript_tv2.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				temp_more.setText("");
				delete.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void initView() {
		setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
		setActionBarTitle(R.string.temp);
		setActionBarRigthtext(R.string.complete, R.color.statusbar_titleColor);
		setShowActionBarLeft(false);
		setShowActionBarRigth(false);

		mScrollView = (ScrollView) findViewById(R.id.id_temp_sv);
		mLinearLayout = (KeyLinearLayout) findViewById(R.id.temptime_layout);
		// Threshold for treating a resize as the soft keyboard: with a 1920 px screen it is 640,
		// so a height drop over 640 px counts as opening and a rise over 640 px as closing.
		keyHeight = ToolUtil.SCREENHEIGHT / 3;
		// The inherited isStatusBarChange flag picks the listener; both scroll down by 20 dp once
		// per opening, and isShow blocks repeat scrolls until a close resets it.
		if (!isStatusBarChange) {
			mLinearLayout.setOnKeyBoardListener(new KeyLinearLayout.OnKeyBoardListener() {

				@Override
				public void handleBoardChange(int w, int h, int oldW, int oldH) {
					Log.e("测试了", "h=" + h + "  ;oldh=" + oldH + "  ;keyHeight=" + keyHeight);
					if (oldH - h > keyHeight) {
						LogUtil.e("测试", "22222222222222222222222222222");
						if (!isShow) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									mScrollView.scrollTo(0, mScrollView.getScrollY() + ToolUtil.dpTopx(TempTimeActivity.this, 20));
								}
							}, 50);
							isShow = true;
						}
					} else if (h - oldH > keyHeight) {
						// show ---->hide
						isShow = false;
					}
				}
			});
		} else {
			mLinearLayout.setOnKeyBoardOtherListener(new KeyLinearLayout.OnKeyBoardOtherListener() {

				@Override
				public void handleBoardChangeOther(boolean isChange) {
					if (isChange) {
						LogUtil.e("测试", "OnKeyBoardOtherListener22222222222222222222222222222");
						if (!isShow) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									mScrollView.scrollTo(0, mScrollView.getScrollY() + ToolUtil.dpTopx(TempTimeActivity.this, 20));
								}
							}, 50);
							isShow = true;
						}
					} else {
						LogUtil.e("测试", "OnKeyBoardOtherListener333333333333333333333333");
						isShow = false;
					}
				}
			});
		}

		privacy = (RelativeLayout) findViewById(R.id.id_privacy);
		privacyContent = (TextView) findViewById(R.id.id_privacy_content);

		mDialog = new PrivacyDialog(this);
		mDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {

			@Override
			public void handlePrivacy(int position) {
				privacyPosition = position;
				// The raw position is what gets returned; 0 shows '公开', 2 shows '好友', and any
				// other value '私密'.
				if (position == 0) {
					privacyContent.setText("公开");
				} else if (position == 2) {
					privacyContent.setText("好友");
				} else {
					privacyContent.setText("私密");
				}
			}
		});
		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});

		delete = (ImageView) findViewById(R.id.postscript_delete);
		time_interval_tx = (TextView) findViewById(R.id.time_interval_tx);
		maxtemp_tx = (TextView) findViewById(R.id.maxtemp_tx);
		temp_more = (EditText) findViewById(R.id.temp_more);
		postscript_tv2 = (TextView) findViewById(R.id.postscript_tv2);
		noDataView = (TextView) findViewById(R.id.id_temptime_nodata);

		mChartWeekView = (ChartArrayView) findViewById(R.id.weektempview);
		mChartWeekView.lastWeekData(true);
		mChartWeekView.setAvgTemp(true);
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		// Completion needs readings. A fresh ChartArrayView sized TEMPWIDTH by TEMPHEIGHT with the
		// export colours is drawn from datas, so the saved image does not depend on the on-screen
		// chart's size.
		if (isClick) {
			ChartArrayView tempWeekView = new ChartArrayView(this);
			tempWeekView.setViewRect(ToolUtil.TEMPWIDTH, ToolUtil.TEMPHEIGHT);
			tempWeekView.setAvgTemp(true);
			tempWeekView.AddTemp(datas);
			tempWeekView.setBackgroundColor(ToolUtil.tempBackgroundColor2);
			tempWeekView.setGroupColorX(ToolUtil.tempLineColor2);
			tempWeekView.UpdataAll();
			Bitmap bmp = tempWeekView.getChartBitmap();
			saveToFile(bmp);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			String text = temp_more.getText().toString();
			b.putString("text", text);
			b.putString("path", path);
			b.putString("startStamp", String.valueOf(startTimeStamp));
			b.putString("endStamp", String.valueOf(endTimeStamp));
			b.putInt("privacy", privacyPosition);
			log.e(path);
			intent.putExtras(b);
			// The caller reads result code 100 with these extras; the stamps travel as decimal
			// strings. The keyboard is hidden before finish.
			setResult(100, intent);
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(temp_more.getWindowToken(), 0);
			finish();
		}
	}

	public void initListener() {
		temp_more.setOnTouchListener(this);
	}

	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			if (msg != null) {
				// getTime is in milliseconds, so dividing by 1000 stores seconds, e.g. 1,500,000
				// ms becomes 1,500; the label shows the first and last dates in the year-month-day
				// format.
				if (msg.what == 0) {
					isClick = true;
					maxtemp_tx.setText(mChartWeekView.getMaxTempObj().getTemp() + "℃");
					startTimeStamp = dates.get(0).getTime() / 1000;
					endTimeStamp = dates.get(dates.size() - 1).getTime() / 1000;
					String start = format.format(dates.get(0));
					String end = format.format(dates.get(dates.size() - 1));
					time_interval_tx.setText(start + "-" + end + "的体温数据");
					Log.e("最大时间", "开始：" + datas.get(0).getTime() + "  ;结束：" + datas.get(datas.size() - 1).getTime());
				} else if (msg.what == 1) {

					// With no readings, the chart is hidden, the empty-state text shown, the
					// complete button greyed, and isClick cleared, so completion does nothing.
					mChartWeekView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
					isClick = false;
				}
			}
		};
	};

	/**
	 * Overwrites any file at path with a PNG; the stream is closed in finally even if compress or
	 * flush throws, and an IOException is only printed, so the caller still finishes and returns
	 * the path.
	 */
	public void saveToFile(Bitmap bmp) {
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// With a non-blank note, back asks for confirmation through a TextDialog created once and
		// reused; its callback closes the screen. A blank note leaves at once.
		if (ToolUtil.checkString(temp_more.getText().toString())) {
			if (mTextDialog == null) {
				mTextDialog = new TextDialog(this);
				mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {

					@Override
					public void handle() {
						TempTimeActivity.this.finish();
					}
				});
			}
			mTextDialog.show();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.temp_more) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			return false;
		}
		return true;
	}
}
