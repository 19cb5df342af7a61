/*
 * Feeds a ListView of moment rows built from a shared list of ShowListItem_object, choosing one of
 * six layouts by each item's type and binding a common header block plus type-specific fields. The
 * list passed to the constructor is changed in place by the merge, remove and add methods, most of
 * which re-sort it with a comparator and only some of which call notifyDataSetChanged. Taps on a
 * row and its sub-views go through ViewClick to an optional OnBabyDataAdapterCallback. updateItem
 * later writes praise and comment counts back into the model and, if the row is on screen,
 * straight into its views. The runPraise flag ties these together: a praise tap sets it and starts
 * an animation, and updateItem clears it.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.CreateTimeUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_showImage;
import com.norribex.babyfish.dataview.FavoriteTimeUtil;
import com.norribex.babyfish.dataview.GridImageAdapter;
import com.norribex.babyfish.dataview.GridViewNoScroll;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.dataview.Utils;
import com.norribex.leyubaby.R;

import java.util.Collections;
import java.util.List;

public class TmpShowBabyAdapter extends BaseAdapter {
	/**
	 * The caller's own list, not a copy, so every change made here also changes the caller's list,
	 * and positions passed to callbacks index into it.
	 */
	private List<ShowListItem_object> mObjects;
	private Context mContext;

	private LoadLocalImageUtil loadimage;
	/**
	 * Square edge in pixels for sick-record photos; -1 means not yet computed, and getView fills
	 * it on first use.
	 */
	private int w = -1;
	/**
	 * Used by updateItem to find the row view of an item that is currently on screen.
	 */
	private RefreshListview lv;
	private OnBabyDataAdapterCallback mListener;
	/**
	 * One dialog per adapter, shown from sick-record photo taps and handed to every photo-wall
	 * grid.
	 */
	private DataView_showImage imageDialog = null;

	public TmpShowBabyAdapter(final Context mContext,
			List<ShowListItem_object> mObjects, RefreshListview lv) {
		this.mContext = mContext;
		this.lv = lv;
		this.mObjects = mObjects;
		loadimage = LoadLocalImageUtil.getInstance();
		// The post-increment passes the current ToolUtil.photoFlag to getInstance and bumps the
		// shared counter, so the next adapter built passes a value one higher.
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, mContext);
	}

	// flag: 0 = praise, 1 = comment, 2 = both
	public void updateItem(int position, int flag, int praiseCount,
			int CommentCount) {
		LogUtil.e("showBaby局部刷新", "11111111111111111111111");
		ShowListItem_object obj = this.mObjects.get(position);
		LogUtil.e("showBaby局部刷新", "MomentId=" + obj.getMomentId());

		// Visible rows are indexed from the first visible position, so item 12 with first visible
		// 10 is child 2. An off-screen item gives a null child; then only the model changes, and
		// getView shows the new values when the row is next bound.
		int first = lv.getFirstVisiblePosition();
		lv.getLastVisiblePosition();
		View v = lv.getChildAt(position - first);
		TextViewHolder viewHolder = v != null ? (TextViewHolder) v.getTag() : null;
		int praiseResult = 0;
		int commentResult = 0;
		if (flag == 0) {
			// praiseCount and CommentCount are deltas added to the stored values; for example, 5
			// stored praises plus 1 gives 6 and the label "(6)".
			praiseResult = obj.getPraiseCount() + praiseCount;
			obj.setPraiseCount(praiseResult);
			// Clearing runPraise lets the next praise tap through ViewClick and makes
			// loadCommonData stop the animation and show the praised icon on rebind. Setting the
			// background resource below also replaces a running animation at once.
			obj.setRunPraise(false);
			obj.setCared(true);
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
				viewHolder.dataView_Praise.setText("(" + praiseResult + ")");
			}
		} else if (flag == 1) {
			commentResult = obj.getMeeageCount() + CommentCount;
			obj.setMeeageCount(commentResult);
			if (viewHolder != null) {
				viewHolder.dataView_message.setText("(" + commentResult + ")");
			}
		} else if (flag == 2) {
			// Applies both the praise and the comment delta, the same steps as flags 0 and 1 in
			// turn.
			praiseResult = obj.getPraiseCount() + praiseCount;
			obj.setPraiseCount(praiseResult);
			obj.setRunPraise(false);
			obj.setCared(true);
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
				viewHolder.dataView_Praise.setText("(" + praiseResult + ")");
			}

			commentResult = obj.getMeeageCount() + CommentCount;
			obj.setMeeageCount(commentResult);
			if (viewHolder != null) {
				viewHolder.dataView_message.setText("(" + commentResult + ")");
			}
		}
	}

	public void remove(int index) {
		// Removes by position and redraws; an index outside the list throws.
		mObjects.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Merges a fresh batch: existing items whose momentId matches an incoming one are dropped,
	 * then the whole batch is appended, the list is sorted with CreateTimeUtil and the view is
	 * redrawn.
	 */
	public void clearAndAdd(List<ShowListItem_object> tmpObjs) {

		// Both branches run the same scan; they differ only in the starting bound, which is the
		// smaller of the two sizes.
		if (mObjects.size() > tmpObjs.size()) {
			int sum = tmpObjs.size();
			for (int i = 0; i < tmpObjs.size() && sum > 0; i++) {
				ShowListItem_object tB = tmpObjs.get(i);
				// Only the first sum entries are searched, and sum falls by one per match.
				// Example: existing ids [a,b,c,d,e] and incoming [b,x]: sum starts at 2, b is
				// found at index 1 and removed, sum becomes 1, and x is then compared only with
				// index 0.
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(
							mObjects.get(j).getMomentId())) {
						mObjects.remove(mObjects.get(j));
						sum--;
						break;
					}
				}

			}
		} else {
			int sum = mObjects.size();
			for (int i = 0; i < tmpObjs.size() && sum > 0; i++) {
				ShowListItem_object tB = tmpObjs.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(
							mObjects.get(j).getMomentId())) {
						mObjects.remove(mObjects.get(j));
						sum--;
						break;
					}
				}

			}
		}

		// Incoming items are appended whether or not a match was found, so each removed momentId
		// now appears once, as the new object.
		mObjects.addAll(tmpObjs);
		Collections.sort(mObjects, new CreateTimeUtil());
		notifyDataSetChanged();
	}

	/**
	 * Same merge as clearAndAdd but without notifyDataSetChanged, so the caller must notify the
	 * adapter after it returns.
	 */
	public void clearAndAdd1(List<ShowListItem_object> tmpObjs) {

		if (mObjects.size() > tmpObjs.size()) {
			int sum = tmpObjs.size();
			for (int i = 0; i < tmpObjs.size() && sum > 0; i++) {
				ShowListItem_object tB = tmpObjs.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(
							mObjects.get(j).getMomentId())) {
						mObjects.remove(mObjects.get(j));
						sum--;
						break;
					}
				}

			}
		} else {
			int sum = mObjects.size();
			for (int i = 0; i < tmpObjs.size() && sum > 0; i++) {
				ShowListItem_object tB = tmpObjs.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(
							mObjects.get(j).getMomentId())) {
						mObjects.remove(mObjects.get(j));
						sum--;
						break;
					}
				}

			}
		}

		mObjects.addAll(tmpObjs);
		Collections.sort(mObjects, new CreateTimeUtil());
	}

	public void newClearAndAddData(List<ShowListItem_object> tmpObjs) {
		// Keeps only existing items older than the batch's last timestamp and replaces the rest
		// with the batch. tmpObjs must be non-empty, because its last element is read first.
		long tmpCreateTime = tmpObjs.get(tmpObjs.size() - 1).getTimeStamp();
		int i = 0;
		int index = -1;
		for (i = 0; i < mObjects.size(); i++) {

			// Finds the first existing item strictly older than the batch's last item. Example: a
			// last batch timestamp of 100 and existing [300,200,90,50] give index 2; the first two
			// are removed, [90,50] stay, and the batch is then added and sorted.
			if (mObjects.get(i).getTimeStamp() < tmpCreateTime) {
				index = i;
				break;
			}
		}
		// When no existing item is older (index -1), or the very first one is (index 0), the whole
		// list is cleared.
		if (index > 0) {
			for (i = 0; i < index; i++) {
				// Removing at 0 repeatedly drops the first index items, since each removal shifts
				// the rest down.
				mObjects.remove(0);
			}
		} else {
			mObjects.clear();
		}
		mObjects.addAll(tmpObjs);
		// No notifyDataSetChanged here, so the caller must notify.
		Collections.sort(mObjects, new CreateTimeUtil());
	}

	public void addFavoriteData(List<ShowListItem_object> datas) {
		mObjects.addAll(datas);
		// Sorts with FavoriteTimeUtil rather than CreateTimeUtil, and does not notify the adapter.
		Collections.sort(mObjects, new FavoriteTimeUtil());
	}

	public void addListData(List<ShowListItem_object> datas) {
		mObjects.addAll(datas);
		Collections.sort(mObjects, new CreateTimeUtil());
		notifyDataSetChanged();
	}

	public void addListData1(List<ShowListItem_object> datas) {
		// Same as addListData but without the notify call.
		mObjects.addAll(datas);
		Collections.sort(mObjects, new CreateTimeUtil());
	}

	public void removeAll() {
		mObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {

		// Must cover every value getItemViewType returns; types 0 to 5 each map to their own
		// layout in getView.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// The ListView hands back a recycled convertView only for the same view type, which is
		// what keeps the holder casts in getView matching.
		ShowListItem_object obj = getItem(position);
		return obj != null ? obj.getType() : 0;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public ShowListItem_object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are removed or the list is re-sorted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShowListItem_object curObj = this.getItem(position);
		LogUtil.e("数据大小", "大小为：" + mObjects.size());
		LogUtil.e("当前数据", "数据为：" + curObj.getMomentId() + "   ;" + position);
		LogUtil.e("当前数据", "数据为：" + curObj.getTimeStamp() + "   ;" + position);
		int type = curObj.getType();
		TextViewHolder tVh = null;
		PhotoViewHolder pVh = null;
		VaccineViewHolder vVh = null;
		HeightViewHolder hVh = null;
		PhotoWallViewHolder wVh = null;
		SickViewHolder sVh = null;
		// A new row is inflated with the layout for its type, gets its shared header views from
		// initView and its type-specific views by id, and stores the holder as its tag.
		if (convertView == null) {

			switch (type) {
			case 0:
				tVh = new TextViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.text_moment_layout, parent, false);
				initView(tVh, convertView);
				convertView.setTag(tVh);
				break;
			case 1:
				wVh = new PhotoWallViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.photowall_moment_layout, parent, false);
				initView(wVh, convertView);
				wVh.gridView = (GridViewNoScroll) convertView
						.findViewById(R.id.dataView_gridViewImage);
				// A transparent selector keeps grid cells from showing a highlight when pressed.
				wVh.gridView.setSelector(new ColorDrawable(0));
				convertView.setTag(wVh);
				break;

			case 2:
				hVh = new HeightViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.height_moment_layout, parent, false);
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

			case 3:
				vVh = new VaccineViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vaccine_moment_layout, parent, false);
				initView(vVh, convertView);
				vVh.vaccine_value1 = (TextView) convertView
						.findViewById(R.id.id_vaccine_value1);
				vVh.vaccine_value2 = (TextView) convertView
						.findViewById(R.id.id_vaccine_value2);
				convertView.setTag(vVh);
				break;
			case 4:
				pVh = new PhotoViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.photo_moment_layout, parent, false);
				initView(pVh, convertView);
				pVh.pic = (ImageView) convertView
						.findViewById(R.id.dataView_photo);
				convertView.setTag(pVh);
				break;
			case 5:
				sVh = new SickViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sick_moment_layout, parent, false);
				initView(sVh, convertView);
				sVh.pic = (ImageView) convertView
						.findViewById(R.id.dataView_photo);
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

			default:
				break;
			}
		} else {
			// A recycled view already carries the holder class that matches its type, so only the
			// tag is read.
			switch (type) {
			case 0:
				tVh = (TextViewHolder) convertView.getTag();
				break;
			case 1:
				wVh = (PhotoWallViewHolder) convertView.getTag();
				break;
			case 2:
				hVh = (HeightViewHolder) convertView.getTag();
				break;
			case 3:
				vVh = (VaccineViewHolder) convertView.getTag();
				break;
			case 4:
				pVh = (PhotoViewHolder) convertView.getTag();
				break;
			case 5:
				sVh = (SickViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Every field is set on each bind, including visibility and empty text, because a recycled
		// row still shows whatever the previous item put there.
		switch (type) {
		case 0:
			loadCommonData(tVh, curObj, position, convertView);
			break;
		case 1:
			// Made visible again because the else branch below hides the grid for items without
			// images, and this row may be reused.
			wVh.gridView.setVisibility(View.VISIBLE);
			loadCommonData(wVh, curObj, position, convertView);
			if (curObj.getImageList() != null
					&& curObj.getImageList().size() > 0) {
				wVh.gridView.setImageDiag(imageDialog);
				// These static margins on Utils are set right before updateGridViewLayoutParams is
				// called for this grid.
				Utils.marginLeft = 95;
				Utils.marginRight = 30;
				int size = curObj.getImageList().size();
				wVh.gridView.setAdapter(new GridImageAdapter(mContext, curObj
						.getImageList()));
				Utils.updateGridViewLayoutParams(mContext, wVh.gridView);

				// Only grids of five or more images get a blank-area listener. Grids of one to four
				// images have it cleared; every grid gets setNum.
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
				} else {
					wVh.gridView.setNum(size);
					wVh.gridView.setBlankListener(null);
				}

			} else {
				wVh.gridView.setVisibility(View.GONE);
			}
			break;
		case 2:
			loadCommonData(hVh, curObj, position, convertView);
			hVh.height_value1.setText(curObj.getHeight());
			hVh.height_value2.setText(curObj.getWeight());
			hVh.height_value3.setText(curObj.getBmi());
			hVh.height_value4.setText(curObj.getHeighRank());
			hVh.height_value5.setText(curObj.getWeightRank());
			break;
		case 3:
			loadCommonData(vVh, curObj, position, convertView);
			vVh.vaccine_value1.setText(curObj.getVaccine());
			vVh.vaccine_value2.setText(curObj.getReject());
			break;
		case 4:
			loadCommonData(pVh, curObj, position, convertView);

			if (curObj.getImageList() != null
					&& curObj.getImageList().size() > 0) {
				loadimage.displayImage(curObj.getImageList().get(0)
						.getBigImageType(), curObj.getImageList().get(0)
						.getBigimagePath(), pVh.pic, 2);
			} else {
				// Cleared so that a reused row does not keep the previous item's photo.
				pVh.pic.setImageDrawable(null);
			}
			break;
		case 5:
			// Made visible again for the same reason: items without images hide the photo.
			sVh.pic.setVisibility(View.VISIBLE);
			loadCommonData(sVh, curObj, position, convertView);
			if (w < 0) {
				// Computed once per adapter as screen width minus 125dp; for example, a 1080px
				// screen at density 3 gives 1080 - 375 = 705px.
				w = ScreenUtil.SCREENWIDTH - ToolUtil.dpTopx(mContext, 125);
			}

			if (curObj.getImageList() != null
					&& curObj.getImageList().size() > 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sVh.pic
						.getLayoutParams();
				lp.width = w;
				lp.height = w;
				sVh.pic.setLayoutParams(lp);
				// The placeholder is set first so that a reused row never keeps the previous
				// item's picture.
				sVh.pic.setImageResource(R.drawable.empty_photo);
				loadimage.displayImage(curObj.getImageList().get(0)
						.getBigImageType(), curObj.getImageList().get(0)
						.getBigimagePath(), sVh.pic, 2);
				// The listener captures this item, so the dialog opens on its image list starting
				// at the first image.
				sVh.pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (imageDialog != null) {
							imageDialog.Show(curObj.getImageList(), 0);
						}
					}
				});
			} else {
				sVh.pic.setVisibility(View.GONE);
			}
			if (curObj.getIllness() != null
					&& !curObj.getIllness().isEmpty()) {
				sVh.sick_value1.setText(curObj.getIllness());
			} else {
				sVh.sick_value1.setText("");
			}
			sVh.sick_value2.setText(curObj.getSymptom());
			if (curObj.getMedication() != null
					&& !curObj.getMedication().isEmpty()) {
				sVh.sick_value3.setText(curObj.getMedication());
			} else {
				sVh.sick_value3.setText("");
			}
			// A value of 0 shows 无 and any other value shows 有; the same rule applies to infusion
			// below.
			sVh.sick_value4.setText(curObj.getMuscle_needle() == 0 ? "无"
					: "有");
			sVh.sick_value5
					.setText(curObj.getInfusion() == 0 ? "无" : "有");
			// The start and end timestamps are both formatted by ToolUtil.getSickTime.
			sVh.sick_value6_1.setText(ToolUtil.getSickTime(curObj
					.getStart_timestamp()));
			sVh.sick_value6_2.setText(ToolUtil.getSickTime(curObj
					.getEnd_timestamp()));
			if (curObj.getHospital() != null
					&& !curObj.getHospital().isEmpty()) {
				sVh.sick_value7.setText(curObj.getHospital());
			} else {
				sVh.sick_value7.setText("");
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Binds the header views that every layout shares, and sets their click routing and praise
	 * animation state.
	 */
	private void loadCommonData(TextViewHolder viewholder,
			ShowListItem_object dataobj, int position, View convertView) {
		// Head image order of choice: a ready bitmap, then the user head path, then the normal
		// path, then the default head drawable.
		if (dataobj.getHeadImagetype() == DataView_enum.ImageType.Bitmap) {
			viewholder.dataView_head.setImageBitmap(dataobj.getUserHead());
		} else if (dataobj.getUserHead_path() != null
				&& !TextUtils.isEmpty(dataobj.getUserHead_path())) {
			LoadLocalImageUtil.getInstance().displayImage(dataobj.getHeadImagetype(),
					dataobj.getUserHead_path(), viewholder.dataView_head, 1);
		} else if (dataobj.getUserHead_normalPath() != null
				&& !TextUtils.isEmpty(dataobj.getUserHead_normalPath())) {
			LoadLocalImageUtil.getInstance().displayImage(dataobj.getHeadImagetype(),
					dataobj.getUserHead_normalPath(), viewholder.dataView_head, 1);
		} else {
			viewholder.dataView_head
					.setImageResource(R.drawable.addbaby_default_head);
		}

		if (dataobj.getTitel() != null && !dataobj.getTitel().isEmpty()) {
			viewholder.dataView_title.setVisibility(View.VISIBLE);
			viewholder.dataView_title.setText(dataobj.getTitel());
		} else {
			viewholder.dataView_title.setVisibility(View.GONE);
		}
		viewholder.dataView_badyinfo.setText(dataobj.getBadyInfo());
		viewholder.dataView_time.setText(dataobj.getShowtime());
		viewholder.dataView_message.setText("(" + dataobj.getMeeageCount()
				+ ")");

		viewholder.dataView_Praise.setText("(" + dataobj.getPraiseCount()
				+ ")");

		// Not animating: any running animation is stopped first, then the praised or unpraised
		// icon replaces it according to isCared.
		if (!dataobj.isRunPraise()) {
			AnimationDrawable scanningDrawable;
			if (viewholder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
				scanningDrawable = (AnimationDrawable) viewholder.dataView_Praise_image
						.getBackground();
				scanningDrawable.stop();
			}
			if (dataobj.isCared()) {
				viewholder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
			} else {
				viewholder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise1);
			}
		} else {
			// Animating: an animation already on the view is reused, otherwise one is loaded from
			// praise_animation, so the animation keeps going when a row is rebound while runPraise
			// is still set.
			AnimationDrawable scanningDrawable;
			if (viewholder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
				scanningDrawable = (AnimationDrawable) viewholder.dataView_Praise_image
						.getBackground();
			} else {
				scanningDrawable = (AnimationDrawable) mContext.getResources()
						.getDrawable(R.drawable.praise_animation);
				viewholder.dataView_Praise_image
						.setBackground(scanningDrawable);
			}
			scanningDrawable.start();
		}

		if (dataobj.getContent() != null && !dataobj.getContent().isEmpty()) {
			viewholder.dataView_content.setVisibility(View.VISIBLE);
			viewholder.dataView_content.setText(dataobj.getContent());
		} else {
			viewholder.dataView_content.setVisibility(View.GONE);
		}

		// A new listener is made on each bind, holding this position and item, so a reused row
		// never reports the item it showed before.
		ViewClick viewClick = new ViewClick(position, dataobj);
		convertView.setOnClickListener(viewClick);

		viewholder.dataView_head.setOnClickListener(viewClick);
		viewholder.dataView_Praise.setOnClickListener(viewClick);
		viewholder.dataView_Praise_image.setOnClickListener(viewClick);
		viewholder.dataView_message.setOnClickListener(viewClick);
		viewholder.dataView_Message_image.setOnClickListener(viewClick);
		viewholder.dataView_content.setOnClickListener(viewClick);

		// The holder is stored on both praise views so that ViewClick can reach the praise image
		// from whichever one was tapped.
		viewholder.dataView_Praise_image.setTag(viewholder);
		viewholder.dataView_Praise.setTag(viewholder);
	}

	/**
	 * Looks up the header views common to all six layouts, so each layout must contain these ids.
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
	}

	/**
	 * Routes taps by the id of the tapped view; the row itself and any unlisted id fall through to
	 * onItemCallback.
	 */
	class ViewClick implements View.OnClickListener {

		private int position;
		private ShowListItem_object obj;

		public ViewClick(int postion, ShowListItem_object obj) {
			this.position = postion;
			this.obj = obj;
		}

		public ViewClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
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
			case R.id.dataView_message:
			case R.id.dataView_message_image:
				if (mListener != null) {
					mListener.onMessageCallback(obj, position);
				}
				break;
			case R.id.dataView_Praise_image:
			case R.id.dataView_Praise:
				// While a praise is running, further taps are ignored until updateItem clears
				// runPraise. Only an item that is not yet praised starts the animation and sets
				// runPraise; an item already praised goes straight to the callback.
				if (!obj.isRunPraise()) {
					if (!obj.isCared()) {
						if (v.getTag() != null) {
							TextViewHolder intem = (TextViewHolder) v.getTag();
							AnimationDrawable scanningDrawable = (AnimationDrawable) mContext
									.getResources().getDrawable(
											R.drawable.praise_animation);
							intem.dataView_Praise_image
									.setBackground(scanningDrawable);
							scanningDrawable.start();
						}

						obj.setRunPraise(true);
					}
					if (mListener != null) {
						mListener.onPraiseCallback(obj, position);
					}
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
	 * Notified of taps on the head, praise, comment, content, the row and the blank area of a
	 * photo grid; each call gets the item and its position at bind time.
	 */
	public interface OnBabyDataAdapterCallback {
		public void onHeadCallback(ShowListItem_object obj, int position);

		public void onPraiseCallback(ShowListItem_object obj, int position);

		public void onMessageCallback(ShowListItem_object obj, int position);

		public void onItemCallback(ShowListItem_object obj, int position);

		public void onContentCallback(ShowListItem_object obj, int position);

		public void onItemBlankCallback(ShowListItem_object obj, int position);
	}

	public void setOnBabyDataAdapterCallback(
			OnBabyDataAdapterCallback callback) {
		this.mListener = callback;
	}

	/**
	 * Views shared by every row type; each other holder extends it, so initView and loadCommonData
	 * work on all of them.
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
	}

	static class PhotoWallViewHolder extends TextViewHolder {

		GridViewNoScroll gridView;

	}

	static class HeightViewHolder extends TextViewHolder {
		TextView height_value1;
		TextView height_value2;
		TextView height_value3;
		TextView height_value4;
		TextView height_value5;
	}

	static class VaccineViewHolder extends TextViewHolder {
		TextView vaccine_value1;
		TextView vaccine_value2;
	}

	static class PhotoViewHolder extends TextViewHolder {
		ImageView pic;
	}

	static class SickViewHolder extends TextViewHolder {
		ImageView pic;
		LinearLayout sickTableLayout;
		TextView sick_value1;
		TextView sick_value2;
		TextView sick_value3;
		TextView sick_value4;
		TextView sick_value5;
		TextView sick_value6_1;
		TextView sick_value6_2;
		TextView sick_value7;
	}
}
