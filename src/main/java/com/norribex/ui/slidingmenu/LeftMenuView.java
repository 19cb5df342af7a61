/*
 * Builds the contents of a sliding side menu from an inflated layout and turns taps on it into
 * navigation. The constructor chain inflates the layout and looks up each row and icon. It then
 * makes this view the click listener for the head area and the top image, and the touch listener
 * for the five menu rows. Touched rows swap their icon to a pressed drawable on press and back on
 * release or cancel. On release two rows report to an OnLeftMenuItemListener and three start
 * activities, all launches sharing one lazily created Intent field, while setHeadBack lets the
 * host replace the avatar image.
 */
package com.norribex.ui.slidingmenu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.FaceTempActivity;
import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.SettingActivity;
import com.norribex.leyubaby.TiebaActivity;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 侧滑框里面的内容
 * @ClassName: LeftMenuView
 * 
 */
public class LeftMenuView extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener {

	// 显示头像的控件
	private ImageView headInView;
	// 显示头像的底盘控件
	private ImageView headOutView;
	// 显示京东预购的控件
	private ImageView firstView;
	// 温度计的点击按钮
	private View meterView;
	// 记录脸谱的点击按钮
	private View tiebaView;
	// 设置的点击按钮
	private View settingView;
	// 家庭控件的点击按钮
	private View homeView;
	// 成长时间的点击按钮
	private View growupView;
	// 显示头像的整体背影
	private View headView;
	// 温度计按钮
	private ImageView meterImageView;
	// 脸谱按钮
	private ImageView tiebaImageView;
	// 设置的按钮
	private ImageView settingImageView;
	// 家庭的按钮
	private ImageView homeImageView;
	// 成长时间的按钮
	private ImageView growupImageView;
	/**
	 * Supplies inflation, resources, analytics and activity launches; onClick casts it to Activity
	 * for the transition, so it must be an Activity when the head area is tapped.
	 */
	private Context mContext;
	/**
	 * Created on first use and then shared by onClick and openActivity, with its target class set
	 * again before each launch.
	 */
	private Intent mIntent;

	/**
	 * Null until the host sets it; the home and growup rows then skip the callback but still
	 * restore their icons.
	 */
	private OnLeftMenuItemListener onLeftMenuItemListener;

	public LeftMenuView(Context context) {
		this(context, null);
		mContext = context;
	}

