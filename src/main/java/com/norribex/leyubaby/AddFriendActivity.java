/*
 * Shows recommended users in a pull-to-refresh list and lets the user search users by nickname,
 * follow or unfollow them, and open a user's GrowingTimeActivity page. The adapter renders `beans`
 * directly, so every fetch clears or appends that list and then notifies the adapter. `searchFlag`
 * switches the refresh and load-more callbacks from the recommended list to paged search results.
 * Before the first search, the recommended list is copied into `tempBeans`. onCreate must build
 * the views and lists before loading data and attaching listeners, because the network callbacks
 * write to both.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.FriendOrFollowerAdapter;
import com.norribex.leyuobject.MemberBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.ArrayList;
import java.util.List;

/***************************************
 * 功能描述：添加好友
 *****************************************/

public class AddFriendActivity extends Base_Bar_Activity implements
		PullToRefreshLayout.OnRefreshListener, FriendOrFollowerAdapter.OnMyCareListener {

	private EditText searchContent;
	private RelativeLayout inviteRl;
	private TextView inviteTv;

	private FriendOrFollowerAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is always cleared and refilled in place and never
	 * replaced, so the adapter keeps seeing it.
	 */
	private List<MemberBean> beans = null;

	private RefreshListview lv;

	private PullToRefreshLayout pullRefreshLayout;

	/**
	 * True while the server reports another page of search results. Load-more requests stop once
	 * it is false.
	 */
	private boolean searchNextPage = true;
	/**
	 * Next search page to request. Each request posts this value and then increments it.
	 */
	private int currentPage = 1;
	/**
	 * Set by the first search and never cleared here. From then on, refresh and load-more act on
	 * search results.
	 */
	private boolean searchFlag = false;
	/**
	 * Nickname of the latest search, reused when loading later pages.
	 */
	private String content;
	/**
	 * Copy of the recommended users taken at the first search.
	 */
	private List<MemberBean> tempBeans = null;

	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_layout);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		pullRefreshLayout.setOnRefreshListener(this);
		adapter.setOnCareListener(this);
		searchContent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter key-down hides the keyboard and starts a search. Returning true consumes
				// the key so no newline reaches the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏键盘
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(searchContent
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					search();
					return true;
				}
				return false;
			}
		});
		inviteRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddFriendActivity.this,
						InviteCodeActivity.class);
				intent.setType(Content.InviteFriend);
				startActivity(intent);
			}
		});
	}

	protected void search() {
		Log.e("测试搜索", "1111111111111111111111111111111111111111");
		if (ToolUtil.checkString(searchContent.getText().toString())) {
			// Saves the query before clearing the field, because onLoading requests later pages
			// with this saved value.
			content = searchContent.getText().toString();
			searchContent.setText("");
			searchContent.setHint("输入好友昵称");

			dialog.show();
			// The snapshot is taken only on the first search, so a later search cannot overwrite
			// it with search results.
			if (!searchFlag) {
				searchFlag = true;
				tempBeans.clear();
				tempBeans.addAll(beans);
			}

			// Restarts paging: page 1 is posted, then currentPage becomes 2 for the first
			// load-more. Load-more is re-enabled and the old rows are cleared before the request.
			currentPage = 1;
			searchNextPage = true;
			pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
			beans.clear();
			if (NetWorkUtil.isNetworkAvailable(this)) {
				NetInfoHandle.getInstance().selectUserByNickname(AddFriendActivity.this, content, currentPage++, 0,
						new NetInfoHandle.OnMultiNetWorkListener() {

							@Override
							public <T> void handleResult(T t, T data, T next) {
								// The callback passes a Boolean success flag, the user list, and a
								// Boolean saying whether another page exists. Without a next page,
								// load-more is finished with true.
								if ((Boolean) t) {
									searchNextPage = (Boolean) next;
									if(!searchNextPage){
										pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
									}
									List<MemberBean> tmpBeans = (List<MemberBean>) data;
									if (tmpBeans != null && tmpBeans.size() > 0) {
										beans.addAll(tmpBeans);
										adapter.notifyDataSetChanged();
									}
								} else {
									adapter.notifyDataSetChanged();
								}

								dialog.dismiss();
							}
						});
			} else {
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

		} else {
			ToastUtil.show(this, "搜索内容不能为空！", Toast.LENGTH_SHORT);
		}
	}

	private void initData() {
		getRecommandData();
	}

	/**
	 * On success, replaces `beans` with the recommended users, even when the reply is empty, and
	 * ends the refresh as successful. Failure or no network ends it as failed.
	 */
	private void getRecommandData() {
		if (NetWorkUtil.isNetworkAvailable(this)) {
			NetInfoHandle.getInstance().getRecommandUser(
					AddFriendActivity.this, new NetInfoHandle.OnUserNetWorkListener() {
						@Override
						public <T> void handleResult(boolean flag, T t) {
							if (flag) {
								beans.clear();
								List<MemberBean> tmpBeans = (List<MemberBean>) t;
								if (tmpBeans != null && tmpBeans.size() > 0) {
									beans.addAll(tmpBeans);
								}
								adapter.notifyDataSetChanged();
								pullRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
							} else {
								pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		} else {
			pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	private MomentDialog dialog;

	private void initView() {

		setShowActionBarLeft(true, R.drawable.jiantou_left);

		setActionBarTitle("添加好友", 0, R.color.statusbar_titleColor);

		setShowActionBarRigth(false);

		dialog = new MomentDialog(this);

		searchContent = (EditText) findViewById(R.id.id_friend_et);

		inviteRl = (RelativeLayout) findViewById(R.id.id_friend_invite_rl);

		inviteTv = (TextView) findViewById(R.id.id_friend_bottom_tv);

		lv = (RefreshListview) findViewById(R.id.pinnedListView);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		pullRefreshLayout.setType(2);
		// Load-more starts finished with true, the same state used when no further page exists,
		// because only search results page.
		pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);

		beans = new ArrayList<MemberBean>();
		tempBeans = new ArrayList<MemberBean>();

		// The adapter gets the same `beans` instance that the fetch callbacks fill.
		adapter = new FriendOrFollowerAdapter(this, beans, lv, false, 0);
		lv.setAdapter(adapter);
	}

	@Override
	public void handleCare(final int position) {
		MemberBean b = beans.get(position);
		// A getLogin_isfollow of 0 means not yet followed, so mode 0 is sent and the row is marked
		// 1 on success. Otherwise mode 1 is sent and the row is marked 0. With no network, nothing
		// happens.
		if (b.getLogin_isfollow() == 0) {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				NetInfoHandle.getInstance().addOrCancleFollow(this, b.getUser_id(), 0,
						new NetInfoHandle.OnUserNetWorkListener() {
							@Override
							public <T> void handleResult(boolean result, T t) {
								if (result) {
									adapter.updateItem(position,
											ToolUtil.ADD_CARE, 1);
								} else {
									Toast.makeText(AddFriendActivity.this,
											"添加关注失败，请重试！", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
			}
		} else {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				NetInfoHandle.getInstance().addOrCancleFollow(this, b.getUser_id(), 1,
						new NetInfoHandle.OnUserNetWorkListener() {
							@Override
							public <T> void handleResult(boolean result, T t) {
								if (result) {
									adapter.updateItem(position,
											ToolUtil.ADD_CARE, 0);
								} else {
									Toast.makeText(AddFriendActivity.this,
											"添加关注失败，请重试！", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
			}
		}
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		// In search mode a pull-down refresh only ends as successful and does not reload.
		// Otherwise it refetches the recommended users.
		if (searchFlag) {
			pullToRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
		} else {
			getRecommandData();
		}
	}

	@Override
	public void onLoading(final PullToRefreshLayout pullToRefreshLayout) {
		if (searchFlag) {
			// Fetches the next search page and appends it to `beans`.
			if (searchNextPage) {
				if (NetWorkUtil.isNetworkAvailable(this)) {
					NetInfoHandle.getInstance().selectUserByNickname(AddFriendActivity.this, content, currentPage++, 0,
							new NetInfoHandle.OnMultiNetWorkListener() {

								@Override
								public <T> void handleResult(T t, T data, T next) {
									if ((Boolean) t) {
										searchNextPage = (Boolean) next;

										List<MemberBean> tmpBeans = (List<MemberBean>) data;
										if (tmpBeans != null
												&& tmpBeans.size() > 0) {
											beans.addAll(tmpBeans);
											adapter.notifyDataSetChanged();
										}
										// Finishing with true marks the last page, and false
										// leaves load-more available.
										if(!searchNextPage){
											pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,
													true);
										}else{
											pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,
													false);
										}
									} else {
										// Rolls the page counter back so the next load-more
										// retries the page that failed.
										currentPage--;
										pullRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL,
												false);
									}
								}
							});
				} else {
					// With no network, load-more ends as successful with false, so the user can
					// pull again.
					pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
				}
			} else {
				pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
			}
		} else {
			// The recommended list has no more pages, so load-more ends at once.
			pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
		}
	}

	@Override
	public void handleIcon(final int position) {
		final MemberBean b = beans.get(position);
		// A user already fetched is cached on its MemberBean and opened directly. Otherwise it is
		// fetched first, given the row's follow state, and stored on the bean before opening.
		if (b.getUserBean() != null) {
			Bundle b1 = new Bundle();
			b1.putSerializable("info", b.getUserBean());
			Intent intent = new Intent(this, GrowingTimeActivity.class);
			intent.putExtras(b1);
			startActivity(intent);
		} else {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				dialog.show();
				NetInfoHandle.getInstance().getUserInfo(AddFriendActivity.this,
						b.getUser_id(), new NetInfoHandle.OnUserNetWorkListener() {
							@Override
							public <T> void handleResult(boolean result, T t) {
								if (result) {
									dialog.dismiss();
									UserBean userBean = (UserBean) t;
									userBean.setIsfollow(b.getLogin_isfollow());
									b.setUserBean(userBean);
									Bundle b1 = new Bundle();
									b1.putSerializable("info", b.getUserBean());
									Intent intent = new Intent(
											AddFriendActivity.this,
											GrowingTimeActivity.class);
									intent.putExtras(b1);
									startActivity(intent);
								} else {
									dialog.dismiss();
								}
							}
						});
			}
		}
	}
}
