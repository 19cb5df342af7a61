/*
 * Binds a list of moments into rows of a RefreshListview, picking one of seven row layouts from
 * each moment's type, 0 through 6. getView inflates a row or reuses one, keeps its views in a
 * holder stored with setTag, and calls loadCommonData to fill the parts all rows share and to
 * attach ViewClick listeners that pass taps to the OnBabyDataAdapterCallback. Once the callback
 * owner finishes an action, it calls updateItem or updateFailItemPraise, which change the moment
 * and, when the row is on screen, its views; delete and privacy changes also write to LeyuDB. A
 * moment's runPraise flag ties these steps together: a praise click sets it, the update methods
 * clear it, and loadCommonData replays the praise animation while it is set.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoPlayActivity;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.GridViewNoScroll;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.RefreshListview;

import java.util.List;

public class ShowBabyAdapter extends BaseAdapter {
	private List<MomentBean> mObjects; // 设置展现的数据
	private Context mContext;
	/**
	 * Used only to map an adapter position to the row view on screen, so update methods can change
	 * a visible row without a full rebind.
	 */
	private RefreshListview lv;
	/**
	 * Stays null until setOnBabyDataAdapterCallback is called; every callback site checks for
	 * null, so taps are dropped until then.
	 */
	private OnBabyDataAdapterCallback mListener;
	/**
	 * -1 means not yet computed; the first sick row sets it once from the screen width, and the
	 * value is kept for the adapter's lifetime.
	 */
	private int sickGridWidth = -1;
	private LoadLocalImageUtil loadimage = null;
	private DataView_showImage imageDialog = null;

	public ShowBabyAdapter(Context context, List<MomentBean> data,
			RefreshListview listView) {
		mContext = context;
		lv = listView;
		mObjects = data;
		loadimage = LoadLocalImageUtil.getInstance();

		// The post-increment means each new adapter passes a different photoFlag value and
		// advances the shared counter for the next caller.
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++,
				mContext);
	}

	/**
	 * Applies the result of an action started from a row; type selects the action and num is its
	 * delta or new value, for example CARE with num 1 raises a count of 4 to 5.
	 */
	public void updateItem(int position, int type, int num) {
		MomentBean obj = mObjects.get(position);
		int first = lv.getFirstVisiblePosition();
		// The last visible position is read but not used; only first is needed for the child
		// index.
		lv.getLastVisiblePosition();

		// The child index is position + 1 - first; for example, position 5 with first visible 3
		// gives child 3. An off-screen row returns null, and then only the bean, the list and the
		// database are changed, not the view.
		View v = lv.getChildAt(position + 1 - first);
		TextViewHolder viewHolder = v != null ? (TextViewHolder) v.getTag() : null;
		if (type == ToolUtil.CARE) {
			// num is added, not assigned, so a negative num lowers the count; a result of 0 or
			// below shows the blank "  " text rather than a number.
			int praiseResult = obj.getCares_count() + num;
			obj.setCares_count(praiseResult);
			obj.setCared(true);

			// Stops the praise animation that ViewClick started, because runPraise is cleared just
			// below and the row must not keep animating.
			if (obj.isRunPraise() && viewHolder != null) {
				if (viewHolder.dataView_Praise_image.getAnimation() != null) {
					viewHolder.dataView_Praise_image.getAnimation()
							.cancel();
				}
			}
			obj.setRunPraise(false);
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
				if (praiseResult > 0) {
					viewHolder.dataView_Praise.setText(praiseResult + "");
				} else {
					viewHolder.dataView_Praise.setText("  ");
				}
			}
		} else if (type == ToolUtil.COMMENT) {
			int commentResult = obj.getComments_count() + num;
			obj.setComments_count(commentResult);
			if (viewHolder != null) {
				if (commentResult > 0) {
					viewHolder.dataView_message.setText(commentResult + "");
				} else {
					viewHolder.dataView_message.setText("  ");
				}
			}
		} else if (type == ToolUtil.PRIVACY && num != 0) {
			// 私人化操作: 不再公开的动态离开列表，公开的留下
			mObjects.remove(position);
			// obj was read before the removal, so it still refers to the removed moment when
			// it is saved with its new privacy.
			this.notifyDataSetChanged();

			// Saved after the removal and notify, so the list is redrawn without the moment even
			// if the database write is slow.
			obj.setPrivacy(num);
			LeyuDB.getInstance().updateMoment(obj);
		} else if (type == ToolUtil.DELETE) {
			// 删除数据
			mObjects.remove(position);
			this.notifyDataSetChanged();

			// The moment is removed from the list first and then deleted from the database by its
			// id; obj still holds the removed bean here.
			LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
		} else if (type == ToolUtil.ADD_CARE) {
			if (num == 1) {
				// Marks every moment by the same author as followed and adds one follower to each
				// of their UserBeans, so rows that are not on screen show the follow state when
				// they are next bound.
				for (int i = 0; i < mObjects.size(); i++) {
					if (obj.getUser()
							.getUser_id()
							.equals(mObjects.get(i).getUser().getUser_id())) {
						mObjects.get(i).getUser().setIsfollow(1);
						mObjects.get(i)
								.getUser()
								.setFollowers_count(
										mObjects.get(i).getUser()
												.getFollowers_count() + 1);
					}
				}
				// Only the tapped row's view is changed right away; the others change through
				// loadCommonData, which hides the follow button once isfollow is 1.
				if (viewHolder != null) {
					viewHolder.addCare.setVisibility(View.VISIBLE);
					viewHolder.addCare_imv.setVisibility(View.GONE);
					viewHolder.addCare_tv.setText(mContext.getResources()
							.getString(R.string.growtime_care_complete));
				}
			}
		}
	}

	/** 点赞失败是的通知 */
	public void updateFailItemPraise(int position) {
		MomentBean obj = mObjects.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position + 1 - first);
		TextViewHolder viewHolder = v != null ? (TextViewHolder) v.getTag() : null;
		if (obj.isRunPraise() && viewHolder != null) {
			if (viewHolder.dataView_Praise_image.getAnimation() != null) {
				viewHolder.dataView_Praise_image.getAnimation().cancel();
			}
		}
		obj.setRunPraise(false);
		if (viewHolder != null) {
			viewHolder.dataView_Praise_image
					.setBackgroundResource(R.drawable.praise1);
		}
	}

	public void remove(int index) {
		mObjects.remove(index);
		this.notifyDataSetChanged();
	}

	public void removeAll() {
		mObjects.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike removeAll, this does not notify the list; the caller must call notifyDataSetChanged
	 * before the ListView redraws, because Android's ListView rejects adapter data that changed
	 * without a notification.
	 */
	public void clearAll() {
		mObjects.clear();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return; moment types 0 through 6 give seven,
		// so a new type needs this count and both switches in getView changed.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		MomentBean obj = getItem(position);
		return obj != null ? obj.getType() : 0;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public MomentBean getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when a moment is removed and do not follow a moment
		// across changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MomentBean curObj = getItem(position);
		int type = curObj.getType();

		TextViewHolder tVh = null;
		PhotoViewHolder pVh = null;
		SickViewHolder sVh = null;
		VaccineViewHolder vVh = null;
		HeightViewHolder hVh = null;
		PhotoWallViewHolder wVh = null;
		VideoViewHolder videoVh = null;

		// A null convertView means a new row is inflated and its holder stored in the tag;
		// otherwise the tag holder is reused, which works because the ListView only hands back
		// views of the same item view type.
		if (null == convertView) {

			switch (type) {
			case 0:// 文字
				tVh = new TextViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.text_moment_layout, parent,false);
				initView(tVh, convertView);

				convertView.setTag(tVh);

				break;
			case 1:
				wVh = new PhotoWallViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.photowall_moment_layout, parent,false);
				initView(wVh, convertView);

				wVh.gridView = (GridViewNoScroll) convertView
						.findViewById(R.id.dataView_gridViewImage);
				// A transparent selector stops the grid from drawing its own pressed highlight
				// over the photos.
				wVh.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

				convertView.setTag(wVh);

				break;
			case 2:// 身高体重
				hVh = new HeightViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.height_moment_layout, parent,false);
				initView(hVh, convertView);

				hVh.height_value1 = (TextView) convertView
						.findViewById(R.id.id_height_value1);
				hVh.height_value2 = (TextView) convertView
						.findViewById(R.id.id_height_value2);
				hVh.height_value3 = (TextView) convertView
						.findViewById(R.id.id_height_value3);
				hVh.height_value4 = (TextView) convertView
						.findViewById(R.id.id_height_value4);
				hVh.height_value5 = (TextView) convertView
						.findViewById(R.id.id_height_value5);

				convertView.setTag(hVh);
				break;
			case 3:// 宝宝疫苗
				vVh = new VaccineViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vaccine_moment_layout, parent,false);
				initView(vVh, convertView);

				vVh.vaccine_value1 = (TextView) convertView
						.findViewById(R.id.id_vaccine_value1);
				vVh.vaccine_value2 = (TextView) convertView
						.findViewById(R.id.id_vaccine_value2);

				convertView.setTag(vVh);
				break;
			case 4:// 体温
				pVh = new PhotoViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.photo_moment_layout, parent,false);
				initView(pVh, convertView);

				pVh.pic = (ImageView) convertView
						.findViewById(R.id.dataView_temp_photo);
				// The cast relies on the photo's parent in photo_moment_layout being a
				// LinearLayout; the size is fixed once at inflation and kept on reuse.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pVh.pic.getLayoutParams();
				lp.width = ToolUtil.TEMPWIDTH;
				lp.height = ToolUtil.TEMPHEIGHT;
				pVh.pic.setLayoutParams(lp);

				convertView.setTag(pVh);
				break;
			case 5:// 宝宝生病
				sVh = new SickViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sick_moment_layout, parent,false);
				initView(sVh, convertView);

				sVh.mSickGrid = (GridViewNoScroll) convertView
						.findViewById(R.id.dataView__sick_photo);

				sVh.sickTableLayout = (LinearLayout) convertView
						.findViewById(R.id.id_datalist_sick);

				sVh.sick_value1 = (TextView) convertView
						.findViewById(R.id.id_sick_value1);
				sVh.sick_value2 = (TextView) convertView
						.findViewById(R.id.id_sick_value2);
				sVh.sick_value3 = (TextView) convertView
						.findViewById(R.id.id_sick_value3);
				sVh.sick_value4 = (TextView) convertView
						.findViewById(R.id.id_sick_value4);
				sVh.sick_value5 = (TextView) convertView
						.findViewById(R.id.id_sick_value5);
				sVh.sick_value6_1 = (TextView) convertView
						.findViewById(R.id.id_sick_value6_1);
				sVh.sick_value6_2 = (TextView) convertView
						.findViewById(R.id.id_sick_value6_2);
				sVh.sick_value7 = (TextView) convertView
						.findViewById(R.id.id_sick_value7);
				convertView.setTag(sVh);
				break;
			case 6:
				videoVh = new VideoViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.video_moment_layout, parent,false);
				initView(videoVh, convertView);
				videoVh.pic = (ImageView) convertView
						.findViewById(R.id.dataView_video_photo);
				// Here the parent must be a FrameLayout; the video cover is sized from the CURVE
				// constants, not the TEMP ones.
				FrameLayout.LayoutParams vLp = (android.widget.FrameLayout.LayoutParams) videoVh.pic
						.getLayoutParams();
				vLp.width = ToolUtil.CURVEWIDTH;
				vLp.height = ToolUtil.CURVEHEIGHT;
				videoVh.pic.setLayoutParams(vLp);

				convertView.setTag(videoVh);

				break;
			}
		} else {
			switch (type) {
			case 0:// 文字
				tVh = (TextViewHolder) convertView.getTag();

				break;
			case 1:
				wVh = (PhotoWallViewHolder) convertView.getTag();

				break;
			case 2:// 身高体重
				hVh = (HeightViewHolder) convertView.getTag();

				break;
			case 3:// 宝宝疫苗
				vVh = (VaccineViewHolder) convertView.getTag();

				break;
			case 4:// 体温
				pVh = (PhotoViewHolder) convertView.getTag();

				break;
			case 5:// 宝宝生病
				sVh = (SickViewHolder) convertView.getTag();

				break;
			case 6:
				videoVh = (VideoViewHolder) convertView.getTag();

				break;
			}
		}

		String userName = curObj.getUser().getNickname();
		// Long nicknames keep the first four and the last four characters around "..":
		// "abcdefghij" (10 characters) becomes "abcd..ghij", while a 9-character name is shown in
		// full.
		if (userName.length() > 9) {
			userName = userName.substring(0, 4)
					+ ".."
					+ userName.substring(userName.length() - 4,
							userName.length());
		}
		switch (type) {
		case 0:// 文字
			tVh.dataView_title.setText(userName
					+ mContext.getResources().getString(R.string.moment_text));
			loadCommonData(tVh, curObj, position, convertView);

			break;
		case 1:
			wVh.dataView_title.setText(userName
					+ mContext.getResources().getString(R.string.moment_photo));
			// The grid is made visible again on every bind, because a reused row may have hidden
			// it for a moment with no photos.
			wVh.gridView.setVisibility(View.VISIBLE);
			loadCommonData(wVh, curObj, position, convertView);

			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {

				wVh.gridView.setImageDiag(imageDialog);
				// These margins are static fields on ToolUtil shared by every row; the photo wall
				// sets 15 and 15 and the sick row sets 15 and 30 before each layout update, so
				// each bind sets its own values first.
				ToolUtil.marginLeft = 15;
				ToolUtil.marginRight = 15;

				int size = curObj.getPhotoPic().size();
				// A new GridImageAdapter is made on every bind, so a reused grid never keeps the
				// previous moment's photos.
				wVh.gridView.setAdapter(new GridImageAdapter(mContext, curObj
						.getPhotoPic()));

				ToolUtil.updateGridViewLayoutParams(mContext, wVh.gridView);

				// 1-4张图片时不做处理
				if (size > 3 && size != 4) {
					wVh.gridView.setNum(size);

					wVh.gridView
							.setBlankListener(new GridViewNoScroll.BlankListener() {

								@Override
								public void handleBlankClick() {
									if (mListener != null) {
										mListener.onItemBlankCallback(
												curObj, position);
									}
								}
							});
				}
			} else {
				wVh.gridView.setVisibility(View.GONE);
			}

			break;
		case 2:// 身高体重
			hVh.dataView_title.setText(userName
					+ mContext.getResources()
							.getString(R.string.moment_height));
			loadCommonData(hVh, curObj, position, convertView);

			// The height, weight, BMI and rank values are shown as the moment gives them, with no
			// placeholder for missing data.
			hVh.height_value1.setText(curObj.getHeight());
			hVh.height_value2.setText(curObj.getWeight());
			hVh.height_value3.setText(curObj.getBmi());
			hVh.height_value4.setText(curObj.getHeight_rank());
			hVh.height_value5.setText(curObj.getWeight_rank());

			break;
		case 3:// 宝宝疫苗
			vVh.dataView_title.setText(userName
					+ mContext.getResources()
							.getString(R.string.moment_vaccine));
			loadCommonData(vVh, curObj, position, convertView);

			vVh.vaccine_value1.setText(curObj.getVaccine());
			vVh.vaccine_value2.setText(curObj.getAdverse_reaction());
			break;
		case 4:// 体温
			pVh.dataView_title.setText(userName
					+ mContext.getResources().getString(R.string.moment_temp));
			loadCommonData(pVh, curObj, position, convertView);
			// The placeholder is set before the load starts, so a reused row does not show the
			// previous moment's photo while the new one loads.
			pVh.pic.setImageResource(R.drawable.empty_photo);
			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {
				// 加载图片
				loadimage.displayImage(curObj.getPhotoPic().get(0)
						.getBigImageType(), curObj.getPhotoPic().get(0)
						.getBigimagePath(), pVh.pic, 2);
			}
			break;
		case 5:// 宝宝生病
			sVh.dataView_title.setText(userName
					+ mContext.getResources().getString(R.string.moment_sick));
			sVh.mSickGrid.setVisibility(View.VISIBLE);
			loadCommonData(sVh, curObj, position, convertView);

			// Computed on the first sick row only; later rows reuse the stored width.
			if (sickGridWidth < 0) {
				sickGridWidth = ToolUtil.SCREENWIDTH
						- ToolUtil.dpTopx(mContext, 125);
			}

			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {

				sVh.mSickGrid.setImageDiag(imageDialog);
				ToolUtil.marginLeft = 15;
				ToolUtil.marginRight = 30;

				int size = curObj.getPhotoPic().size();
				sVh.mSickGrid.setAdapter(new GridImageAdapter(mContext, curObj
						.getPhotoPic()));

				ToolUtil.updateGridViewLayoutParams(mContext, sVh.mSickGrid);

				// 1-4张图片时不做处理
				if (size > 3 && size != 4) {
					sVh.mSickGrid.setNum(size);

					sVh.mSickGrid
							.setBlankListener(new GridViewNoScroll.BlankListener() {

								@Override
								public void handleBlankClick() {
									if (mListener != null) {
										mListener.onItemBlankCallback(
												curObj, position);
									}
								}
							});
				}

			} else {
				sVh.mSickGrid.setVisibility(View.GONE);
			}

			// Illness, medication and hospital fall back to the no_content string when null or
			// empty; the symptom is set directly with no fallback.
			if (curObj.getIllness() != null && !curObj.getIllness().isEmpty()) {
				sVh.sick_value1.setText(curObj.getIllness());
			} else {
				sVh.sick_value1.setText(R.string.no_content);
			}

			sVh.sick_value2.setText(curObj.getSymptom());

			if (curObj.getMedication() != null
					&& !curObj.getMedication().isEmpty()) {
				sVh.sick_value3.setText(curObj.getMedication());
			} else {
				sVh.sick_value3.setText(R.string.no_content);
			}

			// A value of 0 shows "无" and any other value shows "有", so both the injection and
			// infusion fields are read as flags.
			sVh.sick_value4
					.setText(curObj.getMuscle_needle() == 0 ? "无"
							: "有");
			sVh.sick_value5.setText(curObj.getInfusion() == 0 ? "无"
					: "有");

			// Start and end times are raw timestamps formatted by ToolUtil.getSickTime.
			sVh.sick_value6_1
					.setText(ToolUtil.getSickTime(curObj.getStart_timestamp()));
			sVh.sick_value6_2
					.setText(ToolUtil.getSickTime(curObj.getEnd_timestamp()));

			if (curObj.getHospital() != null
					&& !curObj.getHospital().isEmpty()) {
				sVh.sick_value7.setText(curObj.getHospital());
			} else {
				sVh.sick_value7.setText(R.string.no_content);
			}
			break;
		case 6:
			videoVh.dataView_title.setText(userName
					+ mContext.getResources().getString(R.string.moment_video));
			loadCommonData(videoVh, curObj, position, convertView);
			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {
				// 加载图片
				loadimage.displayImage(curObj.getPhotoPic().get(0)
						.getBigImageType(), curObj.getPhotoPic().get(0)
						.getBigimagePath(), videoVh.pic, 2);
			} else {
				// Clearing the drawable stops a reused video row from keeping an older cover when
				// this moment has no photos.
				videoVh.pic.setImageDrawable(null);
			}

			// A new listener is set on every bind so the tap always plays the video of the moment
			// now bound, not the one bound before.
			videoVh.pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The thumbnail path comes from the first photo; without photos the video
					// plays with no cover.
					VideoPlayActivity.goVideoPlayActivity(mContext,
							curObj.getLocalVideoUrl(), curObj.getVideo_url(),
							curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0
									? curObj.getPhotoPic().get(0).getBigimagePath() : null, 2,
							"");

				}

			});
			break;
		}

		return convertView;
	}

	@SuppressLint("NewApi")
	private void loadCommonData(TextViewHolder viewholder, MomentBean dataobj,
			int position, View convertView) {

		UserBean uBean = dataobj.getUser();
		// The avatar uses the small icon first, then the full icon, and falls back to the default
		// head when neither passes checkString.
		if (ToolUtil.checkString(uBean.getIcon_small())) {
			loadimage.displayImage(1, uBean.getIcon_small(),
					viewholder.dataView_head, 1);
		} else if (ToolUtil.checkString(uBean.getIcon())) {
			loadimage.displayImage(1, uBean.getIcon(), viewholder.dataView_head,
					1);
		} else {
			viewholder.dataView_head
					.setImageResource(R.drawable.addbaby_default_head);
		}

		// The age text comes from the author's first baby, so every user with moments here must
		// have at least one baby.
		viewholder.dataView_badyinfo.setText(ToolUtil
				.calculateAge(dataobj.getUser().getBabies()[0].getBirth()));
		viewholder.dataView_time.setText(ToolUtil.getPublishTime(dataobj.getCreate_date()));

		if (dataobj.getComments_count() > 0) {
			viewholder.dataView_message
					.setText(dataobj.getComments_count() + "");
		} else {
			viewholder.dataView_message.setText("  ");
		}

		if (dataobj.getCares_count() > 0) {
			viewholder.dataView_Praise.setText(dataobj.getCares_count() + "");
		} else {
			viewholder.dataView_Praise.setText("  ");
		}

		// With no praise in progress, any animation left on a reused view is cancelled and the
		// icon reflects isCared; while a praise runs, the animation is restarted so it continues
		// after the row is rebound.
		if (!dataobj.isRunPraise()) {
			if (viewholder.dataView_Praise_image.getAnimation() != null) {
				viewholder.dataView_Praise_image.getAnimation().cancel();
			}

			if (dataobj.isCared()) {
				viewholder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
			} else {
				viewholder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise1);
			}

		} else {
			Animation animation;
			// An animation already attached to the view is reused rather than loaded again.
			if (viewholder.dataView_Praise_image.getAnimation() != null) {
				animation = viewholder.dataView_Praise_image.getAnimation();
			} else {
				animation = AnimationUtils.loadAnimation(mContext,
						R.anim.detail_praise_animation);
			}

			viewholder.dataView_Praise_image
					.setBackgroundResource(R.drawable.praise2);
			viewholder.dataView_Praise_image.startAnimation(animation);
		}

		if (ToolUtil.checkString(dataobj.getText())) {
			viewholder.dataView_content.setVisibility(View.VISIBLE);
			viewholder.dataView_content.setText(dataobj.getText());
		} else {
			viewholder.dataView_content.setVisibility(View.GONE);
		}

		// The follow button is hidden for authors already followed (isfollow 1) and for the
		// signed-in user, checked by id against GlobalUserInfo.
		if (dataobj.getUser().getIsfollow() == 1
				|| dataobj
						.getUser()
						.getUser_id()
						.equals(GlobalUserInfo.getInstance().getUserInfo()
								.getUser_id())) {
			// 已经关注或者是自己
			viewholder.addCare.setVisibility(View.GONE);
		} else {
			// Only isfollow 0 resets the icon, text and visibility to the follow state, undoing
			// the "care complete" text that updateItem may have left on a reused row.
			if (dataobj.getUser().getIsfollow() == 0) {
				viewholder.addCare_imv.setVisibility(View.VISIBLE);
				viewholder.addCare_tv.setText(mContext.getResources().getString(
						R.string.growtime_care));
				viewholder.addCare.setVisibility(View.VISIBLE);
			}
		}

		// One ViewClick is made per view, all holding the same position and moment; onClick tells
		// them apart by view id, and the row itself falls through to onItemCallback.
		convertView.setOnClickListener(new ViewClick(position, dataobj));
		viewholder.dataView_head.setOnClickListener(new ViewClick(position,
				dataobj));
		viewholder.dataView_Praise
				.setOnClickListener(new ViewClick(position, dataobj));
		viewholder.dataView_Praise_image.setOnClickListener(new ViewClick(
				position, dataobj));
		viewholder.dataView_message.setOnClickListener(new ViewClick(position,
				dataobj));
		viewholder.dataView_Message_image.setOnClickListener(new ViewClick(
				position, dataobj));
		viewholder.dataView_content.setOnClickListener(new ViewClick(position,
				dataobj));
		viewholder.addCare
				.setOnClickListener(new ViewClick(position, dataobj));

		// The holder is stored on both praise views so ViewClick can reach the praise icon from
		// either one without a list lookup.
		viewholder.dataView_Praise_image.setTag(viewholder);
		viewholder.dataView_Praise.setTag(viewholder);
	}

	/**
	 * Looks up the shared views by id; every row layout must contain all of these ids, or the
	 * fields stay null and later binding fails.
	 */
	private void initView(TextViewHolder viewholder, View convertView) {
		viewholder.dataView_head = (ImageView) convertView
				.findViewById(R.id.dataView_head);
		viewholder.dataView_title = (TextView) convertView
				.findViewById(R.id.dataView_title);
		viewholder.dataView_badyinfo = (TextView) convertView
				.findViewById(R.id.dataView_badyinfo);
		viewholder.dataView_time = (TextView) convertView
				.findViewById(R.id.dataView_time);
		viewholder.dataView_message = (TextView) convertView
				.findViewById(R.id.dataView_message);
		viewholder.dataView_Message_image = (ImageView) convertView
				.findViewById(R.id.dataView_message_image);
		viewholder.dataView_Praise = (TextView) convertView
				.findViewById(R.id.dataView_Praise);
		viewholder.dataView_Praise_image = (ImageView) convertView
				.findViewById(R.id.dataView_Praise_image);
		viewholder.dataView_content = (TextView) convertView
				.findViewById(R.id.dataView_content);

		viewholder.addCare = (LinearLayout) convertView
				.findViewById(R.id.dataView_care);
		viewholder.addCare_imv = (ImageView) convertView
				.findViewById(R.id.dataView_care_imv);
		viewholder.addCare_tv = (TextView) convertView
				.findViewById(R.id.dataView_care_tv);
	}

	/**
	 * Base holder for the header, counts, text and follow views shared by every layout; each
	 * subclass adds the views of one moment type.
	 */
	static class TextViewHolder {
		ImageView dataView_head;
		TextView dataView_title;
		TextView dataView_badyinfo;
		TextView dataView_time;
		TextView dataView_message;
		ImageView dataView_Message_image;
		TextView dataView_Praise;
		ImageView dataView_Praise_image;
		TextView dataView_content;

		private LinearLayout addCare;
		private ImageView addCare_imv;
		private TextView addCare_tv;
	}

	static class PhotoWallViewHolder extends TextViewHolder {
		GridViewNoScroll gridView;
	}

	static class HeightViewHolder extends TextViewHolder {
		TextView height_value1;// 身高
		TextView height_value2;// 体重
		TextView height_value3;// bmi
		TextView height_value4;// 身高排位
		TextView height_value5;// 体重排位
	}

	static class VaccineViewHolder extends TextViewHolder {
		TextView vaccine_value1;// 疫苗名称
		TextView vaccine_value2;// 疫苗反应
	}

	static class PhotoViewHolder extends TextViewHolder {
		ImageView pic;
	}

	/**
	 * sickTableLayout is looked up at inflation but not used when binding.
	 */
	static class SickViewHolder extends TextViewHolder {
		GridViewNoScroll mSickGrid;
		LinearLayout sickTableLayout;

		TextView sick_value1; // 所得疾病
		TextView sick_value2; // 病症描述
		TextView sick_value3; // 用药情况
		TextView sick_value4; // 是否打针
		TextView sick_value5; // 是否输液
		TextView sick_value6_1; // 生病时间
		TextView sick_value6_2; // 结束时间
		TextView sick_value7; // 就诊医院
	}

	static class VideoViewHolder extends TextViewHolder {
		ImageView pic;
	}

	/**
	 * Routes a tap to the callback that matches the tapped view's id, passing the moment and the
	 * position captured at bind time.
	 */
	class ViewClick implements OnClickListener {
		private MomentBean obj;
		private int position;

		public ViewClick(int postion, MomentBean obj) {
			this.position = postion;
			this.obj = obj;
		}

		/**
		 * This form leaves obj null, so callbacks made through it get a null moment.
		 */
		public ViewClick(int position) {
			this.position = position;
		}

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			// Only the ids listed here get their own callback; any other view with this listener,
			// such as the row root, reaches onItemCallback.
			switch (v.getId()) {
			case R.id.dataView_head:
				if (mListener != null) {
					mListener.onHeadCallback(obj, position);
				}
				break;

			case R.id.dataView_content:
				if (mListener != null) {
					mListener.onContentCallback(obj, position);
				}
				break;

			case R.id.dataView_Praise:
			case R.id.dataView_Praise_image:
				// 点击赞的操作
				if (!obj.isRunPraise()) {
					// The icon change, animation and runPraise flag apply only to a moment not yet
					// praised; the callback below is called either way.
					if (!obj.isCared()) {
						// The tag is the holder set by loadCommonData; without it the flag is
						// still set and the animation is left to the next bind.
						if (v.getTag() != null) {
							TextViewHolder intem = (TextViewHolder) v.getTag();
							Animation animation = AnimationUtils.loadAnimation(
									mContext, R.anim.detail_praise_animation);
							intem.dataView_Praise_image
									.setBackgroundResource(R.drawable.praise2);
							intem.dataView_Praise_image
									.startAnimation(animation);
						}
						obj.setRunPraise(true);
					}

					if (mListener != null) {
						mListener.onPraiseCallback(obj, position);
					}
				}

				break;

			case R.id.dataView_message:
			case R.id.dataView_message_image:
				// 点击评论的操作
				if (mListener != null) {
					mListener.onMessageCallback(obj, position);
				}
				break;

			case R.id.dataView_care:
				if (mListener != null) {
					mListener.onCareCallback(obj, position);
				}

				break;

			default:
				if (mListener != null) {
					mListener.onItemCallback(obj, position);
				}
				break;
			}
		}
	}

	/**
	 * Replaces any earlier callback; passing null turns off all tap forwarding.
	 */
	public void setOnBabyDataAdapterCallback(OnBabyDataAdapterCallback callback) {
		mListener = callback;
	}

	/**
	 * Every method receives the moment and the adapter position it had when the row was last
	 * bound; callers pass that position back to updateItem or updateFailItemPraise.
	 */
	public interface OnBabyDataAdapterCallback {
		public void onHeadCallback(MomentBean obj, int position);

		public void onItemCallback(MomentBean obj, int position);

		public void onContentCallback(MomentBean obj, int position);

		public void onPraiseCallback(MomentBean obj, int position);

		public void onMessageCallback(MomentBean obj, int position);

		public void onCareCallback(MomentBean obj, int position);

		public void onItemBlankCallback(MomentBean obj, int position);
	}
}
