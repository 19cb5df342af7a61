/*
 * Binds a list of comment beans to list rows, inflating one comment_item row per entry and reusing
 * rows through a ViewHolder stored as the view's tag. Callers replace all data with addAllDatas
 * and drop single entries with deleteData. Each row shows the text, nickname, first baby's age,
 * time and avatar, and a tap on the avatar opens GrowingTimeActivity for that user. The action
 * area reads "删除" when the comment author's id equals the id given to the constructor and "举报"
 * otherwise. A tap on it passes the row position and type 1 or 0 to the registered
 * OnDetailListener.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.CareAndCommentBean;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.info.website.GrowingTimeActivity;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情的评论
 *
 */
public class DetailContentAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter: addAllDatas copies entries into it rather than keeping the caller's
	 * list.
	 */
	private List<CareAndCommentBean> mBeans = new ArrayList<>();
	
	private MySlideCutListView lv ;
	/**
	 * Compared with each author's id to choose delete or report; equals is called on it, so it
	 * must not be null.
	 */
	private String user_id;
	
	
	public DetailContentAdapter( Context c, MySlideCutListView  lv , String user_id ){
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		this.lv = lv;
		this.user_id = user_id;
	}
	
	/** 删除的接口 */
	private OnDetailListener mListener;
	public void setOnDetailListener( OnDetailListener mListener){
		this.mListener = mListener ;
	}
	/**
	 * The position handed to handle is the adapter position, which a caller can pass straight to
	 * deleteData.
	 */
	public interface OnDetailListener{
		void handle(int position , int type ); // type = 1 删除  type = 0 举报 
	}
	
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list (or set the adapter)
	 * afterwards for the new rows to appear.
	 */
	public void addAllDatas( List<CareAndCommentBean> list ){
		mBeans.clear();
		mBeans.addAll(list);
	}
	
	/**
	 * position must be within 0..getCount()-1, otherwise List.remove throws
	 * IndexOutOfBoundsException; the list refreshes at once.
	 */
	public void deleteData(int position){
		mBeans.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}


	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids of later rows shift after deleteData.
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
	
		final CareAndCommentBean bean = (CareAndCommentBean) getItem(position);
		// getUser must return non-null here, since uBean is dereferenced below without a check.
		final UserBean uBean = bean.getUser();
		
		final ViewHolder viewHolder;
		// Rows are inflated once and then recycled; the holder keeps the child views so
		// findViewById runs only on inflation.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.comment_item, parent,
					false);
			
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.id_comment_item_imv);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.id_comment_item_fName);
			viewHolder.babyAge = (TextView) convertView.findViewById(R.id.id_comment_item_babyinfo);
			viewHolder.content = (TextView) convertView.findViewById(R.id.id_comment_item_content);
			viewHolder.createDate = (TextView) convertView.findViewById(R.id.id_comment_item_infoTime);
			
			viewHolder.delete_lv  = (RelativeLayout) convertView.findViewById(R.id.holder);
			viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.holder_delete);
		
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.content.setText(bean.getText());
		
		viewHolder.userName.setText(uBean.getNickname());
		
		// Only the first baby's age is shown; with no babies the field is cleared so a recycled
		// row does not keep the previous user's age.
		if(uBean.getBabies()!=null && uBean.getBabies().length > 0){
			viewHolder.babyAge.setText(ToolUtil.calculateAge(uBean.getBabies()[0].getBirth())); 
		}else{
			viewHolder.babyAge.setText("");
		}
		viewHolder.createDate.setText(ToolUtil.getShowTime(bean.getCreate_date()));
		
		
		// The default head is set on every bind so a recycled row does not show the previous
		// user's avatar if the new user has none; the small icon wins over the full one.
		viewHolder.userIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.addbaby_default_head));

		//设置图片
		LogUtil.e("CommentListAdapter--getview", "sssssssssssssssssssssssssss");
		if (uBean.getIcon_small() != null
				&& !uBean.getIcon_small()//
						.isEmpty()) {
			LogUtil.e("CommentListAdapter--getview", "地址："+ uBean.getIcon_small());
			LogUtil.e("CommentListAdapter--getview", "Tag："+ bean.getComment_id());
			LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL, uBean.getIcon_small(), viewHolder.userIcon, 1);

		} else if (uBean.getIcon() != null
				&& !uBean.getIcon().isEmpty()) {
			LogUtil.e("CommentListAdapter--getview", "地址："+ uBean.getIcon());
			LogUtil.e("CommentListAdapter--getview", "Tag："+ bean.getComment_id());
			LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL, uBean.getIcon(), viewHolder.userIcon, 1);

	      }
		
		
		// A fresh listener is set on each bind because the captured uBean changes with the row.
		viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent localIntent = new Intent(mContext,
                        GrowingTimeActivity.class);
                Bundle b = MomentUtil.entranceGrowTimeActivity(uBean,
                        uBean.getBabies());
                localIntent.putExtras(b);
                mContext.startActivity(localIntent);
			}
		});
		
		
		//设置删除操作
		

		if( bean != null && bean.getUser() != null ){
			// A null author id falls through to "举报".
			if( bean.getUser().getUser_id() != null && user_id.equals( bean.getUser().getUser_id()))
				viewHolder.delete_tv.setText("删除");
			else viewHolder.delete_tv.setText("举报");
		}
		
		viewHolder.delete_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mListener != null ){
					// Decides again at tap time from the captured bean; a null author id makes
					// equals return false, giving type 0.
					if( user_id.equals(bean.getUser().getUser_id())){
						mListener.handle(position , 1 );
					}
					else mListener.handle(position, 0 );
				}
			}
		});
		return convertView;
		
	}
	
	
	
	static class ViewHolder{

		private TextView userName;
		private ImageView userIcon;
		private TextView babyAge;
		private TextView content;
		private TextView createDate;

		
		private RelativeLayout delete_lv  ;
		private TextView delete_tv;
		
	}

}
