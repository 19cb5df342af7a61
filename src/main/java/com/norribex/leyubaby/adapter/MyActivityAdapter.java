/*
 * Shows MyActivityBean posts in a RefreshListview, each row pairing the current user's avatar,
 * nickname and age from GlobalUserInfo with the post's date, text, first picture, prize name and
 * title. Rows use the view-holder pattern, and clicks on the praise, share and title areas go
 * through ActivityViewClick to an optional OnMyActivityListener. A praise tap starts an animation
 * and sets the bean's runPraise flag. updateItem and updateFailItem clear that flag, set Iscare
 * and patch the row in place when it is on screen, without a full refresh.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MyActivityBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyActivityAdapter extends BaseAdapter {

	/**
	 * Optional; each callback is skipped while it is null.
	 */
	private OnMyActivityListener mListener;

	public void setOnMyActivityListener(OnMyActivityListener l) {
		this.mListener = l;
	}

	public interface OnMyActivityListener {
		public void handlePraise(int position, MyActivityBean obj);// 点赞

		public void handleShare(int position, MyActivityBean obj);// 分享

		public void handleTitle(int position, MyActivityBean obj);// 进入详情
	}

	private Context context;
	private List<MyActivityBean> myBeans;

	/**
	 * Used by updateItem and updateFailItem to find the on-screen row for a data position.
	 */
	private RefreshListview lv;
	private DataView_showImage imageDialog = null;

	public MyActivityAdapter(Context context, List<MyActivityBean> myBeans, RefreshListview lv) {
		super();
		this.context = context;
		this.myBeans = myBeans;
		this.lv = lv;
		// Passes the current ToolUtil.photoFlag and then increments that shared counter, so the
		// next adapter built passes a larger value.
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, context);
	}

	@Override
	public int getCount() {
		return myBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyActivityBean myBean = myBeans.get(position);
		ActivityItemViewHolder viewHolder;

		// Child views are looked up once per inflated row and kept in a holder set as the row's
		// tag; updateItem and updateFailItem read that tag back.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_content_item, parent, false);
			viewHolder = new ActivityItemViewHolder();
			viewHolder.headIcon = (ImageView) convertView.findViewById(R.id.id_content_item_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.id_content_item_name);
			viewHolder.age = (TextView) convertView.findViewById(R.id.id_content_time);
			viewHolder.address = (TextView) convertView.findViewById(R.id.id_content_address);
			viewHolder.publish_time = (TextView) convertView.findViewById(R.id.id_content_date);
			viewHolder.imv = (ImageView) convertView.findViewById(R.id.id_content_imv);
			viewHolder.content = (TextView) convertView.findViewById(R.id.id_content_text);
			viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.id_activity_praise_num);
			viewHolder.praise = (ImageView) convertView.findViewById(R.id.id_activity_praise);
			viewHolder.share_rl = (RelativeLayout) convertView.findViewById(R.id.id_activity_sharerl);
			viewHolder.praise_rl = (RelativeLayout) convertView.findViewById(R.id.id_activity_praiserl);
			// The holder is also tagged on the praise area, so its click handler can reach the
			// praise icon of the row that was tapped.
			viewHolder.praise_rl.setTag(viewHolder);
			viewHolder.prize = (TextView) convertView.findViewById(R.id.id_content_prize);
			viewHolder.titleRl = (RelativeLayout) convertView.findViewById(R.id.id_title_rl);
			// titleRl is made visible once at inflation and never hidden afterwards.
			viewHolder.titleRl.setVisibility(View.VISIBLE);

			viewHolder.title = (TextView) convertView.findViewById(R.id.id_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActivityItemViewHolder) convertView.getTag();
		}

		// 头像
		if (ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getIcon_small())) {
			ImageLoader.getInstance().displayImage(GlobalUserInfo.getInstance().getUserInfo().getIcon_small(),
					viewHolder.headIcon, ToolUtil.getRoundImageOptions());
		} else if (ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getIcon())) {
			ImageLoader.getInstance().displayImage(GlobalUserInfo.getInstance().getUserInfo().getIcon(),
					viewHolder.headIcon, ToolUtil.getRoundImageOptions());
		}

		// 昵称
		viewHolder.name.setText((GlobalUserInfo.getInstance().getUserInfo().getNickname()));
		// 年龄
		viewHolder.age.setText(ToolUtil.calculateAge(ToolUtil.getHeadTime(GlobalUserInfo.getInstance().getUserInfo()
				.getCreate_date())));

		// The date shows only for a positive create_date; 0 or less hides it.
		if (myBean.getCreate_date() > 0) {
			viewHolder.publish_time.setVisibility(View.VISIBLE);
			viewHolder.publish_time.setText(ToolUtil.getDetailTime(myBean.getCreate_date()));
		} else {
			viewHolder.publish_time.setVisibility(View.GONE);
		}

		// 介绍
		if (ToolUtil.checkString(myBean.getDescription())) {
			viewHolder.content.setText(myBean.getDescription());
		} else {
			viewHolder.content.setText("");
		}
		// 点赞
		viewHolder.praiseCount.setText(myBean.getCare_count() + "");
		// 点赞样式
		if (!myBean.isRunPraise()) {
			// Not animating: stop any animation left on a reused icon, then draw the icon from
			// Iscare.
			if (viewHolder.praise.getAnimation() != null) {
				viewHolder.praise.getAnimation().cancel();
			}
			// Iscare 0 (not praised) shows activity_prasie1; any other value shows activity_prasie2.
			if (myBean.getIscare() == 0) {
				viewHolder.praise.setBackgroundResource(R.drawable.activity_prasie1);
			} else {
				viewHolder.praise.setBackgroundResource(R.drawable.activity_prasie2);
			}
		} else {
			Animation animation;
			// Still animating: reuse the icon's current animation if it has one, otherwise load
			// it, then restart it so the effect carries on after a rebind.
			if (viewHolder.praise.getAnimation() != null) {
				animation = viewHolder.praise.getAnimation();
			} else {
				animation = AnimationUtils.loadAnimation(context, R.anim.detail_praise_animation);
			}
			// 资源改变
			viewHolder.praise.setBackgroundResource(R.drawable.activity_prasie2);
			viewHolder.praise.startAnimation(animation);
		}

		// 分享和点赞

		viewHolder.praise_rl.setOnClickListener(new ActivityViewClick(position, myBean));
		// Both areas share one handler class, which tells them apart by view id.
		viewHolder.share_rl.setOnClickListener(new ActivityViewClick(position, myBean));
		// 如果图片存在图片
		if ((null != myBean.getPics()) && (myBean.getPics().length > 0)) {
			// 显示图片
			ImageLoader.getInstance().displayImage(myBean.getPics()[0], viewHolder.imv, ToolUtil.getImageOptions());

			// On tap, every picture in the bean becomes one ListImage_object, and the viewer opens
			// at index 0.
			viewHolder.imv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					List<ListImage_object> paths = new ArrayList<ListImage_object>();
					for (int i = 0; i < myBean.getPics().length; i++) {
						paths.add(new ListImage_object(1, myBean.getPics()[i], 1, myBean.getPics()[i]));
					}
					imageDialog.Show(paths, 0);
				}
			});
		} else {
			// With no pictures, any pending load is cancelled and the image and click handler are
			// cleared, so a reused row does not show the previous item's picture.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imv);
			viewHolder.imv.setImageDrawable(null);
			viewHolder.imv.setOnClickListener(null);
		}
		// The prize label shows only when win_rankname passes ToolUtil.checkString.
		if (ToolUtil.checkString(myBean.getWin_rankname())) {
			viewHolder.prize.setVisibility(View.VISIBLE);
			viewHolder.prize.setText(myBean.getWin_rankname());
		} else {
			viewHolder.prize.setVisibility(View.GONE);

		}

		// 用于进入详情
		viewHolder.titleRl.setOnClickListener(new ActivityViewClick(position, myBean));
		
		viewHolder.title.setText(myBean.getTitle());

		return convertView;
	}

	/**
	 * 点赞事件
	 * 
	 * @param Pos
	 */
	public void updateItem(int Pos) {
		MyActivityBean obj = myBeans.get(Pos);

		int firstPosition = lv.getFirstVisiblePosition();

		lv.getLastVisiblePosition();

		// The child index is one more than the data position minus the first visible position,
		// e.g. Pos 3 with first visible 2 gives child 2. Rows that are off screen only have their
		// bean updated.
		final View view = lv.getChildAt(Pos + 1 - firstPosition);

		if (view != null) {
			ActivityItemViewHolder holder = (ActivityItemViewHolder) view.getTag();

			// The row shows the count plus one before the bean changes below; for example,
			// care_count 5 shows 6, and the bean is then set to 6.
			int praise_size = obj.getCare_count() + 1;
			if (obj.isRunPraise() && holder.praise.getAnimation() != null) {
				holder.praise.getAnimation().cancel();
			}
			holder.praise.setBackgroundResource(R.drawable.activity_prasie2);
			holder.praiseCount.setText(praise_size + "");
		}
		// The bean is updated whether or not the row is on screen, so the next getView draws the
		// praised icon with no animation.
		obj.setCare_count(obj.getCare_count() + 1);
		obj.setIscare(1);
		obj.setRunPraise(false);
	}

	/**
	 * Called when a praise fails. It puts the bean back to Iscare 0 and the activity_prasie1
	 * background, and stops the animation.
	 */
	public void updateFailItem(int Pos) {
		MyActivityBean obj = myBeans.get(Pos);
		int firstPosition = lv.getFirstVisiblePosition();
		lv.getLastVisiblePosition();
		final View view = lv.getChildAt(Pos + 1 - firstPosition);

		if (view != null) {
			ActivityItemViewHolder holder = (ActivityItemViewHolder) view.getTag();
			if (obj.isRunPraise() && holder.praise.getAnimation() != null) {
				holder.praise.getAnimation().cancel();
			}
			holder.praise.setBackgroundResource(R.drawable.activity_prasie1);
		}
		// Unlike updateItem, care_count is left unchanged.
		obj.setIscare(0);
		obj.setRunPraise(false);
	}

	/**
	 * Each instance keeps the position and bean of the row at bind time, and getView makes new
	 * ones on every bind, so they follow the item now shown.
	 */
	class ActivityViewClick implements View.OnClickListener {

		private int position;
		private MyActivityBean obj;

		public ActivityViewClick(int postion, MyActivityBean obj) {
			this.position = postion;
			this.obj = obj;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A tap while runPraise is set is ignored. An unpraised bean (Iscare 0) starts the
			// animation and sets runPraise, and the listener is called whether or not the bean was
			// already praised.
			case R.id.id_activity_praiserl:
				if (!obj.isRunPraise()) {
					if (obj.getIscare() == 0) {
						// The tag set at inflation gives the holder of the tapped row; without it,
						// only the flag is set and no animation starts.
						if (v.getTag() != null) {
							ActivityItemViewHolder intem = (ActivityItemViewHolder) v.getTag();

							Animation animation = AnimationUtils.loadAnimation(context,
									R.anim.detail_praise_animation);
							intem.praise.setBackgroundResource(R.drawable.activity_prasie2);
							intem.praise.startAnimation(animation);

						}
						obj.setRunPraise(true);

					}

					if (mListener != null) {
						mListener.handlePraise(position, obj);
					}
				}

				break;
			case R.id.id_activity_sharerl:
				if (mListener != null) {
					mListener.handleShare(position, obj);
				}
				break;

			// 进入详情
			case R.id.id_title_rl:
				if (mListener != null) {
					mListener.handleTitle(position, obj);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Fields are filled once at inflation and read back through the row's tag.
	 */
	static class ActivityItemViewHolder {
		private ImageView headIcon;
		private TextView name;
		private TextView age;
		private TextView publish_time;
		private ImageView imv;
		private TextView content;
		private TextView praiseCount;
		private ImageView praise;
		private RelativeLayout share_rl;
		private RelativeLayout praise_rl;
		private TextView address;
		private TextView prize;

		private TextView title;
		private RelativeLayout titleRl;
	}

}
