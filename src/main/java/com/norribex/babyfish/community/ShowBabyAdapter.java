/*
 * Binds a list of baby moment items to a RefreshListview in six row layouts, chosen by each item's
 * getType() value 0 to 5: text, photo wall, height, vaccine, single photo and sickness. Callers
 * change the shared mObjects list through the merge and add methods, which re-sort it with a
 * comparator; clearAndAdd1, addListData1 and newClearAndAddData skip notifyDataSetChanged, so the
 * caller must refresh after them. getView inflates or recycles a holder for the row's type, and
 * every holder extends TextViewHolder so loadCommonData can fill the shared header, counters and
 * praise icon. Taps go through ViewClick, by view id, to the optional OnBabyDataAdapterCallback,
 * and updateItem patches the counters of an on-screen row without a full rebind.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.graphics.Color;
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
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.dataview.Utils;
import com.norribex.leyubaby.R;

import java.util.Collections;
import java.util.List;

/**
 * 宝宝秀适配器
 */
public class ShowBabyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list given by the caller and changed in place by every add, merge and remove method;
	 * it is assigned, not copied, so the caller's list changes too.
	 */
	private List<ShowListItem_object> mObjects;
	/**
	 * List view that updateItem uses to find the on-screen row for a data position.
	 */
	private RefreshListview lv;
	private LoadLocalImageUtil loadimage;
	/**
	 * Side length in pixels of the square sickness photo; -1 means not yet computed, and it is
	 * filled on the first type-5 bind and reused afterwards.
	 */
	private int w = (-1);// 图片宽度
	/**
	 * Image viewer handed to photo-wall grids and opened when a sickness photo is tapped.
	 */
	private DataView_showImage imageDialog = null;
	
	public ShowBabyAdapter(Context context, List<ShowListItem_object> objs,RefreshListview refreshlistview) {
		mContext = context;
		lv = refreshlistview;
		mObjects = objs;
		loadimage=LoadLocalImageUtil.getInstance();
		// Passes the current ToolUtil.photoFlag value and then increments that shared static
		// counter, so each adapter instance requests the viewer with a different flag.
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, context);
	}

	/**
	 * Adds deltas to an item's counters and, if its row is on screen, patches the row's text
	 * directly: flag 0 changes praise and marks the item cared, 1 changes comments, 2 does both,
	 * and any other flag changes nothing. Example: praise 7, flag 0, praiseCount 1 gives a stored
	 * and shown count of (8).
	 */
	public void updateItem(int position,int flag, int praiseCount,int CommentCount) {
		LogUtil.e("showBaby局部刷新", "11111111111111111111111");
		ShowListItem_object obj = mObjects.get(position);
		LogUtil.e("showBaby局部刷新", "MomentId="+obj.getMomentId());
		// Child views are indexed from the first visible position, so position 12 with first
		// visible 10 is child 2. An off-screen position gives an out-of-range index, getChildAt
		// returns null, and only the data is updated.
		int first = lv.getFirstVisiblePosition();
		lv.getLastVisiblePosition();
		// 1_1.得到需要更新item的view
		View v = lv.getChildAt(position - first);

		// 2.得到viewholder
		TextViewHolder viewHolder = v != null ? (TextViewHolder) v.getTag() : null;
		if (flag == 0) {
			int praiseResult=obj.getPraiseCount() + praiseCount;
			obj.setPraiseCount(praiseResult);
			obj.setCared(true);
			// 5.更新点赞个数
			if (viewHolder != null) {
				// This sets the foreground image; the next loadCommonData clears it with
				// setImageDrawable(null) and shows the cared state through the background instead.
				viewHolder.dataView_Praise_image.setImageResource(R.drawable.praise2);
				viewHolder.dataView_Praise.setText("(" + praiseResult + ")");
			}
		} else if (flag == 1) {
			int commentResult=obj.getMeeageCount() + CommentCount;
			obj.setMeeageCount(commentResult);
			// 5.更新评论个数
			if (viewHolder != null) {
				viewHolder.dataView_message.setText("(" + commentResult + ")");
			}
		} else if (flag == 2) {
			int praiseResult=obj.getPraiseCount() + praiseCount;
			obj.setPraiseCount(praiseResult);
			obj.setCared(true);
			// 5.更新点赞个数
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image.setImageResource(R.drawable.praise2);
				viewHolder.dataView_Praise.setText("(" + praiseResult+ ")");
			}
			int commentResult=obj.getMeeageCount() + CommentCount;
			obj.setMeeageCount(commentResult);
			// 5.更新评论个数
			if (viewHolder != null) {
				viewHolder.dataView_message.setText("(" + commentResult + ")");
			}
		}

	}

	/**
	 * Removes by index and refreshes; position must lie in 0..size-1, or List.remove throws.
	 */
	public void remove(int position) {
		mObjects.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Merges a fresh batch: drops stored entries whose MomentId matches a new one, appends the
	 * whole batch, re-sorts with CreateTimeUtil and refreshes. Each new item removes at most one
	 * match, and only the first sum stored entries are compared; sum starts at the smaller list's
	 * size and drops by one per match. Example: 5 stored and 2 new compare against stored indexes
	 * 0 and 1, then only index 0 after one removal.
	 */
	public void clearAndAdd(List<ShowListItem_object> tmpObjs) {
		if (mObjects.size() > tmpObjs.size()) {
			int sum = tmpObjs.size();
			// The sum > 0 test ends the outer loop once the compared window has shrunk to nothing.
			for (int i = 0; i < tmpObjs.size() && sum > 0; i++) {
				ShowListItem_object tB = tmpObjs.get(i);
				// 从存在的集合中寻找与其MomentId相同的元素
				for (int j = 0; j < sum; j++) {
					// equals is called on the new item's MomentId, so that id must be non-null.
					if (tB.getMomentId().equals(mObjects.get(j).getMomentId())) {
						// Removes by object lookup rather than index, then breaks so the shrunken
						// list is not scanned past the removed slot.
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
				// 从存在的集合中寻找与其MomentId相同的元素
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(mObjects.get(j).getMomentId())) {
						mObjects.remove(mObjects.get(j));
						sum--;
						break;
					}
				}
			}
		}
		// The full batch is appended whether or not it matched, so a matched item is kept as its
		// new copy.
		mObjects.addAll(tmpObjs);
		// 根据多种情况自定义排序规则排序
		Collections.sort(mObjects, new CreateTimeUtil());
		notifyDataSetChanged();
	}
	/**
	 * Same merge as clearAndAdd but without notifyDataSetChanged; the caller must refresh the view
	 * afterwards.
	 */
	public void clearAndAdd1(List<ShowListItem_object> tmpObjs) {
		if (mObjects.size() > tmpObjs.size()) {
			int sum = tmpObjs.size();
			for (int i = 0; i < tmpObjs.size() && sum > 0; i++) {
				ShowListItem_object tB = tmpObjs.get(i);
				// 从存在的集合中寻找与其MomentId相同的元素
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(mObjects.get(j).getMomentId())) {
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
				// 从存在的集合中寻找与其MomentId相同的元素
				for (int j = 0; j < sum; j++) {
					if (tB.getMomentId().equals(mObjects.get(j).getMomentId())) {
						mObjects.remove(mObjects.get(j));
						sum--;
						break;
					}
				}
			}
		}
		mObjects.addAll(tmpObjs);
		// 根据多种情况自定义排序规则排序
		Collections.sort(mObjects, new CreateTimeUtil());
	}
	
	/**
	 * Replaces the newer part of the list with a fresh page. It finds the first stored item older
	 * than the last new item's timestamp and removes everything before it. Example: stored stamps
	 * 100, 90, 80, 70 and a page ending at 85 give index 2, so 100 and 90 go and 80, 70 stay
	 * before the append and sort. The view is not notified.
	 */
	public void newClearAndAddData(List<ShowListItem_object> tmpObjs) {
		// 1.取新数据中最后一条的时间戳
		long tmpCreateTime=tmpObjs.get(tmpObjs.size()-1).getTimeStamp();
		int index=-1;
		for(int i=0;i<mObjects.size();i++)
		{
			if(mObjects.get(i).getTimeStamp()<tmpCreateTime)
			{
				index=i;
				break;
			}
		}
		// An index of 0, where the first stored item is already older, and -1, where none is
		// older, both clear the whole list.
		if(index>0)
		{
			for(int i=0;i<index;i++)
			{
				// Each removal at 0 shifts the list left, so repeating it index times drops
				// exactly the first index entries.
				mObjects.remove(0);
			}
		}else{
			mObjects.clear();
		}
		mObjects.addAll(tmpObjs);
		// 根据多种情况自定义排序规则排序
		Collections.sort(mObjects, new CreateTimeUtil());
	}
	/**
	 * 本地收藏的数据排序
	 * 
	 * @param datas
	 */
	public void addFavoriteData(List<ShowListItem_object> datas) {

		// Sorts with FavoriteTimeUtil, unlike the other add methods, so any later CreateTimeUtil
		// sort reorders these entries.
		mObjects.addAll(datas);
		// 根据多种情况自定义排序规则排序
		Collections.sort(mObjects, new FavoriteTimeUtil());
		notifyDataSetChanged();

	}

	/**
	 * 增加数据并且给数据重新排序
	 */
	public void addListData(List<ShowListItem_object> objs) {
		mObjects.addAll(objs);
		// 2.排序 根据多种情况自定义排序规则排序
		Collections.sort(mObjects, new CreateTimeUtil());
		// 3.设置数据有变化
		notifyDataSetChanged();
	}
	/**
	 * Same as addListData but without the refresh call.
	 */
	public void addListData1(List<ShowListItem_object> objs) {
		mObjects.addAll(objs);
		// 2.排序 根据多种情况自定义排序规则排序
		Collections.sort(mObjects, new CreateTimeUtil());
	}
	/**
	 * 清空数据
	 */
	public void removeAll() {
		mObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the six layouts built in getView; ListView requires every getItemViewType
		// result to fall in 0..5.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		ShowListItem_object obj = (ShowListItem_object) getItem(position);
		// Falls back to type 0 for a null entry.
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
		// Ids are list positions, so they shift after removes, merges and sorts.
		return position;
	}

	/**
	 * 获取view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ShowListItem_object curObj = getItem(position);
		// type picks both the layout and the holder class; ListView only hands back a convertView
		// made for the same view type, which keeps the tag casts below matching.
		int type = curObj.getType();

		TextViewHolder tVh = null;
		PhotoWallViewHolder wVh = null;
		HeightViewHolder hVh = null;
		VaccineViewHolder vVh = null;
		PhotoViewHolder pVh = null;
		SickViewHolder sVh = null;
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
				// A transparent selector keeps taps on the grid from drawing a highlight.
				wVh.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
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

		// Second pass binds the data; each branch sets or resets every view it touches, because a
		// recycled convertView may still show another item.
		switch (type) {
		case 0:
			loadCommonData(tVh, curObj, position, convertView);
			break;
		case 1:
			// Set back to VISIBLE because a recycled row may have hidden the grid for an item
			// without images.
			wVh.gridView.setVisibility(View.VISIBLE);
			loadCommonData(wVh, curObj, position, convertView);
			List<ListImage_object> mImages = curObj.getImageList();
			if (mImages != null && mImages.size() > 0) {
				wVh.gridView.setImageDiag(imageDialog);
				// The static margins on Utils are set just before updateGridViewLayoutParams runs
				// for this grid.
				Utils.marginLeft=95;
				Utils.marginRight=30;
				final int size = mImages.size();
				// A new GridImageAdapter is made on each bind, so the grid reflects this item's
				// images rather than the recycled row's.
				wVh.gridView.setAdapter(new GridImageAdapter(mContext,
						mImages));
				Utils.updateGridViewLayoutParams(mContext, wVh.gridView);
				// The blank-area listener is installed only for 5 or more images. Lists of 1 to 4
				// images have it cleared.
				if (size > 3 && size != 4) {
					wVh.gridView.setNum(size);
					wVh.gridView
							.setBlankListener(new GridViewNoScroll.BlankListener() {
								@Override
								public void handleBlankClick() {
									if (mListener != null) {
										mListener.onItemBlankCallback(curObj, position);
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
			List<ListImage_object> mImage = curObj.getImageList();
			// The placeholder goes first so a recycled row does not keep the previous item's
			// photo, and an item with no images shows it.
			pVh.pic.setImageResource(R.drawable.empty_photo);
			if (mImage != null && mImage.size() > 0) {
				// Only the first image of the list is shown in this layout.
				loadimage.displayImage(mImage.get(0).getBigImageType(), mImage.get(0).getBigimagePath(),pVh.pic, 2);//加载本地图片
			}
			break;
		case 5:
			// Made visible again because an earlier bind of this recycled row may have hidden it
			// for an item without images.
			sVh.pic.setVisibility(View.VISIBLE);
			loadCommonData(sVh, curObj, position, convertView);
			// 计算图片宽度
			if (w < 0) {
				// w is SCREENWIDTH minus dpTopx(125), e.g. 1080 - 375 = 705, and is used below for
				// both width and height.
				w = ScreenUtil.SCREENWIDTH - ToolUtil.dpTopx(mContext, 125);
			}
			// 设置数据
			// 图片
			List<ListImage_object> sickImages = curObj.getImageList();
			if (sickImages != null && sickImages.size() > 0) {
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) sVh.pic
						.getLayoutParams();
				// Width and height are both set to w, so the photo is square.
				lp.width = w;
				lp.height = w;
				sVh.pic.setLayoutParams(lp);
				sVh.pic.setImageResource(R.drawable.empty_photo);
				loadimage.displayImage(sickImages.get(0).getBigImageType(), sickImages.get(0).getBigimagePath(),sVh.pic, 2);//加载本地图片
				// Opens the viewer at index 0 with the item's full image list, though only the
				// first image is shown inline.
				sVh.pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//去显示图片
						if(imageDialog!=null)
						imageDialog.Show(curObj.getImageList(), 0);

					}
				});
			} else {
				sVh.pic.setVisibility(View.GONE);
			}
			// 疾病信息
			if (curObj.getIllness() != null && !curObj.getIllness().isEmpty()) {
				// The empty-string fallbacks here and below clear text left over from a recycled
				// row.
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
			// A getMuscle_needle() value of 0 shows 无 and any other value shows 有; getInfusion()
			// below follows the same rule.
			sVh.sick_value4
					.setText((curObj.getMuscle_needle() == 0) ? "无" : "有");
			sVh.sick_value5.setText((curObj.getInfusion() == 0) ? "无" : "有");
			// Start and end stamps are formatted by ToolUtil.getSickTime.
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
	 * Fills the header, counters, praise icon and content shared by all six layouts and wires the
	 * click listeners; every holder works here because each extends TextViewHolder. The avatar
	 * falls back in turn from bitmap, to path, to normal path, to the default drawable.
	 */
	private void loadCommonData(TextViewHolder viewholder,
			ShowListItem_object dataobj, int position, View convertView) {
		// 头像
		if (dataobj.getHeadImagetype() == DataView_enum.ImageType.Bitmap) {
			viewholder.dataView_head.setImageBitmap(dataobj.getUserHead());
		} else {
			if ((dataobj.getUserHead_path() != null && !TextUtils
					.isEmpty(dataobj.getUserHead_path()))) {
				LoadLocalImageUtil.getInstance().displayImage(dataobj.getHeadImagetype(),
						dataobj.getUserHead_path(), viewholder.dataView_head, 1);//加载本地图片
			} else {
				if (dataobj.getUserHead_normalPath() != null
						&& !TextUtils.isEmpty(dataobj.getUserHead_normalPath())) {
					LoadLocalImageUtil.getInstance().displayImage(dataobj.getHeadImagetype(),
							dataobj.getUserHead_normalPath(),
							viewholder.dataView_head, 1);//加载本地图片
				} else {
					viewholder.dataView_head
					.setImageResource(R.drawable.addbaby_default_head);
				}
			}
		}
		// 标题
		viewholder.dataView_title.setText(dataobj.getTitel());
		// 孩子数据
		viewholder.dataView_badyinfo.setText(dataobj.getBadyInfo());
		// 时间
		viewholder.dataView_time.setText(dataobj.getShowtime());
		// 评论
		viewholder.dataView_message.setText("(" + dataobj.getMeeageCount() + ")");
		// 赞
		viewholder.dataView_Praise.setText("(" + dataobj.getPraiseCount() + ")");
		// Clears the foreground image so the background, which holds the static icon or the
		// animation, is what shows; this also drops any praise2 image set by updateItem.
		viewholder.dataView_Praise_image.setImageDrawable(null);
		// 点赞图标：未在动画中则显示静态图标，否则播放点赞动画
		if (!dataobj.isRunPraise()) {
			// A recycled view may still hold an animation from another item, so it is stopped
			// before a static background replaces it.
			if(viewholder.dataView_Praise_image.getBackground()
					instanceof AnimationDrawable){
				AnimationDrawable scanningDrawable =(AnimationDrawable)viewholder.dataView_Praise_image.getBackground();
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
			AnimationDrawable scanningDrawable = null;
			// Reuses an animation already on this view; otherwise loads praise_animation and
			// installs it as the background before starting it.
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

		// 设置内容
		if (dataobj.getContent() != null && !dataobj.getContent().isEmpty()) {
			viewholder.dataView_content.setVisibility(View.VISIBLE);
			viewholder.dataView_content.setText(dataobj.getContent());
		} else {
			viewholder.dataView_content.setVisibility(View.GONE);
		}
		// 设置点击事件
		convertView.setOnClickListener(new ViewClick(position, dataobj));
		viewholder.dataView_head.setOnClickListener(new ViewClick(position,
				dataobj));
		viewholder.dataView_Praise.setOnClickListener(new ViewClick(position,
				dataobj));
		viewholder.dataView_Praise_image.setOnClickListener(new ViewClick(
				position, dataobj));
		viewholder.dataView_message.setOnClickListener(new ViewClick(position,
				dataobj));
		viewholder.dataView_Message_image.setOnClickListener(new ViewClick(
				position, dataobj));
		viewholder.dataView_content.setOnClickListener(new ViewClick(position,
				dataobj));
		// 点击点赞时通过tag取回viewholder
		viewholder.dataView_Praise_image.setTag(viewholder);
		viewholder.dataView_Praise.setTag(viewholder);
	}

	/*
	 * 点击监听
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
			// Dispatches by view id; the row root and any id not listed fall through to
			// onItemCallback.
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
				// Taps are ignored while the animation runs. An uncared item starts the animation
				// and gets runPraise set, and the callback fires for cared items too; nothing in
				// this adapter sets runPraise back to false.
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
	 * Views common to every layout, filled by initView; the other holders extend it with their own
	 * views.
	 */
	static class TextViewHolder {
		ImageView dataView_head;// 头像
		TextView dataView_title;// 父母称呼
		TextView dataView_badyinfo;// 宝宝年龄--信息
		TextView dataView_time;// 时间
		ImageView dataView_Message_image;// 消息
		TextView dataView_message;// 消息数量
		ImageView dataView_Praise_image;// 点赞
		TextView dataView_Praise;// 点赞数量
		TextView dataView_content;// 内容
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
	
	/**
	 * 初始化view信息
	 */
	private void initView(TextViewHolder viewholder, View convertView) {
		// Looks up the shared views by id, so every moment layout must contain all of these ids.
		viewholder.dataView_head = (ImageView) convertView
				.findViewById(R.id.dataView_head);// 头像
		viewholder.dataView_title = (TextView) convertView
				.findViewById(R.id.dataView_title);// 父母称呼
		viewholder.dataView_badyinfo = (TextView) convertView
				.findViewById(R.id.dataView_badyinfo);// 宝宝年龄--信息
		viewholder.dataView_time = (TextView) convertView
				.findViewById(R.id.dataView_time);// 时间
		viewholder.dataView_message = (TextView) convertView
				.findViewById(R.id.dataView_message);// 消息数量
		viewholder.dataView_Message_image = (ImageView) convertView
				.findViewById(R.id.dataView_message_image);// 消息
		viewholder.dataView_Praise = (TextView) convertView
				.findViewById(R.id.dataView_Praise);// 点赞数量
		viewholder.dataView_Praise_image = (ImageView) convertView
				.findViewById(R.id.dataView_Praise_image);// 点赞
		viewholder.dataView_content = (TextView) convertView
				.findViewById(R.id.dataView_content);// 内容

	}
	
	/**
	 * 回调接口
	 */
	public interface OnBabyDataAdapterCallback {
		/**
		 * Called for the row root or any view id that ViewClick does not handle.
		 */
		void onItemCallback(ShowListItem_object obj, int position);

		void onHeadCallback(ShowListItem_object obj, int position);
		
		void onPraiseCallback(ShowListItem_object obj, int position);

		void onMessageCallback(ShowListItem_object obj,int position);
		
		void onContentCallback(ShowListItem_object obj,int position);
		
		/**
		 * Fired from the photo-wall grid's blank-area listener with the bound item and position.
		 */
		void onItemBlankCallback(ShowListItem_object curObj, int position);
	}

	//设置回调
	private OnBabyDataAdapterCallback mListener;
	
	/**
	 * Optional; with no callback set, taps still animate praise but notify no one.
	 */
	public void setOnBabyDataAdapterCallback(OnBabyDataAdapterCallback callback) {
		mListener = callback;
	}

}
