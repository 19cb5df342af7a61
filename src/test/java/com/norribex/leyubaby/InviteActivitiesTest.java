package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import leyuserver.LeyuServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invitation codes against the backend replacement: showing mine, and joining a family with one. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivitiesTest {
	private static LeyuServer server;

	@BeforeClass
	public static void startServer() {
		server = LeyuServer.start();
		System.setProperty("leyu.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("leyu.server");
	}

	@Test
	public void familyInviteShowsTheServersCode() throws Exception {
		String owner = signIn("owner@example.org");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class).setType(Content.InviteFamily);
		InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
		TextView code = (TextView) activity.findViewById(R.id.scr_invite_code_tv);
		waitFor(() -> server.user(owner).invitationCode != null && server.user(owner).invitationCode.contentEquals(code.getText()));
		assertEquals(server.user(owner).invitationCode, code.getText().toString());
	}

	@Test
	public void codeEnteredWhileAddingBabyLinksFamilyAndReturnsToAddbaby() throws Exception {
		String owner = signIn("mama@example.org");
		Robolectric.buildActivity(InviteCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class).setType(Content.InviteFamily)).setup();
		waitFor(() -> server.user(owner).invitationCode != null);
		String member = signIn("papa@example.org");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)
				.setType(Content.InputFamilyCode).putExtra("addbaby", true);
		InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.scr_invite_code_et)).setText(" " + server.user(owner).invitationCode + " ");
		activity.findViewById(R.id.scr_invite_submit).performClick();
		waitFor(activity::isFinishing);

		assertEquals(owner, server.user(member).folk);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddbabyActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Registers the e-mail account on the server and makes it the app's signed-in user. */
	private static String signIn(String email) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/mCloud_User/v1/users/register").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("login_name=" + email + "&type=1&password=pw").getBytes(StandardCharsets.UTF_8));
		}
		String userId = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
				.getAsJsonObject().get("user_id").getAsString();
		LeYuPrefsClass.getInstance().Init(RuntimeEnvironment.getApplication());
		UserBean user = new UserBean();
		user.setUser_id(userId);
		GlobalUserInfo.getInstance().setUserInfo(user);
		return userId;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
