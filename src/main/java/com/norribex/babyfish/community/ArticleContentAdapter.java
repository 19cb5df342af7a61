/*
 * Binds a caller-owned list of ArticleBean posts to rows of a ListView and forwards row taps to
 * one LeyuCircleItemListener. The merge methods change that list in place: they drop entries whose
 * moment id reappears or that are newer than a cutoff, append the new batch and re-sort using the
 * beans' own ordering. clearAndAdd, addListData, addData and remove refresh the list view
 * themselves, while clearAndAdd1, addListData1 and newClearAndAddData leave that to the caller.
 * updateItem and updateItemState patch a row already bound by getView through the ViewHolder it
 * stores as the row's tag.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_showImage;
import com.norribex.babyfish.dataview.GridImageAdapter;
import com.norribex.babyfish.dataview.GridViewNoScroll;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.dataview.Utils;
import com.norribex.leyubaby.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类别:圈子内容
 * 
 */
public class ArticleContentAdapter extends BaseAdapter {
	private Context mContext;
	private ListView lv;
	private List<ArticleBean> beans;
	/*** 内容图片点击 ***/
	DataView_showImage imageDialog = null;
	/**
	 * Second list, emptied by clearData in place of beans when cardType is nonzero.
	 */
	private List<Object> oBeans = new ArrayList<Object>();
	private int cardType = 0;
	private SharedPreferencesUtil mPreferencesUtil;
	/**
	 * Chooses which list clearData empties: 0 selects beans, and any other value selects oBeans.
	 */
	public void setCartType(int cardType) {
		this.cardType = cardType;
	}

	public void clearData() {
		if(cardType == 0){
			beans.clear();
		}else{
			oBeans.clear();
		}
	}

