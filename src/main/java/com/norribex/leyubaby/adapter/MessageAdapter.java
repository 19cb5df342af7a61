/*
 * Fills message rows through CommonAdapter's convert callback, building a title from the sender's
 * nickname and the message type and formatting the creation time with ToolUtil. Type 3 messages
 * also show their text and type 4 messages hide it; other types leave the row's texts as they
 * were. A tap on the row's holder view reports the position to OnDeleteListener.
 */
package com.norribex.leyubaby.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageContentBean;
import com.norribex.tool.ToolUtil;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageBean>{
	
	public OnDeleteListener mListener;
	
	public void setOnDeleteListener(OnDeleteListener listener)
	{
		mListener = listener;
	}
	
	public MessageAdapter(Context mContext, List<MessageBean> mDatas,int mItemLayoutId) {
		super(mContext, mDatas, mItemLayoutId);
	}
	
	@Override
	public void convert(ViewHolder viewHolder, MessageBean item, final int position) {
		final MessageContentBean mBean = item.getMessage_data(); 
		// The arrow is shown only when the content carries a non-empty moment_id.
		if(mBean.getContent().getMoment_id() == null || mBean.getContent().getMoment_id().isEmpty())
			viewHolder.<ImageView>getView(R.id.id_message_arrow).setVisibility(View.GONE);
		else
			viewHolder.<ImageView>getView(R.id.id_message_arrow).setVisibility(View.VISIBLE);
		switch (item.getMessage_type()) {
		case 3://评论
			viewHolder.<TextView>getView(R.id.id_message_title).setText(mBean.getSender().getNickname() + "评论了你");
			viewHolder.<TextView>getView(R.id.id_message_content).setVisibility(View.VISIBLE);
			viewHolder.<TextView>getView(R.id.id_message_content).setText(mBean.getContent().getText());
			viewHolder.<TextView>getView(R.id.id_message_time_md).setText(ToolUtil.getMessageTime(item.getCreated_time()));
			break;
		case 4://喜欢
			viewHolder.<TextView>getView(R.id.id_message_title).setText(mBean.getSender().getNickname() + "送了你一颗心");
			viewHolder.<TextView>getView(R.id.id_message_content).setVisibility(View.GONE);
			viewHolder.<TextView>getView(R.id.id_message_time_md).setText(ToolUtil.getMessageTime(item.getCreated_time()));
			break;
		default:
			break;
		}
		
		// position is captured per bind, so each tap reports the row that was tapped. Nothing
		// happens while no listener is set.
		viewHolder.<RelativeLayout>getView(R.id.holder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mListener != null)
					mListener.handle(position);
			}
		});
	}
	
	/**
	 * Receives the position of the tapped message. The adapter takes no action on it itself.
	 */
	public interface OnDeleteListener
	{
		void handle(int position);
	}
	
}
