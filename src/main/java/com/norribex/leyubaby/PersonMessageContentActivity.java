/*
 * Shows and sends the private messages exchanged with one user, named by the receiver_id, icon and
 * nickname intent extras. Messages load in pages of num rows. The opening page comes from LeyuDB,
 * then the newest server page replaces it and the whole list is saved back. Pulling down fetches
 * messages older than the first shown row: from the database while the last database read filled a
 * whole page, otherwise from the server while nextPage holds. Sending posts the typed text and, on
 * success, appends and saves a local copy.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.PersonContentAdapter;
import com.norribex.leyuobject.PersonMessageContentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonMessageContentActivity extends Base_Bar_Activity implements
		PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout mLayout;
	private RefreshListview lv;
	private EditText content;
	private Button send;
	private List<PersonMessageContentBean> beans;
	private PersonContentAdapter adapter;
	private String receiver_id;
	private String icon;
	private String nickname;
	private boolean nextPage = true;
	private boolean firstLoading = true;
	private InputMethodManager manager;
	private boolean saveFlag = false;
	/**
	 * Page size for database reads.
	 */
	private int num = 200;
	/**
	 * True when the last database read returned exactly num rows, meaning more may be stored.
	 */
	private boolean isDBData=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_layout);
		receiver_id = getIntent().getStringExtra("receiver_id");
		icon = getIntent().getStringExtra("icon");
		nickname = getIntent().getStringExtra("nickname");
		initView();
		initData();
		initListener();
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	private void initListener() {
		mLayout.setOnRefreshListener(this);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before validation, so it closes even when the text is
				// rejected.
				manager.hideSoftInputFromWindow(send.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (ToolUtil.checkString(content.getText().toString())) {
					if (NetWorkUtil.isNetworkAvailable(PersonMessageContentActivity.this)) {
						final String sentText = content.getText().toString();
						NetInfoHandle.getInstance().sendPrivateMessage(
								PersonMessageContentActivity.this,
								GlobalUserInfo.getInstance().getUserInfo()
										.getUser_id(),
								receiver_id,
								sentText,
								new NetInfoHandle.OnUserNetWorkListener() {
									
									@Override
									public <T> void handleResult(boolean flag, T str) {
										if(flag){
											PersonMessageContentBean bean = new PersonMessageContentBean();
											// Seconds since the epoch as an int. For example,
											// 1,234,567,890 ms becomes 1,234,567 s.
											bean.setCreate_date((int) (System.currentTimeMillis() / 1000));
											bean.setType(1);
											bean.setLogin_user_id(GlobalUserInfo
													.getInstance().getUserInfo().getUser_id());
											bean.setUser_id(GlobalUserInfo
													.getInstance().getUserInfo().getUser_id());
											// The stored text is the text that was sent, captured
											// before the request started.
											bean.setText(sentText);
											bean.setReceive_id_flag(receiver_id);
											bean.setNick_name(GlobalUserInfo
													.getInstance().getUserInfo()
													.getNickname());
											beans.add(bean);
											bean.save();
											adapter.notifyDataSetChanged();
											// Scrolls to the message just appended at the end.
											lv.setSelection(beans.size() - 1);
											// The input is cleared only if it still holds the sent
											// text, so anything typed while the request was
											// running is kept.
											if (sentText.equals(content.getText().toString())) {
												content.setText("");
											}
										}else{
											Toast.makeText(PersonMessageContentActivity.this, "发送失败，请重试！", Toast.LENGTH_SHORT).show();
										}
									}
								});
						
					}
				} else {
					Toast.makeText(PersonMessageContentActivity.this, "内容不能为空!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<PersonMessageContentBean> dBeans = LeyuDB.getInstance()
				.getPersonMessageContentBean(receiver_id, num, 0);
		// Example: a read of 200 rows sets this back to true, while 150 rows leaves it false and
		// sends later pulls to the server.
		isDBData = false;
		if (dBeans != null && dBeans.size() > 0) {
			if (dBeans.size() == num) {
				isDBData = true;
			}
			beans.addAll(dBeans);
			adapter.notifyDataSetChanged();
			lv.setSelection(beans.size() - 1);
		}
		// The stored rows show first; the newest server page then replaces them and is written back,
		// which is how the other side's answers reach the database.
		getRefreshData(0);
	}

	private void getRefreshData(final int time) {
		List<PersonMessageContentBean> dBeans = null;
		// Older pages come from the local database first, then from the server; the newest
		// page always comes from the server
		if (isDBData && time != 0) {
			// The oldest shown row's time is the cursor. If this read returns fewer than num rows,
			// the next pull goes to the server.
			dBeans = LeyuDB.getInstance().getPersonMessageContentBean(
					receiver_id, num, time);
			isDBData = false;
			if (dBeans != null && dBeans.size() > 0) {
				if (dBeans.size() == num) {
					isDBData = true;
				}
				if (time==0) {
					beans.clear();
				}
				beans.addAll(dBeans);
				// Older rows are appended at the end, so sorting restores the order defined by the
				// bean's compareTo.
				Collections.sort(beans);
				adapter.notifyDataSetChanged();
				lv.setSelection(beans.size() - 1);
			}
		}
		// The server is asked only when the database supplied no rows.
		if (dBeans == null || dBeans.size() == 0) {
			// Once a server page has reported no next page, further pulls finish as FAIL without a
			// request.
			if (NetWorkUtil.isNetworkAvailable(this)&&nextPage) {
				NetInfoHandle.getInstance().getPrivateMessageDetail(
						this,
						time,
						receiver_id,
						new NetInfoHandle.OnMultiNetWorkListener() {
							@SuppressWarnings("unchecked")
							@Override
							public <T> void handleResult(T result, T data,
									T hasNext) {
								if ((Boolean) result) {
									// A time of 0 means the newest page, which replaces everything
									// shown, including the database rows from initData.
									if (time == 0) {
										beans.clear();
									}
									firstLoading = false;
									nextPage = (Boolean) hasNext;
									List<PersonMessageContentBean> tmpBeans = (List<PersonMessageContentBean>) data;
									if (tmpBeans.size() > 0) {
										saveFlag = true;
										beans.addAll(tmpBeans);
										Collections.sort(beans);
										adapter.notifyDataSetChanged();
										lv.setSelection(beans.size() - 1);
										// The whole merged list is saved, not just the new page.
										LeyuDB.getInstance()
												.savePersonMessageContentBean(
														beans, receiver_id);
									}
								}
								mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
							}
						});
			} else {
				mLayout.refreshFinished(PullToRefreshLayout.FAIL);
			}
		}else{
			mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
		}
	}

	private void initView() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(nickname, 0, R.color.statusbar_titleColor);
		setShowActionBarRigth(false);
		content = (EditText) findViewById(R.id.id_person_content_send);
		send = (Button) findViewById(R.id.id_person_send);
		mLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		lv = (RefreshListview) findViewById(R.id.pinnedListView);
		mLayout.setType(2);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Pull-up is disabled; older messages load only by pulling down, so onLoading stays empty.
		lv.setPullUp(false);
		beans = new ArrayList<PersonMessageContentBean>();
		adapter = new PersonContentAdapter(this, beans, icon);
		lv.setAdapter(adapter);
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		int time = 0;
		// With no rows the time stays 0, and getRefreshData then asks the server for the newest
		// page.
		if (beans.size() > 0) {
			time = beans.get(0).getCreate_date();
		}
		getRefreshData(time);
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
