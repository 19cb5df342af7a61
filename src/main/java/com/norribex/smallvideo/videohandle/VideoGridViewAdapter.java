/*
 * Backs a grid of video thumbnails sized for four columns, with at most one selected item. getView
 * inflates or reuses a row and loads the thumbnail at a square size computed once in the
 * constructor. It then shows the duration and sets the selection icon from isSelected and
 * currentPos. A row click updates those fields and the icons directly, keeping the selected icon
 * in mCurrentImv so the previous one can be unset without a full refresh. Each click then reports
 * the new state to the OnSelectListener.
 */
package com.norribex.smallvideo.videohandle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norribex.leyubaby.R;
import com.norribex.tool.ToolUtil;

import java.util.List;

/**
 * 选择视频adapter
 */
public class VideoGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<VideoItem> items;
	/**
	 * Edge length in px of each square thumbnail.
	 */
	private int defaultWidth;
	/**
	 * Grid-wide selection state; currentPos is -1 after a deselect and 0 before any click, and it
	 * only counts while isSelected is true.
	 */
	private boolean isSelected = false;
	private int currentPos;
	private OnSelectListener mListener;

	public VideoGridViewAdapter(Context context, List<VideoItem> items, OnSelectListener listener) {
		this.context = context;
		this.items = items;
		this.mListener = listener;

		// Screen width less five 3dp gaps, split four ways; e.g. 1080px with 3dp = 9px gives (1080
		// − 45) / 4 = 1035 / 4 = 258 by integer division.
		defaultWidth = (ToolUtil.SCREENWIDTH - ToolUtil.dpTopx(context, 3) * 5) / 4;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		final VideoItem item = (VideoItem) getItem(position);

		// Only new rows inflate and look up their views; recycled rows take the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_select, parent, false);
			holder = new VideoViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.imv);
			holder.selected = (ImageView) convertView.findViewById(R.id.select);
			holder.time = (TextView) convertView.findViewById(R.id.duration);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.video_select_panel);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.pic.getLayoutParams();
			// Forces a square cell; the cast requires the thumbnail's parent to use FrameLayout
			// params.
			lp.height = lp.width = defaultWidth;
			holder.pic.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}

		// When the item or its path fails the check, the placeholder drawable is shown; override
		// decodes the bitmap at the cell size.
		if (item != null && ToolUtil.checkString(item.getPath())) {
			Glide.with(context)
					.load(item.getPath())
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.centerCrop()
					.override(defaultWidth, defaultWidth)
					.into(holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.empty_photo);
		}

		// The duration is divided by 1000 to whole seconds before formatting; e.g. 65400 gives 65.
		holder.time.setText(ToolUtil.convertSecondsToTime(item.getDuration() / 1000L));

		// The icon follows the adapter fields at bind time. Clicks change the adapter fields, not
		// the item.
		if (isSelected && currentPos == position) {
			holder.selected.setImageResource(R.drawable.icon_video_selected);
			mCurrentImv = holder.selected;
		} else {
			holder.selected.setImageResource(R.drawable.icon_video_unselected);
			// A recycled holder may still be the tracked icon from another position; clearing it
			// stops a later click from unsetting a row that now shows a different item.
			if (mCurrentImv == holder.selected) {
				mCurrentImv = null;
			}
		}

		// Final copy so the click listener can reach this row's icon.
		final VideoViewHolder holder1 = holder;
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cases: a click on the selected row deselects it, a click on another row
				// moves the selection, and a click with nothing selected selects that row.
				if (isSelected) {
					if (currentPos == position) {
						isSelected = false;
						holder1.selected.setImageResource(R.drawable.icon_video_unselected);
						currentPos = -1;
						mCurrentImv = null;
					} else {
						// The old icon is unset directly rather than through a data-set refresh.
						if(mCurrentImv!=null){
							mCurrentImv.setImageResource(R.drawable.icon_video_unselected);
						}
						currentPos = position;
						mCurrentImv = holder1.selected;
						holder1.selected.setImageResource(R.drawable.icon_video_selected);
					}
				} else {
					isSelected = true;
					currentPos = position;
					mCurrentImv = holder1.selected;
					holder1.selected.setImageResource(R.drawable.icon_video_selected);
				}
				if (mListener != null) {
					// After a deselect the listener receives -1 as the position.
					mListener.onSelect(isSelected, currentPos);
				}

			}
		});
		return convertView;
	}

	/**
	 * Icon of the selected row, or null when nothing is selected or its holder was rebound to
	 * another position.
	 */
	private ImageView mCurrentImv;

	static class VideoViewHolder {
		ImageView pic;
		ImageView selected;
		TextView time;
		RelativeLayout rl;
	}

	public interface OnSelectListener {
		void onSelect(boolean isSelected, int position);
	}
}
