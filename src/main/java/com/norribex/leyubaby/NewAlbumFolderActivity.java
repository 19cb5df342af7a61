/*
 * Lists the device's local image folders, biggest first, and lets the user open one, preview the
 * current selection, or confirm it. Selection state lives in the shared LocalImageHelper object:
 * its checked items, remaining-slot count totolSize, typeActivity target and
 * hasPreviewActivityChange flag are read and written by the screens opened from here. checkCache
 * turns that state into the preview text colour and the confirm label. It runs once on creation
 * and again on resume when the flag is set. Leaving by back, or by either action-bar button,
 * clears the selection.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图库时选择文件夹
 */
public class NewAlbumFolderActivity extends Base_Bar_Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set in initData; the adapter's sort comparator and every click handler read it.
	 */
	private LocalImageHelper mHelper;
	
	private TextView preview;
	private TextView complete;
	
	private ListView lv;
	
	/**
	 * MIME type of the launching intent, copied unchanged onto every intent this screen starts.
	 */
	private String intentType;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mHelper!=null)
		{
			// Refresh only when the flag is set, then reset it so later resumes skip the work.
			if(mHelper.hasPreviewActivityChange)
			{
				checkCache();
				mHelper.hasPreviewActivityChange=false;
			}
		}
	}
	
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}
	
	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so the selection is discarded on every exit that does not confirm,
		// including both action-bar buttons.
		mHelper.getCheckedItems().clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_folder_layout);
		
		if(getIntent()!=null)
		{
			intentType=getIntent().getType();
		}
		initView();
		initListener();
		initData();
	}

	/**
	 * The helper must be assigned before the adapter is built, because the adapter's comparator
	 * calls mHelper.getFolder during construction.
	 */
	private void initData() {
		mHelper = LocalImageHelper.getInstance(NewAlbumFolderActivity.this);
		mHelper.initImage(false);
		// The FolderAdapter constructor replaces this list again.
		folderNames = new ArrayList<String>();
		adapter = new FolderAdapter(this, mHelper.getFolderMap());
		lv.setAdapter(adapter);
		checkCache();
	}

	/**
	 * Example: 2 checked with totolSize 9 gives a black preview and the label 确定(2/9); with
	 * nothing checked the preview turns grey.
	 */
	private void checkCache() {
		if (mHelper.getCheckedItems().size() > 0) {
			preview.setTextColor(Color.BLACK);
		} else {
			preview.setTextColor(Color.parseColor("#cccccc"));
		}
		complete.setText("确定("+mHelper.getCheckedItems().size()+"/"+mHelper.totolSize+")");
	}

	private void initListener() {
		preview.setOnClickListener(this);
		complete.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	private void initView() {
		setShowActionBarLeft(false);
		setActionBarTitle(R.string.photo_dia_camera_file);
		setActionBarRigthtext(R.string.photo_dia_cancel, R.color.statusbar_titleColor);
		setShowActionBarLeft(true,R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		
		preview = (TextView) findViewById(R.id.id_album_preview);
		complete = (TextView) findViewById(R.id.id_album_compelete);
		lv = (ListView) findViewById(R.id.id_album_lv);
	}

	private List<String> folderNames;
	private FolderAdapter adapter;
	/**
	 * Copies the folder names from the map into the activity's folderNames field, which
	 * onItemClick also indexes. Row counts and cover images come from the map passed in.
	 */
	public class FolderAdapter extends BaseAdapter {
		Map<String, List<LocalImageHelper.LocalFile>> folders;
		Context context;

		FolderAdapter(Context context,
					  Map<String, List<LocalImageHelper.LocalFile>> folders) {
			this.folders = folders;
			this.context = context;
			folderNames = new ArrayList<String>();
			Iterator<Map.Entry<String, List<LocalImageHelper.LocalFile>>> iter = folders
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, List<LocalImageHelper.LocalFile>> entry = iter
						.next();
				String key = entry.getKey();
				folderNames.add(key);
			}
			// num2.compareTo(num1) sorts by image count, descending: folders of 30 and 5 images
			// list the 30 first.
			Collections.sort(folderNames, new Comparator<String>() {
				@Override
				public int compare(String arg0, String arg1) {
					Integer num1 = mHelper.getFolder(arg0).size();
					Integer num2 = mHelper.getFolder(arg1).size();
					return num2.compareTo(num1);
				}
			});
		}

		@Override
		public int getCount() {
			return folderNames.size();
		}

		@Override
		public Object getItem(int i) {
			return folderNames.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position serves as the id.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			
			ViewHolder viewHolder;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.album_folder_item_layout, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.id_album_imageView);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.id_album_name);
				viewHolder.num = (TextView) convertView
						.findViewById(R.id.id_album_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String name = folderNames.get(i);
			List<LocalImageHelper.LocalFile> files = folders.get(name);
			viewHolder.name.setText(name);
			viewHolder.num.setText(files.size() + "");
			if (files.size() > 0) {
				ImageLoader.getInstance().displayImage("file://"+files.get(0).getThumbnailUri(), new ImageViewAware(viewHolder.imageView),
						ToolUtil.getAlbumImageOptions(), null, null);
			}
			return convertView;
		}
		
		private class ViewHolder {
			private ImageView imageView;
			private TextView name;
			private TextView num;
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(NewAlbumFolderActivity.this,NewAlbumDetailActivity.class);
		// The folder name goes in extra data, and finish removes this screen from the back stack.
		intent.putExtra("data", folderNames.get(position));	
		intent.setType(intentType);
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_album_preview:
			// Preview opens only with a selection, marked with type cache.
			if(mHelper.getCheckedItems().size()>0)
			{
				Intent preIntent = new Intent(NewAlbumFolderActivity.this,NewPreviewActivity.class);
				preIntent.setType(intentType);
				preIntent.putExtra("type", "cache");
				startActivity(preIntent);
			}
			break;
		case R.id.id_album_compelete:
			if(mHelper.getCheckedItems().size()>0)
			{
				Intent mIntent = null;
				// typeActivity 1 leads to PhotoActivity, anything else to NewEditCardActivity.
				// Type add tells the target to take the checked items.
				if( mHelper.typeActivity == 1 )
				{
					mIntent = new Intent(this, PhotoActivity.class);
				}else
				{
					mIntent = new Intent(this, NewEditCardActivity.class);
				}
				mIntent.setType(intentType);
				mIntent.putExtra("type", "add");
				startActivity(mIntent);
				finish();
			}
		}
	}
}
