/*
 * Feeds a sectioned list of records to a DataView_listView from a DataViewArrayList, one row per
 * ShowListItem_object and one header per section. getItemView inflates a row once, keeps its child
 * views in a ViewHolder_Item stored as the row's tag, and on every bind refills those views from
 * the record at that section and position. Clicks go through viewClick, which reads the holder
 * back from the clicked view's tag and passes the record and its flat index to the registered
 * OnDataAdapterCallback. updateItem and updataItemState change an already shown row in place, and
 * updateItem also writes the change into the record so a later bind shows the same state.
 * getSectionHeaderView builds header text from the section text plus an optional label picked by
 * filterType, or returns a bare View when headers are hidden.
 */
package com.norribex.babyfish.dataview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.leyubaby.R;

public class DataView_listview_SectionedAdapter extends SectionedBaseAdapter {
	/**
	 * Image loader used only for the single picture shown in type 4 rows.
	 */
	private LoadLocalImageUtil loadimage;
	/**
	 * Backing data: section counts, lookups by section and position, and conversion between flat
	 * index and section/position all go through this object.
	 */
	private DataViewArrayList datalist;
	private boolean showHeader = true;
	/**
	 * Needed by updateItem and updataItemState to turn a flat index into one of the list's
	 * on-screen child views.
	 */
	private DataView_listView lv;
	/**
	 * May be null; every use below checks for null first, so clicks before a callback is
	 * registered reach no listener.
	 */
	private OnDataAdapterCallback ondatacallback;
	/**
	 * May be null when passed in; getItemView fills it from the parent on first inflation, and it
	 * is later used to load the praise animation drawable.
	 */
	private Context context;
	/**
	 * One image dialog per adapter, handed to every picture grid that is shown; the post-increment
	 * passes the current ToolUtil.photoFlag and advances it for the next adapter.
	 */
	private DataView_showImage imageDialog = null;
	/**
	 * Default -1 adds no suffix to header text; 0 to 5 each append a label in
	 * getSectionHeaderView.
	 */
	private int filterType = -1;
	/**
	 * Calls notifyDataSetChanged so every header is rebuilt through getSectionHeaderView with the
	 * new flag.
	 */
	public void setShowHeader(boolean flag) {
		showHeader = flag;
		notifyDataSetChanged();
	}

	public boolean getShowHeader() {
		return showHeader;
	}
	/**
	 * Each method receives the record and its flat index, computed by datalist.positionToindex
	 * from the holder's current section and position.
	 */
	public interface OnDataAdapterCallback {
		void onHeadCallback(ShowListItem_object object, int i);

		void onItemCallback(ShowListItem_object object, int i);

		void onItemBlankCallback(ShowListItem_object object, int i);
		
		void onPraiseCallback(ShowListItem_object object, int i);
		void onMessageCallback(ShowListItem_object object, int i);
		void onContentCallback(ShowListItem_object object, int i);
		
		void onReUploadCallback(ShowListItem_object object, int i);
		void onDeleteCallback(ShowListItem_object object, int i);
	}

	/**
	 * The list view is kept so the update methods can reach visible rows; the loader and dialog
	 * are fetched once here and shared by all rows.
	 */
	public DataView_listview_SectionedAdapter(DataViewArrayList list,
			DataView_listView lv, Context context) {
		this.datalist = list;
		this.context = context;
		this.lv = lv;
		loadimage = LoadLocalImageUtil.getInstance();
		imageDialog = DataView_showImage.getInstance(ToolUtil.photoFlag++, context);
	}

