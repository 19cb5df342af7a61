/*
 * Shows a list of moment posts as rows of a ListView, reusing one ViewHolder per row view and
 * keeping per-post state, such as praise counts and whether a praise animation is running, on the
 * MomentBean itself so that rebinding a recycled row restores it. The list-mutation methods merge,
 * drop or append beans and re-sort with MomentBean's natural order; the plain versions call
 * notifyDataSetChanged, while clearAndAdd1, addListData1 and newClearAndAddData leave that to the
 * caller. The update methods find the row on screen from the first visible position and patch both
 * the bean and that row's views, the hot variants reading the ListView one row further down.
 * Clicks on a row go through ViewClick, which calls the LeyuCircleItemListener set with
 * setLeyuListener.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.GridViewNoScroll;
import com.norribex.ui.pullview.ListImage_object;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class ArticleContentAdapter extends BaseAdapter {
	/**
	 * Image viewer given to every photo grid; ToolUtil.photoFlag is post-incremented, so each
	 * adapter takes the current value and moves the shared counter on.
	 */
	DataView_showImage imageDialog = null;
	/**
	 * Used by the update methods to map an adapter position to the row view on screen.
	 */
	private ListView lv;
	private Context mContext;
	/**
	 * Search terms to highlight in the post text; null or empty turns highlighting off.
	 */
	private List<String> searchContent;
	private List<MomentBean> beans;
	/**
	 * Read only by clearData, which clears it instead of beans when cardType is non-zero and it is
	 * non-null.
	 */
	private List<Object> oBeans;
	/**
	 * 0 shows a follow button for authors the user doesn't follow, 1 hides it on every row.
	 */
	private int cardType = 0;
	/**
	 * May be null; every call into it is guarded by a null check.
	 */
	private LeyuCircleItemListener mListener;
	/**
	 * The bean list is kept by reference, so the caller's list and this adapter share the same
	 * data.
	 */
	public ArticleContentAdapter(Context mContext, List<MomentBean> beans, ListView listview, int cardType) {
		this.mContext = mContext;
		this.beans = beans;
		this.lv = listview;
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, mContext);
		this.cardType = cardType;
	}
	/**
	 * Takes effect at the next bind; no refresh is triggered here.
	 */
	public void setSearchContent(List<String> searchContent) {
		this.searchContent = searchContent;
	}
	/**
	 * No notifyDataSetChanged here; the caller must refresh the list.
	 */
	public void clearData() {
		if (cardType == 0 || oBeans == null)
			beans.clear();
		else
			oBeans.clear();
	}
	/**
	 * Incoming beans replace existing ones with the same moment_id. Example: beans [A,B,C],
	 * tmpBeans [B,D]: sum starts at 2, B matches and is removed (sum 1), D finds nothing, then
	 * addAll gives [A,C,B,D] before sorting.
	 */
	public void clearAndAdd(List<MomentBean> tmpBeans) {
		// Duplicates by moment_id are removed before the merge. Every bean is compared; sum starts
		// at the smaller list size, drops by one per match, and ends the search when it reaches 0.
		if (beans.size() > tmpBeans.size()) {
			int sum = tmpBeans.size();
			for (int i = 0; i < tmpBeans.size(); i++) {
				if (sum <= 0)
					break;
				MomentBean tB = tmpBeans.get(i);
				for (int j = 0; j < beans.size(); j++) {
					if (tB.getMoment_id().equals(beans.get(j).getMoment_id())) {
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}

		} else {
			// Here sum tracks the current size of beans, so j < sum keeps the index inside the
			// list as it shrinks.
			int sum = beans.size();
			for (int i = 0; i < tmpBeans.size(); i++) {
				if (sum <= 0)
					break;
				MomentBean tB = tmpBeans.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getMoment_id().equals(beans.get(j).getMoment_id())) {
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
		notifyDataSetChanged();
	}
	
	/**
	 * Same merge as clearAndAdd, but without notifyDataSetChanged; the caller has to refresh.
	 */
	public void clearAndAdd1(List<MomentBean> tmpBeans) {
		if (beans.size() > tmpBeans.size()) {
			int sum = tmpBeans.size();
			for (int i = 0; i < tmpBeans.size(); i++) {
				if (sum <= 0)
					break;
				MomentBean tB = tmpBeans.get(i);
				for (int j = 0; j < beans.size(); j++) {
					if (tB.getMoment_id().equals(beans.get(j).getMoment_id())) {
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}

		} else {
			int sum = beans.size();
			for (int i = 0; i < tmpBeans.size(); i++) {
				if (sum <= 0)
					break;
				MomentBean tB = tmpBeans.get(i);
				for (int j = 0; j < sum; j++) {
					if (tB.getMoment_id().equals(beans.get(j).getMoment_id())) {
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}
	
	/**
	 * Keeps only the existing beans older than the oldest incoming one. tmpBeans must be
	 * non-empty, as its last element is read first. Example: dates [50,40,30] with an incoming
	 * last date of 35 give index 2, so the first two are removed and [30] is kept.
	 */
	public void newClearAndAddData(List<MomentBean> tmpBeans) {
		long tmpCreateTime = tmpBeans.get(tmpBeans.size() -1 ).getCreate_date();
		int index = -1;
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getCreate_date() < tmpCreateTime) {
				index = i;
				break;
			}
		}
		// An index of -1, where no bean is older, and an index of 0 both fall through to clearing
		// the whole list.
		if (index > 0) {
			for (int i = 0; i < index; i++) {
				beans.remove(0);
			}
		} else {
			beans.clear();
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}
	
	/**
	 * Appends with no moment_id check, so duplicates stay.
	 */
	public void addListData(List<MomentBean> tmpBeans) {
		beans.addAll(tmpBeans);
		Collections.sort(beans);
		notifyDataSetChanged();
	}
	
	/**
	 * Same as addListData without the refresh.
	 */
	public void addListData1(List<MomentBean> tmpBeans) {
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}
	
	/**
	 * Inserted at the top without sorting.
	 */
	public void addData(MomentBean bean) {
		beans.add(0, bean);
		notifyDataSetChanged();
	}
	public void remove(int index) {
		beans.remove(index);
		notifyDataSetChanged();
	}
	/**
	 * getChildAt works only on visible children; a row out of view is bound detached, so the
	 * updates land on the bean and show when the row is bound again.
	 */
	public void updateItem(int position, int type, int num) {
		MomentBean obj = beans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		if (v == null)
			v = getView(position, null, lv);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		// Praise succeeded: the count goes up by num, the bean is marked cared, any running
		// animation is stopped and the filled icon is shown.
		if (type == ToolUtil.CARE) {
			int praiseResult = obj.getCares_count() + num;
			obj.setCares_count(praiseResult);
			obj.setCared(true);
			if (obj.isRunPraise()) {
				if (viewHolder.praise.getAnimation() != null)
					viewHolder.praise.getAnimation().cancel();
			}
			obj.setRunPraise(false);
			viewHolder.praise.setBackgroundResource(R.drawable.praise2);
			viewHolder.praiseCount.setText("" + praiseResult);
		} else if (type == ToolUtil.COMMENT) {
			int commentResult = obj.getComments_count() + num;
			obj.setComments_count(commentResult);
			viewHolder.messageCount.setText("" + commentResult);
		} else if (type == ToolUtil.DELETE) {
			// The row is dropped first; the local copy is deleted only when a user id is set and
			// that user wrote the post.
			beans.remove(position);
			notifyDataSetChanged();
			if (ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getUser_id()))
				if (obj.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id()))
					LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
		} else if (type == ToolUtil.ADD_CARE) {
			// A successful follow marks every listed post by the same author as followed and adds
			// one to that author's follower count on each of them, then shows the completed label
			// on this row.
			if (num == 1) {
				for (int i = 0; i < beans.size(); i ++) {
					if (obj.getUser().getUser_id().equals(beans.get(i).getUser().getUser_id())){
						beans.get(i).getUser().setIsfollow(1);
						beans.get(i).getUser().setFollowers_count(beans.get(i).getUser().getFollowers_count()+1);
					}
				}
				viewHolder.addCare.setVisibility(View.VISIBLE);
				viewHolder.addCare_imv.setVisibility(View.GONE);
				viewHolder.addCare_tv
						.setText(mContext.getResources().getString(R.string.growtime_care_complete));
			}
		}
	}
	
	/**
	 * Undoes a praise attempt that failed: clears runPraise, stops the animation and restores the
	 * empty icon, leaving the count unchanged.
	 */
	public void updateFailItemPraise(int position) {
		MomentBean obj = beans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		if (v == null)
			v = getView(position, null, lv);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (obj.isRunPraise()) {
			if (viewHolder.praise.getAnimation() != null)
				viewHolder.praise.getAnimation().cancel();
		}
		obj.setRunPraise(false);
		viewHolder.praise.setBackgroundResource(R.drawable.praise1);
	}
	
	/**
	 * Changes only the views, not the bean, so a later bind shows the state from
	 * bean.isUploadingState again.
	 */
	public void updateItemState(int position) {
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		if (v == null)
			v = getView(position, null, lv);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		viewHolder.deleteView.setVisibility(View.GONE);
		viewHolder.reUpLoadImageView.setVisibility(View.GONE);
		viewHolder.upLoadImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same as updateItem, except that adapter position p is looked up as ListView child p + 1 -
	 * first; for example position 3 with first visible 2 reads child 2.
	 */
	public void hotUpdateItem(int position, int type, int num) {
		MomentBean obj = beans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position + 1 - first);
		if (v == null)
			v = getView(position, null, lv);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (type == ToolUtil.CARE) {
			int praiseResult = obj.getCares_count() + num;
			obj.setCares_count(praiseResult);
			obj.setCared(true);
			if (obj.isRunPraise()) {
				if (viewHolder.praise.getAnimation() != null)
					viewHolder.praise.getAnimation().cancel();
			}
			obj.setRunPraise(false);
			viewHolder.praise.setBackgroundResource(R.drawable.praise2);
			viewHolder.praiseCount.setText("" + praiseResult);
		} else if (type == ToolUtil.COMMENT) {
			int commentResult = obj.getComments_count() + num;
			obj.setComments_count(commentResult);
			viewHolder.messageCount.setText("" + commentResult);
		} else if (type == ToolUtil.DELETE) {
			beans.remove(position);
			notifyDataSetChanged();
			if (ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getUser_id()))
				if (obj.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id()))
					LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
		} else if (type == ToolUtil.ADD_CARE) {
			if (num == 1) {
				for (int i = 0; i < beans.size(); i ++) {
					if (obj.getUser().getUser_id().equals(beans.get(i).getUser().getUser_id())){
						beans.get(i).getUser().setIsfollow(1);
						beans.get(i).getUser().setFollowers_count(beans.get(i).getUser().getFollowers_count()+1);
					}
				}
				viewHolder.addCare.setVisibility(View.VISIBLE);
				viewHolder.addCare_imv.setVisibility(View.GONE);
				viewHolder.addCare_tv
						.setText(mContext.getResources().getString(R.string.growtime_care_complete));
			}
		}
	}
	
	/**
	 * Same as updateFailItemPraise with the one-row offset used by hotUpdateItem.
	 */
	public void hotUpdateFailItemPraise(int position) {
		MomentBean obj = beans.get(position);
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position + 1 - first);
		if (v == null)
			v = getView(position, null, lv);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (obj.isRunPraise()) {
			if (viewHolder.praise.getAnimation() != null)
				viewHolder.praise.getAnimation().cancel();
		}
		obj.setRunPraise(false);
		viewHolder.praise.setBackgroundResource(R.drawable.praise1);
	}
	@Override
	public int getCount() {
		return beans.size();
	}
	@Override
	public MomentBean getItem(int position) {
		return beans.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position, not the moment id, so ids shift whenever beans are added or
		// removed.
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MomentBean bean = getItem(position);
		final ViewHolder vh;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.community_circle_article_item_new,
					parent, false);
			vh = new ViewHolder();
			vh.head = (ImageView)convertView.findViewById(R.id.id_article_item_head);
			vh.name = (TextView) convertView.findViewById(R.id.id_article_item_name);
            vh.title = (TextView) convertView.findViewById(R.id.id_article_item_title);
			vh.content = (TextView) convertView.findViewById(R.id.id_article_item_content);
			vh.gv = (GridViewNoScroll) convertView.findViewById(R.id.id_article_item_gv);
			vh.babyAge = (TextView) convertView.findViewById(R.id.id_article_item_babyAge);
			vh.publishTime = (TextView) convertView.findViewById(R.id.id_article_item_publishTime);
			vh.messageCount = (TextView) convertView.findViewById(R.id.id_article_item_message_count);
			vh.praiseCount = (TextView) convertView.findViewById(R.id.id_article_item_Praise_count);
			vh.praise = (ImageView)convertView.findViewById(R.id.id_article_item_Praise_image);
			vh.message = (ImageView)convertView.findViewById(R.id.id_article_item_message_image);
			
			vh.upLoadImageView = (ProgressBar) convertView.findViewById(R.id.id_article_uploading);
			vh.reUpLoadImageView = (ImageView) convertView.findViewById(R.id.id_article_reUploading);
			vh.deleteView = (ImageView) convertView.findViewById(R.id.id_article_delete);
            
			vh.addCare = (LinearLayout) convertView.findViewById(R.id.dataView_care);
			vh.addCare_imv = (ImageView) convertView.findViewById(R.id.dataView_care_imv);
			vh.addCare_tv = (TextView) convertView.findViewById(R.id.dataView_care_tv);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// New listeners are created at each bind so that a recycled row reports its current
		// position and bean.
		convertView.setOnClickListener(new ViewClick(position, bean));
		vh.head.setOnClickListener(new ViewClick(position, bean));
		vh.message.setOnClickListener(new ViewClick(position, bean));
		vh.praise.setOnClickListener(new ViewClick(position, bean));
		vh.messageCount.setOnClickListener(new ViewClick(position, bean));
		vh.praiseCount.setOnClickListener(new ViewClick(position, bean));
		vh.reUpLoadImageView.setOnClickListener(new ViewClick(position, bean));
		vh.deleteView.setOnClickListener(new ViewClick(position, bean));
		vh.addCare.setOnClickListener(new ViewClick(position, bean));
		
		// A positive inSuccessNum switches this row to upload controls and, further down, to the
		// current user's name and first baby's age; otherwise all three upload views are hidden.
		if (bean.getInSuccessNum() > 0) {
			if (bean.isUploadingState()) {
				vh.upLoadImageView.setVisibility(View.VISIBLE);
				vh.reUpLoadImageView.setVisibility(View.GONE);
				vh.deleteView.setVisibility(View.GONE);
			} else {
				vh.upLoadImageView.setVisibility(View.GONE);
				vh.reUpLoadImageView.setVisibility(View.VISIBLE);
				vh.deleteView.setVisibility(View.VISIBLE);
			}
			
		} else {
			vh.upLoadImageView.setVisibility(View.GONE);
			vh.reUpLoadImageView.setVisibility(View.GONE);
			vh.deleteView.setVisibility(View.GONE);
		}
		// With cardType 0, an author who is neither followed nor the current user gets the follow
		// button; a followed author or the current user gets none.
		if (cardType == 0) {
			if (bean.getUser().getIsfollow() == 0 && !bean.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id())) {
				vh.addCare_imv.setVisibility(View.VISIBLE);
				vh.addCare_tv.setText(mContext.getResources().getString(R.string.growtime_care));
				vh.addCare.setVisibility(View.VISIBLE);
			} else if (bean.getUser().getIsfollow() == 1 
					|| bean.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id())) {
				vh.addCare.setVisibility(View.GONE);
			} 
		} else if (cardType == 1){
			vh.addCare.setVisibility(View.GONE);
		}
		
		// A runPraise bean gets the filled icon with its animation restarted, reusing one already
		// on the view; otherwise any animation left from the row's previous bean is cancelled
		// before the icon is chosen from isCared.
		if (!bean.isRunPraise()) {
			if (vh.praise.getAnimation() != null)
				vh.praise.getAnimation().cancel();

			if (bean.isCared()) {
				vh.praise.setBackgroundResource(R.drawable.praise2);
			} else
				vh.praise.setBackgroundResource(R.drawable.praise1);
		} else {
			Animation animation;
			if (vh.praise.getAnimation() != null)
				animation = vh.praise.getAnimation();
			else
				animation = AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
			vh.praise.setBackgroundResource(R.drawable.praise2);
			vh.praise.startAnimation(animation);
		}
		
		if (bean.getInSuccessNum() > 0) {
			String userName = GlobalUserInfo.getInstance().getUserInfo().getNickname();
			// Names longer than 9 characters become the first 4 and the last 4 joined by "..", for
			// example "abcdefghijkl" becomes "abcd..ijkl".
			if (userName.length() > 9)
				userName = userName.substring(0, 4) + ".."
						+ userName.substring(userName.length() - 4, userName.length());
			vh.name.setText(userName);
		} else {
			if (bean.getUser() != null) {
				String userName = bean.getUser().getNickname();
				if (userName.length() > 9)
					userName = userName.substring(0, 4) + ".."
							+ userName.substring(userName.length() - 4, userName.length());
				vh.name.setText(userName);
			}
		}
		
		// A topic is shown as "#topic#" in front of the text, and the span covers topic length + 2
		// characters, both # signs included; for topic "sleep" that is offsets 0 to 7.
		if (ToolUtil.checkString(bean.getTopic())) {
			vh.content.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			builder.append("#").append(bean.getTopic()).append("#");
			if (ToolUtil.checkString(bean.getText())) {
				builder.append(bean.getText());
			}
			SpannableString spanString = new SpannableString(builder.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4da657"));
			spanString.setSpan(span, 0, bean.getTopic().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			if (searchContent != null && searchContent.size() > 0) {
				// search in the combined "#topic#text" so match offsets line up with the spannable
				String fullText = builder.toString();
				for (int i = 0; i < searchContent.size(); i++) {
					int index = 0;
					// Search starts after the topic, so terms are highlighted only in the text
					// part.
					int fromIndex = bean.getTopic().length() + 2;
					while(index >= 0) {
						// The loop ends when too few characters remain for the term or once the
						// search start reaches 80. An empty term is skipped, because indexOf would
						// return fromIndex itself and fromIndex would never move. Example:
						// "#a#bab" with term "b" marks 3–4 and 5–6, then stops at fromIndex 6 > 5.
						if ( fromIndex > fullText.length() - searchContent.get(i).length()
									|| fromIndex >= 80 || searchContent.get(i).length() == 0)
								break;
						index = fullText.indexOf(searchContent.get(i), fromIndex);
						if (index < 0)
							break;
						ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#7ddb42"));
						spanString.setSpan(span1, index, index + searchContent.get(i).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						fromIndex = index + searchContent.get(i).length();
					}
				}
			}
			vh.content.setText(spanString);
		} else {
			// Without a topic, the same highlight loop runs over the plain text from offset 0;
			// with no text at all the content view is hidden.
			if (ToolUtil.checkString(bean.getText())) {
				vh.content.setVisibility(View.VISIBLE);
				if (searchContent != null && searchContent.size() > 0) {
					SpannableString spanString = new SpannableString(bean.getText());
					for (int i = 0; i < searchContent.size(); i++) {
						int index = 0;
						int fromIndex =  0;
						while(index >= 0) {
							if ( fromIndex > bean.getText().length() - searchContent.get(i).length()
										|| fromIndex >= 80 || searchContent.get(i).length() == 0)
									break;
							index = bean.getText().indexOf(searchContent.get(i), fromIndex);
							if (index < 0)
								break;
							ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#7ddb42"));
							spanString.setSpan(span1, index, index + searchContent.get(i).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							fromIndex = index + searchContent.get(i).length();
						}
					}
					vh.content.setText(spanString);
				} else
					vh.content.setText(bean.getText());
			} else
				vh.content.setVisibility(View.GONE);
		}

		if (bean.getInSuccessNum() > 0) {
			// Uses the current user's first baby; otherwise the author's first baby is read, so
			// the babies array must have at least one entry.
			vh.babyAge.setText(ToolUtil.calculateAge(GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBirth()));
		} else {
			if (ToolUtil.checkString(bean.getUser().getBabies()[0].getBirth()))
				vh.babyAge.setText(ToolUtil.calculateAge(bean.getUser().getBabies()[0].getBirth()));
			else
				vh.babyAge.setText("");
		}
		vh.publishTime.setText(ToolUtil.getPublishTime(bean.getCreate_date()));
		vh.messageCount.setText("" + bean.getComments_count());
		vh.praiseCount.setText("" + bean.getCares_count());

		if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
			vh.gv.setVisibility(View.VISIBLE);
			
			List<ListImage_object> lists = bean.getPhotoPic();
		    // These are static fields on ToolUtil, shared by every caller, set here just before
		    // the grid layout is updated.
		    ToolUtil.marginLeft = 15;
			ToolUtil.marginRight = 30;
			// A new GridImageAdapter is built at each bind, over the bean's own photo list.
			vh.gv.setAdapter(new GridImageAdapter(mContext, lists));
			ToolUtil.updateGridViewLayoutParams(mContext, vh.gv);
			
	        // The blank-area callback is wired only for more than 3 images, and never for exactly
	        // 4; other grids have it cleared and their own image count set.
	        if (lists.size() > 3 && lists.size() != 4) {
	        	vh.gv.setNum(lists.size());
				vh.gv.setBlankListener(new GridViewNoScroll.BlankListener() {
					@Override
					public void handleBlankClick() {
						if (mListener != null)
							mListener.blankCallback(position, bean);
					}
				});
	        } else {
	        	vh.gv.setNum(lists.size());
	        	vh.gv.setBlankListener(null);
	        }
	        vh.gv.setImageDiag(imageDialog);
		} else
			vh.gv.setVisibility(View.GONE);
		
		// The default head is set first so that a recycled row doesn't keep the previous author's
		// picture; it stays if neither icon URL is set, and icon_small wins over icon.
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.addbaby_default_head);
		vh.head.setImageBitmap(bmp);
		
		UserBean uBean = bean.getUser();
		if (ToolUtil.checkString(uBean.getIcon_small())) {
			ImageLoader.getInstance().displayImage(uBean.getIcon_small(), vh.head, 
					ToolUtil.getCircleImageOptions());
		} else {
			if (ToolUtil.checkString(uBean.getIcon())) {
				ImageLoader.getInstance().displayImage(uBean.getIcon(), vh.head, 
						ToolUtil.getCircleImageOptions());
			}
		}
		
		// Both praise views carry the holder so that ViewClick can animate the praise image
		// whichever one was tapped.
		vh.praise.setTag(vh);
		vh.praiseCount.setTag(vh);
		
		return convertView;	
	}
	
	static class ViewHolder {
		private ImageView head;
		private TextView name;
		private TextView title;
		private TextView content;
		private TextView babyAge;
		private TextView publishTime;
		private GridViewNoScroll gv;
		private TextView messageCount;
		private TextView praiseCount;
		private ImageView praise;
		private ImageView message;
		private LinearLayout addCare;
		private ImageView addCare_imv;
		private TextView addCare_tv;
		private ProgressBar upLoadImageView;
		private ImageView reUpLoadImageView;
		private ImageView deleteView;
	}
	
	/**
	 * Holds the position and bean from bind time; the switch on view id sends each tap to one
	 * callback, and the row itself lands in the default case.
	 */
	class ViewClick implements View.OnClickListener {
		private int position;
		private MomentBean aBean;
		
		public ViewClick (int postion, MomentBean aBean) {
			this.position = postion;
			this.aBean = aBean;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_article_item_head:
				if (mListener != null)
					mListener.headCallback(position, aBean);
				break;
			case R.id.id_article_item_message_image:
			case R.id.id_article_item_message_count:
				if (mListener != null)
					mListener.commentCallback(position, aBean);
				break;
			case R.id.id_article_item_Praise_image:
			case R.id.id_article_item_Praise_count:
				// Taps are ignored while a praise is running. An uncared bean starts the animation
				// and sets runPraise, which updateItem or updateFailItemPraise later clears;
				// praiseCallback also fires for already-cared beans, but without animation.
				if (!aBean.isRunPraise()) {
					if (!aBean.isCared()) {
						if (v.getTag() != null) {
							ViewHolder item = (ViewHolder) v.getTag();
							Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
							item.praise.setBackgroundResource(R.drawable.praise2);
							item.praise.startAnimation(animation);
						}
						aBean.setRunPraise(true);
					}
					if (mListener != null)
						mListener.praiseCallback(position, aBean);
				}
				break;
			case R.id.id_article_reUploading:
				if (mListener != null)
					mListener.onReUploadCallback(position, aBean);
				break;
			case R.id.id_article_delete:
				if (mListener != null)
					mListener.onDeleteCallback(position, aBean);
				break;
			case R.id.dataView_care:
				if (mListener != null)
					mListener.careCallback(position, aBean);
				break;
			default:
				if (mListener != null)
					mListener.itemCallback(position, aBean);
				break;
			}

		}
	}
	
	/**
	 * Each callback receives the adapter position and bean captured when the row was last bound.
	 */
	public interface LeyuCircleItemListener {
		void headCallback(int position, MomentBean bean);
		void commentCallback(int position, MomentBean bean);
		void praiseCallback(int position, MomentBean bean);
		void careCallback(int position, MomentBean bean);
		void itemCallback(int position, MomentBean bean);
		void onReUploadCallback(int position, MomentBean bean);
		void onDeleteCallback(int position, MomentBean bean);
		void blankCallback(int position, MomentBean bean);
	}
	
	public void setLeyuListener(LeyuCircleItemListener mListener) {
		this.mListener = mListener;
	}
}
