/*
 * Keeps a single process-wide instance that loads image paths from the media store into folder
 * lists and holds picking state shared between screens. initImage fills the folder map with the
 * ALL list first, then one list per parent directory name. The same LocalFile object appears both
 * in ALL and in its folder, so checking it in one list also shows in the other. checkedItems is
 * the current selection: initImage restores each file's checked flag from it, and clearCachePath
 * empties it and unchecks every listed file.
 */
package com.norribex.ui.pullview;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册：按文件夹整理手机里的图片（另有一个"所有图片"），并保存跨页面共享的选图状态。
 */
public class LocalImageHelper {
	public static final String ALL = "所有图片";

	private static LocalImageHelper instance;

	private final Context context;
	/**
	 * Insertion order keeps ALL first, followed by folders in the order of their most recently
	 * modified image.
	 */
	private final Map<String, List<LocalFile>> folders = new LinkedHashMap<String, List<LocalFile>>();
	private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
	private boolean inited;

	/** 预览页删掉的图片路径，回到编辑页时从已选中去掉 */
	public List<String> deleteItems = new ArrayList<String>();
	/** 预览页改过选择时为 true */
	public boolean hasPreviewActivityChange;
	/** 还能选的张数 */
	public int totolSize = 9;
	/** 选完后回到哪个页面：1 发照片，2 发帖，3 参加活动，其他为生病记录 */
	public int typeActivity;

	private LocalImageHelper(Context context) {
		// Only the application context is stored, so the singleton never keeps an activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The context from the first call is the one kept; later calls ignore their argument.
	 */
	public static synchronized LocalImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocalImageHelper(context);
		}
		return instance;
	}

	/** 读取媒体库里的图片，新的在前；已读过且 refresh 为 false 时不重读 */
	public synchronized void initImage(boolean refresh) {
		// After the first load, repeated calls return at once. Pass true to rescan the media
		// store.
		if (inited && !refresh) {
			return;
		}
		folders.clear();
		List<LocalFile> all = new ArrayList<LocalFile>();
		folders.put(ALL, all);
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(1);
					// Rows whose file no longer exists on disk are skipped.
					if (path == null || !new File(path).exists()) {
						continue;
					}
					LocalFile file = new LocalFile();
					file.setPath(path);
					file.setThumbnailUri(path);
					// The original URI is the media store content URI with this row's id appended.
					file.setOriginalUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							cursor.getLong(0)).toString());
					file.setChecked(isChecked(path));
					all.add(file);
					// Folders are keyed by directory name only, so two directories with the same
					// name share one list.
					String folder = new File(path).getParentFile().getName();
					List<LocalFile> list = folders.get(folder);
					if (list == null) {
						list = new ArrayList<LocalFile>();
						folders.put(folder, list);
					}
					list.add(file);
				}
			} finally {
				cursor.close();
			}
		}
		inited = true;
	}

	public Map<String, List<LocalFile>> getFolderMap() {
		// Returns the live map, which the next refreshing initImage clears and refills.
		return folders;
	}

	/** 文件夹里的图片，没有该文件夹时为 null */
	public List<LocalFile> getFolder(String name) {
		return folders.get(name);
	}

	public List<LocalFile> getCheckedItems() {
		return checkedItems;
	}

	public boolean isChecked(String path) {
		// A linear scan that compares paths, so its cost grows with the size of the selection.
		for (LocalFile file : checkedItems) {
			if (file.getPath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	public void removeItem(String path) {
		// Iterates backwards so that removing an entry does not skip the one after it. Every entry
		// with a matching path is removed.
		for (int i = checkedItems.size() - 1; i >= 0; i--) {
			if (checkedItems.get(i).getPath().equals(path)) {
				checkedItems.remove(i);
			}
		}
	}

	/** 清掉之前的选择 */
	public void clearCachePath() {
		checkedItems.clear();
		for (List<LocalFile> list : folders.values()) {
			for (LocalFile file : list) {
				file.setChecked(false);
			}
		}
	}

	/** 一张本地图片；路径为空的一项是"添加"格 */
	public static class LocalFile implements Serializable {
		private static final long serialVersionUID = 1L;

		private String path;
		private String thumbnailUri;
		private String originalUri;
		private boolean checked;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getThumbnailUri() {
			return thumbnailUri;
		}

		public void setThumbnailUri(String thumbnailUri) {
			this.thumbnailUri = thumbnailUri;
		}

		public void setOriginalUri(String originalUri) {
			this.originalUri = originalUri;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
