/*
 * Shows the daily check-in dialog. setSignState fills points, count and today's state from a
 * server JSON object, and a tap on sign_rl2 asks the shared LeYuLogin instance to add a check-in
 * record when today is not signed yet. The result arrives in the callback registered by
 * initListener. On success, that callback updates the labels, saves the user id and date, notifies
 * OnSignCallback, animates and dismisses the dialog. The signed flag is set by both setSignState
 * and a successful result, and it decides whether a tap signs or only shows a toast.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SignDialog extends Dialog implements View.OnClickListener {

	/**
	 * 签到结果回调
	 * 
	 * @param isSuccess
	 *            签到是否成功
	 * 
	 */
	public interface OnSignCallback {
		public void sign(boolean isSuccess);
	}

	private Context mContext;
	private TextView sign_tv1, sign_tv2, sign_tv3, sign_tv4, sign_tv5, sign_tv6;

	private RelativeLayout sign_rl2;
	private SimpleDateFormat sdfTime;
	private Typeface typeFace;

	private LeYuLogin loginClass;
	private LeYuPrefsClass leyuPrefs;

	private OnSignCallback onSignCallback;

	private boolean signed;

	public SignDialog(Context context) {
		super(context, R.style.SignDialogStyle);
		this.mContext = context;

		// init must run first, because initListener uses sign_rl2 and loginClass, which init
		// assigns.
		init();
		initListener();
	}

	private String getString(int resId) {
		return mContext.getResources().getString(resId);
	}

	private void initListener() {
		sign_rl2.setOnClickListener(this);

		loginClass.setAddCheckRecordCallback(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean bState, T obj) {
				// On success obj is treated as the raw JSON string; on failure it is cast to
				// SuccuceBean.
				if (bState) {
					signed = true;
					if (onSignCallback != null) {
						onSignCallback.sign(true);
					}
					// Saves which user signed and on which day, with the day formatted by sdfTime
					// as yyyy.MM.dd.
					leyuPrefs.saveSignUserId(leyuPrefs.getUserId());
					leyuPrefs.saveSignDate(sdfTime.format(new Date()));

					String result = (String) obj;
					try {
						JSONObject jsonResult = new JSONObject(result);
						if (jsonResult.has("totalgold")) {
							sign_tv2.setText(getString(R.string.gained_points)
									+ jsonResult.getInt("totalgold")
									+ getString(R.string.sign_points));
						}
						if (jsonResult.has("count")) {
							sign_tv3.setText(""
									+ jsonResult.getInt("count"));
						}
						// This check runs after the totalgold check, so when both keys are present
						// this text overwrites the gained-points text in sign_tv2.
						if (jsonResult.has("totalSignScores")) {
							sign_tv2.setText(getString(R.string.sign_total_points)
									+ jsonResult
											.getInt("totalSignScores"));
						}
						sign_tv5.setText(getString(R.string.sign_already));
						// Grows the label from nothing to 1.2 times its size about its centre. A
						// repeat count of 1 plays it twice, about two seconds in all, and
						// fill-after keeps the final scale.
						ScaleAnimation animation = new ScaleAnimation(0, 1.2f,
								0, 1.2f, Animation.RELATIVE_TO_SELF, .5f,
								Animation.RELATIVE_TO_SELF, .5f
								);
						animation.setDuration(1000);
						animation.setRepeatCount(1);
						animation.setFillAfter(true);
						// optInt gives 0 when totalgold is missing, so the label then reads +0.
						sign_tv6.setText("+" + jsonResult.optInt("totalgold") + "积分");
						sign_tv6.setAnimation(animation);
						animation.startNow();
						// The Handler binds to the looper of the thread running this callback.
						// After three seconds the dialog closes and sign_tv6 is hidden; only
						// setSignState with istoday 0 shows it again.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dismiss();
								sign_tv6.setVisibility(View.GONE);
							}
						}, 3000);
					} catch (Exception e) {
					}

				} else {
					SuccuceBean succuceBean = (SuccuceBean) obj;
					// Only this result code shows the server's message; any other failure leaves
					// the labels and the signed flag unchanged.
					if (succuceBean != null
							&& succuceBean.getRes_code().equalsIgnoreCase(
									"E_0030_0021")) {
						ToastUtil.show(mContext, succuceBean
								.getRes_msg(), 2000);

					}
				}
			}
		});
	}

	/**
	 * Keys are read in order, and any exception ends the update silently. For example, a
	 * non-numeric totalgold stops count and nextgold from being applied. An istoday value other
	 * than 0 or 1 leaves signed as it was.
	 */
	public void setSignState(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				if (jsonObject.has("istoday")) {
					int istoday = jsonObject.getInt("istoday");
					if (istoday == 1) {
						signed = true;
						sign_tv5.setText(R.string.sign_already);
						sign_tv6.setVisibility(View.GONE);
						sign_rl2.setGravity(Gravity.CENTER);
					} else if (istoday == 0) {
						signed = false;
						sign_tv5.setText(R.string.sign_immediately);
						sign_tv6.setVisibility(View.VISIBLE);
					}
				}
				if (jsonObject.has("totalgold")) {
					sign_tv2.setText(getString(R.string.sign_total_points)
							+ jsonObject.getInt("totalgold"));
				}
				if (jsonObject.has("count")) {
					sign_tv3.setText("" + jsonObject.getInt("count"));
				}

				// Relies on istoday being handled earlier in the same call. With
				// {"istoday":0,"nextgold":5} the label reads +5 followed by the sign_points text;
				// with istoday 1 the label is left unchanged and hidden.
				if (jsonObject.has("nextgold") && !signed) {
					sign_tv6.setText("+" + jsonObject.getInt("nextgold")
							+ getString(R.string.sign_points));
				}
			}
		} catch (Exception e) {
		}

	}

	private void init() {
		sdfTime = new SimpleDateFormat("yyyy.MM.dd");

		loginClass = LeYuLogin.getInstance();
		leyuPrefs = LeYuPrefsClass.getInstance();
		loginClass.InitLoginClass(mContext);

		View view = View.inflate(mContext, R.layout.sign_dialog_layout, null);

		typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Hiragino.otf");

		setContentView(view);

		sign_rl2 = (RelativeLayout) view.findViewById(R.id.sign_rl2);

		sign_tv1 = (TextView) view.findViewById(R.id.sign_tv1);
		sign_tv2 = (TextView) view.findViewById(R.id.sign_tv2);
		sign_tv3 = (TextView) view.findViewById(R.id.sign_tv3);
		sign_tv4 = (TextView) view.findViewById(R.id.sign_tv4);
		sign_tv5 = (TextView) view.findViewById(R.id.sign_tv5);
		sign_tv6 = (TextView) view.findViewById(R.id.sign_tv6);

		sign_tv1.setTypeface(typeFace);
		sign_tv2.setTypeface(typeFace);
		sign_tv3.setTypeface(typeFace);
		sign_tv4.setTypeface(typeFace);
		sign_tv5.setTypeface(typeFace);
		sign_tv6.setTypeface(typeFace);

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_rl2:
			// When signed is false, the tap only starts the request, and the UI changes when the
			// callback reports back. When already signed, a toast appears and the dialog closes
			// two seconds later.
			if (sign_tv5 != null
					&& !signed) {
				if (loginClass != null) {
					loginClass.addCheckRecord();
				}
			} else {
				ToastUtil.show(mContext, R.string.signed_already, 2000);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dismiss();
					}
				}, 2000);
			}
			break;

		default:
			break;
		}

	}

	public void setOnSignCallback(OnSignCallback onSignCallback) {
		this.onSignCallback = onSignCallback;
	}
}
