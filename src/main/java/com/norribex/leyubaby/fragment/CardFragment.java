/*
 * Lists one user's moments in a load-more list that sits inside GrowingTimeActivity's sticky
 * navigation layout. initView builds the adapter and calls loadDatas, which fetches the first
 * batch with time 0. onLoading then fetches the next batch, using the create date of the last
 * loaded item as the cursor, for as long as the server reports more. Taps and the comment and
 * praise callbacks from ArticleContentAdapter open DetailActivity through startComment, except
 * that praising an item not yet cared for sends a care request and updates the row in place.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.adapter.ArticleContentAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.ArrayList;
import java.util.List;

public class CardFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
		ArticleContentAdapter.LeyuCircleItemListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private RefreshListview lv; // 定义一个listview
	/**
	 * Handed to ArticleContentAdapter; loadDatas appends to it and notifies, later pages go
	 * through mAdapter.addListData, and onItemClick reads rows from it by position.
	 */
	private List<MomentBean> mBeans = null;

	private ArticleContentAdapter mAdapter;

	private UserBean info;
	private String login_user_id;
	/**
	 * The server's more-data flag from the last successful request; it is false until the first
	 * load succeeds, so onLoading closes load-more before then.
	 */
	private boolean nextPageFlag;

    private String mTitle;
    private long mFragmentType;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CardFragment.
     */
    public static CardFragment newInstance(String title, UserBean info, long type) {
        CardFragment fragment = new CardFragment();
        // The arguments carry title, type and the user whose moments are listed; onCreate reads
        // them back by these keys.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLong("type", type);
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }
    public CardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // info must be present, since loadDatas and onLoading read its user id.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mFragmentType = getArguments().getLong("type");
            info = (UserBean) getArguments().getSerializable("info");
        }
    }
    /**
     * Returns the list view, the same view registered with the sticky layout in onCreateView.
     */
    public View getMyView(){
    	return lv;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();

		login_user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();

		View view = inflater.inflate(R.layout.fragment_userinfo_listview_card, container, false);
		initView(view);
		// The sticky layout is a static field of GrowingTimeActivity and may be null, so the list
		// is registered only when it exists.
		if(GrowingTimeActivity.mStickyNavLayout != null) {
			GrowingTimeActivity.mStickyNavLayout.setView(lv);
		}
		return view;
	}

	private void initView(View view){

		//上拉加载的监听
		mPullToRefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.id_stickynavlayout_viewpager);
		mPullToRefreshLayout.setOnRefreshListener(this);

		// 实例化listview
		lv = (RefreshListview) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Pull-down is switched off on the list and onRefreshing below is empty, so after the
		// first batch only load-more fetches data.
		lv.setPullDown(false);
		mBeans = new ArrayList<MomentBean>();
		mAdapter = new ArticleContentAdapter(mContext, mBeans, lv, 1);
		mAdapter.setLeyuListener(this);
		lv.setAdapter(mAdapter);
		//设置item的点击事件
		lv.setOnItemClickListener(this);

		//加载数据
		loadDatas();
	}

	/*
	初始化数据
	 */
	private void loadDatas(){
		if(NetWorkUtil.isNetworkAvailable(mContext)){
			// A time of 0 asks for the first batch; later batches pass the create date of the last
			// item instead.
			NetInfoHandle.getInstance().selectUserArticleInfo(mContext, info.getUser_id(), 0L, new NetInfoHandle.OnMultiNetWorkListener() {
				@Override
				public <T> void handleResult(T flag, T resultBeans, T nextFlag) {
					if((Boolean)flag){
						List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
						nextPageFlag = (Boolean) nextFlag;

						// Rows are appended to the list that initView has just created empty.
						if(ToolUtil.checkList(tempBeans)){
							mBeans.addAll(tempBeans);
							mAdapter.notifyDataSetChanged();
						}
						mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					}else{
						mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
					}
				}
			});
		}else{
			// Offline, the refresh state ends as succeeded with an empty list and no toast.
			mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
		}
	}
	public void updateListView(CommentMsgEvent msg) {
		// Forwards the index, event type and number from the event to the adapter row at that
		// index.
		mAdapter.updateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
	}
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// Without a more-data flag, load-more finishes with true, the same signal ActivityFragment
		// gives when no further page is expected.
		if(nextPageFlag) {
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				// Example: after a batch whose last item has create date 1500, the next request
				// passes 1500; with an empty adapter it passes 0.
				long time = 0;
				if (mAdapter != null && mAdapter.getCount() > 0) {
					time = mAdapter.getItem(mAdapter.getCount() - 1).getCreate_date();
				}
				NetInfoHandle.getInstance().selectUserArticleInfo(mContext, info.getUser_id(), time, new NetInfoHandle.OnMultiNetWorkListener() {
					@Override
					public <T> void handleResult(T flag, T resultBeans, T nextFlag) {
						if ((Boolean) flag) {
							List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
							nextPageFlag = (Boolean) nextFlag;

							if (ToolUtil.checkList(tempBeans)) {
								mAdapter.addListData(tempBeans);
							}
							// Success keeps load-more open even when the server flags no more
							// data; the next onLoading call then closes it.
							mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
						} else {
							mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
						}
					}
				});
			} else {
				mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				// Offline, load-more ends as failed and a toast reports that there is no network.
				Toast.makeText(mContext, "没有网络！！！", Toast.LENGTH_SHORT).show();
			}
		} else {
			mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		}
	}

	/**
	 * The head, delete, re-upload and care callbacks do nothing in this fragment.
	 */
	@Override
	public void headCallback(int position, MomentBean bean) {

	}

	@Override
	public void praiseCallback(final int position, final MomentBean bean) {
	    //点赞
		if(!bean.isCared()){
			NetInfoHandle.getInstance().sendCareComment(mContext, bean.getMoment_id(), bean.getInner_type(), true, new NetInfoHandle.OnUserNetWorkListener() {
				@Override
				public <T> void handleResult(boolean flag, T str) {
					if(flag){
						// On success the adapter row at position gets updateItem with
						// ToolUtil.CARE and 1; on failure updateFailItemPraise resets that row and
						// a toast asks the user to retry.
						mAdapter.updateItem(position, ToolUtil.CARE, 1);
					}else{
						mAdapter.updateFailItemPraise(position);
						Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			startComment(bean,position,false);
		}
	}

	@Override
	public void commentCallback(final int position, final MomentBean bean) {
		// Only the comment action opens the detail page with isShow true; every other path passes
		// false.
		startComment(bean,position,true);
	}

	@Override
	public void itemCallback(int position, final MomentBean bean) {
		startComment(bean, position, false);
	}

	@Override
	public void blankCallback(int position, MomentBean bean) {
		startComment(bean, position, false);
	}

	@Override
	public void onDeleteCallback(int position, final MomentBean bean) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mBeans directly.
		startComment(mBeans.get(position),position,false);
	}

	public void startComment(MomentBean itemObj, int index, boolean isShow) {
		// Any pending refresh or load is ended as failed before leaving, so the layout is not left
		// in a busy state.
		checkLayout();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", itemObj);
		bundle.putInt("position",index);
		// DetailActivity receives the item, its position, the fixed type "detail_growtime_card"
		// and isShow in one bundle.
		bundle.putString("type", "detail_growtime_card");
		bundle.putBoolean("isShow",isShow);
		Intent intent = new Intent(mContext, DetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onReUploadCallback(int position, MomentBean momentBean) {

	}

	@Override
	public void careCallback(int position, MomentBean momentBean) {

	}

	public void checkLayout() {
		// Moves the layout out of REFRESHING or LOADING by finishing it as failed. Other states
		// are left as they are.
		if ( mPullToRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING  ) {
			mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if ( mPullToRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING ) {
			mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}
}
