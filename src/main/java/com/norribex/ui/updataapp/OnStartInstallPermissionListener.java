/*
 * Callback through which the update flow hands off when the app may not yet install packages.
 */
package com.norribex.ui.updataapp;

//安卓8的自动安装权限，在点击弹出按钮界面回调
public interface OnStartInstallPermissionListener {
    public void startInstall();
}
