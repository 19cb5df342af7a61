/*
 * Shows a project's article list with pull-to-refresh and load-more, first filling it from rows
 * cached in the local database and then always requesting the first page from the network. Each
 * response is parsed on a worker thread. The list change is posted to mHandler and a status
 * message follows on the same handler, so the list is updated before the layout is told the load
 * has finished. The beans list is shared with the adapter, so changes made here show in the view
 * after notifyDataSetChanged. When the first page or a refresh has changed the list, up to the
 * first five entries are written back to the database on pause or on state save.
 */
package com.norribex.babyfish.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.BabyBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.ProjectWorldBean;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.database.beanTest.WorldBean;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ProjectWorldActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
	private String userId;
	private String project_id;
	/**
	 * Taken from each response's nextpage field. A value above zero means more pages can be
	 * loaded; zero or less ends load-more.
	 */
	private int nextpage;
	private RefreshListview lv;
	private ProjectWorldAdapter mAdapter;
	private List<ProjectWorldBean> beans;
	/**
	 * Read from the starting intent, 0 if absent, and passed unchanged with every article request.
	 */
	private int network_delay;
	private PullToRefreshLayout mLayout;
	/**
	 * Cleared on the first response, so the early return for an exhausted load-more cannot fire
	 * before any page has arrived.
	 */
	private boolean firstLoading = true; // 判断是否进入页面后是第一次加载

	/**
	 * 用于判断多少条信息已经存入到数据库
	 */
	private int saveSize = 0;
	private int saveIds[] = new int[5];

	/**
	 * 有新数据需要存入数据库
	 */
	private boolean saveFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.project_world_layout);
		initView();
		initData();
		hideleftTitleView();
		hiderightTitleView();
		setCenterTitle("专题文章");
		setbtn_leftRes(R.drawable.top_left_back);
		setView_leftLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
	}

	/**
	 * Reads the user and project ids from the intent and builds the adapter over the shared beans
	 * list. It then shows the cached rows at once and requests the first page (createTime 0,
	 * result 0), whose result replaces them.
	 */
	private void initData() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("user_id");
		project_id = intent.getStringExtra("project_id");
		network_delay = intent.getIntExtra("network_delay", 0);
		beans = new ArrayList<ProjectWorldBean>();

		mAdapter = new ProjectWorldAdapter(beans, this, lv);
		lv.setAdapter(mAdapter);

		/**
		 * 读取数据库存储的信息并显示给用户
		 */
		List<WorldBean> saveBeans = DataSupport
				.where("real_user_id=? and project_id=?", userId, project_id)
				.order("create_date desc").find(WorldBean.class);
		// Each cached WorldBean row is flat. Here it is split back into article, author and a
		// single baby, because a row stores only one baby.
		if (saveBeans != null && saveBeans.size() > 0) {
			saveSize = saveBeans.size();
			for (int i = 0; i < saveSize; i++) {
				WorldBean sWbean = saveBeans.get(i);
				saveIds[i] = sWbean.getId();
				ProjectWorldBean sPbean = new ProjectWorldBean();
				UserBean sUbean = new UserBean();
				BabyBean[] ba = new BabyBean[1];
				BabyBean sBabyBean = new BabyBean();

				sPbean.setArticle_id(sWbean.getArticle_id());
				sPbean.setHtml_url(sWbean.getHtml_url());
				sPbean.setInner_type(sWbean.getInner_type());
				sPbean.setReaded(sWbean.getReaded());
				sPbean.setText(sWbean.getText());
				sPbean.setPic_url(sWbean.getPic_url());
				sPbean.setHtml_url(sWbean.getHtml_url());
				sPbean.setCreate_date(sWbean.getCreate_date());
				sPbean.setCared(sWbean.isCared());
				sPbean.setTitle(sWbean.getTitle());
				sPbean.setComments_count(sWbean.getComments_count());
				sPbean.setCares_count(sWbean.getCares_count());

				sUbean.setUser_id(sWbean.getUser_id());
				sUbean.setNickname(sWbean.getNickName());
				sUbean.setIcon_small(sWbean.getIcon_small());
				sUbean.setIcon(sWbean.getIcon());
				sUbean.setArticles_count(sWbean.getArticles_count());
				sUbean.setFavorites_count(sWbean.getFavorites_count());
				sUbean.setCity(sWbean.getCity());

				sBabyBean.setBaby_id(sWbean.getBaby_id());
				sBabyBean.setBirth(sWbean.getBirth());
				sBabyBean.setNickname(sWbean.getBabyNickname());
				ba[0] = sBabyBean;
				sUbean.setBabies(ba);
				sPbean.setUser(sUbean);
				beans.add(sPbean);
			}
			mAdapter.notifyDataSetChanged();
		}

		networkHandle(0l, 0);
	}

	/**
	 * 请求文章列表
	 * 
	 * @param createTime
	 * @param result
	 *            0 首次加载，1 下拉刷新，2 上拉加载更多
	 */
	private void networkHandle(long createTime, final int result) {
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// Load-more stops at once, with no request, when the last response reported a nextpage
			// of zero or less.
			if (result == 2 && nextpage <= 0 && !firstLoading) {
				mLayout.loadFinihsed(0, true);
				return;
			}
			// The listener receives the raw response string. A null string ends the matching
			// refresh or load state with 1 as the first argument, the same value used when
			// offline.
			PublishMessageUtil.selectOneProjectArticles(createTime,
					network_delay, project_id, userId, this,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							firstLoading = false;
							if (str != null) {
								ProjectWorldActivity.this.handleWorld(str,
										result);
							} else {// 返回结果为null
								if (result == 1 || result == 0) {
									mLayout.refreshFinished(1);
								} else if (result == 2) {
									mLayout.loadFinihsed(1, false);
								}
							}

						}
					});
		} else {
			// Offline, no request is made, and the pending refresh or load state is closed here so
			// the layout does not stay busy.
			Toast.makeText(ProjectWorldActivity.this, R.string.network_hint,
					1000).show();
			if (result == 1 || result == 0) {
				mLayout.refreshFinished(1);
			} else if (result == 2) {
				if (nextpage <= 0 && !firstLoading) {
					mLayout.loadFinihsed(1, true);
				} else {
					mLayout.loadFinihsed(1, false);
				}
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		checkLayout();
	}

	/**
	 * Called on restart, on stop and on item click so the layout is not left in state 2 or 4 when
	 * the screen is left. State 2 is ended with refreshFinished(1) and state 4 with
	 * loadFinihsed(1, false).
	 */
	private void checkLayout() {
		if (mLayout.mCurrentState == 2) {
			mLayout.refreshFinished(1);
		} else if (mLayout.mCurrentState == 4) {
			mLayout.loadFinihsed(1, false);
		}
	}

	/**
	 * Parses the response off the main thread. nextpage is read before articles, so a body without
	 * nextpage throws before the list is touched, and nextpage keeps its old value. The finally
	 * block still sends a status message, so the layout leaves its loading state.
	 */
	protected void handleWorld(final String str, final int result) {

		new Thread() {

			@Override
			public void run() {
				Message msg = Message.obtain();

				try {
					JSONObject jObject = new JSONObject(str);
					nextpage = jObject.getInt("nextpage");
					if (jObject.has("articles")) {
						String mStr = jObject.getString("articles");
						final List<ProjectWorldBean> tmpBeans = GsonUtils
								.gsonToList(mStr, ProjectWorldBean.class);
						// The list the adapter shows changes on the main thread, where the list
						// view reads it, and is redrawn at once.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									// Load-more appends and re-sorts, and the first load replaces
									// the list. A refresh merges through the adapter, which drops
									// stale leading items. Only the first load and a refresh mark
									// the list for saving.
									if (result == 2) {
										beans.addAll(tmpBeans);
										Collections.sort(beans);
									} else if (result == 0) {
										beans.clear();
										beans.addAll(tmpBeans);
										Collections.sort(beans);
										saveFlag = true;
									} else if (result == 1) {
										saveFlag = true;
										mAdapter.newClearAndAddData(tmpBeans);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								mAdapter.notifyDataSetChanged();
							}
						});
						// arg2 = 1 makes the handler call notifyDataSetChanged once more after the
						// status is applied.
						msg.arg2 = 1;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// what 15 closes both the refresh and load states for a first load or a
					// refresh, and 16 closes only the load state. arg1 is 1 while more pages
					// remain (nextpage > 0) and 2 otherwise. Example: nextpage 0 after a refresh
					// gives what 15 and arg1 2, so loadFinihsed(0, true) runs, then
					// refreshFinished(0).
					if (result == 0 || result == 1) {
						msg.what = 15;
						if (nextpage <= 0) {
							msg.arg1 = 2;
						} else {
							msg.arg1 = 1;
						}
					} else if (result == 2) {
						msg.what = 16;
						if (nextpage > 0) {
							msg.arg1 = 1;
						} else {
							msg.arg1 = 2;
						}
					}
					mHandler.sendMessage(msg);
				}
			}

		}.start();

	}

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the activity,
	 * where the views and the shared list are changed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 15:

					if (msg.arg1 == 1) {
						mLayout.loadFinihsed(0, false);
					} else if (msg.arg1 == 2) {
						mLayout.loadFinihsed(0, true);
					}
					mLayout.refreshFinished(0);
					break;
				case 16:
					if (msg.arg1 == 1) {
						mLayout.loadFinihsed(0, false);
					} else if (msg.arg1 == 2) {
						mLayout.loadFinihsed(0, true);
					}
					break;
				case 3:
					mLayout.refreshFinished(1);
					break;
				case 4:
					mLayout.loadFinihsed(1, false);
					break;
				default:
					break;
				}

				if (msg.arg2 == 1) {
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.e("projectWorldActvity_pause", "11111111111111111111");
		// saveFlag is cleared before the thread starts, so a following onSaveInstanceState does
		// not start a second save of the same data.
		if (saveFlag) {
			saveFlag = false;
			new Thread() {
				@Override
				public void run() {
					saveProjectWorldInfo();
				}
			}.start();
		}

	}

	/**
	 * Writes up to the first five list entries over the cached rows, matching them by position in
	 * the create_date-descending query. Row i is updated in place while one exists; otherwise a
	 * new row is inserted. Example: 3 cached rows and 8 entries update 3 rows and insert 2. Each
	 * entry needs a user with at least one baby, since only babies[0] is stored.
	 */
	private void saveProjectWorldInfo() {
		int size = 5 > (beans.size()) ? beans.size() : 5;

		List<WorldBean> saveBeans = DataSupport
				.where("real_user_id=? and project_id=?", userId, project_id)
				.order("create_date desc").find(WorldBean.class);
		for (int i = 0; i < size; i++) {
			ProjectWorldBean sBean = beans.get(i);
			UserBean wUBean = sBean.getUser();
			BabyBean wBBean = wUBean.getBabies()[0];

			WorldBean wBean = new WorldBean();

			wBean.setReal_user_id(userId);
			wBean.setProject_id(this.project_id);

			wBean.setArticle_id(sBean.getArticle_id());
			wBean.setHtml_url(sBean.getHtml_url());
			wBean.setInner_type(sBean.getInner_type());
			wBean.setReaded(sBean.getReaded());
			wBean.setText(sBean.getText());
			wBean.setPic_url(sBean.getPic_url());
			wBean.setHtml_url(sBean.getHtml_url());
			wBean.setCreate_date(sBean.getCreate_date());
			wBean.setCared(sBean.isCared());
			wBean.setTitle(sBean.getTitle());
			wBean.setComments_count(sBean.getComments_count());
			wBean.setCares_count(sBean.getCares_count());

			wBean.setCity(wUBean.getCity());
			wBean.setArticles_count(wUBean.getArticles_count());
			wBean.setFavorites_count(wUBean.getFavorites_count());
			wBean.setUser_id(wUBean.getUser_id());
			wBean.setNickName(wUBean.getNickname());
			wBean.setIcon_small(wUBean.getIcon_small());
			wBean.setIcon(wUBean.getIcon());

			wBean.setBaby_id(wBBean.getBaby_id());
			wBean.setBirth(wBBean.getBirth());
			wBean.setBabyNickname(wBBean.getNickname());

			if (saveBeans.size() > i) {
				wBean.update(saveBeans.get(i).getId());
			} else {
				wBean.save();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.e("projectWorldActvity_pause", "22222222222222222222222222");

		// The same guarded save as onPause; whichever runs first takes the flag.
		if (saveFlag) {
			saveFlag = false;
			new Thread() {
				@Override
				public void run() {
					saveProjectWorldInfo();
				}

			}.start();
		}
	}

	private void initView() {
		lv = (RefreshListview) findViewById(R.id.id_world_lv);
		lv.setOnItemClickListener(this);
		mLayout = (PullToRefreshLayout) findViewById(R.id.world_pulltorefresh);
		mLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		networkHandle(0l, 1);

	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more asks for articles relative to the create_date of the last shown item. With an
		// empty list it sends 0, as a refresh does.
		long time = 0;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			time = mAdapter.getItem(mAdapter.getCount() - 1).getCreate_date();
		}
		networkHandle(time, 2);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		checkLayout();
		// position indexes beans directly, the same list the adapter draws, so it matches the
		// tapped row.
		ProjectWorldBean bean = beans.get(position);
		intent = new Intent(this, DetailActivity.class);
		Bundle b = new Bundle();
		b.putLong("type", -2l);
		b.putSerializable("content", bean);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		checkLayout();
		// Pending requests for this activity are cancelled through RequestManager once the screen
		// stops.
		RequestManager.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		// The image memory cache is cleared before the activity is torn down.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
}
