/*
 * Hosts two message tabs in one container: system messages at index 0 and other messages at index
 * 1, opening on index 1. setTabSelection is the single switch: it hides both fragments and records
 * the index. It then adds the chosen fragment lazily under its tag, or shows it, and recolours the
 * tab labels and underlines. The action-bar right button opens a clear sheet that empties the
 * other-messages list only while index is 1. A new intent reloads that list from the database and
 * reselects its tab.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.fragment.MessageFragment;
import com.norribex.leyubaby.fragment.SystemMessageFragment;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.ui.dialog.ActionSheetDialog;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseNetActivity implements View.OnClickListener{

	/**
	 * These tags are used both when adding the fragments and when finding them again after
	 * recreation.
	 */
	public static final String FRAGMENT_MESSAGE = "fragment_message";//其它消息
	public static final String FRAGMENT_SYSTEM = "fragment_system";//系统消息
	
	
	private MessageFragment messageFragment;
	private SystemMessageFragment sysMessageFragment;
	

	private View messageView, sysMsgView;
	private View msg_line,sys_line; // tab底部颜色线
	private TextView msgText, sysText; // tab字体


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_layout);
		
		// After recreation the fragment manager has already restored the fragments, so they are
		// found by tag; creating new ones would stack duplicates in the container.
		if(savedInstanceState!=null){
			messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_MESSAGE);
			sysMessageFragment = (SystemMessageFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_SYSTEM);
		}

		initView();
		
		initListener();
		setTabSelection(1);
		// The field index tracks the selected tab. setTabSelection also updates it on every
		// tab click.
		index=1;
	}

	private void initView() {
		setActionBarTitle(R.string.community_msg_center);
		
		sysMsgView = findViewById(R.id.sysmes_layout);
		messageView = findViewById(R.id.mes_layout);

		msg_line = findViewById(R.id.msg_line);
		sys_line = findViewById(R.id.sys_line);

		msgText = (TextView) findViewById(R.id.mes_text);
		sysText = (TextView) findViewById(R.id.sysmes_text);
		
		setShowActionBarRigth(true,R.drawable.delete_icon_normal);//设置右边图片的资源

	}
	
	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		showClearDialog();
	}
	private ActionSheetDialog actionSheetDialog;
	/**
	 * -1 until the first setTabSelection; the clear item reads it to know which tab is showing.
	 */
	private int index=-1;


	/**
	 * The sheet is built once and reused; showComment gets 1 on the first call and 0 afterwards.
	 */
	public void showClearDialog(){
		if (actionSheetDialog==null) {
			actionSheetDialog = new ActionSheetDialog(this).builder().
			setCancelable(true).
			setCanceledOnTouchOutside(true).
			addSheetItem("清空", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// Only tab 1 has a clear action, so on the system tab the item does nothing.
					switch (index) {
						case 1:
							messageFragment.deleteAllMessage();
							break;
						default:
							break;
					}
				}
			});
			actionSheetDialog.showComment(1);
		}else {
			actionSheetDialog.showComment(0);
		}
	}

	/**
	 * Highlights the system tab: its underline shows and its label takes 0xff489b3c, while the
	 * other label gets 0xff82858b. showLeftLine does the mirror image.
	 */
	private void showRightLine() {
		msg_line.setVisibility(View.INVISIBLE);
		sys_line.setVisibility(View.VISIBLE);
		msgText.setTextColor(0xff82858b);
		sysText.setTextColor(0xff489b3c);
	}

	private void showLeftLine() {
		sys_line.setVisibility(View.INVISIBLE);
		msg_line.setVisibility(View.VISIBLE);
		msgText.setTextColor(0xff489b3c);
		sysText.setTextColor(0xff82858b);
	}

	private void initListener() {
		sysMsgView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		
	}
	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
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
	 * tab的切换逻辑
	 * 
	 * @param index 0系统消息，1其它消息
	 */
	private void setTabSelection(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding both first leaves only the chosen fragment visible, whichever tab was open
		// before.
		hideFragments(transaction);
		this.index = index;
		
		switch (index) {
		// 系统消息
		case 0:
			if (sysMessageFragment == null) {
				sysMessageFragment = new SystemMessageFragment();
				transaction.add(R.id.message_center_content, sysMessageFragment, FRAGMENT_SYSTEM);
			} else {
				transaction.show(sysMessageFragment);
			}
			showRightLine();
			break;
		//	其它消息
		case 1:
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.message_center_content,
						messageFragment, FRAGMENT_MESSAGE);
			} else {
				transaction.show(messageFragment);
			}
			showLeftLine();
			break;
		default:
			break;
		}

		// Allowing state loss keeps a tab switch made after the state was saved from throwing.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
		if (sysMessageFragment != null) {
			transaction.hide(sysMessageFragment);
		}
	}
	/**
	 * 有新的评论或赞
	 * @param msg 
	 */
	public void onEventMainThread(CommentMsgEvent msg){

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent.
		setIntent(intent);
		// Reloads the list from the database before switching back to its tab.
		messageFragment.getInfoFromDatabase();
		setTabSelection(1);
	}
}
