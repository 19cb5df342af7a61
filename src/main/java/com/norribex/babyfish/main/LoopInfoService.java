/*
 * Background service that polls the server for messages on a Timer and handles each message
 * according to its type. Type 2 messages save or delete baby temperature rows in the LitePal
 * database and report them through OnTempPushCallBack. Types 3 and 4 store moment like/comment
 * rows and may post a status-bar notification. Type 5 family-link replies are posted on EventBus
 * or shown as a toast. Clients bind to get the instance through LoopBinder, then register the
 * temperature callback and can call directLoop to poll at once.
 */
package com.norribex.babyfish.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.MessageBean;
import com.welnora.babyfish.gsonutil.MessageMomentBean;
import com.welnora.babyfish.gsonutil.MessageSenderBean;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.community.message.MessageCenterActivity;
import com.norribex.babyfish.database.beanTest.Baby;
import com.norribex.babyfish.database.beanTest.BabyTempInfo;
import com.norribex.babyfish.database.beanTest.MessageInfo;
import com.norribex.babyfish.main.eventbus.FamilyRequestEvent;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoopInfoService extends Service {

	/**
	 * Current polling task and the timer that runs it; both are replaced on each start and
	 * cancelled in onDestroy.
	 */
	private LooperTimeTask mTask;
	private Timer mTimer;
	private NotificationManager mManager;
	/**
	 * One Notification object is reused for every alert; only its event info changes per notify
	 * call.
	 */
	private Notification mNotification;
	
	/**
	 * Next notification id, incremented after each notify, so alerts get ids 1, 2, 3 and none
	 * replaces an earlier one.
	 */
	private int id = 1;
	/**间隔时间5分钟*/
	private long delayTime = 1000 * 60 * 5; 
	/**
	 * Delay before the first poll, in milliseconds; later polls follow every delayTime, that is
	 * 1000*60*5 = 300000 ms.
	 */
	private long startTime = 2000;
	/**
	 * Logged-in user id, read once in onCreate; if it is null, every like or comment sender counts
	 * as another user, since equals(null) is false.
	 */
	private String user_id = null;
	// 判断是否有弹出信息
	private boolean newMomentMessage = false,newTempMessage = false, newFamilyMessage=false;

	/**
	 * Cleared on the first like or comment from another user in a batch and set back after the
	 * batch, so each poll shows at most one moment notification.
	 */
	public boolean PraiseAndCommentFlag = true;
	public boolean temptureFlag = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns the same LoopBinder for every bind; callers cast it to reach getService.
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker text shows when the notification is posted; sound is added to the defaults,
		// and FLAG_AUTO_CANCEL removes the notification once tapped.
		mNotification = new Notification(R.drawable.ic_launcher, "您有新的信息", System.currentTimeMillis());
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// The id is read only here; every later poll reuses this value.
		user_id = SharedPreferencesUtil.getInstance(this).getString("leyu_user_id", null);
	}

	/**
	 * 启动定时轮询任务
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Cancelling any earlier timer keeps repeated startService calls from stacking several
		// polling schedules.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();

		if (mTask != null) {
			mTask.cancel();
		}
		// A TimerTask cannot be scheduled twice, so a fresh task is made for the new timer.
		mTask = new LooperTimeTask();

		if (mTimer != null) {
			// First run after startTime (2000 ms), then every delayTime (300000 ms), on the
			// timer's own background thread.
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
		
		// Removes the notifications posted before the manager reference is dropped.
		mManager.cancelAll();
		mManager = null;
		super.onDestroy();
	}

	/**
	 * Each run just calls getNetWorkInfo on the Timer thread.
	 */
	class LooperTimeTask extends TimerTask {

		@Override
		public void run() {
			getNetWorkInfo();
		}
	}
	/**
	 * 获取网络信息
	 */
	public void getNetWorkInfo() {
		LogUtil.e("LoopInfoService", "ssssssssssssssssssssssss");
		
		// When the network is unavailable the poll is skipped, and the next attempt is the next
		// timer tick.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			
			PublishMessageUtil.getMessage(this, user_id, new PublishMessageUtil.OnNetWorkListener() {
				
				@Override
				public void handleResult(String str) {
					LogUtil.e("LoopInfoService", "str=" + str);
					// A null response is ignored, and a response without a non-empty messages
					// field does nothing.
					if (str != null) {
						try {
							JSONObject obj = new JSONObject(str);
							if (obj.has("messages")
									&& !obj.getString("messages").isEmpty()) {
								
								List<MessageBean> allBeans = GsonUtils.gsonToList(
										obj.getString("messages"), MessageBean.class);
								if (allBeans.size() > 0) {
									boolean tempSaved = false;
									for (MessageBean bean : allBeans) {
										// Type 2 is temperature (subtype 0 saves, 1 deletes), 3
										// and 4 are likes and comments, 5 is a family link; any
										// other type is skipped.
										switch (bean.getMessage_type()) {
										case 2:
											switch (bean.getMessage_subtype()) {
											case 0:
												// Passes the whole response, not this bean. The
												// called method scans every message itself, so it
												// runs only once per batch.
												if (!tempSaved) {
													tempSaved = true;
													savePushTemp(str);
												}
												break;
											case 1:
												// This runs once for every delete message, and each
												// call filters the whole batch again for type 2
												// subtype 1 entries.
												deletePushTemp(str);
												break;
											}
											break;
										case 3:
										case 4:
											// Every like or comment is stored, including ones the
											// user sent; only the notification depends on the
											// sender.
											savePraiseOrCommentInfo(bean);
											// Notifies only when the sender is not this user and
											// no notification has been shown yet in this batch.
											if (!bean.getMessage_data().getSender().getUser_id().equals(user_id) && PraiseAndCommentFlag) {
												PraiseAndCommentFlag = false;
												LoopInfoService.this.newMomentMessage = true;
												createAndShowMessage();
											}
											break;
										case 5:
											MessageSenderBean sender = bean.getMessage_data().getSender();
											// Subtype 0 is an incoming request, posted as event
											// code 1 with nickname and id. Otherwise, result 2 is
											// a refusal that clears leyu_family and shows a toast,
											// and any other result is posted as event code 2.
											if (bean.getMessage_subtype() == 0) {
												EventBus.getDefault().post(new FamilyRequestEvent(1, sender.getNickname(), sender.getUser_id()));
											} else if (bean.getMessage_data().getResult() == 2) {// 拒绝
												SharedPreferencesUtil.getInstance(LoopInfoService.this).putBoolean("leyu_family", false);
												Toast.makeText(LoopInfoService.this, sender.getNickname() + "拒绝了你关联家人的请求！", 1000).show();
											} else {
												EventBus.getDefault().post(new FamilyRequestEvent(2, sender.getNickname()));
											}
											break;
										}
									}
									
									// Re-arms the one-notification-per-batch guard for the next
									// poll.
									PraiseAndCommentFlag = true;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Opens MessageCenterActivity in a new task. newMomentMessage is consumed here, so a later
	 * call without a new message shows nothing.
	 */
	protected void createAndShowMessage() {
		if (newMomentMessage) {
			newMomentMessage = false;
			Intent intent = new Intent(this, MessageCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

			mNotification.setLatestEventInfo(this, "时刻消息", "对时刻的点赞及评论!!!", pIntent);
			mManager.notify(id++, mNotification);
		}
	}

	/**
	 * 保存点赞或评论信息到数据库
	 * @param bean
	 */
	private void savePraiseOrCommentInfo(MessageBean bean) {
		// Copies the message header, the moment fields and the sender into one MessageInfo row;
		// the message must carry both a moment and a sender.
		MessageMomentBean momentBean = bean.getMessage_data().getMoment();
		MessageSenderBean senderBean = bean.getMessage_data().getSender();
		
		MessageInfo mInfo = new MessageInfo();
		mInfo.setMessage_type(bean.getMessage_type());
		mInfo.setMessage_subtype(bean.getMessage_subtype());
		mInfo.setCreated_time(bean.getCreated_time());
		mInfo.setPriority(bean.getPriority());
		
		mInfo.setUser_id(momentBean.getUser_id());
		mInfo.setBaby_id(momentBean.getBaby_id());
		mInfo.setCares_count(momentBean.getCares_count());
		mInfo.setComments_count(momentBean.getComents_count());
		mInfo.setMoment_id(momentBean.getMoment_id());
		mInfo.setText(momentBean.getText());
		
		mInfo.setSend_user_id(senderBean.getUser_id());
		mInfo.setSend_nickname(senderBean.getNickname());

		// save inserts a new row on each call, so a message received twice is stored twice.
		mInfo.save();
	}
	
	/**
	 * 实时保存体温接口
	 */
	public interface OnTempPushCallBack {
		/**实时保存体温到数据库*/
		public void onSaveTemp(BabyTempInfo mInfo);
		/**删除数据库中的体温信息*/
		public void onDeleteTemp(String eid, BabyTempInfo mInfo);
	}
	/**
	 * Must be set through setOnTempPushCallBack before any type 2 message arrives, because both
	 * temperature methods call it without a null check.
	 */
	public OnTempPushCallBack onTempPushCallBack;
	public void setOnTempPushCallBack(OnTempPushCallBack onTempPushCallBack) {
		this.onTempPushCallBack = onTempPushCallBack;
	}
	/**
	 * 保存新发布的体温信息
	 * @param str 体温信息
	 */
	public void savePushTemp(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray objs = jsonObject.getJSONArray("messages");
			// A local that shadows the field with a fresh read from preferences, defaulting to the
			// literal string user_id.
			String user_id = SharedPreferencesUtil.getInstance(this).getString("leyu_user_id", "user_id");
			
			// Any message in the batch whose message_data has a key equal to the stored baby id
			// gives one row, whatever its type. If baby_id1 is b7 and two messages contain b7, two
			// rows are saved.
			if (SharedPreferencesUtil.getInstance(this).contains("baby_id1")) {
				String babyOneId = SharedPreferencesUtil.getInstance(this).getString("baby_id1", "baby_id");
				for (int i = 0; i < objs.length(); i++) {
					if (objs.getJSONObject(i).getJSONObject("message_data").has(babyOneId)) {
						
						JSONObject oneObj = objs.getJSONObject(i).getJSONObject("message_data").getJSONObject(babyOneId);
						String eid = oneObj.getString("eid");
						long time_created = oneObj.getLong("time_created");
						// The value is kept as sent, so 36.5 is stored as "36.5".
						String temperature = oneObj.getString("temperature");
						String image = "";
						if (oneObj.has("image")) {
							image = oneObj.getString("image");
						}
						// The row is linked to the local Baby for this user and baby id; without
						// such a Baby the entry is skipped and no callback fires.
						List<Baby> babies = DataSupport.where("user_id=? and baby_id=?", user_id, babyOneId).find(Baby.class);
						if (babies != null && babies.size() > 0) {
							BabyTempInfo mInfo = new BabyTempInfo();
							mInfo.setBaby(babies.get(0));
							mInfo.setTemperature(temperature + "");
							mInfo.setTime_created(time_created);
							mInfo.setEid(eid);
							mInfo.setFlag(1);
							mInfo.setUrl(image);
							mInfo.save();
							// The callback receives the record after it has been saved.
							onTempPushCallBack.onSaveTemp(mInfo);
						}
					}
				}
			}
			
			// Same steps for the second stored baby id.
			if (SharedPreferencesUtil.getInstance(this).contains("baby_id2")) {
				String babyTwoId = SharedPreferencesUtil.getInstance(this).getString("baby_id2", null);
				for (int i = 0; i < objs.length(); i++) {
					if (objs.getJSONObject(i).getJSONObject("message_data").has(babyTwoId)) {
						
						JSONObject oneObj = objs.getJSONObject(i).getJSONObject("message_data").getJSONObject(babyTwoId);
						String eid = oneObj.getString("eid");
						long time_created = oneObj.getLong("time_created");
						String temperature = oneObj.getString("temperature");
						String image = "";
						if (oneObj.has("image")) {
							image = oneObj.getString("image");
						}
						List<Baby> babies = DataSupport.where("user_id=? and baby_id=?", user_id, babyTwoId).find(Baby.class);
						if (babies != null && babies.size() > 0) {
							BabyTempInfo mInfo = new BabyTempInfo();
							mInfo.setBaby(babies.get(0));
							mInfo.setTemperature(temperature + "");
							mInfo.setTime_created(time_created);
							mInfo.setEid(eid);
							mInfo.setFlag(1);
							mInfo.setUrl(image);
							mInfo.save();
							
							onTempPushCallBack.onSaveTemp(mInfo);
						}
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除推送的体温信息
	 * @param str 体温信息
	 */
	public void deletePushTemp(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray allObjs = jsonObject.getJSONArray("messages");
			// The raw array and the Gson list come from the same messages text, so index i names
			// the same message in both.
			List<MessageBean> beans = GsonUtils.gsonToList(jsonObject.getString("messages"), MessageBean.class);
			JSONArray objs = new JSONArray();
			// Keeps only type 2 subtype 1 entries. For example, a batch of [3, 2/1, 2/0] leaves
			// just the second message.
			for (int i = 0; i < allObjs.length(); i++) {
				if (beans.get(i).getMessage_type() == 2 && beans.get(i).getMessage_subtype() == 1) {
					objs.put(allObjs.getJSONObject(i));
				}
			}
			
			if (SharedPreferencesUtil.getInstance(this).contains("baby_id1")) {
				String babyOneId = SharedPreferencesUtil.getInstance(this).getString("baby_id1", "baby_id");
				for (int i = 0; i < objs.length(); i++) {
					if (objs.getJSONObject(i).getJSONObject("message_data").has(babyOneId)) {
						JSONObject oneObj = objs.getJSONObject(i).getJSONObject("message_data").getJSONObject(babyOneId);
						// Rows are matched by eid alone; only the first match is deleted and then
						// passed to the callback with that eid.
						List<BabyTempInfo> mInfos = DataSupport.where("eid=?", oneObj.getString("eid")).find(BabyTempInfo.class);
						if (mInfos != null && mInfos.size() > 0) {
							mInfos.get(0).delete();
							onTempPushCallBack.onDeleteTemp(oneObj.getString("eid"), mInfos.get(0));
						}
					}
				}
			}
			
			// Same lookup for the second stored baby id.
			if (SharedPreferencesUtil.getInstance(this).contains("baby_id2")) {
				String babyTwoId = SharedPreferencesUtil.getInstance(this).getString("baby_id2", null);
				for (int i = 0; i < objs.length(); i++) {
					if (objs.getJSONObject(i).getJSONObject("message_data").has(babyTwoId)) {
						JSONObject oneObj = objs.getJSONObject(i).getJSONObject("message_data").getJSONObject(babyTwoId);
						
						List<BabyTempInfo> mInfos = DataSupport.where("eid=?", oneObj.getString("eid")).find(BabyTempInfo.class);
						if (mInfos != null && mInfos.size() > 0) {
							mInfos.get(0).delete();
							onTempPushCallBack.onDeleteTemp(oneObj.getString("eid"), mInfos.get(0));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 当有新体温消息时，弹出
	 */
	protected void createTempShowMessage() {
		if (newMomentMessage) {
			newMomentMessage = false;
			Intent intent = new Intent(this, MainActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

			mNotification.setLatestEventInfo(this, "体温消息", "家人有测量最新体温!!!", pIntent);
			mManager.notify(id++, mNotification);
		}
	}
	
	/**
	 * 其他地方调用，进行网络连接，判断是否有新信息
	 */
	public void directLoop() {
		// Replaces the pending task so the poll runs now (delay 0) and the five-minute cycle
		// restarts from this moment. An existing timer is reused, and a new one is created if
		// onDestroy cleared it.
		if(mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		mTask = new LooperTimeTask();
		
		if(mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.schedule(mTask, 0, delayTime);
	}

	/**
	 * Created with the service instance, so every bind gets this one binder.
	 */
	private IBinder mBinder = new LoopBinder();
	/** 进行连接时使用的操作类*/
	public class LoopBinder extends Binder {

		/**
		 * 获得LoopInfoService的实例化
		 * @return LoopInfoService
		 */
		public LoopInfoService getService() {
			// Hands out the live service so the bound client can call setOnTempPushCallBack and
			// directLoop.
			return LoopInfoService.this;
		}
	}
}
