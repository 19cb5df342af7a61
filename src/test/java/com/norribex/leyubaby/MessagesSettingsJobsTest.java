/*
 * Runs the messages, settings, points, content and maintenance features of the app through its
 * real screens under Robolectric, against the test server from the base class. A typical test
 * signs users up, uses post to send a request as another user, opens the main screen with
 * community(), and then walks the screens by clicking views and following started intents with
 * next and open. The checks cover the screens (through layout and shows), the local database and
 * preferences, and the server's records. Screens are opened in the order the app would start them,
 * and the shared communityScreen field always holds the most recent main screen. Some tests change
 * shared server state and put it back themselves.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norribex.bluetooth.BleUtil;
import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.MomentBean;
import com.norribex.network.LoopInfoService;
import com.norribex.setting.Content;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.SignDialog;
import com.norribex.ui.pullview.BadgeView;
import com.norribex.ui.updataapp.CemUpdataDialog;
import com.norribex.ui.updataapp.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The messages, settings, points, content and app maintenance jobs, through the real screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesSettingsJobsTest extends AppTestBase {

	/**
	 * A phone with its shared storage mounted, always at the place the app's classes first read it from
	 * (their static paths outlive one test; on a phone the place never changes).
	 */
	@Before
	public void mountStorage() {
		// Runs before each test, so a test that wants storage removed must change the state after
		// this, as recommendTheApp does.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(BitmapUtil.SAVE_SDCARD));
	}

	/** Another user's request straight to the server, as that user's own phone would send it. */
	private static void post(String path, String... kv) throws Exception {
		// Builds a form body from alternating key and value arguments: post(p, "a", "1", "b", "x
		// y") sends a=1&b=x+y. Only values are URL-encoded, and an odd count of arguments throws
		// at kv[i + 1].
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// The path is joined to the test server's base URL with a single slash, so callers pass it
		// without a leading slash.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Reading the input stream sends the request and waits for the whole reply.
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Every such request must answer with the success code in quotes; otherwise the test fails
		// and the reply is shown as the message.
		assertTrue(reply, reply.contains("\"E_0000\""));
	}

	/** Launches the screen an intent names and lets it settle. */
	@SuppressWarnings("unchecked")
	private static <A extends Activity> A open(Intent intent) throws Exception {
		A activity = (A) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Unlike the helper in the invite test, this one also runs work delayed up to 300 ms, such
		// as timed startup requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return activity;
	}

	private static Intent next(Activity activity, Class<?> expected) {
		// Takes the intent off the started-activity queue, so a second call returns the next one
		// and not the same one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started from " + activity, intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Replaced by every community() call; tests use it to drive the lifecycle of the latest main
	 * screen, for example with pause and resume.
	 */
	private static ActivityController<CommunityActivity> communityScreen;

	/** The main screen of a signed-in user, as the splash opens it. */
	private static CommunityActivity community() throws Exception {
		// Set before the screen is built, so the screen reads the value during setup.
		LeYuPrefsClass.getInstance().saveFirstUse(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).setType("AutoLogin");
		communityScreen = Robolectric.buildActivity(CommunityActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return communityScreen.get();
	}

	private static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		// Drops intents started earlier, so that a later next() sees only what this click started.
		shadowOf(activity).clearNextStartedActivities();
		click(view);
	}

	/** The row of a list whose text shows the given words, clicked as a tap on it. */
	private static View clickRow(ListView list, String words) throws Exception {
		// Looks only at rows that currently exist as children, which means rows laid out on
		// screen, so callers run layout first.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, words)) {
				// Child indexes count from the first visible row: if row 3 is first visible and
				// the match is child 1, the adapter position is 4.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getAdapter().getItemId(position));
				// Runs the work the item click posted before the test inspects the result.
				shadowOf(Looper.getMainLooper()).idle();
				return row;
			}
		}
		throw new AssertionError("no row shows " + words);
	}

	private static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Measures and lays out the whole window at the display size, so rows and views added
		// since the last pass exist and have their sizes before a search.
		int w = decor.getResources().getDisplayMetrics().widthPixels, h = decor.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
	}

	/**
	 * Searches depth-first. A text view containing the words counts only if it is itself VISIBLE;
	 * the visibility of its parents is not checked.
	 */
	protected static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			// A matching but hidden text view ends the search of that branch with false.
			return view.getVisibility() == View.VISIBLE;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean showsText(Activity activity, String text) {
		// Lays out first so that rows added by a recent reply are found.
		layout(activity);
		return shows(activity.getWindow().getDecorView(), text);
	}

	@Test
	public void messageCenterByTag() throws Exception {
		String me = signUp("13900018001", "pw18001", true);
		String other = signUp("13900018002", "other", false);
		// The second sign-up came after the first, so the first user is signed in again before any
		// screen runs.
		login("13900018001", ToolUtil.md5Encode("pw18001"));
		// Sent as the other user: a comment on moment 1001 that mentions the first user, giving
		// them one unread mention.
		post("mCloud_Social/v1/moments/comment_publish", "user_id", other, "moment_id", "1001", "inner_type", "1",
				"text", "这篇说得好", "at", me);

		CommunityActivity main = community();
		// Home has asked for the unread count: the server's one unread mention, before the list clears it.
		waitFor(() -> LeYuPrefsClass.getInstance().getNum("leyu_unread_info") == 1);
		click(main, R.id.home_mes);
		MessageTagListActivity tags = open(next(main, MessageTagListActivity.class));
		ListView tagList = (ListView) tags.findViewById(R.id.id_message_list);
		// The tag list fills after a reply, so its five rows are awaited before the counts are
		// checked.
		waitFor(() -> tagList.getAdapter().getCount() == 5);
		// Opening the list clears the stored unread mention count.
		assertEquals(0, LeYuPrefsClass.getInstance().getNum("leyu_unread_info"));
		assertEquals(4, LeyuDB.getInstance().getMessageList().size());
		layout(tags);
		clickRow(tagList, "评论");
		Intent byTag = next(tags, MessageDetailActivity.class);
		// The comment tag carries id "2", and the local and server checks further down use the
		// same id.
		assertEquals("2", byTag.getStringExtra("tag_id"));

		MessageDetailActivity detail = open(byTag);
		ListView rows = (ListView) detail.findViewById(R.id.id_message_lv);
		// Waits until the adapter holds at least one real row besides its header and footer views.
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		assertTrue(showsText(detail, "提到了你"));
		assertTrue(showsText(detail, "这篇说得好"));
		assertEquals(1, LeyuDB.getInstance().getTagMessage("2").size());

		View row = clickRow(rows, "这篇说得好");
		// The moment screen starts after a reply, so peek, which leaves the intent queued, is
		// polled before next takes it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent moment = next(detail, DetailActivity.class);
		assertEquals("1001", ((MomentBean) moment.getSerializableExtra("item")).getMoment_id());

		// Swiping the row's holder reveals the delete action, which is then tapped.
		swipeAndClick(row, row.findViewById(R.id.holder), "删除");
		// Every tag-2 message of this user must be marked deleted on the server.
		waitFor(() -> server.messages(me).stream().filter(m -> "2".equals(m.tag_id)).allMatch(m -> m.deleted));
		// Once the tag is emptied, the local query returns null, not an empty list.
		assertEquals(null, LeyuDB.getInstance().getTagMessage("2"));
		assertTrue(!showsText(detail, "这篇说得好"));
	}

	@Test
	public void privateMessagesListChatSendDelete() throws Exception {
		String me = signUp("13900018011", "pw18011", true);
		String other = signUp("13900018012", "other", false);
		login("13900018011", ToolUtil.md5Encode("pw18011"));
		// The other user sends the first private message, so the conversation exists before any
		// screen opens.
		post("mCloud_Social/v1/moments/private_message/send", "sender_id", other, "receiver_id", me, "text", "你好，宝宝多大了？");

		// Opened directly, without the main screen, as the messages screen would be.
		MessageTagListActivity tags = open(new Intent(RuntimeEnvironment.getApplication(), MessageTagListActivity.class));
		ListView tagList = (ListView) tags.findViewById(R.id.id_message_list);
		waitFor(() -> tagList.getAdapter().getCount() == 5);
		layout(tags);
		clickRow(tagList, "私信");
		PersonMessageActivity conversations = open(next(tags, PersonMessageActivity.class));
		// Opening the conversation list resets the unread private-message count to zero.
		assertEquals(0, LeYuPrefsClass.getInstance().getNum("leyu_unread_person_message"));
		ListView list = (ListView) conversations.findViewById(R.id.pinnedListView);
		waitFor(() -> showsText(conversations, "你好，宝宝多大了？"));
		layout(conversations);
		View row = clickRow(list, "你好，宝宝多大了？");
		Intent chatIntent = next(conversations, PersonMessageContentActivity.class);
		// The chat intent names the other user as receiver, and the same intent is reused below to
		// reopen the chat.
		assertEquals(other, chatIntent.getStringExtra("receiver_id"));

		PersonMessageContentActivity chat = open(chatIntent);
		waitFor(() -> showsText(chat, "你好，宝宝多大了？"));
		((EditText) chat.findViewById(R.id.id_person_content_send)).setText("八个月了");
		click(chat, R.id.id_person_send);
		// The input box empties once the send has completed, so the test waits for that and not
		// for a fixed time.
		waitFor(() -> ((EditText) chat.findViewById(R.id.id_person_content_send)).length() == 0);
		assertTrue(showsText(chat, "八个月了"));
		assertTrue(server.privateMessages().stream().anyMatch(p -> p.sender.equals(me) && p.receiver.equals(other)
				&& p.text.equals("八个月了")));
		// The local chat now holds two messages: the one received and the one sent.
		assertEquals(2, LeyuDB.getInstance().getPersonMessageContentBean(other, 200, 0).size());
		// a long chat: 200 older messages stored on the phone too
		for (int i = 0; i < 200; i++) {
			com.norribex.leyuobject.PersonMessageContentBean stored = new com.norribex.leyuobject.PersonMessageContentBean();
			stored.setLogin_user_id(me);
			stored.setReceive_id_flag(other);
			stored.setUser_id(other);
			stored.setType(2);
			stored.setText("旧消息" + i);
			stored.setCreate_date(1000 + i);
			stored.save();
		}
		post("mCloud_Social/v1/moments/private_message/send", "sender_id", other, "receiver_id", me, "text", "真快呀");
		PersonMessageContentActivity again = open(chatIntent);
		waitFor(() -> showsText(again, "真快呀"));
		// The newest reply must be among the 200 returned at offset 0, even though 202 are stored.
		assertTrue(LeyuDB.getInstance().getPersonMessageContentBean(other, 200, 0).stream().anyMatch(b -> "真快呀".equals(b.getText())));

		// Deletes the conversation through the row taken from the conversation list earlier.
		swipeAndClick(row, row.findViewById(R.id.holder), "删除");
		// Every private message between the two users must be hidden for the first user on the
		// server.
		waitFor(() -> server.privateMessages().stream().allMatch(p -> !p.sender.equals(other) && !p.receiver.equals(other)
				|| p.hiddenFor.contains(me)));
		waitFor(() -> !showsText(conversations, "八个月了") && !showsText(conversations, "你好，宝宝多大了？"));
		// Deleting the conversation also empties the locally stored chat.
		assertEquals(0, LeyuDB.getInstance().getPersonMessageContentBean(other, 200, 0).size());
	}

	@Test
	public void contactCustomerService() throws Exception {
		String me = signUp("13900018021", "pw18021", true);
		CommunityActivity main = community();
		click(main, R.id.set_layout);
		click(main, R.id.set_call_rl);
		ContactLeyuActivity contact = open(next(main, ContactLeyuActivity.class));
		click(contact, R.id.call_message_rl);
		Intent chatIntent = next(contact, PersonMessageContentActivity.class);
		// The customer-service account's id comes from a string resource, and the chat must be
		// addressed to it.
		String service = contact.getString(R.string.leyu_manager_id);
		assertEquals(service, chatIntent.getStringExtra("receiver_id"));

		PersonMessageContentActivity chat = open(chatIntent);
		// The chat screen shows the service's name, also taken from resources.
		assertTrue(showsText(chat, contact.getString(R.string.leyu_manager_name)));
		((EditText) chat.findViewById(R.id.id_person_content_send)).setText("体温计连不上怎么办？");
		click(chat, R.id.id_person_send);
		waitFor(() -> ((EditText) chat.findViewById(R.id.id_person_content_send)).length() == 0);
		assertTrue(showsText(chat, "体温计连不上怎么办？"));
		assertTrue(server.privateMessages().stream().anyMatch(p -> p.sender.equals(me) && p.receiver.equals(service)
				&& p.text.equals("体温计连不上怎么办？")));
		// The service's reply is sent through the server; after the chat is reopened, both sides
		// of the talk must show.
		post("mCloud_Social/v1/moments/private_message/send", "sender_id", service, "receiver_id", me, "text", "请先打开蓝牙");
		PersonMessageContentActivity again = open(chatIntent);
		waitFor(() -> showsText(again, "请先打开蓝牙") && showsText(again, "体温计连不上怎么办？"));
	}

	@Test
	public void unreadBadgeFollowsThePolledCounts() throws Exception {
		String me = signUp("13900018031", "pw18031", true);
		String other = signUp("13900018032", "other", false);
		login("13900018031", ToolUtil.md5Encode("pw18031"));
		post("mCloud_Social/v1/moments/comment_publish", "user_id", other, "moment_id", "1001", "inner_type", "1",
				"text", "第一条", "at", me);

		CommunityActivity main = community();
		View mes = main.findViewById(R.id.home_mes);
		ViewGroup frame = (ViewGroup) mes.getParent();
		// Takes the last BadgeView among the siblings of the message button.
		BadgeView badge = null;
		for (int i = 0; i < frame.getChildCount(); i++) {
			badge = frame.getChildAt(i) instanceof BadgeView ? (BadgeView) frame.getChildAt(i) : badge;
		}
		// Copied into a final local so the lambdas below can read it.
		BadgeView shown = badge;
		assertNotNull(shown);
		// Starts at one, from the mention sent before the screen opened.
		waitFor(() -> "1".equals(shown.getText().toString()) && shown.getVisibility() == View.VISIBLE);

		// A second mention and a private message arrive while the screen is open, so only the
		// polling service can find them.
		post("mCloud_Social/v1/moments/comment_publish", "user_id", other, "moment_id", "1002", "inner_type", "1",
				"text", "第二条", "at", me);
		post("mCloud_Social/v1/moments/private_message/send", "sender_id", other, "receiver_id", me, "text", "在吗");
		// Creates the polling service and sends it one start command, with flags 0 and start id 1.
		ServiceController<LoopInfoService> loop = Robolectric.buildService(LoopInfoService.class).create().startCommand(0, 1);
		// After the poll there are two unread mentions and one unread private message.
		waitFor(() -> LeYuPrefsClass.getInstance().getNum("leyu_unread_info") == 2);
		assertEquals(1, LeYuPrefsClass.getInstance().getNum("leyu_unread_person_message"));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		// The notification holds a PendingIntent; the intent saved in it must open the message tag
		// list.
		Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MessageTagListActivity.class.getName(), tap.getComponent().getClassName());

		// Pausing and resuming makes the screen read the counts again. The badge then shows 2,
		// matching the mention count and not the sum with the private message.
		communityScreen.pause().resume();
		assertEquals("2", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		loop.destroy(); // its timer would poll on into the next tests
	}

	/** Me tab, then the gear: the settings screen. */
	private static SettingActivity settings(CommunityActivity main) throws Exception {
		click(main, R.id.set_layout);
		click(main, R.id.set_icon);
		return open(next(main, SettingActivity.class));
	}

	/** The showing dialog of the given kind (other screens' loading dialogs may come after it). */
	private static Dialog shown(Class<?> kind) {
		// Returns the first dialog of that class that is still showing, or null if none is.
		return ShadowDialog.getShownDialogs().stream().filter(d -> kind.isInstance(d) && d.isShowing()).findFirst().orElse(null);
	}

	@Test
	public void voiceReadoutToggle() throws Exception {
		// Every MediaPlayer created is recorded, and each source reports a 400 ms duration with no
		// preparation delay, so playback can be checked after each reading.
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		signUp("13900018041", "pw18041", true);
		CommunityActivity main = community();
		SettingActivity settings = settings(main);
		ToggleButton voice = (ToggleButton) settings.findViewById(R.id.voice_toggle);
		// Voice readout is on by default.
		assertTrue(voice.isChecked());
		// Switching it off must be saved to the preferences at once.
		click(voice);
		assertTrue(!LeYuPrefsClass.getInstance().isVoiceOn());

		click(main, R.id.home_layout);
		click(main, R.id.home_measure_btn);
		MainActivity measure = open(next(main, MainActivity.class));
		// A body temperature of 38.6 is sent as the broadcast the Bluetooth layer sends.
		measure.sendBroadcast(new Intent(BleUtil.ACTION_LEYU_DATA).putExtra("body", 38.6f));
		shadowOf(Looper.getMainLooper()).idle();
		// While voice is off, no player may be given anything to play.
		assertTrue(players.stream().allMatch(p -> p.getDataSource() == null));

		click(voice);
		assertTrue(LeYuPrefsClass.getInstance().isVoiceOn());
		measure.sendBroadcast(new Intent(BleUtil.ACTION_LEYU_DATA).putExtra("body", 38.6f));
		shadowOf(Looper.getMainLooper()).idle();
		// After voice is switched back on, the same reading must give at least one player a
		// source.
		assertTrue(players.stream().anyMatch(p -> p.getDataSource() != null));
	}

	@Test
	public void recommendTheApp() throws Exception {
		// A phone without shared storage: the app keeps its files in its own folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		signUp("13900018051", "pw18051", true);
		SettingActivity settings = settings(community());
		click(settings, R.id.setting_rl4);
		// The share button shows a dialog, and it is the latest one.
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		click(share.findViewById(R.id.share_btn1));
		shadowOf(Looper.getMainLooper()).idle();
		// The first share option fails in this environment and shows the failure toast.
		assertEquals(settings.getString(R.string.scr_share_fail), ShadowToast.getTextOfLatestToast());

		click(share.findViewById(R.id.share_btn6));
		// The email option starts a chooser; the send intent itself is carried in EXTRA_INTENT.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(settings.getString(R.string.share_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// With shared storage removed, the attached picture still ends in leyu.png, taken from the
		// app's own folder.
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/leyu.png"));
	}

	@Test
	public void feedbackAndQuestions() throws Exception {
		String me = signUp("13900018061", "pw18061", true);
		SettingActivity settings = settings(community());
		click(settings, R.id.setting_rl5);
		FeedbackActivity feedback = open(next(settings, FeedbackActivity.class));
		((EditText) feedback.findViewById(R.id.feedback_hint)).setText("希望能导出体温记录");
		click(feedback, R.id.actionbar_right_text);
		// The server stores each suggestion as a pair of user id and text.
		waitFor(() -> server.suggestions().stream().anyMatch(s -> s[0].equals(me) && s[1].equals("希望能导出体温记录")));
		String thanks = feedback.getString(R.string.setting_user_feedback_title);
		// Any showing dialog whose window shows the thank-you title counts.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), thanks)));

		click(feedback, R.id.feedback_tv);
		Intent faq = next(feedback, AllWebViewActivity.class);
		// The question page is chosen by the intent's type and then loads the help URL from
		// resources.
		assertEquals(Content.WEBVIEW_QUESTION, faq.getType());
		AllWebViewActivity page = open(faq);
		assertEquals(feedback.getString(R.string.main_info_url),
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void dailyCheckInAndPoints() throws Exception {
		String me = signUp("13900018071", "pw18071", true);
		CommunityActivity main = community();
		click(main, R.id.home_sign);
		// The sign dialog fills after a reply; its sixth text view shows the points for today.
		Dialog sign = shown(SignDialog.class);
		assertNotNull(sign);
		TextView plus = (TextView) sign.findViewById(R.id.sign_tv6);
		waitFor(() -> plus.getText().toString().startsWith("+2"));
		// Both check-in queries must have been answered before the tap, because a late reply would
		// undo the sign.
		answered("pre_checkrecord"); // Home's own check at start and the tap's: a late one would undo the sign
		View strip = sign.findViewById(R.id.sign_rl2);
		// The strip offers to sign now for +2 points, and tapping it signs.
		assertTrue(shows(strip, main.getString(R.string.sign_immediately)) && shows(strip, "+2"));
		click(strip);
		TextView signButton = (TextView) main.findViewById(R.id.home_sign);
		waitFor(() -> main.getString(R.string.home_signed).equals(signButton.getText().toString()));
		// Signing gives the user 2 points on the server.
		assertEquals(2, server.user(me).gold);
		assertEquals("+2积分", plus.getText().toString());
		// The stored sign date is today in yyyy.MM.dd form, taken from the device clock.
		assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()), LeYuPrefsClass.getInstance().getSignDate());

		click(main, R.id.set_layout);
		TextView points = (TextView) main.findViewById(R.id.set_integral_num);
		// The Me tab's points field updates after a reply.
		waitFor(() -> points.getText().toString().startsWith("2"));
		click(main, R.id.set_integral_rl);
		Intent rule = next(main, IntegralWebViewActivity.class);
		// The points screen receives the point count as an extra.
		assertEquals(2, rule.getIntExtra("integral_gold", -1));
		IntegralWebViewActivity rulePage = open(rule);
		assertEquals("file:///android_asset/rule.html", shadowOf((WebView) rulePage.findViewById(R.id.webview)).getLastLoadedUrl());

		click(main, R.id.set_mall_rl);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent mall = next(main, AllWebViewActivity.class);
		// The mall URL must end with the user id and the point count: for this user,
		// uid=<id>&credits=2.
		assertTrue(mall.getStringExtra(Content.WEBVIEW_URL), mall.getStringExtra(Content.WEBVIEW_URL).endsWith("uid=" + me + "&credits=2"));
	}

	@Test
	public void homeBannersGuideAndSplashAdvert() throws Exception {
		String me = signUp("13900018081", "pw18081", true);
		// Grants storage write, so the advert picture can be saved to shared storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		CommunityActivity main = community();
		// The advert record arrives after a reply; version 1 is stored with its picture saved as
		// 1.jpg.
		waitFor(() -> LeyuDB.getInstance().getAdvertise() != null);
		assertEquals(1, LeyuDB.getInstance().getAdvertise().getVersion());
		assertTrue(new File(BitmapUtil.getRealDirPath("Leyu/.advertise"), "1.jpg").length() > 0);

		// The ViewPager is the first child of the banner container and fills with three pages.
		ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
		layout(main);
		ViewGroup page = (ViewGroup) banner.getChildAt(0);
		// The second child of the first page closes that banner. Which picture comes first is not
		// fixed, so the closed id may be "1" or "2".
		click(page.getChildAt(1));
		waitFor(() -> !server.user(me).closedPictures.isEmpty());
		String closed = server.user(me).closedPictures.iterator().next();
		assertTrue(closed.equals("1") || closed.equals("2"));
		// Closing a banner removes it from the pager, leaving two pages.
		waitFor(() -> banner.getAdapter().getCount() == 2);
		layout(main);
		shadowOf(main).clearNextStartedActivities();
		// Tapping the remaining page's picture opens its link: either a time screen or the web
		// page screen.
		click(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
		Intent deepLink = shadowOf(main).getNextStartedActivity();
		assertTrue(deepLink.getComponent().getClassName(), deepLink.getComponent().getClassName().endsWith("TimeActivity")
				|| deepLink.getComponent().getClassName().equals(AllWebViewActivity.class.getName()));

		click(main, R.id.guide_timeview);
		// The guide view opens the album detail with typeActivity 1.
		assertEquals(1, next(main, NewAlbumDetailActivity.class).getIntExtra("typeActivity", 0));

		// Stopping the screen starts the saving of the pictures to the database.
		communityScreen.pause().stop();
		// The screen stores the pictures on a thread of its own when it stops.
		waitFor(() -> LeyuDB.getInstance().getCarouslPictureBeans().size() == 2 && !LeyuDB.getInstance().getGuidePictureBeans().isEmpty());
		// The closed banner must not be among the saved pictures.
		assertTrue(LeyuDB.getInstance().getCarouslPictureBeans().stream().noneMatch(b -> b.getPicture_id().equals(closed)));
		assertEquals(server.url() + "/static/guide.png", LeyuDB.getInstance().getGuidePictureBeans().get(0).getUrl());
	}

	@Test
	public void appUpdateCheck() throws Exception {
		signUp("13900018091", "pw18091", true);
		CommunityActivity main = community();
		// The server's newest version is 1.0 at first, so after a second of startup no update
		// dialog may show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, shown(CemUpdataDialog.class));

		// The newest version is set on the shared server and restored in finally, so later tests
		// are not offered an update.
		server.setNewestVersion("1.1");
		try {
			// A fresh main screen checks again at launch and now finds version 1.1.
			main = community();
			waitFor(() -> shown(CemUpdataDialog.class) != null);
		} finally {
			server.setNewestVersion("1.0");
		}
		Dialog offer = shown(CemUpdataDialog.class);
		assertTrue(offer.isShowing());
		// The dialog shows the release notes from the server.
		assertEquals("修复问题，提升稳定性。", ((TextView) offer.findViewById(R.id.updata_content)).getText().toString());
		click(offer.findViewById(R.id.updata_update));
		// Copied into a final local for the lambda below.
		CommunityActivity shown = main;
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Polls the started-for-result queue, storing each entry, until one with request code
		// 10086 appears. Entries with other codes are taken off the queue and dropped.
		waitFor(() -> (started[0] = shadowOf(shown).getNextStartedActivityForResult()) != null
				&& started[0].requestCode == 10086);
		ShadowActivity.IntentForResult settingsPage = started[0];
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settingsPage.intent.getAction());
		assertEquals(10086, settingsPage.requestCode);
		// Tapping update has downloaded the package into UpdateManager.filedir.
		assertTrue(new File(UpdateManager.filedir, "updata.apk").length() > 0);
		// Returning RESULT_OK from the install-permission settings page makes the screen start the
		// install.
		shadowOf(shown).receiveResult(settingsPage.intent, Activity.RESULT_OK, null);
		Intent install = shadowOf(shown).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent views the file as an Android package.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void reportAppVersion() throws Exception {
		String me = signUp("13900018101", "pw18101", true);
		community();
		// The first launch reports version 1 to the server and stores version 1 on the phone.
		waitFor(() -> "1".equals(server.user(me).appVersion));
		assertEquals(1, LeYuPrefsClass.getInstance().getVersion());
		// The server's record is cleared so that any second report would show.
		server.user(me).appVersion = null;
		community();
		// A second launch, with version 1 already stored on the phone, is expected not to report
		// again within one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, server.user(me).appVersion);
	}

	@Test
	public void feverKnowledgeAndProductPages() throws Exception {
		signUp("13900018111", "pw18111", true);
		CommunityActivity main = community();
		click(main, R.id.tips_layout);
		NewTiebaActivity product = open(next(main, NewTiebaActivity.class));
		WebView productWeb = (WebView) product.findViewById(R.id.webview);
		// The product page's web view loads the product picture from the server.
		waitFor(() -> (server.url() + "/static/product.png").equals(shadowOf(productWeb).getLastLoadedUrl()));
		click(CommunityJobsTest.exact(product.getWindow().getDecorView(), "如何测体温"));
		// Takes the clickable area of the first grid item once the article tab is chosen.
		View article = ((ViewGroup) product.findViewById(R.id.newtieba_gridview)).getChildAt(0).findViewById(R.id.tieba_item_rl);
		assertTrue(shows(article, "如何测体温"));
		click(article);
		Intent tips = next(product, AllWebViewActivity.class);
		// The article opens as a local asset page with the MEASUREMENT type.
		assertEquals("file:///android_asset/tieba/measurement.html", tips.getStringExtra(Content.WEBVIEW_URL));
		assertEquals("MEASUREMENT", tips.getType());

		click(main, R.id.home_measure_btn);
		MainActivity measure = open(next(main, MainActivity.class));
		layout(measure);
		View decor = measure.getWindow().getDecorView();
		// A swipe from x=5 to x=400 at y=500 over 100 ms, starting near the left edge, opens the
		// side menu with the knowledge entry. All the events share the down time t.
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 500, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 500, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 500, 0));
		layout(measure);
		View tieba = measure.findViewById(R.id.left_frag_tieba_ll);
		// The knowledge entry must be showing on screen before it is tapped.
		assertTrue(tieba.isShown());
		// A tap at (1, 1) within the entry's own coordinates.
		tieba.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tieba.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 1, 1, 0));
		TiebaActivity knowledge = open(next(measure, TiebaActivity.class));
		ListView medicine = (ListView) knowledge.findViewById(R.id.frag_medicine_listview);
		layout(knowledge);
		// The first medicine row opens the first medicine URL from resources.
		medicine.performItemClick(medicine.getChildAt(0), 0, 0);
		Intent page = next(knowledge, AllWebViewActivity.class);
		assertEquals(knowledge.getString(R.string.tieba_medicine_url1), page.getStringExtra(Content.WEBVIEW_URL));
		click(knowledge, R.id.diseases_rl);
		ListView diseases = (ListView) knowledge.findViewById(R.id.frag_diseases_listview);
		layout(knowledge);
		// In the diseases tab, the second row opens symptom2.html.
		diseases.performItemClick(diseases.getChildAt(1), 1, 1);
		assertEquals("file:///android_asset/symptom2.html", next(knowledge, AllWebViewActivity.class).getStringExtra(Content.WEBVIEW_URL));
	}

	@Test
	public void pushTokenUploadWithoutAPushId() throws Exception {
		String me = signUp("13900018121", "pw18121", true);
		// The server starts out holding a token for this user.
		server.user(me).pushToken = "token-from-an-older-device";
		community();
		// The launch must clear the token on the server, since the phone has no push id to send.
		waitFor(() -> server.user(me).pushToken == null);
		// The locally stored bd_channel_id does not pass ToolUtil.checkString.
		assertTrue(!ToolUtil.checkString(LeYuPrefsClass.getInstance().get("bd_channel_id")));
	}
}
