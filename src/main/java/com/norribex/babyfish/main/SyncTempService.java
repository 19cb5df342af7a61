/*
 * Runs temperature-record work on a background IntentService. Static start methods pack a user id,
 * a baby id and a type string into an Intent, and onHandleIntent dispatches on that type to load
 * records, add one record or sync. Local records are read and written through LeyuDB on
 * AsyncTasks, and results reach listeners as AllTempEvent or LastTempEvent posts on the default
 * EventBus. A sync downloads server records through PublishMessageUtil, saves them and applies
 * server deletions. It then uploads local records marked pending add (flag 0) or pending delete
 * (flag -1), for a first baby and for an optional second baby whose id comes from shared
 * preferences.
 */
package com.norribex.babyfish.main;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welnora.babyfish.gsonutil.TempBean;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.database.beanTest.Baby;
import com.norribex.babyfish.database.beanTest.BabyTempInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.eventbus.AllTempEvent;
import com.norribex.babyfish.main.eventbus.LastTempEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.litepal.crud.DataSupport;

public class SyncTempService extends IntentService {
	private static String tag = "SyncTempService";
	/**
	 * babyId2 is assigned only by syncTemp intents, so it keeps its last value while other intent
	 * types are handled.
	 */
	String userId, babyId, babyId2;
	/**
	 * Static, so it is shared by every instance of the service, and getDayItems returns the list
	 * itself rather than a copy.
	 */
	private static ArrayList<DrawItem> dayItems;
    public SyncTempService() {
        super("SyncTempService");
    }
    public SyncTempService(String name) {
		super(name);
	}
    public static ArrayList<DrawItem> getDayItems() {
		return dayItems;
	}
    /**
     * Each start method stores its dispatch key with setType rather than an action, and
     * onHandleIntent compares getType against these exact strings.
     */
    public static void startUpdateField(Context mContext ,String userId, String curBabyId){
    	Intent intent = new Intent(mContext, SyncTempService.class);
    	intent.setType("updateTempRecord");
    	intent.putExtra("user_id", userId);
        intent.putExtra("baby_id", curBabyId);
        mContext.startService(intent);

    }
    /**
     * The item travels as an extra, and onHandleIntent reads it back with getSerializableExtra and
     * a DrawItem cast, so both sides must use the same form.
     */
    public static void startAddSimpleTemp(Context mContext, String userId, String curBabyId, DrawItem item){
    	Intent intent = new Intent(mContext, SyncTempService.class);
    	intent.setType("addSimpleTemp");
    	intent.putExtra("drawitem", item);
    	intent.putExtra("user_id", userId);
        intent.putExtra("baby_id", curBabyId);
        mContext.startService(intent);
    }
    
    public static void startSyncTemp(Context mContext,String userId, String babyId, String babyId2){
    	LogUtil.e(tag, "第三方登录进行同步请求"+userId+"==="+babyId);
    	Intent intent = new Intent(mContext, SyncTempService.class);
    	intent.setType("syncTemp");
    	intent.putExtra("user_id", userId);
        intent.putExtra("baby_id", babyId);
        intent.putExtra("baby_id2", babyId2);
        mContext.startService(intent);
    }   
    
