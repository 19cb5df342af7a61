/*
 * Shows an activity's entries as rows with the poster's avatar, name and age, a date, a
 * description, the first picture, a prize name and a praise button with its count. A praise tap
 * sets runPraise on the bean, starts the animation and calls the registered
 * OnActivityPraiseListener. The outcome then comes back through updateItem or updateFailItem,
 * which patch the on-screen row through the list view and clear runPraise. Because getView checks
 * runPraise, a row rebound while a praise is pending keeps animating. The bean list is held, not
 * copied.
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
import com.norribex.leyuobject.ActivityContentBean;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityContentAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityContentBean> beans;
	/**
	 * Optional; each callback is skipped while this is null.
	 */
	private OnActivityPraiseListener mListener;
	/**
	 * Used only to reach the on-screen row in updateItem and updateFailItem.
	 */
	private RefreshListview lv;
	private DataView_showImage imageDialog = null;
	

	public ActivityContentAdapter(Context context,
			List<ActivityContentBean> beans, RefreshListview lv) {
		super();
		this.context = context;
		this.beans = beans;
		this.lv = lv;
		// Passes the current ToolUtil.photoFlag and then increments that shared counter, so each
		// adapter built gets a different value.
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++,  context);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ActivityContentBean bean = beans.get(position);
		ActivityItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_content_item, parent, false);

			viewHolder = new ActivityItemViewHolder();
			viewHolder.headIcon = (ImageView) convertView
					.findViewById(R.id.id_content_item_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.id_content_item_name);
			viewHolder.age = (TextView) convertView
					.findViewById(R.id.id_content_time);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.id_content_address);
			viewHolder.publish_time = (TextView) convertView
					.findViewById(R.id.id_content_date);
			viewHolder.imv = (ImageView) convertView
					.findViewById(R.id.id_content_imv);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.id_content_text);
			viewHolder.praiseCount = (TextView) convertView
					.findViewById(R.id.id_activity_praise_num);
			viewHolder.praise = (ImageView) convertView
					.findViewById(R.id.id_activity_praise);
			viewHolder.share_rl = (RelativeLayout) convertView
					.findViewById(R.id.id_activity_sharerl);
			viewHolder.praise_rl = (RelativeLayout) convertView
					.findViewById(R.id.id_activity_praiserl);
			// The praise area carries the holder, so ActivityViewClick can reach the praise image
			// from the tapped view alone.
			viewHolder.praise_rl.setTag(viewHolder);

			viewHolder.prize = (TextView) convertView
					.findViewById(R.id.id_content_prize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActivityItemViewHolder) convertView.getTag();
		}

		if (ToolUtil.checkString(bean.getUserinfo().getIcon_small())) {
			ImageLoader.getInstance().displayImage(
					bean.getUserinfo().getIcon_small(), viewHolder.headIcon,
					ToolUtil.getRoundImageOptions());
		} else {
			// The small icon is preferred, and the full icon is the fallback.
			if (ToolUtil.checkString(bean.getUserinfo().getIcon())) {
				ImageLoader.getInstance().displayImage(bean.getUserinfo().getIcon(),
						viewHolder.headIcon, ToolUtil.getRoundImageOptions());
		} 
		}
		String name = bean.getUserinfo().getNickname();
		// Names longer than 8 characters keep their first and last 4: "abcdefghij" becomes
		// "abcd..ghij", while an 8-character name is shown whole.
		if (name.length() > 8) {
			name = name.substring(0 , 4) + ".."
					+ name.substring(name.length() - 4, name.length());
		}
		viewHolder.name.setText(name);
		
		viewHolder.age.setText(ToolUtil.calculateAge(bean.getUserinfo().getBirth()));
		// A cdate of zero or less hides the date line.
		if (bean.getCdate() > 0) {
			viewHolder.publish_time.setVisibility(View.VISIBLE);
			viewHolder.publish_time.setText(ToolUtil.getDetailTime(bean.getCdate() ));
		} else {
			viewHolder.publish_time.setVisibility(View.GONE);
		}
		
		if (ToolUtil.checkString(bean.getDescription())) {
			viewHolder.content.setText(bean.getDescription());
		} else {
			viewHolder.content.setText("");
		}

		viewHolder.praiseCount.setText("" + bean.getCares());
		// A recycled view may still carry another row's animation, so it is cancelled before the
		// drawable is chosen from iscare (0 means unpraised, anything else praised).
		if (!bean.isRunPraise()) {
			if (viewHolder.praise.getAnimation() != null) {
				viewHolder.praise.getAnimation().cancel();
			}
			 if (bean.getIscare() == 0) {
				 viewHolder.praise
				 .setBackgroundResource(R.drawable.activity_prasie1);
			} else {
				viewHolder.praise.setBackgroundResource(
						R.drawable.activity_prasie2);
			}
		} else {
			// A praise is still pending for this bean, so the animation is restarted, reusing the
			// one already on the view if there is one.
			Animation animation;
			if (viewHolder.praise.getAnimation() != null) {
				animation = viewHolder.praise.getAnimation();
			} else {
				animation = AnimationUtils.loadAnimation(context,R.anim.detail_praise_animation);
			}
			viewHolder.praise
					.setBackgroundResource(R.drawable.activity_prasie2);
			viewHolder.praise.startAnimation(animation);
		}

		// New listeners are made on every bind, so they carry this row's position and bean rather
		// than those of an earlier use of the view.
		viewHolder.praise_rl.setOnClickListener(new ActivityViewClick(position,
				bean));
		viewHolder.share_rl.setOnClickListener(new ActivityViewClick(position,
				bean));

		if (bean.getPics() != null && bean.getPics().length > 0) {
			ImageLoader.getInstance().displayImage(bean.getPics()[0],
					viewHolder.imv, ToolUtil.getImageOptions());
			viewHolder.imv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Every picture of the entry is passed to the dialog, which opens at the
					// first.
					List<ListImage_object> paths = new ArrayList<ListImage_object>();
					for(int i=0;i<bean.getPics().length;i++){
						ListImage_object obj = new ListImage_object(1, bean.getPics()[i], 1, bean.getPics()[i]);
						paths.add(obj);
					}
					imageDialog.Show(paths, 0);
				}
			});
		} else {
			// Clearing the image and the click handler keeps a recycled row from showing or
			// opening another entry's pictures.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imv);
			viewHolder.imv.setImageDrawable(null);
			viewHolder.imv.setOnClickListener(null);
		}
		
		// The prize line appears only when the entry has a win name.
		if (ToolUtil.checkString(bean.getWin_name())) {
			viewHolder.prize.setVisibility(View.VISIBLE);
			viewHolder.prize.setText( bean.getWin_name());
		} else {
			viewHolder.prize.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Handles taps on one row's share and praise areas, using the position and bean captured when
	 * the row was bound.
	 */
	class ActivityViewClick implements View.OnClickListener {

		private int position;
		private ActivityContentBean obj;

		public ActivityViewClick(int postion, ActivityContentBean obj) {
			this.position = postion;
			this.obj = obj;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Sharing only forwards the row to the listener; no state changes here.
			case R.id.id_activity_sharerl:
				if (mListener != null) {
					mListener.handleShare(position,
							obj);
				}
				break;
			case R.id.id_activity_praiserl:
				// Taps are ignored while a praise runs. The listener is told even when the entry
				// is already praised, but runPraise is set only for a new praise. The animation
				// runs on the holder that getView put in the tapped view's tag.
				if (!obj.isRunPraise()) {
					if (obj.getIscare() == 0) {
						if (v.getTag() != null) {
							ActivityItemViewHolder intem = (ActivityItemViewHolder) v
									.getTag();
							Animation animation = AnimationUtils
									.loadAnimation(context,
											R.anim.detail_praise_animation);
							intem.praise
									.setBackgroundResource(R.drawable.activity_prasie2);
							intem.praise.startAnimation(animation);
						}
						obj.setRunPraise(true);
					}
					if (mListener != null) {
						mListener.handlePraise(position,
								obj);
					}

				}

				break;

			default:
				break;
			}
		}
	}

	public void setOnActivityPraiseListener(OnActivityPraiseListener li) {
		mListener = li;
	}

	/**
	 * handleShare and handlePraise are called from ActivityViewClick with the tapped row's
	 * position and bean.
	 */
	public interface OnActivityPraiseListener {
		public void handleTitle(int position);

		public void handleShare(int position,
				ActivityContentBean bean);

		public void handlePraise(int position,
				ActivityContentBean bean);
	}


	/**
	 * Caches a row's views so getView does not look them up again when the row is recycled.
	 */
	static class ActivityItemViewHolder {
		private ImageView headIcon;
		private TextView name, age, publish_time, address, content,
				praiseCount,prize;
		private ImageView praise, imv;
		private RelativeLayout share_rl, praise_rl;
	
	}

	/**
	 * Records a successful praise. The on-screen row, if any, stops its animation and shows the
	 * praised image with the raised count. The bean gets cares + 1, iscare 1 and runPraise
	 * cleared, so later binds draw the same state.
	 */
	public void updateItem(int position) {
		ActivityContentBean obj = beans.get(position);
		int first = lv.getFirstVisiblePosition();
		int last = lv.getLastVisiblePosition();
		// The +1 means list positions run one ahead of data positions: with first = 3, data row 5
		// is child 3. An off-screen row gives null, and then only the bean's flags change.
		View v = lv.getChildAt(position + 1 - first);
		if (v != null) {
			ActivityItemViewHolder viewHolder = (ActivityItemViewHolder) v
					.getTag();
			// The shown count and, below, the bean's cares value get the +1.
			int praiseCount = obj.getCares() + 1;
			if (obj.isRunPraise()) {
				if (viewHolder.praise.getAnimation() != null) {
					viewHolder.praise.getAnimation().cancel();
				}
			}
			viewHolder.praise
					.setBackgroundResource(R.drawable.activity_prasie2);
			viewHolder.praiseCount.setText("" + praiseCount);
		}
		obj.setCares(obj.getCares() + 1);
		obj.setIscare(1);
		obj.setRunPraise(false);
	}

	/**
	 * Records a failed praise. The on-screen row stops its animation and returns to the unpraised
	 * image, and the bean gets iscare 0 and runPraise cleared while cares stays as it was. The row
	 * is found with the same +1 offset as in updateItem.
	 */
	public void updateFailItem(int position) {
		ActivityContentBean obj = beans.get(position);
		int first = lv.getFirstVisiblePosition();
		int last = lv.getLastVisiblePosition();
		View v = lv.getChildAt(position + 1 - first);
		if (v != null) {
			ActivityItemViewHolder viewHolder = (ActivityItemViewHolder) v
					.getTag();
			if (obj.isRunPraise()) {
				if (viewHolder.praise.getAnimation() != null) {
					viewHolder.praise.getAnimation().cancel();
				}
			}
			viewHolder.praise
					.setBackgroundResource(R.drawable.activity_prasie1);
		}
		obj.setIscare(0);
		obj.setRunPraise(false);
	}
}
