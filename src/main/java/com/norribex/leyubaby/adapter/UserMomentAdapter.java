/*
 * Feeds a PinnedHeaderListView from one shared list in which header rows (headType 1) sit in front
 * of the moment rows (headType 0) that share their headTime string, while the sections map counts
 * the moments under each header. clearAndAddData, both addData overloads and deleteData keep that
 * list and the map in step and then call notifyDataSetChanged. getView binds either a header label
 * or a moment card whose body depends on the moment's type. Clicks on a card go through ViewClick
 * to the OnDataAdapterCallback set by the caller, and the caller reports results back through the
 * updateItem overloads and updateFailItemPraise, which patch the bean and, when the row is on
 * screen, its views in place. The pinned header follows onScroll, getPinnedHeaderState and
 * configurePinnedHeader.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentBean;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.GridViewNoScroll;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.PinnedHeaderListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能：宝贝界面listview ，adapter
 * @类名：UserMomentAdapter.java
 */
public class UserMomentAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Backing list holding both header rows and moment rows; the constructor keeps the caller's
	 * list reference itself, so additions and removals made here also change that list.
	 */
	private List<MomentBean> mBeans;
	private Context mContext;
	/**
	 * List queried by the updateItem overloads for its visible child views, so a single row can be
	 * patched without rebinding the whole list.
	 */
	private PinnedHeaderListView lv;
	private int w = -1;// 图片的宽度
	private LoadLocalImageUtil loadimage = null;
	private DataView_showImage imageDialog = null;
	/**
	 * Count of moment rows per headTime string; a missing key makes handleFirstSection and
	 * addData(MomentBean) insert a new header row, and deleteData removes the header when the
	 * count drops to zero.
	 */
	private Map<String, Integer> sections = new HashMap<String, Integer>();
	private int filterType = -1;
	/**
	 * Suffix chosen by setFilterType and appended to every header label in getView and
	 * configurePinnedHeader; an empty string adds nothing.
	 */
	private String tailHead = "";
	/**
	 * Passed with each headTime to ToolUtil.calculateUserAge to build header labels.
	 */
	private String babyBirth = null;

	/**
	 * Receives the clicks that ViewClick routes from moment rows; each method gets the row's bean
	 * and its position in mBeans at bind time. Header rows and beans with a negative type never
	 * reach it.
	 */
	public interface OnDataAdapterCallback {
		public void onHeadCallback(MomentBean bean, int pos);

		public void onItemCallback(MomentBean bean, int pos);

		public void onContentCallback(MomentBean bean, int pos);

		public void onPraiseCallback(MomentBean bean, int pos);

		public void onMessageCallback(MomentBean bean, int pos);

		public void onDeleteCallback(MomentBean bean, int pos);

		public void onReUploadCallback(MomentBean bean, int pos);

		public void onVideoCallback(MomentBean bean, int pos);

		public void onItemBlankCallback(MomentBean bean, int pos);
	}

	/**
	 * Null until setOnDataAdapterCallback runs; every call site checks for null, so clicks are
	 * silently dropped until a callback is set.
	 */
	private OnDataAdapterCallback ondatacallback;

	/**
	 * Stores the list as given and builds no header rows; headers and the sections map come only
	 * from clearAndAddData and the addData overloads. Each construction post-increments the shared
	 * ToolUtil.photoFlag, so the next adapter passes a different first value to
	 * DataView_showImage.getInstance.
	 */
	public UserMomentAdapter(Context mContext, List<MomentBean> beans, PinnedHeaderListView lv, String babyBirth) {
		this.mContext = mContext;
		this.lv = lv;
		this.mBeans = beans;
		loadimage = LoadLocalImageUtil.getInstance();
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, mContext);
		this.babyBirth = babyBirth;
	}

	/**
	 * Applies a request result to the row at adapter position position, where header rows count as
	 * positions. CARE adds num to the like count, marks the bean liked and ends the pending like
	 * animation; COMMENT adds num to the comment count; DELETE removes the row, and its header
	 * when it was the last of its day, then deletes the moment from the LeyuDB cache. Other types
	 * change nothing. Example: cares_count 4 and num 1 gives 5, shown as "5"; a result of 0 or
	 * less shows two spaces.
	 */
	public void updateItem(final int position, int type, int num) {
		// Fetched before any branch runs, so the DELETE branch still has the moment id after
		// deleteData has removed this bean from mBeans.
		MomentBean obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
		// getChildAt takes an index among the visible children only. It returns null when the row
		// is off screen, and then only the bean is updated, not the view.
		View v = lv.getChildAt(position - first);
		ViewHolder viewHolder = v != null ? (ViewHolder) v.getTag() : null;
		int result = 0;
		if (type == ToolUtil.CARE) {
			result = obj.getCares_count() + num;
			obj.setCares_count(result);
			obj.setCared(true);
			// Stops the animation started by ViewClick or getView; the bean flag is cleared even
			// when the row is off screen, so the next bind shows the static icon.
			if (obj.isRunPraise() && viewHolder != null) {
				if (viewHolder.dataView_Praise_image.getAnimation() != null) {
					viewHolder.dataView_Praise_image.getAnimation().cancel();
				}
			}
			obj.setRunPraise(false);
			if (viewHolder != null) {
				// praise2 is the same liked icon getView shows when isCared() is true.
				viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
				if (result > 0) {
					viewHolder.dataView_Praise.setText(result + "");
				} else {
					viewHolder.dataView_Praise.setText("  ");
				}
			}
		} else if (type == ToolUtil.COMMENT) {
			result = obj.getComments_count() + num;
			obj.setComments_count(result);
			if (viewHolder != null) {
				if (result > 0) {
					viewHolder.dataView_message.setText(result + "");
				} else {
					viewHolder.dataView_message.setText("  ");
				}
			}
		} else if (type == ToolUtil.DELETE) {
			// deleteData also corrects the section count and calls notifyDataSetChanged before the
			// cache row is deleted.
			deleteData(position);
			// 更新缓存
			LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
		}
	}

	/**
	 * 备注：二级列表点赞，评论，删除，更新的监听处理
	 * 
	 * @param position
	 * @param type 　　
	 * @param num 请求结果，或者评论回复数
	 * @param itemBeans 一级界面的同意数组
	 */
	public void updateItem(final int position, int type, int num, List<MomentBean> itemBeans) {
		// Same CARE and COMMENT handling as the three-argument form, plus DELETE that also removes
		// the bean by reference and PRIVACY that stores a new visibility level in the bean and the
		// LeyuDB cache. Here the like animation is stopped as an AnimationDrawable background, not
		// as the view Animation cancelled by the three-argument form.
		MomentBean obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		// The child view is null when the row at position is off screen, and then only the beans
		// are updated.
		ViewHolder viewHolder = v != null ? (ViewHolder) v.getTag() : null;
		// itemBean is the same reference as obj, so each itemBean setter below writes the same
		// bean a second time.
		MomentBean itemBean = obj;
		int result = 0;
		if (type == ToolUtil.CARE) {
			result = obj.getCares_count() + num;
			obj.setCares_count(result);
			obj.setCared(true);
			if (obj.isRunPraise() && viewHolder != null) {
				if (viewHolder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
					AnimationDrawable scanningDrawable = (AnimationDrawable) (viewHolder.dataView_Praise_image
							.getBackground());
					scanningDrawable.stop();
				}
			}
			obj.setRunPraise(false);

			itemBean.setCares_count(result);
			itemBean.setCared(true);
			itemBean.setRunPraise(false);
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
				if (result > 0) {
					viewHolder.dataView_Praise.setText(result + "");
				} else {
					viewHolder.dataView_Praise.setText("  ");
				}
			}
		} else if (type == ToolUtil.COMMENT) {
			result = obj.getComments_count() + num;
			obj.setComments_count(result);

			itemBean.setComments_count(result);
			if (viewHolder != null) {
				if (result > 0) {
					viewHolder.dataView_message.setText(result + "");
				} else {
					viewHolder.dataView_message.setText("  ");
				}
			}
		} else if (type == ToolUtil.DELETE) {
			deleteData(position);
			LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
			mBeans.remove(itemBean);
		} else if (type == ToolUtil.PRIVACY) {
			// num is the new privacy level with getView's rules: 0 hides the badge, 1 shows
			// img_privacy with privacy_to_user, any other value shows img_friend with
			// privacy_to_friend.
			obj.setPrivacy(num);
			itemBean.setPrivacy(num);
			if (viewHolder != null && num == 0) {
				viewHolder.privicyImv.setVisibility(View.GONE);
				viewHolder.privicyTv.setVisibility(View.GONE);
			} else if (viewHolder != null) {
				viewHolder.privicyImv.setVisibility(View.VISIBLE);
				viewHolder.privicyTv.setVisibility(View.VISIBLE);
				if (num == 1) {
					viewHolder.privicyImv.setImageResource(R.drawable.img_privacy);
					viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_user));
				} else {
					viewHolder.privicyImv.setImageResource(R.drawable.img_friend);
					viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_friend));
				}
			}
			// Writes the new level to the LeyuDB cache whether or not the row is visible.
			LeyuDB.getInstance().updateMoment(itemBean.getMoment_id(), num);
		}
	}

	/**
	 * 备注：一级列表点赞，评论，删除，更新的监听处理
	 * 
	 * @param position
	 * @param type 　
	 * @param num  请求结果，或者评论回复数
	 * @param allBeans 界面数据
	 * @param isUpdateDb 是否更新数据缓存
	 */
	public void updateItem(final int position, int type, int num, List<MomentBean> allBeans, boolean isUpdateDb) {
		// Variant for when a second list, allBeans, holds the same moments, possibly as separate
		// objects: the entry with the same moment id gets the same counts, flags and privacy.
		// isUpdateDb decides whether DELETE and PRIVACY also write to the LeyuDB cache; CARE and
		// COMMENT never touch it.
		MomentBean obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		// v is null when the row at position is off screen, and then only the beans are updated.
		ViewHolder viewHolder = v != null ? (ViewHolder) v.getTag() : null;
		MomentBean itemBean = obj;
		int index = 0;
		// Finds the same moment by id in allBeans. If no match exists, index ends at allBeans.size()
		// and the allBeans.get(index) calls below throw. getMoment_id() of the row must not be null.
		for (index = 0; index < allBeans.size(); index++) {
			if (obj.getMoment_id().equals(allBeans.get(index).getMoment_id())) {
				break;
			}
		}
		int result = 0;
		if (type == ToolUtil.CARE) {
			result = obj.getCares_count() + num;
			obj.setCares_count(result);
			obj.setCared(true);
			if (obj.isRunPraise() && viewHolder != null) {
				if (viewHolder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
					AnimationDrawable scanningDrawable = (AnimationDrawable) (viewHolder.dataView_Praise_image
							.getBackground());
					scanningDrawable.stop();
				}
			}
			obj.setRunPraise(false);

			itemBean.setCares_count(result);
			itemBean.setCared(true);
			itemBean.setRunPraise(false);

			// The matched allBeans entry may be a different object from obj, so it receives the
			// new count, liked flag and cleared animation flag separately.
			allBeans.get(index).setCares_count(result);
			allBeans.get(index).setCared(true);
			allBeans.get(index).setRunPraise(false);

			if (viewHolder != null) {
				viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
				if (result > 0) {
					viewHolder.dataView_Praise.setText(result + "");
				} else {
					viewHolder.dataView_Praise.setText("  ");
				}
			}
		} else if (type == ToolUtil.COMMENT) {
			// The sum is read from obj and stored through itemBean, which is the same bean.
			result = obj.getComments_count() + num;
			itemBean.setComments_count(result);

			allBeans.get(index).setComments_count(result);
			if (viewHolder != null) {
				if (result > 0) {
					viewHolder.dataView_message.setText(result + "");
				} else {
					viewHolder.dataView_message.setText("  ");
				}
			}
		} else if (type == ToolUtil.DELETE) {
			// index was found before this removal, so it still points at the matching allBeans
			// entry when it is removed below.
			deleteData(position);
			if (isUpdateDb) {
				LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
			}
			mBeans.remove(itemBean);
			allBeans.remove(index);
		} else if (type == ToolUtil.PRIVACY) {
			itemBean.setPrivacy(num);
			allBeans.get(index).setPrivacy(num);
			if (viewHolder != null && num == 0) {
				viewHolder.privicyImv.setVisibility(View.GONE);
				viewHolder.privicyTv.setVisibility(View.GONE);
			} else if (viewHolder != null) {
				viewHolder.privicyImv.setVisibility(View.VISIBLE);
				viewHolder.privicyTv.setVisibility(View.VISIBLE);
				if (num == 1) {
					viewHolder.privicyImv.setImageResource(R.drawable.img_privacy);
					viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_user));
				} else {
					viewHolder.privicyImv.setImageResource(R.drawable.img_friend);
					viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_friend));
				}
			}
			if (isUpdateDb) {
				LeyuDB.getInstance().updateMoment(itemBean.getMoment_id(), num);
			}
		}
	}

	/**
	 * 备注：点赞失败，更新界面
	 * 
	 * @param position
	 */
	public void updateFailItemPraise(int position) {
		// Undoes the optimistic like that ViewClick applied: clears both the pending and the liked
		// flags and restores the unliked praise1 icon. The like count is not changed.
		MomentBean obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		// Like updateItem, only the bean is reset when the row is off screen.
		ViewHolder viewHolder = v != null ? (ViewHolder) v.getTag() : null;
		if (obj.isRunPraise() && viewHolder != null) {
			if (viewHolder.dataView_Praise_image.getAnimation() != null) {
				viewHolder.dataView_Praise_image.getAnimation().cancel();
			}
		}
		obj.setRunPraise(false);
		obj.setCared(false);
		if (viewHolder != null) {
			viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);
		}
	}

	/**
	 * 备注：更新 状态
	 * 
	 * @param position
	 */
	public void updateItemState(final int position) {
		// Puts a visible row back into the sending state: hides retry and delete and shows the
		// progress bar. Only views change, not the bean, so the next bind follows
		// isUploadingState() again. The row must be on screen, since getChildAt returns null
		// otherwise and v.getTag() would throw.
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		viewHolder.deleteView.setVisibility(View.GONE);
		viewHolder.reUpLoadingView.setVisibility(View.GONE);
		viewHolder.upLoadingView.setVisibility(View.VISIBLE);
	}

	// 内容分类,时间标记
	private void handleFirstSection(int index) {
		// Walks mBeans from index and gives each headTime not yet in sections a header row
		// inserted just before its first moment; later moments of a known headTime only raise the
		// count. The header's create date is the end of that day as parsed by
		// ToolUtil.getLongHeadTime. A day gets a header only once, so moments of one day must be
		// adjacent to stay under their header. Example: [A(d1), B(d1), C(d2)] from 0 becomes
		// [H(d1), A, B, H(d2), C] with d1=2 and d2=1. The bound is re-read each pass because
		// inserts grow the list.
		for (int i = index; i < mBeans.size(); i++) {
			MomentBean bean = mBeans.get(i);
			if (sections.containsKey(bean.getHeadTime())) {
				sections.put(bean.getHeadTime(), sections.get(bean.getHeadTime()) + 1);
			} else {
				MomentBean tBean = new MomentBean();
				tBean.setHeadType(1);
				tBean.setHeadTime(bean.getHeadTime());
				long createTime = ToolUtil.getLongHeadTime(bean.getHeadTime() + " 23:59:59");
				tBean.setCreate_date(createTime);
				mBeans.add(i, tBean);
				sections.put(bean.getHeadTime(), 1);
				// Moves i onto the moment that the insert shifted to i+1, and the loop's increment
				// then steps past it; without this the moment would be visited again and counted
				// twice.
				i++;
			}
		}
	}

	/**
	 * Empties rows and section counts together, so later adds rebuild headers from scratch.
	 */
	public void clearAllData() {
		mBeans.clear();
		sections.clear();
		UserMomentAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 备注：新添加数据
	 * 
	 * @param beans
	 */
	public void clearAndAddData(List<MomentBean> beans) {
		// A null list is ignored and keeps the current rows. Otherwise rows and counts are rebuilt
		// from beans, which should hold moments only, because handleFirstSection treats every
		// entry as a moment.
		if (beans != null) {
			mBeans.clear();
			sections.clear();
			mBeans.addAll(beans);
			handleFirstSection(0);
			UserMomentAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * 备注：下拉刷新添加数据
	 * 
	 * @param beans
	 */
	public void addData(List<MomentBean> beans) {
		// Appends beans at the end and scans only the new part, so a new moment whose headTime
		// already has a section joins it without a second header. Unlike clearAndAddData, a null
		// list throws from addAll.
		int index = mBeans.size();
		mBeans.addAll(beans);
		handleFirstSection(index);
		UserMomentAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 备注：动态创建，插入数据
	 * 
	 * @param bean
	 */
	public void addData(MomentBean bean) {
		// Puts one new moment at the top. If its headTime already has a section, the moment goes
		// to index 1, just below the row at index 0; otherwise a new header goes to 0 and the
		// moment to 1. Example: [H(d1), A] plus a moment B of day d2 becomes [H(d2), B, H(d1), A].
		if (sections.containsKey(bean.getHeadTime())) {
			mBeans.add(1, bean);
			sections.put(bean.getHeadTime(), sections.get(bean.getHeadTime()) + 1);
		} else {
			sections.put(bean.getHeadTime(), 1);
			MomentBean tBean = new MomentBean();
			tBean.setHeadType(1);
			tBean.setHeadTime(bean.getHeadTime());
			long createTime = ToolUtil.getLongHeadTime(bean.getHeadTime() + " 23:59:59");
			tBean.setCreate_date(createTime);
			mBeans.add(0, tBean);
			mBeans.add(1, bean);
		}
		UserMomentAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Removes the moment at position and lowers its section count. At zero the header at position
	 * - 1 is removed too, after the moment, so that index still points at the header; in the
	 * reverse order the moment would shift down and the wrong row would go. Example: [H1, A, H2,
	 * B] deleting 3 (B, count 1) removes index 3 then 2, leaving [H1, A]. A headTime with no
	 * section entry also removes position - 1.
	 */
	public void deleteData(int position) {
		MomentBean bean = mBeans.get(position);
		if (sections.containsKey(bean.getHeadTime())) {
			int num = sections.get(bean.getHeadTime()) - 1;
			if (num <= 0) {
				sections.remove(bean.getHeadTime());
				mBeans.remove(position);
				mBeans.remove(position - 1);
			} else {
				sections.put(bean.getHeadTime(), num);
				mBeans.remove(position);
			}
		} else {
			mBeans.remove(position);
			mBeans.remove(position - 1);
		}
		UserMomentAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public MomentBean getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever a row is inserted or removed above.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, moments (0) and headers (1); getItemViewType returns the bean's headType,
		// which therefore must be 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (int) mBeans.get(position).getHeadType();
	}

	/**
	 * ListView hands back only convertViews of the same view type, so the tag cast to ViewHolder
	 * or HeadHolder matches the layout. A moment row is then rebound completely, resetting every
	 * part a recycled view may still show; a header row gets its age label plus tailHead.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MomentBean bean = getItem(position);
		ViewHolder viewholder = null;
		HeadHolder headHolder = null;
		final int itemType = getItemViewType(position);
		switch (itemType) {
		case 0:
			if (convertView == null) {
				viewholder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.showdata_list_item, null);
				viewholder.dataView_content = (TextView) convertView.findViewById(R.id.dataView_content);
				viewholder.dataView_message = (TextView) convertView.findViewById(R.id.dataView_message);
				viewholder.dataView_message_image = (ImageView) convertView.findViewById(R.id.dataView_message_image);
				viewholder.dataView_Praise = (TextView) convertView.findViewById(R.id.dataView_Praise);
				viewholder.dataView_Praise_image = (ImageView) convertView.findViewById(R.id.dataView_Praise_image);

				viewholder.privicyImv = (ImageView) convertView.findViewById(R.id.id_dataview_privacy);
				viewholder.privicyTv = (TextView) convertView.findViewById(R.id.id_dataview_privacy_text);
				viewholder.upLoadingView = (ProgressBar) convertView.findViewById(R.id.id_dataview_uploading);
				viewholder.reUpLoadingView = (ImageView) convertView.findViewById(R.id.id_dataview_reUploading);
				viewholder.deleteView = (ImageView) convertView.findViewById(R.id.id_dataview_delete);
				viewholder.gridView = (GridViewNoScroll) convertView.findViewById(R.id.dataView_gridViewImage);
				// A transparent selector stops the grid from drawing its own pressed highlight
				// over the images.
				viewholder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// 身高
				viewholder.heightTableLayout = (LinearLayout) convertView.findViewById(R.id.id_datalist_height);
				viewholder.height_value1 = (TextView) convertView.findViewById(R.id.id_height_value1);
				viewholder.height_value2 = (TextView) convertView.findViewById(R.id.id_height_value2);
				viewholder.height_value3 = (TextView) convertView.findViewById(R.id.id_height_value3);
				viewholder.height_value4 = (TextView) convertView.findViewById(R.id.id_height_value4);
				viewholder.height_value5 = (TextView) convertView.findViewById(R.id.id_height_value5);
				// 疫苗
				viewholder.vaccineTableLayout = (LinearLayout) convertView.findViewById(R.id.id_datalist_vaccine);
				viewholder.vaccine_value1 = (TextView) convertView.findViewById(R.id.id_vaccine_value1);
				viewholder.vaccine_value2 = (TextView) convertView.findViewById(R.id.id_vaccine_value2);
				// 视频
				viewholder.onePicture = (ImageView) convertView.findViewById(R.id.id_dataView_imageView);
				// 生病
				viewholder.sickTableLayout = (LinearLayout) convertView.findViewById(R.id.id_datalist_sick);
				viewholder.sick_value1 = (TextView) convertView.findViewById(R.id.id_sick_value1);
				viewholder.sick_value2 = (TextView) convertView.findViewById(R.id.id_sick_value2);
				viewholder.sick_value3 = (TextView) convertView.findViewById(R.id.id_sick_value3);
				viewholder.sick_value4 = (TextView) convertView.findViewById(R.id.id_sick_value4);
				viewholder.sick_value5 = (TextView) convertView.findViewById(R.id.id_sick_value5);
				viewholder.sick_value6_1 = (TextView) convertView.findViewById(R.id.id_sick_value6_1);
				viewholder.sick_value6_2 = (TextView) convertView.findViewById(R.id.id_sick_value6_2);
				viewholder.sick_value7 = (TextView) convertView.findViewById(R.id.id_sick_value7);
				// 公共
				viewholder.videoFl = (FrameLayout) convertView.findViewById(R.id.id_dataView_fl);
				viewholder.videoPlay = (ImageView) convertView.findViewById(R.id.id_dataView_play);
				viewholder.viewContainer = (RelativeLayout) convertView.findViewById(R.id.id_dataView_viewContainer);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			break;
		case 1:
			if (convertView == null) {
				headHolder = new HeadHolder();
				LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.showdata_separation_item, parent, false);
				headHolder.head = (TextView) convertView.findViewById(R.id.textItem);
				convertView.setTag(headHolder);
			} else {
				headHolder = (HeadHolder) convertView.getTag();
			}
			break;
		}

		switch (itemType) {
		case 0:
			// These are static ToolUtil fields shared across the app and are set again on every
			// moment bind.
			ToolUtil.marginLeft = 50;
			ToolUtil.marginRight = 10;
			LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) viewholder.dataView_content
					.getLayoutParams();
			// Types above 0 show a block below the text in the switch further down, so the text
			// gets a 5dp gap; other types get none.
			if (bean.getType() > 0) {
				tvLp.bottomMargin = ToolUtil.dpTopx(mContext, 5);
			} else {
				tvLp.bottomMargin = 0;
			}
			viewholder.dataView_content.setLayoutParams(tvLp);
			if (bean.getPrivacy() == 0) {
				viewholder.privicyImv.setVisibility(View.GONE);
				viewholder.privicyTv.setVisibility(View.GONE);
			} else {
				viewholder.privicyImv.setVisibility(View.VISIBLE);
				viewholder.privicyTv.setVisibility(View.VISIBLE);
				if (bean.getPrivacy() == 1) {
					viewholder.privicyImv.setImageResource(R.drawable.img_privacy);
					viewholder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_user));
				} else {
					viewholder.privicyImv.setImageResource(R.drawable.img_friend);
					viewholder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_friend));
				}
			}
			// A positive getInSuccessNum() shows either the progress bar, while isUploadingState()
			// is true, or the retry and delete buttons; zero or less hides all three.
			if (bean.getInSuccessNum() > 0) {
				if (bean.isUploadingState()) {
					viewholder.upLoadingView.setVisibility(View.VISIBLE);
					viewholder.reUpLoadingView.setVisibility(View.GONE);
					viewholder.deleteView.setVisibility(View.GONE);

				} else {
					viewholder.upLoadingView.setVisibility(View.GONE);
					viewholder.deleteView.setVisibility(View.VISIBLE);
					viewholder.reUpLoadingView.setVisibility(View.VISIBLE);
					viewholder.reUpLoadingView.setImageResource(R.drawable.re_uploading);
					viewholder.deleteView.setImageResource(R.drawable.re_delete);
				}
			} else {
				viewholder.upLoadingView.setVisibility(View.GONE);
				viewholder.reUpLoadingView.setVisibility(View.GONE);
				viewholder.deleteView.setVisibility(View.GONE);
			}
			// Such rows always show plain praise1 with no animation, matching ViewClick, which
			// ignores praise clicks on them.
			if (bean.getInSuccessNum() > 0) {
				if (viewholder.dataView_Praise_image.getAnimation() != null) {
					viewholder.dataView_Praise_image.getAnimation().cancel();
				}
				viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);
			} else {
				// A recycled view may still run another row's animation, so it is cancelled unless
				// this bean still waits for a like result.
				if (!bean.isRunPraise()) {
					if (viewholder.dataView_Praise_image.getAnimation() != null) {
						viewholder.dataView_Praise_image.getAnimation().cancel();
					}
					if (bean.isCared()) {
						viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
					} else {
						viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);
					}
				} else {
					// A pending like (runPraise set by ViewClick) restarts on rebind, reusing the
					// animation already attached to the view when there is one.
					Animation animation = null;
					if (viewholder.dataView_Praise_image.getAnimation() != null) {
						animation = viewholder.dataView_Praise_image.getAnimation();
					} else {
						animation = AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
					}
					viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
					viewholder.dataView_Praise_image.startAnimation(animation);
				}
			}

			// Only null hides the text; an empty string still shows the field.
			if (bean.getText() != null) {
				viewholder.dataView_content.setVisibility(View.VISIBLE);
				viewholder.dataView_content.setText(bean.getText());
			} else {
				viewholder.dataView_content.setVisibility(View.GONE);
			}
			// Counts of 0 or less show two spaces instead of a number, the same rule the
			// updateItem overloads use.
			if (bean.getComments_count() > 0) {
				viewholder.dataView_message.setText(bean.getComments_count() + "");
			} else {
				viewholder.dataView_message.setText("  ");
			}
			if (bean.getCares_count() > 0) {
				viewholder.dataView_Praise.setText(bean.getCares_count() + "");
			} else {
				viewholder.dataView_Praise.setText("  ");
			}

			// 公共隐藏
			viewholder.gridView.setVisibility(View.GONE);
			// Every type-specific block is hidden first so a recycled view shows nothing of its
			// previous row; the switch then reveals only what this type needs, and types without a
			// case show only the common parts.
			viewholder.videoFl.setVisibility(View.GONE);
			viewholder.viewContainer.setVisibility(View.GONE);
			// 身高
			viewholder.heightTableLayout.setVisibility(View.GONE);
			// 疫苗
			viewholder.vaccineTableLayout.setVisibility(View.GONE);
			// 生病
			viewholder.sickTableLayout.setVisibility(View.GONE);
			switch (bean.getType()) {
			// Photo grid; with five or more photos (size above 3 but not 4) the grid also gets the
			// count and a listener that reports taps on empty grid space through
			// onItemBlankCallback.
			case 1:
				if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
					viewholder.gridView.setVisibility(View.VISIBLE);
					viewholder.gridView.setImageDiag(imageDialog);
					int size = bean.getPhotoPic().size();
					viewholder.gridView.setAdapter(new GridImageAdapter(mContext, bean.getPhotoPic()));
					ToolUtil.updateGridViewLayoutParams(mContext, viewholder.gridView);
					if (size > 3 && size != 4) {
						viewholder.gridView.setNum(size);
						viewholder.gridView.setBlankListener(new GridViewNoScroll.BlankListener() {

							@Override
							public void handleBlankClick() {
								if (ondatacallback != null) {
									ondatacallback.onItemBlankCallback(bean, position);
								}
							}
						});
					}
				}
				break;
			// Growth record: five values in the height table inside the shared container.
			case 2:
				viewholder.viewContainer.setVisibility(View.VISIBLE);
				viewholder.heightTableLayout.setVisibility(View.VISIBLE);
				viewholder.height_value1.setText(bean.getHeight());
				viewholder.height_value2.setText(bean.getWeight());
				viewholder.height_value3.setText(bean.getBmi());
				viewholder.height_value4.setText(bean.getHeight_rank());
				viewholder.height_value5.setText(bean.getWeight_rank());
				break;
			// Vaccine record: vaccine name and adverse reaction in the vaccine table.
			case 3:
				viewholder.viewContainer.setVisibility(View.VISIBLE);
				viewholder.vaccineTableLayout.setVisibility(View.VISIBLE);
				viewholder.vaccine_value1.setText(bean.getVaccine());
				viewholder.vaccine_value2.setText(bean.getAdverse_reaction());
				break;
			// Shows the first photo's big image in the video frame with the play icon hidden; case
			// 6 does the same with the icon shown and a fixed frame size.
			case 4:
				viewholder.videoFl.setVisibility(View.VISIBLE);
				viewholder.videoPlay.setVisibility(View.GONE);
				if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
					loadimage.displayImage(bean.getPhotoPic().get(0).getBigImageType(),
							bean.getPhotoPic().get(0).getBigimagePath(), viewholder.onePicture, 2);
				}
				break;
			// Sick record: an optional photo grid with the same rules as case 1, then the table.
			// Null or empty illness, medication and hospital fall back to R.string.no_content, and
			// the two flag fields show "无" for 0 and "有" for anything else.
			case 5:
				viewholder.viewContainer.setVisibility(View.VISIBLE);
				viewholder.sickTableLayout.setVisibility(View.VISIBLE);
				if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
					viewholder.gridView.setVisibility(View.VISIBLE);
					viewholder.gridView.setImageDiag(imageDialog);
					int size = bean.getPhotoPic().size();
					viewholder.gridView.setAdapter(new GridImageAdapter(mContext, bean.getPhotoPic()));
					ToolUtil.updateGridViewLayoutParams(mContext, viewholder.gridView);
					if (size > 3 && size != 4) {
						viewholder.gridView.setNum(size);
						viewholder.gridView.setBlankListener(new GridViewNoScroll.BlankListener() {

							@Override
							public void handleBlankClick() {
								if (ondatacallback != null) {
									ondatacallback.onItemBlankCallback(bean, position);
								}
							}
						});
					}
				}
				if (bean.getIllness() != null && !bean.getIllness().isEmpty()) {
					viewholder.sick_value1.setText(bean.getIllness());
				} else {
					viewholder.sick_value1.setText(R.string.no_content);
				}
				viewholder.sick_value2.setText(bean.getSymptom());
				if (bean.getMedication() != null && !bean.getMedication().isEmpty()) {
					viewholder.sick_value3.setText(bean.getMedication());
				} else {
					viewholder.sick_value3.setText(R.string.no_content);
				}
				viewholder.sick_value4.setText(bean.getMuscle_needle() == 0 ? "无" : "有");
				viewholder.sick_value5.setText(bean.getInfusion() == 0 ? "无" : "有");
				viewholder.sick_value6_1.setText(ToolUtil.getSickTime(bean.getStart_timestamp()));
				viewholder.sick_value6_2.setText(ToolUtil.getSickTime(bean.getEnd_timestamp()));
				if (bean.getHospital() != null && !bean.getHospital().isEmpty()) {
					viewholder.sick_value7.setText(bean.getHospital());
				} else {
					viewholder.sick_value7.setText(R.string.no_content);
				}
				break;
			// Video: the frame is sized to ToolUtil.CURVEWIDTH by ToolUtil.CURVEHEIGHT and shows
			// the play icon over the first photo's big image.
			case 6:
				viewholder.videoFl.setVisibility(View.VISIBLE);
				viewholder.videoPlay.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams vLp = (LinearLayout.LayoutParams) viewholder.videoFl.getLayoutParams();
				vLp.width = ToolUtil.CURVEWIDTH;
				vLp.height = ToolUtil.CURVEHEIGHT;
				viewholder.videoFl.setLayoutParams(vLp);
				if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
					loadimage.displayImage(bean.getPhotoPic().get(0).getBigImageType(),
							bean.getPhotoPic().get(0).getBigimagePath(), viewholder.onePicture, 2);
				}
				break;
			}
			// New listeners are made on every bind so a click reports this bind's position and
			// bean, not those of the row the view held before.
			convertView.setOnClickListener(new ViewClick(position, bean));
			viewholder.dataView_message_image.setOnClickListener(new ViewClick(position, bean));
			viewholder.dataView_message.setOnClickListener(new ViewClick(position, bean));
			viewholder.dataView_Praise_image.setOnClickListener(new ViewClick(position, bean));
			viewholder.dataView_Praise.setOnClickListener(new ViewClick(position, bean));
			viewholder.reUpLoadingView.setOnClickListener(new ViewClick(position, bean));
			viewholder.deleteView.setOnClickListener(new ViewClick(position, bean));
			viewholder.onePicture.setOnClickListener(new ViewClick(position, bean));

			// ViewClick.onClick returns early when the clicked view has no tag, so each clickable
			// child carries the holder; the root already has it from inflation.
			viewholder.dataView_message_image.setTag(viewholder);
			viewholder.dataView_message.setTag(viewholder);
			viewholder.dataView_Praise_image.setTag(viewholder);
			viewholder.dataView_Praise.setTag(viewholder);
			viewholder.reUpLoadingView.setTag(viewholder);
			viewholder.deleteView.setTag(viewholder);
			viewholder.onePicture.setTag(viewholder);
			break;
		case 1:
			// Age computed from the day and babyBirth with true as the last argument, where
			// configurePinnedHeader passes false, then the filter suffix.
			String text = ToolUtil.calculateUserAge(bean.getHeadTime(), babyBirth, true);
			headHolder.head.setText(text + tailHead);
			// Header clicks reach ViewClick but stop at its headType check.
			convertView.setOnClickListener(new ViewClick(position, bean));
			break;
		}
		return convertView;
	}

	/**
	 * Sets the suffix shown after every header label; -1, 6 and any unknown value give none.
	 * Nothing is redrawn here, so visible headers change only when they are bound again.
	 */
	public void setFilterType(int mFilterType) {
		filterType = mFilterType;
		switch (filterType) {
		case -1:
			tailHead = "";
			break;
		case 0:
			tailHead = ".文本";
			break;
		case 1:
			tailHead = ".图片";
			break;
		case 2:
			tailHead = ".身高";
			break;
		case 3:
			tailHead = ".疫苗";
			break;
		case 4:
			tailHead = ".体温";
			break;
		case 5:
			tailHead = ".生病记录";
			break;
		case 6:
			tailHead = "";
			break;
		default:
			tailHead = "";
			break;
		}
	}

	/**
	 * Holder tagged on header views; only the label is kept.
	 */
	public static class HeadHolder {
		TextView head;
	}

	/**
	 * Holder tagged on each moment row root and on its clickable children, so getView, ViewClick
	 * and the updateItem overloads all reach the row's views from any of them.
	 */
	public static class ViewHolder {

		// 评论
		TextView dataView_message;
		// 赞
		TextView dataView_Praise;
		// 评论图片
		ImageView dataView_message_image;
		// 赞图片
		ImageView dataView_Praise_image;

		// 内容
		TextView dataView_content;
		// 图片数组
		GridViewNoScroll gridView;

		// 身高
		LinearLayout heightTableLayout;
		TextView height_value1;
		TextView height_value2;
		TextView height_value3;
		TextView height_value4;
		TextView height_value5;
		// 疫苗
		LinearLayout vaccineTableLayout;
		TextView vaccine_value1;
		TextView vaccine_value2;
		// 图片
		ImageView onePicture;
		// 生病
		LinearLayout sickTableLayout;
		TextView sick_value1;
		TextView sick_value2;
		TextView sick_value3;
		TextView sick_value4;
		TextView sick_value5;
		TextView sick_value6_1;
		TextView sick_value6_2;
		TextView sick_value7;

		// 隐私图片
		ImageView privicyImv;
		// 隐私文本
		TextView privicyTv;
		// 发送进度
		ProgressBar upLoadingView;
		// 重新发送
		ImageView reUpLoadingView;
		// 删除
		ImageView deleteView;

		// 公共
		FrameLayout videoFl;
		ImageView videoPlay;
		RelativeLayout viewContainer;
	}

	/**
	 * Scroll state changes need no action; only onScroll moves the pinned header.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Called only when the adapter is registered as the list's scroll listener; hands the first
	 * visible position to the list's configureHeaderView on every scroll.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	/**
	 * Click handler made per bind with that bind's position and bean; routes by the clicked view's
	 * id to the matching OnDataAdapterCallback method.
	 */
	class ViewClick implements View.OnClickListener {
		private int position;
		private MomentBean bean;

		public ViewClick(int postion, MomentBean bean) {
			position = postion;
			this.bean = bean;
		}

		/**
		 * Header rows must return before the cast, since their root tag is a HeadHolder and
		 * casting it to ViewHolder would throw; beans with a negative type are ignored too. Ids
		 * without a case, such as the row root, go to onItemCallback.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (bean.getHeadType() != 0 || v.getTag() == null) {
				return;
			}
			ViewHolder intem = (ViewHolder) v.getTag();
			if (bean.getType() < 0) {
				return;
			}
			switch (v.getId()) {
			case R.id.dataView_content:
				if (ondatacallback != null) {
					ondatacallback.onContentCallback(bean, position);
				}
				break;
			case R.id.dataView_Praise_image:
			case R.id.dataView_Praise: {
				// A praise click counts only when no like is pending and getInSuccessNum() is 0 or
				// less. An unliked bean starts the animation and sets runPraise at once; the
				// callback runs for liked beans as well, and updateItem or updateFailItemPraise
				// later clears runPraise.
				if (!bean.isRunPraise() && bean.getInSuccessNum() <= 0) {
					if (!bean.isCared()) {
						bean.setRunPraise(true);
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
						intem.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
						intem.dataView_Praise_image.startAnimation(animation);
					}
					if (ondatacallback != null) {
						ondatacallback.onPraiseCallback(bean, position);
					}
				}
				break;
			}
			case R.id.dataView_message_image:
			case R.id.dataView_message: {
				if (ondatacallback != null) {
					ondatacallback.onMessageCallback(bean, position);
				}
				break;
			}
			// This id belongs to onePicture, the image inside the video frame of types 4 and 6.
			case R.id.id_dataView_imageView:
				if (ondatacallback != null) {
					ondatacallback.onVideoCallback(bean, position);
				}
				break;
			case R.id.id_dataview_reUploading:
				if (ondatacallback != null) {
					ondatacallback.onReUploadCallback(bean, position);
				}
				break;
			case R.id.id_dataview_delete:
				if (ondatacallback != null) {
					ondatacallback.onDeleteCallback(bean, position);
				}
				break;
			default:
				if (ondatacallback != null) {
					ondatacallback.onItemCallback(bean, position);
				}
			}
		}
	}

	/**
	 * Replaces any earlier callback; passing null turns click reporting off.
	 */
	public void setOnDataAdapterCallback(OnDataAdapterCallback callback) {
		ondatacallback = callback;
	}

	/**
	 * Returns PINNED_HEADER_GONE for a negative position or an empty list, PINNED_HEADER_PUSHED_UP
	 * when the row is a moment followed directly by a header, and PINNED_HEADER_VISIBLE otherwise,
	 * including for the last row and for header rows. Example: in [H1, A, B, H2, C], position 2
	 * (B) is pushed up because H2 follows, while position 1 (A) stays visible.
	 */
	@Override
	public int getPinnedHeaderState(int position) {// 决定头是否显示0不显示，1，显示状态固定在顶部，2，被下一个头推上去
		if (position < 0 || mBeans.size() == 0) {
			return PINNED_HEADER_GONE;
		}

		if (mBeans.size() >= 2 && position < mBeans.size() - 1) {
			MomentBean bean = mBeans.get(position);
			MomentBean nextBean = mBeans.get(position + 1);
			if (bean.getHeadType() == 0 && nextBean.getHeadType() == 1) {
				return PINNED_HEADER_PUSHED_UP;
			}
		}
		return PINNED_HEADER_VISIBLE;
	}

	/**
	 * Labels the pinned header from the headTime of the row at position, which may be a moment
	 * row; position must lie inside mBeans, because get throws otherwise and the null check only
	 * covers null entries.
	 */
	@Override
	public void configurePinnedHeader(View header, int position) {
		if (mBeans.get(position) != null) {
			TextView headText = (TextView) header.findViewById(R.id.textItem);
			String text = ToolUtil.calculateUserAge(mBeans.get(position).getHeadTime(), babyBirth, false);
			headText.setText(text + tailHead);
		}
	}

}
