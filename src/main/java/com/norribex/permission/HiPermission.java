/*
 * Checks the three permissions in PERMISSIONS and collects the ones not yet granted. If some are
 * missing on Android M or later and the context is an Activity, it attaches a headless
 * RequestFragment that asks for them. The fragment gets the system result, reports each permission
 * in order to the callback, removes itself, and then ends with onFinish or onClose. Below M, with
 * nothing missing, or with a non-Activity context, the callback gets onFinish at once and no
 * prompt is shown.
 */
package com.norribex.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norribex.tool.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次申请多项运行时权限（存储、定位、相机）。已全部授予时直接 onFinish；否则经系统对话框申请，
 * 结果逐项回调 onGuarantee/onDeny，全部授予后 onFinish，有被拒绝的则 onClose。
 * 申请由挂在页面上的无界面 Fragment 发出并接收结果，调用方不用转发 onRequestPermissionsResult。
 */
public class HiPermission {
    private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA };
    private static final String TAG = "com.norribex.permission.HiPermission";

    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /** 提示窗口的动画样式；申请用的是系统对话框，没有自己的窗口，所以不起作用 */
    public HiPermission animStyle(int style) {
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (!PermissionUtil.selfPermissionGranted(context, permission)) {
                missing.add(permission);
            }
        }
        // A non-Activity context has no FragmentManager to host the request, so onFinish is
        // reported here whatever the missing list holds.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            callback.onFinish();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[missing.size()]);
        fragment.callback = callback;
        FragmentManager fm = ((Activity) context).getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the Activity has saved its
        // state, where a plain commit would throw.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** 发出申请并把结果交给回调，之后移除自己 */
    public static class RequestFragment extends Fragment {
        /**
         * Both fields are set directly before the fragment is added. A fragment restored by the
         * system after recreation has them null, which onCreate checks.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 页面重建后恢复出来的实例没有回调，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The result handler does not check the request code, so it treats any result it
            // receives as the answer to this request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            // An empty result array, as when the request is interrupted, counts as not all
            // granted, so onClose follows.
            boolean all = results.length > 0;
            for (int i = 0; i < results.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(perms[i], i);
                } else {
                    all = false;
                    callback.onDeny(perms[i], i);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (all) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
        }
    }
}
