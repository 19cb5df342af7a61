/*
 * Shows the articles of one community circle, first from rows cached in the local database and
 * then from the server. The first page, pull-down refresh and pull-up load all use
 * selectLeyuCircleContent, with result codes 0, 1 and 2 into handleArticleInfo. That method parses
 * on a worker thread, posts list changes to mHandler, then sends it a status Message that closes
 * the PullToRefreshLayout states. The onEventMainThread handlers edit beans directly and notify
 * the adapter: they update counts, add placeholders for cards being uploaded, and swap in server
 * results matched by inSuccessNum. saveFlag marks when the first items of beans should be written
 * back to the database from onPause or onSaveInstanceState.
 */
package com.norribex.babyfish.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.BabyBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.database.beanTest.ArticleInfo;
import com.norribex.babyfish.database.beanTest.ImageAddress;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.info.website.GrowingTimeActivity;
import com.norribex.babyfish.main.MomentEvent;
import com.norribex.babyfish.main.UploadService;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ArticleActivity extends BaseActivity implements ArticleContentAdapter.LeyuCircleItemListener,
		PullToRefreshLayout.OnRefreshListener {

	ArticleContentAdapter adapter;

	/**
	 * List handed to the adapter's constructor; the event handlers and callbacks remove, replace
	 * and append entries here directly, then call notifyDataSetChanged.
	 */
	private List<ArticleBean> beans;

	String circle_id;

	private RefreshListview lv;

	private PullToRefreshLayout mRefreshLayout;

	/**
	 * Value of "nextpage" from the last reply parsed; onLoading asks for more only while it is
	 * above zero, unless firstLoading is still set.
	 */
	private int nextPage;

	/**
	 * Lets the first load-more request go out even when nextPage is 0; cleared once a load-more
	 * reply comes back non-null.
	 */
	private boolean firstLoading = true;

	/**
	 * Set when server data replaced the list (result 0 or 1) or an uploaded card was swapped in;
	 * onPause and onSaveInstanceState clear it and save.
	 */
	private boolean saveFlag = false;

	String user_id;

	/**
	 * Static counter shared by every instance, starting at 1; each new card takes the current
	 * value and the counter then rises, so pending cards carry positive numbers while the
	 * callbacks treat zero or below as an already posted article.
	 */
	private static int inSuccessNum = 1;

	@Override
	protected void onRestart() {
		super.onRestart();
		checkLayout();
	}

	private void checkLayout() {
		// State 2 is closed with refreshFinished(1) and state 4 with loadFinihsed(1, false);
		// called on restart, on stop and before opening other screens, so an interrupted refresh
		// or load does not stay open.
		if (mRefreshLayout.mCurrentState == 2) {
			mRefreshLayout.refreshFinished(1);
		} else if (mRefreshLayout.mCurrentState == 4) {
			mRefreshLayout.loadFinihsed(1,
					false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.community_circle_artcle_layout);
		// initView must run first, because initArticleData fills the adapter and touches
		// mRefreshLayout, both of which initView creates.
		initView();
		initArticleData();
		initListener();
	}

	private void initListener() {
		setView_leftLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setbtn_rightLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes any open refresh or load state before opening the card editor.
				checkLayout();
				intent = new Intent(ArticleActivity.this,
						EditCardActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initArticleData() {
		circle_id = getIntent().getStringExtra("circle_id");
		setCenterTitle(getIntent().getStringExtra("title"));
		// user_id may be null when the preference is missing; it is used both in the local query
		// and in every server request.
		user_id = sharedPreferencesUtil.getString("leyu_user_id", null);
		// Cached rows for this circle and user, oldest first; they are shown at once and then
		// replaced by the first server page.
		List<ArticleInfo> infos = DataSupport
				.where("circle_id=? and currentUser_id=?", circle_id, user_id)
				.order("create_date asc").find(ArticleInfo.class);
		List<ArticleBean> tmpBeans = new ArrayList<ArticleBean>();
		if (infos != null && infos.size() > 0) {

			LogUtil.e("111111111111111111", "1111111111111111111");
			for (int i = 0; i < infos.size(); i++) {
				ArticleBean bean = new ArticleBean();
				UserBean uBean = new UserBean();
				ArticleInfo info = infos.get(i);
				bean.setReaded(info.getReaded());
				bean.setCared(info.isIs_care());
				bean.setMoment_id(info.getMoment_id());
				bean.setInner_type(info.getInner_type());
				bean.setText(info.getText());
				bean.setTitle(info.getTitle());
				bean.setCreate_date(info.getCreate_date());
				bean.setCares_count(info.getCares_count());
				bean.setComments_count(info.getComments_count());
				// Images live in a separate table linked by the row id; entries of type -1 are
				// skipped, but keys keep the loop index, so types 0, -1, 0 give keys "0" and "2".
				List<ImageAddress> addresses = DataSupport.where(
						"articleinfo_id=?",
						String.valueOf(info.getId())).find(ImageAddress.class);
				if (addresses != null && addresses.size() > 0) {
					Map<String, String> pics = new HashMap<String, String>();
					Map<String, String> smallPics = new HashMap<String, String>();
					for (int j = 0; j < addresses.size(); j++) {
						ImageAddress tmpAddress = addresses.get(j);
						if (tmpAddress.getType() != -1) {
							pics.put(String.valueOf(j), tmpAddress.getImageUrl());
							smallPics.put(String.valueOf(j),
									tmpAddress.getSmallImageUrl());
						}
					}
					bean.setPic_url(pics);
					bean.setPic_url_small(smallPics);
				}
				uBean.setCity(info.getCity());
				uBean.setArticles_count(info.getArticles_count());
				uBean.setFavorites_count(info.getFavorites_count());
				uBean.setUser_id(info.getUser_id());
				uBean.setNickname(info.getNickName());
				if (info.getHead_pic() != null && !info.getHead_pic().isEmpty()) {
					uBean.setIcon_small(info.getHead_pic());
				}
				if (info.getHead_pic_normal() != null
						&& !info.getHead_pic_normal().isEmpty()) {
					uBean.setIcon(info.getHead_pic_normal());
				}
				// Two slots when a second baby id is stored, else one; slot 0 is always filled
				// below with the first baby, which alone gets a birth value.
				BabyBean[] bBeans;
				if (info.getBaby_id2() != null && !info.getBaby_id2().isEmpty()) {
					bBeans = new BabyBean[2];

					BabyBean twoBean = new BabyBean();
					twoBean.setBaby_id(info.getBaby_id2());
					twoBean.setNickname(info.getBaby_name2());
					bBeans[1] = twoBean;

				} else {
					LogUtil.e("baby_id值", "值为："+info.getBaby_id1());
					bBeans = new BabyBean[1];
				}
				BabyBean oneBean = new BabyBean();
				oneBean.setBaby_id(info.getBaby_id1());
				oneBean.setNickname(info.getBaby_name1());
				oneBean.setBirth(info.getBaby_birth1());
				bBeans[0] = oneBean;
				uBean.setBabies(bBeans);
				bean.setUser(uBean);
				tmpBeans.add(bean);
			}
			// Relies on ArticleBean's own ordering; the query order above is only the input order.
			Collections.sort(tmpBeans);
			adapter.addListData(tmpBeans);
		}
		if (NetWorkUtil.isNetworkAvailable(ArticleActivity.this)) {
			// Time 0 asks for the newest page; a reply goes to handleArticleInfo with result 0,
			// which clears beans before adding, and a null reply only closes the refresh state.
			PublishMessageUtil.selectLeyuCircleContent(ArticleActivity.this,
					user_id, circle_id, 0, 0,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							LogUtil.e("articleActivity网络返回值",
									"sssssssssssssssssssssssssssss");
							if (str != null) {
								handleArticleInfo(str, 0);
							} else {
								mRefreshLayout
										.refreshFinished(1);
							}
						}
					});
		} else {
			Toast.makeText(ArticleActivity.this, R.string.network_hint, 1000)
					.show();
			// Without a network the refresh state is closed at once, so the cached list stays on
			// screen.
			mRefreshLayout.refreshFinished(1);
		}
	}

	private void initView() {
		hideleftTitleView();
		setbtn_leftRes(R.drawable.top_left_back);
		setbtn_rightRes(getResources().getDrawable(R.drawable.community_card));

		lv = (RefreshListview) findViewById(R.id.id_article_lv);
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		mRefreshLayout.setOnRefreshListener(this);
		beans = new ArrayList<ArticleBean>();
		// The adapter also gets the list view, and this activity is its item listener for the
		// callbacks below.
		adapter = new ArticleContentAdapter(ArticleActivity.this, beans, lv);
		adapter.setLeyuListener(this);
		lv.setAdapter(adapter);
	}

	public void onEventMainThread(CommentMsgEvent msg) {
		if (msg != null) {
			// Events for this circle update the adapter row at the event's index; other events are
			// matched by moment id instead, further down.
			if (msg.getCircleId() != null
					&& msg.getCircleId().equals(circle_id)) {
				LogUtil.e("" + CommunityActivity.class.getSimpleName(), "结果为："
						+ msg.toString());
				// Posting defers the update to a later pass of the main thread's queue rather than
				// running it inside the event dispatch.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// update type: 2 praise and comment, 0 praise only, 1 comment only
						if (msg.getPraise() > 0 && msg.getComment() > 0) {
							adapter.updateItem(msg.getIndex(),
									2,
									msg.getPraise(), msg.getComment());
						} else if (msg.getPraise() > 0) {
							adapter.updateItem(msg.getIndex(),
									0, msg
											.getPraise(), 0);
						} else if (msg.getComment() > 0) {
							adapter.updateItem(msg.getIndex(),
									1, 0, msg
											.getComment());
						}
					}
				});

			} else if (msg.getGrowType() == 0x02
					&& msg.getUser_id() != null
					&& msg.getUser_id().equals(
							sharedPreferencesUtil.getString(
									"leyu_user_id", ""))) {
				// Only the first bean with a matching moment id is changed, then the method
				// returns; for example cares 3 plus praise 1 gives 4 and marks it cared, while a
				// comment alone leaves cared unchanged.
				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).getMoment_id()
							.equals(msg.getMomentId())) {
						if (msg.isDelete()) {
							beans.remove(i);
						} else if (msg.getPraise() > 0 && msg.getComment() > 0) {
							beans.get(i).setCares_count(
									beans.get(i).getCares_count()
											+ msg.getPraise());
							beans.get(i).setComments_count(
									beans.get(i).getComments_count()
											+ msg.getComment());
							beans.get(i).setCared(true);
						} else if (msg.getPraise() > 0) {
							beans.get(i).setCares_count(
									beans.get(i).getCares_count()
											+ msg.getPraise());
							beans.get(i).setCared(true);
						} else if (msg.getComment() > 0) {
							beans.get(i).setComments_count(
									beans.get(i).getComments_count()
											+ msg.getComment());
						}
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}

	}

	/**
	 * Builds a placeholder for a card the user just wrote: zero counts, local picture paths keyed
	 * "0", "1" and so on, and uploading state on, so taps show the "uploading" toast until
	 * MomentEvent replaces it.
	 */
	public void onEventMainThread(CardMsgEvent msg) {
		if (msg != null) {
			LogUtil.e("CardMsgEvent结果", "结果为：" + msg.toString());
			ArticleBean bean = new ArticleBean();
			bean.setCared(false);
			bean.setCares_count(0);
			bean.setComments_count(0);
			bean.setTitle(msg.getTitle());
			bean.setText(msg.getText());
			LogUtil.e("msg.getPics", "msg.getPics=" + msg.getPics());
			if (msg.getPics() != null && msg.getPics().size() > 0) {
				Map<String, String> paths = new HashMap<String, String>();
				for (int i = 0; i < msg.getPics().size(); i++) {
					paths.put(String.valueOf(i), msg.getPics().get(i));
				}
				bean.setPic_url_small(paths);
			}

			// Create date is the current Unix time in seconds plus 5000.
			bean.setCreate_date(System.currentTimeMillis() / 1000l + 5000l);
			bean.setInSuccessNum(inSuccessNum);
			bean.setUploadingState(true);

			adapter.addData(bean);

			// The upload carries the same inSuccessNum as the placeholder; MomentEvent uses that
			// number to find which row to replace.
			UploadService.startCardUpLoading(ArticleActivity.this,
					msg.getTitle(), msg.getText(), msg.getPics(), user_id,
					circle_id, inSuccessNum);
			inSuccessNum++;

		}
	}

	public void onEventMainThread(MomentEvent msg) {
		if (msg != null) {
			// Only events without a current baby id belong to this screen.
			if (msg.curBabyId == null) {
				ArticleBean bean = null;
				boolean flag = false;
				for (int i = 0; i < beans.size(); i++) {
					// A non-null aBean replaces the placeholder in place and raises the stored
					// "leyu_article_account" count by one; a null aBean marks the upload as failed
					// so the item offers a retry.
					if (beans.get(i).getInSuccessNum() == msg.inSuccessNum) {
						flag = true;
						bean = msg.aBean;
						if (bean != null) {
							beans.remove(i);
							beans.add(i, bean);
							sharedPreferencesUtil
									.putInt(
											"leyu_article_account",
											sharedPreferencesUtil
													.getInt(
															"leyu_article_account",
															0) + 1);
							saveFlag = true;
						} else {
							beans.get(i).setUploadingState(false);
						}
						break;
					}
				}

				if (flag) {
					adapter.notifyDataSetChanged();
				} else {
					// With no matching placeholder, a non-null result is appended at the end of
					// the list.
					if (msg.aBean != null) {
						beans.add(msg.aBean);
					}
					adapter.notifyDataSetChanged();
				}

			}
		}

	}

	@Override
	public void onDeleteCallback(int position, ArticleBean bean) {
		// Removes by position only; an empty list is left alone.
		if (beans != null && beans.size() > 0) {
			beans.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReUploadCallback(int position, ArticleBean bean) {
		// Marks the item as uploading again and refreshes only that row before the upload
		// restarts.
		bean.setUploadingState(true);
		adapter.updateItemState(position);
		ArrayList<String> paths = null;
		if (bean.getPic_url_small() != null && bean.getPic_url_small().size() > 0) {
			// Picture map turned back into a list of paths; stays null for a card without
			// pictures.
			paths = GsonUtils.handlePicMap(bean
					.getPic_url_small());
		}
		LogUtil.e("paths", "paths=" + paths);
		// Reuses the bean's own inSuccessNum so the result event replaces this same row.
		UploadService.startCardUpLoading(ArticleActivity.this, bean.getTitle(),
				bean.getText(), paths, user_id, circle_id,
				bean.getInSuccessNum());
	}

	@Override
	protected void onDestroy() {
		// Drops images held in memory by the loader when the screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	public void startComment(ArticleBean bean, int index, boolean isShow) {
		checkLayout();
		// Posted articles open DetailActivity; pending or failed uploads only get a toast that
		// depends on the uploading state.
		if (bean.getInSuccessNum() <= 0) {
			UserBean uBean = bean.getUser();
			BabyBean[] babies = uBean.getBabies();
			String[] babies_id = new String[babies.length];
			String[] babies_name = new String[babies.length];
			// Copies at most the first two babies; the arrays are sized from the user's baby
			// array.
			if (babies.length > 1) {
				babies_id[0] = babies[0].getBaby_id();
				babies_id[1] = babies[1].getBaby_id();
				babies_name[0] = babies[0].getNickname();
				babies_name[1] = babies[1].getNickname();
			} else {
				babies_id[0] = babies[0].getBaby_id();
				babies_name[0] = babies[0].getNickname();
			}
			Bundle bundle = new Bundle();
			ShowListItem_object item = new ShowListItem_object();
			item.setTitel(bean.getTitle());
			item.setContent(bean.getText());
			item.setArticles_count(uBean.getArticles_count());
			item.setFavorites_count(uBean.getFavorites_count());
			item.setCity(uBean.getCity());
			// Small and large picture lists are paired by index, so pic_url needs at least as many
			// entries as pic_url_small; type 1 marks an item with pictures and 0 one without.
			if (bean.getPic_url_small() != null) {
				List<String> photos = GsonUtils
						.handlePicMap(bean.getPic_url_small());
				List<String> big_photos = GsonUtils.handlePicMap(bean
						.getPic_url());
				for (int i = 0; i < photos.size(); i++) {
					item.addImageList(DataView_enum.ImageType.URL, photos.get(i),
							DataView_enum.ImageType.URL, big_photos.get(i));
				}
				item.setType(1);
			} else {
				item.setType(0);
			}
			item.setBaby_ids(babies_id);
			item.setBaby_names(babies_name);
			item.setUser_id(uBean.getUser_id());
			item.setNickName(uBean.getNickname());
			// Age text comes from the first baby's birth value only.
			item.setBadyInfo(ToolUtil.calculateAge(babies[0].getBirth()));
			if (uBean.getIcon_small() != null
					&& !uBean.getIcon_small().isEmpty()) {
				item.setUserHead_path(DataView_enum.ImageType.URL, uBean.getIcon_small());
			}
			if (uBean.getIcon() != null && !uBean.getIcon().isEmpty()) {
				item.setUserHead_normalPath(DataView_enum.ImageType.URL, uBean.getIcon());
			}
			item.setTime(ToolUtil.getShowTime1(bean.getCreate_date()));
			item.setTimeStamp(bean.getCreate_date());
			item.setPraiseCount(bean.getCares_count());
			item.setMeeageCount(bean.getComments_count());
			item.setMomentId(bean.getMoment_id());
			item.setInnerType(bean.getInner_type());
			item.setCared(bean.isCared());
			item.setRead(bean.getReaded());
			bundle.putSerializable("item", item);
			bundle.putInt("position", index);
			bundle.putString("circle_id", circle_id);
			// "isShow" is put only when true, so DetailActivity sees it only for the comment and
			// blank-area taps.
			bundle.putLong("type", -1L);
			if (isShow) {
				bundle.putBoolean("isShow", true);
			}
			intent = new Intent(ArticleActivity.this, DetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			if (bean.isUploadingState()) {
				Toast.makeText(ArticleActivity.this, "数据正在上传，请稍候！", 500).show();
			} else {
				Toast.makeText(ArticleActivity.this, "数据上传失败，请重新上传！", 500)
						.show();
			}
		}
	}

	@Override
	public void headCallback(int position, ArticleBean bean) {
		checkLayout();
		// Same posted-or-pending rule as startComment; a posted article opens the author's growth
		// timeline.
		if (bean.getInSuccessNum() <= 0) {
			UserBean uBean = bean.getUser();
			BabyBean[] babies = uBean.getBabies();
			String[] babies_id = new String[babies.length];
			String[] babies_name = new String[babies.length];
			if (babies.length > 1) {
				babies_id[0] = babies[0].getBaby_id();
				babies_id[1] = babies[1].getBaby_id();
				babies_name[0] = babies[0].getNickname();
				babies_name[1] = babies[1].getNickname();
			} else {
				babies_id[0] = babies[0].getBaby_id();
				babies_name[0] = babies[0].getNickname();
			}
			TmpInfo tmpInfo = new TmpInfo();
			tmpInfo.setUserName(uBean.getNickname());
			// The small icon is preferred, with the normal icon as fallback when the small one is
			// null or empty.
			if (uBean.getIcon_small() != null
					&& !uBean.getIcon_small().isEmpty()) {
				tmpInfo.setSmallIconPath(uBean.getIcon_small());
			} else if (uBean.getIcon() != null && !uBean.getIcon().isEmpty()) {
				tmpInfo.setSmallIconPath(uBean.getIcon());
			}
			tmpInfo.setUser_id(uBean.getUser_id());
			tmpInfo.setBaby_ids(babies_id);
			tmpInfo.setBaby_names(babies_name);
			tmpInfo.setArticles_count(uBean.getArticles_count());
			tmpInfo.setFavorites_count(uBean.getFavorites_count());
			Bundle b = new Bundle();
			b.putSerializable("info", tmpInfo);
			intent = new Intent(ArticleActivity.this, GrowingTimeActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		} else {
			if (bean.isUploadingState()) {
				Toast.makeText(ArticleActivity.this, "数据正在上传，请稍候！", 500).show();
			} else {
				Toast.makeText(ArticleActivity.this, "数据上传失败，请重新上传！", 500)
						.show();
			}
		}
	}

	@Override
	public void praiseCallback(int position, final ArticleBean bean) {
		// An uncared posted article sends a care request; an already cared one just opens the
		// detail screen without the comment box.
		if (bean.getInSuccessNum() <= 0) {
			if (!bean.isCared()) {
				LogUtil.e(
						"点赞item",
						"moment_id=" + bean.getMoment_id() + "  ;inner_type="
								+ bean.getInner_type());
				PublishMessageUtil
						.sendArticleCareMoment(
								bean.getMoment_id(),
								bean.getInner_type(),
								ArticleActivity.this,
								user_id,
								new PublishMessageUtil.OnNetWorkListener() {

									@Override
									public void handleResult(String str) {
										// Count and cared flag change only on a non-null reply,
										// but runPraise is reset and the list redrawn either way.
										if (str != null) {
											bean.setCares_count(bean
													.getCares_count() + 1);
											bean.setCared(true);

										}
										bean.setRunPraise(false);
										adapter.notifyDataSetChanged();
									}
								});
			} else {
				startComment(bean, position, false);
			}
		} else {
			if (bean.isUploadingState()) {
				Toast.makeText(ArticleActivity.this, "数据正在上传，请稍候！", 500).show();
			} else {
				Toast.makeText(ArticleActivity.this, "数据上传失败，请重新上传！", 500)
						.show();
			}
		}
	}

	@Override
	public void commentCallback(int position, ArticleBean bean) {
		// Comment taps open the detail screen with the comment box shown.
		startComment(bean, position, true);
	}

	@Override
	public void itemCallback(int position, ArticleBean bean) {
		// Plain item taps open the detail screen without the comment box.
		startComment(bean, position, false);
	}

	@Override
	public void blankCallback(int position, ArticleBean bean) {
		// Taps on the blank area behave like comment taps.
		startComment(bean, position, true);
	}

	/**
	 * Parses the server reply off the main thread.
	 * result: 0 initial search, 1 pull refresh, 2 load more.
	 */
	protected void handleArticleInfo(final String str, final int result) {
		// Runs on a new thread; the list itself changes only inside the Runnable posted to
		// mHandler, on the main thread.
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				try {
					JSONObject obj = new JSONObject(str);
					// Read before the articles, so nextPage updates even when the reply has no
					// "articles" key; if parsing fails here, the old value stays.
					nextPage = obj.getInt("nextpage");

					if (obj.has("articles")) {
						String content = obj.getString("articles");
						final List<ArticleBean> tmpBeans = GsonUtils.gsonToList(
								content, ArticleBean.class);
						LogUtil.e("实体个数", "结果为：" + beans.size());
						// Only a first load or a refresh marks the list for saving; load-more
						// pages do not.
						if (result != 2) {
							saveFlag = true;
						}

						// Result 2 appends, result 1 uses the adapter's clear-and-add, and result
						// 0 clears beans itself first so the cached rows are replaced.
						mHandler.post(new Runnable() {
							public void run() {
								if (result == 2) {
									adapter.addListData1(tmpBeans);
								} else if (result == 1) {
									adapter.newClearAndAddData(tmpBeans);
								} else {
									beans.clear();
									adapter.addListData1(tmpBeans);
								}
							}
						});

						// Tells mHandler to notify the adapter; the Runnable was posted before
						// this message is sent, so it runs first on the same queue.
						msg.arg2 = 1;
						LogUtil.e("listview大小", "结果为：" + adapter.getCount());

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sent even after an exception, so the layout state is always closed; for
					// example a reply with nextpage 0 gives arg1 2, and mHandler then calls
					// loadFinihsed(0, true).
					if (result == 0
							|| result == 1) {
						msg.what = 15;
						if (nextPage > 0) {
							msg.arg1 = 1;
						} else {
							msg.arg1 = 2;
						}
					} else if (result == 2) {
						msg.what = 16;
						if (nextPage > 0) {
							msg.arg1 = 1;
						} else {
							msg.arg1 = 2;
						}
					}
					mHandler.sendMessage(msg);
				}
			};
		}.start();

	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		// Same request as the first load, but result 1 keeps beans and lets the adapter clear and
		// add.
		if (NetWorkUtil.isNetworkAvailable(ArticleActivity.this)) {
			PublishMessageUtil.selectLeyuCircleContent(ArticleActivity.this,
					user_id, circle_id, 0, 0,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							if (str != null) {
								handleArticleInfo(
										str,
										1);
							} else {
								mRefreshLayout
										.refreshFinished(1);
							}
						}
					});
		} else {
			mRefreshLayout.refreshFinished(1);
			Toast.makeText(ArticleActivity.this, R.string.network_hint, 1000)
					.show();
		}
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// Nothing is requested when nextPage is 0 after the first load-more; the layout is closed
		// with loadFinihsed(0, true).
		if (nextPage > 0 || firstLoading) {
			if (NetWorkUtil.isNetworkAvailable(ArticleActivity.this)) {
				long time = 0;
				// The create date of the last shown item is sent as the time, and 0 when the list
				// is empty.
				if (adapter != null && adapter.getCount() > 0) {
					time = adapter.getItem(adapter.getCount() - 1)
							.getCreate_date();
				}
				LogUtil.e("下拉刷新时间", "时间为 ：" + time);
				PublishMessageUtil.selectLeyuCircleContent(
						ArticleActivity.this, user_id, circle_id, time, 0,
						new PublishMessageUtil.OnNetWorkListener() {

							@Override
							public void handleResult(String str) {
								if (str != null) {
									firstLoading = false;
									handleArticleInfo(
											str,
											2);
								} else {
									mRefreshLayout
											.loadFinihsed(
													1,
													false);
								}
							}
						});
			} else {
				mRefreshLayout.loadFinihsed(1,
						false);
				Toast.makeText(ArticleActivity.this, R.string.network_hint,
						1000).show();
			}
		} else {
			mRefreshLayout.loadFinihsed(0,
					true);
		}
	}

	// what 15: refresh or initial search finished, 16: load more finished;
	// arg1 2 means no more pages, arg2 1 means the list data changed
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 3:
					mRefreshLayout.refreshFinished(1);
					break;
				case 4:
					mRefreshLayout.loadFinihsed(1, false);
					break;
				case 15:
					// Sets the load-more state from arg1 and then closes the refresh state with 0.
					if (msg.arg1 == 1) {
						mRefreshLayout.loadFinihsed(0,
								false);
					} else if (msg.arg1 == 2) {
						mRefreshLayout.loadFinihsed(0,
								true);
					}
					mRefreshLayout.refreshFinished(0);
					break;
				case 16:
					// Load-more replies only change the load state and leave the refresh state
					// alone.
					if (msg.arg1 == 1) {
						mRefreshLayout.loadFinihsed(0,
								false);
					} else if (msg.arg1 == 2) {
						mRefreshLayout.loadFinihsed(0,
								true);
					}
					break;
				default:
					break;
				}
				// Redraws the list only when the parse step stored articles.
				if (msg.arg2 == 1) {
					adapter.notifyDataSetChanged();
				}
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Saves only when flagged; clearing the flag first means onPause and onSaveInstanceState
		// together save once per change.
		if (saveFlag) {
			saveFlag = false;
			saveArticleInfo();
		}
	}

	private void saveArticleInfo() {
		final List<ArticleBean> tmpBeans = new ArrayList<ArticleBean>();
		// Copies up to six items, indices 0 to 5, on the calling thread; with ten beans the first
		// six are saved, and the database write then runs on its own thread.
		for (int i = 0; i < beans.size() && i <= 5; i++) {
			tmpBeans.add(beans.get(i));
		}
		new Thread() {
			public void run() {
				leyuDB.saveCircleArticles(tmpBeans, user_id, circle_id);
			};
		}.start();
	}

	protected void onStop() {
		super.onStop();
		// Closes open layout states and asks RequestManager to cancel requests for this activity
		// when the screen is no longer visible.
		checkLayout();
		RequestManager.cancelAll(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same flagged save as onPause, for whichever of the two calls comes first.
		if (saveFlag) {
			saveFlag = false;
			saveArticleInfo();
		}
	}
}
