/*
 * Shows a pull-to-refresh list of projects with an auto-rotating banner carousel as the list
 * header. Loading is lazy: once the view exists and the page is visible, cached projects and
 * banners from the local database are shown first, then replaced by network results. Network
 * callbacks update the shared lists and post message 4 to the handler, which ends the refresh
 * indicator. Banner results rebuild the indicator dots, the pager pages and a Timer that advances
 * the pager every five seconds through the handler. saveInfo writes fresh results back to the
 * database only after new network data has arrived.
 */
package com.norribex.leyubaby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.ProjectWorldActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.RankActivity;
import com.norribex.leyubaby.adapter.ProjectAdapter;
import com.norribex.leyuobject.BannerBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.BannerRelativeLayout;
import com.norribex.ui.pullview.HeaderViewPager;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ProjectFragment  extends MyBaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener,
		HeaderViewPager.OnHeaderViewpagerListener {
	View contactsLayout;

	private Timer mTimer; // 定时器
	private MyTimerTask mTimerTask; // 定时任务
	private RefreshListview lv;
	// 标记是否有下一页
	private boolean nextPageFlag = false, firstLoading = true, pFlag = false,
			pNetFlag = false, rFlag = false, isHead = false;
	private ProjectAdapter adapter;
	private List<ProjectBean> pBeans;
	/**
	 * Page count reported when there are two or more banners, so the carousel can scroll in both
	 * directions; finishUpdate jumps back before either end is reached.
	 */
	private static final int FAKE_SIZE = 100;
	private PullToRefreshLayout mLayout;
	/**
	 * Values match handler cases 0x1 to 0x3.
	 */
	public static int PROJECT_REFRESHIGN = 0x1, PROJECT_LOADING = 0x2,
			RANKING_REFRESHING = 0x3;
	private MomentDialog momentDialog;
	private RelativeLayout header;
	private HeaderViewPager vp;
	private MyPageAdapter mPageAdapter;
	private LinearLayout point_ll;
	private List<String> imgPaths;
	private int prePosition = 0;
	private List<BannerBean> bannerBeans;
	/**
	 * Moment details keyed by banner url, so a second tap on the same banner opens the detail
	 * screen without another request.
	 */
	private Map<String, MomentBean> headBeans;
	/**
	 * Set after a successful banner fetch; onRefreshing refetches banners only while this and
	 * isBannerLoading are both false.
	 */
	private boolean isBannerFlag = false;
	private boolean isBannerLoading = false;
	/**
	 * Time of the last completed pull-refresh response, passed to ToolUtil.isRefresh to throttle
	 * refreshes.
	 */
	private long refreshLastTime = 0;
	private boolean isPrepare = false, isvisible = false;
	private LeyuDB mDb;
	/**
	 * isUserTouch is set by the header pager listener and pauses auto-advance; mHasLoad keeps
	 * lazyLoad to one load per view.
	 */
	private boolean isUserTouch = false,mHasLoad=false;

	/**
	 * Records visibility and tries to load, because the page may become visible before or after
	 * its view is created.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isvisible = true;
			lazyLoad();
		} else {
			isvisible = false;
		}
	}


	/**
	 * Builds the view only when there is no saved state; initView must run first because the
	 * listeners and lazyLoad use the views and lists it creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(savedInstanceState==null){
		contactsLayout = inflater.inflate(R.layout.community_project_layout,
				container, false);
		initView();
		initProjectListener();
		isPrepare = true;
		lazyLoad();
		return contactsLayout;
		}else{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}



	private void lazyLoad() {
		// Loads at most once per view, and only after the view exists and the page is visible. Either call
		// can come first, so both call lazyLoad.
		if (!isPrepare || !isvisible || mHasLoad) {
			return;
		}
		// Set before initData so a repeated visibility callback cannot start a second load;
		// onDestroyView clears it so a recreated view loads again.
		mHasLoad = true;
		initData();
	}

	/**
	 * Ends any running refresh or load with FAIL; item clicks and banner taps call it before
	 * opening another screen.
	 */
	public void checkLayout(){
		if(mLayout.mCurrentState==PullToRefreshLayout.REFRESHING){
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}else if(mLayout.mCurrentState==PullToRefreshLayout.LOADING){
			mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}
	
	/**
	 * Cached rows appear at once; the first network page is requested with time 0 and replaces
	 * them only when it returns a non-empty list.
	 */
	private void initData() {
		mDb=LeyuDB.getInstance();
		List<ProjectBean> dbProjectBeans = mDb.getProjectBean();
		if (dbProjectBeans != null && dbProjectBeans.size() > 0) {
			pBeans.addAll(dbProjectBeans);
			adapter.notifyDataSetChanged();
		}

		List<BannerBean> dbBannerBeans = mDb.getBanner(2);
		if (dbBannerBeans != null && dbBannerBeans.size() > 0) {
			bannerBeans.addAll(dbBannerBeans);
			handleHeadBeans();
			isHead = true;
		} else {
			isHead = false;
			// With no cached banners the header is taken out, and getBannerFromNet adds it back if
			// the network returns any.
			lv.removeHeaderView(header);
		}
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle.getInstance().selectAllProject(mContext, 0,
					new NetInfoHandle.OnMultiNetWorkListener() {
						@Override
						public <T> void handleResult(T success, T results,
								T hasNext) {
							pNetFlag = true;
							firstLoading = false;
							// Results arrive through generic parameters and are cast; a failed or
							// empty response leaves the cached rows in place.
							if ((Boolean) success) {
								nextPageFlag = (Boolean) hasNext;
								List<ProjectBean> resultBeans = (List<ProjectBean>) results;
								if (resultBeans != null
										&& resultBeans.size() > 0) {
									pFlag = true;
									// 重新开始之前清空数据
									pBeans.clear();
									// Sorted with ProjectBean's own ordering before display.
									Collections.sort(resultBeans);
									pBeans.addAll(resultBeans);
									adapter.notifyDataSetChanged();
								}
							}
							// Sent whether or not the request succeeded; case 0x4 finishes the
							// refresh with SUCCEED only if pNetFlag is set, then clears it.
							Message msg = Message.obtain();
							msg.what = 4;
							mHandler.sendMessage(msg);
						}
					});
			// Marks a banner request in flight so onRefreshing does not start a duplicate.
			isBannerLoading = true;
			getBannerFromNet();

		} else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * The list is cleared before the result is checked, so a failed request also leaves no banners
	 * and removes the header. A successful empty result deletes the cached banners of type 2,
	 * while a non-empty one sets rFlag for saveInfo.
	 */
	private void getBannerFromNet() {
		NetInfoHandle.getInstance().getBannerAdvertise(mContext,
				ToolUtil.DISCOVERY, new NetInfoHandle.OnUserNetWorkListener() {

					@SuppressWarnings("unchecked")
					@Override
					public <T> void handleResult(boolean success, T result) {
						isBannerLoading = false;
						// 重新开始之前清空数据
						bannerBeans.clear();
						if (success) {
							isBannerFlag = true;
							List<BannerBean> tmpBeans = (List<BannerBean>) result;
							if (tmpBeans != null && tmpBeans.size() > 0) {
								rFlag = true;
								bannerBeans.addAll(tmpBeans);
							} else {
								mDb.deleteBanner(2);
							}
						}
						if (bannerBeans.size() > 0) {
							isHead = true;
							// The header count check keeps the header from being added a second
							// time.
							if (lv.getHeaderViewsCount() == 0) {
								lv.addHeaderView(header);
							}
							handleHeadBeans();

						} else {
							isHead = false;
							if (lv.getHeaderViewsCount() > 0) {
								lv.removeHeaderView(header);
							}
						}
					}

				});
	}

	/**
	 * Rebuilds image paths and dots from bannerBeans, redraws the pager from page 0 and restarts
	 * auto-advance. The old Timer is cancelled before a new one is made, so only one task drives
	 * the pager.
	 */
	private void handleHeadBeans() {
		imgPaths.clear();
		point_ll.removeAllViews();
		// 收集轮播图片地址
		for (int i = 0; i < bannerBeans.size(); i++) {
			BannerBean bean = bannerBeans.get(i);
			imgPaths.add(bean.getPicture());
		}
		// 添加小圆点
		for (int j = 0; j < bannerBeans.size(); j++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dpToPx(6), dpToPx(6));
			View dot = new View(mContext);
			dot.setBackgroundResource(R.drawable.circle_select_nomal); // 设置选择器，使其具备单选框可选效果
			dot.setLayoutParams(params);
			if (j == 0) {
				// 选择器，使其具备单选框可选效果
				dot.setBackgroundResource(R.drawable.other_select);
			} else {
				// Dots are 6dp squares; every dot after the first gets an 8dp left gap.
				params.leftMargin = dpToPx(8);
			}
			point_ll.addView(dot);
		}
		// Clearing the pager and notifying, with getItemPosition returning POSITION_NONE, makes
		// every page be rebuilt from the new list.
		vp.removeAllViews();
		mPageAdapter.notifyDataSetChanged();
		vp.setCurrentItem(0, false);
		// 开启定时任务
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();

		if (mTimerTask != null) {
			mTimerTask = null;
		}
		// With fewer than two images no task is scheduled, so a single banner stays still.
		if (imgPaths.size() >= 2) {
			mTimerTask = new MyTimerTask();
			mTimer.schedule(mTimerTask, 5000, 5000); // 五秒一次
		}
	}

	/**
	 * The header is inflated with the list as parent for layout parameters but not attached; the
	 * lists created here must exist before initData adds to them.
	 */
	private void initView() {

		momentDialog = new MomentDialog(mContext);
		lv = (RefreshListview) contactsLayout.findViewById(R.id.id_project_lv);
		mLayout = (PullToRefreshLayout) contactsLayout
				.findViewById(R.id.pulltorefresh);
		mLayout.setType(2);
		mLayout.setOnRefreshListener(this);
		mLayout.setIsHasHeader(true);
		header = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.community_circle_hot_header, lv, false);
		BannerRelativeLayout bannerRelativeLayout = (BannerRelativeLayout) header
				.findViewById(R.id.id_rank_rl);
		bannerRelativeLayout.setType(1);
		vp = (HeaderViewPager) header.findViewById(R.id.id_project_vp);
		vp.setOnHeaderViewpagerListener(this);
		point_ll = (LinearLayout) header
				.findViewById(R.id.id_ll_point_group);

		headBeans = new HashMap<String, MomentBean>();
		bannerBeans = new ArrayList<BannerBean>();
		imgPaths = new ArrayList<String>();
		lv.addHeaderView(header);

		mPageAdapter = new MyPageAdapter();
		vp.setAdapter(mPageAdapter);
		pBeans = new ArrayList<ProjectBean>();
		adapter = new ProjectAdapter(mContext, pBeans, lv);
		lv.setAdapter(adapter);
	}

	private void initProjectListener() {
		lv.setOnItemClickListener(this);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the virtual page to a dot by modulo, e.g. with three banners page 4 selects
				// dot 1 and resets the dot of the previous page.
				point_ll.getChildAt(prePosition % imgPaths.size())
						.setBackgroundResource(R.drawable.circle_select_nomal);
				point_ll.getChildAt(position % imgPaths.size())
						.setBackgroundResource(R.drawable.circle_select);
				prePosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Rounds to the nearest pixel, e.g. 6dp at density 2.625 gives 15.75 + 0.5 = 16.25, cast to
	 * 16.
	 */
	public int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * When the banner header is shown, list position 0 is the header and data rows shift by one,
	 * e.g. position 3 opens pBeans index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProjectBean bean;
		checkLayout();
		if (isHead) {
			if (position == 0) {
				return;
			}
			bean = pBeans.get(position - 1);
		} else {
			bean = pBeans.get(position);
		}
		Intent intent = new Intent(mContext, ProjectWorldActivity.class);
		intent.putExtra("project_id", bean.getProject_id());
		startActivity(intent);
	}

	/**
	 * When ToolUtil.isRefresh rejects the last refresh time the refresh ends at once with FAIL;
	 * otherwise results replace the list as in initData and the time is stored when the response
	 * arrives.
	 */
	@Override
	public void onRefreshing(final PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			if (!ToolUtil.isRefresh(refreshLastTime)) {
				mLayout.refreshFinished(PullToRefreshLayout.FAIL);
			} else {
				NetInfoHandle.getInstance().selectAllProject(mContext, 0,
						new NetInfoHandle.OnMultiNetWorkListener() {
							@Override
							public <T> void handleResult(T success, T results,
									T hasNext) {
								refreshLastTime = System.currentTimeMillis();
								pNetFlag = true;
								firstLoading = false;
								if ((Boolean) success) {
									nextPageFlag = (Boolean) hasNext;
									List<ProjectBean> resultBeans = (List<ProjectBean>) results;
									if (resultBeans != null
											&& resultBeans.size() > 0) {
										pFlag = true;
										// 重新开始之前清空数据
										pBeans.clear();
										Collections.sort(resultBeans);
										pBeans.addAll(resultBeans);
										adapter.notifyDataSetChanged();
									}
								}
								Message msg = Message.obtain();
								msg.what = 4;
								mHandler.sendMessage(msg);
							}
						});
				if (!isBannerLoading && !isBannerFlag) {
					getBannerFromNet();
				}
			}

		} else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * Pages by creation date: the last row's create_date is sent as the cursor, or 0 when the list
	 * is empty. Results are appended and the whole list is resorted.
	 */
	@Override
	public void onLoading(final PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			if (nextPageFlag || firstLoading) {
				long time = 0;
				if (adapter.getCount() > 0) {
					time = adapter.getItem(adapter.getCount() - 1)
							.getCreate_date();
				}
				NetInfoHandle.getInstance().selectAllProject(mContext, time,
						new NetInfoHandle.OnMultiNetWorkListener() {
							@Override
							public <T> void handleResult(T success, T results,
									T hasNext) {
								pNetFlag = true;

								if ((Boolean) success) {
									// A first load into an empty list sets pFlag so saveInfo
									// persists it.
									if (firstLoading
											&& pBeans.size() == 0) {
										pFlag = true;
									}
									nextPageFlag = (Boolean) hasNext;
									List<ProjectBean> resultBeans = (List<ProjectBean>) results;
									if (resultBeans != null
											&& resultBeans.size() > 0) {
										pBeans.addAll(resultBeans);
										Collections.sort(pBeans);
										adapter.notifyDataSetChanged();
									}
									// Cleared only on success, so a failed first load can be
									// retried.
									firstLoading = false;
									mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
								} else {
									mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
								}
							}
						});
			} else {
				mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
			}
		} else {
			// Without network the second argument is false while more pages may exist and true
			// otherwise.
			if (nextPageFlag || firstLoading) {
				mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
			} else {
				mLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
			}
		}
	}

	/**
	 * Timer ticks post through this handler so pager changes run on the thread that created the
	 * fragment instead of the Timer thread.
	 */
	MyHandler mHandler = new MyHandler(this);

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
	 * messages arriving after it is collected are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<ProjectFragment> mReference;

		public MyHandler(ProjectFragment mFragment) {
			mReference = new WeakReference<ProjectFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ProjectFragment fragment = mReference.get();
			if (fragment != null) {
				switch (msg.what) {
				// arg1 picks the load completion variant (1 or 2) and arg2 == 1 also refreshes the
				// adapter.
				case 0x1:
					if (fragment.pNetFlag) {
						fragment.mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
						fragment.pNetFlag = false;
					}
					if (msg.arg1 == 1) {
						fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
					} else if (msg.arg1 == 2) {
						fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
					}

					if (msg.arg2 == 1) {
						fragment.adapter.notifyDataSetChanged();
					}

					break;
				case 0x2:
					if (msg.arg1 == 1) {
						fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
					} else if (msg.arg1 == 2) {
						fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
					}
					break;
				case 0x3:
					if (fragment.pNetFlag) {
						fragment.pNetFlag = false;
						fragment.mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					}
					break;
				case 0x4:
					if (fragment.pNetFlag) {
						fragment.mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
						fragment.pNetFlag = false;
					}

					break;
				// Ends loading with FAIL.
				case 5:
					fragment.mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Persists at most the first six projects, e.g. with ten rows indices 0 to 5; with six or
	 * fewer the list itself is passed. Flags are cleared first, so repeated calls write again only
	 * after new network data.
	 */
	public void saveInfo() {
		if (pFlag) {
			pFlag = false;
			if (pBeans != null && pBeans.size() > 0) {
				List<ProjectBean> tempBeans = new ArrayList<ProjectBean>();
				if (pBeans.size() > 6) {
					for (int i = 0; i < 6; i++) {
						tempBeans.add(pBeans.get(i));
					}
				} else {
					tempBeans = pBeans;
				}
				mDb.saveProjectBean(tempBeans);
			}
		}
		if (rFlag) {
			rFlag = false;
			mDb.saveBanner(bannerBeans, 2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 图片轮播任务
	 */
	private class MyTimerTask extends TimerTask {
		/**
		 * Runs on the Timer thread and only posts the step to the next page; finishUpdate wraps
		 * the position before it passes the last virtual page.
		 */
		@Override
		public void run() {
			// 获取ViewPager当前的位置，+1后设置给ViewPager
			if (!isUserTouch && vp != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int position = vp.getCurrentItem() + 1;
						vp.setCurrentItem(position);
					}
				});
			}
		}
	}

	/**
	 * true while the user touches the banner, pausing auto-advance.
	 */
	@Override
	public void headerPageEvent(boolean event) {
		isUserTouch = event;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isPrepare = false;
		mHasLoad = false;
		// Set so a tick that fires before the cancel takes effect does not post a page change.
		isUserTouch = true;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask = null;
		}
	}

	class MyPageAdapter extends PagerAdapter {

		/**
		 * With three banners, landing on page 0 jumps silently to page 3, which shows the same
		 * image; landing on page 99 jumps to 99 % 3 = 0, which the first branch then handles.
		 */
		@Override
		public void finishUpdate(ViewGroup container) {
			// 到达首尾时无动画跳转，实现循环轮播
			if(imgPaths.size()>=2){
			int position=vp.getCurrentItem();
			if(position==0){
				position=imgPaths.size();
				vp.setCurrentItem(position, false);
			}else if(position==FAKE_SIZE-1){
				int curPosition=position%imgPaths.size();
				vp.setCurrentItem(curPosition, false);
			}
			}
		}
		
		@Override
		public int getCount() {
			// Two or more banners give 100 virtual pages, one gives 1, none gives 0.
			return imgPaths.size() > 1 ? FAKE_SIZE : imgPaths.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * The virtual position is reduced by modulo to a banner index; with no banners nothing is
		 * added and null is returned. A banner of type url opens RankActivity; any other type
		 * treats the url as a moment id, fetched once and cached in headBeans, then opens
		 * DetailActivity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			if (bannerBeans != null && bannerBeans.size() > 0) {
				final int i = position % imgPaths.size();
				String path = imgPaths.get(i);
				v = LayoutInflater.from(mContext).inflate(
						R.layout.commnity_project_header_item, null);
				ImageView imv = (ImageView) v.findViewById(R.id.id_project_head);
				ImageLoader.getInstance().displayImage(path, imv,
						ToolUtil.getImageOptions());
				final BannerBean bannerBean = bannerBeans.get(i);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An analytics event is recorded on every banner tap.
						MobclickAgent.onEvent(mContext, "special_advertisement");
						checkLayout();
						if (bannerBean.getType().equals("url")) {
							Intent intent = new Intent(mContext,
									RankActivity.class);
							intent.putExtra("url", bannerBean.getUrl());
							startActivity(intent);
						} else {
							if (headBeans.get(bannerBean.getUrl()) == null) {
								// Without network an uncached moment tap does nothing; the dialog
								// is dismissed whether the request succeeds or fails.
								if (NetWorkUtil.isNetworkAvailable(mContext)) {
									momentDialog.show();
									NetInfoHandle.getInstance().getMomentInfo(
											mContext, bannerBean.getUrl(),
											new NetInfoHandle.OnUserNetWorkListener() {
												@Override
												public <T> void handleResult(
														boolean success, T result) {
													if (success) {
														MomentBean bean = (MomentBean) result;
														headBeans.put(
																bannerBean
																		.getUrl(),
																bean);
														Bundle bundle = new Bundle();
														bundle.putSerializable(
																"item", bean);
														bundle.putString("type",
																"detail_message");
														Intent intent = new Intent(
																mContext,
																DetailActivity.class);
														intent.putExtras(bundle);
														startActivity(intent);
													}
													momentDialog.dismiss();
												}
											});
								}
							} else {
								MomentBean bean = headBeans.get(bannerBean
										.getUrl());
								Bundle bundle = new Bundle();
								bundle.putSerializable("item", bean);
								bundle.putString("type", "detail_message");
								Intent intent = new Intent(mContext,
										DetailActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				});
				container.addView(v);
			}
			return v;
		}
	}
}
