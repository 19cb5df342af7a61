/*
 * Hosts the app's main screen: a bottom bar of five tabs that swaps five fragments inside one
 * content frame, plus the startup work done in onCreate. onCreate creates notification channels,
 * checks for an app update, asks for location and other permissions, selects the saved or first
 * tab, registers the push id, reports a changed version code and opens a screen chosen by a
 * pending push URL. A tab click maps to an index from 0 to 4; setTabSelection turns that index
 * into a fragment transaction, and setBottomView turns it into highlighted icons. The
 * onEventMainThread overloads take event objects and forward each one to whichever created
 * fragment handles it. onStop saves fragment state on a background thread, and curSaveFlag keeps a
 * second save from starting while one is still running.
 */
package com.norribex.leyubaby;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norribex.leyubaby.fragment.HomeFragment;
import com.norribex.leyubaby.fragment.NewCommunityFragment;
import com.norribex.leyubaby.fragment.NewProjectFragment;
import com.norribex.leyubaby.fragment.SetFragment;
import com.norribex.leyubaby.fragment.ShowBabyFragment;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.leyuobject.AddFriendEvent;
import com.norribex.leyuobject.CardMsgEvent;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.DoctorBean;
import com.norribex.leyuobject.FriendOrFollowerEvent;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.RemoveFamilyEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.UpdateIconEvent;
import com.norribex.leyuobject.UpdateMomentEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.RequestManager;
import com.norribex.permission.HiPermission;
import com.norribex.permission.PermissionCallback;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PermissionChooseDialog;
import com.norribex.ui.dialog.PermissionOpenDialog;
import com.norribex.ui.dialog.PermissionRequestDialog;
import com.norribex.ui.dialog.SignDialog;
import com.norribex.ui.pullview.BadgeView;
import com.norribex.ui.updataapp.AppUdata_Dialog;
import com.norribex.ui.updataapp.OnStartInstallPermissionListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvonex.Tools.log;
import com.umeng.analytics.MobclickAgent;

