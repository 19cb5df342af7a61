/*
 * Lists message tags, first from the local database and then from the server, sorted, with a fixed
 * "私信" (private messages) entry always appended as the last row. Opening the screen resets the
 * stored "leyu_unread_info" count to 0. A tap on a tag opens MessageDetailActivity with its title
 * and tag_id, and a tap on the last row opens PersonMessageActivity.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.MessgeTagListAdapter;
import com.norribex.leyuobject.MessageTagListBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.LeYuPrefsClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageTagListActivity extends BaseNetActivity implements
		AdapterView.OnItemClickListener {
	private ListView lv;
	private List<MessageTagListBean> beans;
	private MessgeTagListAdapter adapter;

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_tag_list);
		setActionBarTitle("消息中心");
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		initView();
		initData();
		initLisener();
		LeYuPrefsClass.getInstance().saveNum("leyu_unread_info", 0);
	}

	private void initLisener() {
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		List<MessageTagListBean> dBeans = LeyuDB.getInstance().getMessageList();
		// The private-message row is appended whenever the database returns a list, even an empty
		// one.
		if (dBeans != null) {
			beans.addAll(dBeans);
			Collections.sort(beans);
			MessageTagListBean personBean = new MessageTagListBean();
			personBean.setTitle("私信");
			beans.add(beans.size(), personBean);
			adapter.notifyDataSetChanged();
		}
			// Unlike the detail screen, this request is sent without first checking the network.
			NetInfoHandle.getInstance().getMessageTagList(this,
					new NetInfoHandle.OnUserNetWorkListener() {

						@SuppressWarnings("unchecked")
						@Override
						public <T> void handleResult(boolean flag, T str) {
							if (flag) {
								List<MessageTagListBean> tmpBeans = (List<MessageTagListBean>) str;
								// A failed or empty server answer leaves the cached rows in place.
								// Only the server rows are saved, not the appended private-message
								// entry.
								if (tmpBeans != null && tmpBeans.size() > 0) {
										beans.clear();
										beans.addAll(tmpBeans);
										Collections.sort(beans);
										MessageTagListBean personBean = new MessageTagListBean();
										personBean.setTitle("私信");
										beans.add(beans.size(), personBean);
										adapter.notifyDataSetChanged();
										LeyuDB.getInstance().saveOrUpdateMessageList(tmpBeans);
								}
							}
						}
					});

	}

	private void initView() {
		lv = (ListView) findViewById(R.id.id_message_list);
		beans = new ArrayList<MessageTagListBean>();
		adapter = new MessgeTagListAdapter(this, beans, lv);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last row is always the appended private-message entry. With three tags, for example,
		// positions 0 to 2 open tags and position 3 opens private messages.
		if (position<beans.size()-1) {
			Intent intent = new Intent(MessageTagListActivity.this,
					MessageDetailActivity.class);
			intent.putExtra("title", beans.get(position).getTitle());
			intent.putExtra("tag_id", beans.get(position).getTag_id());
			startActivity(intent);
		}else {
			Intent intent = new Intent(MessageTagListActivity.this,
					PersonMessageActivity.class);
			startActivity(intent);
		}
		// Called for both kinds of row, after the new screen has been started.
		adapter.updateItem(position);
	}
}
