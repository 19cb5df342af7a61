/*
 * Shows a paged list of one user's moments for a baby inside a pull-to-refresh layout. The first
 * page is requested lazily, only after the fragment is visible and its views are built. lazyLoad
 * and onLoading request pages through PublishMessageUtil.selectUserMomentInfo, and
 * handleUserMomentInfo parses each response on a background thread. The parsed items are appended
 * to growTimeLists, and a Message is posted to mHandler to close the refresh or load-more state.
 * nextPage, written by the parser, decides whether a further page is requested. Taps on items open
 * DetailActivity with the item, its position and mFragmentType.
 */
package com.norribex.babyfish.info.website;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.AllInfoBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.community.CommentMsgEvent;
import com.norribex.babyfish.community.DetailActivity;
import com.norribex.babyfish.community.ShowBabyFragment;
import com.norribex.babyfish.community.TmpInfo;
import com.norribex.babyfish.dataview.DataView_listView;
import com.norribex.babyfish.dataview.DataView_listview_SectionedAdapter;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives item taps from the list adapter through the adapter callback and paging requests from
 * mRefreshLayout through the refresh listener.
 */
public class GrowTimeFragment extends Fragment implements DataView_listview_SectionedAdapter.OnDataAdapterCallback, PullToRefreshLayout.OnRefreshListener
{


	public static final String TITLE = "title";
	private String baby_id;
	/**
	 * Read from the "type" argument and forwarded unchanged as "type" to DetailActivity.
	 */
	private long mFragmentType;
	private TmpInfo info;
	
	private Context mContext;
	/**
	 * isPrepare, isVisble and mHasLoad together gate lazyLoad: views ready, fragment shown, and no
	 * first request issued yet.
	 */
	private boolean isPrepare;
	private boolean isVisble;
	private boolean mHasLoad;
	

	private String login_user_id;
	
	private SharedPreferencesUtil mSharedPreferencesUtil;	
	private PullToRefreshLayout mRefreshLayout;
	
	public DataView_listView growTimeLists;

	/**
	 * Page cursor from the last parsed response. Zero or below means no further page is requested.
	 * It is written on the parsing thread and read on the thread that runs mHandler.
	 */
	private int nextPage = 0;
	private boolean init = false;
	
	/**
	 * Keeps -1 only when the fragment has no arguments, because getInt yields 0 for a missing key.
	 */
	private int babyType = -1;
	
	// what 15: refresh finished, what 16: load more finished; arg1 1: list data changed; arg2 1: failed
	Handler mHandler = new Handler()
	{

		// Runs on the looper of the thread that created the fragment, which is where the
		// background parser's results are applied to the layout.
		public void handleMessage(Message msg)
		{
			if (msg == null)
			{
				return;
			}
			switch (msg.what)
			{
			case 16:
				mRefreshLayout.loadFinihsed(msg.arg2, false);
				break;
			case 15:
				mRefreshLayout.refreshFinished(msg.arg2);
				break;
			default:
				break;
			}
			
			if (msg.arg1 == 1)
			{
				
				growTimeLists.notifyDataSetChanged();
			}
			
			// Runs after every message, so the load-more footer is closed as soon as a response
			// leaves no next page. It uses the same call onLoading makes in that case.
			if (nextPage <=0)
			{
				
				mRefreshLayout.loadFinihsed(0, true);
			}
			
		}
	};
	private String mTitle = "Defaut Value";
	