    public static void startGetCurrentAllTemp(Context mContext,String userId,String curBabyId){
    	Intent intent = new Intent(mContext, SyncTempService.class);
    	intent.setType("getalltemp");
    	intent.putExtra("user_id", userId);
        intent.putExtra("baby_id", curBabyId);
        mContext.startService(intent);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
    	// A null intent is skipped. An intent whose type matches none of the four strings is also
    	// ignored.
    	if(intent != null){
    		// These are kept in fields because the server save tasks read userId, babyId and babyId2
    		// when they run, so they use the ids from the most recent intent.
    		userId = intent.getStringExtra("user_id");
    		babyId = intent.getStringExtra("baby_id");
    		if(intent.getType().equals("addSimpleTemp")){
    			DrawItem item = (DrawItem) intent.getSerializableExtra("drawitem");
    			handleSimpleTemp(userId,babyId,item);
    		}else if(intent.getType().equals("getalltemp")){
    			handleAllTemps(userId,babyId);
    			
    		}else if(intent.getType().equals("syncTemp")){
    			babyId2 = intent.getStringExtra("baby_id2");
    			handleSyncTemp(userId,babyId,babyId2);
    			
    		}else if(intent.getType().equals("updateTempRecord")){
    			handleUpdateField(userId,babyId);
    			
    		}
    	}
    }
    private void handleUpdateField(final String userId, final String babyId) {
	}
    private void handleAllTemps(final String userId, final String babyId) {
    	new AllTempAsyncTask().execute(babyId);
	}
	/**
	 * The server reply decides how the record is stored. A non-null reply gives flag 1 with the
	 * server eid and image URL. A null reply gives flag 0 with empty eid and URL, which marks it
	 * as a pending add for the next sync upload. The ids go to the task constructor, so a later
	 * intent that overwrites the fields cannot change them.
	 */
	private void handleSimpleTemp(final String userId, final String babyId,final DrawItem item) {
		PublishMessageUtil.publishSimpleTempEvent(this, userId, babyId, item,new PublishMessageUtil.OnSimpleTempListener() {

			@Override
			public void handleResult(String jsonString) {
				if(jsonString!=null){
					String eid = JsonUtil.getBabyTempEid(jsonString);
					item.setFlag(1);
					item.setEid(eid);
					item.setImgUrl(JsonUtil.getBabyTempUrl(jsonString));
				}else{
	            	item.setFlag(0);
	            	item.setEid("");
	            	item.setImgUrl("");
				}
	            new SaveSimpleTempAsyncTask(userId, babyId).execute(item);
			}

			@Override
			public void handle(int resendTime, String jsonString) {
			}
		});
	}
    /**
     * Converts each BabyTempInfo with ToolUtil in the order the database returns them. It returns
     * an empty list, never null, when there are no rows or the query gives null.
     */
    public ArrayList<DrawItem> loadDataFromDataBase(String baby_id) {
        ArrayList<DrawItem> allItems = new ArrayList<DrawItem>();
        List<BabyTempInfo> allTempInfo= LeyuDB.getInstance().findBabyTempInfos(baby_id);
        if (allTempInfo != null && allTempInfo.size()>0) {
	        for (int i = 0; i < allTempInfo.size(); i++) {
	            DrawItem item = ToolUtil.BabyTempToDrawItem(allTempInfo.get(i));
	            allItems.add(item);
	        }
        }
		return allItems;
	}
    /**
     * Loads one baby's records off the main thread, then sorts them by DrawItem's natural order on
     * the main thread. It posts the whole list together with its last element as the latest
     * reading. For a baby with no records nothing is posted.
     */
    protected class AllTempAsyncTask  extends AsyncTask<String, Integer, ArrayList<DrawItem>>{

		@Override
		protected ArrayList<DrawItem> doInBackground(String... params) {
			ArrayList<DrawItem> tempAllItems = loadDataFromDataBase(params[0]);
			return tempAllItems;
		}

		@Override
		protected void onPostExecute(ArrayList<DrawItem> result) {
			if(result != null && result.size()>0){
				Collections.sort(result);
				EventBus.getDefault().post(new AllTempEvent(result,result.get(result.size()-1)));
			}
		}
    	
		
    	
    }
    /**
     * Looks up the Baby row that matches both ids through LitePal. list.get(0) requires at least
     * one match. The temperature is stored as truncated tenths, so 37.56 becomes 375.6, is cast to
     * 375 and is saved as "375".
     */
    protected class SaveSimpleTempAsyncTask extends AsyncTask<DrawItem, Integer, DrawItem>{
		private final String userId;
		private final String babyId;

		SaveSimpleTempAsyncTask(String userId, String babyId) {
			this.userId = userId;
			this.babyId = babyId;
		}

		@Override
		protected DrawItem doInBackground(DrawItem... params) {
			DrawItem item = params[0];
			List<Baby> list = DataSupport.where("user_id=? and baby_id=?",userId,babyId).find(Baby.class);
			if(item.getFlag()==1)
				LeyuDB.getInstance().saveTemperature(list.get(0),""+(int)(item.getTemp()*10),item.getTime_create(),
						TimeZone.getDefault().getID(),item.getImgPath(),item.getImgUrl(),babyId,userId,item.getEid(),1);
			else
				LeyuDB.getInstance().saveTemperature(list.get(0),""+(int)(item.getTemp()*10),item.getTime_create(),
						TimeZone.getDefault().getID(),item.getImgPath(),item.getImgUrl(),babyId,userId,"",0);
			return item;
		}

		@Override
		protected void onPostExecute(DrawItem result) {
			LogUtil.e(tag, "===SaveSimpleTempAsyncTask===378====");
			super.onPostExecute(result);
		}
    	
    	
    }
    
