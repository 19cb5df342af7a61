/*
 * Static helpers built around one directory under external storage. getSaveEditThumbnailDir
 * creates and names it, saveImageToSD and isCheckPathExist work inside it, and getCompressCmd
 * builds the FFmpeg argument list for writing output there.
 */
package com.norribex.smallvideo.videohandle;

import android.content.Context;
import android.graphics.Bitmap;

import com.norribex.tool.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频的文件：压缩输出和封面放在 "Leyu/video"，压缩命令，删除文件。
 */
public class PictureUtils {

	/** 压缩后视频和封面的目录；type 1 为 "Leyu/video"，其他为其下的子目录 */
	public static String getSaveEditThumbnailDir(Context context, int type) {
		return BitmapUtil.getRealDirPath(type == 1 ? "Leyu/video" : "Leyu/video/" + type);
	}

	/** 封面存为 dir 下以时间命名的 jpg，返回路径；没有图时为 null */
	public static String saveImageToSD(Bitmap bmp, String dir) {
		if (bmp == null) {
			return null;
		}
		String path = dir + File.separator + System.currentTimeMillis() + ".jpg";
		BitmapUtil.savePhotoDisk(bmp, path);
		return path;
	}

	/** 删除本地文件；网络地址或不存在的路径不做任何事 */
	public static void deleteFileUrl(String path) {
		if (path != null) {
			File file = new File(path.startsWith("file://") ? path.substring(7) : path);
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/** 网络视频在本地视频目录里的同名文件，没有时为 null */
	public static String isCheckPathExist(Context context, String url) {
		// Rejects null and URLs ending in '/', which have no file name. For a URL with no slash,
		// lastIndexOf is -1 and the whole string is used as the name.
		if (url == null || url.lastIndexOf('/') >= url.length() - 1) {
			return null;
		}
		File file = new File(getSaveEditThumbnailDir(context, 1), url.substring(url.lastIndexOf('/') + 1));
		return file.isFile() ? file.getPath() : null;
	}

	/** 删除网络视频在本地的同名文件 */
	public static void deleteVideoFile(Context context, String url) {
		deleteFileUrl(isCheckPathExist(context, url));
	}

	/**
	 * FFmpeg 压缩命令：截取前 duration 秒，长边缩到 960（特殊账号 1280）以内。
	 * 第一次用 H.264/AAC，失败后第二次用 MPEG-4 编码并复制原音轨。
	 */
	public static String[] getCompressCmd(String input, String output, int width, int height,
			boolean isSuperUser, int duration, boolean first) {
		int maxSide = isSuperUser ? 1280 : 960;
		List<String> cmd = new ArrayList<String>();
		add(cmd, "ffmpeg", "-y", "-i", input, "-t", String.valueOf(duration));
		if (Math.max(width, height) > maxSide) {
			// Scales the longer side to maxSide and sets the other side to -2, which keeps the
			// aspect ratio and rounds to an even size. For example, 1920x1080 for a normal user
			// gives scale=960:-2, which is 960x540.
			add(cmd, "-vf", width >= height ? "scale=" + maxSide + ":-2" : "scale=-2:" + maxSide);
		}
		if (first) {
			add(cmd, "-c:v", "libx264", "-preset", "ultrafast", "-crf", "28", "-c:a", "aac", "-b:a", "64k");
		} else {
			add(cmd, "-c:v", "mpeg4", "-q:v", "6", "-c:a", "copy");
		}
		cmd.add(output);
		return cmd.toArray(new String[cmd.size()]);
	}

	private static void add(List<String> cmd, String... args) {
		for (String arg : args) {
			cmd.add(arg);
		}
	}
}
