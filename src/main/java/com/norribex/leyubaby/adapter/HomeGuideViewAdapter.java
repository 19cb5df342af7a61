/*
 * Feeds a pinned-header list of moments whose backing list mixes content beans (head type 0) with
 * header beans (head type 1). Each header is inserted just before the first row of its head time.
 * handleFirstSection builds those headers and keeps a per-head-time row count in sections, and
 * deleteData uses that count to drop a header together with its last row. getView binds each
 * content row according to the bean's type, and ViewClick turns taps into
 * OnGuideDataAdapterCallback calls. The updateItem family patches a bean and, if the row is on
 * screen, its ViewHolder in place. getPinnedHeaderState and configurePinnedHeader read the same
 * interleaved list to drive the floating header.
 */
package com.norribex.leyubaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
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
 * Serves as the list's scroll listener as well as its pinned-header adapter, so every scroll can
 * reposition the floating header.
 */
public class HomeGuideViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter{
	
	 private Context mContext;
	 /**
	  * Held by reference, not copied, so clear, add and remove calls here also change the list the
	  * caller passed in.
	  */
	 private List<MomentBean> mBeans;
	 private PinnedHeaderListView lv;
	 private int w = -1;
	 /**
	  * Shared loader used to draw the single preview image of temperature and preview-with-play
	  * rows.
	  */
	 private LoadLocalImageUtil loadimage = null;
	 /**
	  * One dialog instance handed to every photo grid this adapter binds.
	  */
	 private DataView_showImage imageDialog=null;	
	 /**
	  * Maps a head time to the number of content rows under its header; header beans are not
	  * counted. Built by handleFirstSection and decremented by deleteData.
	  */
	 private Map<String, Integer> sections = new HashMap<String, Integer>();
	 private int filterType = -1;
	 /**
	  * Suffix appended to header text, both in list header rows and in the pinned header; set by
	  * setFilterType.
	  */
	 private String tailHead ="";
	 private int lineHeight = 0;
	 /**
	  * Passed with each head time to ToolUtil.calculateUserAge to build header text.
	  */
	 private String babyBirth;
	/**
	 * Fired from ViewClick and from the photo grids' blank listeners; position is the adapter
	 * position, header rows included.
	 */
	public interface OnGuideDataAdapterCallback {
		public void onContentCallback(MomentBean bean, int postion);
		public void onPraiseCallback(MomentBean bean, int postion);
		public void onMessageCallback(MomentBean bean, int postion);
		public void onVideoCallback(MomentBean bean, int postion);
		public void onItemCallback(MomentBean bean, int postion);
		public void onItemBlankCallback(MomentBean bean, int postion);
	}
	
	/**
	 * May stay null; every call site checks it before calling.
	 */
	private OnGuideDataAdapterCallback ondatacallback;

