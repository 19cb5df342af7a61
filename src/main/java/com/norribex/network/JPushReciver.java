/*
 * Handles JPush broadcasts by intent action: a registration stores the device id and reports it to
 * the server, a custom message may post a system notification, a received notification is only
 * logged, and a tapped notification opens an activity. A custom message is parsed into a PushBean,
 * and a five-second gate shared through ToolUtil.lastPushTime, the stored user id and the url
 * prefix decide whether it is shown. Whether the app has a running task picks the target activity,
 * and the url scheme or host picks which screen and extras. Each posted notification uses
 * ToolUtil.id as its id and PendingIntent request code, then increments it.
 */
package com.norribex.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norribex.leyubaby.ActivityContentActivity;
import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.AskDoctorActivity;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.DoctorActivity;
import com.norribex.leyubaby.LoadingActivity;
import com.norribex.leyubaby.MainActivity;
import com.norribex.leyubaby.MessageTagListActivity;
import com.norribex.leyubaby.PersonMessageContentActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.RankActivity;
import com.norribex.leyubaby.TopicActivity;
import com.norribex.leyuobject.DoctorBean;
import com.norribex.leyuobject.PushBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.Content;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.velvonex.Tools.log;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器 如果不定义这个 Receiver，则： 1) 默认用户会打开主界面 2) 接收不到自定义消息
 */