	private void lazyLoad()
	{
		// Returns unless views exist, the fragment has been shown, and no first request has been
		// made. A later call with all three met proceeds.
		if(!isVisble || !isPrepare || mHasLoad)
		{
			return;
		}
	
		if (NetWorkUtil.isNetworkAvailable(mContext))
		{
			
			// The request is sent only when info holds at least one baby id, and it passes time 0L
			// for the first page. mHasLoad is still set when there are no ids, so no request
			// follows later.
			if (info.getBaby_ids() != null && info.getBaby_ids().length >= 1 && NetWorkUtil.isNetworkAvailable(mContext))
			{
				PublishMessageUtil.selectUserMomentInfo(mContext, login_user_id, info.getUser_id(), baby_id, 0L, 0, new PublishMessageUtil.OnNetWorkListener()
				{
					
					@Override
					public void handleResult(String result)
					{
						if (result != null)
						{
							handleUserMomentInfo(result, 0);
						}
						else
						{
							// A null result counts as a failed refresh: 1 is the failure flag the
							// handler also passes as arg2.
							mRefreshLayout.refreshFinished(1);
						}
					}
					
					
				});
				
			}
			
			

			// Set only on the network-available branch, so a call made while offline leaves the
			// first load pending for the next visibility change.
			mHasLoad = true;
		}
		else
		{
			mRefreshLayout.refreshFinished(1);
			ToastUtil.show(mContext, R.string.network_hint, 1000);
		}

	}
	
	
	
