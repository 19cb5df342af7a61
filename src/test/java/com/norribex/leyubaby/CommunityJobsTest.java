/*
 * Drives the app's community screens end to end under Robolectric, checking both what the views
 * show and what the backend store in server holds. Each test signs users up and seeds content
 * through the app's own network calls via publish and request. It then builds real activities,
 * clicks through them, and follows each screen to the next by reading the started intent from the
 * activity's shadow and launching it with next or open. The main looper is the shared clock:
 * settle advances it 50 ms, and until repeats settle while polling a condition. The view finders
 * (shown, exact, row, rowInView) search the live view tree for visible text. The static fields
 * feed and mainScreen keep the last main screen so later steps of the same test can return to it.
 */
package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.fragment.CircleContentFragment;
import com.norribex.leyuobject.CircleBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.network.VolleyApi;
import com.norribex.tool.GsonUtils;
import com.norribex.ui.pullview.ClearEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import leyuserver.Store;

/**
 * The community jobs (feeds, moments, cards, circles, topics, homepages, friends, classes, search and campaigns),
 * driven through the real screens against the backend replacement.
 */
public class CommunityJobsTest extends AppTestBase {

	/** A small picture file, as the gallery or camera would give. */
	static String picture() throws Exception {
		// The nanoTime suffix gives each call its own file in the cache directory, so two pictures
		// made in one test do not overwrite each other.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank 16 by 16 bitmap written as PNG; the quality argument of 100 does not change
			// a lossless PNG.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** Publishes a moment as the logged-in user through the app's own request; returns it. */
	static MomentBean publish(int type, String text) throws Exception {
		// Only type 1, a picture moment, carries a picture list; every other type passes null for
		// the pictures.
		List<String> pics = type == 1 ? Arrays.asList(picture()) : null;
		// Slot 0 receives the success flag and slot 1 the payload; an array is used because the
		// anonymous listener cannot assign to a local variable.
		final Object[] done = new Object[2];
		// The type also selects the endpoint: the pictures one for type 1 and the words one for
		// any other value.
		NetInfoHandle.getInstance().publishMoment(RuntimeEnvironment.getApplication(),
				type == 1 ? VolleyApi.MOMENTS_MOMENT_PICTURES_PUBISH : VolleyApi.MOMENTS_MOMENT_WORDS_PUBISH, type, 0, text,
				null, null, pics, new Bundle(), new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						// The payload is stored before the flag, because the wait below ends as
						// soon as the flag slot is non-null.
						done[1] = data;
						done[0] = ok;
					}
				});
		// Blocks until the listener has fired; the assertion after it fails the test on a failed
		// request instead of returning a half-filled result.
		waitFor(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
		// The cast assumes the publish call hands back a MomentBean; callers use its moment id to
		// look the moment up on the server.
		return (MomentBean) done[1];
	}

