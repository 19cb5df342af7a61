/*
 * Shows the activity list that getMyActivity returns in a pull-to-refresh list, and lets each row
 * be praised, shared or opened. Pages come from NetInfoHandle.getMyActivity and are keyed by a
 * create-date cursor: initData and onRefreshing ask with 0, and onLoading asks with the create
 * date of the last row held. Every result goes into the beans list that the adapter renders. The
 * adapter calls back into handlePraise, handleShare and handleTitle. handleShare records the
 * chosen row and shows the share dialog, whose click handler shares from a cached
 * ActivityItemShareBean or fetches one first, while the nextPage and firstLoading flags decide
 * whether a load-more pull goes to the network.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norribex.leyubaby.adapter.MyActivityAdapter;
import com.norribex.leyuobject.ActivityItemShareBean;
import com.norribex.leyuobject.MyActivityBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.NetWorkUtil;
import com.norribex.ui.dialog.ShareDialog;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动界面
 *
 */
public class MyActivityActivity extends BaseShareActivity implements
		MyActivityAdapter.OnMyActivityListener,PullToRefreshLayout.OnRefreshListener {
	private RefreshListview lv;
	private PullToRefreshLayout mLayout;
	/**
	 * List handed to the adapter when it is built; network callbacks add to it or clear it and
	 * then notify the adapter.
	 */
	private List<MyActivityBean> beans;
	private MyActivityAdapter adapter;
	/**
	 * Set from each successful response's hasNext; starts true, so the first load-more pull still
	 * sends a request.
	 */
	private boolean nextPage=true;
	/**
	 * Stays true until a successful list response arrives; while it is true, onLoading requests
	 * whatever nextPage says.
	 */
	private boolean firstLoading=true;

	/**
	 * Share payload fetched for shareBean; null means it must be fetched before sharing, and
	 * handleShare clears it when a different row is chosen.
	 */
	private ActivityItemShareBean myItemShareBean;
	private MyActivityBean shareBean;
	/**
	 * Channel code passed to startShare and set from the dialog button pressed; a click on an
	 * unlisted id keeps the last value, initially 2.
	 */
	int ShareId=2;
	
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myactivity_layout);
		initView();
		initListener();
		initData();
	}

	/**
	 * Loads the first page with cursor 0 and appends it, and unlike onRefreshing it does not clear
	 * beans first. The refresh indicator is closed with SUCCEED on every path, including a failed
	 * response or no network.
	 */
	private void initData() {
		//优先请求数据
		if(NetWorkUtil.isNetworkAvailable(this)){
			NetInfoHandle.getInstance().getMyActivity(this,0, new NetInfoHandle.OnMultiNetWorkListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public <T> void handleResult(T flag, T results, T hasNext) {
					if((boolean) flag){
						firstLoading=false;
						nextPage=(boolean) hasNext;
						List<MyActivityBean> tmpBeans=(List<MyActivityBean>) results;
						if(tmpBeans!=null&&tmpBeans.size()>0){
							beans.addAll(tmpBeans);
							adapter.notifyDataSetChanged();
						}
						// When the first page is also the last, the footer is switched to its
						// no-more-data state at once.
						if(!nextPage)
							mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);//无更多数据
					}
					mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
				}
			});
		}else{
			mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
		}
	}

	private void initListener() {
		mLayout.setOnRefreshListener(this);
		adapter.setOnMyActivityListener(this);
	}

	private void initView() {
		setShowActionBarLeft(true,R.drawable.jiantou_left);
		setShowActionBarRigth(false);
		setActionBarTitle("我的活动",0,R.color.statusbar_titleColor);
		lv=(RefreshListview)findViewById(R.id.id_activity_content_lv);
		mLayout = ((PullToRefreshLayout)findViewById(R.id.pulltorefresh));
		mLayout.setType(2);
		beans=new ArrayList<MyActivityBean>();
		adapter=new MyActivityAdapter(this,beans,lv);
		lv.setAdapter(adapter);
		
		// The dialog is built once and reused; each button only sets ShareId before the share
		// starts.
		shareDialog = new ShareDialog(this, 1).builder();
		shareDialog.setOnButtonClickListener(new ShareDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(View v, int id) {
				switch (v.getId()) {
				case R.id.share_btn1:
					ShareId=2;
					break;
				case R.id.share_btn2:
					ShareId=3;
					break;
				case R.id.share_btn3:
					ShareId=0;
					break;
				case R.id.share_btn4:
					ShareId=1;
					break;
				case R.id.share_btn5:
					ShareId=4;
					break;
				case R.id.share_btn6:
					ShareId=5;
					break;
				default:
					break;
				}
				Log.e("分析id","id="+ShareId);
				// A cached payload is shared at once. Otherwise one is fetched for shareBean,
				// stored, and shared when the reply arrives, so later shares of the same row skip
				// the request. With no cache and no network nothing is shared.
				if (myItemShareBean != null) {
					mShareUtil.startShare(myItemShareBean.getTitle(),
							myItemShareBean.getItem_description(),
							myItemShareBean.getActivity_item_url(), MyActivityActivity.this,mListener,ShareId);
				} else if (NetWorkUtil
						.isNetworkAvailable(MyActivityActivity.this)) {
					NetInfoHandle.getInstance().cardActivity(MyActivityActivity.this,
							shareBean.getActivityitem_id(),
							new NetInfoHandle.OnUserNetWorkListener() {

								@SuppressWarnings("unchecked")
								@Override
								public <T> void handleResult(boolean flag, T str) {
									if (flag) {
										myItemShareBean = (ActivityItemShareBean) str;
										mShareUtil.startShare(myItemShareBean
												.getTitle(),
												myItemShareBean
														.getItem_description(),
												myItemShareBean
														.getActivity_item_url(),
												MyActivityActivity.this,mListener,ShareId);
									}
								}
							});
				}
				// Dismissed straight away, before any fetch reply comes back.
				shareDialog.dismiss();
			}
		});
	}
	@Override
	public void handlePraise(final int position, MyActivityBean bean) {
		// Only a row with iscare 0 sends a request; otherwise, or with no network, the tap does
		// nothing here. The adapter gets the row position to mark success or roll the row back.
		if(bean.getIscare()==0&&NetWorkUtil.isNetworkAvailable(this)){
			NetInfoHandle.getInstance().praiseActivity(this,bean.getActivityitem_id(), new NetInfoHandle.OnUserNetWorkListener() {
				
				@Override
				public <T> void handleResult(boolean flag, T str) {
					if(flag){
						adapter.updateItem(position);
					}else{
						adapter.updateFailItem(position);
					}
				}
			});
		}
	}
	@Override
	public void handleShare(final int position, MyActivityBean bean) {
		// 分享内容随活动变化，需重新获取
		if(shareBean!=bean){
			myItemShareBean=null;
		}
		shareBean=bean;
		// The guard keeps a second tap from showing the dialog again while it is open.
		if (shareDialog != null && !shareDialog.isShowing()) {
			shareDialog.show();
		}
	}
	@Override
	public void handleTitle(int position, MyActivityBean bean) {
		Intent i=new Intent(this,ActivityContentActivity.class);
		// The extras are read from beans at position, not from the bean argument, and count is
		// always 0 from this screen.
		i.putExtra("activity_id",beans.get(position).getActivity_id());
		i.putExtra("end",beans.get(position).getIsEnd());
		i.putExtra("count",0);
		i.putExtra("publish",beans.get(position).getPublish_request());
		i.putExtra("award", beans.get(position).getIsaward());
		startActivity(i);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		if(NetWorkUtil.isNetworkAvailable(this)){
			NetInfoHandle.getInstance().getMyActivity(this,0, new NetInfoHandle.OnMultiNetWorkListener() {
				
				@Override
				public <T> void handleResult(T flag, T results, T hasNext) {
					if((boolean) flag){
						// The list is cleared only after a successful reply, so a failed refresh
						// leaves the old rows in place. The adapter is notified even when the new
						// page is empty, so the list then shows empty.
						beans.clear();
						firstLoading=false;
						nextPage=(boolean) hasNext;
						List<MyActivityBean> tmpBeans=(List<MyActivityBean>) results;
						if(tmpBeans!=null&&tmpBeans.size()>0){
							beans.addAll(tmpBeans);
						}
						adapter.notifyDataSetChanged();
						if(!nextPage)
							mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);//无更多数据
					}
					mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
				}
			});
		}else{
			mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
		}
	}
	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more is skipped only after a successful reply said there is no next page. Example:
		// after a first page with hasNext false, firstLoading is false and nextPage is false, so
		// the footer shows no-more-data without a request.
		if(!firstLoading&&!nextPage){
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);//无更多数据
		}else{
			if(NetWorkUtil.isNetworkAvailable(this)){
				// The cursor is the create date of the last row held, or 0 when the list is empty,
				// which asks for the first page again.
				NetInfoHandle.getInstance().getMyActivity(this,beans.isEmpty()?0:beans.get(beans.size()-1).getCreate_date(), new NetInfoHandle.OnMultiNetWorkListener() {

					@SuppressWarnings("unchecked")
					@Override
					public <T> void handleResult(T flag, T results, T hasNext) {
						if((boolean) flag){
							firstLoading=false;
							nextPage=(boolean) hasNext;
							List<MyActivityBean> tmpBeans=(List<MyActivityBean>) results;
							if(tmpBeans!=null&&tmpBeans.size()>0){
								beans.addAll(tmpBeans);
								adapter.notifyDataSetChanged();
							}
						}
						// The footer is closed on every reply; after a failed reply nextPage keeps
						// its earlier value and decides the footer state.
						if(!nextPage){
							mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);//无更多数据
						}else{
							mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,false);//有更多数据
						}
					}
				});
			}else{
				// With no network the footer closes with more data still allowed, so the user can
				// pull again.
				mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,false);
			}
		}
	}
}
