/*
 * Gathers crash logs from a fixed directory and posts them to a server URL taken from the app's
 * string resources. UploadBug lists the .log files in name order, drops files with identical
 * content by MD5, and getBugText joins the rest into mBugUPdataInfo, deleting each file it read
 * when there is more than one. The merged text is then written back as one new log before upload
 * sends it with device details as a form-encoded POST. init must be called first, since upload
 * reads resources and builds its Volley queue from the stored Context.
 */
package com.velvonex.appbug;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norribex.leyubaby.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppbugUpdata {
	/** 全局参数 */
	public static String BugConfig_Path = "/sdcard/crash/";
	/** 单例 */
	private static AppbugUpdata INSTANCE = new AppbugUpdata();
	/** 上下文 */
	private Context contxt;
	/** 要上传的BUG数据 */
	private String mBugUPdataInfo;
	private File updatafile;

	public void init(Context contxt) {
		this.contxt = contxt;
	}

	public static AppbugUpdata getInstance() {
		return INSTANCE;
	}

	public void upload() {
		// Needs init to have stored a Context, or this call fails.
		String url = contxt.getString(R.string.app_bug_url);
		
		RequestQueue requestQueue = Volley.newRequestQueue(contxt);
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", Build.VERSION.RELEASE);
		map.put("model", Build.MODEL);
		map.put("vendor", Build.MANUFACTURER);
		map.put("data", mBugUPdataInfo);

		// The encoded query string becomes the POST body while the URL is sent as is; any query
		// already present in the URL is also copied into the body.
		String strLink = appendParameter(url, map);
		MyJsonObjectRequest jsonObjectReq = new MyJsonObjectRequest(url, strLink, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String rescode = response.getString("res_code");
					if (rescode.equals("E_0000")) {
						Log.e("====>", "上传成功" + mBugUPdataInfo);
					} else {
						Log.e("====上传Bug 服务器返回", response.getString("res_code") + response.getString("res_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("====上传Bug错误", error.getMessage(), error);
			}
		});
		requestQueue.add(jsonObjectReq);
	}

	private String appendParameter(String url, Map<String, String> params) {
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.build().getEncodedQuery();
	}

	private String readtext(File file) {
		String str = "";
		// Directories and missing files give an empty string; on an IOException the text read so
		// far is returned, and each line ends with a single newline.
		if (!file.isDirectory() && file.exists()) {
			try {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line;
					while ((line = buffreader.readLine()) != null) {
						str += line + "\n";
					}
					inputreader.close();
					instream.close();
					return str;
				}

			} catch (IOException e) {
			}
		}
		return str;
	}

	private String getFileMD5(File file) {
		String res = null;
		if (file.isFile()) {
			FileInputStream in = null;
			byte buffer[] = new byte[8192];
			int len;
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer)) != -1) {
					digest.update(buffer, 0, len);
				}
				// toString(16) drops leading zeros, so a hash may be shorter than 32 characters,
				// but equal contents still give equal keys.
				BigInteger bigInt = new BigInteger(1, digest.digest());
				res = bigInt.toString(16);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	public void UploadBug() {
		File file = new File(BugConfig_Path);
		Map<String, File> updatafile = new HashMap<String, File>();
		if (file.exists()) {
			// With files crash-a.log and crash-b.log of the same content, name order keeps
			// crash-a.log and deletes crash-b.log.
			File[] files = orderByName(file);
			for (File f : files != null ? files : new File[0]) {
				if (f.getName().endsWith(".log")) {
					String filemd5 = getFileMD5(f);
					if (!updatafile.containsKey(filemd5)) {
						updatafile.put(filemd5, f);
					} else {
						f.delete();
					}
				}
			}
		}
		if (updatafile.size() > 0) {
			getBugText(updatafile);
			// The text always starts with a file name and a line break, so this skips uploads
			// whose name and content together are 10 characters or fewer.
			if (mBugUPdataInfo != null && mBugUPdataInfo.length() > 10) {
				// With several files getBugText has already deleted them, so the merged text is
				// saved as one log; a single file stays on disk unchanged.
				if (updatafile.size() > 1) {
					saveFile(mBugUPdataInfo);
				}
				upload();
			}
		}
	}

	/**
	 * HashMap iteration order is unspecified, so the files are not joined in name order.
	 */
	private void getBugText(Map<String, File> map) {
		Iterator<Map.Entry<String, File>> iter = map.entrySet().iterator();
		StringBuilder strarr = new StringBuilder();
		while (iter.hasNext()) {
			Map.Entry<String, File> entry = iter.next();
			File file = entry.getValue();
			strarr.append(file.getName() + "\r\n");
			String buginfo = readtext(file);
			strarr.append(buginfo);
			// Separators and deletion apply only when more than one file is merged.
			if (map.size() > 1) {
				strarr.append("\r\n==================================\r\n");
				if (file.exists()) {
					file.delete();
				}
			}
		}
		mBugUPdataInfo = strarr.toString();
	}

	private void saveFile(String info) {
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			long timestamp = System.currentTimeMillis();
			String time = formatter.format(new Date());
			// The formatted time plus the millisecond timestamp keeps names distinct for saves
			// within the same second.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = BugConfig_Path;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				updatafile = new File(path + fileName);
				FileOutputStream fos = new FileOutputStream(updatafile);
				try {
					// getBytes uses the platform's default charset.
					fos.write(info.getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes every entry, not only .log files; File.delete leaves a non-empty directory in place.
	 */
	public void DeleteFiles() {
		File file = new File(BugConfig_Path);
		if (file.exists()) {
			File[] files = orderByName(file);
			for (File f : files != null ? files : new File[0]) {
				f.delete();
			}
		}
	}

	private File[] orderByName(File file) {

		// listFiles returns null when the path is not a readable directory, and that null is
		// passed on to callers.
		File[] files = file.listFiles();
		List<File> filelist = null;
		if (files != null) {
			// The list is backed by the array, so the sort reorders it in place before it is
			// copied out.
			filelist = Arrays.asList(files);
			Collections.sort(filelist, new Comparator<File>() {
				public int compare(File file, File newFile) {
					// Directories sort before files; entries of the same kind sort by name
					// ignoring case.
					if (file.isDirectory() && newFile.isFile())
						return -1;
					else if (file.isFile() && newFile.isDirectory())
						return 1;
					else
						return file.getName().compareToIgnoreCase(newFile.getName());
				}
			});
			files = filelist.toArray(new File[filelist.size()]);
		} else {
			files = null;
		}
		return files;
	}
}
