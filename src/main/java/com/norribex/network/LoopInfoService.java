package com.norribex.network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.MainActivity;
import com.norribex.leyubaby.MessageTagListActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.FamilyBindInfoEvent;
import com.norribex.leyuobject.FamilyRequestEvent;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageMomentBean;
import com.norribex.leyuobject.MessageSenderBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.velvonex.Tools.log;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started and bound service that polls the server on a Timer thread: the first poll runs 2 s after
 * a start command, then one runs every 60 s until the service stops or the user info check in
 * getNetWorkInfo ends it.
 */
public class LoopInfoService extends Service {

    /**
     * Each notification is posted with id++ (1, 2, 3, ...), so a new one appears beside earlier
     * ones instead of replacing them.
     */
    private int id = 1;
    private Timer mTimer;
    private LooperTimeTask mTask;
    /**
     * The poll period is 60 * 1000 = 60000 ms. startTime is the 2000 ms delay before the first
     * poll after onStartCommand.
     */
    private long delayTime = 60 * 1000;
    private long startTime = 2000;
    private NotificationManager mManager;

    private Notification mNotification;
    private String user_id = null;
    private boolean newMomentMessage = false;
    private boolean newOtherMessage = false;
    private boolean newTempMessage = false;
    private boolean newFamilyMessage = false;
    public OnTempPushCallBack onTempPushCallBack;


    public boolean PraiseAndCommentFlag = true;
    public boolean otherFlag = true;
    public boolean temptureFlag = true;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The binder hands out this service instance, so a bound client can call directLoop or
     * setOnTempPushCallBack on it directly.
     */
    private IBinder mBinder = new LoopBinder();

    class LooperTimeTask extends TimerTask {

        @Override
        public void run() {
            getNetWorkInfo();
        }
    }

    public class LoopBinder extends Binder {

        public LoopInfoService getService() {
            return LoopInfoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotification = new Notification(R.drawable.ic_launcher, "您有新的信息", System.currentTimeMillis());
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动消除
        user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command cancels the old timer and task before scheduling, so repeated
        // startService calls leave exactly one polling schedule. A cancelled TimerTask cannot be
        // scheduled again, so a new one is built.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new LooperTimeTask();

        if (mTimer != null) {
            mTimer.schedule(mTask, startTime, delayTime);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        if (mManager != null) {
            mManager.cancelAll();
            mManager = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread. If user info is null or its id fails ToolUtil.checkString,
     * polling and notifications stop and the service stops itself. Without a network, the tick
     * does nothing.
     */
    public void getNetWorkInfo() {
        // 当用户退出登陆或者无登陆信息停止再次搜索网络请求
        if ((GlobalUserInfo.getInstance().getUserInfo() == null) || (!ToolUtil.checkString(GlobalUserInfo.getInstance().getUserInfo().getUser_id()))) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }

            if (mManager != null) {
                mManager.cancelAll();
                mManager = null;
            }
            stopSelf();
        } else {
            // 检测网络
            if (NetWorkUtil.isNetworkAvailable(this)) {
                getNewMessage();
                // 获取未读信息
                getUnReadMessage();
                // 获取绑定家人的情况
                getFamilyBindMessage();

            }
        }
    }

    // 获取家人最新的体温数据
    private void getFamilyTempMessage() {
        // 当前体温数据的最新时间

        String last_time = String.valueOf(GlobalUserInfo.getInstance().getUserInfo().getTemp_timestamp());

        // 获取当前时间用于刷新同步数据
        String current_time = String.valueOf((new Date()).getTime());

        NetInfoHandle.getInstance().publishTempFromServeEvent(LoopInfoService.this, last_time, current_time, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean flag, T result) {
                log.e((String) result);
            }
        });
    }

