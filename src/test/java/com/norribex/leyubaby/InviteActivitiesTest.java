/*
 * Drives the invitation-code screens under Robolectric against the test server held by the base
 * class, then checks both the screens and what the server stored. Each test signs users up, gets a
 * code, types it into the code-entry screen reached through a real button path, submits, and waits
 * for that screen to finish. It then checks the server's family link or mutual follows. The two
 * helpers fetch a code with the app's own network request and launch whichever screen an intent
 * names, letting it settle before the test goes on.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.setting.Content;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.norribex.network.NetInfoHandle;

/** Invitation codes: showing mine, joining a family with one, and adding a friend with one. */
public class InviteActivitiesTest extends AppTestBase {

	@Test
	public void familyInviteShowsTheServersCode() throws Exception {
		String owner = signUp("13900002501", "secret1", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class).setType(Content.InviteFamily);
		InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
		TextView code = (TextView) activity.findViewById(R.id.scr_invite_code_tv);
		// The code view is filled after a network reply, so the test polls until the server has
		// stored a code for the owner and the screen shows exactly that code.
		waitFor(() -> server.user(owner).invitationCode != null && server.user(owner).invitationCode.contentEquals(code.getText()));
	}

	@Test
	public void codeEnteredWhileAddingBabyLinksFamilyAndOpensTheMainScreen() throws Exception {
		String owner = signUp("13900002511", "secret1", true);
		// The code is asked for before the member signs up, so it is the code of the user signed
		// in at that moment, the owner.
		String code = code(1);
		String member = signUp("13900002512", "secret1", false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddbabyActivity.class).setType(Content.AddBabyReg);
		ActivityController<AddbabyActivity> add = Robolectric.buildActivity(AddbabyActivity.class, intent).setup();
		click(add.get().findViewById(R.id.invite_btn));
		InviteActivity invite = (InviteActivity) open(shadowOf(add.get()).getNextStartedActivity());
		((EditText) invite.findViewById(R.id.scr_invite_code_et)).setText(" " + code + " ");
		// The code was typed with a space on each side, and the join is still expected to succeed,
		// so the entered text has to be trimmed before it is sent.
		click(invite.findViewById(R.id.scr_invite_submit));
		waitFor(invite::isFinishing);
		// The member's family link on the server must name the owner whose code was used.
		assertEquals(owner, server.user(member).folk);
		Intent back = shadowOf(invite).getNextStartedActivity();
		assertEquals(AddbabyActivity.class.getName(), back.getComponent().getClassName());
		// Without FLAG_ACTIVITY_CLEAR_TOP the return would start a fresh add-baby screen instead
		// of reaching the one already open.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// 回到添加宝宝界面：重新登录，带着家人的宝宝进入主界面
		add.newIntent(back);
		// The existing add-baby screen receives the returned intent through newIntent; it is
		// expected to finish and start the main screen.
		waitFor(add.get()::isFinishing);
		assertEquals(CommunityActivity.class.getName(), shadowOf(add.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void friendCodeFromTheMeTabMakesFriendsNotFamily() throws Exception {
		String owner = signUp("13900002521", "secret1", true);
		String code = code(2);
		String friend = signUp("13900002522", "secret1", true);
		Intent auto = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).setType("AutoLogin");
		Activity main = Robolectric.buildActivity(CommunityActivity.class, auto).setup().get();
		// Gives the auto-login startup 300 ms of queued main-thread work before the tabs are
		// clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		click(main.findViewById(R.id.set_layout));
		click(main.findViewById(R.id.set_add));
		// The add button opens a popup window; its input option is what starts the code-entry
		// screen.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_input_ll));
		InviteActivity invite = (InviteActivity) open(shadowOf(main).getNextStartedActivity());
		((EditText) invite.findViewById(R.id.scr_invite_code_et)).setText(code);
		click(invite.findViewById(R.id.scr_invite_submit));
		waitFor(invite::isFinishing);

		// A friend code must leave the family link empty and instead make each user follow the
		// other.
		assertNull(server.user(friend).folk);
		assertTrue(server.follows(friend, owner) && server.follows(owner, friend));
		TextView friends = (TextView) main.findViewById(R.id.set_friend_num);
		// The friend count on the Me tab updates after a reply, so it is polled until it reads 1.
		waitFor(() -> "1".contentEquals(friends.getText()));
	}

	/** The signed-in user's invitation code of the type (1 family, 2 friend), asked with the app's own request. */
	private static String code(int type) throws Exception {
		// A one-element array lets the anonymous listener hand the reply back to this method.
		String[] code = new String[1];
		NetInfoHandle.getInstance().getInvotationCode(RuntimeEnvironment.getApplication(), type, new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				// The reply is stored as text whatever the ok flag says, so the wait below ends on
				// any reply, and a non-JSON reply then fails the parse.
				code[0] = String.valueOf(data);
			}
		});
		waitFor(() -> code[0] != null);
		// The reply must be a JSON object carrying an invitation_code string.
		return new JSONObject(code[0]).getString("invitation_code");
	}

	private static Activity open(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Runs the work the new screen posted during setup before the caller touches its views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
