/*
 * Binds a list of MomentBean posts to ListView rows for one topic, and shows each post's text
 * after the topic title, wrapped in '#' and colored. Callers pass pages to the merge methods,
 * which edit the shared beans list in place and re-sort it; clearAndAdd1, addListData1 and
 * newClearAndAddData leave notifyDataSetChanged to the caller. getView fills a recycled ViewHolder
 * row and attaches a ViewClick to each tappable view, which passes taps to the registered
 * LeyuCircleItemListener. After a server reply, the update methods change a post's counts or flags
 * and, if its row is on screen, patch that row's views directly; the hot variants look one
 * ListView child further on.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class TopicAdapter extends BaseAdapter{

	/**
	 * Kept by reference, so clearing, merging and removing here change the caller's list too; it
	 * must be mutable and its MomentBean entries must be Comparable for Collections.sort.
	 */
	private List<MomentBean> beans;
	private Context mContext;	
	/**
	 * Used only to find the on-screen row for a position, so single rows can be patched without a
	 * full rebind.
	 */
	private ListView lv;
	private LeyuCircleItemListener mListener;
	private String topicTitle;
	
	/**
	 * Cached in each row's tag and also in the praise and praiseCount views' tags, so ViewClick
	 * can get back to the row's other views from the tapped view.
	 */
	static class ViewHolder{
		private ImageView head,praise,message,reUpLoadImageView,deleteView;
		private View divider;
		private ProgressBar upLoadImageView;
		private LinearLayout addCare;
		private ImageView addCare_imv;
		private TextView addCare_tv;
		private TextView name,title,content,babyAge,publishTime,praiseCount,messageCount;
		private RelativeLayout topicRl;
		private TextView topicTv;
		
		private GridViewNoScroll gv;
	}
	
	/**
	 * 朋友动态点击事件监听
	 *
	 */
	public interface LeyuCircleItemListener {
		void headCallback(int position, MomentBean aBean);

		void itemCallback(int position, MomentBean aBean);

		void commentCallback(int position, MomentBean aBean);

		void praiseCallback(int position, MomentBean aBean);
		
		void careCallback(int position, MomentBean aBean);
		
		void onReUploadCallback(int position, MomentBean aBean);

		void onDeleteCallback(int position, MomentBean aBean);

		void blankCallback(int position, MomentBean aBean);
	}
	
	/**
	 * Created once per adapter and given to every photo grid in getView, so all rows share one
	 * image viewer.
	 */
	DataView_showImage imageDialog=null;
	public TopicAdapter(final Context mContext, List<MomentBean> beans, ListView lv, String topicTitle) {
		this.mContext = mContext;
		this.beans = beans;
		this.lv = lv;
		// The postfix increment passes the current value of the shared static ToolUtil.photoFlag
		// and then raises it, so each adapter built gets a different value.
		this.imageDialog=DataView_showImage.getInstance((ToolUtil.photoFlag++),mContext);
		this.topicTitle = topicTitle;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh before the ListView next asks
	 * for rows.
	 */
	public void clearData() {
		beans.clear();
	}

	/**
	 * Merges a refreshed page. Existing posts whose moment id matches an incoming one are removed,
	 * then the incoming posts are appended and the list is re-sorted. All entries of beans are
	 * searched; sum drops by one per match and ends the search when it reaches 0.
	 */
	public void clearAndAdd(List<MomentBean> tmpBeans) {
		// Each incoming post removes at most one stored post because of the break. For example,
		// with 5 stored posts and 2 incoming ones whose ids both match, sum goes 2, 1, 0 and the
		// outer loop stops early. In the else branch sum starts at beans.size() and drops with
		// each removal, so j < sum keeps pace with the shrinking list.
		if (beans.size() > tmpBeans.size()) {
			int sum = tmpBeans.size();
			for (int i=0; i < tmpBeans.size() && sum>0; i++) {
				MomentBean tB=tmpBeans.get(i);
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
			for (int i=0; i < tmpBeans.size() && sum>0; i++) {
				MomentBean tB=tmpBeans.get(i);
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
	 * Same merge as clearAndAdd but without notifyDataSetChanged, so several edits can be batched
	 * before one refresh.
	 */
	public void clearAndAdd1(List<MomentBean> tmpBeans) {
		if (beans.size() > tmpBeans.size()) {
			int sum = tmpBeans.size();
			for (int i=0; i < tmpBeans.size() && sum>0; i++) {
				MomentBean tB=tmpBeans.get(i);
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
			for (int i=0; i < tmpBeans.size() && sum>0; i++) {
				MomentBean tB=tmpBeans.get(i);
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
	
	public void newClearAndAddData(List<MomentBean> tmpBeans) {
		// Takes the create date of the last incoming post. It throws if tmpBeans is empty.
		long tmpCreateTime = tmpBeans.get(tmpBeans.size()-1).getCreate_date();
		// index becomes the first stored post strictly older than that date, or stays -1 if none
		// is older.
		int index = -1;
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getCreate_date() < tmpCreateTime) {
				index = i;
				break;
			}
		}
		// Drops the stored posts ahead of index and keeps the older tail. For example, with stored
		// dates 90, 80, 70, 60 and a cutoff of 75, index is 2, the first two are removed and 70,
		// 60 stay. If index is 0 or -1, the whole list is cleared before the new page is added.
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
	 * Appends a page and re-sorts it, so the new posts take their place by the bean ordering
	 * rather than simply at the end.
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
	 * Puts the post at the top without sorting, so it stays first until a later merge re-sorts the
	 * list.
	 */
	public void addData(MomentBean bean){
		beans.add(0, bean);
		notifyDataSetChanged();
	}
	
	/**
	 * Throws if index is outside the list.
	 */
	public void remove(int index){
		beans.remove(index);
		notifyDataSetChanged();
	}
	
	/**
	 * The view is found by its offset from the first visible position, and getChildAt only holds
	 * visible rows; for a row off screen only the post is updated.
	 */
	public void updateItem(int position,int type,int num){
		MomentBean obj=beans.get(position);
		int first=lv.getFirstVisiblePosition();
		View v=lv.getChildAt(position-first);
		ViewHolder viewHolder=v!=null?(ViewHolder) v.getTag():null;
	
		if(type==ToolUtil.CARE){
			// Adds num to the care count, marks the post as cared, stops any running praise
			// animation on the row, and shows the filled icon with the new count.
			int praiseResult=obj.getCares_count()+num;
			obj.setCares_count(praiseResult);
			obj.setCared(true);
			if(obj.isRunPraise()&&viewHolder!=null){
				if(viewHolder.praise.getAnimation() != null){
					viewHolder.praise.getAnimation().cancel();
				}
			}
			obj.setRunPraise(false);
			if(viewHolder!=null){
				viewHolder.praise.setBackgroundResource(R.drawable.praise2);
				viewHolder.praiseCount.setText(""+praiseResult);
			}

		}else if(type==ToolUtil.COMMENT){
			int commentResult=obj.getComments_count()+num;
			obj.setComments_count(commentResult);
			if(viewHolder!=null){
				viewHolder.messageCount.setText(""+commentResult);
			}
		}else if(type==ToolUtil.DELETE){
			// obj was read before the removal, so it can still be checked for ownership below.
			beans.remove(position);
			notifyDataSetChanged();
			// Deletes the locally stored copy only if a current user id is present and the removed
			// post belongs to that user.
			if(ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getUser_id())){
				if(obj.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id())){
					LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
				}
			}
		}else if(type==ToolUtil.ADD_CARE){
			// Only num == 1 is handled; it marks every loaded post by the same author as followed
			// and raises each one's follower count by one. Any other num changes nothing.
			if(num==1){
				for(int i=0;i<beans.size();i++){
					if(obj.getUser().getUser_id().equals(beans.get(i).getUser().getUser_id())){
						beans.get(i).getUser().setIsfollow(1);
						beans.get(i).getUser().setFollowers_count(beans.get(i).getUser().getFollowers_count()+1);
					}
				}
				if(viewHolder!=null){
					viewHolder.addCare.setVisibility(View.VISIBLE);
					viewHolder.addCare_imv.setVisibility(View.GONE);
					viewHolder.addCare_tv.setText(mContext.getResources().getString(R.string.growtime_care_complete));
				}
			}
		}
	}
	
	/**
	 * Puts the post back to its not-praised state after a failed praise request, and cancels the
	 * view Animation started by the tap.
	 */
	public void updateFailItemPraise(int position){
		MomentBean obj=beans.get(position);
		int first=lv.getFirstVisiblePosition();
		View v=lv.getChildAt(position-first);
		ViewHolder viewHolder=v!=null?(ViewHolder) v.getTag():null;
		if(obj.isRunPraise()&&viewHolder!=null){
			if(viewHolder.praise.getAnimation() != null){
				viewHolder.praise.getAnimation().cancel();
			}
		}
		obj.setRunPraise(false);
		if(viewHolder!=null){
			viewHolder.praise.setBackgroundResource(R.drawable.praise1);
		}
		
	}
	
	/**
	 * Switches a visible row to show the upload spinner in place of the re-upload and delete
	 * buttons. The position must be on screen, because the child view is used without a null
	 * check. The bean itself is not changed, so the next getView draws the row from
	 * isUploadingState again.
	 */
	public void updateItemState(int position){
		int first=lv.getFirstVisiblePosition();
		View v=lv.getChildAt(position-first);
		ViewHolder viewHolder=(ViewHolder) v.getTag();
		viewHolder.deleteView.setVisibility(View.GONE);
		viewHolder.reUpLoadImageView.setVisibility(View.GONE);
		viewHolder.upLoadImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the section header flags read by getView: type 1 and type 2 show the two header labels,
	 * and 0 shows none. The list must not be empty.
	 */
	private void handleMoment(List<MomentBean> tmpBeans) {
		// If the first post has a positive article weight it gets header 1, and the first later
		// post with weight 0 gets header 2. For example, weights 5, 3, 0, 0 give types 1, 0, 2, 0.
		// If no later post has weight 0, i ends at size() and no header 2 is set.
		if (tmpBeans.get(0).getArticle_weight() > 0) {
			tmpBeans.get(0).setTopicType(1);
			int i = 1;
			for (; i < tmpBeans.size(); i++) {
				if (tmpBeans.get(i).getArticle_weight() == 0) {
					tmpBeans.get(i).setTopicType(2);
					break;
				}
			}
			// Clears the flag on every other post, so headers left over from an earlier layout are
			// removed.
			for (int j = 1; j < tmpBeans.size(); j++ ) {
				if (j != i) {
					tmpBeans.get(j).setTopicType(0);
				}
			}
		} else {
			// With no weighted first post, only the first post gets header 2.
			tmpBeans.get(0).setTopicType(2);
			for (int i = 1; i < tmpBeans.size(); i++) {
				tmpBeans.get(i).setTopicType(0);
			}
		}
	}
	
	/**
	 * Same as updateItem, except the ListView child is looked up one index further and a delete
	 * also recomputes the section headers.
	 */
	public void hotUpdateItem(int position,int type,int num){
		MomentBean obj=beans.get(position);
		int first=lv.getFirstVisiblePosition();
		//热门朋友圈尺寸+1
		View v=lv.getChildAt(position + 1 - first);
		ViewHolder viewHolder=v!=null?(ViewHolder) v.getTag():null;
		if(type==ToolUtil.CARE){
			int praiseResult=obj.getCares_count()+num;
			obj.setCares_count(praiseResult);
			obj.setCared(true);
			if(obj.isRunPraise()&&viewHolder!=null){
				if(viewHolder.praise.getAnimation() != null){
					viewHolder.praise.getAnimation().cancel();
				}
			}
			obj.setRunPraise(false);
			if(viewHolder!=null){
				viewHolder.praise.setBackgroundResource(R.drawable.praise2);
				viewHolder.praiseCount.setText(""+praiseResult);
			}
		}else if(type==ToolUtil.COMMENT){
			int commentResult=obj.getComments_count()+num;
			obj.setComments_count(commentResult);
			if(viewHolder!=null){
				viewHolder.messageCount.setText(""+commentResult);
			}
		}else if(type==ToolUtil.DELETE){
			beans.remove(position);
			// Re-runs handleMoment after a removal so the headers move. For example, deleting the
			// post that carried header 1 passes it to the new first post.
			if (!beans.isEmpty()) {
				handleMoment(beans);
			}
			notifyDataSetChanged();
			if(ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getUser_id())){
				if(obj.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id())){
					LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
				}
			}
		}else if(type==ToolUtil.ADD_CARE){
			if(num==1){
				for(int i=0;i<beans.size();i++){
					if(obj.getUser().getUser_id().equals(beans.get(i).getUser().getUser_id())){
						beans.get(i).getUser().setIsfollow(1);
						beans.get(i).getUser().setFollowers_count(beans.get(i).getUser().getFollowers_count()+1);
					}
				}
				if(viewHolder!=null){
					viewHolder.addCare.setVisibility(View.VISIBLE);
					viewHolder.addCare_imv.setVisibility(View.GONE);
					viewHolder.addCare_tv.setText(mContext.getResources().getString(R.string.growtime_care_complete));
				}
			}
		}
	}
	
	/**
	 * Unlike updateFailItemPraise, this stops an AnimationDrawable set as the praise background
	 * instead of cancelling a view Animation.
	 */
	public void hotUpdateFailItemPraise(int position){
		MomentBean obj=beans.get(position);
		int first=lv.getFirstVisiblePosition();
		//热门朋友圈尺寸+1
		View v=lv.getChildAt(position + 1 - first);
		ViewHolder viewHolder=v!=null?(ViewHolder) v.getTag():null;
		if(obj.isRunPraise()&&viewHolder!=null){
			if(viewHolder.praise.getBackground() instanceof AnimationDrawable){
				AnimationDrawable scanningDrawable=(AnimationDrawable) viewHolder.praise.getBackground();
				scanningDrawable.stop();
			}
		}
		obj.setRunPraise(false);
		if(viewHolder!=null){
			viewHolder.praise.setBackgroundResource(R.drawable.praise1);
		}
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
		// The id is just the position, so it changes whenever posts are inserted, removed or
		// re-sorted.
		return position;
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MomentBean aBean = getItem(position);
		ViewHolder vh=null;
		// A new row inflates the layout once and caches its views in the holder. A recycled row
		// reuses its holder, so every view state below must be set again for the current post.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item_layout, parent,false);
			vh=new ViewHolder();
			vh.head=(ImageView)convertView.findViewById(R.id.id_article_item_head);
			vh.name=(TextView)convertView.findViewById(R.id.id_article_item_name);
			vh.title=(TextView)convertView.findViewById(R.id.id_article_item_title);
			vh.content=(TextView)convertView.findViewById(R.id.id_article_item_content);
			vh.gv=(GridViewNoScroll)convertView.findViewById(R.id.id_article_item_gv);
			vh.babyAge=(TextView)convertView.findViewById(R.id.id_article_item_babyAge);
			vh.publishTime=(TextView)convertView.findViewById(R.id.id_article_item_publishTime);
			vh.messageCount=(TextView)convertView.findViewById(R.id.id_article_item_message_count);
			vh.praiseCount=(TextView)convertView.findViewById(R.id.id_article_item_Praise_count);
			vh.praise=(ImageView)convertView.findViewById(R.id.id_article_item_Praise_image);
			vh.message=(ImageView)convertView.findViewById(R.id.id_article_item_message_image);
			vh.upLoadImageView=(ProgressBar) convertView.findViewById(R.id.id_article_uploading);
			vh.reUpLoadImageView=(ImageView) convertView.findViewById(R.id.id_article_reUploading);
			vh.deleteView=(ImageView) convertView.findViewById(R.id.id_article_delete);
			vh.addCare=(LinearLayout) convertView.findViewById(R.id.dataView_care);
			vh.addCare_imv=(ImageView) convertView.findViewById(R.id.dataView_care_imv);
			vh.addCare_tv=(TextView) convertView.findViewById(R.id.dataView_care_tv);
			vh.topicRl = (RelativeLayout) convertView.findViewById(R.id.id_topic_tv_rl);
			vh.topicTv = (TextView) convertView.findViewById(R.id.id_topic_tv);
			vh.divider = convertView.findViewById(R.id.id_topic_divider);
				
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		// New listeners are made on every bind, because a recycled row must report the current
		// position and bean.
		convertView.setOnClickListener(new ViewClick(position, aBean));
		vh.head.setOnClickListener(new ViewClick(position, aBean));
		vh.message.setOnClickListener(new ViewClick(position, aBean));
		vh.praise.setOnClickListener(new ViewClick(position, aBean));
		vh.reUpLoadImageView.setOnClickListener(new ViewClick(position, aBean));
		vh.deleteView.setOnClickListener(new ViewClick(position, aBean));
		vh.addCare.setOnClickListener(new ViewClick(position, aBean));
		
		// A positive getInSuccessNum marks a post published from this device. It shows the spinner
		// while uploading and the re-upload and delete buttons otherwise; other posts hide all
		// three.
		if(aBean.getInSuccessNum()>0){
			if(aBean.isUploadingState()){
				vh.upLoadImageView.setVisibility(View.VISIBLE);
				vh.reUpLoadImageView.setVisibility(View.GONE);
				vh.deleteView.setVisibility(View.GONE);
			}else{
				vh.upLoadImageView.setVisibility(View.GONE);
				vh.reUpLoadImageView.setVisibility(View.VISIBLE);	
				vh.deleteView.setVisibility(View.VISIBLE);
			}
		}else{
			vh.upLoadImageView.setVisibility(View.GONE);
			vh.reUpLoadImageView.setVisibility(View.GONE);	
			vh.deleteView.setVisibility(View.GONE);
		}
		
		// The follow button shows for authors who are not followed and are not the current user,
		// and hides for followed or own posts. Any other isfollow value leaves the visibility the
		// recycled row already had.
		if(aBean.getUser().getIsfollow() == 0 && !aBean.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id())){				
			vh.addCare_imv.setVisibility(View.VISIBLE);
			vh.addCare_tv.setText(mContext.getResources().getString(R.string.growtime_care));
			vh.addCare.setVisibility(View.VISIBLE);
		}else if(aBean.getUser().getIsfollow() == 1 || aBean.getUser().getUser_id().equals(GlobalUserInfo.getInstance().getUserInfo().getUser_id())){
			vh.addCare.setVisibility(View.GONE);
		}
		
		// A recycled row may still carry an animation from another post, so it is cancelled before
		// the icon is chosen from isCared. A running praise restarts its animation, reusing the
		// existing one if there is one.
		if(!aBean.isRunPraise()){	
			if(vh.praise.getAnimation() != null){
				vh.praise.getAnimation().cancel();
			}
			if(aBean.isCared()){
				vh.praise.setBackgroundResource(R.drawable.praise2);
			}else{
				vh.praise.setBackgroundResource(R.drawable.praise1);
			}
		}else{
			Animation animation=null;
			if(vh.praise.getAnimation() != null){
				animation=vh.praise.getAnimation();
			}else{
				animation=AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
			}
			vh.praise.setBackgroundResource(R.drawable.praise2);
			vh.praise.startAnimation(animation);
		}
		
		if(aBean.getInSuccessNum() > 0){
			String name=GlobalUserInfo.getInstance().getUserInfo().getNickname();
			// Names longer than 10 characters keep their first five and last five characters
			// around "..". For example, "abcdefghijkl" becomes "abcde..hijkl".
			if(name.length()>10){
				name=name.substring(0, 5)+".."+name.substring(name.length()-5, name.length());
			}			
			vh.name.setText(name);
		}else{
			if(aBean.getUser()!=null){
				String name=aBean.getUser().getNickname();
				if(name.length()>10){
					name=name.substring(0, 5)+".."+name.substring(name.length()-5, name.length());
				}			
				vh.name.setText(name);
			}
		}
		vh.title.setVisibility(View.GONE);
		StringBuilder builder = new StringBuilder();
		// The text starts with "#" + topicTitle + "#" even when the post has no text of its own.
		builder.append("#").append(topicTitle).append("#");
		if (ToolUtil.checkString(aBean.getText())) {
			builder.append(aBean.getText());
		}
		SpannableString spannableString = new SpannableString(builder.toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4da657"));
		// The span covers topicTitle.length() + 2 characters, which is the title plus its two '#'
		// marks. A title "ab" gives "#ab#" and a span from 0 to 4.
		spannableString.setSpan(span, 0, topicTitle.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	
		vh.content.setText(spannableString);	
		
		if(aBean.getInSuccessNum() > 0){
			vh.babyAge.setText(ToolUtil.calculateAge(GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBirth()));
		}else{
			// Other authors' posts use their first baby's birth date. If it fails checkString, the
			// age keeps whatever text the recycled row had.
			if(ToolUtil.checkString(aBean.getUser().getBabies()[0].getBirth())){
				vh.babyAge.setText(ToolUtil.calculateAge(aBean.getUser().getBabies()[0].getBirth()));
			}							
		}
		vh.publishTime.setText(ToolUtil.getMomentTime(aBean.getCreate_date()));
		vh.messageCount.setText(""+aBean.getComments_count());
		vh.praiseCount.setText(""+aBean.getCares_count());
		
		if(aBean.getPhotoPic()!=null && aBean.getPhotoPic().size()>0){
			vh.gv.setVisibility(View.VISIBLE);
			List<ListImage_object> lists=aBean.getPhotoPic();
			// These are shared static fields on ToolUtil, written just before the grid's layout
			// params are updated.
			ToolUtil.marginLeft = 15;
			Log.e("测试", "左边距="+mContext.getResources().getDimension(R.dimen.growtime_padding_left));
			ToolUtil.marginRight =30;
			vh.gv.setAdapter(new GridImageAdapter(mContext, lists));
			ToolUtil.updateGridViewLayoutParams(mContext, vh.gv);
			// The blank-area listener and the count are set only for 5 or more images, since sizes
			// above 3 but not 4 pass this test.
			if ((lists.size() > 3) && (lists.size() != 4)) {
				vh.gv.setNum(lists.size());
				vh.gv.setBlankListener(new GridViewNoScroll.BlankListener() {
					
					@Override
					public void handleBlankClick() {
						if (mListener != null) {
							mListener.blankCallback(position, aBean);
						}
					}
				});
			}
			vh.gv.setImageDiag(imageDialog);
		}else{
			vh.gv.setVisibility(View.GONE);
		}
		
		// The default head is set first so a recycled row does not show the previous author's
		// picture while the loader fetches this one. The small icon is preferred over the full
		// one.
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.addbaby_default_head);
		vh.head.setImageBitmap(bmp);	
		UserBean uBean = aBean.getUser();
		if(ToolUtil.checkString(uBean.getIcon_small())){
			ImageLoader.getInstance().displayImage(uBean.getIcon_small(),vh.head,ToolUtil.getCircleImageOptions());
		}else{
			if(ToolUtil.checkString(uBean.getIcon())){
				ImageLoader.getInstance().displayImage(uBean.getIcon(),vh.head,ToolUtil.getCircleImageOptions());
			}
		}
		
		// ViewClick reads these tags to reach the row's praise view and start the animation.
		vh.praise.setTag(vh);
		vh.praiseCount.setTag(vh);
		if (aBean.getTopicType() > 0) {
			vh.topicRl.setVisibility(View.VISIBLE);
			if (aBean.getTopicType() == 1) {
				vh.topicTv.setText("热门动态");
			} else {
				vh.topicTv.setText("最新动态");
			}
		} else {
			vh.topicRl.setVisibility(View.GONE);
		}
		// The last row hides its divider.
		if (position == beans.size()-1) {
			vh.divider.setVisibility(View.GONE);
		} else {
			vh.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the position and bean captured at bind time, and sends a tap to the matching listener
	 * callback based on the tapped view's id.
	 */
	class ViewClick implements View.OnClickListener{
		private MomentBean aBean;
		private int position;
		public ViewClick(int postion, MomentBean aBean) {
			this.position=postion;
			this.aBean = aBean;
		}
		@SuppressLint("NewApi") 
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

			// Taps are ignored while a praise is already running. For a post not yet cared, the
			// filled icon and its animation start at once and the post is marked running until an
			// update method clears it. The callback fires whether or not the post was already
			// cared.
			case R.id.id_article_item_Praise_image:
			case R.id.id_article_item_Praise_count:
				if(!aBean.isRunPraise()){
					if(!aBean.isCared()){
						if(v.getTag() != null){
							ViewHolder item=(ViewHolder) v.getTag();
							Animation animation=AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
							item.praise.setBackgroundResource(R.drawable.praise2);
							item.praise.startAnimation(animation);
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
			case R.id.dataView_care:
				if(mListener != null){
					mListener.careCallback(position, aBean);
				}
				break;
			// Any other id, including the row itself, counts as a tap on the item.
			default:
				if(mListener != null){
					mListener.itemCallback(position, aBean);
				}
				break;
			}
		}

	}

	/**
	 * May be left null; every callback checks for null, so taps then do nothing.
	 */
	public void setLeyuListener(LeyuCircleItemListener mListener) {
		this.mListener = mListener;
	}
}
