/*
 * Shows a list of MomentBean records in a RefreshListview, picking one of six row layouts from
 * each bean's type: 0 text, 1 photo grid, 2 height, 3 vaccine, 4 single photo and 5 sick record.
 * getView inflates a row or reuses a recycled one, and caches its view lookups in a holder stored
 * as the row's tag. loadCommonData then fills the header and footer views that every layout shares
 * and attaches ViewClick listeners, which forward taps to the registered
 * OnBabyDataAdapterCallback. updateItem and updateFailItemPraise change a bean and, when its row
 * is on screen, patch that row's views directly instead of rebinding it. The praise animation
 * state is kept on the bean (runPraise), so a recycled row restarts or stops the animation on its
 * next bind.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.GridViewNoScroll;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.RefreshListview;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	/**
	 * Width for sick rows: screen width minus 125dp in pixels. It is computed on the first
	 * sick-row bind and kept afterwards; -1 means not yet computed.
	 */
	private int w = -1;

	private Context mContext;
	/**
	 * The caller's list is held by reference, so remove, removeAll, PRIVACY and DELETE also shrink
	 * the caller's list.
	 */
	private List<MomentBean> mObjects;

	private LoadLocalImageUtil loadimage = null;
	private OnBabyDataAdapterCallback mListener;

	/**
	 * One image dialog per adapter, handed to every photo grid on each bind.
	 */
	private DataView_showImage imageDialog = null;

	/**
	 * Used to map a list position to the row view currently on screen.
	 */
	private RefreshListview lv;

	public CollectAdapter(Context context, List<MomentBean> objects,
			RefreshListview lv) {
		this.mContext = context;
		this.lv = lv;
		mObjects = objects;

		loadimage = LoadLocalImageUtil.getInstance();
		// The post-increment passes the current shared photoFlag and then bumps it, so each
		// adapter built gets a different flag value.
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++,
				context);
	}

	/**
	 * 更新某一项
	 * 
	 * @param position 更新Item的position
	 */
	public void updateItem(int position, int type, int num) {
		// The bean is fetched before any removal below, so PRIVACY and DELETE can still use it
		// after its row is gone.
		MomentBean obj = getItem(position);
		int first = lv.getFirstVisiblePosition();
		int end = lv.getLastVisiblePosition();
		// The child index is counted from the first visible row, e.g. position 12 with first
		// visible 10 gives child 2. getChildAt returns null for rows that are not laid out; then
		// only the bean changes, and the next bind shows it.
		View v = lv.getChildAt(position - first);
		TextViewHolder viewHolder = v != null ? (TextViewHolder) v.getTag() : null;
		// CARE adds num to the count and marks the bean cared; for example, count 7 with num 1
		// gives 8. Only the four listed types do anything; any other type leaves the bean and list
		// untouched.
		if (type == ToolUtil.CARE) {
			int praiseResult = obj.getCares_count() + num;
			obj.setCares_count(praiseResult);
			obj.setCared(true);
			// The animation is cancelled only while the bean still flags a praise as running and
			// the icon actually holds an animation.
			if (viewHolder != null && obj.isRunPraise()
					&& viewHolder.dataView_Praise_image.getAnimation() != null) {
				viewHolder.dataView_Praise_image.getAnimation().cancel();
			}
			// Clearing the flag makes the next loadCommonData show the static icon instead of
			// restarting the animation.
			obj.setRunPraise(false);
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
				viewHolder.dataView_Praise.setText(praiseResult + "");
			}
		} else if (type == ToolUtil.COMMENT) {
			int commentResult = obj.getComments_count() + num;
			obj.setComments_count(commentResult);
			if (viewHolder != null)
				viewHolder.dataView_message.setText(commentResult + "");
		} else if (type == ToolUtil.PRIVACY) {
			// The row is removed from the list first, then the bean is flagged private (1) and
			// written back to the database.
			mObjects.remove(position);
			notifyDataSetChanged();
			obj.setPrivacy(1);
			LeyuDB.getInstance().updateMoment(obj);
		} else if (type == ToolUtil.DELETE) {
			// The row is removed, then the stored moment is deleted by its id.
			mObjects.remove(position);
			notifyDataSetChanged();
			LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
		}
	}

	/**
	 * Stops the praise animation after a failed request and restores the unpraised icon; a row
	 * off screen only has its bean reset, as in updateItem.
	 */
	public void updateFailItemPraise(int position) {
		MomentBean obj = getItem(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		TextViewHolder viewHolder = v != null ? (TextViewHolder) v.getTag() : null;
		if (viewHolder != null && obj.isRunPraise()
				&& viewHolder.dataView_Praise_image.getAnimation() != null) {
			viewHolder.dataView_Praise_image.getAnimation().cancel();
		}
		// Only the running flag is reset here; the cared flag and the count are left as they were.
		obj.setRunPraise(false);
		if (viewHolder != null)
			viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);
	}

	public void remove(int index) {
		// Later items shift down one index, and notifyDataSetChanged rebinds the visible rows with
		// their new positions.
		mObjects.remove(index);
		notifyDataSetChanged();
	}

	public void removeAll() {
		mObjects.clear();
		notifyDataSetChanged();
	}

	/**
	 * The six view types match bean types 0 to 5, and the framework requires getItemViewType to
	 * stay inside that range so that recycled rows are only handed back to rows of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		MomentBean obj = getItem(position);
		// A null bean is treated as the text layout.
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
		// The id is just the position, so it changes for every item after a removal.
		return position;
	}

	/**
	 * Inflates or reuses the row for the bean's type, then binds the shared fields through
	 * loadCommonData and the type-specific fields in the switch below.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MomentBean curObj = getItem(position);
		int type = curObj.getType();

		// Only the holder matching the bean's type is set; the others stay null.
		TextViewHolder tVh = null;
		PhotoWallViewHolder wVh = null;
		HeightViewHolder hVh = null;
		VaccineViewHolder vVh = null;
		PhotoViewHolder pVh = null;
		SickViewHolder sVh = null;
		// A new row is inflated and its holder stored as the tag; a recycled row reads its holder
		// back from the tag. The cast works because recycled rows come from the same view type.
		if (convertView == null) {
			switch (type) {
			case 1:
				wVh = new PhotoWallViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.photowall_moment_layout, parent, false);

				// Every holder extends TextViewHolder, so the shared views are looked up first and
				// the type-specific ones after.
				initView(wVh, convertView);

				wVh.gridView = (GridViewNoScroll) convertView
						.findViewById(R.id.dataView_gridViewImage);
				// A transparent selector hides the grid's press highlight.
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
						.findViewById(R.id.dataView_temp_photo);
				convertView.setTag(pVh);
				break;
			case 5:
				sVh = new SickViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sick_moment_layout, parent, false);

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
			case 0:
				tVh = new TextViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.text_moment_layout, parent, false);

				initView(tVh, convertView);

				convertView.setTag(tVh);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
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
			case 0:
				tVh = (TextViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 1:
			// The grid is made visible again on every bind because an earlier bean without photos
			// may have hidden it in this recycled row.
			wVh.gridView.setVisibility(View.VISIBLE);
			loadCommonData(wVh, curObj, position, convertView);
			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {
				wVh.gridView.setImageDiag(imageDialog);
				// These shared static margins are written anew on each bind, because the sick row
				// writes its own values (15 and 30) to the same fields.
				ToolUtil.marginLeft = 95;
				ToolUtil.marginRight = 30;

				int size = curObj.getPhotoPic().size();
				// Each bind gives the grid a fresh GridImageAdapter over this bean's photo list.
				wVh.gridView.setAdapter(new GridImageAdapter(mContext, curObj
						.getPhotoPic()));
				ToolUtil.updateGridViewLayoutParams(mContext, wVh.gridView);

				// Only 5 or more photos get the blank-area listener; 1 to 4 photos have it cleared.
				// Every grid gets its own count.
				if (size > 3 && size != 4) {
					wVh.gridView.setNum(size);
					wVh.gridView
							.setBlankListener(new GridViewNoScroll.BlankListener() {
								@Override
								public void handleBlankClick() {
									if (mListener != null) {
										mListener.onItemBlankCallback(curObj,
												position);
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
			hVh.height_value4.setText(curObj.getHeight_rank());
			hVh.height_value5.setText(curObj.getWeight_rank());
			break;
		case 3:
			loadCommonData(vVh, curObj, position, convertView);
			vVh.vaccine_value1.setText(curObj.getVaccine());
			vVh.vaccine_value2.setText(curObj.getAdverse_reaction());
			break;
		case 4:
			loadCommonData(pVh, curObj, position, convertView);
			// Only the first photo is shown, using its big-image type and path. With no photos the
			// drawable is cleared, so a recycled row does not keep the previous bean's picture.
			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {
				loadimage.displayImage(curObj.getPhotoPic().get(0)
						.getBigImageType(), curObj.getPhotoPic().get(0)
						.getBigimagePath(), pVh.pic, 2);
			} else {
				pVh.pic.setImageDrawable(null);
			}
			break;
		case 5:
			sVh.mSickGrid.setVisibility(View.VISIBLE);
			loadCommonData(sVh, curObj, position, convertView);
			// w is computed once, on the first sick-row bind.
			if (w < 0) {
				w = ToolUtil.SCREENWIDTH - ToolUtil.dpTopx(mContext, 125);
			}
			// The sick grid follows the same steps as the photo wall, but with margins 15 and 30.
			// For example, 5 photos get the blank listener and 4 photos have it cleared.
			if (curObj.getPhotoPic() != null && curObj.getPhotoPic().size() > 0) {
				sVh.mSickGrid.setImageDiag(imageDialog);
				ToolUtil.marginLeft = 15;
				ToolUtil.marginRight = 30;

				int size = curObj.getPhotoPic().size();
				sVh.mSickGrid.setAdapter(new GridImageAdapter(mContext, curObj
						.getPhotoPic()));
				ToolUtil.updateGridViewLayoutParams(mContext, sVh.mSickGrid);

				if (size > 3 && size != 4) {
					sVh.mSickGrid.setNum(size);
					sVh.mSickGrid
							.setBlankListener(new GridViewNoScroll.BlankListener() {
								@Override
								public void handleBlankClick() {
									if (mListener != null) {
										mListener.onItemBlankCallback(curObj,
												position);
									}
								}
							});
				} else {
					sVh.mSickGrid.setNum(size);
					sVh.mSickGrid.setBlankListener(null);
				}
			} else {
				sVh.mSickGrid.setVisibility(View.GONE);
			}
			// A null or empty illness shows the no_content placeholder. Symptom below is set with
			// no such check.
			if (curObj.getIllness() != null && !curObj.getIllness().isEmpty()) {
				sVh.sick_value1.setText(curObj.getIllness());
			} else {
				sVh.sick_value1.setText(R.string.no_content);
			}
			sVh.sick_value2.setText(curObj.getSymptom());// 症状
			if (curObj.getMedication() != null
					&& !curObj.getMedication().isEmpty()) {
				sVh.sick_value3.setText(curObj.getMedication());// 服用
			} else {
				sVh.sick_value3.setText(R.string.no_content);
			}
			// 0 shows 无 (none) and any other value shows 有 (yes). Infusion uses the same rule.
			sVh.sick_value4.setText(curObj.getMuscle_needle() == 0 ? "无" : "有");// 肌肉针
			sVh.sick_value5.setText(curObj.getInfusion() == 0 ? "无" : "有");// 静脉注射
			// Both timestamps are logged at error level on every bind of a sick row.
			Log.e("startTimeStamp", "开始时间：" + curObj.getStart_timestamp());
			Log.e("endTimeStamp", "结束时间：" + curObj.getEnd_timestamp());
			sVh.sick_value6_1
					.setText(ToolUtil.getSickTime(curObj.getStart_timestamp()));// 开始时间
			sVh.sick_value6_2.setText(ToolUtil.getSickTime(curObj
					.getEnd_timestamp()));
			if (curObj.getHospital() != null
					&& !curObj.getHospital().isEmpty()) {
				sVh.sick_value7.setText(curObj.getHospital());// 就诊医院
			} else {
				sVh.sick_value7.setText(R.string.no_content);
			}
			break;
		case 0:
			loadCommonData(tVh, curObj, position, convertView);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Fills the views every layout shares and re-creates all click listeners on each bind, so a
	 * recycled row always reports its current position and bean.
	 */
	@SuppressLint("NewApi")
	private void loadCommonData(final TextViewHolder viewholder,
			final MomentBean dataobj, final int position, View convertView) {
		UserBean uBean = dataobj.getUser();

		// 昵称过长时只保留首尾各4个字符
		String userName = uBean.getNickname();
		// Names of 9 characters or fewer are unchanged. A 12-character name "abcdefghijkl" becomes
		// "abcd..ijkl", and a 10-character name also turns into 4 + 2 + 4 = 10 characters.
		if (userName.length() > 9) {
			userName = userName.substring(0, 4)
					+ ".."
					+ userName.substring(userName.length() - 4,
							userName.length());
		}

		viewholder.dataView_title.setText(userName);

		// The small icon is used first, then the full icon, and the default head image when
		// neither string passes checkString.
		if (ToolUtil.checkString(uBean.getIcon_small())) {
			loadimage.displayImage(1, uBean.getIcon_small(),
					viewholder.dataView_head, 1);
		} else if (ToolUtil.checkString(uBean.getIcon())) {
			loadimage.displayImage(1, uBean.getIcon(),
					viewholder.dataView_head, 1);
		} else {
			viewholder.dataView_head
					.setImageResource(R.drawable.addbaby_default_head);
		}
		viewholder.dataView_badyinfo.setText(dataobj.getBabyInfo());
		viewholder.dataView_time.setText(ToolUtil.getMomentTime(dataobj
				.getCreate_date()));
		viewholder.dataView_message.setText(dataobj.getComments_count() + "");
		viewholder.dataView_Praise.setText(dataobj.getCares_count() + "");

		// The care button is hidden for every row in this list.
		viewholder.add_care.setVisibility(View.GONE);

		// When no praise is running, any animation left from the row's previous bean is cancelled
		// and the icon shows praise2 if the bean is cared, otherwise praise1. While a praise is
		// running, the row's existing animation is reused, or a new one loaded, and restarted so
		// the in-progress state survives recycling.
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
		// The topic is wrapped in #...# ahead of the text, and the colour span covers topic length
		// + 2 to include both '#'. For example, topic "sleep" gives "#sleep#" coloured over 0 to
		// 7, with any text after it left uncoloured.
		if (ToolUtil.checkString(dataobj.getTopic())) {
			viewholder.dataView_content.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			builder.append("#").append(dataobj.getTopic()).append("#");
			if (ToolUtil.checkString(dataobj.getText())) {
				builder.append(dataobj.getText());
			}

			SpannableString str = new SpannableString(builder.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(
					Color.parseColor("#4da657"));
			str.setSpan(span, 0, dataobj.getTopic().length() + 2,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			viewholder.dataView_content.setText(str);
		} else {
			if (ToolUtil.checkString(dataobj.getText())) {
				viewholder.dataView_content.setVisibility(View.VISIBLE);
				viewholder.dataView_content.setText(dataobj.getText());
			} else {
				// With neither topic nor text the content view is hidden, so an earlier bean's
				// text does not show in a recycled row.
				viewholder.dataView_content.setVisibility(View.GONE);
			}
		}

		// Each listener records this position and bean. The id of the tapped view selects the
		// callback, and the row itself falls through to onItemCallback.
		convertView.setOnClickListener(new ViewClick(position, dataobj));
		viewholder.dataView_head
				.setOnClickListener(new ViewClick(position, dataobj));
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
		// The holder is stored on both praise views so ViewClick can reach the praise icon whether
		// the count text or the icon was tapped.
		viewholder.dataView_Praise_image.setTag(viewholder);
		viewholder.dataView_Praise.setTag(viewholder);
	}

	/**
	 * Looks up the shared views by id. Every layout inflated in getView must contain these ids for
	 * loadCommonData to fill them.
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

		viewholder.add_care = (LinearLayout) convertView
				.findViewById(R.id.dataView_care);
	}

	/**
	 * Routes a tap to one callback according to the tapped view's id, passing the bean and
	 * position captured at bind time.
	 */
	class ViewClick implements View.OnClickListener {

		private int position;
		private MomentBean obj;

		public ViewClick(int postion, MomentBean obj) {
			this.position = postion;
			this.obj = obj;
		}

		public ViewClick(int position) {
			this.position = position;
		}

		@SuppressLint("NewApi")
		public void onClick(View v) {

			switch (v.getId()) {

			// Each callback fires only when a listener is registered; otherwise the tap is
			// dropped.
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
				// Taps are ignored while a praise is already running. An uncared bean starts the
				// animation and is flagged as running. A bean that is already cared skips the
				// animation but still reaches onPraiseCallback. updateItem with CARE and
				// updateFailItemPraise are the methods here that clear the flag again.
				if (!obj.isRunPraise()) {
					if (!obj.isCared()) {
						// The tag is the holder set in loadCommonData. Without it, only the flag
						// is set and no animation starts.
						if (v.getTag() != null) {
							TextViewHolder intem = (TextViewHolder) v.getTag();

							Animation animation;
							if (intem.dataView_Praise_image.getAnimation() != null) {
								animation = intem.dataView_Praise_image
										.getAnimation();
							} else {
								animation = AnimationUtils.loadAnimation(
										mContext,
										R.anim.detail_praise_animation);
							}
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
				if (mListener != null) {
					mListener.onMessageCallback(obj, position);
				}
				break;
			// Any other view, including the row itself, reports an item tap.
			default:
				if (mListener != null) {
					mListener.onItemCallback(obj, position);
				}
				break;
			}

		}

	}

	/**
	 * A null listener is allowed; every dispatch checks for it before calling.
	 */
	public void setOnBabyDataAdapterCallback(
			OnBabyDataAdapterCallback listener) {
		mListener = listener;
	}

	/**
	 * Callbacks for taps in a row; each receives the row's bean and the position it was bound at.
	 */
	public interface OnBabyDataAdapterCallback {

		public void onItemCallback(MomentBean obj, int positon);

		public void onContentCallback(MomentBean obj, int positon);

		public void onHeadCallback(MomentBean obj, int positon);

		public void onPraiseCallback(MomentBean obj, int positon);

		public void onMessageCallback(MomentBean obj, int positon);

		public void onItemBlankCallback(MomentBean obj, int positon);
	}

	/**
	 * Holds the views shared by all six layouts. Each typed holder extends it, so loadCommonData
	 * and initView work for every type.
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
		LinearLayout add_care;
	}

	/**
	 * Holds the single image used by the type 4 layout.
	 */
	static class PhotoViewHolder extends TextViewHolder {
		ImageView pic;
	}

	/**
	 * Holds height, weight, BMI and the two rank values, in the order getView fills them.
	 */
	static class HeightViewHolder extends TextViewHolder {
		TextView height_value1;
		TextView height_value2;
		TextView height_value3;
		TextView height_value4;
		TextView height_value5;
	}

	/**
	 * Holds the vaccine name and the adverse-reaction text.
	 */
	static class VaccineViewHolder extends TextViewHolder {
		TextView vaccine_value1;
		TextView vaccine_value2;
	}

	/**
	 * Holds the photo grid for type 1; it is hidden when the bean has no photos.
	 */
	static class PhotoWallViewHolder extends TextViewHolder {
		GridViewNoScroll gridView;
	}

	/**
	 * Holds the type 5 views: illness, symptom, medication, the two yes/no fields, start and end
	 * times, hospital and the photo grid.
	 */
	static class SickViewHolder extends TextViewHolder {
		LinearLayout sickTableLayout;
		TextView sick_value1;
		TextView sick_value2;
		TextView sick_value3;
		TextView sick_value4;
		TextView sick_value5;
		TextView sick_value6_1;
		TextView sick_value6_2;
		TextView sick_value7;

		GridViewNoScroll mSickGrid;
	}
}
