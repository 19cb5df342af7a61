/*
 * Shows a list of care/comment entries handed over in the intent and lets the user pull up to page
 * in more from the network. onCreate builds the views, sorts the passed list in reverse order and
 * binds it to a ShowPraiseListAdapter. onLoading uses createTime as a paging cursor together with
 * moment_id, appends each page to mBeans and then moves the cursor forward. Tapping a row opens
 * GrowingTimeActivity for that entry's user, and checkLayout ends any refresh or load still in
 * progress.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.ShowPraiseListAdapter;
import com.norribex.leyuobject.CareAndCommentDetailBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.SaveList;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.Collections;
import java.util.List;

public class CommentListShowActivity extends BaseNetActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout mRefreshLayout;
	private RefreshListview lv;
	private List<CareAndCommentDetailBean> mBeans;
	private ShowPraiseListAdapter adapter;
	Bundle intentExtras = null;
    /**
     * Paging cursor: -1 means the intent carried none, and any value not above zero makes
     * onLoading stop without a request.
     */
    private long createTime = -1;
    private String moment_id = null;
    private int network_delay = 0;
	private int praiseMore = 0;

	private void initListener() {

	}

	private void initPraiseData() {
		// Collections.reverseOrder needs the beans to be Comparable, otherwise sort throws
		// ClassCastException.
		mBeans = ((SaveList)getIntent().getSerializableExtra("praise")).serialBeans;
		Collections.sort(mBeans,Collections.reverseOrder());
        intentExtras = getIntent().getExtras();
        createTime = intentExtras.getLong("createTime", -1);
        // With no cursor there is nothing more to fetch, so both refresh and load are closed right
        // away.
        if (createTime < 0) {
            mRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
            mRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);
        }
        moment_id = intentExtras.getString("moment_id");
        network_delay = intentExtras.getInt("network_delay");
	}

	private void initView() {
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.id_comment_pullLayout);
		mRefreshLayout.setOnRefreshListener(this);
		lv =  (RefreshListview) findViewById(R.id.id_comment_activity_lv);
		// Only pull-up loading is used; pulling down is turned off on the list.
		lv.setPullDown(false);
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		this.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle("所有用户");
		// initView must run before initPraiseData, which may already call mRefreshLayout.
		initView();
		initListener();
		initPraiseData();
		adapter = new ShowPraiseListAdapter(this, mBeans, lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		checkLayout();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		checkLayout();
		// position maps straight to an index in mBeans, so the list must have no header rows
		// shifting positions.
		CareAndCommentDetailBean mBean = mBeans.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info",  mBean.getUser());
		Intent intent= new Intent(CommentListShowActivity.this, GrowingTimeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		 // Three outcomes: a positive cursor with network sends the request; a positive cursor
		 // without network shows a toast and fails with false; no cursor fails with true.
		 if (createTime > 0 && ToolUtil.isNetworkAvailable(this)) {
	 			NetInfoHandle.getInstance().getMomentCareOrComment(this, moment_id,
	 					createTime, "https://api.babycloud.example/mCloud_Social/v1/moments/get_cares",
	 					new NetInfoHandle.OnMultiNetWorkListener() {

	 						@Override
	 						public <T> void handleResult(T results, T flag, T read) {
	 							// This local shadows the field, so the field is reached through
	 							// CommentListShowActivity.this.
	 							List<CareAndCommentDetailBean> mBeans = (List<CareAndCommentDetailBean>) results;
	 							if (mBeans != null && mBeans.size() > 0) {
	 								CommentListShowActivity.this.mBeans.addAll(mBeans);
	 								adapter.notifyDataSetChanged();
	 							}
	 							// When flag is true, the paging cursor becomes the create date of
	 							// the list's last entry after the append.
	 							if ((Boolean) flag) {
	 								createTime = CommentListShowActivity.this.mBeans.get(CommentListShowActivity.this.mBeans.size() - 1).getCreate_date();
	 								mRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,false);
	 							} else {
	 								mRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);
	 							}
	 						}

	 					});
	 		} else if (createTime > 0) {
	 			Toast.makeText(this, "当前没有网络!", 1000).show();
	 			mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL,false);
	 		} else {
	 			mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL,true);
	 		}
	}

	/**
	 * Called before leaving for another screen and on restart, so a spinner left running is closed
	 * as failed rather than staying open.
	 */
	private void checkLayout() {
		// 2: refreshing, 4: loading more
		if (mRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
			mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if (mRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
			mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL,false);
		}
	}


}
