/*
 * Hosts two tabs in one content container: a message list (MessageFragment, tag "message") and
 * system messages (SystemMessageFragment, tag "sys_message"). Tapping a tab header calls
 * setTabSelection, which records the tab in index, hides both fragments, creates or shows the
 * chosen one and swaps the underline and text colors. The clear dialog and CommentMsgEvent both
 * act on the message fragment. A new intent reloads that fragment from the database and returns to
 * its tab.
 */
package com.norribex.babyfish.community.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.dialog.ActionSheetDialog;
import com.norribex.babyfish.base.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.norribex.babyfish.community.CommentMsgEvent;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;

public class MessageCenterActivity extends BaseActivity implements OnClickListener {

	/**
	 * 1 means the message tab, 0 the system tab and -1 means no tab has been chosen yet. The clear
	 * dialog branches on this value.
	 */
	private int index = -1;
	private MessageFragment messageFragment;
	private SystemMessageFragment sysMessageFragment;// 系统消息
	private View messageView;
	private View sysMsgView;
	private TextView msgText;
	private TextView sysText;
	private View msg_line;
	private View sys_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.message_center_layout);
		initView();
		initListener();
		// After recreation the fragment manager still holds the fragments it had, so they are
		// looked up by the tags setTabSelection gave them. Otherwise setTabSelection would add a
		// second instance.
		if (savedInstanceState != null) {
			messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
			sysMessageFragment = (SystemMessageFragment) fragmentManager.findFragmentByTag("sys_message");
		}
		setTabSelection(1);
		index = 1;
	}

	private void initView() {
		setCenterTitle(R.string.community_msg_center);
		hidebtn_center();
		sysMsgView = findViewById(R.id.sysmes_layout);
		messageView = findViewById(R.id.mes_layout);
		msg_line = findViewById(R.id.msg_line);
		sys_line = findViewById(R.id.sys_line);
		msgText = (TextView)findViewById(R.id.mes_text);
		sysText = (TextView)findViewById(R.id.sysmes_text);
		setbtn_rightRes(getResources().getDrawable(R.drawable.delete_icon_normal));
		setbtn_rightLis(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearDialog();
			}
		});
	}

	public void showClearDialog() {
		actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("清空", ActionSheetDialog.SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Clearing applies only on the message tab. On the system tab, choosing
						// the item does nothing.
						switch (index) {
						case 1:
							messageFragment.deleteAllMessage();
							break;
						default:
							break;
						}
					}
				});
		actionSheetDialog.show();
	}
	
	/**
	 * Marks the system tab as selected by showing its underline, hiding the message underline and
	 * giving the system label the selected color.
	 */
	private void hideRightLine(){
		msg_line.setVisibility(View.INVISIBLE);
		sys_line.setVisibility(View.VISIBLE);
		msgText.setTextColor(0xff82858b);
		sysText.setTextColor(0xff489b3c);
	}
	
	/**
	 * Mirror of hideRightLine: marks the message tab as selected.
	 */
	private void hideLeftLine(){
		sys_line.setVisibility(View.INVISIBLE);
		msg_line.setVisibility(View.VISIBLE);
		msgText.setTextColor(0xff489b3c);
		sysText.setTextColor(0xff82858b);
	}

	private void initListener() {
		sysMsgView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		setView_leftLis(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sysmes_layout:
			setTabSelection(0);
			break;
		case R.id.mes_layout:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Both fragments are hidden first so that only the chosen one is visible. A fragment is
	 * created and added only on its first selection and is shown afterwards. For example, the
	 * first tap on the system tab adds a new SystemMessageFragment, and later taps only show it.
	 */
	private void setTabSelection(int index) {
		this.index = index;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (sysMessageFragment == null) {
				sysMessageFragment = new SystemMessageFragment();
				transaction.add(R.id.message_center_content, sysMessageFragment, "sys_message");
			} else {
				transaction.show(sysMessageFragment);
			}
			hideRightLine();
			break;

		case 1:
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.message_center_content, messageFragment, "message");
			} else {
				transaction.show(messageFragment);
			}
			hideLeftLine();
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
		if (sysMessageFragment != null) {
			transaction.hide(sysMessageFragment);
		}
	}

	public void onEventMainThread(CommentMsgEvent msg) {
		// Only events whose source is "message" remove the entry at src_position from the message
		// fragment. Other events are ignored.
		if (msg != null && msg.getSrc() != null && msg.getSrc().equals("message")) {
			messageFragment.deleteMessage(msg.getSrc_position());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests tied to this activity so their responses are not handled after
		// it is gone.
		RequestManager.cancelAll(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it. The message list is then
		// reloaded from the database and its tab is selected.
		setIntent(intent);
		messageFragment.getInfoFromDatabase();
		setTabSelection(1);
	}
}