	/**
	 * Packs the arguments into the fragment's Bundle so that onCreate can restore them. info goes
	 * in with putSerializable.
	 */
	public static GrowTimeFragment newInstance(String baby_id, TmpInfo info, long type, boolean init,int babyType)
	{
		GrowTimeFragment tabFragment = new GrowTimeFragment();
		Bundle bundle = new Bundle();
		
		bundle.putString("baby_id", baby_id);
		bundle.putLong("type", type);
		bundle.putSerializable("info", info);
		bundle.putBoolean("init", init);
		bundle.putInt("babyType", babyType);
		tabFragment.setArguments(bundle);
		return tabFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			baby_id = getArguments().getString("baby_id");
			mFragmentType =getArguments().getLong("type");
			info = (TmpInfo) getArguments().getSerializable("info");	
			init = getArguments().getBoolean("init");
			babyType = getArguments().getInt("babyType");
		}
		
	
	}

	public View getMyView()
	{
		
		return growTimeLists;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// mContext is the hosting activity. login_user_id is null when no "leyu_user_id" is
		// stored.
		mContext = getActivity();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
		login_user_id = mSharedPreferencesUtil.getString("leyu_user_id", null);
		
		View v = inflater.inflate(R.layout.fragment_userinfo_listview_growtime, container, false);
		
	LogUtil.e("GrowTimeActivity生命周期", "444444444444444444444444444");
		initGrowTimeView(v);
		
		// When init is set, the list is handed to the activity's static sticky layout as its inner
		// scroll view.
		if (init && GrowingTimeActivity.mStickyNavLayout != null)
		{
			GrowingTimeActivity.mStickyNavLayout.setView(growTimeLists);
		}
		return v;
		
	}

	private void initGrowTimeView(View view)
	{
		
		mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.id_stickynavlayout_viewpager);
	
		mRefreshLayout.setOnRefreshListener(this);
		growTimeLists = (DataView_listView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		
		growTimeLists.setmCanPullDown(false);
		growTimeLists.setOnDataAdapterCallback(this);
	
	    // Marked ready before calling lazyLoad, so a fragment that was already made visible loads
	    // as soon as its views exist.
	    isPrepare = true;
	    lazyLoad();
	    
		
		
	}
	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		// Only a true hint is recorded and isVisble is never cleared, so hiding the fragment does
		// not block later lazyLoad calls.
		if (getUserVisibleHint())
		{
			isVisble = true;
			lazyLoad();
		}
	}
   
    /**
     * Applies a CommentMsgEvent to the item at the event's index. A delete removes the item.
     * Otherwise only positive praise (field 0) and comment (field 1) counts are written, posted to
     * run on a later pass of the current looper.
     */
    public void updateListView(final CommentMsgEvent msg)
	{

	 final int index = msg.getIndex();
	 ShowListItem_object data = growTimeLists.getData(index);
	 LogUtil.e(ShowBabyFragment.class.getSimpleName()+"","msg.momentId = " + msg.getMomentId() + "  ;data.momentId = " + data.getMomentId());
	 
	 if (msg.isDelete())
	 {
		Toast.makeText(mContext, "删除成功", 500).show();
		growTimeLists.removeData(index);
	}
	 else
	 {
		 new Handler().post(new Runnable()
		 {
			
			@Override
			public void run()
			{
				if (msg.getPraise() > 0)
				{
					growTimeLists.updateDateItem(index, 0, msg.getPraise());
				}
				
				if (msg.getComment() > 0)
				{
					growTimeLists.updateDateItem(index, 1, msg.getComment());
				}
				
			}
		});
		
	}
	

	
	}


	
	/**
	 * Opens the detail screen with isUser true and babyType as GrowTimeType. The
	 * onContentCallback, onItemCallback and onItemBlankCallback handlers route here, as does a tap
	 * on an already praised item.
	 */
	public void startComment(ShowListItem_object itemObj,int index)
	{
		
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("item",itemObj);
		bundle.putInt("position",index);
		bundle.putLong("type", mFragmentType);
		bundle.putInt("GrowTimeType",babyType);
	
		bundle.putBoolean("isUser",true);
	
		Intent intent = new Intent(mContext,DetailActivity.class);
		
		intent.putExtras(bundle);
		
		startActivity(intent);
		
	
	}
	@Override
	public void onHeadCallback(ShowListItem_object dataobj, int index)
	{
	
	}

	@Override
	public void onPraiseCallback(ShowListItem_object dataobj, int index)
	{
	

		// A first tap on an unpraised item sends the praise. When the shown user is the logged-in
		// user, an event is also posted on EventBus so other subscribers can update. Later taps
		// open the detail screen instead.
		if (!dataobj.isClickPraise())
		{
			PublishMessageUtil.sendCareMoment(dataobj, dataobj.getMomentId(), dataobj.getInnerType(), mContext, mSharedPreferencesUtil, null, growTimeLists, null, null, true);
			
			if (info.getUser_id().equals(login_user_id))
			{
				EventBus.getDefault().post(new CommentMsgEvent(0, 1, dataobj.getMomentId(), -1, -1L, babyType, login_user_id));
			}
			
		
		}
		else
		{
			startComment(dataobj, index);
		}
		
	}

	@Override
	public void onMessageCallback(ShowListItem_object dataobj, int index)
	{
		// Differs from startComment: it sets isShow instead of isUser and passes no GrowTimeType.
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("item",dataobj);
		bundle.putInt("position",index);
		bundle.putLong("type", mFragmentType);
	
		bundle.putBoolean("isShow",true);
	
		Intent intent = new Intent(mContext,DetailActivity.class);
		
		intent.putExtras(bundle);
		
		startActivity(intent);

	}

	@Override
	public void onDeleteCallback(ShowListItem_object dataobj, int index)
	{
		

	}

	@Override
	public void onReUploadCallback(ShowListItem_object dataobj, int index)
	{
		

	}

	@Override
	public void onContentCallback(ShowListItem_object dataobj, int index)
	{

		startComment(dataobj, index);
	}

	@Override
	public void onItemCallback(ShowListItem_object dataobj, int index)
	{
		
		
		startComment(dataobj, index);
	}

	@Override
	public void onItemBlankCallback(ShowListItem_object dataObj, int index)
	{

		
		startComment(dataObj, index);
	}
	
	
	
	// type 0: refresh, type 1: load more
	private void handleUserMomentInfo(final String result,final int type)
	{

		// Parsing runs off the calling thread. Results reach the layout only through mHandler in
		// the finally block, which sends a message even when parsing fails.
		new Thread()
		{
			public void run()
			{
				
				Message msg = Message.obtain();
				try
				{
					JSONObject mObject = new JSONObject(result);
					
					if (mObject.has("nextPage"))
					{
						nextPage = mObject.getInt("nextPage");
					
					}
					if (mObject.has("moments"))
					{
						List<ShowListItem_object> itemObjs = new ArrayList<ShowListItem_object>();
						
						JSONArray jsonArray = mObject.getJSONArray("moments");
						LogUtil.e("selectEarlyBabyMoment", "item个数为：" + jsonArray.length());
						for (int i = 0; i < jsonArray.length(); i++)
						{
							ShowListItem_object obj = new ShowListItem_object();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Items whose "type" is 1 are parsed as PicInfoBean and all others as
							// AllInfoBean. Both then go through the same MomentUtil calls to fill
							// the list item.
							if (jObject.getInt("type") != 1)
							{

								AllInfoBean aBean = GsonUtils.gsonToBean(jObject.toString(), AllInfoBean.class);

								MomentUtil.handleAllMoment(aBean, obj, mContext);
								MomentUtil.getUserInfo(aBean, obj);
							}
							else
							{
								PicInfoBean pBean = GsonUtils.gsonToBean(jObject.toString(), PicInfoBean.class);

								MomentUtil.handleAllMoment(pBean, obj, mContext);
								MomentUtil.getUserInfo(pBean, obj);

							}
							
							itemObjs.add(obj);
						
						
							
						}
						
						growTimeLists.addListData1(itemObjs);
						
						
						if (growTimeLists.getDataSize() == 0)
						{
							ToastUtil.show(mContext, "还没有发表宝宝时刻!", 1000);
						}
						// arg1 is set only when "moments" is present. A response without it still
						// ends the refresh but leaves the list unchanged. Example: nextPage 2 with
						// three moments on a first load gives three appended items, what 15,
						// refreshFinished(0), a list refresh, and load-more left open.
						msg.arg1 = 1;
						
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// A malformed response makes the refresh or load-more end as failed. Items
					// parsed before the error are not appended, because addListData1 is never
					// reached.
					msg.arg2 = 1;
				}
				finally
				{
					
					if (type == 0)
					{
						msg.what = 15;
					}
					else if (type == 1)
					{
						msg.what = 16;
					}
					mHandler.sendMessage(msg);
				}

			};
		}.start();
		
	}
	
	
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout)
	{
		
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout)
	{
		// Example: nextPage 3 with the last item's timestamp 1700 requests the page after 1700. An
		// empty list sends 0L, the same cursor as the first load.
		if (nextPage > 0)
		{
			
			if (NetWorkUtil.isNetworkAvailable(mContext))
			{
				long time = 0L;
				if (growTimeLists != null && growTimeLists.getDataSize() > 0)
				{
					time = growTimeLists.getData(growTimeLists.getDataSize() - 1).getTimeStamp();
				}
				
				
				// Paging uses the baby_id argument, the same as the first load.
				PublishMessageUtil.selectUserMomentInfo(mContext, login_user_id, info.getUser_id(), baby_id, time, 0, new PublishMessageUtil.OnNetWorkListener()
				{
					
					@Override
					public void handleResult(String result)
					{
						if (result != null)
						{
							handleUserMomentInfo(result, 1);
						}
						else
						{
							mRefreshLayout.loadFinihsed(1, false);
						}
					}
					
					
				});
				
				
				
			}
			else
			{
				
				mRefreshLayout.loadFinihsed(1, false);
				Toast.makeText(mContext, "没有网络！！！", 1000).show();
			}
		}
		else
		{
		
			mRefreshLayout.loadFinihsed(0,true);
		}
		
	}
	
	public void checkLayout()
	{
		// Ends a refresh (state 2) or load-more (state 4) that is still in progress as failed.
		// Other states are left untouched.
		if (mRefreshLayout.mCurrentState == 2)
		{
			mRefreshLayout.refreshFinished(1);                             
		}
		else if (mRefreshLayout.mCurrentState == 4)
		{
			mRefreshLayout.loadFinihsed(1, false);
		}
		
	}

}
