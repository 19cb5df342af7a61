/*
 * Shows a paged list of activities with pull-to-refresh and load-more, and loads data only the
 * first time the fragment is both laid out and visible. initData first shows rows cached in
 * LeyuDB, then fetches page 1 of 10 rows from NetInfoHandle and replaces them. onRefreshing
 * fetches page 1 again and onLoading fetches the page after currentPage. The shared list beans,
 * the paging flags and mLayout's finish calls tie these callbacks together. saveInfo writes up to
 * six rows back to LeyuDB once new server rows have arrived, and item taps open
 * ActivityContentActivity.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.ActivityContentActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.adapter.ActivityAdapter;
import com.norribex.leyuobject.ActivityBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActivityFragment extends MyBaseFragment implements
		PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	// 使用listview来做
	private RefreshListview lv;
	private ActivityAdapter adapter;
	private Context mContext;

	private PullToRefreshLayout mLayout;

	/**
	 * The list handed to ActivityAdapter in initView; initData and onLoading change it and then
	 * call notifyDataSetChanged, and onItemClick reads rows from it by position.
	 */
	private List<ActivityBean> beans;
	/**
	 * Last page loaded successfully, starting at 1; onLoading requests currentPage + 1 and
	 * increments only on success, and a successful pull refresh resets it to 1.
	 */
	private int currentPage = 1;

	/**
	 * The server's more-pages flag from the last successful request; an empty load-more page
	 * forces it to false.
	 */
	private boolean nextPage = false;
	/**
	 * True until any request succeeds, so onLoading still goes to the network before the first
	 * page arrives even though nextPage starts false.
	 */
	private boolean firstLoading = true;
	/**
	 * Set when a request returns rows and cleared by saveInfo, so rows are saved only after new
	 * server data has come in.
	 */
	private boolean saveFlag = false;

	/**
	 * Time in milliseconds of the last successful pull refresh, 0 before any; onRefreshing passes
	 * it to ToolUtil.isRefresh to decide whether to fetch.
	 */
	private long refreshLastTime = 0;

	private boolean isvisible = false; //frgment是否可见
	private boolean isPrepare = false; //布局是否加载完
	private boolean mHasLoad = false;  //是否加载过

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		View v;
		//初始化布局并尝试加载
		if (savedInstanceState == null) {
			// Both branches do the same work; isPrepare is set only after initView, so lazyLoad
			// never touches beans, adapter or mLayout before they exist.
			v = inflater.inflate(R.layout.activity_fragment_layout, container,  false);
			initView(v);
			initListener();
			isPrepare = true;//布局加载完
			lazyLoad();
		} else {
			v = inflater.inflate(R.layout.activity_fragment_layout, container,  false);
			initView(v);
			initListener();
			isPrepare = true;//布局加载完
			lazyLoad();
		}
		return v;
	}

	/**
	 * 重写方法，进行懒加载
     */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		//用户可用的判断
		super.setUserVisibleHint(isVisibleToUser);
		// The hint may arrive before onCreateView; lazyLoad then waits for isPrepare, and
		// whichever of the two calls comes last with both flags true starts the load.
		if (getUserVisibleHint()) {
			isvisible = true;
			lazyLoad();
		} else {
			isvisible = false;
		}
	}

	private void lazyLoad() {
		// Example: a visible hint first gives isvisible true but isPrepare false, so nothing
		// loads; onCreateView then sets isPrepare and the load runs once.
		if (isPrepare && isvisible && !mHasLoad) {
			// Set before initData, so later visibility changes or a rebuilt view on this instance
			// do not load again.
			mHasLoad = true;
			initData();
		}
	}

	private void initData() {
		//数据库有数据，就加载出来
		if (LeyuDB.getInstance().getActivityBean() != null && LeyuDB.getInstance().getActivityBean().size() > 0) {
			beans.addAll(LeyuDB.getInstance().getActivityBean());
			adapter.notifyDataSetChanged();
		}

		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// Always asks for page 1 with 10 rows, whatever currentPage holds.
			NetInfoHandle.getInstance().getActivityList(mContext,
					1, 10, new NetInfoHandle.OnMultiNetWorkListener() {
						@Override
						public <T> void handleResult(T flag, T resultBeans,
								T nextFlag) {
							if ((Boolean) flag) {
								firstLoading = false;
								//刷新就清空数据
								beans.clear();
								//更新数据
								List<ActivityBean> tmpBeans = (List<ActivityBean>) resultBeans;
								nextPage = (Boolean) nextFlag;
								if (tmpBeans.size() > 0) {
									saveFlag = true;
									beans.addAll(tmpBeans);
									adapter.notifyDataSetChanged();
								}
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
								// When the server reports no further page, load-more is closed
								// right away.
								if (!nextPage) {
									mLayout.loadFinihsed(
											PullToRefreshLayout.SUCCEED, true);
								}
							} else {
								// A failed or offline first load only ends the refresh state;
								// cached rows stay on screen.
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		} else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	private void initListener() {

		// 列表的监听
		lv.setOnItemClickListener(this);

	}

	// 初始化view视图
	private void initView(View v) {

		lv = (RefreshListview) v.findViewById(R.id.id_activity_lv);

		// 刷新控件
		mLayout = (PullToRefreshLayout) v.findViewById(R.id.pulltorefresh);
		mLayout.setType(2);
		mLayout.setOnRefreshListener(this);

		// adapter
		beans = new ArrayList<ActivityBean>();
		adapter = new ActivityAdapter(mContext, beans);
		lv.setAdapter(adapter);

	}

	@Override
	public void onRefreshing(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新,获取最新的活动
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// Pull refresh is refused when ToolUtil.isRefresh rejects refreshLastTime, and
			// refreshLastTime changes only after a successful fetch.
			if (!ToolUtil.isRefresh(refreshLastTime)) {
				mLayout.refreshFinished(PullToRefreshLayout.FAIL);
			} else {
				NetInfoHandle.getInstance().getActivityList(mContext,
					1, 10, new NetInfoHandle.OnMultiNetWorkListener() {
						@Override
						public <T> void handleResult(T flag, T resultBeans,
								T nextFlag) {
							if ((Boolean) flag) {
								refreshLastTime = System.currentTimeMillis();
								firstLoading = false;
								currentPage = 1;
								//更新数据
								List<ActivityBean> tmpBeans = (List<ActivityBean>) resultBeans;
								nextPage = (Boolean) nextFlag;
								if (tmpBeans.size() > 0) {
									saveFlag = true;
									// Rows are replaced through the adapter's newClearAndAddData;
									// an empty result leaves the current rows in place.
									adapter.newClearAndAddData(tmpBeans);
									adapter.notifyDataSetChanged();
								}
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
								if (!nextPage) {
									mLayout.loadFinihsed(
											PullToRefreshLayout.SUCCEED, true);
								}
							} else {
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}

					});
			}
		} else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {

		// "Nothing more to load" counts only once a request has succeeded; before that,
		// firstLoading lets the request go ahead.
		if (!nextPage && !firstLoading) {
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		} else {
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				// Example: with currentPage 1 this asks for page 2 of 10 rows, and currentPage
				// becomes 2 only when that request succeeds.
				NetInfoHandle.getInstance().getActivityList(mContext,
						currentPage + 1, 10, new NetInfoHandle.OnMultiNetWorkListener() {
							@Override
							public <T> void handleResult(T flag, T resultBeans,
									T nextFlag) {
								if ((Boolean) flag) {
									firstLoading = false;
									currentPage++;
									//更新数据
									List<ActivityBean> tmpBeans = (List<ActivityBean>) resultBeans;
									nextPage = (Boolean) nextFlag;
									if (tmpBeans.size() > 0) {
										beans.addAll(tmpBeans);
										adapter.notifyDataSetChanged();
									} else {
										// An empty page ends paging even if the server said there
										// were more.
										nextPage = false;
									}

									// In this class the second argument is true only where no
									// further page is expected, and false keeps load-more open.
									if (!nextPage) {
										mLayout.loadFinihsed(
												PullToRefreshLayout.SUCCEED,
												true);
									} else {
										mLayout.loadFinihsed(
												PullToRefreshLayout.SUCCEED,
												false);
									}
								} else {

									// Failure here and in the offline branch keeps load-more open,
									// so the user can try again.
									mLayout.loadFinihsed(
											PullToRefreshLayout.SUCCEED, false);
								}
							}

						});
			} else {
				mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
			}
		}
	}
	
	/*
	 * 检查刷新、加载更多的状态
	 */
	public void checkLayout() {
		// Moves the layout out of REFRESHING or LOADING by finishing it as failed. Other states
		// are left as they are.
		if ( mLayout.mCurrentState == PullToRefreshLayout.REFRESHING  ) {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if ( mLayout.mCurrentState == PullToRefreshLayout.LOADING ) {
			mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}
	
	public void saveInfo() {
		// Cleared before writing, so repeated calls store nothing until new server rows arrive.
		if (saveFlag) {
			saveFlag = false;

			if (beans != null && beans.size() > 0) {
				List<ActivityBean> tempBeans = new ArrayList<ActivityBean>();
				
				// At most the first six rows are stored: 15 rows give a copy of rows 0 to 5, while
				// 4 rows pass beans itself.
				if (beans.size() > 6) {
					for (int i = 0; i < 6; i++) {
						tempBeans.add(beans.get(i));
					}
				} else {
					tempBeans = beans;
				}
				LeyuDB.getInstance().saveActivityBean(tempBeans);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening a detail page needs a network; without one only a toast is shown.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			ActivityBean bean = beans.get(position);

			Intent intent = new Intent(mContext, ActivityContentActivity.class);
			// The position indexes beans directly; the activity id and award flag go into the
			// intent as extras.
			intent.putExtra("activity_id", beans.get(position).getActivity_id());
			intent.putExtra("award", beans.get(position).getIsaward());
			mContext.startActivity(intent);
		} else {
			Toast.makeText(mContext, R.string.code_no_netwrok,
					Toast.LENGTH_SHORT).show();
		}
	}
}
