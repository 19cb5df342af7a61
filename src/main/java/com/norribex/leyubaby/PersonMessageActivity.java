/*
 * Lists the user's private-message conversations with pull-to-refresh and paging. On creation the
 * unread counter preference is reset and conversations cached in LeyuDB are shown. A server
 * refresh then replaces them. Pull-up paging appends older conversations, using the last row's
 * create_date as the cursor, while nextPage and firstLoading decide whether another request is
 * made. Tapping a row opens PersonMessageContentActivity for that user; the adapter's delete
 * callback removes a conversation on the server, in the list and in the database.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.PersonAdapter;
import com.norribex.leyuobject.PersonMessageBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.NetWorkUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.ArrayList;
import java.util.List;

public class PersonMessageActivity extends Base_Bar_Activity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener,PersonAdapter.OnPersonDeleteListener {

	private RefreshListview lv;
	private List<PersonMessageBean> beans;
	private PersonAdapter adapter;
	private PullToRefreshLayout mLayout;
	/**
	 * hasNext from the last successful server response; starts true so the first pull-up is
	 * allowed.
	 */
	private boolean nextPage = true;
	/**
	 * Stays true until a server request succeeds, so pull-up keeps trying the network before then.
	 */
	private boolean firstLoading = true;
	private MomentDialog mDialog;
	/**
	 * Set whenever server data changes the list, and consumed by onStop to write the list to the
	 * database.
	 */
	private boolean saveFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity_layout);
		// initView must run first because it creates beans, adapter and the views that initData
		// and initListener use.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		lv.setOnItemClickListener(this);
		mLayout.setOnRefreshListener(this);
		adapter.setOnPersonDeleteListener(this);
	}

	private void initData() {
		List<PersonMessageBean> datas = LeyuDB.getInstance().getPersonMessageBean();
		// Cached rows appear at once, before the network answers.
		if (datas != null && datas.size() > 0) {
			beans.addAll(datas);
			adapter.notifyDataSetChanged();
		}
		getRefreshData();
	}

	private void getRefreshData() {
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// A time of 0 asks for the newest page.
			NetInfoHandle.getInstance().getPrivateMessageList(
					this,
					0L, new NetInfoHandle.OnMultiNetWorkListener() {
						@SuppressWarnings("unchecked")
						@Override
						public <T> void handleResult(T result, T datas, T hasNext) {
							if ((Boolean) result) {
								firstLoading = false;
								nextPage = (Boolean) hasNext;
								if (!nextPage)
									mLayout.loadFinihsed(
											PullToRefreshLayout.SUCCEED, true);
								List<PersonMessageBean> tmpBeans = (List<PersonMessageBean>) datas;
								// A refresh replaces the list instead of merging it with cached or
								// paged rows.
								beans.clear();
								beans.addAll(tmpBeans);
								saveFlag = true;
								adapter.notifyDataSetChanged();
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
							} else {
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		} else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	private void initView() {
		// Opening this screen resets the stored unread private-message count to 0.
		LeYuPrefsClass.getInstance().saveNum(
				"leyu_unread_person_message", 0);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle("私信", 0, R.color.statusbar_titleColor);
		setShowActionBarRigth(false);
		mDialog = new MomentDialog(this);
		mLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		lv = (RefreshListview) findViewById(R.id.pinnedListView);
		lv.setType(1);
		mLayout.setType(2);
		mLayout.setRefreshListview(lv);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		beans = new ArrayList<PersonMessageBean>();
		adapter = new PersonAdapter(this, beans);
		lv.setAdapter(adapter);
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		getRefreshData();
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// The network is skipped only after a success has reported no next page.
		if (!firstLoading && !nextPage) {
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		} else {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				int time = 0;
				// The cursor is the create_date of the last row. For example, if the last row
				// holds 500 the request passes 500; an empty list passes 0, the same as a refresh.
				if (beans.size() > 0)
					time = beans.get(beans.size() - 1).getCreate_date();
				NetInfoHandle.getInstance().getPrivateMessageList(
						this,
						time, new NetInfoHandle.OnMultiNetWorkListener() {
							@SuppressWarnings("unchecked")
							@Override
							public <T> void handleResult(T result, T datas,
									T hasNext) {
								if ((Boolean) result) {
									firstLoading = false;
									nextPage = (Boolean) hasNext;
									List<PersonMessageBean> tmpBeans = (List<PersonMessageBean>) datas;
									// An empty page leaves the list and saveFlag unchanged.
									if (tmpBeans.size() > 0) {
										saveFlag = true;
										beans.addAll(tmpBeans);
										adapter.notifyDataSetChanged();
									}
									// With no further pages the footer gets SUCCEED,true.
									// Otherwise it gets FAIL,false, the same call the error
									// branches make.
									if (!nextPage)
										mLayout.loadFinihsed(
												PullToRefreshLayout.SUCCEED,
												true);
									else {
										mLayout.loadFinihsed(
												PullToRefreshLayout.FAIL,
												false);
									}
								} else {
									mLayout.loadFinihsed(
											PullToRefreshLayout.FAIL, false);
								}
							}
						});
			} else {
				mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		// While a row is swiped open, a tap only closes it instead of opening the conversation.
		if(lv.mOpenView!=null){
			lv.mOpenView.scrollTo(0,0);
			lv.mOpenView=null;
		}else{
			PersonMessageBean bean = beans.get(position);
			Intent intent = new Intent(this, PersonMessageContentActivity.class);
			intent.putExtra("icon", bean.getIcon());
			intent.putExtra("nickname", bean.getNick_name());
			// These extra keys are the ones PersonMessageContentActivity reads. The row's user_id
			// becomes the receiver there.
			intent.putExtra("receiver_id", bean.getUser_id());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(saveFlag){
			// The flag is cleared first so the list is written once per batch of server changes.
			saveFlag = false;
			if(beans!=null && beans.size() > 0)
				LeyuDB.getInstance().savePersonMessageBean(beans);
		}
	}

	@Override
	public void personDeleteHandle(final int position) {
		// The bean is captured before the request and removed by object, so rows shifting in the
		// meantime do not change what is removed.
		final PersonMessageBean bean = beans.get(position);
		if(NetWorkUtil.isNetworkAvailable(this)){
			mDialog.show();
			NetInfoHandle.getInstance().getPrivateMessageDelete(this, bean.getConversation_id(), new NetInfoHandle.OnUserNetWorkListener() {
				
				@Override
				public <T> void handleResult(boolean flag, T data) {
					mDialog.dismiss();
					if(flag){
						beans.remove(bean);
						adapter.notifyDataSetChanged();
						if(lv.mOpenView!=null){
							lv.mOpenView.scrollTo(0,0);
							lv.mOpenView=null;
						}
						LeyuDB.getInstance().deletePersonMessageBean(bean.getConversation_id());
						// Also drops the stored messages of that conversation, keyed by the other
						// user's id.
						LeyuDB.getInstance().deletePersonMessageContentBean(bean.getUser_id());
					}else{
						lv.mOpenView.scrollTo(0,0);
						lv.mOpenView=null;
						Toast.makeText(PersonMessageActivity.this, "删除失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			lv.mOpenView.scrollTo(0,0);
			lv.mOpenView=null;
			Toast.makeText(this,R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();
		}
		
	}

}