	/** Runs one of the app's own requests (the other side's doing) and waits for its result. */
	static Object request(java.util.function.Consumer<NetInfoHandle.OnUserNetWorkListener> call) throws Exception {
		final Object[] done = new Object[2];
		call.accept(new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				done[1] = data;
				done[0] = ok;
			}
		});
		waitFor(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
		return done[1];
	}

	/** The ShowBaby "all" feed of the main screen opened last. */
	static ListView feed;

	/** The ShowBaby "all" feed, with the row showing text clicked: the moment's detail screen. */
	static DetailActivity detailFromFeed(String text) throws Exception {
		// Opens a fresh main screen on the ShowBaby tab, logged in as whichever user signed up
		// last.
		CommunityActivity main = community(R.id.showbaby_layout);
		// The list is also stored in the static feed field, so a later step can inspect this feed
		// after the detail screen has changed the moment.
		ListView list = feed = (ListView) main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView()
				.findViewById(R.id.pinnedListView);
		// row sees only laid-out children, so the wanted moment must be within the first screenful
		// of the feed.
		until(() -> row(list, text) != null);
		click(row(list, text));
		// next asserts that the started intent targets DetailActivity before launching it.
		return (DetailActivity) next(main, DetailActivity.class);
	}

	/** Clicks a view in the dialog shown last. */
	static void clickInDialog(int id) {
		// The latest dialog is the one shown most recently. The settle afterwards lets a dialog
		// opened by this click appear before the next clickInDialog looks for it.
		click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id));
		settle();
	}

	/** The text view in the dialog shown last whose text is text, clicked. */
	static void clickInDialog(String text) {
		// Searches the whole dialog window for an exact text match, so a longer label that only
		// contains the text is not clicked by mistake.
		click(exact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
		settle();
	}

	/** The shown TextView whose text is text, or null. */
	static TextView exact(View view, String text) {
		// The contains search runs first. If it finds nothing, no exact match can exist and null
		// is returned. If the view it found has exactly the text, that view is used. Otherwise,
		// for example searching "A" when the first hit shows "AB", the slower exactBelow walk runs
		// over the whole tree.
		TextView t = shown(view, text);
		return t == null || t.getText().toString().equals(text) ? t : exactBelow(view, text);
	}

	/**
	 * A depth-first, pre-order walk that returns the first visible TextView with equal text. The
	 * instanceof test is folded into the loop condition, so the loop body never runs for a plain
	 * View.
	 */
	private static TextView exactBelow(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView t = exactBelow(((ViewGroup) view).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Lets posted work and layout passes run. */
	static void settle() {
		// Advances the paused main looper's clock by 50 ms and runs every task due by then,
		// including layout passes and delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// The deadline is 30 seconds of real time. Each round settles first and then checks the
		// condition, so the condition always sees at least one settle. The 20 ms sleep gives
		// network threads time to answer between rounds, and each round also moves looper time
		// forward by 50 ms.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			settle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		// An AssertionError fails the test like a normal assertion does, rather than ending it as
		// an error.
		throw new AssertionError("timed out");
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start, post-create and resume, and makes it
		// visible, before the settle lets its first posted work run.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The next screen the activity started, launched for real. */
	static Activity next(Activity from, Class<? extends Activity> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call returns
		// a newer start and a second call for the same click returns nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		// Comparing class names makes a wrong target fail here, with the expected and actual
		// screen in the message.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The new activity is built on its own; the screen it came from stays alive, so tests can
		// keep clicking it afterwards.
		return open(expected, intent);
	}

	/** The main screen opened last, to leave it as a user would. */
	static org.robolectric.android.controller.ActivityController<CommunityActivity> mainScreen;

	/** The main screen with one bottom tab clicked. */
	static CommunityActivity community(int tabId) {
		// The controller is kept in mainScreen so tests can later drive pause, stop, start and
		// resume on this same screen. Each call replaces the previous one.
		mainScreen = Robolectric.buildActivity(CommunityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).setType("AutoLogin")).setup();
		CommunityActivity main = mainScreen.get();
		settle();
		// The tab click usually triggers a fragment transaction, so a settle follows before the
		// caller looks up the tab's fragment by tag.
		click(main.findViewById(tabId));
		settle();
		return main;
	}

	/** The shown TextView whose text contains text, or null. */
	static TextView shown(View view, String text) {
		// This match uses contains, so an empty text matches the first visible TextView of any
		// kind. Views that are not shown are skipped even if their text matches.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = shown(((ViewGroup) view).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The list row that shows text, scrolled into view as a user would (the screen is phone-sized). */
	static View rowInView(ListView list, String text) throws InterruptedException {
		// A one-element array so the lambda can advance the scroll position between polling
		// rounds.
		int[] next = {0};
		until(() -> {
			if (row(list, text) != null) {
				return true;
			}
			// Each round jumps to the next adapter position, wrapping around. For example, with 5
			// items the positions visited are 0, 1, 2, 3, 4, 0. Math.max keeps the modulo from
			// dividing by zero while the list is still empty.
			list.setSelection(next[0]++ % Math.max(1, list.getCount()));
			return false;
		});
		// Looked up again after the wait, so the returned row is the child laid out after the last
		// settle.
		return row(list, text);
	}

	/** The list row (a direct child of the list) that shows text. */
	static View row(ListView list, String text) {
		// Scans only the rows currently laid out as the list's children, not the adapter's items,
		// so a row scrolled off screen yields null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shown(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static String toast() {
		// Callers compare with expected.equals(toast()), so the check also works when no toast has
		// been shown yet.
		return ShadowToast.getTextOfLatestToast();
	}

	static Store.Moment moment(String id) {
		// Throws NoSuchElementException through get() when the server holds no moment with that
		// id.
		return server.moments().stream().filter(m -> m.moment_id.equals(id)).findFirst().get();
	}

	/** The privacy of the moment's rows in the phone's database; -1 while it holds none. */
	static int storedPrivacy(String id) {
		// Queries the phone's local database through LitePal by moment_id, not the server.
		List<MomentBean> rows = org.litepal.crud.DataSupport.where("moment_id=?", id).find(MomentBean.class);
		// Only the first stored row is read; -1 tells "no row yet" apart from the real privacy
		// values 0, 1 and 2 that the tests expect.
		return rows.isEmpty() ? -1 : rows.get(0).getPrivacy();
	}

	/** The circles tab's page for one circle (the hot page has the user's id), shown. */
	static ListView circlePage(CommunityActivity main, String circleId) throws Exception {
		View tab = main.getSupportFragmentManager().findFragmentByTag("newCommunityFragment").getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.id_new_circle_content);
		// Four pages is what the server's circle list is expected to produce; waiting for that
		// count also waits out any page list built from cached circles.
		until(() -> pager.getAdapter().getCount() == 4);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// getItem is read from the adapter only to reach each page's arguments; the page is
			// matched by its circleId argument, not by its position.
			CircleContentFragment page = (CircleContentFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			if (circleId.equals(page.getArguments().getString("circleId"))) {
				// smoothScroll is false so the page is selected at once instead of after an
				// animation.
				pager.setCurrentItem(i, false);
				// The fragment's view exists only after the pager attaches the page, which takes a
				// settle or more.
				until(() -> page.getView() != null);
				return (ListView) page.getView().findViewById(R.id.id_new_circle_lv);
			}
		}
		throw new AssertionError("no page for circle " + circleId);
	}

	/** The first card row of a circle page (the banner header, when there is one, comes before it). */
	static View firstCard(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// A card row is recognised by having a name view inside it; the banner header has
			// none, so it is skipped.
			if (list.getChildAt(i).findViewById(R.id.id_article_item_name) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks each banner of a circle page once; returns the screens they open, the topic one first. */
	static List<Intent> clickBanners(Activity main, ListView page) throws Exception {
		// the banners head the list: when the cards came first the list may start below them, so scroll up
		until(() -> {
			// Scrolls to the top on every round, because the header can be recycled out of the
			// list while the cards load first. The wait ends only once the banner pager holds
			// exactly two pages.
			page.setSelection(0);
			return page.findViewById(R.id.id_project_vp) != null && ((ViewPager) page.findViewById(R.id.id_project_vp)).getChildCount() == 2;
		});
		ViewPager banners = (ViewPager) page.findViewById(R.id.id_project_vp);
		List<Intent> opened = new java.util.ArrayList<>();
		for (int i = 0; i < banners.getChildCount(); i++) {
			click(banners.getChildAt(i));
			// The started intent is read right after each click, so every entry of the list
			// belongs to one banner.
			opened.add(shadowOf(main).getNextStartedActivity());
		}
		// List.sort is stable: intents for TopicActivity move to the front and the rest keep their
		// click order. Callers rely on index 0 being the topic screen.
		opened.sort(Comparator.comparing(intent -> intent.getComponent().getClassName().endsWith("TopicActivity") ? 0 : 1));
		return opened;
	}

	/** Runs the upload service the screen started, as the host would. */
	static void runStartedService() {
		Intent intent;
		// Other services the screen started are drained from the queue and skipped. If the queue
		// runs out before an UploadService intent appears, the assertion fails.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("no upload service started", intent);
		} while (!UploadService.class.getName().equals(intent.getComponent().getClassName()));
		// Creates the service and delivers the intent with flags 0 and start id 1, running its
		// work from the test thread rather than through a real host.
		Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void browseShowBabyFeedsAndRank() throws Exception {
		// The first user publishes a photo moment; the second user is then signed in and is the
		// one who browses.
		signUp("13917000001", "secret1", true);
		publish(1, "E1 晒娃照片");
		signUp("13917000002", "secret2", true);
		CommunityActivity main = community(R.id.showbaby_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView();
		ListView list = (ListView) tab.findViewById(R.id.pinnedListView);
		// all: the newest public moments, the other user's photo first
		until(() -> row(list, "E1 晒娃照片") != null);
		// the rank header holds the most-liked photo moments; its page opens that moment's detail
		ViewPager rank = (ViewPager) tab.findViewById(R.id.id_project_vp);
		// Both counts are needed: the adapter can report pages before the pager has attached any
		// child view to click.
		until(() -> rank.getAdapter().getCount() > 0 && rank.getChildCount() > 0);
		click(rank.getChildAt(0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The type extra tells the detail screen it was opened from the rank header.
		assertEquals("detail_rank", detail.getStringExtra("type"));
		// follow the author from the row; the friends feed then shows the photo
		click(row(list, "E1 晒娃照片").findViewById(R.id.dataView_care));
		// The follow button's label changes to this string once the follow has gone through; the
		// wait below polls the label on the row.
		String followed = main.getString(R.string.growtime_care_complete);
		until(() -> ((TextView) row(list, "E1 晒娃照片").findViewById(R.id.dataView_care_tv)).getText().toString().equals(followed));
		click(tab.findViewById(R.id.id_show_baby_title_friend));
		until(() -> row(list, "E1 晒娃照片") != null);
		// hot: the server's hottest public moment comes first
		click(tab.findViewById(R.id.id_show_baby_title_select));
		// Recomputes the expected order from the server store: moments that are not deleted, have
		// inner_type 0 and are public, ranked by likes plus comments in descending order, with
		// newer ones first on ties.
		Store.Moment hottest = server.moments().stream().filter(m -> !m.deleted && m.inner_type == 0 && m.privacy == 0)
				.sorted(Comparator.comparingInt((Store.Moment m) -> -(m.cares.size() + m.comments.size()))
						.thenComparingLong(m -> -m.create_date)).findFirst().get();
		// The check looks at the list's second laid-out child, not its first.
		until(() -> list.getChildCount() > 1 && shown(list.getChildAt(1), hottest.text) != null);
	}

	@Test
	public void momentDetailShowsContentLikesAndComments() throws Exception {
		String owner = signUp("13917000011", "secret1", true);
		MomentBean m = publish(1, "E2 详情内容");
		// The owner comments on their own moment before the second user signs up.
		request(l -> NetInfoHandle.getInstance().publishComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, "E2 自己的评论", null, l));
		signUp("13917000012", "secret2", true);
		// The second user likes the moment, so the detail is expected to show one liker and a like
		// count of "1".
		request(l -> NetInfoHandle.getInstance().sendCareComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, true, l));
		// from the feed
		DetailActivity detail = detailFromFeed("E2 详情内容");
		ListView comments = (ListView) detail.findViewById(R.id.comment_lv);
		// The likers strip is polled until it holds the single liker avatar, which marks the
		// detail as fully loaded.
		until(() -> ((ViewGroup) detail.findViewById(R.id.id_circle_ll_content)).getChildCount() == 1);
		// Each expected nickname here follows the last four digits of its sign-up number, 0011 in
		// this case.
		assertEquals("nick0011", ((TextView) detail.findViewById(R.id.id_comment_fName)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.id_comment_heart_num)).getText().toString());
		assertTrue(detail.findViewById(R.id.id_comment_gridview).isShown());
		// a photo moment shows no temperature chart
		assertTrue(!detail.findViewById(R.id.id_comment_chartView).isShown());
		rowInView(comments, "E2 自己的评论");
		// from a push link: the moment is fetched by id
		Intent push = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("pushMomentId", m.getMoment_id());
		// The push intent carries only the moment id, so this screen has to fetch the moment from
		// the server itself.
		DetailActivity pushed = open(DetailActivity.class, push);
		until(() -> shown(root(pushed), "E2 详情内容") != null);
		rowInView((ListView) pushed.findViewById(R.id.comment_lv), "E2 自己的评论");
		// At least one read is expected, as both the feed-opened and the push-opened detail
		// fetched the moment.
		assertTrue(moment(m.getMoment_id()).readed >= 1);
		assertEquals(owner, moment(m.getMoment_id()).user_id);
	}

	@Test
	public void likeAMomentAndSeeWhoLiked() throws Exception {
		String owner = signUp("13917000021", "secret1", true);
		MomentBean m = publish(1, "E3 点赞我");
		// Six extra users, with numbers ending 30 to 35, each like the moment once, so the count
		// starts at 6 before the last user arrives.
		for (int i = 0; i < 6; i++) {
			signUp("1391700003" + i, "secret1", true);
			request(l -> NetInfoHandle.getInstance().sendCareComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, true, l));
		}
		// Signing up last leaves this user logged in for the clicks that follow.
		String me = signUp("13917000022", "secret2", true);
		// like from the feed row
		CommunityActivity main = community(R.id.showbaby_layout);
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView()
				.findViewById(R.id.pinnedListView);
		until(() -> row(list, "E3 点赞我") != null);
		assertEquals("6", ((TextView) row(list, "E3 点赞我").findViewById(R.id.dataView_Praise)).getText().toString());
		click(row(list, "E3 点赞我").findViewById(R.id.dataView_Praise_image));
		until(() -> "7".equals(((TextView) row(list, "E3 点赞我").findViewById(R.id.dataView_Praise)).getText().toString()));
		assertTrue(moment(m.getMoment_id()).cares.containsKey(me));
		// Exactly one type 4 message from this user to the owner is expected for a single like.
		assertTrue(server.messages(owner).stream().filter(x -> x.type == 4 && me.equals(x.sender)).count() == 1);
		// the detail shows six likers and opens the full list of who liked
		click(row(list, "E3 点赞我"));
		DetailActivity detail = (DetailActivity) next(main, DetailActivity.class);
		// With seven likes the strip holds six avatars, and the more button below leads to the
		// full list.
		until(() -> ((ViewGroup) detail.findViewById(R.id.id_circle_ll_content)).getChildCount() == 6);
		assertEquals("7", ((TextView) detail.findViewById(R.id.id_comment_heart_num)).getText().toString());
		assertTrue(detail.findViewById(R.id.id_praise_more).isShown());
		click(detail.findViewById(R.id.id_praise_more));
		Activity who = next(detail, CommentListShowActivity.class);
		ListView likers = (ListView) who.findViewById(R.id.id_comment_activity_lv);
		// nick0030 is the first of the six extra likers; rowInView scrolls the list until its row
		// is laid out.
		rowInView(likers, "nick0030");
		// a liker's row opens that user's homepage
		View mine = rowInView(likers, "nick0022");
		// The row's own click is not used; performItemClick goes through the list's item click
		// listener with the row's position.
		likers.performItemClick(mine, likers.getPositionForView(mine), 0);
		Intent home = shadowOf(who).getNextStartedActivity();
		assertEquals(GrowingTimeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(me, ((com.norribex.leyuobject.UserBean) home.getSerializableExtra("info")).getUser_id());
	}

	@Test
	public void commentReplyWithAtDeleteAndReportComments() throws Exception {
		String owner = signUp("13917000041", "secret1", true);
		MomentBean m = publish(0, "E4 求评论");
		String other = signUp("13917000042", "secret2", true);
		request(l -> NetInfoHandle.getInstance().publishComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, "E4 别人的评论", null, l));
		String me = signUp("13917000043", "secret3", true);
		DetailActivity detail = detailFromFeed("E4 求评论");
		ListView comments = (ListView) detail.findViewById(R.id.comment_lv);
		until(() -> row(comments, "E4 别人的评论") != null);
		// tapping a comment starts a reply "@nick: "
		View theirs = row(comments, "E4 别人的评论");
		comments.performItemClick(theirs, comments.getPositionForView(theirs), 0);
		android.widget.EditText box = (android.widget.EditText) detail.findViewById(R.id.id_comment_et);
		assertEquals("@nick0042: ", box.getText().toString());
		box.append("E4 我的回复");
		click(detail.findViewById(R.id.id_comment_send));
		until(() -> row(comments, "E4 我的回复") != null);
		// Only this user's comment is picked from the server, identified by user id.
		Store.Comment reply = moment(m.getMoment_id()).comments.stream().filter(c -> me.equals(c.user_id)).findFirst().get();
		assertEquals("@nick0042: E4 我的回复", reply.text);
		// The reply records the replied-to user in at, and its text keeps the prefilled mention.
		assertEquals(other, reply.at);
		// The replied-to user receives a type 6 message and the moment's owner a type 3 message,
		// both from the replier.
		assertTrue(server.messages(other).stream().anyMatch(x -> x.type == 6 && me.equals(x.sender)));
		assertTrue(server.messages(owner).stream().anyMatch(x -> x.type == 3 && me.equals(x.sender)));
		// swipe my comment: delete; swipe theirs: report
		swipeAndClick(row(comments, "E4 我的回复"), row(comments, "E4 我的回复").findViewById(R.id.holder), "删除");
		until(() -> row(comments, "E4 我的回复") == null);
		assertTrue(moment(m.getMoment_id()).comments.stream().noneMatch(c -> me.equals(c.user_id)));
		// After the deletion the only remaining comment is the other user's, so index 0 is theirs.
		// Its id is captured before the report so the report can be matched to it.
		Store.Comment theirComment = moment(m.getMoment_id()).comments.get(0);
		swipeAndClick(row(comments, "E4 别人的评论"), row(comments, "E4 别人的评论").findViewById(R.id.holder), "举报");
		until(() -> detail.getString(R.string.report_success).equals(toast()));
		assertTrue(server.reports().stream().anyMatch(r -> r[0].equals(me) && r[1].equals(theirComment.comment_id)));
	}

	@Test
	public void manageOwnMomentAndReportAnothers() throws Exception {
		signUp("13917000051", "secret1", true);
		MomentBean theirs = publish(0, "E5 别人的时刻");
		String me = signUp("13917000052", "secret2", true);
		MomentBean mine = publish(0, "E5 我的时刻");
		// privacy: private
		DetailActivity detail = detailFromFeed("E5 我的时刻");
		// The action bar's right button opens a sheet; share_btn6 on one's own moment leads to the
		// privacy choices.
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		clickInDialog(R.id.scr_privacy_private);
		// Both the server copy and the locally stored copy must change, so the detail writes
		// through to the phone's database too.
		until(() -> moment(mine.getMoment_id()).privacy == 1 && storedPrivacy(mine.getMoment_id()) == 1);
		ImageView lock = (ImageView) detail.findViewById(R.id.id_comment_privacy);
		// The lock icon is checked by the resource it was created from, which tells the private
		// picture apart from the friends-only one.
		until(() -> lock.isShown() && shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.img_privacy);
		// privacy: friends only
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		clickInDialog(R.id.scr_privacy_friend);
		until(() -> moment(mine.getMoment_id()).privacy == 2);
		until(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.img_friend);
		// privacy: public again
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		clickInDialog(R.id.scr_privacy_public);
		// Public hides the lock icon altogether instead of swapping its picture.
		until(() -> moment(mine.getMoment_id()).privacy == 0 && !lock.isShown() && storedPrivacy(mine.getMoment_id()) == 0);
		// the feed behind dropped my moment when it stopped being public and kept the other user's
		until(() -> java.util.stream.IntStream.range(0, feed.getAdapter().getCount()).mapToObj(feed.getAdapter()::getItem)
				.noneMatch(o -> o instanceof MomentBean && mine.getMoment_id().equals(((MomentBean) o).getMoment_id())));
		rowInView(feed, "E5 别人的时刻");
		// delete
		click(detail.findViewById(R.id.actionbar_right));
		// On one's own moment share_btn7 leads to deletion, and a confirming dialog follows with
		// the delete label.
		clickInDialog(R.id.share_btn7);
		clickInDialog("删除");
		// The detail finishes itself once the server accepts the delete.
		until(detail::isFinishing);
		assertTrue(moment(mine.getMoment_id()).deleted);
		// report another's moment
		DetailActivity other = detailFromFeed("E5 别人的时刻");
		click(other.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		// On another user's moment the same share_btn6 reports the moment at once, with no further
		// dialog.
		until(() -> other.getString(R.string.report_success).equals(toast()));
		assertTrue(server.reports().stream().anyMatch(r -> r[0].equals(me) && r[1].equals(theirs.getMoment_id())));
	}

	@Test
	public void collectAMomentSeeMyFavouritesAndMyPosts() throws Exception {
		signUp("13917000061", "secret1", true);
		MomentBean theirs = publish(1, "E6 值得收藏");
		String me = signUp("13917000062", "secret2", true);
		// The card goes to circle "2" with both a title and a text; the checks below accept either
		// of them being shown.
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "2", "E6 我的帖子", "辅食心得",
				null, null, l));
		DetailActivity detail = detailFromFeed("E6 值得收藏");
		// The collect icon appears only after the detail has loaded; the extra settle gives its
		// click handler time to become ready.
		until(() -> detail.findViewById(R.id.actionbar_right_image_collect).isShown());
		settle();
		click(detail.findViewById(R.id.actionbar_right_image_collect));
		// The server records the favourite under the user's id.
		until(() -> moment(theirs.getMoment_id()).favorites.containsKey(me));
		waitFor(() -> detail.getString(R.string.collect_success).equals(toast()));
		// Me tab: my favourites and my posts
		CommunityActivity main = community(R.id.set_layout);
		View set = main.getSupportFragmentManager().findFragmentByTag("setFragment").getView();
		click(set.findViewById(R.id.set_collection_rl));
		// The Me tab's collection row opens the favourites screen; the detail opened earlier stays
		// alive behind it.
		Activity collect = next(main, MyCollectActivity.class);
		ListView favourites = (ListView) collect.findViewById(R.id.id_stickynavlayout_innerscrollview);
		until(() -> row(favourites, "E6 值得收藏") != null);
		click(set.findViewById(R.id.set_post_rl));
		Activity posts = next(main, MyCardActivity.class);
		ListView cards = (ListView) posts.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Either the card's title or its text may be the visible line in the row.
		until(() -> row(cards, "E6 我的帖子") != null || row(cards, "辅食心得") != null);
		// removing the favourite from the detail
		click(detail.findViewById(R.id.actionbar_right_image_collect));
		until(() -> detail.getString(R.string.cancel_collect_success).equals(toast()));
		assertTrue(!moment(theirs.getMoment_id()).favorites.containsKey(me));
	}

	@Test
	public void shareAMomentReachesTheShareStandInAndReportsItsOutcome() throws Exception {
		signUp("13917000071", "secret1", true);
		publish(0, "E7 分享我");
		signUp("13917000072", "secret2", true);
		DetailActivity detail = detailFromFeed("E7 分享我");
		click(detail.findViewById(R.id.actionbar_right));
		// The toast count is taken before the tap so the test can prove that exactly one new toast
		// follows it.
		int toasts = ShadowToast.shownToastCount();
		clickInDialog(R.id.share_btn1);
		// the server's share page is fetched, then the share SDK stand-in reports "not installed", once per tap
		until(() -> detail.getString(R.string.scr_share_fail).equals(toast()));
		settle();
		// One tap must give one failure toast, not one for each step of the share.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}


	@Test
	public void browseCirclesHotPostsAndBanners() throws Exception {
		signUp("13917000081", "secret1", true);
		// A card in circle "2" that the circle page check later expects to find.
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "2", null, "E8 辅食帖子", null, null, l));
		String me = signUp("13917000082", "secret2", true);
		// Discover's banners are cached when the screen is left
		View discover = community(R.id.projectActivity_layout).getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		until(() -> discover.findViewById(R.id.id_project_vp) != null && ((ViewPager) discover.findViewById(R.id.id_project_vp)).getChildCount() > 0);
		// Pausing and stopping the screen triggers its save; curSaveFlag and the stored banners
		// show when that save has finished.
		mainScreen.pause().stop();
		waitFor(() -> mainScreen.get().curSaveFlag && com.norribex.database.LeyuDB.getInstance().getBanner(2).size() > 0);
		int discoverBanners = com.norribex.database.LeyuDB.getInstance().getBanner(2).size();
		// A new main screen on the circles tab; community replaces mainScreen, so the pause and
		// stop below act on this screen.
		CommunityActivity main = community(R.id.community_layout);
		// hot: the server's hottest card comes first; the circle banners head the page
		ListView hot = circlePage(main, me);
		// Unlike the feed's hot tab, cards are ranked without a privacy filter: inner_type 2 and
		// not deleted, most likes plus comments first, newest on ties.
		Store.Moment hottest = server.moments().stream().filter(m -> !m.deleted && m.inner_type == 2)
				.sorted(Comparator.comparingInt((Store.Moment m) -> -(m.cares.size() + m.comments.size()))
						.thenComparingLong(m -> -m.create_date)).findFirst().get();
		until(() -> firstCard(hot) != null && shown(firstCard(hot), hottest.text) != null);
		List<Intent> opened = clickBanners(main, hot);
		// After clickBanners' sort, index 1 is the non-topic banner, which opens RankActivity with
		// a url extra.
		assertEquals(RankActivity.class.getName(), opened.get(1).getComponent().getClassName());
		assertTrue(opened.get(1).getStringExtra("url").endsWith("/static/banner4.png"));
		assertEquals(TopicActivity.class.getName(), opened.get(0).getComponent().getClassName());
		assertEquals("3", opened.get(0).getStringExtra("circle_id"));
		// leaving the screen caches the circle banners apart from Discover's, where the page reads them
		mainScreen.pause().stop();
		// Banner group 3 must hold the two circle banners after this save.
		waitFor(() -> mainScreen.get().curSaveFlag && com.norribex.database.LeyuDB.getInstance().getBanner(3).size() == 2);
		// Discover's group keeps the count recorded before, so the circle save did not overwrite
		// it.
		assertEquals(discoverBanners, com.norribex.database.LeyuDB.getInstance().getBanner(2).size());
		// The screen is brought back to the foreground so the circle pages can still be driven.
		mainScreen.start().resume();
		// one circle: its newest cards; a card opens its detail
		ListView food = circlePage(main, "2");
		until(() -> row(food, "E8 辅食帖子") != null);
		click(row(food, "E8 辅食帖子"));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The type extra tells the detail that it shows a circle card.
		assertEquals("detail_artical", detail.getStringExtra("type"));
	}

	@Test
	public void postACardToACircle() throws Exception {
		String me = signUp("13917000091", "secret1", true);
		CommunityActivity main = community(R.id.community_layout);
		// Showing circle "1"'s page also makes the publish button visible.
		ListView fever = circlePage(main, "1");
		View publish = main.findViewById(R.id.id_publish_card);
		assertTrue(publish.isShown());
		click(publish);
		NewEditCardActivity edit = (NewEditCardActivity) next(main, NewEditCardActivity.class);
		((android.widget.EditText) edit.findViewById(R.id.id_photo_tv)).setText("E9 发烧护理心得");
		click(edit.findViewById(R.id.actionbar_right));
		settle();
		// The editor closes at once, before the upload has happened; the card then lives only on
		// the phone.
		assertTrue(edit.isFinishing());
		// the card shows at once as uploading, the upload service publishes it
		until(() -> row(fever, "E9 发烧护理心得") != null);
		// The card's uploading marker is shown until the service has published it.
		assertTrue(row(fever, "E9 发烧护理心得").findViewById(R.id.id_article_uploading).isShown());
		// Nothing runs the upload until this call; without it the server check below would time
		// out.
		runStartedService();
		until(() -> server.moments().stream().anyMatch(m -> m.inner_type == 2 && "1".equals(m.circle_id) && me.equals(m.user_id)
				&& "E9 发烧护理心得".equals(m.text)));
		// The page clears the marker once the upload reports success.
		until(() -> !row(fever, "E9 发烧护理心得").findViewById(R.id.id_article_uploading).isShown());
		// once published, the card opens its detail
		click(row(fever, "E9 发烧护理心得"));
		assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void topicPageLikeFollowAndPostToTheTopic() throws Exception {
		String author = signUp("13917000101", "secret1", true);
		// The card is posted to circle "3" with a topic, so it belongs on that topic's page.
		MomentBean card = (MomentBean) request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "3", null,
				"E10 晒娃话题帖", null, "晒娃", l));
		String me = signUp("13917000102", "secret2", true);
		CommunityActivity main = community(R.id.community_layout);
		ListView hot = circlePage(main, me);
		// Index 0 of the sorted banner intents is the topic screen, which is launched directly
		// from that intent.
		TopicActivity topic = open(TopicActivity.class, clickBanners(main, hot).get(0));
		ListView list = (ListView) topic.findViewById(R.id.id_activity_content_lv);
		// The header shows the topic text wrapped in # signs.
		assertEquals("#晒娃#", ((TextView) topic.findViewById(R.id.id_top_head_content)).getText().toString());
		until(() -> row(list, "E10 晒娃话题帖") != null);
		// like and follow from the topic page
		click(row(list, "E10 晒娃话题帖").findViewById(R.id.id_article_item_Praise_image));
		until(() -> moment(card.getMoment_id()).cares.containsKey(me));
		click(row(list, "E10 晒娃话题帖").findViewById(R.id.dataView_care));
		// server.follows checks the follow from this user to the card's author.
		until(() -> server.follows(me, author));
		// join: the editor starts with "#晒娃#"
		click(topic.findViewById(R.id.id_topic_join));
		NewEditCardActivity edit = (NewEditCardActivity) next(topic, NewEditCardActivity.class);
		android.widget.EditText text = (android.widget.EditText) edit.findViewById(R.id.id_photo_tv);
		// Joining the topic prefills the editor with the same #-wrapped tag, and the test's text
		// is appended after it.
		assertEquals("#晒娃#", text.getText().toString());
		text.append("E10 我也晒一个");
		click(edit.findViewById(R.id.actionbar_right));
		settle();
		until(() -> row(list, "E10 我也晒一个") != null);
		runStartedService();
		until(() -> server.moments().stream().anyMatch(m -> m.inner_type == 2 && "3".equals(m.circle_id) && me.equals(m.user_id)
				&& "晒娃".equals(m.topic) && "E10 我也晒一个".equals(m.text)));
		until(() -> !row(list, "E10 我也晒一个").findViewById(R.id.id_article_uploading).isShown());
		// a card whose upload fails stays on the topic page, no longer uploading; the circle's page lives on
		ListView circle = circlePage(main, "3");
		click(topic.findViewById(R.id.id_topic_join));
		edit = (NewEditCardActivity) next(topic, NewEditCardActivity.class);
		((android.widget.EditText) edit.findViewById(R.id.id_photo_tv)).append("E10 没发出去");
		click(edit.findViewById(R.id.actionbar_right));
		until(() -> row(list, "E10 没发出去") != null);
		// Points the app at a local port where no server is expected to answer, so the upload
		// fails. The finally block restores the real server for the steps after it and for later
		// tests.
		System.setProperty("leyu.server", "http://127.0.0.1:9");
		try {
			runStartedService();
			until(() -> !row(list, "E10 没发出去").findViewById(R.id.id_article_uploading).isShown());
		} finally {
			System.setProperty("leyu.server", server.url());
		}
		// Scrolls to the end of the circle page, where the earlier successful card is expected to
		// be listed.
		circle.setSelection(circle.getCount() - 1);
		settle();
		until(() -> row(circle, "E10 我也晒一个") != null);
	}

	@Test
	public void userHomepageFollowAndMessage() throws Exception {
		String owner = signUp("13917000111", "secret1", true);
		publish(1, "E11 主页动态");
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "1", null, "E11 主页帖子", null, null, l));
		String me = signUp("13917000112", "secret2", true);
		CommunityActivity main = community(R.id.showbaby_layout);
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView()
				.findViewById(R.id.pinnedListView);
		until(() -> row(list, "E11 主页动态") != null);
		// The author's avatar on the feed row opens their homepage.
		click(row(list, "E11 主页动态").findViewById(R.id.dataView_head));
		GrowingTimeActivity home = (GrowingTimeActivity) next(main, GrowingTimeActivity.class);
		assertEquals("nick0111", ((TextView) home.findViewById(R.id.grow_name)).getText().toString());
		assertEquals("小鱼", ((TextView) home.findViewById(R.id.grow__baby_name)).getText().toString());
		// The owner has no fans yet; the count changes only after the follow below.
		until(() -> "粉丝 0".equals(((TextView) home.findViewById(R.id.grow_follower)).getText().toString()));
		// growth tab: the owner's moments; posts tab: the owner's cards
		until(() -> shown(root(home), "E11 主页动态") != null);
		click(home.findViewById(R.id.newtie_rl));
		until(() -> shown(root(home), "E11 主页帖子") != null);
		// a message needs a follow first
		click(home.findViewById(R.id.grow_send_message));
		// Messaging before following shows this toast and starts no chat screen.
		assertEquals("请先关注，在发送私信！", toast());
		click(home.findViewById(R.id.grow_care_tv));
		until(() -> home.getString(R.string.growtime_care_complete).equals(((TextView) home.findViewById(R.id.grow_care_tv)).getText().toString()));
		assertTrue(server.follows(me, owner));
		click(home.findViewById(R.id.grow_send_message));
		Activity chat = next(home, PersonMessageContentActivity.class);
		((android.widget.EditText) chat.findViewById(R.id.id_person_content_send)).setText("E11 你好");
		click(chat.findViewById(R.id.id_person_send));
		until(() -> server.privateMessages().stream().anyMatch(p -> me.equals(p.sender) && owner.equals(p.receiver) && "E11 你好".equals(p.text)));
		// the homepage opened again counts the new fan
		Intent again = new Intent(RuntimeEnvironment.getApplication(), GrowingTimeActivity.class).putExtra("info", home.info);
		GrowingTimeActivity reopened = open(GrowingTimeActivity.class, again);
		// The fan count rises to 1 because of the follow made above.
		until(() -> "粉丝 1".equals(((TextView) reopened.findViewById(R.id.grow_follower)).getText().toString()));
	}

	@Test
	public void friendsAndFansListsAndFindFriendsByNickname() throws Exception {
		String friend = signUp("13917000121", "secret1", true);
		String searched = signUp("13917000122", "secret1", true);
		// The second user renames themselves so the nickname search can find them by that name.
		request(l -> NetInfoHandle.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), "E12小鱼妈妈", l));
		String fan = signUp("13917000123", "secret1", true);
		String me = signUp("13917000124", "secret2", true);
		request(l -> NetInfoHandle.getInstance().addOrCancleFollow(RuntimeEnvironment.getApplication(), friend, 0, l));
		// login takes the MD5 of the password, while signUp took the plain one. Logging in as the
		// fan lets them follow this user, and the next login switches back.
		login("13917000123", com.norribex.tool.ToolUtil.md5Encode("secret1"));
		request(l -> NetInfoHandle.getInstance().addOrCancleFollow(RuntimeEnvironment.getApplication(), me, 0, l));
		login("13917000124", com.norribex.tool.ToolUtil.md5Encode("secret2"));
		CommunityActivity main = community(R.id.set_layout);
		View set = main.getSupportFragmentManager().findFragmentByTag("setFragment").getView();
		// friends: unfollow through the action sheet
		click(set.findViewById(R.id.friend_ll));
		Activity friends = next(main, FreindOrFollowerActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.pinnedListView);
		until(() -> row(list, "nick0121") != null);
		click(row(list, "nick0121").findViewById(R.id.care));
		// The care button on a friend's row opens an action sheet, and its unfollow entry is
		// clicked by its exact label.
		clickInDialog("取消关注");
		until(() -> !server.follows(me, friend));
		// fans: follow back
		click(set.findViewById(R.id.fans_ll));
		Activity fans = next(main, FreindOrFollowerActivity.class);
		ListView fanList = (ListView) fans.findViewById(R.id.pinnedListView);
		until(() -> row(fanList, "nick0123") != null);
		click(row(fanList, "nick0123").findViewById(R.id.care));
		until(() -> server.follows(me, fan));
		// find friends: suggestions first, then a nickname search, then follow
		click(friends.findViewById(R.id.actionbar_right));
		Activity add = next(friends, AddFriendActivity.class);
		ListView found = (ListView) add.findViewById(R.id.pinnedListView);
		// More than one suggestion is listed before any search is made.
		until(() -> found.getAdapter().getCount() > 1);
		android.widget.EditText nickname = (android.widget.EditText) add.findViewById(R.id.id_friend_et);
		nickname.setText("E12小鱼妈妈");
		// Only a key-down event is sent; the search is run on key-down here, unlike the search
		// screens below.
		nickname.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		// The results replace the suggestions: the renamed user is listed and the followed
		// friend's suggestion row has gone.
		until(() -> row(found, "E12小鱼妈妈") != null && row(found, "nick0121") == null);
		click(row(found, "E12小鱼妈妈").findViewById(R.id.care));
		until(() -> server.follows(me, searched));
	}

	@Test
	public void parentingClassesProjectsAndArticles() throws Exception {
		signUp("13917000131", "secret1", true);
		CommunityActivity main = community(R.id.projectActivity_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		ListView projects = (ListView) tab.findViewById(R.id.id_project_lv);
		// the discovery banners: an article and a page
		until(() -> {
			// Scrolls to the top each round, since the banner pager lives in the list's header; at
			// least three laid-out children means the projects have loaded below it.
			projects.setSelection(0);
			return projects.findViewById(R.id.id_project_vp) != null && projects.getChildCount() >= 3
					&& ((ViewPager) projects.findViewById(R.id.id_project_vp)).getChildCount() > 0;
		});
		ViewPager banners = (ViewPager) projects.findViewById(R.id.id_project_vp);
		// Every banner is clicked, and the wait below picks the wanted intent out of whatever they
		// started.
		for (int i = 0; i < banners.getChildCount(); i++) {
			click(banners.getChildAt(i));
		}
		until(() -> {
			// Each poll consumes one started intent, so non-matching intents are dropped until the
			// article detail for moment 1001 appears.
			Intent started = shadowOf(main).getNextStartedActivity();
			return started != null && started.getComponent() != null && DetailActivity.class.getName().equals(started.getComponent().getClassName())
					&& "1001".equals(((MomentBean) started.getSerializableExtra("item")).getMoment_id());
		});
		// a project opens its articles; an article opens as a page in the detail
		projects.performItemClick(projects.getChildAt(1), 1, 0);
		Intent world = shadowOf(main).getNextStartedActivity();
		assertEquals(ProjectWorldActivity.class.getName(), world.getComponent().getClassName());
		String projectId = world.getStringExtra("project_id");
		Activity articles = open(ProjectWorldActivity.class, world);
		ListView list = (ListView) articles.findViewById(R.id.id_world_lv);
		// The expected articles are the server's moments with inner_type 1 for the opened project;
		// the assertion after it guards against an empty comparison.
		List<Store.Moment> expected = server.moments().stream().filter(m -> m.inner_type == 1 && projectId.equals(m.project_id))
				.collect(java.util.stream.Collectors.toList());
		assertTrue(expected.size() > 0);
		until(() -> expected.stream().allMatch(m -> row(list, m.title) != null));
		View first = row(list, expected.get(0).title);
		list.performItemClick(first, list.getPositionForView(first), 0);
		DetailActivity detail = (DetailActivity) next(articles, DetailActivity.class);
		android.webkit.WebView page = (android.webkit.WebView) detail.findViewById(R.id.id_comment_webview);
		// The article detail loads the article's html_url from its extra data into the web view
		// instead of drawing the text itself.
		assertEquals(expected.get(0).extra.get("html_url").getAsString(), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void searchArticlesAndCirclePostsWithHotWordsAndHistory() throws Exception {
		signUp("13917000141", "secret1", true);
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "1", null, "E14 湿疹护理经验", null, null, l));
		signUp("13917000142", "secret2", true);
		CommunityActivity main = community(R.id.projectActivity_layout);
		click(main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView().findViewById(R.id.id_right_search));
		Activity search = next(main, SearchProjectActivity.class);
		// the hot words come from the server
		until(() -> shown(root(search), "辅食") != null);
		ClearEditText box = (ClearEditText) search.findViewById(R.id.project_search_et);
		// Focus is set on the box for the key event handling that follows.
		shadowOf(search).setCurrentFocus(box);
		box.setText("发烧");
		// This screen runs the search on the key-up of Enter.
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		Activity found = next(search, ProjectSearchInfoActivity.class);
		ListView list = (ListView) found.findViewById(R.id.id_world_lv);
		until(() -> row(list, "宝宝发烧的正确测温方法") != null);
		View article = row(list, "宝宝发烧的正确测温方法");
		list.performItemClick(article, list.getPositionForView(article), 0);
		// The article row starts the detail with only the id of the article it shows, 1001.
		assertEquals("1001", shadowOf(found).getNextStartedActivity().getStringExtra("pushMomentId"));
		// the search is kept in the history, shown the next time; a hot word searches too
		Activity again = open(SearchProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchProjectActivity.class));
		ListView history = (ListView) again.findViewById(R.id.project_search_history_lv);
		until(() -> row(history, "发烧") != null);
		until(() -> shown(root(again), "辅食") != null);
		click(shown(root(again), "辅食"));
		// A hot word starts the results screen with that word as its search content.
		assertEquals("辅食", shadowOf(again).getNextStartedActivity().getStringExtra("searchContent"));
		// circle posts: the circles tab's search
		click(main.findViewById(R.id.community_layout));
		settle();
		click(main.getSupportFragmentManager().findFragmentByTag("newCommunityFragment").getView().findViewById(R.id.id_right_search));
		Activity circleSearch = next(main, SearchProjectActivity.class);
		ClearEditText circleBox = (ClearEditText) circleSearch.findViewById(R.id.project_search_et);
		shadowOf(circleSearch).setCurrentFocus(circleBox);
		circleBox.setText("湿疹");
		circleBox.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		Activity posts = next(circleSearch, CircleSearchInfoActivity.class);
		ListView postList = (ListView) posts.findViewById(R.id.id_world_lv);
		until(() -> row(postList, "E14 湿疹护理经验") != null);
		// The circle search keeps its own history, which holds only this search and not the
		// earlier article search.
		assertEquals("[湿疹]", com.norribex.setting.LeYuPrefsClass.getInstance().readCircleHistory());
	}

	@Test
	public void aNewSearchWithoutResultsEmptiesTheList() throws Exception {
		signUp("13917000143", "secret1", true);
		Activity found = open(ProjectSearchInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProjectSearchInfoActivity.class).putExtra("searchContent", "发烧"));
		ListView list = (ListView) found.findViewById(R.id.id_world_lv);
		until(() -> row(list, "宝宝发烧的正确测温方法") != null);
		// a word no article holds: the search button runs it, and the earlier rows go
		ClearEditText box = (ClearEditText) found.findViewById(R.id.project_search_et);
		box.setText("没有这个词");
		// The button with the cancel id runs the search when the box holds new text.
		click(found.findViewById(R.id.project_search_cancel));
		// answered comes from the base class and is called with the project search endpoint's
		// name; the settle then lets the empty answer reach the list.
		answered("seek_projects");
		settle();
		// The earlier result row must be gone, not left over beside an empty answer.
		assertTrue(row(list, "宝宝发烧的正确测温方法") == null);
	}

	@Test
	public void campaignsListDetailLikeAndShare() throws Exception {
		String other = signUp("13917000151", "secret1", true);
		Bundle entry = new Bundle();
		entry.putString("text", "E15 别人的作品");
		// The entry's picture paths are passed in the path extra as an ArrayList, which the Bundle
		// requires.
		entry.putStringArrayList("path", new java.util.ArrayList<>(java.util.Arrays.asList(picture())));
		// The first user's entry joins campaign 201, which openCampaign opens in row 0.
		request(l -> NetInfoHandle.getInstance().joinActivity(RuntimeEnvironment.getApplication(), "201", entry, l));
		String me = signUp("13917000152", "secret2", true);
		ActivityContentActivity campaign = openCampaign();
		until(() -> "晒出宝宝的笑脸".equals(((TextView) campaign.findViewById(R.id.id_activity_header_title)).getText().toString()));
		ListView list = (ListView) campaign.findViewById(R.id.id_activity_content_lv);
		until(() -> row(list, "E15 别人的作品") != null);
		// like another's entry
		click(row(list, "E15 别人的作品").findViewById(R.id.id_activity_praiserl));
		// The server stores the like in the entry's cares list under the liker's id.
		until(() -> server.activityItems().stream().anyMatch(i -> other.equals(i.user_id) && i.cares.contains(me)));
		// the rules page
		click(list.getChildAt(0));
		Intent rules = shadowOf(campaign).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), rules.getComponent().getClassName());
		// share the campaign: the server's share page, then the share stand-in's outcome
		click(campaign.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn1);
		until(() -> campaign.getString(R.string.scr_share_fail).equals(toast()));
	}

	@Test
	public void joinACampaignWithAPhotoSeeMyEntriesAndWithdraw() throws Exception {
		String me = signUp("13917000153", "secret1", true);
		// the gallery holds one photo
		android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		android.content.ContentValues photo = new android.content.ContentValues();
		photo.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "e15.png");
		photo.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserts the photo into the media store, so the album screen has a picture to offer.
		android.net.Uri uri = media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		try (java.io.OutputStream out = media.openOutputStream(uri)) {
			// The bytes written here are a blank 16 by 16 PNG, like the ones picture makes.
			android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// the screens are singleTask: the host hands them the later intents through onNewIntent
		org.robolectric.android.controller.ActivityController<ActivityContentActivity> content = Robolectric.buildActivity(
				ActivityContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActivityContentActivity.class)
						.putExtra("activity_id", "201")).setup();
		// The controllers are kept so the later intents can be delivered with newIntent instead of
		// building new screens.
		ActivityContentActivity campaign = content.get();
		until(() -> ((TextView) campaign.findViewById(R.id.id_activity_header_title)).getText().length() > 0);
		// join: pick the photo from the gallery, write the words, publish
		click(campaign.findViewById(R.id.id_activity_content_join));
		Intent joinIntent = shadowOf(campaign).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<ActivityJoinActivity> join = Robolectric.buildActivity(
				ActivityJoinActivity.class, joinIntent).setup();
		android.widget.GridView photos = (android.widget.GridView) join.get().findViewById(R.id.id_activity_gv);
		// The first cell of the photo grid opens the album screen.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Activity album = next(join.get(), NewAlbumDetailActivity.class);
		android.widget.GridView cells = (android.widget.GridView) album.findViewById(R.id.id_album_gridview);
		// More than one cell must be laid out, because cell 1 is the one clicked below.
		until(() -> cells.getChildCount() > 1);
		click(cells.getChildAt(1).findViewById(R.id.id_album_checkbox));
		click(album.findViewById(R.id.id_album_compelete));
		// The album's finishing intent goes back to the join screen through onNewIntent, carrying
		// the picked photo.
		join.newIntent(shadowOf(album).getNextStartedActivity());
		android.widget.EditText words = (android.widget.EditText) join.get().findViewById(R.id.id_activity_tv);
		words.setText("E15 我的作品");
		click(join.get().findViewById(R.id.actionbar_right));
		// Publishing starts the campaign screen again; its intent is delivered through onNewIntent
		// to the screen built above.
		content.newIntent(shadowOf(join.get()).getNextStartedActivity());
		// The withdraw button takes the place of the join button once the entry exists.
		until(() -> campaign.findViewById(R.id.id_activity_content_cancel).isShown());
		Store.ActivityItem mine = server.activityItems().stream().filter(i -> me.equals(i.user_id)).findFirst().get();
		assertEquals("E15 我的作品", mine.description);
		// The server holds exactly one picture for the entry, the one picked from the album.
		assertEquals(1, mine.pics.size());
		// my entries: the Discover tab's right button on the campaigns page; the row shows the account's age
		CommunityActivity main = community(R.id.projectActivity_layout);
		View discover = main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		click(discover.findViewById(R.id.id_activity));
		// The campaigns sub-tab must be selected first, since the right button opens the user's
		// entries only from there.
		click(discover.findViewById(R.id.id_right));
		Activity myEntries = next(main, MyActivityActivity.class);
		until(() -> shown(root(myEntries), "E15 我的作品") != null);
		// The account is only minutes old here, so its age shows as zero days.
		assertEquals("0天", ((TextView) root(myEntries).findViewById(R.id.id_content_time)).getText().toString());
		// withdraw
		click(campaign.findViewById(R.id.id_activity_content_cancel));
		until(() -> campaign.findViewById(R.id.id_activity_content_canjia).isShown());
		// Withdrawing removes the entry from the server, and the join button returns.
		assertTrue(server.activityItems().stream().noneMatch(i -> me.equals(i.user_id)));
	}

	/** The Discover tab's campaigns page with the running campaign clicked. */
	static ActivityContentActivity openCampaign() throws Exception {
		return openCampaign(0);
	}

	/** The Discover tab's campaigns page with the campaign in the given row clicked. */
	static ActivityContentActivity openCampaign(int row) throws Exception {
		CommunityActivity main = community(R.id.projectActivity_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		click(tab.findViewById(R.id.id_activity));
		settle();
		ListView list = (ListView) tab.findViewById(R.id.id_activity_lv);
		// Waits for at least two laid-out rows, so both row 0 and row 1 can be clicked.
		until(() -> list.getChildCount() >= 2);
		// The item click goes through the list's listener with the row's child view and its
		// position.
		list.performItemClick(list.getChildAt(row), row, 0);
		return (ActivityContentActivity) next(main, ActivityContentActivity.class);
	}

	@Test
	public void circlesTabOpensWithACachedCircleOfAOneCharacterTitle() throws Exception {
		signUp("13917380001", "secret1", true);
		// a circle cached at an earlier start: no tag, a title of one character
		CircleBean cached = GsonUtils.gsonToBean("{\"circle_id\":\"9\",\"title\":\"孕\",\"level\":1}", CircleBean.class);
		List<CircleBean> circles = new ArrayList<CircleBean>();
		circles.add(cached);
		LeyuDB.getInstance().saveCircleBean(circles);

		CommunityActivity main = community(R.id.community_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("newCommunityFragment").getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.id_new_circle_content);
		// the server's circles follow and take the place of the cached one
		until(() -> pager.getAdapter().getCount() == 4);
		// The hot page's title tab is shown under the label the test expects.
		assertNotNull(shown(tab.findViewById(R.id.id_new_circle_title), "精选"));
	}

	@Test
	public void leavingTheAskDoctorPageAtOnceOpensNoDoctorPage() throws Exception {
		signUp("13917380011", "secret1", true);
		// The doctor service bean comes from the app's own request and is handed to the page as
		// its content extra.
		Object bean = request(l -> NetInfoHandle.getInstance().requestDoctorService(RuntimeEnvironment.getApplication(), l));
		Activity ask = open(AskDoctorActivity.class, new Intent(RuntimeEnvironment.getApplication(), AskDoctorActivity.class)
				.putExtra("content", (java.io.Serializable) bean));
		// back before the page goes on to the doctor by itself (after 1.5 s)
		ask.onBackPressed();
		// Advancing the looper 1.6 s passes the page's 1.5 s timer, so any start it still held
		// would now have happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// No screen must have been started after back was pressed.
		assertEquals(null, shadowOf(ask).getNextStartedActivity());
	}

	@Test
	public void loadingMoreArticlesKeepsTheRowsShown() throws Exception {
		signUp("13917380021", "secret1", true);
		// the project's newest article, cached at an earlier start; the screen opens offline
		MomentBean cached = GsonUtils.gsonToBean("{\"moment_id\":\"1001\",\"project_id\":\"11\",\"cacheFlag\":4,"
				+ "\"title\":\"宝宝发烧的正确测温方法\",\"create_date\":1500000300,\"user_content\":\"{}\"}", MomentBean.class);
		LeyuDB.getInstance().saveCacheMoment(new ArrayList<MomentBean>(Arrays.asList(cached)), 4, "11");
		// The network is cut before the screen opens, so its first load comes only from the cache.
		org.robolectric.shadows.ShadowConnectivityManager net = goOffline();
		Activity articles = open(ProjectWorldActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProjectWorldActivity.class).putExtra("project_id", "11"));
		ListView list = (ListView) articles.findViewById(R.id.id_world_lv);
		until(() -> row(list, "宝宝发烧的正确测温方法") != null);
		// back online a moment later, the user pulls up at the list's end: the older article comes below it
		net.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		// Two seconds of looper time let the screen react to the network before the pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pullUp(articles.findViewById(R.id.world_pulltorefresh));
		until(() -> row(list, "什么时候需要去医院") != null);
		// The cached row must still be listed after the older article is appended below it.
		assertNotNull(row(list, "宝宝发烧的正确测温方法"));
	}

	/** Pulls a pull-to-refresh list up from its middle as a finger does, past its load-more distance. */
	static void pullUp(View layout) {
		// The gesture starts at the layout's centre.
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves 10 ms apart each go 60 px further up, reaching 1200 px above the start. For
		// a layout 800 px high that runs from y 400 to y -800.
		for (int i = 1; i <= 20; i++) {
			layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		// The finger lifts at 220 ms, at the same point as the last move, which completes the
		// pull.
		layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y - 1200, 0));
		settle();
	}

	@Test
	public void theKnowledgePagesComeBackAfterTheScreenIsMadeAgain() throws Exception {
		// No sign-up is needed, because this screen is opened and clicked without any server call
		// from the test.
		org.robolectric.android.controller.ActivityController<TiebaActivity> tieba = Robolectric.buildActivity(TiebaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TiebaActivity.class)).setup();
		// Opens a page and then a nested page inside it, so there is a state to save.
		click(tieba.get().findViewById(R.id.diseases_rl));
		click(tieba.get().findViewById(R.id.cool_rl));
		settle();
		// a rotation: the system saves the pages and makes them again
		tieba.recreate();
		settle();
		// the first page shows again, alone, not over the page left open
		assertFalse(tieba.get().findViewById(R.id.cool_rl1).isShown());
		click(tieba.get().findViewById(R.id.cool_rl));
		click(tieba.get().findViewById(R.id.cool_rl1));
		// The nested page still opens normally after recreation.
		assertTrue(tieba.get().findViewById(R.id.cool_ll1_ll1).isShown());
	}

	@Test
	public void aCampaignWithTwoTagsShowsThemAndHidesTheThirdCard() throws Exception {
		signUp("13917440341", "secret1", true);
		// the second campaign has two tags, not three
		ActivityContentActivity campaign = openCampaign(1);
		until(() -> "宝宝第一次走路".equals(((TextView) campaign.findViewById(R.id.id_activity_header_title)).getText().toString()));
		assertEquals("第一步", ((TextView) campaign.findViewById(R.id.id_activity_header_card1)).getText().toString());
		assertEquals("成长", ((TextView) campaign.findViewById(R.id.id_activity_header_card2)).getText().toString());
		// The third tag view is GONE rather than INVISIBLE, so it takes no space in the header.
		assertEquals(View.GONE, campaign.findViewById(R.id.id_activity_header_card3).getVisibility());
	}

	@Test
	public void aLikedEntryKeepsItsCountWhenTheSortsAreSwitched() throws Exception {
		signUp("13917440391", "secret1", true);
		Bundle entry = new Bundle();
		entry.putString("text", "39 等人送心");
		entry.putStringArrayList("path", new java.util.ArrayList<>(java.util.Arrays.asList(picture())));
		request(l -> NetInfoHandle.getInstance().joinActivity(RuntimeEnvironment.getApplication(), "201", entry, l));
		signUp("13917440392", "secret2", true);
		ActivityContentActivity campaign = openCampaign();
		ListView list = (ListView) campaign.findViewById(R.id.id_activity_content_lv);
		View row = rowInView(list, "39 等人送心");
		// The entry starts with no likes; the click must show 1 on its row.
		assertEquals("0", ((TextView) row.findViewById(R.id.id_activity_praise_num)).getText().toString());
		click(row.findViewById(R.id.id_activity_praiserl));
		until(() -> "1".equals(((TextView) row(list, "39 等人送心").findViewById(R.id.id_activity_praise_num)).getText().toString()));
		// the hottest entries, then the newest again: the rows are drawn anew from their entries
		for (int tab : new int[] { R.id.id_activity, R.id.id_project }) {
			// The sort tabs sit in the list's header, so the list is scrolled to the top until the
			// tab view is shown.
			until(() -> {
				list.setSelection(0);
				return campaign.findViewById(tab) != null && campaign.findViewById(tab).isShown();
			});
			click(campaign.findViewById(tab));
			// Each switch makes the screen ask the server for the entry list again, and the test
			// waits for that answer before moving on.
			answered("get_activity_itemlist");
			settle();
		}
		View again = rowInView(list, "39 等人送心");
		// After both switches the row is drawn again from its entry and must still show the like.
		assertEquals("1", ((TextView) again.findViewById(R.id.id_activity_praise_num)).getText().toString());
	}

	@Test
	public void aMomentOpenedOfflineTakesTheFocusWhenTheNetworkIsBack() throws Exception {
		signUp("13917440351", "secret1", true);
		MomentBean m = publish(0, "35 离线打开");
		// The detail opens while offline, so its first fetch of the moment cannot succeed.
		org.robolectric.shadows.ShadowConnectivityManager net = goOffline();
		org.robolectric.android.controller.ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("pushMomentId", m.getMoment_id())).setup();
		settle();
		// the network comes back while the notification shade is down; closing it gives the screen the focus again
		detail.windowFocusChanged(false);
		net.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		// Getting the focus back with the network up is what the screen must react to.
		detail.windowFocusChanged(true);
		settle();
		// detail_rl is expected hidden once the focus is back with the network up.
		assertFalse(detail.get().findViewById(R.id.detail_rl).isShown());
	}

	@Test
	public void theOwnerDeletesTheirCardFoundBySearch() throws Exception {
		signUp("13917440461", "secret1", true);
		MomentBean card = (MomentBean) request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "1", null,
				"46 我的退烧帖子", null, null, l));
		Activity found = open(CircleSearchInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CircleSearchInfoActivity.class).putExtra("searchContent", "46 我的退烧"));
		ListView list = (ListView) found.findViewById(R.id.id_world_lv);
		until(() -> row(list, "46 我的退烧帖子") != null);
		click(row(list, "46 我的退烧帖子"));
		DetailActivity detail = (DetailActivity) next(found, DetailActivity.class);
		until(() -> shown(root(detail), "46 我的退烧帖子") != null);
		click(detail.findViewById(R.id.actionbar_right));
		// For the card's owner, share_btn6 leads to a confirming dialog whose delete label is
		// clicked by exact text.
		clickInDialog(R.id.share_btn6);
		clickInDialog("删除");
		until(detail::isFinishing);
		// The server keeps the card but marks it deleted.
		assertTrue(moment(card.getMoment_id()).deleted);
	}

	/** Takes the phone off every network, as flight mode does. */
	private static org.robolectric.shadows.ShadowConnectivityManager goOffline() {
		org.robolectric.shadows.ShadowConnectivityManager net = shadowOf((android.net.ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
		// All known networks are cleared first, and then Wi-Fi and mobile are marked disconnected,
		// so connectivity checks see a disconnected state for each type instead of an empty one.
		net.clearAllNetworks();
		for (int type : new int[] { android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE }) {
			net.setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
		}
		// The shadow is returned so the test can later set a connected network on the same
		// manager.
		return net;
	}
}
