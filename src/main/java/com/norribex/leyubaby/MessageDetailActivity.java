/*
 * Shows the messages under one tag, which arrive as the "title" and "tag_id" extras. Rows load
 * first from the local database and then from the server, and each server page is cached back into
 * the database as JSON. The list view, its adapter and the pull-to-refresh layout all share the
 * one beans list: a refresh replaces it, while a pull-up load adds older items, keyed by the last
 * item's created_time. nextPage and firstLoading decide whether another page is requested. A tap
 * on a row acts on its message type, and a delete removes the row locally and from the database
 * before the server is asked.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.MessageTagDetailAdapter;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageContentBean;
import com.norribex.leyuobject.MessageMomentBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.OnHandleListener;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDetailActivity extends BaseNetActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener,
		MessageTagDetailAdapter.OnDeleteListener, OnHandleListener {


	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}
	private List<MessageBean> beans;
	private RefreshListview lv;
	private MessageTagDetailAdapter adapter;
	private MomentDialog mDialog;
	/**
	 * Taken from the third value of each successful server result; once it is false and
	 * firstLoading has been cleared, onLoading ends without a request.
	 */
	private boolean nextPage = false;
	private long time = 0;
	private PullToRefreshLayout mLayout;
	private String title;
	private String tagId;
    /**
     * Stays true until a refresh or load succeeds. Until then, the first pull-up always asks the
     * server, even though nextPage starts as false.
     */
    private boolean firstLoading = true;
    
    
    /**
     * Position of the family-request row whose dialog was last opened; handleRequest removes the
     * row at this index.
     */
    private int currentPos = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		tagId = intent.getStringExtra("tag_id");
		setActionBarTitle(title);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		// initView creates beans and the adapter, which initData fills at once, so it must run
		// first.
		initView();
		initData();
		setmHandleListener(this);
	}

	private void initData() {
		
		List<MessageBean> dBeans = LeyuDB.getInstance().getTagMessage(tagId);
		if (dBeans !=null && dBeans.size()>0) {
			for (MessageBean messageBean : dBeans) {
				// Cached rows keep their content only as the JSON string, so it is parsed back
				// into message_data, which onItemClick reads.
				MessageContentBean contentBean = GsonUtils.gsonToBean(messageBean.getMessage_content(), MessageContentBean.class);
				messageBean.setMessage_data(contentBean);
			}
			beans.addAll(dBeans);
			adapter.notifyDataSetChanged();
			time = beans.get(beans.size()-1).getCreated_time();
		}
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// A time of 0 is also what a refresh sends, while onLoading sends the last row's
			// created_time to page further back.
			NetInfoHandle.getInstance().getMesagesByTag(this, 0,tagId,
					new NetInfoHandle.OnMultiNetWorkListener() {

						@SuppressWarnings("unchecked")
						@Override
						public <T> void handleResult(T flag, T resultBeans,
								T read) {
							// The three generic values are cast back to their real types: a
							// Boolean success flag, the message list, and a Boolean saying whether
							// more pages exist.
							if ((Boolean) flag) {
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
								List<MessageBean> tmpBeans = (List<MessageBean>) resultBeans;
								nextPage = (Boolean) read;
								Collections.sort(tmpBeans);
								// The server page replaces the cached rows entirely rather than
								// being merged with them.
								beans.clear();
								beans.addAll(tmpBeans);
								adapter.notifyDataSetChanged();
								if (tmpBeans.size()>0) {
									saveInfo(tmpBeans);
								}
								if (!nextPage) {
									mLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
								}
							}else {
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		}else {
			// When offline, the cached rows stay on screen and only the refresh indicator is
			// ended, as a failure.
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	
	}

	private void initView() {
		lv = (RefreshListview) findViewById(R.id.id_message_lv);
		mLayout = (PullToRefreshLayout) findViewById(R.id.message_pulltorefresh);
		mLayout.setOnRefreshListener(this);
		mLayout.setType(2);
		mLayout.setRefreshListview(lv);
		beans = new ArrayList<MessageBean>();
		adapter = new MessageTagDetailAdapter(this, beans, R.layout.message_detail_item_layout);
		adapter.setOnDeleteListener(this);
		lv.setType(1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// One dialog is reused by handleMomentClick, which shows it before the lookup and
		// dismisses it on each outcome.
		mDialog = new MomentDialog(MessageDetailActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// When a row has its swipe view open, the first tap only closes that view and does not
		// open the item.
		if (lv.mOpenView != null) {
			lv.mOpenView.scrollTo(0, 0);
			lv.mOpenView = null;
		} else {
			MessageBean messageBean = beans.get(position);
			MessageMomentBean momentBean = messageBean.getMessage_data()
					.getContent();
			// Type 0 opens the URL in RankActivity, and types 3, 4 and 6 open the moment. Type 5
			// asks to confirm a family request; any other type is ignored.
			switch (messageBean.getMessage_type()) {
			case 0:
				String url = momentBean.getUrl();
				if (ToolUtil.checkString(url)) {
					Intent intent = new Intent(MessageDetailActivity.this, RankActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
				break;
			case 3:
			case 4:
				handleMomentClick(momentBean);
				break;
			case 5:
				// Stored so that handleRequest knows which row to drop once the request has been
				// handled.
				currentPos = position;
				mFamilyDialog.setText(messageBean.getMessage_data().getSender().getNickname()+"请求添加你为家人，一起关注宝宝的健康");
				mFamilyDialog.show();
				break;
			case 6:
				handleMomentClick(momentBean);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Uses the moment stored locally when there is one, and otherwise fetches it from the server.
	 * In both cases it ends by starting DetailActivity with the bean under "item" and the type
	 * "detail_message".
	 */
	private void handleMomentClick(MessageMomentBean momentBean) {
		final String moment_id = momentBean.getMoment_id();
		if (ToolUtil.checkString(moment_id)) {
			mDialog.show();
			MomentBean bean = LeyuDB.getInstance().getMoment(moment_id);
			if (bean != null) {
				// && binds tighter than ||, so type 1 always parses the picture JSON, while type 5
				// parses it only when checkString accepts the content.
				if (bean.getType() == 1
						|| bean.getType() == 5 && ToolUtil.checkString(bean.getPic_url_content())) {
					String pics = bean.getPic_url_content();
					List<ListImage_object> maps = GsonUtils.gsonToList(pics,
							ListImage_object.class);
					bean.setPhotoPic(maps);
					// The raw JSON fields are cleared once parsed, so the bean carries only the
					// parsed form into the Intent.
					bean.setPic_url_content(null);
				}
				if (ToolUtil.checkString(bean.getTemperatures_content())) {
					String temp = bean.getTemperatures_content();// 获取到的体温json字符串
					TempBean[] tBeans = GsonUtils.gsonToBean(
							temp, TempBean[].class);
					// Above 400 readings the array is not set on the bean. The readings exist only
					// in the file named by the moment id, and an existing file is never rewritten.
					// A file that could not be written is removed and the array stays on the bean.
					if (tBeans!=null && tBeans.length>400) {
						// large temperature data is cached to a file instead of being passed along
						String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
						String path = dir + File.separator + bean.getMoment_id()+".txt";
						if (!new File(path).exists()) {
							ObjectOutputStream oos = null;
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(path);
								oos = new ObjectOutputStream(fos);
								oos.writeObject(tBeans);
							} catch (Exception e) {
								e.printStackTrace();
								new File(path).delete();
							} finally {
								// Closing the ObjectOutputStream also closes the FileOutputStream
								// under it. When creating the object stream failed, the file
								// stream is closed directly instead.
								closeQuietly(oos != null ? oos : fos);
							}
						}
						
						if (new File(path).exists()) {
							bean.setInSuccessNum(-5);
						} else {
							bean.setTemperatures(tBeans);
						}
					} else {
						bean.setTemperatures(tBeans);
					}
					bean.setTemperatures_content(null);
				}
				// The current user is attached and the bean passes through handleBabyInfo before
				// it is serialized into the Intent.
				bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
				NetInfoHandle.getInstance().handleBabyInfo(bean);
				Intent intent = new Intent(MessageDetailActivity.this,
						DetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("item", bean);
				b.putString("type", "detail_message");
				intent.putExtras(b);
				startActivity(intent);
				mDialog.dismiss();
			} else {
				// When the moment is not stored locally, the same 400-reading rule is applied in
				// the callback. Because the server bean already holds the array, the array is
				// nulled here once the file exists.
				if (NetWorkUtil.isNetworkAvailable(MessageDetailActivity.this)) {
					NetInfoHandle.getInstance().getMomentInfo(
							MessageDetailActivity.this, moment_id,
							new NetInfoHandle.OnUserNetWorkListener() {
								@SuppressWarnings("unchecked")
								@Override
								public <T> void handleResult(boolean flag, T str) {
									if (flag) {
										MomentBean obj = (MomentBean) str;
										Bundle bundle = new Bundle();
										if (obj.getTemperatures() != null && obj.getTemperatures().length > 400) {
											String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
											String path = dir + File.separator + obj.getMoment_id()+".txt";
											Log.e("温度存取路径", "path = "+path);
											if (!new File(path).exists()) {
												Log.e("温度存取路径", "1111111111111111");
												ObjectOutputStream oos = null;
												FileOutputStream fos = null;
												try {
													fos = new FileOutputStream(path);
													oos = new ObjectOutputStream(fos);
													oos.writeObject(obj.getTemperatures());
												} catch (Exception e) {
													e.printStackTrace();
													new File(path).delete();
												} finally {
													closeQuietly(oos != null ? oos : fos);
												}
												
												
												
											}
											if (new File(path).exists()) {
												obj.setTemperatures(null);
												obj.setInSuccessNum(-5);
											}
										}
										
										bundle.putSerializable("item", obj);
										bundle.putString("type", "detail_message");
										Intent intent = new Intent(MessageDetailActivity.this,DetailActivity.class);
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										// The server reported failure: a toast says the moment
										// does not exist, and no screen is opened.
										Toast.makeText(
												MessageDetailActivity.this,
												"时刻不存在", Toast.LENGTH_SHORT)
												.show();
									}
									// Dismissed on both the success and the failure branch of the
									// callback.
									mDialog.dismiss();
								}
							});
				} else {
					Toast.makeText(MessageDetailActivity.this,
							R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();
					mDialog.dismiss();
				}

			}
		}

	}

	/**
	 * Does the same request as initData, but also clears firstLoading, so later pull-ups can stop
	 * without a request once nextPage is false.
	 */
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isNetworkAvailable(this)) {
			NetInfoHandle.getInstance().getMesagesByTag(this, 0,tagId,
					new NetInfoHandle.OnMultiNetWorkListener() {
						@SuppressWarnings("unchecked")
						@Override
						public <T> void handleResult(T flag, T resultBeans,
								T read) {
							if ((Boolean) flag) {
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                                firstLoading = false;
								List<MessageBean> tmpBeans = (List<MessageBean>) resultBeans;
								Collections.sort(tmpBeans);
								beans.clear();
								beans.addAll(tmpBeans);
							
								nextPage = (Boolean) read;
								adapter.notifyDataSetChanged();
								
								if (tmpBeans.size()>0) {
									saveInfo(tmpBeans);
								}
								
								if (!nextPage) {
									mLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
								}
							}else {
								mLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
							
						}
					});
		}else {
			mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}

	}

	/**
	 * Reverses the parsing done in initData. message_data is serialized back into message_content,
	 * and tag_id is stamped so getTagMessage(tagId) can find the rows. The beans are changed in
	 * place, and they are the same objects shown in the list.
	 */
	protected void saveInfo(List<MessageBean> tmpBeans) {
		for (MessageBean messageBean : tmpBeans) {
			messageBean.setMessage_content(GsonUtils.gsonString(messageBean.getMessage_data()));
			messageBean.setTag_id(tagId);
		}
		LeyuDB.getInstance().saveOrUpdateTagMessage(tmpBeans);
		
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// With an empty list mTime stays 0, so the load asks for the same page a refresh would.
		long mTime = 0;
		if (beans != null && beans.size() > 0) {
			MessageBean bean = beans.get(beans.size() - 1);
			mTime = bean.getCreated_time();
		}
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// The request is skipped only when the server has already answered at least once and
			// said there is no next page.
			if(!nextPage && !firstLoading){
				mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
			}else{
				NetInfoHandle.getInstance().getMesagesByTag(this, mTime,tagId,
						new NetInfoHandle.OnMultiNetWorkListener() {
	
							@SuppressWarnings("unchecked")
							@Override
							public <T> void handleResult(T flag, T resultBeans,
									T read) {
								if ((Boolean) flag) {
									firstLoading = false;
									List<MessageBean> tmpBeans = (List<MessageBean>) resultBeans;
									if (tmpBeans != null && tmpBeans.size() > 0) {
										nextPage = (Boolean) read;
										beans.addAll(tmpBeans);
										// The new page is appended and then the whole list is
										// re-sorted in MessageBean's natural order.
										Collections.sort(beans);
										adapter.notifyDataSetChanged();
										saveInfo(tmpBeans);
										if (nextPage) {
											mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
										} else {
											mLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
										}
									}else{
										// An empty page is treated as the end of the list, but
										// nextPage keeps its previous value.
										mLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
									}
	
								}else {
									mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
								}
							}
						});
			}
		}else {
			mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
		}
	}

	/**
	 * Accepts null, and prints an IOException from close instead of throwing it, so the finally
	 * blocks that call it cannot throw from close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handle(int position) {
		deleteOneMessage(position);
	}

	/**
	 * The row is removed from the list and the database before the server call, and a failed
	 * server delete does not put it back; the callback only resets the open swipe view.
	 */
	public void deleteOneMessage(final int position) {
		
		MessageBean bean = beans.get(position);
		final String message_id = bean.getMessage_id();
		beans.remove(position);
		adapter.notifyDataSetChanged();
		LeyuDB.getInstance().deleteTagMessage(message_id);
		if (NetWorkUtil.isNetworkAvailable(this)) {
			NetInfoHandle.getInstance().deleteMessage(this, message_id, 1,
					new NetInfoHandle.OnUserNetWorkListener() {
						@Override
						public <T> void handleResult(final boolean flag, T str) {
								if (flag) {
									if (lv.mOpenView != null) {
										lv.mOpenView.scrollTo(0, 0);
										lv.mOpenView = null;
									}
								} else {
									lv.mOpenView.scrollTo(0, 0);
									lv.mOpenView = null;
								}

						}
					});
		} else {
			lv.mOpenView.scrollTo(0, 0);
			lv.mOpenView = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the family dialog if it is still showing when the activity is destroyed.
		if (mFamilyDialog.isShowing()) {
			mFamilyDialog.dismiss();
		}
	}
	@Override
	public void handleRequest() {
		// Removes the row at currentPos locally and from the database only; no server call is made
		// here.
		MessageBean bean = beans.get(currentPos);
		if (bean!=null) {
			String message_id = bean.getMessage_id();
			beans.remove(currentPos);
			adapter.notifyDataSetChanged();
			LeyuDB.getInstance().deleteTagMessage(message_id);
		}
	}
}
