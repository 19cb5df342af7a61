/*
 * Shows the signed-in user's messages of types 3 and 4 in a swipe-to-delete list with
 * pull-to-refresh, combining rows cached through LitePal with pages fetched through
 * PublishMessageUtil. Cached rows become MessageBean objects in initData and getInfoFromDatabase.
 * Network responses go to handleMessage, which parses JSON on a worker thread and posts the
 * filtered beans to mHandler. mHandler appends them both to beans, which the adapter shows, and to
 * saveBeans, the messages not yet stored; onPause then writes saveBeans to the database. Single
 * and full deletions call the server first and then update beans, saveBeans and the stored rows,
 * while deleteMessage drops every message of one moment locally.
 */
package com.norribex.babyfish.community.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.MessageBean;
import com.welnora.babyfish.gsonutil.MessageContentBean;
import com.welnora.babyfish.gsonutil.MessageMomentBean;
import com.welnora.babyfish.gsonutil.MessageSenderBean;
import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.community.DetailActivity;
import com.norribex.babyfish.community.MessageAdapter;
import com.norribex.babyfish.community.RefreshListview;
import com.norribex.babyfish.database.beanTest.BabyListInfo;
import com.norribex.babyfish.database.beanTest.MessageInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as its own list-click handler, as the pull-to-refresh listener for refresh and load-more,
 * and as the adapter's delete callback through handle.
 */
public class MessageFragment extends BaseV4Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener, MessageAdapter.OnDeleteListener {
	private RefreshListview lv;
	private MessageAdapter adapter;
	private Context mContext;
	private PullToRefreshLayout mLayout;