	/**
	 * Rows read their records straight from datalist by section and position, so these two lookups
	 * are not used to bind rows.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return datalist.getSectionSize();
	}

	@Override
	public int getCountForSection(int section) {
		return datalist.getCountForSectionSize(section);
	}

	/**
	 * index is the flat record index. flag 0 adds vaule to the praise count and marks the record
	 * praised with its animation off; flag 1 adds vaule to the message count; flag 2 sets privacy.
	 * The record changes even when its row is off screen, so the next getItemView shows the new
	 * state. Example: praise count 3 and vaule 1 store 4 and show "(4)".
	 */
	public void updateItem(int index, int flag, int vaule) {
		Point point = datalist.getSectionAndPosition(index);
		int section = point.x;
		int position = point.y;
		ShowListItem_object object = datalist.get(section, position);
		int firstPosition = lv.getFirstVisiblePosition();
		int lastPosition = lv.getLastVisiblePosition();
		// Rows are counted in adapter positions, where every section contributes one header row
		// ahead of its items, so item index plus section plus one is the adapter position. For
		// example, index 5 in section 1 with first visible position 4 gives child 3. The row must
		// be on screen for its views to be patched, since getChildAt only covers visible children.
		View convertView = lv.getChildAt(index + section + 1 - firstPosition);
		// getChildAt returns null when the offset falls outside the visible children; in that case
		// only the record is changed.
		ViewHolder_Item viewHolder = convertView == null ? null : (ViewHolder_Item)convertView.getTag();
		if (flag == 0) { // 点赞
			int result = object.getPraiseCount() + vaule;
			object.setPraiseCount(result);
			// Clearing the running flag makes the next bind stop any praise animation and show the
			// praised icon.
			object.setRunPraise(false);
			object.setClickPraise(true); // 该消息点赞
			if (viewHolder != null) {
				viewHolder.dataView_Praise_image.setBackgroundResource(R.drawable.praise2);
				viewHolder.dataView_Praise.setText("("+result+")");
			}
		} else if (flag == 1) { // 留言
			int result = object.getMeeageCount() + vaule;
			object.setMeeageCount(result);
			if (viewHolder != null)
				viewHolder.dataView_message.setText("("+result+")");
		} else if(flag==2) {//隐私
			// 0 clears privacy; any other vaule stores 1.
			if(vaule==0) {//不隐私
				object.setPrivacy(0);
				if (viewHolder != null)
					viewHolder.privicyView.setVisibility(View.GONE);
			}else {
				object.setPrivacy(1);
				if (viewHolder != null)
					viewHolder.privicyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Changes only the upload controls of a visible row, not the record. State 1 hides all three
	 * controls, 2 shows only the progress bar, 3 shows retry and delete; any other state leaves
	 * the row unchanged.
	 */
	public void updataItemState(int index,int state) {
		Point point = datalist.getSectionAndPosition(index);
		int section = point.x;
		int position = point.y;
		int firstPosition = lv.getFirstVisiblePosition();
		// Same header-offset arithmetic as in updateItem; a row that is not visible is skipped.
		View convertView = lv.getChildAt(index + section + 1 - firstPosition);
		if (convertView == null)
			return;
		ViewHolder_Item viewHolder=(ViewHolder_Item)convertView.getTag();
		if(state==1) {
			viewHolder.upLoadingView.setVisibility(View.GONE);
			viewHolder.deleteView.setVisibility(View.GONE);
			viewHolder.reUpLoadingView.setVisibility(View.GONE);
		}else if(state==3){
			viewHolder.upLoadingView.setVisibility(View.GONE);
			viewHolder.deleteView.setVisibility(View.VISIBLE);
			viewHolder.reUpLoadingView.setVisibility(View.VISIBLE);
			viewHolder.reUpLoadingView.setImageResource(R.drawable.re_uploading);
			viewHolder.deleteView.setImageResource(R.drawable.re_delete);
		}else if(state==2){
			viewHolder.upLoadingView.setVisibility(View.VISIBLE);
			viewHolder.deleteView.setVisibility(View.GONE);
			viewHolder.reUpLoadingView.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Row view cache. section and position are rewritten on every bind, so the click handlers,
	 * which find the holder through view tags, always resolve the record the row currently shows.
	 */
	class ViewHolder_Item {
		int section;
		int position;
		TextView dataView_Praise;
		ImageView dataView_Praise_image;
		TextView dataView_message;
		ImageView dataView_message_image;
		TextView dataView_content;
		GridViewNoScroll gridView;
		//身高体重
		LinearLayout heightTableLayout;
		TextView height_value1;
		TextView height_value2;
		TextView height_value3;
		TextView height_value4;
		TextView height_value5;
		//疫苗
		LinearLayout vaccineTableLayout;
		TextView vaccine_value1;
		TextView vaccine_value2;
		
		//生病记录
		LinearLayout sickTableLayout;
		TextView sick_value1; //疾病
		TextView sick_value2; //症状
		TextView sick_value3; //服药
		TextView sick_value4; //肌肉针
		TextView sick_value5; //输液
		TextView sick_value6_1; //开始时间
		TextView sick_value6_2; //结束时间
		TextView sick_value7; //医院
		
		//显示单张图片
		ImageView onePicture;
		//显示隐私状态
		ImageView privicyView;
		RelativeLayout viewContainer;
		//正在上传
		ProgressBar upLoadingView;
		//上传失败,重新上传
		ImageView reUpLoadingView;
		//删除
		ImageView deleteView;
	}

	/**
	 * Binds the record at section and position. Every optional block is reset before the type
	 * switch, so a recycled row does not keep the previous record's grid, tables, picture or
	 * listener.
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		final ViewHolder_Item viewholder;
		final ShowListItem_object dataobj = datalist.get(section, position);
		// Listeners are attached only when the row is first inflated; each viewClick holds no
		// state and picks its action from the clicked view's id.
		if (convertView == null) {
			if (context == null)
				context = parent.getContext();
			viewholder = new ViewHolder_Item();
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.showdata_list_item, null);
			// A click on the row outside the child views below reaches the default branch of
			// viewClick and becomes onItemCallback.
			convertView.setOnClickListener(new viewClick());
			viewholder.dataView_content = (TextView) convertView
					.findViewById(R.id.dataView_content);
			viewholder.dataView_content.setOnClickListener(new viewClick());

			viewholder.dataView_message = (TextView) convertView
					.findViewById(R.id.dataView_message);
			viewholder.dataView_message.setOnClickListener(new viewClick());
			viewholder.dataView_message_image = (ImageView) convertView
					.findViewById(R.id.dataView_message_image);
			viewholder.dataView_message_image.setOnClickListener(new viewClick());

			viewholder.dataView_Praise = (TextView) convertView
					.findViewById(R.id.dataView_Praise);
			viewholder.dataView_Praise.setOnClickListener(new viewClick());
			viewholder.dataView_Praise_image = (ImageView) convertView
					.findViewById(R.id.dataView_Praise_image);
			viewholder.dataView_Praise_image.setOnClickListener(new viewClick());
			//隐私状态,是否显示
			viewholder.privicyView = (ImageView) convertView
					.findViewById(R.id.id_dataview_privacy);
			//正在上传
			viewholder.upLoadingView = (ProgressBar) convertView
					.findViewById(R.id.id_dataview_uploading);
			//重新上传
			viewholder.reUpLoadingView = (ImageView) convertView
					.findViewById(R.id.id_dataview_reUploading);
			//删除
			viewholder.deleteView = (ImageView) convertView
					.findViewById(R.id.id_dataview_delete);
			
			viewholder.reUpLoadingView.setOnClickListener(new viewClick());
			viewholder.deleteView.setOnClickListener(new viewClick());
			
			viewholder.gridView = (GridViewNoScroll) convertView
					.findViewById(R.id.dataView_gridViewImage);
			viewholder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			//身高体重
			viewholder.heightTableLayout = (LinearLayout)convertView
					.findViewById(R.id.id_datalist_height);
			viewholder.height_value1 = (TextView)convertView
					.findViewById(R.id.id_height_value1);
			viewholder.height_value2 = (TextView)convertView
					.findViewById(R.id.id_height_value2);
			viewholder.height_value3 = (TextView)convertView
					.findViewById(R.id.id_height_value3);
			viewholder.height_value4 = (TextView)convertView
					.findViewById(R.id.id_height_value4);
			viewholder.height_value5 = (TextView)convertView
					.findViewById(R.id.id_height_value5);
			//疫苗
			viewholder.vaccineTableLayout = (LinearLayout)convertView
					.findViewById(R.id.id_datalist_vaccine);		
			viewholder.vaccine_value1 = (TextView)convertView
					.findViewById(R.id.id_vaccine_value1);
			viewholder.vaccine_value2 = (TextView)convertView
					.findViewById(R.id.id_vaccine_value2);
			
			viewholder.onePicture = (ImageView)convertView
					.findViewById(R.id.id_dataView_imageView);
			
			//生病
			viewholder.sickTableLayout = (LinearLayout)convertView
					.findViewById(R.id.id_datalist_sick);		
			viewholder.sick_value1 = (TextView)convertView
					.findViewById(R.id.id_sick_value1);
			viewholder.sick_value2 = (TextView)convertView
					.findViewById(R.id.id_sick_value2);
			viewholder.sick_value3 = (TextView)convertView
					.findViewById(R.id.id_sick_value3);
			viewholder.sick_value4 = (TextView)convertView
					.findViewById(R.id.id_sick_value4);
			viewholder.sick_value5 = (TextView)convertView
					.findViewById(R.id.id_sick_value5);
			viewholder.sick_value6_1 = (TextView)convertView
					.findViewById(R.id.id_sick_value6_1);
			viewholder.sick_value6_2 = (TextView)convertView
					.findViewById(R.id.id_sick_value6_2);
			viewholder.sick_value7 = (TextView)convertView
					.findViewById(R.id.id_sick_value7);
			
			viewholder.viewContainer = (RelativeLayout)convertView
					.findViewById(R.id.id_dataView_viewContainer);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder_Item) convertView.getTag();
		}
		// A recycled holder may have shown another record, so its coordinates are refreshed before
		// any listener can use them.
		viewholder.section = section;
		viewholder.position = position;
	    
		// Static margins on Utils are reset on every bind, ahead of the grid layout updates in
		// cases 1 and 5.
		Utils.marginLeft = 50;
		Utils.marginRight = 50;	
		
		//隐私状态
		if(dataobj.getPrivacy()==0)
			viewholder.privicyView.setVisibility(View.GONE);
		else
			viewholder.privicyView.setVisibility(View.VISIBLE);
		
		//上传状态
		if(dataobj.getUpLoadingSucess()>0) {
			if(dataobj.isUpLoading()) {
				viewholder.upLoadingView.setVisibility(View.VISIBLE);
				viewholder.reUpLoadingView.setVisibility(View.GONE);
				viewholder.deleteView.setVisibility(View.GONE);
			}else{
				viewholder.upLoadingView.setVisibility(View.GONE);
				viewholder.deleteView.setVisibility(View.VISIBLE);
				viewholder.reUpLoadingView.setVisibility(View.VISIBLE);
				viewholder.reUpLoadingView.setImageResource(R.drawable.re_uploading);
				viewholder.deleteView.setImageResource(R.drawable.re_delete);
			}
		}else {
			viewholder.upLoadingView.setVisibility(View.GONE);
			viewholder.reUpLoadingView.setVisibility(View.GONE);
			viewholder.deleteView.setVisibility(View.GONE);
		}
		
		//文字内容
		if(dataobj.getContent()!=null){
			viewholder.dataView_content.setVisibility(View.VISIBLE);
			viewholder.dataView_content.setText(dataobj.getContent());
		}else{
			viewholder.dataView_content.setVisibility(View.GONE);
		}
		
		viewholder.dataView_message
				.setText("(" + dataobj.getMeeageCount() + ")");
		viewholder.dataView_Praise.setText("(" + dataobj.getPraiseCount() + ")");

		// When no animation is running, any animation left on a recycled row is stopped, then
		// praise2 or praise1 is shown depending on whether the record was praised.
		if (!dataobj.isRunPraise()) {
			// 停止动画
			if (viewholder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
				AnimationDrawable scanningDrawable = (AnimationDrawable)viewholder.dataView_Praise_image.getBackground();					
				scanningDrawable.stop();
			}

			if (dataobj.isClickPraise())
				viewholder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise2);
			else
				viewholder.dataView_Praise_image
						.setBackgroundResource(R.drawable.praise1);
		} else {
			//运行动画
			AnimationDrawable scanningDrawable = null;
			// An animation already set on this image is restarted rather than replaced; otherwise
			// a new one is loaded and set first.
			if (viewholder.dataView_Praise_image.getBackground() instanceof AnimationDrawable) {
				scanningDrawable = (AnimationDrawable)viewholder.dataView_Praise_image.getBackground();					
			}else {
				scanningDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.praise_animation);  
				viewholder.dataView_Praise_image.setBackground(scanningDrawable);
			}
			scanningDrawable.start();
		}

		// The blank-click listener is reset to do nothing so a recycled grid never reports a blank
		// click for a row that no longer has one.
		viewholder.gridView.setVisibility(View.GONE);
		viewholder.gridView.setBlankListener(new GridViewNoScroll.BlankListener() {
			@Override
			public void handleBlankClick() {
			}
		});
		viewholder.onePicture.setVisibility(View.GONE);
		viewholder.viewContainer.setVisibility(View.GONE);
		//隐藏自定义表格
		viewholder.heightTableLayout.setVisibility(View.GONE);
		viewholder.vaccineTableLayout.setVisibility(View.GONE);
		viewholder.sickTableLayout.setVisibility(View.GONE);
		
		// Types 1 to 5 each show one block; any other type shows only text, counters and status
		// icons.
		switch (dataobj.getType()) {
			case 1://图片
				if (dataobj.getImageList() != null && dataobj.getImageList().size() > 0) {
					viewholder.gridView.setVisibility(View.VISIBLE);
					int num = dataobj.getImageList().size();
					viewholder.gridView.setAdapter(new GridImageAdapter(context,dataobj.getImageList()));
					Utils.updateGridViewLayoutParams(context, viewholder.gridView);
					// The blank-area listener is attached only for five or more images; with 1 to
					// 4 images the grid keeps the empty listener set above.
					if (num > 3 && num != 4) {
						viewholder.gridView.setNum(num);

						viewholder.gridView
								.setBlankListener(new GridViewNoScroll.BlankListener() {

									@Override
									public void handleBlankClick() {
										if (ondatacallback != null) {
											// The index is computed when the click happens, from
											// the holder's current coordinates, so a recycled row
											// reports the record it now shows.
											ondatacallback.onItemBlankCallback(dataobj, datalist.positionToindex(viewholder.section, viewholder.position));
										}

									}
								});
					}
				}				
				break;
			case 2://身高体重
				// Type 2 fills the five height and weight cells straight from the record's values.
				viewholder.viewContainer.setVisibility(View.VISIBLE);			
				viewholder.heightTableLayout.setVisibility(View.VISIBLE);
				viewholder.height_value1.setText(dataobj.getHeight());
				viewholder.height_value2.setText(dataobj.getWeight());
				viewholder.height_value3.setText(dataobj.getBmi());
				viewholder.height_value4.setText(dataobj.getHeighRank());
				viewholder.height_value5.setText(dataobj.getWeightRank());
				break;
			case 3://疫苗
				viewholder.viewContainer.setVisibility(View.VISIBLE);		
				viewholder.vaccineTableLayout.setVisibility(View.VISIBLE);
				viewholder.vaccine_value1.setText(dataobj.getVaccine());
				viewholder.vaccine_value2.setText(dataobj.getReject());
				break;
			case 4://体温
				viewholder.onePicture.setVisibility(View.VISIBLE);
				// 调整大小
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewholder.onePicture
						.getLayoutParams();
				// The picture is sized to the fixed curve dimensions in ScreenUtil, and only the
				// first image in the list is loaded, by its big-image type and path.
				lp.width = ScreenUtil.CURVEWIDTH;
				lp.height = ScreenUtil.CURVEHEIGHT;
				viewholder.onePicture.setLayoutParams(lp);
				if (dataobj.getImageList() != null && dataobj.getImageList().size() > 0) {
					loadimage.displayImage(dataobj.getImageList().get(0).getBigImageType(), 
							dataobj.getImageList().get(0).getBigimagePath(),viewholder.onePicture,2);
			    }
				break;
			case 5://生病记录
				viewholder.viewContainer.setVisibility(View.VISIBLE);	
				viewholder.sickTableLayout.setVisibility(View.VISIBLE);
				
				// Sickness rows may also show a picture grid; it keeps the do-nothing blank
				// listener set above.
				if (dataobj.getImageList() != null && dataobj.getImageList().size() > 0) {
					viewholder.gridView.setVisibility(View.VISIBLE);
					viewholder.gridView.setAdapter(new GridImageAdapter(context,dataobj.getImageList()));
					Utils.updateGridViewLayoutParams(context, viewholder.gridView);
				}
				// Illness, medication and hospital fall back to empty text when null or empty;
				// symptom is set as it is.
				if(dataobj.getIllness()!=null&&!dataobj.getIllness().isEmpty()) {
					viewholder.sick_value1.setText(dataobj.getIllness());
				} else {
					viewholder.sick_value1.setText("");
				}
				viewholder.sick_value2.setText(dataobj.getSymptom());
				
				if(dataobj.getMedication()!=null&&!dataobj.getMedication().isEmpty()) {
					viewholder.sick_value3.setText(dataobj.getMedication());
				} else {
					viewholder.sick_value3.setText("");
				}
				// The needle and infusion cells show one label for 0 and the other for any other
				// value.
				viewholder.sick_value4.setText(dataobj.getMuscle_needle()==0?"无":"有");
				viewholder.sick_value5.setText(dataobj.getInfusion()==0?"无":"有");
				// Both timestamps are turned into text by ToolUtil.getSickTime.
				viewholder.sick_value6_1.setText(ToolUtil.getSickTime(dataobj.getStart_timestamp()));
				viewholder.sick_value6_2.setText(ToolUtil.getSickTime(dataobj.getEnd_timestamp()));
				if(dataobj.getHospital()!=null&&!dataobj.getHospital().isEmpty()) {
					viewholder.sick_value7.setText(dataobj.getHospital());
				} else {
					viewholder.sick_value7.setText("");
				}
				break;
		}
		
		// The shared dialog is given only to a grid that is visible after the type switch.
		if(viewholder.gridView.getVisibility()==View.VISIBLE&&imageDialog!=null){
			viewholder.gridView.setImageDiag(imageDialog);
		}
			

		// Each clickable child carries the holder as its tag; viewClick ignores a click whose view
		// has no tag.
		viewholder.dataView_Praise_image.setTag(viewholder);
		viewholder.dataView_Praise.setTag(viewholder);
		viewholder.dataView_message_image.setTag(viewholder);
		viewholder.dataView_message.setTag(viewholder);
		viewholder.dataView_content.setTag(viewholder);

		viewholder.reUpLoadingView.setTag(viewholder);
		viewholder.deleteView.setTag(viewholder);

		return convertView;
	}
	/**
	 * Does not refresh the list; the new label appears when headers are next built.
	 */
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	/**
	 * The last placeholder returned for a hidden header.
	 */
	private View EmptyView;

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		View v = null;
		// When headers are hidden, each section gets a plain empty View instead of an inflated
		// header.
		if (showHeader) { /* 分类信息特殊处理 */
			// A LinearLayout convertView is an earlier inflated header and is reused; anything
			// else, such as a placeholder left while headers were hidden, is replaced by a fresh
			// inflate.
			TextView textView = null;
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = (LinearLayout) inflator.inflate(R.layout.showdata_separation_item, parent,false);
			} else if (convertView instanceof LinearLayout) {// 如果Convertview是linearlayout类型的实例，则直接复用
				v = (LinearLayout) convertView;
			} else {
				LayoutInflater inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = (LinearLayout) inflator.inflate(R.layout.showdata_separation_item, parent,false);
			}
			StringBuffer value = new StringBuffer();
			value.append(datalist.getSectionText(section));
			// For example, filterType 1 yields the section text followed by ".图片"; values above 5
			// add nothing.
			if(filterType>=0){
				switch(filterType){
					case 0://文本
						value.append(".文本");
						break;
					case 1://图片
						value.append(".图片");
						break;
					case 2://身高
						value.append(".身高");
						break;
					case 3://疫苗
						value.append(".疫苗");
						break;
					case 4://体温
						value.append(".体温");
						break;
					case 5://生病记录
						value.append(".生病记录");
						break;
				
				}
				
			}
			textView = (TextView) v.findViewById(R.id.textItem);
			textView.setText(value.toString());
		} else {
			// A LinearLayout convertView is a real header and is not reused as a placeholder; a
			// fresh View is made instead, while an earlier placeholder is reused.
			if (convertView == null || convertView instanceof LinearLayout)
				EmptyView = new View(parent.getContext());
			else
				EmptyView = convertView;
			v = EmptyView;
		}
		return v;
	}

	/**
	 * Turns a click on a row or one of its children into a callback carrying the record and its
	 * flat index.
	 */
	class viewClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowListItem_object object;
			if (v.getTag() != null) {
				ViewHolder_Item intem = (ViewHolder_Item) v.getTag();
				object = datalist.get(intem.section, intem.position);
				int index = datalist.positionToindex(intem.section, intem.position);
				switch (v.getId()) {
				// A praise click does nothing while the animation runs. If the record is not yet
				// praised, the animation starts at once and runs until updateItem clears the flag
				// and the row is bound again. The callback fires whether or not the record was
				// already praised.
				case R.id.dataView_Praise_image:
				case R.id.dataView_Praise: // 点赞
					if (!object.isRunPraise()) { // 点赞动画未在运行
						if (!object.isClickPraise()) {
							object.setRunPraise(true);

							AnimationDrawable scanningDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.praise_animation);  
							intem.dataView_Praise_image.setBackground(scanningDrawable);
							scanningDrawable.start();
						}
						if (ondatacallback != null) {
							ondatacallback.onPraiseCallback(object, index);
						}
					}
					break;
				case R.id.dataView_message:
				case R.id.dataView_message_image: // 留言
					if (ondatacallback != null) {
						ondatacallback.onMessageCallback(object, index);
					}
					break;
				case R.id.dataView_content: // 文本
					if (ondatacallback != null) {
						ondatacallback.onContentCallback(object, index);
					}
					break;
				case R.id.id_dataview_reUploading://重新上传
					if(ondatacallback!=null) {
						ondatacallback.onReUploadCallback(object, index);
					}
					break;
				case R.id.id_dataview_delete://删除该记录
					if(ondatacallback!=null) {
						ondatacallback.onDeleteCallback(object, index);
					}
					break;
				// Any other id, including the row itself, becomes onItemCallback.
				default: // 点击其它地方
					if (ondatacallback != null) {
						ondatacallback.onItemCallback(object, index);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces any earlier callback; setting null turns off every callback, though a praise click
	 * still starts the animation.
	 */
	public void setOnDataAdapterCallback(OnDataAdapterCallback callback) {
		ondatacallback = callback;
	}
	

}
