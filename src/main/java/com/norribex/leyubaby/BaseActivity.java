/*
 * Base activity shared by the app's screens. In onCreate it tints a translucent status bar on API
 * 19 and above, registers with EventBus and AppManager, and sets up the family dialog; onDestroy
 * undoes the registrations. Family events posted on EventBus are handled only by whichever
 * registered activity is in the foreground, which can show dialogs, reply through NetInfoHandle
 * and force a re-login. A home-key receiver lives between onResume and onPause. It records when
 * the user leaves, and a return after more than five minutes can show a full-screen advertisement
 * that closes itself after two seconds. The lifecycle methods also report to Umeng analytics.
 */
package com.norribex.leyubaby;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norribex.bluetooth.BleUtil;
import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.AdvertiseBean;
import com.norribex.leyuobject.FamilyBindInfoEvent;
import com.norribex.leyuobject.FamilyRequestEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.OnHandleListener;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.AdvertiseDialog;
import com.norribex.ui.dialog.FamilyDialog;
import com.norribex.ui.dialog.FamilyReloginDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.norribex.ui.pullview.HomeWatcherReceiver;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaseActivity extends FragmentActivity implements FamilyDialog.onFamilyListener,HomeWatcherReceiver.OnHomeListener,AdvertiseDialog.OnAdvertiseListener{

    /**
     * Holds the latest "add me as family" request. handle() reads it to reply, so it must be set
     * before the family dialog is answered.
     */
    public FamilyRequestEvent mEvent = null;

    public FamilyDialog mFamilyDialog = null;

    protected boolean isStatusBarChange = false;
    public AdvertiseBean mAdvertiseBean;
    /**
     * Set by home() when the user leaves the app. onResume subtracts it from advertiseEndTime to
     * measure the time away.
     */
    public long advertiseStartTime = 0L;
    public long advertiseEndTime = 0L;
    public boolean isHome = false;
    Handler advertiseHander = new Handler();
    /**
     * Set once a stored advertisement passes the term check. Nothing here clears it, so later
     * returns reuse the same bean.
     */
    private boolean isShowAdvertise = false;
    public AdvertiseDialog advertiseDialog;
    private OnHandleListener mHandleListener;
    private AdvertiseRunnable mAdvertiseRunnable;
    /**
     * Read in onCreate before super.onCreate, so a subclass must set it in a field initializer for
     * the change to take effect.
     */
    protected boolean isShowStatusColor = true;
    private HomeWatcherReceiver mHomeKeyReceiver = null;

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * IntentFilter 需要过滤的广播类型
     */
    protected IntentFilter bleIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BleUtil.ACTION_BLUE_STATE);
        intentFilter.addAction(BleUtil.ACTION_DEVICE_STATE);
        intentFilter.addAction(BleUtil.ACTION_LEYU_DATA);
        intentFilter.addAction("UpdateFamilyTemp");
        return intentFilter;
    }

    @Override
    protected void onCreate(@Nullable Bundle arg0) {

        // FLAG_TRANSLUCENT_STATUS exists from API 19, and the tint fills the area that the
        // translucent bar exposes.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            if (isShowStatusColor) {
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.top_bar_color);
                isStatusBarChange = true;
            }
        }
        super.onCreate(arg0);
        mFamilyDialog = new FamilyDialog(this);
        mFamilyDialog.setFamilyListener(this);
        // Registration is needed for the onEventMainThread handlers to receive events. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().delActivity(this);
    }

    /**
     * 判断指定的Activity是否位于前台
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void onEventMainThread(FamilyBindInfoEvent event) {
        // Every live BaseActivity is registered on EventBus. The foreground check keeps background
        // screens from each showing their own dialog.
        if (event != null && isForeground(this, getClass().getName())) {
            int res = -1;
            if (event.getType() == 1) {
                res = (R.string.bind_family_info);
            } else if (event.getType() == 0) {
                res = (R.string.unbind_family_info);
            }
            // The folks list is cleared and the user is logged out before the dialog appears. The
            // dialog cannot be cancelled, so OK is the only exit: it closes the other activities
            // and opens LoginActivity.
            GlobalUserInfo.getInstance().getFolks().clear();
            NetInfoHandle.getInstance().logOut(this, true);
            MyAlertDialog alertDialog = new MyAlertDialog(this).builder();
            alertDialog.setButtonColor(getResources().getColor(R.color.black)).setCanceledOnTouchOutside(false).setCancelable(false)
                    .setBackground(getResources().getDrawable(R.drawable.toast_actionsheet_single_normal)).setMsg2(res).setPositiveButton(R.string.ok,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            AppManager.getInstance().finishOtherAllActivity();
                            Intent mIntent = new Intent(BaseActivity.this, LoginActivity.class);
                            startActivity(mIntent);
                            finish();
                        }
                    }).show();

        }
    }

    /**
     * 轮询到的家人消息，只由前台页面处理：1 对方请求添加我为家人（弹出同意/拒绝框，结果经 handle 回复），
     * 2 对方已同意我的请求（需要重新登录）。
     */
    public void onEventMainThread(FamilyRequestEvent event) {
        if (event == null || !isForeground(this, getClass().getName())) {
            return;
        }
        // Request 1 keeps the event in mEvent because the dialog's answer arrives later through
        // handle().
        if (event.getRequest() == 1) {
            mEvent = event;
            mFamilyDialog.setText(event.getName() + "请求添加你为家人，一起关注宝宝的健康");
            mFamilyDialog.show();
        } else if (event.getRequest() == 2) {
            showRelogin("添加家人已成功", event.getName() + "已经通过了您的关联家人请求,添加家人成功后需要您重新登录!");
        }
    }

    /** 关联家人成功后的提示：只能重新登录，点击后退出登录并回到登录页 */
    protected void showRelogin(String title, String content) {
        final FamilyReloginDialog mReloginDialog = new FamilyReloginDialog(this);
        mReloginDialog.setTitle(title);
        mReloginDialog.setContent(content);
        mReloginDialog.relogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReloginDialog.dismiss();
                NetInfoHandle.getInstance().logOut(BaseActivity.this, false);
                AppManager.getInstance().finishOtherAllActivity();
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                finish();
            }
        });
        mReloginDialog.show();
    }

    @Override
    public void handle(int type) {
        if (type == 0) {
            LeYuPrefsClass.getInstance().saveFamilyRequest(-1);
            LeYuPrefsClass.getInstance().saveFamilyRequestId(mEvent.getFork_user_id());
            NetInfoHandle.getInstance().returnfamily(this, mEvent.getFork_user_id(), 2, new NetInfoHandle.OnUserNetWorkListener() {
                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if (flag) {
                        LeYuPrefsClass.getInstance().saveFamilyRequest(0);
                        LeYuPrefsClass.getInstance().removeKey("leyu_family_id");
                    }
                }
            });
        } else {
            LeYuPrefsClass.getInstance().saveFamilyRequest(2);
            LeYuPrefsClass.getInstance().saveFamilyRequestId(mEvent.getFork_user_id());
            NetInfoHandle.getInstance().returnfamily(this, mEvent.getFork_user_id(), 1, new NetInfoHandle.OnUserNetWorkListener() {

                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if (flag) {
                        LeYuPrefsClass.getInstance().saveFamilyRequest(0);
                        LeYuPrefsClass.getInstance().removeKey("leyu_family_id");
                        showRelogin("请重新登录", "添加家人成功后需要重新登录!");
                    }
                }
            });
        }

        // Notified right away, without waiting for the network reply.
        if (mHandleListener != null) {
            mHandleListener.handleRequest();
        }
    }

    public void setmHandleListener(OnHandleListener mHandleListener) {
        this.mHandleListener = mHandleListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only a return that follows a home press is timed. For example, leaving at 0 ms and
        // resuming at 400000 ms gives d = 400 seconds. That exceeds 300, so the ad path runs.
        if (isHome) {
            isHome = false;
            advertiseEndTime = System.currentTimeMillis();
            long d = (advertiseEndTime - advertiseStartTime) / 1000;
            if (d > 5 * 60) {
                // The advertisement is read from the database only the first time. After that the
                // cached bean is reused.
                if (mAdvertiseBean == null) {
                    mAdvertiseBean = LeyuDB.getInstance().getAdvertise();
                    if (mAdvertiseBean != null && ToolUtil.isShowAdvertise(mAdvertiseBean.getTerm())) {
                        isShowAdvertise = true;
                    }
                }
                if (isShowAdvertise) {
                    advertiseDialog = new AdvertiseDialog(this, mAdvertiseBean.getExplain(), mAdvertiseBean.getVersion());
                    mAdvertiseRunnable = new AdvertiseRunnable();
                    showAdvertise();
                }
            }
        }
        // A new receiver is registered on every resume and paired with the unregister in onPause,
        // so it exists only while the activity is in the foreground.
        registerHomeKeyReceiver(this);
    }

    /**
     * Switches to full screen before showing the dialog. The runnable posted here undoes both
     * after 2000 ms unless advertise() removes it first.
     */
    protected void showAdvertise(){
        full(true);
        advertiseDialog.show();
        advertiseHander.postDelayed(mAdvertiseRunnable, 2 * 1000);
    }

    class AdvertiseRunnable implements Runnable{

        @Override
        public void run() {
            if (advertiseDialog != null) {
                full(false);
                advertiseDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring the registration done after super.onResume.
        unregisterHomeKeyReceiver(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * 点击home 监听广播
     */
    private void registerHomeKeyReceiver(Context context) {
        // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast the system sends when the home key is
        // pressed. This activity is passed as the listener whose home() records the leave time.
        mHomeKeyReceiver = new HomeWatcherReceiver();
        mHomeKeyReceiver.setOnHomeListener(this);
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        if (mHomeKeyReceiver != null) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    @Override
    public void home() {
        isHome = true;
        advertiseStartTime = System.currentTimeMillis();
    }

    @Override
    public void advertise() {
        advertiseHander.removeCallbacks(mAdvertiseRunnable);
        full(false);
    }

    /**
     * Toggles FLAG_FULLSCREEN together with FLAG_LAYOUT_NO_LIMITS, so the window can draw over the
     * status bar while the ad shows. Passing false removes both flags.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