	/**
	 * The same list instance is handed to the adapter in initView, so it is changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private List<MessageBean> beans;
	/**
	 * Holds beans that came from the network since the last onPause and have no database row yet;
	 * deleteOneMessage checks it to decide whether a stored row must also be deleted.
	 */
	private List<MessageBean> saveBeans;
	private String userId;
	private long time;
	/**
	 * Written on the worker thread in handleMessage from the load-more response's nextpage flag,
	 * and read in onLoading to decide whether to request another page.
	 */
	private boolean nextPage = true;
	/**
	 * Lets the first load-more request go out regardless of nextPage; cleared once a load-more
	 * response arrives.
	 */
	private boolean firstLoading = true;
	/**
	 * Set by mHandler whenever new beans are added, so onPause only starts a save thread when
	 * there is something to store.
	 */
	private boolean saveFlag = false;
	LeyuDB mLeyuDB;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.message_layout, container,
				false);
		mContext = getActivity();
		// initView must run first because initData adds to beans and notifies the adapter, and
		// both are created there.
		initView();
		initData();
		return contactsLayout;
	}

	private void initData() {
		// The stored user id scopes every query, insert and delete in this class; it is null when
		// nothing is stored under that key.
		userId = SharedPreferencesUtil.getInstance(mContext).getString(
				"leyu_user_id", null);
		mLeyuDB = LeyuDB.getInstance();
		// Cached rows are read newest first and shown before any network result, so the list is
		// filled even offline.
		List<MessageInfo> infos = DataSupport
				.where("user_id=? and (message_type=? or message_type=?)",
						userId, String.valueOf(3),String.valueOf(4))
				.order("created_time desc").find(MessageInfo.class);
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				MessageBean bean = new MessageBean();
				MessageContentBean contentBean = new MessageContentBean();
				MessageMomentBean momentBean = new MessageMomentBean();
				MessageSenderBean senderBean = new MessageSenderBean();
				MessageInfo info = infos.get(i);
				bean.setMessage_type(info.getMessage_type());
				bean.setMessage_subtype(info.getMessage_subtype());
				bean.setCreated_time(info.getCreated_time());
				bean.setPriority(info.getPriority());

				momentBean.setUser_id(info.getUser_id());
				momentBean.setBaby_id(info.getBaby_id());
				momentBean.setCares_count(info.getCares_count());
				momentBean.setComents_count(info.getComments_count());
				momentBean.setText(info.getText());
				momentBean.setMoment_id(info.getMoment_id());

				senderBean.setUser_id(info.getSend_user_id());
				senderBean.setNickname(info.getSend_nickname());
				contentBean.setMoment(momentBean);
				contentBean.setSender(senderBean);
				bean.setMessage_data(contentBean);
				bean.setMessage_id(info.getMessage_id());
				beans.add(bean);
			}
			adapter.notifyDataSetChanged();
		}

		// Offline, or when the request returns null, the refresh indicator is closed with 1, the
		// value used on every failure path here; mHandler uses 0 after a parsed response.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			PublishMessageUtil.getMessage(mContext, userId,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							if (str != null) {
								Log.e("第一次加载", "str=" + str);
								handleMessage(str, 0);
							} else {
								mLayout.refreshFinished(1);
							}
						}

					});
		} else {
			mLayout.refreshFinished(1);
		}
	}

	private void initView() {
		lv = (RefreshListview) contactsLayout
				.findViewById(R.id.id_message_lv);

		mLayout = (PullToRefreshLayout) contactsLayout
				.findViewById(R.id.message_pulltorefresh);

		mLayout.setOnRefreshListener(this);
		mLayout.setType(2);
		mLayout.setRefreshListview(lv);

		beans = new ArrayList<MessageBean>();
		saveBeans = new ArrayList<MessageBean>();

		adapter = new MessageAdapter(mContext, beans, R.layout.message_item_layout);
		adapter.setOnDeleteListener(this);
		lv.setType(1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	// result: 0 initial load, 1 load more, 2 pull-down refresh
	private void handleMessage(final String str, final int result) {
		// Parses on a worker thread. The outcome reaches mHandler as what (15 for initial load or
		// refresh, 16 for load more), arg1 (1 means more pages may follow, 2 means none) and arg2
		// (1 means msg.obj holds new messages to add to beans and saveBeans).
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A fresh Message has arg2 0, so unless matching messages are found below,
				// mHandler only closes the indicators.
				Message msg = Message.obtain();
				boolean flag = false;
				try {
					JSONObject obj = new JSONObject(str);
					// nextpage is read only for load-more responses, so a pull-down refresh does
					// not reset paging.
					if (result == 1
							&& obj.has("nextpage")) {
						nextPage = obj.getBoolean("nextpage");

					}
					// A missing or empty messages field leaves arg2 at 0 and adds nothing.
					if (obj.has("messages")
							&& !obj.getString("messages").isEmpty()) {
						List<MessageBean> allBeans = GsonUtils.gsonToList(
								obj.getString("messages"),
								MessageBean.class);
						List<MessageBean> newBeans = new ArrayList<MessageBean>();
						for (MessageBean bean : allBeans) {
							// Only types 3 and 4 are kept, matching the cached query. For example,
							// a response of five messages where two have type 3 and three have
							// type 1 yields newBeans of size 2 and arg2 1.
							if (bean.getMessage_type() ==3 || bean.getMessage_type() ==4) {
								flag = true;
								newBeans.add(bean);
							}
						}
						if (flag) {
							msg.obj = newBeans;
							msg.arg2 = 1;

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even after a JSONException, so the refresh or load indicator is always
					// closed.
					if (result == 2
							|| result == 0) {
						msg.what = 15;
						msg.arg1 = 1;
					} else if (result == 1) {
						msg.what = 16;
						if (nextPage) {
							msg.arg1 = 1;
						} else {
							msg.arg1 = 2;
						}
					}
					// mHandler was created on the thread that built the fragment, so beans and the
					// adapter are only changed there, not on this worker thread.
					mHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			PublishMessageUtil.getMessage(mContext, userId,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							if (str != null) {
								Log.e("下拉刷新", "str=" + str);
								handleMessage(str, 2);
							} else {
								mLayout.refreshFinished(1);
							}
						}

					});
		} else {
			mLayout.refreshFinished(1);
		}
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more asks for messages earlier than the created_time of the last listed bean, or
		// passes 0 when the list is empty.
		long time = 0;
		if (beans != null && beans.size() > 0) {
			MessageBean bean = beans.get(beans.size() - 1);
			time = bean.getCreated_time();
		}
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// When nextPage is false after the first load, no request is sent and the layout is
			// told with true that no more pages exist, the same signal mHandler gives for arg1 2.
			if (nextPage || firstLoading) {
				PublishMessageUtil.getEarlierMessage(mContext, userId, time, 1,
						0, new PublishMessageUtil.OnNetWorkListener() {

							@Override
							public void handleResult(String str) {
								if (str != null) {
									Log.e("上拉加载", "str=" + str);
									// Cleared only on a non-null response, so a failed first
									// attempt still allows a retry.
									firstLoading = false;
									handleMessage(str, 1);
								} else {
									mLayout.loadFinihsed(
											0, false);
								}
							}

						});

			} else {
				mLayout.loadFinihsed(0, true);
			}
		} else {
			mLayout.loadFinihsed(0, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (saveFlag) {
			// Copied and cleared here so the next onPause does not store the same messages
			// again.
			final List<MessageBean> toSave = new ArrayList<MessageBean>(saveBeans);
			saveBeans.clear();
			saveFlag = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Each bean is flattened back into a MessageInfo row, the reverse of the
					// mapping in initData; the bean must carry both a moment and a sender object.
					for (int i = 0; i < toSave.size(); i++) {
						MessageBean bean = toSave.get(i);
						MessageMomentBean momentBean = bean.getMessage_data()
								.getMoment();
						MessageSenderBean senderBean = bean.getMessage_data()
								.getSender();
						MessageInfo mInfo = new MessageInfo();
						mInfo.setMessage_type(bean.getMessage_type());
						mInfo.setMessage_subtype(bean.getMessage_subtype());
						mInfo.setCreated_time(bean.getCreated_time());
						mInfo.setPriority(bean.getPriority());
						mInfo.setMessage_id(bean.getMessage_id());

						mInfo.setUser_id(momentBean.getUser_id());
						mInfo.setBaby_id(momentBean.getBaby_id());
						mInfo.setCares_count(momentBean.getCares_count());
						mInfo.setComments_count(momentBean.getComents_count());
						mInfo.setMoment_id(momentBean.getMoment_id());
						mInfo.setText(momentBean.getText());

						mInfo.setSend_user_id(senderBean.getUser_id());
						mInfo.setSend_nickname(senderBean.getNickname());
						mInfo.save();
					}
				}
			}).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While a row is swiped open, a tap only closes it and does not open the detail screen.
		if (lv.mOpenView != null) {
			lv.mOpenView.scrollTo(0, 0);
			lv.mOpenView = null;
		} else {

			MessageMomentBean momentBean = beans.get(position)
					.getMessage_data().getMoment();
			String moment_id = momentBean.getMoment_id();

			// Messages without a moment id have nothing to open.
			if (moment_id == null || moment_id.isEmpty()) {
				return;
			}

			// The detail item is built only from a BabyListInfo row cached for that moment; if
			// none is stored, the tap does nothing.
			List<BabyListInfo> info = DataSupport.where("moment_id=?", moment_id)
					.find(BabyListInfo.class);
			ShowListItem_object itemObj = null;
			if (info != null && info.size() > 0) {
				itemObj = MomentUtil.handleBabyListInfo(info.get(0), null,
						mContext);
			}

			if (itemObj != null) {
				Intent intent = new Intent(mContext, DetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("item", itemObj);
				// The extras tell DetailActivity that it was opened from this list and at which
				// position.
				b.putLong("type", 0);
				b.putString("src", "message");
				b.putLong("src_position", position);
				intent.putExtras(b);
				startActivity(intent);

			}

		}

	}

	public void deleteAllMessage() {
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// A null message id with the same trailing argument as deleteOneMessage is used for
			// the delete-all request; local state is cleared only when the server returns a
			// non-null result.
			PublishMessageUtil.deleteMessage(mContext, userId, null, 1,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							if (str != null) {
								beans.clear();
								// Cleared together with saveBeans so the next onPause does not
								// store messages that were just deleted.
								saveFlag=false;
								saveBeans.clear();
								adapter.notifyDataSetChanged();
								deleteAllDatabase();
							}
						}

					});
		}
	}

	public void deleteOneMessage(final int position) {
		// The bean is captured before the request so the callback removes this object even if
		// positions shift meanwhile.
		final MessageBean bean = beans.get(position);
		final String message_id = bean.getMessage_id();

		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			PublishMessageUtil.deleteMessage(mContext, userId, message_id, 1,
					new PublishMessageUtil.OnNetWorkListener() {

						@Override
						public void handleResult(String str) {
							if (str != null) {
								boolean flag = false;

								if (lv.mOpenView != null) {
									lv.mOpenView.scrollTo(0, 0);
									lv.mOpenView = null;
								}
								beans.remove(bean);
								adapter.notifyDataSetChanged();

								// A bean still in saveBeans was never stored, so removing it from
								// that list is enough; otherwise its database row is deleted.
								for (int i = 0; i < saveBeans.size(); i++) {
									if (bean.getMessage_id().equals(
											saveBeans.get(i).getMessage_id())) {
										flag = true;
										saveBeans.remove(i);
										break;
									}
								}
								if (!flag) {
									deleteDatabase(bean.getMessage_id());
								}

							} else {
								// On failure the swiped row is closed and the list is left
								// unchanged.
								lv.mOpenView.scrollTo(0, 0);
								lv.mOpenView = null;
							}
						}

					});
		} else {
			lv.mOpenView.scrollTo(0, 0);
			lv.mOpenView = null;
			Toast.makeText(mContext, R.string.network_hint, 500).show();
		}
	}

	/**
	 * Removes every message that refers to the same moment as the one at the given position, from
	 * the list, from the pending saves and from the database, without a server call.
	 */
	public void deleteMessage(long position) {
		MessageBean bean = beans.get((int) position);
		String moment_id = bean.getMessage_data().getMoment().getMoment_id();
		// A null moment id returns early, since equals is called on it below.
		if (moment_id == null) {
			return;
		}
		List<MessageBean> tmpBeans = new ArrayList<MessageBean>();

		for (int i = 0; i < beans.size(); i++) {
			if (moment_id.equals(beans.get(i).getMessage_data().getMoment()
					.getMoment_id())) {
				tmpBeans.add(beans.get(i));
			}
		}
		beans.removeAll(tmpBeans);
		adapter.notifyDataSetChanged();
		

		// The temporary list is reused for the pending saves after the shown list has been
		// handled.
		tmpBeans.clear();
		for (int i = 0; i < saveBeans.size(); i++) {
			if (moment_id.equals(saveBeans.get(i).getMessage_data().getMoment()
					.getMoment_id())) {
				tmpBeans.add(saveBeans.get(i));
			}
		}
		saveBeans.removeAll(tmpBeans);

		DataSupport.deleteAll(MessageInfo.class, "moment_id=?", moment_id);
	}

	public void deleteDatabase(String message_id) {
		DataSupport.deleteAll(MessageInfo.class, "message_id=?", message_id);
	}

	public void deleteAllDatabase() {
		DataSupport.deleteAll(MessageInfo.class, "user_id=? and (message_type=? or message_type=?)", userId,String.valueOf(3),String.valueOf(4));
	}

	@Override
	public void handle(int position) {
		deleteOneMessage(position);
	}

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg != null) {

				switch (msg.what) {

				case 3:
					mLayout.refreshFinished(1);
					break;
				case 4:
					mLayout.loadFinihsed(1, false);
					break;
				case 15:
					// handleMessage always sets arg1 to 1 for initial load and refresh, so in
					// practice this case reopens load-more and then closes the refresh indicator
					// with the success state 0.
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

				}

				// New beans are added to both lists, then beans is sorted in MessageBean's natural
				// order so network and cached messages are merged.
				if (msg.arg2 == 1) {
					List<MessageBean> newBeans = (List<MessageBean>) msg.obj;
					saveBeans.addAll(newBeans);
					beans.addAll(newBeans);
					saveFlag = true;
					Collections.sort(beans);
					adapter.notifyDataSetChanged();
				}
			}
		};

	};

	/**
	 * Adds cached rows newer than the first listed bean, using its created_time as the lower
	 * bound; with an empty list the bound is 0, so all of the user's cached rows of types 3 and 4
	 * are loaded.
	 */
	public void getInfoFromDatabase() {
		long tempTime = 0;
		if (beans.size() > 0) {
			tempTime = beans.get(0).getCreated_time();
		}

		List<MessageInfo> infos = DataSupport
				.where("user_id=? and (message_type=? or message_type=?) and created_time>?",
						userId, String.valueOf(3),String.valueOf(4),String.valueOf(tempTime))
				.order("created_time desc").find(MessageInfo.class);
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				MessageBean bean = new MessageBean();
				MessageContentBean contentBean = new MessageContentBean();
				MessageMomentBean momentBean = new MessageMomentBean();
				MessageSenderBean senderBean = new MessageSenderBean();
				MessageInfo info = infos.get(i);
				bean.setMessage_type(info.getMessage_type());
				bean.setMessage_subtype(info.getMessage_subtype());
				bean.setCreated_time(info.getCreated_time());
				bean.setPriority(info.getPriority());

				momentBean.setUser_id(info.getUser_id());
				momentBean.setBaby_id(info.getBaby_id());
				momentBean.setCares_count(info.getCares_count());
				momentBean.setComents_count(info.getComments_count());
				momentBean.setText(info.getText());
				momentBean.setMoment_id(info.getMoment_id());

				senderBean.setUser_id(info.getSend_user_id());
				senderBean.setNickname(info.getSend_nickname());
				contentBean.setMoment(momentBean);
				contentBean.setSender(senderBean);
				bean.setMessage_data(contentBean);
				bean.setMessage_id(info.getMessage_id());
				beans.add(bean);
			}
			// Sorted after adding so the new rows take their place among the existing ones.
			Collections.sort(beans);
			adapter.notifyDataSetChanged();
		}

	}

}