    /**
     * Has two parts. The first is a download callback that merges server data, then uploads
     * pending records and stores the sync time. The second uploads pending records directly when
     * the stored timestamps agree.
     */
    private void handleSyncTemp(final String user_id, final String babyOneId, final String babyTwoId) {
    	final LeyuDB leyuDB = LeyuDB.getInstance();
    	final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		LogUtil.e(tag,"时间戳不一致，需先同步服务器体温数据，然后批量上传本地体温数据===868===============");
		PublishMessageUtil.publishTempFromServeEvent(this, sharedPreferencesUtil, leyuDB, new PublishMessageUtil.OndownLoadTempListener() {
			@Override
			public void handleResult(String resultString) {
				if(resultString!=null){
					LogUtil.e(tag,"时间戳不一致，需先同步服务器体温数据，然后批量上传本地体温数据==="+640+"==============="+JsonUtil.getResCode(resultString));
					// This result code marks a reply with no temperature data. The method posts
					// AllTempEvent(100) and returns, so the second-baby, deletion and upload steps
					// and the sync-time update are all skipped.
					if(JsonUtil.getResCode(resultString).equals("E_0010_0002")){//无温度数据
				   		EventBus.getDefault().post(new AllTempEvent(100));
						return;
					}
					long time = System.currentTimeMillis();
					ArrayList<TempBean> tempBeans1 = JsonUtil.getCreateTempFromServer2(resultString, babyOneId,leyuDB);
					LogUtil.e(tag,"时间戳不一致，需先同步服务器体温数据，然后批量上传本地体温数据==="+651+"==============="+(System.currentTimeMillis()-time));
					// The last parsed server record is posted as the latest reading before the
					// list is saved.
					if(tempBeans1 != null &&tempBeans1.size()>0){//服务器有体温数据
						LogUtil.e(tag, "EventBus.getDefault().post(new LastTempEvent1111111111==============="+(System.currentTimeMillis()-time));
						EventBus.getDefault().post(new LastTempEvent(ToolUtil.tempBeanToDrawItem(tempBeans1.get(tempBeans1.size()-1))));
						new SaveTempAsyncTask().execute(tempBeans1);
					}else{//服务器无体温数据，发送本地最后一条体温
						LogUtil.e(tag, "EventBus.getDefault().post(new LastTempEvent22222==============="+(System.currentTimeMillis()-time));
						// With no server records, the latest local record is posted instead, and
						// only if one exists.
						if(leyuDB.getLastBabyTempInfo(babyOneId)!=null)
							EventBus.getDefault().post(new LastTempEvent(ToolUtil.BabyTempToDrawItem(leyuDB.getLastBabyTempInfo(babyOneId))));
					}
						
					// This local babyTwoId shadows the method parameter inside the callback, so
					// the steps below use the id from preferences. A stored value equal to
					// "baby_id" is treated as no second baby.
					String babyTwoId = sharedPreferencesUtil.getString("baby_id2", null);//判断是否有多个宝宝的id,获取第二个宝宝的id
					if(babyTwoId!=null && !babyTwoId.equals("baby_id")){
						ArrayList<TempBean> tempBeans2 = JsonUtil.getCreateTempFromServer2(resultString, babyTwoId,leyuDB);
						if(tempBeans2 != null &&tempBeans2.size()>0){
							new SaveTempTwoAsyncTask().execute(tempBeans2);
						}
					}
					
					// Records that the server reports as deleted for either baby are removed
					// locally by eid.
					ArrayList<String> eids = JsonUtil.getDeleteTempEidFromServer2(resultString,babyOneId,babyTwoId,leyuDB);
					if(eids.size()>0){
						LogUtil.e(tag, "家人删除或者另一个移动端进行了删除，到本移动端进行同步也要删除===1047");
						leyuDB.deleteAllServerTemp(eids);
					}
					List<BabyTempInfo> deleteInfo = leyuDB.findBabyCreateOrDeleteTempInfos(babyOneId,-1);//找出要删除的温度
					List<BabyTempInfo> createInfo = leyuDB.findBabyCreateOrDeleteTempInfos(babyOneId,0);//找出要添加的温度
					if(deleteInfo.size()>0||createInfo.size()>0){//需要更新的温度
						LogUtil.e(tag, "执行上传预添加和预删除的体温数据，也就是flag = 0 和 -1的数据   ===1064");
						PublishMessageUtil.publishTempToServeEvent(SyncTempService.this, sharedPreferencesUtil,leyuDB,babyOneId,deleteInfo,createInfo,1,
								new PublishMessageUtil.OnUpdateTempListener() {

									@Override
									public void handleResult(String resultString) {

									}
									
									@Override
									public void update(boolean isUpdate) {

									}
								});
						// The second baby is uploaded only when the preference key exists and
						// holds a non-null value.
						if(sharedPreferencesUtil.contains("baby_id2") && sharedPreferencesUtil.getString("baby_id2", null)!=null){
							deleteInfo = leyuDB.findBabyCreateOrDeleteTempInfos(babyTwoId,-1);//找出要删除的温度
							createInfo = leyuDB.findBabyCreateOrDeleteTempInfos(babyTwoId,0);//找出要添加的温度
							if(deleteInfo.size()>0||createInfo.size()>0){
								PublishMessageUtil.publishTempToServeEvent(SyncTempService.this, sharedPreferencesUtil,leyuDB,babyTwoId,deleteInfo,createInfo,2,
										new PublishMessageUtil.OnUpdateTempListener() {

											@Override
											public void handleResult(String resultString) {

											}

											@Override
											public void update(boolean isUpdate) {

											}
										});
							}								
						}
					}
					// Saves the "leyu_temp_timestamp" preference (default 0) as the user's last
					// sync time, so the next run finds the timestamps in agreement until that
					// preference changes.
					leyuDB.updateSyncTime(user_id,sharedPreferencesUtil.getLong("leyu_temp_timestamp", 0));//同步完成之后把服务器返回的时间戳进行更新
				}
			}
		});
		// When the stored sync time differs from the temperature timestamp, the download above
		// uploads the pending records itself after merging; only when they match (nothing newer
		// on the server) are they uploaded here, so no record is sent twice.
		final boolean timestampsAgree = sharedPreferencesUtil.getLong("leyu_temp_timestamp", 0) == leyuDB.getLastSyncTimeStampe(user_id);
		LogUtil.e(tag,"时间戳一致，无需更新保存，直接上传=====================832===============");
		final List<BabyTempInfo> deleteInfo = leyuDB.findBabyCreateOrDeleteTempInfos(babyOneId,-1);//找出要删除的温度
		final List<BabyTempInfo> createInfo = leyuDB.findBabyCreateOrDeleteTempInfos(babyOneId,0);//找出要添加的温度
		if(timestampsAgree && deleteInfo!=null && createInfo!=null){
			LogUtil.e(tag,"deleteInfo.size===="+deleteInfo.size()+"==createInfo.size===="+createInfo.size());
			if(deleteInfo.size()>0||createInfo.size()>0){//需要更新的温度
				// This overload passes user_id instead of the preferences and database objects
				// that the callback path passes.
				PublishMessageUtil.publishTempToServeEvent(this, user_id,babyOneId,deleteInfo,createInfo,1,
						new PublishMessageUtil.OnUpdateTempListener() {
							
							@Override
							public void handleResult(String resultString) {
								if(resultString!=null){
									JsonUtil.getTempFileNo(resultString);
									// Server eids are matched by 1-based position, so createInfo
									// must keep the order in which it was uploaded. For example,
									// the record at i = 1 gets the eid at position 2 and is
									// located by its time_created.
									String eidString = JsonUtil.getCreateTempEidString(resultString,babyOneId);
									LogUtil.e("publishTempToServeEvent", "eidString==="+eidString);
									for (int i = 0; i < createInfo.size(); i++) {
										LogUtil.e("publishTempToServeEvent", "eidString==="+JsonUtil.getCreateTempEid(eidString, i+1));
										leyuDB.updateTemperature(createInfo.get(i).getTime_created(), JsonUtil.getCreateTempEid(eidString, i+1));
									}
									LogUtil.e(tag,"时间戳一致，无需更新，直接上传=====================186===============");
									LogUtil.e(tag, "EventBus.getDefault().post(new LastTempEvent333333===============");
									// The last uploaded record is posted as the latest reading.
									// Nothing is posted when only deletions were sent.
									if(createInfo.size()>0){
										EventBus.getDefault().post(new LastTempEvent(ToolUtil.BabyTempToDrawItem(createInfo.get(createInfo.size()-1))));
									}
									for (int i = 0; i < deleteInfo.size(); i++) {
										leyuDB.deleteAllServerTemp();
									}
								}
							}
				
							@Override
							public void update(boolean isUpdate) {
				
							}
						});
			}
		}
		
		// Uses the same timestamp gate as the first baby. The upload is skipped unless the
		// second-baby preference holds a non-null id.
		if(timestampsAgree && sharedPreferencesUtil.contains("baby_id2") && sharedPreferencesUtil.getString("baby_id2", null)!=null){
			final List<BabyTempInfo> deleteInfo2 = leyuDB.findBabyCreateOrDeleteTempInfos(babyTwoId,-1);//找出要删除的温度
			final List<BabyTempInfo> createInfo2 = leyuDB.findBabyCreateOrDeleteTempInfos(babyTwoId,0);//找出要添加的温度
			if(deleteInfo2 != null && createInfo2 != null && (deleteInfo2.size()>0||createInfo2.size()>0)){
				// Passes 2 instead of 1 as the baby slot, matching the second-baby upload inside
				// the download callback.
				PublishMessageUtil.publishTempToServeEvent(this, user_id,babyTwoId,deleteInfo2,createInfo2,2,
					new PublishMessageUtil.OnUpdateTempListener() {
							@Override
							public void handleResult(String resultString) {
						if(resultString!=null){
							JsonUtil.getTempFileNo(resultString);
							String eidString = JsonUtil.getCreateTempEidString(resultString,babyTwoId);
							LogUtil.e("publishTempToServeEvent", "eidString==="+eidString);
									for (int i = 0; i < createInfo2.size(); i++) {
								LogUtil.e("publishTempToServeEvent", "eidString==="+JsonUtil.getCreateTempEid(eidString, i+1));
								leyuDB.updateTemperature(createInfo2.get(i).getTime_created(), JsonUtil.getCreateTempEid(eidString, i+1));
							}
							for (int i = 0; i < deleteInfo2.size(); i++) {
								leyuDB.deleteAllServerTemp();
							}
						}
					}
		
					@Override
					public void update(boolean isUpdate) {
		
					}
				});
			}
		}
		
	}

    
    
