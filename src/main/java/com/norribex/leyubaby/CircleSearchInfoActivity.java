/*
 * Shows a paged list of moments that match a query, which comes from the intent or is typed into
 * the search field. search() clears the list and asks NetInfoHandle.blurSearch for the first page
 * with a cursor of 0. onLoading asks for the next page, using the create date of the last loaded
 * item as the cursor. Both callbacks append results to beans, pass the returned string list to the
 * adapter and report the outcome to the PullToRefreshLayout. nextpageFlag, set from each response,
 * decides whether loading may continue. Row callbacks open user or detail screens or send likes
 * and follows, and CommentMsgEvent updates refresh single rows.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.ArticleContentAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.ClearEditText;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子模糊查询
 */
public class CircleSearchInfoActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener,
		ArticleContentAdapter.LeyuCircleItemListener, ClearEditText.OnClearTextListener, View.OnClickListener {

	private RefreshListview lv;
	private PullToRefreshLayout mLayout;
	private List<MomentBean> beans;
	private ArticleContentAdapter adapter;
	private MomentDialog momentDialog;
	private ClearEditText mClearEditText;
	private TextView cancel;
	private String searchContent;
	/**
	 * True while the last response reported another page; onLoading ends at once without a request
	 * when it is false.
	 */
	private boolean nextpageFlag;
	/**
	 * String list from the latest response, handed to the adapter with every page.
	 */
	private List<String> contents;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_history_info_layout);
		// The query comes only from the searchContent extra; initData relies on it being set
		// before it fills the field.
		if (getIntent() != null && getIntent().hasExtra("searchContent")) {
			searchContent = getIntent().getStringExtra("searchContent");
		}
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		cancel.setOnClickListener(this);
		mClearEditText.setOnClearTextListener(this);
		mClearEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean hide = false;
                // Enter starts the search when the key is released; only that release returns
                // true, so the key-down is not consumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // 执行查询
                	if(ToolUtil.checkString(mClearEditText.getText().toString())){
                		hidekeybord();
                		searchContent = mClearEditText.getText().toString();
                		search(true);
                	}else{
                		Toast.makeText(CircleSearchInfoActivity.this, "请输入内容再搜索！", Toast.LENGTH_SHORT).show();
                	}
                    
                    
                    hide = true;
                }
                return hide;
            }
        });
	}
	 /**
	  * Hides the keyboard through the window token of the focused view, so some view must hold
	  * focus when this is called.
	  */
	 public void hidekeybord() {
	        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	private void initData() {
		momentDialog = new MomentDialog(this);
		beans = new ArrayList<MomentBean>();
		adapter = new ArticleContentAdapter(this, beans, lv, 0);
		adapter.setLeyuListener(this);
		lv.setAdapter(adapter);
		// The field shows the incoming query with the cursor at its end, and the first search runs
		// without the loading dialog.
		mClearEditText.setText(searchContent);
		mClearEditText.setSelection(searchContent.length());
		search(false);
	}

	private void initView() {
		lv = (RefreshListview) findViewById(R.id.id_world_lv);
		mLayout = (PullToRefreshLayout) findViewById(R.id.world_pulltorefresh);
		mLayout.setOnRefreshListener(this);
		mClearEditText = (ClearEditText) findViewById(R.id.project_search_et);
		cancel = (TextView) findViewById(R.id.project_search_cancel);
	}

	// 离开页面时结束未完成的刷新或加载（2：刷新中，4：加载中；1：失败）
	private void checkLayout() {
		if (mLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if (mLayout.mCurrentState == PullToRefreshLayout.LOADING) {
			mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}

	/**
	 * isShowDialog decides whether the loading dialog is shown and later dismissed; searches the
	 * user starts pass true, while the first load and pull-to-refresh pass false.
	 */
	private void search(final boolean isShowDialog) {
		if (isShowDialog) {
			momentDialog.show();
		}
		// Clearing before the request means a failed or offline search leaves an empty list rather
		// than the old results.
		beans.clear();
		adapter.notifyDataSetChanged();
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// A cursor of 0L asks for the first page.
			NetInfoHandle.getInstance().blurSearch(this, 2, searchContent, 0L,
					new NetInfoHandle.onBabyMomentListener() {

						@Override
						public <T> void handleResult(T success, T netbeans,
								T titleInfo, T nextpage) {
							if ((Boolean) success) {
								nextpageFlag = (Boolean) nextpage;
								List<MomentBean> tmpBeans = (List<MomentBean>) netbeans;
								contents = (List<String>) titleInfo;
								Log.e("blursearch", "大小为：" + tmpBeans.size());
								adapter.setSearchContent(contents);
								// An empty page adds nothing but still finishes the refresh as a
								// success.
								if (tmpBeans.size() > 0)
								{
									beans.addAll(tmpBeans);
									adapter.notifyDataSetChanged();
								}
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
								// When no next page exists, loading is finished with true as its
								// second argument, the same call onLoading makes at the end of the
								// results.
								if (!nextpageFlag) {
									mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
								}
							} else {
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
							if (isShowDialog) {
								momentDialog.dismiss();
							}
						}
					});
		} else {
			// Offline, the refresh fails at once and the list stays cleared.
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
			if (isShowDialog) {
				momentDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		search(false);
	}

	@Override
	public void onLoading(final PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(this))
		{
			if (nextpageFlag) {
				long time = 0;
				// The create date of the last row becomes the cursor; with an empty adapter it
				// stays 0, the same cursor the first page uses.
				if (adapter != null && adapter.getCount() > 0) {
					time = adapter.getItem(adapter.getCount() - 1)
							.getCreate_date();
				}
				NetInfoHandle.getInstance().blurSearch(this, 2, searchContent,
						time, new NetInfoHandle.onBabyMomentListener() {
							@Override
							public <T> void handleResult(T success,
									T netbeans, T titleInfo, T nextpage) {
								if ((Boolean) success) {
									nextpageFlag = (Boolean) nextpage;
									List<MomentBean> bean = (List<MomentBean>) netbeans;
									contents = (List<String>) titleInfo;
									adapter.setSearchContent(contents);
									if (bean.size() > 0) {
										beans.addAll(bean);
										adapter.notifyDataSetChanged();
									}
									// The second argument is true only when the response says no
									// further page exists.
									if (nextpageFlag) {
										mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
									} else {
										mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
									}
								} else {
									mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
								}
							}
						});
			} else {
				// No further page, so loading ends without a network request.
				mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
			}
		}
		else
		{
			// Offline, the load is reported as failed and nextpageFlag is kept for the next
			// attempt.
			mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
		
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the screen stops or comes back, any refresh or load still in progress is ended as
		// failed, so the layout does not stay in that state.
		checkLayout();
	}

	@Override
	protected void onStop() {
		super.onStop();
		checkLayout();
	}

	@Override
	protected void onDestroy() {
		// Images cached in memory are released when the screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void headCallback(int position, MomentBean bean) {
		// A pending refresh or load is ended before another screen opens over this one.
		checkLayout();
		UserBean uBean = bean.getUser();
		Bundle b = new Bundle();
		b.putSerializable("info", uBean);
		Intent intent = new Intent(this, GrowingTimeActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void praiseCallback(final int position, MomentBean bean) {
		// A row not yet liked sends a like request with true; a row already liked opens its detail
		// screen instead, without the comment input.
		if (!bean.isCared()) {
			NetInfoHandle.getInstance().sendCareComment(this,
					bean.getMoment_id(), bean.getInner_type(), true,
					new NetInfoHandle.OnUserNetWorkListener() {
						@Override
						public <T> void handleResult(boolean flag, T result) {
							if (flag) {
								// On success the row's ToolUtil.CARE value is updated with 1; on
								// failure the adapter is told the like failed and a toast is
								// shown.
								adapter.updateItem(position, ToolUtil.CARE, 1);
							} else {
								adapter.updateFailItemPraise(position);
								Toast.makeText(CircleSearchInfoActivity.this,
										"点赞失败，请重试！", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		} else {
			startComment(bean, position, false);
		}

	}

	@Override
	public void commentCallback(int position, MomentBean bean) {
		// 评论
		startComment(bean, position, true);
	}

	@Override
	public void onDeleteCallback(int position, MomentBean item) {
	}

	@Override
	public void onReUploadCallback(int position, MomentBean item) {
	}

	@Override
	public void careCallback(final int position, MomentBean bean) {
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// A follow request is sent only when isfollow is 0; already followed users, or no
			// network, do nothing.
			if (bean.getUser().getIsfollow() == 0) {
				NetInfoHandle.getInstance().addOrCancleFollow(this,
						bean.getUser().getUser_id(), 0,
						new NetInfoHandle.OnUserNetWorkListener() {

							@Override
							public <T> void handleResult(boolean flag, T result) {
								if (flag) {
									adapter.updateItem(position,
											ToolUtil.ADD_CARE, 1);

								} else {
									Toast.makeText(CircleSearchInfoActivity.this, "添加关注失败，请重试！",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}

	}

	@Override
	public void itemCallback(int position, MomentBean bean) {
		startComment(bean, position, false);

	}

	@Override
	public void blankCallback(int position, MomentBean bean) {
		startComment(bean, position, false);

	}

	public void startComment(MomentBean bean, int i, boolean isShow) {
		// The detail screen opens only when getInSuccessNum() is 0 or less; otherwise the tap does
		// nothing.
		if (bean.getInSuccessNum() <= 0) {
			checkLayout();
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", bean);
			bundle.putInt("position", i);
			// The "detail_search" tag, together with the position, lets onEventMainThread match
			// returning events to the row that was opened from this screen.
			bundle.putString("type", "detail_search");
			bundle.putBoolean("isShow", isShow);
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_search_cancel:
			// The button searches when the field has text and closes the screen when it is empty,
			// which matches the label handleClearText sets.
			if(mClearEditText.getText().length()>0){
				searchContent = mClearEditText.getText().toString();
        		search(true);
			}else{
				onBackPressed();
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	public void handleClearText(int length) {
		// The label follows the field's length after clearing or typing: "搜索" for any text, "取消"
		// when empty.
		if(length>0){
			cancel.setText("搜索");
		}else{
			cancel.setText("取消");
		}
		
	}
	public void onEventMainThread(CommentMsgEvent msg) {
		// Only events tagged "detail_search" are applied, updating the row at the event's index
		// with its event type and number.
		if (msg != null && msg.getType().equals("detail_search")) {
			adapter.updateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
		}
	}

}