	/**
	 * Merges a refreshed batch. Each incoming bean removes at most one existing bean with an equal
	 * moment id, then the batch is appended and the whole list is sorted. Example: existing ids a,
	 * b, c and incoming b, d give sum 2; b is removed, d matches nothing, and [a, c, b, d] is
	 * sorted.
	 */
	public void clearAndAdd(List<ArticleBean> tmpBeans){
		// Both branches start sum at the smaller of the two sizes. All of beans is searched, each
		// match lowers sum, and the scan stops when sum reaches zero.
		if (beans.size() > tmpBeans.size()) {
			int sum = tmpBeans.size();
			for(int i = 0;i < tmpBeans.size() && sum > 0;i++){
				ArticleBean tB = tmpBeans.get(i);
				for(int j = 0;j < beans.size();j++){
					if(tB.getMoment_id().equals(beans.get(j).getMoment_id())){
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}else{
			// In this branch the inner scan covers only indices below sum, which drops by one
			// after each removal.
			int sum = beans.size();
			for(int i = 0;i < tmpBeans.size() && sum > 0;i++){
				ArticleBean tB = tmpBeans.get(i);
				for(int j = 0;j < sum;j++){
					if(tB.getMoment_id().equals(beans.get(j).getMoment_id())){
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
	 * Same merge as clearAndAdd but with no refresh, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void clearAndAdd1(List<ArticleBean> tmpBeans) {
		if (beans.size() > tmpBeans.size()) {
			int sum = tmpBeans.size();
			for(int i = 0;i < tmpBeans.size() && sum > 0;i++){
				ArticleBean tB = tmpBeans.get(i);
				for(int j = 0;j < beans.size();j++){
					if(tB.getMoment_id().equals(beans.get(j).getMoment_id())){
						beans.remove(beans.get(j));
						sum--;
						break;
					}
				}
			}
		}else{
			int sum = beans.size();
			for(int i = 0;i < tmpBeans.size() && sum > 0;i++){
				ArticleBean tB = tmpBeans.get(i);
				for(int j = 0;j < sum;j++){
					if(tB.getMoment_id().equals(beans.get(j).getMoment_id())){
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
	 * Uses the create date of the batch's last bean as a cutoff and finds the first existing bean
	 * older than it. If that index is above zero, the beans before it are removed from the front.
	 * If no bean is older, or the first bean already is, the list is cleared. Example: dates 90,
	 * 80, 70, 60 and a batch ending at 75 give index 2, so 90 and 80 go and 70, 60 stay. An empty
	 * batch throws on the get.
	 */
	public void newClearAndAddData(List<ArticleBean> tmpBeans) {
		long tmpCreateTime = tmpBeans.get(tmpBeans.size() - 1).getCreate_date();
		int index = -1;
		int i = 0;
		for (; i < beans.size(); i++) {
			if (beans.get(i).getCreate_date() < tmpCreateTime) {
				index = i;
				break;
			}
		}
		if (index > 0) {
			for (i = 0; i < index; i++) {
				beans.remove(0);
			}
		} else {
			beans.clear();
		}
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}

	/**
	 * Appends without checking for duplicate ids, then sorts and refreshes.
	 */
	public void addListData(List<ArticleBean> tmpBeans) {
		beans.addAll(tmpBeans);
		Collections.sort(beans);
		notifyDataSetChanged();
	}

	/**
	 * As addListData, but the caller must trigger the refresh.
	 */
	public void addListData1(List<ArticleBean> tmpBeans) {
		beans.addAll(tmpBeans);
		Collections.sort(beans);
	}

	/**
	 * Inserts at index 0 without sorting, so the bean shows first until a later merge sorts the
	 * list.
	 */
	public void addData(ArticleBean bean) {
		beans.add(0, bean);
		notifyDataSetChanged();
	}

	public void remove(int index) {
		beans.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Changes the counts on the bean and on its row without a full refresh. Flag 0 adds
	 * praiseCount to the care count and marks the bean cared, 1 adds CommentCount to the comment
	 * count, 2 does both, and any other flag changes nothing. Example: 5 cares, praiseCount 1 and
	 * flag 0 set the text to (6) and show the filled praise icon.
	 */
	public void updateItem(int position, int flag, int praiseCount, int CommentCount) {
		LogUtil.e("DataView局部刷新", "11111111111111111111111");
		ArticleBean bean = beans.get(position);
		LogUtil.e("DataView局部刷新", "MomentId=" + bean.getMoment_id());
		int first = lv.getFirstVisiblePosition();
		int last = lv.getLastVisiblePosition();
		// getChildAt counts only the visible children, so the adapter position is offset by the
		// first visible position.
		View v = lv.getChildAt(position - first);
		// A row out of view has no child, so a detached row is bound to carry the updates.
		if (v == null) {
			v = getView(position, null, lv);
		}
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (flag == 0) {
			int praiseResult = bean.getCares_count() + praiseCount;
			bean.setCares_count(praiseResult);
			bean.setCared(true);
			viewHolder.praise.setImageResource(R.drawable.praise2);
			viewHolder.praiseCount.setText("(" + praiseResult + ")");
		} else if (flag == 1) {
			int commentResult = bean.getComments_count() + CommentCount;
			bean.setComments_count(commentResult);
			viewHolder.messageCount.setText("(" + commentResult + ")");
		} else if (flag == 2) {
			int praiseResult = bean.getCares_count() + praiseCount;
			bean.setCares_count(praiseResult);
			bean.setCared(true);
			viewHolder.praise.setImageResource(R.drawable.praise2);
			viewHolder.praiseCount.setText("(" + praiseResult + ")");

			int commentResult = bean.getComments_count() + CommentCount;
			bean.setComments_count(commentResult);
			viewHolder.messageCount.setText("(" + commentResult + ")");
		}
	}

	/**
	 * Puts a row into its uploading look: spinner shown, retry and delete hidden. The position
	 * must be on screen, because an off-screen position yields no child and getTag then throws.
	 */
	public void updateItemState(int position) {
		int first = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(position - first);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		viewHolder.deleteView.setVisibility(View.GONE);
		viewHolder.reUpLoadImageView.setVisibility(View.GONE);
		viewHolder.upLoadImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, so the merge methods change that
	 * list as well. Each adapter takes the current ToolUtil.photoFlag value for its image dialog
	 * and advances the counter.
	 */
	public ArticleContentAdapter(Context mContext, List<ArticleBean> beans, ListView lv) {
		this.mContext = mContext;
		this.beans = beans;
		this.lv = lv;
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, mContext);
		mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public ArticleBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the post, across merges
		// and sorts.
		return position;
	}

	/**
	 * Inflates a row and caches its views in a ViewHolder on first use, then reuses that holder
	 * for recycled rows. Fresh ViewClick listeners are attached on every call because a recycled
	 * row would otherwise report its earlier position and bean.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		final ArticleBean bean = getItem(position);
		AnimationDrawable scanningDrawable;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.community_circle_article_item, parent, false);
			vh = new ViewHolder();
			vh.head = (ImageView) convertView.findViewById(R.id.id_article_item_head);
			vh.name = (TextView) convertView.findViewById(R.id.id_article_item_name);
			vh.title = (TextView) convertView.findViewById(R.id.id_article_item_title);
			vh.content = (TextView) convertView.findViewById(R.id.id_article_item_content);
			vh.gv = (GridViewNoScroll) convertView.findViewById(R.id.id_article_item_gv);
			vh.babyAge = (TextView) convertView.findViewById(R.id.id_article_item_babyAge);
			vh.publishTime = (TextView) convertView.findViewById(R.id.id_article_item_publishTime);
			vh.messageCount = (TextView) convertView.findViewById(R.id.id_article_item_message_count);
			vh.praiseCount = (TextView) convertView.findViewById(R.id.id_article_item_Praise_count);
			vh.praise = (ImageView) convertView.findViewById(R.id.id_article_item_Praise_image);
			vh.message = (ImageView) convertView.findViewById(R.id.id_article_item_message_image);
			/*** 文章上传实现 ***/
			vh.upLoadImageView = (ProgressBar) convertView.findViewById(R.id.id_article_uploading);
			vh.reUpLoadImageView = (ImageView) convertView.findViewById(R.id.id_article_reUploading);
			vh.deleteView = (ImageView) convertView.findViewById(R.id.id_article_delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new ViewClick(position, bean));
		vh.head.setOnClickListener(new ViewClick(position, bean));
		vh.message.setOnClickListener(new ViewClick(position, bean));
		vh.praise.setOnClickListener(new ViewClick(position, bean));
		vh.messageCount.setOnClickListener(new ViewClick(position, bean));
		vh.praiseCount.setOnClickListener(new ViewClick(position, bean));
		vh.reUpLoadImageView.setOnClickListener(new ViewClick(position, bean));
		vh.deleteView.setOnClickListener(new ViewClick(position, bean));
		// A positive getInSuccessNum marks a post still held locally: it shows a spinner while
		// uploading, otherwise retry and delete buttons. Posts without it hide all three.
		if (bean.getInSuccessNum() > 0) {
			if(bean.isUploadingState()){
				vh.upLoadImageView.setVisibility(View.VISIBLE);
				vh.reUpLoadImageView.setVisibility(View.GONE);
				vh.deleteView.setVisibility(View.GONE);
			} else {
				vh.upLoadImageView.setVisibility(View.GONE);
				vh.reUpLoadImageView.setVisibility(View.VISIBLE);
				vh.deleteView.setVisibility(View.VISIBLE);
				vh.reUpLoadImageView.setImageResource(R.drawable.re_uploading);
				vh.deleteView.setImageResource(R.drawable.re_delete);
			}
		} else {
			vh.upLoadImageView.setVisibility(View.GONE);
			vh.reUpLoadImageView.setVisibility(View.GONE);
			vh.deleteView.setVisibility(View.GONE);
		}
		// While isRunPraise is set, the praise background runs the praise animation, reusing one
		// already attached. Otherwise any animation left on a recycled row is stopped before the
		// static icon is set.
		if (!bean.isRunPraise()) {
			if (vh.praise.getBackground() instanceof AnimationDrawable) {
				scanningDrawable = (AnimationDrawable) vh.praise.getBackground();
				scanningDrawable.stop();
			}
			if (bean.isCared()) {
				vh.praise.setBackgroundResource(R.drawable.praise2);
			} else {
				vh.praise.setBackgroundResource(R.drawable.praise1);
			}
		} else {
			if (vh.praise.getBackground() instanceof AnimationDrawable) {
				scanningDrawable = (AnimationDrawable) vh.praise.getBackground();
			} else {
				scanningDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.praise_animation);
				vh.praise.setBackground(scanningDrawable);
			}
			scanningDrawable.start();
		}
		// Posted items take the name from the bean's user, and local posts take it from the stored
		// nickname preference.
		if (bean.getInSuccessNum() <= 0) {
			vh.name.setText(bean.getUser().getNickname());
		} else {
			vh.name.setText(mPreferencesUtil.getString("leyu_user_nickname", null));
		}
		vh.title.setText(bean.getTitle());
		vh.content.setText(bean.getText());
		if (bean.getInSuccessNum() <= 0) {
			// Only the first baby's birth date feeds the age label, so a posted item needs a user
			// with at least one baby.
			vh.babyAge.setText(ToolUtil.calculateAge(bean.getUser().getBabies()[0].getBirth()));
		} else {
			vh.babyAge.setText(ToolUtil.calculateAge(mPreferencesUtil.getString("baby1Age", null)));
		}
		vh.publishTime.setText(ToolUtil.getShowTime2(bean.getCreate_date()));
		vh.messageCount.setText("(" + bean.getComments_count() + ")");
		vh.praiseCount.setText("(" + bean.getCares_count() + ")");
		if (bean.isCared()) {
			vh.praise.setImageResource(R.drawable.praise2);
		} else {
			vh.praise.setImageResource(R.drawable.praise1);
		}
		/*** 加载圈子列表图片 ***/
		if (bean.getPic_url_small() != null) {
			vh.gv.setVisibility(View.VISIBLE);
			List<String> pics = GsonUtils.handlePicMap(bean.getPic_url_small());
			List<ListImage_object> lists = new ArrayList<ListImage_object>();
			for (int i = 0; i < pics.size(); i++) {
				ListImage_object obj = new ListImage_object();
				if (bean.getInSuccessNum() <= 0){
					obj.setSmallImagePath(DataView_enum.ImageType.URL, pics.get(i));
					obj.setBigimagePath(DataView_enum.ImageType.URL, pics.get(i));
				} else {
					obj.setSmallImagePath(DataView_enum.ImageType.SDFile, pics.get(i));
					obj.setBigimagePath(DataView_enum.ImageType.SDFile, pics.get(i));
				}
				lists.add(obj);
			}
			// These margins are static fields on Utils, set just before updateGridViewLayoutParams
			// sizes this grid.
			Utils.marginLeft = 85;
			Utils.marginRight = 30;
			vh.gv.setAdapter(new GridImageAdapter(mContext, lists));
			Utils.updateGridViewLayoutParams(mContext, vh.gv);
			// Only grids of 5 or more images get the blank-area click listener; other grids have
			// it cleared and their own image count set.
			if (lists.size() > 3 && lists.size() != 4) {
				vh.gv.setNum(lists.size());
				vh.gv.setBlankListener(new GridViewNoScroll.BlankListener() {
					@Override
					public void handleBlankClick() {
						if (mListener != null) {
							mListener.blankCallback(position, bean);
						}
					}
				});
			} else {
				vh.gv.setNum(lists.size());
				vh.gv.setBlankListener(null);
			}
			// All grids in the list share the adapter's single image dialog.
			vh.gv.setImageDiag(imageDialog);
		} else {
			vh.gv.setVisibility(View.GONE);
		}
		// The default head is decoded on each bind and shown first. Posted items then prefer the
		// user's small icon over the full icon, and local posts load the user's saved png only
		// when that file exists.
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.addbaby_default_head);
		vh.head.setImageBitmap(bmp);
		if (bean.getInSuccessNum() <= 0){
			if (bean.getUser().getIcon_small() != null && !bean.getUser().getIcon_small().isEmpty())
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL, bean.getUser().getIcon_small(), vh.head, 1);
			else if (bean.getUser().getIcon() != null && !bean.getUser().getIcon().isEmpty())
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL, bean.getUser().getIcon(), vh.head, 1);
		} else {
			String headpath = BitmapUtil.getRealFilePath(mContext, "Leyu/userInfo",  mPreferencesUtil.getString("leyu_user_id", null) + ".png");
			File file = new File(headpath);
			if (file.exists()){
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.SDFile, headpath, vh.head, 1);
			}
		}
		// The holder is stored on both praise views so that ViewClick can reach this row's praise
		// image and start its animation.
		vh.praise.setTag(vh);
		vh.praiseCount.setTag(vh);
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and kept as the row's tag.
	 */
	static class ViewHolder {
		private ImageView head;
		private TextView name;
		private TextView title;
		private TextView content;
		private GridViewNoScroll gv;
		private TextView babyAge;
		private TextView publishTime;
		private TextView messageCount;
		private TextView praiseCount;
		private ImageView praise;
		private ImageView message;
		/*** 文章上传实现 ***/
		private ProgressBar upLoadImageView;
		private ImageView reUpLoadImageView;
		private ImageView deleteView;
	}

	/**
	 * Dispatches a tap by view id to the matching callback, and any id not listed, such as the row
	 * itself, counts as an item tap. Each case does nothing while no listener is set.
	 */
	class ViewClick implements View.OnClickListener {
		private int position;
		private ArticleBean aBean;

		public ViewClick(int postion, ArticleBean aBean) {
			this.position = postion;
			this.aBean = aBean;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.id_article_item_head:
				if (mListener != null) {
					mListener.headCallback(position, aBean);
				}
				break;
			case R.id.id_article_item_message_image:
			case R.id.id_article_item_message_count:
				if (mListener != null) {
					mListener.commentCallback(position, aBean);
				}
				break;
			case R.id.id_article_item_Praise_image:
			case R.id.id_article_item_Praise_count:
				// A praise tap is ignored while one is still running. For a bean not yet cared,
				// the animation starts and isRunPraise is set before the callback, so getView
				// keeps the animation going when the row rebinds. A bean already cared still
				// reaches praiseCallback, without the animation.
				if (!aBean.isRunPraise()) {
					if (!aBean.isCared()) {
						if (v.getTag() != null) {
							ViewHolder item = (ViewHolder) v.getTag();
							AnimationDrawable scanningDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.praise_animation);
							item.praise.setBackground(scanningDrawable);
							scanningDrawable.start();

						}
						aBean.setRunPraise(true);
					}
					if (mListener != null) {
						mListener.praiseCallback(position, aBean);
					}
				}
				break;
			case R.id.id_article_reUploading:
				if (mListener != null) {
					mListener.onReUploadCallback(position, aBean);
				}
				break;
			case R.id.id_article_delete:
				if (mListener != null) {
					mListener.onDeleteCallback(position, aBean);
				}
				break;
			default:
				if (mListener != null) {
					mListener.itemCallback(position, aBean);
				}
				break;
			}
		}
	}

	/**
	 * Until this is called, all taps, including blank-area taps in the picture grid, go
	 * unanswered.
	 */
	public void setLeyuListener(LeyuCircleItemListener mListener) {
		this.mListener = mListener;
	}


	private LeyuCircleItemListener mListener;

	/**
	 * Receives row taps, each with the position and bean captured when the row was last bound.
	 */
	public interface LeyuCircleItemListener {
		public abstract void headCallback(int position, ArticleBean bean);

		public abstract void commentCallback(int position, ArticleBean bean);

		public abstract void praiseCallback(int position, ArticleBean bean);

		public abstract void itemCallback(int position, ArticleBean bean);

		public abstract void blankCallback(int position, ArticleBean bean);

		public abstract void onReUploadCallback(int position, ArticleBean aBean);

		public abstract void onDeleteCallback(int position, ArticleBean aBean);

	}
}
