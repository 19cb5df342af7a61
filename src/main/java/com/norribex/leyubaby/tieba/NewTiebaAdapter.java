/*
 * Feeds a grid with TiebaItemObj cards, each an image found by drawable name plus a title, and on
 * a tap opens AllWebViewActivity with the item's asset page and type. getView reuses rows through
 * a ViewHolder, whose update registers one layout listener per inflated row that evens out the
 * heights of the two cells sharing a row. That listener reads the position and the row view that
 * getView stores as tags on every bind, so it always works from the latest binding.
 */
package com.norribex.leyubaby.tieba;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.R;
import com.norribex.setting.Content;

import java.util.List;

public class NewTiebaAdapter extends BaseAdapter {

	private List<TiebaItemObj> list;
	private Context mContext;
	private LayoutInflater inflater;
	private TiebaGridView gridview;
	
	private String LocalPath = "file:///android_asset/";
	
	public NewTiebaAdapter(Context cxt, TiebaGridView gridview, List<TiebaItemObj> objs) {
		super();
		this.mContext = cxt;
		this.gridview = gridview;
		inflater = LayoutInflater.from(mContext);
		this.list = objs;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so items cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(contentView==null) {

	        	viewHolder = new ViewHolder();
	        	contentView = inflater.inflate(R.layout.newtieba_item_layout, null);
	        	
	    		viewHolder.src = (ImageView)contentView.findViewById(R.id.tieba_item_iv);
	    		viewHolder.title = (TextView)contentView.findViewById(R.id.tieba_item_tv);
	    		viewHolder.tieba_item_rl = (LinearLayout)contentView.findViewById(R.id.tieba_item_rl);
	    		contentView.setTag(viewHolder);
	    		// Runs only for a newly inflated row, so each row view gets exactly one layout
	    		// listener, which stays with it through recycling.
	    		viewHolder.update();
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
			
		// A name that matches no drawable gives id 0, and getDrawable then throws
		// Resources.NotFoundException.
		int res = findIdByName(list.get(position).getSrc());
		viewHolder.src.setImageDrawable(mContext.getResources().getDrawable(res));
		viewHolder.title.setText(list.get(position).getTitle());

		// A fresh listener is set on each bind so it captures this bind's position rather than the
		// one the recycled row first showed.
		viewHolder.tieba_item_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, AllWebViewActivity.class);
				mIntent.putExtra(Content.WEBVIEW_URL, LocalPath+list.get(position).getUrl());
				mIntent.setType(list.get(position).getType());
				mContext.startActivity(mIntent);
			}
			
		});
		
		//the tags let the layout listener give both items of a row the same height
		viewHolder.title.setTag(position);
		viewHolder.src.setTag(contentView);
		return contentView;
	}

	public final class ViewHolder {
		public ImageView src;
		public TextView title;
		public LinearLayout tieba_item_rl;
		public void update() {
			title.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener(){
				@Override
				public void onGlobalLayout()
				{
					int position = (Integer) title.getTag();
					// Only odd positions act, pairing each cell with the one before it as in a
					// two-column grid; e.g. at position 3 with heights 200 and 150, child 2 is set
					// to 200, so both cells of the row end up the same height.
					if(position>0 && (position%2==1)) {
						View v1 = (View) src.getTag();
						int height1 = v1.getHeight();
						View v2 = gridview.getChildAt(position-1);
						if(v2!=null) {
						int height2 = v2.getHeight();
						if(height1>height2)
							v2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height1));
						else if(height1<height2)
							v1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height2));
						}
					}
				}});
		}
	}
	
	private int findIdByName(String name) {
        // Resolves a drawable resource name to its id in this app's package, returning 0 when no
        // drawable has that name.
        return  mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }
}
