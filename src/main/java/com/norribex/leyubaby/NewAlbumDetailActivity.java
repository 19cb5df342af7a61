/*
 * Shows a photo grid for one album folder, or for all images, where the user selects pictures up
 * to a limit, previews them, or takes a new photo, and then forwards to the screen chosen by
 * mHelper.typeActivity. Selection state is kept in the LocalImageHelper singleton: its
 * checked-items list, the totolSize limit, the hasPreviewActivityChange flag and typeActivity. The
 * adapter changes that state, and checkCache mirrors it onto the preview and confirm buttons. Grid
 * position 0 is a placeholder entry drawn as a camera tile, so real photos start at index 1. The
 * camera path requests permission with code 2, stores the new file path in bmpSourcePath (kept
 * across recreation), and on a result for request code 100 registers the photo with MediaStore and
 * forwards it with type "camera".
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.tool.BitmapUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.photo.FilterImageView;
import com.norribex.ui.pullview.LocalImageHelper;
import com.norribex.ui.pullview.LocalImageHelper.LocalFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class NewAlbumDetailActivity extends Base_Bar_Activity implements
		View.OnClickListener {

	private GridView mGridView;
	private AlbumAdapter adapter;
	/**
	 * Index 0 holds the camera placeholder added in initData; photos follow from index 1.
	 */
	private List<LocalFile> datas;// gridview的数据
	private TextView preview;// 预览
	private TextView complete;// 确定
	private LocalImageHelper mHelper;
	private LinearLayout albumDialog;
	private ImageView progress;// 滚动的度
	/**
	 * Set when the camera is launched and read in onActivityResult; it is saved in
	 * onSaveInstanceState so it survives the activity being recreated.
	 */
	protected String bmpSourcePath;
	private String fileName;// 相簿名字
	/**
	 * The launching intent's MIME type, set again on each intent this screen starts so the value
	 * follows the user from screen to screen.
	 */
	private String intentType;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_detail_activity);
		if (savedInstanceState != null) {
			// 相机在前台时本界面被系统回收，重建后取回照片路径
			bmpSourcePath = savedInstanceState.getString("bmpSourcePath");
		}
		if (getIntent() != null) {
			intentType = getIntent().getType();
		}
		// initView must run first, because initListener and initData both use the views it looks
		// up.
		initView();
		initListener();
		initData();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("bmpSourcePath", bmpSourcePath);
	}

	// 点击左上角返回的按钮事件
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		Intent intent = new Intent(NewAlbumDetailActivity.this,
				NewAlbumFolderActivity.class);
		intent.setType(intentType);
		startActivity(intent);
		finish();
	}

	// 点击右上角返回事件
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		// Unlike the back paths, this clears the shared selection before closing.
		mHelper.getCheckedItems().clear();
		finish();
	}

	// 监听系统的返回按键
	public void onBackPressed() {
		// Back returns to the folder list and keeps the current selection in the helper.
		super.onBackPressed();
		Intent intent = new Intent(NewAlbumDetailActivity.this,
				NewAlbumFolderActivity.class);
		intent.setType(intentType);
		startActivity(intent);
		finish();
	}

	// 添加预览页面的删除状态，如果是删除状态，则更新
	protected void onResume() {
		super.onResume();
		// Refreshes the grid and buttons once per change, then clears the flag so later resumes
		// skip the work.
		if (mHelper != null && mHelper.hasPreviewActivityChange) {
			adapter.notifyDataSetChanged();
			checkCache();
			mHelper.hasPreviewActivityChange = false;
		}
	}

	// 初始化数据源
	private void initData() {
		// 获取全局管理类LocalImageHelper对象
		mHelper = LocalImageHelper.getInstance(this);
		// 获取gridView跟随的数据源
		datas = new ArrayList<LocalImageHelper.LocalFile>();
		// The "data" extra names the folder to show; without it, every image is loaded.
		if (getIntent() != null && getIntent().getStringExtra("data") != null) {
			// 通过folder的名字获取相簿对应的数据源
			datas.addAll(mHelper.getFolder(getIntent().getStringExtra("data")));
			// 获取folder名字
			fileName = getIntent().getStringExtra("data");
		} else {
			// initImage runs on this thread between showing and hiding the loading view, and the
			// "所有图片" folder is used afterwards.
			albumDialog.setVisibility(View.VISIBLE);
			// 动画
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.rotate_loading);
			progress.startAnimation(animation);
			mHelper.initImage(true);
			progress.clearAnimation();
			albumDialog.setVisibility(View.GONE);
			datas.addAll(mHelper.getFolder("所有图片"));
			fileName = "所有图片";
		}
		// The placeholder's path is "相机"; getView draws position 0 as the camera tile, and tapping
		// it starts the camera instead of the preview.
		LocalFile file = new LocalFile();
		file.setPath("相机");
		datas.add(0, file);

		// 数据源匹配到适配器
		adapter = new AlbumAdapter(this, datas);
		mGridView.setAdapter(adapter);
		checkCache();
		// Without the extra, typeActivity keeps whatever value the helper already held.
		if (getIntent() != null && getIntent().hasExtra("typeActivity")) {
			mHelper.typeActivity = getIntent().getIntExtra("typeActivity", 1);
		}

	}

	// 根据已选数量更新预览和确定按钮
	private void checkCache() {
		// The preview text is black only when at least one photo is selected, and grey otherwise.
		if (mHelper.getCheckedItems().size() > 0) {
			preview.setTextColor(Color.BLACK);
		} else {
			preview.setTextColor(Color.parseColor("#cccccc"));
		}
		// For example, 2 selected photos with totolSize 9 show "确定(2/9)".
		complete.setText("确定(" + mHelper.getCheckedItems().size() + "/"
				+ mHelper.totolSize + ")");

	}

	// 设置按钮的监听器
	private void initListener() {
		preview.setOnClickListener(this);
		complete.setOnClickListener(this);

	}

	// 初始化控件
	private void initView() {
		setShowActionBarLeft(false);
		setActionBarTitle(R.string.photo_dia_camera_file);// 标题文字
		setActionBarRigthtext(R.string.photo_dia_cancel,
				R.color.statusbar_titleColor);// 文字
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setShowActionBarRigth(false);

		mGridView = (GridView) findViewById(R.id.id_album_gridview);
		preview = (TextView) findViewById(R.id.id_album_preview);
		complete = (TextView) findViewById(R.id.id_album_compelete);
		albumDialog = (LinearLayout) findViewById(R.id.id_album_dialog);
		progress = (ImageView) findViewById(R.id.id_album_progress);
	}

	// 按钮监听器的处理事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_album_preview:
			// 检查缓存区时候有值，如果大于零则进入预览界面
			if (mHelper.getCheckedItems().size() > 0) {
				Intent intent = new Intent(this, NewPreviewActivity.class);
				intent.putExtra("type", "cache");
				intent.setType(intentType);
				startActivity(intent);
			}
			break;
		case R.id.id_album_compelete:
			// 检查缓存区时候有值
			if (mHelper.getCheckedItems().size() > 0) {
				Intent mIntent;
				// 通过类别去维护对应类别的逻辑
				if (mHelper.typeActivity == 1) {
					mIntent = new Intent(this, PhotoActivity.class);
				} else if (mHelper.typeActivity == 2) {
					mIntent = new Intent(this, NewEditCardActivity.class);
				}else if(mHelper.typeActivity == 3){
					mIntent = new Intent(this,  ActivityJoinActivity.class);
				}else {
					mIntent = new Intent(this, SickRecordTimeActivity.class);
				}
				// "add" marks the gallery-selection path; onActivityResult sends "camera" with a
				// path instead.
				mIntent.setType(intentType);
				mIntent.putExtra("type", "add");
				startActivity(mIntent);
				// The selection is left in the helper for the target screen; only the camera path
				// clears it.
				finish();
			}
			break;
		}
	}

	/**
	 * 动态授权对应的处理事件
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 2 matches the code the adapter uses when it asks for CAMERA.
		switch (requestCode) {
		case 2:
			// An empty result is ignored, and no camera or alert follows.
			if (grantResults.length == 0) {
				break;
			}
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 开启照相机
				bmpSourcePath = BitmapUtil.takePhotos(
						NewAlbumDetailActivity.this, "Leyu/userInfo");
			} else {
				// When PermissionUtil reports that no rationale should be shown, an explanatory
				// alert is displayed; otherwise the permission is requested again with the same
				// code.
				if (!PermissionUtil.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					PermissionUtil.shouldShowRequestAlert(this,
							R.string.permission_camera, R.string.permission_ok,
							R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(this,
							new String[] { Manifest.permission.CAMERA },
							2);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled capture, leaves this screen unchanged.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {

			// 图片更新到图库
			updatePhoto();

			// 跳到编辑界面
			Intent mIntent;
			// Same typeActivity mapping as the confirm button: 1, 2 and 3 pick a specific screen,
			// and any other value goes to SickRecordTimeActivity.
			if (mHelper.typeActivity == 1) {
				mIntent = new Intent(this, PhotoActivity.class);
			} else if (mHelper.typeActivity == 2) {
				mIntent = new Intent(this, NewEditCardActivity.class);
			}else if(mHelper.typeActivity == 3){
				mIntent = new Intent(this, ActivityJoinActivity.class);
			} else {
				mIntent = new Intent(this, SickRecordTimeActivity.class);
			}
			mIntent.setType(intentType);
			mIntent.putExtra("type", "camera");
			mIntent.putExtra("path", bmpSourcePath);
			startActivity(mIntent);
			// Clears the selection after the photo is forwarded, so only the captured path is
			// passed on.
			mHelper.getCheckedItems().clear();
			finish();
		}
	}

	// 更新到图库的动作
	private void updatePhoto() {
		// Inserts a MediaStore row whose DATA column points at the captured file, so the gallery
		// lists it as a JPEG.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, bmpSourcePath);
		values.put(MediaStore.Images.Media.DESCRIPTION,
				"save image ---");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 相簿的适配器
	 * 
	 */
	public class AlbumAdapter extends BaseAdapter {
		private Context m_context;
		List<LocalFile> paths;
		DisplayImageOptions options;

		/**
		 * paths is the activity's own datas list, not a copy.
		 */
		public AlbumAdapter(Context context, List<LocalFile> paths) {
			m_context = context;
			this.paths = paths;
		}

		public int getCount() {
			return paths.size();
		}

		@Override
		public LocalFile getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clears and refills the shared list, so the caller must put the camera placeholder back
		 * at index 0 for getView to keep treating that position as the camera.
		 */
		public void addDatas(List<LocalFile> datas) {
			paths.clear();
			paths.addAll(datas);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			final LocalFile localFile = paths.get(position);
			ViewHolder vh;
			// A recycled view without a holder tag is inflated again rather than reused.
			if (convertView == null || convertView.getTag() == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.album_item, null);
				vh.imageView = (FilterImageView) convertView
						.findViewById(R.id.id_album_imageView);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.imageView
						.getLayoutParams();
				// Three square columns with four 3dp gaps; for example, a 1080px screen where 3dp
				// is 9px gives (1080 - 36) / 3 = 348px.
				lp.width = (ToolUtil.SCREENWIDTH - ToolUtil.dpTopx(
						NewAlbumDetailActivity.this, 3) * 4) / 3;
				lp.height = lp.width;
				vh.imageView.setLayoutParams(lp);
				vh.checkBox = (ImageView) convertView
						.findViewById(R.id.id_album_checkbox);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The camera tile hides its checkbox and loads no thumbnail.
			if (position == 0) {
				vh.imageView.setImageResource(R.drawable.ic_mediapick_camera);
				vh.checkBox.setVisibility(View.GONE);
			} else {
				vh.checkBox.setVisibility(View.VISIBLE);
				// 加载图片
				ImageLoader.getInstance().displayImage(
						"file://" + localFile.getThumbnailUri(),
						new ImageViewAware(vh.imageView),
						ToolUtil.getAlbumImageOptions(), null, null);
				// 是否已被选中
				if (localFile.isChecked()) {
					vh.imageView.setFilter();
					vh.checkBox.setBackgroundResource(R.drawable.check_complete);
				} else if (mHelper.isChecked(localFile.getPath())) {
					localFile.setChecked(true);
					vh.checkBox.setBackgroundResource(R.drawable.check_complete);
					vh.imageView.setFilter();
				} else {
					vh.imageView.removeFilter();
					vh.checkBox.setBackgroundResource(R.drawable.check_normal);
				}
			}

			final ViewHolder finalVh = vh;
			// Listeners are rebound on every call, so recycled views capture the current position
			// and file.
			vh.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (position == 0) {
						if (!PermissionUtil.selfPermissionGranted(
								NewAlbumDetailActivity.this,
								Manifest.permission.CAMERA)) {
							PermissionUtil.requestActivityPermission(
									NewAlbumDetailActivity.this,
									new String[] { Manifest.permission.CAMERA },
									2);
						} else {
							bmpSourcePath = BitmapUtil.takePhotos(
									NewAlbumDetailActivity.this,
									"Leyu/userInfo");
						}
					} else {
						// Reloads the images if the helper has lost this folder; the preview
						// receives the folder name as "type" and position - 1 to skip the
						// placeholder, so grid position 5 opens photo index 4.
						if (mHelper.getFolder(fileName) == null) {
							mHelper.initImage(true);
						}
						Intent intent = new Intent(
								NewAlbumDetailActivity.this,
								NewPreviewActivity.class);
						intent.setType(intentType);
						intent.putExtra("type", fileName);
						intent.putExtra("position", position - 1);
						startActivity(intent);
					}
				}
			});
			vh.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (localFile.isChecked()) {
						localFile.setChecked(false);
						finalVh.imageView.removeFilter();
						// Deselection removes the item from the helper by path, matching how
						// isChecked looks items up.
						mHelper.removeItem(localFile.getPath());
						finalVh.checkBox
								.setBackgroundResource(R.drawable.check_normal);
					} else {
						// The limit is checked only when adding; at totolSize a tap changes
						// nothing except re-running checkCache.
						if (mHelper.getCheckedItems().size() < mHelper.totolSize) {
							localFile.setChecked(true);
							finalVh.imageView.setFilter();
							mHelper.getCheckedItems().add(localFile);
							finalVh.checkBox
									.setBackgroundResource(R.drawable.check_complete);
						}
					}
					checkCache();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			FilterImageView imageView;
			ImageView checkBox;
		}
	}
}