    // 获取绑定家人信息
    private void getFamilyBindMessage() {
        NetInfoHandle.getInstance().getFamilyBindMessage(LoopInfoService.this, new NetInfoHandle.OnUserNetWorkListener() {

            @Override
            public <T> void handleResult(boolean flag, T result) {
                if (flag) {
                    try {
                        JSONObject json = new JSONObject((String) result);
                        // An event is posted only when isfolks differs from the stored count, and
                        // only for the 0 to 1 and 1 to 0 changes; other values post nothing. The
                        // stored count is not updated here, so while it differs the same event is
                        // posted on every poll.
                        if (json.has("isfolks") && (json.getInt("isfolks") != LeYuPrefsClass.getInstance().getUserFolksNum())) {
                            //未绑定到已绑定
                            if (json.getInt("isfolks") == 1 && LeYuPrefsClass.getInstance().getUserFolksNum() == 0) {
                                EventBus.getDefault().post(new FamilyBindInfoEvent(1));
                            } //已绑定到未绑定
                            else if (json.getInt("isfolks") == 0 && LeYuPrefsClass.getInstance().getUserFolksNum() == 1) {
                                EventBus.getDefault().post(new FamilyBindInfoEvent(0));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 获取未读数字
    private void getUnReadMessage() {
        NetInfoHandle.getInstance().getUnReadMessage(LoopInfoService.this, new NetInfoHandle.OnUserNetWorkListener() {

            @Override
            public <T> void handleResult(boolean flag, T result) {
                if (flag) {
                    try {
                        // Each field is saved only when present, so a missing field keeps the
                        // previously stored unread count.
                        JSONObject json = new JSONObject((String) result);

                        if (json.has("my_trends")) {
                            LeYuPrefsClass.getInstance().saveNum("leyu_unread_info", json.getInt("my_trends"));
                        }

                        if (json.has("new_privatemessages")) {
                            LeYuPrefsClass.getInstance().saveNum("leyu_unread_person_message", json.getInt("new_privatemessages"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 获取最新的消息信息
    private void getNewMessage() {
        NetInfoHandle.getInstance().getMessage(LoopInfoService.this, new NetInfoHandle.OnUserNetWorkListener() {

            @Override
            public <T> void handleResult(boolean flag, T result) {
                // num counts message types 0, 3 and 6. Any positive count raises a single
                // notification per poll, however many messages arrived.
                int num = 0;
                if (flag) {
                    if (result != null) {
                        try {
                            log.e("轮询得到的信息为：===" + result);
                            JSONObject json = new JSONObject((String) result);
                            if (json.has("messages")) {
                                // An empty "messages" string is skipped before parsing, so no list
                                // is built and no notification is raised.
                                if (!json.getString("messages").isEmpty()) {
                                    List<MessageBean> listBean = GsonUtils
                                            .gsonToList(json.getString("messages"), MessageBean.class);

                                    if (listBean.size() > 0) {
                                        for (MessageBean bean : listBean) {
                                            // Types 1 and 4 are read but ignored. Type 2 is
                                            // applied to the local temperature store through
                                            // savePushTemp2.
                                            switch (bean.getMessage_type()) {
                                                case 0:// 社区推送->点赞，评论
                                                    num++;
                                                    break;
                                                case 1:// 体温推送
                                                    break;
                                                case 2:// 体温推送2
                                                    savePushTemp2(bean, (String) result);
                                                    break;
                                                case 3:// 聊天推送
                                                    num++;
                                                    break;

                                                case 4:// 社区推送->评论
                                                    break;
                                                // Subtype 0 is an incoming link request. For subtype
                                                // 1, result 1 means refused and resets the stored
                                                // request state to 0; any other result stores 2.
                                                // Subtype 3 unlinks: it clears the in-memory family
                                                // list and removes the sender from the database.
                                                // Other subtypes do nothing.
                                                case 5:
                                                    // 关联家人
                                                    MessageSenderBean senderBean = bean.getMessage_data().getSender();
                                                    if (bean.getMessage_subtype() == 0) {
                                                        EventBus.getDefault().post(new FamilyRequestEvent(1, senderBean.getNickname(), senderBean.getUser_id()));
                                                    } else if (bean.getMessage_subtype() == 1) {
                                                        // 被拒绝
                                                        if (bean.getMessage_data().getResult() == 1) {
                                                            LeYuPrefsClass.getInstance().saveFamilyRequest(0);
                                                            Toast.makeText(LoopInfoService.this, senderBean.getNickname() + "拒绝了你关联家人的请求！", 1000).show();
                                                        }
                                                        // 邀请成功
                                                        else {
                                                            LeYuPrefsClass.getInstance().saveFamilyRequest(2);
                                                            EventBus.getDefault().post(new FamilyRequestEvent(2, senderBean.getNickname()));
                                                        }
                                                    } else if (bean.getMessage_subtype() == 3) {
                                                        // 解除关联
                                                        LeYuPrefsClass.getInstance().saveFamilyRequest(0);
                                                        GlobalUserInfo.getInstance().getFolks().clear();
                                                        LeyuDB.getInstance().deleteFolkInfo(senderBean.getUser_id());
                                                    }
                                                    break;
                                                case 6:
                                                    // 非家人查看体温
                                                    num++;
                                                    break;
                                                default:

                                                    break;
                                            }
                                        }

                                        if (num > 0) {
                                            createMessage();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    // 弹出新消息通知
    protected void createMessage() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from a Service
        // context, not an activity. Request code 0 with flags 0 means every notification shares
        // one PendingIntent.
        Intent notificationIntent = new Intent(LoopInfoService.this, MessageTagListActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentItent = PendingIntent.getActivity(LoopInfoService.this, 0,
                notificationIntent, 0);

        // The second setDefaults call replaces DEFAULT_ALL, so only sound and lights are used,
        // with no vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                .setContentTitle("新的消息").setContentText("你有新的消息,点击查看！").setDefaults(
                        Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setContentIntent(
                        contentItent);
        Notification notification = builder.build();
        // From Android 8.0 a notification shows only on a channel: the "chat" one JPushReciver also posts on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel("chat", "新消息", NotificationManager.IMPORTANCE_HIGH));
            notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("chat").build();
        }
        mManager.notify(id++, notification);
    }

    private void savePraiseOrCommentInfo(MessageBean bean) {
    }


    // 体温推送的删除与保存回调
    public interface OnTempPushCallBack {
        public void onDeleteTemp(String temp_eid);

        public void onSaveTemp(TempBean temp);
    }

    public void setOnTempPushCallBack(OnTempPushCallBack onTempPushCallBack) {
        this.onTempPushCallBack = onTempPushCallBack;
    }

    /**
     * Subtype 0 saves a new temperature record and subtype 1 deletes one by eid. Any exception is
     * logged and the message is skipped.
     */
    public void savePushTemp2(MessageBean tempBean, String objectString) {
        try {
            MessageMomentBean momentBean = tempBean.getMessage_data().getContent();
            // 保存新的体温数据
            if (tempBean.getMessage_subtype() == 0) {
                TempBean mTempBean = new TempBean();
                mTempBean.setBaby_id(momentBean.getBaby_id());
                mTempBean.setE_id(momentBean.getEid());
                mTempBean.setTemperature(momentBean.getTemperature());
                // Appending "000" turns a seconds timestamp into milliseconds as text, for example
                // "1500000000" becomes "1500000000000".
                mTempBean.setTime_created(momentBean.getTime_created() + "000");
                if (momentBean.getImage() != null && !momentBean.getImage().equals("")) {
                    mTempBean.setImage(momentBean.getImage());
                }
                mTempBean.setFlag(1);
                mTempBean.setPlace_lat((float) ToolUtil.place_lat);
                mTempBean.setPlace_lon((float) ToolUtil.place_lon);
                LeyuDB.getInstance().saveTemp(mTempBean);
                onTempPushCallBack.onSaveTemp(mTempBean);
            } else if (tempBean.getMessage_subtype() == 1) {
                // 删除某条记录
                String temp_eid = momentBean.getEid();
                LeyuDB.getInstance().deleteTemp(temp_eid);
                onTempPushCallBack.onDeleteTemp(temp_eid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 保存最新的体温数据
    public void savePushTemp(MessageBean tempBean, String objectString) {
        try {
            JSONObject json = new JSONObject(objectString).getJSONObject("message_data");
            if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 1) {
                String temp_str = json.getString(GlobalUserInfo.getInstance().getCurrentBabyId());
                handleTemp(tempBean, temp_str);
            } else if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 2) {
                String baby1 = GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id();
                String baby2 = GlobalUserInfo.getInstance().getBabiesInfo().get(1).getBaby_id();
                if (json.has(baby1) && json.getString(baby1) != null) {
                    handleTemp(tempBean, baby1);
                }

                if (json.has(baby2) && json.getString(baby2) != null) {
                    handleTemp(tempBean, baby2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 处理体温数据
    private void handleTemp(MessageBean tempBean, String temp_str) {
        TempBean newBean = GsonUtils.gsonToBean(temp_str, TempBean.class);
        // 保存新的体温数据
        if (tempBean.getMessage_subtype() == 0) {
            newBean.setBaby_id(temp_str);
            LeyuDB.getInstance().saveTemp(newBean);
            onTempPushCallBack.onSaveTemp(newBean);
        } else if (tempBean.getMessage_subtype() == 1) {
            // 删除某条记录
            LeyuDB.getInstance().deleteTemp(newBean.getE_id());
            onTempPushCallBack.onDeleteTemp(newBean.getE_id());
        }
    }


    // 弹出体温更新消息
    protected void createTempShowMessage() {
        if (newMomentMessage) {
            newMomentMessage = false;
            Intent notificationIntent = new Intent(LoopInfoService.this, MainActivity.class);
            PendingIntent contentItent = PendingIntent.getActivity(LoopInfoService.this, 0,
                    notificationIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                    .setContentTitle("体温消息").setContentText("家人有测量最新体温!!!").setDefaults(
                            Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setContentIntent(contentItent);
            mManager.notify(id++, builder.build());
        }
    }

    /**
     * Polls immediately and then every 60 s. The previous task is cancelled first, so only one
     * schedule stays active. The timer is created here if no start command has made one yet.
     */
    public void directLoop() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        mTask = new LooperTimeTask();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mTask, 0, delayTime);
    }

}