	/**
	 * Stores the list without inserting headers; headers appear only once clearAndAddData runs.
	 * Each construction also increments the static ToolUtil.photoFlag.
	 */
	public HomeGuideViewAdapter(Context mContext, List<MomentBean> mBeans,
			PinnedHeaderListView lv,String babyBirth) {
		this.mContext = mContext;
		this.lv = lv;
		this.mBeans = mBeans;
		loadimage = LoadLocalImageUtil.getInstance();
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++,mContext);
		this.babyBirth = babyBirth;
		
	}
	
	/**
	 * Applies a result to one row. Off screen, getChildAt returns null and only the bean changes.
	 * A header row's tag is a HeadHolder, and the cast fails.
	 */
	public void updateItem(int position,int type,int num){	
			MomentBean	obj = mBeans.get(position);
			int first = lv.getFirstVisiblePosition();
	        // Converts the adapter position to an index among visible children, e.g. position 12
	        // with first visible 10 gives child 2.
	        View v = lv.getChildAt(position - first);
	        ViewHolder viewHolder = v != null ? (ViewHolder)v.getTag() : null;
	        // Adds num to the praise count and marks the bean as cared; a praise animation is
	        // cancelled only when one is marked as running.
	        if(type == ToolUtil.CARE) {//点赞
	        	int praiseResult = obj.getCares_count()+num;
	        	obj.setCares_count(praiseResult);
	        	obj.setCared(true);
		        if (obj.isRunPraise()&&viewHolder != null&&viewHolder.dataView_Praise_image.getAnimation()!=null ) {
		        	viewHolder.dataView_Praise_image.getAnimation().cancel();	
		        }
		        // Clearing the running flag makes the next getView bind show the static praise2
		        // icon instead of restarting the animation.
		        obj.setRunPraise(false);
	            if(viewHolder != null){
	            viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
	            if(praiseResult>0){
	 	        	viewHolder.dataView_Praise.setText(""+praiseResult);
	 	        }else {
	 	        	// Two spaces stand in for a count of zero or less, so the label stays present
	 	        	// without showing a number.
	 	        	viewHolder.dataView_Praise.setText("  ");
	 	        }
	            }
	        }else if(type == ToolUtil.COMMENT ) {//评论
	        	int commentResult = obj.getComments_count()+num;
	        	obj.setComments_count(commentResult);
	        	if(viewHolder != null){
	        	if(commentResult>0){
	 	        	viewHolder.dataView_message.setText(""+commentResult);
	 	        }else {
	 	        	viewHolder.dataView_message.setText("  ");
	 	        }
	        	}
	        }else if (type == ToolUtil.DELETE){
	          // deleteData removes the row, and its header if it was the last one, then notifies;
	          // obj was captured before removal, so its id is still available for the database
	          // delete.
	          deleteData(position);
	          LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
	        }
	}

	public void updateItem(int position,int type,int num,List<MomentBean> itemBeans){	
		// Same as the overload above, but it also handles privacy changes and stops the praise by
		// stopping an AnimationDrawable background.
		MomentBean	obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
        View v = lv.getChildAt(position - first);
        ViewHolder viewHolder = v != null ? (ViewHolder)v.getTag() : null;
        // itemBean and obj are the same object, so setters through either reach one bean.
        MomentBean itemBean = obj;
        if(type == ToolUtil.CARE) {//点赞
        	int praiseResult = obj.getCares_count()+num;
        	obj.setCares_count(praiseResult);
        	obj.setCared(true);
	        // Only a background that is an AnimationDrawable is stopped; the background is then
	        // replaced with praise2 below.
	        if (obj.isRunPraise()&&viewHolder != null&&viewHolder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
				AnimationDrawable scanningDrawable = (AnimationDrawable) viewHolder.dataView_Praise_image.getBackground();
				scanningDrawable.stop();
	        }
	        obj.setRunPraise(false);
	        
	        itemBean.setCares_count(praiseResult);
	        itemBean.setCared(true);
	        itemBean.setRunPraise(false);
	        if(viewHolder != null){
	        viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
	        	
	            if(praiseResult>0){
	 	        	viewHolder.dataView_Praise.setText(""+praiseResult);
	 	        }else {
	 	        	viewHolder.dataView_Praise.setText("  ");
	 	        }
	            }
	        }else if(type == ToolUtil.COMMENT ) {//评论
	        
	        	int commentResult = obj.getComments_count()+num;
	        	obj.setComments_count(commentResult);
	        	itemBean.setComments_count(commentResult);
	        	if(viewHolder != null){
	        	if(commentResult>0){
	 	        	viewHolder.dataView_message.setText(""+commentResult);
	 	        }else {
	 	        	viewHolder.dataView_message.setText("  ");
	 	        }
	        	}
	        }else if (type == ToolUtil.DELETE){
	          deleteData(position);
	          LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
	          mBeans.remove(itemBean);
	        }else if(type == ToolUtil.PRIVACY){//Modify
	        	obj.setPrivacy(num);
	        	itemBean.setPrivacy(num);
	        	if(viewHolder != null){
	        	if (num ==0) {
		        	viewHolder.privicyImv.setVisibility(View.GONE);
					viewHolder.privicyTv.setVisibility(View.GONE);
				} else{//have Privacy
					viewHolder.privicyImv.setVisibility(View.VISIBLE);
					viewHolder.privicyTv.setVisibility(View.VISIBLE);
					if(num==1){
						viewHolder.privicyImv.setImageResource(R.drawable.img_privacy);
						viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_user));
					}
					else{
						viewHolder.privicyImv.setImageResource(R.drawable.img_friend);
						viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_friend));
					}
		        }
	        	}
	        	
	        	// The new level is saved for this moment id, so the next load keeps it.
	        	LeyuDB.getInstance().updateMoment(itemBean.getMoment_id(), num);
	        }
	}
	/**
	 * Like the overload above, but it also mirrors the change into allBeans, matched by moment id.
	 * isUpdateDb decides whether the database delete and privacy update run.
	 */
	public void updateItem(int position,int type,int num,List<MomentBean> allBeans,boolean isUpdateDb){	
		MomentBean	obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
        View v = lv.getChildAt(position - first);
        ViewHolder viewHolder = v != null ? (ViewHolder)v.getTag() : null;
        MomentBean itemBean = obj;
        // Linear search for obj's id in allBeans, e.g. ids [a, b, c] with obj id b stop at i = 1.
        // If no id matches, i ends at allBeans.size() and the later get(i) or remove(i) throws
        // IndexOutOfBoundsException.
        int i=0;
        while(i<allBeans.size()&&!obj.getMoment_id().equals(allBeans.get(i).getMoment_id())){
        	i++;
        }
        if(type == ToolUtil.CARE) {//点赞
         	int praiseResult = obj.getCares_count()+num;
         	obj.setCares_count(praiseResult);
         	obj.setCared(true);
	        if (obj.isRunPraise()&&viewHolder != null&&viewHolder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
				AnimationDrawable scanningDrawable = (AnimationDrawable) viewHolder.dataView_Praise_image.getBackground();
				scanningDrawable.stop();
	        }
	        obj.setRunPraise(false);
	        
	        itemBean.setCares_count(praiseResult);
	        itemBean.setCared(true);
	        itemBean.setRunPraise(false);
	        
	        allBeans.get(i).setCares_count(praiseResult);
	        allBeans.get(i).setCared(true);
	        allBeans.get(i).setRunPraise(false);
	        
	        if(viewHolder != null){
	        viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
	            if(praiseResult>0){
	 	        	viewHolder.dataView_Praise.setText(""+praiseResult);
	 	        }else {
	 	        	viewHolder.dataView_Praise.setText("  ");
	 	        }
	            }
	        }else if(type == ToolUtil.COMMENT ) {//评论
	        
	        	// The new comment count goes to the bean (itemBean is obj) and to its copy in
	        	// allBeans.
	        	int commentResult = obj.getComments_count()+num;
	        	itemBean.setComments_count(commentResult);
	        	allBeans.get(i).setComments_count(commentResult);
	        	if(viewHolder != null){
	        	if(commentResult>0){
	 	        	viewHolder.dataView_message.setText(""+commentResult);
	 	        }else {
	 	        	viewHolder.dataView_message.setText("  ");
	 	        }
	        	}
	        }else if (type == ToolUtil.DELETE){
	          deleteData(position);
	          if(isUpdateDb){
	        	  LeyuDB.getInstance().deleteMoment(obj.getMoment_id());
	          }
	          mBeans.remove(itemBean);
	          // remove(int) removes by index, the entry the id search found.
	          allBeans.remove(i);
	        }else if(type == ToolUtil.PRIVACY){//Modify
	        	itemBean.setPrivacy(num);
	        	allBeans.get(i).setPrivacy(num);
	        	if(viewHolder != null){
	        	if (num ==0) {
		        	viewHolder.privicyImv.setVisibility(View.GONE);
					viewHolder.privicyTv.setVisibility(View.GONE);
				} else{//have Privacy
					viewHolder.privicyImv.setVisibility(View.VISIBLE);
					viewHolder.privicyTv.setVisibility(View.VISIBLE);
					if(num==1){
						viewHolder.privicyImv.setImageResource(R.drawable.img_privacy);
						viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_user));
					}
					else{
						viewHolder.privicyImv.setImageResource(R.drawable.img_friend);
						viewHolder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_friend));
					}
		        }
	        	}
	        	
	        	
	        	if(isUpdateDb){
	        		LeyuDB.getInstance().updateMoment(itemBean.getMoment_id(), num);
	        	}
	        }
	}
	/**
	 * Rolls back a praise attempt: cancels the running animation, clears the running and cared
	 * flags and shows praise1. The praise count is not changed.
	 */
	public void updateFailItemPraise(int position){	
		MomentBean	obj = mBeans.get(position);
		int first = lv.getFirstVisiblePosition();
        View v = lv.getChildAt(position - first);
        ViewHolder viewHolder = v != null ? (ViewHolder)v.getTag() : null;
        if(obj.isRunPraise()&&viewHolder != null&&viewHolder.dataView_Praise_image.getAnimation()!=null){
        	viewHolder.dataView_Praise_image.getAnimation().cancel();
        }
        obj.setRunPraise(false);
        obj.setCared(false);
        if(viewHolder != null)
        	viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);
		
	}

	/**
	 * The row must be visible; otherwise getChildAt returns null and getTag throws
	 * NullPointerException.
	 */
	public void updateItemState(int position){
			int first = lv.getFirstVisiblePosition();
	        View v = lv.getChildAt(position - first);
	        ViewHolder tag = (ViewHolder)v.getTag();
	}

	/**
	 * Walks from index and inserts a header bean before the first row of each head time not yet in
	 * sections, counting the rows of each head time. Rows that share a head time must be
	 * contiguous; a later run of a head time already seen is counted under the earlier header and
	 * gets no header of its own.
	 */
	private void handleFirstSection(int index){
  		for(int i=index;i<mBeans.size();i++){
  			MomentBean bean = mBeans.get(i);
  			if(sections.containsKey(bean.getHeadTime())){
  				sections.put(bean.getHeadTime(), sections.get(bean.getHeadTime())+1);
  			}else{
  				// Synthetic header: head type 1, same head time, and a create date for the end of
  				// that day.
  				MomentBean tBean = new MomentBean();
  				tBean.setHeadType(1);
  				tBean.setHeadTime(bean.getHeadTime());
  				tBean.setCreate_date(ToolUtil.getLongHeadTime(bean.getHeadTime()+" 23:59:59"));				
  				mBeans.add(i, tBean);
  				sections.put(bean.getHeadTime(), 1);
  				// Skips past the inserted header, and the loop's own increment then skips the row
  				// just counted. For example, [A, A, B] becomes [hA, A, A, hB, B] with A=2 and B=1.
  				i++;
  			}
  			
  		}
  	}
	
	public void clearAllData(){
		// Clears the caller's list too, because mBeans is that list.
		mBeans.clear();
		sections.clear();
		notifyDataSetChanged();
	}
	
	 /**
	  * Replaces the contents and rebuilds every header from scratch; with load false, the caller
	  * must call notifyDataSetChanged itself.
	  */
	 public void clearAndAddData(List<MomentBean> beans,boolean load){
  		mBeans.clear();	
  		 sections.clear();
  		mBeans.addAll(beans);
  		handleFirstSection(0);
  		if(load){
  			notifyDataSetChanged();
  		}  		
  	  }

	/**
	 * Removes a content row. When the section count drops to zero, it also removes the header
	 * directly above, e.g. deleting B1 from [hA, A1, hB, B1] leaves [hA, A1]. A row whose head
	 * time has no entry also takes the item above it.
	 */
	public void deleteData(int position){		
		MomentBean bean = mBeans.get(position);
		if(sections.containsKey(bean.getHeadTime())){
			int num =sections.get(bean.getHeadTime())-1;
			if (num<=0) {
				sections.remove(bean.getHeadTime());
				mBeans.remove(position);
				mBeans.remove(position-1);
			}else {
				sections.put(bean.getHeadTime(), num);
				mBeans.remove(position);
			}
		}else {
			mBeans.remove(position);
			mBeans.remove(position-1);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Includes header rows, so positions here never equal indexes into a header-free list.
		return mBeans.size();
	}

	@Override
	public MomentBean getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// View type 0 is a content row and 1 is a header row; getItemViewType must stay in that
		// range for view recycling to work.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The head type is used directly as the view type, so a head type outside 0 or 1 would
		// break view recycling.
		return (int) mBeans.get(position).getHeadType();
	}
	/**
	 * Returns the stored lineHeight as it stands.
	 */
	public int getLineHeight(){
		return lineHeight;
	}
	
	/**
	 * First switch inflates or reuses a view and its holder for the row's type; second switch
	 * binds the bean. Casting a recycled view's tag relies on the list returning only views of the
	 * same type.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final MomentBean bean = getItem(position);
		ViewHolder viewholder = null;
		HeadHolder headHolder=null;
		final int itemType = getItemViewType(position);
		switch (itemType) {
		case 0:
			if (convertView == null) {
				viewholder = new ViewHolder();
				LayoutInflater layoutInflater = (LayoutInflater) parent
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root, so the root element's layout attributes are not
				// applied, unlike the header, which passes parent with attachToRoot false.
				convertView = layoutInflater.inflate(R.layout.homeguideview_list_item,null);
				
				viewholder.dataView_content = (TextView) convertView
						.findViewById(R.id.dataView_content);
				viewholder.dataView_message = (TextView) convertView
						.findViewById(R.id.dataView_message);
				viewholder.dataView_message_image = (ImageView) convertView
						.findViewById(R.id.dataView_message_image);
				
				viewholder.dataView_Praise = (TextView) convertView
						.findViewById(R.id.dataView_Praise);
				viewholder.dataView_Praise_image = (ImageView) convertView
						.findViewById(R.id.dataView_Praise_image);
				
				viewholder.privicyImv = (ImageView) convertView
						.findViewById(R.id.id_dataview_privacy);
				viewholder.privicyTv = (TextView) convertView
						.findViewById(R.id.id_dataview_privacy_text);
				
				viewholder.gridView = (GridViewNoScroll) convertView
				.findViewById(R.id.dataView_gridViewImage);
				// Transparent selector removes the grid's pressed highlight.
				viewholder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				
				viewholder.heightTableLayout = (LinearLayout) convertView.findViewById(R.id.id_datalist_height);
				viewholder.height_value1= (TextView) convertView.findViewById(R.id.id_height_value1);
				viewholder.height_value2= (TextView) convertView.findViewById(R.id.id_height_value2);
				viewholder.height_value3= (TextView) convertView.findViewById(R.id.id_height_value3);
				viewholder.height_value4= (TextView) convertView.findViewById(R.id.id_height_value4);
				viewholder.height_value5= (TextView) convertView.findViewById(R.id.id_height_value5);
				
				viewholder.vaccineTableLayout = (LinearLayout) convertView.findViewById(R.id.id_datalist_vaccine);
				viewholder.vaccine_value1= (TextView) convertView.findViewById(R.id.id_vaccine_value1);
				viewholder.vaccine_value2= (TextView) convertView.findViewById(R.id.id_vaccine_value2);
				
				viewholder.onePicture = (ImageView) convertView.findViewById(R.id.id_dataView_imageView);
				
				viewholder.sickTableLayout = (LinearLayout) convertView.findViewById(R.id.id_datalist_sick);
				
				viewholder.sick_value1 = (TextView) convertView.findViewById(R.id.id_sick_value1);
				viewholder.sick_value2 = (TextView) convertView.findViewById(R.id.id_sick_value2);
				viewholder.sick_value3 = (TextView) convertView.findViewById(R.id.id_sick_value3);
				viewholder.sick_value4 = (TextView) convertView.findViewById(R.id.id_sick_value4);
				viewholder.sick_value5 = (TextView) convertView.findViewById(R.id.id_sick_value5);
				viewholder.sick_value6_1 = (TextView) convertView.findViewById(R.id.id_sick_value6_1);
				viewholder.sick_value6_2 = (TextView) convertView.findViewById(R.id.id_sick_value6_2);
				viewholder.sick_value7 = (TextView) convertView.findViewById(R.id.id_sick_value7);
				
				viewholder.videoFl = (FrameLayout) convertView.findViewById(R.id.id_dataView_fl);
				viewholder.videoPlay = (ImageView) convertView.findViewById(R.id.id_dataView_play);
				viewholder.viewContainer  = (RelativeLayout) convertView.findViewById(R.id.id_dataView_viewContainer);
				
				
				convertView.setTag(viewholder);
			}else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			break;
		case 1:
			if (convertView==null) {
				headHolder = new HeadHolder();
				LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (View) inflator.inflate(R.layout.showdata_separation_item, parent, false);
				headHolder.head= (TextView) convertView.findViewById(R.id.textItem);
				headHolder.head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				convertView.setTag(headHolder);
			}else {
				headHolder = (HeadHolder) convertView.getTag();
			}		
		
			break;
		}
		switch (itemType) {
			
		case 0://content
			// Shared static values in ToolUtil, overwritten on every content-row bind.
			ToolUtil.marginLeft=50;
			ToolUtil.marginRight=10;
			
			LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) viewholder.dataView_content.getLayoutParams();
			// A bean type above zero means the row carries an attachment, so the text gets a 5dp
			// bottom gap.
			if (bean.getType()>0) {
				tvLp.bottomMargin = ToolUtil.dpTopx(mContext, 5);
			}else {
				tvLp.bottomMargin = 0;
			}
			viewholder.dataView_content.setLayoutParams(tvLp);
			
			if(bean.getPrivacy() ==0) {//no Privacy
				viewholder.privicyImv.setVisibility(View.GONE);
				viewholder.privicyTv.setVisibility(View.GONE);
			}else {//have Privacy
				viewholder.privicyImv.setVisibility(View.VISIBLE);
				viewholder.privicyTv.setVisibility(View.VISIBLE);
				if(bean.getPrivacy()==1){
					viewholder.privicyImv.setImageResource(R.drawable.img_privacy);
					viewholder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_user));
				}
				else{
					viewholder.privicyImv.setImageResource(R.drawable.img_friend);
					viewholder.privicyTv.setText(mContext.getResources().getString(R.string.privacy_to_friend));
				}
			}
			
			// The praise icon has three states: inSuccessNum above zero forces praise1; no praise
			// in progress shows praise2 or praise1 by cared; a praise in progress reuses or loads
			// the animation, so a recycled view keeps animating.
			if(bean.getInSuccessNum()>0){
		        if (viewholder.dataView_Praise_image.getAnimation()!=null ) {
		        	viewholder.dataView_Praise_image.getAnimation().cancel();	
		        }
		        viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);
			}else if(!bean.isRunPraise()){
				if(viewholder.dataView_Praise_image.getAnimation()!=null){
					viewholder.dataView_Praise_image.getAnimation().cancel();	
				}
				
				if (bean.isCared()) {
					viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
				}else {
					viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise1);	
				}
				
			}else {
				Animation animation ;	
				if (viewholder.dataView_Praise_image.getAnimation()!=null) {
					animation = viewholder.dataView_Praise_image.getAnimation();
				}else {
					animation = AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
				}
				viewholder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
				viewholder.dataView_Praise_image.startAnimation(animation);
			}
	
			// A null text hides the content view, so rows with only an attachment take no text
			// space.
			if (bean.getText() != null) {
				viewholder.dataView_content.setVisibility(View.VISIBLE);
				viewholder.dataView_content.setText(bean.getText());
			} else {
				viewholder.dataView_content.setVisibility(View.GONE);
			}
			
			
			if(bean.getComments_count() >0){
				viewholder.dataView_message.setText(""+bean.getComments_count());
			}else{
				viewholder.dataView_message.setText("  ");
			}
			if(bean.getCares_count() >0){
				viewholder.dataView_Praise.setText(""+bean.getCares_count());
			}else{
				viewholder.dataView_Praise.setText("  ");	
			}
			
			// Every optional section is hidden first because a recycled view may still show
			// another type's sections; each case below reopens only its own.
			viewholder.gridView.setVisibility(View.GONE);
			viewholder.videoFl.setVisibility(View.GONE);
			viewholder.viewContainer.setVisibility(View.GONE);
			viewholder.heightTableLayout.setVisibility(View.GONE);
			viewholder.vaccineTableLayout.setVisibility(View.GONE);
			viewholder.sickTableLayout.setVisibility(View.GONE);
			switch (bean.getType()) {
			case 1://photo
				// add all the images to the gridview				
				if (bean.getPhotoPic() != null&&bean.getPhotoPic().size()>0) {	
					viewholder.gridView.setVisibility(View.VISIBLE);
					viewholder.gridView.setImageDiag(imageDialog);
					int size = bean.getPhotoPic().size();						
					// A new grid adapter is made on each bind, so the grid always reflects this
					// bean's photos.
					viewholder.gridView.setAdapter(new GridImageAdapter(mContext, bean.getPhotoPic()));
					ToolUtil.updateGridViewLayoutParams(mContext, viewholder.gridView);
					 // The count is always set; the blank-click listener only for more than three
					 // photos, other than exactly four. For example, 5 or 9 photos set it, while 3
					 // or 4 clear it.
					 if(size>3&&size!=4){ 
					    	viewholder.gridView.setNum(size);
					    	viewholder.gridView.setBlankListener(new GridViewNoScroll.BlankListener() {						
								@Override
								public void handleBlankClick() {
										if (ondatacallback!=null) {
											ondatacallback.onItemBlankCallback(bean, position);
										}
								}
							});
					 }else{
					    	viewholder.gridView.setNum(size);
					    	viewholder.gridView.setBlankListener(null);
					 }
					}					
				break;
			case 2://height
				// Height rows show five bean values in the table inside the shared container.
				viewholder.viewContainer.setVisibility(View.VISIBLE);

	            viewholder.heightTableLayout.setVisibility(View.VISIBLE);
	            viewholder.height_value1.setText(bean.getHeight());
	            viewholder.height_value2.setText(bean.getWeight());
	            viewholder.height_value3.setText(bean.getBmi());
	            viewholder.height_value4.setText(bean.getHeight_rank());
	            viewholder.height_value5.setText(bean.getWeight_rank());
				break;
			case 3://vaccine
				viewholder.viewContainer.setVisibility(View.VISIBLE);
	            viewholder.vaccineTableLayout.setVisibility(View.VISIBLE);
	            viewholder.vaccine_value1.setText(bean.getVaccine());
	            viewholder.vaccine_value2.setText(bean.getAdverse_reaction());
				break;
			case 4://temperature
				// Temperature rows show one picture in the frame sized by the HOMETEMP constants,
				// with the play icon hidden; the first photo's big image is loaded into it.
				viewholder.videoFl.setVisibility(View.VISIBLE);
				viewholder.videoPlay.setVisibility(View.GONE);
				android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewholder.videoFl.getLayoutParams();
				
				lp.width = ToolUtil.HOMETEMPWIDTH;
				lp.height = ToolUtil.HOMETEMPHEIGHT;
				
				viewholder.videoFl.setLayoutParams(lp);
				if (bean.getPhotoPic() != null&&bean.getPhotoPic().size()>0) {
					loadimage.displayImage(bean.getPhotoPic().get(0).getBigImageType(), bean.getPhotoPic().get(0).getBigimagePath(), viewholder.onePicture, 2);
				}

				break;
			case 5://sick
				// Sick rows show the table and, when there are photos, the same grid and
				// blank-click rules as photo rows.
				viewholder.viewContainer.setVisibility(View.VISIBLE);
	            viewholder.sickTableLayout.setVisibility(View.VISIBLE);
	            
				if (bean.getPhotoPic() != null&&bean.getPhotoPic().size()>0) {	
					
					viewholder.gridView.setVisibility(View.VISIBLE);
					viewholder.gridView.setImageDiag(imageDialog);
					int size = bean.getPhotoPic().size();						
					viewholder.gridView.setAdapter(new GridImageAdapter(mContext, bean.getPhotoPic()));
					ToolUtil.updateGridViewLayoutParams(mContext, viewholder.gridView);
					 if(size>3&&size!=4){ 
					 	viewholder.gridView.setNum(size);
					    viewholder.gridView.setBlankListener(new GridViewNoScroll.BlankListener() {						
							@Override
							public void handleBlankClick() {
									if (ondatacallback!=null) {
										ondatacallback.onItemBlankCallback(bean, position);
									}
							}
						});
					}else{
					 	viewholder.gridView.setNum(size);
					    viewholder.gridView.setBlankListener(null);
					}
					
					
			}	
				
	            
	            //add value
	            
	            if (bean.getIllness()!=null&&!bean.getIllness().isEmpty()) {
	            	// Null or empty text fields show the no_content string instead.
	            	viewholder.sick_value1.setText(bean.getIllness());				
				}else {
					viewholder.sick_value1.setText(R.string.no_content);
				}
	       
	            if (bean.getSymptom()!=null&&!bean.getSymptom().isEmpty()) {
	            	viewholder.sick_value2.setText(bean.getSymptom());

				}else {
					
					viewholder.sick_value2.setText(R.string.no_content);
				}
	            
	            if (bean.getMedication()!=null&&!bean.getMedication().isEmpty()) {
	            	viewholder.sick_value3.setText(bean.getMedication());
	            }else {
	            	viewholder.sick_value3.setText(R.string.no_content);	
				}
	            
	            
	            // A value of 0 shows 无 (none); any other value shows 有 (has).
	            viewholder.sick_value4.setText((bean.getMuscle_needle() == 0)?"无":"有");
	           
	            viewholder.sick_value5.setText((bean.getInfusion() == 0)?"无":"有");
	            
	            // Start and end timestamps are formatted by ToolUtil.getSickTime.
	            viewholder.sick_value6_1.setText(ToolUtil.getSickTime(bean.getStart_timestamp()));
	            viewholder.sick_value6_2.setText(ToolUtil.getSickTime(bean.getEnd_timestamp()));
	            
	            if (bean.getHospital()!=null&&!bean.getHospital().isEmpty()) {
	                viewholder.sick_value7.setText(bean.getHospital());
					
				}else {
					viewholder.sick_value7.setText(R.string.no_content);
				}
	            
				break;
			case 6://preview image with play button
				// Same single-picture frame as temperature rows, but sized by the CURVE constants
				// and with the play icon visible.
				viewholder.videoFl.setVisibility(View.VISIBLE);
				viewholder.videoPlay.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams vLp = (LinearLayout.LayoutParams) viewholder.videoFl.getLayoutParams();
				
				vLp.width = ToolUtil.CURVEWIDTH;
				vLp.height = ToolUtil.CURVEHEIGHT;
				
				viewholder.videoFl.setLayoutParams(vLp);
				if (bean.getPhotoPic() != null&&bean.getPhotoPic().size()>0) {
					loadimage.displayImage(bean.getPhotoPic().get(0).getBigImageType(), bean.getPhotoPic().get(0).getBigimagePath(), viewholder.onePicture, 2);
				}

				break;
			// Any other type, such as text-only, shows just the text and counters.
			default:

				break;
			}
			
			// New listeners on every bind carry the current position and bean, so a recycled view
			// never reports the row it showed before. A tap on the row itself reaches the default
			// branch of onClick and reports onItemCallback.
			convertView.setOnClickListener(new ViewClick(position,bean));
			viewholder.dataView_message_image.setOnClickListener(new ViewClick(position,bean));
			viewholder.dataView_message.setOnClickListener(new ViewClick(position,bean));
			viewholder.dataView_Praise_image.setOnClickListener(new ViewClick(position,bean));
			viewholder.dataView_Praise.setOnClickListener(new ViewClick(position,bean));
			viewholder.onePicture.setOnClickListener(new ViewClick(position, bean));
			// ViewClick returns early when the clicked view has no tag and otherwise casts the tag
			// to ViewHolder, so each clickable child gets the holder as its tag.
			viewholder.dataView_message_image.setTag(viewholder);
			viewholder.dataView_message.setTag(viewholder);
			viewholder.dataView_Praise_image.setTag(viewholder);
			viewholder.dataView_Praise.setTag(viewholder);
	        viewholder.onePicture.setTag(viewholder);        
			break;
			
        case 1://head
        	
        	// List headers call calculateUserAge with true, while the pinned header passes false
        	// for the same head time.
        	String text = ToolUtil.calculateUserAge(bean.getHeadTime(),babyBirth,true);
        	headHolder.head.setText(text + tailHead);
        	// ViewClick returns immediately for header beans, so this tap fires no callback.
        	convertView.setOnClickListener(new ViewClick(position, bean));
			break;	
			
		
			
		}

		return convertView;
		  
	         
	}	
   
    
	/**
	 * Caches a content row's child views once per inflated view; reached through the row's tag,
	 * its clickable children's tags, and lv.getChildAt in the update methods.
	 */
	public static class ViewHolder {
		ImageView dataView_Praise_image;
		TextView dataView_Praise;
		ImageView dataView_message_image;
		
		TextView dataView_message;
		TextView dataView_content;		
		
		ImageView privicyImv;
		TextView privicyTv;
		
		GridViewNoScroll gridView;		
		//table
		LinearLayout heightTableLayout,vaccineTableLayout, sickTableLayout;
		TextView height_value1,height_value2,height_value3,height_value4,height_value5;
		TextView vaccine_value1,vaccine_value2;
		
		TextView sick_value1,sick_value2,sick_value3,sick_value4,sick_value5,sick_value6_1,sick_value6_2,sick_value7;
		
		
		
		FrameLayout videoFl;
		ImageView videoPlay;
		RelativeLayout viewContainer;
		ImageView onePicture;
		
		
	}
	public static class HeadHolder {
      TextView head;
	}
	
	/**
	 * Sets the header suffix: filters 0 to 5 get a Chinese category label after a dot, and 6 or
	 * any other value gets none. It does not notify, so headers change on their next bind.
	 */
	public void setFilterType(int mFilterType){
		filterType  = mFilterType;
		switch (filterType) {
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
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	/**
	 * Holds the position and bean from the bind that created it.
	 */
	class ViewClick implements View.OnClickListener{
        private int position;
        private MomentBean bean;
        public ViewClick(int postion,MomentBean bean){
          this.position = postion;
          this.bean = bean;
        }
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			
			// Header beans, views with no holder tag and beans with a negative type produce no
			// callback.
			if (bean.getHeadType()!=0||v.getTag()==null) {
				return;
			}			
			
	          final ViewHolder intem = (ViewHolder)v.getTag();	          
	          if(bean.getType()<0){
	        	  return;
	          }
	         
			 switch (v.getId()) {	
				case R.id.dataView_content:
					if (ondatacallback!=null) {
						ondatacallback.onContentCallback(bean, position);
					}
					break;
				 case R.id.dataView_Praise:
				 case R.id.dataView_Praise_image:
				
					
					// Acts only when no praise is in progress and inSuccessNum is not positive. An
					// uncared bean starts the animation and is marked running, but the callback
					// fires for cared beans too. updateItem or updateFailItemPraise later stops
					// the animation.
					if(!bean.isRunPraise()&&bean.getInSuccessNum()<=0){
						if(!bean.isCared()){
				
							bean.setRunPraise(true);
					       
							Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.detail_praise_animation);
					        intem.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
					        intem.dataView_Praise_image.startAnimation(animation);
						}
				
				        if (ondatacallback!=null) {			        	
				        	ondatacallback.onPraiseCallback(bean, position);
						}
					}
					break;
				case R.id.dataView_message:
				case R.id.dataView_message_image:
					
					if (ondatacallback!=null) {
						ondatacallback.onMessageCallback(bean, position);
					}
					break;
				// The single picture of temperature and preview rows reports onVideoCallback.
				case R.id.id_dataView_imageView:					
					if (ondatacallback!=null) {
						ondatacallback.onVideoCallback(bean, position);
					}
					break;
				default:
					if (ondatacallback!=null) {
						ondatacallback.onItemCallback(bean, position);
					}
					break;
			}
			
		}
		
	}	

	
	public void setOnGuideDataAdapterCallback(OnGuideDataAdapterCallback callback){
		this.ondatacallback = callback;

	}
	
	/**
	 * 判断头的状态
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		
		// Returns GONE for a negative position or an empty list, and VISIBLE for the last row or a
		// list shorter than two.
		if (position < 0||mBeans.size()==0) {
            return PINNED_HEADER_GONE;
        } 
		if (mBeans.size()<2||position>=mBeans.size()-1) {
			return PINNED_HEADER_VISIBLE;
		}
		
		MomentBean bean = mBeans.get(position);
		
		MomentBean nextBean = mBeans.get(position+1); 
		
        // A content row followed by a header means the next section's header pushes the pinned one
        // up. For example, in [hA, A1, hB, B1], position 1 is pushed up, while position 0 stays
        // visible.
        if (bean.getHeadType() == 0&&nextBean.getHeadType() ==1) {
            return PINNED_HEADER_PUSHED_UP;
        } else {
        	return PINNED_HEADER_VISIBLE;
        }

	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// Content rows carry their group's head time, and header beans copy it, so any position
		// gives the right label; the null check guards only a null element, not an out-of-range
		// position.
		if (mBeans.get(position)!=null) {
			TextView txt = (TextView) header.findViewById(R.id.textItem);
			txt.setText( ToolUtil.calculateUserAge(mBeans.get(position).getHeadTime(),babyBirth,false) + tailHead);
		}
		
	}
	
	 
	

}
