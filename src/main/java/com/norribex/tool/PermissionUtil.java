/*
 * Helpers for Android runtime permissions: checking a grant, requesting it through an Activity or
 * a Fragment, and asking whether a rationale should be shown. A dialog can also open this app's
 * system settings page, where a permanently denied permission can be granted by hand.
 */
package com.norribex.tool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查、申请，以及被拒绝且不再询问时引导到应用设置页。
 */
public class PermissionUtil {

	public static boolean selfPermissionGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isReadPhoneState(Context context) {
		return selfPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
	}

	/** 是否打开了定位（GPS 或网络定位） */
	public static boolean isGpsProvider(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A null LocationManager counts as location being off; either provider being enabled is
		// enough.
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public static void requestActivityPermission(Context activity, String[] permissions, int requestCode) {
		// The Context must really be an Activity; any other Context fails the cast with
		// ClassCastException.
		ActivityCompat.requestPermissions((Activity) activity, permissions, requestCode);
	}

	public static void requestFragmentPermission(Fragment fragment, String[] permissions, int requestCode) {
		// Requesting through the Fragment routes the result to that Fragment's
		// onRequestPermissionsResult rather than to its Activity's.
		fragment.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Context activity, String permission) {
		// Returns false both before the first request and after the user chose not to be asked
		// again, so callers need their own state to tell those cases apart.
		return ActivityCompat.shouldShowRequestPermissionRationale((Activity) activity, permission);
	}

	/** 提示框：确定打开本应用的设置页，取消关闭提示 */
	public static void shouldShowRequestAlert(final Context context, int message, int positive, int negative) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", context.getPackageName(), null));
						// Starting an activity from a non-Activity Context requires
						// FLAG_ACTIVITY_NEW_TASK.
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				}).setNegativeButton(negative, null).show();
	}
}
