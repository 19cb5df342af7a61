/*
 * Fills one row of a message list from a MessageBean, choosing the title, body, time and arrow by
 * message type, and reports taps on the row to an optional OnDeleteListener by position. Each bind
 * starts from a visible arrow and a two-line body. Type 0 takes its title from the content, types
 * 3, 4, 5 and 6 build it from the sender's nickname, and any other type changes nothing after that
 * reset.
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

public class MessageTagDetailAdapter extends CommonAdapter<MessageBean> {

	/**
	 * Optional; while it is null, taps on a row's holder layout do nothing.
	 */
	public OnDeleteListener mListener;

	public void setOnDeleteListener(OnDeleteListener l) {
		this.mListener = l;
	}

	public interface OnDeleteListener {
		/**
		 * Receives the adapter position captured when the row was bound.
		 */
		public void handle(int position);
	}

	public MessageTagDetailAdapter(Context mContext, List<MessageBean> mDatas, int mItemLayoutId) {
		super(mContext, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, MessageBean item, final int position) {
		MessageContentBean mBean = item.getMessage_data();

		TextView title = helper.getView(R.id.id_message_title);
		TextView content = helper.getView(R.id.id_message_content);
		TextView time = helper.getView(R.id.id_message_time_md);
		ImageView arrow = helper.getView(R.id.id_message_arrow);
		// Reset first: the branches below only ever hide the arrow, so without this a view bound
		// earlier to a hidden-arrow item would keep it hidden if it came back for another item.
		arrow.setVisibility(View.VISIBLE);

		// 默认内容最多显示两行
		content.setMaxLines(2);

		// Types other than 0, 3, 4, 5 and 6 leave the title, body and time as they were before
		// this call, apart from the arrow and line-limit reset above.
		switch (item.getMessage_type()) {
		// 后台消息,直接显示，只有带url时显示箭头
		case 0:
			// 设置标题
			title.setText(mBean.getContent().getTitle());
			// 如果布局被隐藏了显示出来
			if (content.getVisibility() == View.INVISIBLE) {
				content.setVisibility(View.VISIBLE);
			}
			// 判断是否需要显示箭头，只在带网络链接时显示
			if (!ToolUtil.checkString(mBean.getContent().getUrl())) {
				arrow.setVisibility(View.GONE);
				// 内容设置为10行，正好显示完全
				content.setMaxLines(10);
			} else {
				// 内容最多显示1行
				content.setMaxLines(1);
			}

			// 设置内容
			content.setText(mBean.getContent().getText());
			// 设置时间
			time.setText(ToolUtil.getMessageTime(item.getCreated_time()));
			break;

		// 评论，有内容，有时间，有moment_id时显示箭头
		case 3:
			title.setText(mBean.getSender().getNickname() + "评论了你");
			// 如果布局被隐藏了显示出来
			if (content.getVisibility() == View.INVISIBLE) {
				content.setVisibility(View.VISIBLE);
			}
			// 设置内容
			content.setText(mBean.getContent().getText());
			time.setText(ToolUtil.getMessageTime(item.getCreated_time()));

			if (!ToolUtil.checkString(mBean.getContent().getMoment_id())) {
				arrow.setVisibility(View.GONE);
			}
			break;

		// 点赞，不显示内容，有时间，有moment_id时显示箭头
		case 4:
			title.setText(mBean.getSender().getNickname() + "送了你一颗心");
			// Hidden with INVISIBLE rather than GONE, so the row keeps the body's space; the other
			// branches bring back only an INVISIBLE body.
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.INVISIBLE);
			}
			time.setText(ToolUtil.getMessageTime(item.getCreated_time()));
			if (!ToolUtil.checkString(mBean.getContent().getMoment_id())) {
				arrow.setVisibility(View.GONE);
			}
			break;

		// 关联家人请求，显示时间，不显示内容
		case 5:
			// 设置标题
			title.setText(mBean.getSender().getNickname() + "向你发送关联家人请求");
			// Unlike the other sender-based types, this branch never hides the arrow, so it stays
			// visible from the reset.
			time.setText(ToolUtil.getMessageTime(item.getCreated_time()));
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.INVISIBLE);
			}
			break;

		// @我,有内容，有时间，有moment_id时显示箭头
		case 6:
			title.setText(mBean.getSender().getNickname() + "提到了你");
			// The body ends up visible, because the next check shows it again right after it is
			// made INVISIBLE.
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.INVISIBLE);
			}
			// 如果布局被隐藏了显示出来
			if (content.getVisibility() == View.INVISIBLE) {
				content.setVisibility(View.VISIBLE);
			}
			// 设置内容
			content.setText(mBean.getContent().getText());
			time.setText(ToolUtil.getMessageTime(item.getCreated_time()));
			if (!ToolUtil.checkString(mBean.getContent().getMoment_id())) {
				arrow.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

		// 设置数据布局点击
		RelativeLayout holder = helper.getView(R.id.holder);
		// A new listener is set on every bind, so the captured position matches the item now
		// shown.
		holder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.handle(position);
				}
			}
		});
	}
}