	public LeftMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	/**
	 * Each constructor ends here, so mContext is already set when initViews inflates the layout;
	 * the later assignments in the shorter constructors store the same value again.
	 */
	public LeftMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Inflating with this as root attaches the layout's children directly to this view, so the
	 * lookups below find them. The head area and top image take clicks, while the five rows take
	 * raw touches so onTouch can show pressed icons.
	 */
	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.left_menu_frame_layout, this);
		headView = view.findViewById(R.id.left_frag_head_rl);
		meterView = view.findViewById(R.id.left_frag_meter_ll);
		tiebaView = view.findViewById(R.id.left_frag_tieba_ll);
		settingView = view.findViewById(R.id.left_frag_setting_ll);
		homeView = view.findViewById(R.id.left_frag_home_ll);
		growupView = view.findViewById(R.id.left_frag_growup_ll);

		headInView = (ImageView) view.findViewById(R.id.left_frag_head_inview);
		headOutView = (ImageView) view
				.findViewById(R.id.left_frag_head_outview);
		firstView = (ImageView) view.findViewById(R.id.left_frag_head_firstview);
		meterImageView = (ImageView) view.findViewById(R.id.left_frag_meter_iv);
		tiebaImageView = (ImageView) view.findViewById(R.id.left_frag_tieba_iv);
		settingImageView = (ImageView) view
				.findViewById(R.id.left_frag_setting_iv);
		homeImageView = (ImageView) view.findViewById(R.id.left_frag_home_iv);
		growupImageView = (ImageView) view
				.findViewById(R.id.left_frag_growup_iv);

		headView.setOnClickListener(this);
		meterView.setOnTouchListener(this);
		tiebaView.setOnTouchListener(this);
		settingView.setOnTouchListener(this);
		homeView.setOnTouchListener(this);
		growupView.setOnTouchListener(this);
		firstView.setOnClickListener(this);

		initBackRes();
	}

	/**
	 * 初始化按钮的背景图片
	 * 
	 */
	private void initBackRes() {
		// Sets the released icon on every row; used at setup and when a gesture is cancelled,
		// since the cancel branch does not know which row was pressed.
		meterImageView.setBackgroundResource(R.drawable.icon_tp);
		tiebaImageView.setBackgroundResource(R.drawable.icon_tx);
		settingImageView.setBackgroundResource(R.drawable.icon_set);
		homeImageView.setBackgroundResource(R.drawable.icon_home);
		growupImageView.setBackgroundResource(R.drawable.icon_growup);
	}

	@Override
	public void onClick(View v) {
		// Only the head area and the top image reach here; the five rows are handled in onTouch
		// instead.
		switch (v.getId()) {
		case R.id.left_frag_head_rl:
			// 成长时间
			if (mIntent == null) {
				mIntent = new Intent();
			}
			mIntent.setClass(mContext, GrowingTimeActivity.class);
			// A fresh Bundle carries the current user info under the key "info"; putExtras merges
			// it into the shared Intent.
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", GlobalUserInfo
					.getInstance().getUserInfo());
			mIntent.putExtras(bundle);
			// The custom open animation is applied right after startActivity, which is why
			// mContext has to be an Activity.
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.grow_activity_up_open1, R.anim.activity_stay_back);
			break;
		case R.id.left_frag_head_firstview:
			// Logged before the launch, so the event is counted on each tap.
			MobclickAgent.onEvent(mContext, "Preemptive_experience");
			// 京东预购
			if (mIntent == null) {
				mIntent = new Intent();
			}
			mIntent.setClass(mContext, AllWebViewActivity.class);
			mIntent.setType(Content.WEBVIEW_FIRSTUSE);
			mIntent.putExtra(Content.WEBVIEW_URL,
					mContext.getString(R.string.left_jd_url));
			mContext.startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event consumes the whole gesture, so ACTION_UP always reaches
		// this method. It also means click listeners on these rows never fire. ACTION_UP acts even
		// when the finger has moved off the row. ACTION_CANCEL restores the normal icons without
		// acting.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			initBackRes();
			return true;
		}
		// Each row follows one pattern: ACTION_DOWN shows the pressed icon, ACTION_UP acts and
		// then restores the normal icon, and moves or other actions change nothing.
		switch (v.getId()) {
		case R.id.left_frag_home_ll:
			// 首页
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroudRes(homeImageView, mContext,
						R.drawable.icon_home_h);
				break;
			case MotionEvent.ACTION_UP:
				MobclickAgent.onEvent(mContext, "My_home_page");
				// The home row reports LeftMenuType.Measure and leaves navigation to the host
				// listener.
				if (onLeftMenuItemListener != null)
					onLeftMenuItemListener.onTouch(LeftMenuType.Measure);
				setBackgroudRes(homeImageView, mContext, R.drawable.icon_home);
				break;
			default:
				break;
			}
			break;
		case R.id.left_frag_growup_ll:
			// 成长时间
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroudRes(growupImageView, mContext,
						R.drawable.icon_growup_h);
				break;
			case MotionEvent.ACTION_UP:
				// Unlike the head area, which opens GrowingTimeActivity itself, this row only
				// reports growUp to the listener.
				if (onLeftMenuItemListener != null)
					onLeftMenuItemListener.onTouch(LeftMenuType.growUp);
				setBackgroudRes(growupImageView, mContext,
						R.drawable.icon_growup);
				break;
			default:
				break;
			}
			break;
		case R.id.left_frag_meter_ll:
			// 温度计
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroudRes(meterImageView, mContext,
						R.drawable.icon_tp_d);
				break;
			case MotionEvent.ACTION_UP:
				MobclickAgent.onEvent(mContext, "surface_temperature");
				openActivity(mContext, FaceTempActivity.class);
				setBackgroudRes(meterImageView, mContext, R.drawable.icon_tp);
				break;
			default:
				break;
			}
			break;
		case R.id.left_frag_tieba_ll:
			// 贴吧(发热提示信息)
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroudRes(tiebaImageView, mContext,
						R.drawable.icon_tx_d);
				break;
			case MotionEvent.ACTION_UP:
				MobclickAgent.onEvent(mContext, "Fever_tips");
				openActivity(mContext, TiebaActivity.class);
				setBackgroudRes(tiebaImageView, mContext, R.drawable.icon_tx);
				break;
			default:
				break;
			}
			break;
		case R.id.left_frag_setting_ll:
			// 设置
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroudRes(settingImageView, mContext,
						R.drawable.icon_set_d);
				break;
			case MotionEvent.ACTION_UP:
				openActivity(mContext, SettingActivity.class);
				setBackgroudRes(settingImageView, mContext,
						R.drawable.icon_set);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Retargets the shared Intent to class c and starts it from the given context, creating the
	 * Intent on first use.
	 */
	private void openActivity(Context context, Class c) {
		if (mIntent == null) {
			mIntent = new Intent();
		}
		mIntent.setClass(context, c);
		context.startActivity(mIntent);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void setBackgroudRes(View view, Context contex, int res) {
		// A null view is skipped without effect.
		if (view != null) {
			// setBackground exists only from API 16 (Jelly Bean); older devices take the
			// deprecated setBackgroundDrawable, which sets the same background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(contex.getResources().getDrawable(res));
			} else {
				view.setBackgroundDrawable(contex.getResources().getDrawable(
						res));
			}
		}
	}

	/**
	 * 设置头像
	 * 
	 * @Title: setHeadBack
	 * @param result
	 * @return void
	 */
	public void setHeadBack(Bitmap result) {
		// Sets the image content rather than the background, so the bitmap replaces whatever image
		// headInView showed.
		if (headInView != null) {
			headInView.setImageBitmap(result);
		}
	}

	// 设置头像
	public void setHeadBack(String path) {
		if (headInView != null) {
			// The shared ImageLoader instance loads the image at path asynchronously and shows it
			// in headInView with the options ToolUtil supplies.
			ImageLoader.getInstance().displayImage(path, headInView,
					ToolUtil.getCircleImageOptions());
		}
	}

	public void setOnLeftMenuItemListener(
			OnLeftMenuItemListener onLeftMenuItemListener) {
		// Replaces any earlier listener; passing null turns off the callbacks from the home and
		// growup rows.
		this.onLeftMenuItemListener = onLeftMenuItemListener;
	}

	/**
	 * 回调接口
	 * @ClassName: OnLeftMenuItemListener
	 *
	 */
	public interface OnLeftMenuItemListener {
		/**
		 * Called on ACTION_UP of the home row with Measure and of the growup row with growUp.
		 */
		public void onTouch(LeftMenuType type);
	}

	/**
	 * Only these two rows report through the listener; the other rows start their activities
	 * directly.
	 */
	public enum LeftMenuType {
		/** 测量首页面 **/
		Measure,
		/** 宝宝成长页面 **/
		growUp
	}
}