	/**
	 * Reads the userId and babyId2 fields when it runs, not when it is created, so it saves under
	 * the ids from the latest intent. It sorts the beans in place by their natural order. Each
	 * bean is saved with flag 1 and its server eid. The local image path is empty, and the URL is
	 * the bean's image or "" when the image is null or empty. babysOne.get(0) requires a matching
	 * Baby row.
	 */
	protected class SaveTempTwoAsyncTask extends AsyncTask<ArrayList<TempBean>, Integer, ArrayList<TempBean>>{
		@Override
		protected ArrayList<TempBean> doInBackground(ArrayList<TempBean>... params) {
			ArrayList<TempBean> tempBeansOne = params[0];
			Collections.sort(tempBeansOne);
			List<Baby> babysOne = DataSupport.where("user_id=? and baby_id=?",userId, babyId2).find(Baby.class);
			for (TempBean tempBean : tempBeansOne) {
				String urlSting = "";
				if(tempBean.getImage()!=null&& !tempBean.getImage().equals("")){
					urlSting = tempBean.getImage();
				}
				LeyuDB.getInstance().saveTemperature(babysOne.get(0),""+tempBean.getTemperature(),
						tempBean.getTime_created(),
						TimeZone.getDefault().getID(),"",urlSting,babyId2,userId,tempBean.getEid(),1);
			}
			return tempBeansOne;
		}
		@Override
		protected void onPostExecute(ArrayList<TempBean> result) {
			LogUtil.e(tag, "SaveTempTwoAsyncTask==285==14");
		}
	}
    /**
     * Does the same as SaveTempTwoAsyncTask for the first baby, using the babyId field. After
     * saving it posts AllTempEvent(100), but only when at least one bean was saved.
     */
    protected class SaveTempAsyncTask extends AsyncTask<ArrayList<TempBean>, Integer, ArrayList<TempBean>>{

		@Override
		protected ArrayList<TempBean> doInBackground(ArrayList<TempBean>... params) {
			ArrayList<TempBean> tempBeansOne = params[0];
			Collections.sort(tempBeansOne);
			List<Baby> babysOne = DataSupport.where("user_id=? and baby_id=?",userId, babyId).find(Baby.class);
			for (TempBean tempBean : tempBeansOne) {
				String urlSting = "";
				if(tempBean.getImage()!=null&& !tempBean.getImage().equals("")){
					urlSting = tempBean.getImage();
				}
				LeyuDB.getInstance().saveTemperature(babysOne.get(0),""+tempBean.getTemperature(),
						tempBean.getTime_created(),
						TimeZone.getDefault().getID(),"",urlSting,babyId,userId,tempBean.getEid(),1);
			}
			return tempBeansOne;
		}
		@Override
		protected void onPostExecute(ArrayList<TempBean> result) {
			LogUtil.e(tag, "SaveTempAsyncTask==258==");
			if(result!=null&&result.size()>0){

		   		EventBus.getDefault().post(new AllTempEvent(100));
			}
		}
    	
    	
    }
}
