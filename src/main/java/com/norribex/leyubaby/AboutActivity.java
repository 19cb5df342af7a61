/*
 * Shows the about screen, with the installed app's version name prefixed by "V" in a text view;
 * the action bar's left arrow acts as Back.
 */
package com.norribex.leyubaby;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 文件名与类名：AboutActivity.java
 * 功能：显示于关于界面
 */
public class AboutActivity extends Base_Bar_Activity {

    private TextView appAboutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout); // 设置界面布局
        initView(); // 初始化控件
    }

    /**
     * 功能： 初始化控件
     */
    public void initView() {
        setShowActionBarLeft(true, R.drawable.jiantou_left);
        setActionBarTitle(R.string.setting_about);
        appAboutInfo = (TextView) findViewById(R.id.appAboutInfo);
        appAboutInfo.setText(getVersion());
    }

    /**
     * 功能：获取版本信息
     * @return
     */
    public String getVersion() {
        // A lookup failure, such as NameNotFoundException, falls back to "V1.0"; otherwise a
        // versionName of "2.3" gives "V2.3".
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),
                    0);
            String version = info.versionName;
            return "V" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "V1.0";
        }
    }

    @Override
    protected void ActionbarLeftClick(View v) {
        // The left action bar button behaves like the system Back key.
        onBackPressed();
    }

}
