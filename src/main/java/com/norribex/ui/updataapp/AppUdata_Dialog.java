/*
 * Checks a remote service for a newer app version and hands any update to an UpdateManager. Updata
 * collects the OS release, the installed versionName and a channel string from manifest meta-data,
 * then asks NetInfoHandle; on a successful reply with a positive level it removes the old
 * downloaded apk and builds a fresh manager. The install-permission listener can be set before or
 * after the check, because it is stored here and also forwarded to a manager that already exists.
 */
package com.norribex.ui.updataapp;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norribex.leyuobject.AppUpdateBean;
import com.norribex.network.NetInfoHandle;

import java.io.File;

@SuppressWarnings("deprecation")
public class AppUdata_Dialog extends Dialog {
	/**
	 * Field initializers run after super(context), so this holds the dialog's context.
	 */
	private Context context = getContext();
	private UpdateManager mUpdateManager;
	private OnStartInstallPermissionListener listener;

	public AppUdata_Dialog(Context context) {
		super(context);

	}

	private void delFile(String filePathAndName) {// 删除下载过的apk文件
		File myDelFile = new File(filePathAndName);
		if (myDelFile.exists()) {
			myDelFile.delete();
		}
	}

	public void Updata() {
		Updata(false);
	}

	public void Updata(final boolean showvalue) {
		// Returns with no network call while the download directory is unset, because the old apk
		// path below is built from it.
		if (UpdateManager.filedir == null)
			return;

		String system_version = Build.VERSION.RELEASE;
		String originate = null;
		try {
			// If the package lookup fails the channel stays null and is still sent with the
			// request.
			originate = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		NetInfoHandle.getInstance().checkUpdateApp(context, "android", system_version, getappInfo().versionName, originate, new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T str) {
				if (flag) {
					try {
						// A reply of another type fails this cast and is caught below, so no
						// update starts.
						AppUpdateBean mBean = (AppUpdateBean) str;
						if (mBean.getLevel() > 0) {
							delFile(UpdateManager.filedir.toString() + "/updata.apk");
							mUpdateManager = new UpdateManager(context);
							mUpdateManager.setOnStartInstallPermissionListener(listener);
							// Level 1 goes through checkUpdateInfo and level 2 straight to
							// updateApp; any other positive level only deletes the old apk and
							// creates the manager.
							if (mBean.getLevel() == 1) {
								mUpdateManager.checkUpdateInfo(mBean);
							} else if (mBean.getLevel() == 2) {
								mUpdateManager.updateApp(mBean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void setOnStartInstallPermissionListener(OnStartInstallPermissionListener listener) {
		this.listener = listener;
		if (mUpdateManager != null) {
			mUpdateManager.setOnStartInstallPermissionListener(listener);
		}
	}

	/**
	 * 获得安装未知应用的权限后安装已下载的 apk
	 */
	public void startInstallApk() {
		// Does nothing until a check has created a manager.
		if (mUpdateManager != null) {
			mUpdateManager.startInstallApk();
		}
	}

	private PackageInfo getappInfo() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
}
