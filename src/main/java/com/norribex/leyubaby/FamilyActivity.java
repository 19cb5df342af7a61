/*
 * Shows the signed-in user's first family member and offers two actions: opening a message screen
 * with that member, or removing the family bond. onCreate reads the shared user info first,
 * because initView fills the name and avatar from its folk list, and then registers the removal
 * callback on LeyuInvite. Removal goes through an action sheet whose red item calls removeFolk. On
 * success the local folk list is cleared, an event is posted, the user is logged out, and a dialog
 * sends them to the login screen.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.RemoveFamilyEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.login.LeyuInvite;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AppManager;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.MyAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class FamilyActivity extends Base_Bar_Activity implements View.OnClickListener {

	private Typeface typeFace;
	private GlobalUserInfo userInfo;
	private TextView family_name;
	private Button family_message;
	private Button family_unbind;
	private ImageView family_head;
	private String name;
	private LeyuInvite leyuInvite;
	private LeYuPrefsClass leyuPrefs;
	private LeYuLogin loginOutClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyinfo_layout);
		initUserInfo();
		initView();
		initBar();
		initListener();
		initInvite();
	}

	private void initUserInfo() {
		userInfo = GlobalUserInfo.getInstance();
		name = getIntent().getStringExtra("familyname");
	}

	private void initInvite() {
		// Both singletons are initialised with this activity before the removal callback is set on
		// LeyuInvite.
		leyuInvite = LeyuInvite.getInstance();
		leyuInvite.initInviteClass(this);
		leyuPrefs = LeYuPrefsClass.getInstance();
		loginOutClass = LeYuLogin.getInstance();
		loginOutClass.InitLoginClass(this);
		// Removal result arrives here. On failure an error alert is shown.
		leyuInvite.setRemoveFolkCallback(new NetInfoHandle.OnUserNetWorkListener() {

			@Override
			public <T> void handleResult(boolean isSucess, T info) {
				if (isSucess) {
					// The shared folk list is emptied and a RemoveFamilyEvent is posted on the
					// default EventBus before the session is logged out and saveNoDot(true) is
					// stored.
					GlobalUserInfo.getInstance().getFolks().clear();
					EventBus.getDefault().post(
							new RemoveFamilyEvent("remove"));
					loginOutClass.loginOut(true);
					leyuPrefs.saveNoDot(true);

					// The success dialog cannot be dismissed by back or by an outside touch, so
					// its only exit is OK, which closes all other activities, opens LoginActivity
					// and finishes this one.
					MyAlertDialog myAlertDialog = new MyAlertDialog(
							FamilyActivity.this)
							.builder()
							.setButtonColor(getResources().getColor(R.color.black))
							.setCanceledOnTouchOutside(false)
							.setCancelable(false)
							.setBackground(
									getResources()
											.getDrawable(
													R.drawable.toast_actionsheet_single_normal))
							.setTitle(R.string.remove_bind_succ)
							.setMsg2(R.string.remove_bind_succ_info)
							.setPositiveButton(R.string.ok,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AppManager.getInstance()
													.finishOtherAllActivity();
											Intent mIntent = new Intent(
													FamilyActivity.this,
													LoginActivity.class);
											startActivity(mIntent);
											finish();
										}
									});

					myAlertDialog.show();
				} else {
					// Uses the server's res_msg when the result is a SuccuceBean, otherwise an
					// empty message.
					showErrorAlert(info instanceof SuccuceBean ? ((SuccuceBean) info).getRes_msg() : "");
				}

			}
		});
	}

	/**
	 * Non-cancelable, so the only way out is its button, which also closes this activity.
	 */
	private void showErrorAlert(String msg) {
		MyAlertDialog myAlertDialog = new MyAlertDialog(this)
				.builder()
				.setButtonColor(getResources().getColor(R.color.black))
				.setMsg2(msg)
				.setBackground(
						getResources().getDrawable(
								R.drawable.toast_actionsheet_single_normal))
				.setNegativeButton(
						getResources().getString(R.string.Login_info11),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FamilyActivity.this.finish();
							}
						});

		myAlertDialog.setCancelable(false);
		myAlertDialog.show();
	}

	private void initView() {
		// The font is loaded from assets on each create and applied to the name and both buttons.
		typeFace = Typeface.createFromAsset(getAssets(), "Hiragino.otf");
		family_name = (TextView) findViewById(R.id.family_name);
		family_head = (ImageView) findViewById(R.id.family_head);
		family_message = (Button) findViewById(R.id.family_message_btn);
		family_unbind = (Button) findViewById(R.id.family_unbind_btn);

		family_name.setTypeface(typeFace);
		family_message.setTypeface(typeFace);
		family_unbind.setTypeface(typeFace);

		// With an empty folk list the name and avatar stay as the layout defines them; an icon URL
		// that checkString accepts is loaded as a circle with set_head as its fallback, otherwise
		// set_head is shown directly.
		if (userInfo.getFolks().size() > 0) {
			String familyIcon = userInfo.getFolks().get(0).getIcon();
			family_name.setText(userInfo.getFolks().get(0).getNickname());
			if (ToolUtil.checkString(familyIcon)) {
				ImageLoader.getInstance().displayImage(familyIcon,
						family_head, ToolUtil.getCircleImageOptions(R.drawable.set_head));
			} else {

				family_head.setImageResource(R.drawable.set_head);
			}
		}
	}

	private void initBar() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle(R.string.setting_update_account_myfamily);
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	private void initListener() {
		family_message.setOnClickListener(this);
		family_unbind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.family_message_btn:
			intent = new Intent(v.getContext(),
					PersonMessageContentActivity.class);
			// Nothing to open when there is no family member.
			if (userInfo.getFolks().isEmpty()) {
				break;
			}
			// The icon extra is the member's icon when checkString accepts it and an empty string
			// otherwise; receiver_id carries the member's user id.
			FolkBean info = userInfo.getFolks().get(0);
			if (ToolUtil.checkString(info.getIcon())) {
				intent.putExtra("icon", info.getIcon());
			} else if (ToolUtil.checkString(info.getIcon())) {
				intent.putExtra("icon", info.getIcon());
			} else {
				intent.putExtra("icon", "");
			}
			intent.putExtra("nickname", info.getNickname());
			intent.putExtra("receiver_id", info.getUser_id());
			startActivity(intent);

			break;
		case R.id.family_unbind_btn:
			// removeFolk sends the first family member; with none there is nothing to remove.
			if (!userInfo.getFolks().isEmpty()) {
				showReomveFolkDialog();
			}
			break;
		}
	}

	private void showReomveFolkDialog() {
		// The gray item has no listener and only shows the warning text at size 14; the red item
		// triggers removeFolk, and its result arrives in the callback set in initInvite.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(getString(R.string.remove_bind_toast), ActionSheetDialog.SheetItemColor.GRAY, 14, null)
				.addSheetItem(getString(R.string.remove_bind_sure), ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								leyuInvite.removeFolk();
							}
						});
		actionSheetDialog.show();
	}

}
