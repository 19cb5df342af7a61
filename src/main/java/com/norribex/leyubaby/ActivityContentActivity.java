/*
 * Shows one event: a list header filled from the server with picture, title, date range, up to
 * three tag cards and a participant count, above a pull-to-refresh list of entries in two sorts
 * keyed 1 and 2 (latest/hottest, or award/all for an award list). The adapter displays the list
 * beans; switching tabs parks the shown entries in beanMaps under the tab being left and restores
 * or fetches the chosen sort. beanPages, beanNextPages and beanFirLoading track page number,
 * more-pages flag and first-load state per key. initData loads page 1 and onLoading appends later
 * pages, both through getActivityItemList. Join, cancel and the three share kinds go through
 * NetInfoHandle; join results arrive in onNewIntent, and share texts are fetched once and cached.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.adapter.ActivityContentAdapter;
import com.norribex.leyuobject.ActivityContentBean;
import com.norribex.leyuobject.ActivityContentHeadBean;
import com.norribex.leyuobject.ActivityItemShareBean;
import com.norribex.leyuobject.ActivityShareBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ShareDialog;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动首页列表页面
 */

public class ActivityContentActivity extends BaseShareActivity implements
		PullToRefreshLayout.OnRefreshListener,
		ActivityContentAdapter.OnActivityPraiseListener {

	/**
	 * Cancel-join button; hidden until the header reports the user joined or a join succeeds, and
	 * hidden again after a successful cancel.
	 */
	private TextView cancel_tv;
	/**
	 * Share-my-entry button, shown and hidden together with cancel_tv.
	 */
	private TextView share_tv;
	/**
	 * Join label, visible only while the user has not joined.
	 */
	private TextView join_tv;
	/**
	 * Whole join bar; hidden entirely for an award list (end is true).
	 */
	private LinearLayout join;

	/**
	 * List with the inflated header as its first row, so list position 0 is the header.
	 */
	private RefreshListview lv;
	private ActivityContentAdapter adapter;
	/**
	 * Entries of the sort now on screen; the adapter holds this same list object, so it is only
	 * changed in place and then notifyDataSetChanged is called.
	 */
	private List<ActivityContentBean> beans;
	/**
	 * Parked entries of the sort not on screen, keyed 1 and 2; filled when the user switches away
	 * from a tab and copied back into beans when returning.
	 */
	private Map<Integer, List<ActivityContentBean>> beanMaps;

	private Context mContext;
	private PullToRefreshLayout mLayout;

	private View head;
	private ImageView headImv;
	private TextView headTitle;
	private TextView headTime;
	private TextView headContent;
	private TextView headCard1;
	private TextView headCard2;
	private TextView headCard3;
	private TextView headCount;// 个人参加

	private TextView headNew;
	private TextView headHot;

	private String activity_id;
	private String user_id;
	private String publish;
	private boolean end = false;// 接收活动是否结束参数
	private int isaward = 0;// 是否是获奖列表

	/**
	 * Last page number requested per sort key; reset to 1 by initData and advanced by onLoading.
	 */
	private Map<Integer, Integer> beanPages;
	/**
	 * Per sort key, the server's more flag from the last reply; starts true so the first load-more
	 * is sent as a request.
	 */
	private Map<Integer, Boolean> beanNextPages;
	/**
	 * Per sort key, whether any page has arrived; a tab switch restores the parked list only when
	 * this is true, otherwise it requests page 1.
	 */
	private Map<Integer, Boolean> beanFirLoading;

	/**
	 * Never reassigned in this class, so ordway is always key 1 and ordway + 1 is key 2.
	 */
	private int ordway = 1;// 1--最新 2--最热
	/**
	 * Key of the sort on screen; replies for another key are dropped or parked by comparing
	 * against it.
	 */
	private int currentPosition = 1;
	private boolean firstLoading = true;
	private boolean saveFlag = false;

	/**
	 * Set from the header's joined value, to 1 after a successful join and to 0 after a cancel.
	 */
	private int joined = 0;// 是否参加（0,1)
	private int count;

	// 某个活动信息
	private ActivityContentHeadBean headBean;
	// 我的活动信息
	private ActivityContentBean myActivityBean;
	// 活动分享信息
	private ActivityShareBean shareBean;
	// 我的作品分享信息
	private ActivityItemShareBean myItemShareBean;

	// 分享平台id
	int ShareId = 2;

	/**
	 * The order matters: the award extra must set end before initView hides the join bar, initView
	 * creates beans, beanPages and beanNextPages that initData writes to, and initListener needs
	 * the views from initView.
	 */
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_content_layout);
		mContext = this;
		user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		if (getIntent() != null) {
			activity_id = getIntent().getStringExtra("activity_id");
			if (getIntent().hasExtra("publish")) {
				publish = getIntent().getStringExtra("publish");
			}
			if (getIntent().hasExtra("count")) {
				count = getIntent().getIntExtra("count", 0);
			}
			if (getIntent().hasExtra("award")) {
				isaward = getIntent().getIntExtra("award", 0);
			}

			// An award list (award extra 1) is treated as an ended event, which makes initView
			// hide the join bar.
			if (isaward == 1) {
				end = true;
			}

			// Both sort keys get an empty parked list here so the tab handlers can call
			// get(...).clear() without a null check.
			beanMaps = new HashMap<Integer, List<ActivityContentBean>>();
			beanMaps.put(ordway, new ArrayList<ActivityContentBean>());
			beanMaps.put(ordway + 1, new ArrayList<ActivityContentBean>());
			beanFirLoading = new HashMap<Integer, Boolean>();
			beanFirLoading.put(ordway, false);
			beanFirLoading.put(ordway + 1, false);
		}
		// initView builds the remaining per-sort maps and the adapter, so it has to run before the
		// first request below.
		initView();
		initData(ordway);
		initListener();
	}

	/**
	 * The left action bar button acts as the back key.
	 */
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	/**
	 * Share mode 0 shares the event itself; the dialog is only opened if it is not already
	 * showing.
	 */
	@Override
	protected void ActionbarRightClick(View view) {
		shareItemPosition = 0;
		if (shareDialog != null && !shareDialog.isShowing()) {
			shareDialog.show();
		}
	}

	private void initListener() {

		// Tapping the header opens RankActivity with the event URL, only once a header has loaded
		// and ToolUtil.checkString accepts the URL.
		head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (headBean != null
						&& ToolUtil.checkString(headBean.getActivity_url())) {
					Intent intent = new Intent(mContext, RankActivity.class);
					intent.putExtra("url", headBean.getActivity_url());
					startActivity(intent);
				}
			}
		});

		// Switching to sort 1: headNewCheck parks the shown sort-2 entries and sets
		// currentPosition to 1 before any request, so initData's reply for key 1 is not dropped as
		// stale.
		headNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentPosition != ordway) {
					headNewCheck();
					// If key 1 was loaded before, its parked entries are shown without a request;
					// otherwise page 1 is fetched.
					if (beanFirLoading.get(ordway)) {
						beans.addAll(beanMaps.get(ordway));
						adapter.notifyDataSetChanged();
					} else {
						initData(ordway);
					}
				}
			}
		});

		// Switching to sort 2 repeats headNewCheck's steps inline with the keys swapped.
		headHot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentPosition != ordway + 1) {
					headHot.setTextColor(mContext.getResources().getColor(
							R.color.statusbar_titleColor));
					headHot.setBackgroundResource(R.drawable.top_check);

					headNew.setBackground(null);
					headNew.setTextColor(Color.parseColor("#cccccc"));

					// currentPosition changes before initData runs so that its reply for key 2
					// passes the staleness check.
					currentPosition = ordway + 1;

					// The footer's finished flag is the inverse of the stored more flag: true
					// means no further pages for this sort.
					if (beanNextPages.get(currentPosition)) {
						mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
					} else {
						mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
					}

					// Entries are parked only when some are shown, so an empty display does not
					// wipe the existing parked list for key 1.
					if (beans.size() > 0) {
						beanMaps.get(ordway).clear();
						beanMaps.get(ordway).addAll(beans);
						beans.clear();
					}

					if (beanFirLoading.get(ordway + 1)) {
						beans.addAll(beanMaps.get(ordway + 1));
						adapter.notifyDataSetChanged();
					} else {
						initData(ordway + 1);
					}
				}
			}
		});

		// Opens ActivityJoinActivity with the publish requirement; a later intent whose type extra
		// is "join" is handled in onNewIntent.
		join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityJoinActivity.class);
				intent.putExtra("publish", publish);
				startActivity(intent);
			}
		});

		share_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Cancel only runs online; on success the user's entry is removed and the buttons return
		// to the not-joined state, and on failure nothing changes.
		cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetWorkUtil.isNetworkAvailable(mContext)) {
					NetInfoHandle.getInstance().cancelActivity(mContext,
							activity_id, new NetInfoHandle.OnUserNetWorkListener() {

								@Override
								public <T> void handleResult(boolean flag, T str) {
									if (flag) {
										removeJoin();
										join_tv.setVisibility(View.VISIBLE);
										cancel_tv.setVisibility(View.GONE);
										share_tv.setVisibility(View.GONE);
									}
								}
							});
				}
			}
		});

		// Share mode 1 shares the user's own entry; this listener is set last, so it is the one
		// share_tv uses.
		share_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareItemPosition = 1;
				if (shareDialog != null && !shareDialog.isShowing()) {
					shareDialog.show();
				}
			}
		});
	}

	/**
	 * 清除报名信息
	 */
	private void removeJoin() {
		// Removes only the first entry in the shown list whose user id matches the signed-in user;
		// the parked list of the other sort is not searched.
		joined = 0;
		for (int i = 0; i < beans.size(); i++) {
			if (beans
					.get(i)
					.getUserinfo()
					.getUser_id()
					.equals(GlobalUserInfo.getInstance().getUserInfo()
							.getUser_id())) {
				beans.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 请求数据
	 */
	private void initData(final int num) {
		// Fetches page 1 of sort num and replaces the shown list with it. In the reply, t is the
		// success flag, headData the header bean, data the entry list and more whether further
		// pages exist; offline, the refresh is ended as failed at once.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle.getInstance().getActivityItemList(mContext,
					activity_id, num, 1, 0,
					new NetInfoHandle.onBabyMomentListener() {

						@Override
						public <T> void handleResult(T t, T headData, T data,
								T more) {
							if ((Boolean) t && num != currentPosition) {
								// A reply for a sort that is no longer showing is dropped.
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
							} else if ((Boolean) t) {
								// Page 1 replaces the list, so a pull-to-refresh does not
								// duplicate entries.
								beans.clear();
								// Resetting the page to 1 makes the next load-more request page 2.
								beanPages.put(num, 1);
								beanFirLoading.put(num, true);
								beanNextPages.put(num, (Boolean) more);
								headBean = (ActivityContentHeadBean) headData;

								if (headBean != null) {

									ImageLoader.getInstance().displayImage(
											headBean.getPicurl(), headImv,
											ToolUtil.getImageOptions());
									headTitle.setText(headBean.getTitle());
									// Start and end times are multiplied by 1000L, which makes the
									// product a long millisecond value for
									// ToolUtil.getCurrentTime, shown as start-end.
									headTime.setText(ToolUtil
											.getCurrentTime(headBean
													.getStarttime() * 1000L)
											+ "-"
											+ ToolUtil.getCurrentTime(headBean
													.getEndtime() * 1000L));
									headContent.setText(headBean
											.getDescription());
									// The server's publish requirement overwrites the one from the
									// intent and is what the join button passes on.
									publish = headBean.getPublish_request();

									// Once the array is non-empty, indexes 0 to 2 are read where it
									// has them; a card without an entry is hidden.
									if (headBean.getText_key().length > 0) {
										if (ToolUtil.checkString(headBean
												.getText_key()[0])) {
											headCard1.setText(headBean
													.getText_key()[0]);
										} else {
											headCard1.setVisibility(View.GONE);
										}

										if (headBean.getText_key().length > 1 && ToolUtil.checkString(headBean
												.getText_key()[1])) {
											headCard2.setText(headBean
													.getText_key()[1]);
										} else {
											headCard2.setVisibility(View.GONE);
										}

										if (headBean.getText_key().length > 2 && ToolUtil.checkString(headBean
												.getText_key()[2])) {
											headCard3.setText(headBean
													.getText_key()[2]);
										} else {
											headCard3.setVisibility(View.GONE);
										}
									}

									// Participant count text reads "已有N个人参加", with N from the
									// header.
									headCount.setText("已有" + headBean.getCount()
											+ "个人参加");

									// Buttons only move toward the joined state here; a joined
									// value of 0 leaves them as they are.
									joined = headBean.getJoined();
									if (joined > 0) {
										if (join_tv.getVisibility() == View.VISIBLE)
											join_tv.setVisibility(View.GONE);

										if (share_tv.getVisibility() == View.GONE)
											share_tv.setVisibility(View.VISIBLE);

										if (cancel_tv.getVisibility() == View.GONE)
											cancel_tv.setVisibility(View.VISIBLE);
									}

								}

								List<ActivityContentBean> tmpBeans = (List<ActivityContentBean>) data;
								if (tmpBeans.size() > 0) {

									// The user's own entry is searched only when joined is exactly
									// 1, and only within this page; it becomes myActivityBean,
									// used by share mode 1.
									if (joined == 1) {
										for (int i = 0; i < tmpBeans.size(); i++) {
											if (tmpBeans
													.get(i)
													.getUserinfo()
													.getUser_id()
													.equals(GlobalUserInfo
															.getInstance()
															.getUserInfo()
															.getUser_id())) {
												myActivityBean = tmpBeans
														.get(i);
												break;
											}
										}
									}
									beans.addAll(tmpBeans);
									adapter.notifyDataSetChanged();
								}

								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);

								// When the server reports no more pages, the footer is marked
								// finished so load-more stops asking.
								if (!beanNextPages.get(num)) {
									mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
								}
							} else {
								// A reply with t false ends the refresh as failed and leaves the
								// shown entries untouched.
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		} else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * Builds the action bar, the join bar, the list with its inflated header, the per-sort page
	 * maps, the adapter and the share dialog; the right action bar button starts hidden.
	 */
	private void initView() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle("活动", 0, R.color.statusbar_titleColor);
		setShowActionBarRigth(false);
		setActionBarRigthtext(R.string.activity_share,
				R.color.statusbar_titleColor);

		join = (LinearLayout) findViewById(R.id.id_activity_content_join);
		join_tv = (TextView) findViewById(R.id.id_activity_content_canjia);
		// Initial button state is not joined: join shown, share and cancel hidden until a header
		// says otherwise.
		join_tv.setVisibility(View.VISIBLE);
		if (end) {
			join.setVisibility(View.GONE);
		}
		share_tv = (TextView) findViewById(R.id.id_activity_content_lapiao);
		share_tv.setVisibility(View.GONE);
		cancel_tv = (TextView) findViewById(R.id.id_activity_content_cancel);
		cancel_tv.setVisibility(View.GONE);

		lv = (RefreshListview) findViewById(R.id.id_activity_content_lv);
		mLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		mLayout.setType(2);
		mLayout.setOnRefreshListener(this);

		// The header is inflated without a parent and attached through addHeaderView, so it
		// scrolls with the list.
		head = LayoutInflater.from(mContext).inflate(
				R.layout.activity_item_content_header, null);
		headImv = (ImageView) head.findViewById(R.id.id_activity_header_imv);
		headTitle = (TextView) head
				.findViewById(R.id.id_activity_header_title);
		headContent = (TextView) head
				.findViewById(R.id.id_activity_header_content);
		headTime = (TextView) head.findViewById(R.id.id_activity_header_time);
		headCard1 = (TextView) head.findViewById(R.id.id_activity_header_card1);
		headCard2 = (TextView) head.findViewById(R.id.id_activity_header_card2);
		headCard3 = (TextView) head.findViewById(R.id.id_activity_header_card3);
		headCount = (TextView) head.findViewById(R.id.id_actvity_header_num);

		headNew = (TextView) head.findViewById(R.id.id_project);
		headHot = (TextView) head.findViewById(R.id.id_activity);

		// Key 1 and key 2 keep the same meaning in the code; only their labels change, "最新"/"最热"
		// normally and "获奖"/"全部" for an award list.
		if (isaward == 0) {
			headNew.setText("最新");
			headHot.setText("最热");
		} else {
			headNew.setText("获奖");
			headHot.setText("全部");
		}

		lv.addHeaderView(head);
		beans = new ArrayList<ActivityContentBean>();

		beanNextPages = new HashMap<Integer, Boolean>();
		// Both sorts start with more pages assumed, so onLoading requests rather than ending the
		// load.
		beanNextPages.put(ordway, true);
		beanNextPages.put(ordway + 1, true);

		beanPages = new HashMap<Integer, Integer>();
		beanPages.put(ordway, 1);
		beanPages.put(ordway + 1, 1);

		adapter = new ActivityContentAdapter(mContext, beans, lv);
		adapter.setOnActivityPraiseListener(this);

		lv.setAdapter(adapter);

		// 活动分享
		shareDialog = new ShareDialog(this, 1).builder();
		// Each of the six buttons sets ShareId, the platform id handed to mShareUtil; a click on
		// any other view keeps the previous id. The share source then depends on
		// shareItemPosition, and each share text is fetched on first use and cached.
		shareDialog
				.setOnButtonClickListener(new ShareDialog.OnButtonClickListener() {

					@Override
					public void onButtonClick(View v, int id) {

						switch (v.getId()) {
						case R.id.share_btn1:
							ShareId = 2;
							break;
						case R.id.share_btn2:
							ShareId = 3;
							break;
						case R.id.share_btn3:
							ShareId = 0;
							break;
						case R.id.share_btn4:
							ShareId = 1;
							break;
						case R.id.share_btn5:
							ShareId = 4;
							break;
						case R.id.share_btn6:
							ShareId = 5;
							break;
						}
						// 打印分享平台id
						Log.e("分析id", "id=" + ShareId);
						// Mode 0 uses the event's share info; without a cached shareBean it is
						// fetched by shareActivity, and the share starts inside that callback only
						// if the request succeeds.
						if (shareItemPosition == 0) {
							if (shareBean != null) {
								mShareUtil.startShare(shareBean.getTitle(),
										shareBean.getDescription(),
										shareBean.getActivity_url(),
										ActivityContentActivity.this,
										mListener, ShareId);
							} else { // 首次分享时先获取分享信息
								if (NetWorkUtil.isNetworkAvailable(mContext)) {
									NetInfoHandle.getInstance().shareActivity(
											mContext, activity_id,
											new NetInfoHandle.OnUserNetWorkListener() {
												@Override
												public <T> void handleResult(
														boolean flag, T str) {
													if (flag) {
														shareBean = (ActivityShareBean) str;
														mShareUtil.startShare(
																shareBean
																		.getTitle(),
																shareBean
																		.getDescription(),
																shareBean
																		.getActivity_url(),
																ActivityContentActivity.this,
																mListener,
																ShareId);
													}
												}
											});
								}
							}
						} else if (shareItemPosition == 1) {
							// Mode 1 shares the user's own entry; its share info comes from
							// cardActivity with that entry's item id.
							if (myItemShareBean != null) {
								mShareUtil.startShare(
										myItemShareBean.getTitle(),
										myItemShareBean.getItem_description(),
										myItemShareBean.getActivity_item_url(),
										ActivityContentActivity.this,
										mListener, ShareId);
							} else {
								// Without myActivityBean no request is sent, so this tap shares
								// nothing.
								if (myActivityBean != null
										&& NetWorkUtil.isNetworkAvailable(mContext)) {
									NetInfoHandle.getInstance().cardActivity(
											mContext,
											myActivityBean
													.getActivity_item_id(),
											new NetInfoHandle.OnUserNetWorkListener() {
												@Override
												public <T> void handleResult(
														boolean flag, T str) {
													if (flag) {
														myItemShareBean = (ActivityItemShareBean) str;
														mShareUtil
																.startShare(
																		myItemShareBean
																				.getTitle(),
																		myItemShareBean
																				.getItem_description(),
																		myItemShareBean
																				.getActivity_item_url(),
																		ActivityContentActivity.this,
																		mListener,
																		ShareId);
													}
												}
											});
								}
							}
						} else if (shareItemPosition == 2) {

							// 某个项目的分享
							if (otherShareBean != null) {

								mShareUtil
										.startShare(
												otherShareBean.getTitle(),
												otherShareBean
														.getItem_description(),
												otherShareBean
														.getActivity_item_url(),
												ActivityContentActivity.this,
												mListener, ShareId);
							} else {
								// tmpItemBean was set by handleShare before the dialog could be
								// tapped, so it refers to the entry whose share button opened it.
								if (NetWorkUtil.isNetworkAvailable(mContext)) {
									NetInfoHandle.getInstance().cardActivity(
											mContext,
											tmpItemBean.getActivity_item_id(),
											new NetInfoHandle.OnUserNetWorkListener() {

												@Override
												public <T> void handleResult(
														boolean flag, T str) {
													if (flag) {
														otherShareBean = (ActivityItemShareBean) str;
														mShareUtil
																.startShare(
																		otherShareBean
																				.getTitle(),
																		otherShareBean
																				.getItem_description(),
																		otherShareBean
																				.getActivity_item_url(),
																		ActivityContentActivity.this,
																		mListener,
																		ShareId);
													}
												}
											});
								}
							}
						}
						// The dialog closes right after the tap; when a request was sent, the
						// share itself starts later in its callback.
						shareDialog.dismiss();
					}
				});
	}

	/**
	 * Pull-down reloads page 1 of the sort on screen, replacing its entries.
	 */
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		initData(currentPosition);
	}

	/**
	 * Load-more ends at once when the sort has loaded and the server said no more pages; otherwise
	 * it requests the next page. For example, after page 1 with more true, beanPages goes to 2 and
	 * page 2 is requested, and a failed reply sets it back to 1.
	 */
	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		if (beanFirLoading.get(currentPosition)
				&& !beanNextPages.get(currentPosition)) {
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		} else {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				// The page number is advanced before the request, so the request and the failure
				// branch both see the new value.
				beanPages
						.put(currentPosition, beanPages.get(currentPosition) + 1);
				// The sort key is captured now because currentPosition may change through a tab
				// tap before the reply arrives.
				final int loadPosition = currentPosition;
				if (NetWorkUtil.isNetworkAvailable(mContext)) {
					NetInfoHandle.getInstance().getActivityItemList(mContext,
							activity_id, currentPosition,
							beanPages.get(currentPosition), 0,
							new NetInfoHandle.onBabyMomentListener() {

								@Override
								public <T> void handleResult(T t,
										T headData, T data, T more) {
									if ((Boolean) t) {
										// The page goes to the sort it was requested for, even if
										// another sort is showing when the reply arrives.
										beanFirLoading.put(loadPosition,
												true);
										beanNextPages.put(loadPosition,
												(Boolean) more);
										// Later pages also refresh the header, but unlike initData
										// they do not update publish or joined, only the buttons.
										headBean = (ActivityContentHeadBean) headData;
										if (headBean != null) {
											ImageLoader
													.getInstance()
													.displayImage(
															headBean.getPicurl(),
															headImv,
															ToolUtil.getImageOptions());
											headTitle
													.setText(headBean
															.getTitle());
											headTime.setText(ToolUtil
													.getCurrentTime(headBean
															.getStarttime() * 1000L)
													+ "-"
													+ ToolUtil
															.getCurrentTime(headBean
																	.getEndtime() * 1000L));
											headContent.setText(headBean
													.getDescription());

											if (headBean.getText_key().length > 0) {
												if (ToolUtil
														.checkString(headBean
																.getText_key()[0])) {
													headCard1
															.setText(headBean
																	.getText_key()[0]);
												} else {
													headCard1
															.setVisibility(View.GONE);
												}

												if (headBean.getText_key().length > 1 && ToolUtil
														.checkString(headBean
																.getText_key()[1])) {
													headCard2
															.setText(headBean
																	.getText_key()[1]);
												} else {
													headCard2
															.setVisibility(View.GONE);
												}

												if (headBean.getText_key().length > 2 && ToolUtil
														.checkString(headBean
																.getText_key()[2])) {
													headCard3
															.setText(headBean
																	.getText_key()[2]);
												} else {
													headCard3
															.setVisibility(View.GONE);
												}
											}

											headCount
													.setText("已有"
															+ headBean
																	.getCount()
															+ "个人参加");

											if (headBean.getJoined() > 0) {
												if (join_tv.getVisibility() == View.VISIBLE)
													join_tv.setVisibility(View.GONE);

												if (share_tv.getVisibility() == View.GONE)
													share_tv.setVisibility(View.VISIBLE);

												if (cancel_tv.getVisibility() == View.GONE)
													cancel_tv.setVisibility(View.VISIBLE);
											}
										}

										// Entries of a sort that was switched away meanwhile are
										// appended to its parked list rather than to the shown
										// one.
										List<ActivityContentBean> tmpBeans = (List<ActivityContentBean>) data;
										if (tmpBeans.size() > 0) {
											(loadPosition == currentPosition ? beans
													: beanMaps.get(loadPosition)).addAll(tmpBeans);
											adapter.notifyDataSetChanged();
										}

										// The footer state follows the sort now on screen, which
										// may differ from the one this page belongs to.
										if (!beanNextPages.get(currentPosition)) {
											mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
										} else {
											mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
										}
									} else {
										// 1 ends the load-more as failed and steps the page
										// counter back so the same page is asked for again.
										beanPages.put(loadPosition,
												beanPages.get(loadPosition) - 1);
										mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
									}
								}
							});
				}
			} else {
				// Offline, the load ends without error and, since the page number was not
				// advanced, the same page is asked for next time.
				mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
			}
		}
	}

	/**
	 * Only intents whose type extra is "join" are handled; their extras bundle is sent as-is to
	 * joinActivity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.getStringExtra("type") != null
				&& intent.getStringExtra("type").equals("join")) {
			Bundle b = intent.getExtras();
			if (b.containsKey("text")) {
				b.getString("text");
			}

			// The "path" string list is only logged here; the bundle that carries it goes to the
			// server unchanged.
			if (b.containsKey("path")) {
				Log.e("图片地址", b.getStringArrayList("path").toString());
			}

			if (NetWorkUtil.isNetworkAvailable(this)) {
				NetInfoHandle.getInstance().joinActivity(this, activity_id, b,
						new NetInfoHandle.OnUserNetWorkListener() {
							@Override
							public <T> void handleResult(boolean flag, T str) {
								if (flag) {
									// The returned entry becomes the user's own entry for share
									// mode 1, and joined is set to 1.
									ActivityContentBean bean = (ActivityContentBean) str;
									if (bean != null) {
										myActivityBean = bean;
										joined = 1;

										// Key 2 is on screen, so the view first switches to sort
										// 1, parking sort 2 and restoring sort 1's parked entries
										// before the new entry is appended.
										if (currentPosition == 2) {
											headNewCheck();
											beans.addAll(beanMaps.get(ordway));
										}

										beans.add(bean);
										adapter.notifyDataSetChanged();

										// Position 0 is the header row, so this scrolls back to
										// the top.
										lv.setSelection(0);
										join_tv.setVisibility(View.GONE);
										cancel_tv.setVisibility(View.VISIBLE);
										share_tv.setVisibility(View.VISIBLE);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Marks tab 1 as selected, sets currentPosition to 1, sets the footer from key 1's more flag
	 * and parks the shown entries under key 2; both callers check first that key 1 is not already
	 * on screen.
	 */
	private void headNewCheck() {

		headNew.setTextColor(mContext.getResources().getColor(
				R.color.statusbar_titleColor));
		headNew.setBackgroundResource(R.drawable.top_check);

		headHot.setBackground(null);
		headHot.setTextColor(Color.parseColor("#cccccc"));

		currentPosition = ordway;
		if (beanNextPages.get(currentPosition)) {
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false); // 最新
		} else {
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		}

		// Entries are parked only when some are shown, so an empty display leaves key 2's parked
		// list intact.
		if (beans.size() > 0) {
			beanMaps.get(ordway + 1).clear();
			beanMaps.get(ordway + 1).addAll(beans);
			beans.clear();
		}
	}

	/**
	 * Sends a praise request only when the entry's iscare value is 0 and the device is online; the
	 * adapter then updates the row at position for success or failure.
	 */
	@Override
	public void handlePraise(final int position, ActivityContentBean bean) {
		if (bean.getIscare() == 0) {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				NetInfoHandle.getInstance().praiseActivity(this,
						bean.getActivity_item_id(),
						new NetInfoHandle.OnUserNetWorkListener() {

							@Override
							public <T> void handleResult(boolean flag, T str) {
								if (flag) {
									adapter.updateItem(position);
								} else {
									adapter.updateFailItem(position);
								}
							}
						});
			}
		}
	}

	@Override
	public void handleTitle(int position) {
	}

	/**
	 * Share info for another user's entry, cached until a different entry is shared.
	 */
	private ActivityItemShareBean otherShareBean;// 每个项目的分享链接
	/**
	 * Entry whose share button was tapped last; share mode 2 reads its item id.
	 */
	private ActivityContentBean tmpItemBean;
	private int shareItemPosition;// 用于区分点击的分享类型，0为活动页分享，1为个人分享，2为分享别人的作品
	/**
	 * Position of the last shared entry; -1 means none yet, so the first share always resets the
	 * cache.
	 */
	private int tmpPosition = -1;

	/**
	 * The dialog is shown before tmpItemBean is updated, but both run on the UI thread before any
	 * dialog button can be handled, so the tap sees the new entry.
	 */
	@Override
	public void handleShare(int position, ActivityContentBean bean) {
		shareItemPosition = 2;
		if (shareDialog != null && !shareDialog.isShowing()) {
			shareDialog.show();
		}

		// The cached share info is reset only when a different entry is shared, so sharing the
		// same entry again reuses it.
		if (tmpPosition != position || tmpItemBean != bean) {
			tmpItemBean = bean;
			tmpPosition = position;
			otherShareBean = null;
		}
	}
}
