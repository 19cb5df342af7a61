/*
 * Composes a post made of text and up to nine images, then publishes it as a CardMsgEvent on the
 * default EventBus. The paths list feeds the grid: the chosen images, followed by an empty
 * LocalFile placeholder that acts as the add cell while fewer than nine images are chosen. Images
 * arrive as a camera path or as the shared helper's checked items, on creation or through
 * onNewIntent. Both addData overloads append them, resize the grid by row count and set totolSize
 * to the slots left. onResume applies removals listed in the helper's deleteItems. With circleType
 * 2 a coloured #topic# prefix is held at the start of the text.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.PhotoAdapter;
import com.norribex.leyuobject.CardMsgEvent;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.pullview.LocalImageHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewEditCardActivity extends Base_Bar_Activity implements AdapterView.OnItemClickListener {
	private EditText content;

	private GridView gridView;

	private PhotoAdapter adapter;
	
	/**
	 * The empty placeholder makes paths.size() of 1 or less mean no real image, which the publish,
	 * back and button-colour checks rely on.
	 */
	private List<LocalImageHelper.LocalFile> paths = new ArrayList<LocalImageHelper.LocalFile>();

	/**
	 * Pixel height of one grid row, also used to centre the grid.
	 */
	private int bmpHeight;
	
	private TextDialog mTextDialog;
	
	/**
	 * Filled only when publishing, with the paths that are not empty.
	 */
	private ArrayList<String> picPaths;
	
	private LocalImageHelper mHelper;
	
	private String intentType;
	
	/**
	 * Read from the circleType extra, default 1. Value 2 turns on topic mode.
	 */
	private int circleType=1;
	
	private String topicTitle;  // 话题标题
	
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		super.onResume();
		if(mHelper!=null&&mHelper.hasPreviewActivityChange)
		{
			mHelper.hasPreviewActivityChange=false;
			// Each deleted path removes the first entry with that path.
			for(int i=0;i<mHelper.deleteItems.size();i++)
			{
				for(int j=0;j<paths.size();j++)
				{
					if(paths.get(j).getPath().equals(mHelper.deleteItems.get(i)))
					{
						paths.remove(j);
						break;
					}
				}
			}
			// Gives the freed slots back. Example: five chosen leaves totolSize 4, and deleting
			// two raises it to 6.
			mHelper.totolSize+=mHelper.deleteItems.size();
			mHelper.deleteItems.clear();
			// Re-adds the placeholder when the list is empty or ends in a real image, as after
			// deleting from a full set of nine that had none.
			if(paths.size()==0||!ToolUtil.isEmpty(paths.get(paths.size()-1).getPath()))
				paths.add(new LocalImageHelper.LocalFile());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			// Rows by cell count. Up to 4 cells take one row; up to 8 take two rows plus a 10dp
			// gap; more take three rows plus two gaps. Example: 4 images and the placeholder make
			// 5 cells, so two rows.
			if (paths.size() <=4) {
				lp.height = bmpHeight;
			} else if (paths.size() <= 8) {
				lp.height = bmpHeight * 2 + ToolUtil.dpTopx(NewEditCardActivity.this, 10);
			} else {
				lp.height = bmpHeight * 3 + ToolUtil.dpTopx(NewEditCardActivity.this, 20);
			}
			gridView.setLayoutParams(lp);
			adapter.notifyDataSetChanged();
			// Greys the publish text when there is no image and the content fails
			// ToolUtil.checkString.
			if(paths.size()<=1&&!ToolUtil.checkString(content.getText().toString()))
			{
				setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
			}else
				setActionBarRigthtextColor(R.color.statusbar_titleColor);
		}
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Type add takes over and clears the helper's checked items. Type camera wraps a single
		// path, used as path, thumbnail and original URI.
		if(intent!=null&&intent.getStringExtra("type")!=null)
		{
			if(intent.getStringExtra("type").equals("add"))
			{
				if(mHelper.getCheckedItems().size()>0)
				{
					addData(mHelper.getCheckedItems());
					mHelper.getCheckedItems().clear();
				}
			}else if(intent.getStringExtra("type").equals("camera"))
			{
				LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
				file.setPath(intent.getStringExtra("path"));
				file.setThumbnailUri(intent.getStringExtra("path"));
				file.setOriginalUri(intent.getStringExtra("path"));
				addData(file);
			}
		}
		
		// Cleared every time, so the onResume that follows does not run the deletion block.
		mHelper.hasPreviewActivityChange=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared helper for the next compose session: nine free slots, cached paths
		// cleared, and no pending deletions.
		mHelper.totolSize=9;
		mHelper.clearCachePath();
		mHelper.deleteItems.clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_layout);
		if(getIntent()!=null)
		{
			intentType=getIntent().getType();
		}
		
		circleType=getIntent().getIntExtra("circleType", 1);
		
		if(circleType==2&&getIntent().hasExtra("topic"))
		{
			// The topic title is read only in topic mode.
			topicTitle=getIntent().getStringExtra("topic");
		}
		
		initView();
		initListener();
	}
	
	@SuppressLint("ResourceAsColor")
	protected void addData(List<LocalImageHelper.LocalFile> mdatas) {
		if (paths.size() > 0)
			paths.remove(paths.size() - 1);
		paths.addAll(mdatas);
		mHelper.totolSize=9-paths.size();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		if (paths.size() == 9) {
			lp.height = bmpHeight * 3 + ToolUtil.dpTopx(NewEditCardActivity.this, 20);
		} else {
			paths.add(new LocalImageHelper.LocalFile());
			if (paths.size() <= 4) {
				lp.height = bmpHeight;
			} else if (paths.size() <= 8) {
				lp.height = bmpHeight * 2 + ToolUtil.dpTopx(NewEditCardActivity.this, 10);
			} else {
				lp.height = bmpHeight * 3 + ToolUtil.dpTopx(NewEditCardActivity.this, 20);
			}
		}
		gridView.setLayoutParams(lp);
		adapter.notifyDataSetChanged();
		if(paths.size()<=1&&!ToolUtil.checkString(content.getText().toString()))
		{
			setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
		}else
			setActionBarRigthtextColor(R.color.statusbar_titleColor);
	}

	@SuppressLint("ResourceAsColor")
	protected void addData(LocalImageHelper.LocalFile data) {
		if (paths.size() > 0)
			paths.remove(paths.size() - 1);
		paths.add(data);
		mHelper.totolSize=9-paths.size();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		if (paths.size() == 9) {
			lp.height = bmpHeight * 3 + ToolUtil.dpTopx(NewEditCardActivity.this, 20);
		} else {
			paths.add(new LocalImageHelper.LocalFile());
			if (paths.size() <= 4) {
				lp.height = bmpHeight;
			} else if (paths.size() <= 8) {
				lp.height = bmpHeight * 2 + ToolUtil.dpTopx(NewEditCardActivity.this, 10);
			} else {
				lp.height = bmpHeight * 3 + ToolUtil.dpTopx(NewEditCardActivity.this, 20);
			}
		}
		gridView.setLayoutParams(lp);
		adapter.notifyDataSetChanged();
		if(paths.size()<=1&&!ToolUtil.checkString(content.getText().toString()))
		{
			setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
		}else
			setActionBarRigthtextColor(R.color.statusbar_titleColor);
	}
	
	/**
	 * Kept so the text watcher can restore the topic prefix.
	 */
	private SpannableString spannableString;
	private void initView() {
		setShowActionBarLeft(false);
		setShowActionBarRigth(false);
		setActionBarLefttext("取消", R.color.statusbar_titleColor);
		setActionBarRigthtext("发布", R.color.statusbar_titleColor_un);
		setActionBarTitle("新话题");
		
		bmpHeight = getResources().getDimensionPixelSize(R.dimen.bitmap_height);
		
		content = (EditText) findViewById(R.id.id_photo_tv);
		
		content.setHint("分享新鲜事儿");
		
		// Example: title abc makes #abc#, 5 characters; the span covers all 5, and the cursor is
		// placed after them.
		if(circleType==2&&ToolUtil.checkString(topicTitle))
		{
			String topic= "#"+topicTitle+"#";
			spannableString = new SpannableString(topic);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4da657"));
			spannableString.setSpan(span,0, topicTitle.length()+2,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			content.setText(spannableString);
			content.setSelection(topicTitle.length()+2);
		}
		
		
		
		gridView = (GridView) findViewById(R.id.id_photo_gv);
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Worked example: width 1080, bmpHeight 240 and 10dp equal to 30px give
				// (1080-960-90)/2 = 15px on each side. Set once, on the first layout pass: setting
				// it on every pass would ask for a new layout each time.
				int width = ToolUtil.SCREENWIDTH;
				int height = ToolUtil.SCREENHEIGHT;
				// centre four thumbnails with 10dp gaps horizontally
		        int white = (width - bmpHeight*4 - ToolUtil.dpTopx(NewEditCardActivity.this, 10)*3) / 2;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
				lp.leftMargin = white;
				lp.rightMargin = white;
				gridView.setLayoutParams(lp);
				gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The placeholder is added before the adapter is built from paths; every later change is
		// shown by notifyDataSetChanged.
		paths.add(new LocalImageHelper.LocalFile());
		adapter = new PhotoAdapter(NewEditCardActivity.this, paths);
		gridView.setAdapter(adapter);
		picPaths = new ArrayList<String>();
		// Needed before addData below, which writes totolSize.
		mHelper = LocalImageHelper.getInstance(NewEditCardActivity.this);
		if (getIntent() != null && getIntent().getStringExtra("type") != null
				&& getIntent().getStringExtra("type").equals("camera")) {
			LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
			file.setPath(getIntent().getStringExtra("path"));
			file.setThumbnailUri(getIntent().getStringExtra("path"));
			file.setOriginalUri(getIntent().getStringExtra("path"));
			addData(file);
		} else {
			// Without a camera shot, takes the checked images and clears them, so they are not
			// added twice.
			if (mHelper.getCheckedItems().size() > 0) {
				addData(mHelper.getCheckedItems());
				mHelper.getCheckedItems().clear();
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
		// Only the placeholder and no valid text counts as empty.
		if(!ToolUtil.checkString(content.getText().toString())&&paths.size()==1)  
		{
			Toast.makeText(NewEditCardActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
		}else
		{
			String text=content.getText().toString();
			// Topic mode strips the prefix: #abc#hello becomes hello. Text that is only the prefix
			// becomes null, and if there is also no image the post is refused.
			if(circleType==2)
			{
				if(ToolUtil.checkString(topicTitle)&&ToolUtil.checkString(text)&&text.length()>topicTitle.length()+2)
				{
					text=text.substring(topicTitle.length()+2, text.length());
				}else
				{
					if(ToolUtil.checkString(topicTitle)&&paths.size()==1)
					{
						Toast.makeText(NewEditCardActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
				    text=null;
				}
			}
			for(int i=0;i<paths.size();i++)
			{
				// Skips the placeholder, whose path fails checkString.
				if (ToolUtil.checkString(paths.get(i).getPath())) {
					picPaths.add(paths.get(i).getPath());
				}
			}
			EventBus.getDefault().post(new CardMsgEvent(circleType, text, picPaths));
			finish();
		}
	}
	private void initListener() {
		gridView.setOnItemClickListener(this);
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Deleting into the prefix puts the saved prefix text back. The restored text has
				// full prefix length, so the listener's own setText does not repeat this.
				if(circleType==2&&ToolUtil.checkString(topicTitle)&&s.length()<topicTitle.length()+2)
				{
					content.setText(spannableString);
					content.setSelection(topicTitle.length()+2);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				// Recolours the publish text after every edit, using the same empty rule as
				// addData.
				if(!ToolUtil.checkString(s.toString())&&paths.size()<=1)
				{
					setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
				}else
					setActionBarRigthtextColor(R.color.statusbar_titleColor);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty thumbnail marks the placeholder and opens the picker with typeActivity 2. An
		// image cell opens a preview at that position, with delete enabled and the whole list
		// passed as Serializable.
		if (ToolUtil.isEmpty(paths.get(position).getThumbnailUri())) {
			Intent intent = new Intent(this, NewAlbumDetailActivity.class);
			intent.putExtra("typeActivity", 2);
			intent.setType(intentType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, NewPreviewActivity.class);
			intent.setType(intentType);
			intent.putExtra("position", position);
			intent.putExtra("delete", true);
			intent.putExtra("data", (Serializable)paths);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		// With nothing entered the screen closes at once. Otherwise a TextDialog, created on first
		// use and reused, asks first, and its handler finishes the activity.
		if(!ToolUtil.checkString(content.getText().toString())&&paths.size()<=1)
		{
			super.onBackPressed();
		}else
		{
			if(mTextDialog==null)
			{
				mTextDialog=new TextDialog(NewEditCardActivity.this);
				mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {
					
					@Override
					public void handle() {
						NewEditCardActivity.this.finish();
					}
				});
			}
			mTextDialog.show();
		}
	}
}
