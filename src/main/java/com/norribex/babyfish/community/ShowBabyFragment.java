/*
 * Shows a pull-to-refresh feed of baby moments. On view creation it first fills the list from
 * LitePal cache rows, then asks the server for the newest page. Server JSON is parsed on a worker
 * thread and passed as a Message to the handler field, which updates the PullToRefreshLayout and
 * swaps or appends adapter data on the handler's thread. Up to six parsed beans from a first load
 * or refresh are kept in aSaveBeans and pSaveBeans so saveInfo can later replace the cache. Taps
 * relayed by the adapter open DetailActivity or GrowingTimeActivity, and large temperature arrays
 * are written to a file instead of the Bundle.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.AllInfoBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.database.beanTest.AccountInfo;
import com.norribex.babyfish.database.beanTest.Baby;
import com.norribex.babyfish.database.beanTest.BabyListInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.CreateTimeUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.info.website.GrowingTimeActivity;
import com.norribex.leyubaby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ShowBabyFragment extends BaseV4Fragment implements
		PullToRefreshLayout.OnRefreshListener, ShowBabyAdapter.OnBabyDataAdapterCallback{

	private ShowBabyAdapter adapter;

	private List<ShowListItem_object> items;

	private RefreshListview lv;

	private PullToRefreshLayout pullRefreshLayout;

	/**
	 * Value of "nextpage" from the last parsed response; zero or less means no further page, and
	 * it starts at 0 from the constructor.
	 */
	private int nextPage;

	/**
	 * Guards initdataview so it runs once per created view; onDestroyView clears it again.
	 */
	boolean flag = false;

	/**
	 * Filled on the worker thread in handleAllMoment and read by saveBabyFragamentInfo when the
	 * cache is rewritten.
	 */
	private List<AllInfoBean> aSaveBeans;

	private List<PicInfoBean> pSaveBeans;

	/**
	 * Stays true until the first load-more response arrives, so the first pull-up still requests
	 * even while nextPage is 0.
	 */
	private boolean firstLoading = true;

	/**
	 * Set only after a first load or refresh parsed moments, and cleared by saveInfo, so the cache
	 * is rewritten at most once per such response.
	 */
	private boolean mRefreshFlag = false;

	private Context mContext;

	private SharedPreferencesUtil mSharedPreferencesUtil;

	private LeyuDB mLeyuDB;

	private String user_id;

	public ShowBabyFragment() {
		nextPage = 0;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initdataview looks up its views inside contactsLayout, so the layout must be inflated
		// before it runs.
		contactsLayout = inflater.inflate(R.layout.showbaby_layout, container,
				false);
		if (!flag) {
			initdataview();
			flag = true;
		}
		return contactsLayout;
	}

	private void initdataview() {
		aSaveBeans = new ArrayList<AllInfoBean>();
		pSaveBeans = new ArrayList<PicInfoBean>();
		mContext = getActivity();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
		mLeyuDB = LeyuDB.getInstance();
		user_id = mSharedPreferencesUtil.getString("leyu_user_id", null);
		items = new ArrayList<ShowListItem_object>();
		lv = (RefreshListview) contactsLayout.findViewById(R.id.pinnedListView);
		adapter = new ShowBabyAdapter(mContext, items, lv);
		adapter.setOnBabyDataAdapterCallback(this);
		lv.setAdapter(adapter);
		pullRefreshLayout = (PullToRefreshLayout) contactsLayout
				.findViewById(R.id.pulltorefresh);
		pullRefreshLayout.setType(2);
		pullRefreshLayout.setOnRefreshListener(this);
		// 得到缓存的数据保存到ListView里面。缓存的是登录用户的昵称、城市、头像、等属性

		// 得到cacheAccountBeans
		List<AccountInfo> accountInfos = DataSupport.where("cacheuser_id=?", "moment_cache").find(AccountInfo.class);
		if(accountInfos != null && accountInfos.size() > 0){
			for (int i = 0; i < accountInfos.size(); i++) {
				AccountInfo mInfo = accountInfos.get(i);
				// mBabies holds only the cached babies, which supply list entries, while
				// mTmpBabies holds every baby of the account and only feeds baby_ids.
				List<Baby> mBabies = DataSupport.where("cacheflag=? and accountinfo_id=?", String.valueOf(1),String.valueOf(mInfo.getId())).find(Baby.class);
				List<Baby> mTmpBabies = DataSupport.where("accountinfo_id=?", String.valueOf(mInfo.getId())).find(Baby.class);
				if(mBabies == null || mBabies.size() == 0){
					continue;
				}
				for (int k = 0; k < mBabies.size(); k++) {
					Baby mBaby = mBabies.get(k);
					List<BabyListInfo> mBabyInfos = DataSupport.where("baby_id=?", String.valueOf(mBaby.getId())).find(BabyListInfo.class);
					if(mBabyInfos == null || mBabyInfos.size() == 0){
						continue;
					}
					for (int j = 0; j < mBabyInfos.size(); j++) {
						// Each BabyListInfo becomes one list item, which then takes the owning
						// account's counts, city, icons and nickname, plus the age computed from
						// the baby's birthday.
						ShowListItem_object item = MomentUtil.handleBabyListInfo(mBabyInfos.get(j), mInfo.getNickname(), mContext);
						item.setArticles_count(mInfo.getArticles_count());
						item.setFavorites_count(mInfo.getFavorites_count());
						item.setCity(mInfo.getCity());
						item.setBadyInfo(ToolUtil.calculateAge(mBaby.getBirthday()));
						item.setUserHead_path(DataView_enum.ImageType.URL,mInfo.getSmallIconUrl());
						item.setUserHead_normalPath(DataView_enum.ImageType.URL,mInfo.getIconUrl());
						item.setUser_id(mInfo.getUser_id());
						item.setNickName(mInfo.getNickname());
						
						// 添加该用户所有宝宝的id
						String[] baby_ids = new String[mTmpBabies.size()];
				        for (int t = 0; t < mTmpBabies.size(); t++) {
				        	baby_ids[t] = mTmpBabies.get(t).getBaby_id();
				        }
				        item.setBaby_ids(baby_ids);
						items.add(item);
					}
				}
			}
			
			// Cached rows come in database order across accounts and babies, so they are sorted
			// with CreateTimeUtil before being shown.
			Collections.sort(items,new CreateTimeUtil());
			adapter.notifyDataSetChanged();
			lv.setSelection(0);//设置listView显示第一项，也就是最上面
		}

		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			LogUtil.e("当前handler所在的线程222", "线程id为：" + Thread.currentThread().getId());
			// Timestamp 0 with mode 0 requests the newest page; a null response or no network only
			// ends the refresh, so the cached items stay on screen.
			PublishMessageUtil.getAllBabyMoment(0L,mContext, user_id, new PublishMessageUtil.OnNetWorkListener() {
				public void handleResult(String response) {
					if (response != null) {
						handleAllMoment(response, 0);
					} else {
						pullRefreshLayout.refreshFinished(1);
					}
				}
			});
		} else {
			pullRefreshLayout.refreshFinished(1);
		}
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one. The mode passed to updateItem is 2 when both counts are positive, 0 for praise only
	 * and 1 for comment only. For example, praise 3 and comment 0 gives updateItem(index, 0, 3,
	 * 0). When neither count is positive, nothing changes.
	 */
	public void updateListView(final CommentMsgEvent msg) {
		if(msg == null)
			return;
		Handler h =  new Handler();
		h.post(new Runnable() {
			@Override
			public void run() {
				if(msg.getPraise() > 0 && msg.getComment() > 0){//同时改变喜欢数和评论数
					adapter.updateItem(msg.getIndex(), 2, msg.getPraise(), msg.getComment());
					
				}else if(msg.getPraise() > 0){//改变喜欢数
					adapter.updateItem(msg.getIndex(), 0, msg.getPraise(), 0);
					
				}else if(msg.getComment() > 0){//改变评论数
					adapter.updateItem(msg.getIndex(), 1, 0, msg.getComment());
				}
			}
		});
	}

	/**
	 * Runs before leaving for another screen: state 2 ends through refreshFinished(1), state 4
	 * through loadFinihsed(1,false), and any other state is left alone.
	 */
	public void checkLayout() {
		if (pullRefreshLayout.mCurrentState == 2){
			pullRefreshLayout.refreshFinished(1);
		}else if(pullRefreshLayout.mCurrentState == 4){
			pullRefreshLayout.loadFinihsed(1,false);
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
		flag = false;
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			PublishMessageUtil.getAllBabyMoment(0L,mContext, user_id,new PublishMessageUtil.OnNetWorkListener() {
				@Override
				public void handleResult(String response) {
					if (response != null) {
						handleAllMoment(response, 1);
					} else {
						pullRefreshLayout.refreshFinished(1);
					}
				}
			});
		} else {
			Toast.makeText(mContext, R.string.load_finish, 1000).show();
			pullToRefreshLayout.refreshFinished(1);
		}

	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// A load is refused only after a previous load-more has set firstLoading to false and
			// the last response gave nextPage of zero or less.
			if (nextPage <= 0 && !firstLoading) {
				pullToRefreshLayout.loadFinihsed(0,true);
			} else {
				// The timestamp of the last adapter item is the cursor for the next page; an empty
				// list sends 0, which is the same request a refresh makes.
				long createTime = 0;
				if(adapter != null && adapter.getCount() > 0){
					ShowListItem_object obj = adapter.getItem(adapter.getCount() - 1);
					createTime = obj.getTimeStamp();
				}
				LogUtil.e("当前的刷新时间", "时间为："+createTime);
				final long curTime = createTime; 
				PublishMessageUtil.getAllBabyMoment(curTime, mContext, user_id,
						new PublishMessageUtil.OnNetWorkListener() {
							@Override
							public void handleResult(String response) {
								if (response != null) {
									handleAllMoment(response, 2);
									firstLoading = false;
								} else {
									pullRefreshLayout.loadFinihsed(1,false);
								}
							}
						});
			}
		} else {
			Toast.makeText(mContext, R.string.load_finish, 1000).show();
            pullToRefreshLayout.loadFinihsed(1,false);
		}
	}

	/**
	 * 开启评论的详细界面
	 * 
	 * @param itemObj
	 * @param index
	 */
	public void startComment(ShowListItem_object itemObj, int index) {
		checkLayout();
		ShowListItem_object obj = itemObj;
		Log.e("11111111111111", "11111111111111");
		Bundle bundle = new Bundle();
		// Temperature arrays longer than 400 entries are written to a per-moment file instead of
		// going into the Bundle, and an existing file is reused, not overwritten. obj is the same
		// object the adapter holds, so clearing tempBeans empties the list item too. saved is set
		// true only when the file was written or already existed.
		if (obj.getTempBeans() != null
				&& obj.getTempBeans().length > 400) {
			String dir = BitmapUtil.getRealDirPath(mContext,"Leyu/tempBean");
			String path = dir + File.separator + itemObj.getMomentId() + ".txt";
			Log.e("温度存取路径", "path = " + path);
			boolean written = true;
			if (!new File(path).exists()) {
				Log.e("温度存取路径", "1111111111111111");
				try {
					ObjectOutputStream oos = new ObjectOutputStream(
							new FileOutputStream(path));
					oos.writeObject(obj.getTempBeans());
					oos.close();
				} catch (Exception e) {
					e.printStackTrace();
					written = false;
					new File(path).delete();
				}
			}
			if (written) {
				obj.setTempBeans(null);
				obj.setSaved(true);
			}
		}

		// Receivers find the item under "item", the adapter position under "position" and a type
		// of 1L.
		bundle.putSerializable("item", obj);
		bundle.putInt("position", index);
		bundle.putLong("type", 1L);
		intent = new Intent(mContext, DetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onHeadCallback(ShowListItem_object dataobj, int index) {
		checkLayout();
		TmpInfo tmpInfo = new TmpInfo();
		tmpInfo.setUserName(dataobj.getNickName());
		if (dataobj.getUserHead_path() != null
				&& !dataobj.getUserHead_path().isEmpty()) {
			tmpInfo.setSmallIconPath(dataobj.getUserHead_path());
		} else if (dataobj.getUserHead_normalPath() != null
				&& !dataobj.getUserHead_normalPath().isEmpty()) {
			tmpInfo.setSmallIconPath(dataobj.getUserHead_normalPath());
		}
		tmpInfo.setUser_id(dataobj.getUser_id());
		
		// Every id of the author's babies travels along, since initdataview filled baby_ids from
		// all of the account's babies, not only the cached ones.
		tmpInfo.setBaby_ids(dataobj.getBaby_ids());
		tmpInfo.setBaby_names(dataobj.getBaby_names());
		
		tmpInfo.setArticles_count(dataobj.getArticles_count());
		tmpInfo.setFavorites_count(dataobj.getFavorites_count());
		tmpInfo.setCity(dataobj.getCity());
		Bundle b = new Bundle();
		b.putSerializable("info", tmpInfo);
		intent = new Intent(mContext, GrowingTimeActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onPraiseCallback(final ShowListItem_object dataobj, int index) {
		// The first tap sends a care request; a later tap on an already cared item opens the
		// detail screen instead.
		if (!dataobj.isCared()) {
			PublishMessageUtil.sendArticleCareMoment(
					dataobj.getMomentId(), dataobj.getInnerType(), mContext,
					user_id,new PublishMessageUtil.OnNetWorkListener() {
						@Override
						public void handleResult(String response) {
							if (response != null) {
								// Only a non-null response counts the like, but
								// setRunPraise(false) and the redraw run in both cases.
								dataobj.setPraiseCount(dataobj.getPraiseCount() + 1);
								dataobj.setCared(true);
							} 
							dataobj.setRunPraise(false);
							adapter.notifyDataSetChanged();
						}
					});
		} else {
			startComment(dataobj, index);
		}
	}

	@Override
	public void onMessageCallback(ShowListItem_object dataobj, int index) {
		checkLayout();
		Bundle bundle = new Bundle();
		ShowListItem_object obj = dataobj;
		if (obj.getTempBeans() != null
				&& obj.getTempBeans().length > 400) {
			String dir = BitmapUtil.getRealDirPath(mContext,"Leyu/tempBean");
			String path = dir + File.separator + dataobj.getMomentId() + ".txt";
			Log.e("温度存取路径", "path = " + path);
			boolean written = true;
			if (!new File(path).exists()) {
				Log.e("温度存取路径", "1111111111111111");
				try {
					ObjectOutputStream oos = new ObjectOutputStream(
							new FileOutputStream(path));
					oos.writeObject(obj.getTempBeans());
					oos.close();
				} catch (Exception e) {
					e.printStackTrace();
					written = false;
					new File(path).delete();
				}
			}
			if (written) {
				obj.setTempBeans(null);
				obj.setSaved(true);
			}
		}

		bundle.putSerializable("item", obj);
		bundle.putInt("position", index);
		bundle.putLong("type", 1L);
		bundle.putBoolean("isShow", true);
		intent = new Intent(mContext, DetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onContentCallback(ShowListItem_object dataobj, int index) {
		startComment(dataobj, index);
	}

	@Override
	public void onItemCallback(ShowListItem_object dataobj, int index) {
		startComment(dataobj, index);
	}

	@Override
	public void onItemBlankCallback(ShowListItem_object dataObj, int index) {
		startComment(dataObj, index);
	}

	/**
	 * 
	 * @param jsonText
	 * @param result 
	 * 0:初始化数据
	 * 1: refresh
	 * 2: appendlist
	 */
	private void handleAllMoment(final String jsonText, final int result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					JSONObject json = new JSONObject(jsonText);
					nextPage = json.getInt("nextpage");
					List<Object> allInfo = new ArrayList<Object>();
					List<ShowListItem_object> tmpItems = new ArrayList<ShowListItem_object>();
					if (json.has("moments")) {
						int count = 0;
						// Clearing both save lists here means only the latest parsed response can
						// be cached.
						aSaveBeans.clear();
						pSaveBeans.clear();
						JSONArray jArrays = json.getJSONArray("moments");
						for (int i = 0; i < jArrays.length(); i++) {
							JSONObject tmp = jArrays.getJSONObject(i);
							ShowListItem_object item = new ShowListItem_object();
							if (tmp.getInt("type") != 1) {
								AllInfoBean aInfo = GsonUtils.gsonToBean(tmp.toString(),AllInfoBean.class);
								PublishMessageUtil.handleInfo(aInfo, item,mContext);
								allInfo.add(aInfo);
								if(result != 2){//如果不是上拉加载的数据，就保存该数据到数据库
									//没必要保存那么多
									if(count <= 5){
										aSaveBeans.add(aInfo);
									}
								}
								
							} else {
								PicInfoBean pInfo = GsonUtils.gsonToBean(tmp.toString(),PicInfoBean.class);
								PublishMessageUtil.handleInfo(pInfo, item,mContext);
								allInfo.add(pInfo);
								// 给pictureBeans赋值，进行保存
								if(result != 2){//如果不是上拉加载的数据，就保存该数据到数据库
									//没必要保存那么多
									if(count <= 5){
										pSaveBeans.add(pInfo);
									}
								}
							}
							count++;
							tmpItems.add(item);
						}
						if (result != 2) {// 正常加载
							mRefreshFlag = true;
						}
						msg.obj = tmpItems;
						// arg2 = 1 marks that moments were parsed. Without a "moments" key, or
						// after an exception, arg2 stays 0, so the handler only finishes the
						// layout and leaves the list unchanged.
						msg.arg2 = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block always sends a message, even when parsing fails, so the
					// layout never stays spinning. arg1 is encoded the opposite way for 15 and 16,
					// yet in both cases the handler passes true to loadFinihsed exactly when
					// nextPage <= 0. Example: a refresh with nextpage 0 gives what=15, arg1=1 and
					// loadFinihsed(0,true).
					if (result == 0 || result == 1) {
						msg.what = 15;
						if (nextPage <= 0) {
							msg.arg1 = 1;
						} else {
							msg.arg1 = 2;
						}
						handler.sendMessage(msg);
					}
					if (result == 2) {
						msg.what = 16;
						if (nextPage > 0) {
							msg.arg1 = 1;
						} else {
							msg.arg1 = 2;
						}
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * what 15 ends a first load or a refresh and replaces the list, 16 ends a load-more and
	 * appends, and 3 and 4 only end a refresh or load with result 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 15:
				pullRefreshLayout.refreshFinished(0);
				if (msg.arg1 == 1) {
					pullRefreshLayout.loadFinihsed(0,true);
				} else if (msg.arg1 == 2) {
					pullRefreshLayout.loadFinihsed(0,false);
				}
				if (msg.arg2 == 1) {
					// The cast is safe only because arg2 == 1 is set in the same branch that puts
					// the tmpItems list into msg.obj.
					adapter.newClearAndAddData((List<ShowListItem_object>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			case 16:
				if (msg.arg1 == 1) {
					pullRefreshLayout.loadFinihsed(0,false);
				} else if (msg.arg1 == 2) {
					pullRefreshLayout.loadFinihsed(0,true);
				}
				if (msg.arg2 == 1) {
					adapter.addListData1((List<ShowListItem_object>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				pullRefreshLayout.refreshFinished(1);
				break;
			case 4:
				pullRefreshLayout.loadFinihsed(1,false);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e("111111111111", "111111111111111111");
	}

	/**
	 * 刷新过数据后，把数据保存到缓存中。
	 */
	public void saveInfo() {
		// Does nothing unless a first load or refresh parsed moments and at least one bean was
		// kept; clearing mRefreshFlag first stops a second call from rewriting the same data.
		if (mRefreshFlag && (pSaveBeans.size() > 0 || aSaveBeans.size() > 0)) {// 存取数据
			LogUtil.e("22222222222", "2222222222222222222222222");
			mRefreshFlag = false;
			saveBabyFragamentInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 保存宝贝列表
	private void saveBabyFragamentInfo() {
		// 首先遍历数据库，删除所有的数据，然后再保存数据
		// 得到cacheAccountBeans
		List<AccountInfo> accountInfos = DataSupport.where("cacheuser_id=?", "moment_cache").find(AccountInfo.class);
		if(accountInfos != null && accountInfos.size() > 0){
			for (int i = 0; i < accountInfos.size(); i++) {
				// 然后删除caccountInfo和对应的cacheBabys、cacheBabyListInfo
				List<Baby> mBabies = DataSupport.where("cacheflag=? and accountinfo_id=?", String.valueOf(1),String.valueOf(accountInfos.get(i).getId())).find(Baby.class);
				if(mBabies != null && mBabies.size() > 0){
					for (int j = 0; j < mBabies.size(); j++) {
						DataSupport.deleteAll(BabyListInfo.class, "baby_id=?", String.valueOf(mBabies.get(j).getId()));
					}
				}
				DataSupport.deleteAll(Baby.class, "accountinfo_id=?", String.valueOf(accountInfos.get(i).getId()));
				DataSupport.delete(AccountInfo.class, accountInfos.get(i).getId());
			}
		}
		
		int aSize = aSaveBeans.size();
		int pSize = pSaveBeans.size();
		// Each list is sorted by its bean type's own compareTo, and the merge below then compares
		// only the two current heads.
		if (pSize > 0) {
			Collections.sort(pSaveBeans);
		}
		if (aSize > 0) {
			Collections.sort(aSaveBeans);
		}
		LogUtil.e("存取大小", "大小为：" + (aSize + pSize));
		for (int i = 0; i < aSize; i++) {
			LogUtil.e("a信息" + i, "信息为：" + "content=" + aSaveBeans.get(i).getUser().getNickname());
		}
		for (int i = 0; i < pSize; i++) {
			LogUtil.e("p信息" + i,	"信息为：" + "content=" + pSaveBeans.get(i).getUser().getNickname());
		}
		int flag = 0;
		int aIndex = 0, pIndex = 0;

		// Each step saves whichever head has the larger create_date; ties go to the picture bean.
		// The loop ends when either list runs out or flag passes 6.
		while (aIndex < aSize && pIndex < pSize && flag <= 6) {
			if (aSaveBeans.get(aIndex).getCreate_date() > pSaveBeans.get(pIndex).getCreate_date()) {
				//比较时间，先保存较新的那一条及其user的信息到本地。
				mLeyuDB.saveCacheUserInfo(aSaveBeans.get(aIndex), user_id);
				aIndex++;
			} else {
				mLeyuDB.saveCacheUserInfo(pSaveBeans.get(pIndex), user_id);
				pIndex++;
			}
			flag++;
		}
		// Leftovers from whichever list still has beans are saved while flag stays below 6. For
		// example, with 4 article beans, 1 picture bean and the picture the oldest, the merge
		// saves 4 articles and then the picture, giving flag 5, so this block saves nothing more.
		if (flag < 6) {
			if (aIndex < aSize) {
				while (aIndex < aSize && flag < 6) {
					mLeyuDB.saveCacheUserInfo(aSaveBeans.get(aIndex), user_id);
					aIndex++;
					flag++;
				}
			}
			if (pIndex < pSize) {
				while (pIndex < pSize && flag < 6) {
					mLeyuDB.saveCacheUserInfo(pSaveBeans.get(pIndex), user_id);
					pIndex++;
					flag++;
				}
			}
		}
	}

}
