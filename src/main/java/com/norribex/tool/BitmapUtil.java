/*
 * Static helpers rooted at SAVE_SDCARD. Path helpers create directories under it and save methods
 * write bitmaps there. Upload helpers downscale a file to MAX_SIDE and encode it as bytes or
 * Base64 JSON. Photo capture and gallery picks start here with fixed request codes 100 and 200,
 * which the caller's onActivityResult must match. showBigImg maps a source type to an image loader
 * URI prefix.
 */
package com.norribex.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 图片与文件：应用文件放在外部存储根目录下（如 "Leyu/userInfo"、"Leyu/.tmp"），拍照/相册、
 * 压缩上传、保存到磁盘。
 */
public class BitmapUtil {
	/** 外部存储根目录，以 "/" 结尾 */
	public static final String SAVE_SDCARD = Environment.getExternalStorageDirectory().getPath() + "/";
	/**
	 * Stays 720 until setScreen stores the real screen width in pixels.
	 */
	public static int SCREENWIDTH = 720;

	/** 上传前压缩：长边不超过这个像素 */
	private static final int MAX_SIDE = 1280;

	public static void setScreen(Context context) {
		SCREENWIDTH = context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 外部存储下的目录（不存在则创建），不带结尾 "/" */
	public static String getRealDirPath(String dir) {
		File file = new File(SAVE_SDCARD + dir);
		// The path is returned whatever mkdirs reports, including when the directory already
		// exists.
		file.mkdirs();
		return file.getPath();
	}

	public static String getRealFilePath(String dir, String name) {
		return getRealDirPath(dir) + File.separator + name;
	}

	/** 同上；外部存储不可用时放在应用私有目录 */
	public static String getRealFilePath(Context context, String dir, String name) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return getRealFilePath(dir, name);
		}
		File file = new File(context.getFilesDir(), dir);
		file.mkdirs();
		return new File(file, name).getPath();
	}

	public static void deleteDir(Context context, String dir) {
		delete(new File(SAVE_SDCARD + dir));
	}

	private static void delete(File file) {
		// listFiles is null for a plain file or an unreadable directory, which ends the recursion.
		// Children are deleted first because a non-empty directory cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 拍照存到 dir 下的新文件，结果回到 requestCode 100；返回照片路径 */
	public static String takePhotos(Context context, String dir) {
		// The path is built before the camera starts so the caller can keep it and read the file
		// when result 100 arrives.
		String path = getRealFilePath(dir, System.currentTimeMillis() + ".jpg");
		ToolUtil.takePhotos(context, path, 100);
		return path;
	}

	/** 从相册选图，结果回到 requestCode 200 */
	public static void openPhotos(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, 200);
	}

	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			// A null cursor falls back to the URI's own path, and an empty cursor gives null.
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 按宽度采样读图，宽不小于 width 的最小 2 的幂采样 */
	public static Bitmap getBitpMap(Context context, String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while half the sampled width still reaches width. With outWidth 4000
		// and width 720: 2000≥720 gives 2, 1000≥720 gives 4, and 500<720 stops, so the image
		// decodes 1000 px wide. A width of 0 or less keeps full size.
		while (width > 0 && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 长边不超过 MAX_SIDE 读图 */
	private static Bitmap compressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For 4032x3024: 4032>1280 gives 2, 2016>1280 gives 4, and 1008 stops, so it decodes at
		// about 1008x756. If the bounds cannot be read they are -1, the loop does not run, and
		// decodeFile returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 有透明通道存 PNG，否则 JPEG(90) */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 matters only for JPEG, since PNG is lossless and ignores it.
		bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so each side is clamped to at least 1
		// pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 压缩后的图片字节 */
	public static byte[] getSrcToByte(String path) {
		Bitmap bmp = compressBitmap(path);
		byte[] bytes = bitmapToBytes(bmp);
		// compressBitmap returns null for an unreadable file, and bitmapToBytes then also returns
		// null to the caller.
		if (bmp != null) {
			// Recycled right after encoding, since only the bytes are kept.
			bmp.recycle();
		}
		return bytes;
	}

	public static byte[] newCompressBitmap(String path) {
		return getSrcToByte(path);
	}

	/** 多张图放一个上传部件：{"0":"base64","1":"base64",...} 的 UTF-8 字节；解不开的图跳过 */
	public static byte[] newGetSrcToBitmaps(List<String> paths) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < paths.size(); i++) {
				byte[] bytes = getSrcToByte(paths.get(i));
				if (bytes != null) {
					// Keys come from json.length() rather than i, so skipped images leave no gaps:
					// if the second of three fails, the keys are "0" and "1".
					json.put(String.valueOf(json.length()), Base64.encodeToString(bytes, Base64.DEFAULT));
				}
			}
			return json.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] getVideoBytes(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// read returns -1 at end of stream. Looping only while it returns more than 0 also
				// stops on a zero-length read.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.e("BitmapUtil", "read " + path + ": " + e.getMessage());
			// Read failures are logged and give an empty array instead of an exception.
			return new byte[0];
		}
	}

	/** 图片文件的 Base64 文本 */
	public static String GetImageStr(String path) {
		return Base64.encodeToString(getVideoBytes(path), Base64.DEFAULT);
	}

	/** 存到完整路径；.jpg 存 JPEG，其余 PNG */
	public static void savePhotoDisk(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// The extension check ignores case, so .JPG and .jpeg also produce JPEG.
				boolean jpg = path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg");
				bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtil.e("BitmapUtil", "save " + path + ": " + e.getMessage());
		}
	}

	/** 存到 dir/name，返回路径 */
	public static String savePhotoDisk(Bitmap bitmap, String dir, String name) {
		String path = getRealFilePath(dir, name);
		savePhotoDisk(bitmap, path);
		return path;
	}

	/** 清掉 dir 下的旧文件后存为 dir/name（只保留当前版本的广告图） */
	public static String saveOrClearPhoto(Bitmap bitmap, String dir, String name) {
		// Deletes every entry except name, directories included, before the new image is written.
		File[] old = new File(getRealDirPath(dir)).listFiles();
		if (old != null) {
			for (File file : old) {
				if (!file.getName().equals(name)) {
					delete(file);
				}
			}
		}
		return savePhotoDisk(bitmap, dir, name);
	}

	/** 应用图标存为 Leyu/userInfo/leyu.png（邮件推荐时做附件） */
	public static void saveAppIconToDisk(Context context) {
		String path = getRealFilePath(context, "Leyu/userInfo", "leyu.png");
		// Written only once. Later calls return as soon as the file exists.
		if (new File(path).exists()) {
			return;
		}
		Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
		// The intrinsic size can be -1, so each side is clamped to at least 1 pixel before the
		// bitmap is created.
		int w = Math.max(icon.getIntrinsicWidth(), 1), h = Math.max(icon.getIntrinsicHeight(), 1);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		icon.draw(new Canvas(bmp));
		savePhotoDisk(bmp, path);
		bmp.recycle();
	}

	/** 全屏黑底查看一张图，点击关闭；type 为图片来源（1 网络，2 SD 卡，3 assets，5 内容提供者） */
	public static void showBigImg(Context context, int type, String path) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// Type 1 and any unlisted value add no prefix, so the path goes to ImageLoader as it is.
		String prefix = type == 2 ? "file://" : type == 3 ? "assets://" : type == 5 ? "content://" : "";
		ImageLoader.getInstance().displayImage(prefix + path, image, ToolUtil.getImageOptions());
		dialog.show();
	}
}
