/*
 * Sends the typed invitation code through the shared LeyuInvite. On reply it closes the loading
 * dialog and branches on the result: "2" means a friend was added, any other success means a
 * family was joined, and a failure shows the server's message. The listener is set on the shared
 * LeyuInvite each time this screen is created, replacing the previous one.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norribex.leyuobject.AddFriendEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeyuInvite;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.ui.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * 输入邀请码（users/add_Member）。好友的邀请码（result 为 2）加为好友，通知“我”页更新好友数；
 * 家人的邀请码加入家人。extra "addbaby" 为 true 时来自添加宝宝界面：
 * 成功后回到 AddbabyActivity，由它的 onNewIntent 重新登录并进入主界面；
 * 否则与 BaseActivity 添加家人成功时一样，要求重新登录。
 */
public class InviteActivity extends Base_Bar_Activity {

	private EditText codeEt;
	private LoadingDialog loadingDialog;
	private boolean addbaby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(R.string.scr_invite_title);
		addbaby = getIntent().getBooleanExtra("addbaby", false);
		codeEt = (EditText) findViewById(R.id.scr_invite_code_et);
		loadingDialog = new LoadingDialog(this);
		final LeyuInvite leyuInvite = LeyuInvite.getInstance();
		leyuInvite.initInviteClass(this);
		leyuInvite.setOnInviteListener(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T result) {
				loadingDialog.dismiss();
				if (flag && "2".equals(result)) {
					EventBus.getDefault().post(new AddFriendEvent(Content.InputFriendCode));
					Toast.makeText(InviteActivity.this, R.string.scr_invite_friend_ok, Toast.LENGTH_SHORT).show();
					finish();
				} else if (flag) {
					joined();
				} else {
					// On failure the result is expected to be a SuccuceBean that carries the
					// message.
					Toast.makeText(InviteActivity.this, ((SuccuceBean) result).getRes_msg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.scr_invite_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEt.getText().toString().trim();
				// Blank or whitespace-only codes are stopped here with a hint, and nothing is
				// sent.
				if (code.isEmpty()) {
					Toast.makeText(InviteActivity.this, R.string.scr_invite_hint, Toast.LENGTH_SHORT).show();
					return;
				}
				// Shown before the request; every reply path dismisses it first.
				loadingDialog.show();
				leyuInvite.invite(code);
			}
		});
	}

	private void joined() {
		if (addbaby) {
			Intent intent = new Intent(this, AddbabyActivity.class);
			// CLEAR_TOP together with SINGLE_TOP reuses the AddbabyActivity already in the stack.
			// It closes the screens above it and hands it this intent through onNewIntent instead
			// of creating a new instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return;
		}
		showRelogin("请重新登录", "添加家人成功后需要重新登录!");
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		onBackPressed();
	}
}
