/*
 * Drives an in-app update. checkUpdateInfo shows a prompt dialog through the handler, and either
 * the prompt's update button or updateApp opens a progress dialog and starts a background download
 * of the bean's URL to a fixed file on external storage. The download thread reports through
 * mHandler with DOWN_UPDATE, DOWN_OVER or DOWN_ERR, and the handler updates the progress dialog,
 * launches installation or shows an error toast. Dismissing the progress dialog sets
 * interceptFlag, which stops the copy loop. From Android 8 on, installing is handed to the
 * registered listener when package installs are not allowed; startInstallApk installs without that
 * check.
 */
package com.norribex.ui.updataapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.AppUpdateBean;
import com.norribex.tool.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 软件更新
 *
 */
public class UpdateManager {
	private Context mContext;
	/* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;
	/* 下载出错 */
	private static final int DOWN_ERR = 3;

	/* 下载进度条AlertDialog */
	private Dialog downloadDialog;//更新进度弹窗
	private Dialog noticeDialog;//弹窗提示框
	private CemDownDialog downDialog;
	private ProgressBar mProgress;
	private TextView ProgressBartext;

	/* 记录进度条数量 */
	private int progress;
	/* 下载线程 */
	private Thread downLoadThread;
	/* 用来结束线程 */
	private boolean interceptFlag = false;

	/**
	 * Set only by checkUpdateInfo and updateApp; downloadApk does nothing while it is null.
	 */
	private String apkname;
	private AppUpdateBean bean;
	/**
	 * The APK is written to and installed from this directory under this fixed name.
	 */
	public static File filedir = Environment.getExternalStorageDirectory();

	private String updateMsg = "有最新的软件包哦，亲快下载吧~";// 下载提示
	private CemUpdataDialog updataDialog;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 检查软件更新
	 */

	public void checkUpdateInfo(AppUpdateBean bean) {
		this.bean = bean;
		apkname = "updata.apk";
		// Message 4 makes the handler call showNoticeDialog, so the prompt is shown on the
		// handler's thread.
		mHandler.sendEmptyMessage(4);
	}

	private void showNoticeDialog() {
		// The prompt and its listener are built once; later calls reuse it, and its text is set
		// only on that first build.
		if (updataDialog == null) {
			updataDialog = new CemUpdataDialog(mContext);
			updataDialog.setDialogContent(bean.getText());
			updataDialog.setOnCemUpdateListener(new CemUpdataDialog.OnCemUpdateListener() {

				@Override
				public void update() {
					updataDialog.dismiss();
					// Built once with a dismiss listener; a dismissal for any reason, including
					// reaching 100 percent, sets interceptFlag.
					if (downDialog==null) {
						downDialog = new CemDownDialog(mContext);
						downDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								//如果弹窗消失，将线程结束
								interceptFlag = true;
								
							}
						});
					}
					downDialog.show();
					downloadApk();
				}
			});
		}
		updataDialog.show();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		if (apkname != null) {
			// Cleared so a new download is not stopped by a flag left from an earlier dismissal.
			interceptFlag = false;
			downLoadThread = new Thread(mdownApkRunnable);
			downLoadThread.start();
		}

	}

	public void updateApp(AppUpdateBean bean) {
		this.bean = bean;
		apkname = "updata.apk";
		if (downDialog == null) {
			downDialog = new CemDownDialog(mContext);
			downDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					//如果弹窗消失，将线程结束
					interceptFlag = true;
					
				}
			});
		}
		downDialog.show();
		downloadApk();
	}

	/**
	 * 下载文件线程
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {

				URL url = new URL(bean.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();
				File file = new File(filedir, apkname);
				fos = new FileOutputStream(file);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int numread = is.read(buf);
					// read returns -1 at end of stream; DOWN_OVER is posted only here, so a
					// cancelled download never triggers install.
					if (numread <= 0) {
						// 下载完成
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					count += numread;
					// Example: 51200 of 204800 bytes gives 25.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// 写入文件
					fos.write(buf, 0, numread);
					// Checked after the chunk is written, so a cancelled download leaves the bytes
					// read so far in the file.
					if (interceptFlag) {
						// 取消下载

						break;
					}
				}
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				// Both failure paths post DOWN_ERR so the handler can close the dialog and show a
				// toast.
				mHandler.sendEmptyMessage(DOWN_ERR);
				LogUtil.e("==========>", "下载更新异常1：" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				mHandler.sendEmptyMessage(DOWN_ERR);
				LogUtil.e("==========>", "下载更新异常2：" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	private void startInstallPermissionSettingActivity() {
		// 注意这个是8.0新API
		Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		mContext.startActivity(intent);
	}

	// 安装下载好的apk
	private void installApk() {
		// 先判断手机是否有安装未知来源应用的权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Without this permission the install intent would not go through, so the handoff
			// below runs instead.
			boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
			if (!haveInstallPermission) {// 没有权限
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// The listener must be set before a download finishes on Android 8 or later;
					// the file is kept for a later startInstallApk.
					listener.startInstall();
				}
				return;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filedir, apkname);
		Uri uri;
		// Above Android 6 the file is shared through a FileProvider content URI with read and
		// write grants; older versions use a plain file URI.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			uri = FileProvider.getUriForFile(mContext, "com.norribex.takephoto.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		} else {

			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * 安装已下载的apk，不检查安装未知来源应用的权限
	 */

	public void startInstallApk() {
		// Needs apkname set by an earlier checkUpdateInfo or updateApp on this instance and a
		// finished download.
		Intent intent2 = new Intent(Intent.ACTION_VIEW);
		File file2 = new File(filedir, apkname);
		Uri uri2;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			uri2 = FileProvider.getUriForFile(mContext, "com.norribex.takephoto.fileprovider", file2);
			intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri2 = Uri.fromFile(file2);
		}
		intent2.setDataAndType(uri2, "application/vnd.android.package-archive");
		mContext.startActivity(intent2);
	}

	public void setOnStartInstallPermissionListener(OnStartInstallPermissionListener listener) {
		this.listener = listener;
	}

	private OnStartInstallPermissionListener listener;

	/**
	 * The no-argument Handler binds to the looper of the thread creating the UpdateManager, which
	 * must be the main thread for the dialog and toast calls.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// downDialog exists here, because the download only starts after it has been
				// created.
				downDialog.setProgress(progress);
				break;
			case DOWN_OVER:
				if (downDialog != null && downDialog.isShowing()) {
					downDialog.dismiss();
				}
				// Reset so a later download starts counting from zero.
				progress = 0;
				installApk();
				break;
			case DOWN_ERR:
				if (downDialog != null && downDialog.isShowing()) {
					downDialog.dismiss();
				}
				Toast.makeText(mContext, R.string.about_updataImageErr, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				showNoticeDialog();
				break;
			default:
				break;
			}
		};
	};
}
