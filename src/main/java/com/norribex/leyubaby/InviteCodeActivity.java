/*
 * Asks for the user's invitation code when created and shows it, choosing the title, tip and
 * request type from the intent type. The result callback is set on the shared LeyuInvite before
 * inviteFamilyFriend is called, so the reply reaches this screen.
 */
package com.norribex.leyubaby;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeyuInvite;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示我的邀请码（users/get_invitation_code），intent type 为 Content.InviteFamily（type 1）
 * 或 Content.InviteFriend（type 2）。对方在 InviteActivity 中输入该码。
 */
public class InviteCodeActivity extends Base_Bar_Activity {

	private TextView codeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_code);
		// Any type other than InviteFriend, null included, is treated as family.
		boolean friend = Content.InviteFriend.equals(getIntent().getType());
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(friend ? R.string.scr_invite_friend_title : R.string.scr_invite_family_title);
		((TextView) findViewById(R.id.scr_invite_code_tip)).setText(friend ? R.string.scr_invite_friend_tip : R.string.scr_invite_family_tip);
		codeTv = (TextView) findViewById(R.id.scr_invite_code_tv);
		LeyuInvite leyuInvite = LeyuInvite.getInstance();
		leyuInvite.initInviteClass(this);
		leyuInvite.setInviteCodeCallback(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean flag, T result) {
				if (flag) {
					try {
						// On success the result is a JSON string, and the code is read from its
						// "invitation_code" field.
						codeTv.setText(new JSONObject((String) result).getString("invitation_code"));
						// Returning here skips the failure text below, which is shown both after a
						// parse error and after a failed request.
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(InviteCodeActivity.this, ((SuccuceBean) result).getRes_msg(), Toast.LENGTH_SHORT).show();
				}
				codeTv.setText(R.string.scr_invite_get_fail);
			}
		});
		leyuInvite.inviteFamilyFriend(friend ? 2 : 1);
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		onBackPressed();
	}
}
