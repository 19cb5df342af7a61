/*
 * Drives the account screens end to end under Robolectric against the server object named server.
 * Each test signs users up, opens activities, types into fields, clicks and polls. It then checks
 * the next started screen, toasts and dialogs, the prefs, the LitePal rows and the server's own
 * records. Screens are followed through the application's started-activity queue: nextScreen drops
 * intents without a component, and awaitNext takes the next screen intent. The main looper
 * advances only through idle, so timed steps such as the splash delay run only when a test idles
 * long enough. post and tokens reach the server directly, acting as another phone or reading its
 * sessions.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import leyuserver.LeyuServer;

/**
 * The account jobs, from the launcher through the login, registration and
 * account screens, against the backend replacement and the share/login stand-in.
 */
public class AccountJobsTest extends AppTestBase {

	// ---- 1. splash routing and the launch advertisement ----

	@Test
	public void splashRoutesByAccountAndShowsTheCachedAdvert() throws Exception {
		// With first use off and no account stored yet, the splash leads to the login screen.
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());

		// the main screen fetches the advert and caches its picture
		signUp("13900100001", "secret1", true);
		// The storage permission lets the main screen write the advert picture to a file.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// AutoLogin is the intent type the splash gives the main screen when an account is stored,
		// as the launch test asserts.
		Intent auto = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).setType("AutoLogin");
		Robolectric.buildActivity(CommunityActivity.class, auto).setup();
		// Polls until the advert row is stored; its picture file is checked next.
		waitFor(() -> LeyuDB.getInstance().getAdvertise() != null);
		assertTrue(new File(BitmapUtil.getRealFilePath("Leyu/.advertise", "1.jpg")).exists());

		// a user without a baby: the advert shows, skipping it leads to adding a baby
		signUp("13900100002", "secret1", false);
		Activity loading = launcher();
		// 700 ms of looper time shows the advert but starts no screen yet, as the null check below
		// confirms.
		idle(700);
		assertEquals(View.VISIBLE, loading.findViewById(R.id.id_advertise_rl).getVisibility());
		assertNull(nextScreen());
		// Tapping the progress control skips the advert straight away.
		click(loading.findViewById(R.id.id_advertise_progress));
		Intent next = awaitNext(loading);
		assertEquals(AddbabyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Content.AddBabyReg, next.getType());
		assertTrue(loading.isFinishing());
	}

	// ---- 2. log in with phone or e-mail and password ----

	@Test
	public void loginWithPhoneOrEmailAndPassword() throws Exception {
		String mum = signUp("13900100011", "secret1", true);
		String dad = registerEmail("dad100011@example.com", "secret2");
		NetInfoHandle.getInstance().logOut(RuntimeEnvironment.getApplication(), true);

		Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// An unknown account, and then a wrong password, each raise their own toast and store no
		// user id.
		submitLogin(login, "13900100019", "secret1");
		waitFor(() -> toastText().contains(text(R.string.Login_info2)));
		submitLogin(login, "13900100011", "wrong-1");
		waitFor(() -> toastText().contains(text(R.string.Login_info9)));
		assertFalse(ToolUtil.checkString(LeYuPrefsClass.getInstance().getUserId()));
		// after a malformed account, the account check on leaving the field logs nobody in
		submitLogin(login, "1390010", "secret1");
		type(login, R.id.phone_email_et, "13900100011");
		login.findViewById(R.id.phone_email_et).requestFocus();
		login.findViewById(R.id.pw_et).requestFocus();
		answered("");
		assertNull(nextScreen());
		// QQ login through the share/login stand-in reports the missing app and logs nobody in
		ShadowToast.reset();
		click(login.findViewById(R.id.qq));
		waitFor(() -> toastText().contains("授权失败，请重试"));
		assertNull(nextScreen());
		assertFalse(ToolUtil.checkString(LeYuPrefsClass.getInstance().getUserId()));

		// The right password opens the main screen and stores the user id, a session cookie, the
		// account, login type 2 and the babies the server holds.
		submitLogin(login, "13900100011", "secret1");
		Intent next = awaitNext(login);
		assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(mum, LeYuPrefsClass.getInstance().getUserId());
		assertTrue(ToolUtil.checkString(LeYuPrefsClass.getInstance().getCookie()));
		assertEquals("13900100011", LeyuDB.getInstance().getUserBeanInfo(mum).getAccount());
		assertEquals(2, LeyuDB.getInstance().getUserBeanInfo(mum).getLoginType());
		assertEquals("小鱼", DataSupport.where("user_id=?", mum).find(BabyBean.class).get(0).getNickname());

		// An e-mail account without a baby goes to adding a baby instead, with login type 1.
		login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		submitLogin(login, "dad100011@example.com", "secret2");
		next = awaitNext(login);
		assertEquals(AddbabyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(dad, LeYuPrefsClass.getInstance().getUserId());
		assertEquals("dad100011@example.com", LeyuDB.getInstance().getUserBeanInfo(dad).getAccount());
		assertEquals(1, LeyuDB.getInstance().getUserBeanInfo(dad).getLoginType());
	}

	// ---- 3. auto-login on launch ----

	@Test
	public void launchLogsInAgainAndPullsTheAccount() throws Exception {
		String mum = signUp("13900100021", "secret1", true);
		NetInfoHandle.getInstance().logOut(RuntimeEnvironment.getApplication(), true);
		login("13900100021", ToolUtil.md5Encode("secret1"));
		// The current baby id after login, used to change that baby on the server.
		String baby = GlobalUserInfo.getInstance().getCurrentBabyId();
		// meanwhile, on another phone of the same account
		post("mCloud_User/v1/users/change_info", "user_id=" + mum + "&nickname=Mama");
		post("mCloud_User/v1/users/update_baby", "user_id=" + mum + "&baby_id=" + baby + "&nickname=Pearl");
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		freshStart();

		Intent next = splashRoute();
		// A stored account makes the splash route to auto-login instead of the login screen.
		assertEquals("AutoLogin", next.getType());
		// The cookie before the launch, compared at the end.
		String token = LeYuPrefsClass.getInstance().getCookie();
		open(next);
		// Waits until the baby row carries the name changed on the server, which shows the launch
		// pulled the account again.
		waitFor(() -> "Pearl".equals(DataSupport.where("baby_id=?", baby).find(BabyBean.class).get(0).getNickname()));
		assertEquals("Mama", LeyuDB.getInstance().getUserBeanInfo(mum).getNickname());
		// Auto-login stores a new session cookie.
		assertFalse(token.equals(LeYuPrefsClass.getInstance().getCookie()));
	}

	// ---- 5. bind a phone to a new third-party account ----

	@Test
	public void newQqAccountIsBoundToAPhone() throws Exception {
		// what the login screen hands over when the server answers E_0000_0062
		ThirdpartAcountBean qq = new ThirdpartAcountBean();
		// Type 3 is the slot looked up for QQ later, both on the server and in the local store.
		qq.setThirdpart_id("qq-open-100031");
		qq.setThirdpart_token("qq-token");
		qq.setNickName("QQ Mum");
		qq.setType(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewThirdBindPhoneActivity.class)
				.putExtra("thirdtype", 3).putExtra("thirdpartaccountbean", qq);
		Activity bind = open(intent);

		// The phone number goes in first; after the code request, the code the server recorded for
		// that number is typed.
		type(bind, R.id.bindphone_code_tv, "13900100031");
		click(bind.findViewById(R.id.new_bindphone_tv));
		waitFor(() -> server.smsCode("13900100031") != null);
		type(bind, R.id.bindphone_code_tv2, server.smsCode("13900100031"));
		click(bind.findViewById(R.id.register_next1));
		waitFor(() -> bind.findViewById(R.id.bindphone_rl2).getVisibility() == View.VISIBLE);
		// A three-character password is refused with a toast, and the screen stays on the password
		// step.
		type(bind, R.id.bindphone_password_tv, "123");
		click(bind.findViewById(R.id.bindphone_password_ok));
		assertEquals("密码应为6到20位", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bindphone_password_tv, "secret3");
		click(bind.findViewById(R.id.bindphone_password_ok));

		Intent next = awaitNext(bind);
		assertEquals(AddbabyActivity.class.getName(), next.getComponent().getClassName());
		// The server now holds a user for that phone with the QQ id bound, and the local store
		// keeps the same binding.
		String user = server.userByLogin("13900100031").user_id;
		assertEquals("qq-open-100031", server.user(user).thirds.get(3).thirdpart_id);
		assertEquals(user, LeYuPrefsClass.getInstance().getUserId());
		assertEquals("qq-open-100031", LeyuDB.getInstance().getThirdInfo(3).getThirdpart_id());
	}

	// ---- 6. register with phone, password and SMS code ----

	@Test
	public void registerWithPhonePasswordAndSmsCode() throws Exception {
		Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login.findViewById(R.id.regist_btn));
		Activity register = open(awaitNext(login));

		type(register, R.id.phone_email_et, "13900100041");
		type(register, R.id.pw_et, "123");
		// the first taps check the number with the server; once it is free, the short password is refused
		waitFor(() -> {
			click(register.findViewById(R.id.register_next1));
			return dialogText().contains(text(R.string.register_and_login_toast6));
		});
		// The refusal keeps the first step on screen.
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_rl1).getVisibility());

		type(register, R.id.pw_et, "secret4");
		click(register.findViewById(R.id.register_next1));
		// With the number check already passed, a valid password moves straight to the code step.
		assertEquals(View.GONE, register.findViewById(R.id.register_rl1).getVisibility());
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_rl2).getVisibility());
		click(register.findViewById(R.id.new_register_text9));
		waitFor(() -> server.smsCode("13900100041") != null);
		// A code that is not six digits is refused locally with a dialog, which is then dismissed.
		type(register, R.id.register_code_et, "123");
		click(register.findViewById(R.id.register_next2));
		assertTrue(dialogText().contains("验证码为6位数字"));
		ShadowDialog.getLatestDialog().dismiss();
		String code = server.smsCode("13900100041");
		// Types a six-digit code that is sure to differ from the real one, to get the server's
		// refusal.
		type(register, R.id.register_code_et, code.equals("000000") ? "111111" : "000000");
		click(register.findViewById(R.id.register_next2));
		waitFor(() -> toastText().contains(text(R.string.register_info3)));
		// A wrong code creates no account on the server.
		assertNull(server.userByLogin("13900100041"));

		type(register, R.id.register_code_et, code);
		click(register.findViewById(R.id.register_next2));
		Intent next = awaitNext(register);
		assertEquals(AddbabyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Content.AddBabyReg, next.getType());
		String user = server.userByLogin("13900100041").user_id;
		assertEquals(user, LeYuPrefsClass.getInstance().getUserId());
		// The server gives the new account a generated nickname, a fixed prefix plus six digits;
		// the assertion message shows the actual name on failure.
		assertTrue(server.user(user).nickname, server.user(user).nickname.matches("鱼宝_\\d{6}"));
		assertEquals("13900100041", LeyuDB.getInstance().getUserBeanInfo(user).getAccount());
	}

	// ---- 7. reset a forgotten password ----

	@Test
	public void forgottenPasswordIsResetByPhoneOrEmail() throws Exception {
		signUp("13900100051", "secret1", false);
		registerEmail("mum100051@example.com", "secret1");
		NetInfoHandle.getInstance().logOut(RuntimeEnvironment.getApplication(), true);
		Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login.findViewById(R.id.forget_btn));
		Activity forget = open(awaitNext(login));

		// An unknown number gets the failure toast, and the screen stays open.
		type(forget, R.id.phone_email_et, "13900100059");
		click(forget.findViewById(R.id.ok_btn));
		waitFor(() -> toastText().contains(text(R.string.findpw_request_fail)));
		assertFalse(forget.isFinishing());

		type(forget, R.id.phone_email_et, "13900100051");
		click(forget.findViewById(R.id.ok_btn));
		waitFor(() -> toastText().contains(text(R.string.findpw_password_tomobile) + "13900100051"));
		// After the success toast, the screen closes on its own within 600 ms of looper time.
		idle(600);
		assertTrue(forget.isFinishing());
		// the password the server sent by SMS logs in
		login("13900100051", ToolUtil.md5Encode(server.smsCode("13900100051")));
		assertEquals(server.userByLogin("13900100051").user_id, LeYuPrefsClass.getInstance().getUserId());

		forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwActivity.class));
		type(forget, R.id.phone_email_et, "mum100051@example.com");
		click(forget.findViewById(R.id.ok_btn));
		waitFor(() -> toastText().contains(text(R.string.findpw_password_toemail) + "mum100051@example.com"));
		// For an e-mail address the server records the new password under the address, so smsCode
		// finds it there too.
		assertNotNull(server.smsCode("mum100051@example.com"));
	}

	// ---- 8. log out ----

	@Test
	public void logOutTellsTheServerAndReturnsToLogin() throws Exception {
		String mum = signUp("13900100061", "secret1", true);
		// Signing up left a server session for this user.
		assertTrue(tokens().containsValue(mum));
		Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		click(settings.findViewById(R.id.app_exit));

		Intent next = awaitNext(settings);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		// Waits until the server no longer lists any session for the user.
		waitFor(() -> !tokens().containsValue(mum));
		open(next);
		assertFalse(ToolUtil.checkString(LeYuPrefsClass.getInstance().getUserId()));
		// The user id is cleared, but the account name stays stored.
		assertEquals("13900100061", LeYuPrefsClass.getInstance().getUserName());
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		// With no user id stored, the splash routes to the login screen again.
		assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
	}

	// ---- 9. change password ----

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		String mum = signUp("13900100071", "secret1", true);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Activity account = open(new Intent(RuntimeEnvironment.getApplication(), AccountManActivity.class));
		click(account.findViewById(R.id.account_man_rl3));
		Activity change = open(awaitNext(account));

		type(change, R.id.accountman_more_tv1, "wrong-1");
		type(change, R.id.accountman_more_tv2, "secret7");
		click(change.findViewById(R.id.actionbar_right));
		// A wrong old password raises a dialog. Dismissing it means the next dialogText reads only
		// a newly shown dialog.
		assertTrue(dialogText().contains(text(R.string.net_error_wrong_old_password)));
		ShadowDialog.getLatestDialog().dismiss();

		type(change, R.id.accountman_more_tv1, "secret1");
		type(change, R.id.accountman_more_tv2, "secret7");
		click(change.findViewById(R.id.actionbar_right));
		waitFor(change::isFinishing);
		// The server's hash is compared ignoring letter case, while the local user row holds the
		// app's own MD5 text exactly.
		assertTrue(server.user(mum).password.equalsIgnoreCase(ToolUtil.md5Encode("secret7")));
		assertEquals(ToolUtil.md5Encode("secret7"), LeyuDB.getInstance().getUserBeanInfo(mum).getPassword());
	}

	// ---- 10. bind a mobile to an e-mail account ----

	@Test
	public void bindAMobileWithItsSmsCode() throws Exception {
		String dad = registerEmail("dad100081@example.com", "secret1");
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Activity account = open(new Intent(RuntimeEnvironment.getApplication(), AccountManActivity.class));
		click(account.findViewById(R.id.account_man_rl2));
		Activity phone = open(awaitNext(account));
		// An account without a mobile opens the bind screen, which is identified by its intent
		// type.
		assertEquals(Content.BindMobile, phone.getIntent().getType());

		type(phone, R.id.accountman_more_tv1, "13900100081");
		click(phone.findViewById(R.id.actionbar_right));
		Activity verify = open(awaitNext(phone));
		// The code screen requests the SMS; the recorded code is then typed and submitted.
		click(verify.findViewById(R.id.get_verify_code));
		waitFor(() -> server.smsCode("13900100081") != null);
		type(verify, R.id.verify_code_tv, server.smsCode("13900100081"));
		click(verify.findViewById(R.id.actionbar_right));
		waitFor(verify::isFinishing);

		// The account screen, the server and the local user row all show the new number.
		assertEquals("13900100081", ((TextView) account.findViewById(R.id.account_man_rl2_tv)).getText().toString());
		assertEquals("13900100081", server.user(dad).mobile);
		assertEquals("13900100081", LeyuDB.getInstance().getUserBeanInfo(dad).getMobile());
	}

	// ---- 11. change the bound phone ----

	@Test
	public void changeTheBoundPhoneAfterThePasswordCheck() throws Exception {
		String mum = signUp("13900100091", "secret1", true);
		NetInfoHandle.getInstance().logOut(RuntimeEnvironment.getApplication(), true);
		login("13900100091", ToolUtil.md5Encode("secret1"));
		Activity account = open(new Intent(RuntimeEnvironment.getApplication(), AccountManActivity.class));
		click(account.findViewById(R.id.account_man_rl2));
		Activity change = open(awaitNext(account));
		// With a mobile already bound, the same row leads to the change-phone screen instead.
		assertEquals(ChangePhoneActivity.class, change.getClass());

		// Chooses the password check: a wrong password gets a toast, and the right one reveals the
		// new-number step.
		click(change.findViewById(R.id.change_phone_tv4));
		type(change, R.id.change_phone_et4, "wrong-1");
		click(change.findViewById(R.id.change_phone_next3));
		waitFor(() -> toastText().contains(text(R.string.Login_info12)));
		type(change, R.id.change_phone_et4, "secret1");
		click(change.findViewById(R.id.change_phone_next3));
		waitFor(() -> change.findViewById(R.id.changephone_rl3).getVisibility() == View.VISIBLE);

		type(change, R.id.change_phone_et2, "13900100099");
		click(change.findViewById(R.id.change_phone_tv7));
		waitFor(() -> server.smsCode("13900100099") != null);
		type(change, R.id.change_phone_et3, server.smsCode("13900100099"));
		click(change.findViewById(R.id.change_phone_next2));
		waitFor(change::isFinishing);

		assertEquals("13900100099", ((TextView) account.findViewById(R.id.account_man_rl2_tv)).getText().toString());
		assertEquals("13900100099", server.user(mum).mobile);
		assertEquals("13900100099", LeyuDB.getInstance().getUserBeanInfo(mum).getMobile());
		// the checked password is kept as the app keeps it (MD5), so the next automatic login works
		assertEquals(ToolUtil.md5Encode("secret1"), LeyuDB.getInstance().getUserBeanInfo(mum).getPassword());
		// The old password logs in with the new number.
		login("13900100099", ToolUtil.md5Encode("secret1"));
		assertEquals(mum, LeYuPrefsClass.getInstance().getUserId());
	}

	// ---- 12. bind and unbind QQ, Weibo, WeChat ----

	@Test
	public void thirdPartyBindingsAreShownBoundThroughTheStandInAndUnbound() throws Exception {
		String mum = signUp("13900100101", "secret1", true);
		// QQ was bound on another phone of this account
		post("mCloud_User/v1/users/binding_qq", "user_id=" + mum + "&thirdpart_id=qq-open-100101&thirdpart_token=t");
		login("13900100101", ToolUtil.md5Encode("secret1"));
		Activity account = open(new Intent(RuntimeEnvironment.getApplication(), AccountManActivity.class));
		// After login, the account screen shows QQ as bound and the next row as unbound.
		assertEquals(text(R.string.setting_update_account_binded), textOf(account, R.id.account_man_rl4_tv));
		assertEquals(text(R.string.setting_update_account_nobind), textOf(account, R.id.account_man_rl5_tv));

		// The other two rows fail authorisation, so only the QQ slot remains on the server.
		for (int row : new int[] { R.id.account_man_rl5, R.id.account_man_rl6 }) {
			ShadowToast.reset();
			click(account.findViewById(row));
			waitFor(() -> toastText().contains("授权失败，请重试"));
		}
		assertTrue(server.user(mum).thirds.keySet().equals(Set.of(3)));

		// Swipes the row to reveal its unbind action, then taps the view showing that text.
		swipeAndClick(account.findViewById(R.id.account_man_rl4), account.findViewById(R.id.account_man_rl4_holder), text(R.string.acc_unbind));
		waitFor(() -> text(R.string.setting_update_account_nobind).equals(textOf(account, R.id.account_man_rl4_tv)));
		// Unbinding clears it on the server, in the local store and in the in-memory user info.
		assertTrue(server.user(mum).thirds.isEmpty());
		assertNull(LeyuDB.getInstance().getThirdInfo(3));
		assertNull(GlobalUserInfo.getInstance().getQq());
	}

	// ---- helpers ----

	/** An e-mail account registered and logged in through the app's own requests (no SMS code for e-mail). */
	private static String registerEmail(String email, String password) throws Exception {
		// The password is hashed as the app sends it; login below uses the same hash.
		String md5 = ToolUtil.md5Encode(password);
		// A one-slot array lets the callback leave a result the polling lambda can read; null
		// means no answer yet.
		Object[] done = new Object[1];
		NetInfoHandle.getInstance().registerAccount(RuntimeEnvironment.getApplication(), email, "nick", md5, 1, null,
				new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		// Login type 1 is the value asserted for e-mail accounts in the login test.
		login(email, md5, 1);
		return LeYuPrefsClass.getInstance().getUserId();
	}

	private static void submitLogin(Activity login, String account, String password) {
		// Resets toasts so a later toastText sees only this attempt's toast.
		ShadowToast.reset();
		type(login, R.id.phone_email_et, account);
		type(login, R.id.pw_et, password);
		click(login.findViewById(R.id.login_btn));
	}

	/** Lets the splash run its timed route and returns where it leads. */
	private static Intent splashRoute() throws InterruptedException {
		Activity loading = launcher();
		// 1100 ms of looper time takes the splash past its timed route, after which it has
		// finished and started the next screen.
		idle(1100);
		assertTrue(loading.isFinishing());
		return awaitNext(loading);
	}

	/** Starts the launcher screen, as a tap on the app icon does. */
	private static Activity launcher() {
		// Empties the whole queue of started intents, so awaitNext sees only what the launcher
		// starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens started earlier in the test are not the launcher's
		}
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	private static Activity open(Intent intent) throws Exception {
		// The class comes from the intent's component, so an intent without a component cannot be
		// opened here.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// 300 ms of looper time lets work posted during startup run before the test continues.
		idle(300);
		return activity;
	}

	/** Waits for the next screen the app starts (the system's permission requests are passed over). */
	private static Intent awaitNext(Activity from) throws InterruptedException {
		waitFor(() -> nextScreen() != null);
		// nextScreen has already dropped intents without a component, so this pops the screen
		// intent it just peeked.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next screen the app started, or null; permission requests before it are dropped. */
	private static Intent nextScreen() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// Intents without a component are consumed, while a screen intent is only peeked and stays
		// in the queue.
		while (next != null && next.getComponent() == null) {
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		}
		return next;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		// Runs main-looper tasks that fall due within this much looper time, without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** All text the latest toast shows (the app's toasts are custom views). */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return "";
		}
		// A toast with no custom view falls back to its plain text; with no text at all, this
		// gives the string null.
		return toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : texts(toast.getView());
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Empty when no dialog was shown or the latest one is no longer showing.
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	/**
	 * Collects the text of every TextView in the tree depth-first, one per line. Subclasses such
	 * as EditText and Button are included.
	 */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** Posts a form to the server as another phone of the same account would. */
	private static void post(String path, String form) throws Exception {
		// The path is appended to the server's base URL after a slash, and the form is written as
		// the UTF-8 request body.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Fails unless the response body contains the quoted code E_0000.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"E_0000\""));
	}

	/** The server's logged-in sessions: token → user id. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> tokens() {
		try {
			// Reads the server's private store field, then that object's private tokens field, by
			// reflection.
			Field field = LeyuServer.class.getDeclaredField("store");
			field.setAccessible(true);
			Object store = field.get(server);
			Field tokens = store.getClass().getDeclaredField("tokens");
			tokens.setAccessible(true);
			// Copies the map while holding the store's lock, so the returned map does not change
			// as the test reads it.
			synchronized (store) {
				return new HashMap<String, String>((Map<String, String>) tokens.get(store));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
