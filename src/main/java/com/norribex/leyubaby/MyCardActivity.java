/*
 * Lists the posts for the user id read from GlobalUserInfo in a list whose pull-down is switched
 * off with setPullDown(false), with pages from selectUserArticleInfo keyed by a create-date
 * cursor. onCreate reads the id, then initView builds the adapter over mBeans and starts the first
 * load with cursor 0; later pages come from onLoading and depend on nextPageFlag. Row taps and
 * most adapter callbacks open DetailActivity through startComment, which tags the request with the
 * type "detail_my_card". onEventMainThread applies CommentMsgEvent updates that carry that tag and
 * this user id to the row at the event's index.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.ArticleContentAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends Base_Bar_Activity implements
		PullToRefreshLayout.OnRefreshListener, ArticleContentAdapter.LeyuCircleItemListener,AdapterView.OnItemClickListener {
	private String user_id;
	private Context mContext;
	private PullToRefreshLayout mPullToRefreshLayout;
	private RefreshListview lv;
	private ArticleContentAdapter mAdapter;
	private List<MomentBean> mBeans = null;
	/**
	 * Defaults to false, so a load-more pull before the first reply arrives reports no more data
	 * instead of sending a request.
	 */
	private boolean nextPageFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_layout);
		mContext = this;
		user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		initView();
	}

	/**
	 * Only events for this user that carry the detail_my_card tag set by startComment are applied.
	 * The event's index is used as the adapter position, matching the value startComment stores
	 * under position.
	 */
	public void onEventMainThread(CommentMsgEvent msg) {
		Log.e("growtime返回信息","信息为："+msg.toString());
		if (msg != null&&msg.getUserId().equals(user_id)&&msg.getType().equals("detail_my_card")) {
			mAdapter.updateItem(msg.getIndex(), msg.getEventType(),
					msg.getNum());
		}
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}
	private void initView() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle("我的帖子");
		setShowActionBarRigth(false);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.id_stickynavlayout_viewpager);
		mPullToRefreshLayout.setOnRefreshListener(this);
		lv = (RefreshListview) findViewById(R.id.id_stickynavlayout_innerscrollview);
		lv.setPullDown(false);
		mBeans = new ArrayList<MomentBean>();
		mAdapter = new ArticleContentAdapter(mContext,
				mBeans, lv, 1);
		mAdapter.setLeyuListener(this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		loadDatas();
	}

	/**
	 * Requests the first page with cursor 0. A failed reply closes the refresh indicator with
	 * FAIL, while with no network it is closed with SUCCEED and no message.
	 */
	private void loadDatas() {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle.getInstance().selectUserArticleInfo(mContext,
					user_id, 0l, new NetInfoHandle.OnMultiNetWorkListener() {

						@SuppressWarnings("unchecked")
						@Override
						public <T> void handleResult(T flag,
								T resultBeans, T nextFlag) {
							if ((boolean) flag) {
								List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
								nextPageFlag = (boolean) nextFlag;
								if (ToolUtil.checkList(tempBeans)) {
									mBeans.addAll(tempBeans);
									mAdapter.notifyDataSetChanged();
								}
								mPullToRefreshLayout
										.refreshFinished(PullToRefreshLayout.SUCCEED);
							} else {
								mPullToRefreshLayout
										.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		} else {
			mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
		}
	}

	@Override
	public void headCallback(int position, MomentBean bean) {
		
	}

	@Override
	public void careCallback(int position, MomentBean bean) {
		
	}

	@Override
	public void praiseCallback(final int position, MomentBean bean) {
		// A row that is already cared opens the detail screen instead of sending a second praise.
		// On success the adapter gets updateItem with ToolUtil.CARE and 1; on failure it rolls the
		// row back and a toast asks the user to retry.
		if(!bean.isCared()){
			// 点赞
			NetInfoHandle.getInstance().sendCareComment(mContext,
					bean.getMoment_id(), bean.getInner_type(), true,
					new NetInfoHandle.OnUserNetWorkListener() {

						@Override
						public <T> void handleResult(boolean flag, T str) {
							if (flag) {
								mAdapter.updateItem(position, ToolUtil.CARE, 1);
							} else {
								mAdapter.updateFailItemPraise(position);
								Toast.makeText(mContext, "点赞失败，请重试！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else{
			startComment(bean, position, false);
		}
	}

	@Override
	public void commentCallback(int position, MomentBean bean) {
		// Only the comment action passes isShow true; the item, blank and already-cared praise
		// paths pass false.
		startComment(bean, position, true);
	}

	@Override
	public void itemCallback(int position, MomentBean bean) {
		startComment(bean, position, false);
	}

	@Override
	public void blankCallback(int position, MomentBean bean) {
		startComment(bean, position, false);
	}

	@Override
	public void onDeleteCallback(int position, MomentBean bean) {

	}

	@Override
	public void onReUploadCallback(int position, MomentBean bean) {

	}

	/**
	 * Any running refresh or load indicator is closed first so it is not left open while this
	 * screen is covered. The position and the detail_my_card tag stored here are the values
	 * onEventMainThread matches against.
	 */
	public void startComment(MomentBean itemObj, int index, boolean isShow) {
		checkLayout();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", itemObj);
		bundle.putInt("position", index);
		bundle.putString("type", "detail_my_card");
		bundle.putBoolean("isShow", isShow);
		Intent intent = new Intent(mContext, DetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void checkLayout() {
		// Refreshing and loading are closed with result 1, the same value the failure paths pass.
		if (mPullToRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
			mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if (mPullToRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
			mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		if (nextPageFlag) {
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				long time = 0;
				// The cursor is the create date of the adapter's last item, or 0 when the adapter
				// is empty.
				if(mAdapter!=null&&mAdapter.getCount()>0){
					time = mAdapter.getItem(mAdapter.getCount() - 1)
							.getCreate_date();
				}
				NetInfoHandle.getInstance().selectUserArticleInfo(mContext,
						user_id, time, new NetInfoHandle.OnMultiNetWorkListener() {

							@SuppressWarnings("unchecked")
							@Override
							public <T> void handleResult(T flag,
									T resultBeans, T nextFlag) {
								if ((boolean) flag) {
									List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
									nextPageFlag = (boolean) nextFlag;
									if (ToolUtil.checkList(tempBeans)) {
										// Later pages go through the adapter's addListData rather
										// than straight into mBeans.
										mAdapter.addListData(tempBeans);
									}
									// The footer always closes with more data allowed; when
									// nextFlag was false, the next pull takes the else branch
									// below and shows no-more-data.
									mPullToRefreshLayout.loadFinihsed(
											PullToRefreshLayout.SUCCEED, false);
								} else {
									mPullToRefreshLayout
											.loadFinihsed(
													PullToRefreshLayout.FAIL,
													false);
								}
							}
						});
			} else {
				mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL,
						false);
				Toast.makeText(mContext, "没有网络！！！", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Reached before the first reply and after any reply that reported no next page.
			mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// position indexes mBeans directly.
		startComment(mBeans.get(position), position, false);
	}
}
