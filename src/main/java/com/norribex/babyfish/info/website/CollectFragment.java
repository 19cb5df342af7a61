/*
 * Shows one user's favorited moments in a pull-to-refresh list and opens detail or profile screens
 * from them. onCreateView builds the list through initGrowTimeView, which calls loadDatas to
 * request the first page; onLoading requests later pages. Each response goes to
 * handleUserFavoriteInfo, which parses the JSON on a worker thread and posts a Message to
 * mHandler. mHandler ends the refresh or load state on the UI thread, appends the items and stops
 * paging once nextPage is not positive. Adapter callbacks and item clicks go through startComment,
 * which launches DetailActivity with the item and its position.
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
import android.widget.AdapterView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.AllInfoBean;
import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.welnora.babyfish.gsonutil.ProjectWorldBean;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.community.CommentMsgEvent;
import com.norribex.babyfish.community.DetailActivity;
import com.norribex.babyfish.community.RefreshListview;
import com.norribex.babyfish.community.TmpInfo;
import com.norribex.babyfish.community.TmpShowBabyAdapter;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectFragment extends Fragment implements TmpShowBabyAdapter.OnBabyDataAdapterCallback, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

	/**
	 * Bundle key for the title; the keys "type" and "info" are written in newInstance and read
	 * back in onCreate.
	 */
	public static final String TITLE =  "title";
	private String mTitle = "Defaut Value";
	private Context mContext;
	public RefreshListview lv;
	private TmpShowBabyAdapter adapter;
	private List<ProjectWorldBean> pBeans ;
	private List<ArticleBean> rBeans ;
	private List<ShowListItem_object> items;
	/**
	 * Owner of the listed favorites, taken from the arguments. loadDatas, onLoading and
	 * startComment all read its user id, so the fragment must be created through newInstance.
	 */
	private TmpInfo info;
	/**
	 * Passed on unchanged as "type" in the detail bundle.
	 */
	private long mFragmentType;
	/**
	 * Written by the parsing thread from the "nextpage" key and read by mHandler and onLoading. A
	 * value of 0 or less means no further page is requested.
	 */
	private int nextPage = 0;
	/**
	 * Logged-in user id from shared preferences, or null if none is stored. It is sent with praise
	 * requests and compared with the owner's id.
	 */
	private String login_user_id;
	private PullToRefreshLayout mRefreshLayout;
	private SharedPreferencesUtil mSharedPreferencesUtil;
	
	/**
	 * Requests the first page with a time cursor of 0. A non-null response is parsed with refresh
	 * type 0, so mHandler ends the refresh state. A null response or no network ends the refresh
	 * directly, with 1 or 0 respectively.
	 */
	private void loadDatas() {
		if(NetWorkUtil.isNetworkAvailable(mContext)){
			PublishMessageUtil.selectUserFavoriteInfo(
			mContext, 
			info.getUser_id(), 0, 0, 
			new PublishMessageUtil.OnNetWorkListener() {
				
				@Override
				public void handleResult(String jsonString) {
					if(jsonString!=null){
						handleUserFavoriteInfo(jsonString,0);
					}
					else{
						mRefreshLayout.refreshFinished(1);
					}
				}
			});
		}else{
			ToastUtil.show(mContext, R.string.network_hint, 1000);
			mRefreshLayout.refreshFinished(0);
		}
	}
	
	/**
	 * Packs the title, type tag and owner info into the arguments so they survive fragment
	 * re-creation; onCreate unpacks them.
	 */
	public static CollectFragment newInstance(String title,
			TmpInfo mInfo,
			long fragmentTag
			){
		CollectFragment fragment = new CollectFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		bundle.putLong("type", fragmentTag);
		bundle.putSerializable("info", mInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public View getMyView(){
		return lv;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			mTitle = getArguments().getString(TITLE);
			mFragmentType = getArguments().getLong("type");
			info = (TmpInfo) getArguments().getSerializable("info");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is set here rather than in onCreate because initGrowTimeView uses it right
		// away to build the adapter and start loading.
		mContext = getActivity();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);	
		login_user_id = mSharedPreferencesUtil.getString("leyu_user_id", null);
		View view = inflater.inflate(R.layout.fragment_userinfo_listview_collect, container,false);
		initGrowTimeView(view);
		// lv is only assigned inside initGrowTimeView, so the sticky layout can get the list only
		// after that call.
		if(GrowingTimeActivity.mStickyNavLayout != null){
			GrowingTimeActivity.mStickyNavLayout.setView(lv);
		}
		return view;
	}	
	/**
	 * The adapter must exist before loadDatas runs, because mHandler appends parsed items to it.
	 * Pull-down on the inner list is turned off, so only the load-more path of the layout fetches
	 * data.
	 */
	private void initGrowTimeView(View view){
		mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.id_stickynavlayout_viewpager);
		mRefreshLayout.setOnRefreshListener(this);
		lv = (RefreshListview)view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		lv.setPullDown(false);
		pBeans= new ArrayList<ProjectWorldBean>();
		rBeans = new ArrayList<ArticleBean>();
		items = new ArrayList<ShowListItem_object>();	
		adapter = new TmpShowBabyAdapter(mContext, items, lv);
		adapter.setOnBabyDataAdapterCallback(this);      
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		loadDatas();
	}	
	/**
	 * 爱心，评论后刷新
	 */
	public void updateListView(final CommentMsgEvent msg){
		if(msg!=null){
			if(msg.isDelete()){
				Toast.makeText(mContext, "删除成功", 500).show();
				adapter.remove(msg.getIndex());
			}
			else{
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						if(msg.getPraise()>0&&msg.getComment()>0){
							adapter.updateItem(msg.getIndex(),2, msg.getPraise(), msg.getComment());
						}
						else if(msg.getPraise()>0){
							adapter.updateItem(msg.getIndex(),0, msg.getPraise(),0);
						}
						else if(msg.getComment()>0){
							adapter.updateItem(msg.getIndex(),1, 0,msg.getComment());
						}

					}
				});

			}
		}
	}

	/**
	 * isShow is added only when showComment is true. isUser is added only when the list owner is
	 * the logged-in user; with a null login id the comparison is false. GrowTimeType is always 3
	 * from this screen.
	 */
	public void startComment(ShowListItem_object item,int position,boolean showComment){
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		bundle.putInt("position", position);
		bundle.putLong("type", mFragmentType);
		bundle.putInt("GrowTimeType",3);
		if(showComment){
			bundle.putBoolean("isShow", true);
		}
		if((info.getUser_id()).equals(login_user_id)){
			bundle.putBoolean("isUser", true);
		}
		Intent intent = new Intent(mContext, DetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onHeadCallback(ShowListItem_object dataobj, int position) {
		TmpInfo info = new TmpInfo();
		LogUtil.e("点击图像的结果", "结果为："+
				"name="+dataobj.getNickName()+
				"  "+
				";"+
				"path="+dataobj.getUserHead_path()+
				"  "+
				";"+
				"userId="+dataobj.getUser_id()+
				"  "+
				";"+
				"宝宝个数："+
				dataobj.getBaby_ids().length
				);
		// Each baby id is logged only when present, so baby ids may be empty.
		if(dataobj.getBaby_ids().length>1){
			LogUtil.e("baby2","baby2Id="+dataobj.getBaby_ids()[1]);
		}
		if(dataobj.getBaby_ids().length>0){
			LogUtil.e("baby1", "baby1Id="+dataobj.getBaby_ids()[0]);
		}
		info.setUserName(dataobj.getNickName());
		info.setBaby_names(dataobj.getBaby_names());
		if(dataobj.getUserHead_path()!=null&&!dataobj.getUserHead_path().isEmpty()){
			info.setSmallIconPath(dataobj.getUserHead_path());
		}
		else if(dataobj.getUserHead_normalPath()!=null&&!dataobj.getUserHead_normalPath().isEmpty()){
			info.setSmallIconPath(dataobj.getUserHead_normalPath());
		}
		info.setUser_id(dataobj.getUser_id());
		info.setBaby_ids(dataobj.getBaby_ids());
		info.setFavorites_count(dataobj.getFavorites_count());
		info.setArticles_count(dataobj.getArticles_count());
		info.setCity(dataobj.getCity());
		Bundle b = new Bundle();
		b.putSerializable("info", info);
		Intent intent = new Intent(mContext, GrowingTimeActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onPraiseCallback(final ShowListItem_object dataobj,
			final int position) {
		// A praise is sent only for an item that is not yet cared. On a non-null response the
		// count goes up by one locally and the item is marked cared, so a second tap opens the
		// detail screen instead. A null response leaves the item unchanged.
		if(!dataobj.isCared()){
			PublishMessageUtil.sendArticleCareMoment(
					dataobj.getMomentId(), 
					dataobj.getInnerType(), 
					mContext, 
					login_user_id, 
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String jsonString) {
							if(jsonString!=null){
								dataobj.setPraiseCount(dataobj.getPraiseCount()+1);
								dataobj.setRunPraise(false);
								dataobj.setCared(true);
								adapter.notifyDataSetChanged();
							}
						}
					});
		}
		else{
			startComment(dataobj,position,false);
		}

	}

	@Override
	public void onMessageCallback(ShowListItem_object dataobj, int position) {
		// Same as the other callbacks, but the detail screen is asked to show comments.
		startComment(dataobj,position,true);
	}

	@Override
	public void onContentCallback(ShowListItem_object dataobj, int position) {
		startComment(dataobj,position,false);
	}

	@Override
	public void onItemCallback(ShowListItem_object dataobj, int position) {
		startComment(dataobj,position,false);
	}

	@Override
	public void onItemBlankCallback(ShowListItem_object dataobj, int position) {
		startComment(dataobj,position,false);
	}

	/**
	 * refreshType 0 (first page) makes the message what 15, and 1 (next page) makes it 16, so
	 * mHandler knows which layout state to end. The message is sent from finally, so the layout is
	 * released even on a parse error.
	 */
	private void handleUserFavoriteInfo(final String jsonString,final int refreshType){
		new Thread(){
			public void run() {
				Message msg = Message.obtain();
				try {
					JSONObject mObject = new JSONObject(jsonString);
					if(mObject.has("nextpage")){
						// If the key is missing, the previous nextPage value is kept.
						nextPage = mObject.getInt("nextpage");
					}
					if(mObject.has("favorites")){
						List<ShowListItem_object> itemObjs = new ArrayList<ShowListItem_object>();
						JSONArray jsonArray = mObject.getJSONArray("favorites");
						LogUtil.e("selectEarlyBabyMoment", "item个数为："+jsonArray.length());
						for(int i = 0;i<jsonArray.length();i++){
							ShowListItem_object obj = new ShowListItem_object();
							JSONObject tmpObject = jsonArray.getJSONObject(i);
							LogUtil.e("当前解析数", "数字为："+i);
							//   收藏时间  favorites 中的 key：create_date
							obj.setFavoriteTime(tmpObject.getLong("create_date"));
							JSONObject jObject = tmpObject.getJSONObject("moment");
							int innerType = jObject.getInt("inner_type");
							// Inner type 0 is parsed as PicInfoBean when type is 1, otherwise as
							// AllInfoBean. Types 1 and 2 are project and article beans. Any other
							// value still adds an item that carries only the favorite time.
							if(innerType==0){
								if(jObject.getInt("type")!=1){
									AllInfoBean aBean = GsonUtils.gsonToBean(jObject.toString(), AllInfoBean.class);
									MomentUtil.handleAllMoment(aBean, obj,mContext);
									MomentUtil.getUserInfo(aBean, obj);
								}
								else{
									PicInfoBean pBean = GsonUtils.gsonToBean(jObject.toString(), PicInfoBean.class);
									MomentUtil.handleAllMoment(pBean, obj,mContext);
									MomentUtil.getUserInfo(pBean, obj);
								}
							}else if(innerType ==1) {
								ProjectWorldBean pWorldBean = GsonUtils.gsonToBean(jObject.toString(), ProjectWorldBean.class);
								pBeans.add(pWorldBean);
								MomentUtil.handleProjectMoment(pWorldBean, obj);
								MomentUtil.getUserInfo(pWorldBean, obj);
							}else if(innerType ==2){
								ArticleBean articleBean = GsonUtils.gsonToBean(jObject.toString(), ArticleBean.class);
								rBeans.add(articleBean);
								MomentUtil.handleCircleMoment(articleBean, obj);
								MomentUtil.getUserInfo(articleBean, obj);
							}
							LogUtil.e("收藏值"+i, "收藏值："+obj.toString());
							itemObjs.add(obj);
						}
						LogUtil.e("当前解析数", "11111111111111111111111大小为："+itemObjs.size());
						// Items are handed to the handler, which adds them to the adapter and
						// calls notifyDataSetChanged on its thread.
						msg.obj = itemObjs;
						msg.arg1 = 1;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					msg.arg2 = 1;
				}
				finally{
					if(refreshType==0){
						msg.what = 15;
					}
					if(refreshType==1){
						msg.what = 16;
					}
					mHandler.sendMessage(msg);
				}

			};
		}.start();
	}
	/**
	 * Created with the fragment, so its messages run on the UI thread that owns the views and
	 * adapter. The layout state is finished first, then items are appended. Last, a nextPage of 0
	 * or less marks loading as done with no more data; for example, a first page with nextpage 0
	 * shows the end state at once.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg!=null){
				switch (msg.what) {
				case 15:
					mRefreshLayout.refreshFinished(msg.arg2);
					break;
				case 16:
					mRefreshLayout.loadFinihsed(msg.arg2, false);
					break;
				}
				if(msg.arg1 ==1){
					adapter.addFavoriteData((List<ShowListItem_object>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				if(nextPage<=0){
					mRefreshLayout.loadFinihsed(0, true);
				}
			}
		};
	};
	
	@Override
	public void onRefreshing(PullToRefreshLayout layout) {}

	@Override
	public void onLoading(PullToRefreshLayout layout) {
		// Paging uses the favorite time of the last shown item as the cursor; with an empty
		// adapter the cursor is 0.
		if(nextPage>0){
			if(NetWorkUtil.isNetworkAvailable(mContext)){
				long time = 0;
				if(adapter!=null&&adapter.getCount()>0){
					time = adapter.getItem(adapter.getCount()-1).getFavoriteTime();
				}
				PublishMessageUtil.selectUserFavoriteInfo(mContext, 
						info.getUser_id(), 
						time, 0,
						new PublishMessageUtil.OnNetWorkListener() {
							
							@Override
							public void handleResult(String jsonString) {
								if(jsonString!=null){
									handleUserFavoriteInfo(jsonString,1);
								}
								else{
									mRefreshLayout.loadFinihsed(1,false);
								}
							}
						});
			}else{
				mRefreshLayout.loadFinihsed(1,false);
				Toast.makeText(mContext, R.string.network_hint, 1000).show();
			}
		}
		else{
			mRefreshLayout.loadFinihsed(0, true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the items list that was handed to the adapter.
		startComment(items.get(position), position,false);
	}
	public void checkLayout(){
		// 2: refreshing, 4: loading
		if(mRefreshLayout.mCurrentState ==2){
			mRefreshLayout.refreshFinished(1);
		}else if(mRefreshLayout.mCurrentState ==4){
			mRefreshLayout.loadFinihsed(1, false);
		}
	}
}
