/*
 * Drives the app's real baby, profile and family screens under Robolectric with native drawing,
 * against the backend replacement the base class shares across the run, and checks each job in up
 * to three places: the server's Store, the LitePal tables read through DataSupport, and the
 * GlobalUserInfo and LeYuPrefsClass singletons. Every test begins with signUp on a mobile number
 * of its own, so accounts on the one shared server don't meet. Request helpers build starting
 * state through NetInfoHandle and block on waitFor until their listener fires. Screen helpers act
 * only through views, dialogs, popups and started intents, and openNext follows the intent one
 * screen started to build the next.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.LoopInfoService;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.FamilyReloginDialog;
import com.norribex.ui.wheelview.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import leyuserver.Store;

/**
 * The baby, profile and family jobs, through the real screens against the backend replacement.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyFamilyJobsTest extends AppTestBase {

	/**
	 * The first tap on complete, with the longer nickname, must raise a dialog that mentions the
	 * app name. After it is dismissed, the shorter name, checkBox2, a birthday and a cropped album
	 * picture are filled in, and the second tap must finish the screen.
	 */
	@Test
	public void addBabyWithNameSexBirthdayAndCroppedAvatar() throws Exception {
		String userId = signUp("13900001401", "secret1", false);
		// The type Content.AddBabyReg selects the flow that, once the baby is added, starts
		// CommunityActivity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddbabyActivity.class).setType(Content.AddBabyReg);
		AddbabyActivity add = Robolectric.buildActivity(AddbabyActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.baby_nickname_et)).setText("乐育宝贝小花");
		click(add.findViewById(R.id.complete_btn));
		// texts joins the text of every TextView in the dialog, so the app name may sit in any of
		// them.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(add.getString(R.string.app_name)));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) add.findViewById(R.id.baby_nickname_et)).setText("小花");
		// checkBox2 is the choice the server must later store as gender 0.
		click(add.findViewById(R.id.checkBox2));
		click(add.findViewById(R.id.baby_birth_et));
		pickBirthday(add, 2023, 5, 17);
		click(add.findViewById(R.id.birth_submit));
		// The field shows the date as "2023年05月17", while the server receives "2023-05-17"; both
		// forms are checked.
		assertEquals("2023年05月17", text(add, R.id.baby_birth_et));

		choosePicture(add, R.id.head_outside_circle, "从相册选取");
		click(add.findViewById(R.id.complete_btn));
		// The add request is answered off the main thread, so waitFor keeps running the main
		// looper until the activity finishes.
		waitFor(add::isFinishing);

		assertEquals(CommunityActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// This user signed up without a baby, so the only baby on the server is the one just
		// added.
		Store.Baby baby = server.babies(userId).get(0);
		assertEquals("小花", baby.nickname);
		assertEquals(0, baby.gender);
		assertEquals("2023-05-17", baby.birth);
		assertCroppedRed(baby.icon);
		// The baby must also be in the local LitePal table and first in GlobalUserInfo's list.
		List<BabyBean> saved = DataSupport.where("baby_id = ?", baby.baby_id).find(BabyBean.class);
		assertEquals("小花", saved.get(0).getNickname());
		assertEquals(baby.baby_id, GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id());
	}

	/**
	 * Completing with an empty birthday must open the wheel panel instead of sending. Cancelling
	 * later wheel turns must keep the date submitted earlier.
	 */
	@Test
	public void addBabyAsksForTheBirthdayAndCancelKeepsTheChosenOne() throws Exception {
		String userId = signUp("13900001421", "secret1", false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddbabyActivity.class).setType(Content.AddBabyReg);
		AddbabyActivity add = Robolectric.buildActivity(AddbabyActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.baby_nickname_et)).setText("小花");
		assertEquals("", text(add, R.id.baby_birth_et));
		click(add.findViewById(R.id.complete_btn));
		// An open panel and no baby on the server show that the tap asked for the birthday rather
		// than sending the request.
		assertEquals(View.VISIBLE, add.findViewById(R.id.birthday_layout).getVisibility());
		assertEquals(0, server.babies(userId).size());

		pickBirthday(add, 2023, 5, 17);
		click(add.findViewById(R.id.birth_submit));
		click(add.findViewById(R.id.baby_birth_et));
		pickBirthday(add, 2022, 1, 2);
		// pickBirthday only turns the wheels; birth_cancel must leave the field at the date
		// submitted before.
		click(add.findViewById(R.id.birth_cancel));
		assertEquals("2023年05月17", text(add, R.id.baby_birth_et));
		click(add.findViewById(R.id.complete_btn));
		waitFor(add::isFinishing);
		assertEquals("2023-05-17", server.babies(userId).get(0).birth);
	}

	/**
	 * signUp adds one baby and addBabyByRequest a second, so the third, from the AddBabySet flow,
	 * must fail with the addbaby_baby_fail toast. The screen must stay open and the server must
	 * still hold two.
	 */
	@Test
	public void serverAllowsAtMostTwoBabies() throws Exception {
		String userId = signUp("13900001411", "secret1", true);
		addBabyByRequest("小二");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddbabyActivity.class).setType(Content.AddBabySet);
		AddbabyActivity add = Robolectric.buildActivity(AddbabyActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.baby_nickname_et)).setText("小三");
		// The wheels are opened and submitted untouched, so whatever date they start on is sent.
		click(add.findViewById(R.id.baby_birth_et));
		click(add.findViewById(R.id.birth_submit));
		click(add.findViewById(R.id.complete_btn));
		waitFor(() -> add.getString(R.string.addbaby_baby_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		assertEquals(2, server.babies(userId).size());
	}

	/**
	 * Each row opens UpdateNameSexBirthActivity through the intent UserInfoActivity starts, and
	 * that intent decides which field it edits. Each save must reach the server and the info
	 * screen's text, and the local row must end with all three edits.
	 */
	@Test
	public void editBabyNameSexAndBirthday() throws Exception {
		String userId = signUp("13900001402", "secret1", true);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

		click(info.findViewById(R.id.update_rl5));
		UpdateNameSexBirthActivity name = openNext(info);
		EditText nameEt = (EditText) name.findViewById(R.id.name_et);
		// "小鱼" is the name signUp gives its baby.
		assertEquals("小鱼", nameEt.getText().toString());
		nameEt.setText("大鱼");
		click(name.findViewById(R.id.actionbar_right));
		waitFor(name::isFinishing);
		assertEquals("大鱼", server.babies(userId).get(0).nickname);
		assertEquals("大鱼", text(info, R.id.update_baby_name_tv));

		click(info.findViewById(R.id.update_rl6));
		UpdateNameSexBirthActivity sex = openNext(info);
		ToggleButton toggle = (ToggleButton) sex.findViewById(R.id.sex_toggle);
		String boy = sex.getString(R.string.settting_update_baby_sex_boy);
		// signUp's baby starts with the toggle checked and the boy text. One click flips it, and
		// the save must store gender 0.
		assertTrue(toggle.isChecked());
		assertEquals(boy, text(sex, R.id.sex_et));
		click(toggle);
		click(sex.findViewById(R.id.actionbar_right));
		waitFor(sex::isFinishing);
		assertEquals(0, server.babies(userId).get(0).gender);
		assertEquals(info.getString(R.string.settting_update_baby_sex_girl), text(info, R.id.update_sex_tv));

		click(info.findViewById(R.id.update_rl7));
		UpdateNameSexBirthActivity birth = openNext(info);
		// "2024-03-01" is the birthday signUp sends.
		assertEquals("2024-03-01", text(birth, R.id.birth_et));
		Calendar today = Calendar.getInstance();
		// December 31 of the current year lies ahead of today unless today is that day, and the
		// field must then show today's date instead.
		pickBirthday(birth, today.get(Calendar.YEAR), 12, 31);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), text(birth, R.id.birth_et));
		// A past date is kept as picked.
		pickBirthday(birth, 2022, 11, 30);
		assertEquals("2022-11-30", text(birth, R.id.birth_et));
		click(birth.findViewById(R.id.actionbar_right));
		waitFor(birth::isFinishing);
		Store.Baby baby = server.babies(userId).get(0);
		assertEquals("2022-11-30", baby.birth);
		assertEquals("2022-11-30", text(info, R.id.update_birth_tv));
		// The local BabyBean must hold all three edits: name, sex and birthday.
		BabyBean saved = DataSupport.where("baby_id = ?", baby.baby_id).find(BabyBean.class).get(0);
		assertEquals("大鱼", saved.getNickname());
		assertEquals(0, saved.getGender());
		assertEquals("2022-11-30", saved.getBirth());
	}

	/**
	 * The baby's avatar keeps its server address while the picture behind it becomes the square
	 * red crop. The user's own avatar is uploaded, saved as usericon.png, and shown again by a new
	 * info screen.
	 */
	@Test
	public void changeBabyAndOwnAvatar() throws Exception {
		String userId = signUp("13900001403", "secret1", true);
		String babyIcon = server.babies(userId).get(0).icon;
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		String album = info.getString(R.string.photo_dia_file);

		choosePicture(info, R.id.update_rl4, album);
		ImageView babyHead = (ImageView) info.findViewById(R.id.babyhead);
		// The upload and reload finish asynchronously, so the test polls until the head draws red.
		waitFor(() -> showsRed(babyHead));
		// The address is unchanged, and assertCroppedRed then proves the content behind it was
		// replaced.
		assertEquals(babyIcon, server.babies(userId).get(0).icon);
		assertCroppedRed(babyIcon);

		choosePicture(info, R.id.myhead, album);
		ImageView myHead = (ImageView) info.findViewById(R.id.myhead);
		waitFor(() -> showsRed(myHead));
		assertCroppedRed(server.user(userId).icon);
		// The local file is written asynchronously as well, so it is polled for before a second
		// screen is built.
		waitFor(() -> new File(BitmapUtil.SAVE_SDCARD + "Leyu/userInfo/usericon.png").exists());
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> showsRed((ImageView) again.findViewById(R.id.myhead)));
	}

	/**
	 * A 30-character nickname must be stored as its first 25 characters, both on the server and in
	 * the local UserBean.
	 */
	@Test
	public void editOwnNicknameCutTo25Characters() throws Exception {
		String userId = signUp("13900001404", "secret1", true);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info.findViewById(R.id.update_rl3));
		UpdateNameSexBirthActivity edit = openNext(info);
		EditText nameEt = (EditText) edit.findViewById(R.id.name_et);
		// signUp names the user "nick" plus mobile.substring(7): "13900001404" gives "nick1404".
		assertEquals("nick1404", nameEt.getText().toString());
		String longName = "abcdefghijklmnopqrstuvwxyz0123";
		nameEt.setText(longName);
		click(edit.findViewById(R.id.actionbar_right));
		waitFor(edit::isFinishing);
		// The first 25 characters are "abcdefghijklmnopqrstuvwxy".
		String cut = longName.substring(0, 25);
		assertEquals(cut, server.user(userId).nickname);
		assertEquals(cut, DataSupport.where("user_id = ?", userId).find(UserBean.class).get(0).getNickname());
		// Only the start of the shown name is checked.
		assertTrue(text(info, R.id.update_name_tv).startsWith("ab"));
	}

	@Test
	public void switchCurrentBabyOnMeasureAndGrowthScreens() throws Exception {
		String userId = signUp("13900001405", "secret1", true);
		addBabyByRequest("小二");
		List<Store.Baby> babies = server.babies(userId);
		// Right after signUp, the first baby is the current one in prefs.
		assertEquals(babies.get(0).baby_id, LeYuPrefsClass.getInstance().getCurrentBabyId());

		// 测量页的标题弹窗：换成第二个宝宝，并记入 user_current_baby
		// the window gains focus as on a phone, which sets the title
		MainActivity measure = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		// Running the looper 200 ms ahead lets delayed posts finish before the title is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		click(measure.findViewById(R.id.actionbar_Title));
		// Popup rows follow the server's order here, so row 1 is the second baby.
		choosePopupItem(1);
		// The switch must be kept both in memory and in prefs.
		assertEquals(babies.get(1).baby_id, GlobalUserInfo.getInstance().getCurrentBabyId());
		assertEquals(babies.get(1).baby_id, LeYuPrefsClass.getInstance().getCurrentBabyId());

		// 成长时光轴的标题弹窗：换回第一个宝宝，标题跟着换
		UserGrowTimeActivity growth = Robolectric.buildActivity(UserGrowTimeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The growth screen opens on the baby the measure screen picked.
		assertTrue(text(growth, R.id.id_title).startsWith("小二"));
		click(growth.findViewById(R.id.id_title));
		choosePopupItem(0);
		assertEquals(babies.get(0).baby_id, GlobalUserInfo.getInstance().getCurrentBabyId());
		assertEquals(babies.get(0).baby_id, LeYuPrefsClass.getInstance().getCurrentBabyId());
		assertTrue(text(growth, R.id.id_title).startsWith("小鱼"));
	}

	/**
	 * The user who signed up last (the asker) requests a link to the first by mobile. The member,
	 * polled while on top, agrees, and both sides must then be sent to LoginActivity through a
	 * FamilyReloginDialog.
	 */
	@Test
	public void requestFamilyLinkAndAnswerIt() throws Exception {
		String memberId = signUp("13900001406", "secret1", true);
		// signUp logs in, so from here the asker is the signed-in user sending the request.
		String askerId = signUp("13900001416", "secret1", false);
		AccountManActivity account = Robolectric.buildActivity(AccountManActivity.class).setup().get();
		click(account.findViewById(R.id.account_man_rl7));
		EmailAndFamilyActivity request = openNext(account);
		((EditText) request.findViewById(R.id.accountman_more_tv1)).setText("13900001406");
		click(request.findViewById(R.id.actionbar_right));
		waitFor(request::isFinishing);
		// A family request of 1 in prefs marks the request just sent, and the server must hold a
		// message from the asker to the member.
		assertEquals(1, LeYuPrefsClass.getInstance().getFamilyRequest());
		assertEquals(askerId, server.messages(memberId).get(0).sender);

		// 被请求的一方：轮询到请求，在前台页面同意
		login("13900001406", ToolUtil.md5Encode("secret1"));
		UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// onTop and then poll: one round of LoopInfoService must find the request and show the
		// screen's family dialog.
		onTop(screen);
		poll();
		waitFor(() -> screen.mFamilyDialog.isShowing());
		click(screen.mFamilyDialog.findViewById(R.id.family_agree));
		// Agreeing must set the server link, clear both family request prefs, and raise the
		// relogin dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FamilyReloginDialog);
		assertEquals(askerId, server.user(memberId).folk);
		assertEquals(0, LeYuPrefsClass.getInstance().getFamilyRequest());
		assertNull(LeYuPrefsClass.getInstance().getFamilyRequestId());
		click(((FamilyReloginDialog) ShadowDialog.getLatestDialog()).relogin);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// 请求的一方：轮询到对方已同意，要求重新登录
		login("13900001416", ToolUtil.md5Encode("secret1"));
		// The asker's new login loads the full account, whose folks must now include the member.
		assertEquals(memberId, GlobalUserInfo.getInstance().getFolks().get(0).getUser_id());
		UserInfoActivity asker = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		onTop(asker);
		poll();
		// The asker's poll must raise a relogin dialog that is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FamilyReloginDialog && ShadowDialog.getLatestDialog().isShowing());
		click(((FamilyReloginDialog) ShadowDialog.getLatestDialog()).relogin);
		assertEquals(LoginActivity.class.getName(), shadowOf(asker).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The owner's code links the member. Unlinking once from FamilyActivity and once by swiping
	 * the account row must clear the link on the server, in prefs and in the local FolkBean table.
	 */
	@Test
	public void viewAndUnlinkFamilyMember() throws Exception {
		String ownerId = signUp("13900001407", "secret1", true);
		// The code is fetched while the owner is signed in; the next signUp logs in the member
		// instead.
		String code = invitationCode();
		String memberId = signUp("13900001417", "secret1", false);
		joinWithCode(code, "13900001417");

		// Built while the member is signed in, as joinWithCode logs in last.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info.findViewById(R.id.myfolkhead));
		FamilyActivity family = openNext(info);
		assertEquals("nick1407", text(family, R.id.family_name));
		click(family.findViewById(R.id.family_unbind_btn));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), family.getString(R.string.remove_bind_sure));
		// The success text appears only after the unbind request returns, so the dialog is polled.
		waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), family.getString(R.string.remove_bind_succ)) != null);
		assertNull(server.user(memberId).folk);
		assertNull(server.user(ownerId).folk);
		assertTrue(GlobalUserInfo.getInstance().getFolks().isEmpty());
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), family.getString(R.string.ok));
		// Confirming the success dialog must finish the screen and start LoginActivity.
		assertTrue(family.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(family).getNextStartedActivity().getComponent().getClassName());

		// 账号管理里的家人一栏：显示家人，解除关联
		joinWithCode(code, "13900001417");
		AccountManActivity account = Robolectric.buildActivity(AccountManActivity.class).setup().get();
		assertEquals("nick1407", text(account, R.id.account_man_rl7_tv));
		// The local FolkBean row for member and owner exists before the swipe and must be gone
		// afterwards.
		assertFalse(DataSupport.where("current_user_id = ? and user_id = ?", memberId, ownerId).find(FolkBean.class).isEmpty());
		// The unbind strip is off screen until the row is swiped left, and swipeAndClick checks
		// both states.
		swipeAndClick(account.findViewById(R.id.account_man_rl7), account.findViewById(R.id.account_man_rl7_holder), account.getString(R.string.acc_unbind));
		// The row's text goes back to the add-family prompt once the unbind reply arrives.
		waitFor(() -> account.getString(R.string.setting_update_account_addfamily).equals(text(account, R.id.account_man_rl7_tv)));
		assertNull(server.user(memberId).folk);
		assertEquals(0, LeYuPrefsClass.getInstance().getFamilyRequest());
		assertEquals(0, LeYuPrefsClass.getInstance().getUserFolksNum());
		assertTrue(DataSupport.where("current_user_id = ? and user_id = ?", memberId, ownerId).find(FolkBean.class).isEmpty());
	}

	// ---- 准备 ----

	/** A second baby for the signed-in user, added with the app's own request (as AddbabyActivity sends it). */
	private static void addBabyByRequest(String name) throws Exception {
		// done stays null until the listener fires. Asserting Boolean.TRUE stops the test here if
		// the add fails.
		final Object[] done = new Object[1];
		NetInfoHandle.getInstance().addBabyRequest(RuntimeEnvironment.getApplication(), null,
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, "2025-06-01", 0, 0,
				new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
	}

	/** The user logs in, joins the family of the code's owner (the app's own request) and logs in again. */
	private static void joinWithCode(String code, String mobile) throws Exception {
		// The first login makes the add request go out as this user. The second reloads the full
		// account so the new link is loaded.
		login(mobile, ToolUtil.md5Encode("secret1"));
		final Object[] done = new Object[1];
		NetInfoHandle.getInstance().addMember(RuntimeEnvironment.getApplication(), code, new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				done[0] = ok;
			}
		});
		waitFor(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
		login(mobile, ToolUtil.md5Encode("secret1"));
	}

	/** The signed-in user's invitation code, asked with the app's own request. */
	private static String invitationCode() throws Exception {
		// The listener ignores ok and keeps the string form of data. A null reply becomes "null",
		// which ends the wait and then fails in the JSONObject parse.
		final String[] code = new String[1];
		NetInfoHandle.getInstance().getInvotationCode(RuntimeEnvironment.getApplication(), 1, new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				code[0] = String.valueOf(data);
			}
		});
		waitFor(() -> code[0] != null);
		return new JSONObject(code[0]).getString("invitation_code");
	}

	/** Taps a row of the baby popup (MainPopWindow) that is showing. */
	private static void choosePopupItem(int position) {
		// The adapter's own getView builds the row, and performItemClick passes the position both
		// as position and as id.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_listview);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** What the system reports as the task's top activity. */
	private static void onTop(Activity activity) {
		// setTasks makes the shadow ActivityManager report one task whose top activity is this
		// screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** One round of LoopInfoService's polling. */
	private static void poll() {
		// A new service is created and one round is called directly, outside any schedule the
		// service keeps.
		Robolectric.buildService(LoopInfoService.class).create().get().getNetWorkInfo();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T openNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		T activity = (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether the image view now shows the red picture. */
	private static boolean showsRed(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable == null) {
			return false;
		}
		// The drawable is drawn at 40 by 40 and only the centre pixel, at 20,20, must be exactly
		// Color.RED.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 40, 40);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(20, 20) == Color.RED;
	}

	// ---- 界面操作 ----

	/** Turns the real birth wheels to the date (month 1..12). */
	private static void pickBirthday(Activity activity, int year, int month, int day) {
		// The year wheel starts at the current year minus 18. If that is 2010, year 2023 is item
		// 13; month 5 is item 4 and day 17 is item 16.
		int first = Calendar.getInstance().get(Calendar.YEAR) - 18;
		((WheelView) activity.findViewById(R.id.birth_year)).setCurrentItem(year - first);
		((WheelView) activity.findViewById(R.id.birth_month)).setCurrentItem(month - 1);
		((WheelView) activity.findViewById(R.id.birth_day)).setCurrentItem(day - 1);
	}

	/**
	 * Taps the head, picks "from the album" in the sheet, answers the gallery request with a wide red
	 * picture file, and confirms the crop panel.
	 */
	private static void choosePicture(Activity activity, int headId, String sheetItem) throws Exception {
		click(activity.findViewById(headId));
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet item is matched by its exact text.
		clickText(sheet.getWindow().getDecorView(), sheetItem);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// The 600 by 300 picture is not square, so a square upload shows the crop took place.
		Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked file comes back as the gallery's result, and the crop panel must then be
		// visible before it is confirmed.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View panel = activity.findViewById(R.id.circle_head_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(panel.findViewById(R.id.btn_right));
	}

	/** The uploaded avatar is the square crop of the red picture. */
	private static void assertCroppedRed(String url) throws Exception {
		Bitmap icon;
		// The avatar is fetched from the address the server reports. decodeStream returns null if
		// the bytes are not an image.
		try (InputStream in = new URL(url).openStream()) {
			icon = BitmapFactory.decodeStream(in);
		}
		assertNotNull(icon);
		// The upload must be square and red at its centre.
		assertEquals(icon.getWidth(), icon.getHeight());
		assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
	}

	private static void clickText(View root, String text) {
		View view = find(root, text);
		// The missing text is the failure message.
		assertNotNull(text, view);
		click(view);
	}

	private static String texts(View view) {
		// Each TextView adds its text and a newline, and groups add their children depth first.
		StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	private static View find(View view, String text) {
		// The match must be exact, unlike shows, which accepts text that only contains it. The
		// first match in child order wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