public class CommunityActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Tags under which each fragment is added to the FragmentManager in setTabSelection; every tab
     * uses its own tag.
     */
    private final String tag2 = "showBabyFragment";
    private final String tag3 = "projectFragment";
    private final String tag4 = "newCommunityFragment";
    private final String tag1 = "homeFragment";
    private final String tag5 = "setFragment";
    /**
     * Log tag for showLog; showLog writes only when Debug is true, so with Debug left false it
     * logs nothing.
     */
    private String tag = getClass().getSimpleName();
    private boolean Debug = false;
    private void showLog(String msg){
        if(Debug){
            Log.e(tag,msg);
        }
    }

    private LinearLayout bottomLayout;
    private View showbaby_View, comm_View, project_View, home_View, set_View;
    private ImageView showbaby_btn, comm_btn, home_btn, set_btn, project_btn;
    private TextView showbaby_tv, comm_tv, project_tv, home_tv, set_tv;
    private Typeface typeFace;

    /**
     * Set to "communityactivity" in onCreate.
     */
    private String intentType;
    /**
     * Reused by onCreate's push-URL branches to hold the intent of the screen being opened.
     */
    private Intent intent = null;
    private AppUdata_Dialog upDateDialog;//版本更新

    private PermissionChooseDialog permissionChooseDialog;
    private PermissionRequestDialog permissionRequestDialog;
    private PermissionOpenDialog permissionOpenDialog;


    /**
     * Index of the selected tab: 0 home, 1 show-baby, 2 project, 3 community, 4 settings. It is
     * written by onClick, saved in onSaveInstanceState and read back in onCreate and
     * onRestoreInstanceState.
     */
    private int position = 0;

    /**
     * Each fragment is created only the first time its tab is selected, so null means the tab was
     * never shown; event handlers and lifecycle methods check for null before forwarding.
     */
    private HomeFragment homeFragment;
    private ShowBabyFragment showBabyFragment;
    private NewCommunityFragment communityFragment;
    private NewProjectFragment mNewProjectFragment;
    private SetFragment setFragment;

    private FrameLayout contentLayout;

    /**
     * Lets the resizing in onWindowFocusChanged run only on the first focus change.
     */
    private boolean windowFlag = true;
    /**
     * Volatile because the save thread started in onStop sets it back to true while the main
     * thread reads it. While it is false, a later onStop skips starting another save.
     */
    public volatile boolean curSaveFlag = true;

    private BadgeView badgeView = null,babyBadgeView,circleBadgeView,projectBadgeView;

    Handler handler = new Handler();

    /**
     * NotificationChannel exists only from API 26, hence the annotation and the SDK check in the
     * caller. Creating a channel whose id already exists keeps that channel's importance, so
     * changing the importance here does not affect installs that already have the channel.
     */
    @TargetApi(26)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; the platform throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inherited field, set before super.onCreate so that its value is already false while the
        // base class's onCreate runs.
        isShowStatusColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_center_layout);
        // Two channels share one display name: "chat" at high importance and "subscribe" at
        // default importance.
        if(Build.VERSION.SDK_INT >= 26 ){
            String id = "chat";
            String name = "推送消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(id, name, importance);
            id = "subscribe";
            name = "推送消息";
            importance = NotificationManager.IMPORTANCE_DEFAULT;
            createNotificationChannel(id, name, importance);
        }
        this.intentType = "communityactivity";

        // The update check runs only when a network is available, so no update dialog is built
        // offline.
        if (NetWorkUtil.isNetworkAvailable(this))
            updataApp();

        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setCatchUncaughtExceptions(true);

        // Must run before initListener, setTabSelection and setBottomView, which dereference the
        // views it looks up.
        initView();
        ToolUtil.setScreen(this);

        // If coarse location is missing, it is requested with code 1, and
        // onRequestPermissionsResult fetches the location once it is granted; if it is already
        // granted, the location is fetched right away.
        if (!PermissionUtil.selfPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionUtil.requestActivityPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            ToolUtil.getLocation(this);
        }

        // Multi-permission check: closing its prompt finishes this activity, while deny and grant
        // results are only logged.
        HiPermission.create(this)
                .animStyle(R.style.PermissionAnimFade)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        log.e("onClose");
                        CommunityActivity.this.finish();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        log.e("onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        log.e("onGuarantee");
                    }
                });

        initListener();

        // On a fresh start there is no saved state and position stays 0, so the home tab is shown.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

        // Only when position is 0 does this create homeFragment; after a restore to another tab,
        // homeFragment is still null and the login flags below are skipped.
        setTabSelection(position);
        initBDRecevier();

        // The launching intent's type marks how the user arrived: "AutoLogin" sets the auto-login
        // flag, and Content.AddBabyReg sets the add-baby flag on the home fragment.
        if (getIntent() != null && getIntent().getType() != null) {
            if (getIntent().getType().equals("AutoLogin")) {//自动登陆
                if (homeFragment != null) {
                    homeFragment.setAutoLogin(true);
                }
            } else if (getIntent().getType().equals(Content.AddBabyReg)) {//注册
                if (homeFragment != null) {
                    homeFragment.setAddbabyLogin(true);
                }
            }
        }

        // Compares the version code stored in prefs with the installed one and uploads it only
        // when they differ and a network is present. The stored value changes only after a
        // successful upload, so a failed upload is retried on the next launch.
        try {
            PackageManager pm = getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // 当前版本版本判断
            int cacheVersion = LeYuPrefsClass.getInstance().getVersion();
            int currentVersion = pi.versionCode;
            if (cacheVersion != currentVersion && NetWorkUtil.isNetworkAvailable(this)) {
                NetInfoHandle.getInstance().uploadVersion(this, new NetInfoHandle.OnUserNetWorkListener() {
                    @Override
                    public <T> void handleResult(boolean flag, T result) {
                        if (flag) {
                            // 上传成功
                            LeYuPrefsClass.getInstance().saveVersion(pi.versionCode);
                        }
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name only prints the trace; startup carries on without the version
            // upload.
            e.printStackTrace();
        }
        // Needs both a "pushUrl" extra on the intent and a ToolUtil.pushUrl that passes
        // checkString; the URL opened is read from ToolUtil.pushUrl, not from the extra.
        if (getIntent() != null && getIntent().hasExtra("pushUrl") && ToolUtil.checkString(ToolUtil.pushUrl)) {
            String url = ToolUtil.pushUrl;
            if (url.startsWith("leyu://")) {
                intent = new Intent(CommunityActivity.this, DetailActivity.class);
                String moment_id = url.substring(url.indexOf('=') + 1, url.length());
                // Also stored in ToolUtil.moment_id in addition to being passed in the bundle.
                ToolUtil.moment_id = moment_id;
                Bundle b = new Bundle();
                b.putString("pushMomentId", moment_id);
                intent.putExtras(b);
                startActivity(intent);
            } else if (url.startsWith("http://www.vendor.example")) {
                intent = new Intent(CommunityActivity.this, RankActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.startsWith("http://www.chunyuyisheng.com")) {
                // Asks the server for the doctor service status before opening anything. On
                // success the result is a DoctorBean; on failure it is a SuccuceBean whose message
                // is shown as a toast.
                NetInfoHandle.getInstance().requestDoctorService(CommunityActivity.this, new NetInfoHandle.OnUserNetWorkListener() {
                    @Override
                    public <T> void handleResult(boolean flag, T result) {
                        if (flag) {
                            DoctorBean mBean = (DoctorBean) result;
                            // When the service flag is false, the toast says this month's doctor
                            // consultations are used up and no screen opens.
                            if (!mBean.isChunyu_server()) {
                                Toast.makeText(CommunityActivity.this, "本月咨询医生服务已经用完！！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent;
                                // An existing question opens its HTML5 page in DoctorActivity;
                                // otherwise the whole bean goes to AskDoctorActivity so a new
                                // question can be asked.
                                if (mBean.isProblem()) {
                                    //跳转到问答详情页面
                                    intent = new Intent(CommunityActivity.this, DoctorActivity.class);
                                    intent.putExtra("url", mBean.getHtml5_url());
                                } else {
                                    intent = new Intent(CommunityActivity.this, AskDoctorActivity.class);
                                    intent.putExtra("content", mBean);
                                }
                                startActivity(intent);
                            }
                        } else {
                            SuccuceBean bean = (SuccuceBean) result;
                            Toast.makeText(CommunityActivity.this, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (url.startsWith("http://res.vendor.example/")) {
                intent = new Intent(CommunityActivity.this, RankActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.startsWith("leyu:activity")) {
                // Expects '&'-separated pieces whose second and third parts hold the activity id
                // and the award. For example, "leyu:activity&id=7&award=20" gives "7" and 20.
                // Fewer than three pieces throws ArrayIndexOutOfBoundsException, and a non-numeric
                // award throws NumberFormatException from Integer.valueOf.
                String[] activityInfos = url.split("&");
                String activityId = activityInfos[1].split("=")[1];
                String award = activityInfos[2].split("=")[1];
                intent = new Intent(CommunityActivity.this, ActivityContentActivity.class);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("award", Integer.valueOf(award));
                startActivity(intent);
            }else if (url.startsWith("leyu:theme")) {
                String[] topicInfos = url.split("&");
                String tid = topicInfos[1].split("=")[1];
                String title = topicInfos[2].split("=")[1];
                String picUrl = topicInfos[3].split("=")[1];
                intent = new Intent(CommunityActivity.this, TopicActivity.class);
                intent.putExtra("circle_id", tid);
                intent.putExtra("pic", picUrl);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the three storage-permission dialogs and links them. Until it runs, the dialog fields
     * are null, so the null checks in checkPermission and openPermission show nothing.
     */
    private void initPermission() {
        permissionRequestDialog = new PermissionRequestDialog(this);
        permissionChooseDialog = new PermissionChooseDialog(this);
        permissionOpenDialog = new PermissionOpenDialog(this);
        // 权限 点击事件
        permissionRequestDialog.setOnPermissionListener(new PermissionRequestDialog.OnPermissionListener() {
            @Override
            public void open() {
                //再次请求权限
                permissionRequestDialog.hide();
                // Request code 4 sends the answer to onRequestPermissionsResult, which calls
                // openPermission if the user denies again.
                PermissionUtil.requestActivityPermission(CommunityActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            }

            // Declining either prompt leads to the choose dialog, where the user either quits or
            // goes back through checkPermission.
            @Override
            public void close() {
                permissionRequestDialog.hide();
                if (permissionChooseDialog != null) {
                    permissionChooseDialog.show();
                }
            }
        });
        permissionOpenDialog.setOnPermissionOpenListener(new PermissionOpenDialog.OnPermissionOpenListener() {
            @Override
            public void open() {
                //前往系统 开启权限
                permissionOpenDialog.hide();
                //跳转到app的权限设置界面
                Intent intent = new Intent();
                // Opens the system details page for this package so the user can grant the
                // permission there; this activity then finishes.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                CommunityActivity.this.finish();
            }

            @Override
            public void close() {
                permissionOpenDialog.hide();
                if (permissionChooseDialog != null) {
                    permissionChooseDialog.show();
                }
            }
        });
        permissionChooseDialog.setOnPermissionChooseListener(new PermissionChooseDialog.OnPermissionChooseListener() {
            // Confirming that the permission is refused closes this activity.
            @Override
            public void sure() {
                //不授权  退出应用
                CommunityActivity.this.finish();
            }

            @Override
            public void cancle() {
                permissionChooseDialog.hide();
                checkPermission();
            }
        });
    }

    /**
     * The stored read-permission flag chooses the dialog. When it is false, a missing grant shows
     * the settings dialog. When it is true, a missing grant shows the request dialog, and an
     * existing grant re-saves the flag as true.
     */
    private void checkPermission() {
        if (!LeYuPrefsClass.getInstance().isReadPermission()) {
            if (!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (permissionOpenDialog != null) {
                    permissionOpenDialog.show();
                }
            }
        } else {
            if (!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (permissionRequestDialog != null) {
                    permissionRequestDialog.show();
                }
            }else{
                LeYuPrefsClass.getInstance().saveReadPermission(true);
            }
        }
    }

    /**
     * Runs after a denial with code 4. A false rationale answer means the system will not show its
     * prompt again, so the flag is stored as false and the settings dialog is shown; otherwise the
     * in-app request dialog asks again.
     */
    private void openPermission() {
        if (!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                LeYuPrefsClass.getInstance().saveReadPermission(false);
                if (permissionOpenDialog != null) {
                    permissionOpenDialog.show();
                }
            } else {
                if (permissionRequestDialog != null) {
                    permissionRequestDialog.show();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the home count and re-enables touch handling in the show-baby fragment each
        // time the screen returns.
        if (homeFragment != null) {
            homeFragment.showNum();
        }
        if (showBabyFragment != null) {
            showBabyFragment.setUserTouch(true);
        }
    }

    /**
     * Reads the device id from JPushInterface and passes it with ToolUtil.id to setAlias. A
     * non-null id is saved in prefs, initializing the prefs first if needed. The id is sent to the
     * server even when it is null.
     */
    private void initBDRecevier() {
        String channelId = cn.jpush.android.api.JPushInterface.getUdid(getApplicationContext());
        cn.jpush.android.api.JPushInterface.setAlias(this,ToolUtil.id,channelId);//设置别名

        log.e("============="+channelId);
        if (channelId != null) {
            if (!LeYuPrefsClass.getInstance().isInit()) {
                LeYuPrefsClass.getInstance().Init(getApplicationContext());
            }
            LeYuPrefsClass.getInstance().save("bd_channel_id", channelId);
        }

        //向服务器传送推送ID
        NetInfoHandle.getInstance().updatePushToken(this, channelId, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean flag, T result) {
                if (flag) {
                    String msg = (String) result;
                    if (msg != null) {
                        // Only a successful, non-null server reply is logged.
                        Log.e("创建极光推送返回信息", msg);
                    }
                }
            }
        });
    }

    /**
     * The dialog runs the update check itself; when installing needs the unknown-sources
     * permission, its listener opens that settings page.
     */
    private void updataApp() {
        upDateDialog = new AppUdata_Dialog(this);
        upDateDialog.Updata();
        upDateDialog.setOnStartInstallPermissionListener(new OnStartInstallPermissionListener() {
            @Override
            public void startInstall() {
                startInstallPermissionSettingActivity();
            }
        });
    }

    /**
     * ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from API 26. Request code 10086 is matched in
     * onActivityResult, which then resumes the install.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }


    public void initView() {
        // createFromAsset throws if the font file is missing from assets, so this asset must ship
        // with the app.
        typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
        showbaby_View = findViewById(R.id.showbaby_layout);
        comm_View = findViewById(R.id.community_layout);
        showbaby_btn = (ImageView) findViewById(R.id.showbaby_btn);
        comm_btn = (ImageView) findViewById(R.id.community_btn);
        showbaby_tv = (TextView) findViewById(R.id.showbaby_tv);
        comm_tv = (TextView) findViewById(R.id.community_tv);

        project_View = findViewById(R.id.projectActivity_layout);
        project_btn = (ImageView) findViewById(R.id.projectActivity_btn);
        project_tv = (TextView) findViewById(R.id.projectActivity_tv);

        home_View = findViewById(R.id.home_layout);
        set_View = findViewById(R.id.set_layout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        set_btn = (ImageView) findViewById(R.id.set_btn);
        home_tv = (TextView) findViewById(R.id.home_tv);
        set_tv = (TextView) findViewById(R.id.set_tv);

        showbaby_tv.setTypeface(typeFace);
        comm_tv.setTypeface(typeFace);
        project_tv.setTypeface(typeFace);
        home_tv.setTypeface(typeFace);
        set_tv.setTypeface(typeFace);

        // Its height is recalculated once in onWindowFocusChanged to leave room for the bottom
        // bar.
        contentLayout = (FrameLayout) findViewById(R.id.community_center_content);
    }

    /**
     * Routes all five tab areas to onClick.
     */
    public void initListener() {
        home_View.setOnClickListener(this);
        set_View.setOnClickListener(this);
        showbaby_View.setOnClickListener(this);
        comm_View.setOnClickListener(this);
        project_View.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout: position = 0; break;
            case R.id.showbaby_layout: position = 1; break;
            // Project and community both send the same analytics event name.
            case R.id.projectActivity_layout: position = 2;MobclickAgent.onEvent(this,"Thematic_activity"); break;
            case R.id.community_layout: position = 3;MobclickAgent.onEvent(this,"Thematic_activity"); break;
            case R.id.set_layout: position = 4; break;
        }
        setTabSelection(position);
    }

    /**
     * Hides every created fragment, then adds the chosen one the first time or shows it later, and
     * commits. Because fragments are hidden and not removed, each keeps its views and state across
     * tab switches. An index outside 0 to 4 only hides everything and commits, leaving the icons
     * unchanged.
     */
    private void setTabSelection(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.community_center_content, homeFragment, tag1);
                } else {
                    transaction.show(homeFragment);
                }
                MobclickAgent.onEvent(this,"homeTabSwitch");

                // Registered again on every visit to the home tab. A successful sign-in refreshes
                // the settings tab's user info, but only if that tab was ever opened.
                homeFragment.setOnSignCallback(new SignDialog.OnSignCallback() {
                    @Override
                    public void sign(boolean signed) {
                        if (signed && setFragment != null) {
                            setFragment.getMyInfo();
                        }
                    }
                });
                // The home fragment's resume flag is true only while its tab is selected; every
                // other case sets it to false.
                homeFragment.setResume(true);

                setBottomView(0);
                break;
            case 1:
                if (showBabyFragment == null) {
                    showBabyFragment = new ShowBabyFragment();
                    transaction.add(R.id.community_center_content, showBabyFragment, tag2);
                } else {
                    transaction.show(showBabyFragment);
                }
                // Same analytics event name as the settings tab in case 4.
                MobclickAgent.onEvent(this,"myTabSwitch");
                setBottomView(1);
                if (homeFragment != null) {
                    homeFragment.setResume(false);
                }
                break;
            case 2:
                if (mNewProjectFragment == null) {
                    mNewProjectFragment = new NewProjectFragment();
                    transaction.add(R.id.community_center_content, mNewProjectFragment, tag3);
                } else {
                    transaction.show(mNewProjectFragment);
                }
                MobclickAgent.onEvent(this,"findTabSwitch");
                setBottomView(2);
                if (homeFragment != null) {
                    homeFragment.setResume(false);
                }
                break;
            case 3:
                if (communityFragment == null) {
                    communityFragment = NewCommunityFragment.newInstance();
                    transaction.add(R.id.community_center_content, communityFragment, tag4);
                } else {
                    transaction.show(communityFragment);
                }
                MobclickAgent.onEvent(this,"timeTabSwitch");
                setBottomView(3);
                if (homeFragment != null) {
                    homeFragment.setResume(false);
                }
                break;
            case 4:
                if (setFragment == null) {
                    setFragment = new SetFragment();
                    transaction.add(R.id.community_center_content, setFragment, tag5);
                } else {
                    transaction.show(setFragment);
                }
                MobclickAgent.onEvent(this,"myTabSwitch");

                setBottomView(4);
                if (homeFragment != null) {
                    homeFragment.setResume(false);
                }
                break;
        }
        // commit is asynchronous, so the added fragment is attached after this method returns, not
        // during it.
        transaction.commit();
    }

    /**
     * Clears all five icons first so only the selected one stays highlighted; the parameter name
     * shadows the log-tag field.
     */
    private void setBottomView(int tag) {
        resetView();
        switch (tag) {
            case 0:
                home_btn.setBackgroundResource(R.drawable.home_h);
                break;
            case 1:
                showbaby_btn.setBackgroundResource(R.drawable.shiguan_h);
                break;
            case 2:
                project_btn.setBackgroundResource(R.drawable.faxian_h);
                break;
            case 3:
                comm_btn.setBackgroundResource(R.drawable.quanzi_h);
                break;
            case 4:
                set_btn.setBackgroundResource(R.drawable.wode_h);
                break;
        }
    }

    private void resetView() {
        home_btn.setBackgroundResource(R.drawable.home);
        set_btn.setBackgroundResource(R.drawable.wode);
        showbaby_btn.setBackgroundResource(R.drawable.shiguan);
        project_btn.setBackgroundResource(R.drawable.faxian);
        comm_btn.setBackgroundResource(R.drawable.quanzi);
    }

    /**
     * Only fragments that have been created are hidden, since calling hide with null is not
     * allowed.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (setFragment != null) {
            transaction.hide(setFragment);
        }
        if (showBabyFragment != null) {
            transaction.hide(showBabyFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (mNewProjectFragment != null) {
            transaction.hide(mNewProjectFragment);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the other tracked activities and reports process end to analytics before the base
        // teardown.
        AppManager.getInstance().finishOtherAllActivity();
        MobclickAgent.onKillProcess(this);
        super.onDestroy();

        if (homeFragment != null) {
            homeFragment.setAutoLogin(false);
        }

        // Removes the two temporary folders; any failure is only printed so that teardown
        // continues.
        try {
            BitmapUtil.deleteDir(this, "Leyu/.tmp");
            BitmapUtil.deleteDir(this, "Leyu/tempBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismisses the dialogs and drops their references so they cannot outlive this activity's
        // window.
        if (permissionChooseDialog != null) {
            permissionChooseDialog.dismiss();
            permissionChooseDialog = null;
        }
        if (permissionRequestDialog != null) {
            permissionRequestDialog.dismiss();
            permissionRequestDialog = null;
        }
        if (permissionOpenDialog != null) {
            permissionOpenDialog.dismiss();
            permissionOpenDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is written; onCreate and onRestoreInstanceState read it back.
        outState.putInt("position", position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, so onCreate has already selected a tab; selecting again just shows
        // the fragment created there.
        position = savedInstanceState.getInt("position");
        setTabSelection(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs its body only on the first focus change, when the views have been measured. Each tab
     * gets a fifth of ToolUtil.SCREENWIDTH; on a 1080-pixel screen that is 216 px per tab. The
     * content frame's height becomes its measured height minus the bottom-bar dimension.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFlag) {
            windowFlag = false;
            int perWidth = ToolUtil.SCREENWIDTH / 5;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) home_View
                    .getLayoutParams();
            lp.width = perWidth;
            home_View.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) set_View
                    .getLayoutParams();
            lp1.width = perWidth;
            set_View.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) showbaby_View
                    .getLayoutParams();
            lp2.width = perWidth;
            showbaby_View.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) project_View
                    .getLayoutParams();
            lp3.width = perWidth;
            project_View.setLayoutParams(lp3);

            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) comm_View
                    .getLayoutParams();
            lp4.width = perWidth;
            comm_View.setLayoutParams(lp4);

            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // If the measured height were read before layout it would be 0 and the result
            // negative; the focus change comes after the first layout pass.
            lp6.height = (contentLayout.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.community_bottom_height));
            contentLayout.setLayoutParams(lp6);
        }
    }

    @Override
    protected void onStop() {
        // Each fragment's saveInfo runs off the main thread. The flag turns true only after all
        // four calls finish, so repeated stops during a save start no second thread.
        if(curSaveFlag) {
            curSaveFlag = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(showBabyFragment != null) {
                        showBabyFragment.saveInfo();
                    }
                    if(communityFragment != null) {
                        communityFragment.saveInfo();
                    }
                    if(mNewProjectFragment != null) {
                        mNewProjectFragment.saveInfo();
                    }
                    if(homeFragment != null) {
                        homeFragment.saveInfo();
                    }
                    curSaveFlag = true;
                }
            }).start();
        }
        super.onStop();
        // Cancels network requests tied to this activity and frees cached bitmaps while the screen
        // is hidden.
        RequestManager.cancelAll(this);
        ImageLoader.getInstance().clearMemoryCache();
        if(showBabyFragment != null) {
            showBabyFragment.checkLayout();
        }
        if(mNewProjectFragment != null) {
            mNewProjectFragment.checkLayout();
        }
        if(communityFragment != null) {
            communityFragment.checkLayout();
        }
    }

    /**
     * Time of the last back press in milliseconds; 0 means none yet.
     */
    private long exitclicktime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, or one more than 2000 ms after the last, only shows a toast and is
        // consumed. For example, presses at 10000 and 11500 give a difference of 1500, so the
        // second one falls through to the exit steps. Repeated events from a held key skip this
        // check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 判断2次点击事件间隔
            long timediff = System.currentTimeMillis() - exitclicktime;
            Log.e("======>", "时间："+timediff);
            if (exitclicktime == 0 || timediff > 2000) {
                Toast.makeText(getApplicationContext(), R.string.app_exit, Toast.LENGTH_SHORT).show();
                exitclicktime = System.currentTimeMillis();
                return true;
            } else {
                exitclicktime = System.currentTimeMillis();
            }
        }

        // Before the base class handles back, the cached user info is cleared, the current time is
        // stored in seconds as an int, and image loading stops.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalUserInfo.getInstance().setUserInfo(null);

            LeYuPrefsClass.getInstance().saveAdvertiseTime((int) (System.currentTimeMillis() / 1000));
            ImageLoader.getInstance().stop();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes by type string: "detail_communicaty" goes to the show-baby fragment, "detail_artical"
     * to the community fragment, and any other type to the home fragment.
     */
    public void onEventMainThread(CommentMsgEvent msg) {
        if (msg != null) {
            if (msg.getType().equals("detail_communicaty")) {
                if (showBabyFragment != null) {
                    showBabyFragment.updateListView(msg);
                }
            } else if (msg.getType().equals("detail_artical")) {
                if (communityFragment != null) {
                    communityFragment.updateListView(msg);
                }
            } else if (homeFragment != null) {
                homeFragment.updateList(msg);
            }
        }
    }

    /**
     * Only type 1 is handled; it publishes the card in the community fragment.
     */
    public void onEventMainThread(CardMsgEvent msg) {
        if (msg != null) {
            if (msg.getType() == 1) {
                if (communityFragment != null) {
                    communityFragment.publishCard(msg);
                }
            }
        }
    }

    public void onEventMainThread(MomentEvent msg) {
        // A card's result carries its circle id and goes to the circles tab.
        if (msg != null && msg.getCircleId() != null && communityFragment != null) {
            communityFragment.handleMoment(msg);
        }
        // Checked independently of the circle branch above, so one event can update both
        // fragments. The home fragment gets it only when the event's baby id equals the currently
        // selected baby.
        if (msg != null
                && msg.getBabyId() != null
                && homeFragment != null
                && msg.getBabyId().equals(
                GlobalUserInfo.getInstance()
                        .getCurrentBabyId())) {
            homeFragment.updateGuideMoment(msg);
        }
    }

    /**
     * Ignored until the settings tab has been created.
     */
    public void onEventMainThread(FriendOrFollowerEvent event) {
        if (event != null && setFragment != null) {
            setFragment.changeFriendOrFollower(event);
        }
    }

    /**
     * A null or empty icon path is ignored.
     */
    public void onEventMainThread(UpdateIconEvent event) {
        if (event != null && event.getPath() != null
                && !event.getPath().equals("")) {
            if (setFragment != null) {
                setFragment.updateIcon(event.getPath());
            }
        }
    }

    /**
     * Forwarded only when the home fragment exists.
     */
    public void onEventMainThread(UpdateMomentEvent event) {
        if (event != null && homeFragment != null) {
            homeFragment.updateMoment(event);
        }
    }

    /**
     * Only Content.AddBabySet events are handled. The home refresh happens only when the settings
     * fragment also exists.
     */
    public void onEventMainThread(AddBabyEvent event) {
        if (event != null
                && event.getType().equals(
                Content.AddBabySet)) {
            if (setFragment != null) {
                setFragment.updateUserName(event);
                if (homeFragment != null) {
                    homeFragment.getBabyMoment();
                }
            }
        }
    }

    /**
     * Only the "remove" type updates the home fragment's family list.
     */
    public void onEventMainThread(RemoveFamilyEvent event) {
        if (event != null) {
            if (event.getType().equals("remove")) {
                if (homeFragment != null) {
                    homeFragment.removeFolks(event);
                }
            }
        }
    }

    /**
     * Nothing happens without the settings fragment. A family code updates the home fragment, when
     * it exists, and the settings info; a friend code updates the friend list only.
     */
    public void onEventMainThread(AddFriendEvent event) {
        if (event != null && setFragment != null) {
            if (event.getType().equals(
                    Content.InputFamilyCode)) {
                if (homeFragment != null) {
                    homeFragment.updateFamilyAllInfo();
                }
                setFragment.updateInfo(event);

            } else if (event.getType().equals(
                    Content.InputFriendCode)) {
                setFragment.updateFriends(event);

            }
        }
    }

    /**
     * Cancelled or failed results return early, so the install resumes only after the settings
     * page returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10086:
                upDateDialog.startInstallApk();
                break;
        }
    }



    /**
     * Code 1 is location, 4 is storage and 6 is phone state; other codes go to the base class. On
     * a denial, a false rationale answer shows PermissionUtil's alert; otherwise the same
     * permission is requested again with the same code, so repeated denials keep asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            //允许定位
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToolUtil.getLocation(this);
                } else {
                    if (!PermissionUtil.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionUtil.shouldShowRequestAlert(this, R.string.permission_location,
                                R.string.permission_ok, R.string.permission_cancel);
                    } else {
                        PermissionUtil.requestActivityPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }
                }
                break;

            case 4:
                // A grant needs no action here; a denial goes to openPermission to pick a dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    //权限禁止后的操作
                    openPermission();
                }
                break;

            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    //权限禁止后的操作
                    if (!PermissionUtil.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        PermissionUtil.shouldShowRequestAlert(this, R.string.permission_phone_state,
                                R.string.permission_ok, R.string.permission_cancel);
                    } else {
                        PermissionUtil.requestActivityPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 6);
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * An int extra "type" equal to 1 brings the home tab forward. The intent type then picks a
     * publish kind: "photo" is 1, "sick" is 5 and "video" is 6. This happens only if the home
     * fragment exists, and unknown types are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getIntExtra("type", 0) == 1) {
            setTabSelection(0);
        }
        if (intent != null && ToolUtil.checkString(intent.getType()) && homeFragment != null) {
            if (intent.getType().equals("photo")) {
                homeFragment.publishMoment(intent.getExtras(), 1);
            } else if (intent.getType().equals("sick")) {
                homeFragment.publishMoment(intent.getExtras(), 5);
            }else  if(intent.getType().equals("video")){
                homeFragment.publishMoment(intent.getExtras(), 6);
            }
        }
    }

    /**
     * Also marks user touch as enabled in the show-baby fragment when the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(showBabyFragment!= null){
            showBabyFragment.setUserTouch(true);
        }
    }
}
