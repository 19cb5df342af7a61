/*
 * Fills notification rows from MessageBean items through CommonAdapter's convert. Type 3 shows
 * "X评论了你" with the moment's text, and type 4 shows "X送了你一颗心" with the content hidden. For any
 * other type the title, content and time are not set. The arrow is hidden when the message's
 * moment has no id. Tapping the holder area passes the row position to OnDeleteListener.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnora.babyfish.gsonutil.MessageBean;
import com.welnora.babyfish.gsonutil.MessageContentBean;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.leyubaby.R;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageBean> {
	
	public MessageAdapter(Context mContext, List<MessageBean> mDatas,
			int mItemLayoutId) {
		super(mContext, mDatas, mItemLayoutId);
	}
	
	
	/** 删除的接口 */
	public OnDeleteListener mListener;
	public void setOnDeleteListener( OnDeleteListener mListener){
		this.mListener = mListener ;
	}
	public interface OnDeleteListener{
		void handle(int position);
	}
	

	@Override
	public void convert(ViewHolder viewHolder, MessageBean item,final int position) {
		// getMessage_data and its getMoment must be non-null, since both are dereferenced without
		// a check.
		MessageContentBean mBean = item.getMessage_data();
		
		if( mBean.getMoment().getMoment_id() == null  || mBean.getMoment().getMoment_id().isEmpty() ){
			((ImageView)viewHolder.getView(R.id.id_message_arrow)).setVisibility(View.GONE);
		}else((ImageView)viewHolder.getView(R.id.id_message_arrow)).setVisibility(View.VISIBLE);
		
		// Both handled types set the time through ToolUtil.getMessageTime; types 3 and 4 also need
		// a non-null sender.
		switch (item.getMessage_type()) {
		case 3:  //评论
			((TextView)viewHolder.getView(R.id.id_message_title)).setText(mBean.getSender().getNickname()+"评论了你");
			((TextView)viewHolder.getView(R.id.id_message_content)).setVisibility(View.VISIBLE);
			((TextView)viewHolder.getView(R.id.id_message_content)).setText( mBean.getMoment().getText() );
			((TextView)viewHolder.getView(R.id.id_message_time_md)).setText( ToolUtil.getMessageTime( item.getCreated_time()) );
			break;

		case 4:    //关心
			((TextView)viewHolder.getView(R.id.id_message_title)).setText(mBean.getSender().getNickname()+"送了你一颗心");
			((TextView)viewHolder.getView(R.id.id_message_content)).setVisibility(View.GONE);
			((TextView)viewHolder.getView(R.id.id_message_time_md)).setText( ToolUtil.getMessageTime( item.getCreated_time()) );
			break;

		// Other types leave the views as they were, so a recycled row keeps the previous row's
		// text.
		default:
			break;
		}		
		
		
		((RelativeLayout)viewHolder.getView(R.id.holder)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new listener is made per bind so the captured final position matches the row;
				// nothing happens until a listener is registered.
				if(  mListener != null ){
					mListener.handle(position);
				}
			}
		});
		
		
	}
	
	

}