@SuppressLint("NewApi")
public class JPushReciver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	/**
	 * Fetched lazily by onReceive; processCustomMessage and the doctor callback call notify on it,
	 * so they depend on onReceive having set it first.
	 */
	private NotificationManager mManager;
	/**
	 * Holds the last built notification; on pre-O devices a placeholder is made once, but every
	 * posted notification comes from a builder and overwrites it.
	 */
	private Notification mNotification;
	/**
	 * Reset to true for each custom message and cleared by the five-second gate; the local flag
	 * inside processCustomMessage shadows it from that point on.
	 */
	private boolean flag;

	/**
	 * Any exception thrown while handling the broadcast is caught below and dropped without
	 * logging, so a failing handler just ends the broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The lookup runs only once per receiver instance; later broadcasts reuse it.
			if (mManager == null) {
				mManager = (NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE
				);
			}
			// Channel "chat", the one the notifications below are posted on, is created on every
			// broadcast; creating a channel whose id already exists does not add a second one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0必须要弄一个通道  不然通知栏不展示

				NotificationChannel mNotificationChannel = new NotificationChannel(
						"chat",
						"后台录轨迹的通知",
						NotificationManager.IMPORTANCE_HIGH
				);
				mManager.createNotificationChannel(mNotificationChannel);
			}
			// getExtras returns null when the intent has none; handlers that read the bundle then
			// throw inside the try and the broadcast is dropped.
			Bundle bundle = intent.getExtras();
			// Actions other than these four do nothing beyond the channel setup above.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				log.e(TAG + "JPush用户注册成功");
				pushBindInfo(context, bundle);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				log.e(TAG + "接受到推送下来的自定义消息");
				processCustomMessage(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				log.e(TAG + "接受到推送下来的通知");
				receivingNotification(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				log.e(TAG + "用户点击打开了通知");
				openNotification(context, bundle);

			}
		} catch (Exception e) {

		}
	}

	// 打印Bundle内容
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:K, value:V" line per key, reading the notification id as an int and
		// the connection change as a boolean; for extras {"a":"1","b":"2"} it appends two lines,
		// "value: [a - 1]" and "value: [b - 2]", both tagged with the extras key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// Missing or empty extras append nothing for that key.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append(
							"\nkey:" + key + ", value: [" +
							myKey + " - " + json.optString(myKey) + "]"
						);
					}
				} catch (JSONException e) {
					// The JSONObject constructor throws before anything is appended, so invalid
					// extras leave no line for the key.
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				// String concatenation prints a null value as "null".
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * The bundle is not read; the id used is whatever JPushInterface.getUdid returns.
	 */
	private void pushBindInfo(final Context mContext, Bundle bundle) {
		String regId = JPushInterface.getUdid(mContext);
		// ToolUtil.id, the same counter used for notification ids, is passed as the second
		// argument, with regId as the alias.
		JPushInterface.setAlias(mContext, ToolUtil.id, regId); // 设置极光推送别名  直接使用id
		log.e("======" + regId);
		// The null check covers only the local save; updatePushToken below is still called with a
		// null regId.
		if(regId!=null){
			// The preference singleton must be initialised with the application context before
			// save or getUserId, and the receiver may run before anything else has done it.
			if(!LeYuPrefsClass.getInstance().isInit()){
				LeYuPrefsClass.getInstance().Init(mContext.getApplicationContext());
			}
			LeYuPrefsClass.getInstance().save("bd_channel_id",regId);
		}
		// Only a successful reply is logged; a failure is ignored.
		NetInfoHandle.getInstance().updatePushToken(mContext, regId, new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean result, T object) {
				if (result) {
					String mResult = (String) object;
					if (mResult != null) {
						log.e("创建极光推送返回信息" + mResult);
					}
				}
			}
		});
	}

	/**
	 * Only logs the title, alert and extras; context is not used and nothing is posted here.
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		log.e(TAG + " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		log.e(TAG + "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		log.e(TAG + "extras : " + extras);
	}

	private void openNotification(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		log.e(TAG + "extras : " + extras);
		Intent intent = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The app counts as running when one of the first 10 tasks has both its top and base
		// activity in package com.norribex.leyubaby.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
		boolean isAppRunning = false;
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals("com.norribex.leyubaby") && info.baseActivity.getPackageName().equals("com.norribex.leyubaby")) {
				isAppRunning = true;
				break;
			}
		}
		// Running app: extras containing "新的体温数据" open MainActivity marked "pushnewtemp", anything
		// else opens MessageTagListActivity; not running, LoadingActivity opens in both cases.
		if (isAppRunning) {
			if (extras != null && extras.contains("新的体温数据")) {
				intent = new Intent(context.getApplicationContext(), MainActivity.class);
				intent.setType("pushnewtemp");
			}else{
				intent = new Intent(context.getApplicationContext(), MessageTagListActivity.class);
			}
			// Needed because the activity is started from a receiver context, not from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			intent = new Intent(context.getApplicationContext(), LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 接收到极光推送信息后，判断是否做任务操作
	 * @param mContext
	 * @param bundle
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void processCustomMessage(Context mContext, Bundle bundle) {
        // Steps: parse the message, apply the time gate, check user id, url prefix and flag, pick
        // a target intent from whether the app runs and the url, then post a notification unless
        // the doctor branch posts its own.
        this.flag = true;
        bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        log.e(TAG + "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        log.e(TAG + "extras : " + extras);

        try {
            // A null message does nothing.
            if(message != null) {

                // A malformed message throws here and ends in the catch at the bottom with no
                // notification.
                PushBean mBean = GsonUtils.gsonToBean(message, PushBean.class);
                if(ToolUtil.lastPushTime==0){
                    ToolUtil.lastPushTime = System.currentTimeMillis();
                }else{
                    long timeDelta = System.currentTimeMillis()-ToolUtil.lastPushTime;
                    timeDelta/=1000;
                    if(timeDelta<5){
                        if(mBean.getType()==3||(mBean.getUrl()!=null&&mBean.getUrl().startsWith("leyu://"))){
                            this.flag = false;
                        }
                    }
                    ToolUtil.lastPushTime = System.currentTimeMillis();
                }
                if(!LeYuPrefsClass.getInstance().isInit()){
                    LeYuPrefsClass.getInstance().Init(mContext.getApplicationContext());
                }
                String user_id = LeYuPrefsClass.getInstance().getUserId();
                // Shown when the message's user_id equals the stored id, or the url starts with
                // "leyu:", or flag is still set; clearing flag blocks only messages that fail both
                // other tests.
                if ((mBean.getUser_id() != null && ToolUtil.checkString(user_id) && mBean.getUser_id().equals(user_id))
                        || (ToolUtil.checkString(mBean.getUrl()) && mBean.getUrl().startsWith("leyu:"))
                        || flag) {

                    // Runs once per receiver instance because of the null test.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&mNotification == null) {
                        mNotification = new Notification(R.drawable.ic_launcher, "",
                                System.currentTimeMillis()
                        );
                        mNotification.defaults |= Notification.DEFAULT_SOUND;
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    }

                    // Same running-app test as openNotification, but across the first 20 tasks.
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
                    boolean isAppRunning = false;
                    for (ActivityManager.RunningTaskInfo info : list) {
                        if (info.topActivity.getPackageName().equals("com.norribex.leyubaby") && info.baseActivity.getPackageName().equals
                                ("com.norribex.leyubaby")) {
                            isAppRunning = true;
                            break;
                        }
                    }
                    Intent intent = null;
                    // Set only in the doctor branch, whose callback posts its own notification, so
                    // the shared posting block at the end is skipped.
                    boolean flag = false;
                    if (isAppRunning) {
                        String url = mBean.getUrl();
                        if (ToolUtil.checkString(url)) {
                            if(url.startsWith("leyu:")){
                                if(url.startsWith("leyu://")){
                                    intent = new Intent(mContext.getApplicationContext(),DetailActivity.class);
                                    int i = url.indexOf('=');
                                    String moment_id = url.substring(i + 1,url.length());
                                    ToolUtil.moment_id = moment_id;
                                    Bundle mBudle = new Bundle();
                                    mBudle.putString("pushMomentId",moment_id);
                                    intent.putExtras(mBudle);
                                }else if(url.startsWith("leyu:theme")){
                                    // Fields are positional after splitting on '&', each taking
                                    // the text between its first and second '=';
                                    // "leyu:theme&tid=7&name=A&pic=p.png" gives tid "7", title
                                    // "A", pic "p.png". With fewer than four parts the index
                                    // throws and the catch below drops the message.
                                    String [] infos = url.split("&");
                                    String tid = infos[1].split("=")[1];
                                    String title_name = infos[2].split("=")[1];
                                    String pic = infos[3].split("=")[1];
                                    intent = new Intent(mContext.getApplicationContext(),TopicActivity.class);
                                    intent.putExtra("circle_id",tid);
                                    intent.putExtra("pic",pic);
                                    intent.putExtra("title",title_name);
                                }else if(url.startsWith("leyu:privatemessage")){
                                    // Same positional layout: parts 1 to 3 are the receiver id,
                                    // nickname and icon.
                                    String [] infos = url.split("&");
                                    String id = infos[1].split("=")[1];
                                    String name = infos[2].split("=")[1];
                                    String icon = infos[3].split("=")[1];
                                    intent = new Intent(mContext.getApplicationContext(),PersonMessageContentActivity.class);
                                    intent.putExtra("receiver_id",id);
                                    intent.putExtra("nickname",name);
                                    intent.putExtra("icon",icon);
                                }else if(url.startsWith("leyu:activity")){
                                    String [] infos = url.split("&");
                                    String id = infos[1].split("=")[1];
                                    String prise = infos[2].split("=")[1];
                                    intent = new Intent(mContext.getApplicationContext(),ActivityContentActivity.class);
                                    intent.putExtra("activity_id",id);
                                    // A non-numeric award makes Integer.valueOf throw, which ends
                                    // in the catch below.
                                    intent.putExtra("award",Integer.valueOf(prise));
                                }
                            }else if(url.startsWith("http://www.leyuchina.com")){
                                intent = new Intent(mContext.getApplicationContext(),RankActivity.class);
                                intent.putExtra("url",url);
                            } else if(url.startsWith("http://www.chunyuyisheng.com") || url.startsWith("https://www.chunyuyisheng.com")){
                                flag = true;
                                // The request is asynchronous; this method carries on with intent
                                // still null and flag true, so only the callback can post.
                                NetInfoHandle.getInstance().requestDoctorService(mContext, new NetInfoHandle.OnUserNetWorkListener() {

                                    @Override
                                    public <T> void handleResult(boolean result, T object) {
                                        if (result) {
                                            DoctorBean doctorBean = (DoctorBean) object;
                                            Intent intent  = null;
                                            // When the service is used up only a toast is shown
                                            // and no notification is posted.
                                            if (!doctorBean.isChunyu_server()) {
                                                Toast.makeText(mContext, "本月咨询医生服务已经用完！！", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (doctorBean.isProblem()) {
                                                    intent = new Intent(mContext.getApplicationContext(), DoctorActivity.class);
                                                    intent.putExtra("url", doctorBean.getHtml5_url());
                                                } else {
                                                    intent = new Intent(mContext.getApplicationContext(), AskDoctorActivity.class);
                                                    intent.putExtra("content", doctorBean);
                                                }
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // The current ToolUtil.id is the request code and
                                                // notify then increments it, so notifications posted
                                                // one after another get distinct request codes.
                                                PendingIntent pIntent = PendingIntent.getActivity(mContext.getApplicationContext(), ToolUtil.id, intent, 0);
                                                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){//8.0的notification方式
                                                    Notification.Builder builder = new Notification.Builder(mContext.getApplicationContext(), "chat");
                                                    // The second setDefaults replaces the first, leaving
                                                    // sound and lights without DEFAULT_ALL's vibration.
                                                    builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                                                            .setWhen(System.currentTimeMillis())
                                                            .setSmallIcon(R.drawable.ic_launcher)
                                                            .setContentTitle(mBean.getTitle())
                                                            .setContentText(mBean.getDescription()).setDefaults
                                                            (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                                            .setContentIntent(pIntent);
                                                    mNotification = builder.build();
                                                    mManager.notify(ToolUtil.id++, mNotification);
                                                } else {//8.0之前的notification方式
                                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.getApplicationContext());
                                                    builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                                                            .setWhen(System.currentTimeMillis())
                                                            .setSmallIcon(R.drawable.ic_launcher)
                                                            .setContentTitle(mBean.getTitle())
                                                            .setContentText(mBean.getDescription()).setDefaults
                                                            (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                                            .setContentIntent(pIntent);
                                                    mNotification = builder.build();
                                                    mManager.notify(ToolUtil.id++, mNotification);
                                                }
                                            }
                                        } else {
                                            // On failure the result object is cast to SuccuceBean
                                            // and its message is toasted.
                                            SuccuceBean bean = (SuccuceBean) object;
                                            Toast.makeText(mContext, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } else if(url.startsWith("http://res.leyuchina.com/")){
                                // Resources on this host open in RankActivity, like the
                                // leyuchina.com pages above.
                                intent = new Intent(mContext.getApplicationContext(),RankActivity.class);
                                intent.putExtra("url",url);
                            } else {
                                // Any other url opens in the in-app web view with type 1.
                                intent = new Intent(mContext.getApplicationContext(), AllWebViewActivity.class);
                                intent.putExtra(Content.WEBVIEW_URL, url);
                                intent.putExtra("type",1);
                            }
                        } else {
                            // With no url, type 3 opens MainActivity with the same "pushnewtemp"
                            // marker used in openNotification; other types open the web view with
                            // the empty url.
                            if (mBean.getType() == 3) {
                                intent = new Intent(mContext.getApplicationContext(), MainActivity.class);
                                intent.setType("pushnewtemp");
                            } else {
                                intent = new Intent(mContext.getApplicationContext(), AllWebViewActivity.class);
                                intent.putExtra(Content.WEBVIEW_URL, url);
                            }
                            intent.putExtra("type",1);
                        }
                    } else {
                        String url = mBean.getUrl();
                        // Cleared first so a url from an earlier message is not left behind when
                        // this one has none.
                        ToolUtil.pushUrl = null;
                        intent = new Intent(mContext.getApplicationContext(), LoadingActivity.class);
                        if (ToolUtil.checkString(url)) {
                            ToolUtil.pushUrl = url;
                            intent.putExtra("pushUrl", url);
                        }
                    }
                                            // Skipped when no target was chosen or the doctor
                                            // callback owns the notification.
                                            if(intent!=null&&!flag){
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                PendingIntent pIntent = PendingIntent.getActivity(mContext.getApplicationContext(), ToolUtil.id, intent, 0);
                        // From Android 8.0 a notification must name a channel; "chat" is the one
                        // created in onReceive.
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){//8.0的notification方式
                            Notification.Builder builder = new Notification.Builder(mContext.getApplicationContext(),"chat");
                            builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                                    .setWhen(System.currentTimeMillis())
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setTicker("新消息")
                                    .setContentTitle(mBean.getTitle())
                                    .setContentText(mBean.getDescription()).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                    .setContentIntent(pIntent);
                            mNotification = builder.build();
                            //当前的消息id
                            Log.e("当前的id信息","id为： "+ToolUtil.id);
                            // Post-increment gives each notification a new id, so it does not
                            // replace the previous one.
                            mManager.notify(ToolUtil.id++, mNotification);
                        }else {//8.0之前的notification方式
                            // Pre-O path: NotificationCompat without a channel, otherwise built
                            // with the same settings.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.getApplicationContext());
                            builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                                    .setWhen(System.currentTimeMillis())
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setTicker("新消息")
                                    .setContentTitle(mBean.getTitle())
                                    .setContentText(mBean.getDescription()).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                    .setContentIntent(pIntent);
                            mNotification = builder.build();
                            //当前的消息id
                            Log.e("当前的id信息", "id为： " + ToolUtil.id);
                            mManager.notify(ToolUtil.id++, mNotification);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Logged for any exception, including url index and number errors, not just bad JSON;
            // the message is then dropped.
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }
}
